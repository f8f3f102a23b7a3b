package app.tables36;

/**
 * Callback that receives one int index per call; callers decide the valid range.
 */
public abstract class IndexCallback {
    public abstract void accept(int index);
}
