/*
 * Holds Glide ResourceDecoders in named buckets and answers queries by data class and resource
 * class. The keys list fixes the bucket order: getBucket appends a name the first time it is seen,
 * and setBucketPriorityList reorders the list. Queries walk the buckets in that order and each
 * bucket's entries in insertion order, so matches from earlier buckets come first. Every method is
 * synchronized on the registry.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecoderRegistry {
    public final Map<String, List<Entry2<?, ?>>> buckets = new HashMap();
    public final List<String> keys = new ArrayList();

    public static class Entry2<T, R> {
        public final Class<T> dataClass;
        public final ResourceDecoder<T, R> decoder;
        public final Class<R> resourceClass;

        public Entry2(Class<T> dataClass, Class<R> resourceClass, ResourceDecoder<T, R> decoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.decoder = decoder;
        }

        public boolean handles(Class<?> dataClass, Class<?> resourceClass) {
            // The given data class must be the entry's data class or a subclass, and the requested
            // resource class must be the entry's or a supertype; an InputStream-to-Bitmap entry
            // matches FileInputStream with Object, but not InputStream with Drawable.
            return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }

    public synchronized <T, R> void append(String bucket, ResourceDecoder<T, R> decoder, Class<T> dataClass, Class<R> resourceClass) {
        // An unknown bucket name is created here and appended after all known buckets.
        getBucket(bucket).add(new Entry2(dataClass, resourceClass, decoder));
    }

    public synchronized <T, R> List<ResourceDecoder<T, R>> getDecoders(Class<T> dataClass, Class<R> resourceClass) {
        ArrayList decoders;
        decoders = new ArrayList();
        for (String bucket : this.keys) {
            List<Entry2<?, ?>> entries = this.buckets.get(bucket);
            // A name can be in keys without a list when it came only from setBucketPriorityList,
            // so the null check skips it.
            if (entries != null) {
                for (Entry2<?, ?> entry : entries) {
                    if (entry.handles(dataClass, resourceClass)) {
                        decoders.add(entry.decoder);
                    }
                }
            }
        }
        return decoders;
    }

    public final synchronized List<Entry2<?, ?>> getBucket(String bucket) {
        List<Entry2<?, ?>> entries;
        if (!this.keys.contains(bucket)) {
            this.keys.add(bucket);
        }
        entries = this.buckets.get(bucket);
        if (entries == null) {
            entries = new ArrayList();
            this.buckets.put(bucket, entries);
        }
        return entries;
    }

    public synchronized <T, R> List<Class<R>> getResourceClasses(Class<T> dataClass, Class<R> resourceClass) {
        ArrayList resourceClasses;
        resourceClasses = new ArrayList();
        for (String bucket : this.keys) {
            List<Entry2<?, ?>> entries = this.buckets.get(bucket);
            if (entries != null) {
                for (Entry2 entry : entries) {
                    // Duplicates are dropped, and each class keeps the position of its first
                    // match.
                    if (entry.handles(dataClass, resourceClass) && !resourceClasses.contains(entry.resourceClass)) {
                        resourceClasses.add(entry.resourceClass);
                    }
                }
            }
        }
        return resourceClasses;
    }

    /**
     * Listed buckets come first in the given order, then previously known buckets not in the list
     * in their old order; keys [a, b, c] with priority [c, x] become [c, x, a, b].
     */
    public synchronized void setBucketPriorityList(List<String> priorityList) {
        ArrayList<String> previousKeys = new ArrayList<>(this.keys);
        this.keys.clear();
        for (String bucket : priorityList) {
            this.keys.add(bucket);
        }
        for (String bucket : previousKeys) {
            if (!priorityList.contains(bucket)) {
                this.keys.add(bucket);
            }
        }
    }
}
