package cachekey;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/** A Glide cache key whose digest bytes come from {@link #updateDigest}. */
public interface CacheKey extends Key {

    void updateDigest(MessageDigest messageDigest);

    @Override
    default void updateDiskCacheKey(MessageDigest messageDigest) {
        updateDigest(messageDigest);
    }
}
