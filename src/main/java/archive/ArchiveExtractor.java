package archive;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Brings a chosen archive into local storage so it can be read as a file.
 */
public final class ArchiveExtractor {

    private ArchiveExtractor() {
    }

    /**
     * Copies the archive behind the uri (content or file) into the folder as "import.zip" and
     * returns that file; null when the uri cannot be read.
     */
    public static File extractToCache(Context context, Uri uri, File folder) {
        if (context == null || uri == null || folder == null) {
            return null;
        }
        File target = new File(folder, "import.zip");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            target.delete();
            return null;
        }
    }
}
