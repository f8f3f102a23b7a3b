/*
 * UI-thread follow-up to StepsLoadTask that hides the average card once a day's detail has loaded.
 * Unless the load was silent or UI effects are disabled, it posts a ScrollToListRunnable to bring
 * the interval list into view.
 */
package app.tables28;

import android.view.View;
import android.widget.ScrollView;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class StepsLoadUiUpdate implements Runnable {
    public final StepsLoadTask loadTask;

    public StepsLoadUiUpdate(StepsLoadTask stepsLoadTask) {
        this.loadTask = stepsLoadTask;
    }

    @Override
    public void run() {
        StepsFragment fragment = loadTask.fragment;
        // The task may finish after the screen is gone, so this returns without a view or context.
        if ((StepsFragment.contentViewOf(fragment) == null) || (fragment.getContext() == null)) {
            return;
        }
        StepsFragment.contentViewOf(fragment).findViewById(R.id.containerStepsAverage).setVisibility(View.GONE);
        // silent is set for days picked after a reload, so only taps on the day chart scroll the
        // page.
        if ((!loadTask.silent) && (!UserPreferences.getInstance(loadTask.fragment.getContext()).isDisableUIEffects())) {
            if (StepsFragment.contentViewOf(fragment) != null) {
                ScrollView scrollView = StepsFragment.contentViewOf(fragment).findViewById(R.id.scrollViewStepsMonitorMain);
                final View container = StepsFragment.contentViewOf(fragment).findViewById(R.id.containerStepsList);
                if (scrollView != null) {
                    scrollView.post(new ScrollToListRunnable(this, scrollView, container));
                }
            }
        }
    }
}
