package com.mc.miband1.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import app.tables8.BandHelper;
import app.base.CompatActivity;
import app.tables27.ColorPickerDialog;
import app.tables27.ColorSelectedListener;
import compat.ColorUtils;
import app.debug.DebugMenu;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.DrawerClickListener;
import app.tables36.TextCallback;
import app.file.PrefsStore;
import app.format.AppListView;
import app.format.IndexCallback;
import app.ui.UiUtils;
import app.tables45.FragmentCallback;
import app.profile.ProfileSync;
import app.share.ShareIntentBuilder;
import app.tables25.ByteTables;
import app.text.PlayServicesHelper;
import app.text.StringTable;
import app.text2.AnalyticsEvents;
import app.text2.AppConstants;
import app.util.AppUtils;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.help.HelpCenterActivity;
import com.mc.miband1.ui.oldVersions.OldVersionsActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.miband1.ui.statistics.StatisticsActivity;
import com.mc.mibandlite1.R;

import java.util.Locale;

public class MainActivityLite extends CompatActivity implements AppListView, FragmentCallback, IndexCallback, ActivityLauncher {
    public final String className = getClass().getSimpleName();

    public boolean restarted = false;
    public boolean recreated = false;
    public DrawerLayout drawerLayout;

    public int pendingCount;
    public int retryCount;
    public static boolean initialized;

    public boolean busy;
    public long lastActiveTime;

    public boolean connected;
    public boolean dialogShown;
    public boolean isPaused;
    public boolean refreshPending;
    public Handler handler;
    public Runnable pendingRunnable;
    public int pendingRequestCode;

    public WebView webView = null;
    public AlertDialog alertDialog;

