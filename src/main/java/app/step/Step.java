package app.step;

import gatt.GattOperation;

public abstract class Step {
    public final int index;
    public final int size;

    public Step(int index, int size) {
        this.index = index;
        this.size = size;
    }

    public abstract void apply(GattOperation gattOperation);
}
