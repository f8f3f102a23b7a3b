/*
 * Sends a firmware, watch-face or other file to a connected band over GATT and reports the outcome
 * as app broadcasts. A constructor or fromUri loads the bytes into a FirmwareFile; start2 then
 * writes setup commands and a header to the 1531 characteristic and waits up to 200 ms for the
 * band's info reply. Each 1531 notification is handled on its own thread by handleNotification,
 * which on the band's go-ahead streams the file to the 1532 characteristic in sequential or block
 * mode and on a status code ends through finishTransfer. The flags ready and aborted, bandInfo and
 * ackLatch are shared between start2 and those notification threads.
 */
package app.tables8;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.AppUtils;
import app.util.FileUtils;
import app.data2.FileType;
import app.data2.FirmwareFile;
import app.data2.WatchFile;
import app.file.BackupStorage;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.FirmwareUpdateBase;
import com.mc.miband1.bluetooth.GattCharacteristicData;
import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FirmwareUploader extends FirmwareUpdateBase {

    /**
     * The bytes the uploader was built with; null or empty when fromUri could not read the source.
     * Transfers read from firmware.getData(), not from this field.
     */
    public final byte[] firmwareData;
    /**
     * Parsed from the bytes after a 10 A0 01 reply; when its getDuration() is 2 the block-mode
     * writer is used and its calories field becomes the block size. Stays null if no such reply
     * arrives, which selects sequential mode.
     */
    public WorkoutPacket bandInfo;
    public final BLEManager bleManager;
    public FirmwareFile firmware;
    public final boolean verifyOnly;
    public final boolean retry;
    /**
     * Set true by start2 just before the final header is written; a 10 01 01 reply starts the data
     * only while it is true, so a go-ahead received before that point starts nothing.
     */
    public boolean ready = false;
    /**
     * Set when the band reports 10 03 08 or 10 03 0A; both writers check it before each chunk and
     * before the end command, so an error reply stops a transfer running on another thread.
     */
    public boolean aborted;
    /**
     * Created by start2 before it waits; handleNotification counts it down on the band's info
     * reply, letting start2 continue before the 200 ms limit.
     */
    public CountDownLatch ackLatch;
    /**
     * Run by finishTransfer only on success.
     */
    public Runnable finishListener;
    /**
     * The inverse of the noResponse argument; every writeCharacteristicWithType call passes 1 when
     * true and 0 when false.
     */
    public final boolean withResponse;

    /**
     * When data is null or createFirmware throws, firmware stays null and an action broadcast is
     * sent; isReady then returns false, so start2 refuses to begin.
     */
    public FirmwareUploader(BLEManager bleManager, byte[] data, boolean noResponse, boolean retry, boolean verifyOnly, FileType fileType) {
        this.bleManager = bleManager;
        this.withResponse = !noResponse;
        this.verifyOnly = verifyOnly;
        this.retry = retry;
        this.firmwareData = data;
        if (data != null) {
            try {
                firmware = FirmwareUpdateBase.createFirmware(bleManager.context, data, verifyOnly, fileType);
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtils.sendAction(bleManager.getContext(), "");
            }
        } else {
            AppUtils.sendAction(bleManager.getContext(), "");
        }
    }

    /**
     * Uses the watch file itself as the firmware, so no parsing happens here and no failure
     * broadcast is sent.
     */
    public FirmwareUploader(BLEManager bleManager, WatchFile watchFile, boolean noResponse, boolean retry, boolean verifyOnly, FileType fileType) {
        this.bleManager = bleManager;
        this.withResponse = !noResponse;
        this.verifyOnly = verifyOnly;
        this.retry = retry;
        this.firmwareData = watchFile.getData();
        this.firmware = watchFile;
    }

    /**
     * Tries the content resolver first and the storage path second, then hands the bytes to the
     * byte-array constructor. What it passes on is the file contents on a successful read, null
     * when the resolver failed and the fallback could not be opened or read, and an empty array
     * when the resolver opened the stream but reading failed.
     */
    public static FirmwareUploader fromUri(BLEManager bleManager, Uri uri, boolean noResponse, boolean retry, boolean verifyOnly, FileType fileType) {
        InputStream inputStream = null;
        byte[] data = new byte[0];

        byte[] fileBytes;
        try {
            inputStream = bleManager.getContext().getContentResolver().openInputStream(uri);
        } catch (Exception openException) {
            // Fall back to reading the path directly from storage
            try {
                File file = BackupStorage.getFileFromPath(uri.getPath());
                if (file != null && file.exists()) {
                    inputStream = new FileInputStream(file);
                } else {
                    inputStream = null;
                }
            } catch (Exception fileException) {
                fileException.printStackTrace();
                inputStream = null;
            }

            // Clearing data makes a later failure pass null rather than an empty array, so the
            // constructor skips createFirmware and broadcasts instead.
            openException.printStackTrace();
            data = null;
        }

        if (inputStream != null) {
            try {
                // Caps the read at 20971520 bytes (20 × 1024 × 1024).
                fileBytes = FileUtils.readStreamBytes(inputStream, 20971520L);
            } catch (Exception readException) {
                readException.printStackTrace();
                AppUtils.sendAction(bleManager.getContext(), "");
                fileBytes = data;
            }
        } else {
            AppUtils.sendAction(bleManager.getContext(), "");
            fileBytes = data;
        }

        return new FirmwareUploader(bleManager, fileBytes, noResponse, retry, verifyOnly, fileType);
    }

    @Override
    public boolean isReady() {
        // Also false when the constructor could not build a firmware object; validity is judged
        // with the verifyOnly flag.
        return this.firmware != null && (this.firmware.isValid(this.verifyOnly));
    }

    @Override
    public void setOnComplete(Runnable listener) {
        this.finishListener = listener;
    }

    /**
     * Prepares the band but sends no file data; data flows only once the band answers the final
     * header with 10 01 01. Returns false without writing when the file is not ready or the 1531
     * characteristic is missing, otherwise whether the header write succeeded.
     */
    @Override
    public boolean start2(final boolean nofity) {
        if (this.firmware != null && this.isReady()) {
            byte[] checksumBytes;
            // Three size bytes used by both headers below at positions 2 to 4.
            byte[] lenBlob = AppUtils.intToThreeBytesLE(this.firmware.getSize());
            // For watch faces whose checksum is not 1, and only on the band models tested next, a
            // separate 10-byte header goes to the 0003 characteristic first: 57, 0, the three size
            // bytes, 0, then the four file bytes at offsets 18 to 21.
            if (this.firmware.getType() == FileType.WATCHFACE && (this.firmware.getLongChecksum() != 1L)) {
                if (UserPreferences.getInstance(bleManager.context).isKongmingFamilyBand() || UserPreferences.getInstance(bleManager.context).isPanguBand6()) {
                    bleManager.setSyncing(false);
                    checksumBytes = new byte[4];
                    System.arraycopy(this.firmware.getData(), 18, checksumBytes, 0, 4);
                    BluetoothGattCharacteristic cmst = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor0003);
                    cmst.setValue(new byte[]{(byte) 57, 0, lenBlob[0], lenBlob[1], lenBlob[2], 0, checksumBytes[0], checksumBytes[1], checksumBytes[2], checksumBytes[3]});
                    bleManager.writeCharacteristicWithType(cmst, withResponse ? 1 : 0);
                    bleManager.setSyncing(true);
                    try {
                        // A 40 ms pause follows that extra header before the main sequence; an
                        // interruption only shortens it.
                        Thread.sleep(40);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            // Both flags are reset so a reused uploader neither ignores the next go-ahead nor
            // stops at its first chunk because of an earlier error.
            this.ready = false;
            this.aborted = false;
            this.bleManager.setSyncing(true);
            this.bleManager.setNotificationsEnabled(nofity);
            BluetoothGattCharacteristic firmwareChar = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1531);
            if (firmwareChar == null) {
                this.bleManager.setSyncing(false);
                return false;
            } else {
                // Notifications on 1531 are enabled before any command, so the band's replies
                // reach onNotification.
                this.bleManager.setNotificationEnabled(firmwareChar, true);
                firmwareChar.setValue(new byte[0]);
                this.bleManager.writeCharacteristicWithType(firmwareChar, withResponse ? 1 : 0);
                BluetoothGattCharacteristic firmwareCharC = this.bleManager.getCharacteristic(MiBandConstants.uuidConnectionParams);
                if (firmwareCharC == null) {
                    return false;
                } else {
                    this.bleManager.readCharacteristic(firmwareCharC);
                    firmwareCharC.setValue(new byte[0]);
                    this.bleManager.writeCharacteristic(firmwareCharC);
                    // Command A0 (-96) asks for the band info; the 10 A0 01 reply fills bandInfo
                    // and releases the latch. If no reply comes within 200 ms, start2 goes on with
                    // bandInfo unchanged, so sequential mode is used when it is still null.
                    firmwareChar.setValue(new byte[]{(byte) -96});
                    this.bleManager.writeCharacteristicWithType(firmwareChar, withResponse ? 1 : 0);
                    ackLatch = new CountDownLatch(1);
                    try {
                        ackLatch.await(200L, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }

                    checksumBytes = AppUtils.longToBytesLE(this.firmware.getLongChecksum());
                    // ready is raised before the header write so a fast go-ahead reply, handled on
                    // another thread, is not dropped.
                    this.ready = true;
                    // Header layout: 1, the file type code, three size bytes, 0, then the first
                    // four bytes of longToBytesLE(checksum).
                    firmwareChar.setValue(new byte[]{1, this.firmware.getType().getCode(), lenBlob[0], lenBlob[1], lenBlob[2], 0, checksumBytes[0], checksumBytes[1], checksumBytes[2], checksumBytes[3]});
                    return this.bleManager.writeCharacteristicWithType(firmwareChar, withResponse ? 1 : 0);
                }
            }
        } else {
            this.bleManager.setSyncing(false);
            return false;
        }
    }

    /**
     * Turns off 1531 notifications, clears syncing and sends an action broadcast on every outcome;
     * only success marks activity and runs the finish listener. Called from notification handling
     * and from the writers' error paths.
     */
    public final void finishTransfer(boolean success) {
        BluetoothGattCharacteristic firmwareChar = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1531);
        this.bleManager.setNotificationEnabled(firmwareChar, false);
        AppUtils.sendAction(this.bleManager.getContext(), "");
        this.bleManager.setSyncing(false);
        if (success) {
            this.bleManager.markActivity();
            if (this.finishListener != null) {
                this.finishListener.run();
            }
        }
    }

    /**
     * Hands each notification to a new thread, so the transfer, which the go-ahead reply starts
     * inside handleNotification, runs off the caller's thread. Only 1531 notifications are
     * handled, after a 100 ms pause or 200 ms when retry is set; others are dropped.
     */
    @Override
    public void onNotification(final GattCharacteristicData characteristicData) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                if (MiBandConstants.uuidVendor1531.equals(characteristicData.getUuid())) {
                    try {
                        Thread.sleep(FirmwareUploader.this.retry ? 200L : 100L);
                    } catch (InterruptedException ex) {
                    }

                    FirmwareUploader.this.handleNotification(characteristicData.getValue());
                }

            }
        })).start();
    }


    /**
     * Dispatches on the first bytes of a 1531 reply, each case expecting 16 (0x10) first. Replies
     * shorter than 3 bytes only clear syncing, leaving notifications on and the listener unrun;
     * unknown codes are ignored.
     */
    public final void handleNotification(byte[] notificationData) {
        Context context = this.bleManager.getContext();
        if (BLEManager.getInstance().debugEnabled)
            AppUtils.appendLog(context, Arrays.toString(notificationData));
        if (notificationData.length < 3) {
            AppUtils.sendAction(context, "");
            this.bleManager.setSyncing(false);
        } else if (notificationData[0] == 16 && notificationData[1] == -96 && notificationData[2] == 1) {
            // Everything after the three header bytes is parsed as band info.
            this.bandInfo = WorkoutPacket.parse(AppUtils.copyRangeToEnd(notificationData, 3));
            if (this.ackLatch != null) {
                this.ackLatch.countDown();
            }

        } else {
            Intent intent;
            if (notificationData[0] == 16 && notificationData[1] == 1 && notificationData[2] == 1) {
                // Data is sent only after start2 set ready and only when the reply carries more
                // than its 3 header bytes; the writer runs to the end on this thread.
                if (this.ready && notificationData.length > 3) {
                    // A band info value of 2 selects block mode, which needs bandInfo for its
                    // block size; otherwise fixed-size chunks are sent.
                    if (this.bandInfo != null && this.bandInfo.getDuration() == 2) {
                        this.writeFirmwareChunked(this.firmware);
                    } else {
                        this.writeFirmwareSequential(this.firmware);
                    }
                }

            } else if ((notificationData[0] == 16
                    && notificationData[1] == 3
                    && notificationData[2] == 8)
                    || (notificationData[0] == 16
                    && notificationData[1] == 3
                    && notificationData[2] == 10)) {
                // aborted is set after finishTransfer so a writer on another notification thread
                // stops before its next chunk.
                AppUtils.sendAction(context, "");
                this.finishTransfer(false);
                this.aborted = true;
            } else if (notificationData[0] == 16 && notificationData[1] == 1 && notificationData[2] == 9 ||
                    notificationData[0] == 16 && notificationData[1] == 4 && notificationData[2] == 8) {
                AppUtils.sendAction(context, "");
                this.finishTransfer(false);
            } else if (notificationData[0] == 16 && notificationData[1] == 1 && notificationData[2] == 4) {
                // Code 10 01 04 shows a prompt to update the band firmware and reconnect before
                // failing.
                AppUtils.sendButtonMessage(context,
                        context.getString(R.string.watchface_upload_need_firmware_recent)
                                + "\n"
                                + context.getString(R.string.reconnect_band_hint),
                        7);
                AppUtils.sendAction(context, "");
                this.finishTransfer(false);
            } else if (notificationData[0] == 16 && notificationData[1] == 32) {
                // Any 10 20 reply, whatever its third byte, counts as failure.
                AppUtils.sendAction(context, "");
                this.finishTransfer(false);
            } else if (notificationData[0] == 16 && notificationData[1] == 4 && notificationData[2] == 1) {
                // Success, 10 04 01: a FIRMWARE file also gets the 05 command before the result
                // broadcast.
                if (this.firmware.getType() == FileType.FIRMWARE) {
                    this.sendStartCommand();
                }

                intent = AppUtils.buildActionIntent("");
                // GPS-related files uploaded as part of a chain add two extras to the result
                // broadcast.
                if (FileType.isGpsRelated(this.firmware.getType()) && this.isChained) {
                    intent.putExtra("", this.firmware.getType().getCode());
                    intent.putExtra("", 2);
                }

                AppUtils.sendAppBroadcast(context, intent);
                this.finishTransfer(true);
            } else if (notificationData[0] == 16 && notificationData[1] == 4 && notificationData[2] == 5) {
                // 10 04 05 fails the transfer with a message extra built from two strings.
                intent = AppUtils.buildActionIntent("");
                intent.putExtra("message", context.getString(R.string.firmware_update_failed)
                        + "\n"
                        + context.getString(R.string.watchface_incompatible_hint)
                );
                AppUtils.sendAppBroadcast(context, intent);
                this.finishTransfer(false);
            }
        }
    }

    /**
     * Writes command 05 to 1531 with writeCharacteristic instead of the write-type variant, then
     * waits for the write; any failure while waiting is ignored.
     */
    public final void sendStartCommand() {
        BluetoothGattCharacteristic firmwareChar = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1531);
        firmwareChar.setValue(new byte[]{5});
        this.bleManager.writeCharacteristic(firmwareChar);

        try {
            this.bleManager.waitForWrite();
        } catch (Exception _ex) {
        }

    }

    /**
     * Sends the file as fixed-size chunks to 1532, writing 00 to 1531 every few chunks and 04 at
     * the end. Example with 1000 bytes and 244-byte chunks: 4 full chunks carry 976 bytes, no 00
     * is written since no index reaches 7, and the last 24 bytes go as a tail chunk. Returns false
     * on abort; any exception broadcasts and fails the transfer.
     */
    public final boolean writeFirmwareSequential(FirmwareFile firmwareFile) {
        byte[] firmwareData = firmwareFile.getData();
        int dataLength = firmwareData.length;
        int chunkSize = BleScanner.getInstance().isLeUsable(this.bleManager) ? 244 : 20;
        // Larger chunks get a 00 write every 7 chunks, 20-byte chunks every 10.
        int acknowledgeEvery = (chunkSize > 20) ? 7 : 10;
        int chunkCount = dataLength / chunkSize;

        try {
            if (!firmwareFile.isValid(this.verifyOnly)) {
                throw new Exception("invalid firmware");
            }

            BluetoothGattCharacteristic controlChar = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1531);
            controlChar.setValue(new byte[]{});
            if (!this.bleManager.writeCharacteristicWithType(controlChar, withResponse ? 1 : 0)) {
                throw new Exception("failed control 1");
            }

            // A first write that took longer than 3900 ms fails the transfer like a write error.
            if (this.bleManager.getLastWriteDuration() > 3900L) {
                throw new Exception("timeout 1");
            }

            BluetoothGattCharacteristic dataChar = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1532);
            Intent progressIntent = AppUtils.buildActionIntent("");
            int bytesSent = 0;

            for (int chunkIndex = 0; chunkIndex < chunkCount; ++chunkIndex) {
                if (this.aborted) {
                    return false;
                }

                byte[] chunk = Arrays.copyOfRange(firmwareData, chunkIndex * chunkSize, chunkIndex * chunkSize + chunkSize);
                dataChar.setValue(chunk);
                if (!this.bleManager.writeCharacteristicWithType(dataChar, withResponse ? 1 : 0)) {
                    throw new Exception("failed data 1");
                }

                bytesSent += chunkSize;
                // The index test skips chunk 0, so with a 7-chunk interval the first 00 follows
                // chunk index 7, the eighth chunk.
                if (chunkIndex > 0 && chunkIndex % acknowledgeEvery == 0) {
                    controlChar.setValue(new byte[]{0});
                    this.bleManager.writeCharacteristicWithType(controlChar, withResponse ? 1 : 0);
                }

                if (chunkIndex > 0 && chunkIndex % 10 == 0) {
                    // Progress is a whole percentage sent every 10 chunks, e.g. 2440 of 10000
                    // bytes gives 24.
                    progressIntent.putExtra("progress", (int) (bytesSent / (float) dataLength * 100f));
                    AppUtils.sendAppBroadcast(this.bleManager.getContext(), progressIntent);
                }
            }

            if (this.aborted) {
                return false;
            }

            // Only a length that is not a multiple of chunkSize leaves a tail; without one, no
            // 100% progress broadcast is sent.
            if (bytesSent < dataLength) {
                int remainingStart = chunkCount * chunkSize;
                byte[] lastChunk = Arrays.copyOfRange(firmwareData, remainingStart, dataLength);
                dataChar.setValue(lastChunk);
                if (!this.bleManager.writeCharacteristicWithType(dataChar, withResponse ? 1 : 0)) {
                    throw new Exception("failed data 2");
                }

                progressIntent.putExtra("progress", (int) (dataLength / (float) dataLength * 100f));
                AppUtils.sendAppBroadcast(this.bleManager.getContext(), progressIntent);
            }

            if (this.aborted) {
                return false;
            }

            BluetoothGattCharacteristic finalChar = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1531);
            // Command 04 closes the data phase; a 10 04 01 reply then completes the transfer
            // through handleNotification.
            finalChar.setValue(new byte[]{4});
            this.bleManager.writeCharacteristicWithType(finalChar, withResponse ? 1 : 0);
            return true;
        } catch (Exception ex) {
            AppUtils.sendAction(this.bleManager.getContext(), "");
            this.finishTransfer(false);
            return false;
        }
    }

    /**
     * Sends the file in blocks of bandInfo.calories bytes, each split into chunks of at most
     * chunkSize bytes, writing 00 to 1531 after every block, the last included. Example: 1000
     * bytes, block 500, chunk 244 gives 2 blocks of ceil(500/244) = 3 chunks, sent as 244, 244 and
     * 12 bytes twice, with two 00 writes. handleNotification calls it only when bandInfo is set.
     */
    public final boolean writeFirmwareChunked(FirmwareFile firmwareFile) {
        byte[] firmwareData = firmwareFile.getData();
        int dataLength = firmwareData.length;
        int chunkSize = BleScanner.getInstance().isLeUsable(this.bleManager) ? 244 : 20;

        try {
            if (!firmwareFile.isValid(this.verifyOnly)) {
                throw new Exception("invalid firmware");
            }

            BluetoothGattCharacteristic controlChar = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1531);
            controlChar.setValue(new byte[]{});
            if (!this.bleManager.writeCharacteristicWithType(controlChar, this.withResponse ? 1 : 0)) {
                throw new Exception("failed control 1");
            }

            if (this.bleManager.getLastWriteDuration() > 3900L) {
                throw new Exception("timeout 1");
            }

            BluetoothGattCharacteristic dataChar = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1532);
            Intent progressIntent = AppUtils.buildActionIntent("");
            int blockSize = this.bandInfo.calories;
            int blockCount;
            double blockRatio = (1.0 * (double) dataLength) / (double) blockSize;
            blockCount = (int) Math.ceil(blockRatio);

            double chunkRatio = (1.0 * (double) blockSize) / (double) chunkSize;
            int chunkCount = (int) Math.ceil(chunkRatio);

            int bytesSent = 0;

            for (int blockIndex = 0; blockIndex < blockCount; ++blockIndex) {
                for (int chunkIndex = 0; chunkIndex < chunkCount; ++chunkIndex) {
                    if (this.aborted) {
                        return false;
                    }

                    int offset = blockIndex * blockSize + chunkIndex * chunkSize;
                    // Offsets past the file end are skipped and one exactly at the end gives an
                    // empty chunk, also skipped, so the last block may be short.
                    if (offset <= dataLength) {
                        // The end is clipped to the block end, the file end and one chunk length,
                        // whichever comes first.
                        int chunkEnd = Math.min(Math.min(blockIndex * blockSize + blockSize, dataLength), offset + chunkSize);
                        byte[] chunk = Arrays.copyOfRange(firmwareData, offset, chunkEnd);
                        if (chunk.length != 0) {
                            dataChar.setValue(chunk);
                            if (!this.bleManager.writeCharacteristicWithType(dataChar, this.withResponse ? 1 : 0)) {
                                throw new Exception("failed data 1");
                            }

                            bytesSent += chunk.length;
                            // Progress is broadcast only from the second block on, when the block
                            // or chunk index is a multiple of 10.
                            if (blockIndex > 0 && (blockIndex % 10 == 0 || chunkIndex % 10 == 0)) {
                                progressIntent.putExtra("progress", (int) (bytesSent / (float) dataLength * 100f));
                                AppUtils.sendAppBroadcast(this.bleManager.getContext(), progressIntent);
                            }
                        }
                    }
                }

                controlChar.setValue(new byte[]{0});
                this.bleManager.writeCharacteristicWithType(controlChar, this.withResponse ? 1 : 0);
            }

            // The abort check runs before 04 so an error reply during the last block prevents the
            // end command.
            if (this.aborted) {
                return false;
            }

            BluetoothGattCharacteristic finishChar = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1531);
            finishChar.setValue(new byte[]{4});
            this.bleManager.writeCharacteristicWithType(finishChar, this.withResponse ? 1 : 0);
            return true;
        } catch (Exception ex) {
            AppUtils.sendAction(this.bleManager.getContext(), "");
            this.finishTransfer(false);
            return false;
        }
    }

}
