/*
 * Chooses and drives firmware uploads to a band. The static factories read UserPreferences, and
 * for some devices the connection's packet parser, to pick WatchfaceUploader, FirmwareUploader or
 * FirmwareUpdater. createFirmware picks the FirmwareFile parser for the device family. For
 * multi-file updates, startFromCacheFile loads entries from a cached zip and sendFirmwareAt
 * uploads one entry. sendFirmwareAt attaches a FirmwareSendQueue as the completion callback, so
 * each successful upload schedules the next index through NextFirmwareStep. Subclasses supply the
 * start, notification, completion and readiness hooks.
 */
package com.mc.miband1.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.data2.AltWatchFile;
import app.data2.BasicFileInfo;
import app.data2.BasicFirmwareFile;
import app.data2.FallbackFileInfo;
import app.data2.FileHandle;
import app.data2.FileType;
import app.data2.FirmwareFile;
import app.data2.GpsFileInfo;
import app.data2.LegacyFileInfo;
import app.data2.ModelCheckedFileInfo;
import app.data2.ResourceFile;
import app.data2.ResourceFileInfo;
import app.data2.WatchFile;
import app.data2.WatchfaceFileInfo;
import app.data2.ZipWatchfaceInfo;

import app.file.BackupStorage;
import app.tables8.BandHelper;
import app.tables8.FirmwareUploader;
import app.tables8.PacketParser;
import app.tables8.WatchfaceUploader;
import app.text2.CompanionAppHelper;
import app.util.AppUtils;
import firmware.GpsFirmwareLoader;

