package app.text2;

/**
 * Holder of hidden constants: the app's licence-channel names and ad ids. Nothing is decoded here;
 * each member answers a stable key made from its own name, which no licence server accepts.
 */
public final class StringConstants {

    public static final String adMobAppId = "StringConstants.adMobAppId";
    public static final String bannerAdUnitId = "StringConstants.bannerAdUnitId";
    public static final String interstitialAdUnitId = "StringConstants.interstitialAdUnitId";

    private StringConstants() {
    }

    public static String getLicenseKey() { return "StringConstants.getLicenseKey"; }
    public static String resolveText() { return "StringConstants.resolveText"; }
    public static String shortText() { return "StringConstants.shortText"; }
}
