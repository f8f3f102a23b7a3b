package app.activity;

import java.util.ArrayList;
import java.util.List;

public final class ByteAccumulator {
    public final List<Byte> bytes = new ArrayList();

    // Number of bytes the encoded value takes, including the leading byte.
    public final int getVarintLength() {
        int intValue = ActivityFactory.first(this.bytes).intValue() & 255;
        return (intValue & 128) == 128 ? 1 + (intValue & 127) : 1;
    }

    public final void add(byte b) {
        this.bytes.add(Byte.valueOf(b));
    }

    public final int readVarint() throws IncompleteSequenceException {
        if (!isIncomplete()) {
            int intValue = ActivityFactory.first(this.bytes).intValue() & 255;
            if ((intValue & 128) != 128) {
                return intValue;
            }
            // Long form: the low seven bits give how many big-endian bytes follow.
            int i = intValue & 127;
            if (i <= 3) {
                int i2 = 0;
                for (int i3 = 1; i3 < i + 1; i3++) {
                    i2 = (i2 << 8) | (this.bytes.get(i3).intValue() & 255);
                }
                return i2;
            }
            throw new IllegalStateException("");
        }
        throw new IncompleteSequenceException("");
    }

    public final void clear() {
        this.bytes.clear();
    }

    public final boolean isIncomplete() {
        if (this.bytes.isEmpty()) {
            return true;
        }
        return getVarintLength() > this.bytes.size();
    }
}
