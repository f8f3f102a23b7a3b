/*
 * Both tests loop over configurations, starting each pass from freshly saved preferences. The
 * first routes the incoming-call rule through the app's settings launcher and checks which editor
 * class it picks with and without a paired band. It then builds that editor from the started
 * intent and checks row visibility before and after toggling remind-always. The second opens each
 * of five editor classes directly and changes the start time in the picker. It then presses back,
 * answers No to the save prompt and compares the stored start hour.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.format.AppListHelper2;
import app.model2.IncomingCallAlert;
import com.mc.miband1.bluetooth.BandStandIn;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsActivity;
import com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsPaceActivity;
import com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsV2Activity;
import com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsV5_7Activity;
import com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsV5_8Activity;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The incoming-call rule editor hides its remind-between row, with its start and end times, while the rule reminds always. */
@RunWith(RobolectricTestRunner.class)
public class CallRuleContainersTest {

    @Test
    public void remindBetweenRowShowsOnlyWhenTheCallRuleDoesNotRemindAlways() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No band yet opens the V5_8 editor; a paired Mi Band 5 opens the V2 editor.
        for (String band : new String[]{null, "Mi Smart Band 5"}) {
            // Passes run null first, so the paired-band pass follows a pass that saved no band.
            UserPreferences prefs = new UserPreferences(app, false);
            if (band != null) prefs.updateMiBandMacAndName(BandStandIn.MAC, band, true);
            prefs.savePreferences(app);
            IncomingCallAlert call = UserPreferences.getInstance(app).getAppCallIncoming();
            // Set on the rule taken from the shared instance before the editor opens, so the
            // editor starts with remind-always on.
            call.setRemindAlways(true);

            AppListHelper2.startSettingsActivity(app, call, 1);
            // The launcher starts the editor on the application; the recorded intent is both
            // checked here and reused to build the editor.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals((band == null ? AppIncomingCallSettingsV5_8Activity.class : AppIncomingCallSettingsV2Activity.class).getName(),
                    opened.getComponent().getClassName());
            // Loaded by the name the launcher chose, so whichever editor was picked is built with
            // the extras it was started with.
            Activity editor = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
            // Runs posted main-thread work so the rows' visibility is settled before it is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();

            View start = editor.findViewById(R.id.startTimeTextField), end = editor.findViewById(R.id.endTimeTextField);
            assertTrue(editor.findViewById(R.id.relativeRemindAlways).isShown());
            // band is the failure message, naming the pass, and is null in the first pass. isShown
            // is false when the view or any ancestor is not visible.
            assertFalse(band, editor.findViewById(R.id.relativeRemindBetween).isShown() || start.isShown() || end.isShown());

            // The click turns remind-always off, after which both time fields must be shown.
            editor.findViewById(R.id.switchRemindAlways).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(band, start.isShown() && end.isShown());
        }
    }

    /** A start time picked and then discarded with No to the save prompt leaves the stored call rule's start as it was. */
    @Test
    public void discardedStartTimeLeavesTheCallRuleAsItWas() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Activity> screen : java.util.List.of(AppIncomingCallSettingsPaceActivity.class, AppIncomingCallSettingsV2Activity.class,
                AppIncomingCallSettingsV5_8Activity.class, AppIncomingCallSettingsActivity.class, AppIncomingCallSettingsV5_7Activity.class)) {
            UserPreferences prefs = new UserPreferences(app, false);
            prefs.setDisableSaveConfirmation(false); // back asks whether to save
            prefs.savePreferences(app);
            IncomingCallAlert call = UserPreferences.getInstance(app).getAppCallIncoming();
            // The stored hour before editing. (hour + 5) % 24 always gives a different valid hour,
            // for example 21 becomes 2.
            int hour = call.getStartCalendar().get(Calendar.HOUR_OF_DAY);
            Activity editor = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("packageName", call.getPackageName())).setup().get();

            editor.findViewById(R.id.startTimeTextField).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime((hour + 5) % 24, 0);
            // Accepting the picker changes the editor's start time only; nothing is stored yet.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // With save confirmation enabled, back opens the save prompt instead of closing the
            // editor at once.
            editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The simple class name is the failure message, naming which of the five editors
            // failed.
            assertTrue(screen.getSimpleName(), editor.isFinishing());
            // The stored hour must equal the one read before editing, so the No answer discarded
            // the picked time.
            assertEquals(screen.getSimpleName(), hour, UserPreferences.getInstance(app).getAppCallIncoming().getStartCalendar().get(Calendar.HOUR_OF_DAY));
        }
    }
}
