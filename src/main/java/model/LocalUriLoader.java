/*
 * Loads file, android.resource and content Uris through a ContentResolver. LocalUriLoader accepts
 * a Uri only when its scheme is in its set, and builds load data from a RoundedTransform key plus
 * a fetcher from its FetcherFactory. Each nested factory is both the Glide ModelLoaderFactory and
 * the FetcherFactory: it passes itself to the loader it builds. It then picks the Glide fetcher
 * for its data type: asset file descriptor, parcel file descriptor or input stream.
 */
package model;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import app.cache.signature.RoundedTransform;

public class LocalUriLoader<Data> implements ModelLoader<Uri, Data> {

    /**
     * A Uri with any other scheme, such as http, or with no scheme at all, is not handled by this
     * loader.
     */
    public static final Set<String> schemes =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(
                                    ContentResolver.SCHEME_FILE,
                                    ContentResolver.SCHEME_ANDROID_RESOURCE,
                                    ContentResolver.SCHEME_CONTENT)));

    /**
     * Supplies one fetcher per request; its type parameter decides what kind of data buildLoadData
     * yields.
     */
    public final FetcherFactory<Data> factory;

    public LocalUriLoader(FetcherFactory<Data> factory) {
        this.factory = factory;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri model, int width, int height, Options options) {
        // A new fetcher is made for each request, while the cache key is derived from the Uri
        // alone, so the same Uri keys the same way for every data type.
        return new LoadData<Data>(new RoundedTransform(model), factory.buildFetcher(model));
    }

    @Override
    public boolean handles(Uri model) {
        return schemes.contains(model.getScheme());
    }

    /**
     * Lets one loader class serve several data types: only the fetcher construction differs
     * between them.
     */
    public interface FetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(Uri uri);
    }

    public static final class ContentAssetFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, FetcherFactory<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public ContentAssetFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // The loader keeps this factory, so every fetcher it builds uses the same
            // ContentResolver.
            return new LocalUriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            // Produces an AssetFileDescriptor for the Uri through the resolver.
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }

    }

    public static class ContentParcelFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            FetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ContentParcelFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new LocalUriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            // Produces a ParcelFileDescriptor for the Uri through the resolver.
            return new FileDescriptorLocalUriFetcher(contentResolver, uri);
        }
    }

    public static class ContentStreamFactory
            implements ModelLoaderFactory<Uri, InputStream>, FetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public ContentStreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new LocalUriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            // Produces an InputStream for the Uri through the resolver.
            return new StreamLocalUriFetcher(contentResolver, uri);
        }
    }
}
