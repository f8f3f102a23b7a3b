package orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores DbEntity objects in one SQLite database: a table per class, a column per stored field, the
 * @DbTable field as key; also exports and imports them as JSON and copies the database file.
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();

    private final Map<Class<? extends DbEntity>, TableInfo> tables = new ConcurrentHashMap<>();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();
    private SQLiteOpenHelper helper;
    private String databaseName;

    /** The shared manager, or null until start has opened its database. */
    public static DataManager getInstance() {
        return INSTANCE.helper != null ? INSTANCE : null;
    }

    /**
     * Opens (creating when needed) the database file databaseName and the tables of the given
     * classes; classes used later get their table on first use.
     */
    public static synchronized void start(Context context, String databaseName, Collection<Class<? extends DbEntity>> classes) {
        DataManager manager = INSTANCE;
        synchronized (manager) {
            if (manager.helper != null) {
                manager.helper.close();
            }
            manager.databaseName = databaseName;
            manager.helper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context, databaseName, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            for (TableInfo info : manager.tables.values()) {
                info.schemaChecked = false;
            }
            if (classes != null) {
                for (Class<? extends DbEntity> clazz : classes) {
                    manager.tableFor(clazz);
                }
            }
        }
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("DataManager.start has not been called");
        }
        return helper.getWritableDatabase();
    }

    /** A separate read-only connection to the database file; the caller closes it. */
    public synchronized SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openDatabase(getDatabase().getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /** The classes used so far, with their tables. */
    public Map<Class<? extends DbEntity>, TableInfo> getTableMap() {
        return tables;
    }

    public Map<Class<? extends DbEntity>, TableInfo> getTableInfoMap() {
        return tables;
    }

    public String getTableName(DbEntity entity) {
        return tableFor(entity.getClass()).getTableName();
    }

    public String getTableNameForClass(Class<? extends DbEntity> clazz) {
        return tableFor(clazz).getTableName();
    }

    /** The table of a class, created or given its missing columns on first use. */
    synchronized TableInfo tableFor(Class<? extends DbEntity> clazz) {
        TableInfo info = tables.get(clazz);
        if (info == null) {
            info = new TableInfo(clazz);
            tables.put(clazz, info);
        }
        if (!info.schemaChecked && helper != null) {
            SQLiteDatabase db = getDatabase();
            db.execSQL(info.createSql());
            Set<String> existing = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + info.getTableName() + ")", null)) {
                int nameIndex = c.getColumnIndex("name");
                while (c.moveToNext()) {
                    existing.add(c.getString(nameIndex));
                }
            }
            for (Field field : info.getColumns()) {
                if (!existing.contains(field.getName())) {
                    db.execSQL("ALTER TABLE " + info.getTableName() + " ADD COLUMN " + field.getName() + " " + TableInfo.columnType(field.getType()));
                }
            }
            info.setHasRushId(existing.contains("rush_id"));
            info.schemaChecked = true;
        }
        return info;
    }

    synchronized <T extends DbEntity> List<T> find(QueryBuilder query, Class<T> clazz) {
        TableInfo info = tableFor(clazz);
        List<String> args = new ArrayList<>();
        String sql = query.toSql(info, args);
        ArrayList<T> result = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery(sql, args.toArray(new String[0]))) {
            while (c.moveToNext()) {
                result.add(info.fromCursor(c, clazz));
            }
        }
        return result;
    }

    /** The key value whose row an entity rewrites or removes: the loaded key if it has one. */
    private static String rowKey(TableInfo info, DbEntity entity) {
        return info.isLoaded(entity) ? entity.getIdUpdate() : entity.getId();
    }

    private void saveRow(SQLiteDatabase db, TableInfo info, DbEntity entity) {
        ContentValues values = info.toValues(entity);
        String where = info.getKeyColumn() + " = ?";
        int rows = db.updateWithOnConflict(info.getTableName(), values, where, new String[]{rowKey(info, entity)}, SQLiteDatabase.CONFLICT_REPLACE);
        if (rows == 0) {
            db.insertWithOnConflict(info.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        info.markLoaded(entity);
    }

    private boolean exists(SQLiteDatabase db, TableInfo info, DbEntity entity) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM " + info.getTableName() + " WHERE " + info.getKeyColumn() + " = ? LIMIT 1", new String[]{entity.getId()})) {
            return c.moveToFirst();
        }
    }

    public synchronized void save(DbEntity entity) {
        saveRow(getDatabase(), tableFor(entity.getClass()), entity);
    }

    public void saveObject(DbEntity entity) {
        save(entity);
    }

    /** Saves in the background, then tells the callback (which may be null). */
    public void save(final DbEntity entity, final DbCallback callback) {
        background.execute(() -> {
            save(entity);
            if (callback != null) {
                callback.onComplete();
            }
        });
    }

    public void saveWithCallback(DbEntity entity, DbCallback callback) {
        save(entity, callback);
    }

    public synchronized void delete(DbEntity entity) {
        TableInfo info = tableFor(entity.getClass());
        getDatabase().delete(info.getTableName(), info.getKeyColumn() + " = ?", new String[]{rowKey(info, entity)});
    }

    public void deleteObject(DbEntity entity) {
        delete(entity);
    }

    /** Deletes in the background, then tells the callback (which may be null). */
    public void delete(final DbEntity entity, final DbCallback callback) {
        background.execute(() -> {
            delete(entity);
            if (callback != null) {
                callback.onComplete();
            }
        });
    }

    public void deleteWithCallback(DbEntity entity, DbCallback callback) {
        delete(entity, callback);
    }

    public synchronized void deleteAllOf(Class<? extends DbEntity> clazz) {
        getDatabase().delete(tableFor(clazz).getTableName(), null, null);
    }

    public synchronized void deleteList(List<? extends DbEntity> list) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (DbEntity entity : list) {
                TableInfo info = tableFor(entity.getClass());
                db.delete(info.getTableName(), info.getKeyColumn() + " = ?", new String[]{rowKey(info, entity)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Saves every object; in one transaction when inTransaction is set, so that a failure stores
     * none of them and is thrown to the caller.
     */
    public synchronized void saveList(List<? extends DbEntity> list, boolean inTransaction) {
        SQLiteDatabase db = getDatabase();
        if (!inTransaction) {
            for (DbEntity entity : list) {
                saveRow(db, tableFor(entity.getClass()), entity);
            }
            return;
        }
        db.beginTransaction();
        try {
            for (DbEntity entity : list) {
                saveRow(db, tableFor(entity.getClass()), entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateAll(List<? extends DbEntity> list) {
        saveList(list, true);
    }

    public synchronized void execSql(String sql) {
        getDatabase().execSQL(sql);
    }

    public synchronized void execSqlWithArgs(String sql, String[] args) {
        getDatabase().execSQL(sql, args);
    }

    /** Runs one statement; a failing statement is reported by false instead of thrown. */
    public synchronized boolean executeSql(String sql) {
        try {
            getDatabase().execSQL(sql);
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** JSON of the objects: {"class name": [{"field": value, ...}, ...], ...}. */
    public String toJson(List<? extends DbEntity> list) {
        Map<String, JsonArray> byClass = new LinkedHashMap<>();
        try {
            for (DbEntity entity : list) {
                TableInfo info = tableFor(entity.getClass());
                JsonObject row = new JsonObject();
                for (Field field : info.getColumns()) {
                    row.add(field.getName(), gson.toJsonTree(field.get(entity), field.getType()));
                }
                JsonArray rows = byClass.get(info.getClassName());
                if (rows == null) {
                    rows = new JsonArray();
                    byClass.put(info.getClassName(), rows);
                }
                rows.add(row);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        JsonObject root = new JsonObject();
        for (Map.Entry<String, JsonArray> e : byClass.entrySet()) {
            root.add(e.getKey(), e.getValue());
        }
        return root.toString();
    }

    /** The objects of a toJson text; classes that are not DbEntity types are refused. */
    @SuppressWarnings("unchecked")
    public List<DbEntity> fromJson(String json) {
        List<DbEntity> result = new ArrayList<>();
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        try {
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                Class<?> c = Class.forName(e.getKey(), false, DataManager.class.getClassLoader());
                if (!DbEntity.class.isAssignableFrom(c)) {
                    throw new IllegalArgumentException(e.getKey() + " is not a DbEntity");
                }
                TableInfo info = tableFor((Class<? extends DbEntity>) c);
                for (JsonElement element : e.getValue().getAsJsonArray()) {
                    JsonObject row = element.getAsJsonObject();
                    DbEntity entity = (DbEntity) info.newInstance(c);
                    for (Field field : info.getColumns()) {
                        JsonElement v = row.get(field.getName());
                        if (v != null && !v.isJsonNull()) {
                            field.set(entity, gson.fromJson(v, field.getType()));
                        }
                    }
                    result.add(entity);
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return result;
    }

    /** Like fromJson, but an empty or missing backup gives an empty list. */
    public List<DbEntity> parseBackup(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        return fromJson(json);
    }

    /**
     * Stores backed-up objects in one transaction; with overwrite unset an object whose key is
     * already stored is skipped, so the stored row wins.
     */
    public synchronized void importBackup(List<? extends DbEntity> list, boolean overwrite) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (DbEntity entity : list) {
                TableInfo info = tableFor(entity.getClass());
                if (overwrite || !exists(db, info, entity)) {
                    saveRow(db, info, entity);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void importAll(List<? extends DbEntity> list) {
        importBackup(list, true);
    }

    /** Copies the whole database file to target, closing the connection first so the file is complete. */
    public synchronized void exportDatabase(File target) throws IOException {
        File source = new File(getDatabase().getPath());
        helper.close();
        copy(source, target);
    }

    /**
     * Replaces the database with the file source. With keepCurrent set, the rows stored now are
     * put back over the restored ones afterwards (same key: the current row wins). The name only
     * tags the restore: the database restored is always the one start opened.
     */
    public synchronized void restoreDatabase(Context context, String name, File source, boolean keepCurrent) {
        String dbName = databaseName;
        File dbFile = context.getDatabasePath(dbName);
        File current = new File(context.getCacheDir(), dbName + ".current");
        File restored = new File(dbFile.getPath() + ".restore");
        try {
            if (helper != null) {
                helper.close();
            }
            // The source is copied before the database is deleted, so a failed copy keeps it.
            copy(source, restored);
            if (keepCurrent && dbFile.exists()) {
                copy(dbFile, current);
            }
            context.deleteDatabase(dbName);
            if (!restored.renameTo(dbFile)) {
                copy(restored, dbFile);
            }
            for (TableInfo info : tables.values()) {
                info.schemaChecked = false;
            }
            if (keepCurrent && current.exists()) {
                mergeFrom(current);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            current.delete();
            restored.delete();
        }
    }

    /** Copies the rows of the known tables from another database file into this one. */
    private void mergeFrom(File other) {
        SQLiteDatabase db = getDatabase();
        db.execSQL("ATTACH DATABASE ? AS other", new Object[]{other.getPath()});
        try {
            for (TableInfo info : new ArrayList<>(tables.values())) {
                tableFor(info.getEntityClass());
                Set<String> columns = new HashSet<>();
                try (Cursor c = db.rawQuery("PRAGMA other.table_info(" + info.getTableName() + ")", null)) {
                    int nameIndex = c.getColumnIndex("name");
                    while (c.moveToNext()) {
                        columns.add(c.getString(nameIndex));
                    }
                }
                StringBuilder list = new StringBuilder();
                for (Field field : info.getColumns()) {
                    if (columns.contains(field.getName())) {
                        list.append(list.length() > 0 ? "," : "").append(field.getName());
                    }
                }
                if (list.length() > 0) {
                    db.execSQL("INSERT OR REPLACE INTO main." + info.getTableName() + " (" + list + ") SELECT " + list + " FROM other." + info.getTableName());
                }
            }
        } finally {
            db.execSQL("DETACH DATABASE other");
        }
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
