/*
 * Uploads a typed file such as a watch face or firmware to a band over GATT through a
 * request-and-reply exchange. Replies to the shown commands begin with 16 and then that command's
 * first byte or bytes. start2 can run a handshake on the vendor 0003 characteristic, fetches the
 * block size with command -48 and announces the file with -46. onNotification hands each reply to
 * processResponse on a new thread. There the latches that start2 and sendFirmware wait on are
 * released, sendFirmware is started on the -45 reply, and the run ends through finishTransfer.
 */
package app.tables8;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.data2.FileType;
import app.data2.FirmwareFile;
import app.data2.ModelCheckedFileInfo;
import app.data2.UpgradeMode;
import app.data2.WatchFile;
import app.file.BackupStorage;
import app.tables20.WatchfaceUtils;
import app.util.AppUtils;
import app.util.ByteArrays;
import app.util.FileUtils;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.BandBleController;
import com.mc.miband1.bluetooth.FirmwareUpdateBase;
import com.mc.miband1.bluetooth.GattCharacteristicData;
import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.mibandlite1.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WatchfaceUploader extends FirmwareUpdateBase {
    public final BLEManager bleManager;
    /**
     * Holds the inverse of the constructor's supportsNoResponse flag; every typed write here
     * passes write type 1 when it is true and 0 otherwise.
     */
    public final boolean writeNoResponse;
    public final boolean compatMode;
    /**
     * Makes onNotification wait 200 ms instead of 100 ms before handling each notification.
     */
    public final boolean skipVerify;
    /**
     * Stays null when loading failed, which makes isReady and start2 fail.
     */
    public FirmwareFile dataSource;

    /**
     * Released by the -48, -47 and -43 status 1 replies; a new latch replaces it before each
     * command that waits on it.
     */
    public CountDownLatch ackLatch;
    /**
     * One latch per block in sendFirmware, released by a reply starting 16, -44.
     */
    public CountDownLatch packetLatch;
    public Runnable onFinished;
    /**
     * Built from the -48 reply; getValue() supplies the block size for sendFirmware and the 2-byte
     * block-size field of the -46 command. start2 never clears it, so a value from an earlier run
     * survives.
     */
    public Reading firmwareInfo;
    /**
     * Set by failing replies and by a block timeout; sendFirmware checks it before every packet
     * and returns false once it is set.
     */
    public boolean aborted;
    /**
     * Used only by the vendor 0003 handshake in start2 and released by that characteristic's
     * replies in onNotification.
     */
    public CountDownLatch responseLatch;
    /**
     * Set from the third byte of a 16, 57 reply: true only when that byte is 15.
     */
    public boolean ackReceived;
    /**
     * Bytes 18 to 21 of a long reply starting -128, 1; they are echoed back to the band in the 6,
     * 36 command.
     */
    public byte[] payload = null;
    /**
     * True from the -46 announcement onward; the -46 and -45 replies are acted on only while it is
     * set.
     */
    public boolean transferring = false;

    /**
     * Loads the file from raw bytes through createFirmware. On null data or any exception only a
     * broadcast is sent and dataSource stays null, so the object is still built but isReady
     * returns false.
     */
    public WatchfaceUploader(BLEManager bleManager, byte[] data, boolean supportsNoResponse, boolean skipVerification, boolean compatibilityMode, FileType preferredType) {
        this.bleManager = bleManager;
        this.writeNoResponse = !supportsNoResponse;
        this.compatMode = compatibilityMode;
        this.skipVerify = skipVerification;

        if (data != null) {
            try {
                this.dataSource = FirmwareUpdateBase.createFirmware(bleManager.context, data, compatibilityMode, preferredType);
                // When the loaded file is a ModelCheckedFileInfo and the bytes begin with
                // WatchFile.neresSignature, its data is replaced by encodeWithHeader's result over
                // those bytes.
                if (this.dataSource instanceof ModelCheckedFileInfo
                        && ByteArrays.startsWith(data, WatchFile.neresSignature)) {
                    byte[] encoded = WatchfaceUtils.encodeWithHeader(data, null);
                    this.dataSource.setData(encoded);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                AppUtils.sendAction(bleManager.getContext(), "");
            }
        } else {
            AppUtils.sendAction(bleManager.getContext(), "");
        }
    }

    public WatchfaceUploader(BLEManager bleManager, WatchFile file, boolean supportsNoResponse, boolean skipVerification, boolean compatibilityMode, FileType preferredType) {
        this.bleManager = bleManager;
        this.writeNoResponse = !supportsNoResponse;
        this.compatMode = compatibilityMode;
        this.skipVerify = skipVerification;
        file.getData();
        this.dataSource = file;
    }

    /**
     * Reads the bytes through the content resolver and falls back to BackupStorage's file for the
     * URI path when opening throws. It always returns an uploader, whose dataSource may be null.
     */
    public static WatchfaceUploader fromUri(BLEManager bleManager, Uri uri, boolean supportsNoResponse, boolean skipVerification, boolean compatibilityMode, FileType preferredType) {
        // Stays an empty array, not null, when openInputStream returns null without throwing; that
        // empty array then reaches createFirmware in the constructor.
        byte[] data = new byte[0];
        InputStream inputStream = null;
        try {
            inputStream = bleManager.getContext().getContentResolver().openInputStream(uri);
        } catch (Exception exception) {
            try {
                File file = BackupStorage.getFileFromPath(uri.getPath());
                if (file != null && file.exists()) {
                    inputStream = new FileInputStream(file);
                }
            } catch (Exception exception2) {
                exception2.printStackTrace();
            }
            exception.printStackTrace();
            // data is set to null here, but a stream opened by the fallback still overwrites it
            // below; if neither source opens, null reaches the constructor, which leaves
            // dataSource null.
            data = null;
        }

        if (inputStream != null) {
            try {
                data = FileUtils.readStreamBytes(inputStream, 41943040L);
            } catch (Exception exception3) {
                exception3.printStackTrace();
                AppUtils.sendAction(bleManager.getContext(), "");
            }
        } else {
            AppUtils.sendAction(bleManager.getContext(), "");
        }

        return new WatchfaceUploader(bleManager, data, supportsNoResponse, skipVerification, compatibilityMode, preferredType);
    }

    @Override
    public boolean isReady() {
        FirmwareFile file = this.dataSource;
        return file != null && file.isValid(this.compatMode);
    }

    @Override
    public void onNotification(GattCharacteristicData data) {
        // Each notification runs on a fresh thread, so this method returns at once. A handler that
        // blocks, such as sendFirmware waiting up to 4 s per block, does not hold up later
        // notifications passed here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (MiBandConstants.uuidVendor1531.equals(data.getUuid())) {
                    try {
                        Thread.sleep(skipVerify ? 200L : 100L);
                    } catch (InterruptedException ignored) {
                    }
                    WatchfaceUploader.this.processResponse(data.getValue());
                    return;
                }

                if (MiBandConstants.uuidVendor0003.equals(data.getUuid())) {
                    try {
                        Thread.sleep(skipVerify ? 200L : 100L);
                    } catch (InterruptedException ignored) {
                    }

                    byte[] value = data.getValue();
                    // A 3-byte 16, 57 reply answers the 57 command; any status but 15 leaves
                    // ackReceived false, and start2 then skips the rest of the handshake.
                    if (value.length == 3
                            && value[0] == 16
                            && value[1] == 57) {
                        ackReceived = value[2] == 15;
                        if (responseLatch != null) {
                            responseLatch.countDown();
                        }
                        return;
                    }

                    // The length test keeps index 21 inside the array before bytes 18 to 21 are
                    // copied into payload for the 6, 36 command.
                    if (value.length > 21
                            && value[0] == -128
                            && value[1] == 1) {
                        payload = new byte[4];
                        payload[0] = value[18];
                        payload[1] = value[19];
                        payload[2] = value[20];
                        payload[3] = value[21];
                        if (responseLatch != null) {
                            responseLatch.countDown();
                        }
                        return;
                    }

                    // The 16, 6, 36, 0, 1 reply answers the 6, 36 command. Replies of any other
                    // shape on this characteristic are ignored without releasing the latch, so
                    // start2 waits out its 1 s timeout.
                    if (value.length == 5
                            && value[0] == 16
                            && value[1] == 6
                            && value[2] == 36
                            && value[3] == 0
                            && value[4] == 1
                            && responseLatch != null) {
                        responseLatch.countDown();
                    }
                }
            }
        }).start();
    }

    @Override
    public void setOnComplete(Runnable onComplete) {
        this.onFinished = onComplete;
    }

    /**
     * Returns false without announcing anything when there is no valid file, no control
     * characteristic or no firmwareInfo; syncing is turned off in each of these cases. Otherwise
     * it returns whether the -46 announcement was written. The data itself is sent later by
     * sendFirmware, once the band answers.
     */
    @Override
    public boolean start2(boolean enableDataStream) {
        if (this.dataSource == null || !isReady()) {
            this.bleManager.setSyncing(false);
            return false;
        }

        byte[] sizeBuffer = BleUtils.intToBytes(this.dataSource.getSize());
        BluetoothGattCharacteristic controlCharacteristic = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1531);
        if (controlCharacteristic == null) {
            this.bleManager.setSyncing(false);
            return false;
        }

        this.bleManager.setNotificationEnabled(controlCharacteristic, true);
        // The vendor 0003 handshake runs only for watch faces whose long checksum is not 1.
        if (this.dataSource.getType() == FileType.WATCHFACE
                && this.dataSource.getLongChecksum() != 1L) {
            ackLatch = new CountDownLatch(1);
            controlCharacteristic.setValue(new byte[]{-47});
            this.bleManager.writeCharacteristicWithType(controlCharacteristic, writeNoResponse ? 1 : 0);

            try {
                // Await results are ignored here and in the steps below: after a timeout the
                // sequence goes on as if the reply had come.
                ackLatch.await(200L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }

            // Syncing is off for the handshake and switched back on at its end.
            this.bleManager.setSyncing(false);

            BluetoothGattCharacteristic vendorCharacteristic = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor0003);
            this.bleManager.enableNotification(vendorCharacteristic);
            // Cleared before the first 57 command so answers from an earlier attempt cannot be
            // taken for this one's.
            this.ackReceived = false;
            this.payload = null;

            byte[] headerBytes = new byte[4];
            // Bytes 18 to 21 of the file go into the 57 and 6, 36 commands; data shorter than 22
            // bytes makes this copy throw.
            System.arraycopy(this.dataSource.getData(), 18, headerBytes, 0, 4);

            // A fresh latch before each write, because a CountDownLatch cannot be reset once
            // released.
            this.responseLatch = new CountDownLatch(1);
            // Command 57, 0 carries the 4 size bytes and the 4 header bytes.
            vendorCharacteristic.setValue(new byte[]{
                    57,
                    0,
                    sizeBuffer[0],
                    sizeBuffer[1],
                    sizeBuffer[2],
                    sizeBuffer[3],
                    headerBytes[0],
                    headerBytes[1],
                    headerBytes[2],
                    headerBytes[3]
            });
            this.bleManager.writeCharacteristicWithType(vendorCharacteristic, writeNoResponse ? 1 : 0);

            try {
                this.responseLatch.await(1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }

            // Without a status-15 answer the remaining handshake steps are skipped and the upload
            // goes on regardless.
            if (this.ackReceived) {
                this.responseLatch = new CountDownLatch(1);
                // This empty write is answered, if at all, by the long -128, 1 reply that fills
                // payload.
                vendorCharacteristic.setValue(new byte[]{});
                this.bleManager.writeCharacteristicWithType(vendorCharacteristic, writeNoResponse ? 1 : 0);

                try {
                    this.responseLatch.await(1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException exception) {
                    exception.printStackTrace();
                }

                this.responseLatch = new CountDownLatch(1);
                byte[] payloadValue = this.payload;
                // Continues only if that reply arrived; onNotification sets payload only as a
                // 4-byte array.
                if (payloadValue != null && payloadValue.length == 4) {
                    // Command 6, 36, 0 sends the band's 4 payload bytes and the header bytes,
                    // followed by 0, -1, -1, -1.
                    vendorCharacteristic.setValue(new byte[]{
                            6,
                            36,
                            0,
                            payloadValue[0],
                            payloadValue[1],
                            payloadValue[2],
                            payloadValue[3],
                            headerBytes[0],
                            headerBytes[1],
                            headerBytes[2],
                            headerBytes[3],
                            0,
                            -1,
                            -1,
                            -1
                    });
                    this.bleManager.writeCharacteristicWithType(vendorCharacteristic, writeNoResponse ? 1 : 0);

                    try {
                        this.responseLatch.await(1000L, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }

                    this.responseLatch = new CountDownLatch(1);
                    // The 57 command is sent again after the 6, 36 exchange.
                    vendorCharacteristic.setValue(new byte[]{
                            57,
                            0,
                            sizeBuffer[0],
                            sizeBuffer[1],
                            sizeBuffer[2],
                            sizeBuffer[3],
                            headerBytes[0],
                            headerBytes[1],
                            headerBytes[2],
                            headerBytes[3]
                    });
                    this.bleManager.writeCharacteristicWithType(vendorCharacteristic, writeNoResponse ? 1 : 0);

                    try {
                        this.responseLatch.await(1000L, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            }

            this.bleManager.setSyncing(true);

            try {
                Thread.sleep(40L);
            } catch (InterruptedException ignored) {
            }
        }

        // Reset on each run, so an abort left from a previous run does not stop this one.
        this.transferring = false;
        this.aborted = false;
        this.bleManager.setSyncing(true);
        this.bleManager.setNotificationsEnabled(enableDataStream);

        ackLatch = new CountDownLatch(1);
        // Command -48; its 16, -48, 1 reply fills firmwareInfo and releases ackLatch, which is
        // waited on for up to 400 ms.
        controlCharacteristic.setValue(new byte[]{-48});
        this.bleManager.writeCharacteristicWithType(controlCharacteristic, writeNoResponse ? 1 : 0);

        try {
            ackLatch.await(400L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        ackLatch = new CountDownLatch(1);
        // Any 16, -47 reply releases this latch, whatever its status byte.
        controlCharacteristic.setValue(new byte[]{-47});
        this.bleManager.writeCharacteristicWithType(controlCharacteristic, writeNoResponse ? 1 : 0);

        try {
            ackLatch.await(200L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        // longToBytesLE puts the least significant byte first, so the four bytes taken below are
        // the low 32 bits of the checksum.
        byte[] checksumBuffer = AppUtils.longToBytesLE(this.dataSource.getLongChecksum());
        byte[] chunkSizeBuffer;
        Reading readerInfo = this.firmwareInfo;
        // A firmwareInfo left from an earlier run also passes this test.
        if (readerInfo == null) {
            AppUtils.sendAction(this.bleManager.context, "");
            this.bleManager.setSyncing(false);
            return false;
        }

        // The block size is cut to 16 bits to fit the command's 2-byte field.
        chunkSizeBuffer = BleUtils.shortToBytes((short) readerInfo.getValue());
        this.transferring = true;

        // FONT_LATIN files are announced with the FONT type code.
        byte typeCode = this.dataSource.getType() == FileType.FONT_LATIN
                ? FileType.FONT.getCode()
                : this.dataSource.getType().getCode();

        // An empty value is written to the connection-parameters characteristic only when the
        // device has it; a 300 ms pause follows before the announcement.
        BluetoothGattCharacteristic connectionCharacteristic = this.bleManager.getCharacteristic(MiBandConstants.uuidConnectionParams);
        this.bleManager.enableNotification(connectionCharacteristic);
        if (connectionCharacteristic != null) {
            connectionCharacteristic.setValue(new byte[]{});
            this.bleManager.writeCharacteristic(connectionCharacteristic);
        }

        try {
            Thread.sleep(300L);
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        // Command -46 carries the type code, 4 size bytes, the low 4 checksum bytes, 2 block-size
        // bytes, the background upgrade-mode code and -1. A 16, -46, 1 reply longer than 3 bytes
        // makes processResponse answer with -45, 1.
        controlCharacteristic.setValue(new byte[]{
                -46,
                typeCode,
                sizeBuffer[0],
                sizeBuffer[1],
                sizeBuffer[2],
                sizeBuffer[3],
                checksumBuffer[0],
                checksumBuffer[1],
                checksumBuffer[2],
                checksumBuffer[3],
                chunkSizeBuffer[0],
                chunkSizeBuffer[1],
                (byte) UpgradeMode.BACKGROUND.getCode(),
                -1
        });

        return this.bleManager.writeCharacteristicWithType(controlCharacteristic, writeNoResponse ? 1 : 0);
    }

    /**
     * Ends a run either way: it stops control notifications and syncing and sends a broadcast.
     * Only on success does it mark activity and run the callback given to setOnComplete.
     */
    public final void finishTransfer(boolean success) {
        BluetoothGattCharacteristic controlCharacteristic = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1531);
        this.bleManager.setNotificationEnabled(controlCharacteristic, false);
        AppUtils.sendAction(this.bleManager.getContext(), "");
        this.bleManager.setSyncing(false);
        if (success) {
            this.bleManager.markActivity();
            Runnable completionCallback = this.onFinished;
            if (completionCallback != null) {
                completionCallback.run();
            }
        }
    }

    /**
     * Dispatches one control reply by its first three bytes. The first branch whose pattern
     * matches is taken, and unmatched replies are ignored. Some failure branches also set aborted,
     * so that a running sendFirmware loop stops before its next packet.
     */
    public final void processResponse(byte[] response) {
        Context context = this.bleManager.getContext();
        if (BLEManager.getInstance().logEnabled) {
            AppUtils.appendLog(context, Arrays.toString(response));
        }

        // Replies under 3 bytes only stop syncing; finishTransfer is not called and aborted is
        // left unchanged.
        if (response.length < 3) {
            AppUtils.sendAction(context, "");
            this.bleManager.setSyncing(false);
            return;
        }

        if (response[0] == 16 && response[1] == -48 && response[2] == 1) {
            // after the 3-byte reply header: one version byte, then the block size as a uint16 LE
            ByteReader descriptor = new ByteReader(AppUtils.copyRangeToEnd(response, 3));
            // response[2] is always 1 in this branch, so the Reading's first argument is 1.
            this.firmwareInfo = new Reading(response[2] & 255, descriptor.readUInt8(0), descriptor.readUInt16(0));
            CountDownLatch latch = this.ackLatch;
            if (latch != null) {
                latch.countDown();
            }
        } else if (response[0] == 16 && response[1] == -47) {
            CountDownLatch latch = this.ackLatch;
            if (latch != null) {
                latch.countDown();
            }
        } else if (response[0] == 16 && response[1] == -46 && response[2] == 1) {
            // The band accepted the -46 announcement, so -45, 1 is sent. The run fails if that
            // write fails or if the last write took over 3900 ms.
            if (this.transferring && response.length > 3) {
                BluetoothGattCharacteristic controlCharacteristic = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1531);
                controlCharacteristic.setValue(new byte[]{-45, 1});
                if (!this.bleManager.writeCharacteristicWithType(controlCharacteristic, this.writeNoResponse ? 1 : 0)) {
                    AppUtils.sendAction(context, "");
                    finishTransfer(false);
                    this.aborted = true;
                }

                if (this.bleManager.getLastWriteDuration() > 3900L) {
                    AppUtils.sendAction(context, "");
                    finishTransfer(false);
                    this.aborted = true;
                }
            }
        } else if (response[0] == 16 && response[1] == -45 && response[2] == 1) {
            // The -45 acknowledgement starts the data stream; sendFirmware runs on this
            // notification's thread and blocks it until the upload ends.
            if (this.transferring) {
                sendFirmware(this.dataSource);
            }
        } else if (response[0] == 16 && response[1] == -46 && (response[2] == 2 || response[2] == 4)) {
            AppUtils.sendAction(context, "");
            finishTransfer(false);
            this.aborted = true;
        } else if (response[0] == 16 && response[1] == -46 && response[2] == 81) {
            AppUtils.sendAction(context, "");
            finishTransfer(false);
            this.aborted = true;
        } else if (response[0] == 16 && response[1] == -44) {
            // A -44 reply acknowledges one block; the count check keeps a repeated reply from
            // acting on an already released latch.
            CountDownLatch latch = this.packetLatch;
            if (latch != null && latch.getCount() > 0L) {
                this.packetLatch.countDown();
            }
        } else if (response[0] == 16 && response[1] == -43 && response[2] == 1) {
            // Answers to the empty control writes at the end of sendFirmware; each reply releases
            // one of the latch's two counts.
            CountDownLatch latch = this.ackLatch;
            if (latch != null) {
                latch.countDown();
            }
        } else if (response[0] == 16 && response[1] == -43 && response[2] == 10) {
            AppUtils.sendAction(context, "");
            finishTransfer(false);
            this.aborted = true;
        } else if (response[0] == 16 && response[1] == -42 && response[2] == 1) {
            // For firmware files, byte 5 is written and the BandBleController behaviour is
            // re-enabled before success is reported.
            if (this.dataSource.getType() == FileType.FIRMWARE) {
                sendCancel();
                if (this.bleManager.getBehavior() instanceof BandBleController) {
                    ((BandBleController) this.bleManager.getBehavior()).enabled = true;
                }
            }

            Intent intent = AppUtils.buildActionIntent("");
            // For GPS-related types sent as part of a chain, the type code and the value 2 are
            // added as extras.
            if (FileType.isGpsRelated(this.dataSource.getType()) && this.isChained) {
                intent.putExtra("", this.dataSource.getType().getCode());
                intent.putExtra("", 2);
            }
            AppUtils.sendAppBroadcast(context, intent);
            finishTransfer(true);
        } else if (response[0] == 16 && response[1] == 3 && response[2] == 8
                || response[0] == 16 && response[1] == 3 && response[2] == 10) {
            AppUtils.sendAction(context, "");
            finishTransfer(false);
            this.aborted = true;
        } else if (response[0] == 16 && response[1] == 1 && response[2] == 9
                || response[0] == 16 && response[1] == 4 && response[2] == 8) {
            AppUtils.sendAction(context, "");
            finishTransfer(false);
        } else if (response[0] == 16 && response[1] == 1 && response[2] == 4) {
            // Shows the watchface_upload_need_firmware_recent and reconnect_band_hint strings
            // joined by a newline, with 7 as the last argument.
            AppUtils.sendButtonMessage(context,
                    context.getString(R.string.watchface_upload_need_firmware_recent)
                            + "\n"
                            + context.getString(R.string.reconnect_band_hint),
                    7);
            AppUtils.sendAction(context, "");
            finishTransfer(false);
        } else if (response[0] == 16 && response[1] == 32) {
            AppUtils.sendAction(context, "");
            finishTransfer(false);
        } else if (response[0] == 16 && response[1] == 4 && response[2] == 1) {
            if (this.dataSource.getType() == FileType.FIRMWARE) {
                sendCancel();
            }

            Intent intent = AppUtils.buildActionIntent("");
            if (FileType.isGpsRelated(this.dataSource.getType()) && this.isChained) {
                intent.putExtra("", this.dataSource.getType().getCode());
                intent.putExtra("", 2);
            }
            AppUtils.sendAppBroadcast(context, intent);
            finishTransfer(true);
        } else if (response[0] == 16 && response[1] == 4 && response[2] == 5) {
            Intent intent = AppUtils.buildActionIntent("");
            intent.putExtra("message",
                    context.getString(R.string.firmware_update_failed)
                            + "\n"
                            + context.getString(R.string.watchface_incompatible_hint));
            AppUtils.sendAppBroadcast(context, intent);
            finishTransfer(false);
        }
    }

    /**
     * Writes the single byte 5 with the default write type, then waits for the write and ignores
     * any error.
     */
    public final void sendCancel() {
        BluetoothGattCharacteristic controlCharacteristic = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1531);
        controlCharacteristic.setValue(new byte[]{5});
        this.bleManager.writeCharacteristic(controlCharacteristic);
        try {
            this.bleManager.waitForWrite();
        } catch (Exception ignored) {
        }
    }

    /**
     * Streams the file to the 1532 characteristic in blocks of firmwareInfo's size, split into
     * packets, and waits for a -44 reply after every block. It then sends two pairs of empty
     * control writes, waiting up to 40 s for two replies after each pair. Returns false on abort,
     * on a block timeout or on an exception, the last two also calling finishTransfer(false);
     * otherwise true, even when the final waits time out.
     */
    public final boolean sendFirmware(FirmwareFile file) {
        byte[] data = file.getData();
        int totalSize = data.length;
        boolean bandCompat = BleScanner.getInstance().isLeUsable(this.bleManager);
        int packetSize;
        BluetoothGattCharacteristic dataCharacteristic;
        Intent progressIntent;
        int blockSize;
        int chunkSize;

        try {
            // larger packets when the link allows it
            packetSize = bandCompat ? 244 : 20;
            // An invalid file goes to the catch below, which reports failure.
            if (!file.isValid(this.compatMode)) {
                throw new Exception("invalid firmware");
            }

            dataCharacteristic = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1532);
            progressIntent = AppUtils.buildActionIntent("");
            // A null firmwareInfo makes this throw, and the catch turns that into a failure as
            // well.
            blockSize = this.firmwareInfo.getValue();
            // chunkSize is the block count, rounded up. Example: 10000 bytes with a block size of
            // 2048 and 244-byte packets give 5 blocks of up to 9 packets each (9 × 244 = 2196
            // covers 2048).
            chunkSize = (int) Math.ceil((double) totalSize * 1.0D / (double) blockSize);
            int packetsPerBlock = (int) Math.ceil((double) blockSize * 1.0D / (double) packetSize);

            int totalBlocksSent = 0;
            for (int block = 0; block < chunkSize; ++block) {
                // A new latch per block, created before the block's packets are written so that an
                // early -44 reply still counts.
                this.packetLatch = new CountDownLatch(1);
                for (int packet = 0; packet < packetsPerBlock; ++packet) {
                    if (this.aborted) {
                        return false;
                    }

                    // Offsets restart at each block boundary, so the final packet of a block is
                    // cut short: in the example, packet 8 of block 0 runs from 1952 to 2048, which
                    // is 96 bytes.
                    int offset = (block * blockSize) + packet * packetSize;
                    // In the last block packets can start at or past the end. With 10000 bytes,
                    // block 4 starts at 8192, packet 7 covers 9900 to 10000, and packet 8 at 10144
                    // is skipped. An offset equal to the size gives an empty copy, which the
                    // length check skips.
                    if (offset <= totalSize) {
                        int end = Math.min(offset + packetSize, Math.min((block * blockSize) + blockSize, totalSize));
                        byte[] packetData = Arrays.copyOfRange(data, offset, end);
                        if (packetData.length != 0) {
                            dataCharacteristic.setValue(packetData);
                            if (!this.bleManager.writeCharacteristicWithType(dataCharacteristic, this.writeNoResponse ? 1 : 0)) {
                                throw new Exception("failed data 1");
                            }

                            // Counts bytes, not blocks, for the progress percentage.
                            totalBlocksSent += packetData.length;
                            // Progress is sent only after block 0, on every tenth block or tenth
                            // packet; 5000 of 10000 bytes reports 50.
                            if (block > 0 && (block % 10 == 0 || packet % 10 == 0)) {
                                progressIntent.putExtra("progress", (int) ((float) totalBlocksSent / totalSize * 100.0F));
                                AppUtils.sendAppBroadcast(this.bleManager.getContext(), progressIntent);
                            }
                        }
                    }
                }

                // the band acknowledges each block before the next one is sent
                if (!this.packetLatch.await(4L, TimeUnit.SECONDS)) {
                    this.aborted = true;
                    AppUtils.sendAction(this.bleManager.getContext(), "");
                    finishTransfer(false);
                    return false;
                }
            }

            // Catches an abort that arrived after the last block was acknowledged, before the
            // closing writes.
            if (this.aborted) {
                return false;
            }

            BluetoothGattCharacteristic controlCharacteristic = this.bleManager.getCharacteristic(MiBandConstants.uuidVendor1531);
            // Two counts per pair, one for each empty write; the 16, -43, 1 and 16, -47 replies
            // both count down ackLatch.
            this.ackLatch = new CountDownLatch(2);
            controlCharacteristic.setValue(new byte[]{});
            this.bleManager.writeCharacteristicWithType(controlCharacteristic, this.writeNoResponse ? 1 : 0);
            controlCharacteristic.setValue(new byte[]{});
            this.bleManager.writeCharacteristicWithType(controlCharacteristic, this.writeNoResponse ? 1 : 0);

            try {
                // A timeout here is ignored, and the method still returns true.
                this.ackLatch.await(40L, TimeUnit.SECONDS);
            } catch (InterruptedException exception2) {
                exception2.printStackTrace();
            }

            this.ackLatch = new CountDownLatch(2);
            controlCharacteristic.setValue(new byte[]{});
            this.bleManager.writeCharacteristicWithType(controlCharacteristic, this.writeNoResponse ? 1 : 0);
            controlCharacteristic.setValue(new byte[]{});
            this.bleManager.writeCharacteristicWithType(controlCharacteristic, this.writeNoResponse ? 1 : 0);

            try {
                this.ackLatch.await(40L, TimeUnit.SECONDS);
            } catch (InterruptedException exception2) {
                exception2.printStackTrace();
            }

            return true;
        } catch (Exception exception) {
            // Any exception, including a failed packet write, ends the run as failed.
            AppUtils.sendAction(this.bleManager.getContext(), "");
            finishTransfer(false);
            return false;
        }
    }
}
