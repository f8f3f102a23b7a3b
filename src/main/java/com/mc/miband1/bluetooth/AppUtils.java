/*
 * Defines shared constants and small helpers for a Bluetooth LE device: GATT service,
 * characteristic and descriptor UUIDs, fixed command byte arrays, a header check on byte arrays, a
 * little-endian int reader, and a table of node type codes. Every UUID is built during class
 * initialization. A four-hex-digit short ID is substituted into one of two 128-bit templates and
 * parsed with UUID.fromString, so a malformed string would make loading the class fail. The only
 * mutable state is currentMode and the elements of the public arrays.
 */
package com.mc.miband1.bluetooth;

import java.util.UUID;

public class AppUtils {
    /**
     * Templates ending -0000-1000-8000-00805f9b34fb use the Bluetooth SIG base UUID, so the format
     * call expands a 16-bit short ID to its full 128-bit form; "FEE0" becomes
     * 0000fee0-0000-1000-8000-00805f9b34fb. UUID.fromString accepts upper-case hex, and UUID
     * equality compares numeric values, so the letter case never matters.
     */
    public static final UUID UUID_SERVICE_XIAOMI = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FEE0"));

    public static final UUID uuidXiaomiFf01 = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF01"));

    // These UUIDs are parsed but their results are not kept
    static {
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF02"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF03"));
    }

    public static final UUID uuidXiaomiFf04 = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF04"));
    public static final UUID uuidXiaomiFf05 = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF05"));
    public static final UUID uuidXiaomiFf06 = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF06"));

    public static final UUID uuidXiaomiFf07 = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF07"));
    public static final UUID uuidXiaomiFf09 = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF09"));
    public static final UUID uuidXiaomiFf0a = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF0A"));

    static {
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF0B"));
    }

    public static final UUID uuidXiaomiFf0c = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF0C"));

    static {
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF0D"));
    }

    public static final UUID uuidXiaomiFf0e = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF0E"));

    static {
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF10"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FF0F"));
    }

    /**
     * Final only fixes the array reference and the elements stay writable. Each array is one
     * shared instance, so writing into it changes it for every caller; clone it before altering a
     * buffer.
     */
    public static final byte[] commandBytesA = new byte[]{39, 0, 49, 0, 0, 0, -12, 1, 0, 0, 0, 0};
    public static final byte[] commandBytesB = new byte[]{-52, 1, -12, 1, 0, 0, -12, 1, 0, 0, 0, 0};
    public static final byte[] commandBytesC = new byte[]{18, 1};
    public static final byte[] commandBytesD = new byte[]{18, 0};
    public static final UUID uuidGenericAccess = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "1800"));
    public static final UUID uuidImmediateAlert = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "1802"));
    public static final UUID uuidAlertLevel = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A06"));
    public static final UUID uuidHeartRateService = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "180D"));
    public static final UUID uuidHeartRateMeasurement = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A37"));
    public static final UUID uuidHeartRateControlPoint = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A39"));
    public static final UUID uuidClientConfig = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2902"));

    static {
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2901"));
    }

    public static final UUID uuidDeviceInformation = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "180A"));
    public static final UUID uuidGenericAttribute = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "1801"));
    public static final UUID uuidAlertNotification = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "1811"));

    static {
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "180D"));
    }

    /**
     * Parses the same string as UUID_SERVICE_XIAOMI, so the two constants are equal by equals()
     * and hash the same.
     */
    public static final UUID uuidXiaomiService = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FEE0"));
    public static final UUID uuidXiaomiServiceFee1 = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FEE1"));

    static {
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FEE7"));
    }

    /**
     * These use a second, non-SIG 128-bit base ending -0000-3512-2118-0009af100700; uuidVendor0001
     * is 00000001-0000-3512-2118-0009af100700. A short ID on this base is a different UUID from
     * the same short ID on the SIG base.
     */
    public static final UUID uuidVendor0001 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0001"));
    public static final UUID uuidVendor0002 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0002"));
    public static final UUID uuidVendor0003 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0003"));
    public static final UUID uuidVendor0004 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0004"));
    public static final UUID uuidVendor0005 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0005"));
    public static final UUID uuidVendor0006 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0006"));
    public static final UUID uuidVendor0007 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0007"));
    public static final UUID uuidVendor0008 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0008"));
    public static final UUID uuidVendor0009 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0009"));
    public static final UUID uuidVendor0010 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0010"));
    public static final UUID uuidVendor0020 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0020"));

    static {
        UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "000E"));
    }

    public static final UUID uuidVendor000F = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "000F"));
    public static final UUID uuidVendor0014 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0014"));
    public static final UUID uuidVendor0016 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0016"));
    public static final UUID uuidVendor0017 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "0017"));
    public static final UUID uuidDeviceName = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A00"));
    public static final UUID uuidConnectionParams = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A04"));
    public static final UUID uuidServiceChanged = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A05"));
    public static final UUID uuidCurrentTime = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A2B"));
    public static final UUID uuidSystemId = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A23"));
    public static final UUID uuidSerialNumber = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A25"));
    public static final UUID uuidSoftwareRevision = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A28"));
    public static final UUID uuidAlertStatus = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A44"));
    public static final UUID uuidNewAlert = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A46"));
    public static final UUID uuidPnpId = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A50"));
    public static final UUID uuidLanguage = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AA2"));
    public static final UUID uuidXiaomiFec1 = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FEC1"));
    public static final UUID uuidXiaomiFed0 = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FED0"));
    public static final UUID uuidXiaomiFed1 = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FED1"));
    public static final UUID uuidXiaomiFed2 = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FED2"));
    public static final UUID uuidXiaomiFed3 = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FED3"));
    public static final UUID uuidXiaomiFedd = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FEDD"));
    public static final UUID uuidXiaomiFede = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FEDE"));
    public static final UUID uuidXiaomiFedf = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "FEDF"));
    public static final UUID uuidVendor1530 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "1530"));
    public static final UUID uuidVendor1531 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "1531"));
    public static final UUID uuidVendor1532 = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "1532"));
    /**
     * Same string as uuidClientConfig, so the two constants are equal.
     */
    public static final UUID uuidClientConfigBase = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2902"));
    /**
     * Equal to the UUID parsed and dropped in the earlier static block for 000E.
     */
    public static final UUID uuidVendor000E = UUID.fromString(String.format("0000%s-0000-3512-2118-0009af100700", "000E"));

    /**
     * The only non-final field here. It is a public static byte that starts at 6, is shared by
     * every caller in the process and may be overwritten by any code. It is not volatile, so a
     * write on one thread is not guaranteed to be seen on another without outside synchronization.
     */
    public static byte currentMode = 6;

    public static final byte[] commandBytesE = new byte[]{6, 19, 0, 0};
    public static final byte[] commandBytesF = new byte[]{6, 19, 0, 1};
    public static final byte[] commandBytesG = new byte[]{6, 19, 0, 2};
    public static final byte[] commandBytesH = new byte[]{6, 19, 0, 3};
    public static final byte[] commandBytesI = new byte[]{6, 23, 0, 0, 0, 0, 0, 0};
    public static final byte[] commandBytesJ = new byte[]{-1, 17, 0, 0, 0};
    public static final byte[] commandBytesK = new byte[]{14};
    public static final byte[] commandBytesL = new byte[]{17};
    public static final byte[] commandBytesM = new byte[]{13};
    public static final byte[] commandBytesN = new byte[]{19};
    public static final byte[] commandBytesO = new byte[]{2};

    /**
     * Checks only the first three bytes and ignores the rest. Byte 0 must be 16, the low four bits
     * of byte 1 must be 3 with the high four ignored, and byte 2 must be 1. Null or shorter arrays
     * return false before any index is read. For example {16, 0x23, 1} passes because 0x23 & 15 is
     * 3, while {16, 3, 2} fails on byte 2.
     */
    public static boolean isValidHeader(byte[] data) {
        return data != null && data.length >= 3 && data[0] == 16 && (data[1] & 15) == 3 && data[2] == 1;
    }

    /**
     * Stateless static helpers for converting between int values and raw bytes.
     */
    public static class ByteConverter {
        /**
         * Keeps only the low eight bits as a signed byte, with no range check; 200 (0xC8) becomes
         * -56 and 256 becomes 0.
         */
        public static byte toByte(int value) {
            return (byte) value;
        }

        /** The little-endian 32-bit int at offset. */
        public static int readInt(byte[] data, int offset) {
            // Each byte is masked with 0xFF before shifting so a negative byte is not
            // sign-extended over the higher bits. For {0x01, 0x02, 0, 0} the result is 1 | 2<<8 =
            // 513. Four bytes of -1 give -1, because the last byte lands in the sign bit. The
            // caller must keep offset + 3 inside the array, or an ArrayIndexOutOfBoundsException
            // is thrown.
            return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
        }
    }

    /**
     * Maps named node kinds to int codes. Codes are not unique: 11, 12, 13 and 14 each belong to
     * two constants, for example NODE_TYPE_STEP_MODE and NODE_TYPE_RT_VAL are both 11. Codes also
     * do not follow declaration order, so ordinal() and the order of values() cannot stand in for
     * value. NODE_TYPE_UNKNOWN has ordinal 0 but value -1.
     */
    public enum NodeType {
        NODE_TYPE_UNKNOWN(-1),
        NODE_TYPE_GPS_POINT(0),
        NODE_TYPE_HEARTRATE(1),
        NODE_TYPE_SPORT_PAUSE(2),
        NODE_TYPE_SPORT_RESUME(3),
        NODE_TYPE_PACE_KM(4),
        NODE_TYPE_PACE_MILE(5),
        NODE_TYPE_REALTIME_PACE(6),
        NODE_TYPE_TIME_CHANGE(7),
        NODE_TYPE_SWIM(8),
        NODE_TYPE_STEP_MODE(11),
        NODE_TYPE_LAP_PACE_KM(12),
        NODE_TYPE_SEGMENT_DETAIL(13),
        NODE_TYPE_LAP_PACE_MILE(14),
        NODE_TYPE_PACE_100METER(9),
        NODE_TYPE_PACE_100YARD(10),
        NODE_TYPE_RT_VAL(11),
        NODE_TYPE_KM_0(12),
        NODE_TYPE_KM_1(13),
        NODE_TYPE_LAP_COMMON_0(14),
        NODE_TYPE_LAP_COMMON_1(15),
        NODE_TYPE_LAP_COMMON_2(16),
        NODE_TYPE_LAP_SWIM(17),
        NODE_TYPE_LAP_RUN_RIDE(18),
        NODE_TYPE_LAP_FOOT(19),
        NODE_TYPE_MARATHON_0(20),
        NODE_TYPE_MARATHON_1(21),
        NODE_TYPE_ROW(22),
        NODE_TYPE_SKIPROPE(23),
        NODE_TYPE_DUMMY(255);

        /**
         * Public and not final, so it can be read and assigned directly, bypassing getValue().
         */
        public int value;

        NodeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
