package com.mc.miband1.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import androidx.appcompat.app.AlertDialog;
import app.settings2.SmartAlarmsFragment;
import base.BaseActivity;
import billing.AppRecord;
import billing.BillingManager;
import buttonaction.ButtonActionFragment;
import app.buttonaction.ButtonHelpFragment;
import app.text2.AnalyticsEvents;
import app.text2.StringConstants;
import app.format.AppListView;
import app.format.IndexCallback;
import ui.gmaps.GMapsSettingsFragment;
import app.config.ActionListener;
import app.config.HomeFragment;
import app.nav.SettingsLoader;
import panels.PanelFragment;
import purchases.PurchaseRecorder;
import reset.ResetHelper;
import app.tables45.CallsFragment;
import app.tables45.ConfigBundle;
import app.tables45.FragmentCallback;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import app.sleep.SleepFragment;
import app.settings.SleepLightFragment;
import store.PurchaseStore;
import tables.EncodedTables;
import app.tables40.TabSwitcher;
import app.text.StringTable;
import ui.tools.ToolsFragment;
import helper.UiHelper;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.SnackbarHelper;
import util.AppUtils;
import validate.PurchaseValidator;
import verify.PurchaseVerifier;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import app.weight.WeightFragment;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;
import com.google.android.material.snackbar.Snackbar;
import com.mc.miband1.license.LicenseCheckTask;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.incomingCallSettings.IncomingCallHelper;
import com.mc.mibandlite1.R;
import java.util.List;

/**
 * This activity is the host for many fragment callback interfaces. A fragment can reach these
 * callbacks only while it is attached here.
 */
public class MainActivity extends BaseActivity implements AppListView, IndexCallback, NotificationSettingsFragment.SettingsHost, WorkoutsFragment.WorkoutsListener, WorkoutFragment.WorkoutHost, CallsFragment.Listener2, RemindersFragment.RemindersListener, ToolsFragment.ToolsHost, SleepFragment.SleepListener, SleepLightFragment.SleepLightListener, UiHelper.Callback, ButtonHelpFragment.HelpListener, HomeFragment.HomeListener, WeightFragment.WeightCallback,SmartAlarmsFragment.SmartAlarmsCallback, FragmentCallback, GMapsSettingsFragment.Listener2, BandbbsFragment.BandbbsListener, WatchfacesFragment.WatchfacesCallbacks, ButtonActionFragment.ActionCallback, PanelFragment.PanelListener, ActionListener, TabSwitcher, ActivityLauncher {
    public final String className = getClass().getSimpleName();
    public boolean active = false;
    public boolean isSyncing = false;
    public boolean isPaused;
    public AlertDialog errorDialog, dialog = null;
    public int retryCount;
    public int mode, lastMiBandVersion;
    public Animation animation;
    public Menu optionsMenu;
    public AlertDialog alertDialog2;
    public boolean testHeartMode;
    public int counter = 0;
    public int innerPagerPosition = 0;
    public long resumeTime, lastUpdateTime;
    public BillingManager activityCallback;

    /**
     * This is a static request code shared by every instance of the activity.
     */
    public static int REQUEST_CODE_B;

    /**
     * This runnable builds and starts a license check task. forceSync defaults to false unless it
     * is passed to the constructor.
     */
    public class SyncRunnable implements Runnable{
        public boolean forceSync = false;
        public SyncRunnable(boolean forceSync){
            this.forceSync = forceSync;
        }
        public SyncRunnable(){
        }
        @Override
        public void run() {
            // A new task is built on each run, and it reads the preferences singleton at that
            // moment.
            LicenseCheckTask task = new LicenseCheckTask(MainActivity.this, StringConstants.getLicenseKey(), "g", UserPreferences.getInstance(getApplicationContext()), StringConstants.resolveText(), null, forceSync);
            task.execute();
        }
    }

