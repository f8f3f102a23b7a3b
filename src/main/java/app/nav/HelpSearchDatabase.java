/*
 * Manages a search database that ships as an app asset and is copied into the app's database
 * directory. isDatabaseCurrent opens the installed copy read-only and compares its user_version
 * with DATABASE_VERSION. copyDatabase overwrites that file with the asset and stamps
 * DATABASE_VERSION into it, so a later isDatabaseCurrent call returns true. The SQLiteOpenHelper
 * callbacks do no work.
 */
package app.nav;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.file.BackupStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HelpSearchDatabase extends SQLiteOpenHelper {

    public static final String TAG = HelpSearchDatabase.class.getSimpleName();
    /**
     * Written into the copied file's user_version by copyDatabase and compared by
     * isDatabaseCurrent; raising it makes every installed copy count as out of date until it is
     * copied again.
     */
    private static final int DATABASE_VERSION = 13;
    /**
     * Used both as the asset name and as the file name under the app's database directory, which
     * both methods resolve with getDatabasePath.
     */
    private static final String DATABASE_NAME = "helpSearchLast.db";

    public HelpSearchDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Returns true only when the installed file opens and its user_version equals
     * DATABASE_VERSION; a missing or unreadable file makes openDatabase throw, the exception is
     * swallowed, checkDB stays null and the result is false.
     */
    public static boolean isDatabaseCurrent(Context context) {
        SQLiteDatabase checkDB = null;
        String myPath = null;
        int version = -1;
        try {
            myPath = context.getDatabasePath(DATABASE_NAME).getPath();
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
            version = checkDB.getVersion();
            checkDB.close();
        } catch (SQLiteException e) {
            //Ignore
        }
        return checkDB != null ? version == DATABASE_VERSION : false;
    }

    public static void copyDatabase(Context context) {

        //Bundled db in the assets, used as the input stream
        InputStream myInput = null;

        //Path of the app's database file
        String outFileName = null;

        OutputStream myOutput = null;

        int length;

        try {

            outFileName = context.getDatabasePath(DATABASE_NAME).getPath();

            File outFile = BackupStorage.getFileFromPath(outFileName);
            if(outFile.exists()) {
                outFile.delete();
            }
            myInput = context.getAssets().open(DATABASE_NAME);

            //Transfer bytes from the asset to the database file
            myOutput = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, so the loop copies the asset in chunks of up to
            // 1024 bytes until it is exhausted.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();

            SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(outFileName, null,
                    SQLiteDatabase.OPEN_READWRITE);
            // Setting user_version after the copy makes the next isDatabaseCurrent call succeed,
            // whatever version the asset file itself carries.
            checkDB.execSQL("PRAGMA user_version = " + DATABASE_VERSION);
            checkDB.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Thrown as an Error, so callers that catch only Exception do not intercept a failed
            // copy, including a missing asset.
            throw new Error(TAG + " Error copying database");

        } finally {
            try {
                if (myInput != null) {
                    myInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
