/*
 * Checks that the V2 notification-rule and reminder editors hide dependent rows together with the
 * setting that controls them. Each test starts a fresh editor through RowsEditorsTest.start,
 * passing the screen class, the extra key and the object to edit, then asks isShown. isShown is
 * false when the view or any ancestor is not visible, so a row placed outside its container fails
 * these checks.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.model2.NotificationRule;
import app.model2.Reminder;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.appsettings.AppSettingsV2Activity;
import com.mc.miband1.ui.reminder.ReminderSettingsV2Activity;
import com.mc.mibandlite1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The V2 rule and reminder editors: a container the code hides takes its rows with it. */
@RunWith(RobolectricTestRunner.class)
public class RuleEditorContainersTest {

    @Before
    public void createPreferences() {
        // Saving a new instance writes stored preferences before any editor is built, so every
        // test starts from the same saved state.
        new UserPreferences(RuntimeEnvironment.getApplication(), false).savePreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void notificationTextOptionsShowOnlyWithNotificationText() {
        NotificationRule rule = new NotificationRule("com.example.chat", "Chat");
        rule.setDisplayNotificationText(false);
        // The flag is changed before a second editor is started, so each check sees the rows an
        // editor lays out from its rule at start.
        assertFalse(RowsEditorsTest.start(AppSettingsV2Activity.class, "app", rule).findViewById(R.id.relativeDisplayNotificationSmartText).isShown());
        rule.setDisplayNotificationText(true);
        assertTrue(RowsEditorsTest.start(AppSettingsV2Activity.class, "app", rule).findViewById(R.id.relativeDisplayNotificationSmartText).isShown());
    }

    @Test
    public void nativeReminderHidesTheVibrationAndDisplayRows() {
        ReminderSettingsV2Activity a = RowsEditorsTest.start(ReminderSettingsV2Activity.class, "reminder", Reminder.createDefault(RuntimeEnvironment.getApplication()));
        assertTrue(a.findViewById(R.id.relativeAddCustomVibrationAfter).isShown() && a.findViewById(R.id.relativeDisplayNumber).isShown());
        // One click flips the native-reminder switch; afterwards both rows must be hidden, which
        // the || inside assertFalse requires.
        a.findViewById(R.id.switchNativeReminder).performClick();
        assertFalse(a.findViewById(R.id.relativeAddCustomVibrationAfter).isShown() || a.findViewById(R.id.relativeDisplayNumber).isShown());
    }
}
