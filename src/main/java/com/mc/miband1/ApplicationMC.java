package com.mc.miband1;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.format.AppListView;
import app.model5.ShopInfo;
import app.tables3.TitledLink;
import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.widget.WidgetReceiver;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * App-wide state of the app: build flags of this (Lite) flavour, shared references and values, and
 * (in {@link App}) the Application that loads the preferences and starts the band service.
 */
public class ApplicationMC {

    /** Step values at or above this are no real readings (counter glitches) and count as 0. */
    public static final int MAX_STEPS = 100000;
    public static final int maxSteps = MAX_STEPS;

    /** Package of Android Auto, whose presence enables the "ignore while driving" checks. */
    private static final String ANDROID_AUTO_PACKAGE = "com.google.android.projection.gearhead";

    // Application context, set once in onCreate.
    public static WeakReference<Context> A;
    public static WeakReference<Context> contextRef;
    // Also set by the service and the main screen, and cleared when the main screen goes away.
    public static WeakReference<Context> contextReference;
    public static WeakReference<Context> appContextRef;

    /** The main screen that opened the licence/login screens or the welcome wizard. */
    public static WeakReference<AppListView> activityRef = new WeakReference<>(null);

    // Lifecycle and service state.
    private static volatile boolean inForeground;
    public static volatile boolean appExited;
    public static volatile boolean serviceStopping;
    public static volatile boolean startupDisabled;
    public static volatile boolean bleSuspended;
    public static volatile boolean syncPaused;
    public static volatile boolean profileSwitching;
    public static volatile boolean mediaProjectionActive;
    public static volatile boolean connectionRequested;
    /** While set, partial global preference saves are ignored. */
    public static volatile boolean w;

    /** Copy of the profile taken before a reset/pairing, restored when the user undoes it. */
    public static UserPreferences profileBackup;

    // Licence / billing / shop state.
    public static boolean licenseRequested;
    public static boolean purchasePending;
    public static boolean showLicenseRebootHint;
    public static ShopInfo shopInfo;
    public static long lastInterstitialTime;

    // Steps state.
    public static int stepsMaxDaily;
    public static int maxDailySteps;
    public static int stepsGoal;
    public static int nextGoalSteps;
    public static long nextGoalTime;
    public static boolean loggedStepsError;

    // Misc shared state.
    public static List<TitledLink> watchfaceCategories;
    public static int cachedQueueCounter;
    public static int cachedQueueHint;
    public static int cachedQueueMax;
    /** Last chart touch; the pager does not swipe for 5 s after it. */
    public static long touchLockTimestamp;
    public static long scheduledTime;
    public static long scheduledTimeAlt;
    public static boolean skipBackgroundLocationCheck;
    public static boolean backgroundLocationIgnored;
    public static boolean pairingErrorReported;

    // Build flags: this is the free Lite flavour.

    public static boolean isLite() {
        return true;
    }

    public static boolean isLiteMode() {
        return isLite();
    }

    public static boolean isLiteApp() {
        return isLite();
    }

    public static boolean isFullVersion() {
        return !isLite();
    }

    /** Unlocked (paid) state: never set in this build, licence checks decide. */
    public static boolean isUnlocked() {
        return false;
    }

    /** Ads are shown in the free app. */
    public static boolean isAdEnabled() {
        return !isUnlocked();
    }

    public static boolean isRestricted() {
        return false;
    }

    public static boolean isRestrictedMode() {
        return isRestricted();
    }

    public static boolean isLimitedMode() {
        return false;
    }

    public static boolean isHealthOnly() {
        return false;
    }

    public static boolean isDevBuild() {
        return false;
    }

    public static boolean isVariantBuild() {
        return false;
    }

    public static boolean isAlternateBuild() {
        return false;
    }

    public static boolean isMiFitForced() {
        return false;
    }

    public static boolean isExtLicenseDisabled() {
        return false;
    }

    public static boolean isMenuSettingsHidden() {
        return false;
    }

    public static boolean isReducedSetup() {
        return false;
    }

    public static boolean isSyncAlwaysEnabled() {
        return false;
    }

    public static boolean isTextDisplaySupported() {
        return false;
    }

    public static boolean isDisplayTextDefault() {
        return false;
    }

    public static boolean isDefaultTextName() {
        return false;
    }

    /** Reduced (battery-only) status notification layout: not used in this build. */
    public static boolean isBatteryOnlyNotification() {
        return false;
    }

