package animcontrol;

/**
 * Hands the values of running indicator animations to whoever draws them.
 */
public class ValueDispatcher {

    /**
     * Told on every animation frame with the animation's current state object (for example a
     * ColorState or a ShapeState).
     */
    public interface AnimationValueListener {

        /** Called with the state that the animation has just updated. */
        void onValueChanged(Object value);
    }
}
