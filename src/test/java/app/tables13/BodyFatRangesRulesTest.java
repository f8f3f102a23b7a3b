/*
 * Checks which labelled body-fat range a value falls in for a given sex and age. Each lookup
 * builds a placeholder preference set and installs it as the shared instance. It then sets the sex
 * and a birth year that many years back, so the range table reads that profile.
 */
package app.tables13;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Body composition band by sex and age bracket. */
@RunWith(RobolectricTestRunner.class)
public class BodyFatRangesRulesTest {

    final Context context = RuntimeEnvironment.getApplication();

    String band(boolean female, int age, float value) {
        UserPreferences prefs = UserPreferences.createPlaceholder(context);
        UserPreferences.setInstance2(prefs);
        prefs.setGender(female);
        prefs.setBirthdayYear(Calendar.getInstance().get(Calendar.YEAR) - age);
        return new BodyFatRanges(null).getRangeFor(context, value).getLabel();
    }

    @Test
    public void bandFollowsSexAgeBracketAndInclusiveMin() {
        // 36 sits at the bottom of "36-43%", so a range's minimum is inclusive; at 80 years a
        // value of 100 lands in the open top range.
        assertEquals("36-43%", band(true, 14, 36));
        assertEquals("40-50%", band(false, 49, 40));
        assertEquals(">48%", band(false, 50, 48));
        assertEquals(">46%", band(false, 80, 100));
    }
}
