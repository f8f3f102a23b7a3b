package com.mc.miband1.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import base.BaseActivity;
import app.check.NetUtils;
import app.debug.DebugMenuStub;
import app.file.PrefsStore;
import compat.ColorUtils;
import helper.UiHelper;
import app.pages.PageHelper;
import app.profile.ProfileSync;
import app.share.ShareBuilder;
import app.tables25.ByteTables;
import app.tables27.ColorPickerDialog;
import app.tables27.ColorSelectedListener;
import app.tables8.BandHelper;
import app.text.PlayServicesHelper;
import app.text.StringTable;
import app.text2.AnalyticsEvents;
import app.text2.AppConstants;
import app.util.AppUtils;
import app.format.AppListView;
import app.format.IndexCallback;
import app.ui.UiUtils;
import app.config.ActionListener;
import app.config.HomeFragment;
import app.weight.WeightFragment;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;
import app.sleep.SleepFragment;
import app.settings.SleepLightFragment;
import app.settings2.SmartAlarmsFragment;
import app.buttonaction.ButtonActionHelper;
import app.buttonaction.ButtonHelpFragment;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.DrawerClickListener;
import app.tables36.TextCallback;
import app.tables40.TabSwitcher;
import app.tables45.CallsFragment;
import app.tables45.FragmentCallback;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import app.data4.WatchfacesFragment;
import app.data4.BandbbsFragment;
import ui.gmaps.GMapsSettingsFragment;
import ui.tools.ToolsFragment;
import com.mc.mibandlite1.R;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.help.HelpCenterActivity;
import com.mc.miband1.ui.oldVersions.OldVersionsActivity;
import com.mc.miband1.ui.settings.BandSettingsActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.miband1.ui.settings.UserProfileActivity;
import com.mc.miband1.ui.statistics.StatisticsActivity;
import java.util.Locale;

public class MainActivity extends BaseActivity implements AppListView, IndexCallback, NotificationSettingsFragment.SettingsHost, WorkoutsFragment.WorkoutsListener, WorkoutFragment.WorkoutHost, CallsFragment.Listener2, RemindersFragment.RemindersHost, ToolsFragment.ToolsHost, SleepFragment.SleepListener, SleepLightFragment.SleepLightListener, UiHelper.UiCallback, ButtonHelpFragment.ButtonHelpListener, HomeFragment.HomeListener, WeightFragment.WeightCallback, SmartAlarmsFragment.SmartAlarmsCallback, FragmentCallback, GMapsSettingsFragment.Listener2, BandbbsFragment.BandbbsListener, WatchfacesFragment.WatchfacesCallbacks, ButtonActionHelper.ActionCallback, PageHelper.PageCallback, ActionListener, TabSwitcher, ActivityLauncher {

    public static int sharedCounter;

    public final String className = getClass().getSimpleName();

    public int lastMiBandVersion;
    public BillingListener billingListener;

    public boolean alreadyNLSAsked;

    public Menu optionsMenu;
    public Animation animation;
    public Handler handler2;

    public String currentTag;

    public int mode;

    public boolean isLoading = false;
    public boolean isSyncing = false;
    public boolean pendingRefresh = false;

    public AlertDialog alertDialog = null;

    public long lastSyncAttemptTime;

    public long lastStartTime;
    public long lastCheckTime;
    public int retryCount;

    public boolean connected;

