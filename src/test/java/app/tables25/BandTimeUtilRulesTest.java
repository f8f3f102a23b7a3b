/*
 * Checks the zone offset, in quarter hours, sent with a band time when the companion app is
 * counted as installed. The same zone is checked at a winter noon and a summer noon.
 */
package app.tables25;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The zone offset, in quarter hours, that goes to the band with a time. */
@RunWith(RobolectricTestRunner.class)
public class BandTimeUtilRulesTest {

    @Test
    public void companionAppZoneOffsetInWinterHasNoDaylightSaving() {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences preferences = new UserPreferences(context, false);
        // The forced flag makes the companion app count as installed, and installing the
        // preferences as the shared instance makes the lookup read them.
        preferences.miFitInstalledForce = 1;
        UserPreferences.setInstance(preferences);
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("Europe/Berlin"));
        calendar.set(2024, Calendar.JANUARY, 15, 12, 0, 0);
        // One hour ahead of UTC gives 4 quarters; in summer, daylight saving adds an hour, giving
        // 8.
        assertEquals(4, BandTimeUtil.getZoneOffsetQuarters(context, calendar));
        calendar.set(2024, Calendar.JULY, 15, 12, 0, 0);
        assertEquals(8, BandTimeUtil.getZoneOffsetQuarters(context, calendar));
    }
}
