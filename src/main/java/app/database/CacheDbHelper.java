/*
 * Backs up, restores and queries an SQLite database on top of the g_2 helper base. Backup and
 * restore both read the database path, close the helper, copy through a side file, rename it into
 * place, and finally open and close the database once through the helper. Both are synchronized,
 * so they can't overlap. Restore then runs DatabaseMigrator and, when asked, round-trips data
 * through the cache directory. Queries return a row iterator over a cursor, or an EmptyCursor
 * after a failure has been reported.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.helper.db.ContentProviderDB;

import app.file.BackupStorage;
import app.text.CrashReporter;

import app.util.AppUtils;
import app.util.FileUtils;

import p2.g_2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import q2.b0_2;
import q2.i_2;
import q2.l_2;
import q2.v_2;

public class CacheDbHelper extends g_2 {
    /**
     * Weak, so the helper doesn't keep the context alive; the query error path checks it before
     * use.
     */
    public WeakReference<Context> contextRef;

    public CacheDbHelper(final Context context, final String databaseName, final i_2 migrationOptions) {
        super(context, databaseName, migrationOptions);
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Copies to targetFile plus ".tmp" and renames only after the copy completes, so a failed copy
     * throws and leaves the old target untouched.
     */
    @Override
    public synchronized void b(final File targetFile) {
        String databasePath = getReadableDatabase().getPath();

        close();

        File sourceFile = BackupStorage.getFileFromPath(databasePath);
        File tempFile = new File(targetFile.getPath() + ".tmp");

        copyToTemp(sourceFile, tempFile);

        targetFile.delete();
        if (!tempFile.renameTo(targetFile)) {
            tempFile.delete();
            getWritableDatabase().close();
            throw new RuntimeException("Backup file could not be written");
        }

        // Opening and closing once more ends the call with the helper closed, as the failure path
        // above also does.
        getWritableDatabase().close();
    }

    /**
     * With clearCache set, writeLogReports runs on the cache directory before the swap, and
     * restoreFromCacheDir reads that directory after migrations.
     */
    @Override
    public synchronized void f(final Context context, final String databaseName, final File sourceFile, final boolean clearCache) {
        File cacheDir = context.getCacheDir();

        if (clearCache) {
            ContentProviderDB.writeLogReports(cacheDir, null);
        }

        String databasePath = getReadableDatabase().getPath();

        close();

        File targetFile = BackupStorage.getFileFromPath(databasePath);
        // The copy goes to a ".restore" file, so the live database is untouched until the copy has
        // finished; a failed copy throws before anything is deleted.
        File tempFile = new File(targetFile.getPath() + ".restore");

        copyToTemp(sourceFile, tempFile);

        // deleteDatabase drops the current file and its journal files, so the renamed copy starts
        // without stale journals.
        context.deleteDatabase(databaseName);

        if (!tempFile.renameTo(targetFile)) {
            throw new RuntimeException("Database file could not be replaced");
        }

        getWritableDatabase().close();

        DatabaseMigrator.getInstance().runMigrations(context, false);

        if (clearCache) {
            AppUtils.sendAction(context, "f6ed2b25-f450-482a-9ee5-ad3e124ed26e\n");
            BaseService.restoreFromCacheDir(context, cacheDir, true, false, false);
        }
    }

    /**
     * Never throws for a failed rawQuery. Instead it reports the error while the context still
     * exists, rebuilds tables when one is missing, and returns an EmptyCursor. On success the
     * caller owns the cursor and closes it through close().
     */
    @Override
    public b0_2.a_2 g(final String rawQuery, final v_2 migrationListener) {
        Cursor cursor;

        try {
            cursor = getWritableDatabase().rawQuery(rawQuery, null);
        } catch (Exception e) {
            if (contextRef != null && contextRef.get() != null) {
                DatabaseMigrator.getInstance().initialize(contextRef.get());
                CrashReporter.reportException(contextRef.get(), e);
                CrashReporter.saveErrorCode(contextRef.get(), CrashReporter.CRASH_FLAG);
            }

            e.printStackTrace();

            try {
                // A missing table means the schema has to be created again
                if (e.getMessage() != null && e.getMessage().toLowerCase().contains("no such table")) {
                    l_2 dataManager = l_2.E();

                    List<String> changedTables = new ArrayList<String>(dataManager.z().keySet());
                    dataManager.m(changedTables, migrationListener);
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }

            return new EmptyCursor();
        }

        // On an empty result the cursor is already after-last, so hasNext() is false from the
        // start.
        cursor.moveToFirst();

        return new b0_2.a_2() {
            @Override
            public List<String> a() {
                List<String> result = new ArrayList<String>();

                // After close(), returns no names instead of reading a closed cursor.
                if (!cursor.isClosed()) {
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        result.add(cursor.getColumnName(i));
                    }
                }

                return result;
            }

            @Override
            public List<String> next() {
                List<String> result = new ArrayList<String>();

                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String field;

                    try {
                        // Float columns are read as double to keep precision, so 1.5 becomes
                        // "1.5".
                        if (cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
                            field = String.valueOf(cursor.getDouble(i));
                        } else {
                            field = cursor.getString(i);
                        }
                    } catch (Exception e) {
                        field = cursor.getString(i);
                    }

                    result.add(field);
                }

                cursor.moveToNext();

                return result;
            }

            @Override
            public boolean hasNext() {
                return !cursor.isAfterLast();
            }

            @Override
            public void close() {
                cursor.close();
            }
        };
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Both listener hooks are no-ops here.
     */
    @Override
    public void a(v_2 migrationListener) {}

    @Override
    public void h(v_2 migrationListener) {}

    /** Copies source to temp; a failed copy removes temp, leaves the helper usable and throws. */
    private void copyToTemp(File source, File temp) {
        try {
            FileUtils.copyFile(source, temp);
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            getWritableDatabase().close();
            throw new RuntimeException(e);
        }
    }
}
