package orm;

/**
 * Makes text safe to place in an SQL statement.
 */
public interface StringSanitizer {

    /** The text quoted for SQL, with embedded single quotes doubled. */
    String sanitize(String text);
}
