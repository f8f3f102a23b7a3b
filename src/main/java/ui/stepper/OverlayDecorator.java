/*
 * Makes the stepper's pager overlay view visible but fully transparent. A nonzero overlay
 * background resource from the layout is applied; zero leaves the view's background unchanged.
 */
package ui.stepper;

import android.view.View;

import com.stepstone.stepper.R;
import com.stepstone.stepper.StepperLayout;

public class OverlayDecorator implements StepDecorator {

    public final View overlayView;

    public OverlayDecorator(StepperLayout stepperLayout) {
        overlayView = stepperLayout.findViewById(R.id.ms_stepPagerOverlay);
        overlayView.setVisibility(View.VISIBLE);
        overlayView.setAlpha(0f);

        int background = stepperLayout.getContentOverlayBackground();
        if (background != 0) {
            overlayView.setBackgroundResource(background);
        }
    }

}
