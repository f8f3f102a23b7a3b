/*
 * Runs the band authentication handshake over the vendor characteristic uuidVendor0009, with each
 * step a write to that characteristic and each answer a notification handled by onPairingData.
 * startPairing writes an opening command or auth packet, sendKeyRequest writes the 16-byte secret
 * key behind a two-byte header, and onPairingData picks a branch from the first three bytes of
 * each reply. A challenge reply is answered with its AES-encrypted bytes, a valid header starts a
 * full sync, and failure codes lead to reports, user messages and a renewed key request. The
 * singleton keeps busy, lastAttemptTime and lastErrorTime between calls, which is how retries and
 * error messages are spaced out.
 */
package com.mc.miband1.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.tables8.AppEndpoints;

import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;

import app.tables36.ValueCallback2;

import app.util.AppUtils;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Used through the single instance held in the static field, so the throttling timestamps and the
 * busy flag persist across every pairing attempt in the process.
 */
public class MiBand2Pairing {

    /**
     * Set from startPairing's argument and forced to true by sendKeyRequest; onPairingData hands
     * it to performFullSync through isBusy once the band reports a valid header.
     */
    public boolean busy;
    /**
     * Start of the current 20000 ms window in the failure branch; at most one user-id toggle and
     * pairing restart happen per window.
     */
    public long lastAttemptTime = 0;

    // Time of the last pairing error message, used to throttle them
    public long lastErrorTime = 0;

    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static MiBand2Pairing instance = new MiBand2Pairing();


    public static MiBand2Pairing getInstance(){
        return instance;
    }

