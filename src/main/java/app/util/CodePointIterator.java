/*
 * Steps through the wrapped string by char index, returning whole code points so surrogate pairs
 * come back as one value.
 */
package app.util;

import java.util.Iterator;

public class CodePointIterator implements Iterator<Integer> {

    public final CodePointIterable outer;
    public int index;

    public CodePointIterator(CodePointIterable codePointIterable) {
        outer = codePointIterable;
        index = 0;
    }

    @Override
    public Integer next() {
        int nextIndex = outer.text.codePointAt(this.index);
        // A supplementary character such as U+1F600 takes two chars, so the index moves by 2 for
        // it and by 1 otherwise.
        this.index += Character.charCount(nextIndex);
        return nextIndex;
    }

    @Override
    public boolean hasNext() {
        return index < outer.text.length();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
