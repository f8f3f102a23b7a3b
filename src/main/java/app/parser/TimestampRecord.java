/*
 * Decodes a flag-driven binary record. Byte 0 holds flag bits and byte 1 the level; an optional
 * type, two eight-byte dates and an interval follow in that order, each present only when its bit
 * is set. parseDate turns each eight-byte block into a GregorianCalendar whose zone offset comes
 * from the block's last byte.
 */
package app.parser;

import app.tables25.BandTimeUtil;
import app.tables8.BleUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class TimestampRecord {
    public int type = -1;
    public int level;
    public int flags;

    public int getLevel() {
        return this.level;
    }

    /**
     * Records from parse keep flags at 0, because the no-arg constructor passes 0, so for them
     * only type 1 with level 100 matches.
     */
    public boolean isSpecial() {
        return (this.flags == 3) || (type == 1 && level == 100);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEndTime(Calendar calendar) {
    }

    public void setInterval(int interval) {
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStartTime(Calendar calendar) {
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public TimestampRecord() {
        this(0, null, 0, 0);
    }

    public TimestampRecord(int level, Calendar calendar, int interval, int flags) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(1970, 1, 1);

        this.level = level;
        this.flags = flags;
    }

    public static TimeZone timeZoneForOffset(byte offset) {
        TimeZone timeZone = TimeZone.getDefault();
        timeZone.setRawOffset(BandTimeUtil.quarterHoursToMillis(offset));
        return timeZone;
    }

    public static TimestampRecord parse(byte[] payload) {
        if (payload == null || payload.length < 2) {
            return null;
        }

        TimestampRecord record = new TimestampRecord();
        byte flags = payload[0];
        // payload[1] is passed as a signed byte, so 200 is stored as -56.
        record.setLevel(payload[1]);
        boolean hasType = ((flags & 1) == 1);
        boolean hasEndTime = (((flags >> 1) & 1) == 1);
        boolean hasStartTime = (((flags >> 2) & 1) == 1);
        boolean hasInterval = (((flags >> 3) & 1) == 1);
        // Example: flags 0x09 sets bits 0 and 3, so byte 2 is the type and byte 3 the interval.
        // Flags 0x06 places the two dates at bytes 2-9 and 10-17.
        int index = 2;
        if (hasType) {
            record.setType(payload[2]);
            index++;
        }
        if (hasEndTime) {
            record.setEndTime(parseDate(Arrays.copyOfRange(payload, index, index + 8)));
            index += 8;
        }
        if (hasStartTime) {
            record.setStartTime(parseDate(Arrays.copyOfRange(payload, index, index + 8)));
            index += 8;
        }
        if (hasInterval) {
            // Masking with 255 keeps the interval in 0..255.
            record.setInterval(payload[index] & 255);
        }
        return record;
    }

    public static final Calendar parseDate(byte[] payload) {
        Calendar calendar = null;
        if (payload.length >= 8) {
            // The year comes from bytes 0-1 via readYear. The month byte 2 has 1 subtracted
            // because Calendar months start at 0. Day, hour, minute and second come from bytes
            // 3-6.
            calendar = new GregorianCalendar(readYear(payload, 2, 0, 2, null), readField(payload, 1, 2) - 1, readField(payload, 1, 3), readField(payload, 1, 4), readField(payload, 1, 5), readField(payload, 1, 6));
            calendar.setTimeZone(timeZoneForOffset(payload[7]));
        }
        return calendar;
    }

    public static int readField(byte[] payload, int len, int index) {
        return BleUtils.readIntLe(payload, index, len);
    }

    // Bit 0 of flags selects a four-byte read instead of the given length.
    public static int readYear(byte[] payload, int start, int padding, int flags, Object hi) {
        // parseDate passes flags 2, whose bit 0 is clear, so it reads start (2) bytes from index
        // 0.
        return readField(payload, (flags & 1) != 0 ? 4 : start, 0);
    }
}
