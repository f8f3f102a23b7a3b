package verify;

import android.content.Context;

/**
 * Holder of the hidden purchase-token check for the main product. No token is accepted: the free
 * state stays.
 */
public final class PurchaseVerifier {

    public boolean isValid(Context context, String token, int state) {
        return false;
    }
}