    /**
     * Builds the navigation drawer: sets which entries are visible for the current preferences and
     * device, then attaches a click handler to each entry. Handlers are attached even to entries
     * hidden here, so showing an entry later needs no extra wiring.
     */
    public final void setupNavigationDrawer(boolean inLightTheme) {

        final UserPreferences mUserPreferences = UserPreferences.getInstance(getApplicationContext());

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        findViewById(R.id.containerNewAppVersion).setVisibility(View.GONE);

        findViewById(R.id.navigationRepairBand).setVisibility(View.GONE);

        TextView textView = (TextView) findViewById(R.id.textViewAppName);

        if (textView != null)
            textView.setText(getString(R.string.app_name_short) + " " + AppUtils.getVersionLabel(this));

        findViewById(R.id.imageViewForceReconnection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

                if (drawer != null)
                    drawer.d(GravityCompat.START);

                MainActivity.invokeUpdateSelection(MainActivity.this);

            }
        });

        findViewById(R.id.imageViewThemeMode).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {
                MainActivity.invokeRefreshPage(MainActivity.this);
            }
        });

        ImageView imageThemeDefault = (ImageView) findViewById(R.id.imageViewThemeMode);

        if (inLightTheme) {
            imageThemeDefault.setImageDrawable(ColorUtils.getDrawable(MainActivity.this, R.drawable.theme_light));
        } else {
            imageThemeDefault.setImageDrawable(ColorUtils.getDrawable(MainActivity.this, R.drawable.theme_dark));
        }

        updateNewsDot();

        populateDeviceList();

        // The header stays hidden once the help icon below has been tapped, because both places
        // use the same preference key. Renaming the key in one place only would bring the header
        // back.
        if (mUserPreferences.isProfilesHeaderHidden() || PrefsStore.getInstance().getBoolean2(getApplicationContext(), "e9a19713-5891-4deb-af1d-80f58b46d23f"))
            findViewById(R.id.containerProfilesHeader).setVisibility(View.GONE);

        findViewById(R.id.imageViewProfileHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is written before the help page opens, so the header is hidden the next
                // time this method runs, even if the page fails to load.
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "e9a19713-5891-4deb-af1d-80f58b46d23f", true);

                Intent intent = new Intent(MainActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + AppUtils.decodeBase64String("aGVscC9wcm9maWxlSGVscC5waHA/bGFuZz0=") + AppUtils.getDefaultLanguage());

                startActivity(intent);

            }
        });

        findViewById(R.id.navigationRepairBand).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                        .v(getString(R.string.confirm))
                        .j(getString(R.string.are_you_sure))
                        .r(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                MainActivity.this.onMessage(getString(R.string.loading));

                                UserPreferences mUserPreferences = UserPreferences.getInstance(getApplicationContext());

                                UserPreferences currentProfile = ProfileSync.getActiveProfile(mUserPreferences);

                                ProfileSync.removeProfile(getApplicationContext(), mUserPreferences, currentProfile);

                                MainActivity.setSyncEnabled(MainActivity.this, false);

                            }
                        }).m(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).x();

            }
        });

        findViewById(R.id.navigationAddProfileDevice).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.this, R.layout.select_dialog_item_compact);
                arrayAdapter.add(getString(R.string.add_profile));
                arrayAdapter.add(getString(R.string.add_device));

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle);
                builder.v(getString(R.string.main_choose_action));
                builder.m(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.c(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:

                                // Both "add profile" and "add device" run the same check first. On
                                // a match, the user sees the pro_only message and the choice goes
                                // no further.
                                if (new ByteTables().fetchIdentifier(MainActivity.this, false) == ByteTables.encodedBlock128[118]) {
                                    MainActivity.this.onMessageWithCode(getString(R.string.pro_only), 0);

                                    break;
                                }

                                UserPreferences mUserPreferences = UserPreferences.getInstance(getApplicationContext());

                                final UserPreferences mUserPreferencesSource = ProfileSync.getActiveProfile(mUserPreferences);

                                String title = getString(R.string.add_profile);

                                String hint = getString(R.string.new_profile_hint);

                                String suggest = mUserPreferencesSource.getDisplayName() + " " + getString(R.string.copy);

                                DialogHelper.getInstance().showTextInputDialogSimple(MainActivity.this, title, hint, suggest, new TextCallback() {
                                    @Override
                                    public void onTextEntered(String text) {

                                        UserPreferences mUserPreferences = UserPreferences.getInstance(getApplicationContext());

                                        // A name that is already listed stops the flow here,
                                        // before the loading message or any profile is created.
                                        if (!ProfileSync.isUnlisted(mUserPreferences, text)) {
                                            MainActivity.this.onMessage(getString(R.string.profile_name_already_exists_error));
                                            return;
                                        }

                                        MainActivity.this.onMessage(getString(R.string.loading));

                                        // The new profile is created from the profile that was
                                        // active when the menu was opened, not from whichever one
                                        // is active when the name is confirmed.
                                        ProfileSync.addNamedProfile(getApplicationContext(), mUserPreferences, mUserPreferencesSource, text);

                                        MainActivity.reloadProfiles(MainActivity.this);
                                        ProfileSync.showProfileNotice(MainActivity.this);

                                    }
                                });

                                break;
                            case 1:

                                if (new ByteTables().fetchIdentifier(MainActivity.this, false) == ByteTables.encodedBlock128[118]) {
                                    MainActivity.this.onMessageWithCode(getString(R.string.pro_only), 0);

                                    break;
                                }

                                MainActivity.setSyncEnabled(MainActivity.this, true);

                                break;
                        }
                    }
                });
                builder.x();

            }
        });

        // The shop is hidden when the user turned it off, or in a Chinese locale without Play
        // Services.
        if (mUserPreferences.isShopHidden() || (NetUtils.isChineseLocale() && !PlayServicesHelper.checkPlayServices(this, true)))
            findViewById(R.id.navigationShop).setVisibility(View.GONE);

        // Three mutually exclusive layouts are handled here. The first is bandless mode, or band
        // settings or tests hidden. The second is the flag off, or a text display. The third
        // covers everything else. Each branch sets only the entries it decides, so the entries it
        // skips keep their layout default.
        if (mUserPreferences.isBandlessMode() || mUserPreferences.hidesBandSettings() || mUserPreferences.hidesBandTests()) {

            findViewById(R.id.navigationBandSettings).setVisibility(View.GONE);

            findViewById(R.id.navigationPairBand).setVisibility(View.GONE);

            findViewById(R.id.navigationTestColor).setVisibility(View.GONE);

            // In bandless mode nothing can be displayed, so this entry is hidden. When only
            // settings or tests are hidden, it stays available.
            if (mUserPreferences.isBandlessMode())
                findViewById(R.id.navigationTestDisplay).setVisibility(View.GONE);
            else
                findViewById(R.id.navigationTestDisplay).setVisibility(View.VISIBLE);

            findViewById(R.id.navigationTestVibrate).setVisibility(View.GONE);
            findViewById(R.id.navigationFindMyBand).setVisibility(View.GONE);
            findViewById(R.id.navigationTestDisplayText).setVisibility(View.GONE);
            findViewById(R.id.navigationTestHeart).setVisibility(View.GONE);
        } else if (AppConstants.isFlagOff() || mUserPreferences.hasTextDisplay()) {

            findViewById(R.id.navigationTestColor).setVisibility(View.GONE);

            if (mUserPreferences.lacksDisplayTest() || mUserPreferences.hasNoDisplay() || mUserPreferences.isDisplayTestBlocked())
                findViewById(R.id.navigationTestDisplay).setVisibility(View.GONE);
            else
                findViewById(R.id.navigationTestDisplay).setVisibility(View.VISIBLE);

            if (mUserPreferences.hasNoHeartSensor())
                findViewById(R.id.navigationTestHeart).setVisibility(View.GONE);

            findViewById(R.id.navigationTestDisplayText).setVisibility(View.VISIBLE);
        } else {

            // The color test replaces the plain display test, so exactly one of the two is visible
            // in this branch.
            if (!AppConstants.isFlagOff() && (mUserPreferences.isColorDevice() || mUserPreferences.supportsColorPicker() || mUserPreferences.hasColorScreen() || mUserPreferences.hasColorLight())) {
                findViewById(R.id.navigationTestColor).setVisibility(View.VISIBLE);
                findViewById(R.id.navigationTestDisplay).setVisibility(View.GONE);
            } else {
                findViewById(R.id.navigationTestColor).setVisibility(View.GONE);
                findViewById(R.id.navigationTestDisplay).setVisibility(View.VISIBLE);
            }

            findViewById(R.id.navigationBandSettings).setVisibility(View.GONE);
            findViewById(R.id.navigationTestDisplayText).setVisibility(View.GONE);
        }

        // The test entry and its divider are always hidden, whatever branch ran above.
        findViewById(R.id.navigationTest).setVisibility(View.GONE);
        findViewById(R.id.lineNavigationTest).setVisibility(View.GONE);

        // The donation entry is shown only where Play Services cannot be used.
        if (!PlayServicesHelper.canUsePlayServices(getApplicationContext()))
            findViewById(R.id.navigationMakeDonation).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.navigationMakeDonation).setVisibility(View.GONE);


        // There is no band to reconnect to in bandless mode.
        if (mUserPreferences.isBandlessMode())
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.imageViewForceReconnection), View.GONE);

        findViewById(R.id.navigationTestColor).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationTestColor);

                MainActivity.nextUpdateCount(MainActivity.this);

                MainActivity.startSync(MainActivity.this);

                // This runs after startSync in every case. A text display takes the workouts path.
                // A device without color-picker support gets a warning whose OK button runs the
                // display refresh. Otherwise the picker opens.
                if (UserPreferences.getInstance(MainActivity.this).hasTextDisplay()) {

                    MainActivity.updateWorkouts(MainActivity.this);

                } else if (!UserPreferences.getInstance(MainActivity.this).supportsColorPicker()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle);
                    builder.j(getString(R.string.v2_firmare_limitation_warning)).d(false).v(getString(R.string.notice_alert_title)).r(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            MainActivity.refreshData(MainActivity.this);

                            MainActivity.hideLoading(MainActivity.this);

                        }
                    });
                    AlertDialog alert = builder.a();
                    alert.show();

                } else {

                    ColorSelectedListener listener = new ColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {

                            // Scale each 8-bit channel down to the range 0..6
                            int r = ((color >> 16) & 0xFF) / 42;
                            int g = ((color >> 8) & 0xFF) / 42;
                            int b = (color & 0xFF) / 42;

                            // For example, color 0xFF8040 gives r = 255/42 = 6, g = 128/42 = 3 and
                            // b = 64/42 = 1. Because the division truncates, any channel value of
                            // 252 or more maps to 6.
                            MainActivity.updateProgressBar(MainActivity.this, r, g, b);

                            MainActivity.updateColor(MainActivity.this, color);

                        }
                    };

                    ColorPickerDialog.showColorPicker(MainActivity.this, MainActivity.getCurrentStep(MainActivity.this), listener);


                    // This runs right after the picker is shown, not after a color is chosen, so
                    // loading ends even if the picker is dismissed.
                    MainActivity.hideLoading(MainActivity.this);

                }
            }
        });

        findViewById(R.id.navigationTestDisplay).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationTestDisplay);

                MainActivity.nextUpdateCount(MainActivity.this);

                MainActivity.startSync(MainActivity.this);

                UserPreferences mUserPreferences = UserPreferences.getInstance(getApplicationContext());

                // The checks run in order, and the first match wins: the action-based test, then
                // the text display, then the color-capable devices. A device matching none only
                // gets a toast.
                if (mUserPreferences.usesDisplayTestAction()) {

                    AppUtils.sendAction(getApplicationContext(), "b510b092-10fd-424c-828c-7d2dfebed3d6");

                } else if (mUserPreferences.hasTextDisplay()) {

                    MainActivity.updateWorkouts(MainActivity.this);

                } else if (mUserPreferences.isColorDevice() || mUserPreferences.hasColorScreen() || mUserPreferences.supportsColorPicker()) {

                    MainActivity.refreshData(MainActivity.this);

                } else {
                    Toast.makeText(MainActivity.this, "Nothing to do", Toast.LENGTH_SHORT).show();
                }

            }
        });

        findViewById(R.id.navigationTestVibrate).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationTestVibrate);

                MainActivity.nextUpdateCount(MainActivity.this);

                MainActivity.startSync(MainActivity.this);

                // The 50L argument is passed as is. The limitation warning is shown after the
                // call, not before it.
                MainActivity.updateLong(MainActivity.this, 50L);

                MainActivity.hideLoading(MainActivity.this);

                BandHelper.showLimitationWarning(MainActivity.this);

            }
        });

        findViewById(R.id.navigationFindMyBand).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationFindMyBand);

                MainActivity.startSync(MainActivity.this);

                // Unlike the vibrate test, a shown warning here cancels the find request before
                // any action is sent.
                if (BandHelper.showLimitationWarning(MainActivity.this))
                    return;

                AppUtils.sendAction(MainActivity.this, "eb87d409-78f7-4c02-ba7b-65aafbe2d14f");

                new AlertDialog.Builder(MainActivity.this).v(getString(R.string.find_my_band)).j(UiUtils.fromHtml(getString(R.string.is_running))).f(R.drawable.test_vibrate).d(false).q(R.string.stop,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The Stop button sends a separate action, so the band keeps going
                                // until this is pressed.
                                AppUtils.sendAction(MainActivity.this, "610f6425-d886-4603-a643-127b5b2fc981");
                            }
                        }
                ).x();

            }
        });

        findViewById(R.id.navigationTestHeart).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationTestHeart);

                // The heart test advances nextCounter, while the other tests use nextUpdateCount.
                MainActivity.nextCounter(MainActivity.this);

                MainActivity.startSync(MainActivity.this);

                startHeartMonitorTest();

            }
        });

        findViewById(R.id.navigationTestDisplayText).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationTestDisplayText);

                MainActivity.nextUpdateCount(MainActivity.this);

                MainActivity.startSync(MainActivity.this);

                MainActivity.refreshData2(MainActivity.this);

            }
        });

        findViewById(R.id.navigationProfile).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationProfile);

                Intent intent = new Intent(getApplicationContext(), UserProfileActivity.class);
                intent.putExtra("showAllOptions", true);

                // The result comes back under request code 10023, which tells it apart from the
                // settings result below.
                startActivityForResult(intent, 10023);
            }
        });

        findViewById(R.id.navigationSettings).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationSettings);

                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);

                // Settings results come back under request code 10013.
                startActivityForResult(intent, 10013);
            }
        });

        findViewById(R.id.navigationBandSettings).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationBandSettings);

                Intent intent = new Intent(getApplicationContext(), BandSettingsActivity.class);
                startActivity(intent);

            }
        });

        findViewById(R.id.navigationExportBackup).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationExportBackup);

                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                // The export and import entries both open SettingsActivity, and differ only in the
                // boolean extra they set.
                intent.putExtra("callExport", true);
                startActivity(intent);

            }
        });

        findViewById(R.id.navigationImportBackup).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationImportBackup);

                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                intent.putExtra("callImport", true);
                startActivity(intent);

            }
        });

        findViewById(R.id.navigationStatistics).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationStatistics);

                Intent intent = new Intent(getApplicationContext(), StatisticsActivity.class);
                startActivity(intent);

            }
        });

        findViewById(R.id.navigationLike).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationLike);

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle);
                AlertDialog myQuittingDialogBox = builder
                        .j(getString(R.string.rate_app))
                        .v(getString(R.string.app_name_short))
                        .h(android.R.attr.alertDialogIcon).d(true)
                        .r(getString(R.string.rate_now), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                UiUtils.openAppStore(
                                        getApplicationContext(),
                                        getPackageName()
                                );
                            }
                        })
                        .m(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .a();
                myQuittingDialogBox.show();
            }
        });

        findViewById(R.id.navigationMakeDonation).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationMakeDonation);

                String countryId = Locale.getDefault().getCountry();

                // An empty country code would leave the URL without a country, so "US" is used
                // instead.
                if (TextUtils.isEmpty(countryId))
                    countryId = "US";

                String url = StringTable.buildDonateUrl() + countryId;

                // If no activity can open the URL, startActivity throws. The URL is then offered
                // through a plain-text share chooser instead.
                try {

                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    startActivity(intent);

                } catch (Exception e) {
                    ShareBuilder.from(MainActivity.this)
                            .setType("text/plain")
                            .setChooserTitle(getString(R.string.action_support_me))
                            .setText(url)
                            .startChooser();

                }

            }
        });

        findViewById(R.id.navigationPrivacy).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationPrivacy);

                startActivity(new Intent(MainActivity.this, PrivacyActivity.class));

            }
        });

        findViewById(R.id.navigationTranslate).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationTranslate);

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder
                        .w(getLayoutInflater().inflate(R.layout.dialog_improve_translate, null))
                        .v(getString(R.string.improve_translation))
                        .m(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .n(R.string.contributors,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent intent = new Intent(getApplicationContext(), HelpCenterActivity.class);
                                        intent.putExtra("translateContributors", true);
                                        startActivity(intent);
                                    }
                                }
                        )
                        .r(getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse("http://www.appsite.example/link/translate5.php"));
                                        startActivity(i);
                                    }
                                }
                        )
                        .x();
            }
        });

        findViewById(R.id.navigationNews).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationNews);

                // The current time is stored before refreshStatus2 runs, so anything reading this
                // key during that call sees the new value.
                PrefsStore.getInstance().putLong(getApplicationContext(), "9432e147-e57b-4f16-ad38-2e5152f8d6ab", System.currentTimeMillis());

                MainActivity.refreshStatus2(MainActivity.this);

                MainActivity.openWhatsNew(MainActivity.this);

            }
        });

        findViewById(R.id.navigationShop).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationShop);

                Intent intent = new Intent(MainActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.shop));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                // The shop token and session are appended to the URL as the query parameters t and
                // s.
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeText6() + "?t=" + UserPreferences.getInstance(getApplicationContext()).getShopToken() + "&s=" + UserPreferences.getInstance(getApplicationContext()).getShopSession());
                intent.putExtra("openBlankExternal", true);
                intent.putExtra("color", "#F27600");

                startActivity(intent);

            }
        });

        findViewById(R.id.navigationOldVersions).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationOldVersions);

                Intent intent = new Intent(getApplicationContext(), OldVersionsActivity.class);
                startActivity(intent);

            }
        });

        findViewById(R.id.navigationHelp).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationHelp);

                // The help and log-report entries both call resetStats.
                MainActivity.resetStats(MainActivity.this);

            }
        });

        findViewById(R.id.navigationSearch).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationSearch);

                MainActivity.updateView(MainActivity.this);
            }
        });

        findViewById(R.id.navigationExit).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationExit);

                MainActivity.startSync2(MainActivity.this);
            }
        });

        findViewById(R.id.navigationSendAppLogReport).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationSendAppLogReport);

                MainActivity.resetStats(MainActivity.this);

            }
        });

        findViewById(R.id.navigationBuy).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationBuy);

                requestSyncThrottled();
            }
        });

        findViewById(R.id.navigationLicenseStatus).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationLicenseStatus);

                MainActivity.retryConnect(MainActivity.this);

            }
        });

        findViewById(R.id.navigationTest).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                // The condition is never true; the call only references the layout
                if (System.currentTimeMillis() < 1L)
                    LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_ids_keep, null, false);

                DebugMenuStub.getInstance().attachTo(MainActivity.this);
            }
        });

    }

}
