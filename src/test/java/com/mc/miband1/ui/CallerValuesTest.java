/*
 * Drives real screens and the band service under Robolectric, where work runs both on the paused
 * main looper and on background threads. idleUntil, which other test classes also use, copes with
 * this by alternately draining the main looper and sleeping until a condition holds. After each
 * test the band service is told to stop and the file provider's static root cache is emptied, as
 * both are process-wide. The tests cover backup export and import, the browser's start page and
 * mode, the welcome wizard's phone-only path, and a weight entry with body values.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.battery.BodyComposition;
import app.database.DatabaseMigrator;
import orm.DataManager;
import orm.QueryBuilder;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.miband1.ui.main10.health.WeightActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.miband1.ui.welcome.WelcomeActivity;
import com.mc.mibandlite1.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Values a caller hands on reach the code that reads them: import reply and restored rows, browser extras, wizard step, weight entry. */
@RunWith(RobolectricTestRunner.class)
public class CallerValuesTest {

    /** Runs the main looper, giving worker threads time, until the condition holds (at most 20 s). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 50 ms make the 20 s cap. The condition is checked before each round, so
        // one already true skips the loop. On timeout the loop just ends, and the caller's next
        // assertion reports the failure.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last drain runs main-thread work posted by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the band service as the app does and waits until it has opened the database, so rows saved next are kept. */
    public static void startBandService() throws InterruptedException {
        // Only created, with no start command; creation is what begins opening the database.
        Robolectric.buildService(BaseService.class).create();
        idleUntil(() -> DatabaseMigrator.getInstance().isFinished());
    }

    /** Stops the band service a test started: its reconnect timer (10 s) and syncs would otherwise reach a later test's band and screens. */
    public static void stopBandService() {
        // Does nothing when no manager instance exists; otherwise clearing its running flag is the
        // whole stop step.
        if (BLEManager.getInstance() != null) BLEManager.getInstance().setRunning(false);
    }

    /** The file provider keeps the roots it first read, under the first test's folders: later tests start without them. */
    public static void forgetFileProviderRoots() throws Exception {
        // Reflection on the library's private static cache field; getDeclaredField throws
        // NoSuchFieldException if no field has that name.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The band service and the file provider's roots outlive a test: later tests start without this test's. */
    @After
    public void forgetSharedState() throws Exception {
        // Runs after every test, whether it passed or failed.
        stopBandService();
        forgetFileProviderRoots();
    }

    @Test
    public void importRestoresTheExportedBackupThroughTheBandService() throws Exception {
        UserPreferences prefs = new UserPreferences(RuntimeEnvironment.getApplication(), false);
        prefs.setStepsGoal(12345);
        prefs.savePreferences(RuntimeEnvironment.getApplication());
        // Unlike startBandService, this also delivers a start command, with flags 0 and start id
        // 1.
        Robolectric.buildService(BaseService.class).create().startCommand(0, 1);
        idleUntil(() -> DatabaseMigrator.getInstance().isFinished());
        // Kept in a variable so this row can be deleted after the export; the backup is made while
        // both weights exist.
        Weight deleted = new Weight(1000L, 74.0);
        deleted.save();
        new Weight(2000L, 73.4).save();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        File backup = new File(settings.getCacheDir(), "backup.nak");
        settings.findViewById(R.id.relativeExportBackup).performClick();
        // The export is taken as done once the settings screen has started another activity.
        idleUntil(() -> shadowOf(settings).getNextStartedActivity() != null);
        assertTrue(backup.exists());
        // After the export the goal and rows are changed, so only a real restore brings back 12345
        // and two weights.
        prefs.setStepsGoal(5000);
        prefs.savePreferences(RuntimeEnvironment.getApplication());
        DataManager.getInstance().delete(deleted);

        settings.findViewById(R.id.relativeImportBackup).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioButton defaultBackup = dialog.findViewById(R.id.radioButtonDefaultBackup);
        // The wait comes before setChecked, so the option is checked only once it is on screen.
        idleUntil(defaultBackup::isShown);
        defaultBackup.setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The import is taken as done once the settings screen is finishing.
        idleUntil(settings::isFinishing);
        assertEquals(12345, UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getStepsGoal());
        assertEquals(2, new QueryBuilder().find(Weight.class).size());
    }

    @Test
    public void browserLoadsThePageItsCallerGives() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigationNews).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        // The page loaded must be the string the main screen put into the intent under this key.
        assertEquals(intent.getStringExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a"), shadowOf(browser.webView).getLastLoadedUrl());
        // Opening the browser from the news item must leave it in mode 1.
        assertEquals(1, WebBrowserActivity.getMode(browser));
    }

    @Test
    public void phoneOnlyOnTheWizardsFirstStepGoesOnToTheLastStepWhoseCheckMarkSavesHeightAndWeight() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The phone-only button asks for confirmation, which the positive button on the next line
        // accepts.
        welcome.findViewById(R.id.buttonPhoneOnly).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Steps are zero-based, so count - 1 is the last step.
        assertEquals(welcome.stepsAdapter.getCount() - 1, welcome.stepperLayout.getCurrentStepPosition());
        assertFalse(welcome.findViewById(R.id.buttonSave).isShown());
        assertTrue(SingleScreensTest.showsText(welcome.getWindow().getDecorView(), welcome.getString(R.string.navigation_profile)));
        TextView hint = welcome.findViewById(R.id.textViewUserProfileHint); // no Mi Fit on this phone
        // The hint may be shown, just not with that wording.
        assertFalse(hint.isShown() && hint.getText().toString().contains("Mi Fit is installed"));
        ((EditText) welcome.findViewById(R.id.editTextHeight)).setText("181");
        ((EditText) welcome.findViewById(R.id.editTextWeight)).setText("77");
        // On the last step the next button acts as the check mark: it saves the typed height and
        // weight and finishes the wizard.
        welcome.findViewById(R.id.ms_stepNextButton).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(181, UserPreferences.getInstance(welcome).getHeight());
        assertEquals(77, UserPreferences.getInstance(welcome).getWeight3());
    }

    @Test
    public void weightEntrySavesEachBodyValueInItsField() throws Exception {
        // Fresh default preferences are saved before the screen is built, so no earlier test's
        // settings reach it.
        new UserPreferences(RuntimeEnvironment.getApplication(), false).savePreferences(RuntimeEnvironment.getApplication());
        WeightActivity screen = Robolectric.buildActivity(WeightActivity.class).setup().get();
        screen.findViewById(R.id.fabMain).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextValue)).setText("70.2");
        ((EditText) dialog.findViewById(R.id.editTextBodyFatValue)).setText("20");
        ((EditText) dialog.findViewById(R.id.editTextBodyWaterValue)).setText("55");
        ((EditText) dialog.findViewById(R.id.editTextBodyMuscleValue)).setText("40");
        ((EditText) dialog.findViewById(R.id.editTextBodyBoneValue)).setText("4");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The entry is saved off the main thread, so the test waits until the first row exists.
        idleUntil(() -> !new QueryBuilder().find(Weight.class).isEmpty());
        BodyComposition saved = new QueryBuilder().find(Weight.class).get(0).getWeightInfo();
        assertEquals(20, saved.bodyFat, 0.01);
        assertEquals(55, saved.bodyWater, 0.01);
        // Fat and water come back as typed (20 and 55), while the muscle and bone figures are read
        // as shares of the weight: 70.2 × 0.40 = 28.08 and 70.2 × 0.04 = 2.808.
        assertEquals(70.2 * 0.40, saved.getBodyMuscle(), 0.01);
        assertEquals(70.2 * 0.04, saved.getBodyMass(), 0.01);
    }
}
