/*
 * Combines the app-version key from AppVersionKeys with the configuration's night-mode bits into
 * one Glide Key. Images cached under one night-mode setting therefore don't match the other. The
 * digest takes the wrapped key's bytes first and then the mode, and equals and hashCode compare
 * both parts.
 */
package app.cache.signature;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

public final class UiModeKey implements Key {
    public final int uiMode;
    public final Key key;

    public UiModeKey(int uiMode, Key key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    public static Key forContext(Context context) {
        Key appVersionKey = AppVersionKeys.keyFor(context);
        // Only the night-mode bits of the UI mode are part of the key
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeKey(uiMode, appVersionKey);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        // ByteBuffer defaults to big-endian, so a mode of 32 is written as the bytes 0, 0, 0, 32.
        byte[] uiModeData = ByteBuffer.allocate(4).putInt(this.uiMode).array();
        messageDigest.update(uiModeData);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UiModeKey)) {
            return false;
        }
        UiModeKey other = (UiModeKey) obj;
        return this.uiMode == other.uiMode && this.key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return Util.hashCode(this.key, this.uiMode);
    }
}
