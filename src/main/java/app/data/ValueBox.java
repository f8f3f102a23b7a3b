/*
 * Wraps one value and exposes it as text, with null read as empty.
 */
package app.data;

public class ValueBox {

    public Object value;

    public String getValue() {
        return value == null ? "" : value.toString();
    }

    public ValueBox(String name, Object value) {
        this.value = value;

        String.valueOf(value);
    }
}
