package com.mc.miband1.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.actions.ActionsFragment;
import app.settings2.SmartAlarmsFragment;
import base.BaseActivity;
import app.data4.BandbbsFragment;
import app.buttonaction.ButtonHelpFragment;
import app.tables36.ActivityLauncher;
import app.tables36.ValueCallback2;
import app.check.NetUtils;
import app.config.HomeFragment;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;
import app.device.ButtonActionHost;
import app.device.DeviceCallback;
import app.tables12.ExternalSyncPrefs;
import app.format.CommandDispatcher;
import app.format.IndexCallback;
import app.tables45.CallsFragment;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import app.weight.WeightCallback;
import app.text2.AppConstants;
import app.text2.CompanionAppHelper;
import app.records.AppRecord;
import app.settings.SleepLightFragment;
import app.sleep.SleepFragment;
import app.tables40.TabSwitcher;
import app.text.PlayServicesHelper;
import app.text.StringTable;
import helper.UiHelper;
import app.util.AppUtils;
import app.data4.WatchfacesFragment;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.miband1.ui.externalSync.StravaOauthActivity;
import com.mc.miband1.ui.settings.AuthKeyActivity;
import com.mc.mibandlite1.R;
import java.util.List;
import ui.gmaps.GMapsFragment;
import ui.gmaps.GMapsSettingsFragment;
import ui.tools.ToolsFragment;

