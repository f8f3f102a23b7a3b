package app.tables20;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.obnotix.NavNotification;

/** Renders a navigation notification, a bitmap or an image Uri into the
 * byte payload sent to the watch. */
public interface ImageRenderer {

    byte[] renderNotification(Context context, NavNotification notification);

    byte[] renderBitmap(Context context, Bitmap bitmap, boolean quantize, boolean keepAspect);

    byte[] renderUri(Context context, Uri uri);
}
