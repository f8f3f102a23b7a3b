package app.imagecodec;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Writes header fields to the wrapped stream, most significant byte first.
 */
public class BigEndianWriter extends DataOutputStream {

    public BigEndianWriter(OutputStream out) {
        super(out);
    }
}
