package animvalue;

/**
 * Current colours of a colour animation: the colour moving from start to end and the one moving
 * back from end to start.
 */
public class ColorState {

    public int startColor;
    public int endColor;

    /** The colour running from the start colour to the end colour. */
    public int getStartColor() {
        return startColor;
    }

    /** Sets the colour running from the start colour to the end colour. */
    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    /** The colour running back from the end colour to the start colour. */
    public int getEndColor() {
        return endColor;
    }

    /** Sets the colour running back from the end colour to the start colour. */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }
}
