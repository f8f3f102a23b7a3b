package app.bbs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import app.data4.WatchfacePrefs;
import app.provider.CloudSync;

/**
 * One downloadable resource entry, deserialised by Gson from the id, ver, name and json fields;
 * details arrive later via loadJson.
 */
public class BbsItem {

    @SerializedName("id")
    public String itemId;

    @SerializedName("ver")
    public String version;

    @SerializedName("name")
    public String displayName;

    @SerializedName("json")
    public String jsonName;

    public ItemDetails info;

    /**
     * Uses info directly, not getInfo(), so this throws until loadJson or getInfo has set info.
     */
    public String getDescription() {
        return info.getFullText() + "\n\n" + info.getWebsiteText() + "\n\n" +
                "Author: " + info.getAuthor() + "\n" +
                "Date: " + info.getDate() + "\n" +
                "Version: " + info.getModVersion() + "\n" +
                "Resource version: " + info.getVersion();
    }

    public ItemDetails getInfo() {
        if (info == null) {
            info = new ItemDetails();
        }
        return info;
    }

    public String getResourceUrl() {
        // Also reads info directly; calling before details load throws.
        return CloudSync.baseUrl.get() + "/" + itemId + "/res/" + info.getResource();
    }

    public String getJsonUrl() {
        return CloudSync.baseUrl.get() + jsonName;
    }

    public String getDisplayName() {
        if (displayName == null) {
            displayName = "";
        }
        return displayName;
    }

    public String getVersion() {
        if (version == null) {
            version = "";
        }
        return version;
    }

    /**
     * Cache key combines id and version, so a new version forces a fresh download. A null version
     * makes the key contain the text "null".
     */
    public void loadJson(final Context context) {

        String jsonDetails = WatchfacePrefs.getInstance().getString(
                context, "bandbbs_" + itemId + "_" + version + "_json2");

        if (TextUtils.isEmpty(jsonDetails)) {
            // SyncHttpClient runs the request on the calling thread and invokes the handler before
            // get returns, so info is set when this method ends.
            SyncHttpClient client = new SyncHttpClient();
            final ItemDetails previousInfo = info;
            client.get(getJsonUrl(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody != null) try {
                        String jsonText = new String(responseBody);
                        applyJson(context, jsonText);
                        // Cached only after applyJson succeeds; a failed parse throws into the
                        // catch and leaves nothing stored, so the next call retries.
                        WatchfacePrefs.getInstance().putString(context, "bandbbs_" + itemId + "_" + version + "_json2", jsonText);
                    } catch (Exception e) {
                        info = previousInfo;
                        Log.e("BbsItem", "Failed to load details for " + itemId, e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } else {
            applyJson(context, jsonDetails);
        }
    }

    /**
     * A JSON body that parses to null (for example the text "null") leaves the previous info
     * untouched.
     */
    public final void applyJson(Context context, String jsonText) {
        ItemDetails res = new Gson().fromJson(
                jsonText, ItemDetails.class);

        if (res != null) {
            info = res;
            info.loadText(context, itemId, version);
        }
    }

    public boolean isMb3() {
        // An item whose details were never loaded is never treated as Mi Band 3.
        return info != null && info.getType().equals("mb3");
    }
}
