package media.fetch;

import android.database.Cursor;
import android.net.Uri;

/**
 * Looks up the MediaStore thumbnail row for a content Uri.
 */
public interface ThumbnailQuery {

    /** Returns a cursor whose first column is the thumbnail file path, or null. */
    Cursor query(Uri uri);
}
