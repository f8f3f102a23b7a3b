/*
 * Lazily opens one shared database helper with write-ahead logging, and adds small helpers for
 * strings and sleeping; dbExecutor is a fixed pool of two threads with an unbounded queue.
 */
package app.tables37;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DbUtils {
    public static SQLiteOpenHelper dbHelper;
    public static ThreadPoolExecutor dbExecutor = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * The helper is created on the first call only; a failure to enable write-ahead logging is
     * ignored, and every call returns getWritableDatabase from the same helper.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        if (dbHelper == null) {
            dbHelper = new AlexaDbOpenHelper(context);
            try {
                dbHelper.getWritableDatabase().enableWriteAheadLogging();
            } catch (Exception e) {
            }
        }
        return dbHelper.getWritableDatabase();
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * Restores the interrupt flag instead of dropping it, so callers can still see the
     * interruption after an early wake-up.
     */
    public static void sleepMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException unused) {
            Thread.currentThread().interrupt();
        }
    }
}
