/*
 * A loopback HTTP server records each requested path and answers 404 with no body, so the app's
 * download is seen and then fails. The firmware screen opens the browser for a result. The test
 * builds the browser from that intent and feeds it a link through its download listener. It then
 * hands the browser's result code and intent back to the firmware screen. The test then waits for
 * the server to see the path and for the screen to start a view intent carrying the same link. The
 * server is stopped in finally, so a failed assertion still frees the port.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.tables17.DeviceModel;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.mibandlite1.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A file the user picks in the browser comes back to the screen that opened it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserResultTest {

    @Test
    public void firmwareLinkPickedInTheBrowserIsDownloadedByTheFirmwareScreen() throws Exception {
        // Filled on the server's handler thread and polled with a timeout by the test thread; a
        // capacity of four leaves room beyond the one request expected.
        BlockingQueue<String> requested = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system choose a free port, read back through getAddress().getPort(). A
        // backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // A length of -1 sends the 404 with no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            UserPreferences prefs = new UserPreferences(RuntimeEnvironment.getApplication(), false);
            // Set and saved before the firmware screen is built, so the screen starts with this
            // band source.
            prefs.setBandSource(DeviceModel.MILI_PRO.getCode());
            prefs.savePreferences(RuntimeEnvironment.getApplication());
            UpdateFirmwareActivity firmware = Robolectric.buildActivity(UpdateFirmwareActivity.class).setup().get();
            firmware.findViewById(R.id.buttonFirmwareLatest).performClick();
            Intent toBrowser = shadowOf(firmware).getNextStartedActivityForResult().intent;
            WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, toBrowser).setup().get();

            // The WebView hands a file link to its download listener, the browser itself.
            String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/firmware.zip";
            browser.onDownloadStart(link, "", "", "application/zip", 0);
            // receiveResult passes the original request intent with the browser's result code and
            // data to the firmware screen's result handling, as the framework would on return.
            shadowOf(firmware).receiveResult(toBrowser, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());

            // poll returns null after 20 s without a request, so a download that never starts
            // fails here as a mismatch.
            assertEquals("/firmware.zip", requested.poll(20, TimeUnit.SECONDS));
            // The download ends here: the failed one offers the link to open by hand.
            Uri[] opened = new Uri[1];
            CallerValuesTest.idleUntil(() -> {
                Intent next = shadowOf(firmware).getNextStartedActivity();
                if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) opened[0] = next.getData();
                return opened[0] != null;
            });
            assertEquals(Uri.parse(link), opened[0]);
        } finally {
            server.stop(0);
        }
    }
}
