/*
 * Points the app at a local HTTP server and checks the watchface lists built from its answer. It
 * covers the Latest list's language labels, the filter dialog keeping its category, and the Top
 * preview on the main screen's tools tab. Each server test saves the default server URL first and
 * restores it in finally, and setServer re-creates the band service so the new URL takes effect.
 * requestsRunning scans thread stacks so a test waits until the HTTP and image-loading threads are
 * done. The last test applies a stored watchface file without a callback.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.health.chart.TweaksFragment;
import app.model2.WatchFace;
import app.tables3.TitledLink;
import app.tables17.DeviceModel;
import app.text.StringTable;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.watchfaces.AmazfitWatchfaceUploadActivity;
import com.mc.miband1.ui.watchfaces.WatchfacesActivity;
import com.mc.mibandlite1.R;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The watchfaces screen's Latest list and the Tweaks page's Top preview, fetched from the watchface server that the app's server setting names. */
@RunWith(RobolectricTestRunner.class)
public class WatchfaceStoreTest {

    @After
    public void stopBandService() {
        CallerValuesTest.stopBandService();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /** The server setting, read as the band service reads it at start. */
    private void setServer(String url) {
        // commit() writes synchronously, so the value is stored before the service below reads it.
        context.getSharedPreferences("StringTable", Context.MODE_PRIVATE).edit().putString("serverUrl", url).commit();
        // Only onCreate runs, which is where the service reads the setting.
        Robolectric.buildService(BaseService.class).create();
    }

    /** True while a thread of the app's HTTP client or of the image loader is still at work. */
    private static boolean requestsRunning() {
        // Scans every live thread; one frame from either class means a request or image decode is
        // still running.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.loopj.android.http.AsyncHttpRequest")
                        || frame.getClassName().startsWith("com.bumptech.glide.load.engine.DecodeJob")) return true;
            }
        }
        return false;
    }

    /** A watchface server on this machine: every search (a POST) answers with two watchfaces, EN and DE. */
    private static HttpServer startServer() throws Exception {
        // Port 0 lets the system pick a free port, bound to loopback only; a backlog of 0 means
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Sent back as "u", so preview addresses point at this server.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The Latest search is a POST; the previews, fetched from the group's address ("u"), are not here.
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                // Two entries that differ in id, language and "added" value.
                byte[] body = ("{\"u\":\"" + base + "\",\"w\":["
                        + "{\"id\":\"wf1\",\"picture\":\"wf1.png\",\"bin\":\"wf1.bin\",\"lang\":\"EN\",\"added\":1700000000000},"
                        + "{\"id\":\"wf2\",\"picture\":\"wf2.png\",\"bin\":\"wf2.bin\",\"lang\":\"DE\",\"added\":1700000001000}]}")
                        .getBytes(StandardCharsets.UTF_8);
                // The declared length equals the body size, so the client reads a fixed-length
                // response.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                // A length of -1 sends no body; every non-POST request gets a 404.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void latestListShowsTheServersWatchfaces() throws Exception {
        HttpServer server = startServer();
        // Saved before switching, so finally can restore it.
        String defaultServer = StringTable.serverUrl();
        setServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            WatchfacesActivity activity = Robolectric.buildActivity(WatchfacesActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerWatchfaces);
            // The fetch ends with the entries in the list (header row, then the two watchfaces).
            CallerValuesTest.idleUntil(() -> !activity.loadingMore && list.getChildCount() >= 3);
            // The list keeps the server's order: EN first, then DE.
            assertEquals("EN", ((TextView) list.getChildAt(1).findViewById(R.id.textViewLanguage)).getText().toString());
            assertEquals("DE", ((TextView) list.getChildAt(2).findViewById(R.id.textViewLanguage)).getText().toString());
            // Waits until no HTTP or image thread is left running when the server stops.
            CallerValuesTest.idleUntil(() -> !requestsRunning());
            assertFalse(requestsRunning());
        } finally {
            server.stop(0);
            // Restores the default URL and re-creates the service with it.
            setServer(defaultServer);
        }
    }

    @Test
    public void filterConfirmedAgainKeepsTheCategoryChosenBefore() throws Exception {
        HttpServer server = startServer();
        String defaultServer = StringTable.serverUrl();
        setServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        TitledLink sport = new TitledLink();
        sport.title = "Sport";
        // The category entered below is typed as title followed by this content in parentheses.
        sport.content = "12";
        // A static list shared across tests; it is reset to null in finally.
        ApplicationMC.watchfaceCategories = new ArrayList<>(Collections.singletonList(sport));
        try {
            WatchfacesActivity activity = Robolectric.buildActivity(WatchfacesActivity.class).setup().get();
            activity.findViewById(R.id.imageViewFilter).performClick();
            AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
            ((AutoCompleteTextView) filter.findViewById(R.id.autoCompleteTextCategory)).setText("Sport (12)");
            filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // filterKeyword holds the category title without the count.
            assertEquals("Sport", activity.filterKeyword);
            activity.findViewById(R.id.imageViewFilter).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("Sport", activity.filterKeyword);
            // Waits for the filtered fetch and its requests to finish before the server stops.
            CallerValuesTest.idleUntil(() -> !activity.loadingMore && !requestsRunning());
        } finally {
            // Clears the static list so later tests see no categories.
            ApplicationMC.watchfaceCategories = null;
            server.stop(0);
            setServer(defaultServer);
        }
    }

    @Test
    public void mainToolsTabShowsTheServersTopWatchfaces() throws Exception {
        HttpServer server = startServer();
        String defaultServer = StringTable.serverUrl();
        setServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        UserPreferences prefs = new UserPreferences(context, false);
        prefs.setAppTheme(1); // the theme whose tools tab is the Tweaks page
        prefs.setBandSource(DeviceModel.MILI_KONGMING.getCode()); // a band with watchfaces
        prefs.savePreferences(context);
        // Drops the cached instance so the saved theme and band are read afresh.
        UserPreferences.setInstance(null);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            CustomViewPager pager = MainActivity.getViewPager(activity);
            ((MainActivity.MainPagerAdapter) pager.getAdapter()).selectTab(pager, TweaksFragment.class, false);
            // The recycler exists only after the tab's fragment is created, and it fills after the
            // fetch.
            CallerValuesTest.idleUntil(() -> activity.findViewById(R.id.recyclerTopWatchfaces) != null
                    && ((RecyclerView) activity.findViewById(R.id.recyclerTopWatchfaces)).getChildCount() >= 2);
            RecyclerView top = activity.findViewById(R.id.recyclerTopWatchfaces);
            assertTrue(top.isShown());
            // Exactly two, the number of watchfaces the server sends.
            assertEquals(2, top.getChildCount()); // the server's two watchfaces
            CallerValuesTest.idleUntil(() -> !requestsRunning());
        } finally {
            server.stop(0);
            setServer(defaultServer);
        }
    }

    @Test
    public void storedWatchfaceFetchedWithoutACallbackIsStillApplied() throws Exception {
        new UserPreferences(context, false).savePreferences(context);
        WatchFace watchFace = WatchFace.newCustom();
        // Writes three bytes so the watchface's bin file exists on disk before the call.
        try (FileOutputStream out = new FileOutputStream(watchFace.getBinFile(context))) {
            out.write(new byte[]{1, 2, 3});
        }
        // No callback: the fetch runs without its progress dialog.
        AmazfitWatchfaceUploadActivity.downloadStoredWatchface(context, watchFace, null, null);
        // The only effect checked is that the default watchface setting becomes this watchface's
        // id.
        CallerValuesTest.idleUntil(() -> watchFace.getId().equals(UserPreferences.getInstance(context).getWatchfaceDefault()));
        assertEquals(watchFace.getId(), UserPreferences.getInstance(context).getWatchfaceDefault());
    }
}
