/*
 * Shows a dismissible tooltip anchored to a view. It runs an optional callback when the tooltip is
 * dismissed or closed, and can hide it automatically after a number of seconds; any exception from
 * building, showing, the callback or the timer is swallowed.
 */
package app.text2;

import android.app.Activity;
import android.view.View;

import app.tooltip.Tooltip;
import app.tooltip.listener.TooltipListener;

public class TooltipHelper {

    public static void show(Activity activity, View anchor, String text, int durationSec, Runnable onDismiss) {
        // Does nothing when activity or anchor is null. If the library reports both onDismissed
        // and onClosed for one tooltip, onDismiss runs twice.
        if (activity == null || anchor == null) return;
        try {
            Tooltip tooltip = new Tooltip.Builder(activity)
                    .target(anchor)
                    .text(text)
                    .dismissible(true)
                    .defaultStyle()
                    .listener(new TooltipListener() {
                        @Override
                        public void onDismissed(String tag) {
                            try {
                                if (onDismiss != null) onDismiss.run();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onClosed(String tag) {
                            try {
                                if (onDismiss != null) onDismiss.run();
                            } catch (Exception e) {
                            }
                        }
                    })
                    .build();
            tooltip.show();
            // A durationSec of zero or less keeps the tooltip until the user dismisses it. A value
            // of 3 schedules a dismiss after 3000 ms, which is skipped if the tooltip is no longer
            // shown.
            if (durationSec > 0) {
                tooltip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (tooltip.isShown()) tooltip.dismiss();
                        } catch (Exception ig) {
                        }
                    }
                }, durationSec * 1000);
            }
        } catch (Exception e) {
        }
    }
}
