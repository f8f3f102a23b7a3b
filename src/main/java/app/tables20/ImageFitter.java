/*
 * Fits images to a fixed target size that subclasses set through targetWidth and targetHeight.
 * decodeFitted reads a Uri into a bitmap and passes it to fitToCanvas. fitToCanvas scales the
 * bitmap to fit inside the target, keeping its aspect ratio, and centers it on a black canvas of
 * exactly that size. layoutToTarget lays views out at the same size, so bitmaps drawn from them
 * already match the target.
 */
package app.tables20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;

import java.io.InputStream;

import app.util.AppUtils;

public abstract class ImageFitter implements ImageRenderer {
    public int targetWidth;
    public int targetHeight;

    /** Measures the view at exactly the target size and lays it out at that size. */
    public void layoutToTarget(View view) {
        AppUtils.layoutExactly(view, targetWidth, targetHeight);
    }

    /**
     * Exceptions from opening the stream propagate to the caller, and the stream is closed right
     * after decoding, before fitting.
     */
    public Bitmap decodeFitted(Context context, Uri uri) throws Exception {
        InputStream is = context.getContentResolver().openInputStream(uri);
        Bitmap original = BitmapFactory.decodeStream(is);
        if (is != null) {
            is.close();
        }
        return fitToCanvas(original);
    }

    /**
     * Unless the input already has the target size, it is recycled and a new bitmap is returned,
     * so callers must not reuse it. Example for a 176x176 target: 352x200 has ratios 2 and about
     * 1.14, so the scale is 2 and the image becomes 176x100, drawn at top (176-100)/2 = 38 with
     * black bands above and below.
     */
    public Bitmap fitToCanvas(Bitmap original) {
        if (original.getWidth() == targetWidth && original.getHeight() == targetHeight) {
            return original;
        }

        Bitmap scaledBitmap;
        if (original.getWidth() > targetWidth || original.getHeight() > targetHeight) {
            double scale = Math.max(1.f, Math.max(1. * original.getWidth() / targetWidth, 1. * original.getHeight() / targetHeight));
            scaledBitmap = Bitmap.createScaledBitmap(original,
                    (int) Math.round(original.getWidth() / scale),
                    (int) Math.round(original.getHeight() / scale), false);
            original.recycle();
        } else if (original.getWidth() < targetWidth && original.getHeight() < targetHeight) {
            // Both sides are smaller here, so the larger ratio is below 1 and dividing by it
            // enlarges the image until one side reaches the target. For example, 88x44 gives a
            // scale of 0.5 and a size of 176x88.
            double scale = Math.min(1., Math.max(1. * original.getWidth() / targetWidth, 1. * original.getHeight() / targetHeight));
            scaledBitmap = Bitmap.createScaledBitmap(original,
                    (int) Math.round(original.getWidth() / scale),
                    (int) Math.round(original.getHeight() / scale), false);
            original.recycle();
        } else {
            // Fits in one dimension only: centered without scaling
            scaledBitmap = original;
        }

        Bitmap resizedBitmap = Bitmap.createBitmap(targetWidth, targetHeight, scaledBitmap.getConfig());

        Canvas canvas = new Canvas(resizedBitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), paint);

        // Integer division puts any odd leftover pixel on the right or bottom edge.
        int left = (resizedBitmap.getWidth() - scaledBitmap.getWidth()) / 2;
        int top = (resizedBitmap.getHeight() - scaledBitmap.getHeight()) / 2;

        canvas = new Canvas(resizedBitmap);
        canvas.drawBitmap(scaledBitmap, left, top, null);
        scaledBitmap.recycle();

        return resizedBitmap;
    }

}
