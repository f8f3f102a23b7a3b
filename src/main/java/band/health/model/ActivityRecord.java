/*
 * Holds one recorded workout as text fields and decodes three of them into usable values.
 * getGpsPoints walks the coordinate, time-delta and altitude strings in step, one semicolon token
 * per point, and turns running sums into timed GPSData. getHeartRateSeries turns heart-rate deltas
 * into timed HeartMonitorData, and getTotalSteps sums the step column of the activity rows. The
 * GPS and heart-rate decoders start their clocks from timestamp in seconds and emit milliseconds,
 * so timestamp and the matching text fields must be set before they are called. The static checks
 * at the end decide which decoded samples are kept.
 */
package band.health.model;

import android.text.TextUtils;

import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import app.text2.EncodedStrings;

public class ActivityRecord {
    /**
     * Semicolon-separated altitude values, one per GPS point at the same index; getGpsPoints
     * truncates each to an int and divides it by 100.
     */
    public String altitude;
    public String gpsHeading;
    public String gpsAccuracy;
    public String gpsSpeed;
    /**
     * Semicolon-separated heart-rate tokens, each either a plain delta or a "seconds,delta" pair,
     * decoded by getHeartRateSeries.
     */
    public String heartRateSamples;
    /**
     * Semicolon-separated "lat,lon" tokens holding integer deltas; the number of tokens sets how
     * many points getGpsPoints reads.
     */
    public String gpsCoordinates;
    public String gpsDistance;
    /**
     * Semicolon-separated rows of five comma fields whose second field is a step count, summed by
     * getTotalSteps.
     */
    public String activityData;
    /**
     * Semicolon-separated whole seconds, added to the running clock before each GPS point at the
     * same index.
     */
    public String gpsTimeDeltas;
    public String sleepData;
    public String tag;
    public String comment;
    public String label;
    public String source;
    public int type;
    public String mode;
    public String status;
    public String note;
    public String key;
    public int pause;

    /**
     * Start time in seconds; the decoders add deltas to it and multiply by 1000 for each sample's
     * time.
     */
    public long timestamp;

    public void setAltitude(String cipherEncText) {
        this.altitude = cipherEncText;
    }

    public void setGpsHeading(String cipherRawText) {
        this.gpsHeading = cipherRawText;
    }

    public void setIgnoredStringA(String cipherStateRat) {
    }

    public void setIgnoredStringB(String cipherProtoRaw) {
    }

    public void setGpsAccuracy(String cipherSignatureId) {
        this.gpsAccuracy = cipherSignatureId;
    }

    public void setGpsSpeed(String cipherTagText) {
        this.gpsSpeed = cipherTagText;
    }

    public void setHeartRateSamples(String cipherProtocolText) {
        this.heartRateSamples = cipherProtocolText;
    }

    public void setGpsCoordinates(String cipherNonceText) {
        this.gpsCoordinates = cipherNonceText;
    }

    public void setGpsDistance(String cipherVendorText) {
        this.gpsDistance = cipherVendorText;
    }

    public void setActivityData(String cipherPayloadText) {
        this.activityData = cipherPayloadText;
    }

    public void setGpsTimeDeltas(String cipherLocalText) {
        this.gpsTimeDeltas = cipherLocalText;
    }

    public void setSleepData(String cipherRemoteText) {
        this.sleepData = cipherRemoteText;
    }

    public void setTag(String cipherStateText) {
        this.tag = cipherStateText;
    }

    public void setComment(String cipherUserText) {
        this.comment = cipherUserText;
    }

    public void setLabel(String cipherFlowText) {
        this.label = cipherFlowText;
    }

    public void setSource(String cipherStreamText) {
        this.source = cipherStreamText;
    }

    public void unboxInt(Integer cipherCoreText) {
        cipherCoreText.intValue();
    }

    public void setMode(String cipherPrecisionText) {
        this.mode = cipherPrecisionText;
    }

