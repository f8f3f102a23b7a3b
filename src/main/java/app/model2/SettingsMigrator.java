/*
 * Brings a loaded UserPreferences object up to the running app version by applying a chain of
 * version-gated migration steps, then filling in defaults for missing objects and clamping
 * notification values. upgradeSettings is the entry point. It creates any absent alert objects,
 * calls each step in ascending threshold order, and then stamps the preferences with the effective
 * version code, so a step fires only while the stored version is still below its threshold. Every
 * step works on the one shared preferences object in place, and many also need a non-null context.
 * The two home-order steps read and rewrite the "homeOrder" string in PrefsStore.
 * applyRtlLayoutOnce runs those two steps with an Activity and sets a one-time right-to-left
 * default, while copyBandResourceFiles copies two backup folders into local directories.
 */
package app.model2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.display.NotificationIcon;
import app.file.BackupStorage;
import app.file.FileEntry;
import app.file.PrefsStore;
import app.notification.NotificationBuilder2;
import app.text.StringTable;
import app.util.AppUtils;
import app.util.FileUtils;

import com.mc.miband1.helper.ButtonActionHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.document.DocumentHandle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static methods with no instance state, so the only state the steps share is the
 * UserPreferences object and PrefsStore entries passed in or looked up.
 */
public class SettingsMigrator {

    private static final String TAG = "j0";