import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.model.UserPreferences;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class FirmwareUpdateBase {

    /**
     * sendFirmwareAt sets this for uploads that are one step of a chain. FirmwareUpdater then adds
     * type extras for GPS-related files to its completion broadcast.
     */
    public boolean isChained = false;

    public abstract boolean start2(boolean forceSpecialNotifications);

    public abstract void onNotification(GattCharacteristicData data);

    public abstract void setOnComplete(Runnable onComplete);

    public abstract boolean isReady();

    /**
     * NextFirmwareStep calls this to continue a chain at the given index.
     */
    public static void resumeSending(BLEManager manager, List<FileHandle> handles, int index) throws IOException {
        sendFirmwareAt(manager, handles, index);
    }

    /**
     * Order matters here. New-protocol devices get WatchfaceUploader first. Next, the
     * usesFirmwareUploader preference selects FirmwareUploader. FirmwareUpdater is the fallback
     * for all other devices.
     */
    public static FirmwareUpdateBase create(BLEManager manager, Uri uri, boolean writeQuality, boolean periodicReset, boolean verifyCrc, FileType expectedType) {

        final UserPreferences userPreferences = UserPreferences.getInstance(manager.context);

        if (isNewProtocolDevice(manager)) {
            return WatchfaceUploader.fromUri(manager, uri, writeQuality, periodicReset, verifyCrc, expectedType);
        }
        if (userPreferences.usesFirmwareUploader()) {
            return FirmwareUploader.fromUri(manager, uri, writeQuality, periodicReset, verifyCrc, expectedType);
        }

        return new FirmwareUpdater(manager, uri, writeQuality, periodicReset, verifyCrc, expectedType);
    }

    /**
     * Unlike the other factories, this one never returns FirmwareUpdater: every device that is not
     * new-protocol gets FirmwareUploader.
     */
    public static FirmwareUpdateBase createFromRaw(BLEManager manager, WatchFile firmwareFile, boolean writeQuality, boolean periodicReset, boolean verifyCrc, FileType expectedType) {
        if (isNewProtocolDevice(manager)) {
            return new WatchfaceUploader(manager, firmwareFile, writeQuality, periodicReset, verifyCrc, expectedType);
        } else {
            return new FirmwareUploader(manager, firmwareFile, writeQuality, periodicReset, verifyCrc, expectedType);
        }
    }

    /**
     * Defaults are no write-quality flag, no periodic reset, no CRC check and the UNKNOWN type.
     */
    public static FirmwareUpdateBase createFromBytes(BLEManager manager, byte[] bytes) {
        return createFromBytesWithOptions(manager, bytes, false, false, false, FileType.UNKNOWN);
    }

    public static FirmwareUpdateBase createFromBytesWithOptions(BLEManager manager, byte[] bytes, boolean writeQuality, boolean periodicReset, boolean verifyCrc, FileType expectedType) {
        if (isNewProtocolDevice(manager)) {
            return new WatchfaceUploader(manager, bytes, writeQuality, periodicReset, verifyCrc, expectedType);
        }
        final UserPreferences userPreferences = UserPreferences.getInstance(manager.context);
        if (userPreferences.usesFirmwareUploader()) {
            return new FirmwareUploader(manager, bytes, writeQuality, periodicReset, verifyCrc, expectedType);
        }
        return new FirmwareUpdater(manager, bytes, writeQuality, periodicReset, verifyCrc, expectedType);
    }

    /**
     * Returns true for the listed device families. For other devices using FirmwareUploader, the
     * answer comes from the session parser's isSetInFirstMask(3), and it is false while no GATT
     * session exists.
     */
    public static boolean isNewProtocolDevice(BLEManager manager) {

        final UserPreferences userPreferences = UserPreferences.getInstance(manager.context);

        if (userPreferences.isMiliBandFamily2()) {
            return true;
        } else if (userPreferences.isSleepTrackingEnabled() || userPreferences.isSpecialBand()) {
            return true;
        } else if (userPreferences.isPanguBand6()) {
            return true;
        } else if (userPreferences.usesFirmwareUploader()) {
            PacketParser parser = manager.connectionParams.gattSession;
            if (parser != null) {
                return parser.isSetInFirstMask(3);
            }
        }
        return false;
    }

    /**
     * index must be within handles. Each chained step reads the entry's bytes and builds an
     * uploader with CRC checking on and the entry's own type. The listener is set before start2,
     * so replies to the start command reach this uploader. The callback carries index, so the
     * queue can tell whether entries remain.
     */
    public static void sendFirmwareAt(final BLEManager manager, List<FileHandle> handles, int index) throws IOException {
        final FileHandle handle = handles.get(index);
        final byte[] data = handle.readBytes(manager.getContext());
        final FirmwareUpdateBase fw = FirmwareUpdateBase.createFromBytesWithOptions(manager, data, false, false, true, handle.getType());
        fw.isChained = true;
        manager.setListener(fw);
        fw.setOnComplete(new FirmwareSendQueue(index, handles, manager));
        fw.start2(false);
    }

    public static FirmwareFile createFirmware(Context context, byte[] data, boolean verifyCrc, FileType fileType) {
        FirmwareFile fw;
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        // The first matching family wins when several preference checks are true.
        // BasicFirmwareFile covers devices that match none of them.
        if (userPreferences.isSmartFeatureEnabled()) {
            fw = new ZipWatchfaceInfo(context, data);
        } else if (userPreferences.isTonlesapBand()) {
            fw = new FallbackFileInfo(data, verifyCrc, fileType);
        } else if (userPreferences.isPeytoBandSource()) {
            fw = new LegacyFileInfo(data, verifyCrc, fileType);
        } else if (userPreferences.isMiliTempoBand()) {
            fw = new ResourceFileInfo(data, verifyCrc, fileType);
        } else if (userPreferences.isMiliBeatsBand()) {
            fw = new BasicFileInfo(data, verifyCrc, fileType);
        } else if (userPreferences.isBandVersionThree()) {
            fw = new ResourceFile(data, verifyCrc, fileType);
        } else if (userPreferences.isMiliCincoFamily()) {
            fw = new WatchFile(data, verifyCrc, fileType);
        } else if (userPreferences.isPanguBand6() || userPreferences.isSleepTrackingEnabled() || userPreferences.isSpecialBand() || userPreferences.isMiliBlancFamily() || userPreferences.isComoBand() || userPreferences.isMiliBandFamily2()) {
            fw = new ModelCheckedFileInfo(data, verifyCrc, fileType);
        } else if (userPreferences.isKongmingFamilyBand()) {
            fw = new AltWatchFile(data, verifyCrc, fileType);
        } else if (userPreferences.isVergeDevice()) {
            fw = new GpsFileInfo(data, verifyCrc, fileType);
        } else if (userPreferences.isMiliHawkFamily() || userPreferences.isMiliBandFamily() || userPreferences.isMiliVultureBand() || userPreferences.isMiAnetoOrAresDevice()) {
            fw = new FallbackFileInfo(data, verifyCrc, fileType);
        } else if (userPreferences.isVeniceBand()) {
            fw = new WatchfaceFileInfo(data, verifyCrc, fileType);
        } else {
            fw = new BasicFirmwareFile(data, verifyCrc, fileType);
        }

        // For watchfaces on limited-preference Pangu band 6 devices with Mi Fit installed, the
        // bytes at offsets 18 to 21 are overwritten and the data is stored back into the file
        // object.
        if (fw.getType() == FileType.WATCHFACE && userPreferences.isPanguBand6() && BandHelper.isLimitedPreferences(userPreferences)) {
            if (CompanionAppHelper.isMiFitInstalled(context)) {
                byte[] unzipped = fw.getData();
                unzipped[18] = -32;
                unzipped[19] = 78;
                unzipped[20] = 0;
                unzipped[21] = 0;
                fw.setData(unzipped);
            }
        }

        return fw;
    }

    public static void startFromCacheFile(BLEManager manager) {

        Context context = manager.context;

        File file = getCacheFile(context);
        // A missing cache file, and a file that is not a non-empty zip, both end with the same
        // action broadcast and no upload.
        if (!file.exists()) {
            String sig = "2c1cdc19";
            sig += "-8e2f-46c2";
            sig += "-9d53-058" + "32e1c0240";
            AppUtils.sendAction(context, sig);
            return;
        }

        Uri uri = GenericFileProvider.getFileUri(context, file);

        boolean isZip = false;
        try {
            // If opening or inspecting the stream fails, isZip stays false and the code takes the
            // non-zip path.
            isZip = AppUtils.isZipNonEmpty(context.getContentResolver().openInputStream(uri));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!isZip) {
            String sig = "2c1cdc19";
            sig += "-8e2f-46c2";
            sig += "-9d53-058" + "32e1c0240";
            AppUtils.sendAction(context, sig);
            return;
        }

        try {
            GpsFirmwareLoader loader = new GpsFirmwareLoader(manager, file);
            final List<FileHandle> handles = loader.getFirmwareEntries();
            // An empty entry list returns without any broadcast and without changing the syncing
            // state.
            if (handles.size() == 0) {
                return;
            }

            // Announces the number of entries before the first upload starts.
            Intent intent = AppUtils.buildActionIntent("0bbb983e-5879-44b7-8138-52ed698d4eba");
            intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", handles.size());
            AppUtils.sendAppBroadcast(context, intent);

            sendFirmwareAt(manager, handles, 0);

        } catch (Exception ex) {
            // Any failure while loading entries or starting the first upload stops syncing and
            // broadcasts a separate action.
            ex.printStackTrace();
            manager.setSyncing(false);
            String sig = "4e6f2413";
            sig += "-e4bb-4340";
            sig += "-8cb3-6441" + "64e5edae";
            AppUtils.sendAction(context, sig);
        }
    }

    /**
     * Resolves a fixed child name inside the app cache directory; startFromCacheFile reads this
     * same file.
     */
    public static File getCacheFile(Context context) {
        return BackupStorage.getChildFile(context.getCacheDir(), new Object() {
            public String toString() {
                byte[] buf = new byte[8];
                int i = -1942352089;
                buf[0] = (byte) (i >>> 21);
                i = -830859653;
                buf[1] = (byte) (i >>> 4);
                i = -1917290789;
                buf[2] = (byte) (i >>> 15);
                i = 120252158;
                buf[3] = (byte) (i >>> 9);
                i = -605963914;
                buf[4] = (byte) (i >>> 3);
                i = -1017216723;
                buf[5] = (byte) (i >>> 14);
                i = 1777559008;
                buf[6] = (byte) (i >>> 24);
                i = -499629643;
                buf[7] = (byte) (i >>> 15);
                return new String(buf);
            }
        }.toString());
    }

}
