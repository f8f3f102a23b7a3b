/*
 * Builds the workout settings screen: each row binds a stored UserPreferences value to a switch,
 * spinner or dialog, and every change writes the value back and calls savePreferences right away,
 * so there is no separate save step. The auto-sync rows first run a gate check that can force the
 * flag off and open the purchase dialog. Otherwise they toggle the stored flag and redraw a
 * checked or unchecked icon through the matching update method. The last-sync time is not a
 * preference: it lives in lastSyncTime and is fed by syncReceiver broadcasts and by the date
 * picker, which broadcasts the chosen value back out. onCreate registers the receiver once,
 * onDestroy unregisters it, and the end of onCreate decides which rows are visible from the band
 * capability flags.
 */
package com.mc.miband1.ui.workouts;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.util.BundleConfig;
import counters.ByteCounter;
import app.datetime.DateTimePickerDialog;
import app.tables36.ActionItem;
import com.mc.miband1.helper.ByteTables;
import v8.DialogHelper;
import app.tables36.IntGetter;
import app.tables36.OptionSelectedListener;
import app.tables36.TextCallback;
import app.tables12.ExternalSyncPrefs;
import ui.ActivityUtils;
import app.prefs.PrefsLoader;
import app.text2.CompanionAppHelper;
import app.text2.GoogleFitSync;
import app.text2.WorkoutManager;
import com.mc.miband1.receiver.StatusTables;
import app.text.StringTable;
import app.util.AppUtils;
import app.data.WorkoutTypeAdapter;
import app.data.WorkoutTypeItem;
import app.data.WorkoutTypeProvider;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.externalSync.RunKeeperOauth;
import com.mc.miband1.ui.externalSync.StravaOauthActivity;
import com.mc.mibandlite1.R;

import java.text.DateFormat;
import java.util.List;
import androidx.core.content.ContextCompat;

