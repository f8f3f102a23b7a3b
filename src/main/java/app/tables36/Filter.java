package app.tables36;

/**
 * Represent filter
 */
public abstract class Filter < T > {
    
    /**
     * Check if object matches filter
     */
    public abstract boolean matches(T value);
}
