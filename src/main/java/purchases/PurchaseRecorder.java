package purchases;

import android.content.Context;

/**
 * Holder of the hidden licence record for the main product. The app holds no licence, so nothing
 * is recorded.
 */
public final class PurchaseRecorder {

    /** Records no licence: the free state stays. */
    public void record(Context context, String productKey, int state, String token, String orderId, String productId) {
    }
}
