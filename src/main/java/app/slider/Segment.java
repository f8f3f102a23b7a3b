/*
 * Holds one labelled value range of a slider, with its bounds, colour and description text,
 * exposed through public fields and getters.
 */
package app.slider;

public class Segment {
    /**
     * 显示的区间描述语言
     */
    public String descriptionText;
    /**
     * 区间绘制颜色
     */
    public int color;
    /**
     *区间最小值
     */
    public float minValue = -1f;
    /**
     *区间最大值
     */
    public float maxValue = -1f;
    /**
     * 区间标签
     */
    public String label;

    /**
     * Values are stored as given, with no check that minValue is at most maxValue; the -1 field
     * defaults are always overwritten here.
     */
    public Segment(float minValue, float maxValue,String label,String descriptionText, int color) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.label = label;
        this.descriptionText = descriptionText;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public String getLabel(){
        return label;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    @Override
    public String toString() {
        // The label is not included in this string form.
        return "Segment{" +
                "descriptionText='" + descriptionText + '\'' +
                ", color=" + color +
                ", minValue=" + minValue +
                ", maxValue=" + maxValue +
                '}';
    }
}
