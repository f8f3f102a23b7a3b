/*
 * Acts as the app's single entry point to its health database: components pack queries or entity
 * objects into Bundles with the static helpers here and send them through ContentResolver.call,
 * and call() matches the method string to read, merge, save, delete or summarise rows, run backups
 * and restores, or read and write preferences. Per-day DataDay summaries are held in dayCache and
 * refreshed when related samples change, usually by the provider calling its own save-or-update
 * method. Paged list methods return at most 810 rows and a "partial" flag, which queryAllPaged
 * follows in 800-row steps. Until the database migrator has finished, call() returns an empty
 * Bundle.
 */
package com.mc.miband1.helper.db;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LongSparseArray;

import archive.ArchiveExtractor;
import archive.ArchiveUtils;
import app.battery.ProviderStore;
import app.battery.StatusPayload;
import app.battery.SyncPreferences;
import app.tables36.ValueCallback2;
import query.clause.OrderByClause;
import query.clause.WhereClause;
import query.clause.WhereStatementClause;
import orm.DataManager;
import orm.DbEntity;
import orm.QueryBuilder;
import app.database.DatabaseMigrator;
import app.util.AppUtils;
import app.file.BackupStorage;
import app.file.FileEntry;
import app.text2.CompanionAppHelper;
import app.text2.HeartHelper;
import app.query.OrderClause;
import app.query.SelectQuery;
import app.query.WhereElement;
import stats.DailyStat;
import app.summary.SleepSummary;
import app.text.StringTable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.model.UserPreferences;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The standard query, insert, update, delete and getType overrides return null or 0, so data moves
 * through call() and the static helpers below.
 */
public class ContentProviderDB extends ContentProvider {
    public static final String className = ContentProviderDB.class.getSimpleName();
    /**
     * Authority of this provider; ContentResolver.call finds the provider by it. The provider's
     * calls to itself, the ping in callAsyncWithRetry and the query helpers all use this address.
     */
    public static final Uri contentUri = Uri.parse("content://com.mc.mibandlite1.DBProvider");
    // Other names the callers use for the one provider address.
    public static final Uri CONTENT_URI = contentUri;
    public static final Uri providerUri = contentUri;
    public static final Uri URI_WORKOUT = contentUri;
    public static final Uri URI_ACTIVITY_DATA = contentUri;

    /**
     * Bundle keys shared by queryBundle, which writes them, and the generic query branch of
     * call(), which reads them; an absent limit or offset reads back there as 0 and means no limit
     * or offset.
     */
    public final static String KEY_WHERE = "where";
    public final static String KEY_ORDER = "order";
    public final static String KEY_LIMIT = "limit";
    public final static String KEY_OFFSET = "offset";
    /**
     * Set once attachInfo has run in this process. callWithRetry reads it after its first failure:
     * when true it gives up after the second attempt instead of waiting through two more. Being
     * static, it describes the process, not one instance.
     */
    public static boolean attached = false;

    /**
     * Bundle key under which call() reads incoming objects and arrays and writes most single-value
     * replies; it is decoded once when the class loads.
     */
    public static final String KEY_DATA = new String(Base64.decode("ZGF0YQ==", 0));

    /**
     * Newest ActivityData timestamp this instance knows of, or 0 when unknown. The refresh method
     * sets it on a background thread and the batch merge raises it from stored rows; incoming
     * minutes older than it are checked against stored rows before they are inserted.
     */
    public long lastTimestamp;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Maps a DataDay.buildDate string to the stored DataDay. getDataDay guards it by synchronising
     * on the map. A day with no row is put as null, which reads back the same as absent, so such
     * days are queried again on each request. Cached objects are the ones the update and reset
     * methods modify before saving, so later reads see the changed values.
     */
    public final HashMap<String, DataDay> dayCache = new HashMap<>();

    /**
     * Nothing is set up here; database access goes through the DataManager and DatabaseMigrator
     * singletons when call() runs.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // The flag is raised only after the base class has taken the context and provider info.
        super.attachInfo(context, info);
        attached = true;
    }

    /**
     * Fetches every row of a paged list method. The provider returns up to 810 rows with "partial"
     * set when more than 800 came back; only the first 800 are kept and the next request starts
     * 800 rows later. Example with 2000 matching rows: rows 0-809 (partial, keep 800), offset 800
     * gives rows 800-1609 (partial, keep 800), offset 1600 gives 400 rows with partial false, 2000
     * in all. Methods that never set the flag return their whole list from the first call.
     */
    public static <T extends Parcelable> ArrayList<T> queryAllPaged(Context c, String method, SelectQuery selectQuery, Class<T> clazz){
        ArrayList<T> finalList = new ArrayList<>();
        // Without a context an empty list comes back rather than null; a failed first call also
        // leaves the list empty.
        if (c == null) return finalList;
        Bundle data = queryBundle(selectQuery);
        Bundle resultBundle = callWithRetry(c, ContentProviderDB.contentUri, method, null, data);
        if (resultBundle != null){
            List<T> list = parcelableListFromBundle(resultBundle, clazz);
            // Rows beyond 800 only signal that more exist; they are fetched again as the start of
            // the next page, so keeping them here would duplicate them.
            if (resultBundle.getBoolean("partial")){
                finalList.addAll(list.subList(0, Math.min(list.size(), 800)));
            }else{
                finalList.addAll(list);
            }

            int offset = 800;
            // A null reply for a later page ends the loop, and the pages gathered so far are
            // returned.
            while (resultBundle.getBoolean("partial")){
                data.remove("offsetResult");
                // offsetResult is read by the paged branches of call() and sets the first row of
                // the next page; the same request Bundle is reused for every page.
                data.putInt("offsetResult", offset);
                resultBundle = callWithRetry(c, ContentProviderDB.contentUri, method, null, data);
                if (resultBundle == null) break;
                list = parcelableListFromBundle(resultBundle, clazz);
                finalList.addAll(list.subList(0, Math.min(list.size(), 800)));
                offset += 800;
            }
        }
        return finalList;
    }

    /**
     * Each clause's toString() must be a JSON object with "field" and "order", which the generic
     * branch of call() parses to rebuild an OrderByClause.
     */
    public static ArrayList<String> orderToStrings(List<OrderClause> clauses){
        ArrayList<String> r = new ArrayList<>();
        for(OrderClause o:clauses){
            r.add(o.toString());
        }
        return r;
    }

    /**
     * Each element's toString() must be a JSON object whose "type" is "whereStatement" (with
     * "field", "modifier" and "value") or "where" (with "element"); the generic branch of call()
     * ignores any other type.
     */
    public static ArrayList<String> whereToStrings(List<WhereElement> clauses){
        ArrayList<String> r = new ArrayList<>();
        for(WhereElement o:clauses){
            r.add(o.toString());
        }
        return r;
    }

    /**
     * Sends the query to a single-object method and unpacks the reply; null comes back when the
     * call failed or the reply held no object.
     */
    public static <T> T queryOne(Context c, String method, SelectQuery selectQuery, Class<T> clazz){
        Bundle data = queryBundle(selectQuery);
        Bundle resultBundle = callWithRetry(c, ContentProviderDB.contentUri, method, null, data);
        return extractData(resultBundle, clazz);
    }

    /**
     * Setting the class loader first lets the Bundle unparcel the app's own Parcelable classes;
     * without it reading the object can fail with a class-not-found error. A null Bundle and an
     * empty "data" entry both give null.
     */
    public static <T> T extractData(Bundle resultBundle, Class<T> clazz){
        if (resultBundle == null) return null;
        resultBundle.setClassLoader(clazz.getClassLoader());
        if (resultBundle.getParcelable("data") == null) return null;
        return resultBundle.getParcelable("data");
    }

    /**
     * Static setter used from the background thread that the refresh method in call() starts; it
     * returns the value it stored.
     */
    public static long setLastTimestamp(ContentProviderDB provider, long value) {
        provider.lastTimestamp = value;
        return value;
    }

    public static String getDataKey() {
        return KEY_DATA;
    }

    public static void unregisterReceiver(Context c, BroadcastReceiver broadcastReceiver) {
        unregisterReceiverQuietly(c, broadcastReceiver);
    }

    /**
     * False both when the call failed (null reply) and when the method did not set the flag; the
     * delete methods in call() set "result" to report whether they succeeded.
     */
    public static boolean getResult(Bundle resultBundle) {
        if (resultBundle == null) return false;
        return resultBundle.getBoolean("result");
    }

    /**
     * The exception is expected: callAsync unregisters once when the reply arrives and again after
     * its 20-second timeout, and the second unregister throws because the receiver is no longer
     * registered.
     */
    public static void unregisterReceiverQuietly(Context c, BroadcastReceiver broadcastReceiver) {
        try{
            c.unregisterReceiver(broadcastReceiver);
        }catch (Exception e){}
    }

    /**
     * Turns cumulative step counters above ApplicationMC.MAX_STEPS into per-row increments, in
     * place on the caller's objects. A copy of the list is walked so reversing it leaves the
     * caller's order alone; it is reversed when the first value is larger, so counters are read
     * from smallest to largest. Values not above MAX_STEPS, or lower than the last counter, stay
     * unchanged and do not move lastValue. Example with M = MAX_STEPS and counters M+100, M+150,
     * M+400: results 0, 50, 250. Lists of fewer than two rows are untouched.
     */
    public static void convertStepsToDeltas(List<StepsData> listResult) {
        if (listResult.size() < 2) return;
        List<StepsData> stepsDataList = new ArrayList<>(listResult);
        if (stepsDataList.get(0).getSteps() > stepsDataList.get(stepsDataList.size() - 1).getSteps()){
            Collections.reverse(stepsDataList);
        }
        // The first counter is its own base, so a first row above MAX_STEPS always becomes 0.
        int lastValue = stepsDataList.get(0).getSteps();
        for(StepsData stepsData:stepsDataList){
            int newValue = stepsData.getSteps();
            if (newValue > ApplicationMC.MAX_STEPS && newValue >= lastValue){
                stepsData.setSteps(newValue - lastValue);
                lastValue = newValue;
            }
        }
    }

