package app.component;

/**
 * Supplies a value on demand, as a lambda or a shared supplier source.
 */
public interface Component<T> {

    T get();
}