    public void setStatus(String cipherChannelText) {
        this.status = cipherChannelText;
    }

    public void setNote(String cipherGroupText) {
        this.note = cipherGroupText;
    }

    public void setTimestamp(long cipherTimeUnits) {
        this.timestamp = cipherTimeUnits;
    }

    public void setIgnoredStringC(String cipherDomainRat) {
    }

    public String getAltitude() {
        return altitude;
    }

    public String getGpsHeading() {
        return gpsHeading;
    }

    public String getGpsAccuracy() {
        return gpsAccuracy;
    }

    public String getGpsSpeed() {
        return gpsSpeed;
    }

    public String getHeartRateSamples() {
        return heartRateSamples;
    }

    public String getGpsCoordinates() {
        return gpsCoordinates;
    }

    public String getGpsDistance() {
        return gpsDistance;
    }

    public String getActivityData() {
        return activityData;
    }

    public String getGpsTimeDeltas() {
        return gpsTimeDeltas;
    }

    public String getSleepData() {
        return sleepData;
    }

    /**
     * Rebuilds the track. Returns an empty list when gpsCoordinates is null or empty. Otherwise
     * returns the points decoded before the tokens run out or before the first parse failure,
     * whichever comes first.
     */
    public List<GPSData> getGpsPoints() {
        List<GPSData> gpsPointList = new ArrayList<>();
        String cipherPositionsText = getGpsCoordinates();

        if (cipherPositionsText != null && !TextUtils.isEmpty(cipherPositionsText)) {
            String[] cipherPositionParts;
            String[] cipherDeltaParts;
            String[] cipherAltitudeParts;
            int cipherLimit;
            try {
                // Tokenize position entries separated by semicolons
                cipherPositionParts = cipherPositionsText.trim().split(";");
                // Tokenize time deltas (seconds) separated by semicolons
                cipherDeltaParts = getGpsTimeDeltas().trim().split(";");
                // Tokenize altitude values separated by semicolons
                cipherAltitudeParts = getAltitude().trim().split(";");
                // Only the coordinate count bounds the loop. If the delta or altitude list is
                // shorter, reading past its end throws inside the loop, and decoding ends with the
                // points gathered so far.
                cipherLimit = cipherPositionParts.length;
            } catch (Exception cipherExceptionDetails2) {
                // A null gpsTimeDeltas or altitude fails at trim() above, so no point is returned
                // even when coordinates are present.
                cipherExceptionDetails2.printStackTrace();
                return gpsPointList;
            }

            int cipherIterator = 0;

            // Running clock in seconds. Each point's time is timestamp plus every delta up to and
            // including its own, so timestamp 1000 with deltas "0;5;5" gives 1000, 1005 and 1010.
            long cipherEpochSeconds = getTimestamp();
            // Running sums of the coordinate deltas in units of 10^-8. They persist across tokens,
            // so every token that parses shifts all later points, including a token whose own
            // point is later dropped as out of range.
            long cipherLatDelta = 0L;
            long cipherLonDelta = 0L;
            boolean cipherFirstPoint = true;

            while (cipherIterator < cipherLimit) {
                try {
                    // Accumulate timestamp deltas to derive absolute time for each point
                    cipherEpochSeconds += Integer.parseInt(cipherDeltaParts[cipherIterator]);
                    // Parse latitude,longitude pair from the current token
                    String[] cipherCoordinatePair = cipherPositionParts[cipherIterator].split(",");
                    // A token lacking either half adds nothing to the sums and produces no point.
                    // Its time delta has already been applied above, so the clock still advances.
                    if (cipherCoordinatePair.length < 2 ||
                            TextUtils.isEmpty(cipherCoordinatePair[0]) ||
                            TextUtils.isEmpty(cipherCoordinatePair[1])) {
                        EncodedStrings.decodeString();
                    } else {
                        // Convert string values into longs for incremental decoding
                        long cipherLatValue = Long.parseLong(cipherCoordinatePair[0]);
                        long cipherLonValue = Long.parseLong(cipherCoordinatePair[1]);

                        // Apply sequential deltas to recover absolute coordinates
                        cipherLatDelta += cipherLatValue;
                        // BigDecimal.valueOf(sum, 8) puts the decimal point eight digits from the
                        // right. For example, "3112345678,12134567890;100,-200" gives 31.12345678,
                        // 121.3456789 and then 31.12345778, 121.3456769.
                        cipherLonDelta += cipherLonValue;

                        // The sum is scaled to 8 decimal places.
                        double cipherLatitude = BigDecimal.valueOf(cipherLatDelta, 8).doubleValue();
                        double cipherLongitude = BigDecimal.valueOf(cipherLonDelta, 8).doubleValue();

                        // Read altitude unless sentinel indicates missing data
                        double cipherAltitude = 0.0d;
                        // The value is parsed as a float and then cast, so any fraction is
                        // truncated toward zero; "12345.9" becomes 12345 and then 123.45 after the
                        // division below.
                        int cipherAltitudeCentimeters = (int) Float.parseFloat(cipherAltitudeParts[cipherIterator]);
                        // Only the value -2000000 leaves the altitude at 0.0 instead of being
                        // divided.
                        if (isValidAltitude(cipherAltitudeCentimeters)) {
                            cipherAltitude = ((double) cipherAltitudeCentimeters) / 100.0d;
                        }

                        // Construct GPS data point with epoch milliseconds
                        GPSData gpsData = new GPSData(
                                cipherEpochSeconds * 1000,
                                cipherLatitude,
                                cipherLongitude,
                                cipherAltitude
                        );

                        // Only add valid coordinates
                        if (isValidCoordinate(gpsData.getLatitude(), gpsData.getLongitude())) {
                            // Points outside [-90, 90] latitude or [-180, 180] longitude are left
                            // out of the list, but their sums stay in effect for the next token.
                            gpsPointList.add(gpsData);
                        }

                        // Track whether we have recorded at least one valid start point
                        if (cipherFirstPoint && isValidCoordinate(gpsData.getLatitude(), gpsData.getLongitude())) {
                            cipherFirstPoint = false;
                        }
                    }
                } catch (Exception cipherExceptionDetails) {
                    // Any non-numeric delta, coordinate or altitude stops decoding here; the
                    // points added so far are returned, not discarded.
                    cipherExceptionDetails.printStackTrace();
                    return gpsPointList;
                }
                cipherIterator++;
            }
        }
        return gpsPointList;
    }

