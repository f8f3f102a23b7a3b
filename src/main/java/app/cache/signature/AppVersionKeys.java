package app.cache.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import cachekey.CacheKey;

/**
 * Builds one version key per package name and keeps it in the map for the life of the process.
 */
public final class AppVersionKeys {
    public static final ConcurrentMap<String, CacheKey> cache = new ConcurrentHashMap();

    public static PackageInfo packageInfoOf(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            new StringBuilder().append("Cannot resolve info for").append(context.getPackageName());
            // A null here makes versionOf produce a random value, so the key matches no earlier
            // one.
            return null;
        }
    }

    public static String versionOf(PackageInfo packageInfo) {
        // With no package info a fresh random UUID is used, and keyFor then caches it once per
        // package.
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    public static CacheKey keyFor(Context context) {
        String packageName = context.getPackageName();
        CacheKey signatureKey = cache.get(packageName);
        if (signatureKey == null) {
            signatureKey = createKey(context);
            // putIfAbsent keeps the first key when two threads race; the thread that loses adopts
            // the stored key.
            CacheKey existing = cache.putIfAbsent(packageName, signatureKey);
            if (existing != null) {
                signatureKey = existing;
            }
        }
        return signatureKey;
    }

    public static CacheKey createKey(Context context) {
        String version = versionOf(packageInfoOf(context));
        return new RoundedTransform(version);
    }
}
