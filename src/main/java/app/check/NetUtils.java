/*
 * Static helpers check whether the app runs in an eligible setting and probe a network host.
 * isEligibleRegion combines the locale test with an install-source check. hasCustomLocation reads
 * two account preferences. checkHostReachable connects on a background thread and reports the
 * result through a callback. The methods share no state and need no call order.
 */
package app.check;

import android.content.Context;
import android.text.TextUtils;

import com.mc.miband1.model.UserPreferences;

import app.util.AppUtils;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

import app.tables36.ValueCallback2;

public class NetUtils {
    /**
     * Returns true only when the default locale reads as Chinese and the install-source check
     * reports false; an exception from either check yields false.
     */
    public static boolean isEligibleRegion(Context context){
        try {
            if(!isChineseLocale() || AppUtils.isInstalledFromStore(context)) return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean hasCustomLocation(UserPreferences mUserPreferences){
        // Requires account type 1 and a username that is non-empty; TextUtils.isEmpty also treats
        // a null username as empty.
        return mUserPreferences.getLAccountType() == 1 &&
                !TextUtils.isEmpty(mUserPreferences.getLAccountUsername());
    }

    public static boolean isChineseLocale(){
        boolean isChinese = false;
        try {
            // Accepts a language code containing zh or one of three three-letter codes;
            // getISO3Language can throw MissingResourceException, which the catch turns into
            // false.
            if (Locale.getDefault().getLanguage().toLowerCase().contains("zh") ||
                    Locale.getDefault().getISO3Language().toLowerCase().equals("chi") ||
                    Locale.getDefault().getISO3Language().toLowerCase().equals("zho") ||
                    Locale.getDefault().getISO3Language().toLowerCase().equals("chn")){
                isChinese = true;
            }
        } catch (Exception ignored){
        }
        return isChinese;
    }

    /**
     * The callback runs once on the new thread, not the caller's, with true only when a TCP
     * connection to port 80 succeeds within 2000 ms.
     */
    public static void checkHostReachable(final ValueCallback2<Boolean> callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // host name to probe, assembled from obfuscated bytes
                String x = new Object(){
                    public int seed;

                    @Override
                    public String toString(){
                        // Each of the 14 bytes is the low eight bits of an unsigned right shift of
                        // a constant, and new String decodes them with the platform default
                        // charset.
                        byte[] buf = new byte[14];
                        seed = -870246530;
                        buf[0] = (byte) (-870246530 >>> 4);
                        seed = -698203203;
                        buf[1] = (byte) (-698203203 >>> 3);
                        seed = 867727609;
                        buf[2] = (byte) (867727609 >>> 19);
                        seed = 698541823;
                        buf[3] = (byte) (698541823 >>> 12);
                        seed = -251445406;
                        buf[4] = (byte) (-251445406 >>> 11);
                        seed = 859616127;
                        buf[5] = (byte) (859616127 >>> 3);
                        seed = -255450692;
                        buf[6] = (byte) (-255450692 >>> 2);
                        seed = 572113914;
                        buf[7] = (byte) (572113914 >>> 14);
                        seed = -684316922;
                        buf[8] = (byte) (-684316922 >>> 15);
                        seed = 643701209;
                        buf[9] = (byte) (643701209 >>> 20);
                        seed = -439826540;
                        buf[10] = (byte) (-439826540 >>> 21);
                        seed = -1249585605;
                        buf[11] = (byte) (-1249585605 >>> 4);
                        seed = 284029900;
                        buf[12] = (byte) (284029900 >>> 13);
                        seed = -1931790600;
                        buf[13] = (byte) (-1931790600 >>> 7);
                        return new String(buf);
                    }
                }.toString();
                boolean result = false;
                try {
                    Socket sock = new Socket();
                    try {
                        sock.connect(new InetSocketAddress(x, 80), 2000);
                    } catch (Throwable t) {
                        try {
                            sock.close();
                        } catch (Throwable ignored) {}
                        throw t;
                    }
                    result = true;
                    sock.close();
                } catch(Exception ignored) {}
                // Reached after success or any Exception, since the outer catch swallows those.
                callback.accept(result);
            }
        }).start();
    }
}
