/*
 * Runs a GPS-backed workout on a connected band. startWorkout maps a sport index to a LocationType
 * and an auto-pause flag, and startSession stores the resulting ActivitySetting and, when it is
 * enabled, starts location checks. A START record carrying the start time then goes out through
 * BandSportController. During the workout, reportSample turns each Location into a PacketHeader
 * via buildLocationData and sends it as a SHOW record. The firstUpdate flag, the main-looper
 * handler and session are shared state, so status 1 goes out once per start, either with the first
 * sample or from the 10-second timeout, whichever comes first.
 */
package app.tables8;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.BandBleController;
import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.tables11.ActionItem;
import app.tables25.BandTimeUtil;
import app.tables31.ActivitySetting;
import app.tables31.BandSportController;
import app.tables31.CommandType;
import app.tables31.PacketHeader;
import app.tables31.SportRecord;
import app.tables31.LocationType;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;

public class WorkoutManager {

    public final BLEManager bleManager;
    /**
     * True from each start until the first location sample or the 10-second timeout consumes it;
     * both the handler's runnable and reportSample test and clear it, so only one of them reports
     * status 1.
     */
    public final AtomicBoolean firstUpdate;
    /**
     * Created lazily on the main looper by startLocationUpdates and used only for the no-location
     * timeout.
     */
    public Handler handler;
    /**
     * Shared instance, set by the first getInstance call that passes a non-null manager.
     */
    public static WorkoutManager instance;
    public ActivitySetting session;
    /**
     * Set by startSession and cleared by stopSession.
     */
    public boolean running;

    // Controlador de comandos
    public final BandSportController commandSender;

    public WorkoutManager(BLEManager bleManager) {
        this.bleManager = bleManager;
        this.firstUpdate = new AtomicBoolean(true);
        this.commandSender = new BandSportController(bleManager);
    }

    /**
     * Later calls return the existing instance and ignore their argument; while every call so far
     * has passed null, null is returned.
     */
    public static WorkoutManager getInstance(BLEManager bleManager) {
        if (instance == null && bleManager != null) {
            instance = new WorkoutManager(bleManager);
        }
        return instance;
    }

