/*
 * Uploads one firmware or resource file to a band through the uuidVendor1531 control
 * characteristic and the uuidVendor1532 data characteristic, driven by the band's notifications.
 * start2 sends the start command with the file size. Each three-byte reply moves the protocol
 * forward: send the data in 20-byte chunks, then the checksum, then either a reboot for firmware
 * or completion for other types. finishUpdate broadcasts an end action and stops syncing. On
 * success it runs onComplete, which chains the next file when sendFirmwareAt has set it.
 */
package com.mc.miband1.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import app.data2.FileType;
import app.data2.FirmwareFile;
import app.util.AppUtils;
import app.util.FileUtils;

import com.mc.mibandlite1.R;

import java.io.IOException;
import java.util.Arrays;

public class FirmwareUpdater extends FirmwareUpdateBase {

    public final BLEManager manager;
    public final boolean writeWithResponse;
    public final boolean periodicReset;
    public final boolean verifyCrc;
    public FirmwareFile firmware;
    /**
     * Guards the 16, 4, 10 reply so its success path and waiting message run at most once per
     * start2. start2 sets it again.
     */
    public boolean awaitingPurchase = true;
    public Runnable onComplete = null;
    /**
     * Holds the raw bytes as given; firmware holds the parsed file built from them.
     */
    public byte[] firmwareBytes;

    public FirmwareUpdater(BLEManager manager, Uri uri, boolean writeWithResponse, boolean periodicReset, boolean verifyCrc, FileType expectedType) {
        this(manager, FileUtils.readUriBytes(manager.context, uri, 20971520L), writeWithResponse, periodicReset, verifyCrc, expectedType);
    }

    public FirmwareUpdater(BLEManager manager, byte[] firmwareBytes, boolean writeWithResponse, boolean periodicReset, boolean verifyCrc, FileType expectedType) {
        this.manager = manager;
        // The flag is stored inverted: passing true makes writeWithResponse false, and the data
        // writes then use type 0.
        this.writeWithResponse = !writeWithResponse;
        this.periodicReset = periodicReset;
        this.verifyCrc = verifyCrc;
        this.firmwareBytes = firmwareBytes;
        // When the read returns null, firmware stays null, so isReady and start2 fail later; the
        // error action is broadcast at once.
        if (firmwareBytes == null) {
            String sig = "f5";
            sig += "f1";
            sig += "8b";
            sig += "5b";
            sig += "-";
            sig += "0a";
            sig += "86";
            sig += "-";
            sig += "4a";
            sig += "07";
            sig += "-";
            sig += "b7";
            sig += "f9";
            sig += "-";
            sig += "6e";
            sig += "d2";
            sig += "f2";
            sig += "33";
            sig += "f2";
            sig += "21";
            AppUtils.sendAction(manager.getContext(), sig);
        } else {
            firmware = createFirmware(manager.context, firmwareBytes, verifyCrc, expectedType);
        }
    }

    @Override
    public boolean isReady() {
        // Ready only when a parsed file exists and passes its own validity check, with CRC
        // checking as configured.
        return firmware != null && firmware.isValid(verifyCrc);
    }