public class MainActivity extends BaseActivity
        implements CommandDispatcher, IndexCallback, NotificationSettingsFragment.SettingsHost, WorkoutsFragment.WorkoutsListener, WorkoutFragment.WorkoutHost, CallsFragment.Listener2, RemindersFragment.RemindersHost, ToolsFragment.ToolsHost, SleepFragment.SleepListener, SleepLightFragment.SleepLightListener, UiHelper.UiCallback, ButtonHelpFragment.HelpListener, ButtonActionHost.ButtonActionCallback, HomeFragment.HomeListener, ActionsFragment.ActionListener, WeightCallback, SmartAlarmsFragment.SmartAlarmsCallback, GMapsFragment.FragmentCallback, GMapsSettingsFragment.Listener2, BandbbsFragment.BandbbsListener, WatchfacesFragment.WatchfacesCallbacks, DeviceCallback, TabSwitcher, ActivityLauncher {

    public String currentTag;
    public long lastBackTime;
    public int lastMiBandVersion;


    public long lastUpdateTime;

    public final String className = this.getClass().getSimpleName();
    public boolean connected;

    public boolean detailMode;
    public boolean isPaused2;
    public boolean isRefreshing;
    public boolean testHeartMode;
    public long lastWorkoutTime;

    public Menu optionsMenu;
    
    public long lastStartTime;


    public int retryCount;

    public int currentPage = -1;

    public boolean alreadyNLSAsked = false;

    public boolean active = false;
    public boolean isSyncing = false;

    public AlertDialog dialog = null;

    public long lastActivityTime2 = 0;
    public ValueCallback2<List<AppRecord>> activityDataCallback = null;

    /**
     * Forwards to the instance method so that code outside this class can trigger it; the
     * exception is passed on unchanged.
     */
    public static void reportError(MainActivity activity, Exception e) {
        activity.showPurchaseFailedDialog(e);
    }

    public static void updateLong(MainActivity activity, long workoutDuration) {
        activity.sendWorkoutDuration(workoutDuration);
    }

    /**
     * Like the other setters below, this returns the value it stored, so a caller can assign and
     * test in one expression.
     */
    public static boolean setConnected(MainActivity activity, boolean value) {
        activity.connected = value;
        return value;
    }

    /**
     * Post-increment: returns the count before this call, so the first call yields 0 and leaves
     * retryCount at 1.
     */
    public static int nextCounter(MainActivity activity) {
        return activity.retryCount++;
    }

    public static boolean setReady(MainActivity activity, boolean value) {
        activity.isPaused2 = value;
        return value;
    }

    /**
     * Opens the help page in the in-app browser. The URL is the StringTable.decodeFourth() prefix,
     * then the path built below, then "?lang=" with the default language.
     */
    public static void openHelp(Activity context) {
        String template = new Object() {
            public int seed;
            public String toString() {
                byte[] bytes = new byte[26];
                seed = -837027422; bytes[0] = (byte)(seed >>> 2);
                seed = -352953555; bytes[1] = (byte)(seed >>> 12);
                seed = 2010841284; bytes[2] = (byte)(seed >>> 14);
                seed = -584760607; bytes[3] = (byte)(seed >>> 1);
                seed = 1391564588; bytes[4] = (byte)(seed >>> 20);
                seed = 440626659; bytes[5] = (byte)(seed >>> 11);
                seed = 1263264518; bytes[6] = (byte)(seed >>> 19);
                seed = 1167698220; bytes[7] = (byte)(seed >>> 18);
                seed = 1777580466; bytes[8] = (byte)(seed >>> 24);
                seed = -1813559550; bytes[9] = (byte)(seed >>> 12);
                seed = -874266899; bytes[10] = (byte)(seed >>> 21);
                seed = -40041746; bytes[11] = (byte)(seed >>> 18);
                seed = 2079204759; bytes[12] = (byte)(seed >>> 2);
                seed = -897866263; bytes[13] = (byte)(seed >>> 11);
                seed = 913040519; bytes[14] = (byte)(seed >>> 13);
                seed = 1516482771; bytes[15] = (byte)(seed >>> 7);
                seed = -1780648025; bytes[16] = (byte)(seed >>> 14);
                seed = -1027151574; bytes[17] = (byte)(seed >>> 9);
                seed = 1714111034; bytes[18] = (byte)(seed >>> 11);
                seed = 900631159; bytes[19] = (byte)(seed >>> 23);
                seed = -428135044; bytes[20] = (byte)(seed >>> 11);
                seed = -1636789493; bytes[21] = (byte)(seed >>> 22);
                seed = 344699708; bytes[22] = (byte)(seed >>> 14);
                seed = 1563969899; bytes[23] = (byte)(seed >>> 15);
                seed = -1664013836; bytes[24] = (byte)(seed >>> 17);
                seed = -1331953656; bytes[25] = (byte)(seed >>> 14);
                return new String(bytes);
            }
        }.toString();
        // The three extra keys here are the same ones used by openWhatsNew and
        // showAlertFromIntent. WebBrowserActivity reads them by these exact strings, so all call
        // sites must change together.
        Intent intent = new Intent(context, WebBrowserActivity.class);

        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", context.getString(R.string.help));
        // Every WebBrowserActivity launch in this file passes 2 under this key.
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + template + "?lang=" + AppUtils.getDefaultLanguage());
        context.startActivity(intent);
    }

    public static void refreshData2(MainActivity activity) {
        activity.showDisplayTextDialog();
    }

    public static long getStartTime(MainActivity activity) {
        return activity.lastActivityTime2;
    }

    /**
     * Opens the "what's new" page. When Play services are unavailable and the locale is Chinese,
     * it hands off to an external viewer and returns early. Otherwise it uses the in-app browser.
     */
    public static void openWhatsNew(Context context) {
        if (!PlayServicesHelper.checkPlayServices(context, true) && NetUtils.isChineseLocale()) {
            // AppConstants.isFlagOff() picks between two encoded addresses. Only the first branch
            // reaches ACTION_VIEW, so either one must parse as a Uri an outside app can open.
            String url = AppConstants.isFlagOff() ? AppUtils.decodeBase64Segment("ZTUzNDM1N2QtNjZkMi00MWM1LWEzOTktNGJlYjZiY2M1MzQ2X2h0dHBzOi8vd3d3LmJhbmRiYnMuY24vdGhyZWFkcy8yOTcwLw==") : AppUtils.decodeBase64Segment("NmE2Njc3ZmYtOTcyNS00YTJmLWE1NWQtMTQ2NDM3YWQwYzQ0X2h0dHBzOi8vd3d3LmJhbmRiYnMuY24vdGhyZWFkcy8yOTY4Lw==");
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(viewIntent);
            // Without this return the in-app browser would also open on top of the external one.
            return;
        }
        String url = AppUtils.decodeBase64Segment("YmJiNTYyZTUtOWNhMS00NmNiLTk1MTUtZDRlNzRjZTU5N2QwX2h0dHBzOi8vdC5tZS9zL25vdGlmeWZpdG5lc3M=");
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", context.getString(R.string.whatsnew));
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        // Only this launch sets this extra; the help launches leave it out.
        intent.putExtra("4e5fb559-70fe-418d-b439-6cc2bc30679d", 1);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", url);
        context.startActivity(intent);
    }

    public static void refreshStatus2(MainActivity activity) {
        activity.updateNewsDot();
    }

    public static long setStartTime(MainActivity activity, long time) {
        activity.lastActivityTime2 = time;
        return time;
    }

    public static void resetStats(MainActivity activity) {
        activity.openHelpCenter();
    }

    public static ValueCallback2 getDataLoader(MainActivity activity) {
        return activity.activityDataCallback;
    }

    public static void openHelpSearchAction(MainActivity activity) {
        activity.openHelpSearch();
    }

    public static ValueCallback2 setDataLoader(MainActivity activity, ValueCallback2 callback) {
        activity.activityDataCallback = callback;
        return callback;
    }

    public static void startSync2(MainActivity activity) {
        activity.confirmAndExitApp();
    }

    public static void onConnectionChanged(MainActivity activity) {
        activity.showOfficialAppWarning();
    }

    public static void reloadData(MainActivity activity) {
        activity.enableSwitchModeWidget();
    }

    /**
     * Returns whatever checkPurchase reports for the given flag, not the flag itself.
     */
    public static boolean requestFlag(MainActivity activity, boolean value) {
        return activity.checkPurchase(value);
    }

    public static boolean isScanning(MainActivity activity) {
        return activity.isRefreshing;
    }

    public static void stopLoading(MainActivity activity) {
        activity.exitApp();
    }

    public static boolean setScanning(MainActivity activity, boolean value) {
        activity.isRefreshing = value;
        return value;
    }

    public static boolean setLoading(MainActivity activity, boolean value) {
        activity.isSyncing = value;
        return value;
    }

    public static void dismissDialog(MainActivity activity) {
        activity.saveWorkout();
    }

    public static void showHelp(Activity activity) {
        openHelp(activity);
    }

    public static int setSelectedIndex(MainActivity activity, int index) {
        activity.currentPage = index;
        return index;
    }

    public static void setSubtitle(MainActivity activity, String subtitle) {
        activity.showDefaultMessage(subtitle);
    }

    public static void openFragment(MainActivity activity, Class fragmentClass) {
        activity.setupTabs(fragmentClass);
    }

    /**
     * Returns the result of checkFineLocationPermission. Mode 5 of showAlertFromIntent calls this
     * and ignores the result.
     */
    public static boolean hasPendingAction(MainActivity activity) {
        return activity.checkFineLocationPermission();
    }

    /**
     * Shows a notice built from the intent's "message" extra. The int extra "buttonMode" picks the
     * extra button: 1 and 3 open tutorials, 2 and 6 restart the Strava login, 4 opens
     * AuthKeyActivity, 5 runs the location check, and 7 sends a reconnect action. A missing or
     * unknown mode (default -1) leaves only the OK button.
     */
    public static void showAlertFromIntent(final Activity activity, final Intent intent) {
        // Returns quietly for a null activity or intent, or an activity already destroyed.
        // Building a dialog on a destroyed activity would fail when shown.
        if (activity == null || intent == null || activity.isDestroyed()) {
            return;
        }

        int buttonMode = intent.getIntExtra("buttonMode", -1);
        // The dialog is built with false passed to d; the OK handler is left empty, so pressing OK
        // only dismisses it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                .j(intent.getStringExtra("message"))
                .v(activity.getString(R.string.notice_alert_title))
                .d(false)
                .r(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // Modes 1, 3 and 5 call m with the same tutorial label, but each attaches a different
        // action.
        if (buttonMode == 1) {
            builder.m(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);

                    intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", activity.getString(R.string.help));
                    intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                    // Same URL layout as openHelp, with a fixed repair path instead of the built
                    // one.
                    intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + "help/repair.php?lang=" + AppUtils.getDefaultLanguage());
                    activity.startActivity(intent);
                }
            });
        } else if (buttonMode == 4) {
            // Mode 4 is the only mode that uses o, so its button goes in a different place from
            // the tutorial modes.
            builder.o(activity.getString(R.string.auth_key), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(activity, AuthKeyActivity.class));
                }
            });
        } else if (buttonMode == 5) {
            builder.m(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The location check is an instance method of MainActivity. For any other
                    // Activity, this button does nothing.
                    if (activity instanceof MainActivity) {
                        MainActivity.hasPendingAction((MainActivity) activity);
                    }
                }
            });
        } else  if (buttonMode == 3) {
            builder.m(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);

                    intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", activity.getString(R.string.help));
                    intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                    // Unlike modes 1 and 5, this URL comes whole from StringTable.decodeBlockE(),
                    // with no language suffix.
                    intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeBlockE());
                    activity.startActivity(intent);
                }
            });
        } else if (buttonMode == 2) {
            builder.m(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both stored token sets are cleared before StravaOauthActivity starts, so the
                    // login begins without old credentials.
                    ExternalSyncPrefs.getInstance().clearStravaAccessToken(activity);
                    ExternalSyncPrefs.getInstance().clearStravaTokens(activity);
                    Intent intent = new Intent(activity, StravaOauthActivity.class);
                    activity.startActivity(intent);
                    // The toast is posted to the main looper instead of shown at once. It appears
                    // after the current click callback returns, once the OAuth activity has been
                    // started.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, R.string.externalsync_login_account, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        } else if (buttonMode == 6) {
            // Modes 6 and 7 call r again with their own label and action. This is the same call
            // that attached the empty OK listener above, so for these modes the OK handler is not
            // used.
            builder.r(activity.getString(R.string.login), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ExternalSyncPrefs.getInstance().clearStravaAccessToken(activity);
                    ExternalSyncPrefs.getInstance().clearStravaTokens(activity);
                    Intent intent = new Intent(activity, StravaOauthActivity.class);
                    activity.startActivity(intent);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, R.string.externalsync_login_account, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        } else if (buttonMode == 7) {
            builder.r(activity.getString(R.string.reconnect), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The reconnect request goes out as an action string through
                    // AppUtils.sendAction; nothing else happens on this click.
                    AppUtils.sendAction(activity, "f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                }
            });
        }

        // Checked again just before showing, because the activity can start finishing after the
        // first guard. Showing a dialog on a finishing window can raise a window-token error.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            builder.x();
        }
    }

    public static void refreshWorkout(MainActivity activity) {
        activity.startDelayedSync();
    }

    public static void showWorkout2(MainActivity activity, WorkoutInfo workout) {
        activity.startWorkoutNow(workout);
    }

    public static void finishLoading(MainActivity activity) {
        activity.retrySync();
    }

    public static void retryConnect(MainActivity activity) {
        activity.openLoginActivity();
    }

    public static String getTitleText(MainActivity activity) {
        return activity.currentTag;
    }

    public static void setTimeout(MainActivity activity, long startTime) {
        activity.updateLastSyncText(startTime);
    }

    /**
     * Shows a confirm dialog. On OK it calls the content provider at uri with a bundle holding a
     * true flag, then runs onConfirm. On cancel it runs only onCancel. Either runnable may be null
     * and is then skipped.
     */
    public static void showAdsEnableDialog(final Context context, int themeRes, final Uri uri, final Runnable onConfirm, final Runnable onCancel) {
        // Title and message are looked up by resource name at runtime. If the name is missing,
        // getIdentifier returns 0 and getString throws Resources.NotFoundException.
        new AlertDialog.Builder(context, themeRes)
                .v(context.getString(context.getResources().getIdentifier(new String(Base64.decode("YWRzX2VuYWJsZV90aXRsZQ==", 0)), "string", context.getPackageName())))
                .j(context.getString(context.getResources().getIdentifier(new String(Base64.decode("YWRzX2VuYWJsZV9tZXNzYWdl", 0)), "string", context.getPackageName())))
                .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(StringTable.decodeFirstPart(), true);
                        // onConfirm runs only after callWithRetry returns, so anything it reads
                        // from the provider already sees the flag.
                        ContentProviderDB.callWithRetry(context, uri, StringTable.decodeFifth3(), null, bundle);
                        if (onConfirm != null) {
                            onConfirm.run();
                        }
                    }
                }).l(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCancel != null) {
                            onCancel.run();
                        }
                    }
                }).x();
    }

    /**
     * Returns testHeartMode, not the isSyncing field; setSyncing below writes the same field.
     */
    public static boolean isSyncing(MainActivity activity) {
        return activity.testHeartMode;
    }

    public static boolean setSyncing(MainActivity activity, boolean value) {
        activity.testHeartMode = value;
        return value;
    }

    public static void onRefresh(MainActivity activity) {
        activity.showLicenseText();
    }

    public static void setEditMode(MainActivity activity, boolean enabled) {
        activity.showBatteryLevel(enabled);
    }

    public static void finishSetup(MainActivity activity) {
        activity.setupFabMenu();
    }

    /**
     * Returns lastMiBandVersion; retryCount is read only through nextCounter.
     */
    public static int getRetryCount(MainActivity activity) {
        return activity.lastMiBandVersion;
    }

    public static void setEnabledState(MainActivity activity, boolean enabled) {
        activity.updateBottomSwitchModeIcons(enabled);
    }

    public static long setLastUpdateTime(MainActivity activity, long time) {
        activity.lastUpdateTime = time;
        return time;
    }

    public static void onBackAction(MainActivity activity) {
        activity.checkUserProfile();
    }

    /**
     * Reads and writes lastBackTime; lastUpdateTime has its own setter above.
     */
    public static long getLastSyncTime(MainActivity activity) {
        return activity.lastBackTime;
    }

    public static long setLastSyncTime(MainActivity activity, long timestamp) {
        activity.lastBackTime = timestamp;
        return timestamp;
    }

    public static boolean isDetailMode(MainActivity activity) {
        return activity.detailMode;
    }

    public static Menu getOptionsMenu(MainActivity activity) {
        return activity.optionsMenu;
    }

    public static void showMessage(MainActivity activity, String message) {
        activity.showWrongModelDialog(message);
    }

    /**
     * Opens a chooser for a support email. The recipient and MIME type come from StringTable. The
     * subject is app short name, name suffix, fixed text, upper-case band MAC, then
     * "(source-flag)". The flag is "1" when Mi Fit is installed and "0" otherwise: source 3 with
     * Mi Fit present gives "(3-1)".
     */
    public static void sendSupportEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(StringTable.decodeBlockC3());
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{StringTable.makeHeader()});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name_short) + " " +
                UserPreferences.getInstance(context).getNameWithSuffix() + " " + new Object() {
            public int seed;
            public String toString() {
                byte[] bytes = new byte[27];
                seed = 381426953; bytes[0] = (byte)(seed >>> 7);
                seed = 551675957; bytes[1] = (byte)(seed >>> 24);
                seed = -1871935116; bytes[2] = (byte)(seed >>> 16);
                seed = 1463070158; bytes[3] = (byte)(seed >>> 15);
                seed = 1982930318; bytes[4] = (byte)(seed >>> 20);
                seed = 946547697; bytes[5] = (byte)(seed >>> 11);
                seed = 874220293; bytes[6] = (byte)(seed >>> 14);
                seed = 972168865; bytes[7] = (byte)(seed >>> 23);
                seed = 1703049889; bytes[8] = (byte)(seed >>> 24);
                seed = 1125128392; bytes[9] = (byte)(seed >>> 15);
                seed = -1709609743; bytes[10] = (byte)(seed >>> 14);
                seed = -439713154; bytes[11] = (byte)(seed >>> 18);
                seed = 1694911946; bytes[12] = (byte)(seed >>> 2);
                seed = -1290815606; bytes[13] = (byte)(seed >>> 7);
                seed = -296863682; bytes[14] = (byte)(seed >>> 21);
                seed = -9403864; bytes[15] = (byte)(seed >>> 10);
                seed = 458060132; bytes[16] = (byte)(seed >>> 22);
                seed = -1144246772; bytes[17] = (byte)(seed >>> 19);
                seed = -2093973354; bytes[18] = (byte)(seed >>> 10);
                seed = 676736934; bytes[19] = (byte)(seed >>> 12);
                seed = -321953400; bytes[20] = (byte)(seed >>> 8);
                seed = 1841859496; bytes[21] = (byte)(seed >>> 21);
                seed = -2095599033; bytes[22] = (byte)(seed >>> 7);
                seed = -839088124; bytes[23] = (byte)(seed >>> 6);
                seed = 1278514465; bytes[24] = (byte)(seed >>> 15);
                seed = -1506446406; bytes[25] = (byte)(seed >>> 8);
                seed = -2108276412; bytes[26] = (byte)(seed >>> 9);
                return new String(bytes);
            }
        }.toString() + UserPreferences.getInstance(context).getMiBandMACUpper() + "(" + UserPreferences.getInstance(context).getBandSource() + "-" + (CompanionAppHelper.isMiFitInstalled(context) ? "1" : "0") + ")");
        // The body is fixed text, the MAC, more fixed text, then a UserPreferences field read by
        // name. It ends with a newline.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, new Object() {
                    public int seed;
                    public String toString() {
                        byte[] bytes = new byte[12];
                        seed = -223005477; bytes[0] = (byte)(seed >>> 4);
                        seed = 1530694288; bytes[1] = (byte)(seed >>> 15);
                        seed = -1143762869; bytes[2] = (byte)(seed >>> 7);
                        seed = -451374982; bytes[3] = (byte)(seed >>> 14);
                        seed = -1033792424; bytes[4] = (byte)(seed >>> 16);
                        seed = -371555620; bytes[5] = (byte)(seed >>> 1);
                        seed = 841023649; bytes[6] = (byte)(seed >>> 23);
                        seed = 1627447960; bytes[7] = (byte)(seed >>> 19);
                        seed = -2056873153; bytes[8] = (byte)(seed >>> 12);
                        seed = 854017468; bytes[9] = (byte)(seed >>> 17);
                        seed = -237855931; bytes[10] = (byte)(seed >>> 19);
                        seed = -817126900; bytes[11] = (byte)(seed >>> 4);
                        return new String(bytes);
                    }
                }.toString() + UserPreferences.getInstance(context).getMiBandMACUpper() + new Object() {
                    public int seed;
                    public String toString() {
                        byte[] bytes = new byte[23];
                        seed = 1478515863; bytes[0] = (byte)(seed >>> 16);
                        seed = -1615761984; bytes[1] = (byte)(seed >>> 11);
                        seed = -1459215979; bytes[2] = (byte)(seed >>> 19);
                        seed = -1778869520; bytes[3] = (byte)(seed >>> 9);
                        seed = -2002879658; bytes[4] = (byte)(seed >>> 14);
                        seed = -1574141047; bytes[5] = (byte)(seed >>> 10);
                        seed = -723570912; bytes[6] = (byte)(seed >>> 17);
                        seed = -1983218386; bytes[7] = (byte)(seed >>> 18);
                        seed = 457925688; bytes[8] = (byte)(seed >>> 8);
                        seed = -1192067689; bytes[9] = (byte)(seed >>> 2);
                        seed = 1721867404; bytes[10] = (byte)(seed >>> 6);
                        seed = 948826635; bytes[11] = (byte)(seed >>> 4);
                        seed = -1220612044; bytes[12] = (byte)(seed >>> 23);
                        seed = 1693377449; bytes[13] = (byte)(seed >>> 3);
                        seed = 1096511193; bytes[14] = (byte)(seed >>> 11);
                        seed = -1112449256; bytes[15] = (byte)(seed >>> 15);
                        seed = 933190005; bytes[16] = (byte)(seed >>> 6);
                        seed = 1825386053; bytes[17] = (byte)(seed >>> 5);
                        seed = -417198596; bytes[18] = (byte)(seed >>> 12);
                        seed = 1219041884; bytes[19] = (byte)(seed >>> 6);
                        seed = 626117849; bytes[20] = (byte)(seed >>> 10);
                        seed = 1494122816; bytes[21] = (byte)(seed >>> 14);
                        seed = 460066909; bytes[22] = (byte)(seed >>> 7);
                        return new String(bytes);
                    }
                }.toString() + AppUtils.getStringField(UserPreferences.getInstance(context), StringTable.decodeTableB())  + "\n");
        // The chooser title is also looked up by resource name, so a missing string throws here,
        // just as in showAdsEnableDialog.
        context.startActivity(Intent.createChooser(intent, context.getString(context.getResources().getIdentifier(new String(Base64.decode("c3VwcG9ydF93cml0ZV9lbWFpbA==", 0)), "string", context.getPackageName()))));
    }

}
