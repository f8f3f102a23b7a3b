// Stand-in for Fotoapparat's BitmapPhoto (not the real library).
package io.fotoapparat.result;

import android.graphics.Bitmap;

/** A taken photo as a bitmap, with the rotation it needs to stand upright. */
public class BitmapPhoto {

    public final Bitmap bitmap;
    public final int rotationDegrees;

    public BitmapPhoto(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }
}
