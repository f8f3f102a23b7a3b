/*
 * Hands out a fixed Paint through PaintProvider, while the parameterised getter ignores its
 * arguments and returns null.
 */
package app.graphics;

import android.graphics.Paint;

public class PaintWrapper implements PaintProvider {
    /**
     * 此画笔用来进行绘制
     */
    public final Paint paint;

    public PaintWrapper(Paint paint){
        this.paint = paint;
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    @Override
    public Paint getPaint(int value, float left, float top, float right, float bottom) {
        return null;
    }
}