    /**
     * Id 51 matches the notify call in showWorkoutWarning, so this removes that warning.
     */
    public static void cancelWarningNotification(Context context){
        NotificationManager notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager!=null)
            notificationManager.cancel(51);
    }


    /**
     * Scales each Location value to an integer, with casts truncating toward zero: for example,
     * longitude 2.5 becomes 7,500,000, altitude 12.5 becomes 1250, speed 3.5 becomes 35 and
     * bearing 90.5 becomes 905. At this scale ±180 degrees is ±540,000,000, which stays within int
     * range.
     */
    public PacketHeader buildLocationData(Location location) {
        // Coordenadas escaladas a unidades de 1/3.000.000 de grado
        int longitude = (int) (3000000 * location.getLongitude());
        int latitude  = (int) (3000000 * location.getLatitude());
        int altitude  = (int) (1e2 * location.getAltitude());
        long speed    = (long) (10 * location.getSpeed());
        long time     = location.getTime();
        int bearing   = (int) (10 * location.getBearing());

        PacketHeader header = new PacketHeader();
        // Each scaled value goes into a fixed header slot; time is Location's epoch milliseconds,
        // unscaled, and calories is set to 0.
        header.setVersion(longitude);
        header.setFlags(latitude);
        header.setSteps(altitude);
        header.setTimestamp(speed);
        header.setDistance(time);
        header.setPace(bearing);
        header.setCalories(0);

        return header;
    }

    /**
     * Verifica si el proveedor GPS está habilitado en el sistema.
     * @return true si el GPS está activo, false en caso contrario.
     */
    public boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); // Validar si está activo
    }

    /**
     * Drops the pending no-location timeout, if startLocationUpdates has posted one.
     */
    public void cancelPendingCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public ActivitySetting getSession() { return session; }
    public BandSportController getCommandSender() { return commandSender; }

    /**
     * Intenta iniciar las actualizaciones de ubicación si los permisos están otorgados y el GPS está activo.
     * @return true si se puede iniciar, false si faltan permisos o GPS.
     */
    public boolean startLocationUpdates() {
        // Permission is checked before GPS, so a device lacking both reports code 3, not 4; on
        // either failure no timeout is posted and firstUpdate is left as it was.
        if (ContextCompat.checkSelfPermission(bleManager.context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            sendStatusCode(3); // Código por permiso faltante
            return false;
        }
        if (!isGpsEnabled(bleManager.context)) {
            sendStatusCode(4); // Código para GPS desactivado
            return false;
        }

        // Code 2 goes out only after both checks pass.
        sendStatusCode(2);

        if (handler == null) handler = new Handler(bleManager.context.getMainLooper());
        // Clearing first leaves at most one timeout queued when updates are restarted.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Verifica si no se recibió aún ninguna ubicación
                if (firstUpdate.get()) {
                    sendStatusCode(1);
                    firstUpdate.getAndSet(false);
                }
            }
        }, 10_000);

        // The runnable runs 10 s after posting, so this reset takes effect before it checks the
        // flag.
        firstUpdate.getAndSet(true);

        return true;
    }

    /**
     * True only for a stored session whose sport type is 1; false before any session starts.
     */
    public boolean isModeActive() {
        return session != null && session.getSportType() == 1;
    }
    public boolean isAutoPaused() {
        return session != null && session.isEnabled();
    }
    public boolean isRunning() { return running; }

    /**
     * Sends a fixed six-byte payload through sendPacket, and the write result is discarded.
     */
    public void sendReset() {
        byte[] payload = new byte[]{
                6, 1, 0, 0, 0, 3
        };
        sendPacket(payload);
    }

    /**
     * Wraps the code in an otherwise empty SportRecord sent as a SHOW command; codes 3 and 4 come
     * from startLocationUpdates' failed checks, 2 from its success, and 1 from the first-location
     * timeout.
     */
    public void sendStatusCode(int code) {
        SportRecord report = new SportRecord();
        report.setStatus(code);
        commandSender.processSafely(CommandType.SHOW, report);
    }

    /**
     * Status 1 is attached only to the first sample after a start, unless the timeout already sent
     * it. Pace is copied from the manager's last heart data when that exists, and is not set
     * otherwise.
     */
    public void reportSample(BLEManager manager, Location location) {
        SportRecord record = new SportRecord();
        if (firstUpdate.get()) {
            record.setStatus(1);
            firstUpdate.getAndSet(false);
        }
        if (manager.lastHeartData != null) {
            record.setPace(manager.lastHeartData.getIntensity());
        }
        record.setHeader(buildLocationData(location));
        commandSender.dispatchSafely(CommandType.SHOW, record);
    }

    /**
     * Returns false without writing when the band is disconnected; otherwise the payload is split
     * into chunks for the uuidVendor0020 characteristic, and the result of writeCommands is
     * returned.
     */
    public boolean sendPacket(byte[] payload) {
        if (!bleManager.isConnected()) return false;
        List<ActionItem> actions = new ArrayList<>();
        actions.addAll(BandBleController.buildChunks(bleManager, bleManager.context, MiBandConstants.uuidVendor0020, 6, payload, true));
        return bleManager.writeCommands(actions);
    }

    /**
     * Tapping or dismissing the notification fires the same PendingIntent, which brings the
     * launcher activity to the front with the action extra; request code 52 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
     */
    public void showWorkoutWarning(Context context) {
        Intent intent = AppUtils.buildIntentWithPackage(context, app.util.AppUtils.getLauncherActivityClass(context));
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", "56e9f0ca-d0fa-46f1-ad3a-4a06fc7fd1e4");
        PendingIntent contentIntent = PendingIntent.getActivity(context, 52, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        Notification notification = new androidx.core.app.NotificationCompat.Builder(context, "WorkoutWarning")
                .setContentTitle(context.getString(R.string.notice_alert_title))
                .setContentText(context.getString(R.string.workout_band_not_working_warning))
                .setDeleteIntent(contentIntent)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_running_notification)
                .build();
        // Channels exist only from Android O; creating the channel again under its existing id on
        // each call does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notification.getChannelId(), "WorkoutWarning", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Id 51 replaces any earlier warning and is the id that cancelWarningNotification removes.
        notificationManager.notify(51, notification);
    }

    public void startSession(ActivitySetting session) {
        UserPreferences.getInstance(bleManager.context);
        // Notifications on the uuidVendor000F characteristic are enabled first, then the calling
        // thread blocks for 500 ms before the session state changes; an interrupt only shortens
        // that wait.
        bleManager.enableNotificationByUuid(MiBandConstants.uuidVendor000F);
        try {
            Thread.sleep(500L); // Delay
        } catch (InterruptedException e) {
        }
        running = true;
        firstUpdate.set(true);
        this.session = session;
        // The config is sent only for sport type 0.
        if (this.session.getSportType() == 0) {
            commandSender.sendConfigQuietly(this.session);
        }
        // When location updates cannot start because of missing permission or GPS, the session
        // stays running but no broadcast is sent; the band has already received code 3 or 4.
        if (session.isEnabled()) {
            if (startLocationUpdates()) {
                Intent intent = AppUtils.buildActionIntent("d4586e7f-5f60-4052-9af7-f3fe682a242d");
                intent.putExtra("checkRunning", false);
                intent.putExtra("mode", 90);
                AppUtils.sendAppBroadcast(bleManager.context, intent);
            }
        }
    }

    /**
     * Indexes not listed fall to WALK with auto-pause on.
     */
    public void startWorkout(BLEManager manager, int typeIndex) {
        UserPreferences userPreferences = UserPreferences.getInstance(manager.context);
        LocationType sportType;
        boolean isEnabledAutoPause;

        switch (typeIndex) {
            case 4:
            case 102:
            case 81:
                sportType = LocationType.OUTDOOR;
                isEnabledAutoPause = true;
                break;

            case 12:
            case 96:
            case 11:
                sportType = LocationType.RIDING;
                isEnabledAutoPause = true;
                break;

            case 56:
            case 55:
            case 49:
                sportType = LocationType.INDOOR;
                isEnabledAutoPause = false;
                break;

            case 44:
                sportType = LocationType.POOL_SWIM;
                isEnabledAutoPause = false;
                break;

            case 15:
                sportType = LocationType.EXERCISE;
                isEnabledAutoPause = false;
                break;

            default:
                sportType = LocationType.WALK;
                isEnabledAutoPause = true;
                break;
        }

        // This preference replaces the per-sport default in every branch, including INDOOR and
        // POOL_SWIM.
        if (userPreferences.isWorkoutSession()) {
            isEnabledAutoPause = userPreferences.isWorkoutGPS();
        }

        // The session, including its 500 ms wait, is set up before the START record is sent.
        startSession(new ActivitySetting(sportType, 0, isEnabledAutoPause));

        // The start time in seconds has the DST saving added while DST is in effect, and then the
        // user offset in minutes converted to seconds. For example, offset 2 gives 120 s; the
        // result is cut to int.
        long startTimestamp = (userPreferences.getLastWorkoutStart() / 1000) + (BandTimeUtil.getDaylightSavings(userPreferences.getLastWorkoutStart()) / 1000);
        int offsetSeconds = userPreferences.getWorkoutTimeOffset() * 60;
        // Worked example: a last start of 1,700,000,000,500 ms with no DST and offset 2 gives
        // 1,700,000,000 + 0 + 120 = 1,700,000,120, which fits in an int; sums above 2,147,483,647
        // would wrap in the cast.
        int epoch = (int) (startTimestamp + offsetSeconds);

        SportRecord record = new SportRecord();
        // The START record carries only the epoch seconds, in the cadence slot, and a heart rate
        // of 0.
        record.setCadence(epoch);
        record.setHeartRate(0);

        commandSender.processSafely(CommandType.START, record);
    }


    /**
     * Reads session directly, so call it only after startSession. It neither clears session nor
     * removes the handler's pending timeout; cancelPendingCallbacks does the latter.
     */
    public void stopSession() {
        running = false;
        if (session.isEnabled()) {
            Intent intent = AppUtils.buildActionIntent("a7cbd353-79b9-4dd7-ab92-431be2f27fdb");
            intent.putExtra("mode", 90);
            AppUtils.sendAppBroadcast(bleManager.context, intent);
        }
    }
}
