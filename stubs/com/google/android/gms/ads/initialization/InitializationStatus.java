// Stand-in for Google Mobile Ads' InitializationStatus (not the real library).
package com.google.android.gms.ads.initialization;

/** The state of the ads SDK after initialization; no ad network adapters are started here. */
public interface InitializationStatus {
}
