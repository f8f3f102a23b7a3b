/*
 * Turns phone call-state changes into call alerts that it sends as app broadcasts, and carries out
 * the user's answer, reject and mute actions. Each CallStateListener, one per enabled SIM slot or
 * one on the default TelephonyManager, feeds onCallRinging, onCallAnswered and onMissedCallEnded.
 * Those methods drop repeat events inside short time windows and pass the rest to
 * handleRingingCall, handleCallEnd and handleMissedCall. The handlers build an IncomingCallAlert
 * or MissedCallNotification from user preferences and contact data, and sendCallIntent broadcasts
 * it. Answering and hanging up try TelecomManager, media-button events and reflective hidden
 * telephony calls in turn. Instance fields such as callStartTime, lastNumber, silenced,
 * previousRingerMode and the action and end timestamps tie these paths together.
 */
package app.auto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import app.text.StringTable;

import com.mc.miband1.NotificationService50;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.tables22.ByteTables2;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.model2.CallAlertBase;
import app.model2.ContactCall;
import app.model2.IncomingCallAlert;
import app.model2.MissedCallNotification;

import app.tables8.BleScanner;

import com.mc.miband1.helper.ByteTables;

import androidx.core.content.ContextCompat;

public class CallManager {
    /**
     * Used as the log tag by the logMessage calls in handleMissedCall and lookupContact.
     */
    public static final String TAG = "a";
    /**
     * Set to the application context when the constructor gets an Activity, so the long-lived
     * instance does not keep the Activity. Any other context is stored as given. Listener
     * registration, broadcasts and contact queries all go through it.
     */
    public final Context appContext;
    /**
     * Holds the TelephonyManager last fetched by listenToPhoneStates. stopListening unregisters
     * every stored listener through this one reference.
     */
    public TelephonyManager telephony;
    /**
     * Holds every listener made by createPhoneListener, so stopListening can unregister them.
     * stopListening then empties it.
     */
    public List<CallStateListener> listeners;
    /**
     * Set by muteRinger. It is cleared when the ringer is restored, on call end, in
     * scheduleAutoAnswer and in handleMissedCall. While it is true, a call that ends unanswered is
     * treated as rejected by the user and no missed-call alert is sent.
     */
    public boolean silenced = false;
    /**
     * -4000 marks "no saved ringer mode". restoreRingerMode applies a mode only when the value
     * differs from -4000, and always resets it to -4000 afterwards.
     */
    public int previousRingerMode = -4000;

    /**
     * These flags are static, so every CallStateListener (one per SIM slot) shares them. Each
     * return to idle clears them, so every call is judged on its own states.
     */
    public static boolean wasRinging = false;
    public static boolean wasOffhook = false;


    /**
     * Set when endCall runs or a reject PendingIntent is sent. If the call ends within 4000 ms of
     * this time, handleMissedCall and scheduleAutoAnswer treat it as ended by the user and send no
     * missed-call alert.
     */
    public long lastActionTime;
    /**
     * Set to now by showIncomingCallNotification and zeroed by scheduleAutoAnswer. For one minute
     * after it, isCallActive reports true. During that minute, answerIncomingCall also uses the
     * PendingIntent path when no ringing call is recorded.
     */
    public long lastCheckTime = 0L;

    /**
     * Created lazily by getInstance on first use. Later calls return the same object no matter
     * which context they pass.
     */
    public static CallManager instance;

    /**
     * Time of the last handled missed call. onMissedCallEnded ignores a further event within 4000
     * ms of it, which stops two SIM listeners from reporting the same call twice.
     */
    public long lastDialTime;

    /**
     * Time of the last handled ringing event, used by onCallRinging. The window is 4000 ms, or
     * 8000 ms when the number repeats lastNumber.
     */
    public long lastIncomingTime;

    /**
     * Shared by onCallIdle and onCallAnswered. An end event from either path within 4000 ms of the
     * other's is therefore dropped.
     */
    public long lastEndTime;

