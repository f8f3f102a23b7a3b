/*
 * Checks that rows hidden by the weight list and the new-sleep dialog take their captions and
 * values with them. It also checks that the new-sleep date survives a second confirm, and that
 * Trends' sleep night card shows each value beside its word. The weight and night-card tests seed
 * rows through ContentProviderDB and make a second provider call with another key before they
 * return. The @After method stops the band service after every test.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.Weight;
import com.mc.miband1.ui.main10.health.SleepActivity;
import com.mc.miband1.ui.main10.health.WeightActivity;
import com.mc.mibandlite1.R;

import app.battery.BodyComposition;
import app.datetime.DatePickerDialog2;
import app.ui.UiUtils;
import app.util.AppUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Rows that the weight list and the new-sleep dialog hide take their caption and value with them. */
@RunWith(RobolectricTestRunner.class)
public class SleepWeightContainersTest {

    @After
    public void forgetState() {
        // Runs after every test, including those that never started the band service.
        CallerValuesTest.stopBandService();
    }

    @Test
    public void weightRowWithoutBoneOrMuscleShowsNeitherBesideOneThatHasThem() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Default settings are saved first, so the weight list uses them.
        new UserPreferences(context, false).savePreferences(context);
        // This weight, from an hour ago at 80, carries the body values; the second weight, from
        // three hours ago at 70, carries none.
        Weight measured = new Weight(System.currentTimeMillis() - 3600000L, 80);
        BodyComposition body = new BodyComposition();
        body.setBodyMass(3.2f);
        body.setBodyMuscle(35f);
        measured.saveWeightInfo(body);
        WeightActivity screen = RowsHealthScreensTest.openWeightRows(measured, new Weight(System.currentTimeMillis() - 3 * 3600000L, 70));
        ViewGroup rows = screen.findViewById(R.id.listLinearWeight);
        int checked = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView value = row.findViewById(R.id.value);
            // Rows without a value view are skipped and not counted.
            if (value == null) continue;
            TextView bone = row.findViewById(R.id.textViewBodyBone);
            TextView muscle = row.findViewById(R.id.textViewBodyMuscle);
            // Rows are told apart by the formatted weight, and the measured one must show both
            // body values.
            if (value.getText().toString().equals(measured.getValueFormatted())) {
                // The shown text must only start with the set value, so any unit or decimals after
                // it are not checked.
                assertTrue(bone.isShown() && bone.getText().toString().startsWith("3.2"));
                assertTrue(muscle.isShown() && muscle.getText().toString().startsWith("35"));
            } else {
                // The other row must hide both views rather than show them empty.
                assertFalse(bone.isShown());
                assertFalse(muscle.isShown());
            }
            checked++;
        }
        // Exactly the two weight rows must have been checked.
        assertEquals(2, checked);
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
    }

    @Test
    public void newSleepDialogHidesThePhaseMinutesWhileDetailsAreCalculated() {
        SleepActivity screen = Robolectric.buildActivity(SleepActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The main button opens the new-sleep dialog, which becomes the latest dialog.
        screen.findViewById(R.id.fabMain).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox calcDetails = dialog.findViewById(R.id.checkBoxCalcDetails);
        calcDetails.setChecked(true);
        int[] phaseMinutes = {R.id.editTextDeepMinutes, R.id.editTextLightMinutes, R.id.editTextRemMinutes, R.id.editTextSleepAwake};
        for (int id : phaseMinutes) {
            // While details are calculated, all four phase-minute fields are hidden.
            assertFalse(dialog.findViewById(id).isShown());
        }
        // The start field stays shown in both states.
        assertTrue(dialog.findViewById(R.id.editTextDateTimeStart).isShown());
        calcDetails.setChecked(false);
        // Unchecking brings all four fields back.
        for (int id : phaseMinutes) {
            assertTrue(dialog.findViewById(id).isShown());
        }
    }

    @Test
    public void newSleepDateKeepsTheChosenDayWhenItsPickerIsConfirmedAgain() {
        SleepActivity screen = Robolectric.buildActivity(SleepActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.fabMain).performClick();
        TextView date = ShadowDialog.getLatestDialog().findViewById(R.id.textViewSleepDateTime);
        date.performClick();
        // Tapping the date opens a DatePickerDialog2 as the newest dialog.
        DatePickerDialog2 picker = (DatePickerDialog2) ShadowDialog.getLatestDialog();
        picker.datePicker.updateDate(2023, Calendar.MARCH, 14);
        // Confirming writes the picked day into the date text.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String chosen = date.getText().toString();
        // The picker is opened again and confirmed with no change, so the text stays the same only
        // if the picker starts from the chosen day.
        date.performClick();
        ((DatePickerDialog2) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(chosen, date.getText().toString());
    }

    /** Trends' Sleep tab opens on the newest night, whose card reads its deep and light sleep each beside its word. */
    @Test
    public void sleepTabNightCardReadsDeepAndLightBesideTheirWords() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = new UserPreferences(context, false);
        // Theme 1 is saved before MainActivity is built.
        prefs.setAppTheme(1);
        prefs.savePreferences(context);
        // The service is started before the row is inserted through contentUri.
        CallerValuesTest.startBandService();
        long day = AppUtils.startOfDayMillis(System.currentTimeMillis()); // last night, 22:00 to 06:20
        // The two numbers after the start and end times are the ones checked below as light (200)
        // and deep (180).
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                ContentProviderDB.parcelableBundle(new SleepDayData(day, day - 7200000L, day + 22800000L, 200, 180, 0, 0)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).view.performClick(); // Trends
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment trends = ((MainActivity.MainPagerAdapter) MainActivity.getViewPager(main).getAdapter()).getCurrentFragment();
        ((TabLayout) trends.getView().findViewById(R.id.tabs)).getTabAt(1).view.performClick(); // Sleep
        // Waits until the deep sleep view exists, holds text and is shown, which means the newest
        // night has loaded.
        CallerValuesTest.idleUntil(() -> main.findViewById(R.id.textViewDeepSleep) != null
                && ((TextView) main.findViewById(R.id.textViewDeepSleep)).length() > 0 && main.findViewById(R.id.textViewDeepSleep).isShown());
        // Each entry holds the value view, its caption string and the number the value must read.
        for (int[] read : new int[][] {{R.id.textViewDeepSleep, R.string.row_deep, 180}, {R.id.textViewLightSleep, R.string.row_light, 200}}) {
            TextView value = main.findViewById(read[0]);
            ViewGroup row = (ViewGroup) value.getParent();
            // The caption must be the row's first child.
            assertEquals(main.getString(read[1]), ((TextView) row.getChildAt(0)).getText().toString());
            // The value must be the row's second child, in a row that is shown.
            assertTrue(row.getChildAt(1) == value && row.isShown());
            // The expected text comes from UiUtils.buildDurationText for the same number.
            assertEquals(UiUtils.buildDurationText(context, read[2], true).toString(), value.getText().toString());
        }
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
    }
}
