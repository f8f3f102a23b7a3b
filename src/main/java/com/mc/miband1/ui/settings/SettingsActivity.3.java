/*
 * Imports a user backup chosen by URI and restarts the app with the result. importSettings picks
 * one of two worker threads: for a settings file, runTest parses preferences (plain JSON first,
 * then through JsonSerializer), loads them and saves them; for a .nak or non-empty archive,
 * runZipExtractor sends a broadcast and, on its callback, restores preferences from a cache file
 * and deletes the extracted cache files. importDataFromIntent instead passes the import options to
 * ContentProviderDB through one provider call. Every path reports back on the main thread through
 * the shared progressDialog, and each success starts the launch activity and finishes this one.
 */
package com.mc.miband1.ui.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import app.text.StringTable;
import com.google.gson.stream.JsonReader;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.JsonSerializer;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.FileUtils;
import app.util.AppUtils;
import app.prefs.PreferencesSnapshot;
import app.profile.ProfileSync;
import app.tables37.AlexaManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.tables36.BiCallback;
import app.tables36.ActivityLauncher;

import app.file.BackupStorage;

/**
 * Also implements ActivityLauncher; the import methods below never return a result and report only
 * through dialogs, toasts and restarting the app.
 */
public class SettingsActivity extends base.BaseActivity implements ActivityLauncher {

    public final String className = getClass().getSimpleName();
    public int appThemeIndex;

    /**
     * Progress dialog shared by both import flows and read back from worker callbacks; each import
     * replaces it with a new non-cancelable dialog that runs from 0 to 100.
     */
    public ProgressDialog progressDialog;

    public boolean exitRequested = false;

    public int backupVersion;
    public boolean autoSyncEnabled = false;
    public int miFitAutostart;
    public boolean autoSyncDayEnabled = false;

    public int bluetoothFastConnect;

