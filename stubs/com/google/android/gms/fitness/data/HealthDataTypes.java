// Stand-in for Google Fit's HealthDataTypes (not the real library).
package com.google.android.gms.fitness.data;

/** The health data types. */
public final class HealthDataTypes {

    public static final DataType TYPE_OXYGEN_SATURATION = new DataType("com.google.oxygen_saturation", "oxygen_saturation",
            HealthFields.FIELD_OXYGEN_SATURATION, HealthFields.FIELD_SUPPLEMENTAL_OXYGEN_FLOW_RATE);

    private HealthDataTypes() {
    }
}
