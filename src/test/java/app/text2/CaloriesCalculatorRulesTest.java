/*
 * Installs a placeholder UserPreferences singleton with sex, height, a birth year 30 years back
 * and the last weight, then asks the CaloriesCalculator singleton for the basal rate, an averaged
 * energy summary, and heart-rate calories of a lap and of a workout. The calories test calls the
 * bmr helper first for its side effect of installing a 60 kg, 30-year-old woman, since the helper
 * is where the preferences are set.
 */
package app.text2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.battery.EnergyRecord;
import app.battery.PaceSplit;
import app.battery.SyncPreferences;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BMR formulas by setting and sex, and the daily energy average. */
@RunWith(RobolectricTestRunner.class)
public class CaloriesCalculatorRulesTest {

    /**
     * Each call installs fresh preferences, so settings from an earlier call never carry over; the
     * birth year is set from the current year so the age stays 30 whenever the test runs, and the
     * weight goes through SyncPreferences rather than the preferences object.
     */
    static int bmr(int formula, boolean female, int kg, int cm) {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = UserPreferences.createPlaceholder(context);
        UserPreferences.setInstance2(prefs);
        prefs.setCaloriesBMRFormula(formula);
        prefs.setGender(female);
        prefs.setHeight(cm);
        prefs.setBirthdayYear(Calendar.getInstance().get(Calendar.YEAR) - 30);
        SyncPreferences.setWeightLast(context, kg);
        return CaloriesCalculator.getInstance().calcBmr(context);
    }

    @Test
    public void bmrFormulaFollowsSettingAndSex() {
        // For formula 2 the results agree with 10×kg + 6.25×cm − 5×age, minus 161 for a woman
        // (1320.25) and plus 5 for a man (1648.75), cut to whole kcal.
        assertEquals(1320, bmr(2, true, 60, 165));
        assertEquals(1648, bmr(2, false, 70, 175));
        assertEquals(1387, bmr(9, true, 60, 165));
    }

    @Test
    public void averageLeavesOutDaysWithoutEnergy() {
        // The last three values of the two non-empty days sum to 2000 and 1601, whose mean 1800.5
        // is cut to 1800; counting the all-zero day would have given 1200.
        assertEquals(1800, CaloriesCalculator.getInstance().getAverageSummary(Arrays.asList(
                new EnergyRecord(0, 1500, 300, 200), new EnergyRecord(0, 0, 0, 0),
                new EnergyRecord(0, 1501, 100, 0))).getEnergyTotal());
    }

    /** A woman's heart-rate calories fall with her weight: 140 bpm, 60 kg, 30 years give 9 kcal a minute. */
    @Test
    public void heartRateCaloriesOfAWomanSubtractHerWeight() {
        Context context = RuntimeEnvironment.getApplication();
        // Called only to install the woman's preferences; its result is ignored.
        bmr(2, true, 60, 165);
        PaceSplit lap = new PaceSplit(0);
        lap.addSample(new HeartMonitorData(0, 140));
        // Stats are computed from the single 140 bpm sample before the duration is set and
        // calories are asked for.
        lap.computeIntensityStats();
        lap.setDurationSeconds(60);
        assertEquals(9, lap.calculateCalories(context));
        // The workout built from 60000 and 140 must agree with the lap's 9 kcal.
        assertEquals(9, new Workout(0, 0, 60000, 140, 0).calcCalories(context));
    }
}
