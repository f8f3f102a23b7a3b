/*
 * Builds the app's Android notifications: the main service notification plus separate ones for
 * location tracking, screen projection, weather updates, a full-charge alert and a generic
 * connecting state, each registering its notification channel first on API 26 and later.
 * buildNotification is the main entry point. It picks a layout from UserPreferences and hands
 * custom-view layouts to other builder classes, which return a Notification together with its
 * RemoteViews. When those fail it falls back to the plain-text notification from
 * buildServiceNotification, which reads its numbers through loadStats and picks its title, icon
 * and buttons from preference flags and the BLEManager connection state. The shared instance also
 * keeps an overlay bitmap and a one-entry cache of the rendered progress ring.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.battery.ProviderStore;

import app.text2.AnalyticsEvents;
import app.text2.AppConstants;

import androidx.core.content.ContextCompat;


import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.NotificationTarget;

import java.util.Date;
import java.util.Locale;

/**
 * Builds the app's notifications.
 * Singleton pattern — accessed via NotificationBuilder2.getInstance().
 */
public class NotificationBuilder2 {

    /**
     * Created eagerly when the class loads, so getInstance never returns null unless this field is
     * reassigned; the bitmap fields below live on this one shared object.
     */
    public static NotificationBuilder2 instance = new NotificationBuilder2();

    /**
     * Set by updateOverlayBitmap to a 1x1 bitmap in the user's custom background color, or to null
     * when no background color is selected.
     */
    public Bitmap overlayBitmap;
    /**
     * Clamped progress value of the ring currently held in cachedBitmap; createProgressBitmap
     * writes it together with cachedMax and cachedBitmap while holding the instance lock.
     */
    public int cachedProgress;
    /**
     * Last ring drawn by createProgressBitmap. It is recycled when a different progress or max is
     * requested, so a caller must not keep drawing an earlier result after a later call with other
     * values.
     */
    public Bitmap cachedBitmap;
    /**
     * Maximum the cached ring was drawn against; it is part of the cache key, so the same progress
     * against a new max forces a redraw.
     */
    private int cachedMax;

    /**
     * The result depends only on AppUtils.isXiaomiMiui(): 0 when that check is true, 18 otherwise.
     * The context argument does not affect the value.
     */
    public static int getPadding(Context context) {
        return AppUtils.isXiaomiMiui() ? 0 : 18;
    }

    /**
     * Fills the whole width x height area with one color. With width and height of 1, as
     * updateOverlayBitmap uses, the result is a single pixel that can be stretched as a solid
     * background.
     */
    public static Bitmap createRectBitmap(int width, int height, int customColor) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(customColor);
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    /**
     * Uses the activity_score_name string only when it is non-null and at most 3 characters long;
     * a 4-character value such as "ABCD" is replaced by local_activity_score_name. The short label
     * is appended after the score number in the workout and stats lines.
     */
    public static String getActivityScoreName(Context context) {
        String result = context.getString(R.string.activity_score_name);
        if (result == null || result.length() > 3)
            result = context.getString(R.string.local_activity_score_name);
        return result;
    }

    /**
     * Returns the eagerly created shared instance; there is no lazy initialization, so no locking
     * is needed here.
     */
    public static NotificationBuilder2 getInstance() {
        return instance;
    }

    /**
     * Check if the device is one of a few Xiaomi models running Android 10+.
     */
    public static boolean isXiaomiLegacyDevice() {
        // Before API 29 this returns false straight away, without reading any Build fields.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false;
        String product = Build.PRODUCT;
        String manufacturer = Build.MANUFACTURER;
        // A null product string yields false. A null manufacturer is turned into an empty string
        // below, which cannot contain the vendor name, so it also yields false.
        if (product == null) return false;
        String lowerProduct = product.toLowerCase();
        manufacturer = manufacturer != null ? manufacturer.toLowerCase() : "";
        // Both strings are lowercased first, so the match ignores case; the product only has to
        // contain one of the four substrings, not equal it.
        return manufacturer.contains("xiaomi") && (lowerProduct.contains("daisy")
                || lowerProduct.contains("jasmine") || lowerProduct.contains("tissot")
                || lowerProduct.contains("bamboo"));
    }

    /**
     * Build a notification for the full battery charge event.
     */
    public Notification buildBatteryFullNotification(Context context) {
        // Channels exist only from API 26, so the channel is registered only there. Registering an
        // id that already exists does not reset the sound, lights or vibration the user has set
        // for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannelLow =
                    new NotificationChannel("BatteryFull", "Battery full", NotificationManager.IMPORTANCE_DEFAULT);
            // Passing null for the sound and turning off lights, vibration and the badge keeps
            // this channel silent on devices that honor the channel defaults.
            notificationChannelLow.setSound(null, null);
            notificationChannelLow.enableLights(false);
            notificationChannelLow.enableVibration(false);
            notificationChannelLow.setShowBadge(false);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService can return null, so the channel is registered only when a manager
            // is available; the build below still runs either way.
            if (mNotificationManager != null)
                mNotificationManager.createNotificationChannel(notificationChannelLow);
        }

        // On versions below API 26, NotificationCompat ignores the channel id, so the same builder
        // code serves every version.
        androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(
                context, "BatteryFull");

