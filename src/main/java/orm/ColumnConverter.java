package orm;

/**
 * Stores values of a field type that has no column type of its own as text, and reads them back.
 */
public interface ColumnConverter<T> {

    /** The field types this converter handles. */
    Class[] supportedTypes();

    /** The SQLite column type the text is stored in. */
    String columnType();

    /** Rebuilds a value from its stored text. */
    T deserialize(String value);

    /** The stored text of a value; text is passed through the sanitizer before it goes into SQL. */
    String serialize(T value, StringSanitizer sanitizer);
}
