/*
 * Looks up the stepper's step pager view by id and keeps it in the public pagerView field.
 */
package ui.stepper;

import android.view.View;

import com.stepstone.stepper.R;
import com.stepstone.stepper.StepperLayout;

public class PagerViewDecorator implements StepDecorator {

    public final View pagerView;

    public PagerViewDecorator(StepperLayout stepperLayout) {
        pagerView = stepperLayout.findViewById(R.id.ms_stepPager);
        float alpha = stepperLayout.getContentFadeAlpha();
    }


}
