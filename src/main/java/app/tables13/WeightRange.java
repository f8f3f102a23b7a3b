/*
 * One band of a value table: bounds that findRange treats as half-open, an optional label, a
 * description and a colour int.
 */
package app.tables13;

public class WeightRange {

    /**
     * Both constructors overwrite these -1 defaults.
     */
    public float min = -1;
    public float max = -1;
    public String label;
    public String description;
    public int color;

    public WeightRange(float min, float max, String label, String description, int color) {
        this.min = min;
        this.max = max;
        this.label = label;
        this.description = description;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    /**
     * Leaves label null. Tables built with this constructor, such as the gender table, carry only
     * a description and a colour.
     */
    public WeightRange(float min, float max, String description, int color) {
        this.min = min;
        this.max = max;
        this.description = description;
        this.color = color;
    }

}
