/*
 * Runs when the user confirms the removal dialog built by ItemActionClickListener. It drops the
 * watch face from the saved list, falls back to the stock face if this one was the default, and in
 * some cases deletes its local files. It then saves preferences, broadcasts the change and shows a
 * toast. All state comes from the action listener's context and watch face.
 */
package app.data4;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.io.File;

public class DeleteClickListener implements DialogInterface.OnClickListener {
    public final ItemActionClickListener actionListener;

    public DeleteClickListener(ItemActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        UserPreferences userPreferences = UserPreferences.getInstance(actionListener.context);
        // indexOf relies on WatchFace equality. A result of -1 means the face is not in the list,
        // and nothing is removed.
        int index = userPreferences.getWatchfaces().indexOf(actionListener.watchface);
        if (index >= 0) {
            userPreferences.getWatchfaces().remove(index);
        }

        if (userPreferences.getWatchfaceDefault().equals(actionListener.watchface.getId())) {
            userPreferences.setWatchfaceStock(true);
        }

        // Local bin and picture files are deleted only for the default face or a type 3 face;
        // every other face keeps its files on disk.
        if (userPreferences.getWatchfaceDefault().equals(actionListener.watchface.getId()) || actionListener.watchface.getType() == 3) {
            File watchfaceBinFile = actionListener.watchface.getBinFile(actionListener.context);
            if (watchfaceBinFile != null && watchfaceBinFile.exists()) {
                watchfaceBinFile.delete();
            }

            File watchfacePictureFile = actionListener.watchface.getPictureFile(actionListener.context);
            if (watchfacePictureFile != null && watchfacePictureFile.exists()) {
                watchfacePictureFile.delete();
            }
        }

        // Persists the list removal and the stock flag before any listener is told of the change.
        userPreferences.savePreferences(actionListener.context);

        Intent i = AppUtils.buildActionIntent("ff935a3c-c140-4535-a284-521dbcc7991e");
        // Identifies the removed face by its MD5 with a "wf_" prefix.
        i.putExtra("wf", "wf_" + actionListener.watchface.getMd5());
        AppUtils.sendAppBroadcast(actionListener.context, i);

        Toast.makeText(actionListener.context, R.string.done, Toast.LENGTH_SHORT).show();

        AppUtils.sendAction(actionListener.context, "af935a3c-c140-4535-a284-521dbcc7991e");
    }
}
