package app.tables36;

/**
 * Represent callback for integer
 */
public abstract class IntGetter {
    
    /**
     * Compute int value
     */
    public abstract int compute();
    
    /**
     * Safely compute value
     */
    public int computeSafe() {
        // Any exception from compute gives 0, which callers cannot tell apart from a real zero.
        try {
            return compute();
        } catch (Exception ex) {
            return 0;
        }
    }
}
