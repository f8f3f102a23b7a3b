/*
 * Turns a Workout into a NewFitnessActivity and posts it as JSON to the remote fitnessActivities
 * endpoint, using the access token saved in ExternalSyncPrefs. buildFitnessActivity fills the
 * summary fields, the heart-rate samples, a path and the distance samples. The path and distance
 * come from one of two branches, chosen by whether the workout's distance came from GPS. upload
 * serializes the result with Gson, sends it, and stores the outcome in uploadSucceeded, which each
 * call overwrites before returning it.
 */
package app.tables12;

import android.content.Context;

import com.google.gson.Gson;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.helper.externalSync.runKeeper.Distance;
import com.mc.miband1.helper.externalSync.runKeeper.HeartRate;
import com.mc.miband1.helper.externalSync.runKeeper.NewFitnessActivity;
import com.mc.miband1.helper.externalSync.runKeeper.WGS84;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import app.text2.AnalyticsEvents;
import app.util.AppUtils;
import app.model3.SplitRecord;
import app.query.SelectQuery;
import com.mc.miband1.helper.ByteTables;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RunKeeperUploader {
    /**
     * Outcome of the last upload call: true only after a 201 response, and false after any other
     * code or an exception. It starts as false.
     */
    public boolean uploadSucceeded;

    public final String getAccessToken(Context context) {
        return ExternalSyncPrefs.getInstance().getRunKeeperAccessToken(context);
    }

    public final NewFitnessActivity buildFitnessActivity(Context context, UserPreferences userPreferences, Workout item) {
        // Runs before any value is copied out of the workout, so total_distance and the fallback
        // distance below are read after it.
        item.calcDistance(context);

        NewFitnessActivity newFitnessActivity = new NewFitnessActivity();

        newFitnessActivity.setAverage_heart_rate(item.getHeartAvg());
        newFitnessActivity.setDuration((double) item.getActiveTime());
        newFitnessActivity.setNotes(item.getFullTitle(context, true));
        // Pause detection is requested when the pause value is at least 20: 20 gives true, 19
        // gives false.
        newFitnessActivity.setDetect_pauses(item.getPause() >= 20);
        newFitnessActivity.setStart_time(AppUtils.formatRfc822Date(item.getStartDateTime(), Locale.US));
        newFitnessActivity.setTotal_calories((double) item.getCalories(context));
        newFitnessActivity.setTotal_distance((double) item.getDistance());

        // Codes 12 and 96 both become Cycling, and any code not listed, such as 0, becomes Other.
        switch (item.getType()) {
            case 3:
                newFitnessActivity.setType("Walking");
                break;
            case 4:
                newFitnessActivity.setType("Running");
                break;
            case 12:
                newFitnessActivity.setType("Cycling");
                break;
            case 17:
                newFitnessActivity.setType("Hiking");
                break;
            case 40:
                newFitnessActivity.setType("Skating");
                break;
            case 44:
                newFitnessActivity.setType("Swimming");
                break;
            case 96:
                newFitnessActivity.setType("Cycling");
                break;
            default:
                newFitnessActivity.setType("Other");
                break;
        }

        List<HeartMonitorData> heartMonitorData = item.getHeartData(context);
        if (heartMonitorData.size() > 0) {
            List<HeartRate> heartRateList = new ArrayList<HeartRate>();
            long startTime = item.getStartDateTime();

            for (HeartMonitorData hitem : heartMonitorData) {
                // Floating-point division keeps fractions, so a sample 2500 ms after the start
                // gives 2.5. No heart_rate array is set when there are no samples.
                Double secondsStart = (double) (hitem.getTimestamp() - startTime) / 1000;
                Integer intensity = hitem.getIntensity();

                HeartRate hr = new HeartRate(secondsStart, intensity);
                heartRateList.add(hr);
            }

            HeartRate[] res = new HeartRate[heartRateList.size()];
            heartRateList.toArray(res);

            newFitnessActivity.setHeart_rate(res);
        }

        // In the GPS branch the path is built from every point. With two or fewer points, neither
        // a path nor a distance is set.
        if (item.isDistanceFromGPS(context) == 1) {
            List<GPSData> gpsDataList = item.getGPSData(context);
            if (gpsDataList.size() > 2) {
                String lastType = "gps";
                List<WGS84> wgs84List = new ArrayList<WGS84>();

                for (GPSData gitem : gpsDataList) {
                    // The point following a pause marks the resume
                    if ("pause".equals(lastType)) {
                        lastType = "resume";
                    } else {
                        lastType = "gps";
                    }
                    // A point flagged isAfterResume is typed pause, and the next point is typed
                    // resume. For example, flags false, true, false, false give gps, pause,
                    // resume, gps.
                    if (gitem.isAfterResume()) {
                        lastType = "pause";
                    }

                    // The division is done on longs before the cast, so 2500 ms gives 2.0, unlike
                    // the heart-rate offsets.
                    Double secondsStart = (double) ((gitem.getTimestamp() - item.getStartDateTime()) / 1000);
                    Double latitude = gitem.getLatitude();
                    Double longitude = gitem.getLongitude();
                    Double altitude = gitem.getAltitude();

                    WGS84 wgs84Item = new WGS84(secondsStart, latitude, longitude, altitude, lastType);
                    wgs84List.add(wgs84Item);
                }

                WGS84[] wgs84Result = AppUtils.toTypedArray(wgs84List, WGS84.class);
                // The first and last points are retyped whatever the loop gave them; with at least
                // three points, these are different entries.
                wgs84Result[0].setType("start");
                wgs84Result[wgs84Result.length - 1].setType("end");

                newFitnessActivity.setPath(wgs84Result);
                // With distance null, Gson by default leaves the field out of the JSON, so only
                // the path describes the route.
                newFitnessActivity.setDistance(null);
            }

        } else {
            // The non-GPS branch starts with a two-point zero-coordinate path from 0 to the
            // workout length in whole seconds; a 30-minute workout ends at 1800.0.
            WGS84[] wgs84Result = new WGS84[2];
            wgs84Result[0] = new WGS84(0.0, 0.0, 0.0, 0.0, "start");
            wgs84Result[1] = new WGS84(
                    (double) ((item.getEndDateTime() - item.getStartDateTime()) / 1000), 0.0, 0.0, 0.0, "end");

            newFitnessActivity.setPath(wgs84Result);

            // Loads step rows strictly inside the workout window, oldest first. The ascending
            // order matters because the first row is the base for both the step offset and the
            // time offset.
            List<StepsData> stepsDataList =
                    ContentProviderDB.queryList(context, "aea3edaf-637c-4223-973d-aad41646249d",
                            new SelectQuery()
                                    .whereGreaterThan("dateTime", item.getStartDateTime()).and()
                                    .whereLessThan("dateTime", item.getEndDateTime()).and()
                                    .whereEquals("hidden", true)
                                    .orderByAsc("dateTime"), StepsData.class);

            if (stepsDataList.size() > 10) {
                float[] manualRatios = item.getManualFixRatios(context, UserPreferences.getInstance(context), stepsDataList);
                float stepsRatio = 1, distanceRatio = 1;
                // A ratio is used only when it is positive, otherwise it stays 1. Ratios of 0 and
                // 1.1 scale distance by 1.1.
                if (manualRatios[0] > 0) {
                    stepsRatio = manualRatios[0];
                }
                if (manualRatios[1] > 0) {
                    distanceRatio = manualRatios[1];
                }
                Distance[] distanceResult = new Distance[stepsDataList.size()];
                double sdtAll = stepsDataList.get(0).getDateTime();

                int stepsOffset = stepsDataList.get(0).getSteps();
                int cnt = 0;
                for (StepsData sitem : stepsDataList) {
                    // Rebases steps on the first row, which therefore gets 0; this changes the row
                    // objects themselves.
                    sitem.setSteps(sitem.getSteps() - stepsOffset);
                    double currDistance = sitem.calcDistanceWorkout(userPreferences, item) * distanceRatio;
                    // Offsets count from the first step row, not from the workout start. sdtAll is
                    // a double, so a row 90500 ms after the first row gives 90.5.
                    Double cdt = (sitem.getDateTime() - sdtAll) / 1000;

                    Distance itemDistance = new Distance(cdt, currDistance);
                    distanceResult[cnt++] = itemDistance;
                }
                newFitnessActivity.setDistance(distanceResult);
            }

            if (newFitnessActivity.getDistance() == null) {
                // This first fallback runs when there were 10 or fewer step rows. It pairs each
                // split's step count with its split number, taken from the first parsed list.
                List<ArrayList<SplitRecord>> lists = item.getWorkoutData(context).getInfo().getParsedSegments();

                if (lists.get(0).size() > 0) {
                    Distance[] distanceResult = new Distance[lists.get(0).size()];
                    int cnt = 0;

                    for (SplitRecord splitRecord : lists.get(0)) {
                        Double steps = (double) splitRecord.getSteps();
                        Double km = (double) splitRecord.getSplitNumber();

                        Distance itemDistance = new Distance(steps, km);
                        distanceResult[cnt++] = itemDistance;
                    }

                    newFitnessActivity.setDistance(distanceResult);
                }
            }

            // Last fallback: a single sample built from seconds and distance, so this branch
            // always ends with a distance array.
            if (newFitnessActivity.getDistance() == null) {
                Distance[] distanceResult = new Distance[1];
                Double steps = (double) item.getSeconds();
                Double km = (double) item.getDistance();

                Distance itemDistance = new Distance(steps, km);
                distanceResult[0] = itemDistance;

                newFitnessActivity.setDistance(distanceResult);
            }

            List<GPSData> gpsDataList = item.getGPSData(context);
            // More than 10 GPS points replace the zero path even though the distance did not come
            // from GPS. Points flagged isAfterResume are left out, and every kept point is typed
            // gps.
            if (gpsDataList.size() > 10) {
                WGS84[] gpsPath = new WGS84[gpsDataList.size()];
                int cnt = 0;

                for (GPSData gpsData : gpsDataList) {
                    if (gpsData.isAfterResume()) {
                        continue;
                    }

                    Double secondsStart = (double) ((gpsData.getTimestamp() - item.getStartDateTime()) / 1000);
                    Double latitude = gpsData.getLatitude();
                    Double longitude = gpsData.getLongitude();
                    Double altitude = gpsData.getAltitude();

                    WGS84 wgs84Item = new WGS84(secondsStart, latitude, longitude, altitude, "gps");

                    gpsPath[cnt++] = wgs84Item;

                }

                // Skipped points leave unused slots at the end
                if (cnt > 0) {
                    gpsPath = Arrays.copyOf(gpsPath, cnt);
                    gpsPath[0].setType("start");
                    // With a single kept point, start and end fall on the same entry, and end
                    // wins.
                    gpsPath[gpsPath.length - 1].setType("end");

                    newFitnessActivity.setPath(gpsPath);
                }
            }
        }

        return newFitnessActivity;
    }

    public boolean upload(Context context, Workout workout) {
        AnalyticsEvents.logItemIdEvent(context, AnalyticsEvents.runKeeperUploadEvent());

        // The cache is cleared before the activity is built.
        new ByteTables().clearCache(context);

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        NewFitnessActivity newFitnessActivity = this.buildFitnessActivity(context, userPreferences, workout);

        Gson gson = new Gson();

        String postJson = gson.toJson(newFitnessActivity, NewFitnessActivity.class);

        HttpURLConnection conn = null;
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            // Content-Length is the byte count, so it matches the body even for non-ASCII notes.
            byte[] jsonData = postJson.getBytes();

            URL url = new URL("https://api.runkeeper.com/fitnessActivities");
            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Authorization", "Bearer " + getAccessToken(context));
            conn.setRequestProperty("Content-Length", String.valueOf(jsonData.length));
            conn.setRequestProperty("Content-Type", "application/vnd.com.runkeeper.NewFitnessActivity+json");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(jsonData);
            os.close();

            // Only 201 counts as success; any other code, 200 included, takes this path. A 429
            // also shows a message to the user.
            if (conn.getResponseCode() != 201) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));

                String output;
                String result = "";
                while ((output = br.readLine()) != null) {
                    result += output;
                }
                br.close();
                uploadSucceeded = false;
                if (conn.getResponseCode() == 429) {
                    AppUtils.showMessage(context, context.getString(R.string.runkeeper_429error));
                }
                throw new IOException(conn.getResponseCode() + " " + conn.getResponseMessage() + " " + result);
            }

            // Exceptions are swallowed. A failure before this line, such as a network error,
            // returns false.
            uploadSucceeded = true;
        } catch (Exception ex) {
            uploadSucceeded = false;
        } finally {
            if (conn != null) {
                // Runs on every path, including after the IOException thrown above.
                conn.disconnect();
            }
        }

        return uploadSucceeded;
    }
}
