/*
 * Lets a string be walked in for-each loops one Unicode code point at a time, each iterator
 * starting fresh at index 0.
 */
package app.util;

import java.util.Iterator;

public class CodePointIterable implements Iterable<Integer> {

    public final String text;

    public CodePointIterable(String text) {
        this.text = text;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new CodePointIterator(this);
    }
}
