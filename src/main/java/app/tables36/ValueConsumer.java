/*
 * Generic abstract callback that receives one value of type T per call.
 */
package app.tables36;

public abstract class ValueConsumer<T> {
    public abstract void accept(T value);
}
