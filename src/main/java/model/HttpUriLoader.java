/*
 * Lets Glide load http and https Uris by turning each one into a GlideUrl and passing it to a
 * GlideUrl loader. handles checks the scheme, buildLoadData forwards to the wrapped loader, and
 * HttpStreamFactory wires the InputStream case by asking the multi-model factory for the
 * GlideUrl-to-InputStream loader.
 */
package model;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A wrapper for loading data types from HTTP(S) {@link Uri}s.
 *
 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("http", "https"))
    );
    public final ModelLoader<GlideUrl, Data> urlLoader;

    public HttpUriLoader(ModelLoader<GlideUrl, Data> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public boolean handles(Uri uri) {
        // A Uri without a scheme gives null, which the set does not contain, so it is rejected.
        // The match is exact, so "HTTP" is not accepted.
        return SCHEMES.contains(uri.getScheme());
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // Delegates the Uri's string form to the GlideUrl loader and returns whatever that loader
        // returns.
        return urlLoader.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
    }

    public static class HttpStreamFactory implements ModelLoaderFactory<Uri, InputStream> {

        public HttpStreamFactory() {
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Which loader comes back depends on what is registered with Glide for GlideUrl to
            // InputStream.
            return new HttpUriLoader<>(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }

    }
}
