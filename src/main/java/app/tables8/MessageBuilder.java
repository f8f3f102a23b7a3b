/*
 * Turns one notification or incoming-call rule into a timed list of band actions, and returns the
 * text it chose to show. buildMessages picks one of four builders from the device checks on the
 * user preferences. Each builder appends to the TaskChain item list in a fixed order: optional
 * initial delay, optional vibration before, icon or generic alert, number or counter, text, and
 * optional vibration after, with DelayCommand items spacing the steps. The text steps share
 * reverseLines, excludeLines and the contactNames cache, which loadContactNames fills from the
 * phone contacts provider and matchContactName searches. The color-watch and call paths encode
 * fields with the nested ProtoWriter, wrap them in length prefixes and split the bytes into
 * numbered frames.
 */
package app.tables8;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.BandBleController;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.bluetooth.TaskChain;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.auto.CallManager;
import app.config3.ConfigLoader;
import app.display.CallDisplayTable;
import app.model2.IncomingCallAlert;
import app.model2.NotificationRule;
import app.model2.Reminder;
import app.state.StateTable;
import app.tables11.ActionItem;
import app.tables11.ActivityItem;
import app.tables11.AuthKeyItem;
import app.tables11.CommandFactory;
import app.tables11.DelayCommand;
import app.tables11.DeviceCommand;
import app.tables11.FirmwareCommand;
import app.tables11.HeaderItem;
import app.tables11.MessageEncoder;
import app.tables11.NotificationPacket;
import app.tables11.ParamCommand;
import app.tables11.ResetCommand;
import app.tables11.WeatherItem;
import app.tables22.ByteTables2;
import app.tables31.BroadcastHelper;
import app.tables4.CallTables;
import com.mc.miband1.helper.ByteTables;
import app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Used through the shared instance, so every caller shares one contactNames cache; apart from that
 * cache, each builder works only on its arguments and the rule object it is given.
 */
public class MessageBuilder {
    /**
     * Created when the class loads and returned by getInstance; the field is public and not final,
     * so it can be reassigned and later getInstance calls would then return the new object.
     */
    public static MessageBuilder instance = new MessageBuilder();
    /**
     * Holds display names under keys 0 to n-1 in query order. The builders fill it lazily through
     * loadContactNames when it is empty. matchContactName reads it under its own lock, so the row
     * order decides which name wins when several names occur in the same text.
     */
    public final SparseArray<String> contactNames = new SparseArray<>();
    /**
     * Stays null until the first toBandCharset call fills it, and is then reused by every later
     * call for the rest of the process.
     */
    public static SparseIntArray charMap = null;

    public static MessageBuilder getInstance() {
        return instance;
    }

    // Maps Cyrillic code points to the band's font slots
    public static String toBandCharset(String message) {
        // The table is filled only once; every later call skips straight to the conversion loop
        // below.
        if (charMap == null) {
            charMap = new SparseIntArray();
            charMap.put(1025, 188);
            charMap.put(1040, 189);
            charMap.put(1041, 190);
            charMap.put(1042, 191);
            charMap.put(1043, 192);
            charMap.put(1044, 193);
            charMap.put(1045, 194);
            charMap.put(1046, 195);
            charMap.put(1047, 196);
            charMap.put(1048, 197);
            charMap.put(1049, 198);
            charMap.put(1050, 199);
            charMap.put(1051, 200);
            charMap.put(1052, 201);
            charMap.put(1053, 202);
            charMap.put(1054, 203);
            charMap.put(1055, 204);
            charMap.put(1056, 205);
            charMap.put(1057, 206);
            charMap.put(1058, 207);
            charMap.put(1059, 208);
            charMap.put(1060, 209);
            charMap.put(1061, 210);
            charMap.put(1062, 211);
            charMap.put(1063, 212);
            charMap.put(1064, 213);
            charMap.put(1065, 214);
            charMap.put(1066, 216);
            charMap.put(1067, 217);
            charMap.put(1068, 218);
            charMap.put(1069, 219);
            charMap.put(1070, 220);
            charMap.put(1071, 221);
            charMap.put(1072, 222);
            charMap.put(1073, 223);
            charMap.put(1074, 224);
            charMap.put(1075, 225);
            charMap.put(1076, 226);
            charMap.put(1077, 227);
            charMap.put(1078, 228);
            charMap.put(1079, 229);
            charMap.put(1080, 230);
            charMap.put(1081, 231);
            charMap.put(1082, 232);
            charMap.put(1083, 233);
            charMap.put(1084, 234);
            charMap.put(1085, 235);
            charMap.put(1086, 236);
            charMap.put(1087, 237);
            charMap.put(1088, 238);
            charMap.put(1089, 239);
            charMap.put(1090, 240);
            charMap.put(1091, 241);
            charMap.put(1092, 242);
            charMap.put(1093, 243);
            charMap.put(1094, 244);
            charMap.put(1095, 245);
            charMap.put(1096, 246);
            charMap.put(1097, 247);
            charMap.put(1098, 248);
            charMap.put(1099, 249);
            charMap.put(1100, 250);
            charMap.put(1101, 251);
            charMap.put(1102, 252);
            charMap.put(1103, 253);
            charMap.put(1105, 254);
        }
        // Sized to the input length as a starting capacity; the builder still grows if
        // appendCodePoint writes surrogate pairs.
        StringBuilder sb = new StringBuilder(message.length());
        // Each element from AppUtils.digitsOf(message) is treated as an Integer code point and
        // written back with appendCodePoint, so the output keeps the input order one code point at
        // a time.
        Iterator it = AppUtils.digitsOf(message).iterator();
        while (it.hasNext()) {
            int codePoint = ((Integer) it.next()).intValue();
            // The -1 default separates a missing key from a mapped slot: 1040 becomes 189 by the
            // table above, while a Latin letter such as 65 has no entry, stays -1 here and is
            // appended unchanged.
            int mapped = charMap.get(codePoint, -1);
            if (mapped != -1) {
                codePoint = mapped;
            }
            sb.appendCodePoint(codePoint);
        }
        return sb.toString();
    }

    /**
     * Returns an empty string and queues nothing when the preferences are null; otherwise it hands
     * the work to exactly one builder and passes that builder's string back unchanged.
     */
    public String buildMessages(Context context, UserPreferences userPreferences, NotificationRule notificationRule, TaskChain taskChain) {
        boolean fullMatch;
        if (userPreferences == null) {
            return "";
        }
        // fullMatch is computed once and passed to every builder. It is true when
        // ApplicationMC.isUnlocked() holds, and only then is the ByteTables2 check against
        // ContentProviderDB.contentUri skipped.
        if (ApplicationMC.isUnlocked() || new ByteTables2().checkAllAppsLogicBucket(context, ContentProviderDB.contentUri)) {
            fullMatch = true;
        } else {
            fullMatch = false;
        }
        // The checks run in order and the first match wins, so preferences that are both workout
        // capable and bip compatible always go to buildProMessages.
        if (userPreferences.isWorkoutCapable()) {
            return buildProMessages(context, userPreferences, fullMatch, notificationRule, taskChain);
        }
        // A bip-compatible device that also reports isTonlesapBand skips this builder and falls
        // through to the color-watch check and then to the default builder.
        if (userPreferences.isBipCompatibleBand() && !userPreferences.isTonlesapBand()) {
            return buildBasicMessages(context, userPreferences, fullMatch, notificationRule, taskChain);
        }
        if (userPreferences.isMiColorWatch()) {
            return buildProtobufMessages(context, userPreferences, fullMatch, notificationRule, taskChain);
        }
        return buildDefaultMessages(context, userPreferences, fullMatch, notificationRule, taskChain);
    }

