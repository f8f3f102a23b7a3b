/*
 * Wraps a non-null value as a Glide Key: the bytes of its toString, encoded with Key.CHARSET, feed
 * the disk cache digest, and equals and hashCode delegate to the value, so instances wrapping
 * equal values are interchangeable. AppVersionKeys wraps the version string in it.
 */
package app.cache.signature;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

public final class RoundedTransform implements Key {
    public final Object value;

    public RoundedTransform(Object value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(this.value.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedTransform) {
            RoundedTransform transform = (RoundedTransform) o;
            return this.value.equals(transform.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    public String toString() {
        return "ObjectKey{object=" + this.value + "}";
    }
}
