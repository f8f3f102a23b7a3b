/*
 * Brings the SQLite schema of the model tables up to date at start-up, and offers helpers to count
 * rows, test for tables and columns, rebuild one table from its model schema and filter activity
 * samples. runMigrations starts DataManager on a worker thread with sixteen model classes; its
 * callback then seeds default Statistics rows, records which tables hold rush_id, and runs a
 * series of create, alter and update steps, each in its own transaction through StatementRunner.
 * Each step is guarded by a named init flag in DbInitPrefs. A flag is set only in a final pass
 * that finds the table or column present, so a failed step is tried again on the next run. The
 * shared running and finished fields, a one-count latch and a 40-second main-thread timeout report
 * when a run is over, and a caller passing wait false blocks on that latch for up to 60 seconds.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import app.text.StringTable;

import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.AppStatistics;
import com.mc.miband1.model2.DataDay;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;
import com.mc.miband1.model2.Spo2Data;
import com.mc.miband1.model2.StatLogs;
import com.mc.miband1.model2.Statistics;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.StressData;
import com.mc.miband1.model2.Weight;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.model2.WorkoutData;

import app.util.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import orm.DbEntity;
import orm.MigrationCallback;
import orm.MigrationOptions;
import orm.DataManager;
import orm.QueryBuilder;
import orm.StringBuilderUtils;
import orm.TableInfo;

/**
 * Gestiona la creación y la migración del esquema de la base de datos.
 */
public class DatabaseMigrator {
    public static final String TAG = "c";
    /**
     * Filled on the first getInstance call; being public, any code can also read or replace it.
     */
    public static DatabaseMigrator instance;

    /**
     * Becomes true the first time the migration callback throws, and nothing in this class sets it
     * back to false, so a failing callback causes at most one automatic rerun of runMigrations
     * over the object's lifetime.
     */
    public boolean retryPending = false;

    /**
     * Set just before the worker thread starts and cleared by the callback or by the 40-second
     * timeout; while it is true, further runMigrations calls return at once.
     */
    public boolean running = false;
    /**
     * Cleared at the start of each run that passes the running guard; both the callback and the
     * timeout set it, whichever comes first.
     */
    public boolean finished = false;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, taken at the last runMigrations call
     * that got past the running guard.
     */
    public long startTime;

    /**
     * Descarta los datos duplicados y defectuosos
     **/
    public static List<ActivityData> filterActivityData(List<ActivityData> list, boolean filter) {
        // toRemove gathers the samples that pass the filter, and it is what the method returns; a
        // null input list yields an empty list rather than null.
        List<ActivityData> toRemove = new ArrayList<>();
        if (list == null) {
            return toRemove;
        }
        // lastTimestamp starts at 0 and moves only when a sample is kept, so spacing is measured
        // from the last kept sample, and any sample whose timestamp is below 50000 is dropped.
        long lastTimestamp = 0;
        for (ActivityData data : list) {
            // A sample is dropped when it is less than 50000 after the last kept one (or earlier
            // than it), or, with filter on, when steps is 255, or intensity is 255 with fewer than
            // 30 steps. Example: timestamps 100000, 130000, 160000 keep the first, drop the second
            // (gap 30000) and keep the third (gap 60000 from 100000).
            if (data.getTimestamp() - lastTimestamp < 50000 ||
                    (filter && (
                            data.getSteps() == 255 ||
                                    (data.getIntensity() == 255 && data.getSteps() < 30)))) {
                // muestra demasiado cercana a la anterior o no válida, se descarta
            } else {
                toRemove.add(data);
                lastTimestamp = data.getTimestamp();
            }
        }
        return toRemove;
    }

    public static DatabaseMigrator getInstance() {
        // Creates the instance on the first call and hands back the same object on every later
        // call.
        if (instance == null) {
            instance = new DatabaseMigrator();
        }
        return instance;
    }

