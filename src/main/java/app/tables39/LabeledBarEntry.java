/*
 * Bar entry that carries a text label.
 */
package app.tables39;

import com.github.mikephil.charting.data.BarEntry;

public class LabeledBarEntry extends BarEntry {

    public final String label;

    public LabeledBarEntry(float x, float y, Object data, String label) {
        super(x, y, data);
        this.label = label;
    }

    /**
     * Zero-like labels such as "0", "0.00" or "00:00:00" come back as an empty string; any other
     * label, including null, is returned unchanged.
     */
    public String getDisplayLabel() {
        if ("0".equals(label) || "0.0".equals(label) || "0.00".equals(label)
                || "0:00".equals(label) || "00:00".equals(label)
                || "0:0:00".equals(label) || "0:00:00".equals(label) || "00:00:00".equals(label)) {
            return "";
        }
        return label;
    }
}
