/*
 * Runs the band settings screen. onCreate reads each value from the shared UserPreferences
 * instance and copies time windows, mode indexes and menu arrays into the fields below. It binds
 * every row through DialogHelper, keeps the one menu container that matches the band family, and
 * then hides rows the band cannot use. Most edits stay in the views and fields until saveSettings
 * writes them back, saves the preferences, broadcasts the save action and finishes. Menu editors
 * open in MenuOrderActivity under separate request codes, and onActivityResult takes each result
 * back. Times are kept as minutes past midnight and split into hour and minute for the pickers and
 * labels.
 */
package com.mc.miband1.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.customNotification.CustomNotificationActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationBandActivity;
import com.mc.miband1.ui.heartmonitor.HeartMonitorSettingsActivity;
import com.mc.miband1.ui.main10.notif.AppsActivity;
import com.mc.miband1.ui.main10.notif.AssistantActivity;
import com.mc.miband1.ui.stress.StressSettingsActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.miband1.ui.weather.WeatherActivity;
import com.mc.mibandlite1.R;

import app.tables8.BandHelper;
import app.tables8.BleScanner;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;
import app.tables36.ActionItem;
import app.tables36.BiCallback;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.OptionSelectedListener;
import app.text2.AnalyticsEvents;
import app.text2.AppConstants;
import app.text2.CompanionAppHelper;
import locale.LocaleHelper;
import app.menu.ActivityTypeProvider;
import app.menu.BaseMenuLayout;
import app.menu.BasicMenuLayout;
import app.menu.CameraMenuLayout;
import app.menu.DefaultMenuLayout;
import app.menu.ExtendedMenuLayout;
import app.menu.FitnessActivity;
import app.menu.FitnessLabels;
import app.menu.MenuOptionProvider;
import app.menu.ProtocolC;
import app.menu.SimpleMenuLayout;
import app.menu.StatusMenuOptions;
import app.nav.NavItem;
import app.file.PrefsStore;
import app.text.StringTable;
import tools.LanguageOptions;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Working state for one visit to the screen. The int and byte fields are seeded from
 * UserPreferences in onCreate, changed by pickers and choice dialogs, and copied back only in
 * saveSettings. Leaving through the No button of the back dialog discards them.
 */
public class BandSettingsActivity extends AppCompatActivity {
    /**
     * Chime window start in minutes past midnight. A value set by the picker is hour * 60 +
     * minute, so it lies in 0..1439; for example 8:30 is stored as 510.
     */
    public int chimeStart;
    /**
     * Chime window end, in the same minutes-past-midnight form as chimeStart.
     */
    public int chimeEnd;
    /**
     * Workouts menu bytes accepted by the workouts row's callback. Once this holds more than three
     * bytes, later loads in the same visit use the stored workouts menu from prefs instead of the
     * band's reply.
     */
    public byte[] menuBytes;
    /**
     * Set to true when the distance or calories switch is toggled and never cleared in this class.
     * It is sent as the needSaveProfile extra of the save broadcast.
     */
    public boolean needSaveProfile;
    /**
     * Start of the connection-lost alert window, in minutes past midnight.
     */
    public int connectionLostStart;
    /**
     * End of the connection-lost alert window, in minutes past midnight.
     */
    public int connectionLostEnd;
    /**
     * Start of the wrist-lift window, in minutes past midnight.
     */
    public int wristStart;
    /**
     * End of the wrist-lift window, in minutes past midnight.
     */
    public int wristEnd;
    /**
     * Index into speedItems. updateWristSpeedText shows the sensitive label for 1 and the normal
     * label for any other value.
     */
    public int wristSpeed;
    /**
     * Index into wear_location_array, narrowed to a byte when the user picks an entry.
     */
    public byte wearLocation;
    /**
     * Index into nightModeStates. Only 3, the custom interval entry, makes the night mode time row
     * visible.
     */
    public int nightModeType;
    public int nightModeStart;
    public int nightModeEnd;
    /**
     * Index into dndStates. Only 3, the custom interval entry, makes the DND time row visible.
     */
    public int dndType;
    public int dndStart;
    public int dndEnd;
    /**
     * Index into the four silentModes labels, for the silent-on choice.
     */
    public int silentOnMode;
    /**
     * Index into the same silentModes labels, for the silent-off choice.
     */
    public int silentOffMode;
    /**
     * Main menu ids in display order. They are replaced by MenuOrderActivity results, may gain id
     * 7 when the more-menu editor opens, and are stored only for the families handled in
     * saveSettings.
     */
    public int[] mainMenu;
    /**
     * Shortcut menu ids in display order. They are replaced by the result for request 10110 and
     * stored only when saveSettings' family checks allow it.
     */
    public int[] shortcutMenu;

