/*
 * Callback that receives two values, of types T and R, through accept.
 */
package app.tables36;

public abstract class BiCallback<T, R> {
    public abstract void accept(T t, R r);
}
