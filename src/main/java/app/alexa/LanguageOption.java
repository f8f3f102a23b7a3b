package app.alexa;

import app.tables36.KeyValuePair;

/**
 * One entry of the assistant language list: a locale tag as key and its display name as value.
 */
public class LanguageOption implements KeyValuePair {
    public final String key;
    public final String value;

    public LanguageOption(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
