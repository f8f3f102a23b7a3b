/*
 * Extends the fitting base with encode, which turns a template and a bitmap into an EncodedImage.
 */
package app.tables20;

import android.graphics.Bitmap;

public abstract class ImageEncoder extends ImageFitter {

    public abstract EncodedImage encode(byte[] template, Bitmap image);

}
