/*
 * Keeps an authentication key's type, bytes, version, session and enabled flag, and turns the hex
 * key stored in user preferences into raw bytes.
 */
package app.tables8;

import android.text.TextUtils;

import app.keys.SecretKeyType;

import com.mc.miband1.model.UserPreferences;

public class AuthKeyHolder {
    public SecretKeyType keyType;
    public byte[] keyBytes;
    public int keyVersion = Integer.MIN_VALUE;
    public PacketParser gattSession;
    public boolean enabled;

    /**
     * Null or empty input gives null. Each pair of hex digits becomes one byte, so "0aff" gives
     * {10, -1}, and an odd last digit is dropped.
     */
    public static byte[] hexToBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return null;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    public byte[] getKeyBytes(UserPreferences preferences) {
        return hexToBytes(preferences.getMiBandAuthKey());
    }
}
