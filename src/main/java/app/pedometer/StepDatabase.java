/*
 * Stores daily step counts in a SQLite table of (date, steps) rows. The row with date -1 holds the
 * base, the last saved sensor reading, and each day row holds the negated reading at that day's
 * start plus whatever is added when the day is closed. One shared instance is handed out with a
 * counter of open users, so callers pair getInstance with close, and the connection closes only
 * when the count returns to zero. The preferences store keeps the shutdown flag that
 * migrateFromPrefs reads.
 */
package app.pedometer;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class StepDatabase extends SQLiteOpenHelper {

    public static StepDatabase instance = null;
    private static final int schemaVersion = 2;

    public static final AtomicInteger openCount = new AtomicInteger();
    public StepDatabase(Context context) {
        super(context, "pedometer", null, schemaVersion);
    }

    public static synchronized StepDatabase getInstance(Context context) {
        if(instance == null) {
            // Always pass in the Application Context
            instance = new StepDatabase(context.getApplicationContext());
        }

        openCount.incrementAndGet();
        return instance;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("4f7ba6dc-8bd5-422d-9238-88ade69e2ffc", Context.MODE_PRIVATE);
    }

    public void addSteps(int steps) {
        // Adds to the row with the greatest date. That is the newest day row whenever one exists,
        // because the base row's date is -1. The count is spliced into the SQL as an int.
        getWritableDatabase().execSQL("UPDATE steps SET steps = steps + "+ steps + " WHERE date = (SELECT MAX(date) FROM steps)");
    }

    public int getLatestSteps() {
        int fromDb = getStepsForDate(-1);

        return fromDb == Integer.MIN_VALUE ? 0 : fromDb;
    }

    @Override
    public void close() {
        // Shuts the connection only when every getInstance call has been matched by a close.
        if(openCount.decrementAndGet() == 0)
            super.close();
    }

    public int getStepsForDate(long date) {
        Cursor c = getReadableDatabase().query("steps", new String[] {"steps"},
                "date = ?", new String[] { String.valueOf(date) }, null, null, null);
        c.moveToFirst();

        // MIN_VALUE signals a missing row, so callers can tell it apart from a real zero or a
        // negative offset.
        int result = c.getCount() == 0 ? Integer.MIN_VALUE : c.getInt(0);
        c.close();
        return result;
    }

    public void ensureDay(long day, int todayOffset) {
        getWritableDatabase().beginTransaction();

        try {
            Cursor c = getReadableDatabase().query("steps", new String[] { "date" },
                    "date = ?", new String[] { String.valueOf(day) }, null, null, null);


            // An existing day row is left untouched, and a negative offset inserts nothing, so
            // repeated calls for the same day have no effect.
            if(c.getCount() == 0) {
                if(todayOffset >= 0) {
                    addSteps(todayOffset);
                    // the new day starts with the negated offset so that later sensor values give the day's steps
                    ContentValues values = new ContentValues();
                    values.put("date", day);
                    values.put("steps", -todayOffset);
                    getWritableDatabase().insert("steps", null, values);
                }
            }

            c.close();
            getWritableDatabase().setTransactionSuccessful();
        } finally {
            getWritableDatabase().endTransaction();
        }
    }

    public void migrateFromPrefs(Context context) {
        getPreferences(context);
        SharedPreferences pref = getPreferences(context);
        boolean shutdown = pref.getBoolean("fae8b826-7c80-4b1a-a8ae-5e5cc8f0e29b", false);
        if(!shutdown) {
            // Adds the base only when the shutdown flag is unset; ShutdownReceiver sets that flag
            // when it folds the base in itself, and the flag is removed below.
            addSteps(Math.max(0, getLatestSteps()));
        }
        deleteInvalidRows();
        setBaseSteps(0);
        close();
        pref.edit().remove("fae8b826-7c80-4b1a-a8ae-5e5cc8f0e29b").apply();
    }

    public void deleteInvalidRows() {
        getWritableDatabase().delete("steps", "steps < ?", new String[]{"0"});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE steps (date INTEGER, steps INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setBaseSteps(int baseSteps) {
        ContentValues values = new ContentValues();
        values.put("steps", baseSteps);
        // Updates the single base row, or inserts it when no row with date -1 exists yet.
        if(getWritableDatabase().update("steps", values, "date = -1", null) == 0) {
            values.put("date", -1);
            getWritableDatabase().insert("steps", null, values);
        }
    }
}
