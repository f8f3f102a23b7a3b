package billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screens' connection to in-app billing. This build carries no billing library and no
 * store, so the connection sets itself up with no purchases: every query reports an empty list and
 * every purchase attempt ends with BILLING_UNAVAILABLE; no purchase can succeed. Listener calls are
 * posted to the main thread.
 */
public class BillingManager implements ActivityCallback {

    /** Told about the connection and the purchases. */
    public interface Listener {
        /** A purchase flow ended without a purchase; code is one of the response codes here. */
        void onPurchaseError(int code);

        /** A message from the store connection. */
        default void onMessage(String message, int code) {
        }

        /** The connection is set up. */
        void onSetupFinished();

        /** The purchases the store reports: here always none. */
        void onPurchasesUpdated(List<AppRecord> records);
    }

    public static final int STATE_NOT_CONNECTED = -1;
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_USER_CANCELED = 1;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private int state = STATE_NOT_CONNECTED;
    private String currentProductId = "";

    public BillingManager(Activity activity, Listener listener) {
        this.listener = listener;
        restart(null);
    }

    @Override
    public int getStatus() {
        return state;
    }

    @Override
    public int getState() {
        return state;
    }

    public int getConnectionState() {
        return state;
    }

    /** Sets the connection up, tells the listener, then runs onReady. */
    @Override
    public void restart(final Runnable onReady) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                state = RESPONSE_OK;
                listener.onSetupFinished();
                if (onReady != null) {
                    onReady.run();
                }
            }
        });
    }

    public void whenReady(Runnable onReady) {
        restart(onReady);
    }

    /** Runs r at once when connected, else after the connection is set up again. */
    @Override
    public void runWhenReady(final Runnable r) {
        if (state == RESPONSE_OK) {
            handler.post(r);
        } else {
            restart(r);
        }
    }

    public void refreshAll(Runnable r) {
        runWhenReady(r);
    }

    /** Reports the purchases (none), then runs onDone. */
    @Override
    public void queryPurchases(final Runnable onDone) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPurchasesUpdated(new ArrayList<AppRecord>());
                }
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    @Override
    public void execute(Runnable onDone) {
        queryPurchases(onDone);
    }

    public void refresh(Runnable onDone) {
        queryPurchases(onDone);
    }

    public void startConnection(Runnable onDone) {
        queryPurchases(onDone);
    }

    /** There is no store to buy from, so the attempt ends with BILLING_UNAVAILABLE. */
    @Override
    public void purchase(String productId) {
        currentProductId = productId != null ? productId : "";
        reportError(RESPONSE_BILLING_UNAVAILABLE);
    }

    @Override
    public void setDeviceAddress(String productId) {
        purchase(productId);
    }

    public void writeText(String productId) {
        purchase(productId);
    }

    /** No purchase screen is ever started, so a result carries no purchase: it counts as cancelled. */
    @Override
    public void handleResult(Intent data) {
        reportError(RESPONSE_USER_CANCELED);
    }

    /** The product of the last purchase attempt, "" before any. */
    @Override
    public String getCurrentProductId() {
        return currentProductId;
    }

    /** Nothing was bought, so a restore finds what a query finds: no purchases. */
    @Override
    public void restorePurchase(String orderId) {
        queryPurchases(null);
    }

    /** Only store purchases are acknowledged and there are none, so nothing is sent. */
    @Override
    public void acknowledge(AppRecord record) {
    }

    @Override
    public void shutdown() {
        state = STATE_NOT_CONNECTED;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        shutdown();
    }

    private void reportError(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPurchaseError(code);
                }
            }
        });
    }
}
