/*
 * Abstract base that holds an index and a size and leaves to each subclass how it applies itself
 * to a GattOperation.
 */
package app.step;

import com.mc.miband1.bluetooth.GattOperation;

public abstract class Step {
    public final int index;
    public final int size;

    public Step(int index, int size) {
        this.index = index;
        this.size = size;
    }

    public abstract void apply(GattOperation gattOperation);
}
