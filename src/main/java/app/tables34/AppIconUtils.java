/*
 * Turns app icons and drawables into bitmaps, and moves bitmaps and arrays through a Parcel. Icon
 * lookups return an IconResult whose rendered flag is false only when the bitmap came straight
 * from a BitmapDrawable and was not scaled. Bitmaps are written to a Parcel as PNG bytes and read
 * back by decoding, so writeBitmap and readBitmap calls must appear in matching order.
 */
package app.tables34;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class AppIconUtils {
    /**
     * rendered starts true, so a failed lookup returns a null bitmap with rendered still true.
     */
    public static class IconResult {
        public Bitmap bitmap;
        public boolean rendered = true;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565 at 2 bytes per pixel; any transparency needs ARGB_8888 at 4
        // bytes.
        Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Returns null only for a null context or package name; lookup errors are printed and leave
     * the bitmap null.
     */
    public static IconResult getAppIconBitmap(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        IconResult iconResult = new IconResult();
        PackageManager pm = context.getPackageManager();
        Bitmap appBitmap = null;
        try {
            Drawable icon = pm.getApplicationIcon(packageName);
            if (icon instanceof BitmapDrawable) {
                appBitmap = ((BitmapDrawable) icon).getBitmap();
                iconResult.rendered = false;
            } else {
                appBitmap = drawableToBitmap(icon);
                iconResult.rendered = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the width is checked, and the result is always 96 by 96; for example, a 192x144
        // icon becomes 96x96 and is marked rendered.
        if (appBitmap != null && appBitmap.getWidth() > 96) {
            appBitmap = Bitmap.createScaledBitmap(appBitmap, 96, 96, false);
            iconResult.rendered = true;
        }
        iconResult.bitmap = appBitmap;
        return iconResult;
    }

    /**
     * Loads iconRes from the other package's resources; unlike getAppIconBitmap, it does no
     * 96-pixel downscale.
     */
    public static IconResult getResourceIconBitmap(Context context, String packageName, int iconRes) {
        if (context == null || packageName == null) {
            return null;
        }
        IconResult iconResult = new IconResult();
        try {
            Context otherContext = context.createPackageContext(packageName, 0);
            if (otherContext != null) {
                Drawable drawable = otherContext.getResources().getDrawable(iconRes);
                if (drawable instanceof BitmapDrawable) {
                    iconResult.bitmap = ((BitmapDrawable) drawable).getBitmap();
                    iconResult.rendered = false;
                } else {
                    iconResult.bitmap = drawableToBitmap(drawable);
                    iconResult.rendered = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconResult;
    }

    /**
     * Null or empty input gives null, a String[] comes back as the same array, and null elements
     * become empty strings.
     */
    public static String[] toStringArray(CharSequence[] value) {
        if (value != null && value.length != 0) {
            if (value instanceof String[]) {
                return (String[]) value;
            }
            String[] output = new String[value.length];
            for (int i = 0; i < value.length; ++i) {
                if (value[i] != null) {
                    output[i] = value[i].toString();
                } else {
                    output[i] = "";
                }
            }
            return output;
        }
        return null;
    }

    public static String toStringOrNull(CharSequence value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static void writeBitmap(Parcel parcel, Bitmap bitmap) {
        // A null bitmap is written as a null array, which readBitmap turns back into null.
        parcel.writeByteArray(bitmap == null ? null : bitmapToPngBytes(bitmap));
    }

    public static Bitmap readBitmap(Parcel parcel) {
        byte[] bytes = parcel.createByteArray();
        // A null array and an empty array both read as no bitmap; decodeByteArray can still return
        // null for bytes that are not an image.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static <T extends Parcelable> T[] readParcelableArray(Parcel parcel, Class<? extends T[]> arrayClass) {
        // The class loader of arrayClass is used to unparcel the elements.
        Parcelable[] parcelables = parcel.readParcelableArray(arrayClass.getClassLoader());
        // The returned array has the runtime component type of arrayClass, so it can be cast to T[]
        // without a ClassCastException at the caller.
        return parcelables == null ? (T[]) null : Arrays.copyOf(parcelables, parcelables.length, arrayClass);
    }
}
