/*
 * Supplies the fixed texts, numbers and colours that the app passes between its parts: broadcast
 * action names, preference, extra and view-tag keys, package and product names, and web addresses.
 * Plain texts are String fields or methods that return constant text, and Component members wrap a
 * key in a lambda built by component(). Every address method reads the mutable serverUrl field
 * through serverUrl() at the moment it is called. That field is set from a system property when
 * the class loads and can later be replaced from the app's preferences by init or
 * loadPurchaseStrings, so an address reflects a stored setting only after one of those has run.
 */
package app.text;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import app.component.Component;

/**
 * Holder of the app's hidden strings. Nothing is decoded here: each string member answers a stable
 * key made from its own name (sender and receiver of an action use the same member, so they still
 * meet), addresses point at the server setting, which is this machine unless set otherwise.
 */
public final class StringTable {

    /** System property that overrides the server address. */
    public static final String SERVER_URL_PROPERTY = "app.server.url";
    /**
     * Used only when the system property is absent at class load; it already ends in a slash, so
     * serverUrl() returns it unchanged.
     */
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";
    /**
     * Name of the preferences file that init opens in private mode; PREF_SERVER_URL is the single
     * key read from it, and nothing in this class writes that key.
     */
    private static final String PREFS_NAME = "StringTable";
    private static final String PREF_SERVER_URL = "serverUrl";

