package app.tables11;

import java.text.Normalizer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Last step of the transliteration of a notification text: characters the band font cannot show
 * are replaced by a space.
 */
public class TextSpacer {

    /**
     * Keeps printable ASCII, line breaks and the code points of the custom font (mappedCodePoints,
     * may be null); an accented letter keeps its base letter, any other character becomes a space.
     */
    public static String apply(String text, List<Integer> mappedCodePoints) {
        if (text == null) {
            return "";
        }
        Set<Integer> kept = mappedCodePoints != null ? new HashSet<>(mappedCodePoints) : new HashSet<Integer>();
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            if (isShown(codePoint) || kept.contains(codePoint)) {
                out.appendCodePoint(codePoint);
                continue;
            }
            String base = Normalizer.normalize(new String(Character.toChars(codePoint)), Normalizer.Form.NFD)
                    .replaceAll("\\p{M}", "");
            if (base.length() > 0 && isShown(base.codePointAt(0))) {
                out.append(base);
            } else {
                out.append(' ');
            }
        }
        return out.toString();
    }

    /** Whether the band's basic font has the character. */
    private static boolean isShown(int codePoint) {
        return (codePoint >= 0x20 && codePoint < 0x7f) || codePoint == '\n' || codePoint == '\r';
    }
}