    /**
     * Migración a mano, asegurándose de usar el esquema en el modelo y no la base de datos existente
     **/
    public boolean migrateTable(Class<? extends DbEntity> clazz) {
        // The table map comes from DataManager, so a class that has no TableInfo registered there
        // returns false without touching the database.
        Map<Class<? extends DbEntity>, TableInfo> mapTables = DataManager.getInstance().getTableMap();
        TableInfo tableInfo = mapTables.get(clazz);
        if (tableInfo == null) {
            return false;
        }
        SQLiteDatabase db = DataManager.getInstance().getDatabase();
        // Having no open database also counts as failure, before any table is created.
        if (db == null) {
            return false;
        }
        // nombres de tablas base
        String sT = tableInfo.getTableName();
        // The work table takes the source name plus the suffix _migrate1, so a source table T is
        // copied through T_migrate1.
        String dT = tableInfo.getTableName() + "_migrate1";

        // verificar si la tabla ya pertenece a esta versión (el campo rush_id ya debe existir para proceder)
        if (!existsColumnInTable(db, sT, "rush_id")) {
            // nada que hacer
            return true;
        }

        // contar registros antes de empezar
        int cTable = countRecords(db, sT);

        // generar tabla temporal usando el esquema del modelo
        String query = tableInfo.createSql(dT);
        // A table without rush_id returns true above with no change. Otherwise the source row
        // count (cTable, or -1 on error) is taken first, since the checks below compare against
        // it, and the work table is built from the model's column definitions, not from the
        // existing table's layout.
        DataManager.getInstance().executeSql(query);

        // verificar que la tabla se creó exitosamente
        if (!tableExists(db, dT)) {
            // Only the work table has been touched at this point, so returning false leaves the
            // source table and its rows as they were.
            return false;
        }

        // copiar contenido a tabla temporal
        StringBuilder fields = new StringBuilder();
        // Every stored column of the model; fields the table leaves out are not in this list, so
        // the column list matches what both tables created from the model contain.
        for (Field field : tableInfo.getColumns()) {
            fields.append(field.getName());
            fields.append(",");
        }
        // Trims the trailing comma, so columns a, b and c give "a,b,c"; the same list is used for
        // both copies so the columns line up one to one.
        StringBuilderUtils.removeLastChars(fields, 1);

        // INSERT OR IGNORE skips any row that breaks a uniqueness rule of the model schema, so the
        // copy may hold fewer rows than the source without an error.
        query =
                "INSERT OR IGNORE INTO " + dT + "(" + fields.toString() + ") \n" +
                        "SELECT " + fields.toString() + " FROM " + sT + "\n";

        // The result of executeSql is not looked at here; the row counts taken next are the only
        // test of whether the copy worked.
        DataManager.getInstance().executeSql(query);

        // contar registros destino
        int dTable = countRecords(db, dT);

        // verificar
        if (dTable < 0 || (dTable == 0 && cTable != 0) || cTable < dTable) {
            // Fails on a count error, on an empty copy of a non-empty source, or on more rows in
            // the copy than were counted in the source. Example: 100 source rows copied to 97
            // (three ignored as duplicates) passes; 100 copied to 0 fails. Failing here returns
            // before anything is dropped, so both tables stay in place.
            return false;
        }

        // swap1
        query = "DROP TABLE " + sT;
        // From this drop on, the source rows exist only in the work table until the copy back
        // below has been checked.
        DataManager.getInstance().executeSql(query);
        // The source table is recreated under its own name from the model schema, so after the
        // copy back it has the model's layout.
        query = tableInfo.createSql(sT);
        DataManager.getInstance().executeSql(query);

        // verificar que la tabla se volvió a crear exitosamente
        if (!tableExists(db, sT)) {
            // If recreation fails, the rows remain in the work table, which this path does not
            // drop.
            return false;
        }

        // copiar contenido de vuelta a la tabla original
        query =
                "INSERT OR IGNORE INTO " + sT + "(" + fields.toString() + ") \n" +
                        "SELECT " + fields.toString() + " FROM " + dT + "\n";
        // Copies the rows back with the same column list; OR IGNORE again skips rows that break a
        // uniqueness rule.
        DataManager.getInstance().executeSql(query);

        // verificar
        cTable = countRecords(db, sT);

        // The recounted source must hold at least as many rows as the copy: with dTable at 97, a
        // recount of 97 passes and 96 fails, and on failure the work table is kept.
        if (cTable < dTable) {
            return false;
        }

        // swap2
        query = "DROP TABLE " + dT;
        // The work table is dropped only after both copies have passed their counts.
        DataManager.getInstance().executeSql(query);

        // migración realizada con éxito
        return true;
    }

    /**
     * Returns the row count of the table, or -1 when the query throws (for example on a missing
     * table or a null db) or yields no row; callers such as migrateTable treat -1 as a failed
     * count.
     */
    public final int countRecords(SQLiteDatabase db, String table) {
        Cursor q = null;
        int result = -1;
        try {
            // COALESCE keeps the result at 0 rather than NULL; the table name is spliced into the
            // SQL text, so only plain table identifiers belong here.
            q = db.rawQuery("SELECT COALESCE(COUNT(*),0) FROM " + table, null);
            if (q.moveToFirst()) {
                result = q.getInt(0);
                q.close();
            } else {
                q.close();
                return -1;
            }
        } catch (Exception e) {
            // error al contar, se devuelve -1
            result = -1;
        } finally {
            // The branches above may have closed the cursor already; this close also covers the
            // case where an exception was thrown before them.
            if (q != null) {
                q.close();
            }
        }
        return result;
    }

    /**
     * Clears the DbInitPrefs flags for this context, so every guarded step in the migration
     * callback runs again on the next runMigrations; a null context does nothing. Apart from the
     * AppStatistics updates, those steps use IF NOT EXISTS or a column or table check before
     * acting.
     */
    public void initialize(Context context) {
        if (context != null) {
            DbInitPrefs.clearInitFlags(context);
        }
    }

    /**
     * Controla si existe la columna en la tabla
     **/
    public final boolean existsColumnInTable(SQLiteDatabase db, String table, String column) {
        Cursor q = null;
        boolean result = false;
        try {
            // Reads no rows: a LIMIT 0 query still gives a cursor carrying the table's column
            // names, and getColumnIndex returns -1 for a name that is absent. A missing table, a
            // null db or any other error lands in the catch and reports false.
            q = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            if (q.getColumnIndex(column) != -1) {
                result = true;
            } else {
                result = false;
            }
            q.close();
            return result;
        } catch (Exception e) {
            // error al consultar, se considera que la columna no existe
            result = false;
        } finally {
            if (q != null) {
                q.close();
            }
        }
        return result;
    }

