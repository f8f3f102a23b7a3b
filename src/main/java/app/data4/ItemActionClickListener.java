/*
 * Acts on a choice from the long-press action list built by ItemLongClickListener. Index 0 makes
 * the watch face the default and passes a runnable that redraws the adapter. Index 1 opens a
 * confirm dialog whose yes button runs DeleteClickListener. The fields are public so those helper
 * classes can reach the adapter, context and face.
 */
package app.data4;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.ui.watchfaces.AmazfitWatchfaceUploadActivity;
import com.mc.mibandlite1.R;

import app.model2.WatchFace;

public class ItemActionClickListener implements DialogInterface.OnClickListener {
    public final ItemLongClickListener longClickListener;
    public final Context context;
    public final WatchFace watchface;

    public ItemActionClickListener(ItemLongClickListener longClickListener, Context context, WatchFace watchface){
        this.longClickListener = longClickListener;
        this.context = context;
        this.watchface = watchface;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes follow the order in which ItemLongClickListener adds entries. Index 1 exists
        // only when the face is in the user's list.
        if (which == 0) {
            AmazfitWatchfaceUploadActivity.setDefaultWatchface(context, watchface, new NotifyChangedRunnable(this), null);
        } else if (which == 1) {
            // Removal needs a second confirmation. Cancel closes the dialog without touching
            // preferences.
            new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                    .setTitle(context.getString(R.string.confirm))
                    .setMessage(context.getString(R.string.are_you_sure))
                    .setPositiveButton(context.getString(android.R.string.yes), new DeleteClickListener(this))
                    .setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).show();
        }

        // Dismisses the action list on every path, including the one that has just opened the
        // confirm dialog.
        dialog.dismiss();
    }
}
