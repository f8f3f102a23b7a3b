/*
 * One check that a 1×1 red image compared with a 2×2 red one scores exactly 100 percent, the
 * smaller image being taken at the first image's size.
 */
package app.tables14;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Similarity of navigation icons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsRulesTest {

    @Test
    public void smallerSecondImageIsComparedAtTheSizeOfTheFirst() {
        // Native graphics mode makes Robolectric hold real pixels, so the scaled comparison has
        // actual colours to read.
        Bitmap big = Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888);
        Bitmap small = Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888);
        assertEquals(100.0, ImageUtils.similarityPercent(big, small), 0.0);
    }
}
