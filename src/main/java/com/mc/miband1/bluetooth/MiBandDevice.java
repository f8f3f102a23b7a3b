package com.mc.miband1.bluetooth;

import android.content.Context;
import android.net.Uri;

import app.data2.FileType;
import app.tables11.ActionItem;
import app.tables11.AuthKeyItem;
import app.tables11.NotificationPacket;
import app.tables8.BandCallback1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Base of the band drivers that talk to the band directly: shared state and the steps every such
 * driver offers (chunked writes, text messages, file transfers, re-initialisation).
 */
public abstract class MiBandDevice implements BandCallback1 {

    /** Chunk header flags: single packet, first, middle and last of a series. */
    private static final byte CHUNK_SINGLE = (byte) 0xC0;
    private static final byte CHUNK_FIRST = 0x00;
    private static final byte CHUNK_MIDDLE = 0x40;
    private static final byte CHUNK_LAST = (byte) 0x80;

    /** Set once pairing completed and the band accepted this phone. */
    public boolean active;
    /** Position in a running command sequence (e.g. repeated wake-up alerts). */
    public int commandIndex;
    /** Companion-app transfers, when the companion app is used for them. */
    public BandSyncHandler callbacks;
    /** Time of the last sync check; 0 forces the next one. */
    public long lastCheckTime;
    /** Transfer that receives the band's notifications while a file is sent. */
    public FirmwareUpdateBase listener;

    /** Whether the band accepted this phone (pairing/authentication done). */
    public boolean isReady() {
        return active;
    }

