/*
 * Builds the settings screen: it applies the stored locale, inflates the layout and wires a
 * toolbar and a tabbed view pager whose page set depends on lite mode. It reads theme and mode
 * values from UserPreferences and ProviderStore into public fields. It hides rows that do not
 * apply to the SDK level, lite mode or an N1 band. It then acts on launch extras that preselect a
 * tab, highlight a row, switch features on or trigger export/import. Tab switches that must wait
 * for the pager are posted to the UI thread, so they run after onCreate returns, in the order they
 * were queued.
 */
package com.mc.miband1.ui.settings;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.CustomViewPager;
import com.mc.mibandlite1.R;

import base.BaseActivity;
import compat.ColorUtils;
import common.AppUtils;
import app.format.PageItem;
import app.format.SectionPagerAdapter;
import helper.UiHelper;
import app.text2.GoogleFitSync;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.nav.NavItem;
import app.battery.ProviderStore;

/**
 * Settings activity that also implements ActivityLauncher; all of its setup happens in onCreate.
 */
public class SettingsActivity extends BaseActivity implements ActivityLauncher {

    /**
     * Uses getClass() rather than a literal, so it holds the simple name of the runtime class,
     * which is a subclass's name when one is used.
     */
    public final String className = getClass().getSimpleName();
    /**
     * Both flags are cleared at the start of onCreate; only the app-theme launch branch sets
     * autoSyncEnabled to true.
     */
    public boolean autoSyncEnabled = false, autoSyncDayEnabled = false;
    public boolean exitRequested = false;
    /**
     * appThemeIndex is read from getLauncherTheme and appColorThemeIndex from getHomeTheme, not
     * from the preferences their names suggest.
     */
    public int appColorThemeIndex, appThemeIndex;
    /**
     * themeColor, accentColor and backupVersion are filled from ProviderStore's getTheme,
     * getThemeText and getThemeBackground, in that order.
     */
    public int themeColor, accentColor, backupVersion;
    /**
     * Set to true synchronously when the enableForegroundMode extra is present, before that
     * branch's delayed UI work runs.
     */
    public boolean foregroundEnabled = false;
    /**
     * bluetoothFastConnect holds getAppTheme, bandBatterySaving the night mode for the theme,
     * syncMode the notification heart mode and notificationMode the home heart mode; the app-theme
     * launch branch overrides bluetoothFastConnect with 2.
     */
    public int miFitAutostart, bluetoothFastConnect, syncMode, notificationMode, bandBatterySaving;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flags are reset before any launch extra is examined, so each branch below starts
        // from false.
        autoSyncEnabled = false;
        autoSyncDayEnabled = false;
        exitRequested = false;

        // Keeps the soft keyboard hidden when the screen opens, even if a text field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Runs before the layout is inflated and before every getString call below, so all of them
        // see the locale it applies.
        AppUtils.applyStoredLocale(this);

        setContentView(R.layout.activity_settings);

        // A single toolbar colour is used for both the status bar and the toolbar background
        // further down.
        int titleColor;
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is shown in the action bar; getSupportActionBar is non-null here because
        // setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.settings));
        titleColor = ColorUtils.getColor(this, R.color.toolbarTab);

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        bluetoothFastConnect = userPreferences.getAppTheme();
        bandBatterySaving = AppUtils.getNightModeForTheme(getApplicationContext());
        appThemeIndex = userPreferences.getLauncherTheme();
        themeColor = ProviderStore.getInstance().getTheme(getApplicationContext());
        accentColor = ProviderStore.getInstance().getThemeText(getApplicationContext());
        // A stored value of 0 is fully transparent as an ARGB int, so light gray is used instead.
        if (accentColor == 0)
            accentColor = Color.LTGRAY;
        backupVersion = ProviderStore.getInstance().getThemeBackground(getApplicationContext());
        syncMode = userPreferences.getNotificationHeartMode();
        notificationMode = userPreferences.getHomeHeartMode();
        appColorThemeIndex = userPreferences.getHomeTheme();

        UiHelper.setStatusBarColor(getWindow(), titleColor);
        toolbar.setBackgroundColor(titleColor);

