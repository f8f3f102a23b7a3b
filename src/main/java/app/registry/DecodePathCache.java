/*
 * Caches, per triple of classes, a list of classes under Glide's MultiClassKey. Lookups reuse one
 * spare key kept in keyRef instead of allocating a key for each lookup. Stores always use a fresh
 * key, because a key held in the map must not be changed afterwards.
 */
package app.registry;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;
import com.bumptech.glide.util.MultiClassKey;

public class DecodePathCache {
    public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap();
    public final AtomicReference<MultiClassKey> keyRef = new AtomicReference();

    public List<Class<?>> getDecodePaths(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        // getAndSet(null) takes the spare key for this thread alone; a concurrent lookup finds
        // null and builds its own key.
        MultiClassKey andSet = this.keyRef.getAndSet(null);
        if (andSet == null) {
            andSet = new MultiClassKey(cls, cls2, cls3);
        } else {
            andSet.set(cls, cls2, cls3);
        }
        List<Class<?>> list;
        synchronized (this.cache) {
            list = this.cache.get(andSet);
        }
        // The key was only used for the lookup and not stored, so it goes back as the spare; the
        // result is null when nothing was cached.
        this.keyRef.set(andSet);
        return list;
    }

    public void putDecodePaths(Class<?> cls, Class<?> cls2, Class<?> cls3, List<Class<?>> list) {
        synchronized (this.cache) {
            // A new key, because the map keeps it and the spare key is rewritten by later lookups.
            this.cache.put(new MultiClassKey(cls, cls2, cls3), list);
        }
    }
}
