/*
 * Abstract callback that receives one float value per accept call.
 */
package app.tables36;

public abstract class ValueChangeCallback {
    public abstract void accept(float value);
}
