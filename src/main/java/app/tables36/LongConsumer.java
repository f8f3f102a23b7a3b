/*
 * Abstract callback that receives one long value per accept call.
 */
package app.tables36;

public abstract class LongConsumer {
    public abstract void accept(long value);
}