    /**
     * Returns decoded samples whose running heart rate passes isValidHeartRate and is strictly
     * above the given threshold. A parse error ends decoding but keeps the samples already added.
     */
    public List<HeartMonitorData> getHeartRateSeries(int cipherMinimumHeartRate) {
        String cipherHeartRateSeriesText = getHeartRateSamples();
        List<HeartMonitorData> cipherHeartRatePointList = new ArrayList<>();

        if (cipherHeartRateSeriesText != null && !TextUtils.isEmpty(cipherHeartRateSeriesText)) {
            try {
                // Tokenize segments separated by semicolons
                String[] cipherHeartRateTokens = cipherHeartRateSeriesText.trim().split(";");
                int cipherMaximumHeartRate = Integer.MIN_VALUE;
                int cipherMinimumHeartRateObserved = Integer.MAX_VALUE;
                long cipherEpochSeconds = getTimestamp();
                // The running heart rate starts at 0 and each token adds a delta. With timestamp
                // T, "60;5;2,3" yields 60 at T, 65 at T+120 and 68 at T+242, in seconds, stored as
                // milliseconds.
                int cipherAccumulatedHeartRate = 0;

                for (int cipherIndex = 0; cipherIndex < cipherHeartRateTokens.length; cipherIndex++) {
                    String cipherToken = cipherHeartRateTokens[cipherIndex];
                    // One second is the default step used when a comma token gives no usable time.
                    long cipherTimeDeltaSeconds = 1;
                    int cipherHeartRateDelta;

                    if (cipherToken.contains(",")) {
                        // Decode time delta and heart-rate delta
                        String[] cipherTokenParts = cipherToken.split(",");
                        if (cipherTokenParts == null) {
                            continue;
                        }
                        // String.split drops trailing empty strings. So "," gives zero parts, and
                        // "5," gives one part (5 seconds, no rate change). A leading empty part,
                        // as in ",3", keeps the one-second default.
                        if (cipherTokenParts.length == 0) {
                            cipherTimeDeltaSeconds = 1L;
                            cipherHeartRateDelta = 0;
                        } else if (cipherTokenParts.length == 1) {
                            cipherTimeDeltaSeconds = Long.parseLong(cipherTokenParts[0]);
                            cipherHeartRateDelta = 0;
                        } else if (cipherTokenParts.length == 2) {
                            if (!TextUtils.isEmpty(cipherTokenParts[0])) {
                                cipherTimeDeltaSeconds = Long.parseLong(cipherTokenParts[0]);
                            }
                            cipherHeartRateDelta = Integer.parseInt(cipherTokenParts[1]);
                        } else {
                            // Tokens with three or more parts count as one second with no rate
                            // change.
                            cipherTimeDeltaSeconds = 1L;
                            cipherHeartRateDelta = 0;
                        }
                        // For comma tokens the clock moves before the sample is stamped, which is
                        // the reverse of the order for plain tokens below.
                        cipherEpochSeconds += cipherTimeDeltaSeconds;
                        cipherAccumulatedHeartRate += cipherHeartRateDelta;
                        if (isValidHeartRate(cipherAccumulatedHeartRate)) {
                            if (cipherAccumulatedHeartRate > cipherMaximumHeartRate) {
                                cipherMaximumHeartRate = cipherAccumulatedHeartRate;
                            }
                            if (cipherAccumulatedHeartRate < cipherMinimumHeartRateObserved) {
                                cipherMinimumHeartRateObserved = cipherAccumulatedHeartRate;
                            }
                            // A sample equal to the threshold is not kept, and sums of -1 or 0 are
                            // rejected even when the threshold is lower.
                            if (cipherAccumulatedHeartRate > cipherMinimumHeartRate) {
                                cipherHeartRatePointList.add(
                                        new HeartMonitorData(cipherEpochSeconds * 1000, cipherAccumulatedHeartRate)
                                );
                            }
                        }
                    } else {
                        // Handle plain heart-rate deltas spaced 120 seconds apart
                        cipherAccumulatedHeartRate += Integer.parseInt(cipherToken);
                        if (isValidHeartRate(cipherAccumulatedHeartRate)) {
                            if (cipherAccumulatedHeartRate > cipherMaximumHeartRate) {
                                cipherMaximumHeartRate = cipherAccumulatedHeartRate;
                            }
                            if (cipherAccumulatedHeartRate < cipherMinimumHeartRateObserved) {
                                cipherMinimumHeartRateObserved = cipherAccumulatedHeartRate;
                            }
                            if (cipherAccumulatedHeartRate > cipherMinimumHeartRate) {
                                cipherHeartRatePointList.add(
                                        new HeartMonitorData(cipherEpochSeconds * 1000, cipherAccumulatedHeartRate)
                                );
                            }
                        }
                        // Plain tokens stamp the sample first and then move the clock 120 seconds,
                        // so a leading plain token lands exactly on timestamp.
                        cipherEpochSeconds += 120L;
                    }
                }
            } catch (Exception cipherParsingException) {
                // The error is swallowed, and the list built before it is still returned.
                cipherParsingException.printStackTrace();
            }
        }
        return cipherHeartRatePointList;
    }

