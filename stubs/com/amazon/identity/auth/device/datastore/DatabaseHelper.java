// Stand-in for Login with Amazon's DatabaseHelper (not the real library).
package com.amazon.identity.auth.device.datastore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens Login with Amazon's local database, which holds the authorization tokens. */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "amazon_login.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE AuthorizationToken (Id INTEGER PRIMARY KEY AUTOINCREMENT, Token TEXT NOT NULL,"
                + " ExpirationTime INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS AuthorizationToken");
        onCreate(db);
    }
}
