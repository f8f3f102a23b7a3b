/*
 * Holds one per-app notification rule: which incoming notifications to forward (time window,
 * weekdays, contact name, word lists, ringer and Do Not Disturb state, screen state) and how to
 * present them (vibration, flash, icon slots and text display options). shouldShowNotification
 * runs the filter helpers together with UserPreferences and live device state and returns one
 * yes/no answer. writeToParcel and readFromParcel list every field in the same order. copy,
 * copyAsH, toRuleCopy and toRuleSnapshot depend on that order: each writes this rule into a Parcel
 * and reads it back into a new object. Many getters replace a null string with "" or an
 * out-of-range count with a minimum, and store the corrected value back in the field.
 */
package app.model2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.NotificationService50;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;
import com.mc.mibandlite1.R;

import app.tables31.BroadcastHelper;
import palette.BitmapColorPalette;
import app.util.AppUtils;
import app.file.BackupStorage;
import app.tables22.ByteTables2;
import app.text.StringTable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements both Parcelable and Serializable. The transient keyword only affects Java
 * serialization, so several transient fields here are still written to the Parcel, while created,
 * isNew and statusBarNotification are carried by neither.
 */
public class NotificationRule implements Parcelable, Serializable {

    /**
     * The first flash-mode numbering. flashMode defaults to MODE_ALWAYS (3). The V2 constants
     * below number the same ideas differently (MODE_FIRST_ONLY is 1 but MODE_FIRST_ONLY_V2 is 0),
     * so a stored value has to be read with the matching set.
     */
    public final static int MODE_FIRST_ONLY = 1;
    public final static int MODE_ALWAYS = 3;
    public final static int MODE_FIXED = 2;
    public final static int MODE_NEVER = 0;
    public static final String TAG = NotificationRule.class.getSimpleName();

    /**
     * Second numbering, used by the _v2 fields. MODE_UNDEFINED is an alias for MODE_UNDEFINED_V2,
     * so both mean -1.
     */
    public final static int MODE_FIRST_ONLY_V2 = 0;
    public final static int MODE_ALWAYS_V2 = 1;
    public final static int MODE_FIXED_V2 = 2;
    public final static int MODE_UNDEFINED_V2 = -1;
    public final static int MODE_UNDEFINED = MODE_UNDEFINED_V2;
    public final static int V2_MODE_VIBRATE_FLASH = 0;
    public final static int V2_MODE_VIBRATE_ONE_FLASH = 1;
    public final static int V2_MODE_VIBRATE_ONLY = 2;
    /**
     * Minutes used as mRemindInterval by the no-argument constructor. setRemindInterval keeps 30
     * unchanged, because only values from 1 to 4 are raised.
     */
    public final static int DEFAULT_REMIND = 30;
    /**
     * Values stored in textEffect_m4 through setTextEffect and returned by getTextEffect.
     */
    public final static int TEXT_EFFECT_NONE = 0;
    public final static int TEXT_EFFECT_ONECHAR = 1;
    public final static int TEXT_EFFECT_ONEWORD = 2;
    public final static int TEXT_EFFECT_ONEROW = 3;
    public final static int TEXT_EFFECT_ONEROW_COLLAPSED = 4;
    /**
     * The no-argument constructor sets vibrateMode to 1, which equals VIBRATION_MODE_CUSTOM.
     * applyBandVibration sets that same value explicitly.
     */
    public final static int VIBRATION_MODE_DEFAULT = 0;
    public final static int VIBRATION_MODE_CUSTOM = 1;

    /**
     * Values for the type field, which is carried through the Parcel as a plain int.
     */
    public final static int TYPE_UNDEFINED = 0;
    public final static int TYPE_APPNOTIFICATION = 1;
    /**
     * Values for iconBitmapType. Nothing in this class checks that a stored value falls inside
     * this range.
     */
    public final static int ICON_BITMAP_TYPE_DEFAULT = 0;
    public final static int ICON_BITMAP_TYPE_GALLERY = 1;
    public final static int ICON_BITMAP_TYPE_CUSTOM = 2;
    public final static int ICON_BITMAP_TYPE_DRAWABLE = 3;
    public final static int ICON_BITMAP_TYPE_CONTACT = 4;

    /**
     * Compares times of day only. Each Date is formatted to "HH:mm" and parsed back, which drops
     * the date, seconds and milliseconds. The result is a minute-of-day comparison in the default
     * time zone, and both ends are inclusive. When end is earlier than start, the window wraps
     * past midnight. With start 22:00 and end 06:00, 23:30 passes (after start), 03:00 passes
     * (before end) and 12:00 fails. When start equals end, only that exact minute passes.
     */
    public static boolean isWithinTimeRange(final Date start, final Date end) {
        try {
            // A new formatter is created on every call, so this static method never shares one
            // formatter across threads.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            // Truncating the current time the same way keeps all three values on the same 1970
            // base date, so before and after compare only hours and minutes.
            Date now = df.parse(df.format(new Date()));
            Date startTime = df.parse(df.format(start));
            Date endTime = df.parse(df.format(end));
            // Wrapping case. Being after start or before end is enough, because the window covers
            // midnight.
            if(endTime.before(startTime)) {
                return now.after(startTime) || now.before(endTime) || now.equals(startTime) || now.equals(endTime);
            } else {
                return (now.after(startTime) && now.before(endTime)) || now.equals(startTime) || now.equals(endTime);
            }
        }catch (Exception e) {
            // Any format or parse failure counts as outside the window, so shouldRemindNow returns
            // false unless mRemindAlways is set.
            return false;
        }
    }

    /**
     * Exact, case-sensitive match against four StringTable entries. equals is called on
     * packageName, so it must not be null; getPackageName supplies "" in place of null.
     */
    public static boolean isChatPackage(String packageName) {
        return packageName.equals(StringTable.chatPrimary.get()) ||
                packageName.equals(StringTable.chatSecondary.get()) ||
                packageName.equals(StringTable.chatTertiary.get()) ||
                packageName.equals(StringTable.chatQuaternary.get());
    }

    /**
     * Asks AppUtils.isPackageEnabled about the same four entries. The || chain stops at the first
     * one that reports true.
     */
    public static boolean hasChatAppInstalled(Context context) {
        return AppUtils.isPackageEnabled(context, StringTable.chatPrimary.get()) ||
                AppUtils.isPackageEnabled(context, StringTable.chatSecondary.get()) ||
                AppUtils.isPackageEnabled(context, StringTable.chatTertiary.get()) ||
                AppUtils.isPackageEnabled(context, StringTable.chatQuaternary.get());
    }

    /**
     * Same exact-match approach as isChatPackage, over three StringTable entries. A null
     * packageName is not accepted here either.
     */
    public static boolean isMailPackage(String packageName) {
        return packageName.equals(StringTable.mailPrimary.get()) ||
                packageName.equals(StringTable.mailSecondary.get()) ||
                packageName.equals(StringTable.mailTertiary.get());
    }

