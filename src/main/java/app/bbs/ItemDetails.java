package app.bbs;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import app.data4.WatchfacePrefs;
import app.provider.CloudSync;

import java.util.ArrayList;
import java.util.List;

/**
 * Details for a BbsItem parsed by Gson; most getters replace a null field with an empty value and
 * store it.
 */
public class ItemDetails {
    @SerializedName("author")
    public String author;

    @SerializedName("website")
    public List<WebsiteLink> websites;

    @SerializedName("date")
    public String date;

    @SerializedName("mod_ver")
    public String modVersion;

    public String getAuthor() {
        if (author == null) {
            author = "";
        }
        return author;
    }

    public String getDate() {
        if (date == null) {
            date = "";
        }
        return date;
    }

    @SerializedName("ver")
    public String version;

    @SerializedName("type")
    public String type;

    @SerializedName("img")
    public List<ImageRef> images;

    @SerializedName("res")
    public String resource;

    @SerializedName("name")
    public String title;
    /**
     * Not mapped from JSON; filled from the separate text file named by the txt field.
     */
    public String fullText;
    @SerializedName("txt")
    public String text;

    public List<ImageRef> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public void loadText(final Context context, final String itemId, final String version) {

        // Iterates via getImages(), the null-safe accessor, so a JSON without an img array yields
        // no images.
        for (ImageRef ir : getImages()) {
            ir.resolveUrl(itemId);
        }

        String txtText = WatchfacePrefs.getInstance().getString(
                context, "bandbbs_" + itemId + "_" + version + "_json_txtText");

        // Same caching as BbsItem.loadJson: synchronous fetch on a miss, result stored only when
        // the body is non-null and no exception occurs.
        if (TextUtils.isEmpty(txtText)) {
            SyncHttpClient client = new SyncHttpClient();
            client.get(buildUrl(itemId), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody != null) try {
                        String txt = new String(responseBody);
                        fullText = txt;
                        WatchfacePrefs.getInstance().putString(context, "bandbbs_" + itemId + "_" + version + "_json_txtText", txt);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } else {
            fullText = txtText;
        }

    }

    public String getModVersion() {
        if (modVersion == null) {
            modVersion = "";
        }
        return modVersion;
    }

    public String getResource() {
        if (resource == null) {
            resource = "";
        }
        return resource;
    }

    public String getFullText() {
        if (fullText == null) {
            fullText = "";
        }
        return fullText;
    }

    public String buildUrl(String itemId) {
        // text is appended after itemId with no separator, so it must carry its own leading slash;
        // a missing txt field puts "null" in the URL.
        return CloudSync.baseUrl.get() + "/" + itemId + this.text;
    }

    public String getType() {
        if (type == null) {
            type = "";
        }
        return type;
    }

    public String getVersion() {
        if (version == null) {
            version = "";
        }
        return version;
    }

    /**
     * Joins all website URLs with newlines and drops the trailing one; e.g. two links "a" and "b"
     * give "a\nb", and none give "".
     */
    public String getWebsiteText() {
        if (websites == null) {
            websites = new ArrayList<>();
        }

        String r = "";

        for (WebsiteLink wl : websites) {
            r += wl.getUrl() + "\n";
        }

        if (r.length() > 0) {
            r = r.substring(0, r.length() - 1);
        }
        return r;
    }

    public String getFirstWebsite() {
        if (websites == null || websites.size() == 0) {
            return "";
        }

        return websites.get(0).getUrl();
    }
}
