/*
 * Result holder for one encoded image: its bytes, bit depth, color count and template offset.
 */
package app.tables20;

import android.net.Uri;

public class EncodedImage {
    //Result
    public Uri uri;
    public byte[] data;
    public byte bitDepth;
    public int colorCount;
    public int dataSize;

}