    /**
     * The context is passed in, but the thread's run body is empty, so the call currently only
     * starts and ends a thread.
     */
    public final void runInBackground(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            }
        });
        thread.start();
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Referencia para actualizar el esquema de la base de datos
     **/
    public void runMigrations(final Context context, boolean wait) {
        // A second call while a run is in progress returns here at once and does not wait on the
        // latch, even when wait is false.
        if (running) {
            return;
        }
        finished = false;
        // Recorded before any work starts, so getStartTime reflects when this run began.
        startTime = System.currentTimeMillis();

        // configurar la lista de clases a procesar
        List<Class<? extends DbEntity>> classlist = new ArrayList<>();

        // The list goes to DataManager.start and is reused in the callback to set the rush_id flag
        // on each listed class's TableInfo; a class added here gets both.
        classlist.add(Statistics.class);
        classlist.add(AppStatistics.class);
        classlist.add(StatLogs.class);
        classlist.add(ActivityData.class);
        classlist.add(HeartMonitorData.class);
        classlist.add(StepsData.class);
        classlist.add(SleepData.class);
        classlist.add(Workout.class);
        classlist.add(SleepIntervalData.class);
        classlist.add(SleepDayData.class);
        classlist.add(GPSData.class);
        classlist.add(Weight.class);
        classlist.add(WorkoutData.class);
        classlist.add(DataDay.class);
        classlist.add(StressData.class);
        classlist.add(Spo2Data.class);

        // opciones de la sesión
        final MigrationOptions mOptions = new MigrationOptions() {
            @Override
            public boolean isLogEnabled() {
                // Logging, strict mode and debug are all turned off for this session.
                return false;
            }

            @Override
            public boolean isStrictMode() {
                return false;
            }

            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public String getDatabaseName() {
                // The name from StringTable is the one passed to DataManager.start below.
                return StringTable.getDatabaseName();
            }

            @Override
            public int getDatabaseVersion() {
                return 18;
            }
        };

        // comenzar operación
        running = true;
        // One count, released by whichever of the callback or the 40-second timeout runs first;
        // the other then finds getCount at zero and skips countDown.
        final CountDownLatch latch = new CountDownLatch(1);
        // Runs on the worker thread once DataManager.start returns or throws. The body is one try
        // block: an exception escaping it, including one from ensureDefaultStatistics, skips the
        // remaining steps and the flag marking and triggers the single retry below.
        final MigrationCallback callback = new MigrationCallback() {

            @Override
            public void onComplete(boolean success) {
                boolean retryNow = false;
                try {
                    // Seeds the four named Statistics rows first; the AppStatistics updates
                    // further down join on those names.
                    ensureDefaultStatistics();

                    // obtener la base de datos para las comprobaciones
                    SQLiteDatabase db;
                    try {
                        db = null;
                        // If this fails, db stays null: the runner then throws on begin in every
                        // step, each caught locally, existsColumnInTable and tableExists report
                        // false, and the marking pass at the end is skipped, so no flag is set on
                        // such a run.
                        db = DataManager.getInstance().getDatabase();
                    } catch (Exception ex) {
                        db = null;
                        ex.printStackTrace();
                    }
                    // One runner serves every step below; each step opens and closes its own
                    // transaction on it.
                    final StatementRunner runner = new StatementRunner(db);

                    // marcar en cada tabla si ya tiene la columna rush_id
                    Map<Class<? extends DbEntity>, TableInfo> mapTables = DataManager.getInstance().getTableMap();
                    // Records on each listed class's TableInfo whether its table already has
                    // rush_id; a class missing from the map is skipped.
                    for (Class<? extends DbEntity> clazz : classlist) {
                        TableInfo info = mapTables.get(clazz);
                        if (info != null) {
                            info.setHasRushId(existsColumnInTable(db, info.getTableName(), "rush_id"));
                        }
                    }

                    // crear indices necesarios
                    try {
                        // Each index sits in its own transaction and catch, so a failure such as a
                        // missing table skips only that index and the steps after it still run.
                        runner.begin();
                        runner.execute("CREATE INDEX IF NOT EXISTS activityData_timestamp ON " + "rush_com_mc_miband1_model2_ActivityData (timestamp)");
                        runner.commit();
                    } catch (Exception ex) {
                    }

                    // crear indices necesarios
                    try {
                        runner.begin();
                        runner.execute("CREATE INDEX IF NOT EXISTS stepsData_dateTime ON " + "rush_com_mc_miband1_model2_StepsData (dateTime)");
                        runner.commit();
                    } catch (Exception ex) {
                    }

                    // crear indices necesarios
                    try {
                        runner.begin();
                        runner.execute("CREATE INDEX IF NOT EXISTS heartMonitorData_timestamp ON " + "rush_com_mc_miband1_model2_HeartMonitorData (timestamp)");
                        runner.commit();
                    } catch (Exception ex) {
                    }

                    // crear la tabla GPSData si aún no se marcó como creada
                    if (!DbInitPrefs.getInitFlag(context, "GPSTable")) {
                        // Table and index steps run only while the flag is unset; the flag itself
                        // is set later in the marking pass, once the table is found.
                        try {
                            runner.begin();
                            runner.execute("CREATE TABLE IF NOT EXISTS " +
                                    "rush_com_mc_miband1_model2_GPSData " +
                                    "(" +
                                    "rush_id VARCHAR (255) PRIMARY KEY, " +
                                    "rush_created LONG, " +
                                    "rush_updated LONG, " +
                                    "rush_version LONG, " +
                                    "altitude DOUBLE, " +
                                    "latitude DOUBLE, " +
                                    "longitude DOUBLE, " +
                                    "timestamp LONG " +
                                    ")");

                            runner.commit();
                        } catch (Exception ex) {
                        }

                        try {
                            runner.begin();
                            // The index is attempted even when the CREATE TABLE above failed; with
                            // no table it throws and is skipped.
                            runner.execute("CREATE INDEX IF NOT EXISTS GPSData_timestamp ON " + "rush_com_mc_miband1_model2_GPSData (timestamp)");
                            runner.commit();
                        } catch (Exception ex) {
                        }
                    }

                    // crear la tabla Weight si aún no se marcó como creada
                    if (!DbInitPrefs.getInitFlag(context, "WeightTable")) {
                        try {
                            runner.begin();
                            runner.execute("CREATE TABLE IF NOT EXISTS " +
                                    "rush_com_mc_miband1_model2_Weight " +
                                    "(" +
                                    "rush_id VARCHAR (255) PRIMARY KEY, " +
                                    "rush_created LONG, " +
                                    "rush_updated LONG, " +
                                    "rush_version LONG, " +
                                    "note VARCHAR(255), " +
                                    "syncedGFit LONG, " +
                                    "timestamp LONG, " +
                                    "value DOUBLE " +
                                    ")");

                            runner.commit();
                        } catch (Exception ex) {
                        }

                        // índice para la tabla
                        try {
                            runner.begin();
                            runner.execute("CREATE INDEX IF NOT EXISTS Weight_timestamp ON " + "rush_com_mc_miband1_model2_Weight (timestamp)");
                            runner.commit();
                        } catch (Exception ex) {
                        }
                    }

                    // crear la tabla WorkoutData si aún no se marcó como creada
                    if (!DbInitPrefs.getInitFlag(context, "WorkoutDataTable")) {
                        try {
                            runner.begin();
                            runner.execute("CREATE TABLE IF NOT EXISTS " +
                                    "rush_com_mc_miband1_model2_WorkoutData " +
                                    "(" +
                                    "rush_id VARCHAR (255) PRIMARY KEY, " +
                                    "rush_created LONG, " +
                                    "rush_updated LONG, " +
                                    "rush_version LONG, " +
                                    "info TEXT, " +
                                    "note VARCHAR(255), " +
                                    "ridingInfo TEXT, " +
                                    "skiingInfo TEXT, " +
                                    "swimInfo TEXT, " +
                                    "userInfo TEXT, " +
                                    "workoutId LONG" +
                                    ")");

                            runner.commit();
                        } catch (Exception ex) {
                        }

                        // índice para la tabla
                        try {
                            runner.begin();
                            runner.execute("CREATE INDEX IF NOT EXISTS WorkoutData_workoutId ON " + "rush_com_mc_miband1_model2_WorkoutData (workoutId)");
                            runner.commit();
                        } catch (Exception ex) {
                        }
                    }

                    // agregar columnas a Workout si faltan
                    if (!DbInitPrefs.getInitFlag(context, "WorkoutColumnsCalDistPau")) {
                        // Each of the three columns is added only if absent, so a run after a
                        // partial one adds just the missing columns; the marking pass requires all
                        // three before setting the flag.
                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_Workout", "xCalories")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_Workout " +
                                        "ADD " + "xCalories" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                                // The Workout and SleepDayData column steps print the stack trace
                                // on failure; the other steps drop the exception without output.
                                ex.printStackTrace();
                            }
                        }

                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_Workout", "xDistance")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_Workout " +
                                        "ADD " + "xDistance" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_Workout", "xMinutesPause")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_Workout " +
                                        "ADD " + "xMinutesPause" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    // agregar columna a SleepDayData si falta
                    if (!DbInitPrefs.getInitFlag(context, "SleepDayColumns2")) {
                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_SleepDayData", "xInfo")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_SleepDayData " +
                                        "ADD " + "xInfo" + " " + "TEXT");
                                runner.commit();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    // crear tabla DataDay
                    if (!DbInitPrefs.getInitFlag(context, "DataDayTable")) {
                        try {
                            runner.begin();
                            // DataDay uses date, a VARCHAR(10), as its primary key and keeps
                            // rush_id only UNIQUE, unlike the prefixed tables above that are keyed
                            // by rush_id, so it holds one row per date.
                            runner.execute("CREATE TABLE IF NOT EXISTS DataDay (" +
                                    "rush_id VARCHAR (255) UNIQUE, " +
                                    "rush_created LONG, " +
                                    "rush_updated LONG, " +
                                    "rush_version LONG, " +
                                    "activeMinutes INTEGER, " +
                                    "calories INTEGER, " +
                                    "date VARCHAR(10) PRIMARY KEY, " +
                                    "distance DECIMAL(10,2), " +
                                    "heartAvg INTEGER, " +
                                    "heartMax INTEGER, " +
                                    "heartMin INTEGER, " +
                                    "intensiveMinutes INTEGER, " +
                                    "more TEXT, " +
                                    "note TEXT, " +
                                    "pai INTEGER, " +
                                    "rawData BLOB, " +
                                    "steps INTEGER, " +
                                    "stress INTEGER" +
                                    ")");

                            runner.commit();
                        } catch (Exception ex) {
                        }
                    }

                    // agregar columna a ActivityData si falta
                    if (!DbInitPrefs.getInitFlag(context, "ActivityDataColumnRetain")) {
                        // Each of the four ActivityData steps below adds an x-prefixed column when
                        // the column named in its check is absent, and the marking pass looks for
                        // the x-prefixed name.
                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_ActivityData", "retain")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_ActivityData " +
                                        "ADD " + "xRetain" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                            }
                        }
                    }

                    // agregar columna a ActivityData si falta
                    if (!DbInitPrefs.getInitFlag(context, "ActivityDataColumnSleepPost")) {
                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_ActivityData", "sleepProbPosture")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_ActivityData " +
                                        "ADD " + "xSleepProbPosture" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                            }
                        }
                    }

                    // agregar columna a ActivityData si falta
                    if (!DbInitPrefs.getInitFlag(context, "ActivityDataColumnSleepDeep")) {
                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_ActivityData", "sleepProbDeep")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_ActivityData " +
                                        "ADD " + "xSleepProbDeep" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                            }
                        }
                    }

                    // agregar columna a ActivityData si falta
                    if (!DbInitPrefs.getInitFlag(context, "ActivityDataColumnSleepRem")) {
                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_ActivityData", "sleepProbRem")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_ActivityData " +
                                        "ADD " + "xSleepProbRem" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                            }
                        }
                    }

                    // crear tabla StressData
                    if (!DbInitPrefs.getInitFlag(context, "b83a5099-9d5b-41b3-802c-a7c742310a54")) {
                        try {
                            runner.begin();
                            // StressData, and the tables created after it, are named without the
                            // rush_com_mc_miband1_model2_ prefix used by the tables above.
                            runner.execute("CREATE TABLE IF NOT EXISTS " + "StressData" + " (" +
                                    "rush_id VARCHAR (255) UNIQUE, " +
                                    "rush_created LONG, " +
                                    "rush_updated LONG, " +
                                    "rush_version LONG, " +
                                    "timestamp LONG, " +
                                    "value INTEGER" +
                                    ")");

                            runner.commit();
                        } catch (Exception ex) {
                        }

                        // crear indices necesarios con unicidad indexada
                        try {
                            runner.begin();
                            // Being UNIQUE, the index lets no two StressData rows share a
                            // timestamp.
                            runner.execute("CREATE UNIQUE INDEX IF NOT EXISTS StressData_timestamp ON StressData (timestamp)");
                            runner.commit();
                        } catch (Exception ex) {
                        }
                    }

                    // agregar columna xType a StressData
                    if (!DbInitPrefs.getInitFlag(context, "4d498d20-8240-4b9d-a1e3-b2d063ac0c76")) {
                        // The column is added without a default, so rows that already exist read
                        // NULL in xType.
                        if (!existsColumnInTable(db, "StressData", "xType")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "StressData " +
                                        "ADD " + "xType" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                            }
                        }
                    }

                    // agregar columnas totalREMMinutes y hrAvg a SleepData y SleepDayData
                    if (!DbInitPrefs.getInitFlag(context, "e6f4aa1f-0a02-4163-b154-c06ef8ad7e7a")) {
                        // All four SleepData and SleepDayData additions share one flag, but the
                        // marking pass checks only SleepDayData.hrAvg before setting it.
                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_SleepData", "totalREMMinutes")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_SleepData " +
                                        "ADD " + "totalREMMinutes" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                            }
                        }

                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_SleepData", "hrAvg")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_SleepData " +
                                        "ADD " + "hrAvg" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                            }
                        }

                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_SleepDayData", "totalREMMinutes")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_SleepDayData " +
                                        "ADD " + "totalREMMinutes" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                            }
                        }

                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_SleepDayData", "hrAvg")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_SleepDayData " +
                                        "ADD " + "hrAvg" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                            }
                        }
                    }

                    // agregar columna DataDay de spo2
                    if (!DbInitPrefs.getInitFlag(context, "4d9b8acf-5ab6-469a-8a43-4f5e1e7ffb0b")) {
                        if (!existsColumnInTable(db, "DataDay", "spo2")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "DataDay " +
                                        "ADD " + "spo2" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                            }
                        }
                    }

                    // crear tabla para datos Spo2 si aún no está creada
                    if (!DbInitPrefs.getInitFlag(context, "27bddb61-83e5-4048-8517-981314d979ee")) {
                        // Besides the flag, the table's presence is checked, so when Spo2Data
                        // already exists neither the table nor its unique index is created here.
                        if (!tableExists(db, "Spo2Data")) {
                            try {
                                runner.begin();
                                runner.execute("CREATE TABLE IF NOT EXISTS " + "Spo2Data" + " (" +
                                        "rush_id VARCHAR (255) UNIQUE, " +
                                        "rush_created LONG, " +
                                        "rush_updated LONG, " +
                                        "rush_version LONG, " +
                                        "timestamp LONG, " +
                                        "type INTEGER, " +
                                        "value INTEGER, " +
                                        "version INTEGER, " +
                                        "time INTEGER, " +
                                        "stopTime LONG, " +
                                        "odi LONG, " +
                                        "spo2Decrease INTEGER, " +
                                        "spo2History BLOB, " +
                                        "spo2High BLOB, " +
                                        "spo2Low BLOB, " +
                                        "signalQuality BLOB, " +
                                        "extend BLOB, " +
                                        "hr BLOB, " +
                                        "descend INTEGER" +
                                        ")");

                                runner.commit();
                            } catch (Exception ex) {
                            }

                            // crear indices necesarios con unicidad indexado
                            try {
                                runner.begin();
                                // Unique on the pair, so two rows may share a timestamp only if
                                // their type differs.
                                runner.execute("CREATE UNIQUE INDEX IF NOT EXISTS Spo2Data_timestampType ON Spo2Data (timestamp,type)");
                                runner.commit();
                            } catch (Exception ex) {
                            }
                        }
                    }

                    // agregar columnas a WorkoutData si faltan
                    if (!DbInitPrefs.getInitFlag(context, "72132f4f-7550-43d1-be4c-c93594ed1cb2")) {
                        // Both skipRopeInfo and rowingInfo are added only when rowingInfo is
                        // missing, each in its own transaction; the flag follows rowingInfo alone.
                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_WorkoutData", "rowingInfo")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_WorkoutData " +
                                        "ADD " + "skipRopeInfo" + " " + "TEXT");
                                runner.commit();
                            } catch (Exception ex) {
                            }

                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_WorkoutData " +
                                        "ADD " + "rowingInfo" + " " + "TEXT");
                                runner.commit();
                            } catch (Exception ex) {
                            }
                        }
                    }

                    // agregar columna sType a AppStatistics si falta
                    if (!DbInitPrefs.getInitFlag(context, "f1818272-c59b-485c-93d1-7c5ed3f22896")) {
                        if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_AppStatistics", "sType")) {
                            try {
                                runner.begin();
                                runner.execute("ALTER TABLE " +
                                        "rush_com_mc_miband1_model2_AppStatistics " +
                                        "ADD " + "sType" + " " + "INTEGER");
                                runner.commit();
                            } catch (Exception ex) {
                            }
                        }

                        // asignar tipo y prefijo del nombre según la estadística a la que pertenece
                        try {
                            runner.begin();
                            // Tags each AppStatistics row by the Statistics row that lists it
                            // through the listApp join table: children of 'all' get sType 1,
                            // 'last' 2, 'user' 3, 'current' 4, and the number is prefixed to the
                            // name. Example: a child of 'last' named steps becomes sType 2 with
                            // name 2_steps. The four updates share one transaction and run
                            // whenever the flag is unset, even if sType already existed.
                            runner.execute("UPDATE \"rush_com_mc_miband1_model2_AppStatistics\" SET sType = 1, name = 1 || '_' || name " +
                                    " WHERE rush_id IN (SELECT child FROM \"rush_com_mc_miband1_model2_Statistics_rush_com_mc_miband1_model2_AppStatistics_listApp\" C " +
                                    "INNER JOIN \"rush_com_mc_miband1_model2_Statistics\" S ON(C.parent=S.rush_id) WHERE S.statName='all')");

                            runner.execute("UPDATE \"rush_com_mc_miband1_model2_AppStatistics\" SET sType = 2, name = 2 || '_' || name " +
                                    "WHERE rush_id IN (SELECT child FROM \"rush_com_mc_miband1_model2_Statistics_rush_com_mc_miband1_model2_AppStatistics_listApp\" C " +
                                    "INNER JOIN \"rush_com_mc_miband1_model2_Statistics\" S ON(C.parent=S.rush_id) WHERE S.statName='last')");

                            runner.execute("UPDATE \"rush_com_mc_miband1_model2_AppStatistics\" SET sType = 3, name = 3 || '_' || name " +
                                    "WHERE rush_id IN (SELECT child FROM \"rush_com_mc_miband1_model2_Statistics_rush_com_mc_miband1_model2_AppStatistics_listApp\" C " +
                                    "INNER JOIN \"rush_com_mc_miband1_model2_Statistics\" S ON(C.parent=S.rush_id) WHERE S.statName='user')");

                            runner.execute("UPDATE \"rush_com_mc_miband1_model2_AppStatistics\" SET sType = 4, name = 4 || '_' || name " +
                                    "WHERE rush_id IN (SELECT child FROM \"rush_com_mc_miband1_model2_Statistics_rush_com_mc_miband1_model2_AppStatistics_listApp\" C " +
                                    "INNER JOIN \"rush_com_mc_miband1_model2_Statistics\" S ON(C.parent=S.rush_id) WHERE S.statName='current')");

                            runner.commit();
                        } catch (Exception ex) {
                        }
                    }

                    // marcar como hechas las migraciones cuyo resultado se pudo verificar
                    if (db != null) {
                        // The marking pass needs a database handle. Each flag still unset is set
                        // only when its table or column is now found, so a step that failed stays
                        // unflagged and runs again on the next call.
                        if (!DbInitPrefs.getInitFlag(context, "GPSTable")) {
                            // degen holds the check result: true once the GPSData table is
                            // present, which is what sets the flag.
                            boolean degen = tableExists(db, "rush_com_mc_miband1_model2_GPSData");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "GPSTable", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "WeightTable")) {
                            boolean degen = tableExists(db, "rush_com_mc_miband1_model2_Weight");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "WeightTable", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "WorkoutDataTable")) {
                            boolean degen = tableExists(db, "rush_com_mc_miband1_model2_WorkoutData");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "WorkoutDataTable", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "WorkoutColumnsCalDistPau")) {
                            // All three Workout columns must be present; any one missing keeps the
                            // flag unset.
                            boolean degen = existsColumnInTable(db, "rush_com_mc_miband1_model2_Workout", "xCalories");

                            if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_Workout", "xDistance")) {
                                degen = false;
                            }

                            if (!existsColumnInTable(db, "rush_com_mc_miband1_model2_Workout", "xMinutesPause")) {
                                degen = false;
                            }

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "WorkoutColumnsCalDistPau", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "SleepDayColumns2")) {
                            boolean degen = existsColumnInTable(db, "rush_com_mc_miband1_model2_SleepDayData", "xInfo");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "SleepDayColumns2", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "DataDayTable")) {
                            boolean degen = tableExists(db, "DataDay");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "DataDayTable", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "ActivityDataColumnRetain")) {
                            boolean degen = existsColumnInTable(db, "rush_com_mc_miband1_model2_ActivityData", "xRetain");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "ActivityDataColumnRetain", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "ActivityDataColumnSleepPost")) {
                            boolean degen = existsColumnInTable(db, "rush_com_mc_miband1_model2_ActivityData", "xSleepProbPosture");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "ActivityDataColumnSleepPost", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "ActivityDataColumnSleepDeep")) {
                            boolean degen = existsColumnInTable(db, "rush_com_mc_miband1_model2_ActivityData", "xSleepProbDeep");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "ActivityDataColumnSleepDeep", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "ActivityDataColumnSleepRem")) {
                            boolean degen = existsColumnInTable(db, "rush_com_mc_miband1_model2_ActivityData", "xSleepProbRem");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "ActivityDataColumnSleepRem", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "b83a5099-9d5b-41b3-802c-a7c742310a54")) {
                            boolean degen = tableExists(db, "StressData");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "b83a5099-9d5b-41b3-802c-a7c742310a54", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "4d498d20-8240-4b9d-a1e3-b2d063ac0c76")) {
                            boolean degen = existsColumnInTable(db, "StressData", "xType");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "4d498d20-8240-4b9d-a1e3-b2d063ac0c76", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "e6f4aa1f-0a02-4163-b154-c06ef8ad7e7a")) {
                            boolean degen = existsColumnInTable(db, "rush_com_mc_miband1_model2_SleepDayData", "hrAvg");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "e6f4aa1f-0a02-4163-b154-c06ef8ad7e7a", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "4d9b8acf-5ab6-469a-8a43-4f5e1e7ffb0b")) {
                            boolean degen = existsColumnInTable(db, "DataDay", "spo2");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "4d9b8acf-5ab6-469a-8a43-4f5e1e7ffb0b", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "27bddb61-83e5-4048-8517-981314d979ee")) {
                            boolean degen = tableExists(db, "Spo2Data");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "27bddb61-83e5-4048-8517-981314d979ee", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "72132f4f-7550-43d1-be4c-c93594ed1cb2")) {
                            boolean degen = existsColumnInTable(db, "rush_com_mc_miband1_model2_WorkoutData", "rowingInfo");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "72132f4f-7550-43d1-be4c-c93594ed1cb2", true);
                            }
                        }

                        if (!DbInitPrefs.getInitFlag(context, "f1818272-c59b-485c-93d1-7c5ed3f22896")) {
                            // Only the column's presence is checked here; the outcome of the four
                            // UPDATE statements is not part of the test.
                            boolean degen = existsColumnInTable(db, "rush_com_mc_miband1_model2_AppStatistics", "sType");

                            // marcar como inicializado con todo ok
                            if (degen) {
                                DbInitPrefs.setInitFlag(context, "f1818272-c59b-485c-93d1-7c5ed3f22896", true);
                            }
                        }
                    }

                    // Reached only when no exception escaped the steps above; a failure skips it
                    // along with the marking pass.
                    runInBackground(context);
                } catch (Exception ex) {
                    // reintentar una única vez
                    boolean retry = retryPending;
                    // The first failure sets retryPending and asks for one rerun; a later failure
                    // finds it already set and does not retry. Example: the first run throws, so
                    // it reruns; the rerun throws, so it stops.
                    retryPending = true;

                    retryNow = !retry;
                }

                // ejecución terminada
                running = false;
                // running is cleared before the rerun below; otherwise the rerun would hit the
                // running guard and return at once.
                finished = true;
                if (latch.getCount() > 0) {
                    latch.countDown();
                }

                // Sends the same action string through AppUtils on every completion, success or
                // not; the timeout sends it too when the run is still going at 40 seconds.
                AppUtils.sendAction(context, "82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");

                if (retryNow) {
                    // The rerun happens on this worker thread and builds its own latch, timeout
                    // and worker thread; with wait false it blocks this thread for up to 60
                    // seconds.
                    runMigrations(context, wait);
                }
            }
        };

        // iniciar la sesión de base de datos: opens the database and the model tables off the
        // main thread, then runs the checks above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                try {
                    // A throw here is only printed and turns success false; the callback still
                    // runs afterwards, so its steps are attempted either way.
                    DataManager.start(context, mOptions.getDatabaseName(), classlist);
                } catch (Exception e) {
                    success = false;
                    e.printStackTrace();
                }
                callback.onComplete(success);
            }
        }).start();

        // si tras 40 segundos sigue en ejecución, darla por terminada
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    // Posted on the main looper for 40000 ms and run whether or not the migration
                    // has ended. If it is still running, the action is sent and runInBackground is
                    // called; then the run is always marked over and the latch released. If the
                    // caller blocks the main thread in the 60-second wait below, this runnable
                    // cannot run until that wait ends.
                    @Override
                    public void run() {
                        // el proceso sigue corriendo, revisar
                        if (running) {
                            AppUtils.sendAction(context, "82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");

                            runInBackground(context);
                        }

                        // marcar como terminado y liberar la espera
                        running = false;
                        finished = true;
                        if (latch.getCount() > 0) {
                            latch.countDown();
                        }
                    }
                }, 40000);      // 40 segundos

        // esperar hasta 60 segundos a que termine. Only a call with wait false blocks: the
        // service's onCreate and the data provider pass true, while CacheDbHelper's restore and
        // tests pass false to wait.
        if (!wait) {
            try {
                // Returns when the callback or the timeout counts the latch down, or after 60
                // seconds at most; an interrupt ends the wait early and is ignored.
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Marca en cada tabla registrada si ya tiene la columna rush_id
     **/
    public void refreshTableInfo() {
        // Does the same rush_id check as the migration callback, but over every registered table
        // rather than only the listed classes; with no open database every table is marked as
        // lacking rush_id, since existsColumnInTable then returns false.
        SQLiteDatabase db = DataManager.getInstance().getDatabase();
        Map<Class<? extends DbEntity>, TableInfo> mapTables = DataManager.getInstance().getTableMap();
        for (Class<? extends DbEntity> clazz : mapTables.keySet()) {
            TableInfo info = mapTables.get(clazz);
            if (info != null) {
                info.setHasRushId(existsColumnInTable(db, info.getTableName(), "rush_id"));
            }
        }
    }

    /**
     * Controla si existe una tabla
     **/
    public final boolean tableExists(final SQLiteDatabase db, final String table) {
        // Null arguments or a closed database answer false without running any query.
        if (table == null || db == null) {
            return false;
        }
        if (!db.isOpen()) {
            return false;
        }
        boolean result = false;
        try {
            // The table name is bound as a parameter rather than spliced into the SQL, and type
            // 'table' leaves views and indexes out. Any exception is caught and the method reports
            // false.
            Cursor q = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", table});

            if (q.moveToFirst()) {
                int total = q.getInt(0);
                q.close();
                if (total > 0) {
                    result = true;
                }
            } else {
                q.close();
                return false;
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Crear las estadísticas por defecto si no existen
     **/
    public final void ensureDefaultStatistics() {
        // The four named rows are looked up first; a null from findSingle counts as missing, and
        // only the missing ones are created, each with periodStart set to the current time in
        // milliseconds. Once all four exist, calling this again adds nothing.
        Statistics statistics = new QueryBuilder().whereEqual("statName", "all").findSingle(Statistics.class);
        Statistics statistics2 = new QueryBuilder().whereEqual("statName", "last").findSingle(Statistics.class);
        Statistics statistics3 = new QueryBuilder().whereEqual("statName", "current").findSingle(Statistics.class);
        Statistics statistics4 = new QueryBuilder().whereEqual("statName", "user").findSingle(Statistics.class);
        if (statistics == null) {
            Statistics statistics5 = new Statistics();
            statistics5.setStatName("all");
            statistics5.setPeriodStart(new Date().getTime());
            statistics5.save();
        }
        if (statistics2 == null) {
            Statistics statistics6 = new Statistics();
            statistics6.setStatName("last");
            statistics6.setPeriodStart(new Date().getTime());
            statistics6.save();
        }
        if (statistics3 == null) {
            Statistics statistics7 = new Statistics();
            statistics7.setStatName("current");
            statistics7.setPeriodStart(new Date().getTime());
            statistics7.save();
        }
        if (statistics4 == null) {
            Statistics statistics8 = new Statistics();
            statistics8.setStatName("user");
            statistics8.setPeriodStart(new Date().getTime());
            statistics8.save();
        }
    }

    /**
     * Reports only that DataManager.getInstance returns a non-null value without throwing (any
     * Throwable counts as not ready); it does not check whether migrations have run or finished.
     */
    public boolean isDatabaseReady() {
        try {
            if (DataManager.getInstance() == null) {
                return false;
            }
        } catch (Throwable ex) {
            return false;
        }
        return true;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Runs the set-up statements on the database, each group in its own transaction. A failing
     * statement rolls its transaction back and rethrows, so the caller's catch skips the group.
     */
    public static final class StatementRunner {
        /**
         * May be null when the callback could not get the database; every method then throws
         * NullPointerException, which the callback's per-step catch absorbs.
         */
        public final SQLiteDatabase db;

        public StatementRunner(SQLiteDatabase db) {
            this.db = db;
        }

        /** Opens a transaction. */
        public void begin() {
            db.beginTransaction();
        }

        /** Runs one statement; on failure the open transaction is rolled back. */
        public void execute(String sql) {
            try {
                db.execSQL(sql);
            } catch (RuntimeException e) {
                db.endTransaction();
                // The transaction has already been ended here, so the caller must not call commit
                // or endTransaction for it again; the callback's catch blocks do neither.
                throw e;
            }
        }

        /** Commits the open transaction. */
        public void commit() {
            // Order matters: setTransactionSuccessful marks the transaction, and endTransaction
            // then commits it; endTransaction on its own would roll it back.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
}
