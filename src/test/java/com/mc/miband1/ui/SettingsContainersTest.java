package com.mc.miband1.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.mc.miband1.bluetooth.BandStandIn;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.settings.BandSettingsActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.mibandlite1.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Containers of the band settings and Settings screens hold what the code shows and hides with them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsContainersTest {

    @After
    public void forgetPreferences() {
        UserPreferences.setInstance(null);
    }

    @Test
    public void miBand2BandSettingsShowNoMoreMenuNorItsHelp() {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = new UserPreferences(context, false);
        prefs.updateMiBandMacAndName(BandStandIn.MAC, BandStandIn.NAME, true);
        prefs.savePreferences(context);
        BandSettingsActivity settings = Robolectric.buildActivity(BandSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        View more = settings.findViewById(R.id.relativeMenuMore);
        assertTrue(more == null || !more.isShown());
        assertFalse(SingleScreensTest.showsText(settings.getWindow().getDecorView(), settings.getString(R.string.more_options_help)));
    }

    @Test
    public void standardNotificationHidesTheNotificationPaddingSliders() {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = new UserPreferences(context, false);
        prefs.setNotificationNotifyStandard(false);
        prefs.savePreferences(context);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View slider = settings.findViewById(R.id.seekBarNotificationPaddingStart);
        assertTrue(slider.isShown());
        assertTrue(SingleScreensTest.showsText(settings.findViewById(R.id.relativeNotificationPaddingStart), settings.getString(R.string.notification_padding_start)));

        settings.findViewById(R.id.relativeStandardNotification).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(slider.isShown());
        assertFalse(settings.findViewById(R.id.seekBarNotificationPaddingTop).isShown());
    }
}
