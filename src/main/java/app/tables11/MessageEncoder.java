/*
 * Prepares notification text for a band and packs it into uuidNewAlert payloads. formatTextFull
 * runs a fixed chain of steps driven by UserPreferences and an optional NotificationRule: strip
 * the sender, drop ignore words, replace emoji, NFD-normalise and swap symbols, and apply the user
 * replace rules. It then remaps code points for the custom font, transliterates, handles
 * right-to-left text, upper-cases and flattens lines, and puts a found sender back in front.
 * create and createFromBytes wrap content in a two-byte header plus at most 18 bytes.
 * splitToChunks and packChunks cut text into 18-byte space-padded blocks. The static language,
 * codePointMap and mappedCodePoints are filled lazily and shared by all calls.
 */
package app.tables11;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.AppUtils;
import app.tables8.BandHelper;
import app.tables8.MessageBuilder;
import app.emoji.EmojiReplacer;
import app.tables22.ByteTables2;
import app.model2.NotificationRule;
import app.model2.ReplaceRule;

public class MessageEncoder extends AuthKeyItem {


    /**
     * Paired by index with symbolsTo. The replace loops walk symbolsFrom.length, so symbolsTo must
     * be at least as long.
     */
    public static final String[] symbolsFrom = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    public static final String[] symbolsTo = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Lowercased system language. formatTextFull reloads it whenever it is empty, so a failed
     * lookup is retried on the next call.
     */
    public static String language = "";
    /**
     * Paired by index with altSymbolsTo, like the main symbol tables, and applied only when
     * language passes the contains test.
     */
    public static final String[] altSymbolsFrom = new String[]{"", "", ""};
    public static final String[] altSymbolsTo = new String[]{"", "", ""};
    /**
     * Source-to-target code point table for custom-font mode. It is null until the first
     * custom-font formatting builds it, and is reused after that.
     */
    public static SparseIntArray codePointMap = null;
    /**
     * Target values of codePointMap in ascending order of their source keys, handed to TextSpacer.
     * It is null until codePointMap has been built.
     */
    public static ArrayList<Integer> mappedCodePoints = null;

    public MessageEncoder(byte[] message) {
        super(MiBandConstants.uuidNewAlert, message);
    }

    /**
     * Plain entry point with no sender to strip and no rule, so transliteration follows the user
     * preference alone.
     */
    public static String formatText(Context context, String text, String ignoreText, boolean singleLine) {
        return formatTextWithContact(context, text, ignoreText, singleLine, "", null);
    }

    /**
     * Takes the transliteration opt-out from the rule. With a null rule nothing is opted out.
     */
    public static String formatTextWithContact(Context context, String text, String ignoreText, boolean singleLine, String contactName, NotificationRule rule) {
        boolean isTransliterate = rule != null ? rule.isIgnoreTransliteration() : false;
        return formatTextFull(context, text, ignoreText, singleLine, contactName, isTransliterate, rule);
    }

    /**
     * Preferences are read once at the top. Order matters because each step sees the output of the
     * earlier ones. For example, the user replace rules match text after the symbol swaps but
     * before upper-casing.
     */
    public static String formatTextFull(Context context, String text, String ignoreText, boolean singleLine, String contactName, boolean ignoreTransliteration, NotificationRule rule) {

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        boolean transliterateText = userPreferences.isTransliterationNotificationText() && !ignoreTransliteration;
        boolean rtlNotificationText = userPreferences.isRTLNotificationText() ;
        boolean notificationTextUpperCase = userPreferences.isNotificationTextUpperCase() || (rule != null ? rule.isDisplayUppercaseText() : false);

        if (language.isEmpty()) {
            loadLanguage(context);
        }

        boolean hasContact = false;

        // Remove the message sender before clean-up
        if (text == null) {
            text = "";
        }

        if (!TextUtils.isEmpty(contactName)) {
            int contactNameIndex = text.indexOf(contactName);
            if (contactNameIndex >= 0) {
                hasContact = true;
                // Everything up to the name, plus one following character, is dropped. For "Anna:
                // hi there" with contact "Anna:", the cut is at 0+5+1 = 6, leaving "hi there". If
                // the name ends the text, Math.min caps the index at the length and the result is
                // empty.
                text = text.substring(Math.min(contactNameIndex + contactName.length() + 1, text.length())).trim();
            }
        }

        String result = text.replace("", "")
                .replace("", "")
                .replace("", "");

        result = result.replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "");

