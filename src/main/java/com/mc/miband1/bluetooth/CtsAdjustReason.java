/*
 * Current Time Service adjust reasons. Each nonzero code is a distinct bit (1, 2, 4, 8), so
 * several reasons can be ORed into one value.
 */
package com.mc.miband1.bluetooth;

public enum CtsAdjustReason {
    CTS_AR_NO_CHANGE(0),
    CTS_AR_MANUAL_TIME_UPDATE(1),
    CTS_AR_EXTERNAL_REFERENCE_TIME_UPDATE(2),
    CTS_AR_CHANGE_OF_TIME_ZONE(4),
    CTS_AR_CHANGE_OF_DST(8);

    public final int code;

    private CtsAdjustReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
