/*
 * Describes one store entry mapped by Gson and turns it into a WatchFace through toModel.
 * fetchToken asks the store for a token string for a watch face. It hashes the current time, in
 * whole-second milliseconds, joined with a string built from a byte table, builds the URL from a
 * second byte table, and runs a blocking GET. It returns the reply's data field, or an empty
 * string when the request or the reply can't be used.
 */
package app.store;

import app.tables3.WatchfaceStore;

import app.text.StringTable;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.model2.WatchFace;

public class StoreItem {
    @SerializedName("id")
    public int itemId;

    @SerializedName("downloadTimes")
    public int downloadTimes;

    @SerializedName("preview")
    public String previewUrl;

    @SerializedName("views")
    public int viewCount;

    @SerializedName("isRecommend")
    public int recommendFlag;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("type")
    public String type;

    /**
     * A missing type becomes "" and is stored, so comparisons such as the "mi4" check never see
     * null.
     */
    public String getType() {
        if (type == null) {
            type = "";
        }

        return type;
    }

    /**
     * Runs the request on the calling thread and returns only after the callback has run. The
     * result sits in a one-element array because the anonymous handler can capture only
     * effectively final locals, yet must set the value returned here.
     */
    public static String fetchToken(WatchFace watchFace) {
        final String[] token = {""};

        // Timestamp truncated to whole seconds
        long currentTime = System.currentTimeMillis();
        // Subtracting the remainder keeps milliseconds as the unit, so 123456 becomes 123000. The
        // same value is hashed here and sent as t below, so the two match.
        currentTime -= currentTime % 1000L;

        // The hashed input is the decimal time followed by the text from this byte table; each
        // byte keeps only the low eight bits of a shifted int, and new String uses the platform
        // default charset.
        String sha1_preview = WatchfaceStore.sha1(currentTime + new Object(){
            public int i;
            @Override
            public String toString() {
                byte[]buf = new byte[32];
                i = -1146952084; buf[0] = (byte) (i >>> 4);
                i = -888035681; buf[1] = (byte) (i >>> 19);
                i = -1991035902; buf[2] = (byte) (i >>> 12);
                i = 1502969854; buf[3] = (byte) (i >>> 18);
                i = 1811960211; buf[4] = (byte) (i >>> 2);
                i = -174772158; buf[5] = (byte) (i >>> 18);
                i = -622438264; buf[6] = (byte) (i >>> 22);
                i = -1056749268; buf[7] = (byte) (i >>> 11);
                i = -1738928731; buf[8] = (byte) (i >>> 22);
                i = -904819944; buf[9] = (byte) (i >>> 11);
                i = 1874641853; buf[10] = (byte) (i >>> 10);
                i = -494476431; buf[11] = (byte) (i >>> 13);
                i = -812076439; buf[12] = (byte) (i >>> 15);
                i = -1130226842; buf[13] = (byte) (i >>> 7);
                i = -1895786022; buf[14] = (byte) (i >>> 7);
                i = 818921437; buf[15] = (byte) (i >>> 17);
                i = 1177777384; buf[16] = (byte) (i >>> 21);
                i = 1816512098; buf[17] = (byte) (i >>> 1);
                i = -351374742; buf[18] = (byte) (i >>> 14);
                i = -2095696650; buf[19] = (byte) (i >>> 12);
                i = -840410688; buf[20] = (byte) (i >>> 3);
                i = -1718555381; buf[21] = (byte) (i >>> 23);
                i = -441857331; buf[22] = (byte) (i >>> 11);
                i = 1663998259; buf[23] = (byte) (i >>> 20);
                i = -556937023; buf[24] = (byte) (i >>> 14);
                i = -1771594509; buf[25] = (byte) (i >>> 7);
                i = 2109208102; buf[26] = (byte) (i >>> 4);
                i = 903970178; buf[27] = (byte) (i >>> 24);
                i = 1393739554; buf[28] = (byte) (i >>> 19);
                i = 578986399; buf[29] = (byte) (i >>> 3);
                i = 428360366; buf[30] = (byte) (i >>> 23);
                i = 456222659; buf[31] = (byte) (i >>> 19);
                return new String(buf);
            }
        }.toString());

        // The base URL comes from a second, 43-byte table built the same way.
        String url = new Object(){
            public int i;
            @Override
            public String toString() {
                byte[]buf = new byte[43];
                i = -127398192; buf[0] = (byte) (i >>> 16);
                i = -1871434548; buf[1] = (byte) (i >>> 16);
                i = 2020648772; buf[2] = (byte) (i >>> 4);
                i = -601656335; buf[3] = (byte) (i >>> 22);
                i = 860090601; buf[4] = (byte) (i >>> 2);
                i = 1776457672; buf[5] = (byte) (i >>> 7);
                i = -2081223074; buf[6] = (byte) (i >>> 1);
                i = -664113051; buf[7] = (byte) (i >>> 1);
                i = 275564079; buf[8] = (byte) (i >>> 5);
                i = 9646075; buf[9] = (byte) (i >>> 12);
                i = 280017197; buf[10] = (byte) (i >>> 10);
                i = -1713544337; buf[11] = (byte) (i >>> 4);
                i = -1432735971; buf[12] = (byte) (i >>> 15);
                i = -1201165126; buf[13] = (byte) (i >>> 2);
                i = -627634792; buf[14] = (byte) (i >>> 6);
                i = -2027951162; buf[15] = (byte) (i >>> 21);
                i = -571959532; buf[16] = (byte) (i >>> 7);
                i = -1012513582; buf[17] = (byte) (i >>> 2);
                i = 319817865; buf[18] = (byte) (i >>> 20);
                i = 2095171402; buf[19] = (byte) (i >>> 5);
                i = 1162055255; buf[20] = (byte) (i >>> 12);
                i = 1230602508; buf[21] = (byte) (i >>> 11);
                i = 1067719782; buf[22] = (byte) (i >>> 7);
                i = 1279570526; buf[23] = (byte) (i >>> 22);
                i = 322900350; buf[24] = (byte) (i >>> 3);
                i = 1315404126; buf[25] = (byte) (i >>> 12);
                i = -29096253; buf[26] = (byte) (i >>> 1);
                i = 231163977; buf[27] = (byte) (i >>> 12);
                i = 632413767; buf[28] = (byte) (i >>> 15);
                i = -855231908; buf[29] = (byte) (i >>> 21);
                i = -1477092559; buf[30] = (byte) (i >>> 3);
                i = -1405197417; buf[31] = (byte) (i >>> 21);
                i = -933013776; buf[32] = (byte) (i >>> 16);
                i = 912072900; buf[33] = (byte) (i >>> 20);
                i = 800734239; buf[34] = (byte) (i >>> 24);
                i = -913628233; buf[35] = (byte) (i >>> 11);
                i = 723498975; buf[36] = (byte) (i >>> 7);
                i = 1047248854; buf[37] = (byte) (i >>> 11);
                i = -1220791302; buf[38] = (byte) (i >>> 23);
                i = -617825573; buf[39] = (byte) (i >>> 22);
                i = -1358849078; buf[40] = (byte) (i >>> 6);
                i = 1175602648; buf[41] = (byte) (i >>> 20);
                i = 1691513435; buf[42] = (byte) (i >>> 24);
                return new String(buf);
            }
        }.toString();
        // Query parameters are appended by hand: t carries the truncated time, token the result of
        // WatchfaceStore.sha1, and id the watch face id.
        url += ("?t=" + currentTime + "&token=" + sha1_preview + "&id=" + watchFace.getId());

        // The params stay empty because everything the request sends is already in the URL.
        RequestParams params = new RequestParams();

        // SyncHttpClient performs the request on the calling thread, so the handler has run before
        // token[0] is returned.
        AsyncHttpClient syncHttpClient = new SyncHttpClient();
        syncHttpClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers,
                                  byte[] responseBody) {
                // A null body leaves the token empty.
                if (responseBody != null) {
                    String retSrc;

                    try {
                        retSrc = new String(responseBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    JSONObject retJson;

                    // Replies that aren't JSON are dropped silently, leaving the token empty.
                    try {
                        retJson = new JSONObject(retSrc);
                    } catch (Exception e) {
                        return;
                    }

                    try {
                        int code = retJson.getInt("code");

                        // Only a non-negative code counts as success. A missing code or data key
                        // throws, the exception is swallowed, and the token stays empty.
                        if (code >= 0) {
                            token[0] = retJson.getString("data");
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Failures are ignored, so the caller gets an empty string.
            @Override
            public void onFailure(int statusCode,
                                  Header[] headers,
                                  byte[] responseBody,
                                  Throwable error) {
            }
        });

        // Either the data string from a successful reply or the initial empty string.
        return token[0];
    }

    /**
     * Builds the model from the id as text and the preview URL, passing the constant 1 and an
     * empty fourth argument straight to the WatchFace constructor. The nickname fills both author
     * and uploaded, and the source comes from StringTable.decodeSixth().
     */
    public WatchFace toModel() {
        WatchFace item = new WatchFace(1, String.valueOf(itemId), previewUrl, "");
        item.setAuthor(nickname);
        item.setSource(StringTable.decodeSixth());
        item.setUploaded(nickname);

        return item;
    }
}
