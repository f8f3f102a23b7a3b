package app.imagecodec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.assets.manifest.ResourceIndex;
import app.tables36.ValueCallback2;
import app.text.StringTable;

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
        AtomicInteger errors = new AtomicInteger();
        FirmwareLoader.getInstance().loadBundleAsync(context, new ValueCallback2<ResourceIndex>() {
            @Override
            public void accept(ResourceIndex value) {
            }
        }, () -> { }, errors::incrementAndGet);
        for (int i = 0; i < 200 && errors.get() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, errors.get());
    }

    @Test
    public void aBundleThatCannotBeReadIsFetchedAgainNextTime() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "not a bundle".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String defaultServer = StringTable.serverUrl();
        context.getSharedPreferences("StringTable", Context.MODE_PRIVATE).edit()
                .putString("serverUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        StringTable.init(context);
        try {
            loadUntilError();
            loadUntilError();
            assertEquals(2, requests.get());
        } finally {
            server.stop(0);
            context.getSharedPreferences("StringTable", Context.MODE_PRIVATE).edit().putString("serverUrl", defaultServer).commit();
            StringTable.init(context);
        }
    }
}