    /** Whether Android Auto is installed and enabled, so notifications can be held while it runs. */
    public static boolean isAndroidAutoEnabled(Context context) {
        if (context == null) return false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(ANDROID_AUTO_PACKAGE, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Same Android Auto gate as isAndroidAutoEnabled, under the name the assistant code uses. */
    public static boolean isAppRunning(Context context) {
        return isAndroidAutoEnabled(context);
    }

    // Lifecycle tracking.

    public static void activityResumed() {
        inForeground = true;
    }

    public static void activityPaused() {
        inForeground = false;
    }

    public static void onAppPaused() {
        activityPaused();
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    /** Another companion app was brought to the front, so this one is no longer in the foreground. */
    public static void onCompanionAppLaunched() {
        inForeground = false;
    }

    /** Band work is held while BLE is suspended. */
    public static boolean isAppPaused() {
        return bleSuspended;
    }

    /** Auto sync is held while a profile is being switched. */
    public static boolean isAppLocked() {
        return profileSwitching;
    }

    public static boolean isStopping() {
        return serviceStopping;
    }

    /** Restores the shared context references if they were lost and re-reads the preferences. */
    public static void ensureInitialized() {
        Context context = contextReference != null ? contextReference.get() : null;
        if (context == null && appContextRef != null) context = appContextRef.get();
        if (context == null) return;
        if (A == null || A.get() == null) A = new WeakReference<>(context);
        if (contextRef == null || contextRef.get() == null) contextRef = new WeakReference<>(context);
        applyPreferences(UserPreferences.getInstance(context));
    }

    // Preferences plumbing: copies the app-wide values out of the current preferences.

    public static void applyPreferences(UserPreferences userPreferences) {
        if (userPreferences == null) return;
        stepsMaxDaily = userPreferences.getStepsMaxDaily();
        maxDailySteps = stepsMaxDaily;
        stepsGoal = stepsMaxDaily;
    }

    public static void setPreferences(UserPreferences userPreferences) {
        applyPreferences(userPreferences);
    }

    public static void updateUserPreferences(UserPreferences userPreferences) {
        applyPreferences(userPreferences);
    }

    public static void checkPreferences(UserPreferences userPreferences) {
        applyPreferences(userPreferences);
    }

    // Intents back to the main screen.

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, AppUtils.getLauncherActivityClass(context));
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /** Starts the main screen in a fresh task, so every screen is rebuilt. */
    public static Intent getRestartIntent(Context context) {
        Intent intent = getLaunchIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /** Brings the main screen up with "Exit me", which finishes it at once, and marks the app exited. */
    public static Intent createCloseAppIntent(Context context) {
        Intent intent = new Intent(context, AppUtils.getLauncherActivityClass(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("Exit me", true);
        appExited = true;
        return intent;
    }

    // Versions.

    public static int getVersionCode(Context context) {
        return context == null ? 0 : getPackageVersionCode(context, context.getPackageName());
    }

    /** Version code of the installed Amazfit/Zepp companion app, 0 when it is missing. */
    public static int getAmazfitAppVersionCode(Context context) {
        return getPackageVersionCode(context, StringTable.fontStyleName);
    }

    private static int getPackageVersionCode(Context context, String packageName) {
        if (context == null || packageName == null) return 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return (int) (Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The Application (declared in the manifest as ApplicationMC$App: a static isRestricted() flag
     * cannot live in a Context subclass).
     */
    public static class App extends Application {

        @Override
        public void onCreate() {
            super.onCreate();
            Context context = getApplicationContext();
            A = new WeakReference<>(context);
            contextRef = new WeakReference<>(context);
            contextReference = new WeakReference<>(context);
            appContextRef = new WeakReference<>(context);

            UserPreferences userPreferences = UserPreferences.getInstance(context);
            applyPreferences(userPreferences);
            try {
                AppUtils.applyNightTheme(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The app's broadcasts that the widgets follow reach WidgetReceiver here: their UUID
            // actions cannot stand in the manifest.
            IntentFilter widgetActions = new IntentFilter();
            for (String action : WidgetReceiver.widgetActions()) {
                widgetActions.addAction(action);
            }
            context.registerReceiver(new WidgetReceiver(), widgetActions);

            if (startupDisabled) return;
            try {
                Intent intent = new Intent(context, BaseService.class);
                if (Build.VERSION.SDK_INT >= 26 && (userPreferences == null || userPreferences.isForegroundService())) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
