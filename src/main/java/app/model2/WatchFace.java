/*
 * Describes one watch face entry, either from a remote catalogue or created locally, with its id,
 * picture and binary references, checksum, metadata and a last-seen time. The int type decides how
 * the picture and binary references resolve. TYPE_NOTIFY entries prefix them with baseUrl or with
 * a fixed base from StringTable, TYPE_CUSTOM entries use local file names, and other types use the
 * stored value as it is. Identity follows the same split: custom faces are compared by md5 and all
 * others by id and type. Gson reads the JSON fields, and Parcel transfer uses writeToParcel and
 * the Parcel constructor in one matching order.
 */
package app.model2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import app.file.BackupStorage;
import app.text.StringTable;

public class WatchFace implements Serializable, Parcelable {

    private static final String TAG = WatchFace.class.getSimpleName();

    public static final int TYPE_NOTIFY = 0;
    public static final int TYPE_BANDBBS = 1;
    public static final int TYPE_FREEMYBAND = 2;
    public static final int TYPE_CUSTOM = 3;
    public static final int TYPE_NOTIFY_CDN = 4;

    public static final Parcelable.Creator<WatchFace> CREATOR
            = new Parcelable.Creator<WatchFace>() {
        public WatchFace createFromParcel(Parcel in) {
            return new WatchFace(in);
        }

        public WatchFace[] newArray(int size) {
            return new WatchFace[size];
        }
    };

    /**
     * The app's private files directory holds the default, binary and picture files of watch
     * faces.
     */
    public static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    /**
     * A file named "wfDefault" in the files directory; SetupStatus checks that it exists.
     */
    public static File getDefaultFile(Context context) {
        return BackupStorage.getChildFile(getFilesDirectory(context), "wfDefault");
    }

    public static File getPreviewFile(Context context) {
        return new File(context.getCacheDir(), "wf_preview.png");
    }

    /** Scratch file in the cache directory that a watch face download is written to. */
    public static File getDownloadTempFile(Context context) {
        return new File(context.getCacheDir(), "wf_download.tmp");
    }

    /**
     * Creates a new local face with a random UUID id. The picture and binary names derive from
     * that id, e.g. id X gives picture "wf_X.png" and binary "wf_X", so each custom face gets its
     * own files.
     */
    public static WatchFace newCustom() {
        WatchFace watchFace = new WatchFace();
        watchFace.type = TYPE_CUSTOM;
        watchFace.id = UUID.randomUUID().toString();
        watchFace.picture = "wf_" + watchFace.id + ".png";
        watchFace.bin = "wf_" + watchFace.id;
        return watchFace;
    }

    public WatchFace() {

    }

    public WatchFace(int type, String id, String pictureUrl, String binUrl) {
        this.type = type;
        this.id = id;
        this.picture = pictureUrl;
        this.bin = binUrl;
    }

    public String md5;
    public String id;
    public String picture;
    public String bin;
    @SerializedName("pS")
    public String pS;
    @SerializedName("bS")
    public String bS;
    public String source;
    public String author;
    public String uploaded;
    @SerializedName("lang")
    public String lang;

    public int type;
    public int downloads;
    public long added;
    public String baseUrl;
    public long lastSeen;

    public boolean isBinEmpty() {
        return TextUtils.isEmpty(bin);
    }

    public boolean isPictureEmpty() {
        return TextUtils.isEmpty(picture);
    }

