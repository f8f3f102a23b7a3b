/*
 * Deletes the confirmed reading through a content provider call, sends an action, then refreshes
 * the screen's host so lists and charts reload.
 */
package app.tables24;

import android.content.DialogInterface;

import com.mc.miband1.helper.db.ContentProviderDB;

import app.util.AppUtils;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final RowClickListener rowListener;

    public DeleteConfirmListener(RowClickListener rowListener) {
        this.rowListener = rowListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The reading travels as a parcelable bundle, with the fixed method identifier and no
        // argument.
        ContentProviderDB.callWithRetry(rowListener.runnable.context, ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null,
                ContentProviderDB.parcelableBundle(rowListener.data));
        AppUtils.sendAction(rowListener.runnable.context, "cb9e12d7-d7c1-44ee-b98a-73d9a210db3c");
        // Host reached through the row's RowsRunnable.
        Spo2Screen.getHost(rowListener.runnable.screen).refresh();
    }
}
