package app.map;

import android.content.Context;

import java.io.File;
import java.lang.ref.WeakReference;

import app.storage.FileLocator;

public class ContextFileLocator extends FileLocator {
    public final WeakReference<Context> contextRef;

    public ContextFileLocator(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public File locateFile(Context context) {
        File parentFile = super.locateFile(context);
        if (parentFile == null) {
            WeakReference<Context> weakReference = contextRef;
            if (!(weakReference == null || weakReference.get() == null)) {
                parentFile = contextRef.get().getFilesDir();
            }
        }
        return parentFile;
    }
}
