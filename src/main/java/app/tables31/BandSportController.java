/*
 * Drives a workout session on the band through one CommandSender. processCommand is the main path:
 * it starts a 5-second HEART timer on PAUSE and stops it on RESUME or STOP. It then sends the
 * command either as one chunked frame, when the sender reports the newer protocol, or through the
 * older direct write with a record trimmed to fields that suit the sport. A STOP ends with a
 * disconnect after the send. The Safely and Quietly variants call the same methods and swallow any
 * Throwable, so callers never see a failure.
 */
package app.tables31;

import com.mc.miband1.bluetooth.BLEManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BandSportController implements CommandCallback {

    public CommandSender sender = null;
    /**
     * Timer and task are replaced together by startHeartbeat and cleared together by
     * stopHeartbeat; both are null while no heartbeat runs.
     */
    public Timer heartTimer = null;
    public TimerTask heartTask = null;

    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public BandSportController(BLEManager ble) {
        this.sender = new CommandSender(ble);
        sender.setCallback(this);
    }


    /**
     * Unlike processCommand, this never touches the heartbeat and always uses the chunked
     * sendPlain path; STOP sends nothing and only disconnects.
     */
    public final void handleCommand(final CommandType type, final SportRecord data) {
        if (CommandType.STOP == type) {
            disconnect();
        } else sender.sendPlain(type, data);
    }

    public final void sendConfig(final ActivitySetting config) {
        sender.sendConfig(config);
    }


    public final void startHeartbeat() {
        try {
            // Any earlier task and timer are cancelled first, so calling this on every PAUSE
            // leaves a single heartbeat running instead of stacking timers.
            if (heartTask != null)
                heartTask.cancel();

            if (heartTimer != null) {
                heartTimer.cancel();
                heartTimer.purge();
            }

            heartTimer = new Timer();
            heartTask = new TimerTask() {
                @Override
                public void run() {
                    BandSportController.this.sender.sendCommand(CommandType.HEART, null);
                }
            };

            // The first HEART comes after 5000 ms, then one every 5000 ms on the Timer's own
            // background thread until cancelled.
            heartTimer.schedule(heartTask, 5000, 5000);
        } catch (Throwable ex) {

        }
    }

    public void stopHeartbeat() {
        try {
            if (heartTask != null)
                heartTask.cancel();

            if (heartTimer != null) {
                heartTimer.cancel();
                heartTimer.purge();
            }

            // Nulling both lets startHeartbeat create a fresh Timer, since a cancelled Timer
            // cannot schedule again; calling this when nothing runs does nothing.
            heartTimer = null;
            heartTask = null;
        } catch (Throwable ex) {
            ;
        }
    }

    public void processCommand(final CommandType type, final SportRecord data) {
        // Heartbeat state changes before the send, so a PAUSE starts the timer even if the send
        // below fails.
        if (type == CommandType.PAUSE) {
            startHeartbeat();
        } else if (type == CommandType.RESUME || type == CommandType.STOP) {
            stopHeartbeat();
        }

        if (sender.supportsNewProtocol()) {
            sender.sendPlain(type, data);
        } else {
            SportRecord sportRecord = null;

            // Legacy path: for SHOW or PAUSE with data, a new record is built so that only pace,
            // distance and up to two sport-specific fields are set. Everything else stays -1 and
            // toBytes leaves it out. For example, a riding record carries pace, distance, ascent
            // and energy, and its steps are dropped; any other sport type gets pace and distance
            // alone.
            if (data != null && (type == CommandType.SHOW || type == CommandType.PAUSE)) {
                sportRecord = new SportRecord();
                // setPace turns a pace of -1 into 255, so pace is always present in the trimmed
                // record.
                sportRecord.setPace(data.getPace());
                sportRecord.setDistance(data.getDistance());

                SportType sportType = data.getSportType();
                if (sportType == SportType.SPORT_TYPE_ODRUN) {
                    sportRecord.setSteps(data.getSteps());
                    sportRecord.setCalories(data.getCalories());
                } else if (sportType == SportType.SPORT_TYPE_IDRUN) {
                    sportRecord.setStrokes(data.getStrokes());
                    sportRecord.setAltitude(data.getAltitude());
                } else if (sportType == SportType.SPORT_TYPE_RIDING) {
                    sportRecord.setAscent(data.getAscent());
                    sportRecord.setEnergy(data.getEnergy());
                } else if (sportType == SportType.SPORT_TYPE_WALKING) {
                    sportRecord.setAltitude(data.getAltitude());
                    sportRecord.setAscent(data.getAscent());
                }
            }

            // Other commands, or calls without data, pass the caller's record through unchanged.
            sender.sendCommand(type, sportRecord != null ? sportRecord : data);
        }

        // The disconnect runs after the STOP frame is sent, on both protocol paths.
        if (CommandType.STOP == type) {
            disconnect();
        }
    }

    public final boolean disconnect() {
        return sender.disconnectBand();
    }

    public boolean isSupported() {
        return sender.supportsNewProtocol();
    }

    public void processSafely(CommandType type, SportRecord data) {
        try {
            processCommand(type, data);
        } catch (Throwable ex) {
            ;
        }
    }

    public void sendConfigQuietly(final ActivitySetting config) {
        sendConfigSafely(config, null);
    }

    /**
     * Any failure inside sendConfig is swallowed, so the caller gets no result either way.
     */
    public void sendConfigSafely(final ActivitySetting config, final CommandCallback callback) {
            try {
                sendConfig(config);
            } catch (Throwable ex) {
                ;
            }
    }

    public void dispatchSafely(final CommandType type, final SportRecord sportRecord) {
            try {
                handleCommand(type, sportRecord);
            } catch (Throwable ex) {
                ;
            }
    }
}