    /**
     * Splits a payload into packets for the given characteristic. Each packet starts with a 3-byte
     * header: the type, the position flag and the chunk index. With fitMtu the chunk size follows
     * the negotiated MTU, otherwise the safe 17 bytes are used.
     */
    public static List<ActionItem> buildChunks(BLEManager manager, Context context, UUID uuid, int type, byte[] payload, boolean fitMtu) {
        int maxChunk = fitMtu && manager != null ? Math.max(17, manager.mtu - 6) : 17;
        int count = Math.max((payload.length + maxChunk - 1) / maxChunk, 1);
        List<ActionItem> packets = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int offset = i * maxChunk;
            int size = Math.min(maxChunk, payload.length - offset);
            byte[] packet = new byte[size + 3];
            packet[0] = (byte) type;
            if (count == 1) {
                packet[1] = CHUNK_SINGLE;
            } else if (i == 0) {
                packet[1] = CHUNK_FIRST;
            } else if (i == count - 1) {
                packet[1] = CHUNK_LAST;
            } else {
                packet[1] = CHUNK_MIDDLE;
            }
            packet[2] = (byte) i;
            System.arraycopy(payload, offset, packet, 3, size);
            packets.add(new AuthKeyItem(uuid, packet));
        }
        return packets;
    }

    /** Runs the connection setup again (notifications, user info and time as asked). */
    public void initBand(BLEManager manager, boolean userInfo, boolean setTime) {
        applySettings(manager, userInfo, false, setTime);
    }

    /** Drops pending notification tasks and restarts the command sequence. */
    public void clearBuffer(BLEManager manager) {
        commandIndex = 0;
        manager.clearPending();
    }

    /** Starts a full activity sync unless the band is busy with another transfer. */
    public void performFullSync(BLEManager manager, boolean busy) {
        if (busy) return;
        lastCheckTime = 0;
        manager.startSync(true);
    }

    /** Shows a text on the band, titled with the current time. */
    public boolean sendMessage(BLEManager manager, String text) {
        String stamp = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        return manager.writeCommand(NotificationPacket.createPacket(manager.getContext(), text, stamp, 999));
    }

    /** Shows a text on the band without a title. */
    public boolean sendMessageNoStamp(BLEManager manager, String text) {
        return manager.writeCommand(NotificationPacket.createPacket(manager.getContext(), text, "", 999));
    }

    /** Options of the next activity sync. */
    public final SyncOptions syncOptions = new SyncOptions();
    /** Until when button presses count for the running wake-up alert (0: none). */
    public long timeoutAt;

    public SyncOptions getSyncOptions(Context context) {
        return syncOptions;
    }

    /** Asks for an activity sync from start (explicitStart) or a clean one; silent: no messages. */
    public boolean requestSync(BLEManager manager, long start, boolean explicitStart, boolean silent) {
        if (explicitStart && start > 0) return manager.syncFromTimestamp(start);
        return manager.startSync(syncOptions.enabled);
    }

    public void startSync2(BLEManager manager) {
        performFullSync(manager, false);
    }

    public void runFullSync(BLEManager manager) {
        performFullSync(manager, false);
    }

    /** Writes the band time; the sync start is kept by the manager's sync request. */
    public void setDateTime(BLEManager manager, long syncStart) {
        applySettings(manager, false, false, true);
    }

    public void syncWeather(BLEManager manager) {
        applySettings(manager, false, true, false);
    }

    public void sendDisplayStyle(BLEManager manager, boolean reload) {
        applySettings(manager, false, reload, false);
    }

    public boolean sendVibrationPattern(BLEManager manager, boolean repeat, boolean force) {
        return manager.writeValueByUuid(MiBandConstants.uuidAlertLevel, new byte[]{0x02});
    }

    public boolean sendVibrationPatterns(BLEManager manager, boolean repeat, boolean force) {
        return sendVibrationPattern(manager, repeat, force);
    }

    public void sendInactivityAlerts(BLEManager manager, boolean reload, boolean force) {
        applySettings(manager, false, reload, false);
    }

    public boolean sendSmartAlarms(BLEManager manager, boolean reload, boolean force) {
        return isAlarmSet(manager);
    }

    public boolean sendAlarmList(BLEManager manager) {
        return isAlarmSet(manager);
    }

    public boolean scanAlarmSlots(BLEManager manager) {
        return isAlarmSet(manager);
    }

    public void clearNotification(BLEManager manager) {
        clearBuffer(manager);
    }

    public void clearPendingData(BLEManager manager, boolean all) {
        clearBuffer(manager);
    }

    public boolean sendEmptyMessage(BLEManager manager) {
        return sendMessageNoStamp(manager, "");
    }

    /** Releases every wait on a pending GATT operation. */
    public void resetLatches(BLEManager manager) {
        java.util.concurrent.CountDownLatch latch = manager.operationLatch;
        if (latch != null) {
            while (latch.getCount() > 0) latch.countDown();
        }
    }

    /** Button presses count for the wake-up alert during the next minute. */
    public void scheduleTimeout(BLEManager manager, boolean wakeUp) {
        timeoutAt = System.currentTimeMillis() + 60000;
    }

    /** Text of the track last shown on the band. */
    private String lastShownTrack;

    /** The track now playing (state 3) is shown on the band when it changes. */
    public boolean sendNotification(BLEManager manager, boolean needInit, int lastState, int state, String title, String artist, String album, long duration, long position) {
        if (needInit) initBand(manager, false, false);
        if (state != 3 || title == null || title.isEmpty()) return false;
        String text = artist == null || artist.isEmpty() ? title : title + " - " + artist;
        if (state == lastState && text.equals(lastShownTrack)) return false;
        boolean sent = sendMessageNoStamp(manager, text);
        if (sent) lastShownTrack = text;
        return sent;
    }

    /** Sends a file (firmware, resource, watchface) with the uploader that fits the band. */
    public boolean syncFromUri(BLEManager manager, Uri file, boolean writeQuality, boolean periodicReset, boolean verifyCrc, FileType type) {
        FirmwareUpdateBase upload = FirmwareUpdateBase.create(manager, file, writeQuality, periodicReset, verifyCrc, type);
        if (upload == null) return false;
        manager.setListener(upload);
        return upload.start2(false);
    }

    public boolean sendAppUri(BLEManager manager, Uri file, boolean writeQuality, boolean periodicReset, boolean verifyCrc) {
        return syncFromUri(manager, file, writeQuality, periodicReset, verifyCrc, FileType.UNKNOWN);
    }

    /** Uploads a file (picture, watchface, resource) with the uploader that fits the band. */
    public boolean sendFirmwareFile(BLEManager manager, Uri file, Runnable onComplete) {
        FirmwareUpdateBase upload = FirmwareUpdateBase.create(manager, file, false, false, true, FileType.UNKNOWN);
        if (upload == null) return false;
        manager.setListener(upload);
        if (onComplete != null) upload.setOnComplete(onComplete);
        return upload.start2(false);
    }
}
