/*
 * Drives four screens under Robolectric, each opened the way its caller opens it, and checks what
 * the user sees and what a tap starts. The shop and release-notes tests first point the app's
 * server setting at a local HTTP server that returns a fixed JSON body, then poll until the screen
 * has loaded that body. The @After method stops the server, restores the setting captured when the
 * test instance was built, and clears the static shop data. The app-picker and band-button tests
 * start no server and read only local state.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.WorkoutDetailsAndMapTest.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.NotificationRule;
import app.text.StringTable;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.ui.main10.tools.ButtonActivity;
import com.mc.miband1.ui.oldVersions.OldVersionsActivity;
import com.mc.miband1.ui.shop.ShopNotifyActivity;
import com.mc.mibandlite1.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shop buttons, release notes rows, the app picker's rows and the band button screen's sections, each opened as its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShopNotesAppPickerButtonTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is built, before any test changes the setting, so stopServer can
     * put the old value back.
     */
    private final String defaultServer = StringTable.serverUrl();
    /**
     * Set only by serve; stopServer uses null to tell that there is no setting to restore.
     */
    private HttpServer server;

    /** A server on this machine that answers every request with the body; the app's server setting points at it, read as the band service reads it at start. */
    private void serve(String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress() to build
        // the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so whatever endpoint the screen asks for gets the
        // same body.
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, not the string length, so non-ASCII text is
            // not cut short.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        setServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void setServer(String url) {
        // commit writes synchronously, so the value is in place before the service below is
        // created and reads it.
        context.getSharedPreferences("StringTable", Context.MODE_PRIVATE).edit().putString("serverUrl", url).commit();
        Robolectric.buildService(BaseService.class).create();
    }

    @After
    public void stopServer() {
        // Runs after every test, including those that never called serve.
        CallerValuesTest.stopBandService();
        if (server != null) {
            server.stop(0);
            // Goes through setServer, so a newly created service also reads the restored URL.
            setServer(defaultServer);
            // The field is static and would otherwise carry one test's shop data into later tests
            // in the same process.
            ApplicationMC.shopInfo = null;
        }
    }

    @Test
    public void shopBuyButtonOpensTheFirstStoreAndStoresListsThem() throws Exception {
        // One item: its bXL link and bXP price feed the main buy button, and its bS1 fields feed
        // the first entry of the stores list.
        serve("{\"items\":[{\"t\":\"Band\",\"f\":\"Steps, sleep\",\"pU\":1,\"bXL\":\"https://store.example/band\",\"bXP\":25,"
                + "\"bS1L\":\"https://other.example/band\",\"bS1N\":\"Other\",\"bS1P\":27}]}");
        Activity shop = Robolectric.buildActivity(ShopNotifyActivity.class).setup().get();
        Button buy = shop.findViewById(R.id.buttonBuyMainBottom);
        // The buy bar appears only after the body has loaded, and up to 250 rounds of runFor(100)
        // are allowed before the button text is checked.
        for (int i = 0; i < 250 && shop.findViewById(R.id.containerBottomBuy).getVisibility() != View.VISIBLE; i++) runFor(100);
        assertEquals("Aliexpress - 25 $", buy.getText().toString());

        buy.performClick();
        // The click leaves its intent on the shadow activity instead of opening a browser, and the
        // intent's data must be the bXL link.
        Intent browser = shadowOf(shop).getNextStartedActivity();
        assertEquals(Uri.parse("https://store.example/band"), browser.getData());

        // The stores button reveals the stores container, which holds a button for the bS1 entry.
        shop.findViewById(R.id.buttonStoresMainBottom).performClick();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.containerShopButtons).getVisibility());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.buttonBuyStore1).getVisibility());
    }

    @Test
    public void releaseNotesShowEachEntry() throws Exception {
        // The second entry has no date field, so that row's date view must be hidden rather than
        // left showing empty text.
        serve("[{\"version\":\"2.1\",\"code\":21,\"changelog\":\"Faster sync\",\"date\":\"2024-03-01\"},"
                + "{\"version\":\"2.0\",\"code\":20,\"changelog\":\"New charts\"}]");
        Activity notes = Robolectric.buildActivity(OldVersionsActivity.class).setup().get();
        ListView list = notes.findViewById(R.id.listViewOldVersions);
        // Polls until both rows are laid out, so getChildAt(0) and getChildAt(1) below are not
        // null.
        for (int i = 0; i < 250 && list.getChildCount() < 2; i++) runFor(100);
        assertEquals(2, list.getChildCount());
        assertEquals("2.1", ((TextView) list.getChildAt(0).findViewById(R.id.appVersion)).getText().toString());
        assertEquals("Faster sync", ((TextView) list.getChildAt(0).findViewById(R.id.appChangelog)).getText().toString());
        assertEquals("2024-03-01", ((TextView) list.getChildAt(0).findViewById(R.id.appDate)).getText().toString());
        assertEquals("New charts", ((TextView) list.getChildAt(1).findViewById(R.id.appChangelog)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.appDate).getVisibility());
    }

    @Test
    public void tappingAnAppRowReturnsItsRule() throws Exception {
        AddAppActivity picker = Robolectric.buildActivity(AddAppActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // At least one row must appear, or getChildAt(0) below returns null.
        for (int i = 0; i < 250 && list.getChildCount() == 0; i++) runFor(100);
        View row = list.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.appName)).getText().toString();

        row.performClick();
        // A single tap both sets the result and finishes the picker.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        NotificationRule rule = shadowOf(picker).getResultIntent().getParcelableExtra("app");
        // The rule's package name is mapped back to its label and compared with the row's shown
        // name, which ties the returned rule to the tapped row.
        assertEquals(name, picker.getPackageManager().getApplicationLabel(picker.getPackageManager().getApplicationInfo(rule.getPackageName(), 0)).toString());
    }

    @Test
    public void buttonActionsEntryOpensItsMoreOptionsSection() throws Exception {
        // As the band card's actions entry with the custom-actions tutorial.
        Intent intent = new Intent(context, ButtonActivity.class)
                .putExtra("af031748-78ae-4cbc-b84d-2c77a97bfef7", 1004)
                .putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
        Activity button = Robolectric.buildActivity(ButtonActivity.class, intent).setup().get();
        // Lets work posted during setup run before visibility and color are read.
        runFor(500);
        View customActions = button.findViewById(R.id.containerButtonCustomActions);
        assertTrue(customActions.isShown());
        assertFalse(button.findViewById(R.id.containerButtonMusic).isShown());
        // The cast expects the section's background to be a ColorDrawable, and its color must
        // equal weight_result_yellow.
        assertEquals(ContextCompat.getColor(context, R.color.weight_result_yellow), ((ColorDrawable) customActions.getBackground()).getColor());
    }
}
