/*
 * Fans app broadcasts out to the home-screen widgets and throttles the ones that can arrive in
 * bursts. onReceive drops null actions, and returns unless ByteTables resolves to entry 47 of
 * tableOne. It then runs each block whose action matches, calling the matching widgets' update or
 * loading-state methods. The long fields hold the time of the last update per group, compared
 * against windows of 1, 3 or 120 seconds.
 */
package com.mc.miband1.widget;

import com.mc.miband1.helper.ByteTables;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.text.StringTable;

import app.widget.DashboardWidget;
import app.widget.HeartRateWidget;
import app.widget.SleepWidget;
import app.widget.DeviceSyncE;
import app.widget.CaloriesWidget;
import app.widget.WorkoutWidget;

public class WidgetReceiver extends BroadcastReceiver {

    /**
     * Millisecond timestamps that belong to this receiver instance. All start at 0, so the first
     * broadcast of each group always passes its check.
     */
    public long lastRefreshMillis, lastSyncMillis, lastSlowSyncMillis, lastWidgetSyncMillis, lastBatteryUpdateMillis, lastSummaryUpdateMillis;

    // Whether the action is one of the updates handled by this receiver
    /** The app's broadcasts that the widgets follow. */
    public static String[] widgetActions() {
        // Builds a new array on each call, holding the nine actions onReceive tests below.
        return new String[]{"998806ff-c8ea-45cb-8e07-57f899f77cbe", StringTable.deviceSyncAction(),
                StringTable.sleepUpdateAction(), "a8c917b5-549d-4e24-a7d0-8cf550d5c671",
                "4f2c731a-353d-4ff9-bbe0-115bb473122c", "6df58f55-d07e-413c-bdf8-7189896169b1",
                StringTable.refreshAllAction(), "6ac89796-deec-4c45-8cce-0bdbc55e86fe", StringTable.commandAction()};
    }

    public static boolean isWidgetAction(String action){
        // Matches by equals against those nine entries; any other action yields false.
        return java.util.Arrays.asList(widgetActions()).contains(action);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        String action = intent.getAction();
        if (action==null)
            return;

        // When ByteTables resolves to anything other than entry 47 of tableOne, the broadcast is
        // ignored entirely.
        if (ByteTables.getInstance().resolve(context) != ByteTables.tableOne[47])
            return;

        if ("998806ff-c8ea-45cb-8e07-57f899f77cbe".equals(action) ||
                StringTable.deviceSyncAction().equals(action) ||
                StringTable.sleepUpdateAction().equals(action) ||
                "a8c917b5-549d-4e24-a7d0-8cf550d5c671".equals(action) ||
                "4f2c731a-353d-4ff9-bbe0-115bb473122c".equals(action) ||
                "6df58f55-d07e-413c-bdf8-7189896169b1".equals(action)){
            // Only the first two actions are throttled here: for them the dashboard skips an
            // update within 1000 ms of the last one, for example 500 ms after it. The other four
            // always update and reset the timestamp, which can then hold back a sync action that
            // arrives just after.
            if (!(("998806ff-c8ea-45cb-8e07-57f899f77cbe".equals(action) ||
                    StringTable.deviceSyncAction().equals(action)) &&
                    System.currentTimeMillis() - lastRefreshMillis < 1000)) {
                lastRefreshMillis = System.currentTimeMillis();

                DashboardWidget.updateInBackground(context.getApplicationContext());
            }
        }

        if ("6ac89796-deec-4c45-8cce-0bdbc55e86fe".equals(action)){
            // SwitchModeWidget sends this action after it cycles and saves the mode.
            SwitchModeWidget.updateInBackground(context.getApplicationContext());
        }

        if ("998806ff-c8ea-45cb-8e07-57f899f77cbe".equals(action) || StringTable.deviceSyncAction().equals(action)){
            // The loading state is cleared on every such broadcast, before and regardless of the
            // throttles below.
            if ("998806ff-c8ea-45cb-8e07-57f899f77cbe".equals(action)) {
                DeviceSyncE.onRefreshFinished(context);
                CaloriesWidget.finishLoading(context);
            }

            // DeviceSyncE updates at most once per 3000 ms and calories once per 120000 ms. With a
            // timestamp of 0, the first broadcast always runs both.
            if (System.currentTimeMillis() - lastSyncMillis > 3000){
                DeviceSyncE.updateAsync(context.getApplicationContext());
                lastSyncMillis = System.currentTimeMillis();
            }

            if (System.currentTimeMillis() - lastSlowSyncMillis > 120000){
                CaloriesWidget.updateInBackground(context.getApplicationContext());
                lastSlowSyncMillis = System.currentTimeMillis();
            }
        }

        if (StringTable.sleepUpdateAction().equals(action)){
            if (StringTable.sleepUpdateAction().equals(action)) {
                SleepWidget.clearLoading(context);
            }

            // A repeat within 1000 ms returns from onReceive, so no later block runs for this
            // broadcast; clearLoading above has already run.
            if (System.currentTimeMillis() - lastWidgetSyncMillis < 1000)
                return;
            lastWidgetSyncMillis = System.currentTimeMillis();

            SleepWidget.updateInBackground(context.getApplicationContext());
        }

        if ("a8c917b5-549d-4e24-a7d0-8cf550d5c671".equals(action)){
            // Cleared before the throttle, so every broadcast ends the refresh state even when the
            // redraw is skipped.
            BatteryWidget.finishRefresh(context);

            if (System.currentTimeMillis() - lastBatteryUpdateMillis < 1000)
                return;
            lastBatteryUpdateMillis = System.currentTimeMillis();

            BatteryWidget.updateWidgetInBackground(context.getApplicationContext());
        }

        if ("4f2c731a-353d-4ff9-bbe0-115bb473122c".equals(action) ||
                "6df58f55-d07e-413c-bdf8-7189896169b1".equals(action)){
            // Only the first of the two actions clears the heart-rate loading state, and both
            // share one throttle timestamp.
            if ("4f2c731a-353d-4ff9-bbe0-115bb473122c".equals(action)) {
                HeartRateWidget.clearLoading(context);
            }

            // As with sleep and battery, a return here also skips every later block.
            if (System.currentTimeMillis() - lastSummaryUpdateMillis < 1000)
                return;
            lastSummaryUpdateMillis = System.currentTimeMillis();

            HeartRateWidget.updateInBackground(context.getApplicationContext());
        }

        if (StringTable.commandAction().equals(action)){
            if (StringTable.commandAction().equals(action)) {
                // The intent itself is handed over first, then an update is requested with no
                // throttle.
                WorkoutWidget.applySessionState(context, intent);
            }

            WorkoutWidget.requestUpdate(context.getApplicationContext());
        }

        if (StringTable.refreshAllAction().equals(action)){

            // Every widget is updated with no throttle and no timestamp touched, so each throttled
            // group is still judged by its own last update.
            DashboardWidget.updateInBackground(context.getApplicationContext());
            SwitchModeWidget.updateInBackground(context.getApplicationContext());
            DeviceSyncE.updateAsync(context.getApplicationContext());
            CaloriesWidget.updateInBackground(context.getApplicationContext());
            SleepWidget.updateInBackground(context.getApplicationContext());
            BatteryWidget.updateWidgetInBackground(context.getApplicationContext());
            HeartRateWidget.updateInBackground(context.getApplicationContext());
            WorkoutWidget.requestUpdate(context.getApplicationContext());

        }
    }


}
