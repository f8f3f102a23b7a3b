/*
 * Turns system phone-state broadcasts into call events. onReceive reads the state and number from
 * the intent, maps the state string to a TelephonyManager call state and passes it to
 * onStateChanged. onStateChanged compares that state with the previous one to pick one of the
 * empty hook methods for subclasses to override. Outgoing-call broadcasts only store the dialled
 * number. All tracking lives in static fields, so every instance shares the last state, the start
 * time, the number and whether the call began by ringing.
 */
package app.auto;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.util.AppUtils;

import java.util.Date;

public abstract class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * Start time of the current call, set on ringing or on an outgoing off-hook; the missed and
     * ended events report it.
     */
    public static Date lastEventTime;
    public static String phoneNumber;
    /**
     * Set when a call rings and kept through pickup, so a later idle can tell an ended incoming
     * call from an outgoing one; only an off-hook not preceded by ringing clears it.
     */
    public static boolean ringing;
    /**
     * Starts idle so that an idle broadcast at start-up is ignored as a repeat.
     */
    public static int lastState = TelephonyManager.CALL_STATE_IDLE;
    public static final String TAG = PhoneStateReceiver.class.getSimpleName();

    public void onStateChanged(Context context, int state, String number) {
        // Repeated broadcasts of the same state are ignored, so each hook fires once per
        // transition.
        if (lastState == state) {
            return;
        }

        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                ringing = true;
                lastEventTime = new Date();
                // The incoming number replaces any number stored earlier; it is null when the
                // broadcast carried none.
                phoneNumber = number;
                onIncomingCallStarted(context, number, lastEventTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //Ringing->offhook is the pickup of an incoming call
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    ringing = false;
                    lastEventTime = new Date();
                    // Reaching off-hook without ringing means a call was dialled out; this uses
                    // whatever number was stored last, such as the one from
                    // ACTION_NEW_OUTGOING_CALL.
                    onOutgoingCallStarted(context, phoneNumber, lastEventTime);
                } else {
                    // The answer time is taken fresh while lastEventTime keeps the ring time, so
                    // the later ended event reports the call as starting when it rang.
                    onCallAnswered(context, phoneNumber, new Date());
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    //Ring but no pickup-  a miss
                    onMissedCall(context, phoneNumber, lastEventTime);
                } else if (ringing) {
                    // Example: ringing, then offhook, then idle gives answered followed by
                    // incoming ended; offhook then idle with no ring gives outgoing ended.
                    onIncomingCallEnded(context, phoneNumber, lastEventTime, new Date());
                } else {
                    onOutgoingCallEnded(context, phoneNumber, lastEventTime, new Date());
                }
                break;
        }
        // Updated only after dispatch, since every branch above reads the previous state.
        lastState = state;
    }

    public void onIncomingCallStarted(Context context, String number, Date startTime) {
    }

    public void onOutgoingCallStarted(Context context, String number, Date startTime) {
    }

    public void onIncomingCallEnded(Context context, String number, Date startTime, Date endTime) {
    }

    public void onOutgoingCallEnded(Context context, String number, Date startTime, Date endTime) {
    }

    public void onMissedCall(Context context, String number, Date missedTime) {
    }

    public void onCallAnswered(Context context, String number, Date answeredTime) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action or extras are ignored before any shared state is touched.
        if (intent == null || TextUtils.isEmpty(intent.getAction()) || intent.getExtras() == null) {
            return;
        }
        try {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                // Only the number is kept here; the call itself is reported when the off-hook
                // state follows.
                phoneNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
            } else {
                String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                String incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

                // A phone-state broadcast without a state is dropped, so no transition is
                // recorded from it. From API 28 a holder of the call-log permission gets each
                // broadcast twice, once without the number, so that copy of a ring is dropped and
                // the ring is reported with its number.
                if (stateStr == null || (incomingNumber == null && stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)
                        && Build.VERSION.SDK_INT >= 28 && AppUtils.hasPermission(context, Manifest.permission.READ_CALL_LOG))) {
                    return;
                }
                // An unrecognised state string leaves 0, which equals CALL_STATE_IDLE, so it is
                // handled as idle.
                int state = 0;

                if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    state = TelephonyManager.CALL_STATE_IDLE;
                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    state = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    state = TelephonyManager.CALL_STATE_RINGING;
                }
                onStateChanged(context, state, incomingNumber);
            }
        } catch (Throwable e) {
            // Failures are only printed, so an exception from a subclass hook does not escape
            // onReceive.
            e.printStackTrace();
        }
    }
}
