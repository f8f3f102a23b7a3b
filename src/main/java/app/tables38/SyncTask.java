/*
 * Declares a sync call over a time range with a full-sync flag, returning an int code.
 */
package app.tables38;

import android.content.Context;

public interface SyncTask {
    int sync(Context context, long startTime, long endTime, boolean fullSync);
}
