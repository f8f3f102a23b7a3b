/*
 * Snaps each color channel of a bitmap onto a coarse grid of steps while keeping alpha, editing
 * the pixel array of a mutable bitmap and writing it back; a small helper widens an int to its
 * unsigned long value.
 */
package app.tables20;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapQuantizer {

    /**
     * Rounds each color channel of the bitmap to the given step. <br>
     * An immutable bitmap is copied to a mutable one and recycled.
     */
    public static Bitmap quantize(Bitmap bitmap, int levels) {
        // The caller must use the returned bitmap, because the one passed in may have been
        // recycled here.
        if (bitmap.isMutable() == false) {
            Bitmap temp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.recycle();
            bitmap = temp;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int color = pixels[index];
                int alpha = Color.alpha(color);
                int red = color >> 16 & 0xff;
                int green = color >> 8 & 0xff;
                int blue = color & 0xff;
                // Adds half a step, drops the remainder, then subtracts one. With levels 32, red
                // 100 becomes 116, then 96, then 95; red 0 ends at -1 and is clamped to 0. A
                // levels of 0 throws ArithmeticException at the modulo.
                red += levels / 2;
                red -= (red % levels);
                red--;
                if (red < 0) red = 0;
                if (red > 255) red = 255;
                green += levels / 2;
                green -= (green % levels);
                green--;
                if (green < 0) green = 0;
                if (green > 255) green = 255;
                blue += levels / 2;
                blue -= (blue % levels);
                blue--;
                if (blue < 0) blue = 0;
                if (blue > 255) blue = 255;

                pixels[index] = Color.argb(alpha, red, green, blue);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    public static long toUnsigned(int unsignedInt) {
        // Masking the sign-extended long keeps only the low 32 bits, so -1 becomes 4294967295.
        return ((long) unsignedInt) & 0xffffffffL;
    }
}
