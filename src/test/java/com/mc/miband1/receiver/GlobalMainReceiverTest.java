package com.mc.miband1.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.text.StringTable;
import app.util.AppUtils;

import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The workout widget's toggle is the action GlobalMainReceiver answers. */
@RunWith(RobolectricTestRunner.class)
public class GlobalMainReceiverTest {

    @Test
    public void workoutWidgetToggleIsAnsweredByTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        // Sent as WorkoutWidget sends it once its own licence gate lets the tap through; the free
        // app's receiver answers it with the pro-only notice.
        AppUtils.sendAppBroadcast(app, AppUtils.buildIntentWithPackage(app, GlobalMainReceiver.class)
                .setAction(StringTable.getWorkoutToggleAction()).putExtra("showToast", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.pro_only), ShadowToast.getTextOfLatestToast());
    }
}
