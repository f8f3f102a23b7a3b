package com.mc.miband1.bluetooth;

public enum SensorType {
    UNKNOWN(0),
    GSENSOR(1),
    PPG(2),
    ECG(4),
    NMEA(8),
    GYRO(16),
    ADATA(32),
    GEO(64),
    TIME(128),
    SPO2(256),
    HR(512),
    PRESSURE(1024),
    TOUCH_DATA(2048);

    public int value;

    SensorType(int value) {
        this.value = value;
    }

    /**
     * This scans values() in declaration order and returns the first exact match. Any unlisted
     * code, including combined flag values such as 3, maps to UNKNOWN.
     */
    public static SensorType fromValue(int code) {
        for (SensorType sensorType : values()) {
            if (sensorType.getValue() == code) {
                return sensorType;
            }
        }
        return UNKNOWN;
    }

    /**
     * A sensor matches only when its value is exactly 1 shifted left by bitIndex. For example,
     * bitIndex = 3
     * gives NMEA (8), because 8 >> 3 == 1, while ECG (4) gives 0. UNKNOWN (0) never matches, and
     * it is also the fallback.
     */
    public static SensorType fromBitIndex(int bitIndex) {
        for (SensorType sensorType : values()) {
            if (sensorType.getValue() >> bitIndex == 1) {
                return sensorType;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
