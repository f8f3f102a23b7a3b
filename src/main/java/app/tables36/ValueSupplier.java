/*
 * Generic single-method supplier returning a value of type T from get.
 */
package app.tables36;

public interface ValueSupplier<T> {
    T get();
}
