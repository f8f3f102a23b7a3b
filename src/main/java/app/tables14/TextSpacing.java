/*
 * Rewrites text with one shared compiled pattern: it returns the second capture group of the first
 * match if there is one, otherwise a trimmed replaceAll over the whole text.
 */
package app.tables14;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSpacing {

    public static final Pattern pattern = Pattern.compile("");

    public static String spaceOut( String text ) {
        // Null gives an empty result instead of throwing.
        if( null == text ) {
            return "";
        }

        Matcher matcher = pattern.matcher( text );
        if (!matcher.find()) {
            return text.replaceAll("", " ").trim();
        } else {
            return matcher.group(2);
        }
    }
}
