package app.tables37;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the assistant's local database; its tables are created by AlexaClient when it starts, so
 * the helper itself creates and migrates nothing.
 */
public class AlexaDbOpenHelper extends SQLiteOpenHelper {

    public AlexaDbOpenHelper(Context context) {
        super(context, "alexa.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
