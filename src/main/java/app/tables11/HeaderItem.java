/*
 * A DelayCommand under another name, adding no behaviour of its own.
 */
package app.tables11;

public class HeaderItem extends DelayCommand {

    public HeaderItem(long duration) {
        super(duration);
    }
}
