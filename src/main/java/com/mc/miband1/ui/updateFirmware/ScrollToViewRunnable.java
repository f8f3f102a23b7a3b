/*
 * Animates the main scroll view over one second from the top to the button's Y position. The
 * animation always starts at 0, whatever the current scroll position.
 */
package com.mc.miband1.ui.updateFirmware;

import android.animation.ObjectAnimator;

import com.mc.mibandlite1.R;

public class ScrollToViewRunnable implements Runnable {
    public final FirmwareUpdateClickListener listener;

    public ScrollToViewRunnable(FirmwareUpdateClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        ObjectAnimator animation = ObjectAnimator.ofInt(listener.activity.findViewById(R.id.scrollViewMain), "scrollY", 0, (int) listener.button.getY());
        animation.setDuration(1000);
        animation.start();
    }
}
