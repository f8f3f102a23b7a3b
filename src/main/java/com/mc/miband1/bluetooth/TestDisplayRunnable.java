/*
 * Shows a test notification whose title is always the test display string. The body is that same
 * string when the text extra is null or empty, and the formatted text otherwise.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.text.TextUtils;

import app.tables11.MessageEncoder;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class TestDisplayRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public TestDisplayRunnable(ActionReceiver r, Intent i) {
        receiver = r;
        intent = i;
    }

    @Override
    public void run() {
        String text = intent.getStringExtra("text");
        UserPreferences b = UserPreferences.getInstance(receiver.service.getApplicationContext());
        String displayText;
        if (TextUtils.isEmpty(text)) {
            displayText = receiver.service.getString(R.string.test_band_display);
        } else {
            // The last formatText argument is true only when the device is neither a Peyto band
            // source nor workout capable.
            displayText = MessageEncoder.formatText(receiver.service.getApplicationContext(), text, null
                    , !(b.isPeytoBandSource() || b.isWorkoutCapable()));
        }
        BaseService.showNotification(receiver.service, receiver.service.getString(R.string.test_band_display), displayText);
    }
}