    /**
     * Unlike the other package checks, this one accepts null or empty input and returns false for
     * it.
     */
    public static boolean isYouTubePackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        return packageName.equals("com.google.android.youtube") || packageName.equals("com.google.android.apps.youtube.music") || packageName.equals("com.vanced.android.youtube");
    }

    /**
     * Builds a new mutable list on every call, so callers may add or remove entries without
     * affecting later calls. The fixed order mixes StringTable lookups with literal package names.
     */
    public static List<String> getDefaultAppPackages() {
        List<String> defaultPackages = new ArrayList<>();
        defaultPackages.add(StringTable.mailPrimary.get());
        defaultPackages.add(StringTable.chatPrimary.get());
        defaultPackages.add(StringTable.viberPackage.get());
        defaultPackages.add(StringTable.iconSixApp.get());
        defaultPackages.add("com.kakao.talk");
        defaultPackages.add("com.google.android.gm");
        defaultPackages.add("com.facebook.katana");
        defaultPackages.add("com.twitter.android");
        defaultPackages.add(StringTable.iconThreeApp.get());
        defaultPackages.add(StringTable.groupedApp.get());
        defaultPackages.add("com.skype.raider");
        defaultPackages.add("com.instagram.android");
        defaultPackages.add("com.ebay.mobile");
        defaultPackages.add(StringTable.mailSecondary.get());
        defaultPackages.add(StringTable.mailTertiary.get());
        defaultPackages.add(StringTable.chatTertiary.get());
        defaultPackages.add(StringTable.chatQuaternary.get());
        defaultPackages.add("com.google.android.googlequicksearchbox");
        defaultPackages.add("com.google.android.apps.plus");
        return defaultPackages;
    }

    /**
     * Creation time, set only through setCreated. It is not parceled, so copies made through
     * copy() and the other Parcel round trips start with 0.
     */
    public transient long created;
    /**
     * Not parceled either, so every Parcel-made copy reports isNew() as false.
     */
    public transient boolean isNew;
    /**
     * Written first by writeToParcel and read first by readFromParcel. Its position anchors the
     * whole layout.
     */
    public boolean workoutNotification = false;

    /**
     * Display options for text shown on the band. getDisplayNumber raises values of 0 or below to
     * 1, and getDisplayTextIconDuration raises values below 4 to 4.
     */
    public int displayNumber_v2;
    public int displayTextIconType_v2;
    public int displayTextIconDuration_v2;
    public int displayEntireTextMode_v2;
    public int displayNotificationLimitText_v2;
    public int skipInitialNotificationText_v2;
    /**
     * Plain counter carried through the Parcel. No method in this class changes it except its
     * setter.
     */
    public int notificationCounter;
    public int iconBitmapType;
    public boolean addCustomVibration_v2;
    public boolean addCustomVibration_v2_before;
    public boolean displayNumberEnabled_v2;
    public boolean displayTextEnabled_v2;
    public boolean displayTextSmartWords_v2;
    public boolean displayTextShowAppName_v2;
    public boolean displayTextContactName_v2;
    public boolean displayTextContactNameOnly_v2;
    public boolean displayEntireText_v2;
    public boolean hideNotificationTitle_v2;
    public boolean onlyNotificationTitle_v2;
    public boolean preventWordTruncated_v2;
    public boolean reverseStringsOrder2_v2;
    public boolean hideNotificationSummaryText_v2;
    public boolean displayTextCompact_v2;
    public boolean displayCallNumberEnabled_v2;
    public boolean displayCallTextEnabled_v2;
    public boolean displayNotificationCounter_v2;
    public boolean displayNotificationText_v2;
    public boolean displayCustomTitleEnabled_v2;
    public boolean displayCustomTextEnabled_v2;
    public boolean displayLastNotificationMode_v2;
    public boolean displayLastNotificationGroupedMode_v2;
    public boolean displayInvertNotificationTitleText_v2;
    /**
     * Custom title and text, plus the ignore-word list. Their getters turn null into "" and store
     * it. getDisplayTextIgnoreWords can still return "" for a non-empty list when
     * displayTextIgnoreWordsLine_v2 is set.
     */
    public String displayTitle_v2;
    public String displayText_v2;
    public String displayTextIgnoreWords_v2;
    public boolean displayTextIgnoreWordsLine_v2;

    public String notificationTitle;
    public String notificationText;
    public String notificationSummaryText;
    public String notificationTitleLast;
    public String notificationTextLast;
    /**
     * Transient for Java serialization but written to the Parcel, so Parcel copies keep its value.
     */
    public transient String notificationTextLastCleanTransient;
    public String notificationSummaryTextLast;
    public String iconBitmapPath;
    /**
     * Private, with default true from the no-argument constructor. It is reached only through
     * isRepeatUntilRead and setRepeatUntilRead.
     */
    private boolean repeatUntilRead;
    public int notificationId;
    public long notificationSentLast;
    public boolean displayLastNotificationBulkMode_v2;
    public boolean displayLastNotificationAlternativeMode_v2;
    public int displayLastNotificationBulkModeDelay_v2;
    public String iconCustom;
    public boolean iconCustomEnabled;
    public boolean notificationTextSmartChangeWords;
    public int notificationTextSmartChangeWordsCount;
    public boolean voipCalls;
    public boolean keepBandScreenOn;
    public boolean keepBandScreenOnNew;
    public boolean ignoreTransliteration;
    public int keepBandScreenOnTimeout;
    public boolean displayUnknownNumbers;
    public boolean remindOnlyVibrate_v2;
    /**
     * Not parceled, so copies lose it. setStatusBarNotification also copies its id and key into
     * notificationId and notificationKey, and those two survive copies.
     */
    public transient StatusBarNotification statusBarNotification;
    public String notificationKey;
    public boolean clearNotificationPhone;
    public int textEffect_m4;
    /**
     * Transient, yet written with writeParcelable and read back with Uri's class loader, so Parcel
     * copies keep it. A null value round-trips as null.
     */
    public transient Uri notificationPictureUri;
    public boolean notifPicture;
    public String uuid;
    public String pictureCustomUri;
    public int notifUniqueId;
    /**
     * May be null after construction. getBandVibration creates a default VibrationPattern on first
     * access and stores it.
     */
    public VibrationPattern bandVibration;
    public boolean displayNotificationPrivacy_v2;
    public boolean filterContentIgnoreWeb;
    /**
     * Transient but parceled as a byte, like the other transient display state.
     */
    public transient boolean mixTextVibration = false;
    public boolean beepBefore;
    public boolean displayUppercaseText;

    public int type;
    public String mAppName;
    public String mPackageName;
    /**
     * Reminder interval. setRemindInterval raises 1 to 4 up to 5 unless force is set; 0 and
     * negative values are stored as given.
     */
    public int mRemindInterval;
    public int mBandColour;
    public int flashMode;
    public int repeat;
    public int flashNumber;
    public int flashLength;
    public int flashDelay;
    public boolean flashFirst;
    public int vibrateMode;
    public int vibrateRepeat;
    public int vibrateNumber;
    public int vibrateLength;
    public int vibrateDelay;
    public int vibratePatternMode;
    public String vibratePatternCustom;
    /**
     * A second set of vibration parameters, kept apart from the main set and paired with
     * addCustomVibration_v2_before. applyBandVibration never touches these.
     */
    public int vibrateNumberBefore;
    public int vibrateLengthBefore;
    public int vibrateDelayBefore;
    public int vibratePatternModeBefore;
    public String vibratePatternCustomBefore;
    public boolean vibrateWithLED;

    public boolean disabled;
    public boolean ignoreRepeatedNotification;
    public int ignoreRepeatedNotificationTime;
    public boolean ignoreRingMode;
    public boolean ignoreVibrateMode;
    public boolean ignoreSilenceMode;
    public int initialDelay;
    public int zenMode;
    /**
     * getIgnoreSameNotificationSeconds replaces 0 with 1. Negative values pass through unchanged.
     */
    public int ignoreSameNotificationSeconds;
    public boolean ignoreNotificationsScreenForce;
    public boolean ignoreNotificationsScreenOn;
    public boolean ignoreNotificationsScreenUnlocked;
    public boolean ignoreSleepingTime;
    public boolean onlyClearable;
    public boolean zenModeEnabled;
    public boolean ignoreGlobalMode;
    public boolean ignoreUnknownNumbers;
    public boolean ignoreSameNotification;
    public boolean filterContentSmartDisable;
    public boolean filterContentIgnoreGroups;
    public boolean filterContentInclusive;
    /**
     * The inclusive and exclusive word lists are single strings whose entries are separated by the
     * literal ";;;||;;;". passesInclusiveFilter and passesExclusiveFilter split them on that
     * separator.
     */
    public String filterContentInclusiveWords;
    public boolean filterContentExclusive;
    public String filterContentExclusiveWords;
    public boolean contactNameFilter;
    public String contactName;
    public String ruleName;
    private String mainFilterText;
    /**
     * Only the hour and minute of these calendars matter to isWithinTimeRange. writeToParcel
     * stores them as epoch milliseconds and writes 0 for null, so a null calendar comes back as a
     * 1970 calendar rather than as null.
     */
    public Calendar mStartPeriod;
    public Calendar mEndPeriod;
    public boolean mRemindAlways;
    /**
     * One ignore flag per weekday. isDayAllowed reads the flag for the current day only.
     */
    public boolean mFilterMondayIgnore;
    public boolean mFilterTuesdayIgnore;
    public boolean mFilterWednesdayIgnore;
    public boolean mFilterThursdayIgnore;
    public boolean mFilterFridayIgnore;
    public boolean mFilterSaturdayIgnore;
    public boolean mFilterSundayIgnore;
    /**
     * Icon slot numbers. setIconSlots writes the same value to both; loadAppInfo sets them per
     * package.
     */
    public int icon_m3;
    public int icon_m2;
    public int iconRepeat;
    /**
     * Mode, repeat and reminder settings in the V2 numbering. getRepeatV2 raises values of 0 or
     * below to 1 and stores the result.
     */
    public int mode_v2;
    public int repeat_v2;
    public int remindMode_v2;
    public int remindFixed_v2;

    /**
     * Defaults for a rule built in code: reminders always on every 30 minutes, an 08:00–23:00
     * window, one vibration and one flash of 500 ms with 200 ms gaps, repeat 10, only clearable
     * notifications, and last-notification display on. No package is set, so getPackageName
     * returns "".
     */
    public NotificationRule() {
        vibrateMode = 1;
        flashMode = MODE_ALWAYS;
        mRemindAlways = true;
        mRemindInterval = DEFAULT_REMIND;
        vibrateNumber = 1;
        vibrateNumberBefore = 1;
        flashNumber = 1;
        repeatUntilRead = true;
        repeat = 10;
        disabled = false;

        vibrateLength = 500;
        vibrateLengthBefore = 500;
        flashLength = 500;
        flashDelay = 200;
        vibrateDelay = 200;
        vibrateDelayBefore = 200;

        // Each calendar starts at the creation date and time. Only hour and minute are overwritten
        // below; the leftover seconds do not matter, because isWithinTimeRange compares HH:mm
        // only.
        mStartPeriod = new GregorianCalendar();
        mEndPeriod = new GregorianCalendar();
        mStartPeriod.set(Calendar.HOUR_OF_DAY, 8);
        mStartPeriod.set(Calendar.MINUTE, 0);
        mEndPeriod.set(Calendar.HOUR_OF_DAY, 23);
        mEndPeriod.set(Calendar.MINUTE, 0);

        // Starts the contact name and rule name as "" so that their getters and the Parcel never
        // see null from this constructor.
        contactName = "";
        setRuleName("");

        mode_v2 = 0;
        remindMode_v2 = 0;
        repeat_v2 = 1;
        remindFixed_v2 = 1;

        displayNumber_v2 = 1;
        displayTextIconType_v2 = 1;

        displayLastNotificationMode_v2 = true;
        onlyClearable = true;
    }

    /**
     * Runs the default constructor first, then applies package-specific presets. isChatPackage and
     * isMailPackage call equals on packageName, so null here throws.
     */
    public NotificationRule(String packageName) {
        this();
        mPackageName = packageName;
        // Every rule created for a package hides the summary text. loadAppInfo repeats this for
        // some packages.
        hideNotificationSummaryText_v2 = true;

        // Mail and chat packages also get grouped last-notification display in addition to the
        // default last-notification mode.
        final boolean isChat = isChatPackage(packageName);
        if (isMailPackage(packageName) || isChat) {
            displayLastNotificationMode_v2 = true;
            displayLastNotificationGroupedMode_v2 = true;
        }
    }

    /**
     * Same presets as the single-argument constructor, plus the stored app name, which
     * getDisplayAppName then prefers over a label lookup.
     */
    public NotificationRule(String packageName, String appName) {
        this(packageName);
        mAppName = appName;
    }

    /**
     * Does not run the no-argument constructor. Every parceled field is overwritten by
     * readFromParcel, while created, isNew and statusBarNotification stay at their Java defaults.
     */
    public NotificationRule(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Writes "" back into the field when it is null, so later direct field reads and writeToParcel
     * also see "".
     */
    public String getFilterContentExclusiveWords() {
        if(filterContentExclusiveWords == null) filterContentExclusiveWords = "";
        return filterContentExclusiveWords;
    }

    public String getPictureCustomUri() {
        return this.pictureCustomUri;
    }

    /**
     * True only when getPictureUri resolves a file. An empty path, or a failure while resolving
     * it, counts as no picture.
     */
    public boolean hasCustomPicture() {
        return this.getPictureUri() != null;
    }

    public boolean isIgnoreVibrateMode() {
        return this.ignoreVibrateMode;
    }

    public void setDisplayNotificationPrivacy(boolean displayNotificationPrivacy) {
        this.displayNotificationPrivacy_v2 = displayNotificationPrivacy;
    }

    public void setIgnoreUnknownNumbers(boolean ignoreUnknownNumbers) {
        this.ignoreUnknownNumbers = ignoreUnknownNumbers;
    }

    public void setWorkoutNotification(boolean workoutNotification) {
        this.workoutNotification = workoutNotification;
    }

    public String getFilterContentInclusiveWords() {
        if(filterContentInclusiveWords == null) filterContentInclusiveWords = "";
        return filterContentInclusiveWords;
    }

    public boolean isAddCustomVibration() {
        return this.addCustomVibration_v2;
    }

    public void setDisplayNotificationText(boolean displayNotificationText) {
        this.displayNotificationText_v2 = displayNotificationText;
    }

    public void setIgnoreVibrateMode(boolean ignoreVibrateMode) {
        this.ignoreVibrateMode = ignoreVibrateMode;
    }

    public void setZenMode(int zenMode) {
        this.zenMode = zenMode;
    }

    public int getFlashDelay() {
        return this.flashDelay;
    }

    public boolean isAddCustomVibrationBefore() {
        return this.addCustomVibration_v2_before;
    }

    public boolean isKeepBandScreenOn() {
        return this.keepBandScreenOn;
    }

    public void setDisplayNumberEnabled(boolean displayNumberEnabled) {
        this.displayNumberEnabled_v2 = displayNumberEnabled;
    }

    public void setInitialDelay(int initialDelay) {
        this.initialDelay = initialDelay;
    }

    public void setZenModeEnabled(boolean zenModeEnabled) {
        this.zenModeEnabled = zenModeEnabled;
    }

    public int getFlashLength() {
        return this.flashLength;
    }

    /**
     * Resolves the stored path through BackupStorage.getFileFromPath and wraps the result with
     * Uri.fromFile, building a new Uri on every call. An empty or null path returns null without
     * attempting resolution.
     */
    public Uri getPictureUri() {
        if (TextUtils.isEmpty(pictureCustomUri)) return null;
        try {
            // Any exception from resolving the file is printed and swallowed, and the method then
            // returns null.
            return Uri.fromFile(BackupStorage.getFileFromPath(pictureCustomUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * mRemindAlways skips the time check. Otherwise the current minute of day is tested against
     * mStartPeriod and mEndPeriod, both ends inclusive. With the defaults 08:00 and 23:00, 07:59
     * fails and 23:00 passes.
     */
    public boolean shouldRemindNow() {
        if (mRemindAlways) return true;
        return isWithinTimeRange(this.getStartDate(), this.getEndDate());
    }

    public boolean isKeepBandScreenOnNew() {
        return this.keepBandScreenOnNew;
    }

    public void setDisplayNumber(int displayNumber) {
        this.displayNumber_v2 = displayNumber;
    }

    public void setKeepBandScreenOn(boolean keepBandScreenOn) {
        this.keepBandScreenOn = keepBandScreenOn;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public int getFlashMode() {
        return this.flashMode;
    }

    /**
     * Returns false only when the ignore flag for today is set. For example, on a Saturday with
     * mFilterSaturdayIgnore true it returns false, and every other day still passes.
     */
    public boolean isDayAllowed() {
        // Today's weekday comes from a calendar in the default time zone and locale, at the moment
        // of the call.
        switch (GregorianCalendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                if(this.isFilterSundayIgnore()) return false;
                break;
            case Calendar.MONDAY:
                if(this.isFilterMondayIgnore()) return false;
                break;
            case Calendar.TUESDAY:
                if(this.isFilterTuesdayIgnore()) return false;
                break;
            case Calendar.WEDNESDAY:
                if(this.isFilterWednesdayIgnore()) return false;
                break;
            case Calendar.THURSDAY:
                if(this.isFilterThursdayIgnore()) return false;
                break;
            case Calendar.FRIDAY:
                if(this.isFilterFridayIgnore()) return false;
                break;
            case Calendar.SATURDAY:
                if(this.isFilterSaturdayIgnore()) return false;
                break;
        }
        return true;
    }

    public boolean isNotifPicture() {
        return this.notifPicture;
    }

    public void setDisplayTextCompact(boolean displayTextCompact) {
        this.displayTextCompact_v2 = displayTextCompact;
    }

    public void setKeepBandScreenOnNew(boolean keepBandScreenOnNew) {
        this.keepBandScreenOnNew = keepBandScreenOnNew;
    }

    public void setBandColour(int bandColour) {
        mBandColour = bandColour;
    }

    /**
     * Raises a stored value of 0 or below to 1 and writes it back, so the caller never gets a
     * non-positive flash count.
     */
    public int getFlashNumber() {
        if (flashNumber <= 0)
            flashNumber = 1;
        return flashNumber;
    }

    public int getRemindFixed() {
        return this.remindFixed_v2;
    }

    /**
     * Decides whether a notification reaches the band and returns false at the first failing
     * check. Several checks show a throttled message through AppUtils.showMessage. title and text
     * are joined as title + " " + text, with null parts turned into "", and every content filter
     * searches that joined string. A null UserPreferences rejects everything.
     */
    public boolean shouldShowNotification(Context context, String title, String text, String subText, String bigText) {
        // For example, title "Meeting" with a null text gives "Meeting " (trailing space), and
        // both word filters search that exact string.
        final String combinedText = ((title != null ? title : "") + " " + (text != null ? text : ""));
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences == null) return false;
        // Ignored tasks are logged at most once every 20 seconds
        if (new ByteTables2().fetchValue(context) == ByteTables2.shiftTable128[ByteTables2.shiftTable128[5]]) {
            // When the ByteTables2 value matches the table entry, only the disabled flag and the
            // two global screen preferences are checked. The rule's time, day, content, ringer and
            // DND filters are all skipped on this path.
            if (this.isDisabled()) return false;
            // This check uses the global preferences only, not the rule's own screen flags.
            if (userPreferences.isIgnoreNotificationsScreenOn() && userPreferences.isIgnoreNotificationsScreenUnlocked() && !AppUtils.isPhoneLocked(context)) {
                // The timestamp is a static field of BaseService, so the throttle window is shared
                // by every rule and every reason. A "Time filter" message therefore suppresses a
                // "Screen is on" message that arrives 5 seconds later.
                if (System.currentTimeMillis() - BaseService.lastIgnoredTaskLog > 20000L) {
                    AppUtils.showMessage(context, "Ignored task - Phone screen is unlocked");
                    BaseService.lastIgnoredTaskLog = System.currentTimeMillis();
                }
                return false;
            } else if (userPreferences.isIgnoreNotificationsScreenOn() && !userPreferences.isIgnoreNotificationsScreenUnlocked() && AppUtils.isScreenOn(context)) {
                if (System.currentTimeMillis() - BaseService.lastIgnoredTaskLog > 20000L) {
                    AppUtils.showMessage(context, "Ignored task - Phone screen is on");
                    BaseService.lastIgnoredTaskLog = System.currentTimeMillis();
                }
                return false;
            }
        } else {
            // Full chain, in this order: disabled, time window, weekday, contact name, inclusive
            // words, exclusive words, ring, vibrate and silent modes, DND, and then, for
            // non-Reminder rules, the Android Auto and screen checks.
            if (this.isDisabled()) return false;
            // Time window first. With mRemindAlways off and the default 08:00–23:00 window, a
            // notification at 23:30 stops here.
            if (!this.shouldRemindNow()) {
                if (System.currentTimeMillis() - BaseService.lastIgnoredTaskLog > 20000L) {
                    AppUtils.showMessage(context, "Ignored task - Time filter");
                    BaseService.lastIgnoredTaskLog = System.currentTimeMillis();
                }
                return false;
            }
            if (!this.isDayAllowed()) {
                if (System.currentTimeMillis() - BaseService.lastIgnoredTaskLog > 20000L) {
                    AppUtils.showMessage(context, "Ignored task - Days filter");
                    BaseService.lastIgnoredTaskLog = System.currentTimeMillis();
                }
                return false;
            }
            // The three content filters reject silently: they show no message and do not touch the
            // shared log timestamp.
            if (!matchesContactName(combinedText)) {
                return false;
            }
            if (!passesInclusiveFilter(combinedText)) {
                return false;
            }
            if (!passesExclusiveFilter(combinedText)) {
                return false;
            }

            // Each ringer flag names one mode in which this rule drops notifications. The mode is
            // read fresh through AppUtils.getRingerMode2 for each check.
            if (isIgnoreRingMode() && AppUtils.getRingerMode2(context) == AudioManager.RINGER_MODE_NORMAL) {
                if (System.currentTimeMillis() - BaseService.lastIgnoredTaskLog > 20000L) {
                    AppUtils.showMessage(context, "Ignored task - Ring mode");
                    BaseService.lastIgnoredTaskLog = System.currentTimeMillis();
                }
                return false;
            }
            if (isIgnoreVibrateMode() && AppUtils.getRingerMode2(context) == AudioManager.RINGER_MODE_VIBRATE) {
                if (System.currentTimeMillis() - BaseService.lastIgnoredTaskLog > 20000L) {
                    AppUtils.showMessage(context, "Ignored task - Vibrate mode");
                    BaseService.lastIgnoredTaskLog = System.currentTimeMillis();
                }
                return false;
            }
            if (isIgnoreSilenceMode() && AppUtils.getRingerMode2(context) == AudioManager.RINGER_MODE_SILENT) {
                if (System.currentTimeMillis() - BaseService.lastIgnoredTaskLog > 20000L) {
                    AppUtils.showMessage(context, "Ignored task - Silence mode");
                    BaseService.lastIgnoredTaskLog = System.currentTimeMillis();
                }
                return false;
            }
            // Skipped when zenMode is 0, even with the flag on. Otherwise the rule drops the
            // notification when AppUtils.getInterruptionFilter reports a value at or above
            // zenMode. For example, with zenMode 2, a reported 3 drops it and a reported 1 lets it
            // through.
            if (isZenModeEnabled() && zenMode != 0)
                if (AppUtils.getInterruptionFilter(context, 0) >= zenMode) {
                    if (System.currentTimeMillis() - BaseService.lastIgnoredTaskLog > 20000L) {
                        AppUtils.showMessage(context, "Ignored task - DND mode");
                        BaseService.lastIgnoredTaskLog = System.currentTimeMillis();
                    }
                    return false;
                }
            // Instances of Reminder skip the Android Auto and screen checks below, so only the
            // earlier filters apply to them.
            if (!(this instanceof Reminder)) {
                // Requires all of the following: the feature is enabled, the rule does not ignore
                // global mode, the user preference is on, and the service instance exists and
                // reports running. The null check keeps isAndroidAutoRunning from being called
                // before the service has started.
                if (ApplicationMC.isAndroidAutoEnabled(context) && !this.isIgnoreGlobalMode() && userPreferences.isIgnoreNotificationsAndroidAuto() && NotificationService50.getInstance() != null && NotificationService50.getInstance().isAndroidAutoRunning()) {
                    if (System.currentTimeMillis() - BaseService.lastIgnoredTaskLog > 20000L) {
                        AppUtils.showMessage(context, "Ignored task - Android Auto running");
                        BaseService.lastIgnoredTaskLog = System.currentTimeMillis();
                    }
                    return false;
                }

                // Without the rule-level force flag the global screen preferences decide. With it,
                // the rule's own flags decide. In both cases the notification is dropped while the
                // phone is unlocked.
                if (((!this.isIgnoreNotificationsScreenForce() && userPreferences.isIgnoreNotificationsScreenOn() && userPreferences.isIgnoreNotificationsScreenUnlocked() && !AppUtils.isPhoneLocked(context)) || (this.isIgnoreNotificationsScreenForce() && this.isIgnoreNotificationsScreenUnlocked() && !AppUtils.isPhoneLocked(context)))) {
                    if (System.currentTimeMillis() - BaseService.lastIgnoredTaskLog > 20000L) {
                        AppUtils.showMessage(context, "Ignored task - Screen is unlocked");
                        BaseService.lastIgnoredTaskLog = System.currentTimeMillis();
                    }
                    return false;
                }

                // Both variants require the screen to be on, screen-on delivery to be disallowed
                // globally, and the global unlocked option to be off. Without the force flag, the
                // global screen-on preference decides; with it, the rule's own screen-on flag
                // replaces that preference while the other two global settings still apply.
                if (((!this.isIgnoreNotificationsScreenForce() && userPreferences.isIgnoreNotificationsScreenOn() && !userPreferences.isIgnoreNotificationsScreenUnlocked() && !userPreferences.isScreenOnAllowed() && AppUtils.isScreenOn(context)) || (this.isIgnoreNotificationsScreenForce() && !userPreferences.isScreenOnAllowed() && !userPreferences.isIgnoreNotificationsScreenUnlocked() && this.isIgnoreNotificationsScreenOn() && AppUtils.isScreenOn(context)))) {
                    if (System.currentTimeMillis() - BaseService.lastIgnoredTaskLog > 20000L) {
                        AppUtils.showMessage(context, "Ignored task - Screen is on");
                        BaseService.lastIgnoredTaskLog = System.currentTimeMillis();
                    }
                    return false;
                }
            }
        }
        // Reached only when no check rejected the notification, or, on the short path, when the
        // disabled flag and the global screen checks all passed.
        return true;
    }

    public boolean isNotificationTextSmartChangeWords() {
        return this.notificationTextSmartChangeWords;
    }

    public boolean isFilterContentExclusive() {
        return this.filterContentExclusive;
    }

    public void setDisplayTextContactNameOnly(boolean displayTextContactNameOnly) {
        this.displayTextContactNameOnly_v2 = displayTextContactNameOnly;
    }

    public void setMainFilterText(String mainFilterText) {
        this.mainFilterText = mainFilterText;
    }

    public void setEndPeriod(Calendar calendar) {
        mEndPeriod = calendar;
    }

    public int getRemindMode() {
        return this.remindMode_v2;
    }

    public boolean isBeepBefore() {
        return beepBefore;
    }

    public boolean isOnlyClearable() {
        return this.onlyClearable;
    }

    public void setDisplayTextContactName(boolean displayTextContactName) {
        this.displayTextContactName_v2 = displayTextContactName;
    }

    public void setMode(int mode) {
        this.mode_v2 = mode;
    }

    public void setFilterFridayIgnore(boolean filterFridayIgnore) {
        mFilterFridayIgnore = filterFridayIgnore;
    }

    /**
     * Null becomes "" and is stored, so writeToParcel writes "" afterward.
     */
    public String getIconBitmapPath() {
        if (iconBitmapPath == null) this.iconBitmapPath = "";
        return iconBitmapPath;
    }

    public int getRepeat() {
        return repeat;
    }

    public boolean isClearNotificationPhone() {
        return this.clearNotificationPhone;
    }

    public boolean isOnlyNotificationTitle() {
        return this.onlyNotificationTitle_v2;
    }

    public void setDisplayTextEnabled(boolean displayTextEnabled) {
        this.displayTextEnabled_v2 = displayTextEnabled;
    }

    public void setNotifPicture(boolean notifPicture) {
        this.notifPicture = notifPicture;
    }

    public void setFilterMondayIgnore(boolean filterMondayIgnore) {
        mFilterMondayIgnore = filterMondayIgnore;
    }

    public int getIconBitmapType() {
        return this.iconBitmapType;
    }

    public boolean isContactNameFilter() {
        return this.contactNameFilter;
    }

    public boolean isPreventWordTruncated() {
        return this.preventWordTruncated_v2;
    }

    public void setDisplayTextIconDuration(int displayTextIconDuration) {
        this.displayTextIconDuration_v2 = displayTextIconDuration;
    }

    public void setNotifUniqueId(int notifUniqueId) {
        this.notifUniqueId = notifUniqueId;
    }

    public void setFilterSaturdayIgnore(boolean filterSaturdayIgnore) {
        mFilterSaturdayIgnore = filterSaturdayIgnore;
    }

    /**
     * Returns the stored icon even when iconCustomEnabled is false; getIconCustomIfEnabled is the
     * variant that respects the flag.
     */
    public String getIconCustom() {
        if (iconCustom == null) this.iconCustom = "";
        return iconCustom;
    }

    /**
     * A stored 0 or negative value is replaced by 1 and written back before it is returned.
     */
    public int getRepeatV2() {
        if (this.repeat_v2 <= 0) {
            this.repeat_v2 = 1;
        }
        return this.repeat_v2;
    }

    public boolean isDisplayCallNumberEnabled() {
        return this.displayCallNumberEnabled_v2;
    }

    public boolean isRemindOnlyVibrate() {
        return this.remindOnlyVibrate_v2;
    }

    public void setDisplayTextIconType(int displayTextIconType) {
        this.displayTextIconType_v2 = displayTextIconType;
    }

    public void setNotificationCounter(int notificationCounter) {
        this.notificationCounter = notificationCounter;
    }

    public void setFilterSundayIgnore(boolean filterSundayIgnore) {
        mFilterSundayIgnore = filterSundayIgnore;
    }

    /**
     * Goes through setRuleName when the name is null, so the "" is stored in the field.
     */
    public String getRuleName() {
        if (ruleName == null) this.setRuleName("");
        return ruleName;
    }

    public boolean isDisplayCallTextEnabled() {
        return this.displayCallTextEnabled_v2;
    }

    public boolean isRepeatUntilRead() {
        return this.repeatUntilRead;
    }

    public void setDisplayTextIgnoreWordsLine(boolean displayTextIgnoreWordsLine) {
        this.displayTextIgnoreWordsLine_v2 = displayTextIgnoreWordsLine;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setFilterThursdayIgnore(boolean filterThursdayIgnore) {
        mFilterThursdayIgnore = filterThursdayIgnore;
    }

    /**
     * Returns "" while the flag is off, but leaves the stored icon untouched, so turning the flag
     * back on restores it.
     */
    public String getIconCustomIfEnabled() {
        if (!this.iconCustomEnabled) return "";
        if (iconCustom == null) this.iconCustom = "";
        return iconCustom;
    }

    public int getSkipInitialNotificationText() {
        return this.skipInitialNotificationText_v2;
    }

    public boolean isDisplayCustomTextEnabled() {
        return this.displayCustomTextEnabled_v2;
    }

    public boolean isReverseStringsOrder() {
        return this.reverseStringsOrder2_v2;
    }

    public void setDisplayTextIgnoreWords(String displayTextIgnoreWords) {
        this.displayTextIgnoreWords_v2 = displayTextIgnoreWords;
    }

    /**
     * A null URI is ignored unless force is set, so a later notification without a picture keeps
     * the earlier one. clearNotificationPictureUri removes it unconditionally.
     */
    public void setNotificationPictureUri(final Uri notificationPictureUri, final boolean force) {
        if (force || notificationPictureUri != null) {
            this.notificationPictureUri = notificationPictureUri;
        }
    }

    public void setFilterTuesdayIgnore(boolean filterTuesdayIgnore) {
        mFilterTuesdayIgnore = filterTuesdayIgnore;
    }

    public StatusBarNotification getStatusBarNotification() {
        return this.statusBarNotification;
    }

    public boolean isDisplayCustomTitleEnabled() {
        return this.displayCustomTitleEnabled_v2;
    }

    public void setDisplayTextShowAppName(boolean displayTextShowAppName) {
        this.displayTextShowAppName_v2 = displayTextShowAppName;
    }

    public void setNotificationSentLast(long notificationSentLast) {
        this.notificationSentLast = notificationSentLast;
    }

    public void setFilterWednesdayIgnore(boolean filterWednesdayIgnore) {
        mFilterWednesdayIgnore = filterWednesdayIgnore;
    }

    public int getTextEffect() {
        return this.textEffect_m4;
    }

    public boolean isDisplayEntireText() {
        return this.displayEntireText_v2;
    }

    public void setDisplayTextSmartWords(boolean displayTextSmartWords) {
        this.displayTextSmartWords_v2 = displayTextSmartWords;
    }

    public void setNotificationSummaryText(String notificationSummaryText) {
        this.notificationSummaryText = notificationSummaryText;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Only 0 is replaced by 1 and stored. Negative values are returned unchanged.
     */
    public int getIconRepeat() {
        if (this.iconRepeat == 0) {
            this.iconRepeat = 1;
        }
        return this.iconRepeat;
    }

    public int getType() {
        return this.type;
    }

    public boolean isDisplayInvertNotificationTitleText() {
        return this.displayInvertNotificationTitleText_v2;
    }

    public boolean isVibrateWithLED() {
        return this.vibrateWithLED;
    }

    public void setDisplayText(String displayText) {
        this.displayText_v2 = displayText;
    }

    public void setNotificationSummaryTextLast(String notificationText) {
        this.notificationSummaryTextLast = notificationText;
    }

    public void setRemindAlways(boolean remindAlways) {
        mRemindAlways = remindAlways;
    }

    public int getIconSlot2() {
        return icon_m2;
    }

    public int getVibrateDelay() {
        return this.vibrateDelay;
    }

    public boolean isDisplayLastNotificationAlternativeMode() {
        return this.displayLastNotificationAlternativeMode_v2;
    }

    public boolean isVoipCalls() {
        return voipCalls;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle_v2 = displayTitle;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    /**
     * Unless force is set, 1 to 4 become 5: for example, 3 is stored as 5 while 0 and 30 are kept.
     * With force set, 3 is stored as 3.
     */
    public void setRemindInterval(int interval, boolean force) {
        if (!force && interval < 5 && interval > 0) {
            interval = 5;
        }
        mRemindInterval = interval;
    }

    public boolean isDisplayLastNotificationBulkMode() {
        return this.displayLastNotificationBulkMode_v2;
    }

    public void setDisplayUnknownNumbers(boolean displayUnknownNumbers) {
        this.displayUnknownNumbers = displayUnknownNumbers;
    }

    public void setNotificationTextLast(String notificationText) {
        this.notificationTextLast = notificationText;
    }

    public void setStartPeriod(Calendar calendar) {
        mStartPeriod = calendar;
    }

    public int getIconSlot3() {
        return icon_m3;
    }

    public boolean isDisplayLastNotificationGroupedMode() {
        return this.displayLastNotificationGroupedMode_v2;
    }

    public boolean isWorkoutNotification() {
        return workoutNotification;
    }

    public void setDisplayUppercaseText(boolean displayUppercaseText) {
        this.displayUppercaseText = displayUppercaseText;
    }

    public void setNotificationTextLastCleanTransient(String text) {
        this.notificationTextLastCleanTransient = text;
    }

    public int getIgnoreRepeatedNotificationTime() {
        return this.ignoreRepeatedNotificationTime;
    }

    public int getVibrateDelayBefore() {
        return this.vibrateDelayBefore;
    }

    public boolean isDisplayLastNotificationMode() {
        return this.displayLastNotificationMode_v2;
    }

    public void setDisplayLastNotificationMode(boolean displayLastNotificationMode) {
        this.displayLastNotificationMode_v2 = displayLastNotificationMode;
    }

    public void setFilterContentExclusive(boolean exclusive) {
        this.filterContentExclusive = exclusive;
    }

    public void setNotificationTextSmartChangeWords(boolean notificationTextSmartChangeWords) {
        this.notificationTextSmartChangeWords = notificationTextSmartChangeWords;
    }

    /**
     * Only 0 becomes 1. The corrected value is stored so that later Parcel writes carry it.
     */
    public int getIgnoreSameNotificationSeconds() {
        if (this.ignoreSameNotificationSeconds == 0) {
            this.ignoreSameNotificationSeconds = 1;
        }
        return this.ignoreSameNotificationSeconds;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isDisplayNotificationCounter() {
        return this.displayNotificationCounter_v2;
    }

    public boolean isZenModeEnabled() {
        return this.zenModeEnabled;
    }

    public void setFilterContentExclusiveWords(String words) {
        this.filterContentExclusiveWords = words;
    }

    public void setNotificationTextSmartChangeWordsCount(int notificationTextSmartChangeWordsCount) {
        this.notificationTextSmartChangeWordsCount = notificationTextSmartChangeWordsCount;
    }

    public int getInitialDelay() {
        return initialDelay;
    }

    public int getVibrateLength() {
        return this.vibrateLength;
    }

    public boolean isDisplayNotificationPrivacy() {
        return this.displayNotificationPrivacy_v2;
    }

    public boolean isFilterFridayIgnore() {
        return mFilterFridayIgnore;
    }

    public void setFilterContentIgnoreGroups(boolean ignoreGroups) {
        this.filterContentIgnoreGroups = ignoreGroups;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public int getKeepBandScreenOnTimeout() {
        return this.keepBandScreenOnTimeout;
    }

    public boolean isDisplayNotificationText() {
        return this.displayNotificationText_v2;
    }

    public boolean isFilterMondayIgnore() {
        return mFilterMondayIgnore;
    }

    public void setFilterContentIgnoreWeb(boolean ignoreWeb) {
        this.filterContentIgnoreWeb = ignoreWeb;
    }

    public void setNotificationTitleLast(String notificationText) {
        this.notificationTitleLast = notificationText;
    }

    /**
     * Null becomes "" and is stored. The field is private and is otherwise reached only through
     * setMainFilterText and the Parcel.
     */
    public String getMainFilterText() {
        if (mainFilterText == null) this.mainFilterText = "";
        return this.mainFilterText;
    }

    public boolean isDisplayNumberEnabled() {
        return this.displayNumberEnabled_v2;
    }

    public boolean isFilterSaturdayIgnore() {
        return mFilterSaturdayIgnore;
    }

    public void setFilterContentInclusive(boolean inclusive) {
        this.filterContentInclusive = inclusive;
    }

    public void setOnlyClearable(boolean onlyClearable) {
        this.onlyClearable = onlyClearable;
    }

    public boolean isDisplayTextCompact() {
        return this.displayTextCompact_v2;
    }

    public boolean isFilterSundayIgnore() {
        return mFilterSundayIgnore;
    }

    public void setFilterContentInclusiveWords(String words) {
        this.filterContentInclusiveWords = words;
    }

    public void setOnlyNotificationTitle(boolean onlyNotificationTitle) {
        this.onlyNotificationTitle_v2 = onlyNotificationTitle;
    }

    public int getVibrateLengthBefore() {
        return this.vibrateLengthBefore;
    }

    public boolean isDisplayTextContactNameOnly() {
        return displayTextContactNameOnly_v2;
    }

    public boolean isFilterThursdayIgnore() {
        return mFilterThursdayIgnore;
    }

    public void setFilterContentSmartDisable(boolean smartDisable) {
        this.filterContentSmartDisable = smartDisable;
    }

    public void setPictureCustomUri(String pictureCustomUri) {
        this.pictureCustomUri = pictureCustomUri;
    }

    public int getMode() {
        return mode_v2;
    }

    public int getVibrateMode() {
        return vibrateMode;
    }

    public boolean isDisplayTextContactName() {
        return this.displayTextContactName_v2;
    }

    public boolean isFilterTuesdayIgnore() {
        return mFilterTuesdayIgnore;
    }

    /**
     * Negative delays become 0 unless force is set. Any value of 0 or more is stored as given.
     */
    public void setFlashDelay(int flashDelay, boolean force) {
        if (!force && flashDelay < 0) {
            flashDelay = 0;
        }
        this.flashDelay = flashDelay;
    }

    public void setPreventWordTruncated(boolean preventWordTruncated) {
        this.preventWordTruncated_v2 = preventWordTruncated;
    }

    /**
     * Copies a band vibration preset into this rule's main vibration fields and switches
     * vibrateMode to custom. addCustomVibration_v2 follows the pattern's isCustom(). The "Before"
     * fields and the bandVibration field itself are not changed, and a null pattern leaves the
     * rule untouched.
     */
    public void applyBandVibration(VibrationPattern vibrationPattern) {
        if (vibrationPattern == null) return;
        if (vibrationPattern.isCustom()) {
            addCustomVibration_v2 = true;
        } else {
            addCustomVibration_v2 = false;
        }
        vibrateMode = VIBRATION_MODE_CUSTOM;
        vibrateDelay = vibrationPattern.vibrateDelay;
        vibrateLength = vibrationPattern.vibrateLength;
        vibrateRepeat = vibrationPattern.vibrateRepeat;
        vibrateNumber = vibrationPattern.vibrateNumber;
        vibratePatternMode = vibrationPattern.vibratePatternMode;
        vibratePatternCustom = vibrationPattern.vibratePatternCustom;
        vibrateWithLED = vibrationPattern.vibrateWithLED;
    }

    public int getNotifUniqueId() {
        return this.notifUniqueId;
    }

    public boolean isDisplayTextEnabled() {
        return this.displayTextEnabled_v2;
    }

    public boolean isFilterWednesdayIgnore() {
        return mFilterWednesdayIgnore;
    }

    public void setFlashFirst(boolean flashFirst) {
        this.flashFirst = flashFirst;
    }

    public void setRemindFixed(int remindFixed) {
        this.remindFixed_v2 = remindFixed;
    }

    public int getNotificationCounter() {
        return this.notificationCounter;
    }

    public boolean isDisplayTextIgnoreWordsLine() {
        return this.displayTextIgnoreWordsLine_v2;
    }

    public boolean isRemindAlways() {
        return mRemindAlways;
    }

    /**
     * Lengths below 100 are raised to 100 unless force is set: 50 is stored as 100, and 500 is
     * stored as 500.
     */
    public void setFlashLength(int flashLength, boolean force) {
        if (!force && flashLength < 100) {
            flashLength = 100;
        }
        this.flashLength = flashLength;
    }

    public void setRemindMode(int remindMode) {
        this.remindMode_v2 = remindMode;
    }

    /**
     * Raises a stored value below 1 to 1 and writes it back before returning it.
     */
    public int getVibrateNumber() {
        if (vibrateNumber < 1)
            vibrateNumber = 1;
        return vibrateNumber;
    }

    public boolean isDisplayTextShowAppName() {
        return this.displayTextShowAppName_v2;
    }

    /**
     * 0 means the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any field added to one method
     * has to be added at the same position in the other, or every later value is read into the
     * wrong field.
     */
    public void readFromParcel(Parcel source) {
        workoutNotification = source.readByte() != 0;
        type = source.readInt();
        mAppName = source.readString();
        mPackageName = source.readString();
        mRemindInterval = source.readInt();
        mBandColour = source.readInt();

        flashMode = source.readInt();
        repeat = source.readInt();
        flashNumber = source.readInt();
        flashLength = source.readInt();
        flashDelay = source.readInt();
        flashFirst = source.readByte() != 0;

        vibrateMode = source.readInt();
        vibrateRepeat = source.readInt();
        vibrateNumber = source.readInt();
        vibrateLength = source.readInt();
        vibrateDelay = source.readInt();
        vibratePatternMode = source.readInt();
        vibratePatternCustom = source.readString();

        vibrateNumberBefore = source.readInt();
        vibrateLengthBefore = source.readInt();
        vibrateDelayBefore = source.readInt();
        vibratePatternModeBefore = source.readInt();
        vibratePatternCustomBefore = source.readString();

        vibrateWithLED = source.readByte() != 0;

        disabled = source.readByte() != 0;
        ignoreRepeatedNotification = source.readByte() != 0;
        ignoreRepeatedNotificationTime = source.readInt();
        ignoreRingMode = source.readByte() != 0;
        ignoreVibrateMode = source.readByte() != 0;
        ignoreSilenceMode = source.readByte() != 0;
        initialDelay = source.readInt();
        zenMode = source.readInt();
        ignoreSameNotificationSeconds = source.readInt();
        ignoreNotificationsScreenForce = source.readByte() != 0;
        ignoreNotificationsScreenOn = source.readByte() != 0;
        ignoreNotificationsScreenUnlocked = source.readByte() != 0;
        ignoreSleepingTime = source.readByte() != 0;
        onlyClearable = source.readByte() != 0;
        zenModeEnabled = source.readByte() != 0;
        ignoreGlobalMode = source.readByte() != 0;
        ignoreUnknownNumbers = source.readByte() != 0;
        displayUnknownNumbers = source.readByte() != 0;
        ignoreSameNotification = source.readByte() != 0;
        filterContentSmartDisable = source.readByte() != 0;
        filterContentIgnoreGroups = source.readByte() != 0;
        filterContentInclusive = source.readByte() != 0;
        filterContentInclusiveWords = source.readString();
        filterContentExclusive = source.readByte() != 0;
        filterContentExclusiveWords = source.readString();
        contactNameFilter = source.readByte() != 0;
        contactName = source.readString();
        // Goes through the setter, which simply assigns, so a null name read from the Parcel stays
        // null until getRuleName replaces it.
        setRuleName(source.readString());
        // A fresh calendar is created and set from the stored milliseconds. A stored 0, written
        // for a null calendar, becomes the 1970 epoch.
        mStartPeriod = new GregorianCalendar();
        mStartPeriod.setTimeInMillis(source.readLong());
        mEndPeriod = new GregorianCalendar();
        mEndPeriod.setTimeInMillis(source.readLong());

        mRemindAlways = source.readByte() != 0;
        mFilterMondayIgnore = source.readByte() != 0;
        mFilterTuesdayIgnore = source.readByte() != 0;
        mFilterWednesdayIgnore = source.readByte() != 0;
        mFilterThursdayIgnore = source.readByte() != 0;
        mFilterFridayIgnore = source.readByte() != 0;
        mFilterSaturdayIgnore = source.readByte() != 0;
        mFilterSundayIgnore = source.readByte() != 0;

        icon_m3 = source.readInt();
        icon_m2 = source.readInt();
        iconRepeat = source.readInt();
        mode_v2 = source.readInt();
        repeat_v2 = source.readInt();
        remindMode_v2 = source.readInt();
        remindFixed_v2 = source.readInt();

        displayNumber_v2 = source.readInt();
        displayTextIconType_v2 = source.readInt();
        displayTextIconDuration_v2 = source.readInt();
        displayEntireTextMode_v2 = source.readInt();
        displayNotificationLimitText_v2 = source.readInt();
        skipInitialNotificationText_v2 = source.readInt();
        notificationCounter = source.readInt();
        iconBitmapType = source.readInt();
        addCustomVibration_v2 = source.readByte() != 0;
        addCustomVibration_v2_before = source.readByte() != 0;
        displayNumberEnabled_v2 = source.readByte() != 0;
        displayTextEnabled_v2 = source.readByte() != 0;
        displayTextSmartWords_v2 = source.readByte() != 0;
        displayTextShowAppName_v2 = source.readByte() != 0;
        displayTextContactName_v2 = source.readByte() != 0;
        displayTextContactNameOnly_v2 = source.readByte() != 0;
        displayEntireText_v2 = source.readByte() != 0;
        hideNotificationTitle_v2 = source.readByte() != 0;
        onlyNotificationTitle_v2 = source.readByte() != 0;
        preventWordTruncated_v2 = source.readByte() != 0;
        reverseStringsOrder2_v2 = source.readByte() != 0;
        hideNotificationSummaryText_v2 = source.readByte() != 0;
        displayTextCompact_v2 = source.readByte() != 0;
        displayCallNumberEnabled_v2 = source.readByte() != 0;
        displayCallTextEnabled_v2 = source.readByte() != 0;
        displayNotificationCounter_v2 = source.readByte() != 0;
        displayNotificationText_v2 = source.readByte() != 0;
        displayCustomTitleEnabled_v2 = source.readByte() != 0;
        displayCustomTextEnabled_v2 = source.readByte() != 0;
        displayLastNotificationMode_v2 = source.readByte() != 0;
        displayLastNotificationGroupedMode_v2 = source.readByte() != 0;
        displayInvertNotificationTitleText_v2 = source.readByte() != 0;
        displayTitle_v2 = source.readString();
        displayText_v2 = source.readString();
        displayTextIgnoreWords_v2 = source.readString();
        notificationTitle = source.readString();
        notificationText = source.readString();
        notificationSummaryText = source.readString();
        notificationTitleLast = source.readString();
        notificationTextLast = source.readString();
        notificationSummaryTextLast = source.readString();
        // Transient for Java serialization, but restored here, so Parcel copies keep the cleaned
        // text.
        notificationTextLastCleanTransient = source.readString();
        iconBitmapPath = source.readString();
        repeatUntilRead = source.readByte() != 0;
        notificationId = source.readInt();
        notificationSentLast = source.readLong();
        displayLastNotificationBulkMode_v2 = source.readByte() != 0;
        displayLastNotificationBulkModeDelay_v2 = source.readInt();
        iconCustom = source.readString();
        iconCustomEnabled = source.readByte() != 0;
        notificationTextSmartChangeWords = source.readByte() != 0;
        notificationTextSmartChangeWordsCount = source.readInt();
        voipCalls = source.readByte() != 0;
        keepBandScreenOn = source.readByte() != 0;
        keepBandScreenOnNew = source.readByte() != 0;
        ignoreTransliteration = source.readByte() != 0;
        keepBandScreenOnTimeout = source.readInt();
        remindOnlyVibrate_v2 = source.readByte() != 0;
        displayTextIgnoreWordsLine_v2 = source.readByte() != 0;
        notificationKey = source.readString();
        clearNotificationPhone = source.readByte() != 0;
        textEffect_m4 = source.readInt();
        // Uses Uri's class loader so the Parcel can rebuild the Uri. A null written by
        // writeParcelable comes back as null.
        notificationPictureUri = source.readParcelable(Uri.class.getClassLoader());
        notifPicture = source.readByte() != 0;
        uuid = source.readString();
        pictureCustomUri = source.readString();
        notifUniqueId = source.readInt();
        // Read with VibrationPattern's class loader. A null pattern stays null until
        // getBandVibration creates one.
        bandVibration = source.readParcelable(VibrationPattern.class.getClassLoader());
        displayLastNotificationAlternativeMode_v2 = source.readByte() != 0;
        displayNotificationPrivacy_v2 = source.readByte() != 0;
        filterContentIgnoreWeb = source.readByte() != 0;
        mainFilterText = source.readString();
        mixTextVibration = source.readByte() != 0;
        beepBefore = source.readByte() != 0;
        displayUppercaseText = source.readByte() != 0;
    }

    /**
     * flags is not used. Booleans are written as single bytes of 1 or 0, strings may be null, and
     * calendars are stored as epoch milliseconds, with 0 for null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(workoutNotification ? (byte) 1 : (byte) 0);
        dest.writeInt(type);
        dest.writeString(mAppName);
        dest.writeString(mPackageName);
        dest.writeInt(mRemindInterval);
        dest.writeInt(mBandColour);

        dest.writeInt(flashMode);
        dest.writeInt(repeat);
        dest.writeInt(flashNumber);
        dest.writeInt(flashLength);
        dest.writeInt(flashDelay);
        dest.writeByte(flashFirst ? (byte) 1 : (byte) 0);

        dest.writeInt(vibrateMode);
        dest.writeInt(vibrateRepeat);
        dest.writeInt(vibrateNumber);
        dest.writeInt(vibrateLength);
        dest.writeInt(vibrateDelay);
        dest.writeInt(vibratePatternMode);
        dest.writeString(vibratePatternCustom);

        dest.writeInt(vibrateNumberBefore);
        dest.writeInt(vibrateLengthBefore);
        dest.writeInt(vibrateDelayBefore);
        dest.writeInt(vibratePatternModeBefore);
        dest.writeString(vibratePatternCustomBefore);

        dest.writeByte(vibrateWithLED ? (byte) 1 : (byte) 0);

        dest.writeByte(disabled ? (byte) 1 : (byte) 0);
        dest.writeByte(ignoreRepeatedNotification ? (byte) 1 : (byte) 0);
        dest.writeInt(ignoreRepeatedNotificationTime);
        dest.writeByte(ignoreRingMode ? (byte) 1 : (byte) 0);
        dest.writeByte(ignoreVibrateMode ? (byte) 1 : (byte) 0);
        dest.writeByte(ignoreSilenceMode ? (byte) 1 : (byte) 0);
        dest.writeInt(initialDelay);
        dest.writeInt(zenMode);
        dest.writeInt(ignoreSameNotificationSeconds);
        dest.writeByte(ignoreNotificationsScreenForce ? (byte) 1 : (byte) 0);
        dest.writeByte(ignoreNotificationsScreenOn ? (byte) 1 : (byte) 0);
        dest.writeByte(ignoreNotificationsScreenUnlocked ? (byte) 1 : (byte) 0);
        dest.writeByte(ignoreSleepingTime ? (byte) 1 : (byte) 0);
        dest.writeByte(onlyClearable ? (byte) 1 : (byte) 0);
        dest.writeByte(zenModeEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(ignoreGlobalMode ? (byte) 1 : (byte) 0);
        dest.writeByte(ignoreUnknownNumbers ? (byte) 1 : (byte) 0);
        dest.writeByte(displayUnknownNumbers ? (byte) 1 : (byte) 0);
        dest.writeByte(ignoreSameNotification ? (byte) 1 : (byte) 0);
        dest.writeByte(filterContentSmartDisable ? (byte) 1 : (byte) 0);
        dest.writeByte(filterContentIgnoreGroups ? (byte) 1 : (byte) 0);
        dest.writeByte(filterContentInclusive ? (byte) 1 : (byte) 0);
        dest.writeString(filterContentInclusiveWords);
        dest.writeByte(filterContentExclusive ? (byte) 1 : (byte) 0);
        dest.writeString(filterContentExclusiveWords);
        dest.writeByte(contactNameFilter ? (byte) 1 : (byte) 0);
        dest.writeString(contactName);
        dest.writeString(ruleName);
        // A null calendar is written as 0, so readFromParcel never restores null; it creates a
        // calendar at the epoch instead.
        if (mStartPeriod == null) {
            dest.writeLong(0L);
        } else {
            dest.writeLong(mStartPeriod.getTimeInMillis());
        }
        if (mEndPeriod == null) {
            dest.writeLong(0L);
        } else {
            dest.writeLong(mEndPeriod.getTimeInMillis());
        }

        dest.writeByte(mRemindAlways ? (byte) 1 : (byte) 0);
        dest.writeByte(mFilterMondayIgnore ? (byte) 1 : (byte) 0);
        dest.writeByte(mFilterTuesdayIgnore ? (byte) 1 : (byte) 0);
        dest.writeByte(mFilterWednesdayIgnore ? (byte) 1 : (byte) 0);
        dest.writeByte(mFilterThursdayIgnore ? (byte) 1 : (byte) 0);
        dest.writeByte(mFilterFridayIgnore ? (byte) 1 : (byte) 0);
        dest.writeByte(mFilterSaturdayIgnore ? (byte) 1 : (byte) 0);
        dest.writeByte(mFilterSundayIgnore ? (byte) 1 : (byte) 0);

        dest.writeInt(icon_m3);
        dest.writeInt(icon_m2);
        dest.writeInt(iconRepeat);
        dest.writeInt(mode_v2);
        dest.writeInt(repeat_v2);
        dest.writeInt(remindMode_v2);
        dest.writeInt(remindFixed_v2);

        dest.writeInt(displayNumber_v2);
        dest.writeInt(displayTextIconType_v2);
        dest.writeInt(displayTextIconDuration_v2);
        dest.writeInt(displayEntireTextMode_v2);
        dest.writeInt(displayNotificationLimitText_v2);
        dest.writeInt(skipInitialNotificationText_v2);
        dest.writeInt(notificationCounter);
        dest.writeInt(iconBitmapType);
        dest.writeByte(addCustomVibration_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(addCustomVibration_v2_before ? (byte) 1 : (byte) 0);
        dest.writeByte(displayNumberEnabled_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayTextEnabled_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayTextSmartWords_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayTextShowAppName_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayTextContactName_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayTextContactNameOnly_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayEntireText_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(hideNotificationTitle_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(onlyNotificationTitle_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(preventWordTruncated_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(reverseStringsOrder2_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(hideNotificationSummaryText_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayTextCompact_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayCallNumberEnabled_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayCallTextEnabled_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayNotificationCounter_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayNotificationText_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayCustomTitleEnabled_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayCustomTextEnabled_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayLastNotificationMode_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayLastNotificationGroupedMode_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayInvertNotificationTitleText_v2 ? (byte) 1 : (byte) 0);
        dest.writeString(displayTitle_v2);
        dest.writeString(displayText_v2);
        dest.writeString(displayTextIgnoreWords_v2);
        dest.writeString(notificationTitle);
        dest.writeString(notificationText);
        dest.writeString(notificationSummaryText);
        dest.writeString(notificationTitleLast);
        dest.writeString(notificationTextLast);
        dest.writeString(notificationSummaryTextLast);
        dest.writeString(notificationTextLastCleanTransient);
        dest.writeString(iconBitmapPath);
        dest.writeByte(repeatUntilRead ? (byte) 1 : (byte) 0);
        dest.writeInt(notificationId);
        dest.writeLong(notificationSentLast);
        dest.writeByte(displayLastNotificationBulkMode_v2 ? (byte) 1 : (byte) 0);
        dest.writeInt(displayLastNotificationBulkModeDelay_v2);
        dest.writeString(iconCustom);
        dest.writeByte(iconCustomEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(notificationTextSmartChangeWords ? (byte) 1 : (byte) 0);
        dest.writeInt(notificationTextSmartChangeWordsCount);
        dest.writeByte(voipCalls ? (byte) 1 : (byte) 0);
        dest.writeByte(keepBandScreenOn ? (byte) 1 : (byte) 0);
        dest.writeByte(keepBandScreenOnNew ? (byte) 1 : (byte) 0);
        dest.writeByte(ignoreTransliteration ? (byte) 1 : (byte) 0);
        dest.writeInt(keepBandScreenOnTimeout);
        dest.writeByte(remindOnlyVibrate_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayTextIgnoreWordsLine_v2 ? (byte) 1 : (byte) 0);
        dest.writeString(notificationKey);
        dest.writeByte(clearNotificationPhone ? (byte) 1 : (byte) 0);
        dest.writeInt(textEffect_m4);
        // Written with flags 0. The matching read in readFromParcel uses Uri's class loader.
        dest.writeParcelable(notificationPictureUri, 0);
        dest.writeByte(notifPicture ? (byte) 1 : (byte) 0);
        dest.writeString(uuid);
        dest.writeString(pictureCustomUri);
        dest.writeInt(notifUniqueId);
        dest.writeParcelable(bandVibration, 0);
        dest.writeByte(displayLastNotificationAlternativeMode_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(displayNotificationPrivacy_v2 ? (byte) 1 : (byte) 0);
        dest.writeByte(filterContentIgnoreWeb ? (byte) 1 : (byte) 0);
        dest.writeString(mainFilterText);
        dest.writeByte(mixTextVibration ? (byte) 1 : (byte) 0);
        dest.writeByte(beepBefore ? (byte) 1 : (byte) 0);
        dest.writeByte(displayUppercaseText ? (byte) 1 : (byte) 0);
    }

    /**
     * Fills in app-derived defaults. The label and icon come from PackageManager, and the band
     * colour is taken from the icon when the icon is a BitmapDrawable. Display-text defaults
     * follow, then presets for specific packages. A lookup failure is printed and skipped, and the
     * text and package presets below still run.
     */
    public void loadAppInfo(Context appContext) {
        String packageName = getPackageName();
        PackageManager pm = appContext.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            setAppName(pm.getApplicationLabel(applicationInfo).toString());

            // Icons that are not BitmapDrawable leave the band colour unchanged.
            Drawable appIcon = pm.getApplicationIcon(applicationInfo);
            if (appIcon instanceof BitmapDrawable) {
                BitmapDrawable iconDrawable = (BitmapDrawable) appIcon;
                Bitmap bitmap = iconDrawable.getBitmap();
                BitmapColorPalette palette = BitmapColorPalette.fromBitmap(bitmap);
                // The dominant colour, requested with white (0xffffffff) as its argument, is
                // passed as the argument to getVibrantColor, and the result becomes the band
                // colour.
                int packageColor = palette.getVibrantColor(palette.getDominantColor(0xffffffff));
                setBandColour(packageColor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Text display is turned on when ApplicationMC.isDisplayTextDefault() is true, or when
        // BroadcastHelper().prepare returns the value held in BroadcastHelper.payloadBytes at
        // index 17.
        if (ApplicationMC.isDisplayTextDefault() || new BroadcastHelper().prepare(appContext) == BroadcastHelper.payloadBytes[17]) {
            setDisplayTextEnabled(true);
            setDisplayNotificationText(true);
        }

        // An else-if chain, so only the first matching package branch applies. The icon slot
        // numbers set here are 3, 3, 7, 6, 25, 4 and 23; one package gets separate values for slot
        // 2 and slot 3.
        if (packageName.equals("com.facebook.katana")) {
            setIconSlots(3);
        } else if (packageName.equals(StringTable.iconThreeApp.get())) {
            setIconSlots(3);
        } else if (isMailPackage(packageName)) {
            setIconSlots(7);
            setOnlyClearable(true);
            setHideNotificationSummaryText(true);
        } else if (packageName.equals(StringTable.iconSixApp.get())) {
            setIconSlots(6);
        } else if (isChatPackage(packageName)) {
            setIconSlots(25);
            setHideNotificationSummaryText(true);
        } else if (packageName.equals("com.twitter.android")) {
            setIconSlots(4);
        } else if (packageName.equals("com.google.android.apps.maps")) {
            setNotificationTextSmartChangeWords(true);
            setNotificationTextSmartChangeWordsCount(3);
            setOnlyClearable(false);
        } else if (packageName.equals(StringTable.viberPackage.get())) {
            // Besides the icon slots and grouped last-notification display, this preset turns on
            // the exclusive filter with a word list read from a string resource.
            setIconSlots(23);
            setFilterContentExclusive(true);
            setFilterContentExclusiveWords(appContext.getString(R.string.viber_filter_call));
            setOnlyClearable(true);
            setDisplayLastNotificationMode(true);
            setDisplayLastNotificationGroupedMode(true);
            setHideNotificationSummaryText(true);
        } else if (packageName.equals("com.citymapper.app.release")) {
            setOnlyClearable(false);
        } else if (packageName.equals(StringTable.groupedApp.get())) {
            setDisplayLastNotificationMode(true);
            setDisplayLastNotificationGroupedMode(true);
            setHideNotificationSummaryText(true);
            setOnlyClearable(true);
        } else if (packageName.equals(StringTable.hideSummaryApp.get())) {
            setHideNotificationSummaryText(true);
        } else if (packageName.equals(StringTable.customIconApp.get())) {
            // Slot 2 and slot 3 receive different numbers here, unlike setIconSlots, which writes
            // one value to both.
            setIconSlot2(996);
            setIconSlot3(995);
        }
    }

    public void setIconRepeat(int iconRepeat) {
        this.iconRepeat = iconRepeat;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContactName() {
        if (contactName == null) this.contactName = "";
        return contactName;
    }

    /**
     * Same Parcel round trip as copy(), rebuilt as a SimpleNotification.
     */
    public SimpleNotification copyAsH() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SimpleNotification copy = new SimpleNotification(parcel);
        // The copy has already read every field at this point, so the pooled Parcel can be
        // recycled.
        parcel.recycle();
        return copy;
    }

    /** Marks the rule as new (not yet saved) or not. */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /** True while the rule has not been saved yet. */
    public boolean isNew() {
        return isNew;
    }

    /**
     * Makes a copy through a Parcel round trip. Every parceled field is carried over, including
     * the transient notificationPictureUri, mixTextVibration and cleaned text; created, isNew and
     * statusBarNotification are not.
     */
    public NotificationRule copy() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Moves back to the start of the Parcel. Without this, reading would begin at the end of
        // what was just written.
        parcel.setDataPosition(0);
        NotificationRule copy = new NotificationRule(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Same round trip as copy(). The new RuleCopy is built from bytes in this class's
     * writeToParcel layout.
     */
    public RuleCopy toRuleCopy() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RuleCopy copy = new RuleCopy(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Same round trip again, with a RuleSnapshot built from the written bytes.
     */
    public RuleSnapshot toRuleSnapshot() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RuleSnapshot copy = new RuleSnapshot(parcel);
        parcel.recycle();
        return copy;
    }

    public int getZenMode() {
        return zenMode;
    }

    public boolean isHideNotificationSummaryText() {
        return hideNotificationSummaryText_v2;
    }

    public void setDisplayCallNumberEnabled(boolean displayCallNumberEnabled) {
        this.displayCallNumberEnabled_v2 = displayCallNumberEnabled;
    }

    public void setIconSlot2(int iconSlot2) {
        this.icon_m2 = iconSlot2;
    }

    /**
     * Delays below 200 are raised to 200 unless force is set. 200 is also the constructor default.
     */
    public void setVibrateDelay(int vibrateDelay, boolean force) {
        if (!force && vibrateDelay < 200) {
            vibrateDelay = 200;
        }
        this.vibrateDelay = vibrateDelay;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    /**
     * Null becomes "" and is stored. getDisplayAppName treats "" as missing.
     */
    public String getAppName() {
        if (mAppName == null) this.mAppName = "";
        return mAppName;
    }

    public String getAppLabel(Context context) {
        return AppUtils.getAppLabel(context, getPackageName());
    }

    public boolean isHideNotificationTitle() {
        return hideNotificationTitle_v2;
    }

    public void setHideNotificationTitle(boolean hideNotificationTitle) {
        this.hideNotificationTitle_v2 = hideNotificationTitle;
    }

    public void setDisplayCallTextEnabled(boolean displayCallTextEnabled) {
        this.displayCallTextEnabled_v2 = displayCallTextEnabled;
    }

    public void setIconSlot3(int iconSlot3) {
        this.icon_m3 = iconSlot3;
    }

    /**
     * Same 200 minimum as setVibrateDelay, applied to the "Before" set.
     */
    public void setVibrateDelayBefore(int vibrateDelayBefore, boolean force) {
        if (!force && vibrateDelayBefore < 200) {
            vibrateDelayBefore = 200;
        }
        this.vibrateDelayBefore = vibrateDelayBefore;
    }

    public int getDisplayEntireTextMode() {
        return this.displayEntireTextMode_v2;
    }

    public String getNotificationTextLast() {
        if (notificationTextLast == null) this.notificationTextLast = "";
        return notificationTextLast;
    }

    /**
     * Prefers the stored name. When that name is empty, it asks AppUtils for the label on every
     * call, without storing the result.
     */
    public String getDisplayAppName(Context context) {
        String appName = getAppName();
        if (TextUtils.isEmpty(appName))
            appName = AppUtils.getAppLabel(context, getPackageName());
        return appName;
    }

    public boolean isIconCustomEnabled() {
        return iconCustomEnabled;
    }

    public void setDisplayCustomTextEnabled(boolean displayCustomTextEnabled) {
        this.displayCustomTextEnabled_v2 = displayCustomTextEnabled;
    }

    public void setIgnoreGlobalMode(boolean ignoreGlobalMode) {
        this.ignoreGlobalMode = ignoreGlobalMode;
    }

    /**
     * Lengths below 200 are raised to 200 unless force is set. A value of 150 is stored as 200,
     * and 500 is kept.
     */
    public void setVibrateLength(int vibrateLength, boolean force) {
        if (!force && vibrateLength < 200) {
            vibrateLength = 200;
        }
        this.vibrateLength = vibrateLength;
    }

    /**
     * 0 becomes 6 and is stored. Negative values are returned unchanged.
     */
    public int getDisplayLastNotificationBulkModeDelay() {
        if (displayLastNotificationBulkModeDelay_v2 == 0) this.displayLastNotificationBulkModeDelay_v2 = 6;
        return displayLastNotificationBulkModeDelay_v2;
    }

    public String getNotificationTextLastCleanTransient() {
        if (notificationTextLastCleanTransient == null)
            this.notificationTextLastCleanTransient = "";
        return notificationTextLastCleanTransient;
    }

    public int getBandColour() {
        return mBandColour;
    }

    public boolean isIgnoreGlobalMode() {
        return this.ignoreGlobalMode;
    }

    public void setDisplayCustomTitleEnabled(boolean displayCustomTitleEnabled) {
        this.displayCustomTitleEnabled_v2 = displayCustomTitleEnabled;
    }

    public void setIgnoreNotificationsScreenForce(boolean ignoreNotificationsScreenForce) {
        this.ignoreNotificationsScreenForce = ignoreNotificationsScreenForce;
    }

    /**
     * Same 200 minimum as setVibrateLength, applied to the "Before" set.
     */
    public void setVibrateLengthBefore(int vibrateLengthBefore, boolean force) {
        if (!force && vibrateLengthBefore < 200) {
            vibrateLengthBefore = 200;
        }
        this.vibrateLengthBefore = vibrateLengthBefore;
    }

    public int getDisplayNotificationLimitText() {
        return this.displayNotificationLimitText_v2;
    }

    /**
     * 0 becomes 3 and is stored, the same count loadAppInfo sets for its maps package.
     */
    public int getNotificationTextSmartChangeWordsCount() {
        if (notificationTextSmartChangeWordsCount == 0) notificationTextSmartChangeWordsCount = 3;
        return notificationTextSmartChangeWordsCount;
    }

    /**
     * Returns the full date and time. isWithinTimeRange uses only its hour and minute.
     */
    public Date getEndDate() {
        return mEndPeriod.getTime();
    }

    public boolean isIgnoreNotificationsScreenForce() {
        return this.ignoreNotificationsScreenForce;
    }

    public void setDisplayEntireTextMode(int displayEntireTextMode) {
        this.displayEntireTextMode_v2 = displayEntireTextMode;
    }

    public void setIgnoreNotificationsScreenOn(boolean ignoreNotificationsScreenOn) {
        this.ignoreNotificationsScreenOn = ignoreNotificationsScreenOn;
    }

    public void setVibrateMode(int vibrateMode) {
        this.vibrateMode = vibrateMode;
    }

    /**
     * Values of 0 or below become 1 and are stored.
     */
    public int getDisplayNumber() {
        if (this.displayNumber_v2 <= 0)
            this.displayNumber_v2 = 1;
        return this.displayNumber_v2;
    }

    /**
     * Splits both texts on single spaces and counts each current word that AppUtils.containsObject
     * does not find among the previous words, so a repeated word is counted once per occurrence.
     * Double spaces produce empty words: "a  b" splits into "a", "" and "b". An empty current text
     * still yields one word, "".
     */
    public int countNewWords() {
        String[] currentWords = getNotificationText().split(" ");
        String[] previousWords = getNotificationTextLast().split(" ");
        int count = 0;
        for (String word : currentWords) {
            if (!AppUtils.containsObject(previousWords, word)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Same counting as countNewWords, applied to the current and last titles.
     */
    public int countNewTitleWords() {
        String[] currentWords = getNotificationTitle().split(" ");
        String[] previousWords = getNotificationTitleLast().split(" ");
        int count = 0;
        for (String word : currentWords) {
            if (!AppUtils.containsObject(previousWords, word)) {
                ++count;
            }
        }
        return count;
    }

    public boolean isIgnoreNotificationsScreenOn() {
        return this.ignoreNotificationsScreenOn;
    }

    public void setDisplayEntireText(boolean displayEntireText) {
        this.displayEntireText_v2 = displayEntireText;
    }

    public void setIgnoreNotificationsScreenUnlocked(boolean ignoreNotificationsScreenUnlocked) {
        this.ignoreNotificationsScreenUnlocked = ignoreNotificationsScreenUnlocked;
    }

    /**
     * Values below 1 are stored as 1.
     */
    public void setVibrateNumber(int vibrateNumber) {
        if (vibrateNumber < 1) vibrateNumber = 1;
        this.vibrateNumber = vibrateNumber;
    }

    /**
     * Durations below 4 are raised to 4 and stored.
     */
    public int getDisplayTextIconDuration() {
        if (displayTextIconDuration_v2 < 4) this.displayTextIconDuration_v2 = 4;
        return this.displayTextIconDuration_v2;
    }

    /**
     * String.split drops trailing empty strings but keeps interior and leading ones. So "" counts
     * as 1, "a  b" as 3, and "a b " as 2.
     */
    public int getNotificationTextWordCount() {
        return getNotificationText().split(" ").length;
    }

    public boolean isIgnoreNotificationsScreenUnlocked() {
        return this.ignoreNotificationsScreenUnlocked;
    }

    public void setDisplayInvertNotificationTitleText(boolean displayInvertNotificationTitleText) {
        this.displayInvertNotificationTitleText_v2 = displayInvertNotificationTitleText;
    }

    public void setIgnoreRepeatedNotification(boolean ignoreRepeatedNotification) {
        this.ignoreRepeatedNotification = ignoreRepeatedNotification;
    }

    public void setVibrateNumberBefore(int vibrateNumberBefore) {
        if (vibrateNumberBefore < 1) vibrateNumberBefore = 1;
        this.vibrateNumberBefore = vibrateNumberBefore;
    }

    /**
     * Returns the live calendar, not a copy, so changing it changes this rule's window.
     */
    public Calendar getEndCalendar() {
        return mEndPeriod;
    }

    public boolean isIgnoreRepeatedNotification() {
        return this.ignoreRepeatedNotification;
    }

    public void setDisplayLastNotificationAlternativeMode(boolean displayLastNotificationAlternativeMode) {
        this.displayLastNotificationAlternativeMode_v2 = displayLastNotificationAlternativeMode;
    }

    public void setIgnoreRepeatedNotificationTime(int ignoreRepeatedNotificationTime) {
        this.ignoreRepeatedNotificationTime = ignoreRepeatedNotificationTime;
    }

    public void setVibratePatternCustom(String vibratePatternCustom) {
        this.vibratePatternCustom = vibratePatternCustom;
    }

    public int getDisplayTextIconType() {
        return this.displayTextIconType_v2;
    }

    public String getNotificationTitle() {
        if (notificationTitle == null) this.notificationTitle = "";
        return notificationTitle;
    }

    /**
     * Null becomes "" and is stored, which keeps the equals calls in loadAppInfo from failing.
     */
    public String getPackageName() {
        if (mPackageName == null) this.mPackageName = "";
        return mPackageName;
    }

    public boolean isIgnoreRingMode() {
        return this.ignoreRingMode;
    }

    public void setDisplayLastNotificationBulkModeDelay(int displayLastNotificationBulkModeDelay) {
        this.displayLastNotificationBulkModeDelay_v2 = displayLastNotificationBulkModeDelay;
    }

    public void setIgnoreRingMode(boolean ignoreRingMode) {
        this.ignoreRingMode = ignoreRingMode;
    }

    public void setVibratePatternCustomBefore(String vibratePatternCustomBefore) {
        this.vibratePatternCustomBefore = vibratePatternCustomBefore;
    }

    /**
     * Only "\n" is replaced, so "\r\n" leaves a "\r" before the space.
     */
    public String getNotificationTitleNoNewlines() {
        return getNotificationTitle().replace("\n", " ");
    }

    public int getRemindInterval() {
        return this.mRemindInterval;
    }

    public boolean isIgnoreSameNotification() {
        return this.ignoreSameNotification;
    }

    public void setDisplayLastNotificationBulkMode(boolean displayLastNotificationBulkMode) {
        this.displayLastNotificationBulkMode_v2 = displayLastNotificationBulkMode;
    }

    public void setIgnoreSameNotification(boolean ignoreSameNotification) {
        this.ignoreSameNotification = ignoreSameNotification;
    }

    public void setVibratePatternMode(int vibratePatternMode) {
        this.vibratePatternMode = vibratePatternMode;
    }

    /**
     * Returns "" while displayTextIgnoreWordsLine_v2 is set, whatever words are stored.
     */
    public String getDisplayTextIgnoreWords() {
        return getDisplayTextIgnoreWordsFiltered(false);
    }

    public String getNotificationTitleLast() {
        if (notificationTitleLast == null) this.notificationTitleLast = "";
        return this.notificationTitleLast;
    }

    public boolean isIgnoreSilenceMode() {
        return this.ignoreSilenceMode;
    }

    public void setDisplayLastNotificationGroupedMode(boolean displayLastNotificationGroupedMode) {
        this.displayLastNotificationGroupedMode_v2 = displayLastNotificationGroupedMode;
    }

    public void setIgnoreSameNotificationSeconds(int ignoreSameNotificationSeconds) {
        this.ignoreSameNotificationSeconds = ignoreSameNotificationSeconds;
    }

    public void setVibratePatternModeBefore(int vibratePatternModeBefore) {
        this.vibratePatternModeBefore = vibratePatternModeBefore;
    }

    public void setBandVibration(VibrationPattern pattern) {
        this.bandVibration = pattern;
    }

    public void setHideNotificationSummaryText(boolean hideNotificationSummaryText) {
        this.hideNotificationSummaryText_v2 = hideNotificationSummaryText;
    }

    public void setRepeatUntilRead(boolean repeatUntilRead) {
        this.repeatUntilRead = repeatUntilRead;
    }

    /**
     * Passes when the filter is off, or when any listed word appears as a substring of the
     * lower-cased text. For example, the list "meet;;;||;;;call" passes "Missed CALL ". An empty
     * list splits to one empty word, which every string contains, so it passes everything.
     */
    public boolean passesInclusiveFilter(String combinedText) {
        if (!this.filterContentInclusive) return true;
        final String inputString = combinedText.toLowerCase();
        // Reads the list through the getter, so a null list is treated as empty.
        final String[] words = this.getFilterContentInclusiveWords().toLowerCase().split(Pattern.quote(";;;||;;;"));
        for (final String word : words) {
            if (inputString.contains(word)) return true;
        }
        return false;
    }

    /**
     * Splits the contact name on spaces and passes when any part appears in the lower-cased text.
     * For example, "team lead" passes any text containing "lead". An empty name yields one empty
     * part, so everything passes.
     */
    public boolean matchesContactName(String combinedText) {
        if (!this.contactNameFilter) return true;
        final String inputString = combinedText.toLowerCase();
        final String[] words = this.getContactName().toLowerCase().split(" ");
        for (final String word : words) {
            if (inputString.contains(word)) return true;
        }
        return false;
    }

    public void setRepeatV2(int repeatV2) {
        this.repeat_v2 = repeatV2;
    }

    public void setReverseStringsOrder(boolean reverseStringsOrder) {
        this.reverseStringsOrder2_v2 = reverseStringsOrder;
    }

    public String getNotificationText() {
        if (notificationText == null) this.notificationText = "";
        return notificationText;
    }

    public String getNotificationTextNoNewlines() {
        return getNotificationText().replace("\n", " ");
    }

    /**
     * Values below 1 become 1 and are stored.
     */
    public int getVibrateRepeat() {
        if (vibrateRepeat < 1)
            this.vibrateRepeat = 1;
        return this.vibrateRepeat;
    }

    public void setClearNotificationPhone(boolean clearNotificationPhone) {
        this.clearNotificationPhone = clearNotificationPhone;
    }

    public void setIconCustomEnabled(boolean allowReplaceIcons) {
        this.iconCustomEnabled = allowReplaceIcons;
    }

    /**
     * Rejects as soon as any listed word appears in the lower-cased text. An empty list splits to
     * one empty word, and every string contains "", so turning the filter on with no words rejects
     * every notification.
     */
    public boolean passesExclusiveFilter(String combinedText) {
        if (!this.filterContentExclusive) return true;
        final String inputString = combinedText.toLowerCase();
        final String[] words = this.getFilterContentExclusiveWords().toLowerCase().split(Pattern.quote(";;;||;;;"));
        for (final String word : words) {
            if (inputString.contains(word)) return false;
        }
        return true;
    }

    public void setTextEffect(int textEffect) {
        this.textEffect_m4 = textEffect;
    }

    public void setIconBitmapPath(String iconBitmapPath) {
        this.iconBitmapPath = iconBitmapPath;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public boolean hasNotificationPicture() {
        return notificationPictureUri != null;
    }

    public Uri getNotificationPictureUri() {
        return notificationPictureUri;
    }

    public void clearNotificationPictureUri() {
        notificationPictureUri = null;
    }

    public void setAddCustomVibration(boolean addCustomVibration) {
        this.addCustomVibration_v2 = addCustomVibration;
    }

    public void setAddCustomVibrationBefore(boolean addCustomVibrationBefore) {
        this.addCustomVibration_v2_before = addCustomVibrationBefore;
    }

    /**
     * Stores 0 or negative values as 1. Any positive value is stored unchanged.
     */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
        if (repeat <= 0) {
            repeat = 1;
            this.repeat = 1;
        }
    }

    public void setBeepBefore(boolean beepBefore) {
        this.beepBefore = beepBefore;
    }

    /**
     * With noDependency true, the stored words come back even when the line option is on. Null is
     * first replaced by "" and stored.
     */
    public String getDisplayTextIgnoreWordsFiltered(boolean noDependency) {
        if (displayTextIgnoreWords_v2 == null) this.displayTextIgnoreWords_v2 = "";

        if (noDependency || !displayTextIgnoreWordsLine_v2)
            return this.displayTextIgnoreWords_v2;
        return "";
    }

    public String getDisplayText() {
        if (displayText_v2 == null) this.displayText_v2 = "";
        return displayText_v2;
    }

    public String getDisplayTitle() {
        if (displayTitle_v2 == null) this.displayTitle_v2 = "";
        return displayTitle_v2;
    }

    public Date getStartDate() {
        return mStartPeriod.getTime();
    }

    /**
     * Returns the live calendar, so changes made by the caller alter the rule's window directly.
     */
    public Calendar getStartCalendar() {
        return mStartPeriod;
    }

    public boolean isIgnoreSleepingTime() {
        return ignoreSleepingTime;
    }

    public boolean isIgnoreTransliteration() {
        return ignoreTransliteration;
    }

    public boolean isIgnoreUnknownNumbers() {
        return ignoreUnknownNumbers;
    }

    public boolean isDisplayUnknownNumbers() {
        return displayUnknownNumbers;
    }

    public boolean isDisplayUppercaseText() {
        return displayUppercaseText;
    }

    public boolean isDisplayTextSmartWords() {
        return displayTextSmartWords_v2;
    }

    public boolean isFilterContentIgnoreGroups() {
        return filterContentIgnoreGroups;
    }

    public boolean isFilterContentIgnoreWeb() {
        return filterContentIgnoreWeb;
    }

    public boolean isFilterContentInclusive() {
        return filterContentInclusive;
    }

    public boolean isFilterContentSmartDisable() {
        return filterContentSmartDisable;
    }

    public boolean isFlashFirst() {
        return flashFirst;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public long getNotificationSentLast() {
        return notificationSentLast;
    }

    /**
     * Null becomes "" and is stored.
     */
    public String getNotificationSummaryText() {
        if (notificationSummaryText == null) this.notificationSummaryText = "";
        return notificationSummaryText;
    }

    /**
     * Values below 1 become 1 and are stored.
     */
    public int getVibrateNumberBefore() {
        if (vibrateNumberBefore < 1)
            vibrateNumberBefore = 1;
        return vibrateNumberBefore;
    }

    /** The custom vibration pattern with '/' and ';' turned into ','. */
    public String getVibratePatternCustomNormalized() {
        // Turns both "/" and ";" into ",": for example, "100/200;300" becomes "100,200,300". A
        // null pattern is stored as "" first.
        if (vibratePatternCustom == null) this.vibratePatternCustom = "";
        return vibratePatternCustom.replace("/", ",").replace(";", ",");
    }

    /**
     * Null becomes "" and is stored. The separators are left as written, unlike
     * getVibratePatternCustomNormalized.
     */
    public String getVibratePatternCustomBefore() {
        if (vibratePatternCustomBefore == null) this.vibratePatternCustomBefore = "";
        return vibratePatternCustomBefore;
    }

    public int getVibratePatternMode() {
        return vibratePatternMode;
    }

    public int getVibratePatternModeBefore() {
        return vibratePatternModeBefore;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNameFilter(boolean contactNameFilter) {
        this.contactNameFilter = contactNameFilter;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setDisplayNotificationCounter(boolean displayNotificationCounter) {
        this.displayNotificationCounter_v2 = displayNotificationCounter;
    }

    public void setDisplayNotificationLimitText(int displayNotificationLimitText) {
        this.displayNotificationLimitText_v2 = displayNotificationLimitText;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    /**
     * 0 or negative values become 1.
     */
    public void setFlashNumber(int flashNumber) {
        this.flashNumber = flashNumber <= 0 ? 1 : flashNumber;
    }

    public void setIconBitmapType(int iconBitmapType) {
        this.iconBitmapType = iconBitmapType;
    }

    public void setIconCustom(String iconCustom) {
        this.iconCustom = iconCustom;
    }

    public void setIgnoreSilenceMode(boolean ignoreSilenceMode) {
        this.ignoreSilenceMode = ignoreSilenceMode;
    }

    public void setIgnoreSleepingTime(boolean ignoreSleepingTime) {
        this.ignoreSleepingTime = ignoreSleepingTime;
    }

    public void setIgnoreTransliteration(boolean ignoreTransliteration) {
        this.ignoreTransliteration = ignoreTransliteration;
    }

    public void setRemindOnlyVibrate(boolean remindOnlyVibrate) {
        this.remindOnlyVibrate_v2 = remindOnlyVibrate;
    }

    public void setSkipInitialNotificationText(int skipInitialNotificationText) {
        this.skipInitialNotificationText_v2 = skipInitialNotificationText;
    }

    /**
     * A null argument leaves everything unchanged, so the previous notification is kept. The id
     * and, on API 20 (KITKAT_WATCH) and later, the key are copied into parceled fields, so they
     * outlive the transient reference in copies.
     */
    public void setStatusBarNotification(StatusBarNotification statusBarNotification) {
        if (statusBarNotification != null) {
            this.statusBarNotification = statusBarNotification;
            notificationId = statusBarNotification.getId();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                notificationKey = statusBarNotification.getKey();
            }
        }
    }

    /**
     * Values below 1 become 1.
     */
    public void setVibrateRepeat(int vibrateRepeat) {
        this.vibrateRepeat = vibrateRepeat < 1 ? 1 : vibrateRepeat;
    }

    public void setVibrateWithLED(boolean vibrateWithLED) {
        this.vibrateWithLED = vibrateWithLED;
    }

    public void setVoipCalls(boolean voipCalls) {
        this.voipCalls = voipCalls;
    }

    /**
     * Parcelable needs this static creator to rebuild instances, and it goes through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<NotificationRule> CREATOR =
            new Parcelable.Creator<NotificationRule>() {
                public NotificationRule createFromParcel(Parcel in) {
                    return new NotificationRule(in);
                }

                public NotificationRule[] newArray(int size) {
                    return new NotificationRule[size];
                }
            };

    /**
     * Writes one value to both slot 2 and slot 3.
     */
    public void setIconSlots(int icon) {
        setIconSlot2(icon);
        setIconSlot3(icon);
    }

    /**
     * Creates and stores a default pattern when none exists. A size of 0 or below is written back
     * as 0 before the pattern is returned.
     */
    public VibrationPattern getBandVibration() {
        if (bandVibration == null) {
            bandVibration = new VibrationPattern();
        }

        if (bandVibration.getSize() <= 0) {
            bandVibration.setSize((byte) 0);
        }
        return bandVibration;

    }

    /**
     * Stays null until setStatusBarNotification runs on API 20 or later, unless a value was
     * restored from a Parcel.
     */
    public String getNotificationKey() {
        return notificationKey;
    }

  }
