/*
 * Collects a sequence-numbered SpO2 transfer from a band, rebuilds its payload and turns it into
 * Spo2Data records that are written through the content provider. The caller sets the data type
 * and expected size with setProgress and setState, feeds packets to sendPacket, and calls saveData
 * when the transfer ends. sendPacket strips each packet's leading sequence byte, appends the rest
 * to buffer and broadcasts a progress percentage. saveData picks a parser from dataType, extended
 * and subType, writes the records in batches and stores the last record's timestamp as the sync
 * point. The buffer, counters and record batch are instance state that setProgress resets and
 * cancel empties.
 */
package app.text2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import app.battery.SyncPreferences;
import app.tables25.ActivityRecord;
import app.tables8.BleUtils;
import app.util.AppUtils;
import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.Spo2Data;
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Spo2DataSync implements BandDataHandler<Spo2Data> {
    /**
     * Holds the payload bytes received so far, with each packet's sequence byte removed;
     * setProgress replaces it and cancel empties it.
     */
    public ByteArrayOutputStream buffer;
    /**
     * Records waiting to be written; addRecord flushes the list at 800 entries and saveData
     * flushes whatever remains.
     */
    public final ArrayList<Parcelable> records = new ArrayList();
    /**
     * Expected payload size from setState; progress is broadcast only while this is above zero.
     */
    public int totalSize;

    public final Context context;

    public ActivityRecord currentDevice;
    public ActivityRecord lastDevice;
    /**
     * Sequence byte of the last packet seen, in 0..255, or -1 right after setProgress.
     */
    public int lastSequence;

    /**
     * Payload bytes accepted so far, not counting sequence bytes; this is the numerator of the
     * progress percentage.
     */
    public int bytesReceived = 0;
    /**
     * Selects the parser in saveData (37, 38, 39, 40 or 43); set by setProgress or setRetryCount.
     */
    public int dataType;
    /**
     * Layout variant read from the first payload byte in saveData when extended is set; the
     * dispatch methods handle variants 1 and 2.
     */
    public int subType;
    public boolean extended;
    public long lastSyncTime;


    public Spo2DataSync(Context context) {
        this.context = context;
        // The buffer exists from construction, so isRunning can be called before the first
        // setProgress.
        buffer = new ByteArrayOutputStream();
    }

    /**
     * The sequence byte wraps at 256, so a previous 255 expects 0 next. With lastSeq at -1 after
     * setProgress, only 0 is accepted as the first packet.
     */
    public static boolean isOutOfSequence(int lastSeq, int seq) {
        return ((lastSeq + 1) % 256) != seq;
    }

    /**
     * Chooses the point-record layout: 5-byte records when not extended or when subType is 1,
     * 65-byte records when subType is 2, and null for any other subType, which leaves saveData
     * with nothing to store.
     */
    public final List<Spo2Data> parsePointRecords(byte[] packet) {
        if(!extended) {
            return parsePointRecordsBasic(packet);
        } else {
            switch(subType) {
                case 1:
                    return parsePointRecordsBasic(packet);
                case 2:
                    return parsePointExtendedRecords(packet);
            }
        }
        return null;
    }

    /**
     * Non-extended data and subType 2 use the 485-byte event layout, and subType 1 uses the 5-byte
     * timestamp-and-count layout; any other subType gives null.
     */
    public final List<Spo2Data> parseOsaRecords(byte[] packet) {
        if(!extended) {
            return parseEventRecords(packet);
        } else {
            switch(subType) {
                case 1:
                    return parseYorkEvents(packet);
                case 2:
                    return parseEventRecords(packet);
            }
        }
        return null;
    }

    /**
     * Non-extended data and subType 1 use 6-byte records, and subType 2 uses the 30-byte extended
     * layout; any other subType gives null.
     */
    public final List<Spo2Data> parseOsaBasicOrExtended(byte[] packet) {
        if(!extended) {
            return parseOsaBasicRecords(packet);
        } else {
            switch(subType) {
                case 2:
                    return parseOsaExtendedRecords(packet);
                case 1:
                    return parseOsaBasicRecords(packet);
            }
        }
        return null;
    }

    /**
     * Each 12-byte record is three little-endian 4-byte values: timestamp, awake time and sleep
     * time. The payload length must be a whole multiple of 12, because a trailing partial record
     * would index past the end.
     */
    public final List<Spo2Data> parseOdiRecords(byte[] packet) {
        List<Spo2Data> spo2Datas = new ArrayList();
        int recordSize = 12;

        for(int c = 0; c < packet.length; c += recordSize) {
            long timestamp = BleUtils.readLongLe(packet, c, 4);
            long awakeTime = BleUtils.readLongLe(packet, c + 4, 4);
            long sleepTime = BleUtils.readLongLe(packet, c + 8, 4);
            spo2Datas.add(Spo2Data.makeSpo2OdiData(context, timestamp, awakeTime, sleepTime));
        }

        return spo2Datas;
    }

    /**
     * Each 5-byte record is a 4-byte little-endian timestamp followed by one SpO2 byte, so a
     * 10-byte payload gives two records.
     */
    public final List<Spo2Data> parsePointRecordsBasic(byte[] packet) {
        List<Spo2Data> spo2Datas = new ArrayList();
        int recordSize = 5;

        for(int c = 0; c < packet.length; c += recordSize) {
            long timestamp = BleUtils.readLongLe(packet, c, 4);
            byte spo2 = packet[c + 4];
            spo2Datas.add(Spo2Data.makeSpo2PointData(context, timestamp, spo2));
        }

        return spo2Datas;
    }

    /**
     * Each 65-byte record is a 4-byte timestamp, one SpO2 byte at offset 4, and 60 extra bytes
     * copied from offset 5; the 2 passed on marks the extended form.
     */
    public final List<Spo2Data> parsePointExtendedRecords(byte[] packet) {
        List<Spo2Data> spo2Datas = new ArrayList();
        int recordSize = 65;

        for(int c = 0; c < packet.length; c += recordSize) {
            long timestamp = BleUtils.readLongLe(packet, c, 4);
            byte spo2 = packet[c + 4];
            byte[] extraData = new byte[60];
            System.arraycopy(packet, c + 5, extraData, 0, 60);
            spo2Datas.add(Spo2Data.makeSpo2PointDataExtends(context, 2, timestamp, spo2, extraData));
        }

        return spo2Datas;
    }

    /**
     * Each 6-byte record is a timestamp, then the SpO2 byte at offset 4 and the OSA byte at offset
     * 5.
     */
    public final List<Spo2Data> parseOsaBasicRecords(byte[] packet) {
        List<Spo2Data> spo2Datas = new ArrayList();
        int recordSize = 6;

        for(int c = 0; c < packet.length; c += recordSize) {
            long timestamp = BleUtils.readLongLe(packet, c, 4);
            byte spo2 = packet[c + 4];
            byte osa = packet[c + 5];
            spo2Datas.add(Spo2Data.makeSpo2OsaData(context, timestamp, spo2, osa));
        }

        return spo2Datas;
    }

    /**
     * Records are 30 bytes: a 4-byte timestamp, 1 SpO2 byte, 1 OSA byte, then extra fields of 6,
     * 6, 8 and 4 bytes.
     */
    public final List<Spo2Data> parseOsaExtendedRecords(byte[] packet) {
        List<Spo2Data> spo2Datas = new ArrayList();

        // The loop body advances c by 26, to the start of the last 4-byte field. This increment of
        // 4 then steps over that field, so each pass starts 30 bytes after the previous one.
        for(int c = 0; c < packet.length; c += 4) {
            long timestamp = BleUtils.readLongLe(packet, c, 4);
            c += 4;
            byte spo2 = packet[c];
            c++;
            byte osa = packet[c];
            c++;
            byte[] extra1 = new byte[6];
            System.arraycopy(packet, c, extra1, 0, 6);
            c += 6;
            byte[] extra2 = new byte[6];
            System.arraycopy(packet, c, extra2, 0, 6);
            c += 6;
            byte[] extra3 = new byte[8];
            System.arraycopy(packet, c, extra3, 0, 8);
            c += 8;
            byte[] extra4 = new byte[4];
            System.arraycopy(packet, c, extra4, 0, 4);
            spo2Datas.add(Spo2Data.makeSpo2OsaDataExtends(context, 2, timestamp, spo2, osa, extra1, extra2, extra3, extra4));
        }

        return spo2Datas;
    }

    /**
     * Each 485-byte record is a 4-byte timestamp and a count byte, followed by two 240-byte lists:
     * SpO2 values at offsets 5..244 and OSA values at offsets 245..484.
     */
    public final List<Spo2Data> parseEventRecords(byte[] packet) {
        List<Spo2Data> spo2Datas = new ArrayList();
        int recordSize = 485;

        for(int c = 0; c < packet.length; c += recordSize) {
            long timestamp = BleUtils.readLongLe(packet, c, 4);
            byte count = packet[c + 4];
            byte[] spo2List = new byte[240];
            System.arraycopy(packet, c + 5, spo2List, 0, 240);
            byte[] osaList = new byte[240];
            System.arraycopy(packet, c + 5 + 240, osaList, 0, 240);
            spo2Datas.add(Spo2Data.makeSpo2OsaEventData(context, 2, timestamp, count, spo2List, osaList));
        }

        return spo2Datas;
    }

    /**
     * Uses the same 5-byte timestamp-and-count layout as parseYorkEvents; saveData calls this one
     * for data type 43.
     */
    public final List<Spo2Data> parseYorkRecords(byte[] packet) {
        List<Spo2Data> spo2Datas = new ArrayList();
        int recordSize = 5;

        for(int c = 0; c < packet.length; c += recordSize) {
            long timestamp = BleUtils.readLongLe(packet, c, 4);
            byte count = packet[c + 4];
            spo2Datas.add(Spo2Data.makeSpo2OsaEventYorkData(context, timestamp, count));
        }

        return spo2Datas;
    }

    public final List<Spo2Data> parseYorkEvents(byte[] packet) {
        List<Spo2Data> spo2Datas = new ArrayList();
        int recordSize = 5;

        for(int c = 0; c < packet.length; c += recordSize) {
            long timestamp = BleUtils.readLongLe(packet, c, 4);
            byte count = packet[c + 4];
            spo2Datas.add(Spo2Data.makeSpo2OsaEventYorkData(context, timestamp, count));
        }

        return spo2Datas;
    }

    /**
     * Flushing at 800 keeps each provider call bounded in size. The list is cleared after each
     * save so no record is written twice.
     */
    public final void addRecord(Context context, Parcelable record) {
        records.add(record);
        if (records.size() >= 800) {
            saveRecords(context, records);
            records.clear();
        }
    }

    /**
     * For a non-empty list, broadcasts a saving message, sends the first and then the last record
     * on their own, and then sends the whole list in one bundle with newMode false. An empty list
     * does nothing.
     */
    public final void saveRecords(Context context, ArrayList<Parcelable> records) {
        if (records.size() > 0) {
            AppUtils.sendMessageBroadcast(context, context.getString(R.string.sync_savingdata));
            Parcelable record = records.get(0);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                    null, ContentProviderDB.parcelableBundleWithFlag(record, false));
            record = records.get(records.size() - 1);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                    null, ContentProviderDB.parcelableBundleWithFlag(record, false));
            Bundle bundle = ContentProviderDB.parcelableListBundle(records);
            bundle.putBoolean("newMode", false);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "ae54b5dd-24ef-4590-98fd-f3153331f2e4",
                    null, bundle);
        }
    }

    public void setLastDevice(ActivityRecord device) {
        this.lastDevice = device;
    }

    public void setExtended(boolean extended) {
        this.extended = extended;
    }

    /**
     * Must run before the first packet of each transfer: it swaps in a fresh buffer and resets the
     * counters that sendPacket checks.
     */
    @Override
    public void setProgress(int dataType) {
        this.dataType = dataType;
        this.buffer = new ByteArrayOutputStream();
        this.bytesReceived = 0;
        this.lastSequence = -1;
    }

    @Override
    public void cancel() {
        // Emptying the buffer makes isRunning return false; saveData calls this once the data has
        // been handled.
        if (this.buffer != null) {
            this.buffer.reset();
        }
    }

    @Override
    public boolean isRunning() {
        // True while payload bytes are buffered, that is, between the first accepted packet and
        // the next saveData or cancel.
        return this.buffer.size() > 0;
    }

    @Override
    public void sendPacket(BLEManager manager, byte dataType, Spo2Data parameters, byte[] packet) {
        // A null packet is ignored. Otherwise byte 0 is an unsigned sequence number and the
        // remaining bytes are payload.
        if (packet == null) {
            ;
        } else {
            int sequence = packet[0] & 255;
            // Payload from a packet that does not follow lastSequence is dropped. lastSequence
            // still moves to that packet's number, so the packet after it is accepted again.
            if (!isOutOfSequence(this.lastSequence, sequence)) {
                for (int i = 1; i < packet.length; i++) {
                    this.buffer.write(packet[i]);
                }
                // Subtracts one for the sequence byte, so a 20-byte packet adds 19.
                this.bytesReceived = bytesReceived + packet.length - 1;
            }

            this.lastSequence = sequence;

            if (this.totalSize > 0) {
                // Rounded percentage: for example, 250 of 1000 bytes gives 25. It is capped at 100
                // in case more than totalSize arrives.
                int progress = (int)Math.round(this.bytesReceived * 100.0 / this.totalSize);
                if (progress > 100) {
                    progress = 100;
                }
                Intent intent = AppUtils.buildActionIntent("0ca5a7ec-b580-4c34-a21a-578e2f62063a");
                intent.putExtra("progress", progress);
                AppUtils.sendAppBroadcast(manager.getContext(), intent);
            }
        }
    }

    @Override
    public Spo2Data buildPayload(Context context, ActivityRecord device, boolean skipResultPart) {
        return null;
    }

    @Override
    public void saveData(Context context, Spo2Data offsetDataObject) {
        byte[] packet = this.buffer.toByteArray();
        // Payloads of two bytes or fewer return at once and leave the buffer and records
        // untouched.
        if (packet.length <= 2) {
            return;
        }
        // Extended transfers carry the record sub-type in the first byte
        if (extended) {
            // Read as unsigned, then removed, so the parsers see only record bytes.
            subType = packet[0] & 255;
            packet = Arrays.copyOfRange(packet, 1, packet.length);
        } else {
            // Non-extended payloads are used whole; this branch only makes a copy.
            packet = Arrays.copyOfRange(packet, 0, packet.length);
        }

        List<Spo2Data> spo2Datas = null;

        // An unknown data type leaves spo2Datas null. Nothing is stored, but the completion action
        // is still sent and the buffer is cleared.
        switch (dataType) {
            case 37:
                spo2Datas = parsePointRecords(packet);
                break;

            case 40:
                spo2Datas = parseOdiRecords(packet);
                break;

            case 39:
                spo2Datas = parseOsaRecords(packet);
                break;

            case 38:
                spo2Datas = parseOsaBasicOrExtended(packet);
                break;

            case 43:
                spo2Datas = parseYorkRecords(packet);
                break;
        }

        if (spo2Datas != null) {
            // Goes through addRecord so that very large payloads are written in 800-record
            // batches.
            for (Spo2Data spo2Data: spo2Datas) {
                addRecord(context, spo2Data);
            }
        }

        // Writes the rest of the batch, then stores the timestamp of the last record, in parse
        // order, as the tracked sync time for this dataType, and passes that record to the
        // provider.
        if (spo2Datas != null && spo2Datas.size() > 0) {
            saveRecords(context, records);
            records.clear();
            Spo2Data lastSpo2Data = spo2Datas.get(spo2Datas.size() - 1);
            long timestamp = lastSpo2Data.getTimestamp();
            SyncPreferences.setTrackedSyncTimeByIndex(context, this.dataType, timestamp, false);
            Bundle bundle = new Bundle();
            bundle.putParcelable("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", lastSpo2Data);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "985cfc9c-7bf5-4164-b0bb-33f229511f51", null, bundle);
        }
        // Sent whether or not any records were parsed, and followed by clearing the buffer.
        AppUtils.sendAction(context, "cb9e12d7-d7c1-44ee-b98a-73d9a210db3c");
        cancel();
    }

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }

    @Override
    public ActivityRecord getSettings() {
        return this.currentDevice;
    }

    @Override
    public void setRetryCount(int dataType) {
        // Stores only the data type that saveData dispatches on.
        this.dataType = dataType;
    }

    public boolean isDeviceChanged(ActivityRecord device) {
        // True when either device is null or the two differ by equals; only two equal non-null
        // devices count as unchanged.
        return (this.lastDevice == null || device == null) || !this.lastDevice.equals(device);
    }

    @Override
    public void setEnabled(boolean resetTimeStartOfDay) {
    }

    @Override
    public void setSettings(ActivityRecord device) {
        currentDevice = device;
    }

    @Override
    public void setState(int totalBytes) {
        // Sets the denominator for the progress percentage; a value of 0 turns progress broadcasts
        // off.
        totalSize = totalBytes;
    }
}
