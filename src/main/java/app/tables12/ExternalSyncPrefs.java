/*
 * Stores sync credentials in one private SharedPreferences file named externalSync; every data
 * method opens it afresh, so the class itself holds no state. Getters return "" for a missing key,
 * the has... checks treat both "" and "0" as absent, and the clear... methods overwrite values
 * with "" or 0 rather than removing keys. Only the runalyzeUsername and runalyzePwd values pass
 * through CryptoHelper on save and read. Writes use apply, which updates the in-memory values at
 * once and writes to disk in the background.
 */
package app.tables12;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mc.miband1.CryptoHelper;

public class ExternalSyncPrefs {
    /**
     * Shared instance returned by getInstance; the field is public and not final, so any code can
     * replace it.
     */
    public static ExternalSyncPrefs mInstance = new ExternalSyncPrefs();

    public static ExternalSyncPrefs getInstance() {
        return mInstance;
    }

    public String getRunKeeperAccessToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        return preferences.getString("runKeeperAccessToken", "");
    }

    /**
     * The stored string is decrypted; if that throws, the stack trace is printed and "" is
     * returned, so callers cannot tell a failed decryption from a missing password.
     */
    public String getRunalyzePassword(Context context) {
        try {
            CryptoHelper ch = CryptoHelper.getInstance();
            SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);

            // The value saved by saveRunalyzePassword is the encodeBytes output of encrypt, and it
            // is handed to decrypt unchanged; the resulting bytes become a String in the platform
            // default charset.
            return new String(ch.decrypt(preferences.getString("runalyzePwd", "")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Same read-and-decrypt path as getRunalyzePassword, with the same "" result on any failure.
     */
    public String getRunalyzeUsername(Context context) {
        try {
            CryptoHelper ch = CryptoHelper.getInstance();
            SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);

            return new String(ch.decrypt(preferences.getString("runalyzeUsername", "")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public String getStravaAccessToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        return preferences.getString("stravaAccessToken", "");
    }

    public String getStravaRefreshToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        return preferences.getString("stravaRefreshToken", "");
    }

    /**
     * A saved "0" counts as no token, just like "": "0" gives false, while "abc" gives true.
     */
    public boolean hasRunKeeperToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        String accessToken = preferences.getString("runKeeperAccessToken", "");

        if (!accessToken.equals("") && !accessToken.equals("0"))
            return true;
        return false;
    }

    /**
     * Checks the stored encrypted strings without decrypting them, so it can return true even when
     * the getters would yield "" after a decryption failure.
     */
    public boolean hasRunalyzeCredentials(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        String runalyzeUsername = preferences.getString("runalyzeUsername", "");
        String runalyzePwd = preferences.getString("runalyzePwd", "");

        if (!runalyzeUsername.equals("") && !runalyzeUsername.equals("0")
                && !runalyzePwd.equals("") && !runalyzePwd.equals("0"))
            return true;
        return false;
    }

    /**
     * Compares epoch seconds with the saved expiry. With nothing saved, or after
     * clearStravaTokens, the default 0 makes this true. Equality also counts as expired: an expiry
     * of 5000 is expired at second 5000.
     */
    public boolean isStravaAccessExpired(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);

        long time = preferences.getLong("stravaAccessExpires", 0);

        return System.currentTimeMillis() / 1000 >= time;
    }

    /**
     * The access token must be neither "" nor "0", while the refresh token only has to be
     * non-empty.
     */
    public boolean hasStravaToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        String accessToken = preferences.getString("stravaAccessToken", "");

        if (!accessToken.equals("") && !accessToken.equals("0")
                && !TextUtils.isEmpty(getStravaRefreshToken(context)))
            return true;
        return false;
    }

    public void clearRunKeeperToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("runKeeperAccessToken", "");
        editor.apply();
    }

    public void clearRunalyzeCredentials(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("runalyzeUsername", "");
        editor.putString("runalyzePwd", "");
        editor.apply();
    }

    /**
     * Clears only the access token; the refresh token and the expiry keep their values.
     */
    public void clearStravaAccessToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("stravaAccessToken", "");
        editor.apply();
    }

    /**
     * The access token stays in place, but hasStravaToken still returns false afterwards because
     * the refresh token is empty.
     */
    public void clearStravaTokens(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("stravaRefreshToken", "");
        editor.putLong("stravaAccessExpires", 0);
        editor.apply();
    }

    /**
     * A leading "Success " is dropped, so "Success abc" is stored as "abc". The pattern has no
     * regex metacharacters, so replaceFirst removes exactly the prefix that startsWith found. A
     * null token throws here, before anything is written.
     */
    public void saveRunKeeperAccessToken(Context context, String runKeeperAccessToken) {
        if (runKeeperAccessToken.startsWith("Success ")) {
            runKeeperAccessToken = runKeeperAccessToken.replaceFirst("Success ", "");
        }
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("runKeeperAccessToken", runKeeperAccessToken);
        editor.apply();
    }

    /**
     * If encrypt or encodeBytes throws, the stack trace is printed and the previously stored value
     * stays.
     */
    public void saveRunalyzePassword(Context context, String runalyzePwd) {
        try {
            CryptoHelper ch = CryptoHelper.getInstance();
            runalyzePwd = CryptoHelper.encodeBytes(ch.encrypt(runalyzePwd));


            SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("runalyzePwd", runalyzePwd);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void saveRunalyzeUsername(Context context, String runalyzeUsername) {
        try {
            CryptoHelper ch = CryptoHelper.getInstance();
            runalyzeUsername = CryptoHelper.encodeBytes(ch.encrypt(runalyzeUsername));


            SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("runalyzeUsername", runalyzeUsername);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void saveStravaAccessToken(Context context, String stravaAccessToken) {
        if (stravaAccessToken.startsWith("Success ")) {
            stravaAccessToken = stravaAccessToken.replaceFirst("Success ", "");
        }
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("stravaAccessToken", stravaAccessToken);
        editor.apply();
    }

    /**
     * isStravaAccessExpired compares this value with the epoch time in seconds, so it must be an
     * absolute time in seconds, not a lifetime.
     */
    public void saveStravaAccessExpires(Context context, long expires) {
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putLong("stravaAccessExpires", expires);
        editor.apply();
    }

    public void saveStravaRefreshToken(Context context, String stravaRefreshToken) {
        SharedPreferences preferences = context.getSharedPreferences("externalSync", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("stravaRefreshToken", stravaRefreshToken);
        editor.apply();
    }
}
