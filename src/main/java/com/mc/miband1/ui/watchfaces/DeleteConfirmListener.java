/*
 * Handles the Yes button of the delete confirmation. It removes the long-pressed watchface from
 * the saved list in UserPreferences and turns stock mode on if that face was the default. For the
 * default face or a type 3 face it also deletes the local binary and picture files. It reads the
 * watchface and the context through the WatchfaceActionDialogListener that built the dialog, then
 * saves preferences, sends a broadcast and an action, and shows a toast.
 */
package com.mc.miband1.ui.watchfaces;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final WatchfaceActionDialogListener dialogListener;

    public DeleteConfirmListener(WatchfaceActionDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserPreferences userPreferences = UserPreferences.getInstance(dialogListener.context);
        // indexOf depends on WatchFace equality. A result of -1 means the face is not in the saved
        // list: nothing is removed, but the steps below still run.
        int allWatchfacesIndex = userPreferences.getWatchfaces().indexOf(dialogListener.longClickListener.watchface);
        if(allWatchfacesIndex >= 0) {
            userPreferences.getWatchfaces().remove(allWatchfacesIndex);
        }
        // This runs before any file is deleted. If the removed face's id is the current default,
        // stock mode is switched on.
        if(userPreferences.getWatchfaceDefault().equals(dialogListener.longClickListener.watchface.getId()))
            userPreferences.setWatchfaceStock(true);
        // The default check is repeated so the files of the face that was just the default are
        // also deleted. Type 3 faces, whose previews the list adapter loads from the local picture
        // file, always lose their files.
        if(userPreferences.getWatchfaceDefault().equals(dialogListener.longClickListener.watchface.getId()) || dialogListener.longClickListener.watchface.getType() == 3) {
            File binFile = dialogListener.longClickListener.watchface.getBinFile(dialogListener.context);
            if (binFile != null && binFile.exists())
                binFile.delete();
            File imageFile = dialogListener.longClickListener.watchface.getPictureFile(dialogListener.context);
            if (imageFile != null && imageFile.exists())
                imageFile.delete();
        }
        // Preferences are saved once, after the list removal and the stock flag have both changed.
        userPreferences.savePreferences(dialogListener.context);


        Intent intent = AppUtils.buildActionIntent("ff935a3c-c140-4535-a284-521dbcc7991e");
        // The extra is the watchface's md5 with a wf_ prefix.
        intent.putExtra("wf", "wf_" + dialogListener.longClickListener.watchface.getMd5());
        AppUtils.sendAppBroadcast(dialogListener.context, intent);
        Toast.makeText(dialogListener.context, R.string.done, Toast.LENGTH_SHORT).show();
        AppUtils.sendAction(dialogListener.context, "af935a3c-c140-4535-a284-521dbcc7991e");
    }
}
