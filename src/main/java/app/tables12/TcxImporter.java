/*
 * Imports a TCX file from a content Uri. The file is parsed with Jsoup, a Workout is built from
 * the first summary elements and stored through ContentProviderDB.call, and each Trackpoint then
 * adds a GPS row and a heart-rate row when it holds the needed values. A missing start time, total
 * seconds, distance or trackpoint time ends the import with the failed toast. Sport, calories,
 * altitude, coordinates and heart rate are optional. On success a command is sent and a finished
 * toast is shown.
 */
package app.tables12;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import app.text2.AnalyticsEvents;
import app.util.AppUtils;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Document;
import org.jsoup.Jsoup;

import java.io.InputStream;
import java.util.ArrayList;

public class TcxImporter {
    public void importTcxFile(Activity activity, Uri uri) {
        // A null activity returns before anything is logged or read.
        if (activity == null) {
            return;
        }

        AnalyticsEvents.logItemIdEvent(activity, AnalyticsEvents.tcxImportEvent());
        InputStream stream = null;
        try {
            stream = activity.getContentResolver().openInputStream(uri);

            Document doc = Jsoup.parse(stream, "UTF-8", "");

            long startDateTime = 0;
            int duration = 0;
            int distance = 0;
            int calories = 0;
            String sport = null;

            try {
                // Without an Activity element, sport stays null; without the attribute, attr gives
                // "". mapSportToType turns both into 4.
                sport = doc.getElementsByTag("Activity").get(0).attr("Sport");
            } catch (Exception ex) {
            }

            try {
                String lapStartTime = doc.getElementsByTag("Lap").get(0).attr("StartTime");
                if (!TextUtils.isEmpty(lapStartTime)) {
                    startDateTime = AppUtils.parseDateTime(lapStartTime);
                } else {
                    throw new Exception("Invalid date time");
                }

            } catch (Exception ex) {
                // Fall back to the first Time element
                try {
                    // Takes the first Time element anywhere in the document; if that also fails,
                    // the exception ends the import.
                    String timeStr = doc.getElementsByTag("Time").get(0).text();

                    startDateTime = AppUtils.parseDateTime(timeStr);
                } catch (Exception ex2) {
                    throw ex2;
                }
            }
            try {
                // Duration is rounded and distance truncated: "1234.5" seconds gives 1235, and
                // "1234.9" metres gives 1234. Each value comes from the first element with that
                // tag in document order.
                duration = Math.round(Float.parseFloat(doc.getElementsByTag("TotalTimeSeconds").get(0).text()));

                distance = (int) Float.parseFloat(doc.getElementsByTag("DistanceMeters").get(0).text());
            } catch (Exception ex) {
                throw ex;
            }
            try {
                calories = (int) Float.parseFloat(doc.getElementsByTag("Calories").get(0).text());
            } catch (Exception ex) {
            }

            // Duration is in seconds and the timestamps are in milliseconds, so 1800 s ends
            // 1,800,000 ms after the start.
            long endDateTime = startDateTime + duration * 1000;

            // The workout is stored before any trackpoint, so it remains even if a later
            // trackpoint ends the import.
            Workout workout = new Workout(mapSportToType(sport), startDateTime, endDateTime, 0, 0);
            workout.setDistance(distance);
            workout.setCalories(calories);

            ContentProviderDB.call(activity, ContentProviderDB.providerUri,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(workout));

            ArrayList elementsTrackpoint = doc.getElementsByTag("Trackpoint");
            for (int i = 0; i < elementsTrackpoint.size(); i++) {
                Element trackpoint = (Element) elementsTrackpoint.get(i);

                long timestamp = 0;
                try {
                    // A trackpoint without a readable Time ends the whole import; rows stored for
                    // earlier points remain.
                    String timeStr = trackpoint.getElementsByTag("Time").get(0).text();
                    timestamp = AppUtils.parseDateTime(timeStr);
                } catch (Exception ex) {
                    throw ex;
                }

                try {
                    // If either coordinate is missing, only the GPS row is skipped; a missing
                    // altitude just falls back to 0.
                    double latitude = Double.parseDouble(trackpoint.getElementsByTag("LatitudeDegrees").get(0).text());

                    double longitude = Double.parseDouble(trackpoint.getElementsByTag("LongitudeDegrees").get(0).text());

                    double altitude = 0;
                    try {
                        altitude = Double.parseDouble(trackpoint.getElementsByTag("AltitudeMeters").get(0).text());
                    } catch (Exception ex) {
                    }

                    GPSData gpsData = new GPSData(timestamp, latitude, longitude, altitude);
                    ContentProviderDB.call(activity, ContentProviderDB.providerUri,
                            "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(gpsData));


                } catch (Exception err) {
                }

                double heartValue = 0;
                try {
                    // Searches all descendants, so this finds the first Value anywhere in the
                    // trackpoint. Positive readings are truncated, so 72.6 becomes 72.
                    heartValue = Double.parseDouble(trackpoint.getElementsByTag("Value").get(0).text());

                    if (heartValue > 0) {
                        HeartMonitorData heartData = new HeartMonitorData(timestamp, (int) heartValue);
                        ContentProviderDB.call(activity, ContentProviderDB.providerUri,
                                "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(heartData));
                    }

                } catch (Exception err) {
                }

                // No plain Value element: try the one nested in HeartRateBpm
                if (heartValue == 0) {
                    try {
                        // heartValue is still 0 only when the parse above failed or read 0; a
                        // negative reading skips this attempt too.
                        double hValue = Double.parseDouble(
                                trackpoint.getElementsByTag("HeartRateBpm").select("Value").get(0).text());
                        if (hValue > 0) {
                            HeartMonitorData heartData = new HeartMonitorData(timestamp, (int) hValue);
                            ContentProviderDB.call(activity, ContentProviderDB.providerUri,
                                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(heartData));
                        }

                    } catch (Exception err) {
                    }
                }
            }

            // The stream is closed here on the success path and in the catch below on failure.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ex) {
                }
            }


            AppUtils.sendCommand(activity, "10019");

            // Toasts are posted to the UI thread, so the method can run on a worker thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.gfit_sync_finished), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            ex.getMessage();

            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception closeEx) {
                }
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Only the exact, case-sensitive Biking maps to 12; null and every other value, such as
     * biking, map to 4. RunKeeperUploader maps these codes to Cycling and Running.
     */
    public final int mapSportToType(String sport) {
        if (sport == null) {
            return 4;
        }
        if (sport.equals("Biking")) {
            return 12;
        }
        return 4;
    }
}
