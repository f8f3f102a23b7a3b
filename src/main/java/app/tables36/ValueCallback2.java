package app.tables36;

/**
 * Represent value callback that accepts parameter
 */
public abstract class ValueCallback2 < T > {
    
    /**
     * Callback that takes one value.
     */
    public abstract void accept(T value);
}
