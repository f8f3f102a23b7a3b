/*
 * Immutable list item holding an int value and a text, identified to the adapter by the fixed key
 * 21; getText turns a null text into an empty string.
 */
package app.spo2.list;

import app.config.IdentifiedItem;

public class TextItem extends IdentifiedItem {
    public final int value;
    public final String text;

    public TextItem() {
        value = 0;
        text = "";
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public int getValue() {
        return value;
    }

    public TextItem(int value, String text) {
        this.value = value;
        this.text = text;
    }

    @Override
    public int getKey() {
        return 21;
    }
}
