/*
 * Turns a notification's title, text and app name into the byte packets a band expects, picking a
 * layout from the device family, user preferences and a notification type code. buildMessages and
 * buildMessageList are the entry points. They dispatch by device to buildUnicodeMessages,
 * buildLegacyMessages, the text-effect builders or buildChunkedMessages. The effect builders cut
 * the text into growing segments, and buildSegmentedMessages sends each one back through
 * buildMessageList. The multi-packet paths cut the finished body into chunks behind a 3-byte
 * position header aimed at VENDOR_0020_CHAR, while createPacket, buildPacket and
 * createCommandPacket each make one packet through the NOTIFICATION_CHAR constructor. Device and
 * layout choices are read from the UserPreferences singleton and the BLEManager connection on each
 * call.
 */
package app.tables11;

import android.content.Context;
import android.text.TextUtils;

import app.display.NotificationIcon;
import app.model2.NotificationRule;
import app.tables8.BleScanner;
import app.tables8.BleUtils;
import app.tables8.MessageBuilder;
import app.util.AppUtils;
import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A characteristic write carrying notification bytes; the one-argument constructor targets
 * NOTIFICATION_CHAR, and the UUID constructor lets split packets target another characteristic.
 */
public class NotificationPacket extends AuthKeyItem {
    public NotificationPacket(byte[] value) {
        super(MiBandConstants.NOTIFICATION_CHAR, value);
    }

    /**
     * Three bytes: 0xFA, 1 and the type's low byte. buildUnicodeMessages and buildChunkedMessages
     * send only this for types 10 and -2, with no title or text.
     */
    public static NotificationPacket createCommandPacket(int type) {
        return new NotificationPacket(new byte[]{-6, 1, (byte) type});
    }

