package com.mc.miband1.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import base.BaseActivity;
import compat.ColorUtils;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import app.config.ActionListener;
import app.config.HomeFragment;
import app.format.AppListView;
import app.format.IndexCallback;
import app.format.ScreenUtils;
import app.health.chart.FitnessFragment;
import app.health.chart.NotificationsFragment;
import app.health.chart.TweaksFragment;
import app.prefs.SettingsFragment;
import app.settings.SleepLightFragment;
import app.settings2.EncodedTables;
import app.settings2.SmartAlarmsFragment;
import app.sleep.SleepFragment;
import app.tables28.StepsFragment;
import app.tables33.HeartMonitorFragment;
import app.tables36.ActivityLauncher;
import app.tables40.AppsTabsFragment;
import app.tables40.MainFragment;
import app.tables40.MainTabsFragment;
import app.tables40.TabSwitcher;
import app.tables45.CallsFragment;
import app.tables45.CaloriesFragment;
import app.tables45.FragmentCallback;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import app.tables8.BleScanner;
import app.text.StringTable;
import helper.UiHelper;
import app.util.AppUtils;
import app.weight.WeightFragment;
import app.buttonaction.ButtonActionFragment;
import app.buttonaction.ButtonHelpFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.ByteTables;
import com.mc.miband1.ui.helper.LookupTables;
import com.mc.miband1.ui.main10.health.HeartActivity;
import com.mc.miband1.ui.main10.notif.AppsActivity;
import com.mc.mibandlite1.R;
import java.util.Date;
import shop.notify.ShopNotifyFragment;
import ui.gmaps.GMapsSettingsFragment;
import ui.homelite.HomeLiteFragment;
import ui.tools.ToolsFragment;