    /**
     * Runs only for stored versions below 519. It sets hide-summary-text on every app rule and
     * custom notification whose package name equals the StringTable value. Null lists and null
     * entries are skipped, while entries with other package names are left unchanged.
     */
    public static void migrateAppNotifyEnabled(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 519) {
            // Each map value is a list of custom notifications, so the loop walks two levels, and
            // it guards against a null list as well as a null element.
            for (List<SimpleNotification> simpleNotifications : userPreferences.mAppsCustomToNotify.values()) {
                if (simpleNotifications != null) {
                    for (SimpleNotification notification : simpleNotifications) {
                        if (notification != null) {
                            if (notification.getPackageName().equals(StringTable.lazyRoleN.get())) {
                                notification.setHideNotificationSummaryText(true);
                            }
                        }
                    }
                }
            }
            for (NotificationRule notifyRule : userPreferences.mAppsToNotify.values()) {
                if (notifyRule != null) {
                    if (notifyRule.getPackageName().equals(StringTable.lazyRoleN.get())) {
                        notifyRule.setHideNotificationSummaryText(true);
                    }
                }
            }
        }
    }

    /**
     * Ends with the app-messages rule disabled. The inner check only avoids calling the setter
     * when the rule is already disabled. getAppMessages is called again for the write, so the
     * change lands on whatever object that getter returns.
     */
    public static void migrateV548Flag(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 548) {
            if (context != null) {
                if (!userPreferences.getAppMessages(context).isDisabled()) {
                    userPreferences.getAppMessages(context).setDisabled(true);
                }
            }
        }
    }

    /**
     * Unconditionally overwrites the pace-limitation agreement with true for versions below 557,
     * whatever the user had set before.
     */
    public static void enableDefaultOptionV557(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 557) {
            if (context != null) {
                userPreferences.setUserAgreePaceLimitations(true);
            }
        }
    }

    /**
     * Resets the Oreo notification limitation agreement to false for versions below 560, so any
     * earlier agreement is cleared.
     */
    public static void disableDefaultOptionV560(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 560) {
            if (context != null) {
                userPreferences.setUserAgreeOreoNotifLimitation(false);
            }
        }
    }

    /**
     * Writes fixed menu display flags for versions below 589, turning seven items and the weather
     * shortcut on and the Alipay item off. The step must run before buildMiBand3DisplayOrderV687,
     * which reads these same flags.
     */
    public static void enableDefaultAlertsV589(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 589) {
            if (context != null) {
                userPreferences.setAmazfitMenuDisplayStatus(true);
                userPreferences.setAmazfitMenuDisplayActivity(true);
                userPreferences.setAmazfitMenuDisplayWeather(true);
                userPreferences.setAmazfitMenuDisplayAlarm(true);
                userPreferences.setAmazfitMenuDisplayTimer(true);
                userPreferences.setAmazfitMenuDisplayCompass(true);
                userPreferences.setAmazfitMenuDisplaySettings(true);
                userPreferences.setAmazfitMenuDisplayAlipay(false);
                userPreferences.setAmazfitMenuWeatherShortcut(true);
            }
        }
    }

    /**
     * Overwrites the lost-notification and wrist windows with fixed start and end values, ignoring
     * any values stored before version 607.
     */
    public static void setDefaultMenuTimesV607(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 607) {
            if (context != null) {
                userPreferences.setMiband2NotificationLostStart(420);
                userPreferences.setMiband2WristStart(420);
                userPreferences.setMiband2NotificationLostEnd(1320);
                userPreferences.setMiband2WristEnd(1320);
            }
        }
    }

    /**
     * Stores the notification padding computed by NotificationBuilder2 for this context as the
     * start padding, replacing any earlier value.
     */
    public static void setDefaultUnitsV665(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 665) {
            if (context != null) {
                userPreferences.setNotificationNotifyPaddingStart(NotificationBuilder2.getPadding(context));
            }
        }
    }

    /**
     * Builds the display order string only for Peyto band sources. It appends one digit per
     * enabled menu flag, always in the fixed order 1 to 8. With the defaults from the V589 step,
     * status through settings are on and Alipay is off, so the result is "1234567". With every
     * flag off, the string stays empty.
     */
    public static void buildMiBand3DisplayOrderV687(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 687) {
            if (context != null) {
                if (userPreferences.isPeytoBandSource()) {
                    // The string is reset first, so the digits replace any earlier order rather
                    // than being appended to it.
                    userPreferences.miBand3DisplayOrder2 = "";
                    if (userPreferences.amazfitMenuDisplayStatus) {
                        userPreferences.miBand3DisplayOrder2 += "1";
                    }
                    if (userPreferences.amazfitMenuDisplayActivity) {
                        userPreferences.miBand3DisplayOrder2 += "2";
                    }
                    if (userPreferences.amazfitMenuDisplayWeather) {
                        userPreferences.miBand3DisplayOrder2 += "3";
                    }
                    if (userPreferences.amazfitMenuDisplayAlarm) {
                        userPreferences.miBand3DisplayOrder2 += "4";
                    }
                    if (userPreferences.amazfitMenuDisplayTimer) {
                        userPreferences.miBand3DisplayOrder2 += "5";
                    }
                    if (userPreferences.amazfitMenuDisplayCompass) {
                        userPreferences.miBand3DisplayOrder2 += "6";
                    }
                    if (userPreferences.amazfitMenuDisplaySettings) {
                        userPreferences.miBand3DisplayOrder2 += "7";
                    }
                    if (userPreferences.amazfitMenuDisplayAlipay) {
                        userPreferences.miBand3DisplayOrder2 += "8";
                    }
                }
            }
        }
    }

    /**
     * Fills only actions still at 0. A user's existing non-zero choice is kept, and each filled
     * action is also marked enabled.
     */
    public static void setDefaultButtonActionsV695(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 695) {
            if (context != null) {
                // Add default actions to empty ones
                if (userPreferences.buttonFindMyPhoneAction == 0) {
                    userPreferences.buttonFindMyPhoneAction = 44;
                    userPreferences.buttonFindMyPhoneActionEnabled = true;
                }
                if (userPreferences.buttonSilentPhoneAction == 0) {
                    userPreferences.buttonSilentPhoneAction = 100;
                    userPreferences.buttonSilentPhoneActionEnabled = true;
                }
            }
        }
    }

    /**
     * Allows the first tap only when the button mode equals STATE_SINGLE. Other modes keep their
     * stored flag.
     */
    public static void setStandardButtonFirstTapV715(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 715) {
            if (context != null) {
                if (userPreferences.getButtonMode() == ButtonActionHelper.STATE_SINGLE) {
                    userPreferences.buttonStandardAllowFirstTap = true;
                }
            }
        }
    }

    /**
     * Delegates the whole migration to ButtonActionHelper.migrateMusicPreferences, which receives
     * the same context and preferences object.
     */
    public static void applyLocalizationV772(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 772) {
            if (context != null) {
                ButtonActionHelper.migrateMusicPreferences(context, userPreferences);
            }
        }
    }

    /**
     * Sets remind mode 1 on every app rule, custom notification, both call alerts and contact
     * call, for versions below 78. upgradeSettings creates the two call alerts before calling this
     * step, so they are non-null when it is reached from there.
     */
    public static void setDefaultVibrationV78(UserPreferences userPreferences)
    {
        if (userPreferences!=null && userPreferences.version<78) {
            for (NotificationRule rule : userPreferences.mAppsToNotify.values()) {
                rule.setRemindMode(1);
            }
            for (List<SimpleNotification> simpleNotificationList :  userPreferences.mAppsCustomToNotify.values()) {
                for (SimpleNotification simpleNotification :  simpleNotificationList) {
                    simpleNotification.setRemindMode(1);
                }
            }
            userPreferences.appCallIncoming.setRemindMode(1);
            userPreferences.appCallMissed.setRemindMode(1);

            for (ContactCall rule : userPreferences.mCallsToNotify.values()) {
                rule.setRemindMode(1);
            }
        }
    }

    /**
     * In some-mode only, copies each enabled music reply button with a non-empty reply text into
     * the quick replies as a TitleItem. TextUtils.isEmpty treats null and "" alike. Nothing checks
     * for a reply already in the list, so equal texts from two buttons are added twice.
     */
    public static void migrateContactsToLabelsV799(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 799) {
            if (context != null) {
                if (userPreferences.isSomeModeActive()) {
                    if (userPreferences.getButtonMusicReplyPlay().isEnabled() && !TextUtils.isEmpty(userPreferences.getButtonMusicReplyPlay().getReply())) {
                        userPreferences.getQuickReplies().add(new TitleItem(userPreferences.getButtonMusicReplyPlay().getReply()));
                    }
                    if (userPreferences.getButtonMusicReplyNext().isEnabled() && !TextUtils.isEmpty(userPreferences.getButtonMusicReplyNext().getReply())) {
                        userPreferences.getQuickReplies().add(new TitleItem(userPreferences.getButtonMusicReplyNext().getReply()));
                    }
                    if (userPreferences.getButtonMusicReplyPrevious().isEnabled() && !TextUtils.isEmpty(userPreferences.getButtonMusicReplyPrevious().getReply())) {
                        userPreferences.getQuickReplies().add(new TitleItem(userPreferences.getButtonMusicReplyPrevious().getReply()));
                    }
                    if (userPreferences.getButtonMusicReplyVolumeUp().isEnabled() && !TextUtils.isEmpty(userPreferences.getButtonMusicReplyVolumeUp().getReply())) {
                        userPreferences.getQuickReplies().add(new TitleItem(userPreferences.getButtonMusicReplyVolumeUp().getReply()));
                    }
                    if (userPreferences.getButtonMusicReplyVolumeDown().isEnabled() && !TextUtils.isEmpty(userPreferences.getButtonMusicReplyVolumeDown().getReply())) {
                        userPreferences.getQuickReplies().add(new TitleItem(userPreferences.getButtonMusicReplyVolumeDown().getReply()));
                    }
                }
            }
        }
    }

    /**
     * Turns on clearing of the phone notification when isHidden is true. Otherwise it leaves the
     * stored flag as it is.
     */
    public static void migrateClearPhoneNotificationV825(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 825) {
            if (context != null) {
                if (userPreferences.isHidden()) {
                    userPreferences.notificationClearPhone = true;
                }
            }
        }
    }

    /**
     * Delegates to collectMissingItems, which appends voice alerts to the Alexa actions list.
     */
    public static void migrateSubscriptionListV831(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 831) {
            if (context != null) {
                collectMissingItems(userPreferences);
            }
        }
    }

    /**
     * Copies the inverted disabled flag into the positive setter. If
     * autoSyncDataBandMorningDisabled was false, morning auto-sync becomes enabled.
     */
    public static void toggleAutoSyncV833(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 833) {
            if (context != null) {
                userPreferences.setAutoSyncDataBandMorning(!userPreferences.autoSyncDataBandMorningDisabled);
            }
        }
    }

    /**
     * Inserts item "18" right after the first "2" in the stored home order. Only the first match
     * is used, and an order without "2" is written back unchanged in content.
     */
    public static void insertHomeOrderItemV837(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 837) {
            if (context != null) {
                String reorder = PrefsStore.getInstance().getString3(context, "homeOrder");
                // Splits the comma-separated order into separate items so the list can be searched
                // and extended.
                String[] sItemsOld = reorder.split(",");
                List<String> items = AppUtils.toStringList(sItemsOld);
                // indexOf returns -1 when "2" is absent, and the pos >= 0 check then skips the
                // insert.
                int pos = items.indexOf(String.valueOf(2));
                if (pos >= 0) {
                    items.add(pos + 1, String.valueOf(18));
                }
                // Joins the list back through Arrays.toString, then strips the brackets and every
                // space. For example, [1, 2, 18, 3] prints as "[1, 2, 18, 3]" and is stored as
                // "1,2,18,3". Any spaces inside the items are removed as well.
                PrefsStore.getInstance().putString(context, "homeOrder", Arrays.toString(items.toArray()).replace("[","").replace("]","").replace(" ",""));
            }
        }
    }

    /**
     * Replaces each space in the inclusive and exclusive filter words with the token ";;;||;;;".
     * For example, "foo bar" becomes "foo;;;||;;;bar", and two spaces in a row give two tokens.
     * Null filters are skipped. The step covers app rules, custom notifications and both call
     * alerts.
     */
    public static void migrateNotifyTextSpacesV91(UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 91) {
            for (NotificationRule notificationRule : userPreferences.mAppsToNotify.values()) {
                if (notificationRule.getFilterContentInclusiveWords() != null) {
                    notificationRule.setFilterContentInclusiveWords(notificationRule.getFilterContentInclusiveWords().replace(" ", ";;;||;;;"));
                }
                if (notificationRule.getFilterContentExclusiveWords() != null) {
                    notificationRule.setFilterContentExclusiveWords(notificationRule.getFilterContentExclusiveWords().replace(" ", ";;;||;;;"));
                }
            }

            // Apps
            for (List<SimpleNotification> simpleNotifications : userPreferences.mAppsCustomToNotify.values()) {
                for (SimpleNotification notificationRule : simpleNotifications) {
                    if (notificationRule.getFilterContentInclusiveWords() != null) {
                        notificationRule.setFilterContentInclusiveWords(notificationRule.getFilterContentInclusiveWords().replace(" ", ";;;||;;;"));
                    }
                    if (notificationRule.getFilterContentExclusiveWords() != null) {
                        notificationRule.setFilterContentExclusiveWords(notificationRule.getFilterContentExclusiveWords().replace(" ", ";;;||;;;"));
                    }
                }
            }

            // Calls
            if (userPreferences.appCallIncoming != null) {
                if (userPreferences.appCallIncoming.getFilterContentInclusiveWords() != null) {
                    userPreferences.appCallIncoming.setFilterContentInclusiveWords(userPreferences.appCallIncoming.getFilterContentInclusiveWords().replace(" ", ";;;||;;;"));
                }
                if (userPreferences.appCallIncoming.getFilterContentExclusiveWords() != null) {
                    userPreferences.appCallIncoming.setFilterContentExclusiveWords(userPreferences.appCallIncoming.getFilterContentExclusiveWords().replace(" ", ";;;||;;;"));
                }
            }
            if (userPreferences.appCallMissed != null) {
                if (userPreferences.appCallMissed.getFilterContentInclusiveWords() != null) {
                    userPreferences.appCallMissed.setFilterContentInclusiveWords(userPreferences.appCallMissed.getFilterContentInclusiveWords().replace(" ", ";;;||;;;"));
                }
                if (userPreferences.appCallMissed.getFilterContentExclusiveWords() != null) {
                    userPreferences.appCallMissed.setFilterContentExclusiveWords(userPreferences.appCallMissed.getFilterContentExclusiveWords().replace(" ", ";;;||;;;"));
                }
            }
        }
    }

    /**
     * For band family 2 devices only, turns off the custom font emoji mode. Other devices keep
     * their setting.
     */
    public static void disableOptionV917(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 917) {
            if (context != null) {
                if (userPreferences.isMiliBandFamily2()) {
                    userPreferences.setCustomFontEmojiMode(false);
                }
            }
        }
    }

    /**
     * Has an empty body, so calling it changes nothing. It still sits in the upgrade chain between
     * the V917 and V933 steps.
     */
    public static void noOpMigration(Context context, UserPreferences userPreferences) {
    }

    /**
     * Enables the Tasker option for versions below 933, overwriting the stored value.
     */
    public static void enableOptionV933(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 933) {
            if (context != null) {
                userPreferences.setTaskerEnable(true);
            }
        }
    }

    /**
     * Sets a refresh of 30 only when the stored value is 0, so a user-chosen interval survives the
     * upgrade.
     */
    public static void setDefaultWidgetRefreshV94(UserPreferences userPreferences)
    {
        if (userPreferences!=null && userPreferences.version<94 && userPreferences.autoRefreshWidgetMinutes==0) {
            userPreferences.autoRefreshWidgetMinutes = 30;
        }
    }

    /**
     * Sets sleep sync mode 2 with no version or null check and without using the context. Its
     * caller, applySleepSyncV257, supplies both checks.
     */
    public static void setDefaultSleepSyncMode(Context context, UserPreferences userPreferences) {
        userPreferences.sleepSyncMode = 2;
    }

    /**
     * Wraps each of nineteen button, lift and music webhook settings in a VoiceAlert when
     * isAlexaIncomplete is false, and appends it to the Alexa actions. The existing actions are
     * not cleared or compared, so a second run adds duplicates. The order of the checks fixes the
     * order of the added alerts.
     */
    public static void collectMissingItems(UserPreferences userPreferences) {
        ArrayList<WebhookSettings> preferences = new ArrayList<>();
        if (!userPreferences.getButtonWebhookSettings().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonWebhookSettings());
        }
        if (!userPreferences.getButton2ButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButton2ButtonSettingAdd());
        }
        if (!userPreferences.getButton3ButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButton3ButtonSettingAdd());
        }
        if (!userPreferences.getLiftButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getLiftButtonSettingAdd());
        }
        if (!userPreferences.getLift2ButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getLift2ButtonSettingAdd());
        }
        if (!userPreferences.getLift3ButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getLift3ButtonSettingAdd());
        }
        if (!userPreferences.getButtonFindMyPhoneSettings().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonFindMyPhoneSettings());
        }
        if (!userPreferences.getButtonSilentPhoneSettings().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonSilentPhoneSettings());
        }
        if (!userPreferences.getButtonDNDSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonDNDSettingAdd());
        }
        if (!userPreferences.getButtonMusicPlay().getButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonMusicPlay().getButtonSettingAdd());
        }
        if (!userPreferences.getButtonMusicPlay2().getButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonMusicPlay2().getButtonSettingAdd());
        }
        if (!userPreferences.getButtonMusicNext().getButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonMusicNext().getButtonSettingAdd());
        }
        if (!userPreferences.getButtonMusicNext2().getButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonMusicNext2().getButtonSettingAdd());
        }
        if (!userPreferences.getButtonMusicPrevious().getButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonMusicPrevious().getButtonSettingAdd());
        }
        if (!userPreferences.getButtonMusicPrevious2().getButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonMusicPrevious2().getButtonSettingAdd());
        }
        if (!userPreferences.getButtonMusicVolumeUp().getButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonMusicVolumeUp().getButtonSettingAdd());
        }
        if (!userPreferences.getButtonMusicVolumeUp2().getButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonMusicVolumeUp2().getButtonSettingAdd());
        }
        if (!userPreferences.getButtonMusicVolumeDown().getButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonMusicVolumeDown().getButtonSettingAdd());
        }
        if (!userPreferences.getButtonMusicVolumeDown2().getButtonSettingAdd().isAlexaIncomplete()) {
            preferences.add(userPreferences.getButtonMusicVolumeDown2().getButtonSettingAdd());
        }
        // Additions happen only after all settings are checked, so the list order follows the
        // checks above.
        for (WebhookSettings w : preferences) {
            userPreferences.getAlexaActions().add(new VoiceAlert(w));
        }
    }

    /**
     * Copies every child document of two backup folders into the app's data directory and icons
     * directory, keeping each file's name. A folder is skipped when its entry is null or not
     * writable. Children with no name are skipped.
     */
    public static void copyBandResourceFiles(Context context) {
        FileEntry basModelEntry = BackupStorage.findBackupFile(context, BackupStorage.decodeLiteral());
        if (basModelEntry != null && basModelEntry.canWrite()) {
            File expFolder = BackupStorage.getDataDirectory(context);
            for (DocumentHandle doc : basModelEntry.getDocument().listFiles()) {
                if (doc!=null && doc.getName()!=null) {
                    try {
                        FileUtils.copyUriToFile(context, doc, new File(expFolder, doc.getName()));
                    } catch (IOException e) {
                        // A failed copy is only logged, so one unreadable document does not stop
                        // the rest of the folder from being copied.
                        e.printStackTrace();
                    }
                }
            }
        }
        // Same copy loop as above, but for the notification icon folder and the icons directory.
        FileEntry notifIconEntry = BackupStorage.findBackupFile(context, BackupStorage.getIconFolderName());
        if (notifIconEntry != null && notifIconEntry.canWrite()) {
            File expFolder = BackupStorage.getIconsDirectory(context);
            for (DocumentHandle doc : notifIconEntry.getDocument().listFiles()) {
                if (doc!=null && doc.getName()!=null) {
                    try {
                        FileUtils.copyUriToFile(context, doc, new File(expFolder, doc.getName()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Entry point of the upgrade. It first makes sure the call, message, battery, connection and
     * notify-friend objects exist. It then runs every migration against the old stored version,
     * records the new version, and afterwards applies clamps and defaults that run on every call,
     * whatever the version. The context must be non-null, since the fallbacks read strings from
     * it.
     */
    public static void upgradeSettings(UserPreferences userPreferences, Context context) {
        // These fallbacks must come before the migration chain, because steps such as
        // setDefaultVibrationV78 dereference appCallIncoming and appCallMissed without a null
        // check.
        if (userPreferences.appCallIncoming == null) {
            userPreferences.appCallIncoming = new IncomingCallAlert(context);
        }
        if (userPreferences.appCallMissed == null) {
            userPreferences.appCallMissed = new MissedCallNotification(context);
        }
        if (userPreferences.appMessages == null) {
            userPreferences.appMessages = new NotificationRule(StringTable.shapeName, context.getString(R.string.app_sms_native));
        }
        if (userPreferences.phoneBatteryLow == null) {
            userPreferences.phoneBatteryLow = new CustomNotification(context.getString(R.string.tool_phone_battery_low_title));
        }
        if (userPreferences.phoneBatteryHigh == null) {
            userPreferences.phoneBatteryHigh = new CustomNotification(context.getString(R.string.tool_phone_battery_high_title));
        }
        if (userPreferences.mibandConnected == null) {
            userPreferences.mibandConnected = new CustomNotification(context.getString(R.string.tool_miband_connected_title));
        }
        if (userPreferences.notifyFriend == null) {
            userPreferences.notifyFriend = CustomNotification.createTextOnly(context.getString(R.string.notify_friend_short));
        }

        // Read once before the chain. The chain itself compares against userPreferences.version,
        // which stays at the old value until the update below.
        int codeVersion = AppUtils.getEffectiveVersionCode(context);

        // Steps run in ascending threshold order. For a stored version of 500, every step from the
        // 519 one onward fires, and all earlier ones are skipped. fixNotifyModesV17 is the only
        // one using <=, so it also fires at exactly 17.
        fixNotifyModesV17(userPreferences);
        setDefaultVibrationV78(userPreferences);
        // Any exception from this step is swallowed so that the rest of the chain still runs.
        // Replacements made before the throw stay in place.
        try {
            migrateNotifyTextSpacesV91(userPreferences);
        } catch (Exception ex) {
            // Ignore
        }
        setDefaultWidgetRefreshV94(userPreferences);
        migrateRemindIntervalV100(userPreferences);
        setHeartMonitorPeriodV119(context, userPreferences);
        setStepsAutoRefreshV124(context, userPreferences);
        setDistanceUnitV126(context, userPreferences);
        setGraphDefaultsV135(context, userPreferences);
        setCallPriorityV210(context, userPreferences);
        setGfitAutoSyncV225(context, userPreferences);
        applySleepSyncV257(context, userPreferences);
        setEarlyBirdLevelV271(context, userPreferences);
        clearCachedDataV306(context, userPreferences);
        enableOptionV321(context, userPreferences);
        enableOptionV327(context, userPreferences);
        migrateSettingsV346(context, userPreferences);
        // Wrapped the same way, so a failure part way through leaves some collections normalized
        // and others not.
        try {
            migrateNotifyPriorityV353(context, userPreferences);
        } catch (Exception ex) {
            // Ignore
        }
        enableOptionV375(context, userPreferences);
        setSecureModeV398(context, userPreferences);
        setSecureAlarmsV409(context, userPreferences);
        migrateCallNotifyV435(context, userPreferences);
        migrateAppNotifyEnabled(context, userPreferences);
        migrateV548Flag(context, userPreferences);
        enableDefaultOptionV557(context, userPreferences);
        disableDefaultOptionV560(context, userPreferences);
        enableDefaultAlertsV589(context, userPreferences);
        setDefaultMenuTimesV607(context, userPreferences);
        setDefaultUnitsV665(context, userPreferences);
        buildMiBand3DisplayOrderV687(context, userPreferences);
        setDefaultButtonActionsV695(context, userPreferences);
        setStandardButtonFirstTapV715(context, userPreferences);
        applyLocalizationV772(context, userPreferences);
        migrateContactsToLabelsV799(context, userPreferences);
        migrateClearPhoneNotificationV825(context, userPreferences);
        migrateSubscriptionListV831(context, userPreferences);
        toggleAutoSyncV833(context, userPreferences);
        disableOptionV917(context, userPreferences);
        noOpMigration(context, userPreferences);
        enableOptionV933(context, userPreferences);
        setWorkoutModesV1113(context, userPreferences);
        migrateAlexaTriggersV1203(context, userPreferences);
        migrateV1290Option(context, userPreferences);

        // When the stored version already matches, this block is skipped. From then on every
        // version-gated step in this class is also skipped, since all thresholds lie below the
        // recorded version.
        if (userPreferences.version!=codeVersion) {
            // Version 0 means no version was ever recorded. Only then are the incoming call,
            // missed call and every app rule reset to the generic notify configuration.
            if (userPreferences.version == 0) {
                applyDefaultNotifyConfig(userPreferences.appCallIncoming);
                // Overrides the vibrate mode 1 that applyDefaultNotifyConfig just set, so incoming
                // calls end with mode 3.
                userPreferences.appCallIncoming.setVibrateMode(3);
                applyDefaultNotifyConfig(userPreferences.appCallMissed);
                for (NotificationRule notificationRule : userPreferences.mAppsToNotify.values()) {
                    applyDefaultNotifyConfig(notificationRule);
                }
            }
            // Stamps the current version, which makes every version-gated step here a no-op on
            // later calls for this object.
            userPreferences.version = codeVersion;
        }

        // Resets the incoming call remind interval to 0 on every call, not only on upgrade.
        userPreferences.appCallIncoming.setRemindInterval(0, userPreferences.isCustomValuesEnabled());
        // Clamps apply only when custom values are disabled. For example, a vibrate length of 150
        // becomes 500, one of 1200 becomes 200, a remind interval of 3 becomes 5, and an interval
        // of 0 stays 0.
        if (!userPreferences.isCustomValuesEnabled()) {
            for (NotificationRule notificationRule : userPreferences.mAppsToNotify.values()) {
                // The below-200 check runs before the above-999 check. A raised value of 500
                // cannot trip the second check, so each length changes at most once.
                if (notificationRule.getVibrateLength() < 200) {
                    notificationRule.setVibrateLength(500, userPreferences.isCustomValuesEnabled());
                }
                if (notificationRule.getFlashLength() < 100) {
                    notificationRule.setFlashLength(500, userPreferences.isCustomValuesEnabled());
                }
                if (notificationRule.getRemindInterval() < 5 && notificationRule.getRemindInterval() > 0) {
                    notificationRule.setRemindInterval(5, userPreferences.isCustomValuesEnabled());
                }
                if (notificationRule.getVibrateLength() > 999) {
                    notificationRule.setVibrateLength(200, userPreferences.isCustomValuesEnabled());
                }
            }
            // The same four clamps are applied to contact call rules.
            for (NotificationRule notificationRule : userPreferences.mCallsToNotify.values()) {
                if (!userPreferences.isCustomValuesEnabled()) {
                    if (notificationRule.getVibrateLength() < 200) {
                        notificationRule.setVibrateLength(500, userPreferences.isCustomValuesEnabled());
                    }
                    if (notificationRule.getFlashLength() < 100) {
                        notificationRule.setFlashLength(500, userPreferences.isCustomValuesEnabled());
                    }
                    if (notificationRule.getRemindInterval() < 5 && notificationRule.getRemindInterval() > 0) {
                        notificationRule.setRemindInterval(5, userPreferences.isCustomValuesEnabled());
                    }
                    if (notificationRule.getVibrateLength() > 999) {
                        notificationRule.setVibrateLength(200, userPreferences.isCustomValuesEnabled());
                    }
                }
            }
        }

        // A missing start is set to 22:00 on the current date. Only hour and minute are set, so
        // seconds and milliseconds keep the time of creation. The same holds for the three
        // calendars below and for wakeUpTime.
        if (userPreferences.sleepingTimeStart == null) {
            userPreferences.sleepingTimeStart = new GregorianCalendar();
            userPreferences.sleepingTimeStart.set(GregorianCalendar.HOUR_OF_DAY, 22);
            userPreferences.sleepingTimeStart.set(GregorianCalendar.MINUTE, 0);
        }

        if (userPreferences.sleepingTimeEnd == null) {
            userPreferences.sleepingTimeEnd = new GregorianCalendar();
            userPreferences.sleepingTimeEnd.set(GregorianCalendar.HOUR_OF_DAY, 8);
            userPreferences.sleepingTimeEnd.set(GregorianCalendar.MINUTE, 0);
        }

        if (userPreferences.sleepingTimeStartWeekend == null) {
            userPreferences.sleepingTimeStartWeekend = new GregorianCalendar();
            userPreferences.sleepingTimeStartWeekend.set(GregorianCalendar.HOUR_OF_DAY, 23);
            userPreferences.sleepingTimeStartWeekend.set(GregorianCalendar.MINUTE, 0);
        }

        if (userPreferences.sleepingTimeEndWeekend == null) {
            userPreferences.sleepingTimeEndWeekend = new GregorianCalendar();
            userPreferences.sleepingTimeEndWeekend.set(GregorianCalendar.HOUR_OF_DAY, 9);
            userPreferences.sleepingTimeEndWeekend.set(GregorianCalendar.MINUTE, 0);
        }

        // These empty maps are created after the migration chain. The steps above iterate the maps
        // as they were loaded.
        if (userPreferences.mCallsToNotify == null) {
            userPreferences.mCallsToNotify = new HashMap<>();
        }
        if (userPreferences.gmapsCustomIcons == null) {
            userPreferences.gmapsCustomIcons = new HashMap<>();
        }
        if (userPreferences.wakeUpTime == null) {
            userPreferences.wakeUpTime = new GregorianCalendar();
            userPreferences.wakeUpTime.set(GregorianCalendar.HOUR_OF_DAY, 14);
            userPreferences.wakeUpTime.set(GregorianCalendar.MINUTE, 0);
        }
        if (userPreferences.mAppsCustomToNotify == null) {
            userPreferences.mAppsCustomToNotify = new HashMap<>();
        }
        // Null contact names become "" so that later code reading them gets a string. Null lists
        // are skipped.
        for (List<SimpleNotification> simpleNotifications : userPreferences.mAppsCustomToNotify.values()) {
            if (simpleNotifications != null) {
                for (SimpleNotification notificationRule : simpleNotifications) {
                    if (notificationRule.getContactName() == null) {
                        notificationRule.setContactName("");
                    }
                }
            }
        }
        if (userPreferences.mRemindersToNotify == null) {
            userPreferences.mRemindersToNotify = new HashMap<>();
        }

        // Replaced with a new empty map on every call, so nothing stored in it outlives an upgrade
        // pass.
        userPreferences.transientObjs = new HashMap<>();

        // Heart zones are recalculated only when the stored maximum is not positive. The flag
        // passed depends on whether userInfo has more than 6 elements.
        if (userPreferences.heartMHR <= 0) {
            if (userPreferences.userInfo != null && userPreferences.userInfo.length > 6)
                userPreferences.calculateHeartZones(true);
            else
                userPreferences.calculateHeartZones(false);
        }

        // An interval of 100 is reset to 0. The same is done for the heart graph below.
        if (userPreferences.stepsGraphInterval == 100) {
            userPreferences.stepsGraphInterval = 0;
        }

        if (userPreferences.heartGraphInterval == 100) {
            userPreferences.heartGraphInterval = 0;
        }

        // Personal data is reset when any one of birth year, height or weight is 0.
        if (userPreferences.birthdayYear == 0 || userPreferences.height == 0 || userPreferences.weight == 0) {
            userPreferences.resetPersonalData(false);
        }
    }

    /**
     * Runs the two home-order steps, which read and write PrefsStore and need this activity as
     * context. It then applies the RTL default once per install, guarded by a boolean stored under
     * a fixed key. These steps are gated on userPreferences.version, so they only fire while that
     * version has not yet been raised past their thresholds.
     */
    public static void applyRtlLayoutOnce(UserPreferences userPreferences, Activity activity) {

        insertHomeOrderItemV837(activity, userPreferences);
        addHomeOrderItemV1298(activity, userPreferences);

        if (!PrefsStore.getInstance().getBoolean2(activity, "e8505f52-bb03-46dd-9e5a-423dd2dd74a4")) {
            // Only once: set RTL as default if it's used by the phone.
            userPreferences.setNotificationNotifyRTL(activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
            // The flag is written only after the RTL value is set, so later calls keep whatever
            // the user changes it to.
            PrefsStore.getInstance().putBoolean(activity, "e8505f52-bb03-46dd-9e5a-423dd2dd74a4", true);
        }
    }

    // Generic method to change all notification settings.
    public static void applyDefaultNotifyConfig(NotificationRule notificationRule) {
        // Repeat
        notificationRule.setRepeatUntilRead(true);
        // Overwrites the repeat, vibrate and disabled settings without looking at their current
        // values. upgradeSettings calls it only for preferences at version 0.
        notificationRule.setRepeat(10);

        // Vibrate
        notificationRule.setVibrateMode(1);
        notificationRule.setVibrateRepeat(10);
        notificationRule.setVibrateNumber(1);

        // disabled = false
        notificationRule.setDisabled(false);
    }

    /**
     * For each reminder, copies the old remind interval into remind, then sets the interval to 0
     * if isSelected is true and to 5 otherwise. For example, an interval of 15 gives remind 15
     * and, when not selected, interval 5.
     */
    public static void migrateRemindIntervalV100(UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 100) {
            if (userPreferences.getMRemindersToNotify().size() > 0) {
                for (Reminder notificationRule : userPreferences.getMRemindersToNotify().values()) {
                    notificationRule.remind = notificationRule.mRemindInterval;
                    if (userPreferences.isSelected()) {
                        notificationRule.mRemindInterval = 0;
                    } else {
                        notificationRule.mRemindInterval = 5;
                    }
                }
            }
        }
    }

    /**
     * Overwrites both workout modes with fixed values for versions below 1113, whatever was
     * stored.
     */
    public static void setWorkoutModesV1113(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 1113) {
            if (context != null) {
                userPreferences.workoutInfoMainMode = 8;
                userPreferences.workoutInfo1Mode = 9;
            }
        }
    }

    /**
     * Fills only zero values. The start becomes 28,800,000 ms and the end 79,200,000 ms, counted
     * from midnight.
     */
    public static void setHeartMonitorPeriodV119(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 119) {
            // default is from 8:00 am to 10:00 pm
            if (userPreferences.heartMonitorPeriodStart == 0) {
                userPreferences.heartMonitorPeriodStart = 1000L*60*60*8;
            }
            if (userPreferences.heartMonitorPeriodEnd == 0) {
                userPreferences.heartMonitorPeriodEnd = 1000L*60*60*22;
            }
        }
    }

    /**
     * Enables each quiet-hours rule whose id appears in alexaTriggers. Rules that are not listed
     * keep their current state, and the step does nothing when alexaTriggers is null.
     */
    public static void migrateAlexaTriggersV1203(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 1203) {
            if (context != null) {
                ArrayList<QuietHoursRule> quietHoursRulesList = userPreferences.getAlexaTriggersList();
                if (userPreferences.alexaTriggers != null) {
                    for (QuietHoursRule quietHoursRule : quietHoursRulesList) {
                        if (userPreferences.alexaTriggers.contains(quietHoursRule.getId())) {
                            quietHoursRule.setEnabled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills only a zero value, setting 600,000 ms. A user's chosen refresh is kept.
     */
    public static void setStepsAutoRefreshV124(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 124 && userPreferences.stepsAutoRefresh==0L) {
            // Set 10 minute default auto refresh
            userPreferences.stepsAutoRefresh = 1000L*60*10;
        }
    }

    /**
     * Overwrites the distance unit with the result of AppUtils.usesImperialUnits for the JVM
     * default locale, regardless of the stored choice.
     */
    public static void setDistanceUnitV126(Context context, UserPreferences userPreferences)
    {
        if (userPreferences!=null && userPreferences.version<126)
        {
            // Set miles as default depending on region lang
            userPreferences.distanceUnit = AppUtils.usesImperialUnits(Locale.getDefault());
        }
    }

    /**
     * Switches the band colour mode to 1 only when the second band colour option is enabled.
     */
    public static void migrateV1290Option(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 1290) {
            if (context != null) {
                if (userPreferences.getBandColour2Enabled()) {
                    userPreferences.setBandColourMode(1);
                }
            }
        }
    }

    /**
     * Inserts item "22" after every item "0" in the home order; items such as "10" or "20" are
     * left alone. Example: "0,1,2" becomes "0,22,1,2".
     * If "0" is the last item there is no trailing comma, so nothing is inserted.
     */
    public static void addHomeOrderItemV1298(Context context, UserPreferences userPreferences) {
        // The leading comma lets the first item match ",0". The lookahead leaves the following
        // comma unconsumed, so consecutive zeros each match: "2,0,0,3" becomes "2,0,22,0,22,3".
        // substring(1) removes the added comma. An empty order stays empty. Running the step again
        // would add another "22", which is why it is gated by version.
        if (userPreferences != null && userPreferences.version < 1298) {
            if (context != null) {
                String reorder = PrefsStore.getInstance().getString3(context, "homeOrder");
                reorder = ("," + reorder).replaceAll(",0(?=,)", ",0,22").substring(1);
                PrefsStore.getInstance().putString(context, "homeOrder", reorder);
            }
        }
    }

    /**
     * Overwrites both graph intervals with 5 and turns collapsing on, regardless of the stored
     * values.
     */
    public static void setGraphDefaultsV135(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 135) {
            userPreferences.stepsGraphInterval = 5;
            userPreferences.stepsDataCollapse = true;
            userPreferences.heartGraphInterval = 5;
            userPreferences.heartGraphCollapse = true;
        }
    }

    /**
     * Replaces the flash mode -1 on app rules with 3 when repeat-until-read is set, and with 2
     * otherwise. Unlike the other steps, it also fires when the stored version is exactly 17.
     */
    public static void fixNotifyModesV17(UserPreferences userPreferences)
    {
        if (userPreferences!=null && userPreferences.version<=17) {
            for (NotificationRule rule : userPreferences.mAppsToNotify.values()) {
                if (rule.getFlashMode()==-1) {
                    if (rule.isRepeatUntilRead()) {
                        rule.setFlashMode(3);
                    } else {
                        rule.setFlashMode(2);
                    }
                }
            }
        }
    }

    /**
     * Writes icon slot 998 to both call alerts, skipping any that are null, and to every contact
     * call.
     */
    public static void setCallPriorityV210(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 210) {
            if (userPreferences.appCallIncoming != null) {
                userPreferences.appCallIncoming.setIconSlot2(998);
            }
            if (userPreferences.appCallMissed != null) {
                userPreferences.appCallMissed.setIconSlot2(998);
            }
            for (ContactCall contactCall : userPreferences.mCallsToNotify.values()) {
                contactCall.setIconSlot2(998);
            }
        }
    }

    /**
     * Fills a zero period with 43,200,000 ms. The product is computed in int arithmetic and stays
     * within int range.
     */
    public static void setGfitAutoSyncV225(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 225) {
            if (userPreferences.gfitAutoSyncPeriod == 0) {
                userPreferences.gfitAutoSyncPeriod = 1000 * 3600 * 12; // 12 hours
            }
        }
    }

    /**
     * Applies the sleep sync default only for versions below 257. The null check here covers the
     * unguarded helper it calls.
     */
    public static void applySleepSyncV257(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 257) {
            setDefaultSleepSyncMode(context, userPreferences);
        }
    }

    /**
     * Overwrites the early bird level with 2 for versions below 271.
     */
    public static void setEarlyBirdLevelV271(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 271) {
            userPreferences.earlyBirdLevel = 2;
        }
    }

    /**
     * Issues one call to the app's content provider with a fixed method key and null argument and
     * extras. The result is discarded.
     */
    public static void clearCachedDataV306(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 306) {
            if (context != null) {
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                        "429c9530-6bbb-4fa4-af92-49a14b46f8be", null, null);
            }
        }
    }

    /**
     * Enables the default feature flag for versions below 321, overwriting the stored value.
     */
    public static void enableOptionV321(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 321) {
            if (context != null) {
                userPreferences.setDefaultFeatureEnabled(true);
            }
        }
    }

    /**
     * Turns on hiding of the home tools for versions below 327.
     */
    public static void enableOptionV327(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 327) {
            if (context != null) {
                userPreferences.setDisableHomeTools(true);
            }
        }
    }

    /**
     * For contact call rules that display the number, moves that setting to the call-number flag.
     * Rules without it are untouched.
     */
    public static void migrateSettingsV346(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 346) {
            if (context != null) {
                for (NotificationRule notificationRule : userPreferences.getMCallsToNotify().values()) {
                    if (notificationRule.isDisplayNumberEnabled()) {
                        notificationRule.setDisplayNumberEnabled(false);
                        notificationRule.setDisplayCallNumberEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Replaces the icon slot value of every app rule, custom notification, contact call and
     * reminder with the result of NotificationIcon.normalizeType. No null checks are made on the
     * lists or entries.
     */
    public static void migrateNotifyPriorityV353(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 353) {
            if (context != null) {
                for (NotificationRule notificationRule : userPreferences.mAppsToNotify.values()) {
                    notificationRule.setIconSlot2(NotificationIcon.normalizeType(notificationRule.getIconSlot2()));
                }
                for (List<SimpleNotification> simpleNotifications : userPreferences.getAppsCustomToNotify().values()) {
                    for (SimpleNotification notificationRule : simpleNotifications) {
                        notificationRule.setIconSlot2(NotificationIcon.normalizeType(notificationRule.getIconSlot2()));
                    }
                }
                for (NotificationRule notificationRule : userPreferences.getMCallsToNotify().values()) {
                    notificationRule.setIconSlot2(NotificationIcon.normalizeType(notificationRule.getIconSlot2()));
                }
                for (NotificationRule reminder : userPreferences.getMRemindersToNotify().values()) {
                    reminder.setIconSlot2(NotificationIcon.normalizeType(reminder.getIconSlot2()));
                }
            }
        }
    }

    /**
     * Turns on the notification hide button for versions below 375.
     */
    public static void enableOptionV375(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 375) {
            if (context != null) {
                userPreferences.setNotificationHideButton(true);
            }
        }
    }

    /**
     * Sets the calories graph interval to 5 for versions below 398.
     */
    public static void setSecureModeV398(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 398) {
            if (context != null) {
                userPreferences.setCaloriesGraphInterval(5);
            }
        }
    }

    /**
     * Sets power mode 10 only when secure-mode alarms are on.
     */
    public static void setSecureAlarmsV409(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 409) {
            if (context != null) {
                if (userPreferences.secureModeAlarms) {
                    userPreferences.setPowerMode(10);
                }
            }
        }
    }

    /**
     * Rules showing the entire text with display mode 1001 are switched to showing the contact
     * name only. The step covers custom notifications, app rules, contact calls and the missed
     * call alert, skipping null lists and entries.
     */
    public static void migrateCallNotifyV435(Context context, UserPreferences userPreferences) {
        if (userPreferences != null && userPreferences.version < 435) {
            if (context != null) {
                for (List<SimpleNotification> simpleNotifications : userPreferences.mAppsCustomToNotify.values()) {
                    if (simpleNotifications != null) {
                        for (SimpleNotification notificationRule : simpleNotifications) {
                            if (notificationRule != null) {
                                if (notificationRule.isDisplayEntireText() && notificationRule.getDisplayEntireTextMode() == 1001) {
                                    notificationRule.setDisplayEntireText(false);
                                    notificationRule.setDisplayTextContactName(true);
                                    notificationRule.setDisplayTextContactNameOnly(true);
                                }
                            }
                        }
                    }
                }

                for (NotificationRule notificationRule : userPreferences.mAppsToNotify.values()) {
                    if (notificationRule != null) {
                        if (notificationRule.isDisplayEntireText() && notificationRule.getDisplayEntireTextMode() == 1001) {
                            notificationRule.setDisplayEntireText(false);
                            notificationRule.setDisplayTextContactName(true);
                            notificationRule.setDisplayTextContactNameOnly(true);
                        }
                    }
                }

                for (NotificationRule notificationRule : userPreferences.getMCallsToNotify().values()) {
                    if (notificationRule != null) {
                        if (notificationRule.isDisplayEntireText() && notificationRule.getDisplayEntireTextMode() == 1001) {
                            notificationRule.setDisplayEntireText(false);
                            notificationRule.setDisplayTextContactName(true);
                            notificationRule.setDisplayTextContactNameOnly(true);
                        }
                    }
                }

                // The outer null check already guarantees the inner one, and the same rewrite as
                // above applies to the missed call alert alone.
                if (userPreferences.appCallMissed != null) {
                    NotificationRule notificationRule = userPreferences.appCallMissed;
                    if (notificationRule != null) {
                        if (notificationRule.isDisplayEntireText() && notificationRule.getDisplayEntireTextMode() == 1001) {
                            notificationRule.setDisplayEntireText(false);
                            notificationRule.setDisplayTextContactName(true);
                            notificationRule.setDisplayTextContactNameOnly(true);
                        }
                    }
                }
            }
        }
    }

}
