/*
 * Keeps Glide Encoders in registration order and returns the first one whose registered type is
 * the requested class or a supertype of it, or null when none matches.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Encoder;

public class EncoderRegistry {

    public final List<Entry2<?>> entries = new ArrayList();

    public static final class Entry2<T> {
        public final Encoder<T> encoder;
        public final Class<T> type;

        public Entry2(Class<T> cls, Encoder<T> encodedTables2) {
            this.type = cls;
            this.encoder = encodedTables2;
        }

        public boolean handles(Class<?> cls) {
            return this.type.isAssignableFrom(cls);
        }
    }

    public synchronized <T> void register(Class<T> cls, Encoder<T> encodedTables2) {
        this.entries.add(new Entry2(cls, encodedTables2));
    }

    public synchronized <T> Encoder<T> getEncoder(Class<T> cls) {
        for (Entry2 entry2 : this.entries) {
            if (entry2.handles(cls)) {
                // The first match wins, so an Object encoder registered before a String encoder is
                // the one returned for String.
                return entry2.encoder;
            }
        }
        return null;
    }
}