public class MainActivity extends BaseActivity
        implements AppListView,
        IndexCallback,
        NotificationSettingsFragment.SettingsHost,
        WorkoutsFragment.WorkoutsListener,
        WorkoutFragment.WorkoutHost,
        CallsFragment.Listener2,
        RemindersFragment.RemindersCallback,
        ToolsFragment.ToolsHost,
        SleepFragment.SleepListener,
        SleepLightFragment.SleepLightListener,
        UiHelper.UiCallback,
        ButtonHelpFragment.ButtonHelpListener,
        HomeFragment.HomeListener,
        app.weight.WeightFragment.WeightCallback,
        SmartAlarmsFragment.SmartAlarmsCallback, FragmentCallback,
        GMapsSettingsFragment.Listener2,
        BandbbsFragment.BandbbsListener,
        WatchfacesFragment.WatchfacesCallbacks,
        ButtonActionFragment.ButtonActionListener,
        SettingsFragment.SettingsCallback,
        ActionListener, TabSwitcher, ActivityLauncher {

    public int currentTabIndex = 0;
    public long lastUpdateTime = 0;
    public long lastActivityTime = 0;
    public int counter = 0;
    public Handler handler2;
    public CustomViewPager viewPager;
    public androidx.appcompat.app.a_2 alertDialog;
    public Runnable pendingRunnable;

    public Runnable inactivityCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Requests a refresh only when the last sync is more than 10 minutes old (10*60*1000 =
            // 600000 ms) and Bluetooth is on; a sync 9 minutes ago does nothing.
            if (System.currentTimeMillis() - getLastSyncTime(MainActivity.this) > 10*60*1000){
                if (BleScanner.getInstance().isBluetoothEnabled()){
                    requestFlag(MainActivity.this, true);
                }
            }
        }
    };

    // Refreshes the bottom bar for the current mode and tab
    public void updateBottomBar() {
        // Layouts without the bottom container skip all updates, because the views looked up below
        // would be missing.
        if (findViewById(R.id.containerBottom) == null){
            return;
        }
        ImageView imageView = findViewById(R.id.imageViewHomeSync);
        TextView textView = findViewById(R.id.textViewLastSync);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // Everything below splits on this status check: the first branch drives workout and
        // warning states, the other branch drives the upgrade button.
        if (new ByteTables().checkStatus(getApplicationContext()) == ByteTables.encodedBytes128[85]) {
            findViewById(R.id.buttonUpgradePROBottom).setVisibility(View.GONE);
            // Simple mode or a hidden bottom bar takes priority over workout and warning states;
            // the whole container is hidden and no later branch runs.
            if (userPreferences != null && (userPreferences.isSimpleMode() || userPreferences.isBottomBarHidden())){
                findViewById(R.id.containerBottom).setVisibility(View.GONE);
                findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
            } else if (userPreferences != null && userPreferences.isWorkoutRunning()) {
                findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
                if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
                    // Workouts
                    MainPagerAdapter pagerAdapter = (MainPagerAdapter) viewPager.getAdapter();
                    // On the workout pages themselves the bottom workout buttons are hidden, since
                    // those pages show their own controls through the floating buttons.
                    if (pagerAdapter.getCurrentFragment() instanceof WorkoutsFragment || pagerAdapter.getCurrentFragment() instanceof WorkoutFragment){
                        findViewById(R.id.buttonLastSyncBottom).setVisibility(View.GONE);
                        findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                    } else {
                        if (userPreferences.isWorkoutPaused()) {
                            findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.VISIBLE);
                            findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                            findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Only the first matching condition in this chain sets the warning, so the order
                // sets priority: switch mode, then zen mode, weekend sleep, sleep time, heart
                // ignore, and silence mode.
                boolean isWarning = false;
                String warning = "";
                if (userPreferences != null) {
                    if (userPreferences.getSwitchMode() != 0) {
                        String[] modes = getResources().getStringArray(R.array.switch_mode);
                        // Guards the index so a shorter localized array leaves the warning text
                        // empty instead of throwing.
                        if (modes.length >= 4) {
                            warning = modes[3];
                        }
                        isWarning = true;
                        findViewById(R.id.relativeBottomWarning).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else if (userPreferences.isZenModeIgnoreEnabled() && userPreferences.getZenModeIgnoreLevel() != 0
                            && AppUtils.getInterruptionFilter(getApplicationContext(), 0) >= userPreferences.getZenModeIgnoreLevel()) {
                        warning = getString(R.string.zenmode_app);
                        isWarning = true;
                        findViewById(R.id.relativeBottomWarning).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, AppsActivity.class);
                                // Each warning tap opens the screen for that setting and waits for
                                // a result under request code 10149.
                                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 5);
                                startActivityForResult(intent, 10149);
                            }
                        });
                    } else if (userPreferences.isSleepingTimeWeekendEnabled() && userPreferences.isSleepingTimeWeekend(System.currentTimeMillis())) {
                        // Weekend check mode
                        warning = getString(R.string.setting_sleeping_time_weekend);
                        isWarning = true;
                        findViewById(R.id.relativeBottomWarning).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, AppsActivity.class);
                                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 5);
                                startActivityForResult(intent, 10149);
                            }
                        });
                    } else if (userPreferences.isSleepingTimeEnabled() && userPreferences.isSleepingTime(System.currentTimeMillis())) {
                        // Sleep check mode
                        warning = getString(R.string.setting_sleeping_time);
                        isWarning = true;
                        findViewById(R.id.relativeBottomWarning).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, AppsActivity.class);
                                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 5);
                                startActivityForResult(intent, 10149);
                            }
                        });
                    } else if (userPreferences.isHeartMonitorEnabled() && userPreferences.isHeartIgnoreNotificationsEnabled()){
                        // Ignore heart rate notifications
                        if (userPreferences.getHeartIgnoreNotificationsMode() == 1 ||
                                (userPreferences.getHeartIgnoreNotificationsTime() > 0L && new Date().getTime() - userPreferences.getHeartIgnoreNotificationsTime() < 25000L)){
                            warning = getString(R.string.heart_ignore_notifications_title);
                            isWarning = true;
                            findViewById(R.id.relativeBottomWarning).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MainActivity.this, HeartActivity.class);
                                    intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
                                    startActivityForResult(intent, 10149);
                                }
                            });
                        }
                    } else if (userPreferences.isIgnoreSilenceModeEnabled() && AppUtils.getRingerMode2(getApplicationContext()) == 0) {
                        // Ignore if silence mode
                        warning = getString(R.string.app_ignore_silence_mode);
                        isWarning = true;
                        findViewById(R.id.relativeBottomWarning).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, AppsActivity.class);
                                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 5);
                                startActivityForResult(intent, 10149);
                            }
                        });
                    }
                }
                // The warning look (red bar, white icon and text) and the normal look must both
                // set every view they touch, because the same views are reused across calls.
                if (isWarning) {
                    findViewById(R.id.buttonLastSyncBottom).setBackgroundColor(ColorUtils.getColor(this, R.color.red));
                    imageView.setColorFilter(ColorUtils.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                    textView.setTextColor(ColorUtils.getColor(this, R.color.white));
                    findViewById(R.id.buttonNormalBottom).setVisibility(View.VISIBLE);
                    findViewById(R.id.relativeBottomWarning).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textViewBottomWarning)).setText(warning);
                } else {
                    findViewById(R.id.buttonLastSyncBottom).setBackgroundColor(ColorUtils.getColor(this, R.color.toolbarTab));
                    imageView.setColorFilter(ColorUtils.getColor(this, R.color.drawableTintColorLowContrast), PorterDuff.Mode.MULTIPLY);
                    textView.setTextColor(ColorUtils.getColor(this, R.color.drawableTintColorLowContrast));
                    findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
                    findViewById(R.id.relativeBottomWarning).setVisibility(View.GONE);
                }
                if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
                    // With bottom tabs on, the warning replaces the last sync button rather than
                    // appearing beside it.
                    if (userPreferences != null && userPreferences.isBottomTabsEnabled()) {
                        if (isWarning) {
                            findViewById(R.id.buttonLastSyncBottom).setVisibility(View.GONE);
                            findViewById(R.id.buttonNormalBottom).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.buttonLastSyncBottom).setVisibility(View.VISIBLE);
                            findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
                        }
                        findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.VISIBLE);
                        findViewById(R.id.containerLastSync).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                    } else {
                        MainPagerAdapter pagerAdapter = (MainPagerAdapter) viewPager.getAdapter();
                        // Without bottom tabs, the last sync button is shown only on the home
                        // page.
                        if (pagerAdapter.getCurrentFragment() instanceof HomeFragment) {
                            findViewById(R.id.buttonLastSyncBottom).setVisibility(View.VISIBLE);
                            findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.VISIBLE);
                            findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                            findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                            findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.buttonLastSyncBottom).setVisibility(View.GONE);
                            findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.GONE);
                            findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                            findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            Button button = findViewById(R.id.buttonUpgradePROBottom);
            // A non-empty stored value switches the button text from buying to checking the
            // existing file.
            if (userPreferences != null && !TextUtils.isEmpty(AppUtils.getStringField(userPreferences, StringTable.decodeTableB()))) {
                button.setText(R.string.menu_check_pro_file);
            } else {
                button.setText(R.string.buy_app);
            }

            if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
                if (userPreferences != null && userPreferences.isBottomTabsEnabled()) {
                    findViewById(R.id.buttonLastSyncBottom).setVisibility(View.VISIBLE);
                    findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
                    findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.VISIBLE);
                    findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                    findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                    // The upgrade button appears only on large tall screens when tabs are shown,
                    // so it does not crowd the bar on smaller ones.
                    if (ScreenUtils.isLargeTallScreen(this)){
                        button.setVisibility(View.VISIBLE);
                    } else {
                        button.setVisibility(View.GONE);
                    }
                } else {
                    MainPagerAdapter pagerAdapter = (MainPagerAdapter) viewPager.getAdapter();
                    if (pagerAdapter.getCurrentFragment() instanceof HomeFragment) {
                        findViewById(R.id.buttonLastSyncBottom).setVisibility(View.VISIBLE);
                        findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.VISIBLE);
                        findViewById(R.id.containerLastSync).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                        button.setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.buttonLastSyncBottom).setVisibility(View.GONE);
                        findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                        if (ScreenUtils.isLargeTallScreen(this)){
                            button.setVisibility(View.VISIBLE);
                        } else {
                            button.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // A matching state hides the upgrade button and brings back the normal colors, undoing
            // any warning styling from an earlier call.
            if (new EncodedTables().computeState(this, false) == EncodedTables.stateTable[81]) {
                button.setVisibility(View.GONE);
                findViewById(R.id.buttonLastSyncBottom).setBackgroundColor(ColorUtils.getColor(this, R.color.toolbarTab));
                textView.setTextColor(ColorUtils.getColor(this, R.color.drawableTintColorLowContrast));
                imageView.setColorFilter(ColorUtils.getColor(this, R.color.drawableTintColorLowContrast), PorterDuff.Mode.MULTIPLY);
                findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
                findViewById(R.id.relativeBottomWarning).setVisibility(View.GONE);
            } else {
                findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
            }
        }
    }

    /**
     * A duration of -1 asks for the default message duration.
     */
    public final void showDefaultMessage(String message) {
        showMessageWithDuration(message, -1);
    }

    /**
     * Floating buttons are refreshed on every page change, before the heart check, so they match
     * the new page even when no reconnect happens.
     */
    public final void onPageFragmentChanged(Fragment fragment) {
        updateFloatingButtons(fragment);
        // Tab containers hold the fragment actually shown
        Object shownFragment = fragment instanceof MainTabsFragment ? ((MainTabsFragment) fragment).getCurrentFragment() : fragment;
        // Reconnects only when the shown page is the heart monitor and the lookup allows it for
        // the content provider URI.
        if (shownFragment instanceof HeartMonitorFragment) {
            if (LookupTables.getInstance().canApply(getApplicationContext(), ContentProviderDB.contentUri)) {
                reconnect();
            }
        }
    }

    public void handleIntentAction(final Intent intent) {
        // Posted to the UI thread because the intent may arrive from another thread and the
        // actions below touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only this one action is handled; other intents are ignored.
                if ("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c".equals(intent.getAction())) {
                    invokeUpdateStatus(MainActivity.this);
                    setEditMode(MainActivity.this, false);
                }
            }
        });
    }

    public final void updateFloatingButtons(Fragment fragment) {
        FloatingActionButton fabMain = findViewById(R.id.fabMain);
        FloatingActionButton fabPauseWorkout = findViewById(R.id.fabPauseWorkout);
        FloatingActionButton fabStopWorkout = findViewById(R.id.fabStopWorkout);
        ImageView imageViewLock = findViewById(R.id.imageViewPauseSecureLock);
        View containerFabWorkout = findViewById(R.id.containerFabWorkouts);

        // Returns early if any floating view is missing in the current layout, so no button state
        // is changed partway.
        if (fabMain == null || fabPauseWorkout == null || fabStopWorkout == null || containerFabWorkout == null ||
                imageViewLock == null) {
            return;
        }

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The workout controls start hidden on every call and are shown again only in the workout
        // branch below, so leaving a workout page never leaves them visible.
        containerFabWorkout.setVisibility(View.GONE);
        fabPauseWorkout.setVisibility(View.GONE);
        fabStopWorkout.setVisibility(View.GONE);
        // Clears any running animation so a button hidden or restyled here does not keep animating
        // from an earlier page.
        fabMain.clearAnimation();
        Class cls = null;
        // Any exception while unwrapping keeps whatever class was found so far, so a container
        // with no current page falls through to the generic branch below.
        try {
            if (fragment != null) {
                cls = fragment.getClass();
            }
            // Container fragments are unwrapped one level so the floating button follows the page
            // actually shown inside the tab, not the container.
            if (cls == MainTabsFragment.class) {
                cls = ((MainTabsFragment) fragment).getCurrentFragment().getClass();
            }else if (cls == AppsTabsFragment.class) {
                cls = ((AppsTabsFragment) fragment).getCurrentFragment().getClass();
            } else if (cls == MainFragment.class){
                cls = ((MainFragment) fragment).getCurrentFragment().getClass();
            }
        } catch (Exception e) {
        }
        // A null fragment leaves cls null and hides the main button entirely.
        if (cls != null) {
            // These pages have no main floating action, so the button is hidden.
            if (cls == HomeFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == FitnessFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == NotificationsFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == TweaksFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == CaloriesFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == ToolsFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == ButtonHelpFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == SleepLightFragment.class) {
                fabMain.setVisibility(View.GONE);
            }else if (cls == UiHelper.class) {
                fabMain.setVisibility(View.GONE);
            }else if (cls == SmartAlarmsFragment.class) {
                fabMain.setVisibility(View.GONE);
            }else if (cls == GMapsSettingsFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == SettingsFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == BandbbsFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == WatchfacesFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == HomeLiteFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == ShopNotifyFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == StepsFragment.class) {
                fabMain.setVisibility(View.VISIBLE);
                fabMain.setImageDrawable(ColorUtils.getDrawable(this, 2131231233));
            } else if (cls == WeightFragment.class) {
                fabMain.setVisibility(View.VISIBLE);
                fabMain.setImageDrawable(ColorUtils.getDrawable(this, 2131231233));
            } else if (cls == SleepFragment.class) {
                fabMain.setVisibility(View.VISIBLE);
                fabMain.setImageDrawable(ColorUtils.getDrawable(this, 2131231233));
            } else if (cls == HeartMonitorFragment.class) {
                fabMain.setVisibility(View.VISIBLE);
                if (userPreferences.isSimpleMode() || userPreferences.isHeartManualMode()) {
                    fabMain.setImageDrawable(ColorUtils.getDrawable(this, 2131231233));
                } else {
                    fabMain.setImageDrawable(ColorUtils.getDrawable(this, 2131231213));
                }
            } else if (cls == WorkoutsFragment.class || cls == WorkoutFragment.class) {
                fabMain.setVisibility(View.VISIBLE);
                // With no workout running the main button starts one; while running it is replaced
                // by the stop button.
                if (!userPreferences.isWorkoutRunning()) {
                    fabStopWorkout.setVisibility(View.GONE);
                    fabMain.setImageDrawable(ColorUtils.getDrawable(this, 2131231233));
                } else {
                    fabMain.setVisibility(View.GONE);
                    fabStopWorkout.setVisibility(View.VISIBLE);
                    // The pause button and the lock image always show the same icon, which flips
                    // between the paused and running images.
                    if (!userPreferences.isWorkoutPauseHidden()){
                        fabPauseWorkout.setVisibility(View.VISIBLE);
                        if (userPreferences.isWorkoutPaused()) {
                            fabPauseWorkout.setImageDrawable(ColorUtils.getDrawable(this, 2131231617));
                            imageViewLock.setImageDrawable(ColorUtils.getDrawable(this, 2131231617));
                        } else {
                            fabPauseWorkout.setImageDrawable(ColorUtils.getDrawable(this, R.drawable.pause_128));
                            imageViewLock.setImageDrawable(ColorUtils.getDrawable(this, R.drawable.pause_128));
                        }
                    }
                }
            } else {
                fabMain.setVisibility(View.VISIBLE);
                fabMain.setImageDrawable(ColorUtils.getDrawable(this, 2131231233));
            }
        } else {
            fabMain.setVisibility(View.GONE);
        }
    }

}