    /**
     * Billing callbacks may come off the UI thread. Dialogs, snackbars and refreshes are posted
     * through runOnUiThread.
     */
    public class BillingListener implements BillingManager.Listener{
        @Override
        public void onSyncError(int code) {
            // Everything is skipped once the activity is finishing or destroyed, and also when the
            // heart-rate test flag is not set. In those cases the error code is neither shown nor
            // logged.
            if (!isDestroyed() && !isFinishing()){
                if (isHeartRateTesting(MainActivity.this)){

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Code 1 gives a short message and code 7 gives a dialog. Every other
                            // code falls through to the logged snackbar path.
                            if (code == 1){
                              onMessageWithCode(getString(getResources().getIdentifier(new String(Base64.decode("aW5hcHBfdXNlcl9jYW5jZWxlZA==", 0)), "string", getPackageName())), 0);
                            }else if (code == 7){
                                String message = getString(getResources().getIdentifier(new String(Base64.decode("aW5hcHBfdXNlcl9hbHJlYWR5X2JvdWdodA==", 0)), "string", getPackageName()));
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                                        .v(getString(getResources().getIdentifier(new String(Base64.decode("bm90aWNlX2FsZXJ0X3RpdGxl", 0)), "string", getPackageName())))
                                        .j(message)
                                        .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                //Do nothing
                                            }
                                        });

                                    // The continue button restores with the stored order id of
                                    // whichever product is current. A missing stored order is
                                    // passed on as returned by getStringField.
                                    builder.o(getString(getResources().getIdentifier(new String(Base64.decode("YnV0dG9uX2NvbnRpbnVl", 0)), "string", getPackageName())), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (activityCallback.getCurrentProductId().equals(StringTable.productExtra())){
                                                activityCallback.restorePurchase(AppUtils.getStringField(UserPreferences.getInstance(getApplicationContext()), StringTable.keyExtraOrder()));
                                            }else{
                                                activityCallback.restorePurchase(AppUtils.getStringField(UserPreferences.getInstance(getApplicationContext()), StringTable.keyMainOrder()));
                                            }

                                            // The follow-up runs 2000 ms later on the main looper,
                                            // giving the restore time before the state is re-read.
                                            // The product id is checked again at that point, so it
                                            // may differ from the one used for the restore.
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (activityCallback.getCurrentProductId().equals(StringTable.productExtra())){
                                                        finishLoading(MainActivity.this);
                                                    }else if (activityCallback.getCurrentProductId().equals(StringTable.productMain())){
                                                        refreshWorkout(MainActivity.this);
                                                    }else{
                                                        requestSyncThrottled();
                                                    }
                                                }
                                            }, 2000);
                                        }
                                    })
                                    .x();
                            }else {
                                // For codes 4 and 6 on an odd effective version code, only the
                                // notice dialog is shown and the method returns. The analytics
                                // event and snackbar are then skipped.
                                if (code == 4 || code == 6){
                                    if (AppUtils.getEffectiveVersionCode(getApplicationContext()) % 2 == 1){
                                        String message = AppUtils.decodeText("UGxheSBTdG9yZSBkb2Vzbid0IGFsbG93IHB1cmNoYXNlIGEgbGljZW5zZSBmcm9tIGEgTm90aWZ5IEJldGEgYXBwIHZlcnNpb24uIFBsZWFzZSBpbnN0YWxsIHRoZSBvZmZpY2lhbCBhcHAgdmVyc2lvbiBpZiB5b3UgbmVlZCBidXkgdGhlIGxpY2Vuc2Uu");
                                        DialogHelper.getInstance().showAlert(MainActivity.this, getString(R.string.notice_alert_title), message);
                                        return;
                                    }
                                }

                                // The raw code is logged as a string and is also appended to the
                                // snackbar message.
                                AnalyticsEvents.logEvent(getApplicationContext(), AnalyticsEvents.eventBillingError(), String.valueOf(code));
                                postBatteryCheck();
                                View coordinatorLayout = findViewById(R.id.rootView);

                                final String message = getString(getResources().getIdentifier(new String(Base64.decode("aW5hcHBfZXJyb3JfZ2VuZXJpYw==", 0)), "string", getPackageName())) + " " + code;
                                final Snackbar snackbar = Snackbar
                                        .make(coordinatorLayout, message, Snackbar.LENGTH_LONG);

                                snackbar.setAction(getString(getResources().getIdentifier(new String(Base64.decode("aGVscA==", 0)), "string", getPackageName())), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The snackbar is dismissed through the captured reference
                                        // before the help page opens.
                                        snackbar.w();
                                        Intent intent = new Intent(MainActivity.this, WebBrowserActivity.class);
                                        // The extra keys are fixed strings that the browser
                                        // activity must read back unchanged.
                                        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                                        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                                        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.helpUrl());
                                        MainActivity.this.startActivity(intent);
                                    }
                                });

                                // The snackbar is stored through setBandDevice before it is shown,
                                // so the shared holder refers to this snackbar.
                                setBandDevice(MainActivity.this, new SnackbarHelper(snackbar));

                                getBandDevice(MainActivity.this).dismiss();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onSyncStart() {
            // The heart-rate test flag is cleared on every sync start, before the license check is
            // queued.
            setHeartRateTesting(MainActivity.this, false);

            // A default SyncRunnable has forceSync false, so this path never forces the license
            // check.
            activityCallback.runWhenReady(new SyncRunnable());

        }

        @Override
        public void onDataReceived(final List<AppRecord> records) {
            // Records are processed only when a heart-rate test flag is set or at least 2000 ms
            // have passed since the last accepted batch. A second batch arriving within that
            // window is dropped without any state change or UI refresh.
            if ((isHeartRateTesting(MainActivity.this) || System.currentTimeMillis() - getStartTime(MainActivity.this) >= 2000)){
                if (!isDestroyed() && !isFinishing()){
                    // The start time is stamped before any processing. Two rapid calls therefore
                    // see the new time, and the second one falls inside the 2000 ms window.
                    setStartTime(MainActivity.this, System.currentTimeMillis());

                    // While the test flag is set, the batch goes only to
                    // handleHeartRateMeasurement and the flag is cleared. No purchase state is
                    // written and no UI refresh is posted for that batch.
                    if (isHeartRateTesting(MainActivity.this)){
                        handleHeartRateMeasurement(records);
                        setHeartRateTesting(MainActivity.this, false);

                        return;
                    }

                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                    //Process records
                    if (records != null && records.size() != 0){

                        // Any exception stops the loop at the failing record. Records already
                        // handled keep their written fields, later records are skipped, and the UI
                        // refresh below still runs.
                        try{

                            for (AppRecord record : records){
                                // Acknowledgement is attempted before the product checks, so every
                                // unacknowledged record is acknowledged whatever its product id or
                                // state.
                                if (activityCallback != null && !record.getDetails().isAcknowledged()){
                                    activityCallback.acknowledge(record);
                                }

                                if (record.getProductId().equals(StringTable.productMain()) || record.getProductId().equals(StringTable.productMainAlt())){
                                    // State 0 stores token, order, product and state. The recorder
                                    // is called only if the verifier accepts the token and state.
                                    // States 1, 2 and 4 clear the token instead, and any other
                                    // state changes nothing.
                                    if (record.getState() == 0) {
                                        // These setters are not followed by savePreferences in
                                        // this branch, unlike the clearing branch below.
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainToken(), record.getToken());
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainOrder(), record.getOrderId());
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainProduct(), record.getProductId());
                                        AppUtils.setIntField(userPreferences, StringTable.keyMainState(), record.getState());

                                        if (new PurchaseVerifier().isValid(getApplicationContext(), record.getToken(), record.getState())) {
                                            new PurchaseRecorder().record(getApplicationContext(), StringTable.productMain(), record.getState(), record.getToken(), record.getOrderId(), record.getProductId());
                                        }
                                    } else if (record.getState() == 1 || record.getState() == 2 || record.getState() == 4) {
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainToken(), null);
                                        AppUtils.setIntField(userPreferences, StringTable.keyMainState(), record.getState());
                                        userPreferences.savePreferences(getApplicationContext());

                                            new IncomingCallHelper().reset();
                                    }
                                }else if (record.getProductId().equals(StringTable.productUpgrade())){
                                    // This product writes into the same main keys as the main
                                    // product. Whichever record comes later in the list decides
                                    // the stored main token and state.
                                    if (record.getState() == 0) {
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainToken(), record.getToken());
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainOrder(), record.getOrderId());
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainProduct(), record.getProductId());
                                        AppUtils.setIntField(userPreferences, StringTable.keyMainState(), record.getState());

                                        if (new PurchaseValidator().isValid(getApplicationContext(), record.getToken(), record.getState())) {
                                            // The store call passes productMain rather than
                                            // productUpgrade as the product key. The record's own
                                            // product id is still passed last.
                                            new PurchaseStore().store(getApplicationContext(), StringTable.productMain(), record.getState(), record.getToken(), record.getOrderId(), record.getProductId());
                                        }
                                    } else if (record.getState() == 1 || record.getState() == 2 || record.getState() == 4) {
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainToken(), null);
                                        AppUtils.setIntField(userPreferences, StringTable.keyMainState(), record.getState());
                                        userPreferences.savePreferences(getApplicationContext());

                                            new ResetHelper().reset();
                                    }
                                }else if (record.getProductId().equals(StringTable.productExtra())){
                                    // The extra product has its own key set, so it never
                                    // overwrites the main token, order or state.
                                    if (record.getState() == 0) {
                                        AppUtils.setStringField(userPreferences, StringTable.keyExtraToken(), record.getToken());
                                        AppUtils.setStringField(userPreferences, StringTable.keyExtraOrder(), record.getOrderId());
                                        AppUtils.setStringField(userPreferences, StringTable.keyExtraProduct(), record.getProductId());
                                        AppUtils.setIntField(userPreferences, StringTable.keyExtraState(), record.getState());

                                        if (new ConfigBundle().matchesName(getApplicationContext(), record.getToken(), record.getState())) {
                                            new SettingsLoader().applyLicense(getApplicationContext(), StringTable.productExtra(), record.getState(), record.getToken(), record.getOrderId(), record.getProductId());
                                        }
                                    } else if (record.getState() == 1 || record.getState() == 2 || record.getState() == 4) {
                                        AppUtils.setStringField(userPreferences, StringTable.keyExtraToken(), null);
                                        AppUtils.setIntField(userPreferences, StringTable.keyExtraState(), record.getState());
                                        userPreferences.savePreferences(getApplicationContext());

                                            new EncodedTables().reset(getApplicationContext());
                                    }
                                }
                            }

                        }catch (Exception ex){
                            //ignored
                        }

                    }

                    // The refresh runs even when the batch was null or empty. This keeps onRefresh
                    // and the loader handoff on every accepted call.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed() && !isFinishing()){
                                onRefresh(MainActivity.this);

                                // The loader is read twice. The null check and the accept call
                                // both run on the UI thread, inside the same runnable.
                                if (getDataLoader(MainActivity.this) != null){
                                    getDataLoader(MainActivity.this).accept(records);
                                }


                                // The data loader is one-shot. It is cleared after a single
                                // delivery whether or not it was set, so later batches reach only
                                // onRefresh.
                                setDataLoader(MainActivity.this, null);
                            }
                        }
                    });
                }
            }
        }
    }
}