public class WorkoutSettingsActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Last-sync timestamp in epoch milliseconds, as DateFormat.format reads a Long. 0 means no
     * time is known and shows placeholder text. Only syncReceiver and the last-sync picker change
     * it.
     */
    public long lastSyncTime = 0;
    /**
     * Guards registerReceiver in onCreate so the receiver is registered at most once. onDestroy
     * clears it after unregistering.
     */
    public boolean receiverRegistered = false;

    /**
     * Copies the "value" extra of the sync-time broadcast into lastSyncTime and redraws the text.
     * Because onCreate registers it with a null handler, it runs on the main thread, where
     * touching the TextView is allowed.
     */
    public final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents rejected by AppUtils.isNotFromSelf are dropped before the action is even
            // compared.
            if(AppUtils.isNotFromSelf(intent)){
                return;
            }

            if("ef0e1b95-9768-4d69-a776-bb3fbcf66387".equals(intent.getAction())){
                // A missing "value" extra yields 0, which updateLastSyncText shows as the
                // placeholder rather than a date.
                WorkoutSettingsActivity.this.lastSyncTime = intent.getLongExtra("value",0);
                WorkoutSettingsActivity.this.updateLastSyncText();
            }

        }
    };

    /**
     * Builds medium-style date and time formats in the configuration locale on every call and
     * joins the two results with a space. Callers need not format anything themselves; they only
     * set lastSyncTime first.
     */
    public final void updateLastSyncText() {
        java.text.DateFormat dateFormat = DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, getResources()
                .getConfiguration().locale);
        java.text.DateFormat timeFormat = DateFormat.getTimeInstance(java.text.DateFormat.MEDIUM, getResources()
                .getConfiguration().locale);
        TextView textViewWorkoutOffsetValue = (TextView) findViewById(R.id.textViewLastSyncValue);
        if(lastSyncTime==0){
            try{
                // For 0 it shows the first entry of R.array.zenmode_array. Any failure reading
                // that array is swallowed, which leaves the previous text in place.
                textViewWorkoutOffsetValue.setText(getResources().getStringArray(R.array.zenmode_array)[0]);
            }catch (Exception e){

            }
        }else{
            textViewWorkoutOffsetValue.setText(dateFormat.format(lastSyncTime) + " " + timeFormat.format(lastSyncTime));
        }
    }

    /**
     * Each update*Icon method reads its auto-sync flag fresh from UserPreferences and picks the
     * checked or unchecked drawable. The switch listeners call them after every tap, so the icon
     * follows the stored flag rather than the switch position.
     */
    public final void updateGpxIcon() {
        ImageView imageView = (ImageView) findViewById(R.id.imageViewIconSyncGPX);
        if(UserPreferences.getInstance(getApplicationContext()).isWorkoutAutoSyncGPX()){
            imageView.setImageResource(R.drawable.checked);
        }else{
            imageView.setImageResource(R.drawable.unchecked);
        }
    }

    public final void updateGoogleFitIcon() {
        ImageView imageView = (ImageView) findViewById(R.id.imageViewIconSyncGoogleFit);
        if(UserPreferences.getInstance(getApplicationContext()).isWorkoutAutoSyncGoogleFit()){
            imageView.setImageResource(R.drawable.checked);
        }else{
            imageView.setImageResource(R.drawable.unchecked);
        }
    }

    public final void updateRunKeeperIcon() {
        ImageView imageView = (ImageView) findViewById(R.id.imageViewIconSyncRunKeeper);
        if(UserPreferences.getInstance(getApplicationContext()).isWorkoutAutoSyncRunKeeper()){
            imageView.setImageResource(R.drawable.checked);
        }else{
            imageView.setImageResource(R.drawable.unchecked);
        }
    }

    public final void updateRunalyzeIcon() {
        ImageView imageView = (ImageView) findViewById(R.id.imageViewIconSyncRunalyze);
        if(UserPreferences.getInstance(getApplicationContext()).isWorkoutAutoSyncRunalyze()){
            imageView.setImageResource(R.drawable.checked);
        }else{
            imageView.setImageResource(R.drawable.unchecked);
        }
    }

    public final void updateStravaIcon() {
        ImageView imageView = (ImageView) findViewById(R.id.imageViewIconSyncStrava);
        if(UserPreferences.getInstance(getApplicationContext()).isWorkoutAutoSyncStrava()){
            imageView.setImageResource(R.drawable.checked);
        }else{
            imageView.setImageResource(R.drawable.unchecked);
        }
    }

    public final void updateTcxIcon() {
        ImageView imageView = (ImageView) findViewById(R.id.imageViewIconSyncTCX);
        if(UserPreferences.getInstance(getApplicationContext()).isWorkoutAutoSyncTCX()){
            imageView.setImageResource(R.drawable.checked);
        }else{
            imageView.setImageResource(R.drawable.unchecked);
        }
    }

    /**
     * Shows the stored offset in minutes with an explicit sign. 0 gives the keep-same-time text,
     * -90 gives "-" followed by the formatted 90 minutes, and 90 gives "+" followed by the same
     * text. Math.abs stops the minus sign from being printed twice.
     */
    public final void updateTimeOffsetText(){

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        TextView textViewWorkoutOffsetValue = (TextView) findViewById(R.id.textViewWorkoutTimeOffsetValue);

        if(userPreferences.getWorkoutTimeOffset() == 0){
            textViewWorkoutOffsetValue.setText(getString(R.string.keep_same_time));
        }else if(userPreferences.getWorkoutTimeOffset() < 0){
            textViewWorkoutOffsetValue.setText("-" + AppUtils.formatDurationMinutes(getApplicationContext(), Math.abs(userPreferences.getWorkoutTimeOffset())));
        }else{
            textViewWorkoutOffsetValue.setText("+" + AppUtils.formatDurationMinutes(getApplicationContext(), userPreferences.getWorkoutTimeOffset()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_workout_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.settings));

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        // This snapshot is used only for initial switch states and for the visibility rules. Every
        // listener calls getInstance again, so it acts on the preferences current at tap time.
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // The switch shows the inverse of the stored original-time flag, and the listener stores
        // !b. Switch on therefore means original-time mode is off.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeZeroUnit),
                findViewById(R.id.switchZeroUnit),
                !userPreferences.isWorkoutOriginalTimeMode(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        UserPreferences.getInstance(getApplicationContext()).setWorkoutOriginalTimeMode(!isChecked);
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    }
                });

        // Uses the same inversion: the switch is on when map points are not hidden, and turning it
        // off stores hide as true.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeMapPoints),
                findViewById(R.id.switchMapPoints),
                !userPreferences.isWorkoutMapPointsHide(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        UserPreferences.getInstance(getApplicationContext()).setWorkoutMapPointsHide(!isChecked);
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    }
                });

        // Unlike the two rows above, the phone GPS flag is stored exactly as the switch state b.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativePhoneGps),
                findViewById(R.id.switchPhoneGps),
                userPreferences.isWorkoutPhoneGps(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        UserPreferences.getInstance(getApplicationContext()).setWorkoutPhoneGps(isChecked);
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    }
                });

        // The phone GPS row and its divider are hidden when CompanionAppHelper reports its app
        // installed, or when the heart alert is off. The row stays only when neither condition
        // holds.
        if(CompanionAppHelper.isMiFitInstalled(getApplicationContext()) || !userPreferences.hasHeartAlertEnabled()){
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativePhoneGps), View.GONE);
        }

        // The list offers the WorkoutTypeProvider options. The IntGetter supplies the current
        // choice when the list opens, and the picked ActionItem's type is stored as the
        // compare-main workout type.
        DialogHelper.getInstance().bindListChoiceDefault(this,
                findViewById(R.id.relativeWorkoutTypeCompareMain),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getWorkoutTypeCompareMain();
                    }
                }, WorkoutTypeProvider.getOptions(this),
                findViewById(R.id.textViewWorkoutTypeCompareValue), new OptionSelectedListener() {
                    @Override
                    public void accept(ActionItem actionItem) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setWorkoutTypeCompareMain(actionItem.getType());
                        userPreferences.savePreferences(getApplicationContext());
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeSyncGoogleFit),
                findViewById(R.id.switchSyncGoogleFit),
                userPreferences.isWorkoutAutoSyncGoogleFit(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        // When both checks match, the sync stays off and the purchase dialog is shown
                        if(new ByteCounter().countWithDefault(getApplicationContext())== ByteCounter.values[44] && new com.mc.miband1.receiver.BitTables().readState(getApplicationContext())== com.mc.miband1.receiver.BitTables.values[41]){
                            // The stored flag is forced off before the purchase dialog opens, so
                            // updateGoogleFitIcon below draws unchecked.
                            UserPreferences.getInstance(getApplicationContext()).setWorkoutAutoSyncGoogleFit(false);

                            WorkoutDetailsActivity.showBuyDialog(WorkoutSettingsActivity.this);

                        }else{

                            // Fit permissions are requested with a null callback, and the flag is
                            // toggled right after, without waiting on any result.
                            GoogleFitSync.getInstance().requestFitPermissions(WorkoutSettingsActivity.this, null);

                            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                            // Flips the stored flag instead of reading isChecked, so each tap inverts what
                            // was stored. For example, stored false becomes true and the icon then
                            // shows checked.
                            userPreferences.setWorkoutAutoSyncGoogleFit(!userPreferences.isWorkoutAutoSyncGoogleFit());
                            userPreferences.savePreferences(getApplicationContext());
                        }

                        // Runs on both branches, so after any tap the icon matches the stored
                        // flag.
                        updateGoogleFitIcon();

                    }
                });

        // Draws the initial icon from the stored flag, because the listener runs only on taps.
        updateGoogleFitIcon();

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeSyncStrava),
                findViewById(R.id.switchSyncStrava),
                userPreferences.isWorkoutAutoSyncStrava(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        boolean passFlag = true;

                        // Strava gate: when the ByteTables count equals the listed table entry,
                        // passFlag blocks the toggle and the flag is forced off.
                        if(new ByteTables().getDefaultCount(getApplicationContext())==ByteTables.values[74]){
                            passFlag = false;
                            UserPreferences.getInstance(getApplicationContext()).setWorkoutAutoSyncStrava(false);

                            WorkoutDetailsActivity.showBuyDialog(WorkoutSettingsActivity.this);
                        }

                        if(passFlag) {

                            // Without a stored Strava token, a login toast is shown and the OAuth
                            // activity is started. The flag is still toggled on the same tap,
                            // without waiting for the login to finish.
                            if(!ExternalSyncPrefs.getInstance().hasStravaToken(getApplicationContext())){
                                Intent stravaIntent = new Intent(
                                        getApplicationContext(),
                                        StravaOauthActivity.class);
                                Toast.makeText(WorkoutSettingsActivity.this, R.string.externalsync_login_account,Toast.LENGTH_LONG).show();
                                startActivity(stravaIntent);
                            }

                            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                            // Inverts the stored flag, as the Google Fit row does, and saves at
                            // once.
                            userPreferences.setWorkoutAutoSyncStrava(!userPreferences.isWorkoutAutoSyncStrava());
                            userPreferences.savePreferences(getApplicationContext());
                        }

                        updateStravaIcon();

                    }
                });

        updateStravaIcon();

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeSyncRunKeeper),
                findViewById(R.id.switchSyncRunKeeper),
                userPreferences.isWorkoutAutoSyncRunKeeper(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        boolean passFlag = true;
                        // RunKeeper gates on StatusTables.currentStatus, with the same force-off
                        // and purchase dialog as the other sync rows.
                        if(new StatusTables().currentStatus(getApplicationContext())==StatusTables.values[14]){
                            passFlag = false;
                            UserPreferences.getInstance(getApplicationContext()).setWorkoutAutoSyncRunKeeper(false);

                            WorkoutDetailsActivity.showBuyDialog(WorkoutSettingsActivity.this);
                        }

                        if(passFlag) {

                            // Same account step as Strava: with no RunKeeper token, the OAuth
                            // activity is started and the toggle below proceeds anyway.
                            if(!ExternalSyncPrefs.getInstance().hasRunKeeperToken(getApplicationContext())){
                                Intent intentRunKeeper = new Intent(
                                        getApplicationContext(),
                                        RunKeeperOauth.class);
                                Toast.makeText(WorkoutSettingsActivity.this, R.string.externalsync_login_account,Toast.LENGTH_LONG).show();
                                startActivity(intentRunKeeper);
                            }

                            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                            userPreferences.setWorkoutAutoSyncRunKeeper(!userPreferences.isWorkoutAutoSyncRunKeeper());
                            userPreferences.savePreferences(getApplicationContext());
                        }

                        updateRunKeeperIcon();

                    }
                });

        updateRunKeeperIcon();

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeSyncTCX),
                findViewById(R.id.switchSyncTCX),
                userPreferences.isWorkoutAutoSyncTCX(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        boolean passFlag = true;

                        // TCX and GPX both gate on BundleConfig.readFlag, each against a different
                        // entry of BundleConfig.values. Neither has an account step, only the
                        // stored toggle and its icon.
                        if(new BundleConfig().readFlag(getApplicationContext())==BundleConfig.values[34]){
                            passFlag = false;
                            UserPreferences.getInstance(getApplicationContext()).setWorkoutAutoSyncTCX(false);

                            WorkoutDetailsActivity.showBuyDialog(WorkoutSettingsActivity.this);
                        }

                        if(passFlag) {

                            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                            userPreferences.setWorkoutAutoSyncTCX(!userPreferences.isWorkoutAutoSyncTCX());
                            userPreferences.savePreferences(getApplicationContext());
                        }

                        updateTcxIcon();

                    }
                });

        updateTcxIcon();

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeSyncGPX),
                findViewById(R.id.switchSyncGPX),
                userPreferences.isWorkoutAutoSyncGPX(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        boolean passFlag = true;

                        // GPX compares against its own entry of BundleConfig.values, so the TCX
                        // and GPX gates can differ for the same flag read.
                        if(new BundleConfig().readFlag(getApplicationContext())==BundleConfig.values[125]){
                            passFlag = false;
                            UserPreferences.getInstance(getApplicationContext()).setWorkoutAutoSyncGPX(false);

                            WorkoutDetailsActivity.showBuyDialog(WorkoutSettingsActivity.this);
                        }

                        if(passFlag) {

                            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                            userPreferences.setWorkoutAutoSyncGPX(!userPreferences.isWorkoutAutoSyncGPX());
                            userPreferences.savePreferences(getApplicationContext());
                        }

                        updateGpxIcon();

                    }
                });

        updateGpxIcon();

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeSyncRunalyze),
                findViewById(R.id.switchSyncRunalyze),
                userPreferences.isWorkoutAutoSyncRunalyze(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        boolean passFlag = true;

                        // Runalyze gates on PrefsLoader.resolveMode against its listed entry.
                        if(new PrefsLoader().resolveMode(getApplicationContext())==PrefsLoader.values[45]){
                            passFlag = false;
                            UserPreferences.getInstance(getApplicationContext()).setWorkoutAutoSyncRunalyze(false);

                            WorkoutDetailsActivity.showBuyDialog(WorkoutSettingsActivity.this);
                        }

                        if(passFlag) {

                            // Without saved Runalyze credentials, two text dialogs are chained.
                            // The username dialog comes first, and the password dialog is opened
                            // only from inside its accept callback.
                            if (!ExternalSyncPrefs.getInstance().hasRunalyzeCredentials(getApplicationContext())) {
                                // The dialogs are posted to the main looper instead of being shown
                                // inside the switch callback. The flag toggle below therefore runs
                                // before either dialog appears.
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogHelper.getInstance().showTextInputDialogSimple(WorkoutSettingsActivity.this, getString(R.string.username), getString(R.string.runalyze_username_hint), "", new TextCallback() {
                                            @Override
                                            public void accept(String username) {

                                                // The username is saved before the password dialog
                                                // is built, so the two values are stored by separate
                                                // calls.
                                                ExternalSyncPrefs.getInstance().saveRunalyzeUsername(getApplicationContext(), username);

                                                DialogHelper.getInstance().showTextInputDialogSimple(WorkoutSettingsActivity.this, getString(R.string.password), getString(R.string.runalyze_password_hint), "", new TextCallback() {
                                                    @Override
                                                    public void accept(String password) {

                                                        ExternalSyncPrefs.getInstance().saveRunalyzePassword(getApplicationContext(), password);

                                                    }
                                                });

                                            }
                                        });
                                    }
                                });
                            }

                            // The flag is toggled on the first tap even while the credential
                            // dialogs are still pending.
                            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                            userPreferences.setWorkoutAutoSyncRunalyze(!userPreferences.isWorkoutAutoSyncRunalyze());
                            userPreferences.savePreferences(getApplicationContext());
                        }

                        updateRunalyzeIcon();

                    }
                });

        updateRunalyzeIcon();

        // This and the following switches store b directly, with no gate and no icon.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeSyncFileFormatDateTime),
                findViewById(R.id.switchSyncFileFormatDateTime),
                userPreferences.isWorkoutExportFileDateTime(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setWorkoutExportFileDateTime(isChecked);
                        userPreferences.savePreferences(getApplicationContext());
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeSyncStravaGPSRemoveFix),
                findViewById(R.id.switchStravaGPSRemoveFix),
                userPreferences.isWorkoutStravaGpsIgnore(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setWorkoutStravaGpsIgnore(isChecked);
                        userPreferences.savePreferences(getApplicationContext());
                    }
                });

        // The help button opens WebBrowserActivity on a help page instead of the system browser.
        findViewById(R.id.buttonStravaGPSRemoveFixHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help page address is decoded from Base64 on each click and passed as the
                // third extra.
                String url = new String(Base64.decode("aHR0cDovL21pYmFuZG5vdGlmeS5jb20vaGVscC9zdHJhdmFfZ3BzcmVtb3ZlLnBocA==", Base64.DEFAULT));

                // WebBrowserActivity receives a title, the int 2 and the address under three
                // string keys. How each is used is up to WebBrowserActivity.
                Intent i = new Intent(WorkoutSettingsActivity.this, WebBrowserActivity.class);
                i.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                i.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                i.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", url);
                startActivity(i);
            }
        });

        // Both spinners list Workout.getWorkoutsList with false as the fourth adapter argument.
        // Each one starts at the position WorkoutManager.getTypePosition finds for the stored
        // type.
        final Spinner walkingSpinner = (Spinner) findViewById(R.id.spinnerWorkoutTypeAutoSyncWalking);
        walkingSpinner.setAdapter(new WorkoutTypeAdapter(this, R.layout.list_row_workout_type,
                Workout.getWorkoutsList(this), false,
                R.color.drawableTintColor));

        walkingSpinner.setSelection(WorkoutManager.getInstance().indexOfWorkoutType(this, userPreferences.getWorkoutAutoSyncTypeWalking()));

        // The listener is attached through ActivityUtils.postSpinnerListener only after
        // setSelection has placed the stored type. It writes the selected item's type as the
        // walking auto-sync type.
        ActivityUtils.postSpinnerListener(walkingSpinner, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                WorkoutTypeItem workoutTypeItem = (WorkoutTypeItem) walkingSpinner.getSelectedItem();
                // A null selection is skipped, so no type is written.
                if(workoutTypeItem!=null){
                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                    userPreferences.setWorkoutAutoSyncTypeWalking(workoutTypeItem.getType());
                    userPreferences.savePreferences(getApplicationContext());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Set up the same way as the walking spinner, but the choice is stored as the exercise
        // auto-sync type.
        final Spinner exerciseSpinner = (Spinner) findViewById(R.id.spinnerWorkoutTypeAutoSyncExercise);
        exerciseSpinner.setAdapter(new WorkoutTypeAdapter(this, R.layout.list_row_workout_type,
                Workout.getWorkoutsList(this), false,
                R.color.drawableTintColor));

        exerciseSpinner.setSelection(WorkoutManager.getInstance().indexOfWorkoutType(this, userPreferences.getWorkoutAutoSyncTypeExercise()));

        ActivityUtils.postSpinnerListener(exerciseSpinner, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                WorkoutTypeItem workoutTypeItem = (WorkoutTypeItem) exerciseSpinner.getSelectedItem();
                if(workoutTypeItem!=null){
                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                    userPreferences.setWorkoutAutoSyncTypeExercise(workoutTypeItem.getType());
                    userPreferences.savePreferences(getApplicationContext());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The offset dialog offers half-hour steps in both directions around a keep-same-time
        // entry. Choosing OK converts the picker value back to signed minutes and saves it.
        DialogHelper.getInstance().setClickRunnable(findViewById(R.id.relativeWorkoutTimeOffset), new Runnable() {
            @Override
            public void run() {
                // custom dialog
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_numberpicker, null);

                final NumberPicker picker = (NumberPicker) dialogView.findViewById(R.id.numberPicker);

                // Positive offsets first, then "keep same time" at 26, then negative offsets, in 30 minute steps
                String[] customTexts = new String[25*2+3];

                // Writes backwards: i=0 puts +30 min at index 25 and i=25 puts +780 min at index
                // 0, so larger positive offsets sit at the top of the wheel.
                for(int i= 0; i < 26; i++){
                    customTexts[25-i] = "+" + AppUtils.formatDurationMinutes(getApplicationContext(), (i+1)*30);
                }

                customTexts[26] = getString(R.string.keep_same_time);

                // Runs forward: i=0 puts -30 min at index 27 and i=25 puts -780 min at index 52.
                for(int i= 0; i < 26; i++){
                    customTexts[27+i] = "-" + AppUtils.formatDurationMinutes(getApplicationContext(), (i+1)*30);
                }

                // The old displayed array is cleared before min and max change, so it is never
                // paired with the new range. The new array is set only once the range is in place.
                picker.setDisplayedValues(null);
                picker.setMinValue(1);
                picker.setMaxValue(25*2+2);
                // With min 1, value v shows customTexts[v-1]: v=27 shows keep-same-time, v=26
                // shows +30 min, v=1 shows +780 min and v=52 shows -750 min. The picker always
                // opens at 27, not at the stored offset.
                picker.setValue(27);
                picker.setDisplayedValues(customTexts);

                AlertDialog.Builder builder = new AlertDialog.Builder(WorkoutSettingsActivity.this, R.style.MyAlertDialogStyle);
                builder.setTitle(getString(R.string.time_offset));
                builder.setView(dialogView);
                builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // Maps the picker value to signed minutes. 27 gives 0. A value v below 27
                        // gives (27-v)*30, so v=25 gives +60. A value above 27 gives -(v-27)*30,
                        // so v=30 gives -90. The full range is +780 down to -750.
                        int resultPicker = 0;
                        switch (picker.getValue()){
                            case 27:
                                resultPicker = 0;
                                break;
                            default:
                                if(picker.getValue() < 27){
                                    resultPicker = (27 - picker.getValue()) * 30;
                                }else if(picker.getValue() > 27){
                                    resultPicker = (picker.getValue() - 27)*-1 * 30;
                                }
                        }

                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setWorkoutTimeOffset(resultPicker);
                        userPreferences.savePreferences(getApplicationContext());

                        // Redraws the row from the saved value, with the same sign formatting as
                        // its initial draw.
                        updateTimeOffsetText();

                    }
                });

                // Cancel only dismisses the dialog; the stored offset is untouched.
                builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                });

                builder.show();
            }
        });

        // Initial draw, since the row is otherwise refreshed only after OK.
        updateTimeOffsetText();

        // Opens the tutorial video with ACTION_VIEW in whatever app handles the address. The row
        // is hidden below unless the band is Bip-compatible.
        findViewById(R.id.relativeStravaTutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browse = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=UT6E8ub37DI"));
                startActivity(browse);
            }
        });

        findViewById(R.id.relativeWorkoutLastSync).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is seeded with the current lastSyncTime.
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(
                        WorkoutSettingsActivity.this,
                        R.style.MyAlertDialogStyle,
                        new DateTimePickerDialog.DateSetCallback() {
                            @Override
                            public void onDateTimeSelected(long date) {
                                // The chosen time is shown at once. It is then broadcast on a
                                // different action string from the one syncReceiver filters on.
                                lastSyncTime = date;
                                updateLastSyncText();

                                Intent intent = AppUtils.buildActionIntent("da561deb-2ce6-4912-ba9a-7ff99f59e960");
                                intent.putExtra("value", date);
                                AppUtils.sendAppBroadcast(getApplicationContext(), intent);
                            }
                        },
                        lastSyncTime);

                dateTimePickerDialog.setTitle(getString(R.string.last_sync));
                dateTimePickerDialog.show();
            }
        });

        // Until a broadcast arrives, lastSyncTime is 0 and this shows the placeholder.
        updateLastSyncText();

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeGFitStepsIgnoreWorkout),
                findViewById(R.id.switchGFitStepsIgnoreWorkout),
                userPreferences.isGfitWorkoutIgnoreSteps(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setGfitWorkoutIgnoreSteps(isChecked);
                        userPreferences.savePreferences(getApplicationContext());
                    }
                });

        // The ignore-steps row is shown only when Google Fit steps sync is not set to number only.
        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeGFitStepsIgnoreWorkout),
                !userPreferences.isGfitStepsSyncOnlyNumber()?View.VISIBLE:View.GONE);

        // For bands that are not Bip-compatible, the tutorial row is always hidden.
        if(!userPreferences.isBipCompatibleBand()) {
            findViewById(R.id.relativeStravaTutorial).setVisibility(View.GONE);

            // If such a band is also neither workout-capable nor smart-feature enabled, the Google
            // Fit, Strava, Runalyze, offset and last-sync rows are hidden too. RunKeeper, TCX and
            // GPX stay visible.
            if (!userPreferences.isWorkoutCapable() && !userPreferences.isSmartFeatureEnabled()) {
                findViewById(R.id.relativeSyncGoogleFit).setVisibility(View.GONE);
                findViewById(R.id.relativeSyncStrava).setVisibility(View.GONE);
                findViewById(R.id.relativeSyncRunalyze).setVisibility(View.GONE);
                findViewById(R.id.relativeWorkoutTimeOffset).setVisibility(View.GONE);
                findViewById(R.id.relativeWorkoutLastSync).setVisibility(View.GONE);
            }
        }

        // The walking and exercise type rows and their dividers need either workout capability or
        // a Bip-compatible band.
        if(!userPreferences.isWorkoutCapable() && !userPreferences.isBipCompatibleBand()){
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAutoSyncWalking), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAutoSyncExercise), View.GONE);
        }

        // isHidden hides the offset and last-sync rows whatever the band type.
        if(userPreferences.isHidden()){
            findViewById(R.id.relativeWorkoutTimeOffset).setVisibility(View.GONE);
            findViewById(R.id.relativeWorkoutLastSync).setVisibility(View.GONE);
        }

        // When the check matches, every view carrying the tag is hidden
        if(new com.mc.miband1.ui.heartmonitor.HeartMonitorTables().getCachedValue(this) == com.mc.miband1.ui.heartmonitor.HeartMonitorTables.values[100]){
            // Collects every view under rootView whose tag contains the StringTable marker and
            // hides each one. It runs after the other visibility rules, so it overrides them.
            List<View> viewToHide = AppUtils.findViewsByTagContaining((ViewGroup) findViewById(R.id.rootView), StringTable.decodeBlockF2());
            for(View viewH: viewToHide){
                viewH.setVisibility(View.GONE);
            }
        }

        if(!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ef0e1b95-9768-4d69-a776-bb3fbcf66387");
            // Registered with StringTable.sourceToken as the required broadcaster permission and a
            // null handler, so delivery happens on the main thread.
            registerReceiver(syncReceiver, filter, StringTable.sourceToken, null);
            receiverRegistered = true;
        }

        // Sent last, after every row is bound and the receiver is registered.
        AppUtils.sendAction(getApplicationContext(), "69770de5-56ab-4402-9090-1716de993f06");
    }

    /**
     * Unregistering is wrapped in a catch because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered. receiverRegistered is
     * cleared either way.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(syncReceiver);
        } catch (Exception e) {
        }
        receiverRegistered = false;
    }

    /**
     * Only the toolbar home item is handled: it falls out of the switch to finish() and returns
     * true. Every other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        switch (paramMenuItem.getItemId()) {
            default:
                return super.onOptionsItemSelected(paramMenuItem);
            case android.R.id.home:
        }
        finish();
        return true;
    }
}
