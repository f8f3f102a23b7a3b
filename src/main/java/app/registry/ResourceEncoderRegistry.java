/*
 * Keeps Glide ResourceEncoders in registration order and returns the first one whose registered
 * resource class is the requested class or a supertype of it, or null when none matches.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

public class ResourceEncoderRegistry {

    public final List<Entry2<?>> encoders = new ArrayList();

    public static final class Entry2<T> {
        public final ResourceEncoder<T> encoder;
        public final Class<T> resourceClass;

        public Entry2(Class<T> resourceClass, ResourceEncoder<T> encoder) {
            this.resourceClass = resourceClass;
            this.encoder = encoder;
        }

        public boolean handles(Class<?> resourceClass) {
            // An entry for Bitmap handles a request for Bitmap or any subclass of it, but not one
            // for a supertype such as Object.
            return this.resourceClass.isAssignableFrom(resourceClass);
        }
    }

    public synchronized <Z> void register(Class<Z> resourceClass, ResourceEncoder<Z> encoder) {
        this.encoders.add(new Entry2(resourceClass, encoder));
    }

    public synchronized <Z> ResourceEncoder<Z> getEncoder(Class<Z> resourceClass) {
        int size = this.encoders.size();
        // Scans by index in registration order, so an earlier entry for a broad class shadows a
        // later, narrower one.
        for (int i = 0; i < size; i++) {
            Entry2 entry = this.encoders.get(i);
            if (entry.handles(resourceClass)) {
                return entry.encoder;
            }
        }
        return null;
    }
}