        // Lite mode drops the Home page, which shifts the later tabs. Lite is Basics 0, UI 1,
        // Notification 2, Advanced 3. Full is Basics 0, UI 1, Home 2, Notification 3, Advanced 4.
        // Every setCurrentItem call below depends on this layout.
        PageItem[] pages;
        if (ApplicationMC.isLiteMode()) {
            pages = new PageItem[]{
                    new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics),
                    new PageItem(getString(R.string.settings_ui), R.id.scrollViewUI),
                    new PageItem(getString(R.string.settings_notification), R.id.scrollViewNotification),
                    new PageItem(getString(R.string.app_preference_tab_advanced), R.id.scrollViewAdvanced)
            };
        } else {
            pages = new PageItem[]{
                    new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics),
                    new PageItem(getString(R.string.settings_ui), R.id.scrollViewUI),
                    new PageItem(getString(R.string.main_tab_home), R.id.scrollViewHome),
                    new PageItem(getString(R.string.settings_notification), R.id.scrollViewNotification),
                    new PageItem(getString(R.string.app_preference_tab_advanced), R.id.scrollViewAdvanced)
            };
        }

        final CustomViewPager viewPager = findViewById(com.karumi.dexter.R.id.container);
        // Setting the offscreen limit to the page count keeps every page attached, so views on
        // tabs that are not showing stay available to the findViewById calls below.
        viewPager.setOffscreenPageLimit(pages.length);
        viewPager.setAdapter(new SectionPagerAdapter(pages, false));

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The TabScroller runs one second later, after the tab strip has been laid out.
        tabLayout.postDelayed(new TabScroller(this, tabLayout), 1000L);

        // When isEnabled3 is false the colour row is hidden; the N1 block further down may hide it
        // again, which does no harm.
        if (!userPreferences.isEnabled3()) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeColor), View.GONE);
        }

        if (userPreferences.isVisible()) {
            // Below API 21 the alternative call-answer row is hidden and the media answer method
            // is forced off, so the stored preference agrees with the hidden control.
            if (Build.VERSION.SDK_INT < 21) {
                findViewById(R.id.relativeCallAnswerAlternativeMethod).setVisibility(View.GONE);
                findViewById(R.id.separatorCallAnswerAlternativeMethod).setVisibility(View.GONE);
                userPreferences.setButtonAnswerCallMethodMedia(false);
            }
        } else {
            // When isVisible is false the whole button-mode section and the alternative
            // call-answer row are hidden whatever the SDK level.
            findViewById(R.id.separatorButtonMode).setVisibility(View.GONE);
            findViewById(R.id.relativeButtonMode).setVisibility(View.GONE);
            findViewById(R.id.relativeCallAnswerAlternativeMethod).setVisibility(View.GONE);
            findViewById(R.id.separatorCallAnswerAlternativeMethod).setVisibility(View.GONE);
        }

        // The launch mode is read from a string extra under a fixed key; only two fixed values are
        // acted on, and any other value or a missing extra does nothing.
        if (getIntent() != null) {
            if ("57ed8293-bfdf-4ccf-bb3f-c8b21593ea3c".equals(getIntent().getStringExtra("4436627f-408a-43f1-a12b-983c5b501c01"))) {
                // The first value overrides bluetoothFastConnect with 2 and sets autoSyncEnabled.
                // The tab change and the app-theme highlight are posted so that they run once the
                // pager is ready. Page 1 is the UI tab in both modes.
                bluetoothFastConnect = 2;
                autoSyncEnabled = true;
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(1);
                        AppUtils.highlightView(SettingsActivity.this, R.id.relativeAppTheme);
                    }
                });
            } else if ("3f42508b-ff13-498d-8627-1cc99bc49bd7".equals(getIntent().getStringExtra("4436627f-408a-43f1-a12b-983c5b501c01"))) {
                // The second value selects the Notification tab directly, index 2 in lite mode and
                // 3 in full mode, and highlights the notification-bar row straight away without
                // posting.
                if (ApplicationMC.isLiteMode()) {
                    viewPager.setCurrentItem(2);
                } else {
                    viewPager.setCurrentItem(3);
                }
                AppUtils.highlightView(SettingsActivity.this, R.id.relativeNotifyAndroidBar);
            }
        }

        // The five setup calls run after the intent handling and before the lite and N1 hiding
        // blocks, so any row they show is still hidden by those blocks when it does not apply.
        bindSettingsViews();

        setupSettingsViews();

        setupHomeSettings();

        setupNotificationSettings();

        bindSettingsViews2();

        // Lite mode hides the rows for features that lite builds do not offer, including per-tab
        // disable switches, account deletion and the reset/upgrade buttons. Setting GONE on a row
        // that is already gone has no effect.
        if (ApplicationMC.isLiteMode()) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeMiFitInstalledForce), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAutoSyncDataMiBandDay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.containerAutoSyncDataMiBandDay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAutoSyncDataMiBandMorning), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDeleteAccounts), View.GONE);

            findViewById(R.id.buttonButtonResetAppSettings).setVisibility(View.GONE);
            findViewById(R.id.buttonButtonResetAppFitness).setVisibility(View.GONE);
            findViewById(R.id.buttonButtonUpgradeDB).setVisibility(View.GONE);


            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotifyLite), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHighlightWeekendDays), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabHome), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabSteps), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabSleep), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabHeart), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabWorkouts), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabCalories), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabWeight), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabActivityScore), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabStress), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabSpo2), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableWorkoutSecureToggle), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableSnackbar), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationStepsMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideWeather), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideHeart), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAutoSynGFit), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeSyncMiBandData), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeSyncMiFit), View.GONE);
        }

        // An N1 band hides a further set of rows. This is checked separately from lite mode, so
        // both sets are hidden when both conditions hold.
        if (userPreferences.isBandN1()) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeColor), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeMiFitInstalledForce), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAutoSyncDataMiBandDay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.containerAutoSyncDataMiBandDay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAutoSyncDataMiBandMorning), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.containerAutoSyncDataMiBandMorning), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeMAC), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeSimpleUIMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotifyLite), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableUIBottomBar), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabTools), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabWatchfaces), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabButton), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabAlarms), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabReminders), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabCall), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabAssistant), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabMaps), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabApp), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabActivityScore), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeStandardNotification), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationSmallMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationTheme), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationBackground), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationPaddingTop), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationPaddingStart), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationRTL), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideBattery), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeTilesHint), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideHeart), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHeartMode), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideButton), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideWeather), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideBTReconnect), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeUnmanageConnection), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAutoEnableBluetoothAll), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeCallerNameField), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeCustomValues), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeButtonMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeCallAnswerAlternativeMethod), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeSyncMiBandData), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeSyncMiBandLog), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeSyncMiFit), View.GONE);
        }

        // Each launch flag below is tested on its own, so one intent can trigger several actions.
        // When more than one posts a tab change, the one queued last wins, and the 400 ms delayed
        // change wins over all of them.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            if (b.getBoolean("callExport")) {
                // The listeners are invoked with a null View, so they must not depend on the click
                // source.
                exportClickListener.onClick(null);
            }

            if (b.getBoolean("callImport")) {
                importClickListener.onClick(null);
            }

            if (b.getBoolean("callImportAutoBackup")) {
                restoreAutoBackup();
            }

            // Opens the Notification tab, index 2 in lite mode and 3 in full mode, after the pager
            // is ready.
            if (b.getBoolean("f3463bef-cf86-4132-8957-ab8deff68793")) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ApplicationMC.isLiteMode()) {
                            viewPager.setCurrentItem(2);
                        } else {
                            viewPager.setCurrentItem(3);
                        }
                    }
                });
            }

            // Same tab choice as above, then highlights the notification icon style row.
            if (b.getBoolean("hideNotificationIcon")) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ApplicationMC.isLiteMode()) {
                            viewPager.setCurrentItem(2);
                        } else {
                            viewPager.setCurrentItem(3);
                        }
                        AppUtils.highlightView(SettingsActivity.this, R.id.relativeNotificationIconStyle);
                    }
                });
            }

            // Stores power mode 10 right away and tints the power-mode row. The confirmation
            // toast, the title change and onBackupFinished are posted so they run after onCreate.
            if (b.getBoolean("enableSecureMode")) {
                findViewById(R.id.relativePowerMode).setBackgroundColor(ColorUtils.getColor(getApplicationContext(), R.color.heartBg));
                UserPreferences.getInstance(getApplicationContext()).setPowerMode(10);
                findViewById(R.id.relativePowerMode).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SettingsActivity.this, getString(R.string.enabled), Toast.LENGTH_LONG).show();
                        ((TextView) findViewById(R.id.textViewPowerModeTitleValue)).setText(getString(R.string.settings_secure_mode_title));
                        onBackupFinished(SettingsActivity.this);
                    }
                });
            }

            // The preference is stored and the switch is checked at once. After 400 ms the pager
            // moves to index 3, a toast is shown, onRestoreFinished runs and the row tint is
            // changed from the highlight colour to the steps colour. Index 3 is the Notification
            // tab in full mode and the Advanced tab in lite mode.
            if (b.getBoolean("enableForegroundMode")) {
                findViewById(R.id.relativeForegroundService).setBackgroundColor(ColorUtils.getColor(getApplicationContext(), R.color.heartBg));
                UserPreferences.getInstance(getApplicationContext()).setForegroundService(true);
                ((CompoundButton) (findViewById(R.id.switchForegroundService))).setChecked(true);
                findViewById(R.id.relativeForegroundService).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(3);
                        Toast.makeText(SettingsActivity.this, getString(R.string.enabled), Toast.LENGTH_LONG).show();
                        onRestoreFinished(SettingsActivity.this);
                        findViewById(R.id.relativeForegroundService).setBackgroundColor(ColorUtils.getColor(getApplicationContext(), R.color.steps));
                    }
                }, 400L);
                foregroundEnabled = true;
            }

            // Makes the autostart row visible and tints it. The switch is checked only if it
            // exists in the layout. The posted step moves to index 4, the Advanced tab in full
            // mode, and requests the overlay permission check with true.
            if (b.getBoolean("miFitAutostart")) {
                CompoundButton switchButton;
                findViewById(R.id.relativeMiFitAutostart).setBackgroundColor(ColorUtils.getColor(getApplicationContext(), R.color.heartBg));
                findViewById(R.id.relativeMiFitAutostart).setVisibility(View.VISIBLE);
                switchButton = findViewById(R.id.switchMiFitAutostart);
                if (switchButton != null) {
                    switchButton.setChecked(true);
                    switchButton.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(4);
                            Toast.makeText(SettingsActivity.this, getString(R.string.enabled), Toast.LENGTH_LONG).show();
                            AppUtils.checkOverlayPermission(SettingsActivity.this, true);
                        }
                    });
                }
            }

            // Forces the row visible and tints it. Because this runs after the lite and N1 blocks,
            // it overrides the GONE they set on this row. The posted step shows the Basics tab.
            if (b.getBoolean("miFitInstalledForce")) {
                findViewById(R.id.relativeMiFitInstalledForce).setBackgroundColor(ColorUtils.getColor(getApplicationContext(), R.color.heartBg));
                findViewById(R.id.relativeMiFitInstalledForce).setVisibility(View.VISIBLE);
                findViewById(R.id.relativeMiFitInstalledForce).post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(0);
                    }
                });
            }

            // The done toast is shown right after disableFit2 returns; the shown code does not
            // check any result first.
            if (b.getBoolean("logoutGFit")) {
                GoogleFitSync.getInstance().disableFit2(this);
                Toast.makeText(this, getString(R.string.done), Toast.LENGTH_SHORT).show();
            }

            // Posts a move to index 2, which is the Home tab in full mode and the Notification tab
            // in lite mode, then tints the home heart mode row and shows a toast.
            if (b.getBoolean("b2e16360-3ccf-4eda-993b-5f2aa5992d6d")) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(2);
                        findViewById(R.id.relativeHomeHeartMode).setBackgroundColor(ColorUtils.getColor(getApplicationContext(), R.color.workoutMoreOptions));
                        Toast.makeText(SettingsActivity.this, getString(R.string.button_custom_actions), Toast.LENGTH_LONG).show();
                    }
                });
            }

            // getParcelable returns null when the extra is absent, and in that case no navigation
            // item is focused.
            NavItem navItem = b.getParcelable("99fdc503-93dd-480e-9b3a-cde48108e6bc");
            if (navItem != null) {
                navItem.focusOnItem(this, viewPager);
            }
        }

        // Runs on every launch, synchronously, before any of the posted tab changes above; here
        // the second argument is false, unlike the autostart branch.
        AppUtils.checkOverlayPermission(this, false);
    }
}
