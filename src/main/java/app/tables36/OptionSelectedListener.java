/*
 * Abstract callback invoked with the ActionItem that was chosen.
 */
package app.tables36;

public abstract class OptionSelectedListener {
    public abstract void accept(ActionItem item);
}
