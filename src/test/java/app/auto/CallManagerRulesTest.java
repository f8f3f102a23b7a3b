/*
 * Robolectric tests of CallManager: an answer attempt through a cancelled answer intent,
 * missed-call detection after an earlier answered call, and ringer restoration after muting twice.
 * The tests set CallManager's public fields and static flags directly to reach the state each rule
 * needs.
 */
package app.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.mc.miband1.NotificationService50;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallManagerRulesTest {

    @Test
    public void answerRightAfterAnAlertWithAFailingAnswerIntentReturns() {
        Context context = RuntimeEnvironment.getApplication();
        PendingIntent answer = PendingIntent.getBroadcast(context, 0, new Intent("answer"), PendingIntent.FLAG_IMMUTABLE);
        // Cancelling the intent makes any later send on it fail; after the answer attempt the
        // shared intent is expected to be cleared.
        answer.cancel();
        NotificationService50.answerCallIntent = answer;
        CallManager manager = new CallManager(context);
        manager.callStartTime = 0L;
        // callStartTime at 0 and lastCheckTime at now put the answer right after an alert, the
        // case the test name covers.
        manager.lastCheckTime = System.currentTimeMillis();
        manager.answerIncomingCall(context);
        assertNull(NotificationService50.answerCallIntent);
    }

    @Test
    public void aCallLeftRingingAfterAnAnsweredCallIsReportedMissed() {
        Context context = RuntimeEnvironment.getApplication();
        // wasRinging and wasOffhook are static, so they are reset here; otherwise state left by
        // another test could decide the outcome.
        CallManager.wasRinging = false;
        CallManager.wasOffhook = false;
        CallManager manager = new CallManager(context);
        CallManager.CallStateListener listener = manager.createPhoneListener(0, "");
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "5551234");
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "5551234");
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "5551234");
        // lastDialTime is zeroed after the first call, so a non-zero value at the end can only
        // come from the second, unanswered ring.
        manager.lastDialTime = 0L;
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "5559876");
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "5559876");
        assertNotEquals(0L, manager.lastDialTime);
    }

    @Test
    public void mutingTwiceStillRestoresTheRingerModeOfBeforeTheCall() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = context.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        CallManager manager = new CallManager(context);
        manager.muteRinger(context);
        // The second mute must not replace the saved mode with the already muted one, or the
        // restore would bring back silence instead of RINGER_MODE_NORMAL.
        manager.muteRinger(context);
        manager.restoreRingerMode(context);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