    /**
     * Returns before any write when the Mi Fit companion app is installed; otherwise a band that
     * is not ready first gets notifications enabled, then receives {1, 0} if any feature is
     * enabled or the buildAuthPacket bytes if not. Any exception, such as a failed cast in
     * prepareGatt, ends the call without a write.
     */
    public void startPairing(final BLEManager ble, final boolean busy, final boolean emergencyMode) {
        if(CompanionAppHelper.isMiFitInstalled(ble.context)){
            ble.context.getString(R.string.miband2_pair_error_mifit);
            return;
        }

        AppUtils.getCallTrace();

        this.busy = busy;

        final UserPreferences userPreferences = UserPreferences.getInstance(ble.context);
        // Enabling notifications before the write lets the band's answer to it arrive as a
        // notification.
        prepareGatt(ble);

        try {
            BluetoothGattCharacteristic uuidVendor0009 = ble.getCharacteristic(MiBandConstants.uuidVendor0009);
            // A device without this characteristic gets no write at all.
            if(uuidVendor0009 != null){
                if(userPreferences.isAnyFeatureEnabled()){
                    uuidVendor0009.setValue(new byte[]{0x01, 0x00});
                }else{
                    uuidVendor0009.setValue(buildAuthPacket(ble));
                }
                ble.writeCharacteristic(uuidVendor0009);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Enables notifications on uuidVendor0009 only while the device behavior is not ready; the
     * cast throws if the behavior is not a MiBandDevice, which both callers catch.
     */
    public final void prepareGatt(BLEManager ble) {
        MiBandDevice behavior = (MiBandDevice) ble.getBehavior();
        if(!behavior.isReady())
            ble.enableNotification(ble.getCharacteristic(MiBandConstants.uuidVendor0009));
    }

    /**
     * Picks the auth packet from the preferences: feature enabled and bit 2 set in the session's
     * first mask gives 0x82,0,2,1,0; feature enabled otherwise gives 0x82,0,2; band version three
     * gives 2,0,2; anything else gives 2,8. The second byte, 0 or 8, is the same flag byte used by
     * the key request and the challenge answer.
     */
    public final byte[] buildAuthPacket(BLEManager ble){
        UserPreferences userPreferences = UserPreferences.getInstance(ble.context);
        if(userPreferences.isAnyFeatureEnabled()) {
            // The null check lets this run before a GATT session exists, falling back to the
            // three-byte packet.
            boolean isSetInFirstMask = ble.connectionParams.gattSession != null && ble.connectionParams.gattSession.isSetInFirstMask(2);
            if (isSetInFirstMask)
                return new byte[]{(byte) 0x82, 0x00, 0x02, 0x01, 0x00};
            else
                return new byte[]{(byte) 0x82, 0x00, 0x02};
        }

        if (userPreferences.isBandVersionThree())
            return new byte[]{2, 0, 2};
        else
            return new byte[]{2, 8};
    }

    /**
     * Writes 1, a flag byte, then the 16-byte secret key, 18 bytes in all; for a version-three
     * band the packet is 1,0,k0..k15, for an older band without features 1,8,k0..k15. Like
     * startPairing it does nothing when Mi Fit is installed.
     */
    public void sendKeyRequest(final BLEManager ble, final boolean emergencyRetry) {
        if(CompanionAppHelper.isMiFitInstalled(ble.context)){
            ble.context.getString(R.string.miband2_pair_error_mifit);
            return;
        }
        busy = true;

        ble.lastActionTime = 0;

        prepareGatt(ble);

        UserPreferences userPreferences = UserPreferences.getInstance(ble.context);
        try {
            // If the characteristic is missing, setValue throws, the catch absorbs it and nothing
            // is written.
            BluetoothGattCharacteristic uuidVendor0009 = ble.getCharacteristic(MiBandConstants.uuidVendor0009);
            byte[] secretKey = buildSecretKey(ble.context);
            byte[] dataToWrite = new byte[secretKey.length + 2];
            dataToWrite[0] = 1;
            // Flag byte 0 for version-three bands or enabled features, 8 otherwise, matching
            // buildAuthPacket.
            if (userPreferences.isBandVersionThree() || userPreferences.isAnyFeatureEnabled())
                dataToWrite[1] = 0;
            else
                dataToWrite[1] = 8;
            int i = 2;
            for (byte b : secretKey) {
                dataToWrite[i] = b;
                i++;
            }
            uuidVendor0009.setValue(dataToWrite);

            ble.writeCharacteristic(uuidVendor0009);
        } catch (Exception e) {
        }
    }

    /**
     * Encrypts bytes 3 to 18 of the band's challenge notification, skipping its three header
     * bytes, with AES in ECB mode without padding, so the block is exactly 16 bytes; a
     * notification shorter than 19 bytes is zero-filled by copyOfRange. The secret must be 16
     * bytes, which buildSecretKey always returns.
     */
    public final byte[] encryptAes(byte[] data, byte[] secret) throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
        data = Arrays.copyOfRange(data, 3, 19);
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * Always returns 16 bytes; the default is kept unless features are enabled and a non-empty
     * auth key is stored.
     */
    public static byte[] buildSecretKey(Context context) {
        // Default 16-byte key, overridden by the user's auth key when set
        byte[] secretKey = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if(userPreferences.isAnyFeatureEnabled()){
            String miBandAuthKey = userPreferences.getMiBandAuthKey();
            if(miBandAuthKey != null && !miBandAuthKey.isEmpty()){
                byte[] authKeyBytes = miBandAuthKey.getBytes();
                // A 32-character key is read as hex, giving exactly 16 bytes; any other length
                // uses the string's own bytes.
                if(miBandAuthKey.length() == 32){
                    authKeyBytes = AppUtils.hexToBytes(miBandAuthKey);
                }
                // Copies at most 16 bytes into the front, so a 3-character key fills bytes 0 to 2
                // and the remaining 13 keep their default, while a longer key is cut at 16.
                System.arraycopy(authKeyBytes, 0, secretKey, 0, Math.min(authKeyBytes.length, 16));
            }
        }
        return secretKey;
    }

    /**
     * Branches are tested in order and only the first match runs; writes to the band are posted to
     * the main looper, the sync runs on its own thread, and every exception, including an index
     * past the end of a short notification, is absorbed by the outer catch.
     */
    public void onPairingData(final BLEManager ble, byte[] dataIncoming) {
        try {
            final UserPreferences userPreferences = UserPreferences.getInstance(ble.context);

            final Handler handler = new Handler(ble.context.getMainLooper());

            // Only the low nibble of byte 2 is compared, so 16,1,1 and 16,1,0x21 both ask for the
            // auth packet.
            if (dataIncoming[0] == 16 && dataIncoming[1] == 1 && (dataIncoming[2] & 15) == 1) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothGattCharacteristic uuidVendor0009 = ble.getCharacteristic(MiBandConstants.uuidVendor0009);
                        if (uuidVendor0009 != null) {
                            uuidVendor0009.setValue(authPacketFor(MiBand2Pairing.this, ble));
                            ble.writeCharacteristic(uuidVendor0009);
                        }
                    }
                });
            } else if (dataIncoming[0] == 16 && (dataIncoming[1] & 15) == 2 && dataIncoming[2] == 1) {
                byte[] secretKey = buildSecretKey(ble.context);
                byte[] dataOutgoing = encryptAes(dataIncoming, secretKey);
                // The answer is two header bytes plus the 16 encrypted bytes: 0x83,0 with features
                // enabled, 3,0 for a version-three band, 3,8 otherwise.
                final byte[] dataToWrite = new byte[dataOutgoing.length + 2];
                if(userPreferences.isAnyFeatureEnabled())
                    dataToWrite[0] = (byte) 0x83;
                else
                    dataToWrite[0] = 3;
                if (userPreferences.isBandVersionThree() || userPreferences.isAnyFeatureEnabled())
                    dataToWrite[1] = 0;
                else
                    dataToWrite[1] = 8;
                int i = 2;
                for (byte b : dataOutgoing) {
                    dataToWrite[i] = b;
                    i++;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothGattCharacteristic uuidVendor0009 = ble.getCharacteristic(MiBandConstants.uuidVendor0009);
                        if (uuidVendor0009 != null) {
                            uuidVendor0009.setValue(dataToWrite);
                            ble.writeCharacteristic(uuidVendor0009);
                            // After the write it waits up to 2 seconds for the pending operation
                            // latch to reach zero before going on; an interrupt ends the wait
                            // early and the code continues.
                            if(ble.operationLatch != null && ble.operationLatch.getCount() > 0) {
                                try {
                                    ble.operationLatch.await(2, TimeUnit.SECONDS);
                                } catch (InterruptedException e) {
                                }
                            }
                            ble.deviceBehavior.isScanning(ble);
                        }
                    }
                });
            } else if (MiBandConstants.isValidHeader(dataIncoming)) {
                AppUtils.sendAction(ble.getContext(), "326ff92a-3ff4-4c76-9c1e-29f3ea7f0a86");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((MiBandDevice) ble.deviceBehavior).performFullSync(ble, isBusy(MiBand2Pairing.this));
                        } catch (Exception e) {
                        }
                    }
                }).start();
            } else if ((dataIncoming[0] == 16 && (dataIncoming[1] & 15) == 3) && (dataIncoming[2] == 4 || dataIncoming[2] == 7 || dataIncoming[2] == 6 || dataIncoming[2] == 8)) {
                boolean isMiFitInstalled = CompanionAppHelper.isMiFitInstalled(ble.context);

                // Assembles a fixed 20-byte string from shifted constants at run time; it becomes
                // the first word of the report below.
                String reportPrefix = new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bytes = new byte[20];
                        seed = -764255197;
                        bytes[0] = (byte) (-764255197 >>> 4);
                        seed = -1861333912;
                        bytes[1] = (byte) (-1861333912 >>> 8);
                        seed = -850304076;
                        bytes[2] = (byte) (-850304076 >>> 14);
                        seed = -905535026;
                        bytes[3] = (byte) (-905535026 >>> 21);
                        seed = 1712722114;
                        bytes[4] = (byte) (1712722114 >>> 1);
                        seed = -1112738605;
                        bytes[5] = (byte) (-1112738605 >>> 1);
                        seed = -1872137532;
                        bytes[6] = (byte) (-1872137532 >>> 8);
                        seed = 1989192654;
                        bytes[7] = (byte) (1989192654 >>> 20);
                        seed = -1708561700;
                        bytes[8] = (byte) (-1708561700 >>> 1);
                        seed = -1283415456;
                        bytes[9] = (byte) (-1283415456 >>> 23);
                        seed = -1593654568;
                        bytes[10] = (byte) (-1593654568 >>> 19);
                        seed = 378859895;
                        bytes[11] = (byte) (378859895 >>> 23);
                        seed = -1073475532;
                        bytes[12] = (byte) (-1073475532 >>> 13);
                        seed = -1093803726;
                        bytes[13] = (byte) (-1093803726 >>> 17);
                        seed = 616696058;
                        bytes[14] = (byte) (616696058 >>> 17);
                        seed = 1259914911;
                        bytes[15] = (byte) (1259914911 >>> 4);
                        seed = -1165986104;
                        bytes[16] = (byte) (-1165986104 >>> 4);
                        seed = 1389572745;
                        bytes[17] = (byte) (1389572745 >>> 7);
                        seed = -1047268008;
                        bytes[18] = (byte) (-1047268008 >>> 18);
                        seed = 985305890;
                        bytes[19] = (byte) (985305890 >>> 24);
                        return new String(bytes);
                    }
                }.toString();

                // The report and the analytics event go out only while the application-wide flag
                // is false, and this branch sets it true after sending.
                boolean alreadyReported = ApplicationMC.pairingErrorReported;
                if(!alreadyReported){
                    // The report reads prefix, band name, source in parentheses, then 1 or 0 for
                    // whether Mi Fit is installed.
                    AppUtils.sendReport(reportPrefix + " " + userPreferences.getMiBandName() + "(" + userPreferences.getBandSource() + ") " + (isMiFitInstalled ? 1 : 0));
                    ApplicationMC.pairingErrorReported = true;
                }

                // With Mi Fit installed, the band cannot be paired here, so control goes to the
                // companion app instead of a retry.
                if(isMiFitInstalled) {
                    if(!alreadyReported){
                        // A fixed 32-byte event name, assembled the same way as the report prefix,
                        // for the analytics log.
                        String eventName = new Object() {
                            public int seed;

                            @Override
                            public String toString() {
                                byte[] bytes = new byte[32];
                                seed = 1108897416;
                                bytes[0] = (byte) (1108897416 >>> 24);
                                seed = -259419279;
                                bytes[1] = (byte) (-259419279 >>> 13);
                                seed = -375209118;
                                bytes[2] = (byte) (-375209118 >>> 15);
                                seed = -481781437;
                                bytes[3] = (byte) (-481781437 >>> 2);
                                seed = -1526212519;
                                bytes[4] = (byte) (-1526212519 >>> 6);
                                seed = -1672666123;
                                bytes[5] = (byte) (-1672666123 >>> 13);
                                seed = -219930470;
                                bytes[6] = (byte) (-219930470 >>> 17);
                                seed = 239285472;
                                bytes[7] = (byte) (239285472 >>> 7);
                                seed = -2042261063;
                                bytes[8] = (byte) (-2042261063 >>> 2);
                                seed = -407845254;
                                bytes[9] = (byte) (-407845254 >>> 4);
                                seed = -1947433968;
                                bytes[10] = (byte) (-1947433968 >>> 5);
                                seed = 765128432;
                                bytes[11] = (byte) (765128432 >>> 24);
                                seed = 1143352451;
                                bytes[12] = (byte) (1143352451 >>> 2);
                                seed = 1950762597;
                                bytes[13] = (byte) (1950762597 >>> 4);
                                seed = -1331684235;
                                bytes[14] = (byte) (-1331684235 >>> 23);
                                seed = 892435667;
                                bytes[15] = (byte) (892435667 >>> 1);
                                seed = -1756309274;
                                bytes[16] = (byte) (-1756309274 >>> 9);
                                seed = -1436161379;
                                bytes[17] = (byte) (-1436161379 >>> 16);
                                seed = 358908606;
                                bytes[18] = (byte) (358908606 >>> 16);
                                seed = 1588697346;
                                bytes[19] = (byte) (1588697346 >>> 3);
                                seed = -2138722946;
                                bytes[20] = (byte) (-2138722946 >>> 13);
                                seed = -1186299377;
                                bytes[21] = (byte) (-1186299377 >>> 4);
                                seed = 1997096421;
                                bytes[22] = (byte) (1997096421 >>> 24);
                                seed = 1768870667;
                                bytes[23] = (byte) (1768870667 >>> 24);
                                seed = 1571755473;
                                bytes[24] = (byte) (1571755473 >>> 2);
                                seed = 630858523;
                                bytes[25] = (byte) (630858523 >>> 14);
                                seed = 637077446;
                                bytes[26] = (byte) (637077446 >>> 11);
                                seed = 1968884020;
                                bytes[27] = (byte) (1968884020 >>> 2);
                                seed = -1294840793;
                                bytes[28] = (byte) (-1294840793 >>> 17);
                                seed = -2138199819;
                                bytes[29] = (byte) (-2138199819 >>> 17);
                                seed = -2136034109;
                                bytes[30] = (byte) (-2136034109 >>> 7);
                                seed = 523299251;
                                bytes[31] = (byte) (523299251 >>> 9);
                                return new String(bytes);
                            }
                        }.toString();
                        AnalyticsEvents.logEvent(ble.context, eventName);
                    }

                    // The callback starts the companion service, then either sends a further
                    // action when the reply says it is running or opens the companion's main
                    // activity.
                    AppUtils.sendActionBroadcast(ble.context, "5c68617b-7855-4ef4-b1ef-41b23a533652",
                            "93aa1a8b-c4eb-4e51-b134-507e5b10beb9", new ValueCallback2<Intent>() {
                                @Override
                                public void accept(Intent intent) {

                                    CompanionAppHelper.startCompanionService(ble.context);

                                    // A reply without the running extra counts as running.
                                    boolean running = intent.getBooleanExtra("running", true);
                                    if (running) {
                                        AppUtils.sendAction(ble.getContext(), "158db476-002c-4e46-9197-6b1cea83f4a6");
                                    } else {
                                        CompanionAppHelper.openCompanionMainActivity(ble.context);
                                    }

                                }
                            }
                    );

                } else {
                    // Code 8 with features enabled is an auth-key failure and code 7 a sign-key
                    // failure; codes 4 and 6, or 7 and 8 without features, count as a plain
                    // failure.
                    boolean isEmergencyPairing = userPreferences.isAnyFeatureEnabled() && dataIncoming[2] == 8;
                    boolean isResetPairing = userPreferences.isAnyFeatureEnabled() && dataIncoming[2] == 7;
                    // Limit failures: only after real attempt cooldown
                    if(System.currentTimeMillis() - lastAttemptTime > 20000){
                        lastAttemptTime = System.currentTimeMillis();
                        // The error message is shown at most once every 120000 ms, even when the
                        // 20000 ms window has passed.
                        if(System.currentTimeMillis() - lastErrorTime > 120000){
                            if(isEmergencyPairing) {
                                AppUtils.sendButtonMessage(ble.context,
                                        ble.context.getString(R.string.pairing_authkey_failed),
                                        4);
                            }else if(isResetPairing){
                                AppUtils.sendButtonMessage(ble.context,
                                        ble.context.getString(R.string.pairing_signkey_failed),
                                        4);
                            }else {
                                AppUtils.sendButtonMessage(ble.context,
                                        ble.context.getString(R.string.pairing_failed),
                                        1);
                            }
                            lastErrorTime = System.currentTimeMillis();
                        }
                        // A plain failure toggles the stored user id and sends a start-pairing
                        // command carrying the new id and the checked user info.
                        if(!isEmergencyPairing && !isResetPairing){
                            userPreferences.toggleMiBandUserId();
                            Intent startPairing = AppUtils.buildActionIntent(AppEndpoints.startPairingAction());
                            startPairing.putExtra("type", "b95907c8-f617-4f0c-83aa-21163b2bf18d");
                            startPairing.putExtra("miBandUserID", userPreferences.getMiBandUserID());
                            startPairing.putExtra("userInfo", userPreferences.getCheckedUserInfo(ble.context));
                            BaseService.sendCommand(ble.context, startPairing);
                            AppUtils.sendAction(ble.context, "1872046a-f570-474d-bc92-7eb92a692330");
                            AppUtils.sendTypedMessageAlt(ble.context, ble.context.getString(R.string.miband_pairing_started_wait), 0);
                        }
                    }

                    // Auth-key and sign-key failures reconnect the device; plain failures post a
                    // new key request, on every failure notification, whatever the cooldown
                    // decided.
                    if(isEmergencyPairing || isResetPairing)
                        ble.disconnectAndConnect(false);
                    else
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendKeyRequest(ble, true);
                            }
                        });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static accessors let the anonymous callbacks read the busy flag and build the auth packet
     * through the instance passed in.
     */
    public static boolean isBusy(MiBand2Pairing instance) {
        return instance.busy;
    }

    public static byte[] authPacketFor(MiBand2Pairing instance, BLEManager ble) {
        return instance.buildAuthPacket(ble);
    }
}
