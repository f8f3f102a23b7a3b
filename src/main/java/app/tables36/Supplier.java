package app.tables36;

/**
 * Represent item supplier
 */
public abstract class Supplier < T > {
    
    /**
     * Get item
     */
    public abstract T get();
}
