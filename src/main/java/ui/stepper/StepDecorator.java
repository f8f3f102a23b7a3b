package ui.stepper;

/**
 * One part of a stepper layout's look (tabs, progress bar, pager, overlay) set up when the
 * stepper is built; DecoratorFactory picks them by type bits.
 */
public interface StepDecorator {
}
