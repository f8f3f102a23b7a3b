/*
 * Checks two screens started under Robolectric. On the heart monitor settings, the old-firmware
 * icon and its word show only for an old firmware, and hide once the warning dialog's OK is
 * tapped. On the main home, the storage-permission dismiss word stays on one line on a 360dp-wide
 * screen. Each test first saves a fresh UserPreferences so the activity reads it when it starts,
 * then finds the word through wordBeside.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.bluetooth.BandStandIn;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.heartmonitor.HeartMonitorSettingsActivity;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The heart monitor's old-firmware warning and the home's permission banner show what their containers hold. */
@RunWith(RobolectricTestRunner.class)
public class HeartHomeContainersTest {

    /** The word that stands right after the icon in its row. */
    private static TextView wordBeside(View icon) {
        // Assumes the icon sits directly in a ViewGroup row with a TextView after it; if the icon
        // is the row's last child, getChildAt returns null.
        ViewGroup row = (ViewGroup) icon.getParent();
        return (TextView) row.getChildAt(row.indexOfChild(icon) + 1);
    }

    /** Opens the heart monitor settings for a MI Band 2 with that firmware; returns the warning's word. */
    private static TextView openHeartSettings(String firmware) {
        Context context = RuntimeEnvironment.getApplication();
        // The band's MAC, name and firmware are saved before the activity is built, because the
        // screen reads them while it is created.
        UserPreferences prefs = new UserPreferences(context, false);
        prefs.updateMiBandMacAndName(BandStandIn.MAC, BandStandIn.NAME, true);
        prefs.setFirmwareVersion(firmware);
        prefs.savePreferences(context);
        HeartMonitorSettingsActivity screen = Robolectric.buildActivity(HeartMonitorSettingsActivity.class).setup().get();
        TextView word = wordBeside(screen.findViewById(R.id.imageViewIconHeartFirmwareOld));
        // The word is checked before visibility, so even a hidden warning must hold the right
        // string.
        assertEquals(screen.getString(R.string.icon_heart_firmware_old), word.getText().toString());
        return word;
    }

    @Test
    public void heartFirmwareWarningShowsOnlyForOldFirmwareUntilOk() {
        TextView current = openHeartSettings("1.0.1.81");
        View currentIcon = current.getRootView().findViewById(R.id.imageViewIconHeartFirmwareOld);
        // isShown is also false when any ancestor is hidden, so this holds whether the icon, the
        // word or their row was hidden.
        assertFalse(currentIcon.isShown() || current.isShown());

        TextView old = openHeartSettings("1.0.0.39");
        View oldIcon = old.getRootView().findViewById(R.id.imageViewIconHeartFirmwareOld);
        assertTrue(oldIcon.isShown() && old.isShown());
        // performClick returns true only when a click listener is set, so this also checks that
        // the icon reacts to taps.
        assertTrue(oldIcon.performClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK button posted, so the dismissal and the hiding are done before
        // visibility is read again.
        ShadowLooper.idleMainLooper();
        assertFalse(oldIcon.isShown() || old.isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeStorageBannerDismissWordReadsOnOneLine() {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = new UserPreferences(context, false);
        prefs.setVersion931Fixed(false); // a user whose backup folder the app has not been granted yet
        prefs.savePreferences(context);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted work that puts the banner up after the activity starts.
        ShadowLooper.idleMainLooper();
        View icon = main.findViewById(R.id.imageViewStorageGrantPermissionDismiss);
        assertTrue(icon.isShown());
        TextView word = wordBeside(icon);
        assertEquals(main.getString(R.string.storage_grant_permission_dismiss), word.getText().toString());
        // A line count needs real text measurement, which the native graphics mode and the 360dp
        // qualifier supply; 1 means the word does not wrap at that width.
        assertEquals(1, word.getLineCount());
    }
}