    /**
     * Read from the system property once, during class initialisation, so the property must be set
     * before StringTable is first touched; after that, changes reach the app only through init.
     * volatile lets a value written by init on one thread be seen by getters running on other
     * threads.
     */
    private static volatile String serverUrl = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);

    /**
     * Fixed at twelve slots; the static block fills all of them before any caller can reach
     * decodeChars, so none of them is ever null.
     */
    private static final String[] CHARS = new String[12];

    static {
        for (int i = 0; i < CHARS.length; i++) {
            // Each slot holds the class name, the member name and its index, e.g. slot 3 holds
            // "StringTable.decodeChars[3]", so the twelve values are all distinct.
            CHARS[i] = "StringTable.decodeChars[" + i + "]";
        }
    }

    /** Type code of the calorie-update reminder; sender and receiver both read it from here. */
    public static final int reminderCalorieUpdate = "StringTable.reminderCalorieUpdate".hashCode() & 0x7fffffff;

    /**
     * The colour members are plain int values, not resources. ACTIVITY_STEP_COLOR and blueColor
     * hold the same value, but changing one does not change the other.
     */
    public static final int accentColor = 0xFFFF4081;
    /**
     * Every String field holds its own class-qualified member name, so two members share text only
     * when their names match exactly, case included.
     */
    public static final String ACTION_REFRESH = "StringTable.ACTION_REFRESH";
    public static final String ACTIONS_PERMISSION = "StringTable.ACTIONS_PERMISSION";
    public static final int ACTIVITY_STEP_COLOR = 0xFF2196F3;
    public static final String ALEXA_PACKAGE_NAME = "StringTable.ALEXA_PACKAGE_NAME";
    /**
     * ALIVE_REQUEST and ALIVE_RESPONSE are two different texts, and so are pingAction and
     * pingResponseAction; a request and its answer never share a key.
     */
    public static final String ALIVE_REQUEST = "StringTable.ALIVE_REQUEST";
    public static final String ALIVE_RESPONSE = "StringTable.ALIVE_RESPONSE";
    /**
     * The Component fields are built once, when the class loads, by component(). Each keeps that
     * one instance for the life of the process and answers its own key every time.
     */
    public static final Component<String> alternateKey = component("StringTable.alternateKey");
    public static final String alternateSkuMessage = "StringTable.alternateSkuMessage";
    public static final String amazonAppPackage = "StringTable.amazonAppPackage";
    public static final String appPackageName = "StringTable.appPackageName";
    public static final String bleDeviceInvalid = "StringTable.bleDeviceInvalid";
    public static final int blueColor = 0xFF2196F3;
    /**
     * BROADCAST_PERMISSION and broadcastPermission differ only in case, yet their texts differ
     * too, so both sides of a check must use the same member.
     */
    public static final String BROADCAST_PERMISSION = "StringTable.BROADCAST_PERMISSION";
    public static final String broadcastPermission = "StringTable.broadcastPermission";
    /**
     * cachedValue is a Component while cachedW and cachedX are plain Strings, so members with
     * similar names are read in two different ways.
     */
    public static final Component<String> cachedValue = component("StringTable.cachedValue");
    public static final String cachedW = "StringTable.cachedW";
    public static final String cachedX = "StringTable.cachedX";
    /**
     * The four chat Components and the three mail Components each answer their own key; no two of
     * them match.
     */
    public static final Component<String> chatPrimary = component("StringTable.chatPrimary");
    public static final Component<String> chatQuaternary = component("StringTable.chatQuaternary");
    public static final Component<String> chatSecondary = component("StringTable.chatSecondary");
    public static final Component<String> chatTertiary = component("StringTable.chatTertiary");
    /**
     * companionPackage and companionPackageAlt are separate values, so a lookup meant to match
     * either one has to test both.
     */
    public static final String companionPackage = "StringTable.companionPackage";
    public static final String companionPackageAlt = "StringTable.companionPackageAlt";
    public static final String constantT = "StringTable.constantT";
    public static final String constantU = "StringTable.constantU";
    public static final Component<String> customIconApp = component("StringTable.customIconApp");
    public static final String DEFAULT_VALUE = "StringTable.DEFAULT_VALUE";
    public static final String defaultMessage = "StringTable.defaultMessage";
    public static final String EXPORT_CALORIES = "StringTable.EXPORT_CALORIES";
    public static final String exportAction = "StringTable.exportAction";
    public static final String EXTRA_PACKAGE = "StringTable.EXTRA_PACKAGE";
    public static final String extraKey = "StringTable.extraKey";
    public static final String fontFamilyName = "StringTable.fontFamilyName";
    public static final String fontStyleName = "StringTable.fontStyleName";
    public static final String genericAppPackage = "StringTable.genericAppPackage";
    public static final int greenColor = 0xFF4CAF50;
    public static final Component<String> groupedApp = component("StringTable.groupedApp");
    public static final Component<String> hideSummaryApp = component("StringTable.hideSummaryApp");
    public static final String iconSetName = "StringTable.iconSetName";
    public static final Component<String> iconSixApp = component("StringTable.iconSixApp");
    public static final Component<String> iconThreeApp = component("StringTable.iconThreeApp");
    public static final String IGNORED_ACTION = "StringTable.IGNORED_ACTION";
    public static final String labelO = "StringTable.labelO";
    public static final String lastValue = "StringTable.lastValue";
    public static final Component<String> lazyRoleN = component("StringTable.lazyRoleN");
    public static final Component<String> lazyRoleR = component("StringTable.lazyRoleR");
    public static final Component<String> mailPrimary = component("StringTable.mailPrimary");
    public static final Component<String> mailSecondary = component("StringTable.mailSecondary");
    public static final Component<String> mailTertiary = component("StringTable.mailTertiary");
    public static final String MATCHED_VALUE = "StringTable.MATCHED_VALUE";
    public static final String MILI_FAMILY_NAME = "StringTable.MILI_FAMILY_NAME";
    public static final String noticeText = "StringTable.noticeText";
    public static final String PACKAGE_NAME = "StringTable.PACKAGE_NAME";
    public static final Component<String> pendingLabel = component("StringTable.pendingLabel");
    public static final String pingAction = "StringTable.pingAction";
    public static final String pingResponseAction = "StringTable.pingResponseAction";
    public static final int pinkColor = 0xFFE91E63;
    public static final String prefGooglePlay = "StringTable.prefGooglePlay";
    public static final int primaryColor = 0xFF3F51B5;
    public static final Component<String> primaryHolder = component("StringTable.primaryHolder");
    public static final String primaryText = "StringTable.primaryText";
    public static final String proOnly = "StringTable.proOnly";
    public static final String RECEIVER_PERMISSION = "StringTable.RECEIVER_PERMISSION";
    public static final String RESET_GATT = "StringTable.RESET_GATT";
    public static final String secondaryText = "StringTable.secondaryText";
    public static final Component<String> selectedAppKey = component("StringTable.selectedAppKey");
    /**
     * SERVICE_ACTION, SERVICE_START_ACTION and serviceAction are three separate texts, because
     * each key keeps the exact case and wording of its member.
     */
    public static final String SERVICE_ACTION = "StringTable.SERVICE_ACTION";
    public static final String SERVICE_START_ACTION = "StringTable.SERVICE_START_ACTION";
    public static final String serviceAction = "StringTable.serviceAction";
    public static final String shapeName = "StringTable.shapeName";
    public static final Component<String> sharedRefB = component("StringTable.sharedRefB");
    public static final String smsNativePackage = "StringTable.smsNativePackage";
    /**
     * SOURCE and sourceToken are different keys; both case and suffix count.
     */
    public static final String SOURCE = "StringTable.SOURCE";
    public static final String sourceToken = "StringTable.sourceToken";
    /**
     * SPECIAL_PACKAGE_ALT and SPECIAL_PACKAGE_MAIN differ from each other and from
     * smsNativePackage and the other package members.
     */
    public static final String SPECIAL_PACKAGE_ALT = "StringTable.SPECIAL_PACKAGE_ALT";
    public static final String SPECIAL_PACKAGE_MAIN = "StringTable.SPECIAL_PACKAGE_MAIN";
    public static final String statusAction = "StringTable.statusAction";
    public static final String toastMessage = "StringTable.toastMessage";
    /**
     * viberPackage is a Component rather than a String, so callers get its key through the
     * Component and not as a String field.
     */
    public static final Component<String> viberPackage = component("StringTable.viberPackage");
    public static final String xiaomiWearablePackage = "StringTable.xiaomiWearablePackage";
    public static final String zeppPackage = "StringTable.zeppPackage";

    /**
     * No instances are made; every member is static.
     */
    private StringTable() {
    }

    /** The address of the server the app talks to, ending in a slash: this machine unless set otherwise. */
    public static String serverUrl() {
        // The slash is added only when it is missing, e.g. a setting ending in "/api" gives
        // "/api/", and one already ending in "/" comes back as it is. The methods that append a
        // key rely on this, so the key always follows a slash.
        return serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
    }

    /** Reads the server address from the app's preferences, keeping the current one as default. */
    public static void init(Context context) {
        // context must not be null; the preferences file is opened private to the app.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // If the entry is absent, the current value (property or default) stays. A stored entry
        // replaces it for every address built afterwards, while strings built earlier keep the old
        // address.
        serverUrl = prefs.getString(PREF_SERVER_URL, serverUrl);
    }

    /** The purchase members are plain keys, so only the server address needs loading. */
    public static void loadPurchaseStrings(Context context) {
        // The key members need no loading, so this only runs init; calling both just reads the
        // preference twice.
        init(context);
    }

    /** The separator keys, one per index the callers use. */
    public static String[] decodeChars() {
        // A fresh copy is returned on each call, so a caller that writes into its array cannot
        // change what other callers receive.
        return CHARS.clone();
    }

    /** The text with its first letter in upper case, e.g. "new" gives "New". */
    public static String capitalize(String text) {
        // null and an empty string come back unchanged, so callers need no check of their own.
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Only the first char is upper-cased, using the device's default locale, and the rest is
        // kept as it is, e.g. "nEW" gives "NEW" and "a b" gives "A b"; the result can therefore
        // differ between language settings.
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * The returned Component gives back key on every call; the key is captured in the lambda, so
     * each Component keeps its own.
     */
    private static Component<String> component(final String key) {
        return () -> key;
    }

    /**
     * From here on, each method returns one of three things: constant key text, serverUrl() alone,
     * or serverUrl() followed directly by a key. The name does not show which of the three a
     * method returns.
     */
    public static String accountFieldKey() { return "StringTable.accountFieldKey"; }
    public static String altDataKey() { return "StringTable.altDataKey"; }
    public static String amazfitAppPackage() { return "StringTable.amazfitAppPackage"; }
    public static String amazfitModelName() { return "StringTable.amazfitModelName"; }
    public static String auxiliaryAction() { return "StringTable.auxiliaryAction"; }
    /**
     * Returns the address with nothing appended, so a caller that adds a path beginning with a
     * slash gets two slashes in a row.
     */
    public static String bannerUrlBase() { return serverUrl(); }
    public static String batteryEvent() { return "StringTable.batteryEvent"; }
    public static String buildAlphaSuffix() { return serverUrl(); }
    /**
     * The key follows straight after the slash that serverUrl() guarantees, so the result is a
     * path on the configured server that changes whenever init changes the address.
     */
    public static String buildBetaLabel() { return serverUrl() + "StringTable.buildBetaLabel"; }
    public static String buildChunk1() { return serverUrl() + "StringTable.buildChunk1"; }
    /**
     * A plain key with no address part, although buildChunk1 just above includes the address.
     */
    public static String buildChunkW0() { return "StringTable.buildChunkW0"; }
    public static String buildDonateUrl() { return serverUrl(); }
    public static String buildEpsilonLabel() { return serverUrl() + "StringTable.buildEpsilonLabel"; }
    public static String buildLabel() { return "StringTable.buildLabel"; }
    public static String buildPrimary() { return "StringTable.buildPrimary"; }
    public static String buildQuaternary() { return "StringTable.buildQuaternary"; }
    public static String buildSecondary() { return "StringTable.buildSecondary"; }
    public static String buildSecondText() { return "StringTable.buildSecondText"; }
    public static String buildSeptenary() { return "StringTable.buildSeptenary"; }
    public static String buildZetaLabel() { return "StringTable.buildZetaLabel"; }
    /**
     * button2PressedAction and button3PressedAction sit beside buttonPressedAction and
     * buttonCommandAction; all four are separate keys.
     */
    public static String button2PressedAction() { return "StringTable.button2PressedAction"; }
    public static String button3PressedAction() { return "StringTable.button3PressedAction"; }
    public static String buttonCommandAction() { return "StringTable.buttonCommandAction"; }
    public static String buttonPressedAction() { return "StringTable.buttonPressedAction"; }
    public static String commandAction() { return "StringTable.commandAction"; }
    public static String connectAction() { return "StringTable.connectAction"; }
    public static String dataChangedAction() { return "StringTable.dataChangedAction"; }
    public static String dataKey() { return "StringTable.dataKey"; }
    public static String decodeBlock0() { return "StringTable.decodeBlock0"; }
    /**
     * decodeBlock1, decodeBlock5, decodeBlockD and decodeBlockE join the address and their own
     * key, decodeBlockA returns the address alone, and the remaining decodeBlock methods return
     * plain keys.
     */
    public static String decodeBlock1() { return serverUrl() + "StringTable.decodeBlock1"; }
    public static String decodeBlock4() { return "StringTable.decodeBlock4"; }
    public static String decodeBlock5() { return serverUrl() + "StringTable.decodeBlock5"; }
    public static String decodeBlock6() { return "StringTable.decodeBlock6"; }
    public static String decodeBlockA() { return serverUrl(); }
    public static String decodeBlockB() { return "StringTable.decodeBlockB"; }
    public static String decodeBlockB2() { return "StringTable.decodeBlockB2"; }
    public static String decodeBlockC() { return "StringTable.decodeBlockC"; }
    public static String decodeBlockC2() { return "StringTable.decodeBlockC2"; }
    public static String decodeBlockC3() { return "StringTable.decodeBlockC3"; }
    public static String decodeBlockD() { return serverUrl() + "StringTable.decodeBlockD"; }
    public static String decodeBlockD2() { return "StringTable.decodeBlockD2"; }
    public static String decodeBlockD3() { return "StringTable.decodeBlockD3"; }
    public static String decodeBlockE() { return serverUrl() + "StringTable.decodeBlockE"; }
    public static String decodeBlockF() { return "StringTable.decodeBlockF"; }
    public static String decodeBlockF2() { return "StringTable.decodeBlockF2"; }
    public static String decodeBlockG2() { return "StringTable.decodeBlockG2"; }
    public static String decodeChunkW1() { return serverUrl() + "StringTable.decodeChunkW1"; }
    public static String decodeConnectKey() { return "StringTable.decodeConnectKey"; }
    public static String decodeFifth2() { return "StringTable.decodeFifth2"; }
    public static String decodeFifth3() { return "StringTable.decodeFifth3"; }
    /**
     * decodeFifthBlock carries the address while decodeFifthBlock2, decodeFifth2, decodeFifth3 and
     * decodeFifthPart do not, so a numbered variant need not be the same kind as its base.
     */
    public static String decodeFifthBlock() { return serverUrl() + "StringTable.decodeFifthBlock"; }
    public static String decodeFifthBlock2() { return "StringTable.decodeFifthBlock2"; }
    public static String decodeFifthPart() { return "StringTable.decodeFifthPart"; }
    public static String decodeFirst() { return "StringTable.decodeFirst"; }
    public static String decodeFirst2() { return "StringTable.decodeFirst2"; }
    /**
     * decodeFirstBlock, decodeFirstBlock2 and decodeFirstPart all carry the address, each with its
     * own key, while decodeFirst and decodeFirst2 are plain.
     */
    public static String decodeFirstBlock() { return serverUrl() + "StringTable.decodeFirstBlock"; }
    public static String decodeFirstBlock2() { return serverUrl() + "StringTable.decodeFirstBlock2"; }
    public static String decodeFirstPart() { return serverUrl() + "StringTable.decodeFirstPart"; }
    /**
     * decodeFourth and decodeFourth2 both return the address alone and so always match, while
     * decodeFourthBlock and decodeFourthBlock2 each append their own key.
     */
    public static String decodeFourth() { return serverUrl(); }
    public static String decodeFourth2() { return serverUrl(); }
    public static String decodeFourthBlock() { return serverUrl() + "StringTable.decodeFourthBlock"; }
    public static String decodeFourthBlock2() { return serverUrl() + "StringTable.decodeFourthBlock2"; }
    public static String decodeFourthPart() { return "StringTable.decodeFourthPart"; }
    public static String decodeG1() { return "StringTable.decodeG1"; }
    public static String decodeKeyA() { return "StringTable.decodeKeyA"; }
    public static String decodeKeyA2() { return "StringTable.decodeKeyA2"; }
    public static String decodeKeyB() { return "StringTable.decodeKeyB"; }
    public static String decodeKeyD() { return "StringTable.decodeKeyD"; }
    /**
     * decodeLabel carries the address, as do buildBetaLabel and buildEpsilonLabel, while
     * buildLabel and buildZetaLabel are plain.
     */
    public static String decodeLabel() { return serverUrl() + "StringTable.decodeLabel"; }
    public static String decodeMarker() { return "StringTable.decodeMarker"; }
    public static String decodeNinth() { return "StringTable.decodeNinth"; }
    public static String decodeNotifyOff() { return "StringTable.decodeNotifyOff"; }
    public static String decodePathA() { return "StringTable.decodePathA"; }
    public static String decodePathB() { return "StringTable.decodePathB"; }
    /**
     * decodePathC is the only decodePath method that includes the address; the others are plain
     * keys.
     */
    public static String decodePathC() { return serverUrl() + "StringTable.decodePathC"; }
    public static String decodePathD() { return "StringTable.decodePathD"; }
    public static String decodePathE() { return "StringTable.decodePathE"; }
    public static String decodeSecond2() { return "StringTable.decodeSecond2"; }
    public static String decodeSecondBlock() { return serverUrl() + "StringTable.decodeSecondBlock"; }
    public static String decodeSeparatorText() { return "StringTable.decodeSeparatorText"; }
    public static String decodeSeventh() { return "StringTable.decodeSeventh"; }
    public static String decodeShortText() { return "StringTable.decodeShortText"; }
    /**
     * decodeSixth carries the address; decodeSixthBlock and decodeSixthPart do not.
     */
    public static String decodeSixth() { return serverUrl() + "StringTable.decodeSixth"; }
    public static String decodeSixthBlock() { return "StringTable.decodeSixthBlock"; }
    public static String decodeSixthPart() { return "StringTable.decodeSixthPart"; }
    /**
     * Among the decodeString methods, only decodeString1 carries the address.
     */
    public static String decodeString0() { return "StringTable.decodeString0"; }
    public static String decodeString1() { return serverUrl() + "StringTable.decodeString1"; }
    public static String decodeString14() { return "StringTable.decodeString14"; }
    public static String decodeString2() { return "StringTable.decodeString2"; }
    public static String decodeString23() { return "StringTable.decodeString23"; }
    public static String decodeString29() { return "StringTable.decodeString29"; }
    /** The workout widget's toggle, under the name GlobalMainReceiver checks it by. */
    public static String decodeString33() { return getWorkoutToggleAction(); }
    /**
     * decodeString34 has its own key; unlike decodeString33, it is not tied to any other member.
     */
    public static String decodeString34() { return "StringTable.decodeString34"; }
    public static String decodeTableB() { return "StringTable.decodeTableB"; }
    public static String decodeTableD() { return "StringTable.decodeTableD"; }
    public static String decodeTableF() { return "StringTable.decodeTableF"; }
    public static String decodeTableH() { return "StringTable.decodeTableH"; }
    public static String decodeText() { return "StringTable.decodeText"; }
    public static String decodeText0() { return "StringTable.decodeText0"; }
    public static String decodeText02() { return "StringTable.decodeText02"; }
    public static String decodeText1() { return serverUrl() + "StringTable.decodeText1"; }
    /**
     * decodeText12 and decodeText2 return the address alone, whereas decodeText1 and decodeText52
     * append their keys; the numbers in these names do not show which kind a method is.
     */
    public static String decodeText12() { return serverUrl(); }
    public static String decodeText2() { return serverUrl(); }
    public static String decodeText3() { return "StringTable.decodeText3"; }
    public static String decodeText5() { return serverUrl() + "StringTable.decodeText5"; }
    public static String decodeText52() { return serverUrl() + "StringTable.decodeText52"; }
    public static String decodeText6() { return serverUrl() + "StringTable.decodeText6"; }
    public static String decodeText62() { return "StringTable.decodeText62"; }
    public static String decodeText7() { return "StringTable.decodeText7"; }
    public static String decodeTextC3() { return "StringTable.decodeTextC3"; }
    public static String decodeTextD1() { return "StringTable.decodeTextD1"; }
    public static String decodeTextD3() { return "StringTable.decodeTextD3"; }
    public static String decodeTextE1() { return "StringTable.decodeTextE1"; }
    /**
     * decodeThird and decodeThirdPart carry the address; decodeThird3 is plain.
     */
    public static String decodeThird() { return serverUrl() + "StringTable.decodeThird"; }
    public static String decodeThird3() { return "StringTable.decodeThird3"; }
    public static String decodeThirdPart() { return serverUrl() + "StringTable.decodeThirdPart"; }
    public static String deviceSyncAction() { return "StringTable.deviceSyncAction"; }
    public static String dndPressedAction() { return "StringTable.dndPressedAction"; }
    /**
     * extSku, getProSku, getAlternateProSku, proSku, proSkuAlternate and proSkuOther are six
     * separate keys; similar names never share text here.
     */
    public static String extSku() { return "StringTable.extSku"; }
    public static String fetchAlphaKey() { return "StringTable.fetchAlphaKey"; }
    public static String fetchDeltaKey() { return "StringTable.fetchDeltaKey"; }
    public static String findPhonePressedAction() { return "StringTable.findPhonePressedAction"; }
    /**
     * firmwareDownloadUrl, getArabicFontUrl, getEmojiFontUrl, getTutorialUrl and helpUrl each
     * build an address on the configured server, so they follow the setting from init at call
     * time.
     */
    public static String firmwareDownloadUrl() { return serverUrl() + "StringTable.firmwareDownloadUrl"; }
    public static String getAdExtrasKey() { return "StringTable.getAdExtrasKey"; }
    public static String getAdViewKey() { return "StringTable.getAdViewKey"; }
    public static String getAdViewTag() { return "StringTable.getAdViewTag"; }
    public static String getAlternateProSku() { return "StringTable.getAlternateProSku"; }
    public static String getArabicFontUrl() { return serverUrl() + "StringTable.getArabicFontUrl"; }
    public static String getBandConnectedKey() { return "StringTable.getBandConnectedKey"; }
    /**
     * getBaseUrl, getServerUrl, getUrlPrefix and getWebsiteUrl all return serverUrl() unchanged
     * and therefore always give equal text.
     */
    public static String getBaseUrl() { return serverUrl(); }
    public static String getBatteryRefreshAction() { return "StringTable.getBatteryRefreshAction"; }
    public static String getBroadcastAction() { return "StringTable.getBroadcastAction"; }
    public static String getConnectionFailedAction() { return "StringTable.getConnectionFailedAction"; }
    /**
     * getContactEmail and getSupportEmail return key text like the other methods here, not
     * anything built from the server setting.
     */
    public static String getContactEmail() { return "StringTable.getContactEmail"; }
    /**
     * getDatabaseName, getSettingsFileName and getSettingsBackupFileName give fixed texts, so
     * names built from them stay the same across runs and after init.
     */
    public static String getDatabaseName() { return "StringTable.getDatabaseName"; }
    public static String getDeviceAction() { return "StringTable.getDeviceAction"; }
    /**
     * getEmailMimeType, getMailMimeType and getShareMimeType are three separate texts.
     */
    public static String getEmailMimeType() { return "StringTable.getEmailMimeType"; }
    public static String getEmojiFontUrl() { return serverUrl() + "StringTable.getEmojiFontUrl"; }
    public static String getEnabledKey() { return "StringTable.getEnabledKey"; }
    public static String getEnabledMethod() { return "StringTable.getEnabledMethod"; }
    public static String getFirstStatusAction() { return "StringTable.getFirstStatusAction"; }
    public static String getHiddenViewName() { return "StringTable.getHiddenViewName"; }
    public static String getHiddenViewTag() { return "StringTable.getHiddenViewTag"; }
    /**
     * getLookupId returns an address: the server address followed by its key.
     */
    public static String getLookupId() { return serverUrl() + "StringTable.getLookupId"; }
    public static String getMailMimeType() { return "StringTable.getMailMimeType"; }
    public static String getNameSuffix() { return "StringTable.getNameSuffix"; }
    public static String getObbeLiaAction() { return "StringTable.getObbeLiaAction"; }
    /**
     * Each call goes through component() again, whereas the Component fields above are created
     * once at class load.
     */
    public static Component<String> getPrimaryRole() { return component("StringTable.getPrimaryRole"); }
    public static String getPromoViewTag() { return "StringTable.getPromoViewTag"; }
    public static String getProSku() { return "StringTable.getProSku"; }
    public static String getQuickSolutionPath() { return "StringTable.getQuickSolutionPath"; }
    /**
     * getReceiverAction1 to getReceiverAction44 return 44 distinct keys, each ending in its
     * number. They are listed in text order, so 10 to 19 come before 2, and nothing depends on
     * that order.
     */
    public static String getReceiverAction1() { return "StringTable.getReceiverAction1"; }
    public static String getReceiverAction10() { return "StringTable.getReceiverAction10"; }
    public static String getReceiverAction11() { return "StringTable.getReceiverAction11"; }
    public static String getReceiverAction12() { return "StringTable.getReceiverAction12"; }
    public static String getReceiverAction13() { return "StringTable.getReceiverAction13"; }
    public static String getReceiverAction14() { return "StringTable.getReceiverAction14"; }
    public static String getReceiverAction15() { return "StringTable.getReceiverAction15"; }
    public static String getReceiverAction16() { return "StringTable.getReceiverAction16"; }
    public static String getReceiverAction17() { return "StringTable.getReceiverAction17"; }
    public static String getReceiverAction18() { return "StringTable.getReceiverAction18"; }
    public static String getReceiverAction19() { return "StringTable.getReceiverAction19"; }
    public static String getReceiverAction2() { return "StringTable.getReceiverAction2"; }
    public static String getReceiverAction20() { return "StringTable.getReceiverAction20"; }
    public static String getReceiverAction21() { return "StringTable.getReceiverAction21"; }
    public static String getReceiverAction22() { return "StringTable.getReceiverAction22"; }
    public static String getReceiverAction23() { return "StringTable.getReceiverAction23"; }
    public static String getReceiverAction24() { return "StringTable.getReceiverAction24"; }
    public static String getReceiverAction25() { return "StringTable.getReceiverAction25"; }
    public static String getReceiverAction26() { return "StringTable.getReceiverAction26"; }
    public static String getReceiverAction27() { return "StringTable.getReceiverAction27"; }
    public static String getReceiverAction28() { return "StringTable.getReceiverAction28"; }
    public static String getReceiverAction29() { return "StringTable.getReceiverAction29"; }
    public static String getReceiverAction3() { return "StringTable.getReceiverAction3"; }
    public static String getReceiverAction30() { return "StringTable.getReceiverAction30"; }
    public static String getReceiverAction31() { return "StringTable.getReceiverAction31"; }
    public static String getReceiverAction32() { return "StringTable.getReceiverAction32"; }
    public static String getReceiverAction33() { return "StringTable.getReceiverAction33"; }
    public static String getReceiverAction34() { return "StringTable.getReceiverAction34"; }
    public static String getReceiverAction35() { return "StringTable.getReceiverAction35"; }
    public static String getReceiverAction36() { return "StringTable.getReceiverAction36"; }
    public static String getReceiverAction37() { return "StringTable.getReceiverAction37"; }
    public static String getReceiverAction38() { return "StringTable.getReceiverAction38"; }
    public static String getReceiverAction39() { return "StringTable.getReceiverAction39"; }
    public static String getReceiverAction4() { return "StringTable.getReceiverAction4"; }
    public static String getReceiverAction40() { return "StringTable.getReceiverAction40"; }
    public static String getReceiverAction41() { return "StringTable.getReceiverAction41"; }
    public static String getReceiverAction42() { return "StringTable.getReceiverAction42"; }
    public static String getReceiverAction43() { return "StringTable.getReceiverAction43"; }
    public static String getReceiverAction44() { return "StringTable.getReceiverAction44"; }
    public static String getReceiverAction5() { return "StringTable.getReceiverAction5"; }
    public static String getReceiverAction6() { return "StringTable.getReceiverAction6"; }
    public static String getReceiverAction7() { return "StringTable.getReceiverAction7"; }
    public static String getReceiverAction8() { return "StringTable.getReceiverAction8"; }
    public static String getReceiverAction9() { return "StringTable.getReceiverAction9"; }
    /**
     * getRefreshAction, refreshAction, refreshAllAction, getRefreshDataAction and the field
     * ACTION_REFRESH are five different texts, so a sender and its receiver must pick the same
     * member.
     */
    public static String getRefreshAction() { return "StringTable.getRefreshAction"; }
    public static String getRefreshDataAction() { return "StringTable.getRefreshDataAction"; }
    public static String getRefreshStepsAction() { return "StringTable.getRefreshStepsAction"; }
    public static String getReminderAction() { return "StringTable.getReminderAction"; }
    public static String getRestoreTag() { return "StringTable.getRestoreTag"; }
    public static Component<String> getRoleB() { return component("StringTable.getRoleB"); }
    public static Component<String> getRoleC() { return component("StringTable.getRoleC"); }
    public static Component<String> getRoleD() { return component("StringTable.getRoleD"); }
    public static Component<String> getRoleE() { return component("StringTable.getRoleE"); }
    public static Component<String> getRoleF() { return component("StringTable.getRoleF"); }
    public static Component<String> getRoleG() { return component("StringTable.getRoleG"); }
    public static Component<String> getRoleH() { return component("StringTable.getRoleH"); }
    public static Component<String> getRoleI2() { return component("StringTable.getRoleI2"); }
    public static Component<String> getRoleJ() { return component("StringTable.getRoleJ"); }
    public static Component<String> getRoleM() { return component("StringTable.getRoleM"); }
    public static Component<String> getRoleNValue() { return component("StringTable.getRoleNValue"); }
    public static Component<String> getRoleO() { return component("StringTable.getRoleO"); }
    public static Component<String> getRoleP() { return component("StringTable.getRoleP"); }
    public static Component<String> getRoleQ() { return component("StringTable.getRoleQ"); }
    public static Component<String> getRoleR() { return component("StringTable.getRoleR"); }
    public static Component<String> getRoleS() { return component("StringTable.getRoleS"); }
    public static Component<String> getRoleT() { return component("StringTable.getRoleT"); }
    public static Component<String> getRoleU() { return component("StringTable.getRoleU"); }
    public static Component<String> getRoleV() { return component("StringTable.getRoleV"); }
    public static Component<String> getRoleW() { return component("StringTable.getRoleW"); }
    public static String getScrollViewsTag() { return "StringTable.getScrollViewsTag"; }
    public static Component<String> getSecondaryRole() { return component("StringTable.getSecondaryRole"); }
    public static String getSecondStatusAction() { return "StringTable.getSecondStatusAction"; }
    public static String getSendActionText() { return "StringTable.getSendActionText"; }
    public static String getSensorBroadcastAction() { return "StringTable.getSensorBroadcastAction"; }
    public static String getServerUrl() { return serverUrl(); }
    public static String getServiceAction1() { return "StringTable.getServiceAction1"; }
    public static String getServiceAction2() { return "StringTable.getServiceAction2"; }
    public static String getServiceAction3() { return "StringTable.getServiceAction3"; }
    public static String getServiceAction4() { return "StringTable.getServiceAction4"; }
    public static String getSettingsAction() { return "StringTable.getSettingsAction"; }
    public static String getSettingsBackupFileName() { return "StringTable.getSettingsBackupFileName"; }
    public static String getSettingsFileName() { return "StringTable.getSettingsFileName"; }
    public static String getShareLabel() { return "StringTable.getShareLabel"; }
    public static String getShareMimeType() { return "StringTable.getShareMimeType"; }
    /**
     * getSleepUpdateAction, sleepUpdateAction and sleepUpdatedAction are three different keys
     * despite their close names.
     */
    public static String getSleepUpdateAction() { return "StringTable.getSleepUpdateAction"; }
    public static String getStateAction() { return "StringTable.getStateAction"; }
    public static String getStatusAction() { return "StringTable.getStatusAction"; }
    public static String getStepsAction() { return "StringTable.getStepsAction"; }
    public static String getStepsUpdateAction() { return "StringTable.getStepsUpdateAction"; }
    /**
     * getSubjectSeparator and decodeSeparatorText are separate keys, and neither is one of the
     * decodeChars slots.
     */
    public static String getSubjectSeparator() { return "StringTable.getSubjectSeparator"; }
    public static String getSupportEmail() { return "StringTable.getSupportEmail"; }
    public static String getSupportInfoKey() { return "StringTable.getSupportInfoKey"; }
    public static String getSupportReportKey() { return "StringTable.getSupportReportKey"; }
    public static String getSyncAction() { return "StringTable.getSyncAction"; }
    public static String getSyncStepsAction() { return "StringTable.getSyncStepsAction"; }
    public static String getTagFilter() { return "StringTable.getTagFilter"; }
    public static Component<String> getTertiaryRole() { return component("StringTable.getTertiaryRole"); }
    /**
     * getTextThree returns the address alone, getTokenA, getTokenC and getTokenD append their
     * keys, and getTokenB is a plain key.
     */
    public static String getTextThree() { return serverUrl(); }
    public static String getTokenA() { return serverUrl() + "StringTable.getTokenA"; }
    public static String getTokenB() { return "StringTable.getTokenB"; }
    public static String getTokenC() { return serverUrl() + "StringTable.getTokenC"; }
    public static String getTokenD() { return serverUrl() + "StringTable.getTokenD"; }
    public static String getTriggerKeyA() { return "StringTable.getTriggerKeyA"; }
    public static String getTutorialUrl() { return serverUrl() + "StringTable.getTutorialUrl"; }
    public static String getUpdateAction() { return "StringTable.getUpdateAction"; }
    public static String getUpdateNotificationAction() { return "StringTable.getUpdateNotificationAction"; }
    public static String getUrlPrefix() { return serverUrl(); }
    /**
     * getUserAgent gives a fixed text that does not follow the server setting.
     */
    public static String getUserAgent() { return "StringTable.getUserAgent"; }
    public static String getViewTag() { return "StringTable.getViewTag"; }
    public static String getWebsiteUrl() { return serverUrl(); }
    public static String getWidgetRefreshAction() { return "StringTable.getWidgetRefreshAction"; }
    /**
     * The single source of this key: decodeString33 forwards here, so changing this text changes
     * both members.
     */
    public static String getWorkoutToggleAction() { return "StringTable.getWorkoutToggleAction"; }
    public static String heartRateActionKey() { return "StringTable.heartRateActionKey"; }
    public static String helpBaseUrl() { return serverUrl(); }
    public static String helpUrl() { return serverUrl() + "StringTable.helpUrl"; }
    /**
     * hiddenViewTag and getHiddenViewTag are different keys, as are getViewTag, getPromoViewTag
     * and getAdViewTag.
     */
    public static String hiddenViewTag() { return "StringTable.hiddenViewTag"; }
    /**
     * The extra and main products each have order, product, state and token keys: eight distinct
     * texts in two groups of four.
     */
    public static String keyExtraOrder() { return "StringTable.keyExtraOrder"; }
    public static String keyExtraProduct() { return "StringTable.keyExtraProduct"; }
    public static String keyExtraState() { return "StringTable.keyExtraState"; }
    public static String keyExtraToken() { return "StringTable.keyExtraToken"; }
    public static String keyMainOrder() { return "StringTable.keyMainOrder"; }
    public static String keyMainProduct() { return "StringTable.keyMainProduct"; }
    public static String keyMainState() { return "StringTable.keyMainState"; }
    public static String keyMainToken() { return "StringTable.keyMainToken"; }
    /**
     * The lift and music press actions come in plain and numbered forms, e.g. liftPressedAction,
     * lift2PressedAction and lift3PressedAction, and each form has its own key.
     */
    public static String lift2PressedAction() { return "StringTable.lift2PressedAction"; }
    public static String lift3PressedAction() { return "StringTable.lift3PressedAction"; }
    public static String liftPressedAction() { return "StringTable.liftPressedAction"; }
    /**
     * lookupEndpointA and lookupEndpointB build two different paths on the same configured server.
     */
    public static String lookupEndpointA() { return serverUrl() + "StringTable.lookupEndpointA"; }
    public static String lookupEndpointB() { return serverUrl() + "StringTable.lookupEndpointB"; }
    /**
     * makeBody and makeSeal include the address; makeFooter, makeHeader, makePrefixedText,
     * makeSalt and makeTail are plain keys.
     */
    public static String makeBody() { return serverUrl() + "StringTable.makeBody"; }
    public static String makeFooter() { return "StringTable.makeFooter"; }
    public static String makeHeader() { return "StringTable.makeHeader"; }
    public static String makePrefixedText() { return "StringTable.makePrefixedText"; }
    public static String makeSalt() { return "StringTable.makeSalt"; }
    public static String makeSeal() { return serverUrl() + "StringTable.makeSeal"; }
    public static String makeTail() { return "StringTable.makeTail"; }
    public static String mibandAppPackage() { return "StringTable.mibandAppPackage"; }
    public static String musicNext2PressedAction() { return "StringTable.musicNext2PressedAction"; }
    public static String musicNextPressedAction() { return "StringTable.musicNextPressedAction"; }
    public static String musicPlay2PressedAction() { return "StringTable.musicPlay2PressedAction"; }
    public static String musicPlayPressedAction() { return "StringTable.musicPlayPressedAction"; }
    public static String musicPrevious2PressedAction() { return "StringTable.musicPrevious2PressedAction"; }
    public static String musicPreviousPressedAction() { return "StringTable.musicPreviousPressedAction"; }
    public static String musicVolumeDown2PressedAction() { return "StringTable.musicVolumeDown2PressedAction"; }
    public static String musicVolumeDownPressedAction() { return "StringTable.musicVolumeDownPressedAction"; }
    public static String musicVolumeUp2PressedAction() { return "StringTable.musicVolumeUp2PressedAction"; }
    public static String musicVolumeUpPressedAction() { return "StringTable.musicVolumeUpPressedAction"; }
    public static String premiumProductId() { return "StringTable.premiumProductId"; }
    public static String primaryAction() { return "StringTable.primaryAction"; }
    public static String primaryDeviceKey() { return "StringTable.primaryDeviceKey"; }
    public static String productExtra() { return "StringTable.productExtra"; }
    public static String productKey() { return "StringTable.productKey"; }
    /**
     * productMain and productMainAlt differ, as do productUpgrade, premiumProductId and
     * secondaryProductId.
     */
    public static String productMain() { return "StringTable.productMain"; }
    public static String productMainAlt() { return "StringTable.productMainAlt"; }
    public static String productUpgrade() { return "StringTable.productUpgrade"; }
    public static String proSku() { return "StringTable.proSku"; }
    public static String proSkuAlternate() { return "StringTable.proSkuAlternate"; }
    public static String proSkuOther() { return "StringTable.proSkuOther"; }
    public static String readFirstLabel() { return "StringTable.readFirstLabel"; }
    public static String readFourthLabel() { return "StringTable.readFourthLabel"; }
    public static String readSeventhLabel() { return "StringTable.readSeventhLabel"; }
    public static String readSixthLabel() { return "StringTable.readSixthLabel"; }
    /**
     * readTableOne, readTableThree and readTableFive carry the address; readTableFour is a plain
     * key.
     */
    public static String readTableFive() { return serverUrl() + "StringTable.readTableFive"; }
    public static String readTableFour() { return "StringTable.readTableFour"; }
    public static String readTableOne() { return serverUrl() + "StringTable.readTableOne"; }
    public static String readTableThree() { return serverUrl() + "StringTable.readTableThree"; }
    public static String readThirdLabel() { return "StringTable.readThirdLabel"; }
    public static String reconnectAction() { return "StringTable.reconnectAction"; }
    public static String refreshAction() { return "StringTable.refreshAction"; }
    public static String refreshAllAction() { return "StringTable.refreshAllAction"; }
    public static String reminderUpdateAction() { return "StringTable.reminderUpdateAction"; }
    /**
     * resetProCheckAction is a plain key and does not depend on the server setting.
     */
    public static String resetProCheckAction() { return "StringTable.resetProCheckAction"; }
    public static String secondaryAction() { return "StringTable.secondaryAction"; }
    public static String secondaryDeviceKey() { return "StringTable.secondaryDeviceKey"; }
    public static String secondaryProductId() { return "StringTable.secondaryProductId"; }
    /**
     * Same text as the serviceAction field, so code using the field and code using this method
     * name one action.
     */
    public static String serviceAction() { return "StringTable.serviceAction"; }
    public static String serviceCommandAction() { return "StringTable.serviceCommandAction"; }
    public static String setEnabledMethod() { return "StringTable.setEnabledMethod"; }
    public static String shareClipLabel() { return "StringTable.shareClipLabel"; }
    public static String silentPhonePressedAction() { return "StringTable.silentPhonePressedAction"; }
    public static String sleepUpdateAction() { return "StringTable.sleepUpdateAction"; }
    public static String sleepUpdatedAction() { return "StringTable.sleepUpdatedAction"; }
    /**
     * stateKey and tokenKey are plain keys, separate from keyMainState, keyExtraState and the
     * token keys above.
     */
    public static String stateKey() { return "StringTable.stateKey"; }
    public static String stepsActionKey() { return "StringTable.stepsActionKey"; }
    public static String stepsEvent() { return "StringTable.stepsEvent"; }
    public static String switchModeAction() { return "StringTable.switchModeAction"; }
    public static String syncEnabledKey() { return "StringTable.syncEnabledKey"; }
    /**
     * targetDeviceAddress returns a key text, not a device address.
     */
    public static String targetDeviceAddress() { return "StringTable.targetDeviceAddress"; }
    public static String tokenKey() { return "StringTable.tokenKey"; }
    /**
     * Like every plain key here, this returns its class-qualified name, and keeping to that
     * pattern is what keeps a new member distinct from all the others.
     */
    public static String watchfaceServiceAction() { return "StringTable.watchfaceServiceAction"; }
}
