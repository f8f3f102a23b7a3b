/*
 * Abstract callback that receives one String per accept call.
 */
package app.tables36;

public abstract class TextCallback {
    public abstract void accept(String text);
}
