/*
 * Builds a GPX 1.1 track from a workout's GPS points and shares or saves it. createGpxFile opens a
 * cache file and calls writeGpx, which writes the header and track wrapper and hands the points to
 * writeTrackPoints. writeTrackPoints attaches a heart rate to each point, averaged from nearby
 * heart readings, and reports progress as it goes. share builds the file through createGpxFile and
 * offers it to other apps through a content URI. The field lastPercent is kept between calls so
 * that a progress message is sent only when the percentage changes.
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
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import app.file.BackupStorage;
import app.settings.SettingsStore;
import app.text2.AnalyticsEvents;
import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Keeps the workout to export and the last progress percentage that was reported.
 */
public class GpxExporter {
    public final Workout workout;
    public int lastPercent;

    public GpxExporter(Workout workout) {
        // A null workout is replaced by an empty Workout, so later calls never dereference null.
        this.workout = workout != null ? workout : new Workout();
    }

    public final void writeGpx(Context context, OutputStreamWriter osw) throws IOException {
        // Distance is worked out before anything is written, ahead of the track point pass.
        workout.calcDistance(context);
        List<HeartMonitorData> heartData = workout.getHeartData(context);
        int heartStat = workout.getHeartStats(context, heartData)[0];

        osw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        osw.write("<gpx version=\"1.1\" creator=\"" + context.getString(R.string.app_name_short) + "\" xmlns=\"http://www.topografix.com/GPX/1/1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \nxsi:schemaLocation=\"\nhttp://www.topografix.com/GPX/1/1 \nhttp://www.topografix.com/GPX/1/1/gpx.xsd \nhttp://www.garmin.com/xmlschemas/GpxExtensions/v3 \nhttp://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd \nhttp://www.garmin.com/xmlschemas/TrackPointExtension/v1 \nhttp://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd\"\n" +
                "xmlns:gpxtpx=\"http://www.garmin.com/xmlschemas/TrackPointExtension/v1\" xmlns:gpxx=\"http://www.garmin.com/xmlschemas/GpxExtensions/v3\">\n");
        // htmlEncode escapes XML special characters in the title, and String.valueOf turns a null
        // title into the text "null".
        osw.write("<name>" + TextUtils.htmlEncode(String.valueOf(workout.getFullTitle(context, true))) + "</name>\n");
        osw.write("<trk><name>" + TextUtils.htmlEncode(String.valueOf(workout.getFullTitle(context, true))) + "</name><number>1</number><trkseg>\n");
        writeTrackPoints(workout, context, osw, heartData);
        osw.write("</trkseg></trk>\n");
        osw.write("</gpx>");
    }

