package compat;

import com.mc.miband1.bluetooth.BLEManager;

/**
 * Compatibility helper the band service keeps for N1 bands (API 19 and later); it is bound to the
 * service's BLE manager for its lifetime.
 */
public class BandCompatHelper {
    public final BLEManager manager;

    public BandCompatHelper(BLEManager manager) {
        this.manager = manager;
    }
}
