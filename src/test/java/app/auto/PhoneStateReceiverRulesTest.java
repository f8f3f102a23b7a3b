/*
 * Drives PhoneStateReceiver with synthetic phone-state and outgoing-call broadcasts and checks
 * which callbacks fire, for incoming, missed, answered and outgoing calls. The anonymous subclass
 * turns each callback into a tag plus the number it received and adds it to fired, so one list
 * comparison checks order and count together. The state helper builds each broadcast, leaving the
 * number extra out when given null.
 */
package app.auto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverRulesTest {

    private final List<String> fired = new ArrayList<>();
    private final PhoneStateReceiver receiver = new PhoneStateReceiver() {
        public void onIncomingCallStarted(Context c, String n, Date t) { fired.add("in" + n); }
        public void onCallAnswered(Context c, String n, Date t) { fired.add("ans" + n); }
        public void onMissedCall(Context c, String n, Date t) { fired.add("miss" + n); }
        public void onIncomingCallEnded(Context c, String n, Date s, Date e) { fired.add("inEnd" + n); }
        public void onOutgoingCallStarted(Context c, String n, Date t) { fired.add("out" + n); }
        public void onOutgoingCallEnded(Context c, String n, Date s, Date e) { fired.add("outEnd" + n); }
    };

    /** Sends the phone-state broadcast; a null number leaves the extra out. */
    private void state(String state, String number) {
        Intent i = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) i.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        receiver.onReceive(RuntimeEnvironment.getApplication(), i);
    }

    @Test
    public void eachCallTransitionFiresItsOwnCallbackOnce() {
        // lastState is static, so each test starts it at idle to keep broadcasts from other tests
        // from shaping the transitions.
        PhoneStateReceiver.lastState = TelephonyManager.CALL_STATE_IDLE;
        state(TelephonyManager.EXTRA_STATE_RINGING, "1");
        // A repeated RINGING for the same call adds no second in1 to the expected list.
        state(TelephonyManager.EXTRA_STATE_RINGING, "1");
        state(TelephonyManager.EXTRA_STATE_IDLE, "1");
        state(TelephonyManager.EXTRA_STATE_RINGING, "2");
        // Offhook with an empty number after the ring of 2 still gives ans2 and later inEnd2, so
        // the number kept from the ring is used.
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, "");
        state(TelephonyManager.EXTRA_STATE_IDLE, null);
        // Only one inEnd2 is expected from the two IDLE broadcasts, so an idle while already idle
        // fires nothing.
        state(TelephonyManager.EXTRA_STATE_IDLE, "");
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "3"));
        // The outgoing number 3 comes from the earlier broadcast; offhook and idle with empty
        // numbers still report out3 and outEnd3.
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, "");
        state(TelephonyManager.EXTRA_STATE_IDLE, "");
        assertEquals(List.of("in1", "miss1", "in2", "ans2", "inEnd2", "out3", "outEnd3"), fired);
    }

    @Test
    public void callWithoutNumberExtraIsTrackedAndTheCallLogCopyOfARingIsSkipped() {
        PhoneStateReceiver.lastState = TelephonyManager.CALL_STATE_IDLE;
        // With no number extra the callbacks receive null, which shows up as innull and missnull.
        state(TelephonyManager.EXTRA_STATE_RINGING, null);
        state(TelephonyManager.EXTRA_STATE_IDLE, null);
        // Once READ_CALL_LOG is granted, the expected list shows that the ring without a number
        // fires nothing, while the one with number 5 fires in5 and later miss5.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        state(TelephonyManager.EXTRA_STATE_RINGING, null);
        state(TelephonyManager.EXTRA_STATE_RINGING, "5");
        state(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(List.of("innull", "missnull", "in5", "miss5"), fired);
    }
}