    /**
     * Returns a comma-separated label for display. From API 26 on, the longer list is returned.
     */
    public static String getVoipApps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return "Whatsapp, Telegram, Signal, Viber, Hangouts*, Line, Zalo, Google Duo, Whatsapp Business, Microsoft Teams, Zoiper";
        } else {
            return "Whatsapp, Telegram, Signal, Viber, Hangouts*, Line, Whatsapp Business";
        }
    }

    /**
     * Reads the private action list of a RemoteViews by reflection and looks at each action whose
     * method-name field equals "setText" and whose value is non-empty. The first such text that
     * isIgnoredName rejects becomes the candidate. The candidate is returned only when at least
     * one ignored text was also seen; otherwise the result is null. Example: texts [ignored label,
     * "Ann"] give "Ann", while ["Ann"] alone gives null. A null RemoteViews also returns null.
     */
    public static String extractContactName(Context context, RemoteViews remoteView) {

        String result = null;

        if (remoteView != null) {
            // The private list-field name is assembled from bytes computed at run time and then
            // used with getDeclaredField.
            String listFieldName = new Object() {
                public int value;

                @Override
                public String toString() {
                    byte[] b = new byte[8];
                    value = -1148249676;
                    b[0] = (byte) (-1148249676 >>> 2);
                    value = 1510624637;
                    b[1] = (byte) (1510624637 >>> 19);
                    value = -853337785;
                    b[2] = (byte) (-853337785 >>> 11);
                    value = 119349167;
                    b[3] = (byte) (119349167 >>> 14);
                    value = 1102932267;
                    b[4] = (byte) (1102932267 >>> 8);
                    value = -1896605964;
                    b[5] = (byte) (-1896605964 >>> 4);
                    value = 2109061762;
                    b[6] = (byte) (2109061762 >>> 10);
                    value = 196727791;
                    b[7] = (byte) (196727791 >>> 15);

                    return new String(b);
                }
            }.toString();

            // Records whether any setText value matched the ignored list. The final return depends
            // on this flag, not only on whether a name was found.
            boolean foundsetTextResource = false;
            try {
                Field field = remoteView.getClass().getDeclaredField(listFieldName);
                field.setAccessible(true);
                // This is an unchecked cast. A field of another type raises an exception that the
                // outer catch logs, and the method then returns null.
                ArrayList<Object> actions = (ArrayList<Object>) field.get(remoteView);
                if (actions != null) {
                    for (Object holder : actions) {
                        // Each action has its own try block, so an action class without these
                        // fields is skipped and the loop goes on to the next action.
                        try {
                            // The action's method-name field is named from bytes computed at run
                            // time, in the same way as the list field.
                            String methodFieldName = new Object() {
                                public int value;

                                @Override
                                public String toString() {
                                    byte[] b = new byte[10];
                                    value = 1048108001;
                                    b[0] = (byte) (1048108001 >>> 9);
                                    value = -795246675;
                                    b[1] = (byte) (-795246675 >>> 14);
                                    value = -420001414;
                                    b[2] = (byte) (-420001414 >>> 12);
                                    value = -1449022194;
                                    b[3] = (byte) (-1449022194 >>> 5);
                                    value = -972104737;
                                    b[4] = (byte) (-972104737 >>> 6);
                                    value = -614544970;
                                    b[5] = (byte) (-614544970 >>> 9);
                                    value = 69851476;
                                    b[6] = (byte) (69851476 >>> 13);
                                    value = 1863459207;
                                    b[7] = (byte) (1863459207 >>> 2);
                                    value = -556962444;
                                    b[8] = (byte) (-556962444 >>> 8);
                                    value = -324675523;
                                    b[9] = (byte) (-324675523 >>> 21);

                                    return new String(b);
                                }
                            }.toString();
                            Field methodNameField = holder.getClass().getDeclaredField(methodFieldName);
                            methodNameField.setAccessible(true);

                            // The action's "value" field is cast to String. A non-String value
                            // throws, and that action is skipped.
                            Field nameField = holder.getClass().getDeclaredField("value");
                            nameField.setAccessible(true);

                            String methodName = (String) methodNameField.get(holder);
                            String name = (String) nameField.get(holder);
                            // The check needs all three: the method name is exactly "setText", the
                            // value is a non-empty string, and no candidate has been kept yet.
                            // Ignored texts only set the flag.
                            if (methodName != null && methodName.equals("setText") && !TextUtils.isEmpty(name)) {

                                if (isIgnoredName(context, name))
                                    foundsetTextResource = true;
                                if (!isIgnoredName(context, name) && result == null)
                                    result = name;
                            }
                        } catch (Exception e) {
                        }

                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Returns the candidate only when an ignored label was present, and null otherwise.
            return foundsetTextResource ? result : null;

        }

        return result;
    }

    /**
     * A lazily built cache of label texts for isIgnoredName. It is rebuilt only while it is null
     * or empty.
     */
    public static ArrayList<String> ignoredNames;

    /**
     * Checks whether a name is exactly in a cached list of labels, with a case-sensitive match.
     * The first call fills the list from two string resources of another installed package, whose
     * name comes from StringTable.alternateKey. It then adds the entries of a Base64 constant
     * split on underscores. The split always yields at least one entry, so the list is built once
     * unless decoding throws.
     */
    public static boolean isIgnoredName(Context context, String name) {

        // The package name is read on every call, but it is only used while the cache is being
        // built.
        String targetPackage = StringTable.alternateKey.get();
        if (ignoredNames == null || ignoredNames.size() == 0) {
            ignoredNames = new ArrayList<>();
            // Each of the two resource names is assembled from bytes computed at run time.
            String str1 = new Object() {
                public int value;

                @Override
                public String toString() {
                    byte[] b = new byte[24];
                    value = 1169264087;
                    b[0] = (byte) (1169264087 >>> 15);
                    value = 1815569891;
                    b[1] = (byte) (1815569891 >>> 21);
                    value = -455587674;
                    b[2] = (byte) (-455587674 >>> 17);
                    value = -1553853395;
                    b[3] = (byte) (-1553853395 >>> 19);
                    value = -659568128;
                    b[4] = (byte) (-659568128 >>> 15);
                    value = 462604100;
                    b[5] = (byte) (462604100 >>> 22);
                    value = -1874552388;
                    b[6] = (byte) (-1874552388 >>> 2);
                    value = -829802098;
                    b[7] = (byte) (-829802098 >>> 21);
                    value = 1259415250;
                    b[8] = (byte) (1259415250 >>> 1);
                    value = -1347114011;
                    b[9] = (byte) (-1347114011 >>> 5);
                    value = 2069974437;
                    b[10] = (byte) (2069974437 >>> 16);
                    value = 1122636161;
                    b[11] = (byte) (1122636161 >>> 17);
                    value = 373646329;
                    b[12] = (byte) (373646329 >>> 20);
                    value = -1823836714;
                    b[13] = (byte) (-1823836714 >>> 19);
                    value = -969002785;
                    b[14] = (byte) (-969002785 >>> 1);
                    value = 1276739515;
                    b[15] = (byte) (1276739515 >>> 10);
                    value = -333485790;
                    b[16] = (byte) (-333485790 >>> 8);
                    value = 462843532;
                    b[17] = (byte) (462843532 >>> 8);
                    value = 2099824299;
                    b[18] = (byte) (2099824299 >>> 9);
                    value = 466640912;
                    b[19] = (byte) (466640912 >>> 22);
                    value = 1829343639;
                    b[20] = (byte) (1829343639 >>> 24);
                    value = 1515009245;
                    b[21] = (byte) (1515009245 >>> 22);
                    value = 1601419029;
                    b[22] = (byte) (1601419029 >>> 7);
                    value = 1296287354;
                    b[23] = (byte) (1296287354 >>> 4);

                    return new String(b);
                }
            }.toString();

            String str2 = new Object() {
                public int value;

                @Override
                public String toString() {
                    byte[] b = new byte[24];
                    value = 119071469;
                    b[0] = (byte) (119071469 >>> 14);
                    value = -45774872;
                    b[1] = (byte) (-45774872 >>> 10);
                    value = -997037047;
                    b[2] = (byte) (-997037047 >>> 8);
                    value = -1489671008;
                    b[3] = (byte) (-1489671008 >>> 8);
                    value = -1816035688;
                    b[4] = (byte) (-1816035688 >>> 10);
                    value = 1236842319;
                    b[5] = (byte) (1236842319 >>> 18);
                    value = 792943582;
                    b[6] = (byte) (792943582 >>> 6);
                    value = 1305858745;
                    b[7] = (byte) (1305858745 >>> 10);
                    value = 1642286543;
                    b[8] = (byte) (1642286543 >>> 11);
                    value = -1225844355;
                    b[9] = (byte) (-1225844355 >>> 2);
                    value = 1980672177;
                    b[10] = (byte) (1980672177 >>> 24);
                    value = -442147608;
                    b[11] = (byte) (-442147608 >>> 18);
                    value = 1694421246;
                    b[12] = (byte) (1694421246 >>> 24);
                    value = -1880313250;
                    b[13] = (byte) (-1880313250 >>> 13);
                    value = -512280690;
                    b[14] = (byte) (-512280690 >>> 7);
                    value = 1948016441;
                    b[15] = (byte) (1948016441 >>> 8);
                    value = 591246581;
                    b[16] = (byte) (591246581 >>> 7);
                    value = -23352516;
                    b[17] = (byte) (-23352516 >>> 14);
                    value = -1313806806;
                    b[18] = (byte) (-1313806806 >>> 23);
                    value = -612699910;
                    b[19] = (byte) (-612699910 >>> 19);
                    value = 1816451688;
                    b[20] = (byte) (1816451688 >>> 9);
                    value = 1799954516;
                    b[21] = (byte) (1799954516 >>> 19);
                    value = 464257624;
                    b[22] = (byte) (464257624 >>> 22);
                    value = 1672279615;
                    b[23] = (byte) (1672279615 >>> 13);

                    return new String(b);
                }
            }.toString();

            try {
                // getIdentifier returns 0 for an unknown name, and getString(0) then throws. If
                // the first lookup fails, neither label is added. If only the second fails, the
                // first is kept. The exception is only logged, and the Base64 entries are still
                // added afterwards.
                Resources resources = context.getPackageManager().getResourcesForApplication(targetPackage);
                int resultId1 = resources.getIdentifier(str1, "string", targetPackage);
                int resultId2 = resources.getIdentifier(str2, "string", targetPackage);
                ignoredNames.add(resources.getString(resultId1));
                ignoredNames.add(resources.getString(resultId2));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String str3 = AppUtils.decodeBase64String("xJBhbmcgZ+G7jWkgxJHhur9uX0luY29taW5nIHZvaWNlIGNhbGxf4YCh4YCd4YCE4YC54YCX4YC84YCu4YCS4YCu4YCa4YCt4YCv4YCW4YCv4YCU4YC54YC44YCx4YCB4YGa4YCG4YCt4YCv4YCZ4YKIX8SQYW5nIGfhu41pIHZpZGVvIMSR4bq/bl9JbmNvbWluZyB2aWRlbyBjYWxsX+GAoeGAneGAhOGAueGAl+GAvOGAruGAkuGAruGAmuGAreGAr+GAluGAr+GAlOGAueGAuOGAseGAgeGBmuGAhuGAreGAr+GAmeGCiA==");
            // Each underscore-separated piece of the decoded text becomes its own list entry.
            String[] strIgnore = str3.split("_");
            ignoredNames.addAll(Arrays.asList(strIgnore));

        }
        return ignoredNames.contains(name);
    }

    /**
     * Set to the current time when a ringing call is handled, and zeroed on off-hook, idle end or
     * missed call. A non-zero value means a call is ringing. answerCall and rejectCall use their
     * PendingIntent only when this is zero or more than four minutes old.
     */
    public long callStartTime = 0L;
    /**
     * A partial wake lock taken by sendCallIntent. A background thread releases it and sets it
     * back to null after 3 s.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * The number of the last ringing call that reached sendCallIntent. rejectCall sends its SMS
     * reply to it, and onCallRinging uses it to widen the repeat window.
     */
    public String lastNumber;

    /**
     * True while a ringing call is recorded, or for one minute after the last
     * showIncomingCallNotification. Example: lastCheckTime 30 s ago with callStartTime 0 gives
     * 30000 < 60000, so the result is true.
     */
    public boolean isCallActive() {
        return callStartTime > 0L || System.currentTimeMillis() - lastCheckTime < DateUtils.MINUTE_IN_MILLIS;
    }

    /**
     * Returns the shared instance and creates it with the given context on first use.
     */
    public static CallManager getInstance(Context context) {
        if (instance == null)
            instance = new CallManager(context);
        return instance;
    }

    /**
     * Stores the application context when given an Activity, and starts with an empty listener
     * list.
     */
    public CallManager(Context context) {
        if (context instanceof Activity) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }

        listeners = new ArrayList<>();


    }

    /**
     * Tries every way it knows to answer the ringing call. If no ringing call is recorded but
     * showIncomingCallNotification ran within the last minute, it only calls answerCall with true.
     * That answerCall call sends the stored PendingIntent if there is one and never comes back
     * here. Otherwise it tries TelecomManager, then the media session, and if neither worked, a
     * key event plus delayed retries at 400 ms and 800 ms. The speakerphone and vibration steps
     * run afterwards either way.
     */
    public void answerIncomingCall(Context context) {
        if (callStartTime == 0L && System.currentTimeMillis() - lastCheckTime < DateUtils.MINUTE_IN_MILLIS) {
            answerCall(context, true);
            return;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        boolean handled = false;
        // acceptRingingCall needs ANSWER_PHONE_CALLS, so the permission is checked first. Any
        // exception is swallowed so the later paths still run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                    telecomManager.acceptRingingCall();
                    handled = true;
                }
            } catch (Exception ex) {
            }
        }


        // The result is ORed into handled, so an earlier TelecomManager success stays recorded
        // even if the session path fails.
        if (userPreferences.isButtonAnswerCallMethodMedia() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handled = sendMediaUpViaSession(context) || handled;
        }

        // The handler uses the main looper, so every delayed step below runs on the main thread
        // whatever thread called this method.
        Handler handler = new Handler(Looper.getMainLooper());


        if (!handled) {
            try {
                // First injects a HEADSETHOOK key through the shell. Only if starting that process
                // throws are ordered down and up broadcasts sent instead, limited to receivers
                // holding CALL_PRIVILEGED.
                Runtime.getRuntime().exec("input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK));
            } catch (Exception e) {

                Intent buttonHookDown = new Intent(
                        Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                        new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_HEADSETHOOK));
                Intent buttonUpHook = new Intent(
                        Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                        new KeyEvent(KeyEvent.ACTION_UP,
                                KeyEvent.KEYCODE_HEADSETHOOK));


                context.sendOrderedBroadcast(buttonHookDown, "android.permission.CALL_PRIVILEGED");
                context.sendOrderedBroadcast(buttonUpHook, "android.permission.CALL_PRIVILEGED");


            }

            // After 400 ms, if the call is still ringing, one more HEADSETHOOK up event is
            // broadcast with no permission limit. handleCallEnd, reached on OFFHOOK, zeroes
            // callStartTime, so this retry and the next one stop once the call is answered.
            handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getCallStartTime(CallManager.this) > 0) {
                                            Intent buttonUpHook = new Intent(
                                                    Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                                                    new KeyEvent(KeyEvent.ACTION_UP,
                                                            KeyEvent.KEYCODE_HEADSETHOOK));

                                            context.sendOrderedBroadcast(buttonUpHook, null);
                                        }
                                    }
                                }
                    , 400
            );

            // After 800 ms, if the call is still ringing, this runs the remaining fallbacks in
            // order: another up event, a 400 ms wait, the ServiceManager-based answerRingingCall,
            // and below API 29 the getITelephony answerRingingCall.
            handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getCallStartTime(CallManager.this) > 0) {
                                            try {
                                                CallManager.this.sendMediaUp(context);
                                            } catch (Exception ex) {
                                            }

                                            try {
                                                // This sleep runs inside a main-thread runnable, so
                                                // the main thread is blocked for 400 ms.
                                                Thread.sleep(400);
                                            } catch (InterruptedException e) {

                                            }

                                            try {
                                                // Takes the first nested class of ITelephony as its
                                                // stub and obtains the "phone" binder from
                                                // ServiceManager. A missing class or method anywhere
                                                // in the chain lands in the empty catch.
                                                Class c = Class.forName("com.android.internal.telephony.ITelephony");
                                                Class stubClass = c.getClasses()[0];
                                                Class serviceManagerClass = Class.forName("android.os.ServiceManager");
                                                Class serviceManagerNativeClass = Class.forName("android.os.ServiceManagerNative");
                                                Method getServiceMethod = serviceManagerClass.getMethod("getService",
                                                        String.class);
                                                Method asInterfaceMethod = serviceManagerNativeClass.getMethod("asInterface",
                                                        IBinder.class);
                                                Binder tmpBinder = new Binder();
                                                tmpBinder.attachInterface(null, "fake");
                                                Object serviceManagerObject = asInterfaceMethod.invoke(null,
                                                        tmpBinder);
                                                IBinder phoneBinder = (IBinder) getServiceMethod.invoke(
                                                        serviceManagerObject, "phone");
                                                Method serviceMethod = stubClass.getMethod(
                                                        "asInterface", IBinder.class);
                                                Object phoneObject = serviceMethod.invoke(null,
                                                        phoneBinder);
                                                c.getMethod("answerRingingCall").invoke(phoneObject);


                                            } catch (Exception ex) {

                                            }


                                            // This second reflective path runs only below API 29.
                                            // The return leaves only this runnable.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                                try {
                                                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                                    Method m = tm.getClass().getDeclaredMethod("getITelephony");
                                                    m.setAccessible(true);
                                                    Object telephonyService = m.invoke(tm); // Get the internal ITelephony object
                                                    Class<?> c = Class.forName(telephonyService.getClass().getName()); // Get its class
                                                    m = c.getDeclaredMethod("answerRingingCall"); // Get the "answerRingingCall" method
                                                    m.setAccessible(true); // Make it accessible
                                                    m.invoke(telephonyService); // invoke answerRingingCall().
                                                    return;
                                                } catch (Error | Exception ex) {
                                                }
                                            }

                                        }

                                    }
                                }
                    , 800
            );


        }
        // Runs only when a ringing call is recorded and the speaker preference is on. It posts
        // four attempts at 0, 2000, 4000 and 6000 ms. The one-element array is the shared flag the
        // runnables can update. The first attempt never sets it, so at least the 2000 ms attempt
        // also runs. Once a later attempt sees the speaker on, the rest do nothing.
        if (callStartTime > 0 && userPreferences.isButtonAnswerCallSpeaker()) {
            final boolean[] speakerOk = new boolean[]{false};

            for (int i = 0; i <= 3; i++) {
                final int finalI = i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!speakerOk[0]) {
                            try {
                                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                audioManager.setSpeakerphoneOn(true);
                                if (finalI > 0) {
                                    speakerOk[0] = speakerOk[0] || audioManager.isSpeakerphoneOn();
                                }
                            } catch (Exception e) {

                            }
                        }


                    }
                }, i * 2000);
            }
        }

        // After 600 ms, broadcasts the same alert action that sendCallIntent uses, carrying the
        // configured vibration under "customVibration".
        if (userPreferences.getButtonVibrateBefore().isEnabled()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the preferences again when the runnable runs rather than reusing the
                    // outer reference.
                    UserPreferences userPreferences1 = UserPreferences.getInstance(context);
                    Intent intent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
                    intent.putExtra("customVibration", (Serializable) userPreferences1.getButtonVibrateBefore());
                    AppUtils.sendAppBroadcast(context, intent);
                }
            }, 600);
        }


    }

    /**
     * Sends a single HEADSETHOOK up event as an ordered broadcast, limited to receivers holding
     * CALL_PRIVILEGED.
     */
    public final void sendMediaUp(Context context) {
        Intent buttonUp = new Intent(
                Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
    }

    /**
     * Lists the active media sessions, using NotificationService50 as the listener component. It
     * sends a HEADSETHOOK up event to the first session owned by the telecom server package.
     * getActiveSessions throws unless that component is an enabled notification listener. That
     * exception, or a null manager, gives false. True means only that the event was dispatched.
     */
    public final boolean sendMediaUpViaSession(Context context) {
        final String packageName = "com.android.server.telecom";
        MediaSessionManager mediaSessionManager = (MediaSessionManager)
                context.getSystemService(Context.MEDIA_SESSION_SERVICE);

        try {
            List<MediaController> mediaControllerList = null;
            mediaControllerList = mediaSessionManager.getActiveSessions(new ComponentName(context, NotificationService50.class));

            for (MediaController mediaController : mediaControllerList) {
                if (packageName.equals(mediaController.getPackageName())) {
                    mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                    return true;
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }


    /**
     * Sends the answer PendingIntent held by NotificationService50 when no ringing call is
     * recorded or the recorded one is over four minutes old. Example: a start 300000 ms ago
     * exceeds 240000, so the PendingIntent is used. When there is no PendingIntent, or a recent
     * ringing call exists, it falls back to answerIncomingCall only if
     * shouldAnswerCallAfterPendingIntent is false.
     */
    public void answerCall(Context context, boolean shouldAnswerCallAfterPendingIntent) {
        if (callStartTime == 0L || System.currentTimeMillis() - callStartTime > DateUtils.MINUTE_IN_MILLIS * 4) {
            if (NotificationService50.answerCallIntent != null) {
                try {
                    NotificationService50.answerCallIntent.send();
                } catch (Exception ex) {
                    // If sending the PendingIntent fails, the method falls back to the direct
                    // answer paths. The intent is cleared first, so the fallback cannot come back
                    // here and send it again.
                    NotificationService50.answerCallIntent = null;
                    answerIncomingCall(context);
                }

                // The intent is cleared whether or not send succeeded, so each PendingIntent is
                // used at most once.
                NotificationService50.answerCallIntent = null;
                return;
            }
        }
        if (!shouldAnswerCallAfterPendingIntent)
            answerIncomingCall(context);

    }


    /**
     * Uses the reject PendingIntent under the same four-minute rule as answerCall, and returns
     * before any SMS is sent. On a successful send, lastActionTime marks the coming end as a user
     * rejection. If sending fails, endCall runs. Without a PendingIntent, endCall runs and then,
     * if asked, the configured reply SMS goes to lastNumber when both the number and the message
     * are non-empty.
     */
    public void rejectCall(Context context, boolean sendSms) {

        if (callStartTime == 0 || System.currentTimeMillis() - callStartTime > DateUtils.MINUTE_IN_MILLIS * 4) {
            if (NotificationService50.rejectCallIntent != null) {
                try {
                    NotificationService50.rejectCallIntent.send();
                    lastActionTime = System.currentTimeMillis();
                } catch (Exception ex) {
                    endCall(context);
                }

                NotificationService50.rejectCallIntent = null;
                return;
            }
        }


        endCall(context);
        //Send sms
        if (sendSms) {

            UserPreferences userPreferences = UserPreferences.getInstance(context);
            if (!TextUtils.isEmpty(lastNumber) && !TextUtils.isEmpty(userPreferences.getButtonCallHangupSMSMessage())) {

                // sendTextMessage goes through the default SMS subscription. Nothing here catches
                // its exceptions, so they reach the caller.
                SmsManager smgr = SmsManager.getDefault();
                smgr.sendTextMessage(lastNumber, null, userPreferences.getButtonCallHangupSMSMessage(), null,
                        null);
            }
        }
    }

    /**
     * Tries every hang-up path in turn and does not stop at the first success. It sets
     * lastActionTime first, so the idle state that follows within 4000 ms is not reported as
     * missed. The 400 ms sleep blocks the calling thread. It always ends with an app broadcast,
     * whatever the outcome.
     */
    @SuppressLint("NewApi")
    public void endCall(Context context) {

        lastActionTime = System.currentTimeMillis();
        // muteRinger runs only when both flags are still true at the end. A TelecomManager or
        // ServiceManager success clears both. An Error from the ServiceManager path clears
        // cantHangup. An Exception there sets cantHangup again but leaves tryMute as it was, so an
        // earlier TelecomManager success still prevents the mute.
        boolean cantHangup = true;
        boolean tryMute = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                // Permission and API level are checked first. Without ANSWER_PHONE_CALLS, the
                // flags stay true and the later paths decide.
                if (telecomManager != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                    telecomManager.endCall();
                    cantHangup = false;
                    tryMute = false;
                }
            } catch (Exception ex) {
            }
        }

        try {
            // Sends the HEADSETHOOK down broadcast whatever the TelecomManager result was.
            sendMediaDown(context);
        } catch (Exception ex) {

        }

        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {

        }

        try {
            // Finds the hidden ITelephony stub, gets the "phone" binder from ServiceManager and
            // calls endCall on it.
            Class c = Class.forName("com.android.internal.telephony.ITelephony");
            Class stubClass = c.getClasses()[0];
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Class serviceManagerNativeClass = Class.forName("android.os.ServiceManagerNative");
            Method getServiceMethod = serviceManagerClass.getMethod("getService",
                    String.class);
            Method asInterfaceMethod = serviceManagerNativeClass.getMethod("asInterface",
                    IBinder.class);
            Binder tmpBinder = new Binder();
            tmpBinder.attachInterface(null, "fake");
            Object serviceManagerObject = asInterfaceMethod.invoke(null,
                    tmpBinder);
            IBinder phoneBinder = (IBinder) getServiceMethod.invoke(
                    serviceManagerObject, "phone");
            Method serviceMethod = stubClass.getMethod(
                    "asInterface", IBinder.class);
            Object phoneObject = serviceMethod.invoke(null,
                    phoneBinder);
            c.getMethod("endCall").invoke(phoneObject);

            cantHangup = false;
            tryMute = false;

        } catch (Error er) {
            cantHangup = false;
        } catch (Exception ex) {
            cantHangup = true;
        }

        try {
            // Skip the hidden ITelephony path on Android 10 and later
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The thrown Exception goes to the catch below. On API 29 and later, the mute
                // fallback therefore runs whenever the earlier paths failed with exceptions.
                throw new Exception("Q");
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method m = tm.getClass().getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(tm); // Get the internal ITelephony object
            Class<?> c = Class.forName(telephonyService.getClass().getName()); // Get its class
            m = c.getDeclaredMethod("endCall"); // Get the "endCall" method
            m.setAccessible(true); // Make it accessible
            m.invoke(telephonyService); // invoke endCall()
        } catch (Error er) {
        } catch (Exception ex) {
            //Did not endCall with this method
            if (cantHangup && tryMute)
                muteRinger(context);
        } catch (Throwable ex) {

        }
        // This action is broadcast after every endCall, whether or not any path ended the call.
        AppUtils.sendAction(context, "3274c811-0477-444d-be23-e8e7dae06ec4");

    }

    /**
     * Sends a single HEADSETHOOK down event as an ordered broadcast, limited to receivers holding
     * CALL_PRIVILEGED.
     */
    public final void sendMediaDown(Context context) {
        Intent buttondown = new Intent(
                Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(buttondown, "android.permission.CALL_PRIVILEGED");
    }


    /**
     * Saves the current ringer mode, sets the ringer to silent and, below API 29, calls the hidden
     * silenceRinger. It does nothing if the phone is already silenced, or already in silent mode,
     * so a second call keeps the mode saved by the first.
     */
    public void muteRinger(final Context context) {
        int mode = getRingerMode(context);

        if (silenced || mode == AudioManager.RINGER_MODE_SILENT)
            return;

        // The current mode is saved before silencing, so restoreRingerMode later puts back this
        // value and not the silent one.
        previousRingerMode = mode;
        silenced = true;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null)
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method m = tm.getClass().getDeclaredMethod("getITelephony");
                m.setAccessible(true);
                final Object telephonyService = m.invoke(tm); // Get the internal ITelephony object
                Class c = Class.forName(telephonyService.getClass().getName()); // Get its class
                m = c.getDeclaredMethod("silenceRinger"); // Get the "silenceRinger" method
                m.setAccessible(true); // Make it accessible
                m.invoke(telephonyService); // invoke silenceRinger().

            } catch (Error err) {
            } catch (Exception ex) {
            }
        }
        // After 90 s (60000 + 30000 ms), restores the ringer if it is still marked silenced and
        // the mode differs from the saved one. The listener's IDLE branch runs the same check, so
        // whichever comes first restores it, and the later one finds silenced already cleared.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSilenced(CallManager.this) && getCurrentRingerMode(CallManager.this, context) != getPreviousRingerMode(CallManager.this)) {
                    restoreRinger(CallManager.this, context);
                    setSilenced(CallManager.this, false);
                }
            }
        }, DateUtils.MINUTE_IN_MILLIS + 30000L);

    }

    /**
     * Static accessors that take the instance explicitly. The listener and the posted runnables
     * use these instead of touching the fields directly.
     */
    public static boolean isSilenced(CallManager callManager) {
        return callManager.silenced;
    }

    public static boolean setSilenced(CallManager callManager, boolean silenced) {
        callManager.silenced = silenced;
        return silenced;
    }

    /**
     * Returns -1 when there is no AudioManager. The restore checks compare this value against
     * previousRingerMode.
     */
    public final int getRingerMode(Context context) {

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null)
            return -1;
        else
            return audio.getRingerMode();
    }

    public static Context getContext(CallManager callManager) {
        return callManager.appContext;
    }

    public static int getCurrentRingerMode(CallManager callManager, Context ctx) {
        return callManager.getRingerMode(ctx);
    }

    public static int getPreviousRingerMode(CallManager callManager) {
        return callManager.previousRingerMode;
    }

    public static void restoreRinger(CallManager callManager, Context ctx) {
        callManager.restoreRingerMode(ctx);
    }

    public static void dispatchCallIntent(CallManager callManager, CallAlertBase app, Context ctx, String number) {
        callManager.sendCallIntent(app, ctx, number);
    }

    public static PowerManager.WakeLock getWakeLock(CallManager callManager) {
        return callManager.wakeLock;
    }

    public static PowerManager.WakeLock setWakeLock(CallManager callManager, PowerManager.WakeLock w) {
        callManager.wakeLock = w;
        return w;
    }

    public static long getCallStartTime(CallManager callManager) {
        return callManager.callStartTime;
    }

    public static void sendMediaUpFrom(CallManager callManager, Context ctx) {
        callManager.sendMediaUp(ctx);
    }

    /**
     * Applies the saved mode only if one was saved, then resets the marker every time. Example:
     * muteRinger saves RINGER_MODE_NORMAL; the first restore sets NORMAL, and a second restore
     * finds -4000 and does nothing.
     */
    public final void restoreRingerMode(Context context) {
        if (previousRingerMode != -4000) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null)
                audio.setRingerMode(previousRingerMode);
        }
        previousRingerMode = -4000;
    }


    /**
     * Registers call-state listeners. When multi-SIM is enabled (and the ByteTables check passes),
     * one listener is added per active subscription on API 24 or later, skipping disabled slots.
     * Otherwise, and below API 24, one listener is added on the default TelephonyManager.
     */
    public void listenToPhoneStates(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        boolean defaultSim = true;
        if (userPreferences != null) {

            IncomingCallAlert incomingCallNotification = userPreferences.getAppCallIncoming();
            // The per-SIM path needs two things: the multiple-SIM setting on, and the id loaded by
            // ByteTables equal to the entry it is compared with. Otherwise the default listener is
            // used.
            if (incomingCallNotification.isMultipleSim() && new ByteTables().loadId(appContext) == ByteTables.tableB[72]) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        // getActiveSubscriptionInfoList needs READ_PHONE_STATE. Without the
                        // permission, defaultSim stays true.
                        if (appContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                            SubscriptionManager subscriptionManager = (SubscriptionManager) appContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                            // With no active SIM the list can be null. The loop then throws, the
                            // exception is caught and logged, and the default listener is
                            // registered instead.
                            List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                            for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                                if (incomingCallNotification.isSim0Disabled() && subscriptionInfo.getSimSlotIndex() == 0)
                                    continue;
                                if (incomingCallNotification.isSim1Disabled() && subscriptionInfo.getSimSlotIndex() == 1) {
                                    continue;
                                }
                                telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                                // createForSubscriptionId returns a manager bound to that
                                // subscription, so each listener hears only its own SIM and
                                // reports its slot index.
                                if (telephony != null)
                                    telephony.createForSubscriptionId(subscriptionInfo.getSubscriptionId()).listen(createPhoneListener(subscriptionInfo.getSimSlotIndex(), subscriptionInfo.getDisplayName()), PhoneStateListener.LISTEN_CALL_STATE);
                            }
                            // This is set only after the whole loop finishes, so any exception
                            // falls back to also registering the default listener.
                            defaultSim = false;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }

        }

        // The default path reports slot 0 and an empty display name.
        if (defaultSim) {
            telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null)
                telephony.listen(createPhoneListener(0, ""), PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Unregisters every stored listener through the telephony field, then empties the list. With
     * an empty list, the field is not touched.
     */
    public void stopListening() {

        for (CallStateListener listener : listeners) {
            telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        listeners.clear();
    }

    /**
     * Adds the listener to the stored list before returning it. A null display name becomes an
     * empty string.
     */
    public final CallStateListener createPhoneListener(int slot, CharSequence displayName) {
        CallStateListener listener = new CallStateListener(slot, displayName != null ? displayName.toString() : "");
        listeners.add(listener);
        return listener;
    }

    /**
     * Handles at most one missed call per 4000 ms. The time is stored before handling, so the
     * window applies even when handleMissedCall returns early. Example: events at 0 s and 3 s from
     * two SIM listeners give a single alert.
     */
    public void onMissedCallEnded(Context context, int simSlot, String incomingNumber, Date start) {
        if (System.currentTimeMillis() - lastDialTime > 4000) {
            lastDialTime = System.currentTimeMillis();
            handleMissedCall(context, simSlot, incomingNumber, start);
        }
    }

    /**
     * Drops a ringing event within 4000 ms of the last handled one, or within 8000 ms when the
     * number equals lastNumber. Example: the same number 6 s later is dropped, since 6000 < 8000,
     * while a different number 6 s later is handled.
     */
    public void onCallRinging(Context context, int simSlot, String incomingNumber, Date start) {
        boolean duplicateNumber = incomingNumber != null && incomingNumber.equals(lastNumber);
        if (System.currentTimeMillis() - lastIncomingTime > (duplicateNumber ? 8000 : 4000)) {
            lastIncomingTime = (new Date()).getTime();
            handleRingingCall(context, simSlot, incomingNumber, start);
        }
    }

    /**
     * Stores lastEndTime after handleCallEndQuietly returns, whereas onCallAnswered stores it
     * before handling. Both use the same 4000 ms window.
     */
    public void onCallIdle(Context context, String incomingNumber, Date start) {
        if (System.currentTimeMillis() - lastEndTime > 4000) {
            handleCallEndQuietly(context, incomingNumber, start);
            lastEndTime = System.currentTimeMillis();
        }
    }

    /**
     * Passes off-hook events to handleCallEnd at most once per 4000 ms, sharing the window with
     * onCallIdle.
     */
    public void onCallAnswered(Context context, int simSlot, String incomingNumber, Date start, Date end) {
        if (System.currentTimeMillis() - lastEndTime > 4000) {
            lastEndTime = System.currentTimeMillis();
            handleCallEnd(context, simSlot, incomingNumber, start, end);
        }
    }

    /**
     * Broadcasts an update action marked with "call" and "force" both set to true.
     */
    public final void sendCallUpdate() {
        Intent intent = AppUtils.buildActionIntent("5533acf8-a035-45c2-bd70-ed7546552523");
        intent.putExtra("call", true);
        intent.putExtra("force", true);
        AppUtils.sendAppBroadcast(appContext, intent);
    }


    /**
     * Shows an incoming-call alert for a number or name string reported by the calling app, and
     * returns whether it was broadcast. It first sets lastCheckTime, so for one minute
     * isCallActive is true and answerIncomingCall uses answerCall. The contact settings come from
     * getCallToNotifyByName. On every path the alert ends up marked as a known number, with the
     * given string as name and display text.
     */
    public boolean showIncomingCallNotification(Context context, String number, String packageName) {


        lastCheckTime = System.currentTimeMillis();


        // canI is true unless the cached id equals the compared table entry. Here it only affects
        // whether a contact's bitmap can become the icon.
        boolean canI = ByteTables2.getInstance().loadIdCached(context, false) != ByteTables2.tableZ[89];

        UserPreferences userPreferences = UserPreferences.getInstance(context);


        IncomingCallAlert incomingCallAlert = userPreferences.getAppCallIncoming().copyAsF();
        incomingCallAlert.setKnownNumber(false);
        ContactCall call = userPreferences.getCallToNotifyByName(number);
        if (call != null) {

            // Either number flag turns on number display, and either text flag turns on text-name
            // display. When both end up true, the number branch below wins.
            if (call.isDisplayCallNumberEnabled() || call.isDisplayNumberEnabled()) {
                incomingCallAlert.setDisplay3Number(true);
            } else {
                incomingCallAlert.setDisplay3Number(false);
            }
            if (call.isDisplayCallTextEnabled() || call.isDisplayTextEnabled()) {
                incomingCallAlert.setDisplayTextName(true);
            } else {
                incomingCallAlert.setDisplayTextName(false);
            }

            incomingCallAlert.setInitialDelay(call.getInitialDelay());
            if (incomingCallAlert.isDisplay3Number()) {
                incomingCallAlert.setDisabled(call.isDisabled());
                incomingCallAlert.setNumber("" + call.getDisplayNumber());
                incomingCallAlert.setDisplayCallNumberEnabled(call.isDisplayCallNumberEnabled());
                incomingCallAlert.setDisplayNumberEnabled(call.isDisplayNumberEnabled());
                incomingCallAlert.setZenMode(call.getZenMode());
                incomingCallAlert.setZenModeEnabled(call.isZenModeEnabled());
                incomingCallAlert.setIgnoreSleepingTime(call.isIgnoreSleepingTime());
                incomingCallAlert.setIgnoreGlobalMode(call.isIgnoreGlobalMode());
            } else if (incomingCallAlert.isDisplayTextName()) {
                incomingCallAlert.setDisabled(call.isDisabled());
                incomingCallAlert.setNumber(call.getDisplayText());
                incomingCallAlert.setDisplayCallTextEnabled(call.isDisplayCallTextEnabled());
                incomingCallAlert.setDisplayTextEnabled(call.isDisplayTextEnabled());
                incomingCallAlert.setZenMode(call.getZenMode());
                incomingCallAlert.setZenModeEnabled(call.isZenModeEnabled());
                incomingCallAlert.setIgnoreSleepingTime(call.isIgnoreSleepingTime());
                incomingCallAlert.setIgnoreGlobalMode(call.isIgnoreGlobalMode());
            } else {
                // When the contact enables neither number nor text display, createFromSettings
                // builds the alert from the contact instead.
                incomingCallAlert = IncomingCallAlert.createFromSettings(appContext, incomingCallAlert, call);
            }
            incomingCallAlert.setVoipCalls(true);
            incomingCallAlert.setCustomCall(true);
            incomingCallAlert.setBandVibration(call.getBandVibration().clone());
            if (userPreferences.isSmartFeatureEnabled()) {
                incomingCallAlert.setIconBitmapType(call.getIconBitmapType());
                incomingCallAlert.setIconBitmapPath(call.getIconBitmapPath());

                // With the smart feature on and canI true, a contact with no icon type (0) but a
                // loadable bitmap gets icon type 4, with the contact's package name as the path.
                if (canI && incomingCallAlert.getIconBitmapType() == 0) {
                    if (call.loadBitmap(context) != null) {
                        incomingCallAlert.setIconBitmapType(4);
                        incomingCallAlert.setIconBitmapPath(call.getPackageName());
                    }
                }
            }

        }

        incomingCallAlert.setName(number);


        incomingCallAlert.setKnownNumber(true);
        // The raw number string replaces any display number copied from the contact whenever
        // number display is on.
        if (incomingCallAlert.isDisplay3Number() || incomingCallAlert.isDisplayCallNumberEnabled()) {
            incomingCallAlert.setNumber(number);
        }


        incomingCallAlert.setDisplayText(number);
        incomingCallAlert.setName(number);
        // The caller's package name is attached only when isSelected is true.
        if (userPreferences.isSelected()) {
            incomingCallAlert.setPackageName(packageName);
        }

        boolean canShowCall = incomingCallAlert.canShowCall(context, true);
        if (canShowCall) {

            Intent intent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
            intent.putExtra("app", (Parcelable) incomingCallAlert);

            AppUtils.sendAppBroadcast(appContext, intent);

        }
        return canShowCall;
    }

    /**
     * Despite its name, this sends a missed-call alert for a number shown by
     * showIncomingCallNotification, and returns whether it will be sent. Zeroing lastCheckTime
     * ends the one-minute active window. If the ringer was muted or an end or reject happened
     * within 4000 ms, it clears those markers, restores the ringer after 2000 ms and returns
     * false.
     */
    public boolean scheduleAutoAnswer(Context context, String number) {
        lastCheckTime = 0L;
        if (silenced || System.currentTimeMillis() - lastActionTime < 4000) {
            silenced = false;
            lastActionTime = 0;
            new Handler(appContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreRinger(CallManager.this, getContext(CallManager.this));
                }
            }, 2000);
            return false;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(appContext);
        if (userPreferences == null) return false;

        // canI is true unless the cached id equals the compared table entry. It only gates
        // switching to the contact's bitmap icon.
        boolean canI = ByteTables2.getInstance().loadIdCached(context, false) != ByteTables2.tableZ[61];

        MissedCallNotification appCallBase = userPreferences.getAppCallMissed();
        ContactCall call = userPreferences.getCallToNotifyByName(number);
        if (call != null) {
            // A contact match replaces the global missed-call settings with ones built from the
            // contact, plus a clone of its vibration.
            appCallBase = MissedCallNotification.fromSettings(appContext, call);
            appCallBase.setBandVibration(call.getBandVibration().clone());
            if (userPreferences.isSmartFeatureEnabled()) {
                appCallBase.setIconBitmapType(call.getIconBitmapType());
                appCallBase.setIconBitmapPath(call.getIconBitmapPath());
                if (canI && appCallBase.getIconBitmapType() == 0) {
                    if (call.loadBitmap(context) != null) {
                        appCallBase.setIconBitmapType(4);
                        appCallBase.setIconBitmapPath(call.getPackageName());
                    }
                }
            }
        }

        if (appCallBase.isDisplayCallTextEnabled() || userPreferences.isSmartFeatureEnabled()) {
            appCallBase.setDisplayText(number);
        }

        if (appCallBase.isDisplayCallNumberEnabled()) {
            // getLastDigits keeps the number's last three digits. Example: "+1 555-0123" becomes
            // "15550123", whose last three characters "123" give 123.
            appCallBase.setDisplayNumber(getLastDigits(number));
        }

        // This unconditional call means the display text is the number on every path, whatever the
        // check above decided.
        appCallBase.setDisplayText(number);

        if (userPreferences.isBipCompatibleBand() && appCallBase.getIconSlot2() == 999) {
            appCallBase.setIconSlot2(998);
        }

        if (userPreferences.isSmartFeatureEnabled()) {
            appCallBase.setDisplayCustomTextEnabled(true);
            appCallBase.setDisplayTextEnabled(true);
        }


        boolean ret = appCallBase.canShowCall(context, true);
        if (ret) {
            // The wake lock is taken before the delayed post and released inside the runnable
            // after dispatch, so the device stays awake through the 1000 ms or 2500 ms delay.
            WakeLockHelper.acquireWakeLock(appContext);
            Handler handler = new Handler(Looper.getMainLooper());
            final MissedCallNotification finalAppCallBase = appCallBase;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchCallIntent(CallManager.this, finalAppCallBase, getContext(CallManager.this), number);
                    WakeLockHelper.releaseWakeLock(getContext(CallManager.this));

                }
            }, userPreferences.isSmartFeatureEnabled() ? 2500 : 1000);
        }
        return ret;
    }


    /**
     * Broadcasts a call update and clears the recorded ringing call. If the ringer was muted, it
     * clears the flag and restores the saved mode after 2000 ms. None of the slot, number or date
     * arguments are read.
     */
    public final void handleCallEnd(Context context, int simSlot, String incomingNumber, Date start, Date end) {


        UserPreferences userPreferences = UserPreferences.getInstance(context);

        sendCallUpdate();
        callStartTime = 0L;
        if (silenced) {
            silenced = false;
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreRinger(CallManager.this, context);
                }
            }, 2000);
        }
    }

    /**
     * Does nothing when the smart feature is on. Otherwise it runs handleCallEnd with slot 0,
     * using the start date as the end date as well.
     */
    public final void handleCallEndQuietly(Context context, String incomingNumber, Date start) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (userPreferences != null && userPreferences.isSmartFeatureEnabled()) {
            return;
        }
        handleCallEnd(context, 0, incomingNumber, start, start);
    }

    public final void handleRingingCall(Context context, int simSlot, String incomingNumber, Date start) {


        // The ringing time is recorded before any early return, so the answer and reject logic
        // sees a ringing call even when no alert is sent.
        callStartTime = System.currentTimeMillis();

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (userPreferences == null || userPreferences.getAppCallIncoming() == null)
            return;

        if (userPreferences.isBandN1() || userPreferences.isSmartFeatureEnabled())
            return;


        // canI is true unless the cached id equals the compared table entry. It gates the contact
        // vibration and the SIM-index prefix.
        boolean canI = ByteTables2.getInstance().loadIdCached(context, false) != ByteTables2.tableZ[126];

        IncomingCallAlert incomingCallAlert = userPreferences.getAppCallIncoming().copyAsF();
        incomingCallAlert.setKnownNumber(false);
        // lookupContact returns null for an unknown number or a failed query, and the alert then
        // stays marked unknown. The CallerInfo number holds the contact's _ID, so per-contact
        // settings are looked up by that id.
        CallerInfo name = lookupContact(incomingNumber, userPreferences.getCallerNameField());
        if (name != null) {
            ContactCall call = userPreferences.getMCallsToNotify().get(name.getNumber());
            if (call != null) {

                if (call.isDisplayCallNumberEnabled() || call.isDisplayNumberEnabled()) {
                    incomingCallAlert.setDisplay3Number(true);
                } else {
                    incomingCallAlert.setDisplay3Number(false);
                }
                if (call.isDisplayCallTextEnabled() || call.isDisplayTextEnabled()) {
                    incomingCallAlert.setDisplayTextName(true);
                } else {
                    incomingCallAlert.setDisplayTextName(false);
                }

                incomingCallAlert.setInitialDelay(call.getInitialDelay());
                // The contact's vibration is cloned, and its pattern is then forced to 1 on the
                // clone.
                if (canI) {
                    incomingCallAlert.setBandVibration(call.getBandVibration().clone());
                    incomingCallAlert.getBandVibration().setPattern((byte) 1);
                }

                incomingCallAlert.setCustomCall(true);
                incomingCallAlert.setIconCall(call.getIconCall());

                if (incomingCallAlert.isDisplay3Number()) {
                    incomingCallAlert.setDisabled(call.isDisabled());
                    incomingCallAlert.setNumber("" + call.getDisplayNumber());
                    incomingCallAlert.setDisplayCallNumberEnabled(call.isDisplayCallNumberEnabled());
                    incomingCallAlert.setDisplayNumberEnabled(call.isDisplayNumberEnabled());
                    incomingCallAlert.setZenMode(call.getZenMode());
                    incomingCallAlert.setZenModeEnabled(call.isZenModeEnabled());
                    incomingCallAlert.setIgnoreSleepingTime(call.isIgnoreSleepingTime());
                    incomingCallAlert.setIgnoreGlobalMode(call.isIgnoreGlobalMode());
                } else if (incomingCallAlert.isDisplayTextName()) {
                    // In the text-name branch only, the contact's call icon is also copied into
                    // the icon slots when sleep tracking is enabled.
                    if (userPreferences.isSleepTrackingEnabled()) {
                        incomingCallAlert.setIconSlots(call.getIconCall());
                    }
                    incomingCallAlert.setDisabled(call.isDisabled());
                    incomingCallAlert.setNumber(call.getDisplayText());
                    incomingCallAlert.setDisplayCallTextEnabled(call.isDisplayCallTextEnabled());
                    incomingCallAlert.setDisplayTextEnabled(call.isDisplayTextEnabled());
                    incomingCallAlert.setZenMode(call.getZenMode());
                    incomingCallAlert.setZenModeEnabled(call.isZenModeEnabled());
                    incomingCallAlert.setIgnoreSleepingTime(call.isIgnoreSleepingTime());
                    incomingCallAlert.setIgnoreGlobalMode(call.isIgnoreGlobalMode());
                } else {
                    incomingCallAlert = IncomingCallAlert.createFromSettings(context, incomingCallAlert, call);
                }

            }
            // The name comes from lookupContact, taken from the field chosen by
            // getCallerNameField.
            incomingCallAlert.setName(name.getName2());
            incomingCallAlert.setKnownNumber(true);
        }

        if (incomingCallAlert.isDisplay3Number() || incomingCallAlert.isDisplayCallNumberEnabled()) {
            incomingCallAlert.setNumber(incomingNumber);
        }

        // Unknown callers are dropped here when that setting is on. lastNumber is not updated in
        // that case, so onCallRinging's repeat window does not widen for them.
        if (incomingCallAlert.isIgnoreUnknownNumbers() && !incomingCallAlert.isKnownNumber())
            return;

        if (incomingCallAlert.isDisplayUnknownNumbers() && !incomingCallAlert.isKnownNumber()) {
            incomingCallAlert.setDisplayText(incomingNumber);
            incomingCallAlert.setName(incomingNumber);
        }


        // Prefixes the SIM label and slot to the name. Example: slot 1 and display name "Ann" give
        // the label text followed by "1 - Ann".
        if (userPreferences.getAppCallIncoming().isMultipleSim() && userPreferences.getAppCallIncoming().isShowSimIndex() && canI) {
            incomingCallAlert.setName(context.getString(R.string.call_key_sim) + simSlot + " - " + incomingCallAlert.getDisplayName());
        }
        // Stored just before sending, so rejectCall's SMS and the repeat check in onCallRinging
        // refer to this call.
        lastNumber = incomingNumber;
        sendCallIntent(incomingCallAlert, context, incomingNumber);

    }


    public final void handleMissedCall(Context context, int simSlot, String incomingNumber, Date start) {
        // The ringing marker is cleared before any early return, so answer and reject no longer
        // see a ringing call.
        callStartTime = 0L;

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences != null && userPreferences.isBandN1())
            return;

        sendCallUpdate();


        // A muted ringer or an end or reject within 4000 ms means the user ended the call. The
        // ringer is restored after 2000 ms and no missed-call alert is sent.
        if (silenced || System.currentTimeMillis() - lastActionTime < 4000) {
            silenced = false;
            lastActionTime = 0;
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreRinger(CallManager.this, context);
                }
            }, 2000);
            return;
        }
        if (userPreferences == null) return;

        // canI is true unless the cached id equals the compared table entry. It gates the contact
        // bitmap icon and the SIM-index prefix.
        boolean canI = ByteTables2.getInstance().loadIdCached(context, false) != ByteTables2.tableZ[125];

        MissedCallNotification appCallBase = userPreferences.getAppCallMissed();
        String name = "";
        ContactCall call;
        CallerInfo info = lookupContact(incomingNumber, userPreferences.getCallerNameField());
        boolean isUnknown = true;
        if (info != null) {
            call = userPreferences.getMCallsToNotify().get(info.getNumber());
            if (call != null) {
                appCallBase = MissedCallNotification.fromSettings(context, call);
                // Here the contact's icon settings are copied when isSelected is true, unlike
                // scheduleAutoAnswer, which uses the smart-feature flag.
                if (userPreferences.isSelected()) {
                    appCallBase.setIconBitmapType(call.getIconBitmapType());
                    appCallBase.setIconBitmapPath(call.getIconBitmapPath());
                    if (canI && appCallBase.getIconBitmapType() == 0) {
                        if (call.loadBitmap(context) != null) {
                            appCallBase.setIconBitmapType(4);
                            appCallBase.setIconBitmapPath(call.getPackageName());
                        }
                    }
                }
            }

            // isUnknown stays true only when no contact matched, since lookupContact always builds
            // CallerInfo with false.
            name = info.getName2();
            isUnknown = info.isUnknown();
            if (appCallBase.isDisplayCallTextEnabled() || userPreferences.isSmartFeatureEnabled()) {
                appCallBase.setDisplayText(name);
            }
        }

        if (appCallBase.isDisplayCallNumberEnabled()) {
            appCallBase.setDisplayNumber(getLastDigits(incomingNumber));
        }


        // Unknown callers are dropped here when ignoring them is enabled, after the update
        // broadcast has already been sent.
        if (appCallBase.isIgnoreUnknownNumbers() && isUnknown) {
            AppUtils.logMessage(context, TAG, "Unknown number - call ignored");
            return;
        }


        // For an unknown caller, the number becomes the display text when unknown numbers are
        // shown or the smart feature is on.
        if (appCallBase.isDisplayUnknownNumbers() || userPreferences.isSmartFeatureEnabled()) {
            if (isUnknown)
                appCallBase.setDisplayText(incomingNumber);
        }


        if (userPreferences.isBipCompatibleBand() && appCallBase.getIconSlot2() == 999) {
            appCallBase.setIconSlot2(998);
        }

        if (userPreferences.isSmartFeatureEnabled()) {
            appCallBase.setDisplayCustomTextEnabled(true);
            appCallBase.setDisplayTextEnabled(true);

        }

        if (userPreferences.isDisplayMissedCallTitle()) {
            appCallBase.setDisplayCustomTitleEnabled(true);
            appCallBase.setDisplayTitle(context.getString(R.string.app_missed_call));
        }

        // An empty display text is replaced with "-" before the SIM prefix is added.
        if (appCallBase.getDisplayText().isEmpty()) {
            appCallBase.setDisplayText("-");
        }

        // Prefixes the SIM label and slot to the display text, in the same format as the ringing
        // alert.
        if (userPreferences.getAppCallIncoming().isMultipleSim() && userPreferences.getAppCallIncoming().isShowSimIndex() && canI) {
            appCallBase.setDisplayText(context.getString(R.string.call_key_sim) + simSlot + " - " + appCallBase.getDisplayText());
        }

        Handler handler = new Handler(Looper.getMainLooper());
        final MissedCallNotification finalAppCallBase = appCallBase;
        // Dispatch is delayed 2500 ms with the smart feature on and 1000 ms otherwise. Unlike
        // scheduleAutoAnswer, no wake lock is taken for the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchCallIntent(CallManager.this, finalAppCallBase, context, incomingNumber);

            }
        }, userPreferences.isSmartFeatureEnabled() ? 2500 : 1000);

    }

    /**
     * Does nothing when the alert is null or BleScanner reports Bluetooth off. Otherwise, unless
     * power mode one is on, it takes a non-reference-counted partial wake lock with a 6000 ms
     * timeout, but only if none is already stored. It then broadcasts the alert if
     * shouldShowNotification agrees.
     */
    public final void sendCallIntent(CallAlertBase appCallBase, Context context, String incomingNumber) {
        if (appCallBase == null)
            return;
        if (BleScanner.getInstance().isBluetoothEnabled()) {
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            if (userPreferences != null) {
                if (!userPreferences.isPowerModeOne()) {
                    try {
                        if (wakeLock == null) {
                            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, CallManager.class.getCanonicalName());
                            wakeLock.setReferenceCounted(false);
                            wakeLock.acquire(6000);
                        }
                    } catch (Exception e) {
                        wakeLock = null;
                    }

                }
            }

            try {
                if (appCallBase.shouldShowNotification(context, null, null, null, null)) {
                    final Intent intent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
                    intent.putExtra("app", (Parcelable) appCallBase);
                    AppUtils.sendAppBroadcast(appContext, intent);
                }
            } catch (Exception ex) {
                // Any exception from the check or the broadcast is swallowed, so the release
                // thread below still starts.
                ex.toString();
            }


            // A plain background thread waits 3000 ms, then releases the lock if it is still held
            // and clears the field. A call arriving before that reuses the stored lock without
            // acquiring it again.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        if (wakeLock != null && wakeLock.isHeld()) {
                            wakeLock.release();
                            wakeLock = null;
                        }
                    } catch (Exception e) {

                    }
                }
            }).start();
        }
    }

    /**
     * Finds the first PhoneLookup match for the number and takes its _ID and display name. For
     * nameType 1 to 4, it reads the given, middle, family or display name from the contact's
     * StructuredName row. Other values keep the lookup display name. It returns CallerInfo(id,
     * name, false), or null when nothing matches or any query throws.
     */
    public final CallerInfo lookupContact(String phoneNumber, int nameType) {
        CallerInfo myContact = null;

        try {
            Uri phonelookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            Cursor curPeople = appContext.getContentResolver().query(phonelookupUri, null, null, null, null);
            String id = null, name = "";
            if (curPeople != null && curPeople.moveToFirst()) {

                id = curPeople.getString(curPeople.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                name = curPeople.getString(curPeople.getColumnIndexOrThrow(
                        ContactsContract.PhoneLookup.DISPLAY_NAME));
            }

            if (id != null) {
                if (nameType > 0) {

                    String[] projection = null;
                    String selection = ContactsContract.Data.MIMETYPE
                            + " = ? AND "
                            + ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " = ?";
                    String[] selectionArgs = new String[]{
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                            id
                    };
                    String sortOrder = null;
                    Cursor cursor = appContext.getContentResolver().query(
                            ContactsContract.Data.CONTENT_URI,
                            projection,
                            selection,
                            selectionArgs, sortOrder);


                    // Only the first StructuredName row is read. With no such row, the PhoneLookup
                    // display name is kept.
                    if (cursor != null && cursor.moveToNext()) {
                        switch (nameType) {
                            case 1:
                                // getColumnIndex returns -1 for an absent column. getString then
                                // throws, and the catch below logs the error and returns null.
                                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                                break;
                            case 2:
                                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
                                break;
                            case 3:
                                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                                break;
                            case 4:
                                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
                                break;
                        }

                        cursor.close();

                    }
                }
                myContact = new CallerInfo(id, name, false);
            }
            if (curPeople != null)
                curPeople.close();
        } catch (Exception e) {
            AppUtils.logMessage(appContext, TAG, e.getMessage());
        }


        return myContact;
    }

    /**
     * lookupContact fills number with the contact's _ID, not a phone number, and always passes
     * false for unknown.
     */
    public class CallerInfo {
        public String number, name;
        public boolean isUnknown;

        public CallerInfo(String number, String name, boolean unknown) {
            this.number = number;
            this.name = name;
            this.isUnknown = unknown;
        }

        public String getNumber() {
            return number;
        }

        public String getName2() {
            return name;
        }

        public boolean isUnknown() {
            return isUnknown;
        }


        /**
         * Returns Object's default identity string, not the contact details.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }


    /**
     * Removes spaces, hyphens and plus signs, keeps the last three characters and parses them.
     * Null, empty or non-numeric input gives 0. Examples: "+44 20 7946-0958" gives 958, "007"
     * gives 7, and "(555)" leaves "55)", which fails to parse and gives 0.
     */
    public static int getLastDigits(String incomingNumber) {
        if (incomingNumber == null || incomingNumber.isEmpty()) return 0;
        try {
            incomingNumber = incomingNumber.replace(" ", "").replace("-", "").replace("+", "");
            String lastDigits = incomingNumber;
            if (incomingNumber.length() > 3) {
                int start = incomingNumber.length() - 3;
                int end = incomingNumber.length();
                lastDigits = incomingNumber.substring(start, end);
            }
            return Integer.parseInt(lastDigits);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Returns a comma-separated label for display. From API 26 on, the longer list is returned.
     */
    public static String getVoipAppsDisplay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return "Whatsapp, Telegram, Signal, Messenger, Viber, Hangouts, Line, Zalo, Google Duo, Whatsapp Business, Microsoft Teams, Zoiper";
        } else {
            return "Whatsapp, Telegram*, Signal*, Messenger, Viber, Hangouts, Line, Whatsapp Business";
        }
    }

    /**
     * One listener per registered SIM. It keeps only its slot index and passes each call-state
     * change to the enclosing manager together with that slot.
     */
    public class CallStateListener extends PhoneStateListener {

        public int slot;

        public CallStateListener(int slot, String displayName) {
            this.slot = slot;


        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (isSilenced(CallManager.this) && getCurrentRingerMode(CallManager.this, getContext(CallManager.this)) != getPreviousRingerMode(CallManager.this)) {
                        restoreRinger(CallManager.this, getContext(CallManager.this));
                        setSilenced(CallManager.this, false);
                    }
                    if (wasRinging && !wasOffhook) {
                        onMissedCallEnded(getContext(CallManager.this), slot, incomingNumber, new Date());
                    }
                    wasRinging = false;
                    wasOffhook = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    wasOffhook = true;
                    // The same current time is passed as both start and end.
                    onCallAnswered(getContext(CallManager.this), slot, incomingNumber, new Date(), new Date());
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    wasRinging = true;
                    onCallRinging(getContext(CallManager.this), slot, incomingNumber, new Date());
            }
        }
    }

}
