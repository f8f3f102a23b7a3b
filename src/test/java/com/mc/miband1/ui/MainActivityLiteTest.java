/*
 * Tests the Lite launcher screen under Robolectric. It checks that the launcher intent resolves to
 * MainActivityLite alone under the app's Application class, and that a first run with no band
 * starts WelcomeActivity and BaseService. It also checks that a distance unit and home order saved
 * beforehand survive both main screens starting and a preferences reload. Two more tests show that
 * the log file is not cleared on a second start, and that a second message replaces the text in a
 * snackbar that is still showing.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.mc.miband1.ApplicationMC;
import com.mc.mibandlite1.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.file.PrefsStore;
import app.util.AppUtils;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.welcome.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLiteTest {

    @Test
    public void launcherOpensMainActivityLiteThroughTheAppsApplication() {
        // The test runs under the manifest's Application, ApplicationMC.App, not a default one.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationMC.App);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one activity in the package answers the launcher intent.
        assertEquals(1, found.size());
        assertEquals(MainActivityLite.class.getName(), found.get(0).activityInfo.name);

        MainActivityLite activity = Robolectric.buildActivity(MainActivityLite.class).setup().get();
        // The screen must not finish itself during setup, for example by handing off to another
        // screen and closing.
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.drawer_layout));
    }

    @Test
    public void firstRunWithoutABandOpensTheWelcomeWizardAndStartsTheBandService() {
        MainActivityLite activity = Robolectric.buildActivity(MainActivityLite.class).setup().get();
        // Ten seconds of looper time let the screen's delayed work start the wizard and the
        // service.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        // getNextStartedActivity returns null if nothing was started, and the getComponent call
        // would then throw.
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), opened.getComponent().getClassName());
        // The service is looked up on the application's shadow, so it is found there rather than
        // on the activity.
        Intent service = Shadows.shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(BaseService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void unitChosenAgainstTheRegionAndHomeOrderStayAfterBothMainScreensStartAndPreferencesReload() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The test needs a default locale for which AppUtils.usesImperialUnits returns 1, so that
        // unit 0 goes against the region.
        assertEquals(1, AppUtils.usesImperialUnits(Locale.getDefault()));
        UserPreferences preferences = new UserPreferences(context, false);
        preferences.setDistanceUnit(0);
        preferences.savePreferences(context);
        PrefsStore.getInstance().putString(context, "homeOrder", "0,1,2");
        Robolectric.buildActivity(MainActivityLite.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Reloading from storage shows what the screens saved, not the instance the test holds.
        UserPreferences.loadPreferences(context);
        assertEquals(0, UserPreferences.getInstance(context).distanceUnit);
        assertEquals("0,1,2", PrefsStore.getInstance().getString3(context, "homeOrder"));
    }

    /** The first start after an update clears the logs; a later start keeps them. */
    @Test
    public void logsAreClearedOnceAfterAnUpdateNotOnEveryStart() throws Exception {
        Robolectric.buildActivity(MainActivityLite.class).setup();
        // The first setup has already run, so a log created now stands for one written after the
        // update's clearing.
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logL.txt");
        // createNewFile returns true only if the file did not exist yet.
        assertTrue(log.createNewFile());
        Robolectric.buildActivity(MainActivityLite.class).setup();
        // The second start must leave the file in place.
        assertTrue(log.exists());
    }

    /** A message asked for while the snackbar shows another one is shown in it, not dismissed with it. */
    @Test
    public void aSecondMessageStaysInTheVisibleSnackbar() {
        MainActivityLite activity = Robolectric.buildActivity(MainActivityLite.class).setup().get();
        activity.showMessage("first");
        // 500 ms lets the first snackbar finish appearing before the second message comes.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        activity.showMessage("second");
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The snackbar is read from the helper that the activity keeps, the same one both messages
        // went to.
        View bar = MainActivityLite.getSnackbarHelper(activity).snackbar.getView();
        assertTrue(bar.isShown());
        assertEquals("second", ((TextView) bar.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
