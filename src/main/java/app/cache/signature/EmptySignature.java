/*
 * A singleton Glide Key whose digest update does nothing, so using it leaves the disk cache key
 * unchanged.
 */
package app.cache.signature;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    public String toString() {
        return "EmptySignature";
    }
}
