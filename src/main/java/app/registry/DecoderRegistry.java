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

        public Entry2(Class<T> cls, Class<R> cls2, ResourceDecoder<T, R> resourceDecoder) {
            this.dataClass = cls;
            this.resourceClass = cls2;
            this.decoder = resourceDecoder;
        }

        public boolean handles(Class<?> cls, Class<?> cls2) {
            return this.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(this.resourceClass);
        }
    }

    public synchronized <T, R> void append(String str, ResourceDecoder<T, R> resourceDecoder, Class<T> cls, Class<R> cls2) {
        getBucket(str).add(new Entry2(cls, cls2, resourceDecoder));
    }

    public synchronized <T, R> List<ResourceDecoder<T, R>> getDecoders(Class<T> cls, Class<R> cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String str : this.keys) {
            List<Entry2<?, ?>> list = this.buckets.get(str);
            if (list != null) {
                for (Entry2<?, ?> next : list) {
                    if (next.handles(cls, cls2)) {
                        arrayList.add(next.decoder);
                    }
                }
            }
        }
        return arrayList;
    }

    public final synchronized List<Entry2<?, ?>> getBucket(String str) {
        List<Entry2<?, ?>> arrayList;
        if (!this.keys.contains(str)) {
            this.keys.add(str);
        }
        arrayList = this.buckets.get(str);
        if (arrayList == null) {
            arrayList = new ArrayList();
            this.buckets.put(str, arrayList);
        }
        return arrayList;
    }

    public synchronized <T, R> List<Class<R>> getResourceClasses(Class<T> cls, Class<R> cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String str : this.keys) {
            List<Entry2<?, ?>> list = this.buckets.get(str);
            if (list != null) {
                for (Entry2 next : list) {
                    if (next.handles(cls, cls2) && !arrayList.contains(next.resourceClass)) {
                        arrayList.add(next.resourceClass);
                    }
                }
            }
        }
        return arrayList;
    }

    public synchronized void setBucketPriorityList(List<String> list) {
        ArrayList<String> arrayList = new ArrayList<>(this.keys);
        this.keys.clear();
        for (String add : list) {
            this.keys.add(add);
        }
        for (String str : arrayList) {
            if (!list.contains(str)) {
                this.keys.add(str);
            }
        }
    }
}
