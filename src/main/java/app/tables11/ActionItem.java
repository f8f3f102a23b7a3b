package app.tables11;

import java.io.Serializable;

/**
 * Device actions for running tasks on mi band
 */
public interface ActionItem extends Serializable {

    /**
     * Invoke the action
     */
    void run();

    /**
     * Cancel any running action
     */
    void cancel();
}