        // The title is the short app name and the text is the battery_charged string; no content
        // intent is set, so tapping this notification opens nothing.
        return mBuilder.setContentTitle(context.getString(R.string.app_name_short))
                .setContentText(context.getString(R.string.battery_charged))
                .setSmallIcon(2131230859)
                .build();
    }

    /**
     * Build a basic generic notification.
     */
    public Notification buildGenericNotification(Context context) {
        // The analytics event is logged on every call, before any channel or builder work.
        AnalyticsEvents.logEvent(context, "buildGenericNotification");
        // Registers the "Generic" channel with the same silent, badge-free settings as the other
        // one-off channels in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannelLow =
                    new NotificationChannel("Generic", "Generic", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannelLow.setSound(null, null);
            notificationChannelLow.enableLights(false);
            notificationChannelLow.enableVibration(false);
            notificationChannelLow.setShowBadge(false);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null)
                mNotificationManager.createNotificationChannel(notificationChannelLow);
        }

        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(
                context, "Generic");

        // The text is the "connecting" status string, which makes this notification usable as a
        // placeholder until the full service notification can be built.
        builder
                .setContentText(context.getString(R.string.notification_status_connecting))
                .setContentTitle(context.getString(R.string.app_name_short))
                .setSmallIcon(2131231282)
                ;

        return builder.build();
    }

    /**
     * Create (or return cached) a circular progress DecoView bitmap.
     *
     * @param context application context
     * @param progress progress value
     * @param max      maximum of the progress range
     * @return a Bitmap containing the rendered progress ring
     */
    public synchronized Bitmap createProgressBitmap(
            Context context, int progress, int max) {
        // Despite its name this value is the side length, in dp, of the square bitmap; both width
        // and height come from it through AppUtils.dpToPx.
        int paddingOfBorder = 20;
        // The progress value is clamped to the maximum, so the arc can never run past a full ring.
        // For example, a progress of 12000 with a max of 10000 gives 10000.
        int clampedProgress = Math.min(progress, max);
        // Only the upper bound is clamped, so a negative progress passes through unchanged and
        // also becomes part of the cache key.
        Bitmap result;
        // The cache is keyed on both the clamped progress value and the maximum.
        if (cachedBitmap != null && cachedProgress == clampedProgress && cachedMax == max) {
            // On a cache hit the same Bitmap object is returned again, so repeated calls with
            // unchanged values cost no drawing.
            result = cachedBitmap;
        } else {
            // The DecoView is never attached to a window; it is measured, laid out and drawn by
            // hand onto an offscreen canvas.
            final DecoView arcView = new DecoView(context);
            // Configures the arc to span a full 360-degree circle with no extra rotation, so both
            // series form closed rings.
            arcView.configureAngles(360, 0);
            arcView.setLayoutParams(new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(context, paddingOfBorder),
                    AppUtils.dpToPx(context, paddingOfBorder)));

            // Grey background ring
            arcView.addSeries(new SeriesItem.Builder(
                    ContextCompat.getColor(context, R.color.backgroundCardMarkedColor))
                    .setRange(0f, 100f, 100).setLineWidth(12f)
                    .build());

            // Colored progress arc
            arcView.addSeries(new SeriesItem.Builder(
                    ContextCompat.getColor(context, R.color.steps_progr_lite))
                    .setRange(0f, max, clampedProgress).setLineWidth(12f)
                    .build());

            // The bitmap size is taken from the layout params set above, not from the measured
            // size, so the result is always the dpToPx square.
            arcView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            Bitmap bitmap = Bitmap.createBitmap(arcView.getLayoutParams().width,
                    arcView.getLayoutParams().height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // layout must run before draw, or the view would have zero bounds and draw nothing
            // onto the canvas.
            arcView.layout(0, 0, arcView.getLayoutParams().width,
                    arcView.getLayoutParams().height);
            arcView.draw(canvas);
            // The old bitmap is recycled to release its pixel memory before the new one replaces
            // it in the cache.
            if (cachedBitmap != null)
                cachedBitmap.recycle();
            // All three cache fields are updated together inside this synchronized method, so a
            // later hit always sees a matching bitmap, progress and max.
            cachedProgress = clampedProgress;
            cachedMax = max;
            cachedBitmap = bitmap;
            result = bitmap;
        }
        return result;
    }

    /**
     * Load notification stats from SharedPreferences.
     *
     * @return int array: [battery, steps, heartRate, activityScore]
     */
    public int[] loadStats(Context context) {
        // Every slot starts at 0, so anything not read before an exception stays 0. For example,
        // if loadSteps throws, the result is [battery, 0, 0, 0].
        int[] results = new int[]{0, 0, 0, 0};
        try {
            // All values except the steps count come from the private SharedPreferences file named
            // by ProviderStore.appIdKey.
            SharedPreferences sharedPref = context.getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE);
            results[0] = sharedPref.getInt(ProviderStore.levelKey, 0);
            // Steps come from ProviderStore rather than from this preferences file; the two
            // boolean arguments are passed through as given.
            results[1] = ProviderStore.getInstance().loadSteps(context, true, true);
            results[2] = sharedPref.getInt("heartrate", 0);
            // The activity score is stored under a fixed string key; a missing key reads as 0,
            // which buildServiceNotification treats as "no score" and leaves out of the text.
            results[3] = sharedPref.getInt("bda8167d-6f30-4842-9d9b-ca02020bb6b2", 0);
        } catch (Exception e) {
            // Ignore
        }
        return results;
    }

    public int[] loadSteps(Context context) {
        // The array holds a single slot and returns 0 when the read fails.
        int[] results = new int[]{0};
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(ProviderStore.appIdKey, Context.MODE_PRIVATE);
            // This reads the battery key, not a steps key, into the single slot; its callers use
            // it as the battery percent.
            results[0] = sharedPref.getInt(ProviderStore.levelKey, 0);
        } catch (Exception e) {
            // Ignore
        }
        return results;
    }

    /**
     * Build notification for location service.
     *
     * @param workout Whether workout session is active
     */
    public Notification buildLocationNotification(Context context, boolean workout) {
        // The stored locale is applied first so that every getString call below resolves in the
        // user's chosen language.
        app.util.AppUtils.applyStoredLocale(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannelLow =
                    new NotificationChannel("ServiceLocation", "Location service", NotificationManager.IMPORTANCE_LOW);
            notificationChannelLow.setSound(null, null);
            notificationChannelLow.enableLights(false);
            notificationChannelLow.enableVibration(false);
            notificationChannelLow.setShowBadge(false);


            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null)
                mNotificationManager.createNotificationChannel(notificationChannelLow);
        }

        // The small icon is set to this value first, so it stays in place when the gps drawable
        // below is not applied.
        int smallIcon = 2131231282;

        androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(
                context, "ServiceLocation");
        mBuilder.setSmallIcon(smallIcon);

        // The gps icon is used only when no workout is running; during a workout the icon set
        // above is kept.
        if (!workout) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any failure while setting the drawable is swallowed, leaving the earlier
                    // icon.
                    mBuilder.setSmallIcon(R.drawable.gps);
                } catch (Exception e) {
                }
            }
        }

        // Tapping the notification relaunches the launcher activity with the standard
        // MAIN/LAUNCHER pair, which brings an existing task to the front rather than starting a
        // new one.
        Class mainActivity = app.util.AppUtils.getLauncherActivityClass(context);
        Intent resultIntent = AppUtils.buildIntentWithPackage(context, mainActivity);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Each notification in this class uses its own request code (10138 here, 10142 for
        // weather, 10144 for screen projection, 26 for the service). Otherwise PendingIntents
        // built from matching launcher intents would be treated as the same one, and
        // FLAG_UPDATE_CURRENT would overwrite their extras.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 10138, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        String title = context.getString(R.string.app_name_short);
        String content = context.getString(R.string.notification_location_tracking);
        if (workout) {
            content = context.getString(R.string.main_bottom_workout_running);
        }

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setContentIntent(resultPendingIntent);

        // The stop button exists only during a workout; it sends a broadcast built from a fixed
        // action string with request code 50, not an activity launch.
        if (workout) {
            PendingIntent stopPendingIntent = PendingIntent.getBroadcast(context, 50,
                    AppUtils.buildActionIntent("52979004-3811-473d-9705-247772849d7e"),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.addAction(
                    2131231694,
                    context.getString(R.string.stop),
                    stopPendingIntent);
        }

        // PRIORITY_MIN applies to versions below API 26; on newer versions the channel's low
        // importance decides placement.
        mBuilder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_MIN);

        return mBuilder.build();
    }

    /**
     * Build notification for screen projection service.
     */
    public Notification buildScreenProjectionNotification(Context context) {
        // The locale is applied before the strings below are read, as in the location
        // notification.
        app.util.AppUtils.applyStoredLocale(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's visible name is produced at run time by AppUtils.decodeBase64Segment
            // from a fixed literal, unlike the plain string names of the other channels.
            NotificationChannel notificationChannelLow =
                    new NotificationChannel("screenProjection", AppUtils.decodeBase64Segment("OGFhMDdlYzctODJiMS00ZmM2LWFkMTktOWFlNmZmNmY5M2NiX1Bob25lIHNjcmVlbiBwcm9qZWN0aW9u"),
                            NotificationManager.IMPORTANCE_LOW);
            notificationChannelLow.setSound(null, null);
            notificationChannelLow.enableLights(false);
            notificationChannelLow.enableVibration(false);
            notificationChannelLow.setShowBadge(false);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null)
                mNotificationManager.createNotificationChannel(notificationChannelLow);
        }

        int smallIcon = R.drawable.ic_screen_mirror;

        androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(
                context, "screenProjection");
        mBuilder.setSmallIcon(smallIcon);

        Class mainActivity = app.util.AppUtils.getLauncherActivityClass(context);
        Intent resultIntent = AppUtils.buildIntentWithPackage(context, mainActivity);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // CLEAR_TOP together with SINGLE_TOP reuses a running instance of the launcher activity
        // and hands it this intent, instead of stacking a new copy.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The "action" extra carries a fixed token that the receiving activity reads to decide
        // what to do on arrival.
        resultIntent.putExtra("action", "44756e92-1495-4e5f-b6a8-899bc6d2e535");

        // Because the request code is unique to this notification, updating this PendingIntent
        // does not replace the extras of the other launcher intents.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 10144, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        String title = context.getString(R.string.app_name_short);
        String content = context.getString(R.string.screen_projection_running);

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setContentIntent(resultPendingIntent);

        // The stop button uses the same PendingIntent as the notification body, so tapping either
        // one sends the identical intent with the same action extra. Icon id 0 means the action
        // has no icon.
        mBuilder.addAction(new androidx.core.app.NotificationCompat.Action(0, context.getString(R.string.stop), resultPendingIntent));

        mBuilder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_MIN);

        return mBuilder.build();
    }

    /**
     * Build the main service notification.
     *
     * @param context  Service context
     * @param bleManager BLE manager (may be null)
     * @return The constructed Notification
     */
    public Notification buildNotification(Context context, BLEManager bleManager, String title) {
        // A null UserPreferences skips both layout checks and the API 29 branch and goes straight
        // to the factory path below, where loadProfileImage then does nothing.
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        NotificationFactory2 impFactory2;
        NotificationFactory impFactoryCompat;

        // Any exception that escapes the inner handlers, including one from
        // buildServiceNotification in the standard layout or the last fallback, ends up in the
        // outer catch and makes this method return null, so callers must handle a null
        // notification.
        try {
            // The layout flags are checked in a fixed order: the steps layout wins over the
            // standard layout, and everything else uses the custom-view path.
            if (userPreferences != null && userPreferences.isNotificationStepsLayout()) {
                StepsNotificationBuilder builder = new StepsNotificationBuilder(this);
                return builder.createNotification(context, bleManager, title);
            } else if (userPreferences != null && userPreferences.isNotificationStandardLayout()) {
                return buildServiceNotification(context, bleManager, title);
            } else {

                // Only on API 29 and later, and only when the background color setting is exactly
                // 1, is the first pair of builders tried; other values go directly to the factory
                // path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && userPreferences != null) {
                    if (userPreferences.getNotificationBackgroundColor() == 1) {
                        try {
                            Object[] builder = null;
                            // ApplicationMC.isBatteryOnlyNotification() chooses between the two
                            // builder classes here and again in the factory path below.
                            if (ApplicationMC.isBatteryOnlyNotification()) {
                                ServiceNotificationBuilder notificationBuilder = new ServiceNotificationBuilder(this);
                                builder = notificationBuilder.buildNotificationWithViews(context, bleManager, title);
                            } else {
                                NotificationBuilder notificationBuilder = new NotificationBuilder(this);
                                builder = notificationBuilder.buildNotification(context, bleManager, title);
                            }
                            // Each builder returns a two-element array: index 0 is the
                            // Notification, index 1 is the RemoteViews it was built from. A wrong
                            // type or a short array throws, and that falls through to the factory
                            // path.
                            Notification notification = (Notification) builder[0];
                            RemoteViews conversionRemoteViews = (RemoteViews) builder[1];
                            // The RemoteViews must be the same object used inside the
                            // notification, because the asynchronous image load edits that view
                            // and re-posts the notification.
                            loadProfileImage(context, userPreferences, conversionRemoteViews, notification);
                            return notification;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // Second attempt: the factory classes produce the same two-element array, and a
                // failure here drops to the plain service notification.
                try {
                    Object[] builder = null;
                    if (ApplicationMC.isBatteryOnlyNotification()) {
                        impFactory2 = new NotificationFactory2(this);
                        builder = impFactory2.buildNotification(context, bleManager, title);
                    } else {
                        impFactoryCompat = new NotificationFactory(this);
                        builder = impFactoryCompat.buildNotification(context, bleManager, title);
                    }
                    Notification notification = (Notification) builder[0];
                    RemoteViews conversionRemoteViews = (RemoteViews) builder[1];
                    loadProfileImage(context, userPreferences, conversionRemoteViews, notification);
                    return notification;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Last fallback: the plain-text service layout, which needs no custom views.
                    return buildServiceNotification(context, bleManager, title);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The overlay is cleared first, so it stays null unless preferences load and the background
     * color setting is above 0.
     */
    public void updateOverlayBitmap(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        overlayBitmap = null;
        if (userPreferences != null) {
            if(userPreferences.getNotificationBackgroundColor() > 0) {
                // The custom color is stored as a 1x1 bitmap, which the views that use it can
                // stretch to fill any area.
                overlayBitmap = createRectBitmap(1, 1, userPreferences.getNotificationBackgroundColorCustom());
            }
        }
    }

    public final Notification buildServiceNotification(Context context, BLEManager bleManager, String title) {
        app.util.AppUtils.applyStoredLocale(context);
        // The stats are read once at the start, so the title, icon and text all reflect the same
        // snapshot.
        int[] loadedStats = loadStats(context);
        int battery = loadedStats[0];
        int steps = loadedStats[1];
        int heart = loadedStats[2];
        int activityScore = loadedStats[3];
        String result;
        String content = "";

        // userPreferences is dereferenced below without a null check, so this method requires
        // UserPreferences.getInstance to return an object.
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // The "Service" channel is registered or refreshed before the builder refers to it by id.
        createServiceChannel(context, userPreferences);

        androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(
                context, "Service");

        Class mainActivity = app.util.AppUtils.getLauncherActivityClass(context);
        Intent resultIntent = AppUtils.buildIntentWithPackage(context, mainActivity);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Request code 26 keeps this content intent apart from the other launcher PendingIntents
        // in this class.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 26, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // -1 marks "no BLE manager". It matches none of the BLEManager state constants, so the
        // title keeps the app name and getBatteryIconRes shows the disconnected icon.
        int connectionState = -1;
        if (bleManager != null) {
            connectionState = bleManager.getConnectionState();
        }

        String titleText = context.getString(R.string.app_name_short);

        // Title priority: a workout title (running, or paused when isWorkoutPause is set), then
        // the name of mode 3, then the profile name or connection status. A non-empty title
        // argument, applied near the end, overrides all of these.
        if (userPreferences.isWorkoutSession()) {
            titleText = context.getString(R.string.main_bottom_workout_running);
            if (userPreferences.isWorkoutPause())
                titleText = context.getString(R.string.main_bottom_workout_paused);
        } else {
            if (userPreferences.getMode() == 3) {
                // The fourth entry of switch_mode is the mode 3 label; the length check keeps a
                // shorter array from throwing, and in that case the app name stays.
                String[] modes = context.getResources().getStringArray(R.array.switch_mode);
                if (modes.length >= 4)
                    titleText = modes[3];
            } else {
                if (bleManager != null) {
                    // With the profile button enabled the title shows the display name instead of
                    // the connection state; this branch runs only when a BLEManager was passed in.
                    if(userPreferences.isNotificationButtonProfiles())
                        titleText = userPreferences.getDisplayName();
                    else if (connectionState == BLEManager.STATE_CONNECTED) {
                        titleText = context.getString(R.string.notification_status_connected);
                    } else if (connectionState == BLEManager.STATE_CONNECTING) {
                        titleText = context.getString(R.string.notification_status_connecting);
                    } else if (connectionState == BLEManager.STATE_DISCONNECTED) {
                        titleText = context.getString(R.string.notification_status_disconnected);
                    }
                }
            }
        }

        // Icon style 1 and 2 use fixed drawables; any other value uses a battery icon chosen from
        // the connection state and battery level.
        if (userPreferences.getNotificationIconStyle() == 1) {
            mBuilder.setSmallIcon(R.drawable.trasp);
        } else if (userPreferences.getNotificationIconStyle() == 2) {
            mBuilder.setSmallIcon(R.drawable.running);
        } else {
            mBuilder.setSmallIcon(getBatteryIconRes(connectionState, battery));
        }

        if (userPreferences.isWorkoutSession()) {
            final long startTime = userPreferences.getLastWorkoutStart();

            // Elapsed seconds are whole milliseconds divided by 1000: a start at 10:00:00 and a
            // current time of 10:05:30 give 330000 ms, which is 330 s.
            long currentTime = new Date().getTime();
            long diff = currentTime - startTime;
            int elapsedTimeInSeconds = (int) (diff / 1000);

            // Steps are counted from the total at workout start, and a negative difference becomes
            // 0. For example, 5200 now minus 5000 at start shows 200, while a counter that fell to
            // 100 would show 0 instead of -4900.
            int stepsDiff = steps - userPreferences.getWorkoutStepsStart();
            if (stepsDiff < 0)
                stepsDiff = 0;

            String timeText = AppUtils.formatDurationSeconds(context, elapsedTimeInSeconds);
            String stepsText;

            // Steps mode 1 shows distance instead of a step count, taken from the BLE manager's
            // step value (0 without a manager) and getCountA.
            if(userPreferences.getNotificationStepsMode() == 1)
                stepsText = timeText + " - " + AppUtils.formatDistance(bleManager != null ? bleManager.getStepsValue() : 0, userPreferences.getCountA(), context, Locale.getDefault());
            else
                stepsText = timeText + " - " + stepsDiff + " " + context.getString(R.string.steps);
            // The workout line grows from left to right: time, then steps or distance, then heart
            // rate and score only when each is above 0, for example "timeText - 200 steps - 72
            // bpm".
            String heartText = stepsText;
            if (heart > 0) {
                heartText += " - " + heart + " " + context.getString(R.string.heart_bpm);
            }
            if (activityScore > 0) {
                heartText += " - " + activityScore + " " + getActivityScoreName(context);
            }

            content = heartText;

            Intent stopIntent = AppUtils.buildIntentWithPackage(context, mainActivity);
            stopIntent.setAction(Intent.ACTION_MAIN);
            stopIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            stopIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The stop and pause intents differ only in their "action" extra, and they use request
            // codes 25 and 37 so each keeps its own extra under FLAG_UPDATE_CURRENT.
            stopIntent.putExtra("action", "4db9bf92-49b5-4ba7-8978-edc50032b1be");

            PendingIntent stopPendingIntent =
                    PendingIntent.getActivity(context, 25, stopIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

            Intent pauseIntent = AppUtils.buildIntentWithPackage(context, mainActivity);
            pauseIntent.setAction(Intent.ACTION_MAIN);
            pauseIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            pauseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pauseIntent.putExtra("action", "49a94bc1-0e6a-4d21-a03a-9f1e596b06fc");

            PendingIntent pausePendingIntent =
                    PendingIntent.getActivity(context, 37, pauseIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

            // Stop is always the first button. The second button uses the same pause
            // PendingIntent, labelled Resume while paused and Pause otherwise.
            try {
                mBuilder.addAction(new androidx.core.app.NotificationCompat.Action(
                        R.drawable.notif_button_drawable,
                        context.getString(R.string.stop),
                        stopPendingIntent));

                if (userPreferences.isWorkoutPause())
                    mBuilder.addAction(new androidx.core.app.NotificationCompat.Action(
                            R.drawable.notif_button_drawable,
                            context.getString(R.string.resume),
                            pausePendingIntent));
                else
                    mBuilder.addAction(new androidx.core.app.NotificationCompat.Action(
                            R.drawable.notif_button_drawable,
                            context.getString(R.string.pause),
                            pausePendingIntent));
            } catch (Exception ex) {
            }
        } else {
            // Staying null hides the heart button further down.
            PendingIntent heartRateIntent = null;

            // The full stats line and the heart action are built only when
            // ApplicationMC.isBatteryOnlyNotification() is false. Otherwise the content shows
            // battery only and heartRateIntent stays null, which hides the heart button.
            if(!ApplicationMC.isBatteryOnlyNotification()) {
                // Steps mode 1 turns the step total into a distance through
                // StepsData.calcDistanceSteps, using the current time and the user's preferences.
                if (userPreferences.getNotificationStepsMode() == 1) {
                    StepsData stepsData = new StepsData(System.currentTimeMillis(), steps, false);
                    int distance = stepsData.calcDistanceSteps(userPreferences);

                    result = AppUtils.formatDistance(distance, userPreferences.getCountA(), context, Locale.getDefault()) + " - " + battery + "% " + context.getString(R.string.battery);
                } else {
                    result = steps + " " + context.getString(R.string.steps) + " - " + battery + "% " + context.getString(R.string.battery);
                }

                String heartText = result;
                // The heart rate goes in front of the steps and battery part, and only when it is
                // above 0 and not hidden. For example, 72, 8000 and 64 give "72 bpm - 8000 steps -
                // 64% battery".
                if (!userPreferences.isNotificationHideHeart() && heart > 0) {
                    heartText = heart + " " + context.getString(R.string.heart_bpm) + " - " + result;
                }

                content = heartText;

                Intent heartIntent = AppUtils.buildActionIntent("0ca3e437-f277-4dca-bf64-1115d4f3f4e6");

                // Heart modes 1 and 2 replace the broadcast with a different fixed action and add
                // no extra; any other mode keeps the first action and marks it with
                // fromNotification = true.
                if (userPreferences.getNotificationHeartMode() == 1 || userPreferences.getNotificationHeartMode() == 2) {
                    heartIntent = AppUtils.buildActionIntent("8712ac63-1003-4bd1-b457-16e5ce5596ca");
                } else {
                    heartIntent.putExtra("fromNotification", true);
                }

                // Request code 23 gives the heart broadcast its own PendingIntent, separate from
                // the other button broadcasts.
                heartRateIntent = PendingIntent.getBroadcast(context, 23, heartIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // In battery-only mode the text is just the battery percent, for example "64%
                // battery".
                result = battery + "% " + context.getString(R.string.battery);
                content = result;
            }

            // Each button broadcast has its own fixed action string and request code (24, 32, 36,
            // 53), so none of them overwrites another.
            PendingIntent profilePendingIntent = PendingIntent.getBroadcast(context, 24, AppUtils.buildActionIntent("a13743ed-3bed-4dc0-b8b1-6eba038f4606"), PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent mainTabPendingIntent = PendingIntent.getBroadcast(context, 32, AppUtils.buildActionIntent("8d055475-0959-4f27-9b1d-3539a2313c63"), PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent reconnectPendingIntent = PendingIntent.getBroadcast(context, 36, AppUtils.buildActionIntent("86f46e25-85cd-4766-9064-c1a73f9e4766"), PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent profileBtnPendingIntent = PendingIntent.getBroadcast(context, 53, AppUtils.buildActionIntent("5e99213c-085d-4359-bc2a-9337d6820748"), PendingIntent.FLAG_UPDATE_CURRENT);

            // Buttons are added in a fixed order: switch profile, reconnect, main tab, heart,
            // mode. An exception keeps the buttons already added and skips the rest.
            try {
                if (userPreferences.isNotificationButtonProfiles())
                    mBuilder.addAction(new androidx.core.app.NotificationCompat.Action(R.drawable.notif_button_drawable, context.getString(R.string.switch_profile), profileBtnPendingIntent));

                if (userPreferences.isNotificationShowBTReconnectButton())
                    mBuilder.addAction(new androidx.core.app.NotificationCompat.Action(R.drawable.notif_button_drawable, context.getString(R.string.reconnect), reconnectPendingIntent));

                if (!userPreferences.isNotificationHideButton()) {
                    mBuilder.addAction(new androidx.core.app.NotificationCompat.Action(R.drawable.notif_button_drawable, context.getString(R.string.main_tab_button), mainTabPendingIntent));
                }
                // The heart button needs four things: a heart intent, a true needsFirmwareCheck,
                // heart not hidden, and isSmartFeatureEnabled false.
                if (heartRateIntent != null)
                    if (userPreferences.needsFirmwareCheck() && !userPreferences.isNotificationHideHeart()) {
                        if (!userPreferences.isSmartFeatureEnabled())
                            mBuilder.addAction(new androidx.core.app.NotificationCompat.Action(R.drawable.notif_heart_monitor, context.getString(R.string.sleep_type_heart), heartRateIntent));
                    }
                // The mode button's label is the name of the current mode, and tapping it sends
                // the broadcast with request code 24.
                if (!userPreferences.isNotificationHideMode()) {
                    mBuilder.addAction(new androidx.core.app.NotificationCompat.Action(R.drawable.notif_button_drawable, userPreferences.getModeName(context), profilePendingIntent));
                }
            } catch (Exception ex) {

            }
        }
        // A caller-supplied non-empty title replaces whatever title was chosen above; null or an
        // empty string keeps it.
        if (title != null && !title.isEmpty())
            titleText = title;

        mBuilder.setContentTitle(titleText);
        mBuilder.setContentText(content);
        mBuilder.setContentIntent(resultPendingIntent);

        // A running workout or the "show always" setting raises the priority and makes the
        // notification visible on the lock screen; otherwise it gets minimum priority. On API 26
        // and later the channel settings from createServiceChannel decide most of this.
        if(userPreferences.isWorkoutSession() || userPreferences.isNotificationShowAlways()) {
            mBuilder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_DEFAULT);
            mBuilder.setVisibility(androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC);
        } else {
            mBuilder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_MIN);
        }

        return mBuilder.build();
    }

    /**
     * Build weather update notification.
     */
    public Notification buildWeatherNotification(Context context) {
        app.util.AppUtils.applyStoredLocale(context);
        // This registers the same "ServiceLocation" id and name as buildLocationNotification, so
        // weather and location notifications share one channel and its settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannelLow =
                    new NotificationChannel("ServiceLocation", "Location service", NotificationManager.IMPORTANCE_LOW);
            notificationChannelLow.setSound(null, null);
            notificationChannelLow.enableLights(false);
            notificationChannelLow.enableVibration(false);
            notificationChannelLow.setShowBadge(false);


            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null)
                mNotificationManager.createNotificationChannel(notificationChannelLow);
        }

        int smallIcon = 2131231282;

        androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(
                context, "ServiceLocation");
        mBuilder.setSmallIcon(smallIcon);

        // Unlike the location notification, the gps icon is tried here on every call, with no
        // workout condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                mBuilder.setSmallIcon(R.drawable.gps);
            } catch (Exception e) {
            }
        }

        Class mainActivity = app.util.AppUtils.getLauncherActivityClass(context);
        Intent resultIntent = AppUtils.buildIntentWithPackage(context, mainActivity);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Request code 10142 keeps this content intent apart from the location (10138) and
        // projection (10144) ones.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 10142, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        String title = context.getString(R.string.app_name_short);
        String content = context.getString(R.string.weather_update);

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setContentIntent(resultPendingIntent);

        // Minimum priority keeps this notification low in the shade on versions below API 26; the
        // channel's low importance covers newer versions.
        mBuilder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_MIN);
        return mBuilder.build();
    }

    public int getBatteryIconRes(int connectionState, int battery) {
        int resId;
        // Any state other than connected, including the -1 used when there is no manager, shows
        // the crossed-out battery icon whatever the level is.
        if (connectionState != BLEManager.STATE_CONNECTED) {
            resId = R.mipmap.ic_notif_batt_x;
        } else {
            // Battery values 1 to 100 map one-to-one to the icon of the same number; for example
            // 64 gives ic_notif_batt_64.
            switch (battery) {
                case 1:
                    resId = R.mipmap.ic_notif_batt_1;
                    break;
                case 2:
                    resId = R.mipmap.ic_notif_batt_2;
                    break;
                case 3:
                    resId = R.mipmap.ic_notif_batt_3;
                    break;
                case 4:
                    resId = R.mipmap.ic_notif_batt_4;
                    break;
                case 5:
                    resId = R.mipmap.ic_notif_batt_5;
                    break;
                case 6:
                    resId = R.mipmap.ic_notif_batt_6;
                    break;
                case 7:
                    resId = R.mipmap.ic_notif_batt_7;
                    break;
                case 8:
                    resId = R.mipmap.ic_notif_batt_8;
                    break;
                case 9:
                    resId = R.mipmap.ic_notif_batt_9;
                    break;
                case 10:
                    resId = R.mipmap.ic_notif_batt_10;
                    break;
                case 11:
                    resId = R.mipmap.ic_notif_batt_11;
                    break;
                case 12:
                    resId = R.mipmap.ic_notif_batt_12;
                    break;
                case 13:
                    resId = R.mipmap.ic_notif_batt_13;
                    break;
                case 14:
                    resId = R.mipmap.ic_notif_batt_14;
                    break;
                case 15:
                    resId = R.mipmap.ic_notif_batt_15;
                    break;
                case 16:
                    resId = R.mipmap.ic_notif_batt_16;
                    break;
                case 17:
                    resId = R.mipmap.ic_notif_batt_17;
                    break;
                case 18:
                    resId = R.mipmap.ic_notif_batt_18;
                    break;
                case 19:
                    resId = R.mipmap.ic_notif_batt_19;
                    break;
                case 20:
                    resId = R.mipmap.ic_notif_batt_20;
                    break;
                case 21:
                    resId = R.mipmap.ic_notif_batt_21;
                    break;
                case 22:
                    resId = R.mipmap.ic_notif_batt_22;
                    break;
                case 23:
                    resId = R.mipmap.ic_notif_batt_23;
                    break;
                case 24:
                    resId = R.mipmap.ic_notif_batt_24;
                    break;
                case 25:
                    resId = R.mipmap.ic_notif_batt_25;
                    break;
                case 26:
                    resId = R.mipmap.ic_notif_batt_26;
                    break;
                case 27:
                    resId = R.mipmap.ic_notif_batt_27;
                    break;
                case 28:
                    resId = R.mipmap.ic_notif_batt_28;
                    break;
                case 29:
                    resId = R.mipmap.ic_notif_batt_29;
                    break;
                case 30:
                    resId = R.mipmap.ic_notif_batt_30;
                    break;
                case 31:
                    resId = R.mipmap.ic_notif_batt_31;
                    break;
                case 32:
                    resId = R.mipmap.ic_notif_batt_32;
                    break;
                case 33:
                    resId = R.mipmap.ic_notif_batt_33;
                    break;
                case 34:
                    resId = R.mipmap.ic_notif_batt_34;
                    break;
                case 35:
                    resId = R.mipmap.ic_notif_batt_35;
                    break;
                case 36:
                    resId = R.mipmap.ic_notif_batt_36;
                    break;
                case 37:
                    resId = R.mipmap.ic_notif_batt_37;
                    break;
                case 38:
                    resId = R.mipmap.ic_notif_batt_38;
                    break;
                case 39:
                    resId = R.mipmap.ic_notif_batt_39;
                    break;
                case 40:
                    resId = R.mipmap.ic_notif_batt_40;
                    break;
                case 41:
                    resId = R.mipmap.ic_notif_batt_41;
                    break;
                case 42:
                    resId = R.mipmap.ic_notif_batt_42;
                    break;
                case 43:
                    resId = R.mipmap.ic_notif_batt_43;
                    break;
                case 44:
                    resId = R.mipmap.ic_notif_batt_44;
                    break;
                case 45:
                    resId = R.mipmap.ic_notif_batt_45;
                    break;
                case 46:
                    resId = R.mipmap.ic_notif_batt_46;
                    break;
                case 47:
                    resId = R.mipmap.ic_notif_batt_47;
                    break;
                case 48:
                    resId = R.mipmap.ic_notif_batt_48;
                    break;
                case 49:
                    resId = R.mipmap.ic_notif_batt_49;
                    break;
                case 50:
                    resId = R.mipmap.ic_notif_batt_50;
                    break;
                case 51:
                    resId = R.mipmap.ic_notif_batt_51;
                    break;
                case 52:
                    resId = R.mipmap.ic_notif_batt_52;
                    break;
                case 53:
                    resId = R.mipmap.ic_notif_batt_53;
                    break;
                case 54:
                    resId = R.mipmap.ic_notif_batt_54;
                    break;
                case 55:
                    resId = R.mipmap.ic_notif_batt_55;
                    break;
                case 56:
                    resId = R.mipmap.ic_notif_batt_56;
                    break;
                case 57:
                    resId = R.mipmap.ic_notif_batt_57;
                    break;
                case 58:
                    resId = R.mipmap.ic_notif_batt_58;
                    break;
                case 59:
                    resId = R.mipmap.ic_notif_batt_59;
                    break;
                case 60:
                    resId = R.mipmap.ic_notif_batt_60;
                    break;
                case 61:
                    resId = R.mipmap.ic_notif_batt_61;
                    break;
                case 62:
                    resId = R.mipmap.ic_notif_batt_62;
                    break;
                case 63:
                    resId = R.mipmap.ic_notif_batt_63;
                    break;
                case 64:
                    resId = R.mipmap.ic_notif_batt_64;
                    break;
                case 65:
                    resId = R.mipmap.ic_notif_batt_65;
                    break;
                case 66:
                    resId = R.mipmap.ic_notif_batt_66;
                    break;
                case 67:
                    resId = R.mipmap.ic_notif_batt_67;
                    break;
                case 68:
                    resId = R.mipmap.ic_notif_batt_68;
                    break;
                case 69:
                    resId = R.mipmap.ic_notif_batt_69;
                    break;
                case 70:
                    resId = R.mipmap.ic_notif_batt_70;
                    break;
                case 71:
                    resId = R.mipmap.ic_notif_batt_71;
                    break;
                case 72:
                    resId = R.mipmap.ic_notif_batt_72;
                    break;
                case 73:
                    resId = R.mipmap.ic_notif_batt_73;
                    break;
                case 74:
                    resId = R.mipmap.ic_notif_batt_74;
                    break;
                case 75:
                    resId = R.mipmap.ic_notif_batt_75;
                    break;
                case 76:
                    resId = R.mipmap.ic_notif_batt_76;
                    break;
                case 77:
                    resId = R.mipmap.ic_notif_batt_77;
                    break;
                case 78:
                    resId = R.mipmap.ic_notif_batt_78;
                    break;
                case 79:
                    resId = R.mipmap.ic_notif_batt_79;
                    break;
                case 80:
                    resId = R.mipmap.ic_notif_batt_80;
                    break;
                case 81:
                    resId = R.mipmap.ic_notif_batt_81;
                    break;
                case 82:
                    resId = R.mipmap.ic_notif_batt_82;
                    break;
                case 83:
                    resId = R.mipmap.ic_notif_batt_83;
                    break;
                case 84:
                    resId = R.mipmap.ic_notif_batt_84;
                    break;
                case 85:
                    resId = R.mipmap.ic_notif_batt_85;
                    break;
                case 86:
                    resId = R.mipmap.ic_notif_batt_86;
                    break;
                case 87:
                    resId = R.mipmap.ic_notif_batt_87;
                    break;
                case 88:
                    resId = R.mipmap.ic_notif_batt_88;
                    break;
                case 89:
                    resId = R.mipmap.ic_notif_batt_89;
                    break;
                case 90:
                    resId = R.mipmap.ic_notif_batt_90;
                    break;
                case 91:
                    resId = R.mipmap.ic_notif_batt_91;
                    break;
                case 92:
                    resId = R.mipmap.ic_notif_batt_92;
                    break;
                case 93:
                    resId = R.mipmap.ic_notif_batt_93;
                    break;
                case 94:
                    resId = R.mipmap.ic_notif_batt_94;
                    break;
                case 95:
                    resId = R.mipmap.ic_notif_batt_95;
                    break;
                case 96:
                    resId = R.mipmap.ic_notif_batt_96;
                    break;
                case 97:
                    resId = R.mipmap.ic_notif_batt_97;
                    break;
                case 98:
                    resId = R.mipmap.ic_notif_batt_98;
                    break;
                case 99:
                    resId = R.mipmap.ic_notif_batt_99;
                    break;
                case 100:
                    resId = R.mipmap.ic_notif_batt_100;
                    break;
                // 0, negative values and anything above 100 all fall here and get the
                // empty-battery icon; for example 101 gives ic_notif_batt_0.
                default:
                    resId = R.mipmap.ic_notif_batt_0;
                    break;

            }
        }
        return resId;
    }

    public void createServiceChannel(Context context, UserPreferences userPreferences) {
        // userPreferences is read only inside this block, so below API 26 the method does nothing
        // and does not touch it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                // "Show always" selects default importance and public lock-screen visibility;
                // otherwise the channel is low importance and hidden on the lock screen. Once the
                // channel exists, the platform can keep its earlier importance and visibility, so
                // changing this setting may not take effect for an existing channel.
                NotificationChannel notificationChannelLow =
                        new NotificationChannel("Service", "Service", userPreferences.isNotificationShowAlways() ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
                notificationChannelLow.setSound(null, null);
                notificationChannelLow.enableLights(false);
                notificationChannelLow.enableVibration(false);
                notificationChannelLow.setShowBadge(false);

                if(userPreferences.isNotificationShowAlways())
                    notificationChannelLow.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                else
                    notificationChannelLow.setLockscreenVisibility(Notification.VISIBILITY_SECRET);


                // Registering the channel every time is allowed; for an existing id it updates the
                // channel instead of creating a duplicate.
                mNotificationManager.createNotificationChannel(notificationChannelLow);
            }
        }
    }

    public final void loadProfileImage(Context context, UserPreferences userPreferences, RemoteViews remoteViews, Notification notification) {
        // The image loads only when both the views and the notification exist, preferences loaded,
        // the profile button is enabled and an icon URL is set; otherwise the method does nothing.
        if(remoteViews != null && notification != null) {
            if (userPreferences != null) {
                if (userPreferences.isNotificationButtonProfiles() && userPreferences.isProfileIconUrlSet()) {
                    // Glide's NotificationTarget puts the loaded bitmap into the
                    // notificationBtnProfile view and re-posts the notification under id 15. That
                    // id must match the one the notification is shown with, or a second
                    // notification appears.
                    final NotificationTarget notificationTarget = new NotificationTarget(
                            context,
                            R.id.notificationBtnProfile,
                            remoteViews,
                            notification,
                            15);

                    final String url = userPreferences.getProfileIconUrl();
                    // The band icon is used both while loading and when the URL fails to load, so
                    // the button never stays blank.
                    final RequestOptions options = new RequestOptions().placeholder(AppConstants.getDeviceBandIcon()).error(AppConstants.getDeviceBandIcon());
                    try {
                        // The request is posted to the main looper because Glide's into(target)
                        // must be called on the main thread.
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The application context ties the request to the app's
                                    // lifetime instead of a single screen's. Any Throwable is
                                    // caught so a failed load cannot crash the main thread.
                                    com.bumptech.glide.Glide.with(context.getApplicationContext())
                                            .asBitmap()
                                            .load(url)
                                            .apply(options)
                                            .into(notificationTarget);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }
}
