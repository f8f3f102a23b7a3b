package billing;

import android.content.Intent;

/**
 * The store connection the main screen talks to: its state, the purchase flow and its result,
 * restoring and acknowledging purchases.
 */
public interface ActivityCallback {

    /** Connection state: 0 connected, -1 not connected. */
    int getStatus();

    /** Starts the purchase flow for the given product. */
    void setDeviceAddress(String productId);

    /** Passes the purchase screen's result back to the store connection. */
    void handleResult(Intent data);

    /** Queries the purchases, then runs onDone (may be null). */
    void execute(Runnable onDone);

    /** Runs r once the connection is ready. */
    void runWhenReady(Runnable r);

    String getCurrentProductId();

    void restorePurchase(String orderId);

    void acknowledge(AppRecord record);

    void shutdown();

    /** Connection state, as getStatus: 0 connected, -1 not connected. */
    int getState();

    /** Starts the purchase flow for the given product. */
    void purchase(String productId);

    /** Queries the purchases, then runs onDone (may be null). */
    void queryPurchases(Runnable onDone);

    /** Sets the store connection up again, then runs onReady (may be null). */
    void restart(Runnable onReady);
}
