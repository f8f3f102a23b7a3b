package app.tables36;

/**
 * Represent callback for float
 */
public abstract class FloatGetter {
    
    /**
     * Compute float value
     */
    public abstract float compute();
    
    /**
     * Safely compute value
     */
    public float computeSafe() {
        // Any exception from compute gives 0, which callers cannot tell apart from a real zero.
        try {
            return compute();
        } catch (Exception ex) {
            return 0;
        }
    }
}
