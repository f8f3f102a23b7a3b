/*
 * Compares two bitmaps pixel by pixel. similarityPercent first rescales the second image to the
 * first's dimensions through scaleBitmap, then counts the exactly equal ARGB values and returns
 * that count as a percentage of all pixels.
 */
package app.tables14;

import android.graphics.Bitmap;
import android.graphics.Matrix;

abstract public class ImageUtils {
    /**
     * Finds how similar (percentage wise) the first and second images are
     * @param bitmapOne First image
     * @param bitmapTwo Second image
     * @return A percentage [0.0-100.0] indicating how similar the two images are.
     */
    public static double similarityPercent(Bitmap bitmapOne, Bitmap bitmapTwo)
    {
        // A missing image counts as zero similarity rather than an error.
        if( null == bitmapOne ||
                null == bitmapTwo) { return 0.0; }

        // The second image is compared at the size of the first
        if( bitmapTwo.getWidth() != bitmapOne.getWidth() ||
                bitmapTwo.getHeight() != bitmapOne.getHeight()) {
            bitmapTwo = scaleBitmap(bitmapTwo, bitmapOne.getWidth(), bitmapOne.getHeight());
        }

        // The pixel count comes from the first image. After the rescale above, the second image
        // has the same size, so both arrays are filled to the same length.
        int colorsLen = bitmapOne.getHeight() * bitmapOne.getWidth();

        int[] pixelsOne =
                new int[ bitmapOne.getHeight() * bitmapOne.getWidth() ];

        int[] pixelsTwo =
                new int[ bitmapTwo.getHeight() * bitmapTwo.getWidth() ];

        bitmapOne.getPixels(pixelsOne, 0,
                bitmapOne.getWidth(),
                0, 0,
                bitmapOne.getWidth(),
                bitmapOne.getHeight());

        bitmapTwo.getPixels(pixelsTwo, 0,
                bitmapTwo.getWidth(),
                0, 0,
                bitmapTwo.getWidth(),
                bitmapTwo.getHeight());

        int simCount = 0;
        for( int i = 0; i < colorsLen; ++i) {
            // Colors must match exactly, alpha included, so a difference of one step in any
            // channel counts as unequal.
            if( pixelsOne[i] == pixelsTwo[i] ) {
                ++simCount;
            }
        }
        double simCountDouble = (double) simCount;
        double colorsLenDouble = (double) colorsLen;
        // Example: 4x3 images with 9 equal pixels give 9 / 12 * 100 = 75.0.
        return (simCountDouble / colorsLenDouble) * 100.0;
    }

    public static Bitmap scaleBitmap( Bitmap bitmap, int dstWidth, int dstHeight ) {
        if(null == bitmap) {
            return null;
        }

        int width = bitmap.getWidth();

        int height = bitmap.getHeight();

        // Each axis gets its own factor, so the aspect ratio is not kept: scaling 200x100 to 50x50
        // gives factors 0.25 and 0.5.
        float scaleWidth = ((float) dstWidth) / width;

        float scaleHeight = ((float) dstHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }
}
