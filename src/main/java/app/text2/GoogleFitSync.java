/*
 * Exports health data recorded by the band app to Google Fit: workouts become sessions with step,
 * distance, calorie, heart-rate, GPS and activity-segment data sets. It also uploads SpO2, heart
 * rate, sleep, steps and weight in pages, imports weight, and deletes Fit data over a time range.
 * Every upload checks for a cached Google sign-in account, reads local records through
 * ContentProviderDB, turns them into Fit DataPoints on DataSources built with buildDevice, and
 * submits them asynchronously through the History or Sessions client. Paged uploads start their
 * next page from their own success listener and, in auto mode, save progress in SyncPreferences.
 * Failures broadcast a message through sendSyncIntent and optionally show a toast. The permission
 * methods collect Android runtime permissions first, then Fit OAuth scopes, and keep a pending
 * RunOnceTask in the shared callback field until access is granted.
 */
package app.text2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Device;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.HealthDataTypes;
import com.google.android.gms.fitness.data.HealthFields;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepIntervalData;
import com.mc.miband1.model2.Spo2Data;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.StepsDataInterval;
import com.mc.miband1.model2.Weight;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import app.battery.SyncPreferences;
import app.query.SelectQuery;
import app.text.StringTable;
import app.util.AppUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GoogleFitSync {

    public final String tag = GoogleFitSync.class.getSimpleName();
    /**
     * Single shared instance, created lazily by getInstance. It also holds the pending permission
     * callback, so every caller that goes through getInstance sees the same callback state.
     */
    public static GoogleFitSync instance;

    /**
     * Returns the shared instance, creating it on the first call; every later call returns that
     * same object.
     */
    public static GoogleFitSync getInstance(){
        if(instance == null) instance = new GoogleFitSync();
        return instance;
    }

    /**
     * Counts the user as signed in whenever GoogleSignIn has a cached last account for this app.
     * It does not check whether that account holds any Fit scopes; checkFitPermissions and
     * checkBasicFitPermissions do that.
     */
    public static boolean isSignedIn(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }


    /**
     * Uploads one workout as a single Fit session. Returns true once the insert has been queued on
     * the Sessions client, not once Fit has accepted it; success goes to GfitSyncDoneListener and
     * failure to the inline listener. Returns false without uploading when the workout is null, no
     * account is signed in, steps are required but absent, or the request cannot be built. With
     * ignoreSteps, the empty-steps check, the correction ratios and the per-sample step points are
     * all skipped.
     */
    public boolean exportWorkout(final Context appContext, Workout workout, boolean silent, boolean isAuto, boolean ignoreSteps) {

        // A missing workout is reported only when not silent. Toasts go through
        // AppUtils.runOnMainThread so this method can be called from a background thread.
        if (workout == null) {
            if (!silent)
                AppUtils.runOnMainThread(appContext, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, appContext.getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                    }
                });
            return false;
        }

        if (appContext == null) {
            return false;
        }

        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(appContext);
        // Without a cached account no Fit client can be created. This toast is shown even in
        // silent mode, because the user must sign in again before any export can work.
        if (lastSignedInAccount == null) {
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_redo_login), Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }

        // Preferences are read once here and used both for the correction ratios and for the
        // distance-to-steps estimate below.
        final UserPreferences userPrefs = UserPreferences.getInstance(appContext);

        // The workout's start and end bound the session, the whole-workout distance and calorie
        // points, and every per-sample step interval; samples outside them are never exported.
        long startDateTime = workout.getStartDateTime();
        long lastSyncedEndDateTime = workout.getEndDateTime();

        List<StepsData> stepsData = workout.getStepsList(appContext);

        // Step samples are required unless ignoreSteps is set. An empty list stops the export
        // before any Fit object is built.
        if (!ignoreSteps && stepsData.size() == 0) {
            if (!silent) {
                AppUtils.runOnMainThread(appContext, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, appContext.getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                    }
                });
            }
            return false;
        }

        // The default session name is the workout type name plus its formatted start time. A
        // non-empty custom title replaces it, and the result is then cut to at most 90 characters,
        // so a 120-character title keeps only its first 90.
        String sessionName = workout.getWorkoutTypeName(appContext) + " " + workout.getDateTimeStartTitleFormatted(appContext);
        if (!workout.getTitle().equals("")) sessionName = workout.getTitle();

        sessionName = sessionName.substring(0, Math.min(90, sessionName.length()));


        // Heart and GPS samples are loaded up front, so the same lists drive both the data points
        // and the size checks that decide whether their data sets are added.
        List<HeartMonitorData> heartMonitorData = workout.getHeartData(appContext);

        List<GPSData> gpsData = workout.getGPSData(appContext);


        if (!silent)
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_started), Toast.LENGTH_LONG).show();
                }
            });

        // Each stream gets its own DataSource with a distinct stream name. Steps, distance,
        // calories, heart rate, GPS and the activity segment are therefore stored as separate
        // streams, all attributed to this app's package.
        DataSource stepSource = new DataSource.Builder()
                .setAppPackageName(appContext.getPackageName())
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setDevice(buildDevice(appContext))
                .setStreamName(appContext.getString(R.string.app_name_short) + " - workout steps")
                .setType(DataSource.TYPE_RAW)
                .build();

        // Filled below with either one whole-workout point or one point per sample interval; it
        // stays empty when ignoreSteps is set.
        List<DataPoint> stepDataPoints = new ArrayList<>();

        DataSource distanceSource = new DataSource.Builder()
                .setAppPackageName(appContext.getPackageName())
                .setDataType(DataType.AGGREGATE_DISTANCE_DELTA)
                .setDevice(buildDevice(appContext))
                .setStreamName(appContext.getString(R.string.app_name_short) + " - workout distance")
                .setType(DataSource.TYPE_RAW)
                .build();

        DataSource calorieSource = new DataSource.Builder()
                .setAppPackageName(appContext.getPackageName())
                .setDataType(DataType.AGGREGATE_CALORIES_EXPENDED)
                .setStreamName(appContext.getString(R.string.app_name_short) + " - workout calories")
                .setType(DataSource.TYPE_RAW)
                .build();


        // Correction factors default to 1.0. The ratios array holds steps, distance and calories
        // at indexes 0, 1 and 2, so it must have at least three entries.
        float ratioSteps = 1.0f;
        float ratioDistance = 1.0f;
        float ratioCalories = 1.0f;
        float[] ratios;
        if (ignoreSteps) {
            ratios = new float[] {1.0f, 1.0f, 1.0f};
        } else {
            ratios = workout.getManualFixRatios(appContext, userPrefs, stepsData);
        }
        // A ratio that is zero or negative keeps the default 1.0 instead of zeroing or flipping
        // the exported values.
        if (ratios[0] > 0) {
            ratioSteps = ratios[0];
        }
        if (ratios[1] > 0) {
            ratioDistance = ratios[1];
        }
        if (ratios[2] > 0) {
            ratioCalories = ratios[2];
        }

        // If the step count estimated from the workout distance exceeds the recorded steps by more
        // than 10 percent, the per-sample deltas are not used. The whole workout is written as one
        // point with the recorded total, without ratioSteps. For example, a distance suggesting
        // 5,500 steps against 4,800 recorded (threshold 5,280) takes this branch.
        if (!ignoreSteps) {
            int approxSteps = StepsManager.stepsForDistance(workout.getDistance(), userPrefs, workout.getType());
            if (approxSteps > workout.getStepsOnly() * 1.10) {
                DataPoint.Builder builder = DataPoint.builder(stepSource)
                        .setTimeInterval(startDateTime, lastSyncedEndDateTime, TimeUnit.MILLISECONDS)
                        .setField(Field.FIELD_STEPS, workout.getStepsOnly());
                stepDataPoints.add(builder.build());
            } else {
                // Samples hold running totals, so each point is the difference from the previous
                // sample, spanning from that sample's time to 500 ms before the current one. The
                // first interval starts at the workout start, or one minute before the first
                // sample if that sample is not after the start. Example: start 1,000,000 and
                // samples (1,060,000; 50) and (1,120,000; 130) give 50 steps over 1,000,000 to
                // 1,059,500 and 80 over 1,060,000 to 1,119,500, each multiplied by ratioSteps and
                // truncated to int.
                long startTimestamp = 0;
                int prevSteps = 0;
                for (StepsData item : stepsData) {
                    if (startTimestamp == 0) {
                        startTimestamp = workout.getStartDateTime();
                        if (startTimestamp >= item.getDateTime()) {
                            startTimestamp = item.getDateTime() - 60000;
                        }
                    }

                    long endTimestamp = item.getDateTime() - 500;

                    int steps = item.getSteps() - prevSteps;

                    // Only intervals that are non-empty and lie wholly inside the workout are
                    // written. When the first interval was moved a minute before the first sample,
                    // it starts before startDateTime and is dropped here.
                    if (startTimestamp < endTimestamp && startTimestamp >= startDateTime && endTimestamp <= lastSyncedEndDateTime) {

                        // Negative deltas produce no point. The running total below still
                        // advances, so the next delta is measured from this sample.
                        if (steps >= 0) {
                            DataPoint.Builder builder = DataPoint.builder(stepSource)
                                    .setTimeInterval(startTimestamp, endTimestamp, TimeUnit.MILLISECONDS)
                                    .setField(Field.FIELD_STEPS, (int) (steps * ratioSteps));
                            stepDataPoints.add(builder.build());
                        }
                    }

                    // The next interval begins exactly at this sample's time. Together with the
                    // 500 ms trim at the end, this keeps consecutive step intervals from
                    // overlapping.
                    startTimestamp = item.getDateTime();

                    prevSteps = item.getSteps();
                }
            }
        }

        // Distance and calories are single points covering the whole workout, taken straight from
        // the workout totals and narrowed to float.
        DataPoint.Builder builderDistance = DataPoint.builder(distanceSource)
                .setTimeInterval(startDateTime, lastSyncedEndDateTime, TimeUnit.MILLISECONDS)
                .setField(Field.FIELD_DISTANCE, (float) workout.getDistance());
        DataPoint distancePoint = builderDistance.build();

        DataPoint.Builder builderCalories = DataPoint.builder(calorieSource)
                .setTimeInterval(startDateTime, lastSyncedEndDateTime, TimeUnit.MILLISECONDS)
                .setField(Field.FIELD_CALORIES, (float) workout.getCalories(appContext));
        DataPoint caloriesPoint = builderCalories.build();



        // Heart readings are instantaneous samples, so each point gets one timestamp rather than
        // an interval.
        DataSource heartSource = new DataSource.Builder()
                .setAppPackageName(appContext.getPackageName())
                .setDataType(DataType.TYPE_HEART_RATE_BPM)
                .setDevice(buildDevice(appContext))
                .setStreamName(appContext.getString(R.string.app_name_short) + " - workout heart")
                .setType(DataSource.TYPE_RAW)
                .build();

        List<DataPoint> heartDataPoints = new ArrayList<>();

        // downsampleList caps the heart points at about 1,000. A 3,000-sample workout therefore
        // sends roughly every third reading, while 999 or fewer are sent unchanged.
        if (heartMonitorData.size() > 0) {
            List<HeartMonitorData> sampled = downsampleList(heartMonitorData, 1000);
            for (HeartMonitorData item : sampled) {
                DataPoint.Builder builder = DataPoint.builder(heartSource)
                        .setTimestamp(item.getTimestamp(), TimeUnit.MILLISECONDS)
                        .setField(Field.FIELD_BPM, (float)item.getIntensity());
                heartDataPoints.add(builder.build());
            }
        }

        // The GPS stream is declared derived rather than raw, unlike the other workout streams.
        DataSource gpsSource = new DataSource.Builder()
                .setAppPackageName(appContext.getPackageName())
                .setDataType(DataType.TYPE_LOCATION_SAMPLE)
                .setDevice(buildDevice(appContext))
                .setStreamName(appContext.getString(R.string.app_name_short) + " - workout GPS")
                .setType(DataSource.TYPE_DERIVED)
                .build();

        List<DataPoint> gpsDataPoints = new ArrayList<>();

        // GPS is exported only with more than four points. The same threshold guards the data set
        // below, so the GPS set is only added when this list was filled. Points flagged
        // isAfterResume are skipped, every point carries a fixed accuracy of 4.0, and coordinates
        // are narrowed to float.
        if (gpsData.size() > 4) {
            List<GPSData> sampled = downsampleList(gpsData, 1000);

            for (GPSData item : sampled) {

                if(item.isAfterResume())
                    continue;

                DataPoint.Builder builder = DataPoint.builder(gpsSource)
                        .setTimestamp(item.getTimestamp(), TimeUnit.MILLISECONDS)
                        .setField(Field.FIELD_ALTITUDE, (float) item.getAltitude())
                        .setField(Field.FIELD_LATITUDE, (float) item.getLatitude())
                        .setField(Field.FIELD_LONGITUDE, (float) item.getLongitude())
                        .setField(Field.FIELD_ACCURACY, 4.0f);
                gpsDataPoints.add(builder.build());
            }
        }

        // The Fit activity string is used for both the session and the activity-segment point, so
        // the two always agree.
        String activityName = getFitActivityName(workout);

        // The session identifier is the workout start time in milliseconds, so exporting the same
        // workout again reuses the same identifier. Active time is passed in seconds, while start
        // and end are in milliseconds.
        Session.Builder sessionBuilder = new Session.Builder()
                .setName(sessionName)
                .setIdentifier(String.valueOf(workout.getStartDateTime()))
                .setActivity(activityName)
                .setActiveTime(workout.getActiveTime(), TimeUnit.SECONDS)
                .setStartTime(startDateTime, TimeUnit.MILLISECONDS)
                .setEndTime(lastSyncedEndDateTime, TimeUnit.MILLISECONDS);
        Session session = sessionBuilder.build();

        // Data sets are attached to this builder one at a time below. Each one sits in its own try
        // block, so a failure in one set only drops that set from the session.
        SessionInsertRequest.Builder insertRequest = new SessionInsertRequest.Builder()
                .setSession(session);

        //try to add activity segment but don't worry if it fails or doesn't work
        try {
            // The activity segment spans the whole workout and carries the same activity name as
            // the session.
            DataSource activitySegmentSource = new DataSource.Builder()
                    .setAppPackageName(appContext.getPackageName())
                    .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                    .setDevice(buildDevice(appContext))
                    .setStreamName(appContext.getString(R.string.app_name_short) + " - workout segment")
                    .setType(DataSource.TYPE_RAW)
                    .build();

            DataPoint.Builder activityPointBuilder = DataPoint.builder(activitySegmentSource)
                    .setTimeInterval(startDateTime, lastSyncedEndDateTime, TimeUnit.MILLISECONDS)
                    .setActivityField(Field.FIELD_ACTIVITY, activityName);
            DataPoint activitySegment = activityPointBuilder.build();

            DataSet activityDataSet = DataSet.builder(activitySegmentSource)
                    .add(activitySegment)
                    .build();

            insertRequest.addDataSet(activityDataSet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //try to add GPS data
        try {
            // Uses the same more-than-four check as the point-building loop, so the GPS set is
            // only added when that loop ran.
            if (gpsData.size() > 4)
                insertRequest.addDataSet(DataSet.builder(gpsSource).addAll(gpsDataPoints).build());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        //try to add steps
        try {
            // Whether the steps set is attached depends on the stored isGfitWorkoutIgnoreSteps
            // preference, not on the ignoreSteps argument.
            if (!userPrefs.isGfitWorkoutIgnoreSteps()) {
                insertRequest.addDataSet(DataSet.builder(stepSource).addAll(stepDataPoints).build());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        //try to add calories
        try {
            // Calories and distance each carry one whole-workout point and are always attempted.
            insertRequest.addDataSet(DataSet.builder(calorieSource).add(caloriesPoint).build());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        //try to add heart rate data
        try {
            // The heart set is added only when the workout had readings, matching the guard on the
            // point loop above.
            if (heartMonitorData.size() > 0)
                insertRequest.addDataSet(DataSet.builder(heartSource).addAll(heartDataPoints).build());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        //try to add distance
        try {
            insertRequest.addDataSet(DataSet.builder(distanceSource).add(distancePoint).build());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        SessionInsertRequest insertRequestComplete;

        //try to build insert request
        try {
            // Building checks the whole request. Unlike the per-set failures above, a failure here
            // aborts the export: it shows an error toast with the exception message unless silent,
            // and returns false.
            insertRequestComplete = insertRequest.build();
        } catch (Throwable ex) {
            String error = ex.getMessage();
            if (!silent)
                AppUtils.runOnMainThread(appContext, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, appContext.getString(R.string.gfit_error) + " " + error, Toast.LENGTH_LONG).show();
                    }
                });
            ex.printStackTrace();
            return false;
        }

        // The insert runs asynchronously and this method returns true right after queuing it.
        // GfitSyncDoneListener receives the silent flag and the context for the success path.
        Fitness.getSessionsClient(appContext, lastSignedInAccount)
                .insertSession(insertRequestComplete)
                .addOnSuccessListener(new GfitSyncDoneListener(this, silent, appContext))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(final Exception e) {
                        // The anonymous object's toString assembles a fixed label byte by byte. It
                        // is prefixed to the exception message and broadcast through
                        // sendSyncIntent before the optional error toast.
                        String text = new Object() {
                            public int seed;

                            @Override
                            public String toString() {
                                byte[] bs = new byte[12];
                                seed = -1448211704;
                                bs[0] = (byte) (-1448211704 >>> 23);
                                seed = 1069320850;
                                bs[1] = (byte) (1069320850 >>> 15);
                                seed = -332604143;
                                bs[2] = (byte) (-332604143 >>> 9);
                                seed = 1886068646;
                                bs[3] = (byte) (1886068646 >>> 11);
                                seed = 274259930;
                                bs[4] = (byte) (274259930 >>> 23);
                                seed = -864568586;
                                bs[5] = (byte) (-864568586 >>> 16);
                                seed = -1417688665;
                                bs[6] = (byte) (-1417688665 >>> 19);
                                seed = -1907323416;
                                bs[7] = (byte) (-1907323416 >>> 21);
                                seed = 81452167;
                                bs[8] = (byte) (81452167 >>> 14);
                                seed = 897432769;
                                bs[9] = (byte) (897432769 >>> 10);
                                seed = 1266003913;
                                bs[10] = (byte) (1266003913 >>> 16);
                                seed = 1312702930;
                                bs[11] = (byte) (1312702930 >>> 2);
                                return new String(bs);
                            }
                        }.toString();
                        // The broadcast is sent even in silent mode; only the toast depends on
                        // silent.
                        sendSyncIntent(appContext, text + " " + e.getMessage());
                        if (!silent)
                            AppUtils.runOnMainThread(appContext, new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_error) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                    }
                });
        return true;
    }

    /**
     * Describes the band as the source device of the streams. The manufacturer depends on
     * AppConstants.isFlagOff, the model is userPrefs.getCapitalizedName() and the unique id is the
     * stored band MAC in upper case. The device type is 3, which Fit's Device class defines as a
     * watch. Because the id comes from the MAC, data from the same band always maps to the same
     * Fit device.
     */
    public final Device buildDevice(Context context) {
        UserPreferences userPrefs = UserPreferences.getInstance(context);
        return new Device(AppConstants.isFlagOff() ? "Amazfit" : "Xiaomi", userPrefs.getCapitalizedName(), userPrefs.getMiBandMACUpper(), 3);
    }


    /**
     * Asks for Android runtime permissions through Dexter, then always goes on to the Fit OAuth
     * check, whatever the user granted. With a null activity or an SDK below 20, the runtime step
     * is skipped and checkFitPermissions runs directly. For a null activity that check returns
     * false at once after storing the callback.
     */
    public void requestFitPermissions(final FragmentActivity activity, final RunOnceTask callback) {
        if(activity == null || Build.VERSION.SDK_INT < 20) {
            checkFitPermissions(activity, callback, false);
            return;
        }

        // Body sensors and fine location are always requested; they cover heart-rate and GPS data.
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.BODY_SENSORS);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // ACTIVITY_RECOGNITION became a runtime permission at API 29, so it is only requested
        // there.
        if (Build.VERSION.SDK_INT >= 29) permissions.add(Manifest.permission.ACTIVITY_RECOGNITION);

        // onSameThread delivers Dexter's listener callbacks on the calling thread.
        Dexter.withContext(activity).withPermissions(
                AppUtils.toStringArray(permissions)
        ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // The report is not inspected. Denied runtime permissions do not stop the Fit
                // scope check, which decides the outcome.
                checkFitPermissions(activity, callback, false);
            }
        }).onSameThread().check();
    }

    /**
     * Checks that the signed-in account holds the write scopes the exports use, plus weight read
     * when automatic weight import is on. The callback is stored first, so when access is missing
     * and the consent screen is launched, runCallback can still run it later. When access is
     * present and not silent, the callback runs once and the field is cleared. In silent mode it
     * returns true without running the callback, and the field stays set. Returns false when
     * access is missing or the activity is null.
     */
    public final boolean checkFitPermissions(FragmentActivity activity, RunOnceTask callback, boolean silent) {
        this.callback = callback;

        if (activity == null) {
            return false;
        }

        // Only the weight-import preference is read here, and it widens the requested scopes.
        UserPreferences userPrefs = UserPreferences.getInstance(activity);

        // What we request.
        FitnessOptions.Builder fitnessOptionsBuilder = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_LOCATION_SAMPLE, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE);

        // TYPE_WEIGHT is then registered for both write and read, so the consent screen also asks
        // to read weight.
        if (userPrefs.isWeightImportGFitAuto()) {
            fitnessOptionsBuilder.addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_READ);
        }

        FitnessOptions fitnessOptions = fitnessOptionsBuilder.build();

        // When the account lacks any requested scope, the consent screen is launched unless
        // silent, with request code 10081. The outcome returns to the activity's result handler,
        // and this call reports false in the meantime.
        if (!GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(activity),
                fitnessOptions)) {
            if(!silent) GoogleSignIn.requestPermissions(
                    activity,
                    10081,
                    GoogleSignIn.getLastSignedInAccount(activity),
                    fitnessOptions);
            return false;
        }

        // A silent check only reports the state. It neither runs nor clears the callback, leaving
        // it for a later non-silent check or runCallback.
        if (silent) {
            return true;
        }

        // The callback runs before the field is cleared, so anything it triggers still sees it in
        // the field.
        if (callback != null) {
            callback.runOnce();
        }

        this.callback = null;

        return true;
    }

    /**
     * Same runtime-permission step as requestFitPermissions, but it ends in
     * checkBasicFitPermissions.
     */
    public void requestBasicFitPermissions(final FragmentActivity activity, final RunOnceTask callback) {
        if(activity == null || Build.VERSION.SDK_INT < 20) {
            checkBasicFitPermissions(activity, callback, false);
            return;
        }

        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.BODY_SENSORS);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= 29) permissions.add(Manifest.permission.ACTIVITY_RECOGNITION);

        Dexter.withContext(activity).withPermissions(
                AppUtils.toStringArray(permissions)
        ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                checkBasicFitPermissions(activity, callback, false);
            }
        }).onSameThread().check();
    }

    /**
     * Same flow as checkFitPermissions, but with a wider fixed scope set that also reads steps,
     * distance, sleep and weight, and without the preference-dependent weight read. Both methods
     * share the callback field and request code 10081.
     */
    public final boolean checkBasicFitPermissions(FragmentActivity activity, RunOnceTask callback, boolean silent) {
        this.callback = callback;

        if (activity == null) {
            return false;
        }

        // What we request.
        FitnessOptions.Builder fitnessOptionsBuilder = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_LOCATION_SAMPLE, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_READ);

        FitnessOptions fitnessOptions = fitnessOptionsBuilder.build();

        // The check covers every listed scope. An account granted only the narrower set from
        // checkFitPermissions still fails here and sees the consent screen again.
        if (!GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(activity),
                fitnessOptions)) {
            if(!silent) GoogleSignIn.requestPermissions(
                    activity,
                    10081,
                    GoogleSignIn.getLastSignedInAccount(activity),
                    fitnessOptions);
            return false;
        }

        if (silent) {
            return true;
        }

        // Runs the pending callback only on a non-silent successful check, then clears the shared
        // field.
        if (callback != null) {
            callback.runOnce();
        }

        this.callback = null;

        return true;
    }

    /**
     * Deletes Fit activity-segment data and all sessions between two millisecond timestamps
     * through the History client. completedTask runs from the completion listener, so it fires
     * after both success and failure. It does not run when there is no account or the request
     * cannot be built.
     */
    public void deleteActivitySegments(final Context appContext, long startTimestamp, long endTimestamp, final Runnable completedTask) {
        if (appContext == null) {
            return;
        }

        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(appContext);
        if (lastSignedInAccount == null) {
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_redo_login), Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        DataDeleteRequest request = null;

        try {
            // If building throws, the exception is only logged, request stays null and the method
            // returns without a toast and without running completedTask.
            request = new DataDeleteRequest.Builder()
                    .setTimeInterval(startTimestamp, endTimestamp, TimeUnit.MILLISECONDS)
                    .addDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                    .deleteAllSessions()
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (request == null) {
            return;
        }

        // Success needs no extra step here; failures are only logged. The caller learns that the
        // delete finished only through completedTask.
        Fitness.getHistoryClient(appContext, lastSignedInAccount)
                .deleteData(request)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (completedTask != null) completedTask.run();
                    }
                });
    }

    /**
     * Removes every data type and every session the app can delete within the range. Unlike
     * deleteActivitySegments, it reports a build failure with a toast. The result of the delete
     * goes to SyncFailureListener and DoneListener.
     */
    public void deleteAllFitData(final Context appContext, long startTimestamp, long endTimestamp) {
        if (appContext == null) {
            return;
        }

        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(appContext);
        if (lastSignedInAccount == null) {
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_redo_login), Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        DataDeleteRequest request;

        try {
            // deleteAllData and deleteAllSessions together clear both raw data and session
            // records, so nothing this app wrote in the range remains.
            request = new DataDeleteRequest.Builder()
                    .setTimeInterval(startTimestamp, endTimestamp, TimeUnit.MILLISECONDS)
                    .deleteAllData()
                    .deleteAllSessions()
                    .build();
        } catch (final Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_error) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        Fitness.getHistoryClient(appContext, lastSignedInAccount)
                .deleteData(request)
                .addOnFailureListener(new SyncFailureListener(this, appContext))
                .addOnSuccessListener(new DoneListener(this, appContext));
    }

    /**
     * Returns true with no check at all when activity is null. Otherwise it runs a non-silent
     * check, which may launch the consent screen and replaces any pending callback with null.
     */
    public boolean hasFitPermissions(FragmentActivity activity) {
        if(activity == null) return true;
        return checkFitPermissions(activity, null, false);
    }

    /**
     * Turns Fit off for the cached account through the Config client, which disconnects this app
     * from Fit. Nothing happens when no account is cached.
     */
    public void disableFit2(final FragmentActivity activity) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            Fitness.getConfigClient(activity, account).disableFit();
        }
    }

    /**
     * Translates the app's numeric workout type into a Google Fit activity string; any unmapped
     * type falls back to "other". Several types share a target: 5 and 58 both give "aerobics", 12
     * and 96 both give "biking", and 71 to 74 all give "interval_training".
     */
    public final String getFitActivityName(Workout workout) {
        String activityName = "other";
        int activityType = workout.getType();
        switch (activityType) {
            case 3:
                activityName = "walking";
                break;
            case 4:
                activityName = "running";
                break;
            case 5:
            case 58:
                activityName = "aerobics";
                break;
            case 7:
                activityName = "baseball";
                break;
            case 8:
                activityName = "basketball";
                break;
            case 11:
                activityName = "biking.mountain";
                break;
            case 12:
            case 96:
                activityName = "biking";
                break;
            case 13:
                activityName = "biking.spinning";
                break;
            case 15:
            case 50:
                activityName = "gymnastics";
                break;
            case 16:
                activityName = "handball";
                break;
            case 17:
                activityName = "hiking";
                break;
            case 18:
                activityName = "circuit_training";
                break;
            case 19:
            case 76:
                activityName = "dancing";
                break;
            case 21:
                activityName = "fencing";
                break;
            case 23:
                activityName = "gardening";
                break;
            case 24:
                activityName = "golf";
                break;
            case 25:
                activityName = "hockey";
                break;
            case 26:
                activityName = "horseback_riding";
                break;
            case 27:
            case 47:
                activityName = "jump_rope";
                break;
            case 29:
                activityName = "kettlebell_training";
                break;
            case 30:
                activityName = "boxing";
                break;
            case 31:
                activityName = "table_tennis";
                break;
            case 33:
                activityName = "tennis";
                break;
            case 37:
                activityName = "martial_arts";
                break;
            case 38:
                activityName = "yoga";
                break;
            case 39:
                activityName = "rugby";
                break;
            case 40:
                activityName = "skating";
                break;
            case 41:
                activityName = "football.american";
                break;
            case 42:
                activityName = "football.soccer";
                break;
            case 43:
                activityName = "surfing";
                break;
            case 44:
                activityName = "swimming";
                break;
            case 45:
                activityName = "rowing";
                break;
            case 46:
                activityName = "pilates";
                break;
            case 48:
                activityName = "housework";
                break;
            case 51:
                activityName = "crossfit";
                break;
            case 52:
                activityName = "stair_climbing";
                break;
            case 53:
                activityName = "weightlifting";
                break;
            case 54:
                activityName = "strength_training";
                break;
            case 55:
                activityName = "running.treadmill";
                break;
            case 56:
                activityName = "biking.stationary";
                break;
            case 57:
                activityName = "badminton";
                break;
            case 59:
                activityName = "rock_climbing";
                break;
            case 60:
                activityName = "squash";
                break;
            case 62:
                activityName = "hockey";
                break;
            case 63:
                activityName = "zumba";
                break;
            case 64:
                activityName = "volleyball.beach";
                break;
            case 65:
                activityName = "volleyball";
                break;
            case 66:
                activityName = "skiing";
                break;
            case 67:
                activityName = "tennis";
                break;
            case 68:
                activityName = "strength_training";
                break;
            case 69:
                activityName = "dancing";
                break;
            case 71:
            case 72:
            case 73:
            case 74:
                activityName = "interval_training";
                break;
            case 77:
                activityName = "running";
                break;
            case 80:
                activityName = "walking.nordic";
                break;
            case 83:
                activityName = "gymnastics";
                break;
            case 88:
                activityName = "rowing.machine";
                break;
            case 93:
                activityName = "running.jogging";
                break;
            case 111:
                activityName = "snowboarding";
                break;
            case 112:
                activityName = "kitesurfing";
                break;
        }
        return activityName;
    }

    /**
     * Static form of checkFitPermissions for callers holding a GoogleFitSync reference; behaviour
     * and return value are identical.
     */
    public static boolean checkFitPermissionsFor(GoogleFitSync object, FragmentActivity activity, RunOnceTask callback, boolean silent) {
        return object.checkFitPermissions(activity, callback, silent);
    }

    /**
     * Static form of checkBasicFitPermissions; it passes all arguments straight through to the
     * instance method.
     */
    public static boolean checkBasicFitPermissionsFor(GoogleFitSync object, FragmentActivity activity, RunOnceTask callback, boolean silent) {
        return object.checkBasicFitPermissions(activity, callback, silent);
    }

    /**
     * Static form of sendSyncIntent on the given object.
     */
    public static void sendSyncIntentFor(GoogleFitSync object, Context context, String data) {
        object.sendSyncIntent(context, data);
    }

    /**
     * Thins a list to about limit elements by keeping indexes roughly size/limit apart, always
     * including the first. A null list, or one shorter than limit, is returned as given. With
     * 2,500 items and limit 1,000 the increment is 2.5, so indexes 0, 3, 5, 8, 10 and so on are
     * kept, each time i reaches the next multiple of 2.5, giving exactly 1,000 items. A list of
     * exactly limit items gives a full copy, since the increment is then 1.0.
     */
    public final <T> List<T> downsampleList(List<T> list, int limit) {
        if(list == null || list.size() < limit) return list;

        double increment = (double)list.size() * 1.0 / ((double)limit);

        List<T> result = new ArrayList<>();

        double total = 0.0;

        // The first element is added before the loop. Since i = 0 never meets the first threshold
        // of one increment, it is not added twice.
        result.add(list.get(0));

        for (int i = 0; i < list.size(); i++) {

            if (i >= total + increment && i < list.size()) {
                result.add(list.get(i));
                total += increment;
            }
        }

        return result;
    }

    /**
     * Uploads SpO2 readings strictly between the two timestamps, oldest first, in pages of 800.
     * Each page goes through the History client, and the next page starts from its success
     * listener, so pages are sent one after another. Returns false with no account or no data.
     * Returns true once a page is queued, or when a page holds no valid reading. With useForAuto,
     * each successful page saves its progress for the next automatic run.
     */
    public boolean syncSpo2(final Context appContext,
                            final long startTimestampLong,
                            final long endTimestampLong,
                            final boolean silent, final boolean useForAuto) {
        if (appContext == null) {
            return false;
        }

        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(appContext);
        if (lastSignedInAccount == null) {
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_redo_login), Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }

        // Asking for limit + 1 rows shows whether more data exists without a count query: 801 rows
        // mean another page, and only the first 800 are sent.
        int limit = 800;

        List<Spo2Data> spo2s = ContentProviderDB.queryAllPaged(
                appContext,
                "769f2a05-9ccb-4983-bd11-30ea9a219fab",
                new SelectQuery()
                        .whereGreaterThan("timestamp", startTimestampLong)
                        .and()
                        .whereLessThan("timestamp", endTimestampLong)
                        .orderByAsc("timestamp")
                        .setLimit(limit + 1),
                Spo2Data.class);

        // An empty result returns false, and the "no data" toast appears only when not silent.
        if(spo2s.size() == 0) {
            if (!silent)
                AppUtils.runOnMainThread(appContext, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, appContext.getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                    }
                });
            return false;
        }

        boolean hasNext = false;

        if (spo2s.size() > limit) {
            spo2s = spo2s.subList(0, limit);
            hasNext = true;
        }

        // The start toast names the first reading's time, so consecutive pages each show where
        // they begin.
        if (!silent) {
            final String msg = spo2s.get(0).getDateTimeShort(appContext);
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_started) + "\n" + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        long lastSyncedEndDateTime = 0;

        // Declared final because the success listener refers to the page's data through the values
        // captured from this scope.
        final DataSource spo2Source = new DataSource.Builder()
                .setAppPackageName(appContext.getPackageName())
                .setDataType(HealthDataTypes.TYPE_OXYGEN_SATURATION)
                .setDevice(buildDevice(appContext))
                .setStreamName(appContext.getString(R.string.app_name_short) + " - spo2")
                .setType(DataSource.TYPE_RAW)
                .build();

        final List<DataPoint> spo2DataPoints = new ArrayList<>();

        for (Spo2Data item : spo2s) {
            // Only saturation values above 1 and up to 100 are exported. Other readings are
            // skipped and do not advance the resume point. Supplemental oxygen flow is always
            // written as 0.
            if (item.getValue() > 1 && item.getValue() <= 100) {
                lastSyncedEndDateTime = Math.max(lastSyncedEndDateTime, item.getTimestamp());
                try {
                    DataPoint.Builder builder = DataPoint.builder(spo2Source)
                            .setTimestamp(item.getTimestamp(), TimeUnit.MILLISECONDS)
                            .setField(HealthFields.FIELD_OXYGEN_SATURATION, (float) item.getValue())
                            .setField(HealthFields.FIELD_SUPPLEMENTAL_OXYGEN_FLOW_RATE, 0f);
                    spo2DataPoints.add(builder.build());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // A page without any valid reading inserts nothing and moves on past that page.
        if(spo2DataPoints.size() == 0) {
            long nextStartTimestampLong = Math.min(endTimestampLong, spo2s.get(spo2s.size() - 1).getTimestamp());
            if(useForAuto) SyncPreferences.setLastGoogleSyncSpo2(appContext, nextStartTimestampLong);
            if(hasNext) return syncSpo2(appContext, nextStartTimestampLong, endTimestampLong, silent, useForAuto);
            return true;
        }

        DataSet ds = DataSet.builder(spo2Source)
                .addAll(spo2DataPoints)
                .build();

        final boolean finalHasNext = hasNext;

        final long finalLastSyncedEndDateTime = lastSyncedEndDateTime;
        Fitness.getHistoryClient(appContext, lastSignedInAccount)
                .insertData(ds)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The next page begins at the latest exported timestamp, capped at the end
                        // bound. Because the query uses strict greater-than, that reading is not
                        // sent again. For example, a page whose last reading is at 5,000,000 with
                        // end 9,000,000 resumes from 5,000,000.
                        long myStartTimestampLong = Math.min(endTimestampLong, finalLastSyncedEndDateTime);
                        // In auto mode the saved SpO2 position moves forward after every page, so
                        // an interrupted run resumes from the last page Fit accepted.
                        if(useForAuto) SyncPreferences.setLastGoogleSyncSpo2(appContext, myStartTimestampLong);
                        if (finalHasNext) {
                            syncSpo2(appContext, myStartTimestampLong, endTimestampLong, silent, useForAuto);
                        } else {
                            if (!silent)
                                AppUtils.runOnMainThread(appContext, new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_finished), Toast.LENGTH_LONG).show();
                                    }
                                });
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(final Exception e) {
                        // The anonymous object's toString builds a fixed label byte by byte. That
                        // label, followed by the exception message, is broadcast through
                        // sendSyncIntent.
                        String text = new Object() {
                            public int seed;

                            @Override
                            public String toString() {
                                byte[] bs = new byte[10];
                                this.seed = -1047891276;
                                bs[0] = (byte) (-1047891276 >>> 13);
                                this.seed = -1131236089;
                                bs[1] = (byte) (-1131236089 >>> 23);
                                this.seed = -38323502;
                                bs[2] = (byte) (-38323502 >>> 15);
                                this.seed = -1023251343;
                                bs[3] = (byte) (-1023251343 >>> 5);
                                this.seed = -1290825725;
                                bs[4] = (byte) (-1290825725 >>> 7);
                                this.seed = -192724199;
                                bs[5] = (byte) (-192724199 >>> 11);
                                this.seed = -897166497;
                                bs[6] = (byte) (-897166497 >>> 12);
                                this.seed = -654840786;
                                bs[7] = (byte) (-654840786 >>> 5);
                                this.seed = 1841880231;
                                bs[8] = (byte) (1841880231 >>> 6);
                                this.seed = -572891896;
                                bs[9] = (byte) (-572891896 >>> 6);
                                return new String(bs);
                            }
                        }.toString();
                        sendSyncIntent(appContext, text + " " + e.getMessage());
                        e.printStackTrace();
                        if (!silent)
                            AppUtils.runOnMainThread(appContext, new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_error) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                    }
                });

        return true;
    }

    /**
     * Uploads heart-rate samples in pages of 800 in the same way as syncSpo2, keeping only
     * intensities above 1 as BPM points. After each successful page, a worker thread records the
     * synced range in the content provider. Progress is saved, and the next page started, from the
     * success listener.
     */
    public boolean syncHeartRate(final Context appContext,
                                 final long startTimestampLong,
                                 final long endTimestampLong,
                                 final boolean silent, final boolean useForAuto) {
        if (appContext == null) {
            return false;
        }

        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(appContext);
        if (lastSignedInAccount == null) {
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_redo_login), Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }

        int limit = 800;

        List<HeartMonitorData> heartRateSamples = ContentProviderDB.queryAllPaged(
                appContext,
                "2ace62c8-a7d2-40b8-87b3-0a52eea641ef",
                new SelectQuery()
                        .whereGreaterThan("timestamp", startTimestampLong)
                        .and()
                        .whereLessThan("timestamp", endTimestampLong)
                        .orderByAsc("timestamp")
                        .setLimit(limit + 1),
                HeartMonitorData.class);

        if(heartRateSamples.size() == 0) {
            if (!silent)
                AppUtils.runOnMainThread(appContext, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, appContext.getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                    }
                });
            return false;
        }

        boolean hasNext = false;

        // More than 800 rows means another page follows; only the first 800 are processed now.
        if (heartRateSamples.size() > limit) {
            heartRateSamples = heartRateSamples.subList(0, limit);
            hasNext = true;
        }

        if (!silent) {
            final String msg = heartRateSamples.get(0).getDateTimeShort(appContext);
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_started) + "\n" + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        long lastSyncedEndDateTime = 0;

        final DataSource heartRateSource = new DataSource.Builder()
                .setAppPackageName(appContext.getPackageName())
                .setDataType(DataType.TYPE_HEART_RATE_BPM)
                .setDevice(buildDevice(appContext))
                .setStreamName(appContext.getString(R.string.app_name_short) + " - heart rate")
                .setType(DataSource.TYPE_RAW)
                .build();

        final List<DataPoint> heartRateDataPoints = new ArrayList<>();

        for (HeartMonitorData item : heartRateSamples) {
            // Intensities of 0 or 1 produce no point and do not move the resume timestamp.
            if (item.getIntensity() > 1) {
                lastSyncedEndDateTime = Math.max(lastSyncedEndDateTime, item.getTimestamp());
                DataPoint.Builder builder = DataPoint.builder(heartRateSource)
                        .setTimestamp(item.getTimestamp(), TimeUnit.MILLISECONDS)
                        .setField(Field.FIELD_BPM, (float)item.getIntensity());

                heartRateDataPoints.add(builder.build());
            }
        }

        if(heartRateDataPoints.size() == 0) {
            long nextStartTimestampLong = Math.min(endTimestampLong, heartRateSamples.get(heartRateSamples.size() - 1).getTimestamp());
            if(useForAuto) SyncPreferences.setLastGoogleSyncHeart(appContext, nextStartTimestampLong);
            if(hasNext) return syncHeartRate(appContext, nextStartTimestampLong, endTimestampLong, silent, useForAuto);
            return true;
        }

        DataSet ds = DataSet.builder(heartRateSource)
                .addAll(heartRateDataPoints)
                .build();

        final boolean finalHasNext = hasNext;

        final long finalLastSyncedEndDateTime = lastSyncedEndDateTime;
        Fitness.getHistoryClient(appContext, lastSignedInAccount)
                .insertData(ds)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The provider call runs on a new thread, so callWithRetry does not run on
                        // the listener's thread. It records the whole requested range,
                        // startTimestampLong to endTimestampLong, with the current time, not just
                        // this page's bounds.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundleRequest = new Bundle();
                                // Kind 1 is passed here, while the step uploads pass 2 under the
                                // same key.
                                bundleRequest.putInt("8aee2812-7784-4094-bf1b-254623c80fe6", 1);
                                bundleRequest.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", startTimestampLong);
                                bundleRequest.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", endTimestampLong);
                                bundleRequest.putLong("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", System.currentTimeMillis());

                                ContentProviderDB.callWithRetry(appContext,
                                        ContentProviderDB.contentUri,
                                        "c7cfea86-ce2d-498d-8203-216154510b84",
                                        null, bundleRequest);
                            }
                        }).start();
                        // Resumes from the last exported sample, capped at the end bound. The
                        // strict greater-than in the next query keeps that sample from being sent
                        // twice.
                        long myStartTimestampLong = Math.min(endTimestampLong, finalLastSyncedEndDateTime);
                        if(useForAuto) SyncPreferences.setLastGoogleSyncHeart(appContext, myStartTimestampLong);
                        if (finalHasNext) {
                            // Recursion happens inside the success listener, so each page is
                            // queued only after the previous one has been accepted.
                            syncHeartRate(appContext, myStartTimestampLong, endTimestampLong, silent, useForAuto);
                        } else {
                            if (!silent)
                                AppUtils.runOnMainThread(appContext, new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_finished), Toast.LENGTH_LONG).show();
                                    }
                                });
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(final Exception e) {
                        // Same fixed-label construction as in syncSpo2; the label is prefixed to
                        // the error message in the broadcast.
                        String text = new Object() {
                            public int seed;

                            @Override
                            public String toString() {
                                byte[] bs = new byte[10];
                                this.seed = -1047891276;
                                bs[0] = (byte) (-1047891276 >>> 13);
                                this.seed = -1131236089;
                                bs[1] = (byte) (-1131236089 >>> 23);
                                this.seed = -38323502;
                                bs[2] = (byte) (-38323502 >>> 15);
                                this.seed = -1023251343;
                                bs[3] = (byte) (-1023251343 >>> 5);
                                this.seed = -1290825725;
                                bs[4] = (byte) (-1290825725 >>> 7);
                                this.seed = -192724199;
                                bs[5] = (byte) (-192724199 >>> 11);
                                this.seed = -897166497;
                                bs[6] = (byte) (-897166497 >>> 12);
                                this.seed = -654840786;
                                bs[7] = (byte) (-654840786 >>> 5);
                                this.seed = 1841880231;
                                bs[8] = (byte) (1841880231 >>> 6);
                                this.seed = -572891896;
                                bs[9] = (byte) (-572891896 >>> 6);
                                return new String(bs);
                            }
                        }.toString();
                        sendSyncIntent(appContext, text + " " + e.getMessage());
                        e.printStackTrace();
                        if (!silent)
                            AppUtils.runOnMainThread(appContext, new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_error) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                    }
                });

        return true;
    }

    /**
     * Uploads each sleep record lying wholly inside the range as its own Fit sleep session,
     * carrying segment points built from that record's stored intervals. All session inserts are
     * issued back to back without waiting for each other. SyncCompleteListener receives whether
     * the record was the last one and the latest end time seen so far. Returns false without an
     * account or records, otherwise true after queuing.
     */
    public boolean syncSleep(final Context appContext,
                             final long startTimestampLong,
                             long endTimestampLong,
                             boolean silent, boolean useForAuto) {
        if (appContext == null) {
            return false;
        }

        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(appContext);
        if (lastSignedInAccount == null) {
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_redo_login), Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }

        // The query needs start after startTimestampLong and end before endTimestampLong, so a
        // sleep that straddles either bound is not exported in this run.
        List<SleepData> sleepSamples =
                (List<SleepData>) ContentProviderDB.parcelableListFromBundle(
                        ContentProviderDB.callWithRetry(appContext, ContentProviderDB.contentUri, "7ab1b201-eee6-4ec5-b629-b62f2a6174e9", null,
                                ContentProviderDB.queryBundle(
                                        new SelectQuery()
                                                .whereGreaterThan("startDateTime", startTimestampLong)
                                                .and()
                                                .whereLessThan("endDateTime", endTimestampLong)
                                                .orderByAsc("endDateTime")
                                )),
                        SleepData.class);

        if(sleepSamples.size() == 0) {
            if (!silent)
                AppUtils.runOnMainThread(appContext, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, appContext.getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                    }
                });
            return false;
        }

        // The start toast appears once for the whole batch, not once per session.
        if (!silent)
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_started), Toast.LENGTH_LONG).show();
                }
            });

        long lastSyncedEndDateTime = 0;

        final CountDownLatch signal = new CountDownLatch(sleepSamples.size());

        for (int i = 0; i < sleepSamples.size(); i++) {
            final SleepData sleepItem = sleepSamples.get(i);

            // Records shorter than one second are skipped and do not move the end time handed to
            // the listener.
            if (sleepItem.getEndDateTime() - sleepItem.getStartDateTime() < 1000) {
                continue;
            }

            // The running maximum is captured per iteration, so each listener gets the furthest
            // end reached up to and including its own record.
            lastSyncedEndDateTime = Math.max(lastSyncedEndDateTime, sleepItem.getEndDateTime());

            final DataSource sleepSource = new DataSource.Builder()
                    .setAppPackageName(appContext.getPackageName())
                    .setDataType(DataType.TYPE_SLEEP_SEGMENT)
                    .setDevice(buildDevice(appContext))
                    .setStreamName(appContext.getString(R.string.app_name_short) + " - sleep")
                    .setType(DataSource.TYPE_RAW)
                    .build();

            final List<DataPoint> sleepDataPoints = new ArrayList<>();

            // Intervals are fetched per sleep record, again with strict bounds, so only intervals
            // entirely inside the record become segment points.
            List<SleepIntervalData> sleepIntervalData = (List<SleepIntervalData>) ContentProviderDB.parcelableListFromBundle(
                    ContentProviderDB.callWithRetry(appContext, ContentProviderDB.contentUri, "b60ecb1e-e55f-4ba4-ab4f-b8b851798f7e", null,
                            ContentProviderDB.queryBundle(
                                    new SelectQuery()
                                            .whereGreaterThan("startDateTime", sleepItem.getStartDateTime())
                                            .and()
                                            .whereLessThan("endDateTime", sleepItem.getEndDateTime())
                                            .orderByAsc("startDateTime")
                            )),
                    SleepIntervalData.class);

            for (SleepIntervalData sleepIntervalItem : sleepIntervalData) {

                // Intervals that end before they start are skipped; zero-length intervals still
                // pass.
                if (sleepIntervalItem.getEndDateTime() < sleepIntervalItem.getStartDateTime()) {
                    continue;
                }

                DataPoint.Builder builder = DataPoint.builder(sleepSource)
                        .setTimeInterval(sleepIntervalItem.getStartDateTime(), sleepIntervalItem.getEndDateTime(), TimeUnit.MILLISECONDS);

                // Map the band's interval types to Google Fit sleep segment types
                if (sleepIntervalItem.getType() == 7) {
                    // In Fit's segment constants, 1 is awake, 4 light sleep, 5 deep sleep and 6
                    // REM. Band types other than 7, 8, 4 and 5 leave the segment type unset.
                    builder.setField(Field.FIELD_SLEEP_SEGMENT_TYPE, 1);
                } else if (sleepIntervalItem.getType() == 8) {
                    builder.setField(Field.FIELD_SLEEP_SEGMENT_TYPE, 6);
                } else if (sleepIntervalItem.getType() == 4) {
                    builder.setField(Field.FIELD_SLEEP_SEGMENT_TYPE, 4);
                } else if (sleepIntervalItem.getType() == 5) {
                    builder.setField(Field.FIELD_SLEEP_SEGMENT_TYPE, 5);
                }

                sleepDataPoints.add(builder.build());
            }

            // The session name shows the short start and end times. The identifier is the start
            // time, so each sleep record maps to one stable session id.
            Session.Builder sessionBuilder = new Session.Builder()
                    .setName(sleepItem.getStartTimeShort(appContext) + " - " + sleepItem.getEndTimeShort(appContext))
                    .setIdentifier(String.valueOf(sleepItem.getStartDateTime()))
                    .setActivity(com.google.android.gms.fitness.FitnessActivities.SLEEP)
                    .setStartTime(sleepItem.getStartDateTime(), TimeUnit.MILLISECONDS)
                    .setEndTime(sleepItem.getEndDateTime(), TimeUnit.MILLISECONDS);

            Session session = sessionBuilder.build();

            SessionInsertRequest.Builder insertRequest = new SessionInsertRequest.Builder()
                    .setSession(session);

            // A record without usable intervals is still inserted as a bare sleep session with no
            // data set.
            if (!sleepDataPoints.isEmpty()) {
                DataSet sleepDataSet = DataSet.builder(sleepSource)
                        .addAll(sleepDataPoints)
                        .build();
                insertRequest.addDataSet(sleepDataSet);
            }

            // isLast compares the loop index with the total record count, telling the listener
            // which insert was issued last.
            boolean isLast = (i == sleepSamples.size() - 1);

            SessionInsertRequest insertRequestComplete = insertRequest.build();

            final long finalLastSyncedEndDateTime = lastSyncedEndDateTime;
            Fitness.getSessionsClient(appContext, lastSignedInAccount)
                    .insertSession(insertRequestComplete)
                    .addOnSuccessListener(new SyncCompleteListener(this, isLast, silent, appContext, useForAuto, endTimestampLong, finalLastSyncedEndDateTime))
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(final Exception e) {
                            // Builds the fixed label for this failure byte by byte and broadcasts
                            // it with the exception message. The other sessions in the batch are
                            // unaffected.
                            String text = new Object() {
                                public int seed;

                                @Override
                                public String toString() {
                                    byte[] bs = new byte[10];
                                    seed = -754701942;
                                    bs[0] = (byte) (-754701942 >>> 7);
                                    seed = 1328184455;
                                    bs[1] = (byte) (1328184455 >>> 21);
                                    seed = -413422795;
                                    bs[2] = (byte) (-413422795 >>> 14);
                                    seed = -1730053970;
                                    bs[3] = (byte) (-1730053970 >>> 22);
                                    seed = -503046344;
                                    bs[4] = (byte) (-503046344 >>> 20);
                                    seed = 1914123179;
                                    bs[5] = (byte) (1914123179 >>> 12);
                                    seed = -61724239;
                                    bs[6] = (byte) (-61724239 >>> 2);
                                    seed = -1625789651;
                                    bs[7] = (byte) (-1625789651 >>> 3);
                                    seed = 573750940;
                                    bs[8] = (byte) (573750940 >>> 15);
                                    seed = 644512644;
                                    bs[9] = (byte) (644512644 >>> 3);
                                    return new String(bs);
                                }
                            }.toString();
                            sendSyncIntent(appContext, text + " " + e.getMessage());
                            e.printStackTrace();
                            if (!silent)
                                AppUtils.runOnMainThread(appContext, new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_error) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                        }
                    });
        }

        return true;
    }

    /**
     * Chooses how steps are exported. With isGfitStepsSyncOnlyNumber, cumulative samples become
     * raw step deltas in syncStepsData. Otherwise syncStepIntervals sends per-interval sessions
     * with steps, distance, calories and activity. Any exception from either path is caught,
     * logged and shown as an error toast even in silent mode, and the method returns false.
     */
    public boolean syncSteps(Context appContext, long syncStartTimestamp, long endTimestampLong, boolean silent, boolean useForAuto) {
        UserPreferences userPreferences = UserPreferences.getInstance(appContext);

        try {
            if (userPreferences != null && userPreferences.isGfitStepsSyncOnlyNumber()) {
                return syncStepsData(appContext, syncStartTimestamp, endTimestampLong, silent, useForAuto);
            } else {
                return syncStepIntervals(appContext, syncStartTimestamp, endTimestampLong, silent, useForAuto);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_error) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }
    }

    /**
     * Sends step intervals as walking sessions, each with step, distance, calorie and
     * activity-segment data. Intervals come from StepsManager.buildIntervals over the visible step
     * samples and the workouts in the range. Sessions are inserted one by one without waiting.
     * Each success records its time range in the content provider and, in auto mode, moves the
     * saved steps progress forward. When the sample list was truncated, the method calls itself
     * from the last accepted interval end before reporting completion.
     */
    public boolean syncStepIntervals(final Context appContext, long startTimestampLong, final long endTimestampLong,
                                     final boolean silent, final boolean useForAuto) {
        if (appContext == null) {
            return false;
        }

        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(appContext);
        if (lastSignedInAccount == null) {
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_redo_login), Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }

        // Workouts are loaded only when they lie wholly inside the range, and they are passed to
        // buildIntervals together with the samples.
        List<Workout> workouts = (List<Workout>)ContentProviderDB.queryAllPaged(
                appContext,
                "4b68c00b-6f24-4ca3-8385-2818719d5b9f",
                new SelectQuery()
                        .whereGreaterThan("startDateTime", startTimestampLong)
                        .and()
                        .whereLessThan("endDateTime", endTimestampLong)
                        .orderByAsc("startDateTime"),
                Workout.class);

        // Only samples not flagged hidden are used, ordered by time.
        List<StepsData> stepsSamples = (List<StepsData>)ContentProviderDB.queryAllPaged(
                appContext,
                "aea3edaf-637c-4223-973d-aad41646249d",
                new SelectQuery()
                        .whereGreaterThan("dateTime", startTimestampLong)
                        .and()
                        .whereLessThan("dateTime", endTimestampLong)
                        .and()
                        .whereEquals("hidden", false)
                        .orderByAsc("dateTime"),
                StepsData.class);

        if(stepsSamples.size() == 0) {
            if (!silent)
                AppUtils.runOnMainThread(appContext, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, appContext.getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                    }
                });
            return false;
        }

        // At most 59,400 samples are processed per pass; when more exist, the remainder is handled
        // by the recursive call at the end.
        int limit = 59400;

        boolean needLoop = false;
        if (stepsSamples.size() > limit) {
            stepsSamples = stepsSamples.subList(0, limit);
            needLoop = true;
        }

        if (!silent)
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_started), Toast.LENGTH_LONG).show();
                }
            });

        UserPreferences userPreferences = UserPreferences.getInstance(appContext);

        // Interval building is delegated to StepsManager. Each interval used below supplies a step
        // count, start and end, a representative time, and its own distance and calorie
        // calculations.
        List<StepsDataInterval> stepsDataIntervals = StepsManager.getInstance().buildIntervals(stepsSamples, workouts);

        long lastSyncedEndDateTime = 0;

        // A one-element array lets the anonymous success listeners update a shared maximum, since
        // captured locals must be effectively final. Taking the maximum keeps the saved progress
        // from moving backward when callbacks complete out of order.
        long[] lastSyncedEndDateTimeLocal = new long[1];

        for (int i = 0; i < stepsDataIntervals.size(); i++) {
            final StepsDataInterval interval = stepsDataIntervals.get(i);

            // Intervals with 2 steps or fewer, or 10,000 or more, are not exported.
            if (interval.getSteps() <= 2) {
                continue;
            }

            if (interval.getSteps() >= 10000) {
                continue;
            }

            try {
                // With isGfitForceDataDisabled the four sources are marked derived instead of raw.
                // All four use the device from buildDevice and differ only by data type and stream
                // name.
                final DataSource stepSamplesEstimatedSource = new DataSource.Builder()
                        .setAppPackageName(appContext.getPackageName())
                        .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                        .setDevice(buildDevice(appContext))
                        .setStreamName(appContext.getString(R.string.app_name_short) + " - steps")
                        .setType(userPreferences.isGfitForceDataDisabled() ? DataSource.TYPE_DERIVED : DataSource.TYPE_RAW)
                        .build();

                final DataSource distanceSource = new DataSource.Builder()
                        .setAppPackageName(appContext.getPackageName())
                        .setDataType(DataType.TYPE_DISTANCE_DELTA)
                        .setDevice(buildDevice(appContext))
                        .setStreamName(appContext.getString(R.string.app_name_short) + " - distance")
                        .setType(userPreferences.isGfitForceDataDisabled() ? DataSource.TYPE_DERIVED : DataSource.TYPE_RAW)
                        .build();

                final DataSource caloriesSource = new DataSource.Builder()
                        .setAppPackageName(appContext.getPackageName())
                        .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                        .setDevice(buildDevice(appContext))
                        .setStreamName(appContext.getString(R.string.app_name_short) + " - calories")
                        .setType(userPreferences.isGfitForceDataDisabled() ? DataSource.TYPE_DERIVED : DataSource.TYPE_RAW)
                        .build();

                final DataSource activitySource = new DataSource.Builder()
                        .setAppPackageName(appContext.getPackageName())
                        .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                        .setDevice(buildDevice(appContext))
                        .setStreamName(appContext.getString(R.string.app_name_short) + " - activity")
                        .setType(userPreferences.isGfitForceDataDisabled() ? DataSource.TYPE_DERIVED : DataSource.TYPE_RAW)
                        .build();

                // Intervals of 1,200 steps or more keep these original bounds; smaller ones are
                // narrowed below.
                long startTimeMillis = interval.getStartDateTime();
                long endTimeMillis = interval.getEndDateTime();

                // Short intervals are centered on the sample time, sized from the step count
                if (interval.getSteps() < 1200) {
                    // The offset is half the minutes needed at 120 steps per minute. 600 steps
                    // give 600 / 120 / 2 = 2.5 minutes = 150,000 ms, so the interval becomes the
                    // sample time plus or minus 150,000 ms, clamped inside the interval's own
                    // start and end.
                    int offset = (int)((double)interval.getSteps() / 120.0 / 2.0 * 60000.0);
                    startTimeMillis = Math.max(interval.getDateTime() - offset, startTimeMillis);
                    endTimeMillis = Math.min(interval.getDateTime() + offset, endTimeMillis);
                }

                // Intervals that are empty, inverted or shorter than two seconds after narrowing
                // are skipped and do not advance lastSyncedEndDateTime.
                if(startTimeMillis >= endTimeMillis || endTimeMillis - startTimeMillis < 2000) {
                    new StringBuilder().append("wrong time ").append(interval.toString());
                    continue;
                }

                // lastSyncedEndDateTime tracks the furthest accepted interval end. It is the
                // restart point for the next pass, not a confirmation that Fit stored the data.
                lastSyncedEndDateTime = Math.max(lastSyncedEndDateTime, endTimeMillis);

                // Steps, distance, calories and the walking segment all share the same narrowed
                // interval, so the four data sets line up exactly inside the session.
                DataPoint.Builder stepsPointBuilder = DataPoint.builder(stepSamplesEstimatedSource)
                        .setTimeInterval(startTimeMillis, endTimeMillis, TimeUnit.MILLISECONDS)
                        .setField(Field.FIELD_STEPS, interval.getSteps());

                DataSet stepSamplesEstimatedSourceDataSet = DataSet.builder(stepSamplesEstimatedSource)
                        .add(stepsPointBuilder.build())
                        .build();

                // Distance comes from the interval's step count and user preferences via
                // calcDistanceSteps, narrowed to float.
                DataPoint.Builder distancePointBuilder = DataPoint.builder(distanceSource)
                        .setTimeInterval(startTimeMillis, endTimeMillis, TimeUnit.MILLISECONDS)
                        .setField(Field.FIELD_DISTANCE, (float) (interval.calcDistanceSteps(userPreferences)));
                DataSet distanceSourceDataSet = DataSet.builder(distanceSource)
                        .add(distancePointBuilder.build())
                        .build();

                DataPoint.Builder caloriesPointBuilder = DataPoint.builder(caloriesSource)
                        .setTimeInterval(startTimeMillis, endTimeMillis, TimeUnit.MILLISECONDS)
                        .setField(Field.FIELD_CALORIES, (float) (interval.calcCalories(appContext)));
                DataSet caloriesSourceDataSet = DataSet.builder(caloriesSource)
                        .add(caloriesPointBuilder.build())
                        .build();

                DataPoint.Builder activitySegmentBuilder = DataPoint.builder(activitySource)
                        .setTimeInterval(startTimeMillis, endTimeMillis, TimeUnit.MILLISECONDS)
                        .setActivityField(Field.FIELD_ACTIVITY, com.google.android.gms.fitness.FitnessActivities.WALKING);
                DataSet activitySourceDataSet = DataSet.builder(activitySource)
                        .add(activitySegmentBuilder.build())
                        .build();

                if(stepSamplesEstimatedSourceDataSet.isEmpty())
                    continue;



                // The session name and description both read as step count, localized steps label
                // and the sample time formatted by AppUtils.getTimeFormat. The identifier is the
                // sample time, so each interval maps to its own session id.
                DateFormat dateTimeFormatSyncNoSteps = AppUtils.getTimeFormat(appContext, 3);
                String date = dateTimeFormatSyncNoSteps.format(new Date(interval.getDateTime()));
                Session.Builder sessionBuilder = new Session.Builder()
                        .setName(interval.getSteps() + " " + appContext.getString(R.string.steps) + " " + date)
                        .setDescription(interval.getSteps() + " " + appContext.getString(R.string.steps) + " " + date)
                        .setIdentifier(String.valueOf(interval.getDateTime()))
                        .setActivity(com.google.android.gms.fitness.FitnessActivities.WALKING)
                        .setStartTime(startTimeMillis, TimeUnit.MILLISECONDS)
                        .setEndTime(endTimeMillis, TimeUnit.MILLISECONDS);

                Session session = sessionBuilder.build();

                SessionInsertRequest.Builder insertRequest = new SessionInsertRequest.Builder()
                        .setSession(session);

                if (!stepSamplesEstimatedSourceDataSet.isEmpty()) {
                    insertRequest.addDataSet(stepSamplesEstimatedSourceDataSet);
                }

                if (!distanceSourceDataSet.isEmpty()) {
                    insertRequest.addDataSet(distanceSourceDataSet);
                }

                if (!caloriesSourceDataSet.isEmpty()) {
                    insertRequest.addDataSet(caloriesSourceDataSet);
                }

                if (!activitySourceDataSet.isEmpty()) {
                    insertRequest.addDataSet(activitySourceDataSet);
                }

                SessionInsertRequest insertRequestComplete = insertRequest.build();

                // Final copies of the narrowed bounds let the success listener record exactly the
                // range that was sent.
                final long finalStartTimeMillis = startTimeMillis;
                final long finalEndTimeMillis = endTimeMillis;
                Fitness.getSessionsClient(appContext, lastSignedInAccount)
                        .insertSession(insertRequestComplete)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                                // On success the provider records this interval's range with the
                                // current time, using the same call as the other step and heart
                                // uploads.
                                Bundle bundleRequest = new Bundle();
                                bundleRequest.putInt("8aee2812-7784-4094-bf1b-254623c80fe6", 2);
                                bundleRequest.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", finalStartTimeMillis);
                                bundleRequest.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", finalEndTimeMillis);
                                bundleRequest.putLong("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", System.currentTimeMillis());

                                ContentProviderDB.callWithRetry(appContext,
                                        ContentProviderDB.contentUri,
                                        "c7cfea86-ce2d-498d-8203-216154510b84",
                                        null, bundleRequest);

                                // Only confirmed inserts move this maximum, so in auto mode the
                                // saved steps position never passes data Fit has not accepted.
                                lastSyncedEndDateTimeLocal[0] = Math.max(lastSyncedEndDateTimeLocal[0], finalEndTimeMillis);

                                if (useForAuto)
                                    SyncPreferences.setLastGoogleSyncSteps(appContext, lastSyncedEndDateTimeLocal[0], false);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(final Exception e) {
                                // The anonymous object's toString builds a fixed label byte by
                                // byte; it is broadcast with the error message for this interval
                                // only.
                                String text = new Object() {
                                    public int seed;

                                    @Override
                                    public String toString() {
                                        byte[] bs = new byte[17];
                                        this.seed = 475209240;
                                        bs[0] = (byte) (475209240 >>> 16);
                                        this.seed = -1949490140;
                                        bs[1] = (byte) (-1949490140 >>> 19);
                                        this.seed = -2085166657;
                                        bs[2] = (byte) (-2085166657 >>> 12);
                                        this.seed = 719242887;
                                        bs[3] = (byte) (719242887 >>> 9);
                                        this.seed = -138927871;
                                        bs[4] = (byte) (-138927871 >>> 3);
                                        this.seed = 1173560039;
                                        bs[5] = (byte) (1173560039 >>> 1);
                                        this.seed = -350419783;
                                        bs[6] = (byte) (-350419783 >>> 14);
                                        this.seed = -1423461737;
                                        bs[7] = (byte) (-1423461737 >>> 7);
                                        this.seed = 1041424864;
                                        bs[8] = (byte) (1041424864 >>> 9);
                                        this.seed = 1931436607;
                                        bs[9] = (byte) (1931436607 >>> 24);
                                        this.seed = -804380474;
                                        bs[10] = (byte) (-804380474 >>> 7);
                                        this.seed = -577868389;
                                        bs[11] = (byte) (-577868389 >>> 5);
                                        this.seed = 986931957;
                                        bs[12] = (byte) (986931957 >>> 11);
                                        this.seed = 1550299686;
                                        bs[13] = (byte) (1550299686 >>> 3);
                                        this.seed = -87920398;
                                        bs[14] = (byte) (-87920398 >>> 17);
                                        this.seed = 1957428183;
                                        bs[15] = (byte) (1957428183 >>> 24);
                                        this.seed = 1703374038;
                                        bs[16] = (byte) (1703374038 >>> 18);
                                        return new String(bs);
                                    }
                                }.toString();
                                sendSyncIntent(appContext, text + " " + e.getMessage());
                                e.printStackTrace();
                                if (!silent)
                                    AppUtils.runOnMainThread(appContext, new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_error) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    });
                            }
                        });
            } catch (Exception e) {
                // An exception while building one interval's request is logged and the loop moves
                // on to the next interval.
                e.printStackTrace();
            }
        }

        // The next pass starts strictly after the last accepted interval end and runs at once on
        // this thread, while this pass's inserts may still be pending. When no interval was
        // accepted the value is 0 and no further pass is made.
        if(needLoop && lastSyncedEndDateTime > 0) {
            return syncStepIntervals(appContext, lastSyncedEndDateTime, endTimestampLong, silent, useForAuto);
        }

        // The finished toast follows only the final pass, because earlier passes return through
        // the recursive call.
        if (!silent)
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_finished), Toast.LENGTH_LONG).show();
                }
            });

        return true;
    }

    /**
     * Exports cumulative step samples as raw step-count deltas between consecutive samples, in
     * pages of 1,000 through the History client. Deltas are only written for gaps between 2
     * seconds and 30 minutes with 3 to 9,999 steps. At midnight the interval start moves to the
     * new day and the baseline is reset. The next page starts from the success listener.
     */
    public boolean syncStepsData(final Context appContext, long startTimestampLong, final long endTimestampLong,
                           final boolean silent, final boolean useForAuto) {
        if (appContext == null) {
            return false;
        }

        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(appContext);
        if (lastSignedInAccount == null) {
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_redo_login), Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }

        List<StepsData> stepsSamples = (List<StepsData>)ContentProviderDB.queryAllPaged(
                appContext,
                "aea3edaf-637c-4223-973d-aad41646249d",
                new SelectQuery()
                        .whereGreaterThan("dateTime", startTimestampLong)
                        .and()
                        .whereLessThan("dateTime", endTimestampLong)
                        .and()
                        .whereEquals("hidden", false)
                        .orderByAsc("dateTime"),
                StepsData.class);

        if(stepsSamples.size() == 0) {
            if (!silent)
                AppUtils.runOnMainThread(appContext, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, appContext.getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                    }
                });
            return false;
        }

        // More than 1,000 samples means another page follows, started from the success listener
        // with the last sample time of this page.
        int limit = 1000;

        boolean hasNext = false;
        if (stepsSamples.size() > limit) {
            stepsSamples = stepsSamples.subList(0, limit);
            hasNext = true;
        }

        if (!silent)
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_started), Toast.LENGTH_LONG).show();
                }
            });

        // A single raw source is used for the whole page, so all deltas go into one data set and
        // one insert call.
        DataSource stepSamplesEstimatedSource = new DataSource.Builder()
                .setAppPackageName(appContext.getPackageName())
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setDevice(buildDevice(appContext))
                .setStreamName(appContext.getString(R.string.app_name_short) + " - steps")
                .setType(DataSource.TYPE_RAW)
                .build();

        // Two calendars are reused across the loop to compare the calendar day of the current
        // sample with that of the interval start.
        Calendar todayCal = GregorianCalendar.getInstance();
        Calendar tmpCal = GregorianCalendar.getInstance();

        long lastSyncedEndDateTime = 0;
        // The baseline defaults to the first sample's own count, so without a usable earlier
        // sample the first delta is zero and nothing is written for it.
        int previousItemSteps = stepsSamples.get(0).getSteps();

        // Looks up the newest stored sample more than 2 ms before this batch, so deltas continue
        // across page and run boundaries.
        StepsData previousItem = ContentProviderDB.extractData(
                ContentProviderDB.callWithRetry(appContext, ContentProviderDB.contentUri, "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c", null,
                        ContentProviderDB.queryBundle(new SelectQuery().whereLessThan("dateTime", stepsSamples.get(0).getDateTime() - 2).orderByDesc("dateTime").setLimit(1))),
                StepsData.class);

        long previousItemTimestamp;

        // Continue from the stored sample just before this batch when it is recent and consistent
        if (previousItem != null && stepsSamples.get(0).getDateTime() - previousItem.getDateTime() < 90000 && previousItem.getSteps() <= stepsSamples.get(0).getSteps()) {
            previousItemSteps = previousItem.getSteps();
            previousItemTimestamp = previousItem.getDateTime();
        } else {
            // A zero timestamp tells the loop to start the first interval 10 minutes before the
            // first sample.
            previousItemTimestamp = 0;
        }

        List<DataPoint> stepSamplesEstimatedDataPoints = new ArrayList<>();

        for (int i = 0; i < stepsSamples.size(); i++) {
            final StepsData stepsItem = stepsSamples.get(i);

            if (previousItemTimestamp == 0) {
                previousItemTimestamp = stepsItem.getDateTime() - 10 * 60 * 1000; //10min
            }

            long newTimestamp = stepsItem.getDateTime();

            // The resume point is the newest sample time of the page, whether or not that sample
            // produced a point.
            lastSyncedEndDateTime = Math.max(lastSyncedEndDateTime, newTimestamp);

            todayCal.setTimeInMillis(newTimestamp);
            tmpCal.setTimeInMillis(previousItemTimestamp);

            // When the current sample falls on a different calendar day than the interval start,
            // the start moves to 00:00:00.001 of the current day, so no delta spans midnight.
            if (todayCal.get(Calendar.YEAR) != tmpCal.get(Calendar.YEAR) || todayCal.get(Calendar.DAY_OF_YEAR) != tmpCal.get(Calendar.DAY_OF_YEAR)) {
                tmpCal.setTimeInMillis(todayCal.getTimeInMillis());
                tmpCal.set(Calendar.HOUR_OF_DAY, 0);
                tmpCal.set(Calendar.MINUTE, 0);
                tmpCal.set(Calendar.SECOND, 0);
                tmpCal.set(Calendar.MILLISECOND, 1);

                previousItemTimestamp = tmpCal.getTimeInMillis();

                // A start moved to midnight resets the baseline to 0, treating the cumulative
                // count as restarting that day. Example: previous sample 23:58 at 9,000 steps and
                // current 00:05 at 120. The start moves to 00:00:00.001, the baseline becomes 0,
                // and 120 steps are written for 00:00 to 00:05.
                if (tmpCal.get(Calendar.HOUR_OF_DAY) == 0 && tmpCal.get(Calendar.MINUTE) < 9) {
                    previousItemSteps = 0;
                }
            }

            int steps = stepsItem.getSteps() - previousItemSteps;

            // Gaps of 30 minutes (1,800,000 ms) or more produce no point, so steps gathered over a
            // long gap are not written. The baseline still moves to this sample below.
            if (previousItemTimestamp < newTimestamp && newTimestamp - previousItemTimestamp < 1800000) {

                // Deltas of 2 steps or fewer, 10,000 or more, or spanning less than 2 seconds are
                // dropped. A sample whose count fell below the baseline gives a negative delta and
                // is dropped too.
                if ( newTimestamp - previousItemTimestamp >= 2000 && steps > 2 && steps < 10000) {
                    try {
                        DataPoint.Builder builder = DataPoint.builder(stepSamplesEstimatedSource)
                                .setTimeInterval(previousItemTimestamp, newTimestamp, TimeUnit.MILLISECONDS)
                                .setField(Field.FIELD_STEPS, steps);
                        stepSamplesEstimatedDataPoints.add(builder.build());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // The baseline always moves to the current sample, including skipped ones, so each
            // delta measures only the steps since the sample just before it.
            previousItemSteps = stepsItem.getSteps();
            previousItemTimestamp = stepsItem.getDateTime();
        }

        DataSet ds;

        // If the data set cannot be built, the error toast appears even in silent mode and nothing
        // is sent.
        try {
            ds = DataSet.builder(stepSamplesEstimatedSource)
                    .addAll(stepSamplesEstimatedDataPoints)
                    .build();
        } catch (Exception e) {
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_error) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }

        final boolean finalHasNext = hasNext;
        final long finalLastSyncedEndDateTime = lastSyncedEndDateTime;
        Fitness.getHistoryClient(appContext, lastSignedInAccount)
                .insertData(ds)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        // Unlike the interval path, the recorded range is the whole requested
                        // start to end, not just this page.
                        Bundle bundleRequest = new Bundle();
                        bundleRequest.putInt("8aee2812-7784-4094-bf1b-254623c80fe6", 2);
                        bundleRequest.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", startTimestampLong);
                        bundleRequest.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", endTimestampLong);
                        bundleRequest.putLong("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", System.currentTimeMillis());

                        ContentProviderDB.callWithRetry(appContext,
                                ContentProviderDB.contentUri,
                                "c7cfea86-ce2d-498d-8203-216154510b84",
                                null, bundleRequest);

                        // The next page resumes from the latest sample time of this page, capped
                        // at the end bound. The strict greater-than in the query skips that
                        // sample, and the baseline lookup picks it up again.
                        long myStartTimestampLong = Math.min(endTimestampLong, finalLastSyncedEndDateTime);
                        if(useForAuto) SyncPreferences.setLastGoogleSyncSteps(appContext, myStartTimestampLong, false);
                        if (finalHasNext) {
                            syncStepsData(appContext, myStartTimestampLong, endTimestampLong, silent, useForAuto);
                        } else {
                            if (!silent)
                                AppUtils.runOnMainThread(appContext, new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_finished), Toast.LENGTH_LONG).show();
                                    }
                                });
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(final Exception e) {
                        // The anonymous object's toString produces a fixed label byte by byte.
                        // That label and the exception message go out through sendSyncIntent.
                        String text = new Object() {
                            public int seed;

                            @Override
                            public String toString() {
                                byte[] bs = new byte[14];
                                this.seed = 702302281;
                                bs[0] = (byte) (702302281 >>> 23);
                                this.seed = -294029033;
                                bs[1] = (byte) (-294029033 >>> 8);
                                this.seed = 1439446816;
                                bs[2] = (byte) (1439446816 >>> 7);
                                this.seed = 36819899;
                                bs[3] = (byte) (36819899 >>> 15);
                                this.seed = -1858564991;
                                bs[4] = (byte) (-1858564991 >>> 2);
                                this.seed = 534673871;
                                bs[5] = (byte) (534673871 >>> 2);
                                this.seed = 769082189;
                                bs[6] = (byte) (769082189 >>> 12);
                                this.seed = 234515863;
                                bs[7] = (byte) (234515863 >>> 2);
                                this.seed = 2095069431;
                                bs[8] = (byte) (2095069431 >>> 17);
                                this.seed = -280222822;
                                bs[9] = (byte) (-280222822 >>> 3);
                                this.seed = -685114722;
                                bs[10] = (byte) (-685114722 >>> 13);
                                this.seed = -1225792275;
                                bs[11] = (byte) (-1225792275 >>> 20);
                                this.seed = -1150996478;
                                bs[12] = (byte) (-1150996478 >>> 19);
                                this.seed = -566518155;
                                bs[13] = (byte) (-566518155 >>> 6);
                                return new String(bs);
                            }
                        }.toString();
                        sendSyncIntent(appContext, text + " " + e.getMessage());
                        e.printStackTrace();
                        if (!silent)
                            AppUtils.runOnMainThread(appContext, new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_error) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                    }
                });

        return true;
    }

    /**
     * Stores the message in preferences as internal usage 1 and reads it back for the intent. The
     * broadcast action comes from StringTable.decodeFourthPart, with a fixed type extra, and
     * BaseService.sendBroadcastSafely sends it.
     */
    public final void sendSyncIntent(Context context, String data) {
        UserPreferences.getInstance(context).setInternalUsage1(data);
        Intent statsIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
        statsIntent.putExtra("type", "fd21ad11-63b6-4519-914b-440eb7c2440e");
        statsIntent.putExtra("internal1", UserPreferences.getInstance(context).getInternalUsage1());

        BaseService.sendBroadcastSafely(context, statsIntent);
    }

    /**
     * Uploads weight entries between the timestamps in pages of 1,000, then marks every entry of
     * the page as synced. In auto mode, entries that already carry a Fit sync time are skipped.
     * The next page starts from the success listener at the latest exported timestamp.
     */
    public boolean syncWeight(final Context appContext, long startTimestampLong, final long endTimestampLong,
                              final boolean silent, final boolean useForAuto) {
        if (appContext == null) {
            return false;
        }

        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(appContext);
        if (lastSignedInAccount == null) {
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_redo_login), Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }

        // Entries come oldest first, so each page holds the oldest remaining entries and the
        // 10-second filter below runs in time order.
        List<Weight> weights = (List<Weight>) ContentProviderDB.queryAllPaged(appContext,
                "614524bf-5ea9-4ac9-8a8f-7f650aac334e",
                new SelectQuery()
                        .whereGreaterThan("timestamp", startTimestampLong)
                        .and()
                        .whereLessThan("timestamp", endTimestampLong)
                        .orderByAsc("timestamp"),
                Weight.class);

        if(weights.size() == 0) {
            if (!silent)
                AppUtils.runOnMainThread(appContext, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, appContext.getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                    }
                });
            return false;
        }

        // More than 1,000 entries means another page; only the first 1,000 are sent and marked
        // now.
        int limit = 1000;

        boolean hasNext = false;

        if (weights.size() > limit) {
            weights = weights.subList(0, limit);
            hasNext = true;
        }

        if (!silent)
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_started), Toast.LENGTH_LONG).show();
                }
            });

        // The weight source has no device attached, unlike the band-derived streams.
        final DataSource weightDataSource = new DataSource.Builder()
                .setAppPackageName(appContext.getPackageName())
                .setDataType(DataType.TYPE_WEIGHT)
                .setStreamName(appContext.getString(R.string.app_name_short) + " - weight")
                .setType(DataSource.TYPE_RAW)
                .build();

        final UserPreferences userPreferences = UserPreferences.getInstance(appContext);

        // getCountD() == 1 selects conversion mode 1 for getWeightKg; any other value uses 0.
        int countDNum = 0;
        if (userPreferences != null && userPreferences.getCountD() == 1) {
            countDNum = 1;
        }

        final List<DataPoint> weightDataPoints = new ArrayList<>();

        // The page list is kept in a final variable so the success listener can mark exactly these
        // entries as synced.
        final List<Weight> weightsNew = weights;

        long lastSyncedEndDateTime = 0;

        for (Weight item : weightsNew) {

            if(useForAuto && item.getSyncedGFit() > 0)
                continue;

            // Skip entries less than 10 seconds after the last exported one
            if(item.getTimestamp() >= lastSyncedEndDateTime && item.getTimestamp() - lastSyncedEndDateTime < 1000 * 10)
                continue;

            // Only entries that pass both filters move the resume point forward.
            lastSyncedEndDateTime = Math.max(lastSyncedEndDateTime, item.getTimestamp());

            // Each weight is an instantaneous point in kilograms, converted by getWeightKg with
            // the selected mode and narrowed to float.
            DataPoint.Builder builder = DataPoint.builder(weightDataSource)
                    .setTimestamp(item.getTimestamp(), TimeUnit.MILLISECONDS)
                    .setField(Field.FIELD_WEIGHT, (float)item.getWeightKg(countDNum));

            weightDataPoints.add(builder.build());
        }

        DataSet ds = DataSet.builder(weightDataSource)
                .addAll(weightDataPoints)
                .build();

        final boolean finalHasNext = hasNext;

        final long finalLastSyncedEndDateTime = lastSyncedEndDateTime;
        Fitness.getHistoryClient(appContext, lastSignedInAccount)
                .insertData(ds)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Every entry of the page, including those skipped above, gets the same
                        // synced time and is written back through the provider one call at a time.
                        long timestampSynced = (new Date()).getTime();
                        for (Weight item : weightsNew) {
                            item.setSyncedGFit(timestampSynced);
                            ContentProviderDB.callWithRetry(appContext,
                                    ContentProviderDB.contentUri,
                                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                                    ContentProviderDB.parcelableBundle(item));
                        }
                        // Resumes from the newest timestamp of the page, capped at the end bound; in
                        // auto mode this also becomes the saved weight position.
                        long myStartTimestampLong = Math.min(endTimestampLong, Math.max(finalLastSyncedEndDateTime, weightsNew.get(weightsNew.size() - 1).getTimestamp()));
                        if(useForAuto) SyncPreferences.setLastGoogleSyncWeight(appContext, myStartTimestampLong);
                        if (finalHasNext) {
                            syncWeight(appContext, myStartTimestampLong, endTimestampLong, silent, useForAuto);
                        } else {
                            if (!silent)
                                AppUtils.runOnMainThread(appContext, new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_finished), Toast.LENGTH_LONG).show();
                                    }
                                });
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(final Exception e) {
                        // Same fixed-label construction as the other failure listeners; only the
                        // broadcast carries the exception message, while this toast omits it.
                        String text = new Object() {
                            public int seed;

                            @Override
                            public String toString() {
                                byte[] bs = new byte[11];
                                this.seed = 699970951;
                                bs[0] = (byte) (699970951 >>> 23);
                                this.seed = -1225587116;
                                bs[1] = (byte) (-1225587116 >>> 17);
                                this.seed = 929970824;
                                bs[2] = (byte) (929970824 >>> 23);
                                this.seed = 1234010738;
                                bs[3] = (byte) (1234010738 >>> 18);
                                this.seed = -717516800;
                                bs[4] = (byte) (-717516800 >>> 7);
                                this.seed = -1144200349;
                                bs[5] = (byte) (-1144200349 >>> 23);
                                this.seed = -1867926897;
                                bs[6] = (byte) (-1867926897 >>> 7);
                                this.seed = -426472786;
                                bs[7] = (byte) (-426472786 >>> 20);
                                this.seed = -1456399929;
                                bs[8] = (byte) (-1456399929 >>> 6);
                                this.seed = 2035021453;
                                bs[9] = (byte) (2035021453 >>> 4);
                                this.seed = 306041299;
                                bs[10] = (byte) (306041299 >>> 2);
                                return new String(bs);
                            }
                        }.toString();
                        sendSyncIntent(appContext, text + " " + e.getMessage());
                        if (!silent)
                            AppUtils.runOnMainThread(appContext, new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_error), Toast.LENGTH_LONG).show();
                                }
                            });
                    }
                });

        return true;
    }

    /**
     * Reads Fit weight data between the timestamps. Results go to WeightReadSuccessListener, which
     * receives the conversion mode, the stop time and whether to save auto progress. Returns true
     * once the read is queued, and false without a context or an account.
     */
    public boolean readFitWeight(final Context appContext, long startTimestampLong, long stopTimestampLong, boolean silent, boolean saveAutoMode) {
        if (appContext == null) {
            return false;
        }

        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(appContext);
        if (lastSignedInAccount == null) {
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_redo_login), Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }

        if (!silent) {
            AppUtils.runOnMainThread(appContext, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_started), Toast.LENGTH_LONG).show();
                }
            });
        }


        UserPreferences userPreferences = UserPreferences.getInstance(appContext);

        // fixB follows the same rule as countDNum in syncWeight: 1 when getCountD() is 1,
        // otherwise 0.
        int fixB = 0;

        if (userPreferences != null) {
            if (userPreferences.getCountD() == 1) {
                fixB = 1;
            }
        }

        // The read request covers only TYPE_WEIGHT within the range and needs the weight read
        // scope, which checkBasicFitPermissions requests, as does checkFitPermissions when
        // automatic weight import is on.
        Fitness.getHistoryClient(appContext, lastSignedInAccount)
                .readData(new DataReadRequest.Builder()
                        .read(DataType.TYPE_WEIGHT)
                        .setTimeRange(startTimestampLong, stopTimestampLong, TimeUnit.MILLISECONDS)
                        .build())
                .addOnSuccessListener(new WeightReadSuccessListener(this, appContext, fixB, stopTimestampLong, saveAutoMode, silent))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(final Exception e) {
                        // Builds a fixed label byte by byte; the label and the read error are
                        // broadcast before the optional toast.
                        String text = new Object() {
                            public int seed;

                            @Override
                            public String toString() {
                                byte[] bs = new byte[12];
                                seed = -390560111;
                                bs[0] = (byte) (-390560111 >>> 4);
                                seed = 1960490706;
                                bs[1] = (byte) (1960490706 >>> 7);
                                seed = -543974341;
                                bs[2] = (byte) (-543974341 >>> 6);
                                seed = -2022749392;
                                bs[3] = (byte) (-2022749392 >>> 16);
                                seed = 1483891345;
                                bs[4] = (byte) (1483891345 >>> 16);
                                seed = -1917610167;
                                bs[5] = (byte) (-1917610167 >>> 4);
                                seed = 1449492178;
                                bs[6] = (byte) (1449492178 >>> 12);
                                seed = -689627755;
                                bs[7] = (byte) (-689627755 >>> 2);
                                seed = 17748604;
                                bs[8] = (byte) (17748604 >>> 9);
                                seed = -479828128;
                                bs[9] = (byte) (-479828128 >>> 8);
                                seed = -696246627;
                                bs[10] = (byte) (-696246627 >>> 20);
                                seed = 820780345;
                                bs[11] = (byte) (820780345 >>> 6);
                                return new String(bs);
                            }
                        }.toString();
                        sendSyncIntent(appContext, text + " " + e.getMessage());
                        e.printStackTrace();
                        if (!silent)
                            AppUtils.runOnMainThread(appContext, new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(appContext, appContext.getString(R.string.gfit_sync_error) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                    }
                });

        return true;
    }

    /**
     * Pending permission callback shared by checkFitPermissions and checkBasicFitPermissions. It
     * is kept when the consent screen is launched and cleared after a successful non-silent check.
     */
    public RunOnceTask callback;

    /**
     * Runs the pending permission callback if one is set; the field itself is left unchanged.
     */
    public void runCallback() {
        if (callback != null) {
            callback.runOnce();
        }
    }
}
