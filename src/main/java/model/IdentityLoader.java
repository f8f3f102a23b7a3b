/*
 * Glide model loader that hands the model back unchanged as its own data. buildLoadData pairs a
 * RoundedTransform key made from the model with an IdentityFetcher, which passes that same object
 * straight to the callback. handles accepts every model. The loader and its factory each keep one
 * shared instance, which getInstance returns cast to any type parameter.
 */
package model;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import app.cache.signature.RoundedTransform;

/**
 * Acts as an identity function in a {@link ModelLoader} set.
 *
 * @param <Model> The type of the model handled by this loader.
 */
public class IdentityLoader<Model> implements ModelLoader<Model, Model> {

    public static final IdentityLoader<?> INSTANCE = new IdentityLoader<>();

    @SuppressWarnings("unchecked")
    public static <T> IdentityLoader<T> getInstance() {
        // The cast only changes the static type; the single instance keeps no state tied to Model.
        return (IdentityLoader<T>) INSTANCE;
    }

    @Deprecated
    public IdentityLoader() {
    }

    @Override
    public LoadData<Model> buildLoadData(Model model, int width, int height, Options options) {
        // The cache key is built from the model itself, so equal models share cache entries as far
        // as RoundedTransform's equality allows.
        return new LoadData<Model>(new RoundedTransform(model), new IdentityFetcher<Model>(model));
    }

    @Override
    public boolean handles(Model model) {
        // Every model is accepted, so once registered this loader always matches.
        return true;
    }


    public static class IdentityLoaderFactory<Model> implements ModelLoaderFactory<Model, Model> {
        public static final IdentityLoaderFactory<?> FACTORY = new IdentityLoaderFactory<Object>();

        @Deprecated
        public IdentityLoaderFactory() {
        }

        @SuppressWarnings("unchecked")
        public static <T> IdentityLoaderFactory<T> getInstance() {
            return (IdentityLoaderFactory<T>) FACTORY;
        }

        @Override
        public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
            // build ignores multiFactory and always returns the one shared loader instead of a new
            // one.
            return IdentityLoader.getInstance();
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }

    }


    public static class IdentityFetcher<Model> implements DataFetcher<Model> {
        public final Model model;

        public IdentityFetcher(Model model) {
            this.model = model;
        }


        @SuppressWarnings("unchecked")
        @Override
        public Class<Model> getDataClass() {
            // The data class is the model's runtime class, so a null model throws
            // NullPointerException here.
            return (Class<Model>) model.getClass();
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Model> callback) {
            // Data is delivered at once on the calling thread; there is no failure path and no
            // cancel state to check.
            callback.onDataReady(model);
        }

    }

}
