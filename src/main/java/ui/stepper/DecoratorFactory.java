/*
 * Builds a CompositeDecorator from bit flags in type. When bit 1 is set the result stays empty.
 * Otherwise each set bit among 2, 4, 0x20, 0x40, 8 and 0x10 adds one decorator for the given
 * layout, in that order. Example: type 6 gives tabs, then progress bar; type 7 gives none.
 */
package ui.stepper;

import com.stepstone.stepper.StepperLayout;

public final class DecoratorFactory {

    public static StepDecorator create(int type, StepperLayout stepperLayout) {
        CompositeDecorator decorator = new CompositeDecorator();

        // Bit 1 requests no decorators at all
        if ((type & 1) != 0) {
            return decorator;
        }

        if ((type & 2) != 0) {
            decorator.add(new TabsDecorator(stepperLayout));
        }
        if ((type & 4) != 0) {
            decorator.add(new ProgressBarDecorator(stepperLayout));
        }
        if ((type & 0x20) != 0) {
            decorator.add(new PagerViewDecorator(stepperLayout));
        }
        if ((type & 0x40) != 0) {
            decorator.add(new OverlayDecorator(stepperLayout));
        }

        if ((type & 8) != 0) {
            decorator.add(new EmptyDecorator(stepperLayout));
        }
        if ((type & 0x10) != 0) {
            decorator.add(new StepPagerDecorator(stepperLayout));
        }

        return decorator;
    }
}
