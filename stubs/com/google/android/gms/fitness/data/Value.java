// Stand-in for Google Fit's Value (not the real library).
package com.google.android.gms.fitness.data;

/** The value of one field of a data point. */
public final class Value {

    private final Object value;

    Value(Object value) {
        this.value = value;
    }

    public float asFloat() {
        return ((Number) value).floatValue();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
