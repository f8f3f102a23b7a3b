package store;

import android.content.Context;
import android.net.Uri;

/**
 * Holder of the hidden purchase of a paid feature. There is no store in this app, so nothing can
 * be bought: the free state stays.
 */
public final class PurchaseHelper {

    /** Records no licence: the free state stays. */
    public void startPurchase(Context context, Uri feature) {
    }
}