    /**
     * Builder for devices that match none of the other checks. It appends to the list from
     * taskChain.getItems() and returns the last text it built: the text from the notification-text
     * step, replaced by the main text step when that runs, or an empty string when neither runs.
     */
    public final String buildDefaultMessages(Context context, UserPreferences userPreferences, boolean fullMatch, NotificationRule notificationRule, TaskChain taskChain) {
        List<ActionItem> sequence = taskChain.getItems();
        // A fresh StateTable is made per call. getStatus(context) is called again before each
        // optional step and compared with a different table entry, and each step runs only for the
        // outcome its condition names.
        StateTable byteTables = new StateTable();
        // Used as the pause after each icon step below, in the same units as the other
        // DelayCommand values.
        long alertDelay = userPreferences.getV2AlertDelay();
        // The initial delay is scaled by 1000 into a HeaderItem; zero or a negative value queues
        // nothing.
        if (notificationRule.getInitialDelay() > 0) {
            sequence.add(new HeaderItem(notificationRule.getInitialDelay() * 1000));
        }
        if (byteTables.getStatus(context) != StateTable.table128[28] && notificationRule.isAddCustomVibrationBefore()) {
            int totalDuration;
            // Mode 0 is a plain repeat. For length 200, delay 300 and number 3, one command is
            // queued and totalDuration is (200 + 300) * 3 = 1500, so the pause added after it is
            // 1700.
            if (notificationRule.getVibratePatternModeBefore() == 0) {
                sequence.add(FirmwareCommand.forEmpty(notificationRule.getVibrateLengthBefore(), notificationRule.getVibrateDelayBefore(), notificationRule.getVibrateNumberBefore()));
                totalDuration = (notificationRule.getVibrateLengthBefore() + notificationRule.getVibrateDelayBefore()) * notificationRule.getVibrateNumberBefore();
            } else {
                // This 1000 survives only if parseVibrationPattern throws; the pause after a
                // failed custom pattern is then 1000 + 200.
                totalDuration = 1000;
                try {
                    // The parsed array is read as on/off pairs. An odd-length array makes
                    // pattern[i + 1] throw on the last pair, and the empty catch keeps the
                    // commands and the sum gathered so far.
                    int[] pattern = BaseService.parseVibrationPattern(notificationRule.getVibratePatternCustomBefore(), true);
                    totalDuration = 0;
                    for (int i = 0; i < pattern.length; i += 2) {
                        sequence.add(FirmwareCommand.forEmpty(pattern[i], 0, 1));
                        // Each pair waits on + off + 100. The pattern [300, 200] queues one 300
                        // vibration and a 600 pause, so totalDuration is 600 and the final pause
                        // is 800.
                        sequence.add(new DelayCommand(pattern[i] + pattern[i + 1] + 100));
                        totalDuration += pattern[i] + pattern[i + 1] + 100;
                    }
                } catch (Exception e) {
                }
            }
            // The extra 200 comes after the whole vibration before the icon step starts; the pause
            // is added even when the custom branch queued no commands.
            sequence.add(new DelayCommand(totalDuration + 200));
        }
        // Stays 1 unless the status check passes, in which case the rule's icon repeat count is
        // used by every icon branch below.
        int secondaryIconRepeat = 1;
        if (byteTables.getStatus(context) != StateTable.table128[66]) {
            secondaryIconRepeat = notificationRule.getIconRepeat();
        }
        // Slot 998 writes level 2 to the alert-level characteristic, waits 800 per repeat (repeat
        // 3 gives 2400), then queues two WeatherItem commands 800 apart.
        if (notificationRule.getIconSlot2() == 998) {
            sequence.add(new AuthKeyItem(MiBandConstants.uuidAlertLevel, new byte[]{2}));
            sequence.add(new DelayCommand(secondaryIconRepeat * 800));
            sequence.add(WeatherItem.forDevice(userPreferences));
            sequence.add(new DelayCommand(800));
            sequence.add(WeatherItem.forDevice(userPreferences));
            // A third WeatherItem is added when the status equals that table entry or when number
            // display is off.
            if (byteTables.getStatus(context) == StateTable.table128[62] || !notificationRule.isDisplayNumberEnabled()) {
                sequence.add(new DelayCommand(800));
                sequence.add(WeatherItem.forDevice(userPreferences));
            }
        } else if (notificationRule.getIconSlot2() == 10) {
            for (int i = 0; i < secondaryIconRepeat; i++) {
                sequence.add(new ParamCommand(notificationRule.getIconSlot2()));
                if (i < secondaryIconRepeat - 1) {
                    sequence.add(new DelayCommand(12000));
                }
            }
            sequence.add(new DelayCommand(alertDelay));
        } else if (notificationRule.getIconSlot2() != 999) {
            for (int i = 0; i < secondaryIconRepeat; i++) {
                if (notificationRule.getIconSlot2() == 995) {
                    sequence.add(new AuthKeyItem(MiBandConstants.uuidNewAlert, new byte[0]));
                } else if (notificationRule.getIconSlot2() == 996) {
                    sequence.add(new AuthKeyItem(MiBandConstants.uuidAlertLevel, new byte[]{1}));
                } else if (notificationRule.getIconSlot2() == 997) {
                    sequence.add(new AuthKeyItem(MiBandConstants.uuidAlertLevel, new byte[]{-2}));
                } else {
                    sequence.add(new ParamCommand(notificationRule.getIconSlot2()));
                }
                if (i < secondaryIconRepeat - 1) {
                    sequence.add(new DelayCommand(4000));
                }
            }
            sequence.add(new DelayCommand(alertDelay));
        }
        // The number step shows the counter only in counter mode and only when the counter is
        // above zero; otherwise it shows the display number. The 2500 pause is queued only when
        // something was actually sent.
        if (byteTables.getStatus(context) != StateTable.table128[36] && (notificationRule.isDisplayNumberEnabled() || notificationRule.isDisplayCallNumberEnabled())) {
            boolean messageBuilt = false;
            if (notificationRule.isDisplayNotificationCounter()) {
                if (notificationRule.getNotificationCounter() > 0) {
                    sequence.addAll(ActivityItem.buildLevelCommands(context, notificationRule.getIconSlot2(), context.getString(R.string.counter), notificationRule.getNotificationCounter()));
                    messageBuilt = true;
                }
            } else {
                sequence.addAll(ActivityItem.buildLevelCommands(context, notificationRule.getIconSlot2(), context.getString(R.string.number), notificationRule.getDisplayNumber()));
                messageBuilt = true;
            }
            if (messageBuilt) {
                sequence.add(new DelayCommand(2500));
            }
        }
        String finalString;
        // Notification-text step. The flag is tested twice in the condition, so it runs whenever
        // the status check passes and notification text display is on.
        if (byteTables.getStatus(context) != StateTable.flagTable[82] && notificationRule.isDisplayNotificationText() && notificationRule.isDisplayNotificationText()) {
            // Title and text are joined without newlines and trimmed; a blank result becomes "-",
            // so the band always receives at least one character.
            String preparedText = (notificationRule.getNotificationTitleNoNewlines() + " " + notificationRule.getNotificationTextNoNewlines()).trim();
            if (preparedText.isEmpty()) {
                preparedText = "-";
            }
            // Formatted with no ignore words and no icon; the result also stays in finalString, so
            // later steps and the return value see it unless a later step overwrites it.
            finalString = MessageEncoder.formatTextWithContact(context, preparedText, "", true, "", notificationRule);
            List<byte[]> utf8Chunks = new ArrayList<>();
            try {
                List<byte[]> utf8Items = new ArrayList<>();
                // Each char is encoded to UTF-8 on its own, so packChunks receives one byte group
                // per char and decides where the chunks break.
                for (int i = 0; i < finalString.length(); i++) {
                    utf8Items.add(finalString.substring(i, i + 1).getBytes("UTF-8"));
                }
                utf8Chunks = MessageEncoder.packChunks(utf8Items);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Caps the count at 1, so only the first chunk is queued here; if packing failed or
            // produced nothing, the count stays 0 and nothing is sent.
            int chunkCount = utf8Chunks.size();
            if (1 <= chunkCount) {
                chunkCount = 1;
            }
            for (int i = 0; i < chunkCount; i++) {
                try {
                    sequence.add(MessageEncoder.createFromBytes(utf8Chunks.get(i), 1));
                    // Pause between text messages is the preference value scaled by 1000; a
                    // failure while building a chunk ends the loop without an error.
                    sequence.add(new DelayCommand(userPreferences.getMiband2TextMultipleDelay() * 1000));
                } catch (Exception e3) {
                    break;
                }
            }
        } else {
            finalString = "";
        }
        // Main text step, entered when any of the three text flags is set and the status check
        // passes.
        if (byteTables.getStatus(context) != StateTable.table128[6] && (notificationRule.isDisplayTextEnabled() || notificationRule.isDisplayNotificationText() || notificationRule.isDisplayCallTextEnabled())) {
            // Reversing changes the rule itself, so every later getNotificationText call in this
            // method, and anyone else holding the rule, sees the lines in reversed order.
            if (notificationRule.isReverseStringsOrder()) {
                notificationRule.setNotificationText(reverseLines(notificationRule.getNotificationText()));
            }
            // The full-text branch runs unless both contact-name flags are on; that combination,
            // and plain display text, go to the else branch further down.
            if (notificationRule.isDisplayNotificationText() && (!notificationRule.isDisplayTextContactName() || !notificationRule.isDisplayTextContactNameOnly())) {
                // A non-empty cleaned transient text is used as it is and skips the smart-word,
                // summary, contact and formatting work.
                if (notificationRule.getNotificationTextLastCleanTransient().isEmpty()) {
                    // Smart words drop lines already seen in the matching Last field and join the
                    // rest with spaces; the title/text choice follows the hide-title and
                    // only-title flags.
                    if (notificationRule.isDisplayTextSmartWords()) {
                        if (notificationRule.isHideNotificationTitle()) {
                            finalString = excludeLines(notificationRule.getNotificationText(), notificationRule.getNotificationTextLast(), true);
                        } else if (notificationRule.isOnlyNotificationTitle()) {
                            finalString = excludeLines(notificationRule.getNotificationTitle(), notificationRule.getNotificationTitleLast(), true);
                        } else {
                            finalString = excludeLines(notificationRule.getNotificationTitle(), notificationRule.getNotificationTitleLast(), true) + " " + excludeLines(notificationRule.getNotificationText(), notificationRule.getNotificationTextLast(), true);
                        }
                    }
                    // finalString may still hold the text from the notification-text step; in that
                    // case it is kept, and this fallback runs only when that text and the
                    // smart-word result are both empty.
                    if (finalString.isEmpty()) {
                        if (notificationRule.isHideNotificationTitle()) {
                            finalString = notificationRule.getNotificationTextNoNewlines();
                        } else if (notificationRule.isOnlyNotificationTitle()) {
                            finalString = notificationRule.getNotificationTitleNoNewlines();
                        } else {
                            finalString = notificationRule.getNotificationTitleNoNewlines() + " " + notificationRule.getNotificationTextNoNewlines();
                        }
                    }
                    String displayText2 = finalString.trim();
                    // Removing the summary text can leave nothing; then the raw notification text,
                    // with its newlines, is used instead.
                    if (notificationRule.isHideNotificationSummaryText()) {
                        displayText2 = displayText2.replace(notificationRule.getNotificationSummaryText(), "").trim();
                        if (TextUtils.isEmpty(displayText2)) {
                            displayText2 = notificationRule.getNotificationText();
                        }
                    }
                    if (displayText2.isEmpty()) {
                        displayText2 = "-";
                    }
                    // The first cached name found in the text is moved to the front with a dash.
                    // "Anna hello" with name "Anna" becomes "Anna- hello" after the replace and
                    // trim.
                    if (notificationRule.isDisplayTextContactName()) {
                        if (contactNames.size() == 0) {
                            loadContactNames(context);
                        }
                        String contactName = matchContactName(displayText2);
                        if (contactName != null) {
                            displayText2 = (contactName + "-" + displayText2.replace(contactName, "")).trim();
                        }
                    }
                    // The custom icon text is put before the body before formatting, and
                    // getIconCustomIfEnabled is also passed to the formatter.
                    if (notificationRule.isIconCustomEnabled()) {
                        displayText2 = notificationRule.getIconCustom() + " " + displayText2;
                    }
                    finalString = MessageEncoder.formatTextWithContact(context, displayText2, notificationRule.getDisplayTextIgnoreWords(), true, notificationRule.getIconCustomIfEnabled(), notificationRule);
                } else {
                    finalString = notificationRule.getNotificationTextLastCleanTransient();
                }
                // Entire-text mode 0 allows every chunk, and modes 1 to 6 allow that many; any
                // other mode, or entire text off, leaves a single chunk.
                int maxBandMessages = 1;
                if (notificationRule.isDisplayEntireText()) {
                    if (notificationRule.getDisplayEntireTextMode() == 0) {
                        maxBandMessages = Integer.MAX_VALUE;
                    } else if (notificationRule.getDisplayEntireTextMode() == 1) {
                        maxBandMessages = 1;
                    } else if (notificationRule.getDisplayEntireTextMode() == 2) {
                        maxBandMessages = 2;
                    } else if (notificationRule.getDisplayEntireTextMode() == 3) {
                        maxBandMessages = 3;
                    } else if (notificationRule.getDisplayEntireTextMode() == 4) {
                        maxBandMessages = 4;
                    } else if (notificationRule.getDisplayEntireTextMode() == 5) {
                        maxBandMessages = 5;
                    } else if (notificationRule.getDisplayEntireTextMode() == 6) {
                        maxBandMessages = 6;
                    }
                }
                List<byte[]> utf8Chunks2 = new ArrayList<>();
                // The word-preserving mode lets splitToChunks choose the breaks; otherwise each
                // char is encoded on its own and packChunks groups the bytes as in the step above.
                if (notificationRule.isPreventWordTruncated()) {
                    utf8Chunks2 = MessageEncoder.splitToChunks(finalString);
                } else {
                    try {
                        List<byte[]> utf8Items2 = new ArrayList<>();
                        for (int i = 0; i < finalString.length(); i++) {
                            utf8Items2.add(finalString.substring(i, i + 1).getBytes("UTF-8"));
                        }
                        utf8Chunks2 = MessageEncoder.packChunks(utf8Items2);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
                // The limit is clamped to the chunk count, so mode 0's Integer.MAX_VALUE never
                // indexes past the list.
                int chunkCount2 = utf8Chunks2.size();
                if (maxBandMessages > chunkCount2) {
                    maxBandMessages = chunkCount2;
                }
                // Skipping starts from whole chunks of 18: skip 40 on a 100-char text starts at
                // chunk 40 / 18 = 2. A text not longer than the skip value starts at chunk 0.
                for (int i = (notificationRule.getSkipInitialNotificationText() <= 0 || finalString.length() <= notificationRule.getSkipInitialNotificationText()) ? 0 : notificationRule.getSkipInitialNotificationText() / 18; i < maxBandMessages; i++) {
                    try {
                        // Icon type 0 shows each chunk for the icon duration scaled by 1000, then
                        // resets with a 200 pause; other types wait the text multiple delay. A
                        // failed chunk ends the loop.
                        sequence.add(MessageEncoder.createFromBytes(utf8Chunks2.get(i), notificationRule.getDisplayTextIconType()));
                        if (notificationRule.getDisplayTextIconType() == 0) {
                            sequence.add(new DelayCommand(notificationRule.getDisplayTextIconDuration() * 1000));
                            sequence.add(new ResetCommand());
                            sequence.add(new DelayCommand(200));
                        } else {
                            sequence.add(new DelayCommand(userPreferences.getMiband2TextMultipleDelay() * 1000));
                        }
                    } catch (Exception e5) {
                        break;
                    }
                }
                // For icon type 0 one more reset and pause follow the loop, after the reset
                // already queued for the last chunk.
                if (notificationRule.getDisplayTextIconType() == 0) {
                    sequence.add(new ResetCommand());
                    sequence.add(new DelayCommand(200));
                }
            } else {
                // Starts from the fixed display text; in contact-name-only mode that is replaced
                // by the smart-word result and then by a matched contact name.
                finalString = notificationRule.getDisplayText();
                if (notificationRule.isDisplayTextContactName() && notificationRule.isDisplayTextContactNameOnly()) {
                    if (contactNames.size() == 0) {
                        loadContactNames(context);
                    }
                    if (notificationRule.isDisplayTextSmartWords()) {
                        if (notificationRule.isHideNotificationTitle()) {
                            finalString = excludeLines(notificationRule.getNotificationText(), notificationRule.getNotificationTextLast(), true);
                        } else if (notificationRule.isOnlyNotificationTitle()) {
                            finalString = excludeLines(notificationRule.getNotificationTitle(), notificationRule.getNotificationTitleLast(), true);
                        } else {
                            finalString = excludeLines(notificationRule.getNotificationTitle(), notificationRule.getNotificationTitleLast(), true) + " " + excludeLines(notificationRule.getNotificationText(), notificationRule.getNotificationTextLast(), true);
                        }
                    }
                    // The contact name is searched in the full title and text without newlines,
                    // not in the smart-word result, and a match replaces finalString completely.
                    String contactName2 = matchContactName(notificationRule.getNotificationTitleNoNewlines() + " " + notificationRule.getNotificationTextNoNewlines());
                    if (contactName2 != null) {
                        finalString = contactName2.trim();
                    }
                    // With no usable name or text, the same smart-word and title/text fallback as
                    // the full-text branch is applied and trimmed.
                    if (finalString.trim().isEmpty()) {
                        if (notificationRule.isDisplayTextSmartWords()) {
                            if (notificationRule.isHideNotificationTitle()) {
                                finalString = excludeLines(notificationRule.getNotificationText(), notificationRule.getNotificationTextLast(), true);
                            } else if (notificationRule.isOnlyNotificationTitle()) {
                                finalString = excludeLines(notificationRule.getNotificationTitle(), notificationRule.getNotificationTitleLast(), true);
                            } else {
                                finalString = excludeLines(notificationRule.getNotificationTitle(), notificationRule.getNotificationTitleLast(), true) + " " + excludeLines(notificationRule.getNotificationText(), notificationRule.getNotificationTextLast(), true);
                            }
                        }
                        if (finalString.isEmpty()) {
                            if (notificationRule.isHideNotificationTitle()) {
                                finalString = notificationRule.getNotificationTextNoNewlines();
                            } else if (notificationRule.isOnlyNotificationTitle()) {
                                finalString = notificationRule.getNotificationTitleNoNewlines();
                            } else {
                                finalString = notificationRule.getNotificationTitleNoNewlines() + " " + notificationRule.getNotificationTextNoNewlines();
                            }
                        }
                        finalString = finalString.trim();
                    }
                }
                if (finalString.trim().isEmpty()) {
                    finalString = "-";
                }
                if (notificationRule.isIconCustomEnabled()) {
                    finalString = notificationRule.getIconCustom() + " " + finalString;
                }
                // This single-message path cuts the text to its first 18 chars, after the icon
                // prefix has been added.
                if (finalString.length() > 18) {
                    finalString = finalString.substring(0, 18);
                }
                // Icon type 0 uses the same duration, reset and 200 pause as the chunk loop; other
                // types wait a fixed 3600 instead of the preference delay.
                sequence.add(MessageEncoder.createForContact(context, finalString, notificationRule));
                if (notificationRule.getDisplayTextIconType() == 0) {
                    sequence.add(new DelayCommand(notificationRule.getDisplayTextIconDuration() * 1000));
                    sequence.add(new ResetCommand());
                    sequence.add(new DelayCommand(200));
                } else {
                    sequence.add(new DelayCommand(3600));
                }
            }
        }
        // Vibration after the text. It uses the normalized custom pattern, keeps no total, and
        // adds no final pause, so nothing waits after the last pair's own delay.
        if (byteTables.getStatus(context) != StateTable.table128[16] && notificationRule.isAddCustomVibration()) {
            if (notificationRule.getVibratePatternMode() == 0) {
                sequence.add(FirmwareCommand.forEmpty(notificationRule.getVibrateLength(), notificationRule.getVibrateDelay(), notificationRule.getVibrateNumber()));
            } else {
                try {
                    int[] pattern2 = BaseService.parseVibrationPattern(notificationRule.getVibratePatternCustomNormalized(), true);
                    for (int i = 0; i < pattern2.length; i += 2) {
                        sequence.add(FirmwareCommand.forEmpty(pattern2[i], 0, 1));
                        sequence.add(new DelayCommand(pattern2[i] + pattern2[i + 1] + 100));
                    }
                } catch (Exception e6) {
                }
            }
        }
        return finalString;
    }

    /**
     * Builder for workout-capable devices. It follows the default builder's step order but sends
     * text through NotificationPacket with a title. The icon repeat count drives how often the
     * text is resent, and the pause between resends depends on the device and the version string
     * from getName.
     */
    public final String buildProMessages(Context context, UserPreferences userPreferences, boolean fullMatch, NotificationRule notificationRule, TaskChain taskChain) {
        BroadcastHelper byteTables = new BroadcastHelper();
        // Text limit 250, raised to 990 for extended bands; a positive per-rule limit overrides it
        // in the main text step.
        int textCharLimit = 250;
        if (userPreferences.isExtendedBand()) {
            textCharLimit = 990;
        }
        List<ActionItem> sequence = taskChain.getItems();
        long alertDelay = userPreferences.getV2AlertDelay();
        if (notificationRule.getInitialDelay() > 0) {
            sequence.add(new HeaderItem(notificationRule.getInitialDelay() * 1000));
        }
        // When the status differs, the custom title overwrites the rule's notification title for
        // the rest of the call, and a beep is queued only if sleep tracking is on and the rule
        // asks for a beep before.
        if (byteTables.refreshState(context) != BroadcastHelper.longPackedBytes[54]) {
            if (notificationRule.isDisplayCustomTitleEnabled()) {
                notificationRule.setNotificationTitle(notificationRule.getDisplayTitle());
            }
            if (userPreferences.isSleepTrackingEnabled() && notificationRule.isBeepBefore()) {
                // The beep uses preferences fetched again with
                // UserPreferences.getInstance(context), not the userPreferences argument.
                sequence.add(FirmwareCommand.forDevice(UserPreferences.getInstance(context)));
            }
        }
        // Same vibration before as the default builder: mode 0 adds (length + delay) * number plus
        // 200, and a custom pattern adds on + off + 100 per pair plus 200.
        if (byteTables.refreshState(context) != BroadcastHelper.longPackedBytes[100] && notificationRule.isAddCustomVibrationBefore()) {
            int totalDuration = 1000;
            if (notificationRule.getVibratePatternModeBefore() == 0) {
                sequence.add(FirmwareCommand.forEmpty(notificationRule.getVibrateLengthBefore(), notificationRule.getVibrateDelayBefore(), notificationRule.getVibrateNumberBefore()));
                totalDuration = (notificationRule.getVibrateLengthBefore() + notificationRule.getVibrateDelayBefore()) * notificationRule.getVibrateNumberBefore();
            } else {
                try {
                    int[] pattern = BaseService.parseVibrationPattern(notificationRule.getVibratePatternCustomBefore(), true);
                    totalDuration = 0;
                    for (int i = 0; i < pattern.length; i += 2) {
                        sequence.add(FirmwareCommand.forEmpty(pattern[i], 0, 1));
                        sequence.add(new DelayCommand(pattern[i] + pattern[i + 1] + 100));
                        totalDuration += pattern[i] + pattern[i + 1] + 100;
                    }
                } catch (Exception e) {
                }
            }
            sequence.add(new DelayCommand(totalDuration + 200));
        }
        int secondaryIconRepeat = 1;
        if (byteTables.refreshState(context) != BroadcastHelper.longPackedBytes[5]) {
            secondaryIconRepeat = notificationRule.getIconRepeat();
        }
        long notificationTimeoutAuxMB3 = alertDelay;
        if (userPreferences.isBandVersionThree()) {
            if (userPreferences.isBand3Device()) {
                if (AppUtils.compareVersions(userPreferences.getName(), "1.6.0.0").intValue() >= 0) {
                    notificationTimeoutAuxMB3 = 5000;
                } else {
                    notificationTimeoutAuxMB3 = alertDelay;
                }
            } else {
                if (AppUtils.compareVersions(userPreferences.getName(), "2.2.0.0").intValue() >= 0) {
                    notificationTimeoutAuxMB3 = 5000;
                } else {
                    notificationTimeoutAuxMB3 = alertDelay;
                }
            }
        }
        // The generic alert runs either when the status equals the entry and fullMatch is false,
        // or when slot 3 is not 999 and no text flag is set.
        if ((byteTables.refreshState(context) == BroadcastHelper.longPackedBytes[15] && !fullMatch) || (notificationRule.getIconSlot3() != 999 && !notificationRule.isDisplayTextEnabled() && !notificationRule.isDisplayNotificationText() && !notificationRule.isDisplayCallTextEnabled())) {
            // Slot 2 value 10 sends ParamCommand repeats 12000 apart, as in the default builder,
            // even though the surrounding condition tests slot 3.
            if (notificationRule.getIconSlot2() == 10) {
                for (int i = 0; i < secondaryIconRepeat; i++) {
                    sequence.add(new ParamCommand(notificationRule.getIconSlot2()));
                    if (i < secondaryIconRepeat - 1) {
                        sequence.add(new DelayCommand(12000));
                    }
                }
                sequence.add(new DelayCommand(alertDelay));
            } else if (notificationRule.getIconSlot3() != 999) {
                int i = 0;
                while (i < secondaryIconRepeat) {
                    // Which generic string is shown depends on the status check; each repeat sends
                    // a full NotificationPacket with the app name as title, alertDelay apart, plus
                    // one alertDelay at the end.
                    if (byteTables.refreshState(context) == BroadcastHelper.longPackedBytes[54]) {
                        sequence.addAll(NotificationPacket.buildMessages(context, notificationRule.getAppName(), context.getString(R.string.band_display_generic_message), notificationRule));
                    } else {
                        sequence.addAll(NotificationPacket.buildMessages(context, notificationRule.getAppName(), context.getString(R.string.band_display_generic_message_pro), notificationRule));
                    }
                    if (i < secondaryIconRepeat - 1) {
                        sequence.add(new DelayCommand(alertDelay));
                    }
                    i++;
                }
                sequence.add(new DelayCommand(alertDelay));
            }
        }
        // Number or counter packets are sent only when slot 3 is 999 or no text flag is set, so a
        // text message that carries the number itself (below) is not preceded by a separate
        // number.
        if (byteTables.refreshState(context) != BroadcastHelper.longPackedBytes[30] && ((notificationRule.getIconSlot3() == 999 || (!notificationRule.isDisplayTextEnabled() && !notificationRule.isDisplayNotificationText() && !notificationRule.isDisplayCallTextEnabled())) && (notificationRule.isDisplayNumberEnabled() || notificationRule.isDisplayCallNumberEnabled()))) {
            boolean messageBuilt = false;
            if (notificationRule.isDisplayNotificationCounter()) {
                if (notificationRule.getNotificationCounter() > 0) {
                    sequence.addAll(NotificationPacket.buildMessages(context, "" + notificationRule.getNotificationCounter(), "", notificationRule));
                    messageBuilt = true;
                }
            } else {
                sequence.addAll(NotificationPacket.buildMessages(context, "" + notificationRule.getDisplayNumber(), "", notificationRule));
                messageBuilt = true;
            }
            if (messageBuilt) {
                sequence.add(new DelayCommand(2500));
            }
        }
        // Fallback body used when the cleaned text is blank; a non-empty transient text replaces
        // it below.
        String defaultText = "-";
        String finalString;
        String title;
        // Notification-text step for full-match users: the title falls back to the app name and is
        // cut to 32 chars, and the body is cut to textCharLimit before one packet and a 2000 pause
        // are queued.
        if (byteTables.refreshState(context) != BroadcastHelper.payloadBytes[23] && fullMatch && notificationRule.getIconSlot3() != 999 && notificationRule.isDisplayNotificationText()) {
            String titleSource;
            String textSource;
            if (notificationRule.isDisplayNotificationText()) {
                titleSource = notificationRule.getNotificationTitle();
                textSource = notificationRule.getNotificationText().trim();
            } else {
                titleSource = "";
                textSource = "";
            }
            if (titleSource.isEmpty()) {
                titleSource = notificationRule.getAppName();
            }
            if (textSource.isEmpty()) {
                textSource = "-";
            }
            title = MessageEncoder.formatTextWithContact(context, titleSource, "", true, "", notificationRule);
            if (title.length() > 32) {
                title = title.substring(0, 32);
            }
            finalString = MessageEncoder.formatTextWithContact(context, textSource, "", false, "", notificationRule);
            String message = finalString.length() > textCharLimit ? finalString.substring(0, textCharLimit) : finalString;
            try {
                sequence.addAll(NotificationPacket.buildMessages(context, title, message, notificationRule));
                sequence.add(new DelayCommand(2000));
            } catch (Exception e2) {
            }
        } else {
            finalString = "";
            title = "";
        }
        // Unlike the other steps, this one runs only when the status equals the entry, and only
        // when slot 3 is not 999.
        if (byteTables.refreshState(context) == BroadcastHelper.payloadBytes[25] && notificationRule.getIconSlot3() != 999 && (notificationRule.isDisplayTextEnabled() || notificationRule.isDisplayNotificationText() || notificationRule.isDisplayCallTextEnabled())) {
            if (notificationRule.isDisplayNotificationText()) {
                if (notificationRule.getNotificationTextLastCleanTransient().isEmpty()) {
                    if (notificationRule.isReverseStringsOrder()) {
                        notificationRule.setNotificationText(reverseLines(notificationRule.getNotificationText()));
                    }
                    String notificationTitle = notificationRule.getNotificationTitle();
                    // An empty notification title falls back to the app name; a matched contact
                    // name below replaces it.
                    title = notificationTitle.isEmpty() ? notificationRule.getAppName() : notificationTitle;
                    String text = notificationRule.getNotificationText();
                    if (notificationRule.isDisplayTextSmartWords()) {
                        // Here excludeLines joins lines with newlines, so the band keeps the line
                        // breaks, unlike the default builder's space-joined form.
                        text = excludeLines(notificationRule.getNotificationText(), notificationRule.getNotificationTextLast(), false);
                    }
                    if (notificationRule.isHideNotificationSummaryText()) {
                        text = text.replace(notificationRule.getNotificationSummaryText(), "").trim();
                        if (TextUtils.isEmpty(text)) {
                            text = notificationRule.getNotificationText();
                        }
                    }
                    finalString = text.trim();
                    if (finalString.isEmpty()) {
                        finalString = defaultText;
                    }
                } else {
                    defaultText = notificationRule.getNotificationTextLastCleanTransient();
                    finalString = defaultText;
                }
                if (notificationRule.isDisplayTextContactName()) {
                    // An empty cache triggers a full contact query, so a phone with no contacts
                    // queries again on every such call.
                    if (contactNames == null || contactNames.size() == 0) {
                        loadContactNames(context);
                    }
                    String contactName = matchContactName(finalString);
                    if (contactName != null) {
                        title = contactName;
                    }
                }
            } else {
                if (notificationRule.isDisplayCustomTitleEnabled()) {
                    title = notificationRule.getDisplayTitle();
                } else {
                    // For a non-notification rule, the title order is custom title, then rule
                    // name, then app name, and for a Reminder with no app name the reminder label.
                    title = notificationRule.getRuleName();
                    if (title.isEmpty()) {
                        title = notificationRule.getAppName();
                        if ((notificationRule instanceof Reminder) && TextUtils.isEmpty(title)) {
                            title = context.getString(R.string.home_reminder);
                        }
                    }
                }
                finalString = notificationRule.getDisplayText();
            }
            // A reminder whose title equals its text shows the reminder label as title, so the
            // band does not show the same string twice.
            String displayTitle = notificationRule instanceof Reminder && title.equals(finalString) ? context.getString(R.string.home_reminder) : title;
            String formattedTitle = MessageEncoder.formatTextWithContact(context, displayTitle, notificationRule.getDisplayTextIgnoreWords(), true, "", notificationRule);
            if (formattedTitle.length() > 32) {
                formattedTitle = formattedTitle.substring(0, 32);
            }
            // Transient text is already cleaned and is not formatted again.
            if (notificationRule.getNotificationTextLastCleanTransient().isEmpty()) {
                finalString = MessageEncoder.formatTextWithContact(context, finalString, notificationRule.getDisplayTextIgnoreWords(), false, notificationRule.getIconCustomIfEnabled(), notificationRule);
            }
            // The first N chars are dropped only when the text is longer than N: skip 5 on "Hello
            // world" leaves " world".
            if (notificationRule.getSkipInitialNotificationText() > 0 && finalString.length() > notificationRule.getSkipInitialNotificationText()) {
                finalString = finalString.substring(notificationRule.getSkipInitialNotificationText(), finalString.length());
            }
            // The number or counter goes before the body here instead of being sent as its own
            // packet; a counter of zero adds nothing.
            if (notificationRule.isDisplayNumberEnabled() || notificationRule.isDisplayCallNumberEnabled()) {
                if (notificationRule.isDisplayNotificationCounter()) {
                    if (notificationRule.getNotificationCounter() > 0) {
                        finalString = notificationRule.getNotificationCounter() + " " + finalString;
                    }
                } else {
                    finalString = notificationRule.getDisplayNumber() + " " + finalString;
                }
            }
            if (notificationRule.isIconCustomEnabled()) {
                finalString = notificationRule.getIconCustom() + " " + finalString;
            }
            // With the app-name option, the formatted title becomes the body's first line and the
            // app's display name becomes the title.
            if (notificationRule.isDisplayTextShowAppName()) {
                String shownTitle = formattedTitle;
                formattedTitle = notificationRule.getDisplayAppName(context);
                finalString = shownTitle + "\n" + finalString;
            }
            if (notificationRule.getDisplayNotificationLimitText() > 0) {
                textCharLimit = notificationRule.getDisplayNotificationLimitText();
            }
            String message = finalString.length() > textCharLimit ? finalString.substring(0, textCharLimit) : finalString;
            boolean sentComboCommand = false;
            // Each repeat sends the packet again. On a feature band with repeat 3 the order is
            // message, 5000, default commands, message, 5000, message, 2000, then the command
            // list, which is queued only because the defaults were sent earlier.
            for (int i = 0; i < secondaryIconRepeat; i++) {
                try {
                    sequence.addAll(NotificationPacket.buildMessages(context, formattedTitle, message, notificationRule));
                    if (i >= secondaryIconRepeat - 1) {
                        // On the last send the mixed vibration is added only for one or two
                        // repeats; earlier sends always get it when mixing is on.
                        if (notificationRule.mixTextVibration && secondaryIconRepeat <= 2) {
                            sequence.add(FirmwareCommand.forEmpty(notificationRule.getVibrateLength(), notificationRule.getVibrateDelay(), notificationRule.getVibrateNumber()));
                        }
                        sequence.add(new DelayCommand(2000));
                        if (sentComboCommand) {
                            sequence.addAll(CommandFactory.buildCommandList(context, (byte) 0, userPreferences.getBandMenuDisplayOrder(), true, false));
                        }
                    } else {
                        if (notificationRule.mixTextVibration) {
                            sequence.add(FirmwareCommand.forEmpty(notificationRule.getVibrateLength(), notificationRule.getVibrateDelay(), notificationRule.getVibrateNumber()));
                        }
                        if (!userPreferences.isAnyFeatureBand()) {
                            sequence.add(new DelayCommand(notificationTimeoutAuxMB3));
                        } else {
                            sequence.add(new DelayCommand(5000));
                            if (!sentComboCommand) {
                                sequence.addAll(CommandFactory.buildDefaultCommands(context));
                                sentComboCommand = true;
                            }
                        }
                    }
                } catch (Exception e3) {
                    break;
                }
            }
        }
        // Vibration after the text, skipped when the status equals the same entry that forced a
        // single icon repeat above.
        if (byteTables.refreshState(context) != BroadcastHelper.longPackedBytes[5] && notificationRule.isAddCustomVibration()) {
            if (notificationRule.getVibratePatternMode() == 0) {
                sequence.add(FirmwareCommand.forEmpty(notificationRule.getVibrateLength(), notificationRule.getVibrateDelay(), notificationRule.getVibrateNumber()));
            } else {
                try {
                    int[] pattern2 = BaseService.parseVibrationPattern(notificationRule.getVibratePatternCustomNormalized(), true);
                    for (int i = 0; i < pattern2.length; i += 2) {
                        sequence.add(FirmwareCommand.forEmpty(pattern2[i], 0, 1));
                        sequence.add(new DelayCommand(pattern2[i] + pattern2[i + 1] + 100));
                    }
                } catch (Exception e4) {
                }
            }
        }
        return finalString;
    }

    /**
     * Queues the call alert for an IncomingCallAlert rule and does nothing for any other rule. The
     * branches depend on the device kind and on whether the number or the caller's name is to be
     * shown.
     */
    public void buildCallMessages(BLEManager defaultBleManager, NotificationRule notificationRule, TaskChain taskChain) {
        Context context = defaultBleManager.context;
        List<ActionItem> sequence = taskChain.getItems();
        if (notificationRule instanceof IncomingCallAlert) {
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            IncomingCallAlert callAlert = (IncomingCallAlert) notificationRule;
            int stopVibrations = 1;
            // On extended bands with band vibration enabled, a typed packet is sent at once
            // through the controller, not queued, and callNotificationActive is set before it.
            if (new CallTables().refresh(context) != CallTables.constantBytes128[38] && notificationRule.getBandVibration().isEnabled() && userPreferences.isExtendedBand()) {
                defaultBleManager.callNotificationActive = true;
                ((BandBleController) defaultBleManager.getBehavior()).sendTypedPacket(defaultBleManager, (byte) taskChain.getRule().getBandVibration().getMode(), taskChain.getRule().getBandVibration().getPattern(), false);
            }
            if (callAlert.getInitialDelay() > 0) {
                sequence.add(new DelayCommand(callAlert.getInitialDelay() * 1000));
            }
            // Color watches get the framed protobuf call message; the other branches are not tried
            // for them.
            if (userPreferences.isMiColorWatch()) {
                addCallProtoMessage(context, callAlert, sequence);
            } else if (!userPreferences.isBipCompatibleBand() && !userPreferences.isExtendedBand() && callAlert.isDisplay3Number() && (callAlert.isKnownNumber() || callAlert.isDisplayUnknownNumbers())
                    && new CallDisplayTable().getState(context) != CallDisplayTable.stateBytes[60]) {
                sequence.add(new DeviceCommand(userPreferences));
                sequence.add(new DelayCommand(1500));
                if (callAlert.isStopVibrationV2()) {
                    // The number repeats every 2.5 of the stop seconds: 10 seconds gives 4 rounds,
                    // while 2 seconds gives 0 and keeps the default of 1. Without the stop option
                    // the number repeats 20 times.
                    int callRepeat = (int) (callAlert.getStopVibrationSeconds() / 2.5);
                    if (callRepeat != 0) {
                        stopVibrations = callRepeat;
                    }
                } else {
                    stopVibrations = 20;
                }
                // Test calls, marked by the package name prefix, are limited to 2 rounds.
                if (notificationRule.getPackageName().startsWith("incomingCallTest")) {
                    stopVibrations = 2;
                }
                for (int repeated = 0; repeated < stopVibrations; repeated++) {
                    // Each round shows the last digits of the number through the level commands
                    // and waits 2500, matching the 2.5 used above.
                    sequence.addAll(ActivityItem.buildLevelCommands(context, 23, context.getString(R.string.number), CallManager.getLastDigits(callAlert.getNumber())));
                    sequence.add(new DelayCommand(2500));
                }
            } else if (callAlert.isDisplayTextName() && (callAlert.isKnownNumber() || callAlert.isDisplayUnknownNumbers())) {
                String text = callAlert.getDisplayName();
                // Older bands get the plain formatted text, and bip-compatible or workout-capable
                // ones a notification packet built from the rule.
                if (!userPreferences.isBipCompatibleBand() && !userPreferences.isWorkoutCapable()) {
                    sequence.add(MessageEncoder.createFormatted(context, text, 0, null));
                } else {
                    sequence.add(NotificationPacket.createTextPacketForConfig(context, text, 0, null, notificationRule));
                }
                if (callAlert.isStopVibrationV2()) {
                    // With the stop option the name stays for the stop seconds scaled by 1000 plus
                    // 200, then a reset clears it; without it only a 1500 pause follows.
                    sequence.add(new DelayCommand((callAlert.getStopVibrationSeconds() * 1000) + 200));
                    sequence.add(new ResetCommand());
                } else {
                    sequence.add(new DelayCommand(1500));
                }
            } else {
                sequence.add(new DeviceCommand(userPreferences));
                // The plain call alert is stopped after the configured seconds by two
                // firmware-version WeatherItem commands 1000 apart; with no stop time it is left
                // running.
                if (callAlert.isStopVibrationV2() && callAlert.getStopVibrationSeconds() > 0) {
                    sequence.add(new DelayCommand(callAlert.getStopVibrationSeconds() * 1000));
                    sequence.add(WeatherItem.forFirmwareVersion(userPreferences));
                    sequence.add(new DelayCommand(1000));
                    sequence.add(WeatherItem.forFirmwareVersion(userPreferences));
                }
            }
        }
    }

    /**
     * Encodes the call as a protobuf message with fields 1 to 8, wraps it in three length prefixes
     * and queues it as two fixed writes, numbered frames and a closing empty write, all on
     * PickerCallback.characteristicUuid.
     */
    public final void addCallProtoMessage(Context context, IncomingCallAlert incomingCallAlert, List<ActionItem> sequence) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ProtoWriter writer = new ProtoWriter(out);
        // Fields 4 and 6 are always empty strings; field 7 is enum 0 and field 8 is int32 1.
        writer.writeStringField(1, incomingCallAlert.getPackageName());
        writer.writeStringField(2, incomingCallAlert.getAppLabel(context));
        writer.writeStringField(3, incomingCallAlert.getDisplayName());
        writer.writeStringField(4, "");
        writer.writeStringField(5, incomingCallAlert.getNumber());
        writer.writeStringField(6, "");
        writer.writeEnumField(7, 0);
        writer.writeInt32Field(8, 1);
        ByteArrayOutputStream out0 = new ByteArrayOutputStream();
        ProtoWriter pw = new ProtoWriter(out0);
        // Nested length prefixes wrapped around the payload
        byte[] payload = out.toByteArray();
        // key0 is the varint length of the payload alone.
        int payloadLength = payload.length;
        pw.writeRawVarint32(payloadLength);
        byte[] key0 = out0.toByteArray();
        out0.reset();
        // key1 covers one tag byte, key0 and the payload.
        pw.writeRawVarint32(key0.length + payloadLength + 1);
        byte[] key1 = out0.toByteArray();
        out0.reset();
        // key2 covers everything after it: the payload, key0, key1 and the two tag bytes.
        pw.writeRawVarint32(payloadLength + key0.length + 1 + key1.length + 1);
        byte[] key2 = out0.toByteArray();
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        try {
            packet.write(new byte[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            packet.write(key2);
            // 26 equals makeTag(3, 2) and 10 equals makeTag(1, 2), so the payload sits as
            // length-prefixed field 1 inside field 3, with key2 as a bare outer length.
            packet.write(26);
            packet.write(key1);
            packet.write(10);
            packet.write(key0);
            packet.write(payload);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // A 100-byte payload gives key0 = 100, key1 = 102, key2 = 104, each one varint byte, so
        // the packet is 105 bytes and fits one frame.
        byte[] finalData = packet.toByteArray();
        // Frames needed for 242-byte slices: 500 bytes gives 3 frames of 242, 242 and 16.
        int frames = (int) Math.ceil(finalData.length / 242.0F);
        UUID characteristic = PickerCallback.characteristicUuid;
        sequence.add(new AuthKeyItem(characteristic, new byte[]{0, 0, 0, 0, 1, 0}));
        sequence.add(new AuthKeyItem(characteristic, new byte[]{0, 0, 1, 1}));
        // Numbered frames of at most 242 payload bytes
        ByteArrayOutputStream out1 = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            // Each frame starts with its 1-based index and a zero byte; write(int) keeps only the
            // low 8 bits of the index.
            out1.write(i + 1);
            out1.write(0);
            int offset = i * 242;
            out1.write(finalData, offset, Math.min(242, finalData.length - offset));
            sequence.add(new AuthKeyItem(PickerCallback.characteristicUuid, out1.toByteArray()));
            out1.reset();
        }
        // An empty write after the last frame ends the sequence.
        sequence.add(new AuthKeyItem(PickerCallback.characteristicUuid, new byte[0]));
    }

    /**
     * Builder for bip-compatible devices. It sends text with NotificationPacket.createPacket using
     * slot 2 as the icon, title cut to 32 and body to 220 or the rule limit. The pause between
     * resends comes from the version string.
     */
    public final String buildBasicMessages(Context context, UserPreferences userPreferences, boolean fullMatch, NotificationRule notificationRule, TaskChain taskChain) {
        ByteTables b = new ByteTables();
        List<ActionItem> sequence = taskChain.getItems();
        long alertDelay = userPreferences.getV2AlertDelay();
        if (notificationRule.getInitialDelay() > 0) {
            sequence.add(new HeaderItem(notificationRule.getInitialDelay() * 1000));
        }
        // Overwrites the rule's notification title with the custom title, so later title reads in
        // this call see it.
        if (b.getIdentifier(context) != ByteTables.packedBytesA[26] && notificationRule.isDisplayCustomTitleEnabled()) {
            notificationRule.setNotificationTitle(notificationRule.getDisplayTitle());
        }
        // The vibration before follows the same sums as the other builders: (length + delay) *
        // number + 200 for mode 0.
        if (b.getIdentifier(context) != ByteTables.packedBytesA[115] && notificationRule.isAddCustomVibrationBefore()) {
            int totalDuration = 1000;
            if (notificationRule.getVibratePatternModeBefore() == 0) {
                sequence.add(FirmwareCommand.forEmpty(notificationRule.getVibrateLengthBefore(), notificationRule.getVibrateDelayBefore(), notificationRule.getVibrateNumberBefore()));
                totalDuration = (notificationRule.getVibrateLengthBefore() + notificationRule.getVibrateDelayBefore()) * notificationRule.getVibrateNumberBefore();
            } else {
                try {
                    int[] pattern = BaseService.parseVibrationPattern(notificationRule.getVibratePatternCustomBefore(), true);
                    totalDuration = 0;
                    for (int i = 0; i < pattern.length; i += 2) {
                        sequence.add(FirmwareCommand.forEmpty(pattern[i], 0, 1));
                        sequence.add(new DelayCommand(pattern[i] + pattern[i + 1] + 100));
                        totalDuration += pattern[i] + pattern[i + 1] + 100;
                    }
                } catch (Exception e) {
                }
            }
            sequence.add(new DelayCommand(totalDuration + 200));
        }
        int secondaryIconRepeat = 1;
        if (b.getIdentifier(context) != ByteTables.packedBytesA[94]) {
            secondaryIconRepeat = notificationRule.getIconRepeat();
        }
        // Pause between text resends: 4000, or 5000 when the value from getName compares at or
        // above 1.1.0.0.
        long durationAux = 4000;
        if (AppUtils.compareVersions(userPreferences.getName(), "1.1.0.0").intValue() >= 0) {
            durationAux = 5000;
        }
        // Generic alert when the status equals the entry without fullMatch, or when slot 2 is not
        // 999 and no text flag is set.
        if ((b.getIdentifier(context) == ByteTables.packedBytesA[87] && !fullMatch) || (notificationRule.getIconSlot2() != 999 && !notificationRule.isDisplayTextEnabled() && !notificationRule.isDisplayNotificationText() && !notificationRule.isDisplayCallTextEnabled())) {
            // With firmware support the alert is one generic text packet with no repeat; otherwise
            // the icon branches of the default builder apply, with alertDelay between repeats
            // instead of 4000.
            if (userPreferences.isFirmwareVersionSupported()) {
                String appTitle = notificationRule.getDisplayAppName(context);
                String text = context.getString(R.string.band_display_generic_message);
                String titlePre = MessageEncoder.formatTextWithContact(context, appTitle, "", true, "", notificationRule);
                if (titlePre.length() > 32) {
                    titlePre = titlePre.substring(0, 32);
                }
                String formattedText = MessageEncoder.formatTextWithContact(context, text, "", false, "", notificationRule);
                if (formattedText.length() > 220) {
                    formattedText = formattedText.substring(0, 220);
                }
                try {
                    sequence.add(NotificationPacket.createPacket(context, titlePre, formattedText, notificationRule.getIconSlot2()));
                    sequence.add(new DelayCommand(2000));
                } catch (Exception e2) {
                }
            } else if (notificationRule.getIconSlot2() == 998) {
                sequence.add(new AuthKeyItem(MiBandConstants.uuidAlertLevel, new byte[]{2}));
                sequence.add(new DelayCommand(secondaryIconRepeat * 800));
                sequence.add(WeatherItem.forDevice(userPreferences));
                sequence.add(new DelayCommand(800));
                sequence.add(WeatherItem.forDevice(userPreferences));
                if (b.getIdentifier(context) == ByteTables.packedBytesA[64] || !notificationRule.isDisplayNumberEnabled()) {
                    sequence.add(new DelayCommand(800));
                    sequence.add(WeatherItem.forDevice(userPreferences));
                }
            } else if (notificationRule.getIconSlot2() == 10) {
                for (int i = 0; i < secondaryIconRepeat; i++) {
                    sequence.add(new ParamCommand(notificationRule.getIconSlot2()));
                    if (i < secondaryIconRepeat - 1) {
                        sequence.add(new DelayCommand(12000));
                    }
                }
                sequence.add(new DelayCommand(alertDelay));
            } else if (notificationRule.getIconSlot2() != 999) {
                for (int i = 0; i < secondaryIconRepeat; i++) {
                    if (notificationRule.getIconSlot2() == 995) {
                        sequence.add(new AuthKeyItem(MiBandConstants.uuidNewAlert, new byte[0]));
                    } else if (notificationRule.getIconSlot2() == 996) {
                        sequence.add(new AuthKeyItem(MiBandConstants.uuidAlertLevel, new byte[]{1}));
                    } else if (notificationRule.getIconSlot2() == 997) {
                        sequence.add(new AuthKeyItem(MiBandConstants.uuidAlertLevel, new byte[]{-2}));
                    } else {
                        sequence.add(new ParamCommand(notificationRule.getIconSlot2()));
                    }
                    if (i < secondaryIconRepeat - 1) {
                        sequence.add(new DelayCommand(alertDelay));
                    }
                }
                sequence.add(new DelayCommand(alertDelay));
            }
        }
        // A separate number or counter packet is sent only when no text flag is set; with text on,
        // the number is put before the body instead.
        if (b.getIdentifier(context) != ByteTables.packedBytesA[115] && !notificationRule.isDisplayTextEnabled() && !notificationRule.isDisplayNotificationText() && !notificationRule.isDisplayCallTextEnabled() && (notificationRule.isDisplayNumberEnabled() || notificationRule.isDisplayCallNumberEnabled())) {
            boolean counterSent = false;
            if (notificationRule.isDisplayNotificationCounter()) {
                if (notificationRule.getNotificationCounter() > 0) {
                    sequence.add(NotificationPacket.createPacket(context, "" + notificationRule.getNotificationCounter(), "", notificationRule.getIconSlot2()));
                    counterSent = true;
                }
            } else {
                sequence.add(NotificationPacket.createPacket(context, "" + notificationRule.getDisplayNumber(), "", notificationRule.getIconSlot2()));
                counterSent = true;
            }
            if (counterSent) {
                sequence.add(new DelayCommand(2500));
            }
        }
        String finalString;
        String title;
        // Full-match notification-text step: title falls back to the app name and is cut to 32,
        // body is cut to 220, then one packet and 2000 are queued.
        if (b.getIdentifier(context) != ByteTables.packedBytesB[127] && fullMatch && notificationRule.isDisplayNotificationText()) {
            String titleSource;
            String textSource;
            if (notificationRule.isDisplayNotificationText()) {
                titleSource = notificationRule.getNotificationTitle();
                textSource = notificationRule.getNotificationText().trim();
                if (titleSource.isEmpty()) {
                    titleSource = notificationRule.getAppName();
                }
                if (textSource.isEmpty()) {
                    textSource = "-";
                }
            } else {
                titleSource = "";
                textSource = "";
            }
            String formattedTitle = MessageEncoder.formatTextWithContact(context, titleSource, "", true, "", notificationRule);
            title = formattedTitle.length() > 32 ? formattedTitle.substring(0, 32) : formattedTitle;
            finalString = MessageEncoder.formatTextWithContact(context, textSource, "", false, "", notificationRule);
            String message = finalString.length() > 220 ? finalString.substring(0, 220) : finalString;
            try {
                sequence.add(NotificationPacket.createPacket(context, title, message, notificationRule.getIconSlot2()));
                sequence.add(new DelayCommand(2000));
            } catch (Exception e3) {
            }
        } else {
            finalString = "";
            title = "";
        }
        // Main text step. The title and body are built as in the pro builder, but without the
        // reminder label or the app-name line.
        if (b.getIdentifier(context) != ByteTables.packedBytesA[90] && (notificationRule.isDisplayTextEnabled() || notificationRule.isDisplayNotificationText() || notificationRule.isDisplayCallTextEnabled())) {
            if (notificationRule.isDisplayNotificationText()) {
                if (notificationRule.getNotificationTextLastCleanTransient().isEmpty()) {
                    if (notificationRule.isReverseStringsOrder()) {
                        notificationRule.setNotificationText(reverseLines(notificationRule.getNotificationText()));
                    }
                    String notificationTitle = notificationRule.getNotificationTitle();
                    String text = notificationRule.getNotificationText();
                    if (notificationRule.isDisplayTextSmartWords()) {
                        text = excludeLines(notificationRule.getNotificationText(), notificationRule.getNotificationTextLast(), false);
                    }
                    if (notificationRule.isHideNotificationSummaryText()) {
                        text = text.replace(notificationRule.getNotificationSummaryText(), "").trim();
                        if (TextUtils.isEmpty(text)) {
                            text = notificationRule.getNotificationText();
                        }
                    }
                    finalString = text.trim();
                    // The title is set only when the transient text is empty. With transient text,
                    // title keeps the value from the full-match step, or an empty string, unless a
                    // contact name replaces it.
                    title = notificationTitle.isEmpty() ? notificationRule.getAppName() : notificationTitle;
                    if (finalString.isEmpty()) {
                        finalString = "-";
                    }
                } else {
                    finalString = notificationRule.getNotificationTextLastCleanTransient();
                }
                if (notificationRule.isDisplayTextContactName()) {
                    if (contactNames.size() == 0) {
                        loadContactNames(context);
                    }
                    String contactName = matchContactName(finalString);
                    if (contactName != null) {
                        title = contactName;
                    }
                }
            } else {
                if (notificationRule.isDisplayCustomTitleEnabled()) {
                    title = notificationRule.getDisplayTitle();
                } else {
                    title = notificationRule.getRuleName();
                    if (title.isEmpty()) {
                        title = notificationRule.getAppName();
                    }
                }
                finalString = notificationRule.getDisplayText();
            }
            String formattedTitle = MessageEncoder.formatTextWithContact(context, title, notificationRule.getDisplayTextIgnoreWords(), true, "", notificationRule);
            if (formattedTitle.length() > 32) {
                formattedTitle = formattedTitle.substring(0, 32);
            }
            if (notificationRule.getNotificationTextLastCleanTransient().isEmpty()) {
                // The compact flag from the rule controls the formatter's third argument here,
                // while the other builders pass a fixed value.
                finalString = MessageEncoder.formatTextWithContact(context, finalString, notificationRule.getDisplayTextIgnoreWords(), notificationRule.isDisplayTextCompact(), notificationRule.getIconCustomIfEnabled(), notificationRule);
            }
            if (notificationRule.getSkipInitialNotificationText() > 0 && finalString.length() > notificationRule.getSkipInitialNotificationText()) {
                finalString = finalString.substring(notificationRule.getSkipInitialNotificationText(), finalString.length());
            }
            if (notificationRule.isDisplayNumberEnabled() || notificationRule.isDisplayCallNumberEnabled()) {
                if (notificationRule.isDisplayNotificationCounter()) {
                    if (notificationRule.getNotificationCounter() > 0) {
                        finalString = notificationRule.getNotificationCounter() + " " + finalString;
                    }
                } else {
                    finalString = notificationRule.getDisplayNumber() + " " + finalString;
                }
            }
            if (notificationRule.isIconCustomEnabled()) {
                finalString = notificationRule.getIconCustom() + " " + finalString;
            }
            // A positive per-rule limit replaces the default of 220.
            int textLimit;
            if (notificationRule.getDisplayNotificationLimitText() > 0) {
                textLimit = notificationRule.getDisplayNotificationLimitText();
            } else {
                textLimit = 220;
            }
            String message = finalString.length() > textLimit ? finalString.substring(0, textLimit) : finalString;
            // Repeats are durationAux apart and the last send is followed by 2000; a failed packet
            // ends the loop.
            for (int i = 0; i < secondaryIconRepeat; i++) {
                try {
                    sequence.add(NotificationPacket.createPacket(context, formattedTitle, message, notificationRule.getIconSlot2()));
                    if (i >= secondaryIconRepeat - 1) {
                        sequence.add(new DelayCommand(2000));
                    } else {
                        sequence.add(new DelayCommand(durationAux));
                    }
                } catch (Exception e4) {
                    break;
                }
            }
        }
        // Vibration after the text with no pause after the last pair, as in the other builders.
        if (b.getIdentifier(context) != ByteTables.packedBytesA[95] && notificationRule.isAddCustomVibration()) {
            if (notificationRule.getVibratePatternMode() == 0) {
                sequence.add(FirmwareCommand.forEmpty(notificationRule.getVibrateLength(), notificationRule.getVibrateDelay(), notificationRule.getVibrateNumber()));
            } else {
                try {
                    int[] pattern2 = BaseService.parseVibrationPattern(notificationRule.getVibratePatternCustomNormalized(), true);
                    for (int i = 0; i < pattern2.length; i += 2) {
                        sequence.add(FirmwareCommand.forEmpty(pattern2[i], 0, 1));
                        sequence.add(new DelayCommand(pattern2[i] + pattern2[i + 1] + 100));
                    }
                } catch (Exception e5) {
                }
            }
        }
        return finalString;
    }

    /**
     * Builder for color watches. It composes the title and body like the pro builder, then always
     * sends one framed protobuf message, even when no text step ran and both fields are empty. It
     * returns the body it sent.
     */
    public final String buildProtobufMessages(Context context, UserPreferences userPreferences, boolean fullMatch, NotificationRule notificationRule, TaskChain taskChain) {
        ConfigLoader byteTables = new ConfigLoader();
        List<ActionItem> sequence = taskChain.getItems();
        userPreferences.getV2AlertDelay();
        if (notificationRule.getInitialDelay() > 0) {
            sequence.add(new HeaderItem(notificationRule.getInitialDelay() * 1000));
        }
        if (byteTables.prepare(context) != ConfigLoader.table128[77] && notificationRule.isDisplayCustomTitleEnabled()) {
            notificationRule.setNotificationTitle(notificationRule.getDisplayTitle());
        }
        if (byteTables.prepare(context) != ConfigLoader.table128[14]) {
            notificationRule.getIconRepeat();
        }
        String defaultText = "-";
        // Body limit 990, replaced by a positive per-rule limit in the second text step.
        int textCharLimit = 990;
        String finalString;
        String title;
        // The full-match step only prepares title and body; nothing is queued here, and the next
        // step overwrites both when it runs.
        if (byteTables.prepare(context) != ConfigLoader.flagTable[78] && fullMatch && notificationRule.getIconSlot3() != 999 && notificationRule.isDisplayNotificationText()) {
            String titleSource;
            String message;
            if (notificationRule.isDisplayNotificationText()) {
                titleSource = notificationRule.getNotificationTitle();
                message = notificationRule.getNotificationText().trim();
            } else {
                titleSource = "";
                message = "";
            }
            if (titleSource.isEmpty()) {
                titleSource = notificationRule.getAppName();
            }
            if (message.isEmpty()) {
                message = "-";
            }
            String formattedTitle = MessageEncoder.formatTextWithContact(context, titleSource, "", true, "", notificationRule);
            title = formattedTitle.length() > 32 ? formattedTitle.substring(0, 32) : formattedTitle;
            finalString = MessageEncoder.formatTextWithContact(context, message, "", false, "", notificationRule);
            if (finalString.length() > 990) {
                finalString = finalString.substring(0, 990);
            }
        } else {
            finalString = "";
            title = "";
        }
        // Runs only when the status equals the entry; then it replaces the full-match title and
        // body.
        if (byteTables.prepare(context) == ConfigLoader.flagTable[82] && notificationRule.getIconSlot3() != 999 && (notificationRule.isDisplayTextEnabled() || notificationRule.isDisplayNotificationText() || notificationRule.isDisplayCallTextEnabled())) {
            if (notificationRule.isDisplayNotificationText()) {
                if (notificationRule.getNotificationTextLastCleanTransient().isEmpty()) {
                    if (notificationRule.isReverseStringsOrder()) {
                        notificationRule.setNotificationText(reverseLines(notificationRule.getNotificationText()));
                    }
                    String notificationTitle = notificationRule.getNotificationTitle();
                    title = notificationTitle.isEmpty() ? notificationRule.getAppName() : notificationTitle;
                    String message = notificationRule.getNotificationText();
                    if (notificationRule.isDisplayTextSmartWords()) {
                        message = excludeLines(notificationRule.getNotificationText(), notificationRule.getNotificationTextLast(), false);
                    }
                    if (notificationRule.isHideNotificationSummaryText()) {
                        message = message.replace(notificationRule.getNotificationSummaryText(), "").trim();
                        if (TextUtils.isEmpty(message)) {
                            message = notificationRule.getNotificationText();
                        }
                    }
                    // A blank result keeps defaultText at "-".
                    String trimmed = message.trim();
                    if (!trimmed.isEmpty()) {
                        defaultText = trimmed;
                    }
                } else {
                    defaultText = notificationRule.getNotificationTextLastCleanTransient();
                }
                if (notificationRule.isDisplayTextContactName()) {
                    if (contactNames == null || contactNames.size() == 0) {
                        loadContactNames(context);
                    }
                    String contactName = matchContactName(defaultText);
                    if (contactName != null) {
                        title = contactName;
                    }
                }
            } else {
                if (notificationRule.isDisplayCustomTitleEnabled()) {
                    title = notificationRule.getDisplayTitle();
                } else {
                    title = notificationRule.getRuleName();
                    if (title.isEmpty()) {
                        if (notificationRule instanceof Reminder) {
                            title = context.getString(R.string.home_reminder);
                        } else {
                            title = notificationRule.getAppName();
                        }
                    }
                }
                defaultText = notificationRule.getDisplayText();
            }
            if (title.length() > 32) {
                title = title.substring(0, 32);
            }
            // The first N chars are dropped only when the text is longer than N.
            if (notificationRule.getSkipInitialNotificationText() > 0 && defaultText.length() > notificationRule.getSkipInitialNotificationText()) {
                defaultText = defaultText.substring(notificationRule.getSkipInitialNotificationText(), defaultText.length());
            }
            // The number or counter goes before the body, and a zero counter adds nothing.
            if (notificationRule.isDisplayNumberEnabled() || notificationRule.isDisplayCallNumberEnabled()) {
                if (notificationRule.isDisplayNotificationCounter()) {
                    if (notificationRule.getNotificationCounter() > 0) {
                        defaultText = notificationRule.getNotificationCounter() + " " + defaultText;
                    }
                } else {
                    defaultText = notificationRule.getDisplayNumber() + " " + defaultText;
                }
            }
            if (notificationRule.isIconCustomEnabled()) {
                finalString = notificationRule.getIconCustom() + " " + defaultText;
            } else {
                finalString = defaultText;
            }
            if (notificationRule.getDisplayNotificationLimitText() > 0) {
                textCharLimit = notificationRule.getDisplayNotificationLimitText();
            }
            // The limit is applied after the icon and number prefixes, so they count toward it.
            if (finalString.length() > textCharLimit) {
                finalString = finalString.substring(0, textCharLimit);
            }
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.ENGLISH);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ProtoWriter writer = new ProtoWriter(out);
        // The fields match the call message's layout. Title, body and the current time formatted
        // by dateFormat go in fields 3, 5 and 6.
        writer.writeStringField(1, notificationRule.getPackageName());
        writer.writeStringField(2, notificationRule.getAppLabel(context));
        writer.writeStringField(3, title);
        writer.writeStringField(4, "");
        writer.writeStringField(5, finalString);
        writer.writeStringField(6, dateFormat.format(new Date()));
        // The notification id goes through writeRawVarint32; a negative id takes five bytes here,
        // unlike the ten of writeInt32Field.
        writer.writeEnumField(7, notificationRule.getNotificationId());
        ByteArrayOutputStream out0 = new ByteArrayOutputStream();
        ProtoWriter pw = new ProtoWriter(out0);
        // Nested length prefixes wrapped around the payload
        byte[] payload = out.toByteArray();
        int payloadLength = payload.length;
        pw.writeRawVarint32(payloadLength);
        byte[] key0 = out0.toByteArray();
        out0.reset();
        pw.writeRawVarint32(key0.length + payloadLength + 1);
        byte[] key1 = out0.toByteArray();
        out0.reset();
        pw.writeRawVarint32(payloadLength + key0.length + 1 + key1.length + 1);
        byte[] key2 = out0.toByteArray();
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        try {
            packet.write(new byte[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            packet.write(key2);
            packet.write(26);
            packet.write(key1);
            packet.write(10);
            packet.write(key0);
            packet.write(payload);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        byte[] finalData = packet.toByteArray();
        // Number of 242-byte frames, each queued with its 1-based index and a zero byte, followed
        // by a closing empty write.
        int chunksCount = (int) Math.ceil(finalData.length / 242.0F);
        UUID characteristic = PickerCallback.characteristicUuid;
        sequence.add(new AuthKeyItem(characteristic, new byte[]{0, 0, 0, 0, 1, 0}));
        sequence.add(new AuthKeyItem(characteristic, new byte[]{0, 0, 1, 1}));
        // Numbered frames of at most 242 payload bytes
        ByteArrayOutputStream out1 = new ByteArrayOutputStream();
        for (int i = 0; i < chunksCount; i++) {
            out1.write(i + 1);
            out1.write(0);
            int offset = i * 242;
            out1.write(finalData, offset, Math.min(242, finalData.length - offset));
            sequence.add(new AuthKeyItem(PickerCallback.characteristicUuid, out1.toByteArray()));
            out1.reset();
        }
        sequence.add(new AuthKeyItem(PickerCallback.characteristicUuid, new byte[0]));
        return finalString;
    }

    /**
     * Writes protocol buffer wire format straight into the given stream. A tag is field << 3 |
     * wireType, followed by a varint or a length-prefixed value. Nothing is buffered, so callers
     * read the stream with toByteArray right after writing.
     */
    public static class ProtoWriter {
        public final ByteArrayOutputStream stream;

        public ProtoWriter(ByteArrayOutputStream stream) {
            this.stream = stream;
        }

        /**
         * Field 5 with wire type 2 gives makeTag 42, written as a single varint byte.
         */
        public void writeTag(int field, int wireType) {
            writeRawVarint32(makeTag(field, wireType));
        }

        /**
         * Seven bits per byte, lowest first, with the high bit set on every byte except the last.
         * 300 becomes 172 and 2. The unsigned shift makes a negative int end after five bytes.
         */
        public void writeRawVarint32(int value) {
            int value2;
            while (true) {
                value2 = value;
                if ((value2 & -128) == 0) {
                    break;
                }
                writeRawByteInt((value2 & 127) | 128);
                value = value2 >>> 7;
            }
            writeRawByteInt(value2);
        }

        /**
         * The cast keeps only the low 8 bits, so callers must pass values already limited to one
         * byte.
         */
        public void writeRawByteInt(int b) {
            writeRawByte((byte) b);
        }

        public void writeRawByte(byte value) {
            this.stream.write(value);
        }

        /**
         * Enums use wire type 0 and the same varint as other integers.
         */
        public void writeEnumField(int field, int enumValue) {
            writeTag(field, 0);
            writeEnumNoTag(enumValue);
        }

        public void writeEnumNoTag(int value) {
            writeRawVarint32(value);
        }

        /**
         * Strings use wire type 2. The length prefix counts UTF-8 bytes, not chars, so "é" is
         * written with length 2.
         */
        public void writeStringField(int field, String value) {
            writeTag(field, 2);
            writeStringNoTag(value);
        }

        /**
         * If getBytes throws, for example on a null value, the exception is printed and only the
         * tag already written stays in the stream for this field.
         */
        public void writeStringNoTag(String value) {
            try {
                byte[] bytes = value.getBytes("UTF-8");
                writeRawVarint32(bytes.length);
                if (bytes.length > 0) {
                    this.stream.write(bytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same seven-bit scheme for 64-bit values; a negative long always takes ten bytes.
         */
        public void writeRawVarint64(long value) {
            while (true) {
                long value2 = value;
                if ((-128 & value2) == 0) {
                    writeRawByteInt((int) value2);
                    return;
                } else {
                    writeRawByteInt(((int) value2 & 127) | 128);
                    value = value2 >>> 7;
                }
            }
        }

        /**
         * Negative values are sign-extended to 64 bits and take ten bytes, which is how int32 is
         * encoded in protocol buffers; non-negative ones use the shorter 32-bit loop.
         */
        public void writeInt32NoTag(int value) {
            if (value >= 0) {
                writeRawVarint32(value);
            } else {
                writeRawVarint64(value);
            }
        }

        public void writeInt32Field(int field, int value) {
            writeTag(field, 0);
            writeInt32NoTag(value);
        }

        /**
         * makeTag(3, 2) is 26 and makeTag(1, 2) is 10, the bytes written between the framing
         * prefixes above.
         */
        public static int makeTag(int field, int wireType) {
            return (field << 3) | wireType;
        }
    }

    /**
     * Null or empty input gives an empty string. Otherwise every line, including the last, is
     * followed by a newline, so "a\nb" becomes "b\na\n". split also drops trailing empty lines
     * before reversing.
     */
    public String reverseLines(String message) {
        if (message == null || message.isEmpty()) {
            return "";
        }
        StringBuilder reversed = new StringBuilder();
        String[] messageArray = message.split("\n");
        for (int i = messageArray.length - 1; i >= 0; i--) {
            reversed.append(messageArray[i]);
            reversed.append("\n");
        }
        return reversed.toString();
    }

    /**
     * Keeps lines that are not in excludedLines and are not already a substring of the text built
     * so far. With spaces, "Anna\nAnna\nHello" minus "Old" gives "Anna Hello". Both arguments must
     * be non-null.
     */
    public static String excludeLines(String message, String excludedLines, boolean spaces) {
        List<String> linesExcluded = Arrays.asList(excludedLines.split("\n"));
        String messageFinal = "";
        for (String messageChunk : Arrays.asList(message.split("\n"))) {
            // The check is substring-based: a line such as "Hi" is dropped after "Hi there" was
            // kept, because "Hi there " contains it.
            if (!linesExcluded.contains(messageChunk) && !messageFinal.contains(messageChunk)) {
                messageFinal += messageChunk + (spaces ? " " : "\n");
            }
        }
        return messageFinal.trim();
    }

    /**
     * False when no preferences exist; otherwise the value from getName must compare at or above
     * 1.0.1.69.
     */
    public static boolean isFirmwareSupported(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences == null) {
            return false;
        }
        return AppUtils.compareVersions(userPreferences.getName(), "1.0.1.69").intValue() >= 0;
    }

    /**
     * Returns the first cached name, in key order, that appears anywhere in the text, or null for
     * null or empty text. The match is case-sensitive and substring-based, so "Al" also matches
     * inside "Also".
     */
    public final String matchContactName(String text) {
        String contactNamesItem;
        if (text == null || text.isEmpty()) {
            return null;
        }
        // Reads under the same lock that loadContactNames holds while refilling, so a search never
        // sees a half-cleared cache.
        synchronized (this.contactNames) {
            int size = contactNames.size();
            for (int i = 0; i < size; i++) {
                contactNamesItem = contactNames.valueAt(i);
                if (contactNamesItem != null && text.contains(contactNamesItem)) {
                    return contactNamesItem;
                }
            }
        }
        return null;
    }

    /**
     * Loads the cache when it is empty, then returns the matched name, or an empty string instead
     * of null when nothing matches.
     */
    public String getContactName(Context context, String text) {
        if (contactNames == null || contactNames.size() == 0) {
            loadContactNames(context);
        }
        String contactName = matchContactName(text);
        return contactName != null ? contactName : "";
    }

    /**
     * Replaces the whole cache under its lock: it is cleared first, then filled with one display
     * name per phone row, keyed 0 to n-1 in cursor order.
     */
    public final void loadContactNames(Context context) {
        synchronized (contactNames) {
            contactNames.clear();
            int index = 0;
            try {
                // The phone-data table has one row per phone number, so a contact with two numbers
                // is appended twice; the duplicate does not change which name matches first.
                Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        contactNames.append(index, cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                        index++;
                    }
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