    public final void writeTrackPoints(Workout workout, Context context, OutputStreamWriter writer, List<HeartMonitorData> heartData) throws IOException {
        float[] fr = workout.getManualFixRatios(context);
        float manualFixRatio;
        if (fr[3] > 0f) {
            manualFixRatio = fr[3];
        }
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        List<GPSData> data = workout.getLastGPSDataListCached(context);

        // An empty GPS list writes no trkpt elements, which leaves the trkseg element empty.
        if (data.size() > 0) {
            GPSData last = null;
            // hindex carries over from one point to the next and its scan only moves forward, so
            // it matches a full scan only when both lists are in time order.
            int hindex = 0;

            int gindex = 0;
            int dindex = 0;

            int hlen = heartData.size();
            int glen = data.size();

            // Points flagged isAfterResume are not written, but they still become last and still
            // advance dindex, so they count for neighbour timestamps and distance.
            for (GPSData d: data) {
                if (!d.isAfterResume()) {

                    int avgHr = 0;
                    // With no heart readings, avgHr stays 0 and that value is written as the hr.
                    if (hlen > 0) {
                        while (hindex < hlen && heartData.get(hindex).getTimestamp() < d.getTimestamp()) hindex++;
                        // Steps back one place so that hindex marks the last reading before d, or
                        // index 0.
                        if (hindex > 0) hindex--;

                        long gTsBefore, gTsAfter;

                        //Get previous gps ts
                        if (dindex < 1) {
                            gTsBefore = d.getTimestamp();
                        } else {
                            gTsBefore = data.get(dindex - 1).getTimestamp();
                        }

                        //Get next gps ts
                        if (dindex ==  glen - 1) {
                            gTsAfter = d.getTimestamp();
                        } else {
                            gTsAfter = data.get(dindex + 1).getTimestamp();
                        }

                        // Average the heart rate over half the interval to each neighbouring GPS point
                        int hrStart = hindex;
                        // Trace with readings at 0, 10, 20, 30 and 40 and points at 5, 25 and 45.
                        // For d=25, hindex is 2 (the reading at 20) and the lower bound is
                        // 25-(25-5)/2=15. The loop moves hrStart to 1, the reading at 10.
                        while (hrStart > 0 && heartData.get(hrStart).getTimestamp() > d.getTimestamp() - (d.getTimestamp() - gTsBefore)/2) {
                            hrStart--;
                        }
                        if (hrStart > 0 && hrStart < hlen - 1) {
                            // This undoes the one step past the window, so in the trace hrStart
                            // goes back to 2. At index 0 or at the last index the step is kept.
                            if (hrStart < hindex) hrStart++;
                        }
                        int hrEnd = hindex;
                        // In the trace the upper bound is 25+(45-25)/2=35, so hrEnd stops at 4,
                        // the reading at 40.
                        while (hrEnd < hlen && heartData.get(hrEnd).getTimestamp() < d.getTimestamp() + (gTsAfter - d.getTimestamp())/2) {
                            hrEnd++;
                        }
                        if (hrEnd > 0 && hrEnd > hindex) {
                            // Drops back to the last reading inside the window, here 3. The
                            // average then covers the readings at 20 and 30.
                            hrEnd--;
                        }

                        int sum = 0;
                        for (int k = hrStart; k <= hrEnd; k++) {
                            sum += heartData.get(k).getIntensity();
                        }
                        avgHr = sum / (hrEnd - hrStart + 1);
                    }

                    // Distance is measured from the previous point in the list, even when that
                    // point was not written.
                    if (last != null) d.calcDistance(last);

                    // The first written point takes the workout start time in place of its own
                    // timestamp.
                    long timestamp = gindex == 0 ? workout.getStartDateTime() : d.getTimestamp();

                    writer.write("<trkpt lat=\"" + d.getLatitude() + "\" lon=\"" + d.getLongitude() + "\">\n" +
                            "    <ele>" + (int) Math.round(d.getAltitude()) + "</ele>\n" +
                            "    <time>" + AppUtils.formatIsoTimestamp(timestamp) + "</time>\n" +
                            "    <extensions>\n" +
                            "     <gpxtpx:TrackPointExtension>\n" +
                            "      <gpxtpx:hr>" + avgHr + "</gpxtpx:hr>\n" +
                            "     </gpxtpx:TrackPointExtension>\n" +
                            "    </extensions>\n" +
                            "   </trkpt>\n");

                    gindex++;

                    // Counts written points as a percentage of all points. For example, with
                    // glen=400 and gindex=6, 6/4.0=1.5 rounds to 2.
                    int percent = (int) Math.round((double) gindex / ((double) glen / 100.0));
                    // Only a change in the rounded percentage sends a message, so each percent
                    // step is reported once.
                    if (lastPercent != percent) {
                        lastPercent = percent;
                        AppUtils.sendTypedMessageAlt(context, context.getString(R.string.exporting_file_toast) + " " + percent + "%", -2);
                    }
                }

                last = d;
                dindex++;

            }
            // Sent once after the loop, and only when there was GPS data.
            AppUtils.sendBroadcastDefault(context);
        }
    }

    public void share(final Activity context) {
        AnalyticsEvents.logItemIdEvent(context, AnalyticsEvents.decodeUpperS());
        // When isDistanceFromGPS returns 2, the not-found message is shown and no file is built.
        if (workout.isDistanceFromGPS(context) == 2) {
            AppUtils.sendMessage(context, context.getString(R.string.workout_gps_data_not_found));
            return;
        }
        final File file = createGpxFile(context);
        // A null or missing file shows the failed toast on the UI thread.
        if (file != null && file.exists()) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The intent and the chooser are built on the UI thread. The file is exposed
                    // through a content URI rather than as a raw path.
                    final Uri uri = GenericFileProvider.getFileUri(context, file);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // In SimpleDateFormat, "MM" is the month and "HH" is the 24-hour clock. The name
                    // pattern follows those meanings as written.
                    share.setClipData(ClipData.newRawUri("workout_" + new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(new Date(workout.getStartDateTime())) + ".gpx", uri));

                    // Grant temporary read permission to the content URI
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
                }
            });
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.failed) , Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public File createGpxFile(final Context context) {
        final String fileName = "workout.gpx";
        (new SettingsStore()).notifyReady(context);
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        File file2;
        OutputStreamWriter osw;
        try {
            // The file always goes in the app cache under a fixed name, and each export overwrites
            // it.
            file2 = BackupStorage.getChildFile(context.getCacheDir(), fileName);

            // Removes any earlier export before the new writer opens the file.
            file2.delete();

            osw = new OutputStreamWriter(new FileOutputStream(file2));
        } catch (Exception e) {
            e.printStackTrace();
            // If the file cannot be opened, null is returned and nothing is reported except the
            // stack trace.
            return null;
        }
        try {
            writeGpx(context, osw);
            osw.close();

            // The copy to the user-chosen folder is best effort: a failure there is only logged,
            // and the cache file is still returned.
            if (BackupStorage.hasStoredFolderUri(context)) {
                try {
                    // The user preference picks either a start-time name or the fixed name for the
                    // copy.
                    BackupStorage.exportToFile(context, file2, userPreferences.isWorkoutExportFileDateTime() ? "workout_" + new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(new Date(workout.getStartDateTime())) + ".gpx" : fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return file2;
        } catch (final Exception e) {
            try {
                // The writer is closed on failure so the file handle is released before the error
                // is reported.
                osw.close();
            } catch (IOException ignored) {
            }
            // The support email is posted to the main looper because this method can run off the
            // UI thread, and the method then returns null.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.sendSupportEmail(context, e.getMessage());
                }
            });
        }
        return null;
    }

}
