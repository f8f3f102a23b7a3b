/*
 * A StepDecorator that ignores the stepper layout it is given.
 */
package ui.stepper;

import com.stepstone.stepper.StepperLayout;

public class EmptyDecorator implements StepDecorator {

    public EmptyDecorator(StepperLayout stepperLayout) {

    }

}
