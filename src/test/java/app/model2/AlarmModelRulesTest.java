package app.model2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Alarm state as the alarm screens and the band sync set and read it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmModelRulesTest {

    /** Switching a one-shot alarm back on keeps its freshly calculated next trigger. */
    @Test
    public void enablingOneShotAlarmKeepsNextTrigger() {
        SmartAlarm alarm = new SmartAlarm();
        alarm.setTimeMillis(System.currentTimeMillis() - 3600000L);
        alarm.setEnabled(true);
        assertTrue(alarm.getNextAlarmSet() > System.currentTimeMillis());
    }
}
