/*
 * Callback that takes three int values through a single accept call.
 */
package app.tables36;

public abstract class TripleCallback {
    public abstract void accept(int first, int second, int third);
}