    public static byte[] buildTextPayload(String title, String text, String appName, int encoding, int maxBytes) {
        // Byte counts use the platform default charset, the same one truncateToBytes measures
        // with, so the budgets here and the truncation agree.
        int maxAppNameBytes = TextUtils.isEmpty(appName) ? 0 : appName.getBytes(Charset.defaultCharset()).length;
        if (maxAppNameBytes > 30) {
            maxAppNameBytes = 30;
        }
        // Encoding 2 takes the caller's budget, as buildLegacyMessages does with up to 1000 bytes;
        // every other encoding is held to 240 bytes.
        int appLimit = encoding == 2 ? maxBytes : 240;
        // The app name's bytes, capped at 30, come off the front of the budget, so the title may
        // use at most appLimit minus that amount.
        int maxTitleLimit = appLimit - maxAppNameBytes;
        int maxTitleBytes = TextUtils.isEmpty(title) ? 0 : title.getBytes(Charset.defaultCharset()).length;
        // Example: with a 20-byte app name and appLimit 240, a 300-byte title is budgeted at 220
        // bytes.
        if (maxTitleBytes > maxTitleLimit) {
            maxTitleBytes = maxTitleLimit;
        }
        // The text budget is whatever the title did not use, so a short title leaves room for a
        // longer text. With appLimit 240 and a 100-byte title, the text gets 140 bytes.
        int maxTextBytes = appLimit - maxTitleBytes;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (!TextUtils.isEmpty(title)) {
            String titleTrunc = truncateToBytes(title, maxTitleBytes);
            // truncateToBytes returns null when the budget is zero or less, so a title with no
            // room is dropped rather than written.
            if (!TextUtils.isEmpty(titleTrunc)) {
                byteArrayOutputStream.write(titleTrunc.getBytes(Charset.defaultCharset()), 0, titleTrunc.getBytes(Charset.defaultCharset()).length);
            }
        }
        // Each field is followed by a 0 byte even when the field itself is skipped, so the result
        // always has three terminators; all-empty input yields just {0, 0, 0}.
        byteArrayOutputStream.write(0);
        if (!TextUtils.isEmpty(text)) {
            int textLen = text.getBytes(Charset.defaultCharset()).length;
            // Example: a 150-byte text with maxTextBytes 140 is trimmed, cut to 137 bytes and
            // given "..." for 140 bytes in all.
            boolean trimmed = textLen > maxTextBytes;
            // Space for the "..." suffix is reserved before truncating, so the text plus the
            // suffix still fits within maxTextBytes.
            int lenLimit = trimmed ? maxTextBytes - "...".getBytes().length : textLen;
            // If fewer than 4 bytes remain, lenLimit is 0 or less, truncateToBytes returns null
            // and the text is left out entirely, suffix included.
            String textTrunc = truncateToBytes(text, lenLimit);
            if (!TextUtils.isEmpty(textTrunc)) {
                if (trimmed) {
                    textTrunc = textTrunc + "...";
                }
                byteArrayOutputStream.write(textTrunc.getBytes(Charset.defaultCharset()), 0, textTrunc.getBytes(Charset.defaultCharset()).length);
            }
        }
        byteArrayOutputStream.write(0);
        if (!TextUtils.isEmpty(appName)) {
            // The app name's capped size was already reserved against the title budget at the top,
            // so it is cut to that same cap here.
            String appNameTrunc = truncateToBytes(appName, maxAppNameBytes);
            if (!TextUtils.isEmpty(appNameTrunc)) {
                byteArrayOutputStream.write(appNameTrunc.getBytes(Charset.defaultCharset()), 0, appNameTrunc.getBytes(Charset.defaultCharset()).length);
            }
        }
        byteArrayOutputStream.write(0);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Builds a rule for this app's own package and short name, with text display on, the app name
     * hidden and the given icon in both slots 2 and 3.
     */
    public static NotificationRule createNotificationRule(Context context, int icon, String title, String text) {
        NotificationRule notificationRule = new NotificationRule(context.getPackageName(), context.getString(R.string.app_name_short));
        notificationRule.setDisplayTextEnabled(true);
        notificationRule.setDisplayTextShowAppName(false);
        notificationRule.setDisplayText(text);
        notificationRule.setDisplayTitle(title);
        notificationRule.setIconSlot2(icon);
        notificationRule.setIconSlot3(icon);
        return notificationRule;
    }

    public static List<ActionItem> splitIntoPackets(Context context, byte[] payload) {
        List<ActionItem> arrayList = new ArrayList<>();
        // When BleScanner.canUseLe reports true, chunks carry 241 data bytes, otherwise 17; with
        // the 3-byte header that makes packets of 244 or 20 bytes.
        int maxChunkSize = BleScanner.getInstance().canUseLe(BLEManager.getInstance(), context) ? 241 : 17;
        // At least one packet is made, so an empty payload still yields one header-only packet.
        // Example: 40 bytes at 17 per chunk gives ceil(40/17) = 3 packets of 17, 17 and 6 data
        // bytes.
        int packetCount = Math.max((int) Math.ceil(((double) payload.length) / (((double) maxChunkSize) * 1.0d)), 1);
        int dataIndex = 0;
        for (int i = 0; i < packetCount; i++) {
            int chunkSize = Math.min(maxChunkSize, payload.length - (maxChunkSize * i));
            byte[] packetData = new byte[(chunkSize + 3)];
            // 3-byte header: position flag (single, first, middle, last) and chunk index
            if (i == 0 && packetCount == 1) {
                packetData[0] = 0;
                packetData[1] = -64;
                packetData[2] = 0;
            } else if (i == 0) {
                packetData[0] = 0;
                packetData[1] = 0;
                packetData[2] = 0;
            } else if (i == packetCount - 1) {
                packetData[0] = 0;
                packetData[1] = -128;
                // The chunk index is written as its low 8 bits.
                packetData[2] = (byte) i;
            } else {
                packetData[0] = 0;
                packetData[1] = 64;
                packetData[2] = (byte) i;
            }
            for (int j = 0; j < chunkSize; j++) {
                // dataIndex runs on across packets, so chunk i covers payload bytes starting at i
                // * maxChunkSize.
                packetData[j + 3] = payload[dataIndex];
                dataIndex++;
            }
            // Unlike the single-packet builders, these go to VENDOR_0020_CHAR through the UUID
            // constructor.
            arrayList.add(new NotificationPacket(MiBandConstants.VENDOR_0020_CHAR, packetData));
        }
        return arrayList;
    }

    /**
     * out may already hold bytes: the 18-byte padding at the end counts everything in the stream,
     * not just what this call wrote.
     */
    public static void writeMessageBody(ByteArrayOutputStream out, byte[] titleData, byte[] contentData, byte[] appNameData, int type, NotificationRule notificationRule) throws IOException {
        // Header per type: 996 is 5,1; 1998 is 3,1; 998 is 4,1; 995 is 1,1; anything else is
        // 0xFA,1 then the type byte. Unlike buildChunkedMessages, no notification id follows the
        // header.
        if (type == 996) {
            out.write(5);
            out.write(1);
        } else if (type == 1998) {
            out.write(3);
            out.write(1);
        } else if (type == 998) {
            out.write(4);
            out.write(1);
        } else if (type == 995) {
            out.write(1);
            out.write(1);
        } else {
            // Types above 900 not matched above, such as 997, go out as -1 (0xFF).
            if (type > 900) {
                type = -1;
            }
            out.write(-6);
            out.write(1);
            out.write((byte) type);
        }
        // Title, content and app name each end with a 0 byte; an empty array still leaves its
        // terminator.
        out.write(titleData);
        out.write(0);
        out.write(contentData);
        out.write(0);
        out.write(appNameData);
        out.write(0);
        int currentSize = out.size();
        // Pads the stream to at least 18 bytes; a stream already at 18 or more gets nothing.
        while (currentSize < 18) {
            out.write(0);
            currentSize++;
        }
    }

    /**
     * Returns the longest leading substring whose default-charset byte length is at most
     * byteLimit, the text itself when it already fits, or null for empty text or a limit of 0 or
     * less.
     */
    public static String truncateToBytes(String text, int byteLimit) {
        if (TextUtils.isEmpty(text) || byteLimit <= 0) {
            return null;
        }
        if (text.getBytes().length <= byteLimit) {
            return text;
        }
        int endIndex = text.length();
        // Grows the prefix one char at a time, re-encoding each; the first prefix over the limit
        // means the previous one is returned. Example in UTF-8: for "héllo" and limit 2, "h" is 1
        // byte, "hé" is 3, so "h" comes back.
        for (int i = 0; i <= endIndex; i++) {
            String substring = text.substring(0, i);
            int byteLength = substring.getBytes().length;
            if (byteLength > byteLimit) {
                // i is never 0 here, because the empty prefix has 0 bytes and byteLimit is
                // positive; the guard only keeps the end index from going negative.
                return text.substring(0, i != 0 ? i - 1 : i);
            } else if (byteLength == byteLimit) {
                return substring;
            }
        }
        return null;
    }

    /**
     * Single-packet form with the text before the title; the alternative-layout preference hands
     * over to buildPacket, which puts the title first.
     */
    public static NotificationPacket createPacket(Context context, String text, String title, int appNum) {
        if (UserPreferences.getInstance(context).isAlternativeNotificationLayout()) {
            return buildPacket(context, text, title, appNum);
        }
        // Payload kept if UTF-8 encoding throws: it stays 3 bytes, which the length check at the
        // end treats as too short.
        byte[] content = new byte[]{(byte) -6, (byte) 1, (byte) appNum};
        StringBuilder titleBuilder = new StringBuilder(title);
        int i = titleBuilder.length()-1;
        // Pads the title to at least 5 characters: i starts at length - 1, so "Hi" gets three
        // spaces and an empty title five.
        while (i < 4) {
            titleBuilder.append(" ");
            i++;
        }
        title = titleBuilder.toString();
        // Text is limited to 40 characters before MessageEncoder.formatText runs on it.
        if (text.length() > 40) {
            text = text.substring(0, 40);
        }
        String msg = MessageEncoder.formatText(context, text, null, true);
        try {
            byte[] textBytes = msg.getBytes("UTF-8");
            // The title is cut to 240 by AppUtils.truncateUtf8 and then trimmed, which also strips
            // trailing spaces added as padding above.
            byte[] titleData = AppUtils.truncateUtf8(title, 240).trim().getBytes("UTF-8");
            // Layout for 995, 996 and 997: code byte (5 for 996 and 997, 1 for 995), 1, text, 0,
            // title, 0. Example: 10 text bytes and 6 title bytes give 10 + 2 + 6 + 2 = 20 bytes.
            if (appNum == 996 || appNum == 995 || appNum == 997) {
                int totalPayloadSize = ((textBytes.length + 2) + titleData.length) + 2;
                content = new byte[totalPayloadSize];
                if (appNum == 996) {
                    content[0] = (byte) 5;
                } else if (appNum == 995) {
                    content[0] = (byte) 1;
                } else if (appNum == 997) {
                    content[0] = (byte) 5;
                }
                content[1] = (byte) 1;
                System.arraycopy(textBytes, 0, content, 2, textBytes.length);
                content[textBytes.length + 2] = (byte) 0;
                System.arraycopy(titleData, 0, content, (textBytes.length + 2) + 1, titleData.length);
                content[totalPayloadSize - 1] = (byte) 0;
            } else if (appNum == 998) {
                int totalPayloadSize = ((textBytes.length + 2) + titleData.length) + 2;
                content = new byte[totalPayloadSize];
                content[0] = (byte) 4;
                content[1] = (byte) 1;
                System.arraycopy(textBytes, 0, content, 2, textBytes.length);
                content[textBytes.length + 2] = (byte) 0;
                System.arraycopy(titleData, 0, content, (textBytes.length + 2) + 1, titleData.length);
                content[totalPayloadSize - 1] = (byte) 0;
            } else {
                // Other types get a third header byte, the type, with 999 sent as 0, so the size
                // is text + title + 5.
                int totalPayloadSize = ((textBytes.length + 3) + titleData.length) + 2;
                content = new byte[totalPayloadSize];
                content[0] = (byte) -6;
                content[1] = (byte) 1;
                if (appNum == 999) {
                    appNum = 0;
                }
                content[2] = (byte) appNum;
                System.arraycopy(textBytes, 0, content, 3, textBytes.length);
                content[textBytes.length + 3] = (byte) 0;
                System.arraycopy(titleData, 0, content, (textBytes.length + 3) + 1, titleData.length);
                content[totalPayloadSize - 1] = (byte) 0;
            }
        } catch (Exception e) {
        }
        // Five bytes or fewer means text and title together encoded to at most one byte, or the
        // 3-byte payload stayed in place; the call repeats with a leading "-" on both, and the
        // already formatted msg goes through formatText again.
        if (content.length <= 5) {
            StringBuilder newTitleBuilder = new StringBuilder("-");
            newTitleBuilder.append(title);
            StringBuilder newTextBuilder = new StringBuilder("-");
            newTextBuilder.append(msg);
            return createPacket(context, newTextBuilder.toString(), newTitleBuilder.toString(), appNum);
        } else {
            return new NotificationPacket(content);
        }
    }

    /**
     * Single-packet form with the title first and an extra 0 after the header; the title gets what
     * remains of 240 bytes after the text and 5 framing bytes.
     */
    public static NotificationPacket buildPacket(Context context, String text, String title, int appNum) {
        byte[] content = new byte[]{(byte) -6, (byte) 1, (byte) appNum};
        StringBuilder sb;
        // Titles shorter than 5 characters are padded with spaces to exactly 5, as in
        // createPacket.
        if (title.length() < 5) {
            sb = new StringBuilder(title);
            for (int length = sb.length() - 1; length < 4; length++) {
                sb.append(" ");
            }
            title = sb.toString();
        }
        if (text.length() > 40) {
            text = text.substring(0, 40);
        }
        text = MessageEncoder.formatText(context, text, null, true);
        try {
            byte[] textBytes = text.getBytes("UTF-8");
            // Example: 30 text bytes leave 240 - 35 = 205 bytes for the title.
            int titleLimit = 240 - (textBytes.length + 2 + 3);
            byte[] titleBytes;
            byte[] packet;
            // With right-aligned RTL display the title keeps its leading and trailing spaces;
            // otherwise it is trimmed after truncation.
            if (UserPreferences.getInstance(context).isRTLNotificationRightAlign()) {
                titleBytes = AppUtils.truncateUtf8(title, titleLimit).getBytes("UTF-8");
            } else {
                titleBytes = AppUtils.truncateUtf8(title, titleLimit).trim().getBytes("UTF-8");
            }
            // Each layout is header, 0, title, 0, text, 0. The header is 4,1 for 998; code,1 for
            // 995, 996 and 997, with code 1 or 5; and 0xFA,1,type for the rest, with 999 sent as
            // 0.
            if (!(appNum == 996 || appNum == 995 || appNum == 997)) {
                if (appNum == 998) {
                    packet = new byte[(((textBytes.length + 2) + titleBytes.length) + 3)];
                    packet[0] = (byte) 4;
                    packet[1] = (byte) 1;
                    packet[2] = (byte) 0;
                    System.arraycopy(titleBytes, 0, packet, 3, titleBytes.length);
                    packet[titleBytes.length + 3] = (byte) 0;
                    System.arraycopy(textBytes, 0, packet, (titleBytes.length + 3) + 1, textBytes.length);
                    packet[packet.length - 1] = (byte) 0;
                    content = packet;
                } else {
                    // Size is text + title + 6: three header bytes and three 0 bytes.
                    packet = new byte[(((textBytes.length + 3) + titleBytes.length) + 3)];
                    packet[0] = (byte) -6;
                    packet[1] = (byte) 1;
                    byte typeByte = (byte) appNum;
                    if (appNum == 999) {
                        typeByte = (byte) 0;
                    }
                    packet[2] = typeByte;
                    packet[3] = (byte) 0;
                    System.arraycopy(titleBytes, 0, packet, 4, titleBytes.length);
                    packet[titleBytes.length + 4] = (byte) 0;
                    System.arraycopy(textBytes, 0, packet, (titleBytes.length + 4) + 1, textBytes.length);
                    packet[packet.length - 1] = (byte) 0;
                    content = packet;
                }
            } else {
                // Same framing as the 998 branch; only the first byte differs.
                packet = new byte[(((textBytes.length + 2) + titleBytes.length) + 3)];
                if (appNum == 996) {
                    packet[0] = (byte) 5;
                } else if (appNum == 995) {
                    packet[0] = (byte) 1;
                } else if (appNum == 997) {
                    packet[0] = (byte) 5;
                }
                packet[1] = (byte) 1;
                packet[2] = (byte) 0;
                System.arraycopy(titleBytes, 0, packet, 3, titleBytes.length);
                packet[titleBytes.length + 3] = (byte) 0;
                System.arraycopy(textBytes, 0, packet, (titleBytes.length + 3) + 1, textBytes.length);
                packet[packet.length - 1] = (byte) 0;
                content = packet;
            }
        } catch (Exception e2) {
        }
        // If encoding threw, the 3-byte {0xFA, 1, appNum} array is returned as it was built.
        return new NotificationPacket(content);
    }

    /**
     * Ordinary notifications: isCall false leaves the text effects available.
     */
    public static List<ActionItem> buildMessages(Context context, String title, String text, NotificationRule rule) {
        return buildMessageList(context, title, text, rule, false);
    }

    /**
     * Checks run in order: version three wins over family 2 and Venice, which win over the effect
     * rules; isCall true turns every effect off.
     */
    public static List<ActionItem> buildMessageList(Context context, String title, String text, NotificationRule rule, boolean isCall) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences.isBandVersionThree()) {
            return buildUnicodeMessages(context, title, text, rule);
        }
        if (userPreferences.isMiliBandFamily2() || userPreferences.isVeniceBand()) {
            return buildLegacyMessages(context, title, text, rule);
        }
        if ((userPreferences.isMiliBandFamily() || UserPreferences.getInstance(context).isMiliHawkFamily() || UserPreferences.getInstance(context).isMiliVultureBand() || UserPreferences.getInstance(context).isMiliBlancFamily() || userPreferences.isBandNeoOrTokyo() || userPreferences.isMiAnetoOrAresDevice() || (UserPreferences.getInstance(context).isVergeDevice() && AppUtils.compareVersions(UserPreferences.getInstance(context).getName(), "1.3.4.00").intValue() >= 0)) || !(rule.getType() == 995 || rule.getType() == 996 || rule.getType() == 998)) {
            boolean effectsAllowed;
            int segmentLength;
            if (userPreferences.isAlarmModeActive()) {
                segmentLength = 9;
            } else {
                segmentLength = 11;
            }
            // Calls and the listed device families never get the multi-step effects, because
            // effectsAllowed is false for them.
            if (isCall || userPreferences.isVergeDevice() || userPreferences.isMiliHawkFamily() || userPreferences.isMiliBandFamily() || userPreferences.isMiliVultureBand() || UserPreferences.getInstance(context).isMiliBlancFamily() || userPreferences.isMiAnetoOrAresDevice()) {
                effectsAllowed = false;
            } else {
                effectsAllowed = true;
            }
            boolean useEffect = effectsAllowed;
            // Effect 2 needs a space to split on. Effects 3 and 4 only apply when the text is
            // longer than the segment length segmentLength (9 in alarm mode, otherwise 11).
            if (rule.getTextEffect() == 2) {
                useEffect = effectsAllowed && text.contains(" ");
            } else if (rule.getTextEffect() == 4 || rule.getTextEffect() == 3) {
                useEffect = effectsAllowed && text.length() > segmentLength;
            }
            // Effect 1 needs no extra condition. Effect 3 goes to buildWordLimitedMessages and
            // effect 4 to buildNewlineMessages. An effect that is off or whose condition fails
            // falls back to buildChunkedMessages.
            if (useEffect && rule.getTextEffect() == 1) {
                return buildPrefixMessages(context, title, text, rule);
            } else if (useEffect && rule.getTextEffect() == 2) {
                return buildSpaceMessages(context, title, text, rule);
            } else if (useEffect && rule.getTextEffect() == 4) {
                return buildNewlineMessages(context, title, text, rule, segmentLength);
            } else {
                if (!useEffect || rule.getTextEffect() != 3) {
                    return buildChunkedMessages(context, title, text, rule);
                }
                return buildWordLimitedMessages(context, title, text, rule, segmentLength);
            }
        } else {
            List<ActionItem> packets = new ArrayList<>();
            packets.add(buildPacket(context, title, text, rule.getType()));
            return packets;
        }
    }

    /**
     * Version-three path: builds the body in a List<Byte>, then cuts it into 17-byte chunks itself
     * rather than through splitIntoPackets.
     */
    public static List<ActionItem> buildUnicodeMessages(Context context, String title, String text, NotificationRule rule) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        List<ActionItem> packets = new ArrayList<ActionItem>();
        if (rule.getType() == 10 || rule.getType() == -2) {
            packets.add(createCommandPacket(rule.getType()));
            return packets;
        }
        // Text under 5 characters is padded with spaces to 5; an empty title falls back to the app
        // name, and any title is capped at 200 characters.
        if (text.length() < 5) {
            StringBuilder textBuilder = new StringBuilder(text);
            for (int i = textBuilder.length() - 1; i < 4; i++) {
                textBuilder.append(" ");
            }
            text = textBuilder.toString();
        }
        if (TextUtils.isEmpty(title)) {
            title = rule.getAppName();
        }
        if (title.length() > 200) {
            title = title.substring(0, 200);
        }
        List<Byte> arrayList = new ArrayList<>();
        try {
            byte[] titleBytes;
            byte[] textBytes;
            // Right-aligned RTL keeps surrounding spaces and allows 960 text bytes; otherwise both
            // are trimmed and the text is cut to 240 bytes.
            if (userPreferences.isRTLNotificationRightAlign()) {
                titleBytes = title.getBytes("UTF-8");
                textBytes = AppUtils.truncateUtf8(text, 960).getBytes("UTF-8");
            } else {
                titleBytes = title.trim().getBytes("UTF-8");
                textBytes = AppUtils.truncateUtf8(text, 240).trim().getBytes("UTF-8");
            }
            byte[] appNameBytes = rule.getAppName().trim().getBytes("UTF-8");
            int type = rule.getType();
            // Header: 4,1 for 998, 5,1 for 996, 1,1 for 25, else 0xFA,1,type, with large types not
            // remapped.
            if (type == 998) {
                arrayList.add((byte) 4);
                arrayList.add((byte) 1);
            } else if (type == 996) {
                arrayList.add((byte) 5);
                arrayList.add((byte) 1);
            } else if (type == 25) {
                arrayList.add((byte) 1);
                arrayList.add((byte) 1);
            } else {
                arrayList.add((byte) -6);
                arrayList.add((byte) 1);
                arrayList.add((byte) type);
            }
            // 996 and rules with the invert flag get title, text and app name; the rest get an
            // empty first field, then text and title, and no app name.
            if (type == 996) {
                arrayList.addAll(AppUtils.toByteList(titleBytes));
                arrayList.add((byte) 0);
                arrayList.addAll(AppUtils.toByteList(textBytes));
                arrayList.add((byte) 0);
                arrayList.addAll(AppUtils.toByteList(appNameBytes));
                arrayList.add((byte) 0);
            } else if (rule.isDisplayInvertNotificationTitleText()) {
                arrayList.addAll(AppUtils.toByteList(titleBytes));
                arrayList.add((byte) 0);
                arrayList.addAll(AppUtils.toByteList(textBytes));
                arrayList.add((byte) 0);
                arrayList.addAll(AppUtils.toByteList(appNameBytes));
                arrayList.add((byte) 0);
            } else {
                arrayList.add((byte) 0);
                arrayList.addAll(AppUtils.toByteList(textBytes));
                arrayList.add((byte) 0);
                arrayList.addAll(AppUtils.toByteList(titleBytes));
                arrayList.add((byte) 0);
            }
            // With at least 18 bytes there are always at least two 17-byte chunks, so the loop
            // below never meets the single-packet case.
            while (arrayList.size() < 18) {
                arrayList.add((byte) 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An encoding failure returns the list still empty.
            return packets;
        }
        double length = (double) arrayList.size();
        Double.isNaN(length);
        try {
            // Example: a 40-byte body gives 3 packets holding 17, 17 and 6 bytes, flagged 0x00,
            // 0x40 and 0x80.
            int max = Math.max((int) Math.ceil(length / 17.0d), 1);
            int dataIndex = 0;
            for (int packetIndex = 0; packetIndex < max; packetIndex++) {
                // Each packet is sized for its own chunk plus the 3-byte header, so the last one
                // is often shorter than 20 bytes.
                byte[] packetData = new byte[(Math.min(17, arrayList.size() - (packetIndex * 17)) + 3)];
                if (packetIndex == 0) {
                    packetData[0] = (byte) 0;
                    packetData[1] = (byte) 0;
                    packetData[2] = (byte) 0;
                } else if (packetIndex == max - 1) {
                    packetData[0] = (byte) 0;
                    packetData[1] = (byte) -128;
                    packetData[2] = (byte) packetIndex;
                } else {
                    packetData[0] = (byte) 0;
                    packetData[1] = (byte) 64;
                    packetData[2] = (byte) packetIndex;
                }
                for (int j = 0; j < Math.min(17, arrayList.size() - (packetIndex * 17)); j++) {
                    packetData[j + 3] = arrayList.get(dataIndex).byteValue();
                    dataIndex++;
                }
                packets.add(new NotificationPacket(MiBandConstants.VENDOR_0020_CHAR, packetData));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return packets;
    }

    /**
     * Chunked path: builds one body from a header, notification id, title and text, then splits it
     * with splitIntoPackets.
     */
    public static List<ActionItem> buildChunkedMessages(Context context, String title, String text, NotificationRule rule) {
        List<ActionItem> packets = new ArrayList<ActionItem>();
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (rule.getType() == 10 || rule.getType() == -2) {
            packets.add(createCommandPacket(rule.getType()));
            return packets;
        }
        // The exact inverse of the effect-path test in buildMessageList: devices outside those
        // families with type 995, 996 or 998 get one buildPacket packet.
        if (!userPreferences.isMiliBandFamily() && !userPreferences.isMiliHawkFamily() && !userPreferences.isMiliVultureBand() && !userPreferences.isMiliBlancFamily() && !userPreferences.isBandNeoOrTokyo() && !userPreferences.isMiAnetoOrAresDevice() && (!UserPreferences.getInstance(context).isVergeDevice() || AppUtils.compareVersions(UserPreferences.getInstance(context).getName(), "1.3.4.00").intValue() < 0) && (rule.getType() == 995 || rule.getType() == 996 || rule.getType() == 998)) {
            packets.add(buildPacket(context, title, text, rule.getType()));
            return packets;
        }

        // Same text padding as buildUnicodeMessages, but titles are capped at 120 characters and
        // have their newlines turned into spaces.
        if (text.length() < 5) {
            StringBuilder textBuilder = new StringBuilder(text);
            for (int i = textBuilder.length() - 1; i < 4; i++) {
                textBuilder.append(" ");
            }
            text = textBuilder.toString();
        }
        if (TextUtils.isEmpty(title)) {
            title = rule.getAppName();
        }
        if (title.length() > 120) {
            title = title.substring(0, 120);
        }
        String newTitle = title.replace("\n", " ");
        // With this font preference on, title and text are mapped through
        // MessageBuilder.toBandCharset before encoding.
        if (userPreferences.isCustomFontRussianActive()) {
            newTitle = MessageBuilder.toBandCharset(newTitle);
            text = MessageBuilder.toBandCharset(text);
        }
        try {
            byte[] titleBytes;
            byte[] textBytes;
            if (userPreferences.isRTLNotificationRightAlign()) {
                titleBytes = newTitle.getBytes("UTF-8");
                textBytes = AppUtils.truncateUtf8(text, 960).getBytes("UTF-8");
            } else {
                titleBytes = newTitle.trim().getBytes("UTF-8");
                textBytes = AppUtils.truncateUtf8(text, 960).trim().getBytes("UTF-8");
            }
            byte[] appNameBytes = rule.getAppName().trim().getBytes("UTF-8");
            int type = rule.getType();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Neo and Tokyo bands use writeMessageBody, whose header has 1 as its second byte and
            // no id; other bands get the header below, with 0 and the id.
            if (userPreferences.isBandNeoOrTokyo()) {
                writeMessageBody(byteArrayOutputStream, titleBytes, textBytes, appNameBytes, type, rule);
            } else {
                // Header: code byte, 0, then the notification id as little-endian bytes from
                // AppUtils.longToBytesLE; 1998 always sends id 0, and other types add the type
                // byte after the id.
                if (type == 996) {
                    byteArrayOutputStream.write(5);
                    byteArrayOutputStream.write(0);
                    byteArrayOutputStream.write(AppUtils.longToBytesLE(rule.getNotifUniqueId()));
                } else if (type == 1998) {
                    byteArrayOutputStream.write(3);
                    byteArrayOutputStream.write(0);
                    byteArrayOutputStream.write(AppUtils.longToBytesLE(0L));
                } else if (type == 998) {
                    byteArrayOutputStream.write(4);
                    byteArrayOutputStream.write(0);
                    byteArrayOutputStream.write(AppUtils.longToBytesLE(rule.getNotifUniqueId()));
                } else if (type == 995) {
                    byteArrayOutputStream.write(1);
                    byteArrayOutputStream.write(0);
                    byteArrayOutputStream.write(AppUtils.longToBytesLE(rule.getNotifUniqueId()));
                } else {
                    // Unmatched types above 900 become -1 before the layout test below, so among
                    // large types only 900, 995, 996, 998 and 1998 still count as >= 900 there.
                    if (type > 900) {
                        type = -1;
                    }
                    byteArrayOutputStream.write(-6);
                    byteArrayOutputStream.write(0);
                    byteArrayOutputStream.write(AppUtils.longToBytesLE(rule.getNotifUniqueId()));
                    byteArrayOutputStream.write((byte) type);
                }
                // The text-first layout without app name applies only when none of these families
                // or layout preferences match and the band is neither Como nor Ness unless the
                // type is >= 900; all other cases get title, text and app name.
                if (!userPreferences.isVergeDevice() && !userPreferences.isMiliHawkFamily() && !userPreferences.isMiliVultureBand() && !userPreferences.isMiliBlancFamily() && !userPreferences.isMiAnetoOrAresDevice() && !userPreferences.isMiliBandFamily() && !userPreferences.usesTitleFirstLayout() && !userPreferences.isT1BlackWhiteScreen() && !userPreferences.isBandNeoOrTokyo() && (type >= 900 || (!userPreferences.isComoBand() && !userPreferences.isMiliNessBand()))) {
                    byteArrayOutputStream.write(0);
                    byteArrayOutputStream.write(textBytes);
                    byteArrayOutputStream.write(0);
                    byteArrayOutputStream.write(titleBytes);
                    byteArrayOutputStream.write(0);
                } else {
                    byteArrayOutputStream.write(titleBytes);
                    byteArrayOutputStream.write(0);
                    byteArrayOutputStream.write(textBytes);
                    byteArrayOutputStream.write(0);
                    byteArrayOutputStream.write(appNameBytes);
                    byteArrayOutputStream.write(0);
                }
                // The whole stream, header and id included, is padded to at least 18 bytes before
                // splitting.
                int size = byteArrayOutputStream.size();
                while (size < 18) {
                    byteArrayOutputStream.write(0);
                    size++;
                }
            }
            // packets is replaced only here; an exception before this leaves it as the empty list
            // from the start.
            packets = splitIntoPackets(context, byteArrayOutputStream.toByteArray());
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return packets;
    }

    /**
     * Effect 1: sends each growing prefix of the text that does not end in a space, one character
     * longer each time. Example: "Hi yo" gives "H", "Hi", "Hi y", "Hi yo".
     */
    public static List<ActionItem> buildPrefixMessages(Context context, String title, String text, NotificationRule rule) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 1; i < text.length() + 1; i++) {
            String substring = text.substring(0, i);
            if (!substring.endsWith(" ")) {
                // Once a prefix reaches 80 characters, the whole text becomes the last segment and
                // the loop ends, so there are never more than 80 segments.
                if (i >= 80) {
                    i = text.length() + 1;
                    substring = text;
                }
                arrayList.add(substring);
            }
        }
        return buildSegmentedMessages(context, arrayList, title, rule);
    }

    /**
     * Effect 3: each segment ends at the next space or after a bounded run of characters, and
     * segments grow until the text is whole. Example with segmentLength 11: "hello world" gives
     * "hello", then "hello world".
     */
    public static List<ActionItem> buildWordLimitedMessages(Context context, String title, String text, NotificationRule notificationRule, int segmentLength) {
        ArrayList<String> arrayList = new ArrayList<>();
        // The for loop's end++ steps past the character the inner loop stopped on, so the next
        // search starts after it.
        for (int end = 1; end < text.length() + 1; end++) {
            int steps = 0;
            // Each step extends the prefix to the next space, or by at most segmentLength + 1
            // characters, whichever comes first.
            while (end < text.length() && steps <= segmentLength && text.charAt(end) != ' ') {
                end++;
                steps++;
            }
            String segment = text.substring(0, end);
            // As in buildPrefixMessages, reaching 80 characters sends the whole text and stops.
            if (end >= 80) {
                end = text.length() + 1;
                segment = text;
            }
            arrayList.add(segment);
        }
        return buildSegmentedMessages(context, arrayList, title, notificationRule);
    }

    /**
     * Effect 4: breaks the text into lines of segmentLength characters, then sends the wrapped
     * text growing one line at a time.
     */
    public static List<ActionItem> buildNewlineMessages(Context context, String title, String text, NotificationRule notificationRule, int segmentLength) {
        StringBuilder stringBuilder = new StringBuilder(text);
        int inserted = 0;
        for (int pos = 1; pos < text.length(); pos++) {
            // A newline is inserted every segmentLength characters. The offset inserted accounts for
            // the newlines already inserted.
            if (pos % segmentLength == 0) {
                stringBuilder.insert(pos + inserted, "\n");
                inserted++;
            }
        }
        String wrapped = stringBuilder.toString();
        ArrayList<String> arrayList = new ArrayList<>();
        // Example: 25 characters with segmentLength 11 become lines of 11, 11 and 3; the segments
        // are the first line, the first two lines with their newline, then all of it.
        for (int pos = 1; pos < wrapped.length() + 1; pos++) {
            while (pos < wrapped.length() && wrapped.charAt(pos) != '\n') {
                pos++;
            }
            String segment = wrapped.substring(0, pos);
            if (pos >= 80) {
                pos = wrapped.length() + 1;
                segment = wrapped;
            }
            // trim strips only the ends, so inner newlines stay in each segment.
            arrayList.add(segment.trim());
        }
        return buildSegmentedMessages(context, arrayList, title, notificationRule);
    }

    /**
     * Effect 2: sends the text growing a word at a time, each segment ending just before a space,
     * and finally the whole text.
     */
    public static List<ActionItem> buildSpaceMessages(Context context, String title, String text, NotificationRule notificationRule) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 1; i < text.length() + 1; i++) {
            while (i < text.length() && text.charAt(i) != ' ') {
                i++;
            }
            String substring = text.substring(0, i);
            // A prefix ends in a space only where spaces repeat; such prefixes are skipped, so "a
            // b" gives "a" and "a  b" but not "a ".
            if (!substring.endsWith(" ")) {
                if (i >= 80) {
                    i = text.length() + 1;
                    substring = text;
                }
                arrayList.add(substring);
            }
        }
        return buildSegmentedMessages(context, arrayList, title, notificationRule);
    }

    /**
     * Wraps the segments: the default commands from CommandFactory first, then each segment's
     * packets followed by a DelayCommand of 300, and the band menu command list at the end.
     */
    public static List<ActionItem> buildSegmentedMessages(Context context, ArrayList<String> texts, String title, NotificationRule notificationRule) {
        List<ActionItem> arrayList = new ArrayList<>();
        arrayList.addAll(CommandFactory.buildDefaultCommands(context));
        int size = texts.size();
        for (int i = 0; i < size; i++) {
            // isCall true makes effectsAllowed false in buildMessageList, so each segment goes out
            // as a plain message and is not split into segments again.
            arrayList.addAll(buildMessageList(context, title, texts.get(i), notificationRule, true));
            arrayList.add(new DelayCommand(300L));
            // After the second-to-last segment, a value command with the notification id and
            // another delay are added; with one segment this never happens.
            if (i == size - 2) {
                arrayList.add(CommandFactory.createValueCommand(notificationRule.getNotifUniqueId()));
                arrayList.add(new DelayCommand(300L));
            }
        }
        arrayList.addAll(CommandFactory.buildCommandList(context, (byte) 0, UserPreferences.getInstance(context).getBandMenuDisplayOrder(), true, false));
        return arrayList;
    }

    /**
     * Family-2 and Venice path: code byte from getCommandCode, 0, the id from BleUtils.intToBytes,
     * an optional type byte, then the title, text and app-name payload, and for type 998 possibly
     * the text again.
     */
    public static List<ActionItem> buildLegacyMessages(Context context, String title, String text, NotificationRule notificationRule) {
        int maxPayload = 1000;
        int type = notificationRule.getType();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(getCommandCode(notificationRule.getType()));
        byte[] idBytes = BleUtils.intToBytes(notificationRule.getNotifUniqueId());
        byteArrayOutputStream.write(0);
        byteArrayOutputStream.write(idBytes, 0, idBytes.length);
        String appName = notificationRule.getAppName();
        // Bit 26 of the GATT session's first mask decides long-text support; with no session it
        // counts as unsupported.
        boolean supportsLongText = BLEManager.getInstance().connectionParams.gattSession != null ? BLEManager.getInstance().connectionParams.gattSession.isSetInFirstMask(26) : false;
        // SMS text is appended after the payload when the device supports it
        boolean appendText = type == 998 && supportsLongText;
        // With appendText the payload budget is 1000 minus the text's character count (999 if text
        // is null), accounting for the copy appended below; otherwise it is 1000. Example: a
        // 300-character text leaves 700 bytes.
        byte[] textPayload = buildTextPayload(title, text, appName, 2, appendText ? maxPayload - (text != null ? text.length() : 1) : 1000);
        // The type goes in as a single byte only for types NotificationIcon.isBuiltIn accepts.
        if (NotificationIcon.isBuiltIn(type)) {
            byteArrayOutputStream.write(type);
        }
        if (textPayload != null) {
            byteArrayOutputStream.write(textPayload, 0, textPayload.length);
        }
        // The text is written again in full, outside the byte budget, and ended with 0.
        if (appendText) {
            if (text != null) {
                byte[] textBytes = text.getBytes(Charset.defaultCharset());
                byteArrayOutputStream.write(textBytes, 0, textBytes.length);
            }
            byteArrayOutputStream.write(0);
        }
        // For type 998, sessions at protocol version 6 or later get a trailing 2.
        if (type == 998 && BLEManager.getInstance().connectionParams.gattSession != null && BLEManager.getInstance().connectionParams.gattSession.protocolVersion >= 6) {
            byteArrayOutputStream.write(2);
        }
        return splitIntoPackets(context, byteArrayOutputStream.toByteArray());
    }

    /**
     * Packs the name as code byte, 1, then its UTF-8 bytes; code is 5 when id is 1, otherwise 3.
     * Names are padded to 5 characters and cut to 40.
     */
    public static MessageEncoder createTextPacket(Context context, String appName, int id) {
        byte[] bytes = {(byte) 3, (byte) 1};
        StringBuilder sb;
        if(appName.length()<5){sb = new StringBuilder(appName);
            for(int i = sb.length() - 1; i < 4; i++){sb.append(" ");}appName = sb.toString();}
        if(appName.length()>40){appName = appName.substring(0, 40);}
        try {
            byte[] nameBytes = appName.getBytes("UTF-8");
            // If encoding throws, bytes stays the 2-byte array, and only the header is returned.
            bytes = new byte[(nameBytes.length + 2)];
            System.arraycopy(nameBytes, 0, bytes, 2, nameBytes.length);
        } catch (Exception e) {
        }
        if (id == 1) {
            bytes[0] = (byte) 5;
        } else {
            bytes[0] = (byte) 3;
        }
        bytes[1] = (byte) 1;
        return new MessageEncoder(bytes);
    }

    public static MessageEncoder createTextPacketForConfig(Context context, String title, int id, String name, NotificationRule rule) {
        // Formats the title with the contact name and rule.getIconCustomIfEnabled() through
        // MessageEncoder, then packs the result with createTextPacket.
        return createTextPacket(context, MessageEncoder.formatTextWithContact(context, title, name, true, rule.getIconCustomIfEnabled(), rule), id);
    }

    /**
     * Used by the split builders to aim each chunk at VENDOR_0020_CHAR.
     */
    public NotificationPacket(UUID uuid, byte[] value) {
        super(uuid, value);
    }

    /**
     * Maps a type to the first header byte: 995 to 1, 998 to 4, 996 to 5, 997 to -2 (0xFE),
     * anything else to -6 (0xFA). Here 997 has its own code, unlike in writeMessageBody.
     */
    public static int getCommandCode(int notifyId) {
        if (notifyId == 995) {
            return 1;
        }
        if (notifyId == 998) {
            return 4;
        }
        if (notifyId == 996) {
            return 5;
        }
        if (notifyId == 997) {
            return -2;
        }
        return -6;
    }

    /**
     * Builds a one-off rule for a message that belongs to no app: the given type, the title as the
     * app name, and an id taken from the title and text so repeats of the same message match.
     */
    public static NotificationRule createNotificationConfig(Context context, int type, String title, String text) {
        NotificationRule rule = new NotificationRule();
        rule.setType(type);
        rule.setAppName(title != null ? title : "");
        // A null title or text counts as empty, so null and "" give the same id; the newline keeps
        // ("ab", "c") and ("a", "bc") as different strings before hashing.
        rule.setNotifUniqueId(((title != null ? title : "") + "\n" + (text != null ? text : "")).hashCode());
        return rule;
    }
}
