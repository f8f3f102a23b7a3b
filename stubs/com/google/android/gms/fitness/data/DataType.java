// Stand-in for Google Fit's DataType (not the real library).
package com.google.android.gms.fitness.data;

/** A kind of fitness data: its name, its fields and the permission scope it belongs to. */
public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "activity", Field.FIELD_STEPS);
    /**
     * This stub defines no equals, so these aggregate types and their TYPE_ twins share a name but
     * compare unequal; Google Fit's DataType compares by name and fields.
     */
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "activity", Field.FIELD_STEPS);
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta", "location", Field.FIELD_DISTANCE);
    public static final DataType AGGREGATE_DISTANCE_DELTA = new DataType("com.google.distance.delta", "location", Field.FIELD_DISTANCE);
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "activity", Field.FIELD_CALORIES);
    public static final DataType AGGREGATE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "activity", Field.FIELD_CALORIES);
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", "heart_rate", Field.FIELD_BPM);
    public static final DataType TYPE_LOCATION_SAMPLE = new DataType("com.google.location.sample", "location",
            Field.FIELD_LATITUDE, Field.FIELD_LONGITUDE, Field.FIELD_ACCURACY, Field.FIELD_ALTITUDE);
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment", "activity", Field.FIELD_ACTIVITY);
    public static final DataType TYPE_SLEEP_SEGMENT = new DataType("com.google.sleep.segment", "sleep", Field.FIELD_SLEEP_SEGMENT_TYPE);
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", "body", Field.FIELD_WEIGHT);

    private final String name;
    private final String scopeName;
    private final Field[] fields;

    DataType(String name, String scopeName, Field... fields) {
        this.name = name;
        this.scopeName = scopeName;
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    /** The OAuth scope that reads (or, with write, writes) this type. */
    public String scopeUrl(boolean write) {
        return "https://www.googleapis.com/auth/fitness." + scopeName + (write ? ".write" : ".read");
    }

    @Override
    public String toString() {
        return "DataType{" + name + "}";
    }
}
