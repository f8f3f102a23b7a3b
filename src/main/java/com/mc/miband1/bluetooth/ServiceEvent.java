package com.mc.miband1.bluetooth;

import android.os.Bundle;

/**
 * An app event the service logs through its analytics tracker: a name and its parameters.
 */
public class ServiceEvent {
    public final String name;
    public final Bundle params;

    public ServiceEvent(String name, Bundle params) {
        this.name = name;
        this.params = params;
    }
}