    public void setAdded(long added) {
        this.added = added;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public void setBS(String bS) {
        this.bS = bS;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void markSeenNow() {
        setLastSeen(System.currentTimeMillis());
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPS(String pS) {
        this.pS = pS;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUploaded(String uploaded) {
        this.uploaded = uploaded;
    }

    public long getAdded() {
        return added;
    }

    public String getAuthor() {
        if (author == null)
            author = "";
        return author;
    }

    /**
     * Replaces a null bin with "" and then builds the path. For TYPE_NOTIFY the bin is appended to
     * baseUrl when baseUrl is set, and to the StringTable base otherwise. Any other type returns
     * the bin unchanged.
     */
    public final String getBinPath() {
        if (bin == null)
            bin = "";
        if (type == TYPE_NOTIFY) {
            if (!TextUtils.isEmpty(baseUrl))
                return baseUrl + bin;
            else
                return StringTable.decodeText12() + bin;
        } else {
            return bin;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WatchFace) {
            WatchFace wf2 = (WatchFace) o;
            if (wf2.type == type && type == TYPE_CUSTOM) {
                if (TextUtils.isEmpty(md5))
                    return false;
                else
                    return wf2.getMd5().equals(md5);
            } else
                return wf2.id != null && wf2.id.equals(id) && wf2.type == type;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (type == TYPE_CUSTOM)
            return md5 == null ? 0 : md5.hashCode();
        return 31 * type + (id == null ? 0 : id.hashCode());
    }

    /**
     * Resolves the stored bin name inside the files directory; returns null when there is no
     * context.
     */
    public File getBinFile(Context context) {
        if (context == null)
            return null;
        return BackupStorage.getChildFile(getFilesDirectory(context), bin);
    }

    public String getBS() {
        return bS;
    }

    public int getDownloads() {
        return downloads;
    }

    public String getId() {
        if (id == null)
            id = "";
        return id;
    }

    public String getLang() {
        if (lang == null)
            lang = "";
        return lang;
    }

    public String getMd5() {
        if (md5 == null)
            md5 = "";
        return md5;
    }

    public String getPictureUrl() {
        if (picture == null)
            picture = "";
        // Uses the same base-URL rule as getBinPath for TYPE_NOTIFY. TYPE_CUSTOM faces have no
        // remote picture and yield "", and other types return the picture as stored.
        if (type == TYPE_NOTIFY) {
            if (!TextUtils.isEmpty(baseUrl))
                return baseUrl + picture;
            else
                return StringTable.decodeText12() + picture;
        } else if (type == TYPE_CUSTOM) {
            return "";
        } else {
            return picture;
        }
    }

    public File getPictureFile(Context context) {
        if (context == null)
            return null;
        return BackupStorage.getChildFile(getFilesDirectory(context), picture);
    }

    /**
     * Returns only the protocol and host, dropping port, path and query. TYPE_NOTIFY uses baseUrl;
     * if baseUrl is empty or malformed, the method goes on and returns "". TYPE_CUSTOM parses
     * picture instead, and a plain file name with no protocol fails to parse and gives "".
     */
    public String getBaseHost() {
        if (type == TYPE_NOTIFY && !TextUtils.isEmpty(baseUrl)) {
            try {
                URL bUrl = new URL(baseUrl);
                return bUrl.getProtocol() + "://" + bUrl.getHost();
            } catch (MalformedURLException e) {
            }
        }

        if (type == TYPE_CUSTOM) {
            try {
                URL bUrl = new URL(picture);
                return bUrl.getProtocol() + "://" + bUrl.getHost();
            } catch (MalformedURLException e) {
                return "";
            }
        }

        return "";
    }

    public String getPS() {
        return pS;
    }

    public String getSource() {
        if (source == null)
            source = "";
        return source;
    }

    public int getType() {
        return type;
    }

    public String getRemoteId() {
        // Only TYPE_NOTIFY and TYPE_FREEMYBAND entries have a remote id; every other type yields
        // null.
        if (type == TYPE_NOTIFY || type == TYPE_FREEMYBAND)
            return id;
        return null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public String getUploaded() {
        if (uploaded == null)
            uploaded = "";
        return uploaded;
    }

    public String getBinUrl() {
        return getBinPath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match the Parcel constructor exactly.
        dest.writeString(id);
        dest.writeString(picture);
        dest.writeString(bin);
        dest.writeString(md5);
        dest.writeString(lang);
        dest.writeString(author);
        dest.writeString(source);
        dest.writeString(uploaded);
        dest.writeLong(added);
        dest.writeInt(type);
        dest.writeLong(lastSeen);
        dest.writeString(baseUrl);
    }

    public WatchFace(Parcel in) {
        id = in.readString();
        picture = in.readString();
        bin = in.readString();
        md5 = in.readString();
        lang = in.readString();
        author = in.readString();
        source = in.readString();
        uploaded = in.readString();
        added = in.readLong();
        type = in.readInt();
        lastSeen = in.readLong();
        baseUrl = in.readString();
    }

    public boolean hasLang() {
        return !TextUtils.isEmpty(lang);
    }

    public boolean isRecent() {
        // True when lastSeen is less than 24 hours (86,400,000 ms) before now; markSeenNow
        // refreshes it. A lastSeen of 0 is never recent.
        return (System.currentTimeMillis() - lastSeen) < 24 * 60 * 60 * 1000L;
    }
}
