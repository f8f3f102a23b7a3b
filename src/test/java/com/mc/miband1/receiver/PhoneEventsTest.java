/*
 * Drives the SMS, call and automation receivers directly with hand-built intents and checks what
 * reaches the band service through the broadcasts Robolectric records on the application. The SMS
 * and call tests first save settings with message and call alerts enabled. They then read the rule
 * carried by the last broadcast whose action is NOTIFY. The call test feeds ringing and then idle
 * to one receiver instance and advances the main looper's clock, so the delayed missed-call
 * broadcast goes out. The licence test clears recorded broadcasts first, so an empty list proves
 * the receiver sent nothing.
 */
package com.mc.miband1.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.auto.PhoneStateReceiver;
import app.model2.IncomingCallAlert;
import app.model2.MissedCallNotification;
import app.model2.NotificationRule;
import com.mc.miband1.model.UserPreferences;

import java.time.Duration;
import java.util.HexFormat;

import locale.LocaleBundleValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the SMS, call and Tasker receivers hand on to the band service. */
@RunWith(RobolectricTestRunner.class)
public class PhoneEventsTest {

    /** The band service's action for a rule to show on the band. */
    private static final String NOTIFY = "25e2dc3e-a50e-422d-bd2b-0006e4e5c992";
    private final Application app = RuntimeEnvironment.getApplication();

    /** First-run settings (as the welcome screen saves them) with SMS and call alerts on. */
    private void prefs() {
        UserPreferences p = new UserPreferences(app, false);
        p.getAppMessages(app).setDisabled(false);
        p.getAppCallIncoming().setDisabled(false);
        p.getAppCallMissed().setDisabled(false);
        // Saved so that code reading the stored settings sees the enabled alerts; the object p
        // itself is never handed to a receiver.
        p.savePreferences(app);
    }

    /** The rule in the last broadcast to the band service. */
    private NotificationRule lastToBand() {
        // Filters to NOTIFY broadcasts and reduces to the last one, so earlier rules are ignored.
        // get() throws NoSuchElementException when no such broadcast was sent, failing the test
        // rather than returning null. The "app" extra's type is inferred from the return type.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> NOTIFY.equals(i.getAction()))
                .reduce((first, last) -> last).get().getParcelableExtra("app");
    }

    @Test
    public void smsIsHandedToTheBandWithSenderAndText() {
        prefs();
        // GSM SMS-DELIVER from +15551234567, 7-bit text "hellohello".
        byte[] pdu = HexFormat.of().parseHex("00040B915155214365F70000993092516195800AE8329BFD4697D9EC37");
        // Called on a new listener rather than routed through the manifest. "pdus" carries the raw
        // PDU array and "format" names the 3GPP encoding it is parsed with.
        new SmsListener().onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp"));
        // Each lastToBand call rescans the recorded broadcasts, so both checks read the same last
        // rule.
        assertEquals("+15551234567", lastToBand().getNotificationTitle());
        assertEquals("hellohello", lastToBand().getNotificationText());
    }

    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
    }

    @Test
    public void ringAlertsTheBandAndIdleAfterRingIsMissedCall() {
        prefs();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // lastState is a shared static: it is reset to idle so the ringing event is read as a
        // change from idle, whatever an earlier test left there.
        PhoneStateReceiver.lastState = TelephonyManager.CALL_STATE_IDLE;
        // One instance receives both events, so whatever it keeps between the ringing and idle
        // calls is exercised.
        CallReceiver receiver = new CallReceiver();
        receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        assertTrue(lastToBand() instanceof IncomingCallAlert);
        receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        // Moves the main looper's clock 2 s ahead, running tasks posted with delays up to that, so
        // a missed-call broadcast posted after the idle event is sent before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The cast throws ClassCastException if the last rule is not a missed-call notification,
        // which also fails the test.
        assertEquals("5551234", ((MissedCallNotification) lastToBand()).getDisplayText());
    }

    @Test
    public void taskerSwitchModeIsRefusedWhileUnlicensed() {
        UserPreferences p = new UserPreferences(app, false);
        // Only the automation switch is turned on; no alerts are enabled here.
        p.setTaskerEnable(true);
        p.savePreferences(app);
        // The bundle asks for mode + 1 (for example 2 when the saved mode is 1), so any change the
        // receiver made would show in the check below.
        int mode = p.getMode();
        // Drops broadcasts recorded by earlier work so the emptiness check sees only what this
        // receiver sends.
        shadowOf(app).clearBroadcastIntents();
        new FireReceiver().onReceive(app, new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
                .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE",
                        LocaleBundleValidator.createSwitchModeBundle(app, null, mode + 1)));
        assertEquals(mode, UserPreferences.getInstance(app).getMode());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