    public final void setupNavigation(boolean dashboard) {
        // init setting
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        findViewById(R.id.containerNewAppVersion).setVisibility(View.GONE);
        findViewById(R.id.navigationRepairBand).setVisibility(View.GONE);

        TextView appNameView = (TextView) findViewById(R.id.textViewAppName);
        if (appNameView != null) {
            appNameView.setText(getString(R.string.app_name_lite_short) + " " + AppUtils.getVersionName(this));
        }

        findViewById(R.id.imageViewForceReconnection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer != null) {
                    drawer.d(Gravity.START);
                }
                refreshStatusBar(MainActivityLite.this);
            }
        });
        findViewById(R.id.imageViewThemeMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerUpdateDisplay(MainActivityLite.this);
            }
        });

        //Light and dark theme switch
        ImageView themeSwitch = (ImageView) findViewById(R.id.imageViewThemeMode);
        if (dashboard)
            themeSwitch.setImageDrawable(ColorUtils.getDrawable(this, R.drawable.theme_light));
        else
            themeSwitch.setImageDrawable(ColorUtils.getDrawable(this, R.drawable.theme_dark));

        updateNewsDot();

        populateDeviceList();

        // Profile header stays hidden once its help was opened
        if (userPreferences.isProfilesHeaderHidden() || PrefsStore.getInstance().getBoolean2(getApplicationContext(), "e9a19713-5891-4deb-af1d-80f58b46d23f")) {
            findViewById(R.id.containerProfilesHeader).setVisibility(View.GONE);
        }
        findViewById(R.id.imageViewProfileHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "e9a19713-5891-4deb-af1d-80f58b46d23f", true);

                Intent myIntent = new Intent(MainActivityLite.this, WebBrowserActivity.class);
                myIntent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                myIntent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                myIntent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + AppUtils.decodeBase64String("") + AppUtils.getDefaultLanguage());
                MainActivityLite.this.startActivity(myIntent);
            }
        });

        // Navigation REPAIR BAND
        findViewById(R.id.navigationRepairBand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ask for confirmation
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                        .v(getString(R.string.confirm))
                        .j(getString(R.string.are_you_sure))
                        .r(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivityLite.this.showMessage(MainActivityLite.this.getString(R.string.loading));

                                UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
                                ProfileSync.removeProfile(getApplicationContext(), pref, ProfileSync.getActiveProfile(pref));

                                applyConnecting(MainActivityLite.this, false);


                            }
                        })
                        .m(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        });
                builder.x();
            }
        });

        // Navigation ADD PROFILE / DEVICE
        findViewById(R.id.navigationAddProfileDevice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivityLite.this, R.layout.select_dialog_item_compact);
                arrayAdapter.add(getString(R.string.add_profile));
                arrayAdapter.add(getString(R.string.add_device));

                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle);
                builder.v(getString(R.string.main_choose_action));
                builder.m(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        if (which == 0) {
                            if (new ByteTables().fetchIdentifier(MainActivityLite.this, false) == ByteTables.encodedBlock128[118]) {
                                // Free version
                                MainActivityLite.this.showMessageDelayed(getString(R.string.pro_only), 0);
                            } else {
                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                                final UserPreferences finalPreferences = ProfileSync.getActiveProfile(userPreferences);
                                final String finalName = finalPreferences.getDisplayName();
                                DialogHelper.getInstance().showInputDialog(MainActivityLite.this, getString(R.string.add_profile),
                                        getString(R.string.new_profile_hint), finalName + " " + getString(R.string.copy), new TextCallback() {
                                            @Override
                                            public void accept(String string) {
                                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                if (ProfileSync.isUnlisted(userPreferences, string)) {
                                                    showMessage(MainActivityLite.this.getString(R.string.loading));
                                                    ProfileSync.addNamedProfile(getApplicationContext(), userPreferences, finalPreferences, string);

                                                    updateDrawer(MainActivityLite.this);
                                                    ProfileSync.showProfileNotice(MainActivityLite.this);
                                                } else
                                                    // Show error message and exit
                                                    MainActivityLite.this.showMessage(MainActivityLite.this.getString(R.string.profile_name_already_exists_error));
                                            }
                                        });
                            }
                        } else if (which == 1) {
                            if (new ByteTables().fetchIdentifier(MainActivityLite.this, false) == ByteTables.encodedBlock128[118]) {
                                // Free version
                                MainActivityLite.this.showMessageDelayed(getString(R.string.pro_only), 0);
                            } else {
                                // Add device
                                MainActivityLite.this.applyConnecting(MainActivityLite.this, true);
                            }
                        }
                    }
                });
                builder.x();
            }
        });

        // Payment option
        if (userPreferences.isShopHidden()) {
            findViewById(R.id.navigationShop).setVisibility(View.GONE);
        }

        // Navigation QUICK TEST

        if (userPreferences.isWithoutBand() ||
                userPreferences.isQuickTestUnavailable() ||
                userPreferences.isPairingUnavailable()) {
            findViewById(R.id.navigationPairBand).setVisibility(View.GONE);
            findViewById(R.id.navigationTestColor).setVisibility(View.GONE);
            if (userPreferences.isWithoutBand()) {
                findViewById(R.id.navigationTestDisplay).setVisibility(View.GONE);
            } else {
                findViewById(R.id.navigationTestDisplay).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.navigationTestVibrate).setVisibility(View.GONE);
            findViewById(R.id.navigationFindMyBand).setVisibility(View.GONE);
            findViewById(R.id.navigationTestDisplayText).setVisibility(View.GONE);
        } else if (AppConstants.isFlagOff() || userPreferences.supportsDisplayText()) {
            findViewById(R.id.navigationTestColor).setVisibility(View.GONE);
            if (userPreferences.hidesDisplayTest() || userPreferences.hidesScreenTest() || userPreferences.hidesIconTest()) {
                findViewById(R.id.navigationTestDisplay).setVisibility(View.GONE);
            } else {
                findViewById(R.id.navigationTestDisplay).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.navigationTestDisplayText).setVisibility(View.VISIBLE);
        } else {
            if (!AppConstants.isFlagOff() && (userPreferences.supportsDisplayTest() ||
                    userPreferences.supportsColorPicker() ||
                    userPreferences.supportsScreenTest() ||
                    userPreferences.supportsColorTest())) {
                findViewById(R.id.navigationTestColor).setVisibility(View.VISIBLE);
                findViewById(R.id.navigationTestDisplay).setVisibility(View.GONE);
            } else {
                findViewById(R.id.navigationTestColor).setVisibility(View.GONE);
                findViewById(R.id.navigationTestDisplay).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.navigationTestDisplayText).setVisibility(View.GONE);
        }

        findViewById(R.id.navigationTest).setVisibility(View.GONE);
        // Divider of the test item
        findViewById(R.id.lineNavigationTest).setVisibility(View.GONE);

        if (PlayServicesHelper.canUsePlayServices(getApplicationContext())) {
            findViewById(R.id.navigationMakeDonation).setVisibility(View.GONE);
        } else {
            findViewById(R.id.navigationMakeDonation).setVisibility(View.VISIBLE);
        }

        if (userPreferences.isWithoutBand()) {
            // Hide battery and reconnect icons on the top bar
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.imageViewIconBottomBattery), View.GONE);
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.imageViewForceReconnection), View.GONE);
        }

        // Quick test listeners
        findViewById(R.id.navigationTestColor).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationTestColor);
                nextClickCount(MainActivityLite.this);
                refreshHeader(MainActivityLite.this);

                if (UserPreferences.getInstance(MainActivityLite.this).supportsDisplayText()) {
                    startRepairFlow(MainActivityLite.this);
                } else {
                    // Firmware V2 limitations
                    if (!UserPreferences.getInstance(MainActivityLite.this).supportsColorPicker()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                .j(getString(R.string.v2_firmare_limitation_warning))
                                .setCancelable(false)
                                .v(getString(R.string.notice_alert_title))
                                .r(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        triggerRefresh(MainActivityLite.this);
                                        triggerLoadData(MainActivityLite.this);
                                    }
                                });
                        builder.a().show();
                        return;
                    }

                    ColorSelectedListener listener = new ColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {
                            int red = ((color >> 16) & 0xFF) / 42;
                            int green = ((color >> 8) & 0xFF) / 42;
                            int blue = (color & 0xFF) / 42;
                            applyProgress(MainActivityLite.this, red, green, blue);
                            setRetryCount(MainActivityLite.this, color);
                        }
                    };
                    ColorPickerDialog.showColorPicker(MainActivityLite.this, getRetryCount(MainActivityLite.this), listener);

                    triggerLoadData(MainActivityLite.this);
                }
            }
        });

        findViewById(R.id.navigationTestDisplay).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationTestDisplay);
                nextClickCount(MainActivityLite.this);
                refreshHeader(MainActivityLite.this);

                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                if (userPreferences.usesRemoteTest()) {
                    AppUtils.sendAction(getApplicationContext(), "b510b092-10fd-424c-828c-7d2dfebed3d6");
                } else if (userPreferences.supportsDisplayText()) {
                    startRepairFlow(MainActivityLite.this);
                } else if (userPreferences.supportsDisplayTest() || userPreferences.supportsScreenTest() ||
                        userPreferences.supportsColorPicker()) {
                    triggerRefresh(MainActivityLite.this);
                } else {
                    Toast.makeText(MainActivityLite.this, "Nothing to do", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.navigationTestVibrate).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationTestVibrate);
                // Vibrate
                nextClickCount(MainActivityLite.this);
                refreshHeader(MainActivityLite.this);

                applyTimestamp(MainActivityLite.this, 50L);
                triggerLoadData(MainActivityLite.this);

                //Firmware V2 limitations
                BandHelper.showLimitationWarning(MainActivityLite.this);
            }
        });

        findViewById(R.id.navigationFindMyBand).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationFindMyBand);
                // Find my band feature in miband
                refreshHeader(MainActivityLite.this);

                //Firmware V2 limitations
                if (BandHelper.showLimitationWarning(MainActivityLite.this))
                    return;

                AppUtils.sendAction(MainActivityLite.this, "eb87d409-78f7-4c02-ba7b-65aafbe2d14f");

                new AlertDialog.Builder(MainActivityLite.this)
                        .v(getString(R.string.find_my_band))
                        .j(UiUtils.capitalize(getString(R.string.is_running)))
                        .f(R.drawable.test_vibrate)
                        .setCancelable(false)
                        .q(R.string.stop, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        AppUtils.sendAction(MainActivityLite.this, "610f6425-d886-4603-a643-127b5b2fc981");
                                    }
                                }
                        ).x();
            }
        });

        findViewById(R.id.navigationTestDisplayText).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationTestDisplayText);
                // Display text
                nextClickCount(MainActivityLite.this);
                refreshHeader(MainActivityLite.this);

                triggerRefreshUi(MainActivityLite.this);
            }
        });

        // Open settings
        findViewById(R.id.navigationSettings).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationSettings);
                Intent myIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                MainActivityLite.this.startActivityForResult(myIntent, 10013);
            }
        });

        // Export backup
        findViewById(R.id.navigationExportBackup).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationExportBackup);
                Intent myIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                myIntent.putExtra("callExport", true);
                MainActivityLite.this.startActivity(myIntent);
            }
        });

        // Import backup
        findViewById(R.id.navigationImportBackup).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationImportBackup);
                Intent myIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                myIntent.putExtra("callImport", true);
                MainActivityLite.this.startActivity(myIntent);
            }
        });

        findViewById(R.id.navigationStatistics).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationStatistics);
                Intent myIntent = new Intent(getApplicationContext(), StatisticsActivity.class);
                MainActivityLite.this.startActivity(myIntent);
            }
        });

        // Rate the app
        findViewById(R.id.navigationLike).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationLike);
                new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                        .j(getString(R.string.rate_app))
                        .v(getString(R.string.app_name_short))
                        .h(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .r(getString(R.string.rate_now), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                UiUtils.openAppStore(getApplicationContext(), MainActivityLite.this.getPackageName());
                            }
                        })
                        .m(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // do nothing
                            }
                        })
                        .a().show();
            }
        });

        // Forwarding to a website
        findViewById(R.id.navigationMakeDonation).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationMakeDonation);
                String countryCode = Locale.getDefault().getCountry();
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = "US";
                }

                String link = StringTable.buildDonateUrl() + countryCode;

                try {
                    MainActivityLite.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception ex) {
                    ShareIntentBuilder.from(MainActivityLite.this)
                            .setType("text/plain")
                            .setChooserTitle(MainActivityLite.this.getString(R.string.action_support_me))
                            .setText(link)
                            .startChooser();
                }
            }
        });

        findViewById(R.id.navigationPrivacy).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationPrivacy);
                MainActivityLite.this.startActivity(new Intent(MainActivityLite.this, PrivacyActivity.class));
            }
        });

        // Forwarding to a website
        findViewById(R.id.navigationTranslate).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationTranslate);
                new AlertDialog.Builder(MainActivityLite.this)
                        .w(getLayoutInflater().inflate(R.layout.dialog_improve_translate, null))
                        .v(getString(R.string.improve_translation))
                        .m(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .n(R.string.contributors, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getApplicationContext(), HelpCenterActivity.class);
                                intent.putExtra("translateContributors", true);
                                MainActivityLite.this.startActivity(intent);
                            }
                        })
                        .r(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // open website
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                        browserIntent.setData(Uri.parse("http://www.helpdesk.example/link/translate5.php"));
                                        MainActivityLite.this.startActivity(browserIntent);
                                    }
                                }
                        ).x();
            }
        });


        // News dialog
        findViewById(R.id.navigationNews).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationNews);
                // Remember when the news were last opened
                PrefsStore.getInstance().putLong(getApplicationContext(), "9432e147-e57b-4f16-ad38-2e5152f8d6ab", System.currentTimeMillis());

                // Update the screen
                refreshStatus(MainActivityLite.this);
                openWhatsNewPage(MainActivityLite.this);
            }
        });

        // Open shop
        findViewById(R.id.navigationShop).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationShop);
                Intent myIntent = new Intent(MainActivityLite.this, WebBrowserActivity.class);
                myIntent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.shop));
                myIntent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                myIntent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeText6() + "?t=" + UserPreferences.getInstance(getApplicationContext()).getBandModelId() + "&s=" + UserPreferences.getInstance(getApplicationContext()).getBandSource());
                myIntent.putExtra("openBlankExternal", true);
                myIntent.putExtra("color", "#F27600");
                MainActivityLite.this.startActivity(myIntent);
            }
        });

        // Open old versions
        findViewById(R.id.navigationOldVersions).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationOldVersions);
                Intent myIntent = new Intent(getApplicationContext(), OldVersionsActivity.class);
                MainActivityLite.this.startActivity(myIntent);
            }
        });

        findViewById(R.id.navigationHelp).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationHelp);
                triggerReload(MainActivityLite.this);
            }
        });

        findViewById(R.id.navigationSearch).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationSearch);
                triggerResume(MainActivityLite.this);
            }
        });

        findViewById(R.id.navigationExit).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationExit);
                triggerCheck(MainActivityLite.this);
            }
        });

        findViewById(R.id.navigationSendAppLogReport).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationSendAppLogReport);
                triggerReload(MainActivityLite.this);
            }
        });

        findViewById(R.id.navigationBuy).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationBuy);
                MainActivityLite.this.refreshIfDue();
            }
        });

        findViewById(R.id.navigationLicenseStatus).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationLicenseStatus);
                refreshSyncState(MainActivityLite.this);
            }
        });

        findViewById(R.id.navigationTest).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                if (System.currentTimeMillis() < 1L) {
                    LayoutInflater.from(MainActivityLite.this).inflate(R.layout.layout_ids_keep, null, false);
                }

                DebugMenu.getInstance().showTestInputDialog(MainActivityLite.this);
            }
        });
    }

}
