package palette;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Picks the dominant and the most vibrant colour of a bitmap, such as an app icon. */
public class BitmapColorPalette {

    /** Colours are counted in buckets of 4 bits per channel. */
    private static final int BUCKETS = 4096;

    private final int dominantColor;
    private final int vibrantColor;
    private final boolean empty;

    private BitmapColorPalette(int dominantColor, int vibrantColor, boolean empty) {
        this.dominantColor = dominantColor;
        this.vibrantColor = vibrantColor;
        this.empty = empty;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    public static BitmapColorPalette fromBitmap(Bitmap bitmap) {
        return from(bitmap).generate();
    }

    /** The colour most pixels share, or defaultColor for an empty or transparent bitmap. */
    public int getDominantColor(int defaultColor) {
        return empty ? defaultColor : dominantColor;
    }

    /** The most saturated, mid-light colour that covers a fair share of pixels, or defaultColor. */
    public int getVibrantColor(int defaultColor) {
        return vibrantColor == 0 ? defaultColor : vibrantColor;
    }

    /** Builds a palette from one bitmap. */
    public static class Builder {
        private final Bitmap bitmap;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public BitmapColorPalette generate() {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            int[] count = new int[BUCKETS];
            long[] red = new long[BUCKETS];
            long[] green = new long[BUCKETS];
            long[] blue = new long[BUCKETS];
            int opaque = 0;
            for (int pixel : pixels) {
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
                int bucket = ((r >> 4) << 8) | ((g >> 4) << 4) | (b >> 4);
                count[bucket]++;
                red[bucket] += r;
                green[bucket] += g;
                blue[bucket] += b;
                opaque++;
            }
            if (opaque == 0) {
                return new BitmapColorPalette(0, 0, true);
            }

            int dominant = -1;
            int vibrant = -1;
            float bestScore = 0;
            float[] hsv = new float[3];
            for (int i = 0; i < BUCKETS; i++) {
                if (count[i] == 0) {
                    continue;
                }
                if (dominant < 0 || count[i] > count[dominant]) {
                    dominant = i;
                }
                Color.colorToHSV(average(i, count, red, green, blue), hsv);
                // Vibrant colours are saturated and neither too dark nor too light; population
                // decides between similar candidates, and tiny specks (< 1%) are ignored.
                if (hsv[1] < 0.35f || hsv[2] < 0.3f || count[i] * 100 < opaque) {
                    continue;
                }
                float score = hsv[1] * hsv[2] * (float) Math.sqrt(count[i]);
                if (score > bestScore) {
                    bestScore = score;
                    vibrant = i;
                }
            }
            int dominantColor = average(dominant, count, red, green, blue);
            int vibrantColor = vibrant < 0 ? 0 : average(vibrant, count, red, green, blue);
            return new BitmapColorPalette(dominantColor, vibrantColor, false);
        }

        private static int average(int bucket, int[] count, long[] red, long[] green, long[] blue) {
            int n = count[bucket];
            return Color.rgb((int) (red[bucket] / n), (int) (green[bucket] / n), (int) (blue[bucket] / n));
        }
    }
}
