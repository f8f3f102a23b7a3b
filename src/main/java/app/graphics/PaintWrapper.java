package app.graphics;

import android.graphics.Paint;

import xg.i_2;

/**
 * Hands out the wrapped Paint for drawing.
 */
public class PaintWrapper implements i_2 {
    /**
     * 此画笔用来进行绘制
     */
    public final Paint paint;

    public PaintWrapper(Paint paint){
        this.paint = paint;
    }

    @Override
    public Paint a() {
        return paint;
    }

    @Override
    public Paint b(int value, float left, float top, float right, float bottom) {
        // Always returns null, whatever coordinates are passed.
        return null;
    }
}
