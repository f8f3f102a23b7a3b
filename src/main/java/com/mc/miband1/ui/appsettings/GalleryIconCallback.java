/*
 * Receives a bitmap downloaded for an icon chosen in IconsGalleryActivity. It sizes the bitmap for
 * the matching slot in the band's resource bundle, saves it on the row's IconEntry and redraws the
 * row. onActivityResult invokes it on the activity thread once the chosen image has been
 * downloaded and decoded.
 */
package com.mc.miband1.ui.appsettings;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import app.tables36.ValueCallback2;

import app.tables20.WatchfaceUtils;

import app.assets.manifest.ResourceItem;

public class GalleryIconCallback extends ValueCallback2<Bitmap> {
    private final IconMenuClickListener menuListener;

    public GalleryIconCallback(IconMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void accept(Bitmap value) {
        NotificationIconsBuilderActivity activityContext = (NotificationIconsBuilderActivity) menuListener.context;
        // Slots are looked up by the entry's icon id; with no slot there is no target size, so the
        // user sees a failure toast instead.
        ResourceItem entry = activityContext.firmwareResources.findItemById(menuListener.entry.getIconId());
        if (entry == null) {
            Toast.makeText(activityContext, activityContext.getString(R.string.failed), Toast.LENGTH_LONG).show();
            return;
        }
        // The image is fitted to the slot, e.g. a 128x128 image for a 24x24 slot is saved as
        // 24x24.
        Bitmap bitmap = WatchfaceUtils.scaleBitmap(value, ContextCompat.getColor(activityContext, R.color.black), entry.width, entry.height);
        menuListener.entry.saveBitmap(menuListener.context, bitmap);
        menuListener.rowListener.iconAdapter.notifyItemChanged(menuListener.position);
    }
}
