package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;

import com.mc.miband1.bluetooth.BaseService;
import com.mc.mibandlite1.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The band service's messages reach the main screen as a snackbar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMessageTest {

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
}
