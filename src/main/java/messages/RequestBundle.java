package messages;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value map sent to and received from the wearable's companion service.
 */
public class RequestBundle {

    private final HashMap<String, Object> values;

    /**
     * An empty bundle.
     */
    public RequestBundle() {
        values = new HashMap<>();
    }

    /**
     * An empty bundle sized for the given number of values.
     */
    public RequestBundle(int capacity) {
        values = new HashMap<>(capacity);
    }

    /**
     * Stores a string value (null allowed).
     */
    public void putString(String key, String value) {
        values.put(key, value);
    }

    /**
     * Stores an int value.
     */
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * Stores a long value.
     */
    public void putLong(String key, long value) {
        values.put(key, value);
    }

    /**
     * Stores a map of string values.
     */
    public void putMap(String key, HashMap<String, String> value) {
        values.put(key, value);
    }

    /**
     * Stores a byte array value.
     */
    public void putBytes(String key, byte[] value) {
        values.put(key, value);
    }

    /**
     * The value stored under the key, of any type, or null.
     */
    public Object getObject(String key) {
        return values.get(key);
    }

    /**
     * The bytes stored under the key: a byte array as is, a string as its UTF-8 bytes, else null.
     */
    public byte[] getValue(String key) {
        Object value = values.get(key);
        if (value instanceof byte[]) return (byte[]) value;
        if (value instanceof String) return ((String) value).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return null;
    }

    /**
     * The number of stored values.
     */
    public int size() {
        return values.size();
    }

    /**
     * Writes the values as one parcel map.
     */
    public void writeTo(Parcel dest) {
        dest.writeMap(values);
    }

    /**
     * Reads a bundle written by writeTo.
     */
    @SuppressWarnings("unchecked")
    public static RequestBundle readFrom(Parcel in) {
        RequestBundle bundle = new RequestBundle();
        in.readMap((Map) bundle.values, RequestBundle.class.getClassLoader());
        return bundle;
    }
}
