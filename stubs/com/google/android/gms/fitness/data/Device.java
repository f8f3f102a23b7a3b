// Stand-in for Google Fit's Device (not the real library).
package com.google.android.gms.fitness.data;

/** The device that recorded a data stream. */
public final class Device {

    private final String manufacturer;
    private final String model;
    private final String uid;
    private final int type;

    public Device(String manufacturer, String model, String uid, int type) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.uid = uid;
        this.type = type;
    }

    @Override
    public String toString() {
        return "Device{" + manufacturer + ":" + model + ":" + uid + ":" + type + "}";
    }
}
