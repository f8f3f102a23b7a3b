/*
 * Looks up the stepper's step pager by id and casts it to StepViewPager; a view of another type
 * throws ClassCastException.
 */
package ui.stepper;

import com.stepstone.stepper.R;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.internal.widget.StepViewPager;

public class StepPagerDecorator implements StepDecorator {

    public StepPagerDecorator(StepperLayout stepperLayout) {
        StepViewPager stepPager = (StepViewPager) stepperLayout.findViewById(R.id.ms_stepPager);
    }

}
