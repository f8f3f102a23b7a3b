package orm;

/**
 * Small edits of StringBuilders used while writing SQL.
 */
public class StringBuilderUtils {

    /** Drops the last count characters, or all of them when there are fewer. */
    public static void removeLastChars(StringBuilder sb, int count) {
        sb.setLength(Math.max(0, sb.length() - count));
    }
}
