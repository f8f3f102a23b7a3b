package app.registry;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

public class ResourceEncoderRegistry {

    public final List<Entry2<?>> encoders = new ArrayList();

    public static final class Entry2<T> {
        public final ResourceEncoder<T> encoder;
        public final Class<T> resourceClass;

        public Entry2(Class<T> cls, ResourceEncoder<T> resourceEncoder) {
            this.resourceClass = cls;
            this.encoder = resourceEncoder;
        }

        public boolean handles(Class<?> cls) {
            return this.resourceClass.isAssignableFrom(cls);
        }
    }

    public synchronized <Z> void register(Class<Z> cls, ResourceEncoder<Z> resourceEncoder) {
        this.encoders.add(new Entry2(cls, resourceEncoder));
    }

    public synchronized <Z> ResourceEncoder<Z> getEncoder(Class<Z> cls) {
        int size = this.encoders.size();
        for (int i = 0; i < size; i++) {
            Entry2 entry2 = this.encoders.get(i);
            if (entry2.handles(cls)) {
                return entry2.encoder;
            }
        }
        return null;
    }
}
