package com.mc.miband1.model;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sleeping-time rules of the preferences. */
@RunWith(RobolectricTestRunner.class)
public class UserPreferencesRulesTest {

    static Calendar at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /** With both display-off options on, the weekday window sets the next change on a weekday, the weekend one on Saturday and Sunday. */
    @Test
    public void displayOffTimeFollowsTheWindowOfTheDay() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // A zone in which it is a weekday now, where one exists.
            int day = 0;
            for (int offset = -12; offset <= 14; offset++) {
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
                day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                if (day != Calendar.SATURDAY && day != Calendar.SUNDAY) break;
            }
            boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
            UserPreferences p = new UserPreferences(RuntimeEnvironment.getApplication(), false);
            p.setSleepingTimeDisableDisplay(true);
            p.setSleepingTimeDisableDisplayWeekend(true);
            p.setSleepingTimeStart(at(22, 10));
            p.setSleepingTimeEnd(at(6, 20));
            p.setSleepingTimeStartWeekend(at(23, 40));
            p.setSleepingTimeEndWeekend(at(9, 50));
            Calendar next = Calendar.getInstance();
            next.setTimeInMillis(p.getSleepingTimeDisableDisplayTime());
            int minute = next.get(Calendar.MINUTE);
            assertEquals("weekend " + weekend + ", minute " + minute, weekend, minute == 40 || minute == 50);
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
