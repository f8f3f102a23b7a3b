/*
 * Worker-thread job that loads one day's stored step records for the intraday chart and hands them
 * to the fragment. run queries the provider for records not marked hidden between 00:02 and
 * 23:59:59.999 of that day, and adds a zero record when none exist. For today, it raises the last
 * record to the cached live count. It then calls updateChartData and finally queues
 * StepsLoadUiUpdate on the UI thread.
 */
package app.tables28;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.StepsData;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import app.battery.ProviderStore;
import app.query.SelectQuery;

public class StepsLoadTask implements Runnable {
    public final StepsFragment fragment;
    public final StepsData stepsData;
    /**
     * True when the day was picked automatically after a reload; StepsLoadUiUpdate then skips the
     * scroll to the interval list.
     */
    public final boolean silent;

    public StepsLoadTask(StepsFragment stepsFragment, StepsData stepsData, boolean silent) {
        this.fragment = stepsFragment;
        this.stepsData = stepsData;
        this.silent = silent;
    }

    @Override
    public void run() {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        // The lower bound is 00:02:00.001 of the record's day, not midnight.
        Calendar from = new GregorianCalendar();
        from.setTimeInMillis(stepsData.getDateTime());
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 2);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 1);
        Calendar to = new GregorianCalendar();
        to.setTimeInMillis(stepsData.getDateTime());
        to.set(Calendar.HOUR_OF_DAY, 23);
        to.set(Calendar.MINUTE, 59);
        to.set(Calendar.SECOND, 59);
        to.set(Calendar.MILLISECOND, 999);
        Uri uri = ContentProviderDB.contentUri;
        Bundle queryBundle = ContentProviderDB.callWithRetry(context, uri, "aea3edaf-637c-4223-973d-aad41646249d", null,
                ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("dateTime", from.getTimeInMillis()).and().whereLessThan("dateTime", to.getTimeInMillis()).and().whereEquals("hidden", false).orderByAsc("dateTime")));
        List<StepsData> stepsDataList = ContentProviderDB.parcelableListFromBundle(queryBundle, StepsData.class);
        // With no records, a single zero-step record one second before the end of the day is
        // added, so the chart code still gets a date to work from.
        if (stepsDataList.size() == 0) {
            stepsDataList.add(new StepsData(to.getTimeInMillis() - 1000, 0, true));
        }
        // Reads the single newest record of the whole table, not limited to this day.
        StepsData liveStepsData = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, uri, "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c", null, ContentProviderDB.queryBundle(new SelectQuery().orderByDesc("dateTime").setLimit(1))), StepsData.class);
        boolean showLiveData = false;
        if (liveStepsData != null && stepsDataList.size() > 0) {
            StepsData stepsData1 = stepsDataList.get(stepsDataList.size() - 1);
            Calendar calendar = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            calendar.setTimeInMillis(stepsData1.getDateTime());
            // Calendar fields 1 and 6 are YEAR and DAY_OF_YEAR, so this matches when the day's
            // last record falls on the current day.
            if (calendar.get(1) == calendar2.get(1) && calendar.get(6) == calendar2.get(6)) {
                showLiveData = true;
            }

            if (showLiveData) {
                // The last record is raised to the cached live count and moved to the current time
                // only when the newest stored record is not older than it.
                if (liveStepsData.getDateTime() >= stepsData1.getDateTime()) {
                    stepsData1.setSteps(Math.max(stepsData1.getSteps(), ProviderStore.getInstance().readSteps(context)));
                    stepsData1.setDateTime((new Date()).getTime());
                }
            }
        }
        // Passes true, so showStepsInfoList titles the screen from the first interval instead of
        // scrolling to the top.
        fragment.updateChartData(stepsDataList, true);

        // Queued after the UI updates that updateChartData posts from this same thread, so it runs
        // after them.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new StepsLoadUiUpdate(this));
        }
    }
}