    /** Writes the list as JSON to the file; the stream is closed even when writing fails. */
    private static void writeJsonFile(File extFile, List list) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(extFile);
        try{
            fileOutputStream.write(DataManager.getInstance().toJson(list).getBytes());
            fileOutputStream.flush();
        }finally {
            fileOutputStream.close();
        }
    }

    /**
     * Exports the health tables as JSON files into the folder for the log-report backup. Large
     * tables are written in pages of 6000 rows to files numbered from 0, the others as one file
     * each; prepareBackupLogReports finds the numbered files by counting up from 0 until a name is
     * absent. Each table has its own try block, so a failure stops only that table. When
     * autoBackupInfo is given, row counts for steps, heart, weight, workouts and sleep days are
     * recorded for the auto-backup size check.
     */
    public static void writeLogReports(File file, AutoBackupInfo autoBackupInfo){
        int fileCounter;
        int offset;
        List list;
        File extFile;

        // StepsData
        try{
            fileCounter = 0;
            offset = 0;
            list = new QueryBuilder().offset(offset).limit(6000).find(StepsData.class);
            if (autoBackupInfo != null) autoBackupInfo.addStepsCounter(list.size());
            // Example: 13000 step rows give logReportSteps0, 1 and 2 with 6000, 6000 and 1000
            // rows; the fourth query returns nothing and ends the loop. The counter is also fed
            // that empty page, which adds 0.
            while (list.size() > 0){
                extFile = new File(file, "logReportSteps" + fileCounter + ".bak");
                // Only the first and last rows of the page are checked. Each page is converted on
                // its own, so its first raw counter becomes 0, and only the written file gets the
                // deltas: the rows are not saved back here.
                if (((StepsData) list.get(0)).getSteps() > ApplicationMC.MAX_STEPS || ((StepsData) list.get(list.size() - 1)).getSteps() > ApplicationMC.MAX_STEPS)
                    convertStepsToDeltas(list);
                writeJsonFile(extFile, list);
                offset += 6000;
                list = new QueryBuilder().offset(offset).limit(6000).find(StepsData.class);
                if (autoBackupInfo != null) autoBackupInfo.addStepsCounter(list.size());
                fileCounter++;
            }
        }catch (Exception e){}

        // HeartMonitorData
        try{
            fileCounter = 0;
            offset = 0;
            list = new QueryBuilder().offset(offset).limit(6000).find(HeartMonitorData.class);
            if (autoBackupInfo != null) autoBackupInfo.addHeartCounter(list.size());
            while (list.size() > 0){
                extFile = new File(file, "logReportHeart" + fileCounter + ".bak");
                writeJsonFile(extFile, list);
                offset += 6000;
                list = new QueryBuilder().offset(offset).limit(6000).find(HeartMonitorData.class);
                if (autoBackupInfo != null) autoBackupInfo.addHeartCounter(list.size());
                fileCounter++;
            }
        }catch (Exception e){}

        // Weight
        try{
            fileCounter = 0;
            offset = 0;
            list = new QueryBuilder().offset(offset).limit(6000).find(Weight.class);
            if (autoBackupInfo != null) autoBackupInfo.addWeightCounter(list.size());
            while (list.size() > 0){
                extFile = new File(file, "logReportWeight" + fileCounter + ".bak");
                writeJsonFile(extFile, list);
                offset += 6000;
                list = new QueryBuilder().offset(offset).limit(6000).find(Weight.class);
                if (autoBackupInfo != null) autoBackupInfo.addWeightCounter(list.size());
                fileCounter++;
            }
        }catch (Exception e){}

        // Workout
        extFile = new File(file, "logReportWorkout.bak");
        // Workouts, workout data, sleep and sleep days are read whole into one file each; the
        // workout and sleep-day counters are set rather than added to.
        try{
            list = new QueryBuilder().find(Workout.class);
            if (autoBackupInfo != null) autoBackupInfo.setWorkoutCounter(list.size());
            writeJsonFile(extFile, list);
        }catch (Exception e){}

        // WorkoutData
        extFile = new File(file, "logReportWorkoutData.bak");
        try{
            list = new QueryBuilder().find(WorkoutData.class);
            writeJsonFile(extFile, list);
        }catch (Exception e){}

        // SleepData
        extFile = new File(file, "logReportSleep.bak");
        try{
            list = new QueryBuilder().find(SleepData.class);
            writeJsonFile(extFile, list);
        }catch (Exception e){}

        // SleepDayData
        extFile = new File(file, "logReportSleepDay.bak");
        try{
            list = new QueryBuilder().find(SleepDayData.class);
            if (autoBackupInfo != null) autoBackupInfo.setSleepCounter(list.size());
            writeJsonFile(extFile, list);
        }catch (Exception e){}

        // SleepIntervalData
        try{
            fileCounter = 0;
            offset = 0;
            list = new QueryBuilder().offset(offset).limit(6000).find(SleepIntervalData.class);
            while (list.size() > 0){
                extFile = new File(file, "logReportSleepInterval" + fileCounter + ".bak");
                writeJsonFile(extFile, list);
                offset += 6000;
                list = new QueryBuilder().offset(offset).limit(6000).find(SleepIntervalData.class);
                fileCounter++;
            }
        }catch (Exception e){}

        // GPSData
        try{
            fileCounter = 0;
            offset = 0;
            list = new QueryBuilder().offset(offset).limit(6000).find(GPSData.class);
            while (list.size() > 0){
                extFile = new File(file, "logReportGPSData" + fileCounter + ".bak");
                writeJsonFile(extFile, list);
                offset += 6000;
                list = new QueryBuilder().offset(offset).limit(6000).find(GPSData.class);
                fileCounter++;
            }
        }catch (Exception e){}

        // DataDay
        try{
            fileCounter = 0;
            offset = 0;
            list = new QueryBuilder().offset(offset).limit(6000).find(DataDay.class);
            while (list.size() > 0) {
                extFile = new File(file, "logReportDataDay" + fileCounter + ".bak");
                writeJsonFile(extFile, list);
                offset += 6000;
                list = new QueryBuilder().offset(offset).limit(6000).find(DataDay.class);
                fileCounter++;
            }
        }catch (Exception e){}
    }

    /**
     * Wraps a Uri under "data", the key restoreBackup reads the archive location from.
     */
    public static Bundle uriBundle(Uri uri){
        Bundle b = new Bundle();
        b.putParcelable("data", uri);
        return b;
    }

    /**
     * Single objects travel under "data"; extractData reads the same key.
     */
    public static Bundle parcelableBundle(Parcelable object) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", object);
        return bundle;
    }

    /**
     * Arrays travel under "data"; parcelableListFromBundle appends such an array to any "dataL"
     * list it finds.
     */
    public static Bundle parcelableArrayBundle(Parcelable[] objects) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("data", objects);
        return bundle;
    }

    /**
     * LongSparseArray keeps its keys sorted, so walking keyAt in index order fills the array in
     * ascending key order.
     */
    public static Bundle activitySparseBundle(LongSparseArray<ActivityData> list) {
        Parcelable[] values;
        values = new ActivityData[list.size()];
        for(int i = 0; i<list.size(); i++){
            long key = list.keyAt(i);
            if (i < values.length){
                values[i] = list.get(key);
            }
        }
        return parcelableArrayBundle(values);
    }

    /**
     * The array is created with the element type so toArray fills a typed array; the typed
     * variants below differ only in that type.
     */
    public static Bundle activityListBundle(List<ActivityData> list) {
        Parcelable[] values;
        values = new ActivityData[list.size()];
        values = list.toArray(values);
        return parcelableArrayBundle(values);
    }

    public static Bundle gpsListBundle(List<GPSData> list) {
        Parcelable[] values;
        values = new GPSData[list.size()];
        values = list.toArray(values);
        return parcelableArrayBundle(values);
    }

    public static Bundle heartListBundle(List<HeartMonitorData> list) {
        Parcelable[] values;
        values = new HeartMonitorData[list.size()];
        values = list.toArray(values);
        return parcelableArrayBundle(values);
    }

    public static Bundle parcelableListBundle(List<Parcelable> list) {
        Parcelable[] values;
        values = new Parcelable[list.size()];
        values = list.toArray(values);
        return parcelableArrayBundle(values);
    }

    /**
     * Where and order lists are always written, even when empty, because the generic branch of
     * call() iterates both without checking for null; limit and offset are written only when the
     * query sets them.
     */
    public static Bundle queryBundle(SelectQuery selectQuery) {
        Bundle data = new Bundle();
        data.putStringArrayList(KEY_WHERE, whereToStrings(selectQuery.getWhere()));
        data.putStringArrayList(KEY_ORDER, orderToStrings(selectQuery.getOrder()));
        if (selectQuery.getLimit() != null)
            data.putInt(KEY_LIMIT, selectQuery.getLimit());
        if (selectQuery.getOffset() != null)
            data.putInt(KEY_OFFSET, selectQuery.getOffset());
        return data;
    }

    /**
     * The flag key is read by the save-or-update method for StressData and Spo2Data: true saves
     * the row without updating its day summary.
     */
    public static Bundle parcelableBundleWithFlag(Parcelable object, boolean flag) {
        Bundle bundle = parcelableBundle(object);
        bundle.putBoolean("3eaf2169-f2a0-4a35-ac31-b54b8d619af8", flag);
        return bundle;
    }

    /**
     * Calls the provider with up to four attempts: at once, after 400 ms, after another 1000 ms
     * and after a further 1000 ms, sleeping on the calling thread. attached is read after the
     * first wait; if it was true, a second failure returns null at once. A null reply from a call
     * that did not throw is returned as is and not retried. Null also comes back for a null
     * context or Uri and when every attempt throws. Interrupts during the waits are swallowed.
     */
    public static Bundle callWithRetry(Context c, Uri uri, String method, String arg, Bundle extras) {
        if (c == null || uri == null) return null;
        try{
            return c.getContentResolver().call(uri, method, arg, extras);
        }catch (Exception e0){
            try{Thread.sleep(400L);}catch(InterruptedException e){}
            boolean m = attached;
            try{
                return c.getContentResolver().call(uri, method, arg, extras);
            }catch (Exception e1) {
                if (m) return null;
                try{Thread.sleep(1000L);}catch(InterruptedException e){}
                try{
                    return c.getContentResolver().call(uri, method, arg, extras);
                }catch (Exception e2){
                    e2.printStackTrace();
                    try{Thread.sleep(1000L);}catch(InterruptedException e){}
                    try{
                        return c.getContentResolver().call(uri, method, arg, extras);
                    }catch (Exception e3) {
                        e3.printStackTrace();
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Same retry schedule as callWithRetry, but each attempt first pings the provider with the
     * method that answers "1" and then starts callAsync. An attempt fails when the ping or the
     * call inside callAsync throws; callAsync removes its receiver before rethrowing, so each
     * retry registers a fresh one. The ping always goes to contentUri whatever uri is passed. When
     * every attempt fails nothing is reported and the callback never runs.
     */
    public static void callAsyncWithRetry(Context c, Uri uri, String method, String arg, Bundle extras, ValueCallback2<Bundle> callback) {
        if (c == null || uri == null) return;
        try{
            c.getContentResolver().call(contentUri, "62f9efdf-bdf6-48d4-9a70-e1fce9496327", null, new Bundle());
            callAsync(c, uri, method, arg, extras, callback);
            return;
        }catch (Exception e0){
            try{Thread.sleep(400L);}catch(InterruptedException e){}
            boolean m = attached;
            try{
                c.getContentResolver().call(contentUri, "62f9efdf-bdf6-48d4-9a70-e1fce9496327", null, new Bundle());
                callAsync(c, uri, method, arg, extras, callback);
                return;
            }catch (Exception e1) {
                if (m) return;
                try{Thread.sleep(1000L);}catch(InterruptedException e){}
                try{
                    c.getContentResolver().call(contentUri, "62f9efdf-bdf6-48d4-9a70-e1fce9496327", null, new Bundle());
                    callAsync(c, uri, method, arg, extras, callback);
                    return;
                }catch (Exception e2){
                    e2.printStackTrace();
                    try{Thread.sleep(1000L);}catch(InterruptedException e){}
                    try{
                        c.getContentResolver().call(contentUri, "62f9efdf-bdf6-48d4-9a70-e1fce9496327", null, new Bundle());
                        callAsync(c, uri, method, arg, extras, callback);
                        return;
                    }catch (Exception e3) {
                        e3.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Starts a provider method that answers later by broadcast. A receiver is registered for a
     * random action name, accepting only senders that hold the StringTable.sourceToken permission,
     * and the name is passed in extras under "actionAsync" for the method to broadcast to. The
     * receiver hands the broadcast's "data" bundle to the callback and unregisters. extras must
     * not be null, since the action name is written into it.
     */
    public static void callAsync(Context c, Uri uri, String method, String arg, Bundle extras, ValueCallback2<Bundle> callback) {
        final String actionName = "b_" + UUID.randomUUID().toString();
        // A one-element array lets the anonymous receiver refer to itself when unregistering, and
        // lets the timeout below reach the same receiver.
        final BroadcastReceiver[] broadcastReceivers = new BroadcastReceiver[1];
        try{
            broadcastReceivers[0] = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts for other actions are ignored, so only the reply to this request
                    // reaches the callback.
                    if (intent == null || !actionName.equals(intent.getAction())) {return;}
                    Bundle result = intent.getBundleExtra("data");
                    callback.accept(result);
                    unregisterReceiver(c, broadcastReceivers[0]);
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(actionName);
            c.registerReceiver(broadcastReceivers[0], intentFilter, StringTable.sourceToken, null);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        extras.putString("actionAsync", actionName);
        try{
            c.getContentResolver().call(uri, method, arg, extras);
        }catch (RuntimeException e){
            // Only a RuntimeException from the call is caught: the receiver is dropped and the
            // exception rethrown so callAsyncWithRetry can start a new attempt.
            unregisterReceiver(c, broadcastReceivers[0]);
            throw e;
        }

        // After 20 seconds the receiver is removed whether or not a reply came; a reply arriving
        // later never reaches the callback. When the reply already arrived, this second unregister
        // is absorbed by unregisterReceiverQuietly.
        final Context finalContext = c;
        (new Handler(c.getMainLooper())).postDelayed(
                new Runnable() {
                    public void run() {
                        unregisterReceiver(finalContext, broadcastReceivers[0]);
                    }
                }, 20000L);

    }

    // Other names the callers use for the calls and bundle helpers above.

    public static Bundle call(Context c, Uri uri, String method, String arg, Bundle extras) {
        return callWithRetry(c, uri, method, arg, extras);
    }

    public static Bundle callMethod(Context c, Uri uri, String method, String arg, Bundle extras) {
        return callWithRetry(c, uri, method, arg, extras);
    }

    public static Bundle callProvider(Context c, Uri uri, String method, String arg, Bundle extras) {
        return callWithRetry(c, uri, method, arg, extras);
    }

    public static Bundle objectToBundle(Parcelable object) {
        return parcelableBundle(object);
    }

    public static Bundle toBundle(Parcelable object) {
        return parcelableBundle(object);
    }

    public static Bundle toBundle(SelectQuery selectQuery) {
        return queryBundle(selectQuery);
    }

    public static Bundle queryToBundle(SelectQuery selectQuery) {
        return queryBundle(selectQuery);
    }

    public static Bundle bundleFromQuery(SelectQuery selectQuery) {
        return queryBundle(selectQuery);
    }

    public static Bundle bundleFromArray(LongSparseArray<ActivityData> list) {
        return activitySparseBundle(list);
    }

    public static Bundle listToBundle(List<Parcelable> list) {
        return parcelableListBundle(list);
    }

    public static <T extends Parcelable> ArrayList<T> queryObjects(Context c, String method, SelectQuery selectQuery, Class<T> clazz) {
        return queryAllPaged(c, method, selectQuery, clazz);
    }

    public static <T extends Parcelable> ArrayList<T> queryList(Context c, String method, SelectQuery selectQuery, Class<T> clazz) {
        return queryAllPaged(c, method, selectQuery, clazz);
    }

    public static <T> T bundleToObject(Bundle resultBundle, Class<T> clazz) {
        return extractData(resultBundle, clazz);
    }

    public static <T> T fromBundle(Bundle resultBundle, Class<T> clazz) {
        return extractData(resultBundle, clazz);
    }

    public static <T> T parseBundleResult(Bundle resultBundle, Class<T> clazz) {
        return extractData(resultBundle, clazz);
    }

    public static <T extends Parcelable> ArrayList<T> toList(Bundle bundle, Class<T> clazz) {
        return parcelableListFromBundle(bundle, clazz);
    }

    public static <T extends Parcelable> ArrayList<T> readList(Bundle bundle, Class<T> clazz) {
        return parcelableListFromBundle(bundle, clazz);
    }

    public static <T extends Parcelable> ArrayList<T> bundleToList(Bundle bundle, Class<T> clazz) {
        return parcelableListFromBundle(bundle, clazz);
    }

    /**
     * Collects the rows of a reply: the "dataL" list that list methods send, plus any array stored
     * under "data". A null Bundle gives an empty list. The class loader is set first so the app's
     * Parcelable types can be read back.
     */
    public static <T extends Parcelable> ArrayList<T> parcelableListFromBundle(Bundle bundle, Class<T> clazz) {
        if (bundle == null) return new ArrayList<T>();
        bundle.setClassLoader(clazz.getClassLoader());
        ArrayList<T> result = null;
        if ((ArrayList<T>) bundle.getParcelableArrayList("dataL") != null) {
            result = bundle.getParcelableArrayList("dataL");
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        if (bundle.getParcelableArray("data") != null) {
            Collections.addAll(result, (T[])bundle.getParcelableArray("data"));
        }
        return result;
    }

    /**
     * The cursor-based operations return null or 0; reads and writes go through call().
     */
    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }


    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Dispatches on the method string, almost always a fixed identifier, to one branch; strings
     * matching no named branch reach the generic query section at the end, which rebuilds a
     * QueryBuilder from the request and gives an empty reply for methods it does not know. An
     * exception anywhere in dispatch makes the whole call return null, which callWithRetry passes
     * back as a reply without retrying.
     */
    @Override
    public Bundle call(final String method, String arg, Bundle extras) {
        final Bundle result = new Bundle();
        // Without a context nothing can be opened, so an empty reply is returned.
        if (getContext() == null) return result;
        // While migrations are unfinished, every method answers with an empty Bundle. Once the
        // migration has been running over 30 seconds, each such call starts another forced
        // migration run on a new thread.
        if (!DatabaseMigrator.getInstance().isFinished()) {
            if (System.currentTimeMillis() - DatabaseMigrator.getInstance().getStartTime() > 30000L) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DatabaseMigrator.getInstance().runMigrations(getContext(), true);
                    }
                }).start();
            }
            return result;
        }
        try{
            // The caller's Parcelable classes must be readable from extras; a failure here is
            // ignored and shows up later as an exception caught by the outer handler.
            if (extras != null) extras.setClassLoader(getContext().getClassLoader());
        }catch (Exception e){}
        try {
            // Any earlier export is deleted first so the file holds only this export; errors are
            // printed and the call still returns the empty result.
            if (method.equals("767b420c-38d0-4809-8a8d-05bb95543fa8")){
                // Backup
                try{
                    File cacheFolder = getContext().getCacheDir();
                    File backupFile = new File(cacheFolder, "backup.db");
                    if (backupFile.exists()) backupFile.delete();
                    DataManager.getInstance().exportDatabase(backupFile);
                }catch (Exception e){e.printStackTrace();}
            }else if (method.equals("7ab30fc9-8c51-4ce1-9067-d2bd30192053")){
                // Mode 4 builds the JSON log-report backup, any other mode (2 when absent) the
                // full database backup; a null extras throws and the call returns null.
                if (extras.getInt("mode", 2) == 4){
                    prepareBackupLogReports(extras);
                }else{
                    prepareBackup(extras);
                }
            }else if (method.equals("3b81bb6a-929a-458b-b23b-c09c033fc976")){
                // The byte array is decoded to JSON, parsed into entities and imported in one go;
                // a failure at any step is printed, and the caller gets the same empty reply
                // either way.
                try{
                    String json = AppUtils.decodeBytes(extras.getByteArray(KEY_DATA));
                    List<DbEntity> list = DataManager.getInstance().fromJson(json);
                    DataManager.getInstance().importAll(list);
                }catch (Exception e){e.printStackTrace();}
            }else if (method.equals("af35c929-d9ad-47c3-816f-3bd45cec82e3")){
                restoreBackup(extras, result);
            }else if (method.equals("b9cdffa4-a681-48d0-9cea-4e44edb0d275")){
                // Reset Steps and Activity data for today
                List<ActivityData> list = new QueryBuilder().whereAtLeast("timestamp", AppUtils.startOfDay(System.currentTimeMillis())).find(ActivityData.class);
                // ActivityData rows from midnight on are kept with their steps zeroed, while
                // today's StepsData rows are deleted outright; the forced reset then clears the
                // steps cached in today's DataDay, which a non-forced reset would skip.
                for(ActivityData activityData:list){
                    activityData.setSteps((short) 0);
                    activityData.save();
                }

                // Reset Steps Data
                List<StepsData> listSteps = new QueryBuilder().whereAtLeast("dateTime", AppUtils.startOfDay(System.currentTimeMillis())).find(StepsData.class);
                DataManager.getInstance().deleteList(listSteps);
                resetStepsForDay(System.currentTimeMillis(), true);

            }else if (method.equals("37499179-1a9f-4f55-9af0-4fed9daf3251")){
                // Reset battery level
                List<StatLogs> listLogs = new QueryBuilder().find(StatLogs.class);
                // Each StatLogs row keeps its other fields; only the battery level is set to 0
                // before the whole list is saved in one batch.
                for (StatLogs o: listLogs){
                    o.setBatteryLevel(0);
                }
                DataManager.getInstance().saveList(listLogs, true);

            }else if (method.equals("aed3db7f-8f8b-40fb-bf03-4231052ea80b")){
                // Purge StatLogs
                List<StatLogs> listLogs = new QueryBuilder().find(StatLogs.class);
                DataManager.getInstance().deleteList(listLogs);

                // Purge all Statistics
                List<Statistics> listStatistics = new QueryBuilder().find(Statistics.class);
                DataManager.getInstance().deleteList(listStatistics);

            }else if (method.equals("dcdb0e68-f499-4881-b8cc-6558bf41b710")){
                // Steps
                List<ActivityData> list = new QueryBuilder().find(ActivityData.class);
                DataManager.getInstance().deleteList(list);

                // StepsData
                List<StepsData> listSteps = new QueryBuilder().find(StepsData.class);
                DataManager.getInstance().deleteList(listSteps);

                // DataDay, WorkoutData, AppStatistics, StressData and Spo2Data rows are not part
                // of this wipe.
                List<Workout> listWorkout = new QueryBuilder().find(Workout.class);
                DataManager.getInstance().deleteList(listWorkout);

                List<HeartMonitorData> listHeartMonitor = new QueryBuilder().find(HeartMonitorData.class);
                DataManager.getInstance().deleteList(listHeartMonitor);

                List<SleepData> listSleep = new QueryBuilder().find(SleepData.class);
                DataManager.getInstance().deleteList(listSleep);

                List<Statistics> listStatistics = new QueryBuilder().find(Statistics.class);
                DataManager.getInstance().deleteList(listStatistics);

                List<StatLogs> listLog = new QueryBuilder().find(StatLogs.class);
                DataManager.getInstance().deleteList(listLog);

                List<SleepDayData> listSleepDay = new QueryBuilder().find(SleepDayData.class);
                DataManager.getInstance().deleteList(listSleepDay);

                List<SleepIntervalData> listSleepInterval = new QueryBuilder().find(SleepIntervalData.class);
                DataManager.getInstance().deleteList(listSleepInterval);

                List<GPSData> listGPSData = new QueryBuilder().find(GPSData.class);
                DataManager.getInstance().deleteList(listGPSData);

                List<Weight> listWeight = new QueryBuilder().find(Weight.class);
                DataManager.getInstance().deleteList(listWeight);
            }else if (method.equals("34a857d4-97b5-4002-b6d3-57b0f6f3b38b")){
                // Update the stored row if one exists, otherwise save the received object
                DbEntity object = (DbEntity) extras.getParcelable(KEY_DATA);

                QueryBuilder q = new QueryBuilder();
                if (object instanceof ActivityData) {
                    ActivityData stored = q.whereEquals("timestamp", ((ActivityData) object).getTimestamp()).findSingle(ActivityData.class);
                    if (stored != null) {
                        stored.set((ActivityData) object);
                        object = stored;
                    }
                }else if (object instanceof AppStatistics) {
                    AppStatistics stored = q.whereEqualsText("name", ((AppStatistics) object).getId()).findSingle(AppStatistics.class);
                    if (stored != null) {
                        stored.set((AppStatistics) object);
                        object = stored;
                    }
                }else if (object instanceof HeartMonitorData) {
                    HeartMonitorData stored = q.whereEquals("timestamp", ((HeartMonitorData) object).getTimestamp()).findSingle(HeartMonitorData.class);
                    if (stored != null) {
                        stored.set((HeartMonitorData) object);
                        object = stored;
                    }
                    // Heart, sleep, steps, stress and SpO2 rows also refresh or clear their
                    // DataDay summary before the row itself is saved; for heart data the summary
                    // is cleared only for past days.
                    onHeartDataChanged((HeartMonitorData) object);
                }else if (object instanceof SleepData) {
                    SleepData stored = q.whereEquals("startDateTime", ((SleepData) object).getStartDateTime()).findSingle(SleepData.class);
                    if (stored != null) {
                        stored.set((SleepData) object);
                        object = stored;
                    }
                    // With saveIntervals set, each interval of the sleep row is saved before the
                    // row itself; the intervals are saved directly, not matched by key.
                    boolean saveIntervals = extras.getBoolean("saveIntervals", false);
                    if (saveIntervals){
                        List<SleepIntervalData> intervalDataList = ((SleepData) object).getIntervals();
                        for(SleepIntervalData s:intervalDataList){
                            DataManager.getInstance().saveObject(s);
                        }
                    }
                    onSleepDataChanged((SleepData) object);
                }else if (object instanceof SleepDayData) {
                    SleepDayData stored = q.whereEquals("dayDate", ((SleepDayData) object).getDayDate()).findSingle(SleepDayData.class);
                    if (stored != null) {
                        stored.set((SleepDayData) object);
                        object = stored;
                    }
                }else if (object instanceof SleepIntervalData) {
                    SleepIntervalData stored = q.whereEquals("startDateTime", ((SleepIntervalData) object).getStartDateTime()).findSingle(SleepIntervalData.class);
                    if (stored != null) {
                        stored.set((SleepIntervalData) object);
                        object = stored;
                    }
                }else if (object instanceof Weight) {
                    Weight stored = q.whereEquals("timestamp", ((Weight) object).getTimestamp()).findSingle(Weight.class);
                    if (stored != null) {
                        stored.set((Weight) object);
                        object = stored;
                    }
                }else if (object instanceof Statistics) {
                    Statistics stored = q.whereEqualsText("statName", ((Statistics) object).getStatName()).findSingle(Statistics.class);
                    if (stored != null) {
                        stored.set(getContext(), (Statistics) object);
                        object = stored;
                    }
                }else if (object instanceof StatLogs) {
                    StatLogs stored = q.whereEquals("added", ((StatLogs) object).getAdded()).findSingle(StatLogs.class);
                    if (stored != null) {
                        stored.set((StatLogs) object);
                        object = stored;
                    }
                }else if (object instanceof StepsData) {
                    StepsData stored = q.whereEquals("dateTime", ((StepsData) object).getDateTime()).findSingle(StepsData.class);
                    if (stored != null) {
                        stored.set((StepsData) object);
                        object = stored;
                    }
                    updateStepsDay((StepsData) object);
                }else if (object instanceof Workout) {
                    long startDateTimeOriginal = ((Workout) object).getStartDateTimeOriginal();
                    // A non-zero original start time is the key, so a workout whose start time was
                    // edited still finds its stored row. Example: stored at 1000, incoming start
                    // 2000 with original 1000: the row at 1000 is found and takes the new start.
                    Workout stored = q.whereEquals("startDateTime", startDateTimeOriginal == 0L ? ((Workout) object).getStartDateTime() : startDateTimeOriginal).findSingle(Workout.class);
                    if (stored != null) {
                        stored.set((Workout) object);
                        object = stored;
                    }
                }else if (object instanceof WorkoutData) {
                    WorkoutData stored = q.whereEquals("workoutId", ((WorkoutData) object).getWorkoutId()).findSingle(WorkoutData.class);
                    if (stored != null) {
                        stored.set((WorkoutData) object);
                        object = stored;
                    }
                }else if (object instanceof GPSData) {
                    GPSData stored = q.whereEquals("timestamp", ((GPSData) object).getTimestamp()).findSingle(GPSData.class);
                    if (stored != null) {
                        stored.set((GPSData) object);
                        object = stored;
                    }
                }else if (object instanceof DataDay){
                    DataDay stored = q.whereEqualsText("date", ((DataDay) object).getDate()).findSingle(DataDay.class);
                    if (stored != null) {
                        stored.set((DataDay) object);
                        object = stored;
                    }
                }else if (object instanceof StressData){
                    boolean skipUpdate = extras.getBoolean("3eaf2169-f2a0-4a35-ac31-b54b8d619af8", false);
                    StressData stored = q.whereEquals("timestamp", ((StressData) object).getTimestamp()).findSingle(StressData.class);
                    if (stored != null) {
                        stored.set((StressData) object);
                        object = stored;
                    }
                    if (!skipUpdate) updateStressDay((StressData) object);
                }else if (object instanceof Spo2Data){
                    boolean skipUpdate = extras.getBoolean("3eaf2169-f2a0-4a35-ac31-b54b8d619af8", false);
                    // SpO2 rows are keyed by timestamp and type together, so readings of different
                    // types at the same instant stay separate rows.
                    Spo2Data stored = q.whereEquals("timestamp", ((Spo2Data) object).getTimestamp()).and().whereEqualsInt("type", ((Spo2Data) object).getType()).findSingle(Spo2Data.class);
                    if (stored != null) {
                        stored.set((Spo2Data) object);
                        object = stored;
                    }
                    if (!skipUpdate) updateSpo2Day((Spo2Data)object);
                }
                // Objects of a type not listed above are saved as received; a null object matches
                // no branch and nothing is saved.
                if (object != null) DataManager.getInstance().saveObject(object);
            }else if (method.equals("39dbc477-8750-4c9a-9dcc-156eb5fd2f5b")){
                // Saves the object as received, with no lookup of an existing row and no change to
                // day summaries.
                DbEntity dbEntity = (DbEntity) extras.getParcelable(KEY_DATA);
                if (dbEntity != null) DataManager.getInstance().saveObject(dbEntity);
            }else if (method.equals("452f6be9-e0cb-496d-8960-cb50aeca060a")){
                // Looks up the stored row by the same natural keys as the save-or-update method
                // and deletes it; "result" tells whether a row was found. Workouts are matched by
                // startDateTime alone here. Any other type is treated as not found.
                DbEntity object = (DbEntity) extras.getParcelable(KEY_DATA);
                QueryBuilder q = new QueryBuilder();
                if (object instanceof ActivityData) {
                    object = q.whereEquals("timestamp", ((ActivityData) object).getTimestamp()).findSingle(ActivityData.class);
                }else if (object instanceof AppStatistics) {
                    object = q.whereEqualsText("name", ((AppStatistics) object).getId()).findSingle(AppStatistics.class);
                }else if (object instanceof HeartMonitorData) {
                    object = q.whereEquals("timestamp", ((HeartMonitorData) object).getTimestamp()).findSingle(HeartMonitorData.class);
                }else if (object instanceof SleepData) {
                    object = q.whereEquals("startDateTime", ((SleepData) object).getStartDateTime()).findSingle(SleepData.class);
                }else if (object instanceof SleepDayData) {
                    object = q.whereEquals("dayDate", ((SleepDayData) object).getDayDate()).findSingle(SleepDayData.class);
                }else if (object instanceof SleepIntervalData) {
                    object = q.whereEquals("startDateTime", ((SleepIntervalData) object).getStartDateTime()).findSingle(SleepIntervalData.class);
                }else if (object instanceof Statistics) {
                    object = q.whereEqualsText("statName", ((Statistics) object).getStatName()).findSingle(Statistics.class);
                }else if (object instanceof StatLogs) {
                    object = q.whereEquals("added", ((StatLogs) object).getAdded()).findSingle(StatLogs.class);
                }else if (object instanceof StepsData) {
                    object = q.whereEquals("dateTime", ((StepsData) object).getDateTime()).findSingle(StepsData.class);
                }else if (object instanceof Workout) {
                    object = q.whereEquals("startDateTime", ((Workout) object).getStartDateTime()).findSingle(Workout.class);
                }else if (object instanceof WorkoutData) {
                    object = q.whereEquals("workoutId", ((WorkoutData) object).getWorkoutId()).findSingle(WorkoutData.class);
                }else if (object instanceof Weight) {
                    object = q.whereEquals("timestamp", ((Weight) object).getTimestamp()).findSingle(Weight.class);
                }else if (object instanceof StressData) {
                    object = q.whereEquals("timestamp", ((StressData) object).getTimestamp()).findSingle(StressData.class);
                    // Deleting a reading stamped today also clears today's cached stress value,
                    // forced because a non-forced reset skips today.
                    if (AppUtils.isSameDay(((StressData) object).getDateTime(), System.currentTimeMillis()))
                        resetStressForDay(System.currentTimeMillis(), true);
                }else if (object instanceof Spo2Data) {
                    object = q.whereEquals("timestamp", ((Spo2Data) object).getTimestamp()).and().whereEqualsInt("type", ((Spo2Data) object).getType()).findSingle(Spo2Data.class);
                    if (AppUtils.isSameDay(((Spo2Data) object).getDateTime(), System.currentTimeMillis()))
                        resetSpo2ForDay(System.currentTimeMillis(), true);
                }else{
                    object = null;
                }
                if (object != null){
                    DataManager.getInstance().deleteObject(object);
                    result.putBoolean("result", true);
                }else{
                    result.putBoolean("result", false);
                }
            }else if (method.equals("219a09aa-2f32-45d5-b5a7-2c74487cd9e0")){
                // Runs on a new thread, so the call returns before lastTimestamp changes. Rows up
                // to 90000 ms after the current time still count as the newest, and an empty table
                // sets 0, which makes the batch merge check every incoming minute.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityData activityData = new QueryBuilder().whereAtMost("timestamp", new Date().getTime() + 90000L).orderDesc("timestamp").take(1).findSingle(ActivityData.class);
                        if (activityData != null){
                            ContentProviderDB.setLastTimestamp(ContentProviderDB.this, activityData.getTimestamp());
                        }else{
                            ContentProviderDB.setLastTimestamp(ContentProviderDB.this, 0L);
                        }
                    }
                }).start();
            }else if (method.equals("1c2b3ff4-7b51-4539-8272-0c429267d8c0")){
                if (extras == null) return result;
                // Batch insert of ActivityData minutes that merges into stored minutes instead of
                // duplicating them. The scan through stored rows only moves forward, apart from
                // one step back after each match or stop, so incoming values are expected in
                // ascending time order for matches to be found.
                Parcelable[] values = extras.getParcelableArray(KEY_DATA);
                if (values == null) return result;
                if (values.length > 0){
                    ActivityData first = (ActivityData) values[0];
                    ActivityData last = (ActivityData) values[values.length - 1];
                    long min = Math.min(first.getTimestamp(), last.getTimestamp());
                    long max = Math.max(first.getTimestamp(), last.getTimestamp());
                    // Stored rows are loaded 50000 ms beyond each end of the incoming range and
                    // sorted ascending, so one forward scan can pair them with the incoming
                    // minutes.
                    List<ActivityData> existing = new QueryBuilder().whereAtLeast("timestamp", min - 50000L).and().whereAtMost("timestamp", max + 50000L).orderAsc("timestamp").find(ActivityData.class);
                    if (existing == null) existing = new ArrayList<>();
                    if (existing.size() > 0){
                        // lastTimestamp only grows here; incoming minutes at or after it are
                        // inserted without scanning.
                        lastTimestamp = Math.max(lastTimestamp, existing.get(existing.size() - 1).getTimestamp());
                    }
                    long now = new Date().getTime();
                    List<DbEntity> toInsert = new ArrayList<>();
                    int index = 0;
                    for (Parcelable value : values){
                        ActivityData activityData = (ActivityData) value;
                        boolean insert = true;
                        // Merge into an already stored minute when one is close enough
                        if (lastTimestamp == 0L || activityData.getTimestamp() < lastTimestamp){
                            // Example with stored minutes at 60000 and 120000 and incoming 60500
                            // then 119700: 60500 is within 59000 of 60000 and merges into it;
                            // 119700 is 59700 from 60000, so the scan moves on and merges it into
                            // 120000. Each match steps the index back one so the next incoming
                            // minute can still reach the previous stored row. A stored row more
                            // than 61000 ms after the incoming minute ends the scan, and the
                            // minute is inserted.
                            for (; index < existing.size(); index++){
                                ActivityData stored = existing.get(index);
                                if (Math.abs(activityData.getTimestamp() - stored.getTimestamp()) < 59000L){
                                    stored.set(activityData);
                                    stored.save();
                                    if (index > 0) index--;
                                    insert = false;
                                    break;
                                }
                                if (stored.getTimestamp() - activityData.getTimestamp() > 61000L){
                                    if (index > 0) index--;
                                    break;
                                }
                            }
                        }
                        // Minutes stamped after the current time are never inserted; a merge into
                        // a stored row has already been saved above.
                        if (activityData.getTimestamp() > now) insert = false;
                        if (insert) toInsert.add(activityData);
                    }
                    try{
                        // A failed batch save falls back to saving rows one by one, skipping any
                        // that fail.
                        DataManager.getInstance().saveList(toInsert, true);
                    }catch (Exception e){
                        e.printStackTrace();
                        saveAllQuietly(toInsert);
                    }
                }
            }else if (method.equals("ae54b5dd-24ef-4590-98fd-f3153331f2e4")){
                if (extras == null) return result;
                // Plain batch save without merging: newMode (true when absent) tries one batch
                // save first, while false goes straight to row-by-row saves that ignore failures.
                boolean newMode = extras.getBoolean("newMode", true);
                Parcelable[] values = extras.getParcelableArray(KEY_DATA);
                if (values == null) return result;
                if (values.length > 0){
                    List<DbEntity> list = new ArrayList<>();
                    for (Parcelable value : values){
                        list.add((DbEntity) value);
                    }
                    if (newMode){
                        try{
                            DataManager.getInstance().saveList(list, true);
                        }catch (Exception e){
                            e.printStackTrace();
                            saveAllQuietly(list);
                        }
                    }else{
                        saveAllQuietly(list);
                    }
                }
            }else if (method.equals("c7cfea86-ce2d-498d-8203-216154510b84")){
                // Type 1 marks heart rows and type 2 step rows in the inclusive time range with
                // the given value in syncedGFit; any other type changes nothing. Keys absent from
                // extras read as 0.
                int type = extras.getInt("8aee2812-7784-4094-bf1b-254623c80fe6", 0);
                long from = extras.getLong("c9e80b76-95cd-41f5-94ef-694cb810649c");
                long to = extras.getLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b");
                long value = extras.getLong("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if (type == 1){
                    DataManager.getInstance().execSql("UPDATE rush_com_mc_miband1_model2_HeartMonitorData SET syncedGFit = " + value + " WHERE timestamp >= " + from + " AND timestamp <= " + to);
                }else if (type == 2){
                    DataManager.getInstance().execSql("UPDATE rush_com_mc_miband1_model2_StepsData SET syncedGFit = " + value + " WHERE dateTime >= " + from + " AND dateTime <= " + to);
                }
            }else if (method.equals("54d13a1b-942e-4402-8f12-b12ee8a9b5e7")){
                // Purge activity data older than a week
                List<ActivityData> list = new QueryBuilder().whereAtMost("timestamp", new Date().getTime() - 604800000L).find(ActivityData.class);
                DataManager.getInstance().deleteList(list);
            }else if (method.equals("4d6c33ae-6c5e-473d-9643-63ddd2afc465")){
                resetTodayData();
            }else if (method.equals("84360d0a-bf65-41aa-be18-7b5d99cf9913")){
                SyncPreferences.setPrefIntIfKeyNotEmpty(getContext(), "alexa_capabilities", 0);
            }else if (method.equals("62f9efdf-bdf6-48d4-9a70-e1fce9496327")){
                // Ping used by callAsyncWithRetry before each attempt; any reply that comes back
                // without an exception means the provider answered.
                result.putString(KEY_DATA, "1");
            }else if (method.equals("86e80a4e-061f-44d3-bef6-8d3a8501692b")){
                UserPreferences.getInstance(getContext());
                // Looks at the newest 2880 minutes: first whether any falls before 06:00 local
                // time, then, only if so, whether any minute carries a sleep probability other
                // than 0 or -1. The reply is -3 with no such early minutes, 1 when a probability
                // was found and -1 otherwise.
                List<ActivityData> list = new QueryBuilder().orderDesc("timestamp").take(2880).find(ActivityData.class);
                Calendar calendar = GregorianCalendar.getInstance();
                boolean hasNightData = false;
                for (ActivityData activityData : list){
                    calendar.setTimeInMillis(activityData.getTimestamp());
                    if (calendar.get(Calendar.HOUR_OF_DAY) < 6){
                        hasNightData = true;
                        break;
                    }
                }
                boolean hasSleepProb = false;
                if (hasNightData){
                    for (ActivityData activityData : list){
                        if ((activityData.getSleepProbPosture() != 0 && activityData.getSleepProbPosture() != -1)
                                || (activityData.getSleepProbDeep() != 0 && activityData.getSleepProbDeep() != -1)
                                || (activityData.getSleepProbRem() != 0 && activityData.getSleepProbRem() != -1)){
                            hasSleepProb = true;
                            break;
                        }
                    }
                }
                if (!hasNightData){
                    result.putInt("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", -3);
                }else if (hasSleepProb){
                    result.putInt("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", 1);
                }else{
                    result.putInt("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", -1);
                }
            }else if (method.equals("6ce31288-5c78-4922-b66f-780935bc879b")){
                // The preference setters and getters that follow take the "key" string from
                // extras, "" when absent, and go through SyncPreferences; the getters reply under
                // KEY_DATA.
                SyncPreferences.setPrefLong(getContext(), extras.getString("key", ""), extras.getLong("value", 0L));
            }else if (method.equals("064ede83-1a50-471b-8c3c-ce8585d105e9")){
                SyncPreferences.setPrefBoolean(getContext(), extras.getString("key", ""), extras.getBoolean("value", false));
            }else if (method.equals("ce7077cc-b802-49cb-b2e3-44206d5c8bfb")){
                SyncPreferences.setPrefString(getContext(), extras.getString("key", ""), extras.getString("value", ""));
            }else if (method.equals("72b3029c-32bc-4707-9ab0-6a05e4780143")){
                result.putLong(KEY_DATA, SyncPreferences.getPrefLong(getContext(), extras.getString("key", "")));
            }else if (method.equals("2ef41de0-a04c-42db-9acd-4f8b165e42c7")){
                result.putBoolean(KEY_DATA, SyncPreferences.getPrefBoolean(getContext(), extras.getString("key", ""), false));
            }else if (method.equals("a712891d-7314-417e-9c75-3df549d57bf1")){
                result.putString(KEY_DATA, SyncPreferences.getPrefString(getContext(), extras.getString("key", "")));
            }else if (method.equals("ca175bf3-bd48-4c6b-84fc-a9d7d5c13e4a")){
                result.putLong(KEY_DATA, SyncPreferences.getLastSyncTime(getContext()));
            }else if (method.equals("1ea4b822-986f-4edf-86b1-94abf3cca094")){
                // Two method strings reply with the same value from
                // getLastSleepHeartActivityParsed.
                result.putLong(KEY_DATA, SyncPreferences.getLastSleepHeartActivityParsed(getContext()));
            }else if (method.equals("7a5034c6-1df0-487c-bfb6-4ead705a6e40")){
                result.putLong(KEY_DATA, SyncPreferences.getLastSleepHeartActivityParsed(getContext()));
            }else if (method.equals("5933813d-1958-4329-9ecf-d584089e8881")){
                result.putLong(KEY_DATA, SyncPreferences.getLastStepsActivityParsed(getContext()));
            }else if (method.equals("4cc746b5-938c-4e10-8289-2fa870e74a32")){
                result.putLong(KEY_DATA, SyncPreferences.getLastGoogleImportWeight(getContext()));
            }else if (method.equals("819f8518-2834-40fc-82d2-dde514448d4b")){
                result.putLong(KEY_DATA, SyncPreferences.getLastActivityDataParsed(getContext()));
            }else if (method.equals("2cba72d1-de54-4b6c-b89c-5e8b9296ed05")){
                result.putLong(KEY_DATA, SyncPreferences.getLastWorkoutSyncDevice(getContext()));
            }else if (method.equals("89ab1787-2361-498a-90ed-73fdb2daac28")){
                result.putLong(KEY_DATA, SyncPreferences.getSecondaryTrackedSyncTime(getContext()));
            }else if (method.equals(StringTable.getEnabledMethod())){
                result.putBoolean(KEY_DATA, SyncPreferences.isSyncEnabled(getContext()));
            }else if (method.equals("ae68f8c9-87a8-4c0a-95c1-52968e9becb9")){
                SyncPreferences.setLastCheck(getContext(), 0L);
            }else if (method.equals("429c9530-6bbb-4fa4-af92-49a14b46f8be")){
                // Sets the last check to a fixed offset before now, unlike the previous method,
                // which resets it to 0.
                SyncPreferences.setLastCheck(getContext(), new Date().getTime() - 171000000L);
            }else if (method.equals(StringTable.setEnabledMethod())){
                SyncPreferences.setSyncEnabled(getContext(), extras.getBoolean(StringTable.getEnabledKey()));
            }else if (method.equals("5e4999f8-54e9-443b-b583-e43bc8a35b5b")){
                // The three readers below use the ProviderStore preference file and reply under
                // the same key they read, with 0 when unset.
                SharedPreferences sharedPreferences = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE);
                String key = ProviderStore.levelKey;
                result.putInt(key, sharedPreferences.getInt(key, 0));
            }else if (method.equals("f9a31e6d-81c7-483d-984a-64faad043145")){
                SharedPreferences sharedPreferences = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE);
                String key = ProviderStore.timeKey;
                result.putLong(key, sharedPreferences.getLong(key, 0L));
            }else if (method.equals("735e89ca-146c-4432-a384-3f8c3ba1d11a")){
                SharedPreferences sharedPreferences = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE);
                String key = ProviderStore.auxiliaryKey;
                result.putLong(key, sharedPreferences.getLong(key, 0L));
            }else if (method.equals("ce8bf5d5-3614-45d8-b0e8-df183556926c")){
                // Storing a level also stamps auxiliaryKey with the current time and then logs the
                // level to StatLogs, which saveBatteryLog skips when the same level was already
                // logged today.
                SharedPreferences.Editor editor = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE).edit();
                String key = ProviderStore.levelKey;
                editor.putInt(key, extras.getInt(key));
                editor.putLong(ProviderStore.auxiliaryKey, System.currentTimeMillis());
                editor.apply();
                saveBatteryLog(extras.getInt(key));
            }else if (method.equals("d4cf6d74-b6c3-48c1-b437-38de95084e5a")){
                SharedPreferences.Editor editor = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE).edit();
                String key = ProviderStore.timeKey;
                editor.putLong(key, extras.getLong(key));
                editor.apply();
            }else if (method.equals("c15e2f1a-c953-415d-9b61-d1f3aab38ab8")){
                // Replies with the later of the sync times tracked at indexes 37 and 38.
                result.putLong("52dba2e7-52ff-4cfa-a5ac-e25c554ba544",
                        Math.max(SyncPreferences.getTrackedSyncTimeByIndex(getContext(), 37), SyncPreferences.getTrackedSyncTimeByIndex(getContext(), 38)));
            }else if (method.equals("af6b5585-0ed9-4e5e-b8ff-5b70afd451c0")){
                SharedPreferences sharedPreferences = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE);
                String key = ProviderStore.stepsKey;
                result.putInt(key, sharedPreferences.getInt(key, 0));
                // stepsSaved is the time the writer below stored the steps value, 0 if it never
                // ran.
                result.putLong("stepsSaved", sharedPreferences.getLong("stepsSaved", 0L));
            }else if (method.equals("63bfa18b-dd33-48af-9195-697bb392f898")){
                SharedPreferences.Editor editor = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE).edit();
                String key = ProviderStore.stepsKey;
                editor.putInt(key, extras.getInt(key));
                editor.putLong("stepsSaved", new Date().getTime());
                editor.apply();
            }else if (method.equals("253ed4bd-58a2-439c-a1a9-0db386c71085")){
                SharedPreferences.Editor editor = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE).edit();
                // The theme is stored under "theme2" but exchanged in Bundles under "theme"; the
                // reader below uses the same two names.
                editor.putInt("theme2", extras.getInt("theme"));
                editor.apply();
            }else if (method.equals("b74dcffc-0ead-43b6-ba13-20265f864626")){
                result.putInt("theme", getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE).getInt("theme2", 0));
            }else if (method.equals("832c9d95-3ab3-4f2d-b7d7-9007c9a75ee1")){
                SharedPreferences.Editor editor = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE).edit();
                editor.putInt("themeText", extras.getInt("themeText"));
                editor.apply();
            }else if (method.equals("435cc23d-a4ff-4d1c-8b10-68d444810b7b")){
                result.putInt("themeText", getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE).getInt("themeText", 0));
            }else if (method.equals("/set/miband/widgetThemeBackground")){
                SharedPreferences.Editor editor = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE).edit();
                editor.putInt("themeBackground", extras.getInt("themeBackground"));
                editor.apply();
            }else if (method.equals("223f7751-43de-4c5b-9fd2-e750841b5fed")){
                result.putInt("themeBackground", getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE).getInt("themeBackground", 0));
            }else if (method.equals("54399f31-c277-4c62-bfcf-5fe414a9460e")){
                SharedPreferences.Editor editor = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE).edit();
                editor.putInt("heartrate", extras.getInt("heartrate"));
                // When extras has no "when", the current time is stored as the moment of the
                // reading.
                editor.putLong("heartratesaved", extras.getLong("when", System.currentTimeMillis()));
                editor.apply();
            }else if (method.equals("43ee074d-669d-4ff5-9f53-352191804d39")){
                // Stores a sleep summary into the DataDay for its date: the score goes into the
                // pai field, the summary into the payload, and the day is saved through this
                // provider's own save-or-update method, which matches it by date. For today the
                // score and its time are also written to preferences, and a notification action is
                // sent only when the score differs from the one stored before.
                SleepSummary summary = extras.getParcelable("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if (summary != null){
                    long date = summary.getTimestamp();
                    String meta = DataDay.buildDate(date);
                    // getDataDay returns the cached object, so the new values are visible through
                    // dayCache even before the save.
                    DataDay dataDay = getDataDay(meta);
                    if (dataDay == null){
                        dataDay = new DataDay();
                        dataDay.setDate(meta);
                    }
                    // changed is computed before the new score is stored, so the comparison uses
                    // the previous value.
                    boolean changed = dataDay.getPai() != summary.getScore();
                    dataDay.setPai(summary.getScore());
                    dataDay.getMore().setInfo(summary);
                    dataDay.setMore();
                    callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
                    if (AppUtils.isSameDay(date, System.currentTimeMillis())){
                        SharedPreferences.Editor editor = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE).edit();
                        editor.putInt("bda8167d-6f30-4842-9d9b-ca02020bb6b2", summary.getScore());
                        editor.putLong("167e42db-1dca-4503-be2c-017f4af4e120", date);
                        editor.apply();
                        if (changed){
                            AppUtils.notifyAction(getContext(), "f91e131a-c676-4548-b5e0-8c0fa07752b2");
                        }
                    }
                }
            }else if (method.equals("c49b7423-3fea-454c-bb1e-a54d62d76b15")){
                // Same flow as the sleep summary above, for the day's stress value, with its own
                // preference keys and notification action.
                StressData stressData = extras.getParcelable("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if (stressData != null){
                    long timestamp = stressData.getTimestamp();
                    String meta = DataDay.buildDate(timestamp);
                    DataDay dataDay = getDataDay(meta);
                    if (dataDay == null){
                        dataDay = new DataDay();
                        dataDay.setDate(meta);
                    }
                    boolean changed = dataDay.getStress() != stressData.getValue();
                    dataDay.setStress(stressData.getValue());
                    callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
                    if (AppUtils.isSameDay(timestamp, System.currentTimeMillis())){
                        SharedPreferences.Editor editor = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE).edit();
                        editor.putInt("c2931d0a-2df1-4785-aa9d-e5fe4125f2f8", stressData.getValue());
                        editor.putLong("0cf70b20-f0db-43ba-8b02-b9a118acd9dc", timestamp);
                        editor.apply();
                        if (changed){
                            AppUtils.notifyAction(getContext(), "ac25eabe-86d6-41d8-838d-252f41657e2c");
                        }
                    }
                }
            }else if (method.equals("985cfc9c-7bf5-4164-b0bb-33f229511f51")){
                // Same flow again for the day's SpO2 value.
                Spo2Data spo2Data = extras.getParcelable("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if (spo2Data != null){
                    long timestamp = spo2Data.getTimestamp();
                    String meta = DataDay.buildDate(timestamp);
                    DataDay dataDay = getDataDay(meta);
                    if (dataDay == null){
                        dataDay = new DataDay();
                        dataDay.setDate(meta);
                    }
                    boolean changed = dataDay.getSpo2() != spo2Data.getValue();
                    dataDay.setSpo2(spo2Data.getValue());
                    callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
                    if (AppUtils.isSameDay(timestamp, System.currentTimeMillis())){
                        SharedPreferences.Editor editor = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE).edit();
                        editor.putInt("3ea68463-57bb-4920-b649-4fea75d73cda", spo2Data.getValue());
                        editor.putLong("9f09a10b-7ef0-43c7-9480-e972fcc035fb", timestamp);
                        editor.apply();
                        if (changed){
                            AppUtils.notifyAction(getContext(), "cb9e12d7-d7c1-44ee-b98a-73d9a210db3c");
                        }
                    }
                }
            }else if (method.equals("94a5252b-3c35-4eb4-8786-8939271a0da3")){
                SharedPreferences sharedPreferences = getContext().getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE);
                result.putInt("heartrate", sharedPreferences.getInt("heartrate", 0));
                result.putLong("heartratesaved", sharedPreferences.getLong("heartratesaved", 0L));
            }else if (method.equals("2f0bbc46-87af-4ad5-9ddd-db6cf66d628d")){
                SyncPreferences.setLastActivityDataParsed(getContext(), extras.getLong("lastActivityDataParsed"));
            }else if (method.equals("42e24faa-3633-4919-a403-16069b38edc8")){
                // Collects distinct non-zero workout types from newest to oldest; the size check
                // runs after adding, so at most 11 types are returned.
                List<Workout> listWorkout = new QueryBuilder().orderDesc("startDateTime").find(Workout.class);
                ArrayList<Integer> types = new ArrayList<>();
                for(Workout workout: listWorkout){
                    if (workout.getType() != 0 && !types.contains(workout.getType()))
                        types.add(workout.getType());
                    if (types.size() > 10) break;
                }
                result.putIntArray(getDataKey(), AppUtils.toIntArray(types));
            }else if (method.equals("e271bfe1-0ad1-4cea-bdfc-180aeccbe432")){
                long from = extras.getLong("c9e80b76-95cd-41f5-94ef-694cb810649c");
                long to = extras.getLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b");
                SQLiteDatabase db = DataManager.getInstance().getDatabase();
                // Only readings above 1 strictly inside the range are summed; the DailyStat for
                // from is updated only when some matched, so an empty range replies a fresh one.
                String ammount = "SELECT COALESCE(SUM(intensity),0) sumall, COALESCE(COUNT(*),0) counter, MIN(intensity) minValue, MAX(intensity) maxValue  FROM rush_com_mc_miband1_model2_HeartMonitorData WHERE timestamp > ? AND timestamp < ? AND intensity > 1";
                Cursor c = db.rawQuery(ammount, new String[]{"" + from, "" + to});
                int sum2 = 0;
                int counter = 0;
                int minValue = 0;
                int maxValue = 0;
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            sum2 = c.getInt(0);
                            counter = c.getInt(1);
                            minValue = c.getInt(2);
                            maxValue = c.getInt(3);
                        }
                    } finally {
                        c.close();
                    }
                }
                DailyStat dailyStat = new DailyStat(from);
                if (counter > 0){
                    dailyStat.update(minValue, maxValue, sum2, counter);
                }
                result.putParcelable("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", dailyStat);
            }else if (method.equals("76537d81-5c96-45fa-9e68-650c7c982a03")){
                Weight weight = new QueryBuilder().orderDesc("timestamp").take(1).findSingle(Weight.class);
                if (weight != null){
                    result.putFloat(KEY_DATA, (float) weight.getValue());
                }else{
                    result.putFloat(KEY_DATA, 0f);
                }
            }else if (method.equals("7000b200-39a2-4daf-b8a9-ddf645c36b44")){
                // Builds eight days, today first, stepping back 86400000 ms each time; days
                // without a stored row get a placeholder with 0 steps, so the list always has
                // eight entries.
                final int dayDepth = 8;
                ArrayList<DataDay> finalList = new ArrayList<>();
                for(int i=0; i<dayDepth; i++){
                    String day = DataDay.buildDate(System.currentTimeMillis() - (86400000 * i));
                    DataDay dataDay = new QueryBuilder().whereEqualsText("date", day).take(1).findSingle(DataDay.class);
                    if (dataDay != null){
                        finalList.add(dataDay);
                    }else{
                        DataDay empty = new DataDay();
                        empty.setDate(day);
                        empty.setSteps(0);
                        finalList.add(empty);
                    }
                }
                result.putParcelableArrayList("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", finalList);
            }else if (method.equals("22201424-d03d-4a83-8e2e-7e0f5137c40c")){
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                int stepsGoal = userPreferences.getStepsGoal();
                result.putInt("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", 0);
                // The most recent day before today whose steps fell short of the goal ends the
                // current streak, which counts the whole days from that day's date timestamp to
                // now and is never negative. Example: a missed day whose timestamp lies 3.5 days
                // before now gives 3, or 2 while today's live count is under the goal. With no
                // missed day the streak stays 0.
                DataDay lastMissedDay = new QueryBuilder().whereBelow("steps", stepsGoal).and().whereBefore("date", DataDay.buildDate(System.currentTimeMillis())).orderDesc("date").take(1).findSingle(DataDay.class);
                if (lastMissedDay != null){
                    int streakDays = (int) ((System.currentTimeMillis() - lastMissedDay.getDateAsTimestamp()) / 86400000L);
                    // Today does not count until the goal is reached
                    if (ProviderStore.getInstance().loadSteps(getContext(), true, true) < userPreferences.getStepsGoal())
                        streakDays--;
                    result.putInt("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", streakDays < 0 ? 0 : streakDays);
                }
                long currentTimeMillis = System.currentTimeMillis();
                long todayDate = lastMissedDay != null ? lastMissedDay.getDateAsTimestamp() : currentTimeMillis;
                // Next the earlier streak: targetDay is the most recent day at or above the goal
                // before the last missed day, or before today when none was missed, and the missed
                // day before it marks where that streak began. The reply gives that missed day's
                // timestamp as start, the target day as end and the whole days between; with no
                // earlier missed day, start is the target day itself and the count 0.
                DataDay targetDay = new QueryBuilder().whereBefore("date", DataDay.buildDate(todayDate)).and().whereAbove("steps", stepsGoal - 1).orderDesc("date").take(1).findSingle(DataDay.class);
                if (targetDay == null){
                    result.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", 0L);
                    result.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", 0L);
                    result.putInt("6a3874b5-bfde-4e45-b248-844dc407264a", 0);
                }else{
                    long targetDateTimestamp = targetDay.getDateAsTimestamp();
                    DataDay achievementDay = new QueryBuilder().whereBelow("steps", stepsGoal).and().whereBefore("date", DataDay.buildDate(targetDateTimestamp)).orderDesc("date").take(1).findSingle(DataDay.class);
                    if (achievementDay != null) targetDay = achievementDay;
                    result.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", targetDay.getDateAsTimestamp());
                    result.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", targetDateTimestamp);
                    result.putInt("6a3874b5-bfde-4e45-b248-844dc407264a", (int) ((targetDateTimestamp - targetDay.getDateAsTimestamp()) / 86400000L));
                }
            }else if (method.equals("cd080bf2-60d8-4fc6-9be2-884d2c5df34a")){
                // Replies with up to two newest weights, newest first, or an empty list.
                List<Weight> list = new QueryBuilder().orderDesc("timestamp").take(2).find(Weight.class);
                if (list != null){
                    result.putParcelableArrayList("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", new ArrayList<Weight>(list));
                }else{
                    result.putParcelableArrayList("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", new ArrayList<Weight>());
                }
            }else if (method.equals("e0fffb03-72b4-4868-bcfb-3556becc87a5")){
                long from = extras.getLong("c9e80b76-95cd-41f5-94ef-694cb810649c");
                long to = extras.getLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b");
                List<ActivityData> list = new QueryBuilder().whereAtLeast("timestamp", from).and().whereAtMost("timestamp", to).find(ActivityData.class);
                int count = 0;
                for(ActivityData activityData: list){
                    // Counts minutes in the range whose category has its low four bits equal to 9.
                    if ((activityData.getCategory() & 0xF) == 0x9) count++;
                }
                result.putInt("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", count);

            }else if (method.equals("025af2c7-bd7e-4ca4-841c-1c5b26d84ec2")){
                // Once a table fails to compact, the remaining ones are skipped
                boolean compacted = true;
                // Each table gets a progress broadcast before its turn, also after an earlier
                // failure. VACUUM runs only when every table compacted, while the table info is
                // refreshed and the outcome replied either way.
                for(Object key : DataManager.getInstance().getTableMap().keySet()){
                    Class c1 = (Class) key;
                    Intent intent = AppUtils.createIntent("b66965d0-1f8a-4447-93b4-2678b1b49a6d");
                    intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", "Compacting " + c1.getSimpleName() + "...");
                    AppUtils.sendIntent(getContext(), intent);
                    if (compacted && DatabaseMigrator.getInstance().migrateTable(c1)) continue;
                    compacted = false;
                }

                if (compacted){
                    Intent intent = AppUtils.createIntent("b66965d0-1f8a-4447-93b4-2678b1b49a6d");
                    intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", "Compacting archive...");
                    AppUtils.sendIntent(getContext(), intent);
                    DataManager.getInstance().execSql("VACUUM");
                }
                DatabaseMigrator.getInstance().refreshTableInfo();
                result.putBoolean("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", compacted);
            }else if (method.equals("ccc11479-28f5-4814-b06a-e75c613e231e")){
                // Moves the workout data of workout id old to id new; only the first matching row
                // is changed, and nothing happens when none exists.
                long oldId = extras.getLong("old");
                long newId = extras.getLong("new");
                WorkoutData workoutData = new QueryBuilder().whereEquals("workoutId", oldId).take(1).findSingle(WorkoutData.class);
                if (workoutData != null){
                    workoutData.setWorkoutId(newId);
                    workoutData.save();
                }
            }else if (method.equals("e685609c-d7de-4ab3-bf1b-cd7772764a8b")){
                long id = extras.getLong("id");
                WorkoutData workoutData = new QueryBuilder().whereEquals("workoutId", id).take(1).findSingle(WorkoutData.class);
                result.putParcelable(KEY_DATA, workoutData);
            }else if (method.equals("c69f9035-9d68-400b-a8c9-3fad2659a212")){
                // Rows are taken in the order the query returns them, and a row is skipped when it
                // lies under 60000 ms after the last counted one: rows at t, t+30 s and t+65 s
                // count the first and third. Counted rows with at least 30 steps are active
                // minutes and with at least 90 intensive minutes; both go into today's DataDay and
                // are replied together with today's pai.
                List<ActivityData> list = new QueryBuilder().whereAtLeast("timestamp", AppUtils.startOfDay(System.currentTimeMillis())).find(ActivityData.class);
                int higher = 0;
                int higherHigher = 0;
                long last = 0;
                for(ActivityData activityData: list){
                    if (activityData.getTimestamp() - last < 60000L) continue;
                    last = activityData.getTimestamp();
                    if (activityData.getSteps() >= 30) higher++;
                    if (activityData.getSteps() >= 90) higherHigher++;
                }
                updateActiveMinutes(System.currentTimeMillis(), higher, higherHigher);
                result.putInt("768536b9-73b0-43a9-b38c-ccd33712ab9f", higher);
                result.putInt("c32af08e-230d-4a41-9c82-169c502e8f3b", higherHigher);
                result.putInt("96b1ced7-9a63-46a7-82d2-b8ed531bb848", getTodayDay().getPai());
            }else if (method.equals("6fe12256-21df-452e-9c2c-83f1b2b4a6c5")){

                // Pace over the last kilometre of GPS points since timeStart. Points are read
                // newest first and consecutive distances, each rounded to whole metres, are added
                // until 1000 m is reached. Under 100 m the reply stays 0. The reply is seconds per
                // 1000 m: 1000 m covered in 300 s with no pause gives 300, and 500 m in 150 s also
                // gives 300.
                long timeStart = extras.getLong("timeStart");

                result.putInt("data", 0);
                List<GPSData> list = new QueryBuilder().whereAtLeast("timestamp", timeStart).and().whereAtMost("timestamp", System.currentTimeMillis()).orderDesc("timestamp").find(GPSData.class);
                if (list== null || list.size() < 2) return result;

                int distance = 0;
                long time = 0;
                long timeStop = list.get(0).getTimestamp();
                long timeStart2 = list.get(0).getTimestamp();
                long pause = 0;
                for (int i = 1; i < list.size(); i++) {
                    if (list.get(i -1).isAfterResume()) {
                        // When the newer point of a pair is flagged isAfterResume, the gap between
                        // the two counts as pause and is left out of the time. Example: newer
                        // point at 120 s and older at 60 s add 60 s of pause.
                        pause += list.get(i -1).getTimestamp() - list.get(i).getTimestamp();
                    }
                    float[] results = new float[1];
                    Location.distanceBetween(list.get(i -1).getLatitude(), list.get(i -1).getLongitude(), list.get(i).getLatitude(), list.get(i).getLongitude(), results);
                    distance += Math.round(results[0]);
                    timeStop = list.get(i).getTimestamp();
                    if (distance >= 1000){
                        break;
                    }
                }

                if (distance < 100) return result;
                // Timestamps run from newest to oldest, so newest minus the last point reached is
                // positive; integer division drops the milliseconds before the pace is scaled.
                time = ((timeStart2 - timeStop - pause) / 1000L);
                result.putInt("data", (int) Math.round((double)time * 1000d / (double)distance));

            }else if (method.equals("fede61ee-756f-4db9-ba99-614aef8731d2")){
                // Pace from step rows since timeStart, newest first: each pair adds the difference
                // between the two rows' calcDistanceSteps values, until 1000 m. Under 50 m the
                // reply stays 0; otherwise it is seconds per 1000 m as in the GPS version, without
                // pauses.
                long timeStart = extras.getLong("timeStart");

                result.putInt("data", 0);
                List<StepsData> list = new QueryBuilder().whereAtLeast("dateTime", timeStart).and().whereAtMost("dateTime", System.currentTimeMillis()).orderDesc("dateTime").find(StepsData.class);
                if (list== null || list.size() < 2) return result;

                int distance = 0;
                long time = 0;
                long timeStop = list.get(0).getDateTime();
                long timeStart2 = list.get(0).getDateTime();
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                for (int i = 1; i < list.size(); i++) {
                    StepsData stepsData0 = list.get(i - 1);
                    StepsData stepsData1 = list.get(i);
                    int dist0 = stepsData0.calcDistanceSteps(userPreferences);
                    int dist1 = stepsData1.calcDistanceSteps(userPreferences);
                    distance += (dist0 - dist1);
                    timeStop = list.get(i).getDateTime();
                    if (distance >= 1000){
                        break;
                    }
                }

                if (distance < 50) return result;
                time = ((timeStart2 - timeStop) / 1000L);
                result.putInt("data", (int) Math.round((double)time * 1000d / (double)distance));

            }else if (method.equals("c571859b-e078-479b-996b-d199e4ce6841")) {
                // Daily step totals for the given number of days, from startDay backwards, newest
                // first under "dataL". A past day whose DataDay holds non-zero steps is answered
                // from that cache. Otherwise the day's rows are read, converted to deltas and
                // saved back when either end holds a raw counter above MAX_STEPS, and the day's
                // highest counter is used and written to DataDay; a day with no rows gives 0.
                long startDay = extras.getLong("startDay");
                int days = extras.getInt("days");

                ArrayList<StepsData> result2 = new ArrayList<>();
                // Prepare calendar
                Calendar calendarDay = new GregorianCalendar();
                calendarDay.setTimeInMillis(startDay);
                calendarDay.set(Calendar.HOUR_OF_DAY, 0);
                // The window starts at 00:02:00.001, so the first two minutes of each day are left
                // out of the query.
                calendarDay.set(Calendar.MINUTE, 2);
                calendarDay.set(Calendar.SECOND, 0);
                calendarDay.set(Calendar.MILLISECOND, 1);
                Calendar calendarDayEnd = new GregorianCalendar();
                calendarDayEnd.setTimeInMillis(startDay);
                calendarDayEnd.set(Calendar.HOUR_OF_DAY, 23);
                calendarDayEnd.set(Calendar.MINUTE, 59);
                calendarDayEnd.set(Calendar.SECOND, 59);
                calendarDayEnd.set(Calendar.MILLISECOND, 999);

                Calendar now = new GregorianCalendar();
                for(int day=0; day<days; day++){
                    // Today is always worked out from the rows, never from the cached total.
                    boolean istoday = AppUtils.isSameDayCalendar(calendarDay, now);
                    DataDay dataDay = getDataDay(DataDay.buildDate(calendarDay.getTimeInMillis()));
                    if (dataDay != null && dataDay.getSteps() != 0 && !istoday){
                        // The cached total becomes a StepsData stamped at 23:59:59.999 of that
                        // day.
                        result2.add(new StepsData(calendarDayEnd.getTimeInMillis(), dataDay.getSteps(), true));
                    }else{
                        List<StepsData> list = new QueryBuilder().whereAtLeast("dateTime", calendarDay.getTimeInMillis()).and().whereAtMost("dateTime", calendarDayEnd.getTimeInMillis()).orderDesc("dateTime").find(StepsData.class);
                        if (list.size() >= 1){
                            // Converted rows are saved back, so the database holds the deltas from
                            // then on.
                            if (list.get(0) != null && (list.get(0).getSteps() > ApplicationMC.MAX_STEPS || list.get(list.size() - 1).getSteps() > ApplicationMC.MAX_STEPS)){
                                // Convert steps in delta
                                convertStepsToDeltas(list);
                                DataManager.getInstance().saveList(list, true);
                            }

                            // Take the best counter of the day
                            long bestDate = AppUtils.endOfDay(list.get(0).getDateTime());
                            Calendar cal = GregorianCalendar.getInstance();
                            Calendar cal2 = GregorianCalendar.getInstance();
                            StepsData maxCounter = null;
                            for(StepsData stepsData: list){
                                cal2.setTimeInMillis(stepsData.getDateTime());
                                long mm = AppUtils.calendarEndOfDay(cal2);

                                if (bestDate == mm){
                                    if (maxCounter != null && maxCounter.getSteps() >= stepsData.getSteps()) continue;
                                    // Skip values of the first minutes after midnight
                                    cal.setTimeInMillis(stepsData.getDateTime());
                                    if (cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) <= 14) continue;
                                }else{
                                    // A row from another calendar day closes the previous day: its
                                    // best row updates that DataDay and is added.
                                    if (maxCounter != null){
                                        updateStepsDay(maxCounter);
                                        result2.add(maxCounter);
                                    }
                                    bestDate = mm;
                                }
                                maxCounter = stepsData;
                            }
                            // The last best row is added unless the result already ends with a row
                            // of the same day.
                            if (maxCounter != null && (result2.size() == 0 || (AppUtils.endOfDay(maxCounter.getDateTime()) != AppUtils.endOfDay(result2.get(result2.size() -1).getDateTime())))){
                                updateStepsDay(maxCounter);
                                result2.add(maxCounter);
                            }
                        }else{
                            StepsData stepsData = new StepsData(calendarDayEnd.getTimeInMillis(), 0, true);
                            updateStepsDay(stepsData);
                            result2.add(stepsData);
                        }
                    }
                    calendarDay.add(Calendar.DAY_OF_YEAR, -1);
                    calendarDayEnd.add(Calendar.DAY_OF_YEAR, -1);
                }

                // For today the first entry is raised to the live count from ProviderStore when
                // that is higher, and restamped with the current time.
                if (result2.size() > 0 && AppUtils.endOfDay(result2.get(0).getDateTime()) == AppUtils.endOfDay(System.currentTimeMillis())){
                    StepsData firstElement = result2.get(0);
                    firstElement.setSteps(Math.max(firstElement.getSteps(), ProviderStore.getInstance().loadSteps(getContext(), true, true)));
                    firstElement.setDateTime(new Date().getTime());
                }
                result.putParcelableArrayList("dataL", result2);

            }else if (method.equals("308e1f3a-410f-432d-9361-e8cd036b05c7")){
                long startDay = extras.getLong("startDay");
                int days = extras.getInt("days");

                ArrayList<DailyStat> result2 = new ArrayList<>();
                // Prepare calendar
                Calendar calendarDay = new GregorianCalendar();
                calendarDay.setTimeInMillis(startDay);

                Calendar now = new GregorianCalendar();
                for(int day=0; day<days; day++){
                    boolean istoday = AppUtils.isSameDayCalendar(calendarDay, now);
                    DataDay dataDay = getDataDay(DataDay.buildDate(calendarDay.getTimeInMillis()));
                    // A past day with a non-zero cached average is summarised from DataDay; today,
                    // and days whose cache resetHeartForDay cleared to 0, are summarised again
                    // from the readings and the result is written back through updateHeartSummary.
                    if (dataDay != null && dataDay.getHeartAvg() != 0 && !istoday){
                        result2.add(HeartHelper.getInstance().summarizeDay(getContext(), dataDay));
                    }else{
                        long startTime = AppUtils.calendarStartOfDay(calendarDay);
                        long endTime = AppUtils.calendarEndOfDay(calendarDay);

                        // Hidden rows and readings of 1 or below are left out, the same filter as
                        // the async daily averages.
                        List<HeartMonitorData> list = new QueryBuilder().whereAtLeast("timestamp", startTime).and().whereAtMost("timestamp", endTime).and().whereAbove("intensity", 1).and().whereNot("hidden", true).find(HeartMonitorData.class);
                        DailyStat dailyStat2 = HeartHelper.getInstance().summarizeHeartData(getContext(), startTime, list);
                        updateHeartSummary(dailyStat2);
                        result2.add(dailyStat2);
                    }
                    calendarDay.add(Calendar.DAY_OF_YEAR, -1);
                }
                result.putParcelableArrayList("dataL", result2);
            }else if (method.equals("6c58ba08-c326-4ec0-b9dd-00386d08f2d3")) {
                long startDay = extras.getLong("startDay");
                int days = extras.getInt("days");

                ArrayList<SleepSummary> result2 = new ArrayList<>();
                // Prepare calendar
                Calendar calendarDay = new GregorianCalendar();
                calendarDay.setTimeInMillis(startDay);
                Calendar now = new GregorianCalendar();
                for(int day=0; day<days; day++){
                    // Sleep summaries come only from the DataDay payload; a day without one gets
                    // an empty summary stamped with that day's time, so the list always has one
                    // entry per requested day.
                    DataDay dataDay = getDataDay(DataDay.buildDate(calendarDay.getTimeInMillis()));
                    SleepSummary dailyStat = dataDay != null ? dataDay.getMore().getInfo() : null;
                    if (dailyStat == null){
                        dailyStat = new SleepSummary();
                        dailyStat.setTimestamp(calendarDay.getTimeInMillis());
                    }
                    result2.add(dailyStat);
                    calendarDay.add(Calendar.DAY_OF_YEAR, -1);
                }
                result.putParcelableArrayList("dataL", result2);

            }else if (method.equals("0693d441-e302-4281-93d0-1fc9cb977703")) {
                long startDay = extras.getLong("startDay");
                int days = extras.getInt("days");

                ArrayList<DailyStat> result2 = new ArrayList<>();
                // Prepare calendar
                Calendar calendarDay = new GregorianCalendar();
                calendarDay.setTimeInMillis(startDay);

                for(int day=0; day<days; day++){
                    long st = AppUtils.startOfDay(calendarDay.getTimeInMillis());
                    long end = AppUtils.endOfDay(calendarDay.getTimeInMillis());
                    // Stress days are always built by StressData.buildDayData from the day's
                    // readings, without using DataDay.
                    List<StressData> list = new QueryBuilder().whereAtLeast("timestamp", st).and().whereAtMost("timestamp", end).find(StressData.class);
                    result2.add(StressData.buildDayData(getContext(), st, list));
                    calendarDay.add(Calendar.DAY_OF_YEAR, -1);
                }
                result.putParcelableArrayList("dataL", result2);

            }else if (method.equals("6604a2b1-f6b2-4f68-a307-19b5e4322096")) {
                long startDay = extras.getLong("startDay");
                int days = extras.getInt("days");

                ArrayList<DailyStat> result2 = new ArrayList<>();
                // Prepare calendar
                Calendar calendarDay = new GregorianCalendar();
                calendarDay.setTimeInMillis(startDay);

                for(int day=0; day<days; day++){
                    long st = AppUtils.startOfDay(calendarDay.getTimeInMillis());
                    long end = AppUtils.endOfDay(calendarDay.getTimeInMillis());
                    // Same for SpO2, counting only values above 1.
                    List<Spo2Data> list = new QueryBuilder().whereAtLeast("timestamp", st).and().whereAtMost("timestamp", end).and().whereAbove("value", 1).find(Spo2Data.class);
                    result2.add(Spo2Data.buildDayData(getContext(), st, list));
                    calendarDay.add(Calendar.DAY_OF_YEAR, -1);
                }
                result.putParcelableArrayList("dataL", result2);

            }else if (method.equals("d40cdba5-7519-45c5-a4c1-c4eb6f89a3ee")) {
                // Heart values during sleep, cached in the day summary
                SleepDayData sleepDayData = extras.getParcelable("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if (sleepDayData == null) return result;

                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                int[] heartStats = new int[3];
                Calendar calendar0 = new GregorianCalendar();
                String metaDay = DataDay.buildDate(sleepDayData.getDayDate());
                DataDay dateDay = getDataDay(metaDay);
                boolean today = AppUtils.isSameDay(sleepDayData.getDayDate(), calendar0.getTimeInMillis());
                // A past day whose cached getSleepUp value is non-zero is answered from DataDay;
                // only the second and third values are cached, so the first stays 0 on that path.
                // Otherwise heart readings during sleep are taken per interval or for the whole
                // sleep, following the user's setting, and their three stats are stored through
                // updateSleepSummary.
                if (dateDay != null && dateDay.getMore().getSleepUp() != 0 && !today){
                    StatusPayload summary = dateDay.getMore();
                    heartStats[1] = summary.getSleepUp();
                    heartStats[2] = summary.getSleepRem();
                }else{
                    List<HeartMonitorData> sleepHeart;
                    if (userPreferences.useSleepIntervals()){
                        List<SleepIntervalData> list = sleepDayData.getSleepDataIntervals(getContext());
                        sleepHeart = sleepDayData.getSleepAvgIntervalsHeartData(getContext(), list, userPreferences.getSleepHeartMode());
                    }else{
                        sleepHeart = sleepDayData.getSleepHeartData(getContext(), UserPreferences.getInstance(getContext()).getSleepHeartMode());
                    }
                    long[] calc;
                    calc = HeartHelper.getInstance().computeStats(sleepHeart);

                    int deep = (int)calc[0];
                    int up = (int)calc[1];
                    int rem = (int)calc[2];
                    updateSleepSummary(metaDay, new int[]{deep, up, rem});
                    heartStats[0] = deep;
                    heartStats[1] = up;
                    heartStats[2] = rem;
                }
                result.putIntArray("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", heartStats);
            }else if (method.equals("1524c55d-4966-41b9-80fc-ee59717eb5fe")){
                // Deletes heart readings by optional filters, each -1 (or false) when absent:
                // timestamps strictly between start and end, manual or automatic readings (0 or
                // 1), and intensity at most lessThan and/or at least moreThan; with both
                // thresholds only readings outside the band between them go. The clause starts
                // with 1=1 so filters append with AND, and with none given every heart reading is
                // deleted.
                long startDateTime = extras.getLong("c9e80b76-95cd-41f5-94ef-694cb810649c", -1L);
                long endDateTime = extras.getLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", -1L);
                int onlyManualMeasurement = extras.getInt("55b40e2a-870a-4681-ac24-3fb1447b14be", -1);
                int lessThanValue = extras.getInt("71c0df99-42d7-4d11-862f-b10f4e566441", -1);
                int moreThanValue = extras.getInt("41b6fa24-d20f-409f-aec0-95efa22ce23c", -1);
                boolean noGraphicUpdate = extras.getBoolean("3f603f9a-504b-4d59-81d7-3fecbe0b10bd", false);
                ArrayList<String> elements = new ArrayList<>();
                StringBuilder b = new StringBuilder("1=1 ");
                if (startDateTime != -1L){
                    b.append("AND timestamp > ? ");
                    elements.add(String.valueOf(startDateTime));
                }
                if (endDateTime != -1L){
                    b.append("AND timestamp < ? ");
                    elements.add(String.valueOf(endDateTime));
                }
                if (onlyManualMeasurement == 0 || onlyManualMeasurement == 1){
                    b.append("AND isWorkout = ? ");
                    // isWorkout is compared with the text "false" or "true".
                    elements.add(onlyManualMeasurement == 0 ? "false" : "true");
                }
                if (lessThanValue != -1 && moreThanValue != -1){
                    b.append("AND (intensity <= ? OR intensity >= ?) ");
                    elements.add(String.valueOf(lessThanValue));
                    elements.add(String.valueOf(moreThanValue));
                }else{
                    if (lessThanValue != -1){
                        b.append("AND intensity <= ? ");
                        elements.add(String.valueOf(lessThanValue));
                    }
                    if (moreThanValue != -1){
                        b.append("AND intensity >= ?");
                        elements.add(String.valueOf(moreThanValue));
                    }
                }

                if (b.length() != 0){
                    String querySQL = "DELETE FROM " + DataManager.getInstance().getTableNameForClass(HeartMonitorData.class) + " WHERE " + b.toString();
                    String[] s = AppUtils.toStringArray(elements);
                    DataManager.getInstance().execSqlWithArgs(querySQL, s);
                }

                // After a deletion over a valid range, each day's cached heart and sleep values
                // are cleared, forced so today is included, unless noGraphicUpdate is set. Each
                // step lands on start's time of day and the loop stops once past end.
                if (startDateTime > 0L && startDateTime < endDateTime && !noGraphicUpdate){
                    Calendar start = GregorianCalendar.getInstance();
                    start.setTimeInMillis(startDateTime);
                    while (start.getTimeInMillis() <= endDateTime) {
                        resetHeartForDay(start.getTimeInMillis(), true);
                        start.add(Calendar.DAY_OF_YEAR, +1);
                    }
                }
                result.putBoolean("result", true);
            }else if (method.equals("75894478-5154-49be-b286-93874c1261f4")){
                // Runs on a new thread and replies by broadcast to the action callAsync put under
                // "actionAsync"; the call itself returns an empty reply at once. For each
                // requested day back from now, it averages the matching readings from that day's
                // midnight up to the same time of day, rounded.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() == null) return;
                        SQLiteDatabase sqLiteDatabase = DataManager.getInstance().getDatabase();
                        String returnAction = extras.getString("actionAsync");
                        int daysNumber = extras.getInt("days");
                        Calendar now = GregorianCalendar.getInstance();
                        Calendar currentDay = GregorianCalendar.getInstance();
                        ArrayList<HeartMonitorData> finalList = new ArrayList<>(daysNumber);
                        int partialDataCounter = 0;
                        int partialDataIntraDay = 0;
                        double hrAvg = 0;
                        int hrAvgCounter = 0;
                        // Example at 10:30: coeff is 14, so a day needs 56 readings to count
                        // towards hrAvg.
                        int coeff = (24 - currentDay.get(Calendar.HOUR_OF_DAY));
                        // Minimum number of values a day needs to be counted in the average
                        int value4min = (coeff * 60) / 15;

                        long nowTime = System.currentTimeMillis();
                        for(int i=0;i<daysNumber;i++){
                            // Day i covers midnight to the current clock time i days back, so each
                            // day is compared over the same part of the day: at 10:30, yesterday
                            // counts from its midnight to 10:30.
                            long now2 = nowTime - (86400000L * i);
                            long startTime = AppUtils.startOfDay(now2);
                            long endTime = now2;
                            // Only values with intensity above 1 are counted
                            String sql2 = "SELECT COALESCE(SUM(intensity),0) sumall, COALESCE(COUNT(*),0) counter  FROM rush_com_mc_miband1_model2_HeartMonitorData WHERE timestamp > ? AND timestamp < ? AND intensity > 1 AND hidden = 'false'";
                            Cursor c = sqLiteDatabase.rawQuery(sql2, new String[]{"" + startTime, "" + endTime});
                            int sum2 = 0;
                            int counter = 0;
                            if (c != null) {
                                try {
                                    if (c.moveToFirst()) {
                                        sum2 = c.getInt(0);
                                        counter = c.getInt(1);
                                    }
                                } finally {
                                    c.close();
                                }
                            }
                            int result = 0;
                            if (counter > 0){
                                // Example: a sum of 7200 over 100 readings gives 72.
                                result = Math.round((float)sum2 * 1f / (float)counter);
                            }
                            finalList.add(i, new HeartMonitorData(startTime, result));

                            if (i < daysNumber - 1){
                                // The oldest day is not checked
                                if (counter < value4min){
                                    partialDataIntraDay++;
                                }else{
                                    hrAvg += result;
                                    hrAvgCounter++;
                                }
                            }
                        }

                        for(HeartMonitorData heartMonitorData: finalList){
                            // partialDataCounter counts days with no readings at all, including
                            // the oldest day; hrAvg is the sum of the qualifying daily averages
                            // and hrAvgCounter their count.
                            if (heartMonitorData.getIntensity() == 0) partialDataCounter++;
                        }

                        // Oldest day first
                        Collections.reverse(finalList);

                        Bundle b = new Bundle();
                        b.putInt("partialDataCounter", partialDataCounter);
                        b.putInt("partialDataIntraDay", partialDataIntraDay);
                        b.putInt("hrAvgCounter", hrAvgCounter);
                        b.putDouble("hrAvg", hrAvg);
                        // The list goes under "resultCovid" and the whole bundle under
                        // getDataKey() in the broadcast.
                        b.putParcelableArrayList("resultCovid", finalList);
                        Intent broadcast = AppUtils.createIntent(returnAction);
                        broadcast.putExtra(getDataKey(), b);
                        AppUtils.sendIntent(getContext(), broadcast);
                    }
                }).start();

            }else{
                // Prepare Query
                ArrayList<String> listWhere = extras.getStringArrayList(KEY_WHERE);
                // Rebuilds the QueryBuilder from the JSON strings written by whereToStrings and
                // orderToStrings; a method matching none of the branches below gets an empty
                // reply. Missing lists throw, and the call then returns null.
                ArrayList<String> listOrder = extras.getStringArrayList(KEY_ORDER);

                int limit = extras.getInt(KEY_LIMIT);
                int offset = extras.getInt(KEY_OFFSET);

                QueryBuilder q = new QueryBuilder();
                for(String s:listWhere){
                    JSONObject e = new JSONObject(s);
                    if (e.getString("type").equals("whereStatement")){
                        q.getWheres().add(new WhereStatementClause(e.getString("field"), e.getString("modifier"), e.getString("value")));
                    } else if (e.getString("type").equals("where")){
                        q.getWheres().add(new WhereClause(e.getString("element")));
                    }
                }
                for(String s:listOrder){
                    JSONObject e = new JSONObject(s);
                    q.getOrders().add(new OrderByClause(e.getString("field"), e.getString("order")));
                }

                // 0 from an absent key means no offset or no limit.
                if (offset > 0){
                    q.offset(offset);
                }
                if (limit > 0){
                    q.limit(limit);
                }

                // Workouts come back whole, without paging.
                if (method.equals("4b68c00b-6f24-4ca3-8385-2818719d5b9f")){
                    List<Workout> list = q.find(Workout.class);
                    result.putParcelableArrayList("dataL", (ArrayList<Workout>)list);
                }else if (method.equals("2ace62c8-a7d2-40b8-87b3-0a52eea641ef")){
                    int limitResult = extras.getInt(KEY_LIMIT, -1);
                    List<HeartMonitorData> list;
                    // A positive limit in the request returns exactly that query; without one the
                    // reply is paged as below.
                    if (limitResult > 0){
                        list = q.find(HeartMonitorData.class);
                    }else{
                        int offsetResult = extras.getInt("offsetResult");
                        if (offsetResult > 0) q = q.offset(offsetResult);
                        // Paged replies fetch 810 rows from offsetResult and set "partial" when
                        // more than 800 came back, which tells queryAllPaged to keep 800 and ask
                        // again. Example: with 805 rows left, partial is true, queryAllPaged keeps
                        // 800 and the next page returns the last 5.
                        list = q.limit(810).find(HeartMonitorData.class);
                        if (list.size() > 800){
                            result.putBoolean("partial", true);
                        }else{
                            result.putBoolean("partial", false);
                        }
                    }
                    result.putParcelableArrayList("dataL", (ArrayList<HeartMonitorData>) list);
                }else if (method.equals("001c6c78-66c4-4bc0-bc99-b15f029f4381")){
                    // Same paging as the heart list above; the branches for SpO2, DataDay,
                    // weights, logs, steps, GPS, activity and app statistics follow it too.
                    int offsetResult = extras.getInt("offsetResult");
                    if (offsetResult > 0) q = q.offset(offsetResult);
                    List<StressData> list =  q.limit(810).find(StressData.class);
                    if (list.size() > 800){
                        result.putBoolean("partial", true);
                    }else{
                        result.putBoolean("partial", false);
                    }
                    result.putParcelableArrayList("dataL", (ArrayList<StressData>)list);
                }else if (method.equals("769f2a05-9ccb-4983-bd11-30ea9a219fab")){
                    int offsetResult = extras.getInt("offsetResult");
                    if (offsetResult > 0) q = q.offset(offsetResult);
                    List<Spo2Data> list =  q.limit(810).find(Spo2Data.class);
                    if (list.size() > 800){
                        result.putBoolean("partial", true);
                    }else{
                        result.putBoolean("partial", false);
                    }
                    result.putParcelableArrayList("dataL", (ArrayList<Spo2Data>)list);
                }else if (method.equals("7e2a15dd-aaf8-4947-893e-454992c4483d")){
                    int offsetResult = extras.getInt("offsetResult");
                    if (offsetResult > 0) q = q.offset(offsetResult);
                    List<DataDay> list =  q.limit(810).find(DataDay.class);
                    if (list.size() > 800){
                        result.putBoolean("partial", true);
                    }else{
                        result.putBoolean("partial", false);
                    }
                    // Paging is decided on the DataDay rows, and the reply carries them converted
                    // with SleepSummary.fromDays.
                    result.putParcelableArrayList("dataL", SleepSummary.fromDays(list));
                }else if (method.equals("614524bf-5ea9-4ac9-8a8f-7f650aac334e")){
                    int offsetResult = extras.getInt("offsetResult");
                    if (offsetResult > 0) q = q.offset(offsetResult);
                    List<Weight> list =  q.limit(810).find(Weight.class);
                    if (list.size() > 800){
                        result.putBoolean("partial", true);
                    }else{
                        result.putBoolean("partial", false);
                    }
                    result.putParcelableArrayList("dataL", (ArrayList<Weight>)list);
                }else if (method.equals("2896f67e-6c35-4dd2-a33e-5469d30ee972")){
                    int offsetResult = extras.getInt("offsetResult");
                    if (offsetResult > 0) q = q.offset(offsetResult);
                    List<StatLogs> list =  q.limit(810).find(StatLogs.class);
                    if (list.size() > 800){
                        result.putBoolean("partial", true);
                    }else{
                        result.putBoolean("partial", false);
                    }
                    result.putParcelableArrayList("dataL", (ArrayList<StatLogs>)list);

                }else if (method.equals("1e0b7ee0-85b6-4c0f-b0c7-0bc8f48664fa")){
                    // Sleep-day, sleep and interval lists come back whole, without paging.
                    List<SleepDayData> list =  q.find(SleepDayData.class);
                    result.putParcelableArrayList("dataL", (ArrayList<SleepDayData>)list);
                }else if (method.equals("7ab1b201-eee6-4ec5-b629-b62f2a6174e9")){
                    List<SleepData> list =  q.find(SleepData.class);
                    result.putParcelableArrayList("dataL", (ArrayList<SleepData>)list);
                }else if (method.equals("b60ecb1e-e55f-4ba4-ab4f-b8b851798f7e")){
                    List<SleepIntervalData> list =  q.find(SleepIntervalData.class);
                    result.putParcelableArrayList("dataL", (ArrayList<SleepIntervalData>)list);

                }else if (method.equals("e5627bef-e288-401a-bdcf-a5e12f43226d")){
                    // Single-object replies go under KEY_DATA and hold null when nothing matched.
                    SleepDayData sleepDayData = q.findSingle(SleepDayData.class);
                    result.putParcelable(KEY_DATA, sleepDayData);

                }else if (method.equals("2d487623-8970-4a28-8ffe-3f06bc603865")){
                    Weight weight = q.findSingle(Weight.class);
                    result.putParcelable(KEY_DATA, weight);

                }else if (method.equals("6d52cae6-b6d0-42ae-adbf-e141ff473b8d")){
                    DataDay dataDay = q.findSingle(DataDay.class);
                    result.putParcelable(KEY_DATA, SleepSummary.fromDay(dataDay));

                }else if (method.equals("176b0cec-a6c6-47c9-98ab-d241de4610c9")) {
                    Statistics statistics = q.findSingle(Statistics.class);
                    result.putParcelable(KEY_DATA, statistics);

                }else if (method.equals("aea3edaf-637c-4223-973d-aad41646249d")){
                    int offsetResult = extras.getInt("offsetResult");
                    if (offsetResult > 0) q = q.offset(offsetResult);
                    List<StepsData> list =  q.limit(810).find(StepsData.class);
                    if (list.size() > 800){
                        result.putBoolean("partial", true);
                    }else{
                        result.putBoolean("partial", false);
                    }

                    if (list.size() > 1){
                        // As in the daily steps method, a page whose first or last row holds a raw
                        // counter above MAX_STEPS is converted to deltas and saved back before it
                        // is sent.
                        if (list.get(0) != null && (list.get(0).getSteps() > ApplicationMC.MAX_STEPS || list.get(list.size() - 1).getSteps() > ApplicationMC.MAX_STEPS)){
                            // Convert steps in delta
                            convertStepsToDeltas(list);
                            DataManager.getInstance().saveList(list, true);
                        }
                    }
                    result.putParcelableArrayList("dataL", (ArrayList<StepsData>)list);

                }else if (method.equals("4cd8ec9d-ea5e-42b1-a197-39736cc58b5c")){
                    StepsData sd = q.findSingle(StepsData.class);
                    // A single raw counter above MAX_STEPS is replied as 0; the stored row is not
                    // changed.
                    if (sd != null && sd.getSteps() > ApplicationMC.MAX_STEPS) sd.setSteps(0);
                    result.putParcelable(KEY_DATA, sd);
                }else if (method.equals("1bef2ebd-d888-46a8-b78a-cbf3dde3dbda")){
                    int offsetResult = extras.getInt("offsetResult");
                    if (offsetResult > 0) q = q.offset(offsetResult);
                    List<GPSData> list =  q.limit(810).find(GPSData.class);
                    if (list.size() > 800){
                        result.putBoolean("partial", true);
                    }else{
                        result.putBoolean("partial", false);
                    }
                    result.putParcelableArrayList("dataL", (ArrayList<GPSData>)list);
                }else if (method.equals("b1fd2fd6-ba9a-44d0-b291-5a81f6c3c1a6")){
                    Workout w = q.findSingle(Workout.class);
                    result.putParcelable(KEY_DATA, w);

                }else if (method.equals("2547959e-1ba5-4bb7-b668-de4012c4986e")){
                    List<StressData> list =  q.find(StressData.class);
                    DataManager.getInstance().deleteList(list);
                    result.putBoolean("result", true);
                    long start = extras.getLong("c9e80b76-95cd-41f5-94ef-694cb810649c");
                    long end = extras.getLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b");
                    // After deleting, cached stress values are cleared day by day from start,
                    // forced so today is included; each step keeps start's time of day and the
                    // loop stops once past end.
                    if (start > 0L && start < end) {
                        Calendar start2 = GregorianCalendar.getInstance();
                        start2.setTimeInMillis(start);
                        while (start2.getTimeInMillis() <= end) {
                            resetStressForDay(start2.getTimeInMillis(), true);
                            start2.add(Calendar.DAY_OF_YEAR, +1);
                        }
                    }
                }else if (method.equals("0d409b07-95a7-4ac2-82f9-ea37591549c9")){
                    List<Spo2Data> list =  q.find(Spo2Data.class);
                    DataManager.getInstance().deleteList(list);
                    result.putBoolean("result", true);
                    long start = extras.getLong("c9e80b76-95cd-41f5-94ef-694cb810649c");
                    long end = extras.getLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b");
                    // Same day-by-day clearing for SpO2.
                    if (start > 0L && start < end) {
                        Calendar start2 = GregorianCalendar.getInstance();
                        start2.setTimeInMillis(start);
                        while (start2.getTimeInMillis() <= end) {
                            resetSpo2ForDay(start2.getTimeInMillis(), true);
                            start2.add(Calendar.DAY_OF_YEAR, +1);
                        }
                    }
                }else if (method.equals("8ae3de0e-ba2e-4172-92e7-b70593d40428")){
                    // These delete branches remove whatever rows the request's query matches and
                    // reply result true.
                    List<AppStatistics> list =  q.find(AppStatistics.class);
                    DataManager.getInstance().deleteList(list);
                    result.putBoolean("result", true);
                }else if (method.equals("0a5a85fc-45cd-4db8-8c5b-a8e75a201e1e")){
                    List<ActivityData> list =  q.find(ActivityData.class);
                    DataManager.getInstance().deleteList(list);
                    result.putBoolean("result", true);
                }else if (method.equals("eda1409b-f397-4155-8ee0-1d6ae9c1e388")){
                    int offsetResult = extras.getInt("offsetResult");
                    if (offsetResult > 0) q = q.offset(offsetResult);
                    List<ActivityData> list =  q.limit(810).find(ActivityData.class);
                    if (list.size() > 800){
                        result.putBoolean("partial", true);
                    }else{
                        result.putBoolean("partial", false);
                    }
                    result.putParcelableArrayList("dataL", (ArrayList<ActivityData>)list);
                }else if (method.equals("cc71314d-20d4-462c-a755-cd52d1f586a9")){
                    int offsetResult = extras.getInt("offsetResult");
                    if (offsetResult > 0) q = q.offset(offsetResult);
                    List<AppStatistics> list =  q.limit(810).find(AppStatistics.class);
                    if (list.size() > 800){
                        result.putBoolean("partial", true);
                    }else{
                        result.putBoolean("partial", false);
                    }
                    result.putParcelableArrayList("dataL", (ArrayList<AppStatistics>)list);
                }else if (method.equals("a90f8c45-5971-43b1-9a24-3c738fe95d29")){
                    List<SleepDayData> list =  q.find(SleepDayData.class);
                    DataManager.getInstance().deleteList(list);
                    result.putBoolean("result", true);
                    long start = extras.getLong("c9e80b76-95cd-41f5-94ef-694cb810649c");
                    long end = extras.getLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b");
                    // For sleep days the cleared values are the sleep heart values in the DataDay
                    // payload.
                    if (start > 0L && start < end) {
                        Calendar start2 = GregorianCalendar.getInstance();
                        start2.setTimeInMillis(start);
                        while (start2.getTimeInMillis() <= end) {
                            resetMoreForDay(start2.getTimeInMillis(), true);
                            start2.add(Calendar.DAY_OF_YEAR, +1);
                        }
                    }
                }else if (method.equals("427e32dd-0036-45eb-bc65-98223db81567")){
                    List<SleepData> list =  q.find(SleepData.class);
                    for(SleepData sleepData: list){
                        // Intervals are computed on each sleep row before it is deleted, and the
                        // deleted rows are sent back under KEY_DATA.
                        sleepData.calcIntervals(getContext());
                    }
                    DataManager.getInstance().deleteList(list);
                    result.putBoolean("result", true);
                    result.putParcelableArrayList(KEY_DATA, (ArrayList<SleepData>)list);
                }else if (method.equals("c835baaa-8c4a-4530-806e-9a21c19ef9ff")){
                    List<SleepIntervalData> list =  q.find(SleepIntervalData.class);
                    DataManager.getInstance().deleteList(list);
                    result.putBoolean("result", true);
                }else if (method.equals("725fe82e-a683-4a43-8de8-60e4c4f10085")){
                    // Two method strings delete StatLogs the same way.
                    List<StatLogs> list =  q.find(StatLogs.class);
                    DataManager.getInstance().deleteList(list);
                    result.putBoolean("result", true);
                }else if (method.equals("c8a93c7c-c6d5-4a50-8636-58174481d9bf")){
                    List<StatLogs> list =  q.find(StatLogs.class);
                    DataManager.getInstance().deleteList(list);
                    result.putBoolean("result", true);
                }else if (method.equals("fcc60680-d130-4b21-8df1-4a92bdf3749a")){
                    ActivityData sd = q.findSingle(ActivityData.class);
                    result.putParcelable(KEY_DATA, sd);

                }else if (method.equals("4e9d3db4-0009-4894-99a2-9fb82e2d548a")){
                    List<StepsData> list =  q.find(StepsData.class);
                    DataManager.getInstance().deleteList(list);
                    result.putBoolean("result", true);
                    long start = extras.getLong("c9e80b76-95cd-41f5-94ef-694cb810649c");
                    long end = extras.getLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b");
                    // Clearing steps day by day makes the daily steps method rebuild those days
                    // from StepsData, since it uses DataDay only when its steps are non-zero.
                    if (start > 0L && start < end) {
                        Calendar start2 = GregorianCalendar.getInstance();
                        start2.setTimeInMillis(start);
                        while (start2.getTimeInMillis() <= end) {
                            resetStepsForDay(start2.getTimeInMillis(), true);
                            start2.add(Calendar.DAY_OF_YEAR, +1);
                        }
                    }

                }else if (method.equals("75686fcf-9359-4ecf-b4f6-8844ab81b218")){
                    List<Weight> list =  q.find(Weight.class);
                    DataManager.getInstance().deleteList(list);
                    result.putBoolean("result", true);
                }else if (method.equals("59101ce5-ba24-4571-b2f0-2ff82ab20760")){
                    List<GPSData> list =  q.find(GPSData.class);
                    DataManager.getInstance().deleteList(list);
                    result.putBoolean("result", true);

                }else if (method.equals("ab5af651-bdbd-4672-8630-f736edd59f28")){
                    HeartMonitorData hm = q.findSingle(HeartMonitorData.class);
                    result.putParcelable(KEY_DATA, hm);
                }else if (method.equals("094b01cf-9d21-4d93-8a11-e4637417fc5a")){
                    GPSData gd = q.findSingle(GPSData.class);
                    result.putParcelable(KEY_DATA, gd);
                }else if (method.equals("a6f5c876-7666-43d9-946b-59591bdeafde")){
                    AppStatistics as = q.findSingle(AppStatistics.class);
                    result.putParcelable(KEY_DATA, as);
                }else if (method.equals("ff81d024-d384-4d68-b567-2d7d6a57148f")){
                    // Picks between the newest row and the row with the most steps: the one with
                    // more steps wins, the newest on a tie. The orders are cleared between the two
                    // lookups because orderDesc adds to them. Example: newest 4000 and top 6000
                    // give 6000.
                    StepsData top = q.orderDesc("dateTime").findSingle(StepsData.class);
                    q.getOrders().clear();
                    StepsData top2 = q.orderDesc("steps").findSingle(StepsData.class);
                    StepsData sum;
                    if (top != null && top2 != null) sum = top2.getSteps() > top.getSteps() ? top2 : top;
                    else sum = top == null ? top2 : top;
                    result.putParcelable(KEY_DATA, sum);
                }
            }

        }catch (Exception e){
            // Every exception in dispatch ends here, so the caller receives null.
            return null;
        }
        return result;
    }

    /**
     * Builds the full backup: preferences as JSON in backup.bak, the exported database unless in
     * limited mode, and every file of the data directory, zipped together. Row counts of five
     * tables are taken first for the auto-backup size check. Any exception is rethrown unchecked,
     * so call() returns null.
     */
    public final void prepareBackup(Bundle extras) {
        int mode = extras.getInt("mode", 2);
        if (getContext() == null) return;
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        String result = UserPreferences.createGson().toJson(userPreferences);
        AutoBackupInfo autoBackupInfo = new AutoBackupInfo();
        try{
            // Backup
            File cacheFolder = getContext().getCacheDir();
            File backupFile = new File(cacheFolder, "backup.bak");
            FileOutputStream fileOutputStream = new FileOutputStream(backupFile);
            fileOutputStream.write(result.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();

            // Define info
            SQLiteDatabase database = DataManager.getInstance().openDatabase();
            autoBackupInfo.setStepsCounter((int) DatabaseUtils.queryNumEntries(database, "rush_com_mc_miband1_model2_StepsData"));
            autoBackupInfo.setHeartCounter((int) DatabaseUtils.queryNumEntries(database, "rush_com_mc_miband1_model2_HeartMonitorData"));
            autoBackupInfo.setWeightCounter((int) DatabaseUtils.queryNumEntries(database, "rush_com_mc_miband1_model2_Weight"));
            autoBackupInfo.setWorkoutCounter((int) DatabaseUtils.queryNumEntries(database, "rush_com_mc_miband1_model2_Workout"));
            autoBackupInfo.setSleepCounter((int) DatabaseUtils.queryNumEntries(database, "rush_com_mc_miband1_model2_SleepDayData"));
            database.close();

            // Compress
            ArrayList<String> filePaths = new ArrayList<>();
            filePaths.add(backupFile.getAbsolutePath());
            File dbFile = new File(cacheFolder, "backup.db");
            if (!ApplicationMC.isLimitedMode()){
                // In limited mode the database file is left out and only the preferences and
                // data-directory files are zipped.
                DataManager.getInstance().exportDatabase(dbFile);
                filePaths.add(dbFile.getAbsolutePath());
            }
            File folder = BackupStorage.getDataDirectory(getContext());
            if (folder.exists()){
                File[] list = folder.listFiles();
                if (list != null){
                    for (File f: list) {
                        filePaths.add(f.getAbsolutePath());
                    }
                }
            }

            FileEntry fileStorage;
            boolean canBackup = true;
            // Mode 3 is the automatic backup into the backupAuto.nak document, with backupInfo.dat
            // holding the counts of the last accepted run; other modes write backup.nak in the
            // cache folder.
            if (mode == 3) {
                fileStorage = BackupStorage.refreshDocument(getContext(), "backupAuto.nak");
                FileEntry fileEntry2 = BackupStorage.findOrCreateDocument(getContext(), "backupInfo.dat", true);
                InputStream inputStream = null;
                AutoBackupInfo oldInfo = null;
                try{
                    Gson gson = new Gson();
                    inputStream = getContext().getContentResolver().openInputStream(fileEntry2.getUri());
                    JsonReader sda = new JsonReader(new BufferedReader(new InputStreamReader(inputStream)));
                    // An unreadable or missing info file leaves oldInfo null, which turns the size
                    // check off.
                    oldInfo = (AutoBackupInfo) gson.fromJson(sda, AutoBackupInfo.class);
                    sda.close();
                    if (inputStream != null) inputStream.close();
                }catch (Exception e){
                    oldInfo = null;
                }
                // The new info records this run's time; it is written only when the run is
                // accepted.
                autoBackupInfo.setLastExecuted(new Date().getTime());
                // Skip the backup when it would hold less data than the previous one
                if (oldInfo != null && fileStorage != null && fileStorage.exists()){
                    // The check runs only when earlier info was read and the backup document
                    // exists. Unless the user skips it, steps must grow by at least 10 and sleep
                    // days must not shrink; heart rows must not shrink, and weights and workouts
                    // may drop by at most 2. Example: 5000 step rows before need at least 5010
                    // now.
                    int deltaC = 0;
                    if (!userPreferences.skipBackupStepsCheck()){
                        deltaC = 10;
                        if (autoBackupInfo.getStepsCounter() < (oldInfo.getStepsCounter() + deltaC)) canBackup = false;
                        if (autoBackupInfo.getSleepCounter() < oldInfo.getSleepCounter()) canBackup = false;
                    }
                    if (autoBackupInfo.getHeartCounter() < oldInfo.getHeartCounter()) canBackup = false;
                    if (autoBackupInfo.getWeightCounter() < (oldInfo.getWeightCounter() - 2)) canBackup = false;
                    if (autoBackupInfo.getWorkoutCounter() < (oldInfo.getWorkoutCounter() - 2)) canBackup = false;
                }
                // A rejected run writes neither the info file nor the archive, so the previous
                // backup and its counts stay.
                if (canBackup){
                    String backupInfo = new Gson().toJson(autoBackupInfo);
                    try{
                        FileEntry fileStorage2 = BackupStorage.refreshDocument(getContext(), "backupInfo.dat");
                        OutputStream outputStream = getContext().getContentResolver().openOutputStream(fileStorage2.getUri());
                        outputStream.write(backupInfo.getBytes());
                        outputStream.flush();
                        outputStream.close();
                    }catch (Exception e){}
                }

            }else{
                File backupShare = BackupStorage.getChildFile(cacheFolder, "backup.nak");
                fileStorage = new FileEntry(backupShare);
            }

            if (canBackup) {
                String[] filePaths2 = new String[filePaths.size()];
                AppUtils.zipFiles(getContext(), filePaths.toArray(filePaths2), fileStorage.getDocument());
            }
            // The temporary files are removed whether or not the archive was written.
            backupFile.delete();

            // Delete db temp file
            dbFile.delete();
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Log-report variant of prepareBackup: the tables go into JSON files from writeLogReports,
     * which also fills the counts, and the numbered files are found by counting up from 0 until a
     * name is absent. The same mode-3 size check follows, then the temporary files are deleted.
     * Unlike prepareBackup, exceptions are swallowed here, so a failure leaves the call's reply
     * empty.
     */
    public final void prepareBackupLogReports(Bundle extras) {
        int mode = extras.getInt("mode", 2);
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        String result = UserPreferences.createGson().toJson(userPreferences);
        AutoBackupInfo autoBackupInfo = new AutoBackupInfo();
        try{
            // Backup
            File cacheFolder = getContext().getCacheDir();
            File backupFile = new File(cacheFolder, "backup.bak");
            FileOutputStream fileOutputStream = new FileOutputStream(backupFile);
            fileOutputStream.write(result.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();

            writeLogReports(cacheFolder, autoBackupInfo);

            // Compress
            ArrayList<String> filePaths = new ArrayList<>();
            filePaths.add(backupFile.getAbsolutePath());
            File extFile = null;
            // StepsData
            int fileCounter = 0;
            extFile = new File(cacheFolder, "logReportSteps" + fileCounter + ".bak");
            while (extFile.exists()){
                filePaths.add(extFile.getAbsolutePath());
                fileCounter++;
                extFile = new File(cacheFolder, "logReportSteps" + fileCounter + ".bak");
            }

            // HeartMonitorData
            fileCounter = 0;
            extFile = new File(cacheFolder, "logReportHeart" + fileCounter + ".bak");
            while (extFile.exists()){
                filePaths.add(extFile.getAbsolutePath());
                fileCounter++;
                extFile = new File(cacheFolder, "logReportHeart" + fileCounter + ".bak");
            }
            // Weight
            fileCounter = 0;
            extFile = new File(cacheFolder, "logReportWeight" + fileCounter + ".bak");
            while (extFile.exists()){
                filePaths.add(extFile.getAbsolutePath());
                fileCounter++;
                extFile = new File(cacheFolder, "logReportWeight" + fileCounter + ".bak");
            }
            // Workout
            extFile = new File(cacheFolder, "logReportWorkout.bak");
            filePaths.add(extFile.getAbsolutePath());
            // WorkoutData
            extFile = new File(cacheFolder, "logReportWorkoutData.bak");
            filePaths.add(extFile.getAbsolutePath());

            // SleepData
            extFile = new File(cacheFolder, "logReportSleep.bak");
            filePaths.add(extFile.getAbsolutePath());
            // SleepDayData
            extFile = new File(cacheFolder, "logReportSleepDay.bak");
            filePaths.add(extFile.getAbsolutePath());
            // SleepIntervalData
            fileCounter = 0;
            extFile = new File(cacheFolder, "logReportSleepInterval" + fileCounter + ".bak");
            while (extFile.exists()){
                filePaths.add(extFile.getAbsolutePath());
                fileCounter++;
                extFile = new File(cacheFolder, "logReportSleepInterval" + fileCounter + ".bak");
            }

            // GPSData
            fileCounter = 0;
            extFile = new File(cacheFolder, "logReportGPSData" + fileCounter + ".bak");
            while (extFile.exists()){
                filePaths.add(extFile.getAbsolutePath());
                fileCounter++;
                extFile = new File(cacheFolder, "logReportGPSData" + fileCounter + ".bak");
            }

            // DataDay
            fileCounter = 0;
            extFile = new File(cacheFolder, "logReportDataDay" + fileCounter + ".bak");
            while (extFile.exists()){
                filePaths.add(extFile.getAbsolutePath());
                fileCounter++;
                extFile = new File(cacheFolder, "logReportDataDay" + fileCounter + ".bak");
            }

            FileEntry fileStorage;
            boolean canBackup = true;
            if (mode == 3) {

                fileStorage = BackupStorage.refreshDocument(getContext(), "backupAuto.nak");
                FileEntry fileEntry2 = BackupStorage.findOrCreateDocument(getContext(), "backupInfo.dat", true);
                InputStream inputStream = null;
                AutoBackupInfo oldInfo = null;
                try{
                    Gson gson = new Gson();
                    inputStream = getContext().getContentResolver().openInputStream(fileEntry2.getUri());
                    JsonReader sda = new JsonReader(new BufferedReader(new InputStreamReader(inputStream)));
                    oldInfo = (AutoBackupInfo) gson.fromJson(sda, AutoBackupInfo.class);
                    sda.close();
                    if (inputStream != null) inputStream.close();
                }catch (Exception e){
                    oldInfo = null;
                }
                autoBackupInfo.setLastExecuted(new Date().getTime());
                // Here the check runs whenever earlier info was read, without prepareBackup's
                // condition that the backup document exists.
                if (oldInfo != null){
                    int deltaC = 0;
                    if (userPreferences != null && !userPreferences.skipBackupStepsCheck()){
                        deltaC = 10;
                        if (autoBackupInfo.getStepsCounter() < (oldInfo.getStepsCounter() + deltaC)) canBackup = false;
                        if (autoBackupInfo.getSleepCounter() < oldInfo.getSleepCounter()) canBackup = false;
                    }
                    if (autoBackupInfo.getHeartCounter() < oldInfo.getHeartCounter()) canBackup = false;
                    if (autoBackupInfo.getWeightCounter() < (oldInfo.getWeightCounter() - 2)) canBackup = false;
                    if (autoBackupInfo.getWorkoutCounter() < (oldInfo.getWorkoutCounter() - 2)) canBackup = false;
                }
                if (canBackup){
                    String backupInfo = new Gson().toJson(autoBackupInfo);
                    try{
                        FileEntry fileStorage2 = BackupStorage.refreshDocument(getContext(), "backupInfo.dat");
                        OutputStream outputStream = getContext().getContentResolver().openOutputStream(fileStorage2.getUri());
                        outputStream.write(backupInfo.getBytes());
                        outputStream.flush();
                        outputStream.close();
                    }catch (Exception e){}
                }

            }else{
                File backupShare = BackupStorage.getChildFile(cacheFolder, "backup.nak");
                fileStorage = new FileEntry(backupShare);
            }

            if (canBackup) {
                String[] filePaths2 = new String[filePaths.size()];
                AppUtils.zipFiles(getContext(), filePaths.toArray(filePaths2), fileStorage.getDocument());
            }

            // Delete temp files
            backupFile.delete();
            // Deletion walks the same numbered names and stops at the first one that does not
            // exist.
            extFile = new File(cacheFolder, "logReportSteps" + 0 + ".bak");
            fileCounter = 0;
            while (extFile.exists()){
                extFile.delete();
                fileCounter++;
                extFile = new File(cacheFolder, "logReportSteps" + fileCounter + ".bak");
            }
            extFile = new File(cacheFolder, "logReportHeart" + 0 + ".bak");
            fileCounter = 0;
            while (extFile.exists()){
                extFile.delete();
                fileCounter++;
                extFile = new File(cacheFolder, "logReportHeart" + fileCounter + ".bak");
            }
            extFile = new File(cacheFolder, "logReportWeight" + 0 + ".bak");
            fileCounter = 0;
            while (extFile.exists()){
                extFile.delete();
                fileCounter++;
                extFile = new File(cacheFolder, "logReportWeight" + fileCounter + ".bak");
            }
            extFile = new File(cacheFolder, "logReportWorkout.bak");
            extFile.delete();
            extFile = new File(cacheFolder, "logReportWorkoutData.bak");
            extFile.delete();
            extFile = new File(cacheFolder, "logReportSleep.bak");
            extFile.delete();
            extFile = new File(cacheFolder, "logReportSleepDay.bak");
            extFile.delete();
            extFile = new File(cacheFolder, "logReportSleepInterval" + 0 + ".bak");
            fileCounter = 0;
            while (extFile.exists()){
                extFile.delete();
                fileCounter++;
                extFile = new File(cacheFolder, "logReportSleepInterval" + fileCounter + ".bak");
            }
            extFile = new File(cacheFolder, "logReportGPSData" + 0 + ".bak");
            fileCounter = 0;
            while (extFile.exists()){
                extFile.delete();
                fileCounter++;
                extFile = new File(cacheFolder, "logReportGPSData" + fileCounter + ".bak");
            }
            extFile = new File(cacheFolder, "logReportDataDay" + 0 + ".bak");
            fileCounter = 0;
            while (extFile.exists()){
                extFile.delete();
                fileCounter++;
                extFile = new File(cacheFolder, "logReportDataDay" + fileCounter + ".bak");
            }

        }catch (Exception e){
        }
    }

    /**
     * Imports data from a password-protected archive given as a Uri under "data". The date range
     * defaults to 0 up to now, and each data type is imported unless its flag is false. A missing
     * Uri or context, an empty password, a failed copy or a failed unzip set "error"; other
     * failures are rethrown unchecked, so call() returns null.
     */
    public final void restoreBackup(Bundle data, Bundle result) {
        try{
            Uri filePath = (Uri) data.getParcelable("data");
            if (filePath == null || getContext() == null) {
                result.putBoolean("error", true);
                return;
            }
            String p = data.getString("password", "");
            if (TextUtils.isEmpty(p)) {
                result.putBoolean("error", true);
                return;
            }

            long startDate = data.getLong("startDateTime", 0L);
            long endDate = data.getLong("endDateTime", System.currentTimeMillis());

            boolean importSteps = data.getBoolean("importSteps", true);
            boolean importSleep = data.getBoolean("importSleep", true);
            boolean importWorkouts = data.getBoolean("importWorkout", true);
            boolean importHeart = data.getBoolean("importHeart", true);
            boolean importWeight = data.getBoolean("importWeight", true);

            File tempFile = null;
            // Documents from this one fixed document-storage authority are copied into
            // backupDrive.nak in the cache and read through a FileProvider Uri instead.
            if (filePath.toString().contains("content://com.google.android.apps.docs.storage/document/")) {
                // Copy the remote document to a local file first
                InputStream inputStream;
                try{
                    inputStream = getContext().getContentResolver().openInputStream(filePath);
                }catch (Exception e){
                    result.putBoolean("error", true);
                    return;
                }
                try{
                    try{
                        int read = 0;
                        tempFile = BackupStorage.getChildFile(getContext().getCacheDir(), "backupDrive.nak");
                        OutputStream outputStream = new FileOutputStream(tempFile);
                        try{
                            byte[] bytes = new byte[4096];
                            try{
                                while ((read = inputStream.read(bytes)) != -1) {
                                    outputStream.write(bytes, 0, read);
                                }
                                outputStream.flush();
                            }finally {
                                outputStream.close();
                            }
                            // If the copy fails after the streams opened, the error is printed and
                            // the original Uri is kept.
                            filePath = GenericFileProvider.getUriForFile(getContext(), tempFile);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }finally {
                        inputStream.close();
                    }
                }catch (Exception e){
                    result.putBoolean("error", true);
                    return;
                }
            }

            File folderCache = getContext().getCacheDir();
            // extractToCache gives a local copy of the archive, which is deleted at the end
            // whatever the unzip result.
            File dataFile = ArchiveExtractor.extractToCache(getContext(), filePath, folderCache);

            // Unzipping writes into the cache folder, so every directory there is examined
            // afterwards.
            if (ArchiveUtils.unzip(dataFile, folderCache.getPath(), p)) {
                if (tempFile != null) {
                    try {
                        tempFile.delete();
                    } catch (Exception e) {
                    }
                }

                File[] fileList = folderCache.listFiles();
                for (File f : fileList) {
                    if (f.isDirectory()) {
                        // Paths are matched by substring, so "/activity_minute" is tested before
                        // "/activity" and "/heartrate_auto" before "/heartrate"; swapping them
                        // would send those folders to the wrong importer. Each importer reads the
                        // first file of its folder.
                        if (f.getAbsolutePath().toLowerCase().contains("/activity_minute")) {
                            f.delete();
                            // The minute-activity folder is removed without importing, and the
                            // same notification action as the other importers is sent.
                            AppUtils.notifyAction(getContext(), "aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
                        } else if (f.getAbsolutePath().toLowerCase().contains("/activity")) {
                            if (importSteps)
                                CompanionAppHelper.importStepsCsv(getContext(), f.listFiles()[0], startDate, endDate);
                            f.delete();
                        } else if (f.getAbsolutePath().toLowerCase().contains("/sport")) {
                            if (importWorkouts)
                                CompanionAppHelper.importWorkoutCsv(getContext(), f.listFiles()[0], startDate, endDate);
                            f.delete();
                            AppUtils.notifyAction(getContext(), "aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
                        } else if (f.getAbsolutePath().toLowerCase().contains("/sleep")) {
                            if (importSleep)
                                CompanionAppHelper.importSleepCsv(getContext(), f.listFiles()[0], startDate, endDate);
                            f.delete();
                            AppUtils.notifyAction(getContext(), "aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
                        } else if (f.getAbsolutePath().toLowerCase().contains("/heartrate_auto")) {
                            if (importHeart)
                                CompanionAppHelper.importHeartRateTimeCsv(getContext(), f.listFiles()[0], startDate, endDate);
                            f.delete();
                            AppUtils.notifyAction(getContext(), "aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
                        } else if (f.getAbsolutePath().toLowerCase().contains("/heartrate")) {
                            if (importHeart)
                                CompanionAppHelper.importHeartRateCsv(getContext(), f.listFiles()[0], startDate, endDate);
                            f.delete();
                        } else if (f.getAbsolutePath().toLowerCase().contains("/body")) {
                            if (importWeight)
                                CompanionAppHelper.importWeightCsv(getContext(), f.listFiles()[0], startDate, endDate);
                            f.delete();
                            AppUtils.notifyAction(getContext(), "aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
                        }
                    }
                }
            } else {
                result.putBoolean("error", true);
            }

            dataFile.delete();
        }catch (Throwable e){
            throw sneakyThrow(e);
        }
    }

    // Rethrows the original exception without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Clears the cached heart average, max and min and the two sleep heart values for a day, then
     * saves the day. The per-day heart and sleep methods treat 0 as not cached, so the next
     * request recomputes them. Days without a row, or already clear, are left alone.
     */
    public final void resetHeartForDay(long dateTime, boolean force) {
        // Unless forced, today's summary is left untouched
        if (!force && AppUtils.isSameDay(System.currentTimeMillis(), dateTime)) return;
        DataDay dataDay = getDataDay(DataDay.buildDate(dateTime));
        if (dataDay == null) return;
        if (dataDay.getHeartAvg() == 0 && dataDay.getMore().getSleepUp() == 0) return;
        dataDay.setHeartAvg(0);
        dataDay.setHeartMax(0);
        dataDay.setHeartMin(0);
        dataDay.getMore().setSleepUp(0);
        dataDay.getMore().setSleepRem(0);
        dataDay.setMore(dataDay.getMore());
        callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
    }

    /**
     * Called when a heart reading is saved; the reset is not forced, so today's values, which the
     * per-day methods recompute on every request, stay.
     */
    public final void onHeartDataChanged(HeartMonitorData heartData) {
        if (heartData == null) return;
        resetHeartForDay(heartData.getDateTime(), false);
    }

    /**
     * Clears only the two sleep heart values in the payload, and saves only when either was
     * non-zero.
     */
    public final void resetMoreForDay(long dateTime, boolean force) {
        if (!force && AppUtils.isSameDay(System.currentTimeMillis(), dateTime)) return;
        DataDay dataDay = getDataDay(DataDay.buildDate(dateTime));
        if (dataDay == null) return;
        if (dataDay.getMore().getSleepUp() == 0 && dataDay.getMore().getSleepRem() == 0) return;
        dataDay.getMore().setSleepUp(0);
        dataDay.getMore().setSleepRem(0);
        dataDay.setMore(dataDay.getMore());
        callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
    }

    /**
     * Called when a sleep row is saved; the day is the one getSleepDayDataTime reports, and today
     * is skipped.
     */
    public final void onSleepDataChanged(SleepData sleepData) {
        if (sleepData == null) return;
        resetMoreForDay(sleepData.getSleepDayDataTime(), false);
    }

    /**
     * This and the next two resets clear a single cached value (SpO2, steps, stress) the same way,
     * saving only when it was non-zero.
     */
    public final void resetSpo2ForDay(long dateTime, boolean force) {
        if (!force && AppUtils.isSameDay(System.currentTimeMillis(), dateTime)) return;
        DataDay dataDay = getDataDay(DataDay.buildDate(dateTime));
        if (dataDay == null) return;
        if (dataDay.getSpo2() == 0) return;
        dataDay.setSpo2(0);
        callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
    }

    public final void resetStepsForDay(long dateTime, boolean force) {
        if (!force && AppUtils.isSameDay(System.currentTimeMillis(), dateTime)) return;
        DataDay dataDay = getDataDay(DataDay.buildDate(dateTime));
        if (dataDay == null) return;
        if (dataDay.getSteps() == 0) return;
        dataDay.setSteps(0);
        callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
    }

    public final void resetStressForDay(long dateTime, boolean force) {
        if (!force && AppUtils.isSameDay(System.currentTimeMillis(), dateTime)) return;
        DataDay dataDay = getDataDay(DataDay.buildDate(dateTime));
        if (dataDay == null) return;
        if (dataDay.getStress() == 0) return;
        dataDay.setStress(0);
        callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
    }

    /**
     * Saves each entity on its own and ignores failures, so some rows may be stored and others
     * not.
     */
    public final void saveAllQuietly(List<DbEntity> objects) {
        for (DbEntity entity : objects) {
            try {
                entity.save();
            } catch (Exception e) {
            }
        }
    }

    public final void saveBatteryLog(final int battery) {
        // Skip if the same level was already logged today
        StatLogs lastWrittenLevel = new QueryBuilder().orderDesc("added").findSingle(StatLogs.class);
        // Only the newest row is compared: a different level on the same day, or the same level on
        // another day, is still logged.
        if (lastWrittenLevel != null && AppUtils.isSameDay(lastWrittenLevel.getAdded(), System.currentTimeMillis()) &&
                lastWrittenLevel.getBatteryLevel() == battery) return;

        StatLogs statLog = new StatLogs(ProviderStore.levelKey, battery);
        try{
            statLog.save();
        }catch (Exception e){
        }
    }

    /**
     * Writes a rounded heart summary into its day's DataDay. A new day is always saved; an
     * existing one only when avg + min + max differs from the earlier sum.
     */
    public final void updateHeartSummary(DailyStat dailyStat) {
        String meta = DataDay.buildDate(dailyStat.getTimestamp());
        DataDay dataDay = getDataDay(meta);
        int previousSum = 0;
        if (dataDay == null){
            dataDay = new DataDay();
            dataDay.setDate(meta);
            previousSum = -1;
        }else{
            previousSum = dataDay.getHeartAvg() + dataDay.getHeartMin() + dataDay.getHeartMax();
        }
        dataDay.setHeartAvg(dailyStat.getAverageRounded());
        dataDay.setHeartMax(dailyStat.getMaxRounded());
        dataDay.setHeartMin(dailyStat.getMinRounded());
        if (previousSum == (dataDay.getHeartAvg() + dataDay.getHeartMin() + dataDay.getHeartMax())) return;
        callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
    }

    /**
     * Stores the second and third sleep heart values in the day's payload; the first value is not
     * kept. The day is saved when it is new or when the sum of the two changed.
     */
    public final void updateSleepSummary(String meta, int[] heartStats) {
        DataDay dataDay = getDataDay(meta);
        int previousSum = 0;
        if (dataDay == null){
            dataDay = new DataDay();
            dataDay.setDate(meta);
            previousSum = -1;
        }else{
            StatusPayload payload = dataDay.getMore();
            previousSum = payload.getSleepUp() + payload.getSleepRem();
        }
        StatusPayload payload = dataDay.getMore();
        payload.setSleepUp(heartStats[1]);
        payload.setSleepRem(heartStats[2]);
        dataDay.setMore(payload);
        if (previousSum == (payload.getSleepUp() + payload.getSleepRem())) return;
        callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
    }

    /**
     * Overwrites the day's SpO2 only with a positive value, but saves the day in every case.
     */
    public final void updateSpo2Day(Spo2Data spo2Data) {
        String meta = DataDay.buildDate(spo2Data.getDateTime());
        DataDay dataDay = getDataDay(meta);
        if (dataDay == null){
            dataDay = new DataDay();
            dataDay.setDate(meta);
        }

        if (spo2Data.getValue() > 0){
            dataDay.setSpo2(spo2Data.getValue());
        }
        callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
    }

    /**
     * Writes a step total into its day's DataDay. A new day is saved first through call(), because
     * the UPDATE below only changes a row that already exists. Raw counters at or above MAX_STEPS
     * are stored as 0, and the UPDATE is skipped when the value is unchanged. The cached object
     * receives the new value too.
     */
    public final void updateStepsDay(StepsData stepsData) {
        String meta = DataDay.buildDate(stepsData.getDateTime());
        DataDay dataDay = getDataDay(meta);
        int previousSteps = 0;
        if (dataDay == null){
            dataDay = new DataDay();
            dataDay.setDate(meta);
            callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
            previousSteps = -1;
        }else{
            previousSteps = dataDay.getSteps();
        }
        if (stepsData.getSteps() >= ApplicationMC.MAX_STEPS){
            dataDay.setSteps(0);
        }else{
            dataDay.setSteps(stepsData.getSteps());
        }
        if (previousSteps == dataDay.getSteps()) return;
        DataManager.getInstance().execSql("UPDATE " + DataManager.getInstance().getTableName(dataDay) + " SET steps = " + dataDay.getSteps() + " WHERE date = '" + dataDay.getDate() + "'");
    }

    /**
     * Stores active and intensive minutes for the day; the save happens for a new day or when the
     * active count changed, as only that count is compared.
     */
    public final void updateActiveMinutes(long now, int higher, int higherHigher) {
        String meta = DataDay.buildDate(now);
        DataDay dataDay = getDataDay(meta);
        int previousActiveMinutes = 0;
        if (dataDay == null){
            dataDay = new DataDay();
            dataDay.setDate(meta);
            previousActiveMinutes = -1;
        }else{
            previousActiveMinutes = dataDay.getActiveMinutes();
        }
        dataDay.setActiveMinutes(higher);
        dataDay.setIntensiveMinutes(higherHigher);
        if (previousActiveMinutes == higher) return;
        callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
    }

    /**
     * Overwrites the day's stress value and always saves.
     */
    public final void updateStressDay(StressData stressData) {
        String meta = DataDay.buildDate(stressData.getDateTime());
        DataDay dataDay = getDataDay(meta);
        if (dataDay == null){
            dataDay = new DataDay();
            dataDay.setDate(meta);
        }

        dataDay.setStress(stressData.getValue());
        callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dataDay));
    }

    /**
     * Clears today's ActivityData and StepsData, and yesterday's StepsData as well when its latest
     * row holds more than 20000 steps. The parse markers in the "mibandservice" preferences are
     * rewound to midnight two days back, and the stored step counts for today are set to 0.
     */
    public final void resetTodayData() {
        DataManager.getInstance().deleteList(new QueryBuilder().whereAtLeast("timestamp", AppUtils.startOfDay(System.currentTimeMillis())).find(ActivityData.class));
        List<StepsData> listToday = new QueryBuilder().whereAtLeast("dateTime", AppUtils.startOfDay(System.currentTimeMillis())).find(StepsData.class);
        DataManager.getInstance().deleteList(listToday);
        List<StepsData> listYesterday = new QueryBuilder().whereAtLeast("dateTime", AppUtils.startOfDay(System.currentTimeMillis() - 86400000L)).and()
                .whereAtMost("dateTime", AppUtils.startOfDay(System.currentTimeMillis()) - 1L).orderAsc("dateTime").find(StepsData.class);
        if (listYesterday.size() > 0 && listYesterday.get(listYesterday.size() - 1).getSteps() > 20000) {
            DataManager.getInstance().deleteList(listYesterday);
        }
        if (getContext() != null) {
            long parsedFrom = AppUtils.startOfDay(System.currentTimeMillis() - 172800000L);
            SharedPreferences.Editor editor = getContext().getSharedPreferences("mibandservice", Context.MODE_PRIVATE).edit();
            editor.putLong("lastActivityDataParsed", parsedFrom);
            editor.putLong("lastActivityDataSecure", parsedFrom);
            editor.putLong("lastStepsActivityParsed", parsedFrom);
            editor.apply();
            ProviderStore.getInstance().saveSteps(getContext(), 0);
            SyncPreferences.storeStepsForDay(getContext(), new Date().getTime(), 0);
            SyncPreferences.setPrefBoolean(getContext(), "c20561d9-2601-4b27-b27c-0e5458115170", true);
        }
    }

    /**
     * Returns the DataDay for a buildDate string, from dayCache or the database. A missing day is
     * stored as null, which reads back as absent, so it is queried again next time. Callers get
     * the cached object itself, so changing it changes the cache.
     */
    public final DataDay getDataDay(String buildDate) {
        synchronized (dayCache) {
            DataDay dataDay = dayCache.get(buildDate);
            if (dataDay == null){
                dataDay = new QueryBuilder().whereEqualsText("date", buildDate).findSingle(DataDay.class);
                dayCache.put(buildDate, dataDay);
            }
            return dataDay;
        }
    }

    /**
     * The DataDay for the current date, or null when none is stored.
     */
    public final DataDay getTodayDay() {
        return getDataDay(DataDay.buildDate(System.currentTimeMillis()));
    }

}
