/*
 * Passes a notification setup through the app's server. uploadNotification turns a
 * SettingsSnapshot into JSON, then encrypts, compresses and Base64-encodes it. It posts that with
 * an optional picture and hands back the tag the server assigns. receiveNotification takes such a
 * tag, fetches the stored data, reverses those steps and broadcasts the rebuilt CustomNotification
 * inside the app. Both use SyncHttpClient, so each call blocks its thread until its response
 * handler has run. openHelp only opens the related help page.
 */
package app.text2;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.mc.miband1.CryptoHelper;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.text.StringTable;
import app.model2.CustomNotification;
import app.model2.SettingsSnapshot;
import app.tables36.ValueCallback2;
import app.util.AppUtils;
import app.util.Compression;

public class FriendNotifier {

    /**
     * An eager singleton; the class has no fields, so callers share no state through it.
     */
    public static final FriendNotifier instance = new FriendNotifier();

    public static FriendNotifier getInstance(){
        return instance;
    }

    /**
     * Results come back only through the callbacks: callback gets the server's tag and
     * callbackError gets a message. SyncHttpClient runs the request on the calling thread, so
     * either one fires before this method returns. A successful reply with an empty body calls
     * neither.
     */
    public void uploadNotification(SettingsSnapshot pref, final ValueCallback2<String> callback, final ValueCallback2<String> callbackError){

        try {
            CryptoHelper cryptoHelper = CryptoHelper.getInstance();
            String iconCustom = pref.pictureCustom;
            // The picture is taken out so it travels as its own "picture" parameter rather than
            // inside the encrypted JSON. The caller's snapshot keeps pictureCustom null
            // afterwards.
            pref.pictureCustom = null;
            String prefJson = new Gson().toJson(pref);

            // The steps run in this order: encrypt, encode to a string, compress, then URL-safe
            // Base64. receiveNotification undoes them in reverse, so any change here must be
            // matched there.
            String data = CryptoHelper.toEncodedString(cryptoHelper.encrypt(prefJson));
            data = new String(Base64.encode(Compression.compress(data.getBytes()), Base64.URL_SAFE));

            if(iconCustom != null){
                // The picture is only Base64-encoded, not encrypted. A missing picture is sent as
                // an empty string, which receiveNotification skips.
                iconCustom = new String(Base64.encode(iconCustom.getBytes(), Base64.URL_SAFE));
            } else {
                iconCustom = "";
            }

            AsyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.add("data", data);
            params.add("picture", iconCustom);

            // Request path is assembled at runtime from shifted integers
            String postUrl = new Object(){
                public int seed;

                @Override
                public String toString() {
                    byte[] bytes = new byte[16];
                    this.seed = -2064943365;
                    bytes[0] = (byte) (-2064943365 >>> 11);
                    this.seed = 468503265;
                    bytes[1] = (byte) (468503265 >>> 22);
                    this.seed = -1818148094;
                    bytes[2] = (byte) (-1818148094 >>> 19);
                    this.seed = 967171650;
                    bytes[3] = (byte) (967171650 >>> 18);
                    this.seed = -1285820200;
                    bytes[4] = (byte) (-1285820200 >>> 23);
                    this.seed = 1021271871;
                    bytes[5] = (byte) (1021271871 >>> 23);
                    this.seed = 866458612;
                    bytes[6] = (byte) (866458612 >>> 10);
                    this.seed = -506917559;
                    bytes[7] = (byte) (-506917559 >>> 18);
                    this.seed = 1523781071;
                    bytes[8] = (byte) (1523781071 >>> 17);
                    this.seed = 684364081;
                    bytes[9] = (byte) (684364081 >>> 17);
                    this.seed = -1446326833;
                    bytes[10] = (byte) (-1446326833 >>> 5);
                    this.seed = 69691794;
                    bytes[11] = (byte) (69691794 >>> 2);
                    this.seed = 75886145;
                    bytes[12] = (byte) (75886145 >>> 13);
                    this.seed = 471764015;
                    bytes[13] = (byte) (471764015 >>> 5);
                    this.seed = -300244280;
                    bytes[14] = (byte) (-300244280 >>> 1);
                    this.seed = -513527721;
                    bytes[15] = (byte) (-513527721 >>> 16);
                    return new String(bytes);
                }
            }.toString();

            // The full address is the server base URL followed by the path built above.
            client.post(StringTable.serverUrl() + postUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if(responseBody != null && responseBody.length != 0) {//Successfull
                        String response = null;
                        try {
                            response = new String(responseBody);
                            if (response.equals(""))
                                throw new Exception("No result");
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without a "tag" key throws, and the error is reported
                            // through callbackError.
                            String tag = jsonObject.getString("tag");
                            callback.accept(tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callbackError.accept(e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // The error text is the status code and the body, so status 404 with body "x"
                    // gives "404 x".
                    callbackError.accept(statusCode + " " +(responseBody != null? new String(responseBody) : ""));
                }
            });
        }
        catch (Exception e) {
            // Failures before the request is sent, such as in serialization or encryption, land
            // here; the message may be null.
            callbackError.accept(e.getMessage());
        }
    }

    public void receiveNotification(final Context context, String tag){
        // Every "#notify_" in the tag is removed, so "#notify_ab12" and "ab12" fetch the same
        // entry.
        String tag2 = tag.replace("#notify_", "");

        // Request path is assembled at runtime from shifted integers
        String postUrl = new Object(){
            public int seed;

            @Override
            public String toString() {
                byte[] bytes = new byte[17];
                this.seed = 1858875042;
                bytes[0] = (byte) (1858875042 >>> 24);
                this.seed = -1044533987;
                bytes[1] = (byte) (-1044533987 >>> 18);
                this.seed = 1012495430;
                bytes[2] = (byte) (1012495430 >>> 8);
                this.seed = -1201057545;
                bytes[3] = (byte) (-1201057545 >>> 16);
                this.seed = 804133680;
                bytes[4] = (byte) (804133680 >>> 3);
                this.seed = -1949366152;
                bytes[5] = (byte) (-1949366152 >>> 19);
                this.seed = 684773057;
                bytes[6] = (byte) (684773057 >>> 21);
                this.seed = 324840302;
                bytes[7] = (byte) (324840302 >>> 14);
                this.seed = 1140444470;
                bytes[8] = (byte) (1140444470 >>> 5);
                this.seed = -1913841260;
                bytes[9] = (byte) (-1913841260 >>> 2);
                this.seed = 1349477085;
                bytes[10] = (byte) (1349477085 >>> 1);
                this.seed = -159423309;
                bytes[11] = (byte) (-159423309 >>> 8);
                this.seed = 102287548;
                bytes[12] = (byte) (102287548 >>> 2);
                this.seed = 859824223;
                bytes[13] = (byte) (859824223 >>> 19);
                this.seed = -467457790;
                bytes[14] = (byte) (-467457790 >>> 11);
                this.seed = -1855500769;
                bytes[15] = (byte) (-1855500769 >>> 12);
                this.seed = 24853595;
                bytes[16] = (byte) (24853595 >>> 19);
                return new String(bytes);
            }
        }.toString();


        AsyncHttpClient client = new SyncHttpClient();
        // The cleaned tag is added straight onto the path, and no form parameters are sent.
        client.post(StringTable.serverUrl() + postUrl + tag2, new AsyncHttpResponseHandler() {

            // Failures are only logged; the caller gets no result at all.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                //Failure
                error.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if(responseBody != null && responseBody.length != 0){

                    try {
                        String response = new String(responseBody);
                        if(response.equals(""))
                            return;
                        // Any exception from here on is swallowed, such as bad Base64, failed
                        // decryption or a missing key, so a bad tag produces no broadcast.
                        JSONObject jsonObject = new JSONObject(response);

                        // Only status "1" leads to a notification; other status values are
                        // ignored.
                        if(jsonObject.getString("status").equals("1")) {
                            String data = jsonObject.getString("data");
                            String iconCustom = jsonObject.getString("picture");

                            // Reverses the upload encoding with Base64 decode, then decompress,
                            // then decrypt, before Gson rebuilds the snapshot.
                            data = Compression.decompressToString(Base64.decode(data, Base64.URL_SAFE));
                            CryptoHelper cryptoHelper = CryptoHelper.getInstance();
                            data = new String(cryptoHelper.decrypt(data));

                            SettingsSnapshot pref = new Gson().fromJson(data, SettingsSnapshot.class);
                            // An empty picture leaves pictureCustom as it came out of the parsed
                            // data.
                            if(!TextUtils.isEmpty(iconCustom)) {
                                iconCustom = new String(Base64.decode(iconCustom, Base64.URL_SAFE));
                                pref.pictureCustom = iconCustom;
                            }

                            CustomNotification customNotification = CustomNotification.createFromSettings(context, pref);
                            Intent broadCastIntent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
                            // The cast picks the Parcelable overload of putExtra.
                            broadCastIntent.putExtra("app", (Parcelable) customNotification);
                            AppUtils.sendAppBroadcast(context, broadCastIntent);
                        }
                    }catch (Exception e){

                    }

                }

            }
        });

    }

    /**
     * Opens the notify-friend help page in the in-app browser. It passes the title from resources
     * and adds the device language as the lang query parameter.
     */
    public static void openHelp(Context context){
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", context.getString(R.string.notify_friend));
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);

        String url = StringTable.getWebsiteUrl() + "help/notify_friend_help.php?lang=" + AppUtils.getDefaultLanguage();

        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", url);
        context.startActivity(intent);
    }
}
