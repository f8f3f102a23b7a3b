/*
 * Contract for an item with an enabled flag and integer minimum and maximum values.
 */
package app.battery;

public interface ToggleItem {

    boolean isEnabled();
    int getMinValue();
    int getMaxValue();
}
