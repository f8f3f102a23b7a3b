/*
 * Decodes a long sequential session summary into an EventRecord wrapped with a timestamp. The
 * parser reads every field from one ByteReader in a fixed order, converts a few units and picks
 * fallbacks for the averages. It then copies the results into the EventRecord through its setters
 * before wrapping it.
 */
package sensor.records;

import app.tables8.ByteReader;
import app.tables31.EventRecord;

public final class SessionRecord extends TimedRecord {

    public final EventRecord session;

    public static final SessionRecordParser parser = new SessionRecordParser(null);

    public static final class SessionRecordParser {

        public SessionRecordParser(ConstructorMarker marker) {
            this();
        }

        public SessionRecordParser() {}

        public final SessionRecord parse(byte[] data) {
            // Each read advances the reader, so the order of the statements below is the byte
            // layout. Reordering, dropping or adding a read shifts every later field.
            ByteReader reader = new ByteReader(data);

            long timestamp = reader.readInt();
            int offset = reader.readInt();
            int type = reader.readUnsignedInt();
            int id = reader.readUnsignedInt();
            int distance = reader.readInt();
            int elevationGain = reader.readInt();
            int elevationLoss = reader.readInt();
            // skipped field
            reader.readLong();
            long startTime = reader.readLong();
            int averageSpeed = reader.readInt();
            int duration = reader.readInt();
            int averageCadence = reader.readInt();
            int maxCadence = reader.readInt();
            int maxSpeed = reader.readInt();
            int calories = reader.readInt();
            int maxPace = reader.readInt();
            int averagePace = reader.readInt();
            int averageSpeedFallback = reader.readInt();
            int averagePaceFallback = reader.readInt();
            int maxHeartRate = reader.readInt();
            int steps = reader.readInt();
            int averageHeartRate = reader.readUnsignedInt();
            int time = reader.readInt();
            // The longitude arrives as raw float bits, so its int bits are reinterpreted rather
            // than converted numerically.
            float longitude = Float.intBitsToFloat(reader.readIntBits());

            // The type goes to the EventRecord constructor, and every other value is set
            // afterwards through setters.
            EventRecord session = new EventRecord(type);
            session.setOffset(offset);
            session.setId(id);
            // Speed and distance arrive scaled by 1000, so a raw 12500 becomes 12.5.
            session.setMaxSpeed(maxSpeed / 1000.0F);
            session.setElevationGain(elevationGain);
            session.setElevationLoss(elevationLoss);
            // Integer division drops the remainder, so a raw 1234567 becomes 1234.
            session.setStartTime(startTime / 1000L);
            session.setDuration(duration);
            session.setCalories(calories);
            session.setTime(time);
            session.setLongitude(longitude);
            session.setSteps(steps);
            session.setMaxHeartRate(maxHeartRate);
            session.setAverageHeartRate(averageHeartRate);
            session.setDistance(distance / 1000.0F);
            // a non-positive primary value falls back to the later field
            session.setAverageSpeed(averageSpeed > 0 ? averageSpeed : averageSpeedFallback);
            session.setAverageCadence(averageCadence);
            session.setMaxPace(maxPace);
            session.setMaxCadence(maxCadence);
            // Pace follows the same rule as speed: an averagePace of 0 with a fallback of 320
            // stores 320, and a negative primary value also takes the fallback.
            session.setAveragePace(averagePace > 0 ? averagePace : averagePaceFallback);

            return new SessionRecord(timestamp, session);
        }
    }

    public SessionRecord(long timestamp, EventRecord session) {
        super(timestamp);
        this.session = session;
    }

    public final EventRecord getSession() {
        return session;
    }
}
