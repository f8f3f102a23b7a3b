/*
 * Builds command frames for the band and writes them to one GATT characteristic. Every frame
 * starts with the CommandType code byte. sendCommand appends the record bytes and writes them
 * directly, sendPlain appends the same bytes but hands the frame to the controller's chunked
 * writer, and sendConfig writes a short three-byte frame. Each send first checks that the
 * characteristic exists, and returns false instead of throwing when it is missing or when anything
 * fails. supportsNewProtocol tells callers which of the two send paths to use.
 */
package app.tables31;

import android.bluetooth.BluetoothGattCharacteristic;

import app.tables8.WorkoutManager;
import app.tables8.BleUtils;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.BandBleController;
import com.mc.miband1.model.UserPreferences;

import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class CommandSender {
    public final BLEManager bleManager;
    public final UUID characteristicUuid;

    public CommandSender(BLEManager bleManager) {
        this.bleManager = bleManager;
        // The characteristic UUID is computed once from the short value via BleUtils and reused
        // for every lookup.
        this.characteristicUuid = BleUtils.uuidFromShort((short) 0x000f);
    }

    /**
     * Turns off notifications on the characteristic when it is present and cancels pending
     * callbacks on the shared WorkoutManager instance; it returns true in every case, so the
     * result carries no error signal.
     */
    public boolean disconnectBand() {
        BluetoothGattCharacteristic characteristic = this.bleManager.getCharacteristic(characteristicUuid);
        if (characteristic != null) {
            this.bleManager.setNotify(characteristic, false);
        }

        WorkoutManager.getInstance(this.bleManager).cancelPendingCallbacks();
        return true;
    }

    public boolean sendCommand(CommandType commandType, SportRecord data) {
        boolean success = false;

        try {
            if (this.bleManager.getCharacteristic(this.characteristicUuid) != null) {
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    stream.write(commandType.getCode());
                    byte[] payload = null;
                    // A null record, or one whose toBytes returns null or no bytes, is replaced by
                    // the fixed four-byte emptyPayload, so the frame always has a body after the
                    // code byte.
                    if(data != null) {
                        payload = data.toBytes();
                    }

                    if(payload != null && payload.length > 0) {
                        stream.write(payload);
                    } else {
                        stream.write(SportRecord.emptyPayload());
                    }

                    // SHOW, NOTIFY and HEART are not written through this path
                    if(commandType != CommandType.SHOW && commandType != CommandType.NOTIFY && commandType != CommandType.HEART) {
                        byte[] bytes = stream.toByteArray();
                        BluetoothGattCharacteristic characteristic = this.bleManager.getCharacteristic(this.characteristicUuid);
                        success = writeCharacteristic(characteristic, bytes);
                    }

                } catch (Exception e) {
                    return success;
                }
            }
        } catch (Throwable ex) {
            ;
        }

        // Stays false when the characteristic is absent, when the type is one of the three that
        // are not written, or when building or writing throws.
        return success;
    }

    public boolean sendPlain(CommandType commandType, SportRecord data) {
        boolean success = false;

        try {
            if (this.bleManager.getCharacteristic(this.characteristicUuid) != null) {
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    stream.write(commandType.getCode());
                    // toBytes is called up to three times here, and each call serializes the
                    // record again; null or empty output becomes emptyPayload, as in sendCommand.
                    if(data == null || data.toBytes() == null || data.toBytes().length <= 0) {
                        stream.write(SportRecord.emptyPayload());
                    } else {
                        stream.write(data.toBytes());
                    }

                    // The chunk flag is read from user preferences on each call, so a change there
                    // applies to the next frame; if the behavior object is not a BandBleController
                    // the cast throws and false is returned.
                    boolean chunkWriteFlag = UserPreferences.getInstance(this.bleManager.getContext()).isChunkWriteFlag();
                    success = ((BandBleController)this.bleManager.getBehavior()).writeDataChunks(this.bleManager, 6,
                            stream.toByteArray(), chunkWriteFlag);

                } catch (Exception e) {
                    return success;
                }
            }
        } catch (Throwable ex) {
            ;
        }

        return success;
    }

    public boolean sendConfig(ActivitySetting config) {
        boolean success = false;

        try {
            if (this.bleManager.getCharacteristic(this.characteristicUuid) != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The frame is three bytes: CONFIG code, config version, location code; an indoor
                // config at version 1 gives 0x01 0x01 0x02. A null config or a null location type
                // throws inside the try and yields false.
                stream.write(CommandType.CONFIG.getCode());
                stream.write(config.getVersion());
                stream.write(config.getLocationType().getCode());
                byte[] bytes = stream.toByteArray();
                success = this.writeCharacteristic(this.bleManager.getCharacteristic(this.characteristicUuid), bytes);
                if(!success) {
                    return success;
                }
            }
        } catch (Throwable ex) {

        }

        return success;
    }

    /**
     * Returns the outcome of BLEManager.writeValue for the given bytes.
     */
    public final boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        boolean success = false;

        CountDownLatch writeLatch = new CountDownLatch(1);
        if (this.bleManager.writeValue(characteristic, value)) {
            success = true;
        }
        return success;
    }

    public boolean supportsNewProtocol() {
        boolean newProtocolSupported = false;
        // Mode 0 counts as the new protocol only when any of three device flags in user
        // preferences is set, and mode 11 or higher always does. Every other mode, including 1 to
        // 10 and negatives, reports false; for example, mode 12 gives true and mode 5 gives false.
        int mode = ((BandBleController) this.bleManager.getBehavior()).getMode();
        if(mode == 0) {
            UserPreferences userPreferences = UserPreferences.getInstance(this.bleManager.getContext());

            if (!userPreferences.isMiliPeytoDevice() && !userPreferences.isTonlesapBand() && !userPreferences.isComoBand()) {

            } else {
                return true;
            }
        } else if(mode >= 11){
            return true;
        }
        return newProtocolSupported;
    }

    /**
     * Stores nothing; the callback argument is discarded.
     */
    public void setCallback(CommandCallback callback) {
        return;
    }
}
