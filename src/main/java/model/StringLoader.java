/*
 * Turns string models into Uris and hands them to a Uri loader for the requested data type.
 * parseUri treats a string that starts with '/' or has no scheme as a file path, and parses
 * anything else as a Uri. buildLoadData returns null when the string is empty or the Uri loader
 * does not handle the result. Each of the three factories asks multiFactory for the Uri loader
 * matching its data type: asset file descriptor, parcel file descriptor or input stream.
 */
package model;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A general {@link ModelLoader} for translating {@link String} to targeted
 * resource, such as {@link InputStream} or {@link ParcelFileDescriptor}.
 *
 * @param <Data> The type of data that will be loaded from the {@link Uri} represented by the String model.
 */
public class StringLoader<Data> implements ModelLoader<String, Data> {

    public final ModelLoader<Uri, Data> uriLoader;

    public StringLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(String model) {
        // Every string is accepted here, even an empty one; rejection happens later, when
        // buildLoadData returns null.
        return true;
    }

    @Override
    public LoadData<Data> buildLoadData(String model, int width, int height, Options options) {
        Uri uri = parseUri(model);
        return uri == null || !uriLoader.handles(uri) ? null : uriLoader.buildLoadData(uri, width, height, options);
    }

    public static Uri parseUri(String model) {
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        return model.charAt(0) == '/' ? toFileUri(model) : Uri.parse(model).getScheme() == null ? toFileUri(model) : Uri.parse(model);
    }

    public static Uri toFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public static final class StringAssetFactory implements ModelLoaderFactory<String, AssetFileDescriptor> {
        public StringAssetFactory() {
        }

        @Override
        public ModelLoader<String, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // The resulting loader can only serve the schemes the registered
            // Uri-to-AssetFileDescriptor loaders accept.
            return new StringLoader<>(multiFactory.build(Uri.class, AssetFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }
    }

    public static class StringParcelFactory implements ModelLoaderFactory<String, ParcelFileDescriptor> {
        public StringParcelFactory() {
        }

        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // As above, but for the Uri-to-ParcelFileDescriptor loader.
            return new StringLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }
    }

    public static class StringStreamFactory implements ModelLoaderFactory<String, InputStream> {
        public StringStreamFactory() {
        }

        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // As above, but for the Uri-to-InputStream loader.
            return new StringLoader<>(multiFactory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }
    }
}
