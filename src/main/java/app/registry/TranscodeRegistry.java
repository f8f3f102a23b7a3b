/*
 * Caches Glide LoadPaths per triple of data, resource and transcode classes. getTranscoder returns
 * null for a triple never stored, emptyTranscoder for a triple stored with no path, and otherwise
 * the stored path; isEmptyTranscoder separates the second case from the third. Like
 * DecodePathCache, lookups borrow one spare key from keyRef and return it afterwards, while stores
 * build a fresh key.
 */
package app.registry;

import androidx.collection.ArrayMap;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class TranscodeRegistry {
    // Stored in place of a missing transcoder so that a failed lookup is cached too.
    public static final LoadPath<?, ?, ?> emptyTranscoder = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null)), null);
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> transcoders = new ArrayMap();
    public final AtomicReference<MultiClassKey> keyRef = new AtomicReference();

    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> getTranscoder(Class<Data> cls, Class<TResource> cls2, Class<Transcode> cls3) {
        LoadPath<Data, TResource, Transcode> dialogHelper;
        MultiClassKey key = getKey(cls, cls2, cls3);
        synchronized (this.transcoders) {
            dialogHelper = (LoadPath<Data, TResource, Transcode>) this.transcoders.get(key);
        }
        // The lookup key is not kept by the map, so it becomes the spare again for the next
        // lookup.
        this.keyRef.set(key);
        return dialogHelper;
    }

    public final MultiClassKey getKey(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        // Taking the spare with getAndSet(null) means a concurrent lookup cannot rewrite the same
        // key; it creates its own instead.
        MultiClassKey andSet = this.keyRef.getAndSet(null);
        if (andSet == null) {
            andSet = new MultiClassKey();
        }
        andSet.set(cls, cls2, cls3);
        return andSet;
    }

    public boolean isEmptyTranscoder(LoadPath<?, ?, ?> dialogHelper) {
        // Compares against the shared sentinel, so only the value that putTranscoder stored for a
        // null path matches.
        return emptyTranscoder.equals(dialogHelper);
    }

    public void putTranscoder(Class<?> cls, Class<?> cls2, Class<?> cls3, LoadPath<?, ?, ?> dialogHelper) {
        synchronized (this.transcoders) {
            ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> simpleMap = this.transcoders;
            // A fresh key, because a spare key in the map would be rewritten by later lookups.
            MultiClassKey multiClassKey = new MultiClassKey(cls, cls2, cls3);
            if (dialogHelper == null) {
                dialogHelper = emptyTranscoder;
            }
            simpleMap.put(multiClassKey, dialogHelper);
        }
    }
}
