package validate;

import android.content.Context;

/**
 * Holder of the hidden purchase-token check for the upgrade product. No token is accepted: the
 * free state stays.
 */
public final class PurchaseValidator {

    public boolean isValid(Context context, String token, int state) {
        return false;
    }
}
