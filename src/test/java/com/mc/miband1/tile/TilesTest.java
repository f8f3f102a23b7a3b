/*
 * Each tile service is built and created by Robolectric, then told it is listening, after which
 * its tile's state and label are read. The prefs field installs a new preferences object as the
 * shared instance whenever a test object is built. JUnit builds one per test method, so each test
 * sets values on its own instance, and the tiles read them from there. Taps are expected to show
 * the pro-only toast and leave the stored mode unchanged.
 */
package com.mc.miband1.tile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Application;
import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Quick-settings tiles: each shows its setting when listened to; taps in the free app are refused. */
@RunWith(RobolectricTestRunner.class)
public class TilesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setInstance returns the instance it installs, so this field and the tiles refer to the same
     * preferences.
     */
    private final UserPreferences prefs = UserPreferences.setInstance(new UserPreferences(app, true));

    /**
     * Generic over the service class, so callers get the concrete type and can reach its fields
     * and methods without casts.
     */
    private static <T extends TileService> T listen(Class<T> cls) {
        T tile = Robolectric.buildService(cls).create().get();
        tile.onStartListening();
        return tile;
    }

    @Test
    public void switchModeTileShowsSavedModeAndTapIsProOnly() {
        prefs.setMode(1);
        SwitchModeTileService service = listen(SwitchModeTileService.class);
        // Mode 1 is expected to show as an inactive tile labelled with the vibration-disabled mode
        // name.
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());
        assertEquals(app.getString(R.string.mode_vibrationdisabled), service.getQsTile().getLabel());
        service.onClick();
        assertEquals(StringTable.proOnly, getTextOfLatestToast());
        // The refused tap must leave the mode at the 1 set above.
        assertEquals(1, prefs.getMode());
    }

    @Test
    public void profileAndScreenMirrorTilesShowTheirLabels() {
        prefs.setProfileName("Anna");
        assertEquals("Anna", listen(SwitchProfileTileService.class).getQsTile().getLabel());
        ScreenMirrorTileService mirror = listen(ScreenMirrorTileService.class);
        assertEquals(app.getString(R.string.tools_screen_mirror), mirror.getQsTile().getLabel());
        mirror.onClick();
        assertEquals(StringTable.proOnly, getTextOfLatestToast());
    }

    @Test
    public void showerTileFollowsAppUpdatesOnly() {
        ShowerModeTileService service = listen(ShowerModeTileService.class);
        String left = "52dba2e7-52ff-4cfa-a5ac-e25c554ba544";
        // Carries 60000 as a long under the key in left. Sent through the app's own broadcast
        // helper, it reaches the tile once the main looper runs.
        Intent update = AppUtils.buildActionIntent("dbf2cd99-f647-4a3b-832c-21b11623b63c").putExtra(left, 60000L);
        AppUtils.sendAppBroadcast(app, update);
        ShadowLooper.idleMainLooper();
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
        // The same update from outside the app is ignored.
        service.receiver.onReceive(app, new Intent(update.getAction()).putExtra(left, 0L));
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
    }
}
