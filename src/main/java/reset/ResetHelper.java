package reset;

/**
 * Holder of the hidden licence reset run when the upgrade product is refunded or cancelled. The
 * app holds no licence, so there is nothing to reset.
 */
public final class ResetHelper {

    /** The free state is the only state, so there is nothing to reset. */
    public void reset() {
    }
}
