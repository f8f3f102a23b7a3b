package app.status;

/**
 * One page of a step-by-step wizard: says whether the user may go on, and shows why not.
 */
public interface StatusReporter {

    /** Null when the step is complete, else the message saying what is still missing. */
    StatusMessage checkReady();

    /** Shows the message checkReady returned. */
    void showError(StatusMessage message);

    /** Called when the wizard shows this step. */
    default void onSelected() {
    }
}
