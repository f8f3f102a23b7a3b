/*
 * Builds a TCX workout document from a Workout and writes it to a cache file, which can then be
 * copied to a stored folder or shared. createTcxFile opens the writer and calls writeDocument.
 * writeDocument writes the activity and lap header, then picks one track writer: split records,
 * GPS points, step samples or heart samples. The track writers merge heart, step and activity data
 * by timestamp using forward-only indexes, so they rely on each list being sorted by time. The
 * writer stays open through every write and is closed only by createTcxFile; shareFile and
 * exportWorkout are the entry points that reach it.
 */
package app.tables12;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.query.SelectQuery;
import app.config3.ConfigLoader;
import app.tables43.SegmentHelper;
import app.file.BackupStorage;
import app.text2.AnalyticsEvents;
import app.model3.SplitRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TcxExporter {

    /**
     * Never null: the constructor puts an empty Workout in its place, so every method can call it
     * without a check.
     */
    public final Workout workout;
    /**
     * Last progress percentage sent by writeGpsTrack. It is instance state, so a second export on
     * the same object starts comparing against the previous run's final value.
     */
    public int lastPercent;

    public TcxExporter(Workout workout) {
        if (workout == null) workout = new Workout();
        this.workout = workout;
    }

    /**
     * Writes the whole document to fileWriter but does not close it. calcDistance is called before
     * any distance is read by the header or the track writers.
     */
    public final void writeDocument(Context context, OutputStreamWriter fileWriter) throws IOException {
        workout.calcDistance(context);
        List<HeartMonitorData> heartMonitorDataList = workout.getHeartData(context);
        // heartStats[0] serves below both as the maximum heart rate and as the test for whether
        // any heart data exists.
        int[] heartStats = workout.getHeartStats(context, heartMonitorDataList);

        // The Lap element is opened here and left open; the chosen track writer appends its Track
        // inside it, and the closing tags follow at the end. The Notes text is HTML-escaped so a
        // title containing & or < keeps the XML well formed.
        String bloc = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\n" +
                "<TrainingCenterDatabase xmlns=\"http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2 http://www.garmin.com/xmlschemas/TrainingCenterDatabasev2.xsd\">\n" +
                "  <Activities>\n" +
                "    <Activity Sport=\"" + getSportName() + "\">\n" +
                "      <Id>" + AppUtils.formatIsoTimestamp(workout.getStartDateTime()) + "</Id>\n" +
                "      <Notes>" + TextUtils.htmlEncode(String.valueOf(workout.getFullTitle(context, true)))  + "</Notes>\n" +
                "      <Lap StartTime=\"" + AppUtils.formatIsoTimestamp(workout.getStartDateTime()) + "\">\n" +
                "        <TotalTimeSeconds>" + workout.getSeconds() +"</TotalTimeSeconds>\n" +
                "        <DistanceMeters>" + workout.getDistance() + "</DistanceMeters>\n" +
                "        <Calories>" + workout.getCalories(context) + "</Calories>\n";
        // The average and maximum heart blocks are written only when the maximum is positive, so
        // workouts without heart data carry no zero-valued heart elements.
        if (heartStats[0] > 0)
                bloc += "        <AverageHeartRateBpm>\n" +
                "          <Value>" + workout.getHeartAvg() + "</Value>\n" +
                "        </AverageHeartRateBpm>\n" +
                "        <MaximumHeartRateBpm>\n" +
                "          <Value>" + heartStats[0] + "</Value>\n" +
                "        </MaximumHeartRateBpm>\n";
        bloc +=  "        <Intensity>Active</Intensity>\n" +
                "        <TriggerMethod>Manual</TriggerMethod>";
        fileWriter.write(bloc);

        // Split records are used only when the workout type supports them and the first parsed
        // segment list is non-null and non-empty; otherwise the flag drops to false and the other
        // sources are tried.
        boolean includeSegmentTrackData = workout.hasSegmentData(workout.getType());
        if (includeSegmentTrackData) {
            List<ArrayList<SplitRecord>> splits = workout.getWorkoutData(context).getInfo().getParsedSegments();
            List<SplitRecord> segmentTrackData = null;
            if (splits != null && !splits.isEmpty()) segmentTrackData = splits.get(0);
            includeSegmentTrackData = segmentTrackData != null && !segmentTrackData.isEmpty();
        }

        // Track source priority: split records, then GPS when isDistanceFromGPS returns 1, then
        // steps when there are at most 20 heart samples, else heart samples. For example, a
        // workout without GPS distance and with 15 heart samples gets a step track.
        if (includeSegmentTrackData) {
            writeSegmentTrack(workout, context, fileWriter, heartMonitorDataList,
                    workout.getWorkoutData(context).getInfo().getParsedSegments().get(0));
        } else if (workout.isDistanceFromGPS(context) == 1) {
            writeGpsTrack(workout, context, fileWriter, heartMonitorDataList);
        } else if (heartMonitorDataList.size() <= 20) {
            writeStepTrack(workout, context, fileWriter);
        } else {
            writeHeartTrack(workout, context, fileWriter, heartMonitorDataList);
        }

        // Closes the Lap, Activity and root elements opened in the header.
        fileWriter.write("      </Lap>\n" +
                "      </Activity>\n" +
                "  </Activities>\n" +
                "\n" +
                "</TrainingCenterDatabase>");
    }

    /**
     * Writes a track without heart data, used when heart samples are sparse. It chooses between a
     * synthetic per-minute track and one point per step sample.
     */
    public final void writeStepTrack(Workout workout, Context context, OutputStreamWriter fileWriter) throws IOException {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        List<StepsData> stepDataList = new ArrayList<>(workout.getStepsList(context));

        // The per-sample track is used only when there are more than 20 step samples and the
        // second-to-last one has more than 10 steps; any other case, an empty list included, gets
        // the time-based track.
        boolean useTimeTrack = !(stepDataList.size() > 20 && stepDataList.get(stepDataList.size() - 2).getSteps() > 10);

        fileWriter.write("\t  <Track>\n");

        if (useTimeTrack) {
            // The duration is floored to whole minutes and the distance is spread linearly. For
            // example, 30 minutes and 4500 m give a ratio of 150, so point i = 10 carries 1500.0
            // m, and i runs from 0 to 30 inclusive for 31 points. A workout shorter than a minute
            // gets ratio 0 and a single point at the start.
            int minutes = (int) ((workout.getEndDateTime() - workout.getStartDateTime()) / 60000L);
            float ratio = minutes > 0 ? 1.0f * workout.getDistance() / minutes : 0f;
            for (int i = 0; i <= minutes; i++) {
                String bloc2 =
                        "        <Trackpoint>\n" +
                        "          <Time>" + AppUtils.formatIsoTimestamp(workout.getStartDateTime() + i * 60000) + "</Time>\n" +
                        "          <DistanceMeters>" + AppUtils.roundOneDecimal(i * ratio) + "</DistanceMeters>\n";
                bloc2 += "          <SensorState>Absent</SensorState>\n" +
                        "        </Trackpoint>\n";
                fileWriter.write(bloc2);
            }
        } else {
            int index = 0;
            for (StepsData sd : stepDataList) {
                double km = sd.calcDistanceWorkout(userPreferences, workout);
                int cadence = 0;
                {
                    // Cadence is the step difference between this sample and the earliest sample,
                    // at index 1 or later, that lies less than 60 s before it; index 0 is never
                    // the baseline. For example, samples at 0, 20, 40 and 60 s with 0, 30, 60 and
                    // 90 steps give 90 − 30 = 60 for the last one.
                    int earlier = index;
                    while (earlier > 0) {
                        if (sd.getDateTime() - stepDataList.get(earlier).getDateTime() < 60000L) {
                            cadence = sd.getSteps() - stepDataList.get(earlier).getSteps();
                        } else {
                            break;
                        }
                        earlier--;
                    }
                }
                String bloc2 =
                        "        <Trackpoint>\n" +
                        "          <Time>" + AppUtils.formatIsoTimestamp(sd.getDateTime()) + "</Time>\n" +
                        "          <DistanceMeters>" + AppUtils.roundOneDecimal(km) + "</DistanceMeters>\n";
                // Cadence is written only when Workout.validCadence accepts it; otherwise the
                // point carries time and distance alone.
                if (Workout.validCadence(cadence)) {
                    bloc2 += "          <Cadence><Value>" + cadence + "</Value></Cadence>\n";
                }
                bloc2 += "          <SensorState>Absent</SensorState>\n" +
                        "        </Trackpoint>\n";
                fileWriter.write(bloc2);
                index++;
            }
        }

        fileWriter.write("\t  </Track>\n");
    }

    /**
     * Writes one trackpoint per GPS point, skipping points marked as after a resume. Distance is
     * summed between consecutive points, heart rate is averaged over the time around each point,
     * and cadence comes from steps in the preceding minute. With no cached GPS points nothing is
     * written, not even an empty Track.
     */
    public final void writeGpsTrack(Workout workout, Context context, OutputStreamWriter fileWriter, List<HeartMonitorData> heartMonitorDataList) throws IOException {
        float[] fixFactors = workout.getManualFixRatios(context);
        float ratio = 1f;
        // fixFactors[3], when positive, scales every written distance; otherwise distances are
        // written as summed.
        if (fixFactors[3] > 0) ratio = fixFactors[3];

        // Use per-minute activity steps when activity data exists close to the workout start
        boolean activityModeOnlyTrack = false;
        ActivityData activityData = ContentProviderDB.parseBundleResult(
                ContentProviderDB.callProvider(context, ContentProviderDB.URI_ACTIVITY_DATA, "fcc60680-d130-4b21-8df1-4a92bdf3749a", null, ContentProviderDB.queryToBundle(new SelectQuery()
                .whereGreaterThan("timestamp", workout.getStartDateTime()).setLimit(1))), ActivityData.class);
        // Per-minute activity data counts as present only if the first record after the start lies
        // within 180000 ms, three minutes, of it. In that case each point's cadence comes from
        // getStepsAt instead of the step list.
        if (activityData != null && (activityData.getTimestamp() - workout.getStartDateTime() <= 180000L)) {
            activityModeOnlyTrack = true;
        }

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        List<GPSData> gpsDataList;

        // Full list of steps for the workout, required for cadence reporting
        List<StepsData> stepDataList = workout.getStepsList(context);
        if (stepDataList.size() > 0 && stepDataList.get(stepDataList.size() - 1).getSteps() < workout.getSteps(context)) {
            // Create phony data on the workout end time with the missing steps
            stepDataList.add(new StepsData(workout.getEndDateTime(), workout.getStepsOnly(), false));
        }

        gpsDataList = workout.getLastGPSDataListCached(context);

        if (gpsDataList.size() > 0) {
            fileWriter.write("\t  <Track>\n");

            int heartDataSize = heartMonitorDataList.size();
            int heartIndex = 0;

            int stepDataSize = stepDataList.size();
            int stepIndex = 0;

            int written = 0;
            // gpsIndex is the position of gpsData in gpsDataList, skipped points included, so
            // neighbours can be looked up for the heart window; written counts only emitted
            // points.
            int gpsIndex = -1;
            GPSData gpsPrevious = null;
            int distance = 0;

            for (GPSData gpsData : gpsDataList) {
                gpsIndex++;
                // A point after a resume is not written but becomes gpsPrevious, so the gap across
                // a pause adds no distance and summing restarts from this point.
                if (gpsData.isAfterResume()) {
                    gpsPrevious = gpsData;
                    continue;
                }
                int intensity = 0, cadence = 0, stepsAdvanced = 0;

                // All the heart window and step cadence work sits inside this check, so with no
                // heart samples cadence stays 0 unless activity-data mode supplies it.
                if (heartDataSize > 0) {
                    while (heartIndex < heartDataSize && heartMonitorDataList.get(heartIndex).getTimestamp() < gpsData.getTimestamp()) {
                        heartIndex++;
                    }
                    // After the loop, heartIndex points at the first sample at or after the fix
                    // time. Step back so it is the last sample before the fix when one exists.
                    if (heartIndex > 0) heartIndex--;

                    while (stepIndex < stepDataSize && stepDataList.get(stepIndex).getDateTime() < gpsData.getTimestamp()) {
                        stepIndex++;
                        stepsAdvanced = 1;
                    }
                    // Only step back when the loop actually advanced. Otherwise stepIndex stays on
                    // the sample it already pointed to.
                    if (stepsAdvanced != 0 && stepIndex > 0) stepIndex--;

                    // Times of the neighbouring GPS points; the first and last points use their
                    // own time, which leaves that side of the window empty.
                    long previousTime = gpsIndex < 1 ? gpsData.getTimestamp() : gpsDataList.get(gpsIndex - 1).getTimestamp();
                    long nextTime = gpsIndex == gpsDataList.size() - 1 ? gpsData.getTimestamp() : gpsDataList.get(gpsIndex + 1).getTimestamp();

                    int windowStart = heartIndex;
                    // windowStart walks back while samples lie after the midpoint between the
                    // previous point and this one. For example, with points at 10, 20 and 30 s,
                    // the point at 20 s averages heart samples from about 15 s to 25 s.
                    while (windowStart > 0 && heartMonitorDataList.get(windowStart).getTimestamp() > gpsData.getTimestamp() - (gpsData.getTimestamp() - previousTime) / 2) {
                        windowStart--;
                    }
                    // The backward walk stops one sample past the window's edge, so step forward
                    // again, but never beyond heartIndex or the last index.
                    if (windowStart > 0 && windowStart < heartMonitorDataList.size() - 1 && windowStart < heartIndex) windowStart++;

                    int windowEnd = heartIndex;
                    // Walk forward to the midpoint between this fix and the next one. For the last
                    // fix, nextTime equals its own timestamp, so the window ends at the fix itself.
                    while (windowEnd < heartMonitorDataList.size() && heartMonitorDataList.get(windowEnd).getTimestamp() < gpsData.getTimestamp() + (nextTime - gpsData.getTimestamp()) / 2) {
                        windowEnd++;
                    }
                    // Step back to the last sample inside the window. windowEnd never drops below
                    // heartIndex, and windowStart never rises above heartIndex, so the divisor below
                    // is at least 1.
                    if (windowEnd > 0 && windowEnd > heartIndex) windowEnd--;

                    int totEnergy = 0;
                    for (int i = windowStart; i <= windowEnd; i++) {
                        totEnergy += heartMonitorDataList.get(i).getIntensity();
                    }
                    // Integer average of the heart samples in [windowStart, windowEnd]. For example,
                    // 120 + 124 + 129 over 3 samples gives 124.
                    intensity = totEnergy / (windowEnd - windowStart + 1);

                    if (!activityModeOnlyTrack) {
                        // Cadence window: walk back from stepIndex while samples are newer than 60
                        // s before the point, then step forward once. For example, samples at 30,
                        // 50, 70, 90 and 110 s with 70, 100, 130, 160 and 190 steps and a point at
                        // 120 s: the walk stops at 50 s and moves forward to 70 s, giving 190 −
                        // 130 = 60.
                        int cadStart = stepIndex;
                        if (stepDataSize > 0) {
                            while (cadStart > 0 && stepDataList.get(cadStart).getDateTime() > gpsData.getTimestamp() - 60000L) {
                                cadStart--;
                            }
                            if (cadStart > 0 && cadStart < stepDataList.size() - 1 && cadStart < stepIndex) cadStart++;
                        }
                        if (stepDataSize > 0) {
                            // When the window holds only one sample, that sample's raw step value
                            // becomes the cadence instead of a difference.
                            if (cadStart == stepIndex) {
                                cadence = stepDataList.get(cadStart).getSteps();
                            } else {
                                cadence = stepDataList.get(stepIndex).getSteps() - stepDataList.get(cadStart).getSteps();
                            }
                        }
                    }
                }
                // distance is an int, so with += any fractional part of each leg is dropped before
                // it is added to the running sum.
                if (gpsPrevious != null) {
                    distance += gpsData.calcDistance(gpsPrevious);
                }

                // The first written point is stamped with the workout start rather than its own
                // time, so the track begins exactly at the start; later points use their GPS time.
                long datapoint = written == 0 ? workout.getStartDateTime() : gpsData.getTimestamp();
                if (activityModeOnlyTrack) {
                    // In activity-data mode this replaces any cadence computed above with the
                    // steps of the minute containing the point.
                    cadence = getStepsAt(context, datapoint);
                }
                String bloc2 =
                        "        <Trackpoint>\n" +
                        "          <Time>" + AppUtils.formatIsoTimestamp(datapoint) + "</Time>\n";
                if (!userPreferences.isWorkoutStravaGpsIgnore()) {
                    // Export GPS coordinates unless disabled in the preferences
                    bloc2 +=
                        "              <Position>\n" +
                        "                  <LatitudeDegrees>" + gpsData.getLatitude() + "</LatitudeDegrees>\n" +
                        "                  <LongitudeDegrees>" + gpsData.getLongitude() + "</LongitudeDegrees>\n" +
                        "              </Position>\n";
                }
                // Altitude is rounded to whole metres. Distance is the running sum times the
                // ratio, to one decimal; for example, 1234 m with ratio 1.05 gives 1295.7.
                bloc2 +=
                        "          <AltitudeMeters>" + (int)Math.round(gpsData.getAltitude()) + "</AltitudeMeters>\n" +
                        "          <DistanceMeters>" + AppUtils.roundOneDecimalF(distance * ratio) + "</DistanceMeters>\n";
                // Heart rate appears only when the window average is positive, which also leaves
                // it out when there are no heart samples.
                if (intensity > 0) {
                    bloc2 += "          <HeartRateBpm>\n" +
                        "            <Value>" + intensity + "</Value>\n" +
                        "          </HeartRateBpm>\n";
                }
                if (Workout.validCadence(cadence)) {
                    bloc2 += "          <Cadence><Value>" + cadence + "</Value></Cadence>\n";
                }
                bloc2 += "          <SensorState>Absent</SensorState>\n" +
                        "        </Trackpoint>\n";

                fileWriter.write(bloc2);

                written++;

                // Progress counts only fixes that were written. For example, 250 fixes with written =
                // 125 gives 125 / 2.5 = 50%. The message is sent only when the whole percent
                // changes.
                int percent = (int) Math.round(written / (gpsDataList.size() / 100.0));
                if (lastPercent != percent) {
                    lastPercent = percent;
                    AppUtils.sendTypedMessageAlt(context, context.getString(R.string.exporting_file_toast) + " " + percent + "%", -2);
                }
                gpsPrevious = gpsData;
            }

            fileWriter.write("\t  </Track>\n");

            // Sent only after a non-empty GPS track has been written.
            AppUtils.sendBroadcastDefault(context);
        }

    }

    /**
     * Writes one trackpoint per heart sample, taking distance and cadence from the latest step
     * sample at or before it. Nothing is written when there are no heart samples.
     */
    public final void writeHeartTrack(Workout workout, Context context, OutputStreamWriter fileWriter, List<HeartMonitorData> heartMonitorDataList) throws IOException {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        List<StepsData> stepDataList = new ArrayList<>(workout.getStepsList(context));
        if (stepDataList.size() > 0 && stepDataList.get(stepDataList.size() - 1).getSteps() < workout.getSteps(context)) {
            // Create phony data on the workout end time with the missing steps
            stepDataList.add(new StepsData(workout.getEndDateTime(), workout.getStepsOnly(), false));
        }
        boolean activityModeOnlyTrack = false;
        ActivityData activityData = ContentProviderDB.parseBundleResult(
                ContentProviderDB.callProvider(context, ContentProviderDB.URI_ACTIVITY_DATA, "fcc60680-d130-4b21-8df1-4a92bdf3749a", null, ContentProviderDB.queryToBundle(new SelectQuery()
                .whereGreaterThan("timestamp", workout.getStartDateTime()).setLimit(1))), ActivityData.class);
        if (activityData != null && (activityData.getTimestamp() - workout.getStartDateTime() <= 180000L)) {
            activityModeOnlyTrack = true;
        }

        // This overload of getManualFixRatios takes the step list. Its index 1, when positive,
        // scales distance here, unlike index 3 used in the GPS track.
        float[] fixFactors = workout.getManualFixRatios(context, userPreferences, stepDataList);

        float ratio = 1f;
        if (fixFactors[1] > 0) ratio = fixFactors[1];

        if (heartMonitorDataList.size() > 0) {
            fileWriter.write("\t  <Track>\n");

            int size = stepDataList.size();
            int i = 0;
            // Rebases the cumulative steps so the first sample reads 0; for example, 500, 620 and
            // 780 become 0, 120 and 280. The copied ArrayList holds the same StepsData objects, so
            // setSteps changes those objects, not only this list.
            if (size > 0) {
                int steps = stepDataList.get(0).getSteps();
                for (StepsData sd : stepDataList) {
                    sd.setSteps(sd.getSteps() - steps);
                }
            }

            // km lives outside the loop. When a heart sample has no step sample past index 0
            // before it, the point repeats the last distance, 0.0 at the start; in activity-data
            // mode km is never updated.
            double km = 0.0;
            for (HeartMonitorData md : heartMonitorDataList) {
                int hb = md.getIntensity();
                int cadence = 0;

                if (size > 0) {
                    // Moves i to the last step sample at or before the heart sample; because i
                    // only moves forward, the heart samples must be in time order.
                    while (i < size && stepDataList.get(i).getDateTime() <= md.getDateTime()) {
                        i++;
                    }
                    if (i > 0) i--;
                }
                if (activityModeOnlyTrack) {
                    cadence = this.getStepsAt(context, md.getDateTime());
                } else {
                    // Step samples at index 0 are skipped for distance and cadence, so early heart
                    // points carry the previous distance and no cadence.
                    if (i > 0) {
                        StepsData sd = stepDataList.get(i);
                        km = sd.calcDistanceWorkout(userPreferences, workout) * ratio;

                        // The same 60-second cadence walk as in writeStepTrack, from index i down
                        // to index 1.
                        int earlier = i;
                        while (earlier > 0) {
                            if (sd.getDateTime() - stepDataList.get(earlier).getDateTime() < 60000L) {
                                cadence = sd.getSteps() - stepDataList.get(earlier).getSteps();
                            } else {
                                break;
                            }
                            earlier--;
                        }
                    }
                }

                String bloc2 =
                        "        <Trackpoint>\n" +
                        "          <Time>" + AppUtils.formatIsoTimestamp(md.getDateTime()) + "</Time>\n" +
                        "          <DistanceMeters>" + AppUtils.roundOneDecimal(km) + "</DistanceMeters>\n";
                if (hb > 0) {
                    bloc2 += "          <HeartRateBpm>\n" +
                        "            <Value>" + hb + "</Value>\n" +
                        "          </HeartRateBpm>\n";
                }
                if (Workout.validCadence(cadence)) {
                    bloc2 += "          <Cadence><Value>" + cadence + "</Value></Cadence>\n";
                }
                bloc2 += "          <SensorState>Absent</SensorState>\n" +
                        "        </Trackpoint>\n";

                fileWriter.write(bloc2);
            }

            fileWriter.write("\t  </Track>\n");
        }
    }

    /**
     * Writes the track from split records: one point per record, or one per heart sample,
     * whichever list is longer.
     */
    public final void writeSegmentTrack(Workout workout, Context context, OutputStreamWriter fileWriter, List<HeartMonitorData> heartMonitorDataList, ArrayList<SplitRecord> segmentTrackData) throws IOException {
        UserPreferences.getInstance(context);

        // With no more heart samples than records, each record becomes a point at the start plus
        // getSteps() seconds, with getSplitNumber() as the distance and no heart rate. For
        // example, getSteps() of 90 places the point 90000 ms after the start.
        if (heartMonitorDataList.size() <= segmentTrackData.size()) {
            fileWriter.write("\t  <Track>\n");

            for (SplitRecord sp : segmentTrackData) {
                long dateTime = workout.getStartDateTime() + (sp.getSteps() * 1000);
                double km = sp.getSplitNumber();

                String bloc2 =
                        "        <Trackpoint>\n" +
                        "          <Time>" + AppUtils.formatIsoTimestamp(dateTime) + "</Time>\n" +
                        "          <DistanceMeters>" + AppUtils.roundOneDecimal(km) + "</DistanceMeters>\n" +
                        "          <SensorState>Absent</SensorState>\n" +
                        "        </Trackpoint>\n";

                fileWriter.write(bloc2);
            }

            fileWriter.write("\t  </Track>\n");
        } else {
            fileWriter.write("\t  <Track>\n");

            for (HeartMonitorData md : heartMonitorDataList) {
                int hb = md.getIntensity();

                // Distance is interpolated from the records at the whole seconds since the start;
                // a sample 90500 ms after the start is looked up at 90.
                double km = SegmentHelper.interpolateValue(segmentTrackData, (int)((md.getDateTime() - workout.getStartDateTime()) / 1000L));

                String bloc2 =
                        "        <Trackpoint>\n" +
                        "          <Time>" + AppUtils.formatIsoTimestamp(md.getDateTime()) + "</Time>\n" +
                        "          <DistanceMeters>" + AppUtils.roundOneDecimal(km) + "</DistanceMeters>\n";
                if (hb > 0) {
                    bloc2 += "          <HeartRateBpm>\n" +
                        "            <Value>" + hb + "</Value>\n" +
                        "          </HeartRateBpm>\n";
                }
                bloc2 += "          <SensorState>Absent</SensorState>\n" +
                        "        </Trackpoint>\n";
                fileWriter.write(bloc2);
            }

            fileWriter.write("\t  </Track>\n");
        }
    }

    /**
     * Builds the file on the calling thread, then shows either a share chooser or a failure toast
     * on the UI thread. The file is passed as a URI from GenericFileProvider, and the
     * read-permission flag lets the receiving app open it.
     */
    public void shareFile(final Activity activity) {
        AnalyticsEvents.logItemIdEvent(activity, AnalyticsEvents.decodeUpperT());
        final File file = this.createTcxFile(activity);
        if (file != null && file.exists()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = GenericFileProvider.getFileUri(activity, file);

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.externalsync_tcx_share_title));
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The clip label is a file name built from the workout start with the
                    // yyyy-MM-dd_HHmmss pattern, the same pattern createTcxFile uses for the
                    // folder copy.
                    sharingIntent.setClipData(ClipData.newRawUri("workout_" + (new SimpleDateFormat("yyyy-MM-dd_HHmmss"))
                            .format(new Date(workout.getStartDateTime())) + ".tcx", uri));
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.externalsync_tcx_share_hint)));
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Writes the file without sharing it and reports only failure. The toast is made on the
     * calling thread, unlike shareFile, which posts its toast to the UI thread.
     */
    public void exportWorkout(final Context context) {
        AnalyticsEvents.logItemIdEvent(context, AnalyticsEvents.decodeUpperT());
        if (this.createTcxFile(context) == null) {
            Toast.makeText(context, context.getString(R.string.failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the steps of the per-minute activity record for the minute containing datapoint, or
     * 0 when there is none. For example, 125000 ms is floored to 120000 and matched exactly.
     */
    public final int getStepsAt(Context context, long datapoint) {
        ActivityData activityData = ContentProviderDB.parseBundleResult(ContentProviderDB.callProvider(context, ContentProviderDB.URI_ACTIVITY_DATA, "fcc60680-d130-4b21-8df1-4a92bdf3749a",null, ContentProviderDB.queryToBundle(new SelectQuery()
                .whereEquals("timestamp", datapoint - (datapoint % 60000L)).setLimit(1))), ActivityData.class);
        if (activityData != null) {
            return activityData.getSteps();
        } else {
            return 0;
        }
    }

    /**
     * Maps workout type 4 to Running, 12 and 96 to Biking, and every other type to Other; the
     * result becomes the Sport attribute.
     */
    public final String getSportName() {
        int workoutType = workout.getType();
        switch (workoutType) {
            case 4:
                return "Running";
            case 12:
            case 96:
                return "Biking";
            default:
                return "Other";
        }
    }

    /**
     * Writes the document to workout.tcx in the cache directory and returns that file, or null
     * when opening or writing fails.
     */
    public File createTcxFile(final Context context) {

        new ConfigLoader().releaseContext(context);

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        try {
            // The same name is reused for every export, so each run replaces the previous file.
            File tcxFile = BackupStorage.getChildFile(context.getCacheDir(), "workout.tcx");
            tcxFile.delete();

            // No charset is given, so the platform default is used; on Android that is UTF-8,
            // which matches the encoding declared in the header.
            OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(tcxFile));
            try {
                writeDocument(context, fileWriter);
                // The writer is closed before the copy so the whole document is flushed to the
                // file before exportToFile reads it.
                fileWriter.close();

                // When a folder URI is stored, the file is also copied there, named from the start
                // time if the preference is on and workout.tcx otherwise. A failed copy is only
                // logged, and the cache file is still returned.
                if (BackupStorage.hasStoredFolderUri(context)) {
                    try {
                        BackupStorage.exportToFile(context, tcxFile, userPreferences.isWorkoutExportFileDateTime() ? "workout_" + (new SimpleDateFormat("yyyy-MM-dd_HHmmss")).format(new Date(workout.getStartDateTime())) + ".tcx" : "workout.tcx");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                return tcxFile;
            } catch (final Exception ex) {
                // After a write failure the writer is closed quietly and the error message goes to
                // sendSupportEmail on the main looper; the method then falls through to return
                // null.
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.sendSupportEmail(context, ex.getMessage());
                    }
                });
            }
        } catch (Exception ex) {
            // Failures while creating or opening the file land here and also lead to null.
            ex.printStackTrace();
        }

        return null;
    }

}
