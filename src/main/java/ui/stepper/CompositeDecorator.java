/*
 * Keeps StepDecorator instances in a public list in the order add is called, duplicates included.
 */
package ui.stepper;

import java.util.ArrayList;
import java.util.List;

public class CompositeDecorator implements StepDecorator {

    public List<StepDecorator> decorators = new ArrayList<>();

    public void add(StepDecorator decorator) {
        decorators.add(decorator);
    }

}
