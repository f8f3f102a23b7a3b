/*
 * Wraps one public ByteArrayOutputStream that callers fill with bytes in memory.
 */
package app.tables8;

import java.io.ByteArrayOutputStream;

public class OutputBuffer {
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();
}