    /**
     * Handles two actions and ignores any intent that AppUtils.isNotFromSelf rejects. One action
     * toggles the connect warning from the connected extra; the other shows a message extra as a
     * long toast.
     */
    public final BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) return;

            String action = intent.getAction();
            if ("155d1261-bbe8-4c6f-bdb6-9893bb3d9687".equals(action)) {
                // A missing connected extra defaults to false, so an intent without it shows the
                // warning.
                boolean connected = intent.getBooleanExtra("connected", false);
                if(connected) {
                    findViewById(R.id.containerConnectMiBandWarning).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.containerConnectMiBandWarning).setVisibility(View.VISIBLE);
                }
            } else if(   "712a6a23-f69c-4cf5-8a86-a468d9f4e428".equals(action)) {
                String message = intent.getStringExtra("message");
                // A missing message extra is skipped, so no empty toast appears.
                if(message!=null)
                Toast.makeText(BandSettingsActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Registers the receiver every time the screen comes forward. It then sends one action through
     * AppUtils.sendAction. Registration comes first, so any broadcast sent in response can already
     * be delivered.
     */
    @Override
    public void onResume() {
        super.onResume();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("155d1261-bbe8-4c6f-bdb6-9893bb3d9687");
        intentFilter.addAction(
                "712a6a23-f69c-4cf5-8a86-a468d9f4e428");

        // The third argument is a broadcast permission: only senders holding
        // StringTable.sourceToken reach this receiver. With no handler given, onReceive runs on
        // the main thread, so it may touch views directly.
        registerReceiver(settingsReceiver, intentFilter,
                StringTable.sourceToken, null);

        AppUtils.sendAction(BandSettingsActivity.this, "e7c99855-45e3-4293-ab1c-fe02b1ea4b44");
    }

    /**
     * Pairs with the registration in onResume. Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered; the catch absorbs that.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            unregisterReceiver(settingsReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the whole screen in one pass: locale, layout and toolbar first, then the menu
     * container for the band family, then every bound row, then the visibility rules. The
     * visibility blocks near the end run after the bindings, so they decide which rows show, and
     * the tag-based hiding at the very end overrides all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated after the stored locale has been
        // applied.
        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_band_settings);

        AnalyticsEvents.logScreen(this,
                AnalyticsEvents.currentScreen());

        // The warning starts hidden. Only a receiver broadcast with connected false shows it.
        findViewById(R.id.containerConnectMiBandWarning).setVisibility(View.GONE);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The Up arrow arrives in onOptionsItemSelected as android.R.id.home, which saves and
        // closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.band_settings));

        // One color is applied to both the status bar and the toolbar so they match.
        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        mToolbar.setBackgroundColor(color);

        // Read once and passed to every TimePickerDialog below, so all pickers follow the device's
        // 12 or 24 hour setting.
        final boolean is24 = DateFormat.is24HourFormat(this);
        AppUtils.getTimeFormat(this, 3);

        // Whether CompanionAppHelper reports the companion app as installed. Here it only decides
        // whether the silent switch stays visible; later checks ask CompanionAppHelper again.
        final boolean useZeppMiFit = CompanionAppHelper.isMiFitInstalled(getApplicationContext());

        final UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());

        // Working copies of the menu arrays. The click handlers and onActivityResult replace them,
        // and saveSettings writes them back.
        mainMenu = prefs.getMainMenu();
        shortcutMenu = prefs.getShortcutMenu();

        // The weather row and its separator line are shown or hidden together.
        if (prefs.hasWeather()) {
            findViewById(R.id.relativeWeather).setVisibility(View.VISIBLE);
            findViewById(R.id.lineWeather).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.relativeWeather).setVisibility(View.GONE);
            findViewById(R.id.lineWeather).setVisibility(View.GONE);
        }
        findViewById(R.id.relativeWeather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.logClick(BandSettingsActivity.this,
                        R.id.relativeWeather);
                startActivity(new Intent(BandSettingsActivity.this, WeatherActivity.class));
            }
        });
        // Fills the weather hint from the last sync time and location settings.
        updateWeatherHint();

        findViewById(R.id.relativeHeartMonitor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BandSettingsActivity.this, HeartMonitorSettingsActivity.class));
            }
        });

        findViewById(R.id.relativeHealthSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 1 under the same extra key that the language dialog later uses with 7 for
                // AppsActivity.
                Intent intent = new Intent(BandSettingsActivity.this, StressSettingsActivity.class);
                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 1);
                startActivity(intent);
            }
        });
        if (!prefs.hasHealthSettings()) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeHealthSettings), View.GONE);
        }

        if (!prefs.hasHealthMonitoring()) {
            DialogHelper.getInstance().setSectionVisibility(findViewById(R.id.containerHealthMonitoring), View.GONE);
        }

        // Band families exclude each other. This branch removes the other three menu containers
        // from the hierarchy instead of hiding them, so findViewById finds none of their children
        // afterwards. That is why the refresh methods check their TextViews for null.
        if (prefs.hasMiBand3Menu()) {
            View mView1 = findViewById(R.id.containerMenuMiBand2);
            ((ViewGroup)mView1.getParent()).removeView(mView1);
            View mView2 = findViewById(R.id.containerMenuAmazfitBip);
            ((ViewGroup)mView2.getParent()).removeView(mView2);
            View mView3 = findViewById(R.id.containerMenuAmazfitCor);
            ((ViewGroup)mView3.getParent()).removeView(mView3);
            findViewById(R.id.containerMenuMiBand3).setVisibility(View.VISIBLE);

            // forPreferences can return null; SimpleMenuLayout then supplies the summary labels.
            MenuOptionProvider layout = BaseMenuLayout.getMenuLayout(prefs);
            if(layout!=null)
                refreshMenuValue(layout);
            else
                refreshMenuValue(new SimpleMenuLayout());

            // The first matching shortcut family wins, in the order basic, ProtocolC, default,
            // status. onActivityResult checks ProtocolC first, so a band matching two families
            // could be labelled differently there. If none match, the summary keeps its layout
            // text.
            if(prefs.hasBasicShortcutMenu()) {
                refreshShortcutMenuValue(new BasicMenuLayout());
            } else if(prefs.hasProtocolCShortcutMenu()) {
                refreshShortcutMenuValue(new ProtocolC());
            } else if(prefs.hasDefaultShortcutMenu()) {
                refreshShortcutMenuValue(new DefaultMenuLayout());
            } else if(prefs.hasStatusShortcutMenu()) {
                refreshShortcutMenuValue(new StatusMenuOptions());
            }

            // The workouts summary is filled only when BandHelper reports watchface features;
            // otherwise the row is hidden further down.
            if(BandHelper.hasWatchfaceFeatures(prefs)) {
                refreshWorkoutsMenuValue(new FitnessLabels());
            }

            // The more-menu row works only with calendar features; without them the row is hidden
            // in the else branch.
            if(BandHelper.hasCalendarFeatures(prefs)) {
                findViewById(R.id.relativeMenuMore).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Adds id 7 to the main menu before the more-menu editor opens and
                            // refreshes the main summary. containsInt prevents a duplicate on
                            // repeated clicks. This change to mainMenu is stored only when
                            // saveSettings runs.
                            if(!AppUtils.containsInt(mainMenu, 7)) {
                                mainMenu = AppUtils.appendInt(mainMenu, 7);
                                refreshMenuValue(BaseMenuLayout.getMenuLayout(UserPreferences.getInstance(getApplicationContext())));
                            }

                            Intent intent = new Intent(BandSettingsActivity.this, MenuOrderActivity.class);
                            intent.putExtra("menu", UserPreferences.getInstance(getApplicationContext()).getMoreMenu());
                            intent.putExtra("mode", 3);
                            // The editor opens in mode 3 with the more menu read from prefs.
                            // Request 10163 writes the result straight into prefs.
                            startActivityForResult(intent, 10163);
                        }
                    });

                findViewById(R.id.imageViewMoreOptionsHelp).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Assembles an 18-byte string from shifted constants and turns it into
                        // text with the platform default charset. The result is the page segment
                        // of the help URL.
                        String helpPage = new Object() {
                            public int value;

                            @Override
                            public String toString() {
                                byte[] bs = new byte[18];
                                this.value = 23625396;
                                bs[0] = (byte) (23625396 >>> 16);
                                this.value = -109684343;
                                bs[1] = (byte) (-109684343 >>> 12);
                                this.value = 1527007480;
                                bs[2] = (byte) (1527007480 >>> 22);
                                this.value = -837683510;
                                bs[3] = (byte) (-837683510 >>> 21);
                                this.value = -936389457;
                                bs[4] = (byte) (-936389457 >>> 16);
                                this.value = -1918645041;
                                bs[5] = (byte) (-1918645041 >>> 21);
                                this.value = 847815613;
                                bs[6] = (byte) (847815613 >>> 23);
                                this.value = 1853251286;
                                bs[7] = (byte) (1853251286 >>> 24);
                                this.value = 477293401;
                                bs[8] = (byte) (477293401 >>> 9);
                                this.value = -1746269187;
                                bs[9] = (byte) (-1746269187 >>> 5);
                                this.value = 1489558019;
                                bs[10] = (byte) (1489558019 >>> 9);
                                this.value = 116963232;
                                bs[11] = (byte) (116963232 >>> 7);
                                this.value = 1916255925;
                                bs[12] = (byte) (1916255925 >>> 24);
                                this.value = -975936090;
                                bs[13] = (byte) (-975936090 >>> 8);
                                this.value = 633550168;
                                bs[14] = (byte) (633550168 >>> 21);
                                this.value = -568794984;
                                bs[15] = (byte) (-568794984 >>> 9);
                                this.value = 2106026105;
                                bs[16] = (byte) (2106026105 >>> 8);
                                this.value = -1203071821;
                                bs[17] = (byte) (-1203071821 >>> 23);
                                return new String(bs);
                            }
                        }.toString();
                        // Opens the in-app browser with the localized help title, the value 2 and
                        // the URL. The URL is the StringTable.decodeFourth() base, then the page
                        // segment, then a lang query parameter from AppUtils.getDefaultLanguage().
                        Intent intent = new Intent(BandSettingsActivity.this, WebBrowserActivity.class);
                        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                        intent.putExtra(
                                "ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                                StringTable.decodeFourth() + helpPage + "?lang=" + AppUtils.getDefaultLanguage());
                        startActivity(intent);
                    }
                });

                // The initial more-menu summary uses ExtendedMenuLayout. After an edit,
                // onActivityResult labels the same summary with BaseMenuLayout.forPreferences.
                MenuOptionProvider moreLayout = new ExtendedMenuLayout();
                refreshMoreMenuValue(moreLayout);
            } else {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeMenuMore), View.GONE);
            }

            // On bands that isAdvancedBand reports, the closing menu hint is hidden here; a later
            // capability check may also hide it.
            if(prefs.isAdvancedBand()) {
                findViewById(R.id.textViewMenuLastHint).setVisibility(View.GONE);
            }

            // Edits the main menu under request 10062. The Bip and Cor branches use the same code,
            // so their results share one path in onActivityResult.
            findViewById(R.id.relativeMenuMiBand3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BandSettingsActivity.this, MenuOrderActivity.class);
                    intent.putExtra("menu", mainMenu);
                    startActivityForResult(intent, 10062);
                }
            });

            // The switch starts on when silent mode is not disabled. Each toggle re-evaluates
            // whether the silent settings block is shown.
            DialogHelper.getInstance().bindSwitchWithHint(findViewById(R.id.textViewSilent), findViewById(R.id.textViewSilentHint), findViewById(R.id.switchSilentEnabled), !prefs.isSilentDisabled(), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateSilentSettingsVisibility();
                }
            });
            // Without the companion app, the switch is forced on and hidden. The silent settings
            // therefore stay visible, and saveSettings stores silent as enabled.
            if(!useZeppMiFit) {
                CompoundButton sw = findViewById(R.id.switchSilentEnabled);
                sw.setChecked(true);
                sw.setVisibility(View.GONE);
            }
            // Applies the starting visibility directly, whether or not a listener fired during
            // binding.
            updateSilentSettingsVisibility();

            silentOnMode = prefs.getSilentOnMode();
            silentOffMode = prefs.getSilentOffMode();

            // Labels for indexes 0..3. Index 0 borrows the first sleep_parser_level entry. If
            // reading that entry throws, because the array is missing or empty, the label falls
            // back to the literal Default.
            String[] silentModes = new String[4];
            try {
                silentModes[0] = getResources().getStringArray(R.array.sleep_parser_level)[0];
            } catch (Exception ignored) {
                silentModes[0] = "Default";
            }
            silentModes[1] = getString(R.string.silent_mode_silent);
            silentModes[2] = getString(R.string.silent_mode_vibrate);
            silentModes[3] = getString(R.string.silent_mode_sound);
            // Each bindChoice call pairs a getter, used to mark the current entry, with a callback
            // that stores the chosen index in a field. Nothing reaches prefs until saveSettings.
            DialogHelper.getInstance().bindChoice(BandSettingsActivity.this,
                    findViewById(R.id.containerSilentOn),
                    new IntGetter() {
                        @Override
                        public int compute() {
                            return silentOnMode;
                        }
                    },
                    silentModes,
                    findViewById(R.id.textViewSilentModeOn),
                    new IndexCallback() {
                        @Override
                        public void accept(int value) {
                            silentOnMode = value;
                        }
                    });
            DialogHelper.getInstance().bindChoice(BandSettingsActivity.this,
                    findViewById(R.id.containerSilentOff),
                    new IntGetter() {
                        @Override
                        public int compute() {
                            return silentOffMode;
                        }
                    },
                    silentModes,
                    findViewById(R.id.textViewSilentModeOff),
                    new IndexCallback() {
                        @Override
                        public void accept(int value) {
                            silentOffMode = value;
                        }
                    });

            findViewById(R.id.relativeMenuShortcut).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BandSettingsActivity.this, MenuOrderActivity.class);
                    intent.putExtra("menu", shortcutMenu);
                    intent.putExtra("mode", 1);
                    startActivityForResult(intent, 10110);
                }
            });

            // Shows a progress dialog, sends a request action and passes the reply action and a
            // 2000 ms limit to AppUtils. The callback receives the reply intent and a success
            // flag, and dismisses the dialog first on every path.
            findViewById(R.id.relativeMenuWorkouts).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ProgressDialog dialog = DialogHelper.getInstance().showProgress(BandSettingsActivity.this, getString(R.string.notice_alert_title), getString(R.string.loading));

                    AppUtils.sendActionBroadcastWithTimeout(
                            BandSettingsActivity.this,
                            "86cefea9-fc16-410d-8429-4833cc22d57e",
                            "ba2ff948-5f76-483d-9999-957a95275738",
                            new BiCallback<Intent, Boolean>() {
                                @Override
                                public void accept(Intent data, Boolean success) {
                                    // The isShowing check avoids dismissing a dialog that has
                                    // already closed.
                                    if(dialog.isShowing()) dialog.dismiss();

                                    byte[] loadedMenuBytes = null;
                                    // Reply bytes are read only when success is true and an intent
                                    // came back; otherwise the value stays null.
                                    if(success && data!=null) {
                                        loadedMenuBytes = data.getByteArrayExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                                    }

                                    // A reply of two bytes or fewer counts as empty and is swapped
                                    // for the built-in defaults. Defaults exist only for basic and
                                    // default shortcut bands; for others getDefaultMenuBytes hands
                                    // the value back unchanged, possibly null.
                                    if(loadedMenuBytes==null || loadedMenuBytes.length<=2) {
                                        loadedMenuBytes = getDefaultMenuBytes(loadedMenuBytes);
                                    }

                                    if(loadedMenuBytes!=null && loadedMenuBytes.length>2) {
                                        // After an earlier successful pass in this visit,
                                        // menuBytes holds more than three bytes. The stored
                                        // workouts menu from prefs then replaces the band's reply,
                                        // so the saved order is what gets parsed.
                                        if(menuBytes!=null && menuBytes.length>3) {
                                            loadedMenuBytes = prefs.getWorkoutsMenu();
                                        }

                                        // If parsing finds no items, the defaults are tried once
                                        // more. For bands without defaults this parses the same
                                        // bytes again and fails the same way.
                                        List<FitnessActivity> items = FitnessActivity.parseAll(loadedMenuBytes);
                                        if(items.size() == 0) {
                                            loadedMenuBytes = getDefaultMenuBytes(loadedMenuBytes);
                                            items = FitnessActivity.parseAll(loadedMenuBytes);
                                        }

                                        if(items.size() == 0) {
                                            Toast.makeText(BandSettingsActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                                        } else {
                                            // Accepted bytes are saved to prefs at once, not held
                                            // for saveSettings. The parsed ids open the editor in
                                            // mode 2 under request 10139.
                                            menuBytes = loadedMenuBytes;
                                            UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
                                            prefs.setWorkoutsMenu(menuBytes);
                                            prefs.savePreferences(getApplicationContext());

                                            Intent intent = new Intent(BandSettingsActivity.this, MenuOrderActivity.class);
                                            intent.putExtra("menu", FitnessActivity.toIds(items));
                                            intent.putExtra("mode", 2);
                                            startActivityForResult(intent, 10139);
                                        }
                                    } else {
                                        // With no usable bytes at all, a band warning is shown. A
                                        // second line is added when BleScanner reports that
                                        // Bluetooth LE is not supported.
                                        String warning = getString(R.string.welcome_band_found_warning);
                                        if (!BleScanner.getInstance().isLeSupported(getApplicationContext())) {
                                            warning += "\nThis phone Bluetooth version may not be supported";
                                        }
                                        Toast.makeText(BandSettingsActivity.this, warning, Toast.LENGTH_LONG).show();
                                    }
                                }
                            },
                            2000
                    );
                }
            });

            // The shortcut row stays only for status, default or basic shortcut bands. A
            // ProtocolC-only band gets a summary above but the row is hidden here.
            if (!(prefs.hasStatusShortcutMenu() || prefs.hasDefaultShortcutMenu() || prefs.hasBasicShortcutMenu())) {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeMenuShortcut), View.GONE);
            }

            if(!BandHelper.hasWatchfaceFeatures(prefs)) {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeMenuWorkouts), View.GONE);
            }
        } else if (prefs.isAmazfitBip()) {
            View mView1 = findViewById(R.id.containerMenuMiBand3);
            ((ViewGroup)mView1.getParent()).removeView(mView1);
            View mView2 = findViewById(R.id.containerMenuMiBand2);
            ((ViewGroup)mView2.getParent()).removeView(mView2);
            View mView3 = findViewById(R.id.containerMenuAmazfitCor);
            ((ViewGroup)mView3.getParent()).removeView(mView3);
            findViewById(R.id.containerMenuAmazfitBip).setVisibility(View.VISIBLE);

            ActivityTypeProvider actLayout = new ActivityTypeProvider();
            refreshMenuValue(actLayout);

            // Uses request 10062, whose result path labels the summary with
            // BaseMenuLayout.forPreferences instead of ActivityTypeProvider.
            findViewById(R.id.relativeMenuBip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BandSettingsActivity.this, MenuOrderActivity.class);
                    intent.putExtra("menu", mainMenu);
                    startActivityForResult(intent, 10062);
                }
            });

        } else if (prefs.isAmazfitCor()) {
            View mView1 = findViewById(R.id.containerMenuMiBand3);
            ((ViewGroup)mView1.getParent()).removeView(mView1);
            View mView2 = findViewById(R.id.containerMenuMiBand2);
            ((ViewGroup)mView2.getParent()).removeView(mView2);
            View mView3 = findViewById(R.id.containerMenuAmazfitBip);
            ((ViewGroup)mView3.getParent()).removeView(mView3);
            findViewById(R.id.containerMenuAmazfitCor).setVisibility(View.VISIBLE);

            CameraMenuLayout actLayout = new CameraMenuLayout();
            refreshMenuValue(actLayout);

            // Uses the same 10062 result path as the other families.
            findViewById(R.id.relativeMenuCor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BandSettingsActivity.this, MenuOrderActivity.class);
                    intent.putExtra("menu", mainMenu);
                    startActivityForResult(intent, 10062);
                }
            });
        } else {
            View mView1 = findViewById(R.id.containerMenuMiBand3);
            ((ViewGroup)mView1.getParent()).removeView(mView1);
            View mView2 = findViewById(R.id.containerMenuAmazfitBip);
            ((ViewGroup)mView2.getParent()).removeView(mView2);
            View mView3 = findViewById(R.id.containerMenuAmazfitCor);
            ((ViewGroup)mView3.getParent()).removeView(mView3);
            findViewById(R.id.containerMenuMiBand2).setVisibility(View.VISIBLE);
        }

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisplaySteps), findViewById(R.id.switchDisplaySteps), prefs.isDisplaySteps());

        // Distance and calories are the only switches that set needSaveProfile; the other display
        // switches do not.
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(R.id.relativeDisplayDistance), findViewById(R.id.switchDisplayDistance), prefs.isDisplayDistance(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                needSaveProfile = true;
            }
        });

        DialogHelper.getInstance().bindSwitchWithListener(findViewById(R.id.relativeDisplayCalories), findViewById(R.id.switchDisplayCalories), prefs.isDisplayCalories(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                needSaveProfile = true;
            }
        });

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisplayHeartRate), findViewById(R.id.switchDisplayHeartRate), prefs.isDisplayHeartRate());

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisplayBattery), findViewById(R.id.switchDisplayBattery), prefs.isDisplayBattery());

        // Turning unlock on is not blocked. If any listed capability flag is set, a notice appears
        // and the switch stays checked.
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(R.id.relativeUnlock), findViewById(R.id.switchUnlock), prefs.isUnlockEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (prefs.lacksUnlockSupport() || prefs.lacksDndSupport() || prefs.lacksScheduleSupport() || prefs.lacksSilentModeSupport() || prefs.hasStatusShortcutMenu()) {
                        DialogHelper.getInstance().showMessage(BandSettingsActivity.this,
                                getString(R.string.band_feature_not_supported));
                    }

                }
            }
        });

        // Turning password lock on opens a number prompt seeded with the stored password. A
        // missing or non-numeric password makes parseInt throw, and the prompt then starts at 0.
        // Turning it off asks nothing.
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(R.id.relativePasswordLock), findViewById(R.id.switchPasswordLock), prefs.isPasswordLockEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
                if (isChecked) {
                    int current = 0;
                    try {
                        current = Integer.parseInt(prefs.getPassword());
                    } catch (Exception ignored) {
                    }

                    DialogHelper.getInstance().askNumber(BandSettingsActivity.this,
                            getString(R.string.settings_band_pwd_lock),
                            prefs.hasBasicShortcutMenu() ? getString(R.string.settings_band_pwd_lock_format2) : getString(R.string.settings_band_pwd_lock_format),
                            current,
                            new IndexCallback() {
                                @Override
                                public void accept(int value) {
                                    // Basic shortcut bands need exactly six digits; others need
                                    // exactly four digits, each from 1 to 4. The value arrives as
                                    // an int, so leading zeros are lost. For example 1234 passes,
                                    // 1250 fails, and an entered 0123 becomes "123" and fails on
                                    // length.
                                    boolean correct;
                                    String codeText = String.valueOf(value);
                                    if (prefs.hasBasicShortcutMenu()) {
                                        correct = codeText.length() == 6;
                                    } else {
                                        correct = codeText.length() == 4 && codeText.matches("^[1234]+$");
                                    }
                                    UserPreferences currentPrefs = UserPreferences.getInstance(getApplicationContext());
                                    // A rejected code leaves the stored password as it was and
                                    // only shows a toast. The switch stays checked either way.
                                    if (correct) {
                                        currentPrefs.setPassword(String.valueOf(value));
                                    } else {
                                        Toast.makeText(BandSettingsActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                                    }

                                    // This notice depends only on band capability. It is shown
                                    // after both accepted and rejected codes.
                                    if (!(currentPrefs.supportsPasswordLock() || currentPrefs.hasBasicShortcutMenu())) {
                                        DialogHelper.getInstance().showMessage(BandSettingsActivity.this,
                                                getString(R.string.band_feature_not_supported));
                                    }
                                }
                            });
                }
            }
        });

        // In the edition that AppConstants.isMiBandEdition reports, the brand word in the title is
        // replaced in both capitalizations before display.
        TextView amazfitLangTitleTextView = findViewById(R.id.textViewAmazfitLanguageTitle);
        if(AppConstants.isMiBandEdition()) {
            amazfitLangTitleTextView.setText(getString(R.string.settings_language_amazfit).
                    replace("Amazfit", "Mi Band").replace("amazfit", "Mi Band"));
        }
        // The getter reads the band language from prefs on each call. The callback saves the
        // choice at once, sends it to the band in a lang extra, and may then show several notices.
        DialogHelper.getInstance().bindOptionChoice(BandSettingsActivity.this,
                findViewById(R.id.relativeAmazfitLanguage),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(BandSettingsActivity.this.getApplicationContext()).getBandLanguage();
                    }
                },
                LanguageOptions.getLanguageList(getApplicationContext()),
                findViewById(R.id.textViewAmazfitLanguageValue),
                new OptionSelectedListener() {
                    @Override
                    public void accept(ActionItem item) {
                        final BandSettingsActivity that = BandSettingsActivity.this;
                        int lang = item.getType();
                        AnalyticsEvents.logSelection(that, R.id.relativeAmazfitLanguage, lang);

                        // Unlike most rows, the language choice is persisted immediately rather
                        // than in saveSettings.
                        UserPreferences.getInstance(that).setBandLanguage(lang);
                        UserPreferences.getInstance(that).savePreferences(that);

                        Intent intent = AppUtils.buildActionIntent("84dcd03d-a5ac-4204-99c6-e845f5b66854");
                        intent.putExtra("lang", lang);
                        AppUtils.sendAppBroadcast(that, intent);

                        UserPreferences prefs = UserPreferences.getInstance(that);

                        // Any language other than 0, 1, 3 and 4 gets a warning. These dialogs are
                        // independent, so several can open in turn.
                        if(lang!=3 && lang!=0 && lang!=1 && lang!=4) {
                            new AlertDialog.Builder(that, R.style.MyAlertDialogStyle)
                                    .setTitle(that.getString(R.string.notice_alert_title))
                                    .setMessage(that.getString(R.string.settings_language_band_warning))
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        }

                        // For the listed language codes, a hint is shown when prefs asks for it or
                        // no app language is set. Its OK button opens AppsActivity with 7 in the
                        // extra.
                        if((prefs.needsAppLanguageHint() || !prefs.hasAppLanguage()) &&
                                (lang == 1 || lang == 2 || lang == 12 || lang == 25 || lang == 17 || lang == 15
                                || lang == 16)) {
                            new AlertDialog.Builder(that, R.style.MyAlertDialogStyle)
                                    .setTitle(that.getString(R.string.notice_alert_title))
                                    .setMessage(that.getString(R.string.settings_language_band_hint2))
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(BandSettingsActivity.this, AppsActivity.class);
                                            intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 7);
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                        }

                        // Only one of these last two notices can appear: the companion-app
                        // conflict takes precedence over the firmware check.
                        if(CompanionAppHelper.isMiFitInstalled(that)) {
                            new AlertDialog.Builder(that, R.style.MyAlertDialogStyle)
                                    .setTitle(that.getString(R.string.notice_alert_title))
                                    .setMessage(that.getString(R.string.mifit_conflict_warning))
                                    .setPositiveButton(that.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                        } else if((prefs.isAmazfitBip() && AppUtils.compareVersions(prefs.getFirmwareVersion(), "0.1.0.77")<0)
                                || (prefs.requiresTextFirmware() && AppUtils.compareVersions(prefs.getFirmwareVersion(), "1.0.7.0")<0)) {
                            new AlertDialog.Builder(that, R.style.MyAlertDialogStyle)
                                    .setMessage(that.getString(R.string.display_text_firmware_warning))
                                    .setTitle(that.getString(R.string.notice_alert_title))
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setNeutralButton(that.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            that.startActivity(CompanionAppHelper.createHelpIntent(that));
                                        }
                                    })
                                    .show();
                        }
                    }
        });

        findViewById(R.id.buttonBipLanguageMiFitWarning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(BandSettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(R.string.amazfit_lang_mifit_warning)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });
        // The warning button shows only when CompanionAppHelper reports the companion app as
        // installed.
        findViewById(R.id.buttonBipLanguageMiFitWarning).setVisibility(
                CompanionAppHelper.isMiFitInstalled(getApplicationContext()) ? View.VISIBLE : View.GONE);

        // Only the field changes when an entry is picked; saveSettings stores it.
        wearLocation = prefs.getWearLocation();
        DialogHelper.getInstance().bindChoice(BandSettingsActivity.this,
                findViewById(R.id.relativeWear),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return wearLocation;
                    }
                },
                getResources().getStringArray(R.array.wear_location_array),
                findViewById(R.id.textViewWearLocationValue),
                new IndexCallback() {
                    @Override
                    public void accept(int value) {
                        // The chosen index is narrowed to a byte to match the field and the setter
                        // used in saveSettings.
                        wearLocation = (byte) value;
                    }
                });

        // Each toggle re-evaluates the wrist rows. Turning it on for a band without wrist support
        // only shows a notice.
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(R.id.relativeWrist), findViewById(R.id.switchWrist), prefs.isWristEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateWristSwitchVisibility();

                if (isChecked) {
                    if (UserPreferences.getInstance(getApplicationContext()).lacksWristSupport()) {
                        DialogHelper.getInstance().showMessage(BandSettingsActivity.this,
                                getString(R.string.band_feature_not_supported));
                    }
                }
            }
        });
        // Sets the starting wrist-row visibility from the bound switch state.
        updateWristSwitchVisibility();

        wristStart = prefs.getWristStart();
        findViewById(R.id.textViewWristStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker starts from the stored minutes split by / 60 and % 60; 1350, for
                // example, opens at 22:30. The chosen time is stored back as hour * 60 + minute
                // and the label is refreshed.
                TimePickerDialog mTimePicker = new TimePickerDialog(BandSettingsActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        wristStart = (selectedHour * 60 + selectedMinute);
                        updateWristStartText();
                    }
                }, wristStart / 60, wristStart % 60, is24);
                mTimePicker.show();
            }
        });
        updateWristStartText();

        wristEnd = prefs.getWristEnd();
        findViewById(R.id.textViewWristEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker = new TimePickerDialog(BandSettingsActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        wristEnd = (selectedHour * 60 + selectedMinute);
                        updateWristEndText();
                    }
                }, wristEnd / 60, wristEnd % 60, is24);
                mTimePicker.show();
            }
        });
        updateWristEndText();

        // The speed choice uses textViewWristSpeed both as the clickable row and as the label.
        // updateWristSpeedText then sets the label text from the field.
        wristSpeed = prefs.getWristSpeed();
        final String[] speedItems = new String[]{getString(R.string.settings_band_wrist_speed_normal), getString(R.string.settings_band_wrist_speed_sensitive)};
        DialogHelper.getInstance().bindChoice(BandSettingsActivity.this,
                findViewById(R.id.textViewWristSpeed),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return wristSpeed;
                    }
                },
                speedItems,
                findViewById(R.id.textViewWristSpeed),
                new IndexCallback() {
                    @Override
                    public void accept(int value) {
                        wristSpeed = value;
                        updateWristSpeedText();
                    }
                });
        updateWristSpeedText();

        // The chime switch starts from prefs, and its time labels are filled from the stored
        // window below.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeChime), findViewById(R.id.switchChime), prefs.isChimeEnabled());

        chimeStart = prefs.getChimeStart();
        findViewById(R.id.textViewChimeStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker = new TimePickerDialog(BandSettingsActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        chimeStart = (selectedHour * 60 + selectedMinute);
                        updateChimeStartText();
                    }
                }, chimeStart / 60, chimeStart % 60, is24);
                mTimePicker.show();
            }
        });
        updateChimeStartText();

        chimeEnd = prefs.getChimeEnd();
        findViewById(R.id.textViewChimeEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker = new TimePickerDialog(BandSettingsActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        chimeEnd = (selectedHour * 60 + selectedMinute);
                        updateChimeEndText();
                    }
                }, chimeEnd / 60, chimeEnd % 60, is24);
                mTimePicker.show();
            }
        });
        updateChimeEndText();

        // Each sound switch is checked when its code appears in the stored list: key tone 0,
        // incoming call 1, alarm 2, app 3, idle alert 4, SMS 5, goal 7. A switch missing from the
        // layout is skipped. saveSettings must use the same codes.
        if(prefs.hasSoundSettings()) {
            List<Byte> enabledSounds =  AppUtils.toByteList(prefs.getBandSounds());

            CompoundButton csb = findViewById(R.id.switchSoundKeyTone);
            if (csb != null) {
                csb.setChecked(enabledSounds.contains((byte) 0));
            }
            csb = findViewById(R.id.switchSoundIncomingCall);
            if (csb != null) {
                csb.setChecked(enabledSounds.contains((byte) 1));
            }
            csb = findViewById(R.id.switchSoundAlarm);
            if (csb != null) {
                csb.setChecked(enabledSounds.contains((byte) 2));
            }
            csb = findViewById(R.id.switchSoundApp);
            if (csb != null) {
                csb.setChecked(enabledSounds.contains((byte) 3));
            }
            csb = findViewById(R.id.switchSoundIdleAlert);
            if (csb != null) {
                csb.setChecked(enabledSounds.contains((byte) 4));
            }
            csb = findViewById(R.id.switchSoundSMS);
            if (csb != null) {
                csb.setChecked(enabledSounds.contains((byte) 5));
            }
            csb = findViewById(R.id.switchSoundGoal);
            if (csb != null) {
                csb.setChecked(enabledSounds.contains((byte) 7));
            }

        }

        // Without sound settings, both the chime row and the sound row are hidden.
        if(!prefs.hasSoundSettings()) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeChime), View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeSound), View.GONE);
        }

        // Turning wrist switch info on for a band without wrist support only shows a notice; the
        // value is kept.
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(R.id.relativeWristSwitchInfo), findViewById(R.id.switchWristSwitchInfo), prefs.isWristSwitchInfo(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (UserPreferences.getInstance(getApplicationContext()).lacksWristSupport()) {
                        DialogHelper.getInstance().showMessage(BandSettingsActivity.this,
                                getString(R.string.band_feature_not_supported));
                    }
                }
            }
        });

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDateTimeFormat), findViewById(R.id.switchDateTimeFormat), prefs.isDateTimeFormat());

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeGoalNotifications), findViewById(R.id.switchGoalNotifications), prefs.isGoalNotifications());

        // The switch starts on when the connected notification is not disabled. Its toggle decides
        // whether the settings button shows.
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(R.id.relativeNotificationConnected), findViewById(R.id.switchNotificationConnected), !prefs.getConnectedNotification(getApplicationContext()).isDisabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateConnectedSettingsVisibility();
            }
        });
        updateConnectedSettingsVisibility();

        findViewById(R.id.buttonMiBandConnectedSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // redirect to custom notification layout for this event
                UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
                Intent i = new Intent(getApplicationContext(), CustomNotificationActivity.class);
                // The connected notification is passed to CustomNotificationActivity as an intent
                // extra built by prefs.toIntentExtra. No result is requested.
                i.putExtra("customNotification", prefs.putTransientObject(prefs.getConnectedNotification(getApplicationContext())));
                startActivity(i);
            }
        });

        // Enabling the lost alert never blocks. If any firmware threshold or capability flag
        // matches, a not-supported dialog opens and the switch stays checked.
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(R.id.relativeNotificationConnectionLost),
                findViewById(R.id.switchNotificationLost),
                prefs.isNotificationLost(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateNotificationLostVisibility();
                        if (isChecked) {
                            UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
                            // Each compareVersions check is joined with a band-type flag, so a
                            // version threshold applies only to that band type.
                            if ((prefs.lacksScheduleSupport() && AppUtils.compareVersions(prefs.getFirmwareVersion(), "0.0.8.07")<0)
                                    || (prefs.requiresLostAlertFirmware() && AppUtils.compareVersions(prefs.getFirmwareVersion(), "0.1.0.28")<0)
                                    || (prefs.requiresLostAlertPatch() && AppUtils.compareVersions(prefs.getFirmwareVersion(), "1.3.5.08")<0)
                                    || prefs.lacksUnlockSupport()
                                    || prefs.supportsPasswordLock()
                                    || prefs.hasStatusShortcutMenu()
                                    || prefs.lacksWristSupport()
                                    || prefs.lacksSilentModeSupport()
                                    || prefs.lacksQuietHoursSupport()
                                    || prefs.hasDefaultShortcutMenu()
                                    || prefs.hasBasicShortcutMenu()
                                    || prefs.lacksLostAlert()
                                    || prefs.lacksLostAlertSetting()
                                    ) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(BandSettingsActivity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(getString(R.string.notice_alert_title))
                                        .setMessage(getString(R.string.alert_firmware_not_supported))
                                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                builder.show();
                            }
                        }
                    }
                });
        updateNotificationLostVisibility();

        // Opens the disconnect vibration editor under request 10084. A successful result saves
        // prefs and broadcasts an update that covers only the disconnect vibration.
        findViewById(R.id.buttonMiBandDisconnectedVibration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
                Intent i = AppUtils.buildIntentWithPackage(BandSettingsActivity.this, CustomVibrationBandActivity.class);
                i.putExtra("customVibration", prefs.putTransientObject(UserPreferences.getInstance(getApplicationContext()).getDisconnectNotification()));
                startActivityForResult(i, 10084);
            }
        });

        // Start of the lost-alert window, with the same picker pattern and minute encoding as the
        // other windows.
        connectionLostStart = prefs.getConnectionLostStart();
        findViewById(R.id.textViewNotificationConnectionLostStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker = new TimePickerDialog(BandSettingsActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        connectionLostStart = (selectedHour * 60 + selectedMinute);
                        updateNotificationLostStartText();
                    }
                }, connectionLostStart / 60, connectionLostStart % 60, is24);
                mTimePicker.show();
            }
        });
        updateNotificationLostStartText();

        // End of the lost-alert window, with the same picker pattern and minute encoding as the
        // other windows.
        connectionLostEnd = prefs.getConnectionLostEnd();
        findViewById(R.id.textViewNotificationConnectionLostEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker = new TimePickerDialog(BandSettingsActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        connectionLostEnd = (selectedHour * 60 + selectedMinute);
                        updateNotificationLostEndText();
                    }
                }, connectionLostEnd / 60, connectionLostEnd % 60, is24);
                mTimePicker.show();
            }
        });
        updateNotificationLostEndText();

        // The time format is read from and written to the shared UserPreferences instance, not a
        // field. It stays changed in memory even if the user leaves without saving.
        DialogHelper.getInstance().bindChoice(BandSettingsActivity.this,
                findViewById(R.id.relativeTimeFormat),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getTimeFormat();
                    }
                },
                getResources().getStringArray(R.array.timeformat_array),
                findViewById(R.id.textViewTimeFormatValue),
                new IndexCallback() {
                    @Override
                    public void accept(int value) {
                        UserPreferences.getInstance(getApplicationContext()).setTimeFormat(value);
                    }
                });

        // Index 0 is the localized default label and is stored as an empty string. The other
        // entries are stored as the pattern text itself.
        final String[] dateFormatNames = new String[]{
                getString(R.string.caller_name_field_default),
                "dd/MM/yyyy",
                "dd-MM-yyyy",
                "dd.MM.yyyy",
                "dd. MM. yyyy",
                "MM/dd/yyyy",
                "yyyy/MM/dd",
                "yyyy. MM. dd."};
        DialogHelper.getInstance().bindChoice(BandSettingsActivity.this,
                findViewById(R.id.relativeDateFormat),
                new IntGetter() {
                    @Override
                    public int compute() {
                        // Maps the stored pattern back to its index, with 0 for anything not
                        // listed. A stored MM/dd/yyyy, for example, selects index 5.
                        return AppUtils.indexOfOrDefault(
                                dateFormatNames,
                                UserPreferences.getInstance(getApplicationContext()).getDateFormat(),
                                0);
                    }
                },
                dateFormatNames,
                findViewById(R.id.textViewDateFormatValue),
                new IndexCallback() {
                    @Override
                    public void accept(int value) {
                        // Choosing the default entry stores an empty string instead of its
                        // localized label.
                        if(value==0) {
                            UserPreferences.getInstance(getApplicationContext()).setDateFormat("");
                        } else {
                            UserPreferences.getInstance(getApplicationContext()).setDateFormat(
                                    dateFormatNames[value]);
                        }
                    }
                });

        // The distance unit, like the time and date formats, is set on the shared prefs at once.
        DialogHelper.getInstance().bindChoice(BandSettingsActivity.this,
                findViewById(R.id.relativeDistanceUnit),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getDistanceUnit();
                    }
                },
                getResources().getStringArray(R.array.distanceunit_array),
                findViewById(R.id.textViewDistanceUnitValue),
                new IndexCallback() {
                    @Override
                    public void accept(int value) {
                        UserPreferences.getInstance(getApplicationContext()).setDistanceUnit(value);
                    }
                });

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeWeatherShortcut), findViewById(R.id.switchWeatherShortcut), prefs.isWeatherShortcut());

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeAlipayShortcut), findViewById(R.id.switchAlipayShortcut), prefs.isAlipayShortcut());

        // The listener runs on both check and uncheck. Below API 21 it shows a notice about the
        // minimum Android version. Otherwise it warns only when the band needs the text firmware
        // and compareVersions places the stored firmware below the listed string.
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(R.id.relativeMusicShortcut), findViewById(R.id.switchMusicShortcut), prefs.isMusicShortcut(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Build.VERSION.SDK_INT >= 21) {
                    UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
                    if (prefs.requiresTextFirmware() && AppUtils.compareVersions(prefs.getFirmwareVersion(), "1.2.4.10")<0) {
                        new AlertDialog.Builder(BandSettingsActivity.this, R.style.MyAlertDialogStyle)
                                .setTitle(getString(R.string.notice_alert_title))
                                .setMessage(R.string.firmware_v2_text_version_need)
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }
                } else {
                    new AlertDialog.Builder(BandSettingsActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setMessage(R.string.need_android_lollipop)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            }
        });

        // Index 0 takes the first zenmode_array entry and keeps Not set if reading it throws.
        // Index 3 is the custom interval that shows the time row.
        dndType = prefs.getDndType();
        String[] dndStates = new String[4];
        dndStates[0] = "Not set";
        try {
            String[] items = getResources().getStringArray(R.array.zenmode_array);
            dndStates[0] = items[0];
        } catch (Exception ignored) {
        }
        dndStates[1] = getString(R.string.disabled);
        dndStates[2] = getString(R.string.turn_on_automatically_sleeping);
        dndStates[3] = getString(R.string.main_delete_custom_interval);
        DialogHelper.getInstance().bindChoice(BandSettingsActivity.this,
                findViewById(R.id.relativeDND),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return dndType;
                    }
                },
                dndStates,
                findViewById(R.id.textViewDNDValue),
                new IndexCallback() {
                    @Override
                    public void accept(int value) {
                        // The field and the time row change before the notices, so the choice
                        // stands even when the band is reported as unsupported.
                        dndType = value;
                        updateDNDTimeVisibility();

                        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
                        // Basic shortcut bands get a message that adds a line about enabling DND
                        // by hand. Other unsupported bands get the plain message.
                        if (prefs.hasBasicShortcutMenu()) {
                            DialogHelper.getInstance().showMessage(BandSettingsActivity.this,
                                    getString(R.string.band_feature_not_supported) + "\n"
                                            + getString(R.string.settings_band_dnd_enable_manually));
                        } else if (prefs.lacksUnlockSupport() || prefs.lacksDndSupport() || prefs.lacksScheduleSupport() || prefs.lacksSilentModeSupport() || prefs.lacksQuietHoursSupport() || prefs.hasStatusShortcutMenu()) {
                            DialogHelper.getInstance().showMessage(BandSettingsActivity.this,
                                    getString(R.string.band_feature_not_supported));
                        }
                    }
                });
        updateDNDTimeVisibility();

        // Start of the DND window, in minutes past midnight, edited through the shared picker
        // pattern.
        dndStart = prefs.getDndStart();
        findViewById(R.id.textViewDNDStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker = new TimePickerDialog(BandSettingsActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        dndStart = (selectedHour * 60 + selectedMinute);
                        updateDNDStartText();
                    }
                }, dndStart / 60, dndStart % 60, is24);
                mTimePicker.show();
            }
        });
        updateDNDStartText();

        // End of the DND window, in minutes past midnight, edited through the shared picker
        // pattern.
        dndEnd = prefs.getDndEnd();
        findViewById(R.id.textViewDNDEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker = new TimePickerDialog(BandSettingsActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        dndEnd = (selectedHour * 60 + selectedMinute);
                        updateDNDEndText();
                    }
                }, dndEnd / 60, dndEnd % 60, is24);
                mTimePicker.show();
            }
        });
        updateDNDEndText();

        // Same label scheme as DND, except that index 2 is the after-sunset entry. Index 3 shows
        // the time row.
        nightModeType = prefs.getNightModeType();
        String[] nightModeStates = new String[4];
        nightModeStates[0] = "Not set";
        try {
            String[] items = getResources().getStringArray(R.array.zenmode_array);
            nightModeStates[0] = items[0];
        } catch (Exception ignored) {
        }
        nightModeStates[1] = getString(R.string.disabled);
        nightModeStates[2] = getString(R.string.turn_on_after_sunset);
        nightModeStates[3] = getString(R.string.main_delete_custom_interval);
        DialogHelper.getInstance().bindChoice(BandSettingsActivity.this,
                findViewById(R.id.relativeNightMode),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return nightModeType;
                    }
                },
                nightModeStates,
                findViewById(R.id.textViewNightModeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int value) {
                        nightModeType = value;
                        updateNightModeTimeVisibility();

                        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
                        // The capability notice takes precedence. The firmware notice appears only
                        // for bands that require the night-mode firmware and whose stored version
                        // compares below the listed string.
                        if (prefs.lacksUnlockSupport() || prefs.lacksDndSupport() || prefs.lacksScheduleSupport() || prefs.lacksSilentModeSupport() || prefs.lacksQuietHoursSupport()) {
                            new AlertDialog.Builder(BandSettingsActivity.this, R.style.MyAlertDialogStyle)
                                    .setMessage(getString(R.string.band_feature_not_supported))
                                    .setTitle(getString(R.string.notice_alert_title))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                        } else if(UserPreferences.getInstance(getApplicationContext()).requiresNightModeFirmware() && AppUtils.compareVersions(UserPreferences.getInstance(getApplicationContext()).getFirmwareVersion(), "1.5.0.2")<0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BandSettingsActivity.this, R.style.MyAlertDialogStyle)
                                            .setMessage("You need to install at least 1.5.0.2 firmware version (see Mi Fit 3.4.6)")
                                            .setTitle(getString(R.string.notice_alert_title))
                                            .setCancelable(false)
                                            .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            })
                                            .setPositiveButton(getString(R.string.install_firmware), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Its install button opens UpdateFirmwareActivity
                                                    // with firmware type 0 and a source from
                                                    // StringTable.makeSeal().
                                                    Intent intent = new Intent(BandSettingsActivity.this, UpdateFirmwareActivity.class);
                                                    intent.putExtra("firmwareType", 0);
                                                    intent.putExtra("installFromURL", StringTable.makeSeal());

                                                    startActivity(intent);
                                                }
                                            });
                            builder.show();
                        }
                    }
                });
        updateNightModeTimeVisibility();

        // Start of the night mode window, in minutes past midnight, edited through the shared
        // picker pattern.
        nightModeStart = prefs.getNightModeStart();
        findViewById(R.id.textViewNightModeStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker = new TimePickerDialog(BandSettingsActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        nightModeStart = (selectedHour * 60 + selectedMinute);
                        updateNightModeStartText();
                    }
                }, nightModeStart / 60, nightModeStart % 60, is24);
                mTimePicker.show();
            }
        });
        updateNightModeStartText();

        // End of the night mode window, in minutes past midnight, edited through the shared picker
        // pattern.
        nightModeEnd = prefs.getNightModeEnd();
        findViewById(R.id.textViewNightModeEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker = new TimePickerDialog(BandSettingsActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        nightModeEnd = (selectedHour * 60 + selectedMinute);
                        updateNightModeEndText();
                    }
                }, nightModeEnd / 60, nightModeEnd % 60, is24);
                mTimePicker.show();
            }
        });
        updateNightModeEndText();

        findViewById(R.id.relativeCameraButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the action and shows a done toast after 2000 ms whatever the outcome,
                // because no reply is awaited.
                Toast.makeText(BandSettingsActivity.this, getString(R.string.loading), Toast.LENGTH_SHORT).show();
                AppUtils.sendAction(getApplicationContext(), "012fd287-c26a-4402-9780-573d8cefd190");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BandSettingsActivity.this, getString(R.string.done), Toast.LENGTH_LONG).show();
                    }
                }, 2000L);
            }
        });

        findViewById(R.id.relativeMenstrualSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When CompanionAppHelper reports the companion app, a notice replaces the
                // menstrual settings screen.
                if(CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                    new AlertDialog.Builder(BandSettingsActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setMessage(R.string.feature_not_available_official_app)
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).
                            show();
                } else {
                    startActivity(new Intent(BandSettingsActivity.this, MenstruationSettingsActivity.class));
                }
            }
        });

        // The password lock row stays only for bands that isAdvancedBand or
        // hasProtocolCShortcutMenu reports; a later block can hide it again.
        if (!(prefs.isAdvancedBand() || prefs.hasProtocolCShortcutMenu())) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativePasswordLock), View.GONE);
        }

        // The DND, unlock and night mode rows start hidden here, whatever happened above. The
        // blocks below re-show them only for the families that support them.
        findViewById(R.id.relativeDND).setVisibility(View.GONE);
        findViewById(R.id.lineDND).setVisibility(View.GONE);

        findViewById(R.id.relativeUnlock).setVisibility(View.GONE);
        findViewById(R.id.lineUnlock).setVisibility(View.GONE);

        findViewById(R.id.relativeNightMode).setVisibility(View.GONE);
        findViewById(R.id.lineNightMode).setVisibility(View.GONE);

        // Time-range bands hide wrist switch info and date-time format; other bands with the newer
        // menu hide only date-time format.
        if (prefs.hasTimeRangeSettings()) {
            findViewById(R.id.relativeWristSwitchInfo).setVisibility(View.GONE);
            findViewById(R.id.lineWristSwitchInfo).setVisibility(View.GONE);
            findViewById(R.id.relativeDateTimeFormat).setVisibility(View.GONE);
            findViewById(R.id.lineDateTimeFormat).setVisibility(View.GONE);
        } else if (prefs.hasMiBand3Menu()) {
            findViewById(R.id.relativeDateTimeFormat).setVisibility(View.GONE);
            findViewById(R.id.lineDateTimeFormat).setVisibility(View.GONE);

            if (!prefs.supportsLostNotification()) {
                findViewById(R.id.relativeNotificationConnectionLost).setVisibility(View.GONE);
                findViewById(R.id.lineNotificationConnectionLost).setVisibility(View.GONE);
            }

            // The unlock row is hidden here, but the else below re-shows it when
            // lacksLockSettings, hasSoundSettings and lacksWristSupport are all false. For
            // example, a band where only lacksQuietHoursSupport is true ends with the row visible.
            if (prefs.lacksLockSettings() || prefs.hasSoundSettings() || prefs.lacksQuietHoursSupport()) {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeUnlock), View.GONE);
            }

            if (prefs.lacksLockSettings() || prefs.hasSoundSettings() || prefs.lacksWristSupport()) {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativePasswordLock), View.GONE);
            } else {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeUnlock), View.VISIBLE);
            }

            if (prefs.lacksNightMode()) {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeNightMode), View.GONE);
            } else {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeNightMode), View.VISIBLE);
            }
        }

        // DND comes back for bands with the setting or the newer menu, after the blanket hide
        // above.
        if (prefs.hasDndSetting() || prefs.hasMiBand3Menu()) {
            findViewById(R.id.relativeDND).setVisibility(View.VISIBLE);
            findViewById(R.id.lineDND).setVisibility(View.VISIBLE);
        }

        if (!(prefs.hasLanguageSetting() || prefs.hasTimeRangeSettings())) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeAmazfitLanguage), View.GONE);
        }

        // The same capability test as the DND and unlock notices hides the closing menu hint and
        // the silent mode row.
        if (prefs.lacksUnlockSupport() || prefs.lacksDndSupport() || prefs.lacksScheduleSupport() || prefs.lacksSilentModeSupport() || prefs.lacksQuietHoursSupport() || prefs.hasStatusShortcutMenu()) {
            findViewById(R.id.textViewMenuLastHint).setVisibility(View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeSilentMode), View.GONE);
        }

        // The camera row stays only for default or basic shortcut bands, or bands without wrist
        // support.
        if (!(prefs.hasDefaultShortcutMenu() || prefs.hasBasicShortcutMenu() || prefs.lacksWristSupport())) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeCameraButton), View.GONE);
        }

        // This can hide the menstrual row that refreshMenuValue showed earlier. After a later
        // main-menu edit, refreshMenuValue decides again from id 29.
        if (!(prefs.hasDefaultShortcutMenu() || prefs.hasBasicShortcutMenu() || prefs.lacksWristSupport() || prefs.hasMenstrualTracking())) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeMenstrualSettings), View.GONE);
        }

        // The date format row is hidden when the band lacks the setting or has the DND setting.
        if(!prefs.hasDateFormatSetting() || prefs.hasDndSetting()) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDateFormat), View.GONE);
        }

        ViewGroup rootView = findViewById(R.id.rootView);
        // Any view whose tag contains the StringTable.decodeBlockF2() text is hidden. This runs
        // after every other rule, so it overrides them.
        List<View> tableViews = AppUtils.findViewsByTagContaining(rootView, StringTable.decodeBlockF2());
        for(View view : tableViews) {
            view.setVisibility(View.GONE);
        }

        if (getIntent() != null) {
            // A NavItem passed under this key takes over focus on the matching row once the screen
            // is built.
            NavItem focusItem = getIntent().getParcelableExtra("99fdc503-93dd-480e-9b3a-cde48108e6bc");
            if (focusItem != null) {
                focusItem.focusOnItem(this, null);
            }
        }

        // The notice appears until the user answers it. Both buttons store the flag; Cancel also
        // closes the screen.
        if(CompanionAppHelper.isMiFitInstalled(getApplicationContext()) && !PrefsStore.getInstance().getBoolean2(getApplicationContext(), "87d8c202-9d06-4752-977b-1d2dfdd81c14")) {
            new AlertDialog.Builder(BandSettingsActivity.this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.notice_alert_title))
                    .setMessage(getString(R.string.firmware_update_official_app_warning))
                    .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrefsStore.getInstance().putBoolean(getApplicationContext(), "87d8c202-9d06-4752-977b-1d2dfdd81c14", true);
                        }
                    })
                    .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrefsStore.getInstance().putBoolean(getApplicationContext(), "87d8c202-9d06-4752-977b-1d2dfdd81c14", true);

                            finish();
                        }
                    })
                    .show();
        }

        BandHelper.showLimitationWarning(this);
    }

    /**
     * Builds a calendar for now, sets the hour and minute from the stored minutes, and formats it
     * with AppUtils style 3. For example, 510 becomes hour 8, minute 30.
     */
    public final void updateChimeStartText() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.HOUR_OF_DAY, chimeStart/60);
        calendar.set(GregorianCalendar.MINUTE, chimeStart%60);

        ((TextView)findViewById(R.id.textViewChimeStart)).setText(AppUtils.formatDateWithFormat(this, calendar.getTimeInMillis(), 3));
    }

    /**
     * Same conversion as the chime start label, applied to chimeEnd; 1380, for example, becomes
     * 23:00.
     */
    public final void updateChimeEndText() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.HOUR_OF_DAY, chimeEnd/60);
        calendar.set(GregorianCalendar.MINUTE, chimeEnd%60);

        ((TextView)findViewById(R.id.textViewChimeEnd)).setText(AppUtils.formatDateWithFormat(this, calendar.getTimeInMillis(), 3));
    }

    // Fallback workout menu layouts used when the band returns none
    public final byte[] getDefaultMenuBytes(byte[] loadedMenuBytes) {
        // Basic and default shortcut bands get a fixed table, which the caller passes to
        // FitnessActivity.parseAll. Any other band gets the argument back unchanged, so null or
        // short input passes through and callers must check the length again.
        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        if (prefs.hasBasicShortcutMenu()) {
            loadedMenuBytes = new byte[]{11, 0, 6, 0, 1, 1, 0, 1, 8, 0, 1, 9, 0, 1, 12, 0, 1, 21, 0, 1, 60, 0, 1, 14, 0, 1, 16, 0, 1, 23, 0, 1, 10, 0, 1};
        } else if (prefs.hasDefaultShortcutMenu()) {
            loadedMenuBytes = new byte[]{11, 0, 6, 0, 1, 1, 0, 1, 8, 0, 1, 9, 0, 1, 12, 0, 1, 21, 0, 1, 60, 0, 1, 14, 0, 1, 23, 0, 1, 16, 0, 1, 10, 0, 1};
        }
        return loadedMenuBytes;
    }

    public final void refreshMenuValue(MenuOptionProvider layout) {
        // A null layout leaves both the summary and the menstrual row as they are.
        if(layout==null) return;

        TextView textViewMenuValue = findViewById(R.id.textViewMenuValue);
        // The TextView is missing when its container was removed for another band family.
        if(textViewMenuValue!=null) {
            textViewMenuValue.setText(layout.getLabels(this, mainMenu));
        }

        // The menstrual row shows exactly when the main menu contains id 29, whatever the earlier
        // visibility rules decided.
        if(AppUtils.indexOfInt(mainMenu, 29)>=0) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeMenstrualSettings), View.VISIBLE);
        } else {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeMenstrualSettings), View.GONE);
        }
    }

    /**
     * Reads the more menu from prefs instead of a field, because request 10163 writes its result
     * straight into prefs.
     */
    public final void refreshMoreMenuValue(MenuOptionProvider layout) {
        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        TextView textViewMenuValue = findViewById(R.id.textViewMenuMoreValue);
        if(textViewMenuValue!=null) {
            textViewMenuValue.setText(layout.getLabels(this, prefs.getMoreMenu()));
        }
    }

    /**
     * Labels the current shortcutMenu field. Without the summary view the call does nothing.
     */
    public final void refreshShortcutMenuValue(MenuOptionProvider layout) {
        TextView textViewMenuValue = findViewById(R.id.textViewShortcutMenuValue);
        if(textViewMenuValue!=null) {
            textViewMenuValue.setText(layout.getLabels(this, shortcutMenu));
        }
    }

    /**
     * Reads the workouts menu from prefs, because accepted bytes are stored there at once.
     * FitnessActivity.idsFromBytes turns them into ids for the labels.
     */
    public final void refreshWorkoutsMenuValue(MenuOptionProvider layout) {
        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        TextView textViewMenuValue = findViewById(R.id.textViewWorkoutsMenuValue);
        if(textViewMenuValue!=null) {
            textViewMenuValue.setText(layout.getLabels(this, FitnessActivity.idsFromBytes(prefs.getWorkoutsMenu())));
        }
    }

    /**
     * Each request code matches one editor launched above. Results that are not RESULT_OK are
     * ignored, so cancelling an editor keeps the previous values.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10062 && resultCode == Activity.RESULT_OK) {
            final UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
            if(data!=null) {
                // The editor's array replaces mainMenu before the layout check. If the layout is
                // null, the method returns and mainMenu keeps the returned array even when it is
                // null.
                mainMenu = data.getIntArrayExtra("menu");

                MenuOptionProvider layout = BaseMenuLayout.getMenuLayout(prefs);
                if(layout==null) return;

                // A missing menu array is replaced by the layout's default ids for this band.
                if(mainMenu==null) {
                    mainMenu = layout.getDefaultIds(prefs);
                }
                refreshMenuValue(layout);

                // Adding id 57 while no assistant plugin is set opens a confirm dialog. Confirming
                // leads to AssistantActivity.
                if(AppUtils.indexOfInt(mainMenu, 57)>=0) {
                    if(TextUtils.isEmpty(prefs.getAssistantPlugin())) {
                        DialogHelper.getInstance().showConfirm(this, getString(R.string.alexa), getString(R.string.voice_plugin_hint), new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(BandSettingsActivity.this, AssistantActivity.class));
                            }
                        });
                    }
                }
            }
        } else if (requestCode == 10110 && resultCode == Activity.RESULT_OK) {
            final UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
            if(data!=null) {
                shortcutMenu = data.getIntArrayExtra("menu");

                // Checks ProtocolC first, then default, basic, status; onCreate checks basic
                // before ProtocolC. With no match, the method returns and the returned, possibly
                // null, array stays in shortcutMenu.
                MenuOptionProvider layout = null;
                if(prefs.hasProtocolCShortcutMenu()) {
                    layout = new ProtocolC();
                } else if(prefs.hasDefaultShortcutMenu()) {
                    layout = new DefaultMenuLayout();
                } else if(prefs.hasBasicShortcutMenu()) {
                    layout = new BasicMenuLayout();
                } else if(prefs.hasStatusShortcutMenu()) {
                    layout = new StatusMenuOptions();
                }

                if(layout==null) return;

                if(shortcutMenu==null) {
                    shortcutMenu = layout.getDefaultIds(prefs);
                }
                refreshShortcutMenuValue(layout);
            }
        } else if (requestCode == 10139 && resultCode == Activity.RESULT_OK) {
            // The editor's data is not read here; only the summary is refreshed from the workouts
            // bytes stored in prefs.
            if(data!=null) {
                FitnessLabels layout = new FitnessLabels();
                refreshWorkoutsMenuValue(layout);
            }
        } else if (requestCode == 10163 && resultCode == Activity.RESULT_OK) {
            final UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
            if(data!=null) {
                int[] values = data.getIntArrayExtra("menu");

                // The more menu goes straight into the shared prefs instance, not into a field,
                // before the summary is refreshed.
                UserPreferences.getInstance(getApplicationContext()).setMoreMenu(values);

                MenuOptionProvider layout = BaseMenuLayout.getMenuLayout(prefs);
                if(layout==null) return;

                refreshMoreMenuValue(layout);
            }
        } else if (requestCode == 10084 && resultCode == Activity.RESULT_OK) {
            // The result data is not read. The vibration editor is expected to have changed the
            // shared prefs; they are saved, then a broadcast with disconnectVibrationOnly set to
            // true is sent.
            final UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
            prefs.savePreferences(getApplicationContext());

            Intent intent = new Intent("1abd2224-65f9-4c5d-a6df-d72acc4b493c");
            intent.putExtra("disconnectVibrationOnly", true);
            AppUtils.sendAppBroadcast(getApplicationContext(), intent);
        }
    }

    /**
     * Formats wristStart the same way as the chime labels.
     */
    public final void updateWristStartText() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.HOUR_OF_DAY, wristStart/60);
        calendar.set(GregorianCalendar.MINUTE, wristStart%60);

        ((TextView)findViewById(R.id.textViewWristStart)).setText(AppUtils.formatDateWithFormat(this, calendar.getTimeInMillis(), 3));
    }

    /**
     * Formats wristEnd the same way as the chime labels.
     */
    public final void updateWristEndText() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.HOUR_OF_DAY, wristEnd/60);
        calendar.set(GregorianCalendar.MINUTE, wristEnd%60);

        ((TextView)findViewById(R.id.textViewWristEnd)).setText(AppUtils.formatDateWithFormat(this, calendar.getTimeInMillis(), 3));
    }

    /**
     * Any value other than 1, including 0 and unexpected indexes, shows the normal label.
     */
    public final void updateWristSpeedText() {
        TextView textViewWristSpeed= findViewById(R.id.textViewWristSpeed);
        if(wristSpeed==1) {
            textViewWristSpeed.setText(getString(R.string.settings_band_wrist_speed_sensitive));
        } else {
            textViewWristSpeed.setText(getString(R.string.settings_band_wrist_speed_normal));
        }
    }

    public final void updateDNDStartText() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.HOUR_OF_DAY, dndStart/60);
        calendar.set(GregorianCalendar.MINUTE, dndStart%60);

        ((TextView)findViewById(R.id.textViewDNDStart)).setText(AppUtils.formatDateWithFormat(this, calendar.getTimeInMillis(), 3));
    }

    public final void updateDNDEndText() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.HOUR_OF_DAY, dndEnd/60);
        calendar.set(GregorianCalendar.MINUTE, dndEnd%60);

        ((TextView)findViewById(R.id.textViewDNDEnd)).setText(AppUtils.formatDateWithFormat(this, calendar.getTimeInMillis(), 3));
    }

    public final void updateNightModeStartText() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.HOUR_OF_DAY, nightModeStart/60);
        calendar.set(GregorianCalendar.MINUTE, nightModeStart%60);

        ((TextView)findViewById(R.id.textViewNightModeStart)).setText(AppUtils.formatDateWithFormat(this, calendar.getTimeInMillis(), 3));
    }

    public final void updateNightModeEndText() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.HOUR_OF_DAY, nightModeEnd/60);
        calendar.set(GregorianCalendar.MINUTE, nightModeEnd%60);

        ((TextView)findViewById(R.id.textViewNightModeEnd)).setText(AppUtils.formatDateWithFormat(this, calendar.getTimeInMillis(), 3));
    }

    /**
     * Older bands show the wrist switch info row only while the wrist switch is on. Newer-menu and
     * time-range bands instead show the time row, and only newer-menu bands also show the speed
     * row. Both groups are driven by the same switch.
     */
    public final void updateWristSwitchVisibility() {
        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        CompoundButton switchWrist = findViewById(R.id.switchWrist);
        if (switchWrist.isChecked() && !prefs.hasTimeRangeSettings() && !prefs.hasMiBand3Menu()) {
            findViewById(R.id.relativeWristSwitchInfo).setVisibility(View.VISIBLE);
            findViewById(R.id.lineWristSwitchInfo).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.relativeWristSwitchInfo).setVisibility(View.GONE);
            findViewById(R.id.lineWristSwitchInfo).setVisibility(View.GONE);
        }

        // For bands outside both families, this block leaves the time and speed rows as the layout
        // set them.
        if (prefs.hasMiBand3Menu() || prefs.hasTimeRangeSettings()) {
            if (switchWrist.isChecked()) {
                findViewById(R.id.relativeWristTime).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewWristSpeed).setVisibility((prefs.hasMiBand3Menu()) ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.relativeWristTime).setVisibility(View.GONE);
                findViewById(R.id.textViewWristSpeed).setVisibility(View.GONE);
            }
        }
    }

    public final void updateNotificationLostVisibility() {
        // Both rows start hidden. Only newer-menu and time-range bands can show them again, so for
        // older bands they stay hidden whatever the switch says.
        findViewById(R.id.relativeNotificationConnectionLostTime).setVisibility(View.GONE);
        findViewById(R.id.buttonMiBandDisconnectedVibration).setVisibility(View.GONE);

        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        if(prefs.hasMiBand3Menu() || prefs.hasTimeRangeSettings()) {
            CompoundButton switchNotificationLost = findViewById(R.id.switchNotificationLost);
            if (switchNotificationLost.isChecked()) {
                findViewById(R.id.relativeNotificationConnectionLostTime).setVisibility(View.VISIBLE);
                // The vibration button also needs hasDisconnectVibration; the time row needs only
                // the switch.
                if(prefs.hasDisconnectVibration()) {
                    findViewById(R.id.buttonMiBandDisconnectedVibration).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.buttonMiBandDisconnectedVibration).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.relativeNotificationConnectionLostTime).setVisibility(View.GONE);
                findViewById(R.id.buttonMiBandDisconnectedVibration).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Formats connectionLostStart the same way as the chime labels.
     */
    public final void updateNotificationLostStartText() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.HOUR_OF_DAY, connectionLostStart/60);
        calendar.set(GregorianCalendar.MINUTE, connectionLostStart%60);

        ((TextView)findViewById(R.id.textViewNotificationConnectionLostStart)).setText(AppUtils.formatDateWithFormat(this, calendar.getTimeInMillis(), 3));
    }

    /**
     * Formats connectionLostEnd the same way as the chime labels.
     */
    public final void updateNotificationLostEndText() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.HOUR_OF_DAY, connectionLostEnd/60);
        calendar.set(GregorianCalendar.MINUTE, connectionLostEnd%60);

        ((TextView)findViewById(R.id.textViewNotificationConnectionLostEnd)).setText(AppUtils.formatDateWithFormat(this, calendar.getTimeInMillis(), 3));
    }

    /**
     * Only index 3, the custom interval, shows the DND time row.
     */
    public final void updateDNDTimeVisibility() {
        if(dndType==3) {
            findViewById(R.id.relativeDNDTime).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.relativeDNDTime).setVisibility(View.GONE);
        }
    }

    /**
     * Only index 3, the custom interval, shows the night mode time row.
     */
    public final void updateNightModeTimeVisibility() {
        if(nightModeType==3) {
            findViewById(R.id.relativeNightModeTime).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.relativeNightModeTime).setVisibility(View.GONE);
        }
    }

    public final void updateConnectedSettingsVisibility() {
        CompoundButton switch1 = findViewById(R.id.switchNotificationConnected);
        // The null check keeps the button hidden when the switch is missing from the layout.
        if(switch1!=null && switch1.isChecked()) {
            findViewById(R.id.buttonMiBandConnectedSettings).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buttonMiBandConnectedSettings).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown. The screen closes only through the finish calls in
        // saveSettings or in the No button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
            // With auto-save on, the settings are saved without asking. saveSettings already calls
            // finish, and finish is then called once more.
            if(prefs.isAutoSaveSettings()) {
                saveSettings();
                finish();
            } else {
                // Yes saves and closes through saveSettings. No closes without saving fields,
                // though changes already made to prefs stay in memory. Dismissing the dialog any
                // other way keeps the screen open.
                AlertDialog.Builder builder = new AlertDialog.Builder(BandSettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                BandSettingsActivity.this.saveSettings();
                            }
                        })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                builder.show();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow always saves, with no confirmation, unlike Back when auto-save
            // is off.
            case android.R.id.home:
                saveSettings();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies every switch state and field into prefs, saves them, sends the save broadcast and
     * closes the screen. Each switch is null-checked because rows can be absent after containers
     * are removed.
     */
    public final void saveSettings() {
        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());

        CompoundButton displaySteps = findViewById(R.id.switchDisplaySteps);
        CompoundButton displayDistance = findViewById(R.id.switchDisplayDistance);
        CompoundButton displayCalories = findViewById(R.id.switchDisplayCalories);
        CompoundButton displayHeartRate = findViewById(R.id.switchDisplayHeartRate);
        CompoundButton displayBattery = findViewById(R.id.switchDisplayBattery);
        CompoundButton unlock = findViewById(R.id.switchUnlock);
        CompoundButton passwordLock = findViewById(R.id.switchPasswordLock);
        CompoundButton wrist = findViewById(R.id.switchWrist);
        CompoundButton chime = findViewById(R.id.switchChime);
        CompoundButton wristSwitchInfo = findViewById(R.id.switchWristSwitchInfo);
        CompoundButton dateTimeFormat = findViewById(R.id.switchDateTimeFormat);
        CompoundButton goalNotifications = findViewById(R.id.switchGoalNotifications);
        CompoundButton notificationLost = findViewById(R.id.switchNotificationLost);
        CompoundButton notificationConnected = findViewById(R.id.switchNotificationConnected);
        CompoundButton enableWeatherShortcut = findViewById(R.id.switchWeatherShortcut);
        CompoundButton enableAlipayShortcut = findViewById(R.id.switchAlipayShortcut);
        CompoundButton enableMusicShortcut = findViewById(R.id.switchMusicShortcut);
        CompoundButton silentEnabled = findViewById(R.id.switchSilentEnabled);

        // The sound list is rebuilt from scratch with the same codes used in onCreate. A stored
        // code with no switch here, such as 6, is dropped on save.
        if (prefs.hasSoundSettings()) {
            ArrayList<Byte> enabledSounds = new ArrayList<>();
            CompoundButton csb = findViewById(R.id.switchSoundKeyTone);
            if (csb != null && csb.isChecked()) {
                enabledSounds.add((byte) 0);
            }
            csb = findViewById(R.id.switchSoundIncomingCall);
            if (csb != null && csb.isChecked()) {
                enabledSounds.add((byte) 1);
            }
            csb = findViewById(R.id.switchSoundAlarm);
            if (csb != null && csb.isChecked()) {
                enabledSounds.add((byte) 2);
            }
            csb = findViewById(R.id.switchSoundApp);
            if (csb != null && csb.isChecked()) {
                enabledSounds.add((byte) 3);
            }
            csb = findViewById(R.id.switchSoundIdleAlert);
            if (csb != null && csb.isChecked()) {
                enabledSounds.add((byte) 4);
            }
            csb = findViewById(R.id.switchSoundSMS);
            if (csb != null && csb.isChecked()) {
                enabledSounds.add((byte) 5);
            }
            csb = findViewById(R.id.switchSoundGoal);
            if (csb != null && csb.isChecked()) {
                enabledSounds.add((byte) 7);
            }

            prefs.setBandMenuSound(AppUtils.toByteArrayFromList(enabledSounds));
        }
        if (displaySteps != null) {
            prefs.setDisplaySteps(displaySteps.isChecked());
        }
        if (displayDistance != null) {
            prefs.setDisplayDistance(displayDistance.isChecked());
        }
        if (displayCalories != null) {
            prefs.setDisplayCalories(displayCalories.isChecked());
        }
        if (displayHeartRate != null) {
            prefs.setDisplayHeartRate(displayHeartRate.isChecked());
        }
        if (displayBattery != null) {
            prefs.setDisplayBattery(displayBattery.isChecked());
        }
        if (unlock != null) {
            prefs.setUnlockEnabled(unlock.isChecked());
        }
        if (passwordLock != null) {
            prefs.setPasswordLockEnabled(passwordLock.isChecked());
        }
        if (wrist != null) {
            prefs.setWristEnabled(wrist.isChecked());
        }
        // The time windows and mode fields are written on every save, even when their rows were
        // hidden.
        prefs.setWristStart(wristStart);
        prefs.setWristEnd(wristEnd);
        prefs.setWristSpeed(wristSpeed);
        if (chime != null) {
            prefs.setChimeEnabled(chime.isChecked());
        }
        prefs.setChimeStart(chimeStart);
        prefs.setChimeEnd(chimeEnd);
        if (wristSwitchInfo != null) {
            prefs.setWristSwitchInfo(wristSwitchInfo.isChecked());
        }
        if (dateTimeFormat != null) {
            prefs.setDateTimeFormat(dateTimeFormat.isChecked());
        }
        if (goalNotifications != null) {
            prefs.setGoalNotifications(goalNotifications.isChecked());
        }
        if (notificationLost != null) {
            prefs.setNotificationLost(notificationLost.isChecked());
        }
        prefs.setConnectionLostStart(connectionLostStart);
        prefs.setConnectionLostEnd(connectionLostEnd);

        if (enableWeatherShortcut != null) {
            prefs.setWeatherShortcut(enableWeatherShortcut.isChecked());
        }
        if (enableAlipayShortcut != null) {
            prefs.setAlipayShortcut(enableAlipayShortcut.isChecked());
        }
        if (enableMusicShortcut != null) {
            prefs.setMusicShortcut(enableMusicShortcut.isChecked());
        }
        // The connected notification's disabled flag is set from the switch on every save.
        if (notificationConnected.isChecked()) {
            prefs.getConnectedNotification(getApplicationContext()).setDisabled(false);
        } else {
            prefs.getConnectedNotification(getApplicationContext()).setDisabled(true);
        }

        prefs.setWearLocation(wearLocation);
        prefs.setDndType(dndType);
        prefs.setDndStart(dndStart);
        prefs.setDndEnd(dndEnd);
        prefs.setNightModeType(nightModeType);
        prefs.setNightModeStart(nightModeStart);
        prefs.setNightModeEnd(nightModeEnd);

        // Menus are stored per family and only once: the status check comes first, then the
        // newer-menu, Bip and Cor branches. Remaining bands store no menu. Silent settings are
        // stored only in the newer-menu branch.
        if (prefs.hasStatusShortcutMenu()) {
            prefs.setMainMenu(mainMenu);
            prefs.setShortcutMenu(shortcutMenu);
        } else if (prefs.hasMiBand3Menu()) {
            prefs.setMainMenu(mainMenu);
            // On newer-menu bands the shortcut menu is stored only for basic or default shortcut
            // bands, or bands without wrist support.
            if(prefs.hasBasicShortcutMenu() || prefs.hasDefaultShortcutMenu() || prefs.lacksWristSupport()) {
                prefs.setShortcutMenu(shortcutMenu);
            }
            if (silentEnabled != null) {
                prefs.setSilentDisabled(!silentEnabled.isChecked());
            }
            prefs.setSilentOnMode(silentOnMode);
            prefs.setSilentOffMode(silentOffMode);
        } else if (prefs.isAmazfitBip()) {
            prefs.setMainMenu(mainMenu);
        } else if (prefs.isAmazfitCor()) {
            prefs.setMainMenu(mainMenu);
        }

        // Prefs are saved before the broadcast, so anything that reads prefs on receiving it sees
        // the new values. The screen closes afterwards.
        prefs.savePreferences(getApplicationContext());

        Intent saveIntent = new Intent("1abd2224-65f9-4c5d-a6df-d72acc4b493c");
        saveIntent.putExtra("needSaveProfile", needSaveProfile);
        AppUtils.sendAppBroadcast(getApplicationContext(), saveIntent);

        finish();
    }

    public final void updateWeatherHint() {
        TextView hintTextView = findViewById(R.id.textViewWeatherHint);
        // Returns quietly when the layout has no hint view.
        if(hintTextView==null) return;

        final UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        // A last sync of 0 means no sync has happened. Auto location then shows the general hint.
        // Manual location with both coordinates at exactly 0.0 shows a red missing-location
        // message. Manual location with coordinates leaves the text as it was.
        if(prefs.getWeatherLastSync()==0L) {
            if(prefs.isWeatherAutoLocation()) {
                hintTextView.setText(getString(R.string.settings_weather_hint));
                hintTextView.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor));
            } else
            if(prefs.getWeatherLatitude()==0.0 && prefs.getWeatherLongitude()==0.0) {
                hintTextView.setText(getString(R.string.settings_weather_location_missing));
                hintTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
            }
        } else {
            // After a sync, the hint adds the last sync time in AppUtils' short date-time format.
            hintTextView.setText(getString(R.string.settings_weather_hint) + "\n" + getString(R.string.last_sync) + " " + AppUtils.formatDateTimeShort(prefs.getWeatherLastSync(), BandSettingsActivity.this));
        }
    }

    public final void updateSilentSettingsVisibility() {
        CompoundButton switchSilentEnabled = findViewById(R.id.switchSilentEnabled);
        // Shows the silent settings block only while the switch is on; without the switch,
        // visibility is left alone.
        if(switchSilentEnabled!=null) {
            findViewById(R.id.relativeSilentSettings).setVisibility(switchSilentEnabled.isChecked() ? View.VISIBLE : View.GONE);
        }
    }
}
