package store;

import android.content.Context;

/**
 * Holder of the hidden licence record for the upgrade product. The app holds no licence, so
 * nothing is recorded.
 */
public final class PurchaseStore {

    /** Records no licence: the free state stays. */
    public void store(Context context, String productKey, int state, String token, String orderId, String productId) {
    }
}
