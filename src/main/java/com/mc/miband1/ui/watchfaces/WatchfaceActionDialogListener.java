/*
 * Acts on the item picked from the long-press action menu built by WatchfaceLongClickListener.
 * Index 0 sets the watchface as default and passes NotifyItemRunnable to refresh its row. Index 1
 * either asks the user to confirm removal from the saved list, which DeleteConfirmListener handles
 * by reading this object's public fields, or adds the face to the list and saves it. The context,
 * the listener holding the watchface, the row position and the preferences are kept here so those
 * helper classes can reach them.
 */
package com.mc.miband1.ui.watchfaces;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class WatchfaceActionDialogListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final WatchfaceLongClickListener longClickListener;
    public final int position;
    public final UserPreferences preferences;

    public WatchfaceActionDialogListener(WatchfaceLongClickListener longClickListener, Context context, int position, UserPreferences preferences) {
        this.longClickListener = longClickListener;
        this.context = context;
        this.position = position;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The indices follow the order in which the menu entries are added: set default is always
        // first, and the optional save or remove entry is second.
        if (which == 0) {
            AmazfitWatchfaceUploadActivity.setDefaultWatchface(context, longClickListener.watchface, new NotifyItemRunnable(this), null);
        } else if (which == 1) {
            // The saved-list check is made again here, so index 1 means remove or save depending
            // on the current state.
            if (preferences.containsWatchface(longClickListener.watchface)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                        .setTitle(context.getString(R.string.confirm))
                        .setMessage(context.getString(R.string.are_you_sure))
                        .setPositiveButton(context.getString(android.R.string.yes), new DeleteConfirmListener(this))
                        .setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                alertBuilder.show();
            } else {
                UserPreferences userPreferences = UserPreferences.getInstance(context);
                userPreferences.addWatchface(longClickListener.watchface);
                userPreferences.savePreferences(context);

                AppUtils.sendAction(context, "af935a3c-c140-4535-a284-521dbcc7991e");
                AppUtils.showMessage(context, context.getString(R.string.done));
            }
        }
        // Runs for every choice. The confirmation dialog shown above is a separate dialog and is
        // not closed by this call.
        dialogInterface.dismiss();
    }
}
