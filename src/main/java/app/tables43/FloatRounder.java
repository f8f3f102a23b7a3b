package app.tables43;

/**
 * Rounds a value to a step of 1/factor, e.g. roundTo(4.56f, 10f) gives 4.6f.
 */
public final class FloatRounder {

    private FloatRounder() {
    }

    public static float roundTo(float value, float factor) {
        return Math.round(value * factor) / factor;
    }
}
