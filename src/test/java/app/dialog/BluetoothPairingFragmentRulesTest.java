package app.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The wizard's pairing step with the companion app installed: a found band starts the poll, then the sync. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPairingFragmentRulesTest {

    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<WelcomeActivity> wizard;
    BluetoothPairingFragment pairing;

    /** The wizard open on its pairing step, Bluetooth on and the companion app counted as installed. */
    @Before
    public void openWizard() {
        UserPreferences prefs = new UserPreferences(app, false);
        prefs.miFitInstalledForce = 1;
        prefs.savePreferences(app);
        BluetoothAdapter.getDefaultAdapter().enable();
        wizard = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : wizard.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof BluetoothPairingFragment) pairing = (BluetoothPairingFragment) f;
        }
        assertNotNull(pairing);
    }

    /** Waits up to the given time for Bluetooth to reach the state. */
    static void waitForBluetooth(boolean enabled, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end
                && BluetoothAdapter.getDefaultAdapter().isEnabled() != enabled; ) {
            Thread.sleep(20);
        }
    }

    /** Whether Bluetooth stays on for the given time. */
    static boolean bluetoothStaysOn(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) return false;
            Thread.sleep(20);
        }
        return true;
    }

    @Test
    public void closingTheWizardDuringThePollStopsItBeforeTheSync() throws Exception {
        pairing.handleDevice("88:0F:10:12:34:56", "Mi Band 3");
        assertNotNull(pairing.pollTimer);
        wizard.pause().stop().destroy();
        pairing.startTime = 0; // as if the 12 s poll had run out: the next tick would hand over to the sync
        assertTrue(bluetoothStaysOn(4500)); // the sync would restart Bluetooth first
        assertNull(pairing.statusTimer);
    }

    @Test
    public void closingTheWizardDuringTheSyncStartsNoTimers() throws Exception {
        pairing.handleDevice("88:0F:10:12:34:56", "Mi Band 3");
        pairing.startTime = 0; // as if the 12 s poll had run out: the first tick hands over to the sync
        waitForBluetooth(false, 6000); // the sync has begun its Bluetooth restart
        wizard.pause().stop().destroy();
        waitForBluetooth(true, 5000);
        Thread.sleep(4000); // past the sync's waits
        assertNull(pairing.statusTimer);
        assertNull(pairing.syncTimer);
    }
}
