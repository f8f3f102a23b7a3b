/*
 * Sends one form POST with two encoded fields, built from the band's MAC address, the current time
 * and the first task parameter. doInBackground first checks the preferences and the input. It
 * builds field "t" from a seconds timestamp, the upper-case MAC and a fixed suffix. It builds
 * field "f" from the MAC, the adjusted parameter, the number 1406 and a short text, then posts
 * both fields synchronously on the worker thread. The Boolean result only says whether the fields
 * could be built; the HTTP outcome is never passed on.
 */
package app.text2;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mc.miband1.CryptoHelper;
import com.mc.miband1.model.UserPreferences;

import app.text.StringTable;

import java.util.Date;

public class SignedPostTask extends AsyncTask<String, Void, Boolean> {

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(final String... params) {

        UserPreferences userPreferences = UserPreferences.getInstance(null);
        if (userPreferences == null) return false;

        if(params.length == 0) return false;

        String sanIP = params[0];
        if(TextUtils.isEmpty(sanIP)) return false;

        // Turns underscores into hyphens, so in the second field underscores appear only as the
        // separators added below; an input like "a_b" is sent as "a-b".
        sanIP = sanIP.replace("_","-");

        CryptoHelper cryptoHelper = new CryptoHelper();

        // Each byte is the low eight bits of a constant shifted right without sign extension. The
        // 19 bytes are turned into a String with the platform default charset.
        String tokenSuffix = new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] bs = new byte[19];
                seed = -1291229325;
                bs[0] = (byte) (-1291229325 >>> 4);
                seed = -831036024;
                bs[1] = (byte) (-831036024 >>> 16);
                seed = 460401616;
                bs[2] = (byte) (460401616 >>> 23);
                seed = 643901921;
                bs[3] = (byte) (643901921 >>> 2);
                seed = 801568976;
                bs[4] = (byte) (801568976 >>> 13);
                seed = -1997859227;
                bs[5] = (byte) (-1997859227 >>> 21);
                seed = 1993386084;
                bs[6] = (byte) (1993386084 >>> 17);
                seed = 417074420;
                bs[7] = (byte) (417074420 >>> 5);
                seed = 1370491912;
                bs[8] = (byte) (1370491912 >>> 19);
                seed = -1383299383;
                bs[9] = (byte) (-1383299383 >>> 1);
                seed = -1818445492;
                bs[10] = (byte) (-1818445492 >>> 22);
                seed = 1569290785;
                bs[11] = (byte) (1569290785 >>> 18);
                seed = 2104369424;
                bs[12] = (byte) (2104369424 >>> 7);
                seed = -1928669068;
                bs[13] = (byte) (-1928669068 >>> 6);
                seed = 1430066334;
                bs[14] = (byte) (1430066334 >>> 4);
                seed = 799985486;
                bs[15] = (byte) (799985486 >>> 9);
                seed = 939574556;
                bs[16] = (byte) (939574556 >>> 23);
                seed = -1401041470;
                bs[17] = (byte) (-1401041470 >>> 2);
                seed = 1489501618;
                bs[18] = (byte) (1489501618 >>> 22);
                return new String(bs);
            }
        }.toString();

        String pStr;
        String iStr;

        String bytesData;

        try {
            // Integer division of the millisecond clock by 1000 truncates to whole seconds, e.g.
            // 12345678999 ms becomes "12345678".
            String timeStamp = "" + new Date().getTime() / 1000;
            // The plaintext has the shape seconds + "_" + MAC + "+" + suffix. It goes through
            // encrypt and then encode before being sent as "t".
            bytesData = cryptoHelper.encrypt(timeStamp + "_" + userPreferences.getMiBandMACUpper() + "+" + tokenSuffix);
            pStr = CryptoHelper.encode(bytesData);

            // Math.max(1406, 1406) always evaluates to 1406. The four parts are joined with "_".
            String serString = userPreferences.getMiBandMACUpper() + "_" + sanIP + "_" + Math.max(1406, 1406) + "_" + StringConstants.shortText();
            bytesData = cryptoHelper.encrypt(serString);
            iStr = CryptoHelper.encode(bytesData);


        } catch (Exception e) {
            // Any exception while encrypting or encoding ends the task with false, before any
            // request is made.
            return false;
        }

            // SyncHttpClient runs the request on the calling thread, here the AsyncTask worker, so
            // post returns only after a response handler has run.
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.SyncHttpClient();

            com.loopj.android.http.RequestParams params2 = new com.loopj.android.http.RequestParams();

            params2.put("t", pStr);
            params2.put("f", iStr);

            String urlSuffix = new Object() {
                public int seed;

                @Override
                public String toString() {
                    byte[] bs = new byte[13];
                    seed = 1351157328;
                    bs[0] = (byte) (1351157328 >>> 4);
                    seed = -641954228;
                    bs[1] = (byte) (-641954228 >>> 5);
                    seed = 1380864876;
                    bs[2] = (byte) (1380864876 >>> 13);
                    seed = 770621983;
                    bs[3] = (byte) (770621983 >>> 21);
                    seed = 959089238;
                    bs[4] = (byte) (959089238 >>> 23);
                    seed = -1948462773;
                    bs[5] = (byte) (-1948462773 >>> 22);
                    seed = 701146717;
                    bs[6] = (byte) (701146717 >>> 18);
                    seed = 1919903087;
                    bs[7] = (byte) (1919903087 >>> 8);
                    seed = -1976006944;
                    bs[8] = (byte) (-1976006944 >>> 1);
                    seed = 970700721;
                    bs[9] = (byte) (970700721 >>> 7);
                    seed = 479843738;
                    bs[10] = (byte) (479843738 >>> 22);
                    seed = -2025089515;
                    bs[11] = (byte) (-2025089515 >>> 20);
                    seed = 429754797;
                    bs[12] = (byte) (429754797 >>> 23);
                    return new String(bs);
                }
            }.toString();

            // The URL is StringTable.buildAlphaSuffix() followed by the 13-byte suffix built
            // above. Both callbacks are empty, so status codes and response bodies are ignored.
            client.post(StringTable.buildAlphaSuffix() + urlSuffix, params2,
                    new com.loopj.android.http.AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {

                        }

                        @Override
                        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

                        }

                    }
            );

        // Reached whether the server accepted the request or not.
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
    }

}