        //Ignore text replacement
        if (!TextUtils.isEmpty(ignoreText)) {
            ArrayList<String> list = new ArrayList<>();
            Matcher m = Pattern.compile("").matcher(ignoreText);
            while (m.find())
                list.add(m.group());

            // Strips at most one quote at each end, of either kind, so 'foo' and "foo' both become
            // foo. Pattern.quote then makes any regex characters in the word match literally.
            for (String word : list) {
                // Remove quotes if present
                if (word.startsWith("\"") || word.startsWith("'")) {
                    word = word.substring(1);
                }
                if (word.endsWith("\"") || word.endsWith("'")) {
                    word = word.substring(0, word.length() - 1);
                }

                result = result.replaceAll("" + Pattern.quote(word), "");
            }
        }

        // Emoji replacement here runs only for bands without notification features, outside
        // custom-font emoji mode, and with clean-up enabled. Custom-font mode does its own
        // replacement further down.
        if (!BandHelper.hasNotificationFeatures(userPreferences) &&
                !userPreferences.isCustomFontEmojiMode() &&
                !userPreferences.isCleanUpDisableNotificationText()) {
            result = EmojiReplacer.getInstance().replaceEmoji(context, result);
        }

        if (!BandHelper.hasNotificationFeatures(userPreferences) &&
                !userPreferences.isCleanUpDisableNotificationText()) {
            // NFD splits precomposed characters into a base character followed by combining marks,
            // before the replaceAll runs over the result.
            result = java.text.Normalizer
                    .normalize(result, java.text.Normalizer.Form.NFD)
                    .replaceAll("", "");


            if (language.contains("")) {
                for (int i = 0; i < altSymbolsFrom.length; i++) {
                    result = result.replace(altSymbolsFrom[i], altSymbolsTo[i]);
                }
            }

            // Symbol swap for bands where isBand2Series is true, skipped in custom-font emoji
            // mode. The transliteration step below may run the same swap again.
            if (!userPreferences.isCustomFontEmojiMode() && userPreferences.isBand2Series()) {
                for (int i = 0; i < symbolsFrom.length; i++) {
                    result = result.replace(symbolsFrom[i], symbolsTo[i]);
                }
            }

        }

        // User replace rules run unless resolveValue equals entry 0x0c of byteTable128, and they
        // apply in map iteration order. The text gets a space at each end so whole-word rules can
        // match the first and last word, and trim removes the padding. Example: " ok ok " with
        // rule ok→fine becomes " fine ok ", because the first match consumes the space the second
        // needed.
        if (ByteTables2.getInstance().resolveValue(context, false) != ByteTables2.byteTable128[0x0c]) {
            result = " " + result + " ";
            for (Map.Entry<String, ReplaceRule> entry : userPreferences.getNotificationTextReplace().entrySet()) {
                String search = entry.getKey();
                ReplaceRule replaceRule = entry.getValue();
                if (replaceRule.isWholeWord()) {
                    result = result.replace(" " + search + " ", " " + replaceRule.getReplace() + " ");
                } else {
                    result = result.replace(search, replaceRule.getReplace());
                }
            }
            result = result.trim();
        }

