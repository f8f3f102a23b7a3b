/*
 * Supplies fixed strings by name, some as constant fields and the rest from no-argument static
 * methods. Every field and every method but decryptText answers the text "EncodedStrings."
 * followed by its own member name, and the two date patterns wrap that text in single quotes. No
 * state is kept and no call order is needed, since each read gives the same value. Because every
 * member name differs, no two members share a value, so text stored under one member's key is
 * found again only through that same member.
 */
package app.text2;

/**
 * Holder of hidden strings: the companion-app protocol keys, URIs and class names. Nothing is
 * decoded here; each member answers a stable key made from its own name.
 */
public final class EncodedStrings {

    /**
     * This is a constant variable, so by Java's rules each class that reads it keeps its own copy
     * of the text, taken when that class is compiled. A changed value therefore reaches other
     * classes only once they are rebuilt, and the same holds for every field here down to
     * workoutUri.
     */
    public static final String actionDataClassName = "EncodedStrings.actionDataClassName";
    public static final String actionDataType = "EncodedStrings.actionDataType";
    /**
     * The text has no colon, so Uri.parse gives it no scheme and reads the whole string as a
     * relative path. The same holds for every other field and method here whose name ends in Uri.
     */
    public static final String activityUri = "EncodedStrings.activityUri";
    /** A date pattern: the key is quoted, so it formats as itself and parses only itself. */
    public static final String DATE_PATTERN = "'EncodedStrings.DATE_PATTERN'";
    /** A date pattern: the key is quoted, so it formats as itself and parses only itself. */
    public static final String dateFormat = "'EncodedStrings.dateFormat'";
    public static final String deviceInfoType = "EncodedStrings.deviceInfoType";
    public static final String hotspotUri = "EncodedStrings.hotspotUri";
    /**
     * Ends in Uri like activityUri, but the text it answers is keyUri, unrelated to the method
     * keyDataKey below.
     */
    public static final String keyUri = "EncodedStrings.keyUri";
    public static final String notificationContentClassName = "EncodedStrings.notificationContentClassName";
    public static final String notificationDescriptor = "EncodedStrings.notificationDescriptor";
    public static final String notificationPacketClassName = "EncodedStrings.notificationPacketClassName";
    public static final String notificationPacketType = "EncodedStrings.notificationPacketType";
    public static final String notificationServiceClassName = "EncodedStrings.notificationServiceClassName";
    public static final String packageName = "EncodedStrings.packageName";
    public static final String pairingUri = "EncodedStrings.pairingUri";
    /**
     * This descriptor and notificationDescriptor answer different texts, so comparing one with the
     * other never finds a match.
     */
    public static final String remoteServiceDescriptor = "EncodedStrings.remoteServiceDescriptor";
    public static final String replyInputClassName = "EncodedStrings.replyInputClassName";
    public static final String replyInputType = "EncodedStrings.replyInputType";
    public static final String responseType = "EncodedStrings.responseType";
    public static final String settingsUri = "EncodedStrings.settingsUri";
    public static final String stateKey = "EncodedStrings.stateKey";
    public static final String statusUri = "EncodedStrings.statusUri";
    public static final String styleDataClassName = "EncodedStrings.styleDataClassName";
    public static final String styleDataType = "EncodedStrings.styleDataType";
    public static final String syncStartType = "EncodedStrings.syncStartType";
    public static final String wearExtensionClassName = "EncodedStrings.wearExtensionClassName";
    public static final String wearExtensionType = "EncodedStrings.wearExtensionType";
    public static final String wearNotificationClassName = "EncodedStrings.wearNotificationClassName";
    public static final String wearNotificationType = "EncodedStrings.wearNotificationType";
    /**
     * The five workout fields from here down each answer a distinct text. For example, workoutUri
     * is "EncodedStrings.workoutUri", which does not equal "EncodedStrings.workoutDataUri".
     */
    public static final String workoutDataUri = "EncodedStrings.workoutDataUri";
    public static final String workoutRecordUri = "EncodedStrings.workoutRecordUri";
    public static final String workoutStartUri = "EncodedStrings.workoutStartUri";
    public static final String workoutTrackUri = "EncodedStrings.workoutTrackUri";
    public static final String workoutUri = "EncodedStrings.workoutUri";

