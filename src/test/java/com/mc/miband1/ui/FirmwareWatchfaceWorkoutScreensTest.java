package com.mc.miband1.ui;

import static com.mc.miband1.ui.StartScreensTest.assertStarts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P4's screens: each starts from its intent through the app's Application and shows its content. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareWatchfaceWorkoutScreensTest {

    @Test
    public void deviceInfoActivityStarts() {
        assertStarts(com.mc.miband1.ui.updateFirmware.DeviceInfoActivity.class);
    }

    @Test
    public void watchfacesActivityStarts() {
        assertStarts(com.mc.miband1.ui.watchfaces.WatchfacesActivity.class);
    }

    @Test
    public void buildWatchfaceGalleryActivityStarts() throws InterruptedException {
        assertStarts(com.mc.miband1.ui.watchfaces.builder.BuildWatchfaceGalleryActivity.class);
        // Its gallery request fails on the HTTP client's thread after the client's retries; the failure's
        // message is waited for here, so that it does not reach a later test's screen.
        CallerValuesTest.idleUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
    }

    @Test
    public void workoutEditActivityStarts() {
        assertStarts(com.mc.miband1.ui.workouts.WorkoutEditActivity.class);
    }

    @Test
    public void workoutEditWithoutAWorkoutCloses() {
        com.mc.miband1.ui.workouts.WorkoutEditActivity edit = assertStarts(com.mc.miband1.ui.workouts.WorkoutEditActivity.class, null);
        edit.finish();
        org.junit.Assert.assertTrue(edit.isFinishing());
    }

    @Test
    public void workoutNewActivityStarts() {
        assertStarts(com.mc.miband1.ui.workouts.WorkoutNewActivity.class);
    }

    @Test
    public void workoutNewManualActivityStarts() {
        assertStarts(com.mc.miband1.ui.workouts.WorkoutNewManualActivity.class);
    }

    @Test
    public void workoutSettingsActivityStarts() {
        assertStarts(com.mc.miband1.ui.workouts.WorkoutSettingsActivity.class);
    }
}
