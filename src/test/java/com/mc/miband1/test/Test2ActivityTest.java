/*
 * Builds Test2Activity through its full lifecycle, clicks button2 and asserts the activity is not
 * finishing; no other effect of the click is checked.
 */
package com.mc.miband1.test;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.mc.mibandlite1.R;

@RunWith(RobolectricTestRunner.class)
public class Test2ActivityTest {

    @Test
    public void sharedSecretCheckRunsWithoutEndingTheScreen() {
        Test2Activity activity = Robolectric.buildActivity(Test2Activity.class).setup().get();
        activity.findViewById(R.id.button2).performClick();
        assertFalse(activity.isFinishing());
    }
}
