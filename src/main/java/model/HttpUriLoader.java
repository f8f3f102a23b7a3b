package model;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;

/**
 * A wrapper for loading data types from HTTP(S) {@link Uri}s.
 *
 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("http", "https"))
    );
    public final ModelLoader<UrlModel, Data> urlLoader;

    public HttpUriLoader(ModelLoader<UrlModel, Data> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public boolean handles(Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // Delegates the Uri's string form to the UrlModel loader and returns whatever that loader
        // returns.
        return urlLoader.buildLoadData(new UrlModel(uri.toString()), width, height, options);
    }

    /**
     * Only InputStream output is wired for HTTP(S) Uris.
     */
    public static class HttpStreamFactory implements ModelLoaderFactory<Uri, InputStream> {

        public HttpStreamFactory() {
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpUriLoader<>(multiFactory.buildModelLoader(UrlModel.class, InputStream.class));
        }

    }
}
