/*
 * Handles the choice made in a notification icon row's action menu: rename the entry, replace its
 * custom icon from an installed app, from the icon search gallery or from a picked image, or clear
 * it. Each picker choice first stores a matching callback in the activity's bitmapCallback, then
 * starts an activity for a result. onActivityResult maps that result's request code back to the
 * callback. Fields are package-visible because the callbacks reach the entry, row position and
 * adapter through this listener.
 */
package com.mc.miband1.ui.appsettings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.mc.miband1.ui.AddAppActivity;
import com.mc.miband1.ui.helper.iconsgallery.IconsGalleryActivity;
import com.mc.mibandlite1.R;

import v8.DialogHelper;

import app.model2.IconEntry;

public class IconMenuClickListener implements DialogInterface.OnClickListener {
    final IconRowClickListener rowListener;
    final Context context;
    final IconEntry entry;
    final int position;

    public IconMenuClickListener(IconRowClickListener rowListener, Context context, IconEntry entry, int position) {
        this.rowListener = rowListener;
        this.context = context;
        this.entry = entry;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The indexes follow the order in which items are added to the menu in
        // IconRowClickListener; reordering either side would run the wrong action.
        if (which == 0) {
            DialogHelper.getInstance().showTextInputDialogSimple(context, context.getString(R.string.change_name), "", entry.getName(), new NameInputCallback(this));
        } else if (which == 1) {
            NotificationIconsBuilderActivity notificationIconsBuilderActivity = (NotificationIconsBuilderActivity) context;
            // Must be set before the picker starts, because onActivityResult calls whatever
            // bitmapCallback holds and a later menu choice replaces it.
            notificationIconsBuilderActivity.bitmapCallback = new AddAppIconCallback(this);

            Intent intent = new Intent(context, AddAppActivity.class);
            // onActivityResult reads 10154 as an app pick and turns the chosen app's icon into a
            // bitmap.
            notificationIconsBuilderActivity.startActivityForResult(intent, 10154);
        } else if (which == 2) {
            NotificationIconsBuilderActivity notificationIconsBuilderActivity = (NotificationIconsBuilderActivity) context;
            notificationIconsBuilderActivity.bitmapCallback = new GalleryIconCallback(this);

            Intent intent = new Intent(notificationIconsBuilderActivity, IconsGalleryActivity.class);
            // With 10053, onActivityResult downloads the image address returned by the gallery
            // before calling the callback.
            notificationIconsBuilderActivity.startActivityForResult(intent, 10053);
        } else if (which == 3) {
            NotificationIconsBuilderActivity notificationIconsBuilderActivity = (NotificationIconsBuilderActivity) context;
            notificationIconsBuilderActivity.bitmapCallback = new PickedImageCallback(this);

            // 10155 makes onActivityResult decode the picked content URI into a bitmap.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            notificationIconsBuilderActivity.startActivityForResult(intent, 10155);
        } else if (which == 4) {
            // Removes the stored custom icon, so the row falls back to the add-photo placeholder
            // on its next bind.
            entry.clearBitmap(context);
            rowListener.iconAdapter.notifyItemChanged(position);
        }

        // Runs for every choice, including an index outside 0..4.
        rowListener.iconAdapter.notifyItemChanged(position);
        dialog.dismiss();
    }
}
