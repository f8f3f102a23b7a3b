/*
 * Builds one Glide cache-signature Key per package name from the installed app's versionCode.
 * keyFor checks the shared map and, on a miss, calls createKey, which looks up the package info
 * and wraps versionOf's string in a RoundedTransform.
 */
package app.cache.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

public final class AppVersionKeys {
    public static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap();

    public static PackageInfo packageInfoOf(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            new StringBuilder().append("Cannot resolve info for").append(context.getPackageName());
            return null;
        }
    }

    /**
     * A null PackageInfo yields a random UUID string, so that key practically never equals a key
     * made in another process run, though keyFor still reuses it within this process.
     */
    public static String versionOf(PackageInfo packageInfo) {
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    public static Key keyFor(Context context) {
        String packageName = context.getPackageName();
        Key signatureKey = cache.get(packageName);
        if (signatureKey == null) {
            signatureKey = createKey(context);
            // If another thread stored a key between get and putIfAbsent, the stored key wins and
            // the fresh one is dropped, so all callers share one key per package.
            Key existing = cache.putIfAbsent(packageName, signatureKey);
            if (existing != null) {
                signatureKey = existing;
            }
        }
        return signatureKey;
    }

    public static Key createKey(Context context) {
        String version = versionOf(packageInfoOf(context));
        return new RoundedTransform(version);
    }
}
