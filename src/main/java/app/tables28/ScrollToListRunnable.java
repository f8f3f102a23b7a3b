/*
 * Posted to a ScrollView to smoothly scroll it so that a given child view ends up just below the
 * top edge.
 */
package app.tables28;

import android.view.View;
import android.widget.ScrollView;

public class ScrollToListRunnable implements Runnable {
    public final ScrollView scrollView;
    public final View fallbackView;

    public ScrollToListRunnable(StepsLoadUiUpdate loadUiUpdate, ScrollView scrollView, View view) {
        this.scrollView = scrollView;
        this.fallbackView = view;
    }

    @Override
    public void run() {
        // Aims 10 pixels above the view's top within its parent, which leaves a small margin.
        scrollView.smoothScrollTo(0, fallbackView.getTop() - 10);
    }
}
