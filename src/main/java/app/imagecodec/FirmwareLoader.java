/*
 * Fetches, decrypts and caches a JSON resource index, then uses it to check a cached image
 * container and patch user icons into it. loadBundleAsync reads the index from a cache file when
 * one exists; otherwise it downloads the file, saves it and parses it. parseBundle decrypts with a
 * key built from constants and maps the JSON to ResourceIndex with Gson. decodeImageData reads a
 * per-entry file named from the index, checks its signature, version byte and MD5 against the
 * index, and overwrites icon slots with PngEncoder output before re-encoding. The class holds no
 * state beyond the shared INSTANCE.
 */
package app.imagecodec;

import android.content.Context;
import android.graphics.Bitmap;

import app.assets.manifest.ResourceIndex;
import app.assets.manifest.ResourceItem;
import app.data2.WatchFile;
import app.file.BackupStorage;
import app.model2.IconEntry;
import app.tables17.DeviceRecord;
import app.tables20.WatchfaceUtils;
import app.tables36.ValueCallback2;
import app.text.StringTable;
import app.tracker.TrackerProfile;
import app.util.AppUtils;
import app.util.ByteArrays;
import app.util.FileUtils;
import app.util.Md5Utils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mc.miband1.CryptoHelper;
import com.mc.miband1.model.UserPreferences;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class FirmwareLoader {

    public static final FirmwareLoader INSTANCE = new FirmwareLoader();

    /**
     * Static wrapper around parseBundle; the download handler in loadBundleAsync uses it to parse
     * the file it has just written.
     */
    public static ResourceIndex loadBundle(FirmwareLoader loader, File file) throws Exception {
        return loader.parseBundle(file);
    }

    public static FirmwareLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Parses the index straight from getCacheFile without downloading; any failure in reading,
     * decryption or JSON mapping propagates to the caller.
     */
    public ResourceIndex loadCachedBundle(Context context) throws Exception {
        return parseBundle(getCacheFile(context));
    }

    /**
     * Only tests that the entry file exists; its contents are checked later by decodeImageData.
     */
    public boolean isEntryCached(Context context, ResourceIndex resourceIndex) {
        return getEntryFile(context, resourceIndex).exists();
    }

    /**
     * Returns the entry file re-encoded with custom notification icons patched in. On a signature,
     * version or MD5 mismatch it deletes the file and throws, so isEntryCached reports false
     * afterwards.
     */
    public byte[] decodeImageData(Context context, ResourceIndex resourceIndex) throws Exception {
        File file = getEntryFile(context, resourceIndex);

        // A read failure is only logged, which leaves data null for the signature checks below.
        byte[] data = null;
        try {
            data = FileUtils.readFileBytes(file, 20971520L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Data that does not start with the WatchFile signature goes through decodeChunks once. If
        // the signature is still missing, the file is discarded.
        if (!ByteArrays.startsWith(data, WatchFile.neresSignature)) {
            data = WatchfaceUtils.decodeChunks(data);
        }

        if (!ByteArrays.startsWith(data, WatchFile.neresSignature)) {
            file.delete();
            throw new Exception("");
        }

        // The version byte is read from the header-encoded copy, while data itself stays as it is
        // for the MD5 check and the patching.
        byte[] fileData = WatchfaceUtils.encodeWithHeader(data, null);

        // When bytes 11 to 13 hold 82, 69 and 83, the version comes from byte 14, otherwise from
        // byte 18.
        int versionCheck = fileData[11] == 82 && fileData[12] == 69 && fileData[13] == 83
                ? fileData[14] : fileData[18];
        // The mask turns the signed byte into 0 to 255, so a stored 0xC8 compares as 200 rather
        // than -56.
        versionCheck = versionCheck & 255;
        if (versionCheck != resourceIndex.getVersion()) {
            file.delete();
            throw new Exception("" + versionCheck + " " + resourceIndex.getVersion());
        }
        String md5 = Md5Utils.md5Bytes(data);
        // The MD5 of data must be among the index's hashes, and the TrackerProfile result must
        // equal encodedE[2]; either mismatch deletes the file.
        if (!resourceIndex.getMd5Hashes().contains(md5) || new TrackerProfile().processForEntity0(context)
                != TrackerProfile.encodedE[2]) {
            file.delete();
            throw new Exception("");
        }

        // Each custom notification icon with a cached bitmap is encoded again and copied over its
        // item's slot in data, looked up by icon id. Errors skip only that icon.
        for (IconEntry iconInfo : UserPreferences.getInstance(context).getNotifIconsCustom()) {

            if (iconInfo.hasCachedBitmap(context)) {
                ResourceItem imageItem = resourceIndex.findItemById(iconInfo.getIconId());

                try {
                    Bitmap sourceBitmap = iconInfo.loadBitmap(context);

                    PngEncoder encoder = new PngEncoder();
                    encoder.encode(sourceBitmap, imageItem.itemId, imageItem);
                    byte[] pngData = encoder.toByteArray();
                    // Only an encoding exactly scale bytes long replaces the slot, so a longer one
                    // cannot spill into the bytes that follow; other sizes skip the icon.
                    if (pngData.length != imageItem.scale) {
                        continue;
                    }
                    // The item's orientation field serves as the start offset of the slot inside
                    // data.
                    for (int i = 0; i < pngData.length; i++) {
                        data[imageItem.orientation + i] = pngData[i];
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // The patched data gets the header encoding again to form the return value.
        return WatchfaceUtils.encodeWithHeader(data, null);
    }

    /**
     * The cache file name joins the band source, the duration of the getFirmwareOtherVersion
     * record and a four-byte suffix built from shifted constants. Each source and record pair
     * therefore gets its own cached index.
     */
    public File getCacheFile(Context context) {
        String fileName = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] sb = new byte[4];
                value = -1927639830;
                sb[0] = (byte) (value >>> 14);
                value = 1939657430;
                sb[1] = (byte) (value >>> 19);
                value = -984478850;
                sb[2] = (byte) (value >>> 3);
                value = 1305693728;
                sb[3] = (byte) (value >>> 21);
                return new String(sb);
            }
        }.toString();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        DeviceRecord deviceRecord = userPreferences.getFirmwareOtherVersion();
        String uniqueKey = userPreferences.getBandSource() + "" + deviceRecord.getDuration() + "" + fileName;
        return BackupStorage.getFilesDirFile(context, uniqueKey);
    }

    /**
     * The name is the index size followed by its version; for example, size 1024 and version 3
     * give "10243".
     */
    public File getEntryFile(Context context, ResourceIndex resourceIndex) {
        String filename = "" + resourceIndex.getSize() + "" + resourceIndex.getVersion();
        return new File(context.getFilesDir(), filename);
    }

    /**
     * Reads the file as text, decrypts it with a 32-byte key string assembled below, and maps the
     * decrypted text to ResourceIndex.
     */
    public final ResourceIndex parseBundle(File file) throws Exception {
        CryptoHelper cryptoHelper = CryptoHelper.createWithKey(new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] sb = new byte[32];
                value = 1529684601;
                sb[0] = (byte) (value >>> 19);
                value = 448949616;
                sb[1] = (byte) (value >>> 23);
                value = 550198591;
                sb[2] = (byte) (value >>> 17);
                value = 1778673335;
                sb[3] = (byte) (value >>> 5);
                value = 1573796864;
                sb[4] = (byte) (value >>> 14);
                value = -407512291;
                sb[5] = (byte) (value >>> 3);
                value = 2103971144;
                sb[6] = (byte) (value >>> 6);
                value = 1174810809;
                sb[7] = (byte) (value >>> 21);
                value = -1540214124;
                sb[8] = (byte) (value >>> 16);
                value = -1654430060;
                sb[9] = (byte) (value >>> 16);
                value = -751111511;
                sb[10] = (byte) (value >>> 20);
                value = 1261635809;
                sb[11] = (byte) (value >>> 12);
                value = 1853076129;
                sb[12] = (byte) (value >>> 7);
                value = 212320682;
                sb[13] = (byte) (value >>> 22);
                value = -1703098363;
                sb[14] = (byte) (value >>> 10);
                value = 315732684;
                sb[15] = (byte) (value >>> 1);
                value = 2111359010;
                sb[16] = (byte) (value >>> 9);
                value = 1143365861;
                sb[17] = (byte) (value >>> 12);
                value = -1702895658;
                sb[18] = (byte) (value >>> 23);
                value = 386505163;
                sb[19] = (byte) (value >>> 7);
                value = -1718414294;
                sb[20] = (byte) (value >>> 22);
                value = -1726231745;
                sb[21] = (byte) (value >>> 23);
                value = 318959909;
                sb[22] = (byte) (value >>> 20);
                value = -1866232717;
                sb[23] = (byte) (value >>> 1);
                value = 1071902311;
                sb[24] = (byte) (value >>> 1);
                value = 2006560871;
                sb[25] = (byte) (value >>> 11);
                value = -1249506093;
                sb[26] = (byte) (value >>> 13);
                value = -433137463;
                sb[27] = (byte) (value >>> 6);
                value = 541892601;
                sb[28] = (byte) (value >>> 14);
                value = 1708116799;
                sb[29] = (byte) (value >>> 24);
                value = 1192997908;
                sb[30] = (byte) (value >>> 15);
                value = 891340334;
                sb[31] = (byte) (value >>> 5);
                return new String(sb);
            }
        }.toString());

        // Both new String calls use the platform default charset; the second argument passed to
        // readFileBytes is 2 × 1024 × 1024.
        byte[] rawData = cryptoHelper.decryptBytes(new String(FileUtils.readFileBytes(file, 2097152L)));

        Gson gson = new Gson();
        return gson.fromJson(new String(rawData), ResourceIndex.class);
    }

    /**
     * Passes the index to callback, either straight from the cache file or after a download.
     * onLoading runs only when a download starts, and onError runs on a parse or network failure.
     * A success with a null body runs none of the three.
     */
    public void loadBundleAsync(final Context context, final ValueCallback2<ResourceIndex> callback,
                                final Runnable onLoading, final Runnable onError) {
        final File file = getCacheFile(context);
        // A cached file that fails to parse stays on disk and is reported through onError.
        if (file.exists()) {
            try {
                callback.accept(parseBundle(file));
            } catch (Exception ex) {
                ex.printStackTrace();
                onError.run();
            }
            return;
        }
        onLoading.run();

        RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        // The URL ends with the cache file's name, so the remote path follows the local file name.
        client.get(StringTable.getTextThree() + AppUtils.decodeBase64Segment("") +
                        file.getName(),
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                        if (responseBytes != null) {
                            try {
                                // The response is saved first and then parsed from disk. On
                                // failure the file is deleted, so the next call downloads again
                                // instead of reading the stored copy.
                                FileUtils.writeBytesToFile(file, responseBytes);
                                callback.accept(loadBundle(FirmwareLoader.this, file));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                file.delete();
                                onError.run();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                        // No file has been written on this path, so only onError runs.
                        onError.run();
                    }
                });
    }
}
