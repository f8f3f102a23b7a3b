/*
 * Holds a size and two checksums. The no-argument constructor passes zeros and mask 7 through the
 * defaults-mask form to the three-argument constructor.
 */
package app.data2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FileSpec {

    public FileSpec() {
        this(0, 0, 0L, 7, null);
    }

    // defaults-mask constructor; the mask and marker are ignored
    public FileSpec(int size, int checksum, long longChecksum, int defaultsMask, DefaultConstructorMarker marker) {
        this(size, checksum, longChecksum);
    }

    public FileSpec(int size, int checksum, long longChecksum) {}

}
