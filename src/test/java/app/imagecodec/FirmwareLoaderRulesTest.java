/*
 * Checks that a resources bundle whose body cannot be read is reported as an error and not kept,
 * so asking again goes back to the server. A local HTTP server on the loopback address answers
 * every request with plain text and counts the hits. The app's server setting is pointed at it,
 * the bundle is loaded twice, and the two counts are compared. The finally block stops the server
 * and restores the saved setting, so later tests see the default server again.
 */
package app.imagecodec;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.assets.manifest.ResourceIndex;
import app.tables36.ValueCallback2;
import app.text.StringTable;

import com.mc.miband1.bluetooth.BandSyncTest;
import com.mc.miband1.ui.CallerValuesTest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources bundle, fetched from the server that the app's server setting names. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareLoaderRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Asks for the bundle and waits until the loader reports an error. */
    private void loadUntilError() throws InterruptedException {
        // Only the error callback records anything; the value and second callbacks do nothing, so
        // the wait below ends on an error alone.
        AtomicInteger errors = new AtomicInteger();
        FirmwareLoader.getInstance().loadBundleAsync(context, new ValueCallback2<ResourceIndex>() {
            @Override
            public void accept(ResourceIndex value) {
            }
        }, () -> { }, errors::incrementAndGet);
        // Runs queued work until an error arrives; the next assertion then checks that one failed
        // load reports exactly one error.
        CallerValuesTest.idleUntil(() -> errors.get() > 0);
        assertEquals(1, errors.get());
    }

    @Test
    public void aBundleThatCannotBeReadIsFetchedAgainNextTime() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back when the server setting is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "not a bundle".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Kept so the finally block can put the setting back.
        String defaultServer = StringTable.serverUrl();
        BandSyncTest.setServer(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            loadUntilError();
            loadUntilError();
            // Both loads reached the server: if the unreadable body had been kept, the second load
            // would make no request and the count would stay at 1.
            assertEquals(2, requests.get());
        } finally {
            server.stop(0);
            BandSyncTest.setServer(context, defaultServer);
        }
    }
}
