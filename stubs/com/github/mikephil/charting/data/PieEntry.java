// Stand-in for MPAndroidChart's PieEntry (not the real library).
package com.github.mikephil.charting.data;

/** A pie slice: its value (kept as y) and its label. */
public class PieEntry extends Entry {

    private String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
