package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.HomeFragment;
import app.util.AppUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.BandStandIn;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The band service's messages reach the main screen as a snackbar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMessageTest {

    @After
    public void stopTheBandService() {
        CallerValuesTest.stopBandService();
    }

    /** Lets the main looper's clock run (the message waits 10 ms on it) until done, while the service's thread answers. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void serviceMessageShowsInASnackbarThatASecondOneKeeps() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Context app = activity.getApplicationContext();
        Robolectric.buildService(BaseService.class).create();
        // The display style for a band that is not connected: the service answers "failed".
        AppUtils.sendAppBroadcast(app, AppUtils.buildActionIntent("84dcd03d-a5ac-4204-99c6-e845f5b66854"));
        idleUntil(() -> MainActivity.getSnackbarHelper(activity) != null);
        View message = MainActivity.getSnackbarHelper(activity).snackbar.getView();
        TextView text = message.findViewById(com.google.android.material.R.id.snackbar_text);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(message.isShown());
        assertEquals(activity.getString(R.string.failed), text.getText().toString());

        text.setText(""); // the second message writes its text again
        AppUtils.sendAppBroadcast(app, AppUtils.buildActionIntent("84dcd03d-a5ac-4204-99c6-e845f5b66854"));
        idleUntil(() -> text.length() > 0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(message.isShown());
    }

    /** A touch of view, from (x, y) moved by dy. */
    private static void drag(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The text of the main screen's snackbar, "" before it has one. */
    public static String snackbarText(MainActivity activity) {
        if (MainActivity.getSnackbarHelper(activity) == null) return "";
        return ((TextView) MainActivity.getSnackbarHelper(activity).snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /** With a band paired, the home pull says "Sync started", clears its spinner and asks the band; a tap on a weight chart point shows it. */
    @Test
    public void homePullAndWeightChartPointShowTheirMessages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BandStandIn band = new BandStandIn(System.currentTimeMillis(), new byte[0][]);
        UserPreferences prefs = new UserPreferences(app, false);
        prefs.updateMiBandMacAndName(BandStandIn.MAC, BandStandIn.NAME, true);
        prefs.setAppTheme(1); // Trends holds the weight tab
        prefs.savePreferences(app);
        CallerValuesTest.startBandService();
        ContentProviderDB.callWithRetry(app, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                ContentProviderDB.parcelableBundle(new Weight(System.currentTimeMillis() - 3600000, 72.5)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BLEManager.getInstance().connect(false);
        idleUntil(BLEManager.getInstance()::isReady);
        band.answers = false; // a band slower than the message: its "Sync finished" would replace it at once
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the home takes no pull in the clock's first second
        SwipeRefreshLayout pull = activity.findViewById(R.id.swipeRefresh);
        drag(pull, pull.getWidth() / 2f, 10, 600);
        assertTrue(pull.isRefreshing());
        // The layout calls its listener, the home, when its spinner's animation ends, which Robolectric does not report.
        ((HomeFragment) ((MainActivity.MainPagerAdapter) MainActivity.getViewPager(activity).getAdapter()).getCurrentFragment()).onRefresh();
        idleUntil(() -> !pull.isRefreshing() && band.written.containsKey(MiBandConstants.uuidVendor0004));
        assertEquals(activity.getString(R.string.sync_started), snackbarText(activity));
        assertFalse(pull.isRefreshing());
        assertEquals(0x01, band.written.get(MiBandConstants.uuidVendor0004)[0]); // the fetch of the band's records

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).view.performClick(); // Trends
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TabLayout trends = ((MainActivity.MainPagerAdapter) MainActivity.getViewPager(activity).getAdapter()).getCurrentFragment().getView().findViewById(R.id.tabs);
        trends.getTabAt(trends.getTabCount() - 1).view.performClick(); // Weight
        idleUntil(() -> activity.findViewById(R.id.weight_chart) != null && ((LineChart) activity.findViewById(R.id.weight_chart)).getData() != null);
        LineChart chart = activity.findViewById(R.id.weight_chart);
        drag(chart, chart.getWidth() / 2f, chart.getHeight() / 2f, 0);
        String point = new Weight(72.5).getValueFormatted();
        idleUntil(() -> snackbarText(activity).contains(point));
        assertTrue(snackbarText(activity).contains(point));
    }
}
