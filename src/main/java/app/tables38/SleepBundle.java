/*
 * Holds one set of sleep results under a fixed version number: a list of per-day sleep records and
 * a list of sleep interval records. Either list may be left unset.
 */
package app.tables38;

import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;

import java.util.List;

public class SleepBundle {
    public final int version;
    public List<SleepDayData> dayData;
    public List<SleepIntervalData> intervalData;

    public SleepBundle(int version) {
        this.version = version;
    }

    public SleepBundle(int version, List<SleepDayData> dayData, List<SleepIntervalData> intervalData) {
        this(version);
        this.dayData = dayData;
        this.intervalData = intervalData;
    }
}
