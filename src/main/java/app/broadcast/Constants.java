package app.broadcast;

import app.text.StringTable;

/**
 * Holder of the licence channel's hidden strings. Nothing is decoded here: each member answers a
 * stable key made from its own name, and the address is the app's server setting.
 */
public final class Constants {

    /** The licence server: the app's server setting, this machine unless set otherwise. */
    public static final String baseUrl = StringTable.serverUrl();

    public static final String DEFAULT_KEY = "Constants.DEFAULT_KEY";
    public static final String defaultTag = "Constants.defaultTag";
    public static final String EXTRA_PACKAGE = "Constants.EXTRA_PACKAGE";
    public static final String packageExtraKey = "Constants.packageExtraKey";
    public static final String primaryAction = "Constants.primaryAction";
    public static final String secondaryAction = "Constants.secondaryAction";

    /** The separator keys, one per index the callers use. */
    public static final String[] separators = {
            "Constants.separators[0]", "Constants.separators[1]", "Constants.separators[2]",
            "Constants.separators[3]", "Constants.separators[4]", "Constants.separators[5]"};

    private Constants() {
    }
}