    public int accentColor;
    /**
     * Shows a progress dialog, then hands all parsing and I/O to a background thread, so this
     * method returns before the import ends. When renameFiles is false, the archive path first
     * calls BackupStorage.renameBackupFiles.
     */
    public final void importSettings(final Uri uri, final boolean renameFiles) {
        // A null URI or an activity that is closing does nothing at all: no dialog is shown and no
        // thread is started.
        if (isDestroyed() || isFinishing() || uri == null) {
            return;
        }
        // Dismisses a dialog left over from an earlier import before the field is overwritten, so
        // no old dialog stays on screen.
        if(progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(SettingsActivity.this);
        progressDialog.setTitle(SettingsActivity.this.getString(R.string.setting_import_backup));
        progressDialog.setMessage(SettingsActivity.this.getString(R.string.settings_import_progress_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Both workers reach the UI through this main-looper handler or through runOnUiThread,
        // since dialogs and toasts must be touched on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The snapshot is built from the current preferences before any import runs; both paths
        // later call applyTo with it on the loaded preferences, so the values it holds are kept
        // over the imported ones.
        final PreferencesSnapshot psSnapshot = new PreferencesSnapshot(UserPreferences.getInstance(getApplicationContext()));
        // The device address in use before the import; the settings path compares it with the
        // imported one to decide whether to clear six string fields.
        final String oldMACMCAddress = UserPreferences.getInstance(getApplicationContext()).getMiBandMACUpper();
        // Settings-file worker; the only way to reach it is the non-archive branch at the end of
        // importSettings.
        Thread runTest = new Thread(new Runnable() {
            public void run() {
                UserPreferences up;
                InputStream settingsStream;
                // The first attempt parses the URI as JSON only to check that it holds
                // preferences. The reader consumes and closes its stream, so a new stream is
                // opened on the same URI for loadFromStream.
                try {
                    //Try reading as json first
                    JsonReader br3 = new JsonReader(new BufferedReader(new InputStreamReader(SettingsActivity.this.getContentResolver().openInputStream(uri))));
                    up = (UserPreferences) UserPreferences.getGsonExcludeSyncFields().g(br3, UserPreferences.class);
                    br3.close();
                    settingsStream = SettingsActivity.this.getContentResolver().openInputStream(uri);
                }catch (Exception exc){
                    // Runs when the plain JSON parse throws: the whole file is read into memory,
                    // decoded by JsonSerializer and parsed again from the decoded string.
                    try {
                        JsonSerializer js = new JsonSerializer();
                        // The byte read gets 8 * 1024 * 1024 = 8,388,608 as its second argument,
                        // and its result is turned into a String with the platform default charset
                        // before it is decoded.
                        String serializedBackupString = js.decode(new String(FileUtils.readStreamBytes(SettingsActivity.this.getContentResolver().openInputStream(uri), 8 * 1024 * 1024L)));
                        up = (UserPreferences) UserPreferences.getGsonExcludeSyncFields().i(serializedBackupString, UserPreferences.class);
                        settingsStream = null;
                        if (up != null) {
                            // The stream passed to loadFromStream holds the decoded text, not the
                            // raw file, so both formats reach the loader as JSON. If up is null,
                            // settingsStream stays null and the later check shows the generic
                            // failure toast.
                            settingsStream = new ByteArrayInputStream(serializedBackupString.getBytes());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SettingsActivity.this, R.string.import_settings_file_only, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (final Exception exc2){
                        // If neither format parses, the dialog is closed and the error message
                        // goes to showImportError; the return stops the worker before anything is
                        // loaded.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Every UI callback checks this first, because the worker can
                                // finish after the activity has been destroyed or has begun
                                // finishing.
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                if(getProgressDialog(SettingsActivity.this)!=null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                    getProgressDialog(SettingsActivity.this).dismiss();
                                }

                                showImportError(SettingsActivity.this, exc2.getMessage());
                            }
                        });
                        return;
                    }
                }
                try {
                    // Both are needed: up shows that the content parsed, and settingsStream is
                    // what actually gets loaded.
                    if(up != null && settingsStream != null) {
                        // Loads into the shared preferences, so getInstance on the next line
                        // returns the imported values rather than the object parsed above.
                        UserPreferences.loadFromStream(getApplicationContext(), settingsStream);

                        final UserPreferences upLoaded = UserPreferences.getInstance(getApplicationContext());

                        // Two posts of 20 and 80 bring the bar to its maximum of 100, since 0 + 20
                        // + 80 = 100. They run on the main thread, possibly after the saving below
                        // has begun.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getProgressDialog(SettingsActivity.this).incrementProgressBy(20);
                            }
                        });
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getProgressDialog(SettingsActivity.this).incrementProgressBy(80);
                            }
                        });

                        // When there was no previous address, or the imported one differs (for
                        // example an old null against any loaded address), six string fields,
                        // named by StringTable entries, are set to null through
                        // AppUtils.setStringField.
                        if(oldMACMCAddress == null || !oldMACMCAddress.equals(upLoaded.getMiBandMACUpper())) {
                            AppUtils.setStringField(upLoaded, StringTable.decodeTableB(), null);
                            AppUtils.setStringField(upLoaded, StringTable.decodeTableF(), null);
                            AppUtils.setStringField(upLoaded, StringTable.decodeTextC3(), null);
                            AppUtils.setStringField(upLoaded, StringTable.decodeTextD3(), null);

                            AppUtils.setStringField(upLoaded, StringTable.decodeBlockB(), null);
                            AppUtils.setStringField(upLoaded, StringTable.makeTail(), null);
                        }

                        // These four flags are always reset to false after any settings import,
                        // whatever the backup held; the archive path resets the same four.
                        upLoaded.setJustInstalledCheckBackup(false);
                        upLoaded.setUserConfirmedMIUIHelp(false);
                        upLoaded.setUserConfirmedPowerSaving(false);
                        upLoaded.setPhoneBluetooth42(false);
                        // Applying the snapshot after the resets lets its values override both the
                        // backup and the resets before the single save below.
                        psSnapshot.applyTo(upLoaded);
                        upLoaded.savePreferences(getApplicationContext());

                        // Called after saving, on every successful settings import, whether or not
                        // the device address changed.
                        AlexaManager.getInstance().deauthorize(getApplicationContext(), true, false);

                        // On success the launch activity is started, a toast asks the user to
                        // reopen the app, and this activity finishes, so the UI rebuilds from the
                        // saved preferences.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                if (getProgressDialog(SettingsActivity.this) != null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                    getProgressDialog(SettingsActivity.this).dismiss();
                                }
                                SettingsActivity.this.startActivity(ApplicationMC.getLaunchIntent(SettingsActivity.this));
                                Toast.makeText(getApplicationContext(), R.string.settings_import_done_reopenapp, Toast.LENGTH_LONG).show();
                                SettingsActivity.this.finish();
                            }
                        });
                    } else {
                        // Reached when fallback decoding gave a null up; the user sees a fixed
                        // English toast instead of the error dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                if(getProgressDialog(SettingsActivity.this)!=null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                    getProgressDialog(SettingsActivity.this).dismiss();
                                }
                                Toast.makeText(getApplicationContext(), "Unable to load settings. Please contact support to get more help.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (final Exception exc){
                    // Any exception while loading, clearing fields or saving ends here; changes
                    // already saved before the failure are not rolled back.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            if(getProgressDialog(SettingsActivity.this)!=null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                getProgressDialog(SettingsActivity.this).dismiss();
                            }

                            showImportError(SettingsActivity.this, exc.getMessage());
                        }
                    });
                }
            }
        });
        // Archive worker. It does no parsing itself: it delegates extraction to a broadcast, then
        // cleans up the cache in the result callback.
        Thread runZipExtractor = new Thread(new Runnable() {
            public void run() {
                // renameBackupFiles runs only when renameFiles is false; its exceptions are
                // printed and do not stop the import.
                if(!renameFiles){
                    try{
                        BackupStorage.renameBackupFiles(getApplicationContext());
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                {
                    final SettingsActivity activity = SettingsActivity.this;
                    try{
                        // The broadcast carries the source URI and the three import choices taken
                        // from getImportPreferences, getImportDatabase and getImportWorkouts, all
                        // read at send time.
                        Intent intent = AppUtils.buildActionIntent("ce35fc4d-b361-4c67-8e0a-0f0957414070");
                        intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", uri);
                        intent.putExtra("e9f1c05d-9865-4cac-89fd-762f844ec200", getImportPreferences(SettingsActivity.this));
                        intent.putExtra("de6e6e40-d576-4d40-a3ce-e8c2e068b865", getImportDatabase(SettingsActivity.this));
                        intent.putExtra("5bf0e513-cea0-4186-9734-6a353abbcfc2\n", getImportWorkouts(SettingsActivity.this));
                        // The callback gets the reply intent and a boolean; the code below treats
                        // them as a success only when both are present and the reply carries no
                        // error extra.
                        AppUtils.sendBroadcastWithTimeout(SettingsActivity.this, intent, "5af31857-0194-4199-bbf1-40c0318b28a9", new BiCallback<Intent, Boolean>() {
                            @Override
                            public void accept(final Intent intentResult, Boolean b){
                                try{
                                    // A false or null boolean, a missing reply or error=true all
                                    // lead to the generic failure toast, and in that case the
                                    // cache files are left in place.
                                    if(b && intentResult != null && !intentResult.getBooleanExtra("error", false)) {
                                        final File cacheFolder = activity.getCacheDir();

                                        // Preferences are restored from a cache file only when the
                                        // database option is off; when it is on, this block and
                                        // the Alexa deauthorize call are skipped and only cleanup
                                        // runs.
                                        if(!getImportDatabase(SettingsActivity.this)) {
                                            // Looks for backup.bak first and falls back to
                                            // logReport.bak; if neither exists, nothing is loaded
                                            // and preferences stay as they are.
                                            File fBackup = new File(cacheFolder.getAbsolutePath() + File.separator + "backup.bak");
                                            if (!fBackup.exists()) {
                                                fBackup = new File(cacheFolder.getAbsolutePath() + File.separator + "logReport.bak");
                                            }

                                            // The same two-step read as the settings path: a JSON
                                            // parse checks the file, then a new FileInputStream is
                                            // loaded, because the first stream was consumed and
                                            // closed.
                                            if (fBackup.exists()) {
                                                InputStream is2 = new FileInputStream(fBackup);
                                                //Try reading as json first
                                                JsonReader br3 = new JsonReader(new BufferedReader(new InputStreamReader(is2)));
                                                UserPreferences up = (UserPreferences) UserPreferences.getGsonExcludeSyncFields().g(br3, UserPreferences.class);
                                                br3.close();
                                                is2.close();

                                                // If the parse gave null, nothing is loaded, yet the
                                                // resets and save below still run on the existing
                                                // preferences.
                                                if(up != null) {
                                                    is2 = new FileInputStream(fBackup);
                                                    UserPreferences.loadFromStream(getApplicationContext(), is2);
                                                    mainHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            getProgressDialog(SettingsActivity.this).incrementProgressBy(20);
                                                        }
                                                    });
                                                }

                                                // Profiles are read with the argument true from the
                                                // preferences now loaded.
                                                UserPreferences upLoaded = UserPreferences.getInstance(getApplicationContext());
                                                ArrayList<UserPreferences> profiles = upLoaded.getProfiles(true);

                                                // With zero or one profile the list is cleared, both
                                                // locally and in the preferences. With two or more,
                                                // every profile's auth key is set to the empty
                                                // string, so none keeps a stored key.
                                                if(profiles.size() <= 1){
                                                    profiles = null;
                                                    upLoaded.setProfiles(null);
                                                } else {
                                                    for(UserPreferences localProfile : profiles){
                                                        localProfile.setMiBandAuthKey("");
                                                    }
                                                }

                                                upLoaded.setJustInstalledCheckBackup(false);
                                                upLoaded.setUserConfirmedMIUIHelp(false);
                                                upLoaded.setUserConfirmedPowerSaving(false);
                                                upLoaded.setPhoneBluetooth42(false);
                                                // The snapshot goes onto the main preferences
                                                // always, and onto each profile only when
                                                // ProfileSync.haveSameAccount accepts the list.
                                                psSnapshot.applyTo(upLoaded);
                                                if(ProfileSync.haveSameAccount(profiles)){
                                                    for(UserPreferences localProfile : profiles){
                                                        psSnapshot.applyTo(localProfile);
                                                    }
                                                }
                                                // When the snapshot's extra text differs from the
                                                // text AppUtils.buildDeviceInfo builds now, both
                                                // ignore-notification flags are turned off before
                                                // saving.
                                                if(!psSnapshot.getExtraText().equals(AppUtils.buildDeviceInfo())){
                                                    upLoaded.setIgnoreNotificationsScreenOn(false);
                                                    upLoaded.setIgnoreNotificationsScreenUnlocked(false);
                                                }
                                                upLoaded.savePreferences(getApplicationContext());

                                                // The cache file is deleted only after a successful
                                                // save; if an exception is thrown earlier, the file
                                                // stays.
                                                fBackup.delete();
                                            }

                                            AlexaManager.getInstance().deauthorize(getApplicationContext(), true, false);
                                        }

                                        //Delete all log files
                                        File fLogReportWorkout = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportWorkout.bak");
                                        // Workout, sleep and sleep-day files have no numbered
                                        // variants, so each is deleted once below. File.delete on
                                        // a missing file just returns false.
                                        File fLogReportSleep = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSleep.bak");
                                        File fLogReportSleepDay = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSleepDay.bak");
                                        {
                                            // The plain file and the numbered files are deleted
                                            // separately because they are named differently:
                                            // logReportActivity.bak, then logReportActivity0.bak,
                                            // 1, 2 and so on.
                                            File fLogReportActivity = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportActivity.bak");
                                            if (fLogReportActivity.exists()) {
                                                fLogReportActivity.delete();
                                            }
                                            // The numbered loop stops at the first missing index.
                                            // With files 0, 1 and 3 present, 0 and 1 are deleted
                                            // and the loop ends at the missing 2, so 3 stays.
                                            int logIndex = 0;
                                            fLogReportActivity = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportActivity" + logIndex + ".bak");
                                            while (fLogReportActivity.exists()) {
                                                fLogReportActivity.delete();

                                                logIndex ++;
                                                fLogReportActivity = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportActivity" + logIndex + ".bak");
                                            }
                                        }
                                        {
                                            File fLogReportSteps = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSteps.bak");
                                            if (fLogReportSteps.exists()) {
                                                fLogReportSteps.delete();
                                            }
                                            int logIndex = 0;
                                            fLogReportSteps = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSteps" + logIndex + ".bak");
                                            while (fLogReportSteps.exists()) {
                                                fLogReportSteps.delete();

                                                logIndex ++;
                                                fLogReportSteps = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSteps" + logIndex + ".bak");
                                            }
                                        }
                                        {
                                            File fLogReportHeart = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportHeart.bak");
                                            if (fLogReportHeart.exists()) {
                                                fLogReportHeart.delete();
                                            }
                                            int logIndex = 0;
                                            fLogReportHeart = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportHeart" + logIndex + ".bak");
                                            while (fLogReportHeart.exists()) {
                                                fLogReportHeart.delete();

                                                logIndex ++;
                                                fLogReportHeart = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportHeart" + logIndex + ".bak");
                                            }
                                        }
                                        {
                                            File fLogReportWeight = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportWeight.bak");
                                            if (fLogReportWeight.exists()) {
                                                fLogReportWeight.delete();
                                            }
                                            int logIndex = 0;
                                            fLogReportWeight = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportWeight" + logIndex + ".bak");
                                            while (fLogReportWeight.exists()) {
                                                fLogReportWeight.delete();

                                                logIndex ++;
                                                fLogReportWeight = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportWeight" + logIndex + ".bak");
                                            }
                                        }
                                        fLogReportWorkout.delete();
                                        fLogReportSleep.delete();
                                        fLogReportSleepDay.delete();

                                        {
                                            File fLogReportSleepInterval = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSleepInterval.bak");
                                            if (fLogReportSleepInterval.exists()) {
                                                fLogReportSleepInterval.delete();
                                            }
                                            int logIndex = 0;
                                            fLogReportSleepInterval = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSleepInterval" + logIndex + ".bak");
                                            while (fLogReportSleepInterval.exists()) {
                                                fLogReportSleepInterval.delete();

                                                logIndex ++;
                                                fLogReportSleepInterval = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSleepInterval" + logIndex + ".bak");
                                            }
                                        }

                                        {
                                            // GPS data has only numbered files starting at index
                                            // 0, so there is no plain file to delete first.
                                            int logIndex = 0;
                                            File fLogReportGPSData = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportGPSData" + logIndex + ".bak");
                                            while (fLogReportGPSData.exists()) {
                                                fLogReportGPSData.delete();

                                                logIndex ++;
                                                fLogReportGPSData = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportGPSData" + logIndex + ".bak");
                                            }
                                        }

                                        // backup.db is deleted whatever the database option was.
                                        File fLogReportDB = new File(cacheFolder.getAbsolutePath() + File.separator + "backup.db");
                                        fLogReportDB.delete();

                                        // listFiles returns null when the folder cannot be listed,
                                        // so the null check skips this sweep. Any cache file whose
                                        // name contains btn_a_ is deleted.
                                        File[] cacheFiles = cacheFolder.listFiles();
                                        if (cacheFiles != null) {
                                            for(File f: cacheFiles){
                                                if(f.getName().contains("btn_a_")){
                                                    f.delete();
                                                }
                                            }
                                        }

                                        // The restart runs only after the cache cleanup. Here
                                        // dismiss is wrapped in a try, so a dismiss failure still
                                        // lets the app restart.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isDestroyed() || isFinishing()) {
                                                    return;
                                                }
                                                if (getProgressDialog(SettingsActivity.this) != null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                                    try {
                                                        getProgressDialog(SettingsActivity.this).dismiss();
                                                    } catch (Exception e){}
                                                }
                                                SettingsActivity.this.startActivity(ApplicationMC.getLaunchIntent(SettingsActivity.this));
                                                Toast.makeText(getApplicationContext(), R.string.settings_import_done_reopenapp, Toast.LENGTH_LONG).show();
                                                SettingsActivity.this.finish();
                                            }
                                        });
                                    } else {
                                        // Covers every reply not treated as a success: the dialog
                                        // closes and a fixed English toast is shown.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isDestroyed() || isFinishing()) {
                                                    return;
                                                }
                                                if(getProgressDialog(SettingsActivity.this)!=null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                                    getProgressDialog(SettingsActivity.this).dismiss();
                                                }
                                                Toast.makeText(getApplicationContext(), "Unable to load settings. Please contact support to get more help.", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, -1);
                    }catch (final Exception exc){
                        // Catches exceptions thrown while building or sending the broadcast;
                        // exceptions inside the callback are only printed, and the dialog then
                        // stays open.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                if(getProgressDialog(SettingsActivity.this)!=null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                    getProgressDialog(SettingsActivity.this).dismiss();
                                }

                                showImportError(SettingsActivity.this, exc.getMessage());
                            }
                        });
                    }
                }
            }
        });

        boolean nakFile = uri.toString().toLowerCase().contains(".nak");
        if(!nakFile) {
            try {
                InputStream zipStream = getContentResolver().openInputStream(uri);
                // Without the extension, the content is checked with AppUtils.isZipNonEmpty. If
                // opening or checking throws, nakFile stays false and the file is treated as
                // settings.
                nakFile = AppUtils.isZipNonEmpty(zipStream);
            } catch (Exception e){}
        }
        // Only one of the two prepared threads is started; the other is never run.
        if(nakFile){
            //Backups of database and logs
            runZipExtractor.start();
        } else {
            //Settings
            runTest.start();
        }
    }

    /**
     * Builds an error dialog whose contact button passes the message to AppUtils.sendSupportEmail
     * and whose OK button only closes it.
     */
    public final void showImportErrorDialog(final String message) {
        // If building or showing the dialog throws, the support email is started directly, so the
        // message is still passed on.
        try{
            new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                    .v(SettingsActivity.this.getString(R.string.settings_import_error_title))
                    .j(SettingsActivity.this.getString(R.string.settings_import_error_hint))
                    .m(SettingsActivity.this.getString(R.string.contact_me), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.sendSupportEmail(getApplicationContext(), message);
                        }
                    })
                    .r(SettingsActivity.this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .x();
        } catch (Exception e){
            //ui error
            AppUtils.sendSupportEmail(getApplicationContext(), message);
        }
    }

    /**
     * Imports data through the content provider instead of parsing files here. Unlike
     * importSettings, it has no null-URI check and does not dismiss an earlier dialog before
     * replacing the field.
     */
    public final void importDataFromIntent(final Intent intent) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Same dialog setup as importSettings, but its progress is never advanced; it stays at 0
        // until it is dismissed.
        progressDialog = new ProgressDialog(SettingsActivity.this);
        progressDialog.setTitle(SettingsActivity.this.getString(R.string.setting_import_backup));
        progressDialog.setMessage(SettingsActivity.this.getString(R.string.settings_import_progress_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The intent extras are read on this worker thread, so the intent must not change after
        // this call.
        Thread importThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Missing extras fall back to defaults: both dates to 0 and every data-type flag
                // to true, so by default all five kinds are imported.
                Uri uri = intent.getParcelableExtra("importUri");
                long downloadStart = intent.getLongExtra("importDateStart", 0);
                long downloadEnd = intent.getLongExtra("importDateEnd", 0);
                String extraPassword = intent.getStringExtra("password");
                boolean importSteps = intent.getBooleanExtra("importSteps", true);
                boolean importSleep = intent.getBooleanExtra("importSleep", true);
                boolean importWorkout = intent.getBooleanExtra("importWorkout", true);
                boolean importHeart = intent.getBooleanExtra("importHeart", true);
                boolean importWeight = intent.getBooleanExtra("importWeight", true);

                // The bundle starts from ContentProviderDB.uriBundle(uri), then gets the password,
                // the date range and the five flags under the key names the provider call
                // receives.
                Bundle bundle = ContentProviderDB.uriBundle(uri);
                bundle.putString("password", extraPassword);
                bundle.putLong("startDateTime", downloadStart);
                bundle.putLong("endDateTime", downloadEnd);
                bundle.putBoolean("importSteps", importSteps);
                bundle.putBoolean("importSleep", importSleep);
                bundle.putBoolean("importWorkout", importWorkout);
                bundle.putBoolean("importHeart", importHeart);
                bundle.putBoolean("importWeight", importWeight);

                // The provider call goes through ContentProviderDB.callWithRetry with an
                // identifier string as the method and a null argument; the result decides which UI
                // path runs.
                Bundle result = ContentProviderDB.callWithRetry(getApplicationContext(), ContentProviderDB.contentUri, "af35c929-d9ad-47c3-816f-3bd45cec82e3", null, bundle);
                // A null result or error=true is treated as a failed import: the dialog closes and
                // an English toast asks the user to check the chosen file.
                if (result == null || result.getBoolean("error")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            if (getProgressDialog(SettingsActivity.this) != null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                getProgressDialog(SettingsActivity.this).dismiss();
                            }
                            Toast.makeText(SettingsActivity.this, "Unable to import file. Be sure you have select a correct backup file.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // On success the app restarts the same way as the settings import: launch
                    // intent, reopen toast, then finish.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            if (getProgressDialog(SettingsActivity.this) != null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                try {
                                    getProgressDialog(SettingsActivity.this).dismiss();
                                } catch (Exception e) {
                                }
                            }
                            SettingsActivity.this.startActivity(ApplicationMC.getLaunchIntent(SettingsActivity.this));
                            Toast.makeText(SettingsActivity.this, R.string.settings_import_done_reopenapp, Toast.LENGTH_LONG).show();
                            SettingsActivity.this.finish();
                        }
                    });
                }
            }
        });
        // Returns at once; all results arrive later on the main thread through runOnUiThread.
        importThread.start();
    }
}
