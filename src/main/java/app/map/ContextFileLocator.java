package app.map;

import android.content.Context;

import java.io.File;
import java.lang.ref.WeakReference;

import org.osmdroid.config.DefaultConfigurationProvider;

/**
 * osmdroid configuration whose base folder falls back to the app's private files folder when no
 * storage location is found.
 */
public class ContextFileLocator extends DefaultConfigurationProvider {
    public final WeakReference<Context> contextRef;

    public ContextFileLocator(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public File getOsmdroidBasePath(Context context) {
        File parentFile = super.getOsmdroidBasePath(context);
        if (parentFile == null) {
            WeakReference<Context> weakReference = contextRef;
            if (!(weakReference == null || weakReference.get() == null)) {
                parentFile = contextRef.get().getFilesDir();
            }
        }
        return parentFile;
    }
}
