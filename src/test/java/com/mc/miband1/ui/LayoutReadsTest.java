/*
 * Checks that two screens find the views their code looks up inside the layouts they inflate. The
 * first test saves an SpO2 reading and a stress reading for today, then opens the health
 * statistics day page for each type and waits for its zone value to appear with a percent sign
 * inside the data container. The second test serves a 256-byte file from a local HTTP server and
 * has the firmware screen download it. It then checks that the chooser button and the help line
 * are gone and the details container is shown. Waiting is done with CallerValuesTest.idleUntil.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.CallerValuesTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.database.DatabaseMigrator;
import app.tables17.DeviceModel;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Spo2Data;
import com.mc.miband1.model2.StressData;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.mibandlite1.R;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Screens whose code reads views that their layouts must hold where the code looks. */
@RunWith(RobolectricTestRunner.class)
public class LayoutReadsTest {

    private static void save(Parcelable reading) {
        // Passes the reading as a parcelable bundle, with the method string shown, to
        // ContentProviderDB.callWithRetry; the statistics screens are expected to read it back
        // from there.
        ContentProviderDB.callWithRetry(RuntimeEnvironment.getApplication(), ContentProviderDB.contentUri,
                "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(reading));
    }

    /** The day page draws its line chart and puts the zone panel of the day's readings in its data container. */
    private static void assertZonePanel(int type, int zoneValue) throws InterruptedException {
        // The type extra picks which health page opens; the caller pairs each type with the zone
        // view it expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatisticsHealthActivity.class).putExtra("type", type);
        ActivityController<StatisticsHealthActivity> screen = Robolectric.buildActivity(StatisticsHealthActivity.class, intent).setup();
        Activity stats = screen.get();
        // Polls until the zone value view exists and has text, because the day's data fills it
        // some time after setup.
        idleUntil(() -> {
            TextView value = stats.findViewById(zoneValue);
            return value != null && value.getText().length() > 0;
        });
        TextView value = stats.findViewById(zoneValue);
        // The zone value must end with the string R.string.perc.
        assertTrue(value.getText().toString().endsWith(stats.getString(R.string.perc)));
        View data = stats.findViewById(R.id.containerData);
        assertEquals(View.VISIBLE, data.getVisibility());
        // The identity check makes sure the view found from the activity is the one inside
        // containerData, not a view with the same id elsewhere.
        assertTrue(data.findViewById(zoneValue) == value && value.isShown());
        screen.pause().stop(); // not destroyed: rows of its week, month and year pages, loaded on their own threads, may still come
    }

    @Test
    public void spo2AndStressDayPagesShowTheirZonePanels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the migrations before any reading is saved, so the tables they create exist.
        DatabaseMigrator.getInstance().runMigrations(app, false);
        // A time of today that has passed, whatever the hour the test runs at.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Midway between midnight and now, so the time is always today and not in the future; at
        // 10:00 this gives 05:00.
        long earlierToday = (today.getTimeInMillis() + System.currentTimeMillis()) / 2;
        save(Spo2Data.makeSpo2Manual(earlierToday, 97));
        save(new StressData(earlierToday, 30));
        assertZonePanel(8, R.id.textViewValueNormal);
        assertZonePanel(6, R.id.textViewValueRelaxed);
    }

    @Test
    public void downloadedFirmwareShowsItsDetails() throws Exception {
        // A firmware screen of a paired band, downloading a file that a local server serves.
        UserPreferences band = new UserPreferences(RuntimeEnvironment.getApplication(), false);
        // The firmware screen is opened for a band whose source is MILI_PRO's code.
        band.setBandSource(DeviceModel.MILI_PRO.getCode());
        band.savePreferences(RuntimeEnvironment.getApplication());
        // The served file is 256 zero bytes; only its download is tested, not its contents.
        byte[] file = new byte[256];
        // Port 0 lets the system pick a free loopback port; a backlog of 0 uses the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The content length is set to the file's size before the body is written, then the
            // exchange is closed so the client sees the response end.
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
        });
        server.start();
        try {
            ActivityController<UpdateFirmwareActivity> screen = Robolectric.buildActivity(UpdateFirmwareActivity.class).setup();
            UpdateFirmwareActivity firmware = screen.get();
            // The URL is built from the port the server actually got.
            firmware.downloadFirmware("http://127.0.0.1:" + server.getAddress().getPort() + "/firmware.zip", true, false);

            View details = firmware.findViewById(R.id.containerFirmwareDetails);
            // The chooser button going GONE is the sign that the downloaded file has been handled.
            idleUntil(() -> firmware.findViewById(R.id.buttonChooseFirmwareFile).getVisibility() == View.GONE);
            assertEquals(View.GONE, firmware.findViewById(R.id.buttonChooseFirmwareFile).getVisibility());
            assertEquals(View.GONE, firmware.findViewById(R.id.lineButtonHelp).getVisibility());
            assertEquals(View.VISIBLE, details.getVisibility());
            screen.pause().stop().destroy();
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
            // The saved file's URI came from FileProvider, which keeps this test's data folder for later tests.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            // The field is private, hence setAccessible; clearing the static map makes the next
            // FileProvider use rebuild its roots from the current test's folders.
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        }
    }
}