    /**
     * Being private and empty, the constructor keeps the class from ever being instantiated, since
     * every member is static.
     */
    private EncodedStrings() {
    }

    /**
     * A method result is not a constant expression, unlike the fields above. So these values
     * cannot serve as switch case labels or annotation values, and callers read them at run time
     * through the call. Each returns a string literal, and literals are interned, so repeated
     * calls give the same String instance. Compare with equals all the same.
     */
    public static String actionKey() { return "EncodedStrings.actionKey"; }
    public static String activityAction() { return "EncodedStrings.activityAction"; }
    public static String activityResponseType() { return "EncodedStrings.activityResponseType"; }
    public static String argumentKey() { return "EncodedStrings.argumentKey"; }
    public static String batteryLevelKey() { return "EncodedStrings.batteryLevelKey"; }
    public static String bodyKey() { return "EncodedStrings.bodyKey"; }
    public static String codeKey() { return "EncodedStrings.codeKey"; }
    public static String commandKey() { return "EncodedStrings.commandKey"; }
    public static String commandUri() { return "EncodedStrings.commandUri"; }
    public static String companionPackage() { return "EncodedStrings.companionPackage"; }
    public static String confirmKey() { return "EncodedStrings.confirmKey"; }
    public static String decodeReportSegment() { return "EncodedStrings.decodeReportSegment"; }
    /**
     * Decodes nothing and takes no input: it returns fixed text like its neighbours.
     * decodeSegment9 below differs from it only in the trailing member name.
     */
    public static String decodeSegment8() { return "EncodedStrings.decodeSegment8"; }
    public static String decodeSegment9() { return "EncodedStrings.decodeSegment9"; }
    public static String decodeString() { return "EncodedStrings.decodeString"; }
    /** Decrypts nothing: hands the text back as it is (the icon picker's assets are stored unencrypted). */
    public static String decryptText(String text) { return text; }
    /**
     * Unlike decryptText just above, this takes no argument, so its result never depends on the
     * caller.
     */
    public static String deepSleepKey() { return "EncodedStrings.deepSleepKey"; }
    public static String detailAction() { return "EncodedStrings.detailAction"; }
    public static String filterKey() { return "EncodedStrings.filterKey"; }
    public static String firmwareKey() { return "EncodedStrings.firmwareKey"; }
    public static String firstBeatLabel() { return "EncodedStrings.firstBeatLabel"; }
    public static String flagsKey() { return "EncodedStrings.flagsKey"; }
    public static String fromTimeKey() { return "EncodedStrings.fromTimeKey"; }
    /**
     * The returned text is a full key, not a prefix shared by the other members. For example,
     * "EncodedStrings.payloadKey".startsWith(getEncodedPrefix()) is false, because the prefix text
     * ends in getEncodedPrefix.
     */
    public static String getEncodedPrefix() { return "EncodedStrings.getEncodedPrefix"; }
    public static String headersKey() { return "EncodedStrings.headersKey"; }
    public static String healthLabel() { return "EncodedStrings.healthLabel"; }
    public static String healthMessageType() { return "EncodedStrings.healthMessageType"; }
    public static String healthPackage() { return "EncodedStrings.healthPackage"; }
    public static String healthResponseType() { return "EncodedStrings.healthResponseType"; }
    public static String heartAction() { return "EncodedStrings.heartAction"; }
    public static String heartRateKey() { return "EncodedStrings.heartRateKey"; }
    /**
     * Appending gives plain concatenation: heartUri() + heartSuffix() is
     * "EncodedStrings.heartUriEncodedStrings.heartSuffix". pairingSuffix behaves the same way.
     */
    public static String heartSuffix() { return "EncodedStrings.heartSuffix"; }
    public static String heartUri() { return "EncodedStrings.heartUri"; }
    public static String hotspotRequestUri() { return "EncodedStrings.hotspotRequestUri"; }
    public static String includeKey() { return "EncodedStrings.includeKey"; }
    public static String keyDataKey() { return "EncodedStrings.keyDataKey"; }
    public static String lastChargeKey() { return "EncodedStrings.lastChargeKey"; }
    public static String limitKey() { return "EncodedStrings.limitKey"; }
    public static String messageTypeKey() { return "EncodedStrings.messageTypeKey"; }
    public static String offsetKey() { return "EncodedStrings.offsetKey"; }
    public static String packageKey() { return "EncodedStrings.packageKey"; }
    public static String pairingAction() { return "EncodedStrings.pairingAction"; }
    public static String pairingRequestType() { return "EncodedStrings.pairingRequestType"; }
    public static String pairingSuffix() { return "EncodedStrings.pairingSuffix"; }
    public static String paramsKey() { return "EncodedStrings.paramsKey"; }
    public static String passwordKey() { return "EncodedStrings.passwordKey"; }
    public static String payloadKey() { return "EncodedStrings.payloadKey"; }
    /**
     * Used in front of other text, it adds its whole value. For example, payloadPrefix() + "1"
     * yields "EncodedStrings.payloadPrefix1".
     */
    public static String payloadPrefix() { return "EncodedStrings.payloadPrefix"; }
    public static String priorityKey() { return "EncodedStrings.priorityKey"; }
    /**
     * Returns text different from resultCallbackDescriptor below, so the two callbacks'
     * descriptors never compare equal.
     */
    public static String progressCallbackDescriptor() { return "EncodedStrings.progressCallbackDescriptor"; }
    public static String queryAction() { return "EncodedStrings.queryAction"; }
    public static String queryUri() { return "EncodedStrings.queryUri"; }
    public static String replyUri() { return "EncodedStrings.replyUri"; }
    public static String requestUri() { return "EncodedStrings.requestUri"; }
    public static String resultCallbackDescriptor() { return "EncodedStrings.resultCallbackDescriptor"; }
    public static String securityKey() { return "EncodedStrings.securityKey"; }
    public static String sleepEndKey() { return "EncodedStrings.sleepEndKey"; }
    public static String sleepKey() { return "EncodedStrings.sleepKey"; }
    public static String sleepStagesKey() { return "EncodedStrings.sleepStagesKey"; }
    public static String sleepStartKey() { return "EncodedStrings.sleepStartKey"; }
    public static String sportLabel() { return "EncodedStrings.sportLabel"; }
    public static String sportMessageType() { return "EncodedStrings.sportMessageType"; }
    /**
     * Like every key method here, it answers the same text on each call and device, whatever the
     * current network.
     */
    public static String ssidKey() { return "EncodedStrings.ssidKey"; }
    public static String stageModeKey() { return "EncodedStrings.stageModeKey"; }
    public static String stageStartKey() { return "EncodedStrings.stageStartKey"; }
    public static String stageStopKey() { return "EncodedStrings.stageStopKey"; }
    public static String startTimeKey() { return "EncodedStrings.startTimeKey"; }
    public static String statusKey() { return "EncodedStrings.statusKey"; }
    public static String stepsKey() { return "EncodedStrings.stepsKey"; }
    public static String stepsValueKey() { return "EncodedStrings.stepsValueKey"; }
    public static String stopUri() { return "EncodedStrings.stopUri"; }
    public static String summaryAction() { return "EncodedStrings.summaryAction"; }
    public static String targetKey() { return "EncodedStrings.targetKey"; }
    public static String timeKey() { return "EncodedStrings.timeKey"; }
    public static String timestampKey() { return "EncodedStrings.timestampKey"; }
    public static String tokenKey() { return "EncodedStrings.tokenKey"; }
    public static String wakeCountKey() { return "EncodedStrings.wakeCountKey"; }
    public static String wifiRequestUri() { return "EncodedStrings.wifiRequestUri"; }
    public static String wifiStateUri() { return "EncodedStrings.wifiStateUri"; }
    public static String workoutMessageType() { return "EncodedStrings.workoutMessageType"; }
    /**
     * Like every other method here it has no argument and no side effect, so methods of this class
     * may be called in any order and from any thread.
     */
    public static String workoutResponseType() { return "EncodedStrings.workoutResponseType"; }
}
