/*
 * Static byte and identifier helpers: little-endian reading and writing of integers, building
 * 128-bit UUIDs from 16-bit short ids, and decoding an 8-byte date with a time zone offset byte.
 * DEFAULT_UUID is set once in the static block and is the base uuidFromShort builds on. decodeDate
 * reads through readYear and readField, which delegate the byte reads to
 * BleUuids2.readUnsignedInt.
 */
package app.tables8;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

import app.tables25.BandTimeUtil;

public final class BleUtils {
   public static final UUID DEFAULT_UUID;

   static {
      new UUID(-1152921504534413312L, -5764607523034234880L);
      uuidFromShortHex("2901");
      uuidFromShortHex("2902");
      String.format("0000%4s-0000-1000-8000-00805f9b34fb", "....");
      DEFAULT_UUID = new UUID(13586L, 2384656044284446464L);
      new UUID(303230942L, 1523193452336828707L);
   }

   /**
    * Replaces bits 32–47 of the most significant half, the last four hex digits of the first UUID
    * group, with the short id. Masking with 0xFFFF stops a negative short such as (short) 0xFE00
    * from sign-extending over the other bits.
    */
   public static UUID withShortUuid(UUID base, short shortUuid) {
      long mostSigBits = base.getMostSignificantBits();
      mostSigBits = (mostSigBits & 0xFFFF0000FFFFFFFFL) | ((((long) shortUuid) & 0xFFFF) << 32);
      return new UUID(mostSigBits, base.getLeastSignificantBits());
   }

   /**
    * Get int value from byte array.
    *
    * @param size   size of value
    */
   public static int readIntLe(byte[] data, int offset, int size) {
      // size must be 1–4: int shift distances are masked to five bits, so a fifth byte would shift
      // by 0 and OR onto the first. Bytes 0x34 0x12 with size 2 give 0x1234 = 4660.
      int value = 0;
      for (int i = 0; i < size; i++) {
         value |= (data[offset + i] & 0xff) << (8 * i);
      }
      return value;
   }

   public static long readLong(byte[] data, int offset) {
      return readLongLe(data, offset, 8);
   }

   /**
    * Same assembly in long arithmetic, for size 1–8; only a full 8-byte read can come out
    * negative.
    */
   public static long readLongLe(byte[] data, int offset, int size) {
      long value = 0L;
      for (int i = 0; i < size; i++) {
         value |= (data[offset + i] & 0xffL) << (8 * i);
      }
      return value;
   }

   public static TimeZone getTimeZoneFromOffset(byte offset) {
      TimeZone tz = TimeZone.getDefault();
      tz.setRawOffset(BandTimeUtil.quarterHoursToMillis(offset));
      return tz;
   }

   /**
    * Callers pass size before offset, while BleUuids2.readUnsignedInt takes offset before size.
    */
   public static int readField(byte[] data, int size, int offset) {
      return BleUuids2.readUnsignedInt(data, offset, size);
   }

   /**
    * decodeDate passes flags 2, so bit 0 is clear and its year stays a two-byte read.
    */
   public static int readYear(byte[] data, int size, int offset, int flags, Object info) {
      if ((flags & 1) != 0) {
         size = 4;
      }
      // the year is always read from the start of the data
      return readField(data, size, 0);
   }

   /**
    * Decodes a date and time from at least 8 bytes, the last of them holding the
    * time zone offset; returns null for shorter data.
    */
   public static Calendar decodeDate(byte[] data) {
      int size = data.length;
      GregorianCalendar cal = null;
      if (size >= 8) {
         int flags = 2;
         int year = readYear(data, 2, 0, flags, null);
         // Byte 2 is a one-based month and GregorianCalendar months are zero-based, so 3 becomes 2
         // (Calendar.MARCH); bytes after the eighth are ignored.
         cal = new GregorianCalendar(year,
                 readField(data, 1, 2) - 1,
                 readField(data, 1, 3),
                 readField(data, 1, 4),
                 readField(data, 1, 5),
                 readField(data, 1, 6));
         cal.setTimeZone(BleUtils.getTimeZoneFromOffset(data[7]));
      }
      return cal;
   }

   /**
    * 8 bytes (64bits) little endian.
    */
   public static byte[] longToBytes(long value) {
      return longToBytesN(value, 8);
   }

   /**
    * Little endian encoding of a number using <code>size</code>.
    */
   public static byte[] longToBytesN(long value, int size) {
      // size should be 1–8, since long shift distances wrap past 63; value 0x0102 with size 4
      // gives {0x02, 0x01, 0x00, 0x00}.
      byte[] bytes = new byte[size];
      for (int j = 0; j < size; j++) {
         bytes[j] = (byte) ((value >> j * 8) & 0xFF);
      }
      return bytes;
   }

   public static UUID uuidFromShort(int shortUuid) {
      return withShortUuid(DEFAULT_UUID, (short) shortUuid);
   }

   /**
    * hexString must be exactly four hex digits, because %4s pads shorter strings with spaces,
    * which UUID.fromString rejects.
    */
   public static UUID uuidFromShortHex(String hexString) {
      return UUID.fromString(String.format("0000%4s-0000-1000-8000-00805f9b34fb", hexString));
   }

   public static byte[] intToBytes(int value) {
      byte[] bytes = new byte[4];
      bytes[3] = (byte) ((value >> 24) & 0xFF);
      bytes[2] = (byte) ((value >> 16) & 0xFF);
      bytes[1] = (byte) ((value >> 8) & 0xFF);
      bytes[0] = (byte) (value & 0xFF);
      return bytes;
   }

   public static byte[] shortToBytes(short value) {
      byte[] bytes = new byte[2];
      bytes[1] = (byte) ((value >> 8) & 0xFF);
      bytes[0] = (byte) (value & 0xFF);
      return bytes;
   }
}
