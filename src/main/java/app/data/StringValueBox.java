/*
 * A ValueBox whose value is a String, passed straight to the parent.
 */
package app.data;

public class StringValueBox extends ValueBox{

    public StringValueBox(String name, String value) {
        super(name, value);
    }
}
