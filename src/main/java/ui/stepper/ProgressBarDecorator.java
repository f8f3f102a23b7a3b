/*
 * Looks up the stepper's progress bar by id and casts it; a view of another type throws
 * ClassCastException.
 */
package ui.stepper;

import android.widget.ProgressBar;

import com.stepstone.stepper.R;
import com.stepstone.stepper.StepperLayout;

public class ProgressBarDecorator implements StepDecorator {

    public ProgressBarDecorator(StepperLayout stepperLayout) {
        ProgressBar progressBar = (ProgressBar) stepperLayout.findViewById(R.id.ms_stepPagerProgressBar);
    }

}