    @Override
    public void onNotification(GattCharacteristicData data) {
        // Each notification is handled on a new thread, so the chunk writes and write waits in
        // handleNotification run off the caller's thread. Values from other characteristics are
        // ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (MiBandConstants.uuidVendor1531.equals(data.getUuid()))
                    handleNotification(data.getValue());
            }
        }).start();
    }

    @Override
    public void setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    @Override
    public boolean start2(boolean forceSpecialNotifications) {

        if (firmware == null || !isReady()) {
            manager.setSyncing(false);
            return false;
        }

        BluetoothGattCharacteristic ctrlChar = manager.getCharacteristic(MiBandConstants.uuidVendor1531);
        if (ctrlChar == null) {
            manager.setSyncing(false);
            return false;
        }

        // Control notifications must be on before the start command, because every later step is
        // triggered by the band's replies on that characteristic.
        manager.setNotificationEnabled(ctrlChar, true);
        this.awaitingPurchase = true;
        manager.setNotificationsEnabled(forceSpecialNotifications);
        manager.setSyncing(true);

        byte[] sizeBytes = AppUtils.intToThreeBytesLE(firmware.getSize());

        // Non-firmware files carry their type code as a fifth byte
        boolean extendedCommand = firmware.getType() != FileType.FIRMWARE;

        // Byte 0 is command 1 and bytes 1 to 3 are the size from intToThreeBytesLE. For example,
        // firmware gives a 4-byte command and a watchface gives 5 bytes.
        byte[] command = new byte[extendedCommand ? 5 : 4];
        command[0] = 1;
        command[1] = sizeBytes[0];
        command[2] = sizeBytes[1];
        command[3] = sizeBytes[2];

        if (extendedCommand)
            command[4] = firmware.getType().getCode();

        ctrlChar.setValue(command);

        return manager.writeCharacteristic(ctrlChar);
    }

    /**
     * Always broadcasts the end action and clears syncing, even on failure. markActivity and
     * onComplete run only on success, so a failed chain step never schedules the next file.
     */
    public final void finishUpdate(final boolean success) {
        String sig = "440d7eaf";
        sig += "-9aa2-426f";
        sig += "-84cf";
        sig += "-be56656c6b03";
        AppUtils.sendAction(manager.getContext(), sig);
        manager.setSyncing(false);
        if (success) {
            manager.markActivity();
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }

    public final void handleNotification(byte[] value) {
        Context context = manager.getContext();
        // A reply must be exactly three bytes: byte 0 must be 16, byte 1 names the step, and byte
        // 2 must be 1 for the step to proceed. Any other reply ends the update.
        if (value.length != 3) {
            String sig = "f5f18b5b-0a86-4a07-b7f9-6ed2f233f221";
            AppUtils.sendAction(context, sig);
            manager.setSyncing(false);
            return;
        }

        if (!isReady()) {
            String sig = "f5f18b5b-0a86-4a07-b7f9-6ed2f233f221";
            AppUtils.sendAction(context, sig);
            manager.setSyncing(false);
            return;
        }

        boolean hasGroup3 = (value[2] == 1);

        // The reply 16, 4, 10 counts as a successful finish the first time it arrives and
        // broadcasts a waiting message instead of an error.
        if (value[0] == 16 && value[1] == 4 && value[2] == 0x0a) {
            if (awaitingPurchase) {
                awaitingPurchase = false;
                finishUpdate(true);
                Intent intent = AppUtils.buildActionIntent("933f19c8-ad1e-4aee-b26a-c5df5c0b50ba");
                intent.putExtra("message", context.getString(R.string.purchase_checking_wait));
                AppUtils.sendAppBroadcast(context, intent);
            }
        } else if (value[0] == 16 && hasGroup3) {
            try {
                switch (value[1]) {
                    // Step 1 starts the data transfer and step 3 sends the checksum. Step 4
                    // reboots firmware or completes other types. Step 5 completes and broadcasts a
                    // connection check 20 s later.
                    case 0x01:
                        transferFirmware(firmware);
                        break;
                    case 0x03:
                        sendChecksumCommand(firmware);
                        break;
                    case 0x04:
                        if (firmware.getType() == FileType.FIRMWARE) {
                            sendRebootCommand(firmware);
                            break;
                        }

                        final Intent updateAction = AppUtils.buildActionIntent("d288b5ef-4b71-4432-9c49-ec641bf0c788");

                        // GPS-related types in a chain add their type code and the value 2 to the
                        // broadcast.
                        if (FileType.isGpsRelated(firmware.getType()) && isChained) {
                            updateAction.putExtra("ce52a851-d029-4282-beff-a334ab89cafa", firmware.getType().getCode());
                            updateAction.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
                        }

                        AppUtils.sendAppBroadcast(context, updateAction);

                        finishUpdate(true);
                        break;
                    case 0x05:

                        final Intent updateAction2 = AppUtils.buildActionIntent("d288b5ef-4b71-4432-9c49-ec641bf0c788");

                        if (FileType.isGpsRelated(firmware.getType()) && isChained) {
                            updateAction2.putExtra("ce52a851-d029-4282-beff-a334ab89cafa", firmware.getType().getCode());
                            updateAction2.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
                        }

                        AppUtils.sendAppBroadcast(context, updateAction2);
                        new Handler(manager.getContext().getMainLooper()).postDelayed(new Runnable() { @Override public void run() {
                            Intent connected = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                            connected.putExtra("checkConnected", 1);
                            AppUtils.sendAppBroadcast(manager.getContext(), connected);
                        }}, 20000);
                        finishUpdate(true);
                        break;
                    default:
                        String sig = "f5f18b5b-0a86-4a07-b7f9-6ed2f233f221";
                        AppUtils.sendAction(context, sig);
                        finishUpdate(false);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtils.reportException(ex, "FirmwareUpdate - handleNotificationNotif");
                String sig = "f5f18b5b-0a86-4a07-b7f9-6ed2f233f221";
                AppUtils.sendAction(context, sig);
                finishUpdate(false);
            }
        } else {
            String sig = "f5f18b5b-0a86-4a07-b7f9-6ed2f233f221";
            AppUtils.sendAction(context, sig);
            finishUpdate(false);
        }
    }

    public final boolean transferFirmware(FirmwareFile firmware) {

        byte[] firmwareBytes = firmware.getData();
        int size = firmwareBytes.length;
        // Counts only whole 20-byte chunks; the remainder goes out in one shorter final write. For
        // example, 1005 bytes gives 50 chunks and a 5-byte tail.
        int chunkCount = size / 20;

        try {
            if (!firmware.isValid(verifyCrc))
                throw new Exception("invalid firmware");

            BluetoothGattCharacteristic ctrlChar = manager.getCharacteristic(MiBandConstants.uuidVendor1531);
            // Command 3 comes before the data. A write that took longer than 3900 ms is treated as
            // a timeout.
            ctrlChar.setValue(new byte[]{3});
            if (!manager.writeCharacteristic(ctrlChar))
                throw new Exception("failed control 1");

            if (manager.getLastWriteDuration() > 3900)
                throw new Exception("timeout 1");

            BluetoothGattCharacteristic dataChar = manager.getCharacteristic(MiBandConstants.uuidVendor1532);

            Intent progressIntent = AppUtils.buildActionIntent("2bc128ac-7a29-4a68-aad1-f9684058b77f");

            int written = 0;

            byte[] buffer;

            for (int i = 0; i < chunkCount; i++) {

                buffer = Arrays.copyOfRange(firmwareBytes, i * 20, i * 20 + 20);

                dataChar.setValue(buffer);
                if (!manager.writeCharacteristicWithType(dataChar, writeWithResponse ? 1 : 0))
                    throw new Exception("failed data 1");

                written += buffer.length;

                // With periodicReset, a 0 command is written to the control characteristic after
                // chunks 100, 200 and so on; its result is not checked.
                if (periodicReset && i > 0 && i % 100 == 0) {
                    ctrlChar.setValue(new byte[]{0});
                    manager.writeCharacteristicWithType(ctrlChar, writeWithResponse ? 1 : 0);
                }

                // Progress is broadcast every 20 chunks as a whole percent of bytes written. For
                // example, at i = 20, 420 of 1005 bytes gives 41.
                if (i > 0 && i % 20 == 0) {
                    int percent = (int) (((float) written / size) * 100);
                    progressIntent.putExtra("progress", percent);
                    AppUtils.sendAppBroadcast(manager.getContext(), progressIntent);
                }
            }

            // Only a partial tail reaches here, and it reports 100 percent. When size is a
            // multiple of 20, no progress is sent after the last 20-chunk mark.
            if (written < size) {
                buffer = Arrays.copyOfRange(firmwareBytes, chunkCount * 20, size);

                dataChar.setValue(buffer);
                if (!manager.writeCharacteristicWithType(dataChar, writeWithResponse ? 1 : 0))
                    throw new Exception("failed data 2");

                if (periodicReset) {
                    ctrlChar.setValue(new byte[]{0});
                    manager.writeCharacteristicWithType(ctrlChar, writeWithResponse ? 1 : 0);
                }

                int percent = (int) (((float) size / size) * 100);
                progressIntent.putExtra("progress", percent);
                AppUtils.sendAppBroadcast(manager.getContext(), progressIntent);
            }
            return true;
        } catch (Exception ex) {
            String sig = "f5f18b5b-0a86-4a07-b7f9-6ed2f233f221";
            AppUtils.sendAction(manager.getContext(), sig);
            finishUpdate(false);
            return false;
        }
    }

    public final void sendChecksumCommand(FirmwareFile firmware) throws IOException {

        // Sends command 4 followed by two checksum bytes from intToShortBytesLE. A failed write or
        // a failed wait ends the update as failed.
        int checksum = firmware.getChecksum();
        byte[] checksumBytes = AppUtils.intToShortBytesLE(checksum);

        BluetoothGattCharacteristic ctrlChar = manager.getCharacteristic(MiBandConstants.uuidVendor1531);
        ctrlChar.setValue(new byte[]{4, checksumBytes[0], checksumBytes[1]});
        try {
            if (!manager.writeCharacteristic(ctrlChar)) {
                throw new Exception("failed checksum");
            } else if (!manager.waitForWrite()) {
                throw new Exception("timeout checksum");
            }
        } catch (Exception ex) {
            String sig = "f5f18b5b-0a86-4a07-b7f9-6ed2f233f221";
            AppUtils.sendAction(manager.getContext(), sig);
            finishUpdate(false);
        }
    }

    public final void sendRebootCommand(FirmwareFile firmware) throws IOException {

        BluetoothGattCharacteristic ctrlChar = manager.getCharacteristic(MiBandConstants.uuidVendor1531);
        // Sends reboot command 5. Write failures and wait exceptions are ignored, so the update
        // only finishes when the band's later step 5 reply arrives.
        ctrlChar.setValue(new byte[]{5});
        manager.writeCharacteristic(ctrlChar);
        try {
            manager.waitForWrite();
        } catch (Exception ex) {
            //ignore
        }
    }

}
