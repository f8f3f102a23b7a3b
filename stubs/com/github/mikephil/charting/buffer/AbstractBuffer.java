// Stand-in for MPAndroidChart's AbstractBuffer (not the real library).
package com.github.mikephil.charting.buffer;

/** A float array that a renderer fills from a data set (values first, pixels after transforming). */
public abstract class AbstractBuffer<T> {

    public float[] buffer;
    protected int index;

    public AbstractBuffer(int size) {
        buffer = new float[size];
    }

    public void reset() {
        index = 0;
    }

    public int size() {
        return buffer.length;
    }

    /** Fills the buffer from the given data. */
    public abstract void feed(T data);
}
