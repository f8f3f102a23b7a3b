/*
 * getStringSafely returns the empty string when getString returns null or throws any Exception,
 * and it does not consult isAvailable first.
 */
package app.tables36;

public abstract class TextSupplier {
    public abstract boolean isAvailable();

    public abstract String getString();

    // Safely retrieves the string, ensuring non-null value
    public String getStringSafely() {
        String result = "";
        try {
            String value = getString();
            if (value != null) {
                result = value;
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