        if (!BandHelper.hasNotificationFeatures(userPreferences) &&
                userPreferences.isCustomFontEmojiMode()) {

            // Cleanup before emoji replace
            result = result.replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "");
            // Built once per process. Later calls reuse both the table and the list kept for
            // TextSpacer.
            if (codePointMap == null) {
                try {
                    codePointMap = new SparseIntArray();
                    // Map the emoji block onto the custom font's glyph range
                    for (int i = 0; i <= 2278; i++) {
                        // Maps 2279 code points, 0x1F100 through 0x1F9E6, onto 0xAA00 through
                        // 0xB2E6. For example, 0x1F105 becomes 0xAA05.
                        codePointMap.put(0x1F100 + i, 0xAA00 + i);
                    }

                    // Emoji, heart
                    codePointMap.put(0x00002764, 0x00002764);

                    // Emoji, fast-forward / rewind
                    codePointMap.put(0x000023E9, 0x000023E9);
                    codePointMap.put(0x000023EA, 0x000023EA);

                    // Emoji, skull and crossbones
                    codePointMap.put(0x00002620, 0x00002620);

                    // Emoji, soccer ball
                    codePointMap.put(0x000026BD, 0x000026BD);

                    // codePointMap field is populated.  Expand this out into a list.
                    mappedCodePoints = new ArrayList<Integer>(codePointMap.size());
                    // SparseIntArray keeps keys sorted, so the list starts with the five identity
                    // targets (0x23E9 to 0x2764), followed by 0xAA00 onward: 2284 values in all.
                    for (int i = 0; i < codePointMap.size(); ++i) {
                        mappedCodePoints.add(codePointMap.get(codePointMap.keyAt(i)));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            StringBuilder buffer = new StringBuilder(result.length());
            for (int codePoint : AppUtils.digitsOf(result)) {
                // -1 marks a code point with no entry, which is appended unchanged.
                int mapped = codePointMap.get(codePoint, -1);
                buffer.appendCodePoint(mapped != -1 ? mapped : codePoint);
            }
            result = buffer.toString();

            // In this mode emoji replacement runs on the already remapped text.
            result = EmojiReplacer.getInstance().replaceEmoji(context, result);
        }

        // Both symbol swaps run here whenever transliteration is on, regardless of band type.
        // TextSpacer then gets mappedCodePoints, which is still null if the custom-font branch has
        // not run in this process.
        if (transliterateText) {
            if (language.contains("")) {
                for (int i = 0; i < altSymbolsFrom.length; i++) {
                    result = result.replace(altSymbolsFrom[i], altSymbolsTo[i]);
                }
            }

            // Always transliterate specific symbols
            for (int i = 0; i < symbolsFrom.length; i++) {
                result = result.replace(symbolsFrom[i], symbolsTo[i]);
            }

            result = TextSpacer.apply(result, mappedCodePoints);
        }
        // Each double-space replace is a single pass. Two passes turn a run of four spaces into
        // one, but leave five spaces as two.
        String formatted = result.replace("", "-").replace("  ", " ").replace("  ", " ");
        if (singleLine) {
            formatted = formatted.replaceAll("", "");
        }

        /////////////////////////////////////////////////////////////////////////////
        ////////////////////////////// Format Text //////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////
        if (rtlNotificationText) {
            // Unless only alignment is wanted, the text is first converted for right-to-left
            // display. Right alignment applies only when the converted text differs from the input
            // once spaces and newlines are ignored. In align-only mode the two are equal, so the
            // text stays as it is.
            String rtlResult = formatted;
            if (!userPreferences.isRTLNotificationAlignOnly()) {
                rtlResult = TextConverter.convertRtl(formatted, userPreferences.getRTLNotificationCharactersLine(), !userPreferences.isRTLNotificationNotArabic());
            }
            String aligned = formatted;
            if (userPreferences.isRTLNotificationRightAlign() &&
                    !formatted.replace("\n", "").replace(" ", "").equals(rtlResult.replace("\n", "").replace(" ", ""))) {
                aligned = TextConverter.alignRight(context, rtlResult);
            } else {
                aligned = rtlResult;
            }
            formatted = aligned;
        }

        // Upper-casing comes after RTL handling and uses the default locale.
        if (notificationTextUpperCase) {
            formatted = formatted.toUpperCase();
        }

        // Charset conversion follows upper-casing, so it sees the final letter case.
        if (userPreferences.isCustomFontRussianActive()) {
            formatted = MessageBuilder.toBandCharset(formatted);
        }

        // With right alignment on, spacing and outer blanks are left as the earlier steps produced
        // them.
        if (!userPreferences.isRTLNotificationRightAlign()) {
            formatted = formatted.replace("  ", " ").replace("  ", " ").trim();
        }

        if (singleLine) {
            // Line breaks, including any produced by the RTL step, become spaces.
            formatted = formatted.replace("\r\n", " ").replace("\n", " ");
        }

        // The sender is restored only when it was found and cut above: "Anna:" + " " + "hi there".
        if (hasContact) {
            formatted = contactName + " " + formatted;
        }

        return formatted;

    }

    /**
     * Returns the index of the first space in the first 18 bytes, or -1. Because blocks are
     * space-padded, this is the fill level; for example, "abc" plus 15 spaces gives 3. The array
     * must hold at least 18 bytes.
     */
    public static int findSpaceIndex(byte[] message) {
        for (int i = 0; i < 18; i++) {
            if (message[i] == ' ') {
                return i;
            }
        }
        return -1;
    }

    /**
     * 18 matches the content capacity of a 20-byte alert payload after its two header bytes.
     */
    public static byte[] newPaddedBuffer() {
        byte[] buffer = new byte[18];
        for (int i = 0; i < 18; i++) {
            buffer[i] = ' ';
        }
        return buffer;
    }

    /**
     * Greedy packing with no separators: a chunk that would pass byte 18 starts a new block. Six
     * 3-byte characters fill a block exactly, and a seventh opens the next. Each chunk must be at
     * most 18 bytes, and an empty list yields an empty result.
     */
    public static List<byte[]> packChunks(List<byte[]> chunks) {
        List<byte[]> result = new ArrayList<>();

        byte[] current = newPaddedBuffer();
        int pos = 0;
        for (int i = 0; i < chunks.size(); i++) {
            byte[] chunk = chunks.get(i);
            if (pos + chunk.length <= 18) {
                System.arraycopy(chunk, 0, current, pos, chunk.length);
                pos += chunk.length;
            } else {
                result.add(current);

                current = newPaddedBuffer();
                System.arraycopy(chunk, 0, current, 0, chunk.length);
                pos = chunk.length;
            }
        }
        if (pos > 0) {
            result.add(current);
        }
        return result;
    }

    /**
     * Splits on single spaces and writes words into 18-byte blocks with one space after each word.
     * pos is the next free byte, counting that separator. An exception ends the loop, and the
     * blocks collected so far are returned.
     */
    public static List<byte[]> splitToChunks(String content) {
        List<byte[]> result = new ArrayList<>();

        try {
            String[] words = content.split(" ");

            byte[] current = newPaddedBuffer();

            int pos = 0;

            for (String word : words) {
                byte[] chunk = word.getBytes("UTF-8");
                // A word of exactly 18 bytes fills a whole block and is added as its own array,
                // with no separator.
                if (chunk.length == 18) {
                    // Flush the current buffer if it already holds text
                    if (!isBlankChunk(current)) {
                        result.add(current);

                        current = newPaddedBuffer();
                        pos = 0;
                    }

                    result.add(chunk);
                } else if (chunk.length > 18) {
                    // Flush the current buffer if it already holds text
                    if (!isBlankChunk(current)) {
                        result.add(current);

                        current = newPaddedBuffer();
                        pos = 0;
                    }

                    // A longer word is broken into single UTF-16 units, so a surrogate pair is
                    // split, and then repacked greedily.
                    List<byte[]> unpackedChunks = new ArrayList<>();
                    for (int i = 0; i < word.length(); i++) {
                        byte[] symbol = word.substring(i, i + 1).getBytes("UTF-8");
                        unpackedChunks.add(symbol);
                    }

                    List<byte[]> packedChunks = packChunks(unpackedChunks);
                    if (packedChunks.size() > 0) {
                        for (int i = 0; i < packedChunks.size() - 1; i++) {
                            result.add(packedChunks.get(i));
                        }
                        // The last packed block stays open for the next word, and its first space
                        // gives the fill level. For example, 10 filled bytes give pos 11 after the
                        // separator. A block with no space, or with only its last byte free, is
                        // flushed instead.
                        current = packedChunks.get(packedChunks.size() - 1);
                        pos = findSpaceIndex(current);
                        if (pos == -1 || pos >= 17) {
                            result.add(current);
                            current = newPaddedBuffer();
                            pos = 0;
                        } else {
                            pos = pos + 1;
                        }
                    }
                } else {
                    // With "hello" written, pos is 6, so a 12-byte word still fits (6+12 = 18).
                    // pos then becomes 19, which forces the next word into a new block.
                    if (pos + chunk.length > 18) {
                        if (!isBlankChunk(current)) {
                            result.add(current);
                            current = newPaddedBuffer();
                            pos = 0;
                        }
                    }
                    System.arraycopy(chunk, 0, current, pos, chunk.length);
                    pos += chunk.length + 1;
                }
            }
            // Only a block whose first byte is not a space is emitted.
            if (!isBlankChunk(current)) {
                result.add(current);
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * After each flush, words are written from byte 0, so an unused block reads as blank.
     */
    public static boolean isBlankChunk(byte[] current) {
        return findSpaceIndex(current) == 0;
    }

    /**
     * An exception or a null leaves language empty, which formatTextFull treats as not loaded.
     */
    public static void loadLanguage(Context context) {
        try {
            language = Resources.getSystem().getConfiguration().locale.getLanguage();
            if (language == null) {
                language = "";
            }
        } catch (Exception ex) {
            language = "";
        }
        language = language.toLowerCase();
    }

    /**
     * The loop runs from length-1 while below 8 or 16, so text is padded to at least 10 characters
     * on workout-capable bands and 18 otherwise; empty text gets 10 or 18 spaces. The payload is
     * the two header bytes plus at most 18 UTF-8 bytes. So "Hi" on a workout band gives 12 bytes,
     * and a multi-byte character crossing byte 18 is cut.
     */
    public static MessageEncoder create(Context context, String message, int icon) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        byte[] preMessage = new byte[]{0x3, 0x01};
        int start = 2;
        if (userPreferences.isWorkoutCapable()) {
            for (int i = message.length() - 1; i < 8; i++) {
                message = message + " ";
            }
        } else {
            for (int i = message.length() - 1; i < 16; i++) {
                message = message + " ";
            }
        }
        try {
            byte messageContent[] = message.getBytes("UTF-8");
            byte[] payload;
            payload = new byte[Math.min(messageContent.length + start, 20)];
            System.arraycopy(messageContent, 0, payload, start, Math.min(messageContent.length, 18));
            preMessage = payload;

        } catch (Exception ex) {
        }
        // The header is written after the payload is built, over the zeros the new array starts
        // with. If encoding failed, the two-byte default is kept.
        if (icon == 1) {
            preMessage[0] = 0x5;
        } else {
            preMessage[0] = 0x3;
        }
        preMessage[1] = 0x01;
        return new MessageEncoder(preMessage);
    }

    /**
     * custom supplies the ignore words, and the text is forced to one line before packing.
     */
    public static MessageEncoder createFormatted(Context context, String message, int icon, String custom) {
        message = formatText(context, message, custom, true);
        return create(context, message, icon);
    }

    /**
     * getIconCustomIfEnabled is passed as the contact name to strip and then prefix back.
     */
    public static MessageEncoder createForContact(Context context, String message, NotificationRule notificationRule) {
        int icon = notificationRule.getDisplayTextIconType();
        message = formatTextWithContact(context, message, notificationRule.getDisplayTextIgnoreWords(), true, notificationRule.getIconCustomIfEnabled(), notificationRule);
        return create(context, message, icon);
    }

    /**
     * Always 20 bytes. Unlike create, the content is not space-padded, so bytes after the message
     * stay zero. A null input or failing copy leaves only the header.
     */
    public static MessageEncoder createFromBytes(byte message[], int icon) {
        byte[] packed = new byte[20];
        int start = 2;
        try {
            System.arraycopy(message, 0, packed, start, Math.min(message.length, 18));
        } catch (Exception ex) {

        }
        if (icon == 1) {
            packed[0] = 0x5;
        } else {
            packed[0] = 0x3;
        }
        packed[1] = 0x01;

        return new MessageEncoder(packed);
    }


}
