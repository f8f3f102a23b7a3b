package com.mc.miband1.bluetooth;

/**
 * The band's notification mode as the service last set it (on or off, option and the two
 * values); the band manager applies it with its next settings refresh.
 */
public class ModeController {
    public boolean enabled;
    public int option;
    public int primaryValue;
    public int secondaryValue;

    public void setEnabled(BLEManager manager, boolean enabled) {
        this.enabled = enabled;
    }

    public void setOption(BLEManager manager, int option) {
        this.option = option;
    }

    public void setValues(BLEManager manager, int primaryValue, int secondaryValue) {
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }
}
