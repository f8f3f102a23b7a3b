/*
 * A ValueBox whose value is a String, passed straight to the parent.
 */
package app.data;

public class TextValueBox extends ValueBox{

    public TextValueBox(String name, String value) {
        super(name, value);
    }
}
