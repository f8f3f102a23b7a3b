/*
 * Describes one buildable watchface and the files behind it. Remote preview, mask and binary paths
 * are built from a shared prefix, a directory, a band-model subfolder and the name. Cache files
 * hold the encoded binary and the rendered preview, and their content URIs are stored when the
 * files are created. saveEncodedBin chooses an encoder by band model, and scaleForDevice chooses
 * the target size the same way. The object is Parcelable and carries the name, the three paths and
 * both URIs.
 */
package watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.text.StringTable;
import app.file.BackupStorage;
import app.util.AppUtils;
import app.util.FileUtils;
import app.tables20.NotificationBmpEncoder;
import app.tables20.NotificationEncoder;
import app.tables20.PixelWatchfaceHandler;

import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.model.UserPreferences;

import java.io.File;

public class WatchfaceFiles implements Parcelable {

    /**
     * These path and file-name parts are decoded from constants once per instance.
     */
    public final String fileprefix = AppUtils.decodeBase64Segment("NmYwZjNlMzktZGQ5My00YzU3LTkxM2EtY2RkMjBlNzRjMDdiX3dmYnVpbGQ=");
    public final String dirName = AppUtils.decodeBase64Segment("MTc4YWRlYTQtNTMyOS00NGQyLWFiYWQtOGI0YTk2ZTY1MzU5X3dmYg==");
    public final String previewExt = AppUtils.decodeBase64Segment("MWVjMmRjNDctZTFlMC00MmU0LWE0YjEtYWEwNjY0OTQ3MDc3X3BuZw==");
    public final String binExt = AppUtils.decodeBase64Segment("NTllMzUyZjEtYzU0NC00NmZjLWI4OWUtMjAxNjQwMDE3NjNiX2Jpbg==");
    public final String previewSuffix = AppUtils.decodeBase64Segment("MWM3ZDRkMmMtZTRlMS00ZjZkLWE3ZmItOWIwYWQ2MDZlZGJjX3ByZXZpZXc=");

    public String name;
    /**
     * Creation time in milliseconds, used in the preview file name. It is not written to the
     * parcel.
     */
    public String timestamp;
    public Uri previewUri;
    public String previewPath;
    public String binPath;
    public String maskPath;
    public Uri binUri;

    public WatchfaceFiles(Context context, String name) {
        AppUtils.decodeBase64Segment("MWM3ZDRkMmMtZTRlMS00ZjZkLWE3ZmItOWIwYWQ2MDZlZGJjX21hc2s=");
        this.name = name;
        this.timestamp = System.currentTimeMillis() + "";

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // The three paths differ only in their last segment. If getModelSuffix returns an empty
        // string, the path contains an empty folder segment.
        previewPath = StringTable.decodeFourth() + dirName + "/" + getModelSuffix(userPreferences) + "/" + name + "/" + previewSuffix + "." + previewExt;
        maskPath = StringTable.decodeFourth() + dirName + "/" + getModelSuffix(userPreferences) + "/" + name + "/." + previewExt;
        binPath = StringTable.decodeFourth() + dirName + "/" + getModelSuffix(userPreferences) + "/" + name + "/base." + binExt;
    }

    public boolean saveEncodedBin(Context context, byte[] zip, Bitmap mask) {
        try {
            final UserPreferences userPreferences = UserPreferences.getInstance(context);

            // The Pangu band 6 check comes first, then the Kongming family; any other model uses
            // the BMP encoder. Each encoder receives the downloaded bytes and the scaled bitmap.
            final byte[] binBytes = userPreferences.isPanguBand6()
                    ? new PixelWatchfaceHandler().appendPixels(zip, mask)
                    : userPreferences.isKongmingFamilyBand()
                    ? new NotificationEncoder().appendPixels(zip, mask)
                    : new NotificationBmpEncoder().appendBitmap(zip, mask);

            // Creating the file also sets binUri. Any exception leads to false, which RenderTask
            // treats as a failed download.
            return FileUtils.writeBytesToFile(createBinFile(context), binBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public Bitmap scaleForDevice(Context context, Bitmap bitmap) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // The Kongming family gets 126x294 and every other model gets 120x240. With filter set to
        // false, scaling uses nearest-neighbour sampling.
        final int scaleWidth = userPreferences.isKongmingFamilyBand() ? 126 : 120;
        final int scaleHeight = userPreferences.isKongmingFamilyBand() ? 294 : 240;
        return Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, false);
    }

    public File createBinFile(Context context) {
        // The bin file name has no timestamp, so repeated builds with the same name reuse one
        // file. The preview file below includes the timestamp.
        File file = BackupStorage.getChildFile(context.getCacheDir(), fileprefix + "_" + name + "." + binExt);
        binUri = GenericFileProvider.getFileUri(context, file);
        return file;
    }

    public Uri getBinUri() {
        return binUri;
    }

    public String getBinPath() {
        return binPath;
    }

    public File createPreviewFile(Context context) {
        File file = BackupStorage.getChildFile(context.getCacheDir(), fileprefix + "_" + name + "_" + timestamp + "." + previewExt);
        previewUri = GenericFileProvider.getFileUri(context, file);
        return file;
    }


    public Uri getPreviewUri() {
        return previewUri;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public final String getModelSuffix(UserPreferences userPreferences) {
        String dir = "";
        // The Mili Cinco family is checked first. A model in neither family gets an empty string.
        if (userPreferences.isMiliCincoFamily())
            dir = AppUtils.decodeBase64Segment("YjNhYzEyMWQtMjU0Mi00MjRhLTkwNjEtMWZjMmVhM2JlNDRlX21iNA==");
        else if (userPreferences.isKongmingFamilyBand())
            dir = AppUtils.decodeBase64Segment("YjNhYzEyMWQtMjU0Mi00MjRhLTkwNjEtMWZjMmVhM2JlNDRlX21iNQ==");
        return dir;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeString(name);
        dest.writeString(previewPath);
        dest.writeString(maskPath);
        dest.writeString(binPath);
        dest.writeParcelable(previewUri, 0);
        dest.writeParcelable(binUri, 0);
    }

    public WatchfaceFiles(Parcel in) {
        AppUtils.decodeBase64Segment("MWM3ZDRkMmMtZTRlMS00ZjZkLWE3ZmItOWIwYWQ2MDZlZGJjX21hc2s=");
        name = in.readString();
        previewPath = in.readString();
        maskPath = in.readString();
        binPath = in.readString();
        previewUri = in.readParcelable(Uri.class.getClassLoader());
        binUri = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * The Parcelable creator rebuilds instances through the Parcel constructor.
     */
    public static final Creator<WatchfaceFiles> CREATOR = new Creator<WatchfaceFiles>() {
        public WatchfaceFiles createFromParcel(Parcel in) {
            return new WatchfaceFiles(in);
        }

        public WatchfaceFiles[] newArray(int size) {
            return new WatchfaceFiles[size];
        }
    };
}
