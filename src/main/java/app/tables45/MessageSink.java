package app.tables45;

/**
 * The host of a fragment: shows its messages and alerts, refuses features the free app lacks
 * (onCancel), and runs actions after an interstitial ad. Screens name these calls differently, so
 * each pair of equivalent methods defaults to the other: a host overrides one of each pair
 * (showMessage or onMessage, showSnackbar or showToast, showAdThen or checkProAndRun).
 */
public interface MessageSink {

    /** Tells the user the feature is not available in this version. */
    void onCancel();

    default void cancel() {
        onCancel();
    }

    default void hideProgress() {
        onCancel();
    }

    default void showUnavailable() {
        onCancel();
    }

    default void onBlocked() {
        onCancel();
    }

    default void onVibrateUnsupported() {
        onCancel();
    }

    default void showLimitationWarning() {
        onCancel();
    }

    default void showProRequired() {
        onCancel();
    }

    default void showRequirement() {
        onCancel();
    }

    default void showMessage(String message) {
        onMessage(message);
    }

    default void onMessage(String message) {
        showMessage(message);
    }

    /** A snackbar; duration is a Snackbar length (LENGTH_SHORT -1, LENGTH_LONG 0, ...). */
    default void showSnackbar(String message, int duration) {
        showToast(message, duration);
    }

    default void showToast(String message, int duration) {
        showSnackbar(message, duration);
    }

    default void onMessageWithCode(String message, int duration) {
        showSnackbar(message, duration);
    }

    default void showMessageWithCode(String message, int duration) {
        onMessageWithCode(message, duration);
    }

    default void showMessage(String message, int duration) {
        onMessageWithCode(message, duration);
    }

    default void showAlert(String message) {
        showMessage(message);
    }
    /** An error for the user, shown like any message. */
    default void showError(String message) {
        showMessage(message);
    }
    /** A progress or state line, shown like any message. */
    default void showStatus(String message) {
        showMessage(message);
    }

    /** Runs action after an ad when one is due, else at once. */
    default void showAdThen(Runnable action, boolean insistReady, Runnable adFetched) {
        checkProAndRun(action, insistReady, adFetched);
    }

    default void checkProAndRun(Runnable action, boolean insistReady, Runnable adFetched) {
        showAdThen(action, insistReady, adFetched);
    }

    default void showAd(Runnable action) {
        showAdThen(action, false, null);
    }

    default void runWithConfirmation(Runnable action) {
        showAd(action);
    }

    default void runWithFallback(Runnable action, boolean insistReady, Runnable adFetched) {
        showAdThen(action, insistReady, adFetched);
    }

    default void runWithPermission(Runnable action, boolean insistReady, Runnable adFetched) {
        showAdThen(action, insistReady, adFetched);
    }

    /** Called when an interstitial ad was closed. */
    default void onAdDismissed() {
    }

    /** Runs r for the caller; hosts that own a UI thread post it there. */
    default void runOnUiThread2(Runnable r) {
        r.run();
    }

    /** Hosts with a view pager turn its swiping on or off; others ignore it. */
    default void setViewPagerEnabled(boolean enabled) {
    }

    /** Same as setViewPagerEnabled: false while a child list takes the horizontal touches. */
    default void setScrollLocked(boolean pagerEnabled) {
        setViewPagerEnabled(pagerEnabled);
    }
}
