package app.tables11;

import android.content.Context;
import android.os.Build;

import com.mc.miband1.model.UserPreferences;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.List;

/**
 * Right-to-left text for bands that draw every line left to right: lines are wrapped to the band's
 * width and put into visual order, Arabic letters in their joined forms.
 */
public class TextConverter {

    /**
     * Wraps the text at charactersLine characters per line (0: no wrapping) and reorders each line
     * visually; with arabic the letters are first shaped into their presentation forms.
     */
    public static String convertRtl(String text, int charactersLine, boolean arabic) {
        if (text == null || text.isEmpty()) {
            return text == null ? "" : text;
        }
        StringBuilder out = new StringBuilder();
        for (String line : wrapLines(text, charactersLine)) {
            if (out.length() > 0) {
                out.append('\n');
            }
            out.append(toVisualOrder(arabic ? shapeArabic(line) : line));
        }
        return out.toString();
    }

    /** Pads each line on the left with spaces to the band's characters per line. */
    public static String alignRight(Context context, String text) {
        if (text == null) {
            return "";
        }
        int width = UserPreferences.getInstance(context).getRTLNotificationCharactersLine();
        String[] lines = text.split("\n", -1);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                out.append('\n');
            }
            String line = lines[i].trim();
            for (int pad = line.length(); pad < width; pad++) {
                out.append(' ');
            }
            out.append(line);
        }
        return out.toString();
    }

    /** Splits the text into lines of at most width characters, breaking at spaces where it can. */
    private static List<String> wrapLines(String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            if (width <= 0 || paragraph.length() <= width) {
                lines.add(paragraph);
                continue;
            }
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (word.length() > width) {
                    if (line.length() > 0) {
                        lines.add(line.toString());
                        line.setLength(0);
                    }
                    lines.add(word.substring(0, width));
                    word = word.substring(width);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /** Reorders one line from logical to visual order with the Unicode bidirectional algorithm. */
    private static String toVisualOrder(String line) {
        if (line.isEmpty()) {
            return line;
        }
        Bidi bidi = new Bidi(line, Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT);
        if (bidi.isLeftToRight()) {
            return line;
        }
        int runCount = bidi.getRunCount();
        byte[] levels = new byte[runCount];
        String[] runs = new String[runCount];
        for (int i = 0; i < runCount; i++) {
            int level = bidi.getRunLevel(i);
            levels[i] = (byte) level;
            String run = line.substring(bidi.getRunStart(i), bidi.getRunLimit(i));
            runs[i] = (level & 1) == 1 ? new StringBuilder(run).reverse().toString() : run;
        }
        Bidi.reorderVisually(levels, 0, runs, 0, runCount);
        StringBuilder out = new StringBuilder(line.length());
        for (String run : runs) {
            out.append(run);
        }
        return out.toString();
    }

    /** Arabic letters in their joined presentation forms (Android 7.0 and later; else unchanged). */
    private static String shapeArabic(String line) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return line;
        }
        try {
            android.icu.text.ArabicShaping shaping = new android.icu.text.ArabicShaping(
                    android.icu.text.ArabicShaping.LETTERS_SHAPE | android.icu.text.ArabicShaping.TEXT_DIRECTION_LOGICAL);
            return shaping.shape(line);
        } catch (Exception e) {
            return line;
        }
    }
}
