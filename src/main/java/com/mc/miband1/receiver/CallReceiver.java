/*
 * Forwards phone-state callbacks inherited from PhoneStateReceiver to the shared CallManager
 * instance. The ringing, ended and missed callbacks are dropped when the incoming-call settings
 * report isMultipleSim() as true. The answered callback has no such check and is always forwarded.
 */
package com.mc.miband1.receiver;

import android.content.Context;

import app.auto.CallManager;
import app.auto.PhoneStateReceiver;

import com.mc.miband1.model.UserPreferences;

import java.util.Date;

public class CallReceiver extends PhoneStateReceiver {

    @Override
    public void onIncomingCallStarted(Context ctx, String number, Date start) {
        // A null preferences instance does not block forwarding; only a non-null instance with the
        // multiple-SIM setting on stops the call here.
        UserPreferences userPreferences = UserPreferences.getInstance(ctx);
        if (userPreferences != null && userPreferences.getAppCallIncoming().isMultipleSim()) {
            return;
        }
        CallManager callManager = CallManager.getInstance(ctx);
        callManager.onCallRinging(ctx, 0, number, start);
    }

    @Override
    public void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        UserPreferences userPreferences = UserPreferences.getInstance(ctx);
        if (userPreferences != null && userPreferences.getAppCallIncoming().isMultipleSim()) {
            return;
        }
        // The ended callback hands both the start and end dates to CallManager.onCallAnswered,
        // with 0 as the second argument as in the other guarded callbacks.
        CallManager.getInstance(ctx).onCallAnswered(ctx, 0, number, start, end);
    }

    @Override
    public void onCallAnswered(Context ctx, String number, Date start) {
        // Unlike the other three callbacks, this one skips the multiple-SIM check and passes no
        // numeric argument.
        CallManager.getInstance(ctx).onCallIdle(ctx, number, start);

    }

    @Override
    public void onMissedCall(Context ctx, String number, Date start) {
        UserPreferences userPreferences = UserPreferences.getInstance(ctx);
        if (userPreferences != null && userPreferences.getAppCallIncoming().isMultipleSim()) {
            return;
        }
        CallManager.getInstance(ctx).onMissedCallEnded(ctx, 0, number, start);
    }

}
