/*
 * String key and string value, with toString redeclared for implementers.
 */
package app.tables36;

public interface KeyValuePair {
    String getKey();

    String getValue();

    @Override
    String toString();
}
