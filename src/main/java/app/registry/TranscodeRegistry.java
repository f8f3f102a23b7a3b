package app.registry;

import collection.SimpleMap;
import com.bumptech.glide.load.engine.DecodePath;
import v8.DialogHelper;
import transcode.DefaultTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class TranscodeRegistry {
    // Stored in place of a missing transcoder so that a failed lookup is cached too.
    public static final DialogHelper<?, ?, ?> emptyTranscoder = new DialogHelper(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new DefaultTranscoder(), null)), null);
    public final SimpleMap<MultiClassKey, DialogHelper<?, ?, ?>> transcoders = new SimpleMap();
    public final AtomicReference<MultiClassKey> keyRef = new AtomicReference();

    public <Data, TResource, Transcode> DialogHelper<Data, TResource, Transcode> getTranscoder(Class<Data> cls, Class<TResource> cls2, Class<Transcode> cls3) {
        DialogHelper<Data, TResource, Transcode> dialogHelper;
        MultiClassKey key = getKey(cls, cls2, cls3);
        synchronized (this.transcoders) {
            dialogHelper = (DialogHelper<Data, TResource, Transcode>) this.transcoders.get(key);
        }
        this.keyRef.set(key);
        return dialogHelper;
    }

    public final MultiClassKey getKey(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        MultiClassKey andSet = this.keyRef.getAndSet(null);
        if (andSet == null) {
            andSet = new MultiClassKey();
        }
        andSet.set(cls, cls2, cls3);
        return andSet;
    }

    public boolean isEmptyTranscoder(DialogHelper<?, ?, ?> dialogHelper) {
        return emptyTranscoder.equals(dialogHelper);
    }

    public void putTranscoder(Class<?> cls, Class<?> cls2, Class<?> cls3, DialogHelper<?, ?, ?> dialogHelper) {
        synchronized (this.transcoders) {
            SimpleMap<MultiClassKey, DialogHelper<?, ?, ?>> simpleMap = this.transcoders;
            MultiClassKey multiClassKey = new MultiClassKey(cls, cls2, cls3);
            if (dialogHelper == null) {
                dialogHelper = emptyTranscoder;
            }
            simpleMap.put(multiClassKey, dialogHelper);
        }
    }
}