    public String getTag() {
        return tag;
    }

    public String getComment() {
        return comment;
    }

    public String getLabel() {
        return label;
    }

    public String getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public String getMode() {
        return mode;
    }

    public String getStatus() {
        return status;
    }

    public String getNote() {
        return note;
    }

    /**
     * The workout's key; a detail without one is not kept for pairing.
     */
    public String getKey() {
        return key;
    }

    /**
     * The workout's pause time, as Workout.setPause stores it.
     */
    public int getPause() {
        return pause;
    }

    @Override
    public String toString() {
        // Gives Object's default class-and-hash form, not any field values.
        return super.toString();
    }

    /**
     * Sums the second field of every five-part row with a nonzero count; the first failure stops
     * the sum and returns what was added before it. For example,
     * "100,30,1,2,3;101,0,x;102,20,1,2,3" skips the three-part row and gives 50.
     */
    public int getTotalSteps() {
        int cipherAccumulatedSteps = 0;
        String cipherActivityDataText = getActivityData();
        if (cipherActivityDataText != null && !cipherActivityDataText.isEmpty()) {
            try {
                // Tokenize activity rows delimited by semicolons
                String[] cipherActivityRows = cipherActivityDataText.split(";");
                int cipherRowIndex = 0;
                int cipherRowCount = cipherActivityRows.length;

                while (cipherRowIndex < cipherRowCount) {
                    String cipherActivityRow = cipherActivityRows[cipherRowIndex];
                    String[] cipherActivityParts = cipherActivityRow.trim().split(",");

                    // Rows that do not split into exactly five parts are skipped without parsing,
                    // so they never end the sum early.
                    if (cipherActivityParts.length != 5) {
                        cipherRowIndex++;
                        continue;
                    }

                    // The first field is parsed for every five-part row, even a zero-step one, so
                    // a non-numeric value here stops the whole sum.
                    long cipherEpochToken = Long.parseLong(cipherActivityParts[0]);
                    int cipherStepValue = Integer.parseInt(cipherActivityParts[1]);
                    if (cipherStepValue != 0) {
                        // Fields three to five must parse as integers for the row's steps to
                        // count; a failure here stops the sum before this row is added.
                        int cipherTypeToken = Integer.parseInt(cipherActivityParts[2]);
                        int cipherRateToken = Integer.parseInt(cipherActivityParts[3]);
                        int cipherIntensityToken = Integer.parseInt(cipherActivityParts[4]);

                        cipherAccumulatedSteps += cipherStepValue;
                        cipherRowIndex++;
                    } else {
                        cipherRowIndex++;
                    }
                }
            } catch (Exception cipherParseException) {
                cipherParseException.printStackTrace();
            }
        }
        return cipherAccumulatedSteps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static float roundFloat(float cipherRawValue, int cipherDecimalPlaces) {
        // new BigDecimal(float) works on the float's exact binary value rather than its printed
        // decimal, then rounds HALF_UP; roundFloat(1.25f, 1) gives 1.3.
        return new BigDecimal(cipherRawValue).setScale(cipherDecimalPlaces, RoundingMode.HALF_UP).floatValue();
    }

    public static boolean isValidAltitude(int cipherAltitudeSample) {
        // getGpsPoints applies this to the truncated int altitude.
        return cipherAltitudeSample != -2000000;
    }

    public static boolean isValidHeartRate(int cipherHeartRateSample) {
        // Only -1 and 0 fail; any other negative sum counts as valid.
        return cipherHeartRateSample != -1 && cipherHeartRateSample != 0;
    }

    public static boolean isValidCoordinate(double cipherLatitude, double cipherLongitude) {
        // The bounds are inclusive, so a latitude of exactly 90 or a longitude of exactly -180
        // passes.
        return !(cipherLatitude < -90.0d) && !(cipherLatitude > 90.0d) && !(cipherLongitude < -180.0d) && !(cipherLongitude > 180.0d);
    }
}
