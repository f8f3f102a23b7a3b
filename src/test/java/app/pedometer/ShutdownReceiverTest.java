/*
 * Sends the shutdown broadcast to the app's own package and reads back today's stored steps. The
 * first shutdown opens today at the negated base step count. A later shutdown with a larger base
 * adds the base's growth.
 */
package app.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShutdownReceiverTest {

    private int shutdown(Application app) {
        // setPackage keeps the broadcast within this app; the main looper is idled so the receiver
        // has run before the database is read.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        StepDatabase db = StepDatabase.getInstance(app);
        int today = db.getStepsForDate(DateHelper.getToday());
        db.close();
        return today;
    }

    @Test
    public void shutdownOpensTodayWithTheNegatedBaseThenFoldsLaterReadingsIn() {
        Application app = RuntimeEnvironment.getApplication();
        StepDatabase db = StepDatabase.getInstance(app);
        db.setBaseSteps(500);
        db.close();

        // A base of 500 gives today -500, and the preference flag is then set.
        assertEquals(-500, shutdown(app));
        assertTrue(StepDatabase.getPreferences(app).getBoolean("fae8b826-7c80-4b1a-a8ae-5e5cc8f0e29b", false));

        db = StepDatabase.getInstance(app);
        db.setBaseSteps(1200);
        db.close();
        // With the base at 1200, today becomes -500 + 1200 = 700.
        assertEquals(700, shutdown(app));
    }
}
