/*
 * Builds a minute-by-minute byte stream of activity samples, starting at midnight of the day
 * before the start and running to the end timestamp. It encrypts the stream together with
 * preference and time-zone fields, posts it synchronously, and stores the sleep records that come
 * back. sync calls uploadSleepData at level 0. A result that ends more than 250 seconds after the
 * last sample triggers one retry at level 1. Returned records are checked for redundancy and
 * implausible values before the sleep, interval and day records are saved. It returns -1 for too
 * few samples, -2 for a bad range or any failure, and 1 or 2 on success, depending on whether
 * samples from today at hours 0, 3 and 5 all appeared.
 */
package app.tables38;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import app.database.DatabaseMigrator;
import app.query.SelectQuery;
import app.battery.SleepDataList;
import app.text.StringTable;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.mc.miband1.CryptoHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class SleepCloudSync implements SyncTask {
    public static final String TAG = "m";

    @Override
    public int sync(Context context, long fromDoubleTS, long toDoubleTS, boolean allData) {
        return uploadSleepData(context, fromDoubleTS, toDoubleTS, 0, allData);
    }

    public int uploadSleepData(Context context, long fromDoubleTS, long toDoubleTS, int level, boolean allData) {
        if (toDoubleTS > 0 && (fromDoubleTS > toDoubleTS || toDoubleTS - fromDoubleTS > 518400000)) { // 24*3600*1000*6 = 518400000
            return -2;
        }

        try {
            Calendar calStart = Calendar.getInstance();
            calStart.setTimeInMillis(fromDoubleTS);
            // Starting from 14:00 on some day gives 00:00 of the previous day; the strict
            // greater-than leaves out a sample at exactly that midnight.
            calStart.add(Calendar.DAY_OF_YEAR, -1);
            long calStartMillis = AppUtils.startOfDayMillis(calStart.getTimeInMillis());

            SelectQuery sqa = new SelectQuery().whereGreaterThan("timestamp", calStartMillis);

            if (toDoubleTS > 0) {
                sqa = sqa.and().whereLessThan("timestamp", toDoubleTS + 1);
            }
            sqa = sqa.orderByAsc("timestamp");

            List<ActivityData> activityDataList = ContentProviderDB.queryAllPaged(
                    context, "eda1409b-f397-4155-8ee0-1d6ae9c1e388",
                    sqa, ActivityData.class);
            activityDataList = DatabaseMigrator.filterActivityData(activityDataList, false);

            if (activityDataList.size() <= 10) {
                return -1;
            }

            Calendar startDate = GregorianCalendar.getInstance();
            // lastTimestamp begins at that midnight, so the gap before the first sample is padded
            // too.
            long lastTimestamp = calStartMillis;

            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            boolean startHourFulfilled = false;
            boolean endHourFulfilled = false;
            boolean endHoursOver12 = false;
            Calendar nowDateCal = GregorianCalendar.getInstance();
            for (ActivityData ad : activityDataList) {
                // Each gap longer than 60 s writes a 4-byte filler record and moves lastTimestamp
                // forward one minute; a sample 3.5 minutes after lastTimestamp gets three filler
                // records, leaving a 30 s gap.
                while (ad.getTimestamp() - lastTimestamp > 60000) {
                    bs.write(0x7e);
                    bs.write(0);
                    bs.write(0);
                    bs.write(0);
                    lastTimestamp += 60000;
                    // 36000 bytes is 9000 four-byte records, which is 150 hours of minutes; beyond
                    // that the upload stops with -2.
                    if (bs.size() > 36000) { // Something is crazy
                        return -2;
                    }
                }

                if (ad.getTimestamp() - lastTimestamp <= 60000) {
                    // Each sample becomes one 4-byte record of category, intensity, steps and
                    // heart value, each cut to its low byte.
                    bs.write((byte) ad.getCategory());
                    bs.write((byte) ad.getIntensity());
                    bs.write((byte) ad.getSteps());
                    bs.write((byte) ad.getHeartValue());
                    lastTimestamp = ad.getTimestamp();
                } else {
                    continue;
                }
                // These flags check for samples on the current date at hours 0, 3 and 5 and decide
                // the final return of 1 or 2.
                if (!startHourFulfilled || !endHourFulfilled || !endHoursOver12) {
                    startDate.setTimeInMillis(ad.getTimestamp());
                }
                if (!startHourFulfilled) {
                    if (AppUtils.isSameDayCalendars(startDate, nowDateCal) && startDate.get(Calendar.HOUR_OF_DAY) == 0) {
                        startHourFulfilled = true;
                    }
                }
                if (!endHourFulfilled) {
                    if (AppUtils.isSameDayCalendars(startDate, nowDateCal) && startDate.get(Calendar.HOUR_OF_DAY) == 3) {
                        endHourFulfilled = true;
                    }
                }
                if (!endHoursOver12) {
                    if (AppUtils.isSameDayCalendars(startDate, nowDateCal) && startDate.get(Calendar.HOUR_OF_DAY) == 5) {
                        endHoursOver12 = true;
                    }
                }
            }

            // This array lets the anonymous handler pass back a success flag and the parsed list;
            // it is read right after post because SyncHttpClient runs the handler on the calling
            // thread before post returns.
            final Object[] syncResult = new Object[]{false, null};
            byte[] dataBytes = bs.toByteArray();
            // Flag 0 is Base64.DEFAULT; the standard Base64 alphabet contains no underscore, so
            // the data field cannot break the separators below.
            String data = Base64.encodeToString(dataBytes, 0);

            final UserPreferences userPreferences = UserPreferences.getInstance(context);
            Calendar calStart3 = new GregorianCalendar();
            calStart3.setTimeInMillis(calStartMillis);
            TimeZone tz = calStart3.getTimeZone();
            // The raw offset leaves out daylight saving, so the DST offset at the start midnight
            // is sent as a separate field.
            int deviationMillis = calStart3.get(Calendar.DST_OFFSET);
            // The fields are joined with underscores, and the band name's own underscores become
            // hyphens so the field count stays fixed.
            String urlParameters = String.valueOf(userPreferences.isSleepRequestFlagSet() ? 1 : 0) + "_"
                    + String.valueOf(userPreferences.getCountB()) + "_"
                    + String.valueOf(tz.getRawOffset()) + "_"
                    + String.valueOf(calStartMillis) + "_"
                    + String.valueOf(data) + "_"
                    + String.valueOf(deviationMillis) + "_"
                    + String.valueOf(userPreferences.getMiBandName().replace("_", "-")) + "_"
                    + String.valueOf(AppUtils.getStringField(userPreferences, StringTable.decodeTableB()) + "_2");

            // The joined string is encrypted, encoded and sent as the single form field "d".
            String privateKey = CryptoHelper.getInstance().encrypt(urlParameters);
            String postStr = CryptoHelper.encode(privateKey);

            AsyncHttpClient client;

            client = new SyncHttpClient();
            // The timeout is 240000 ms, which is four minutes.
            client.setTimeout(240000);
            RequestParams params = new RequestParams();
            params.put("d", postStr);
            client.post(StringTable.getTokenA(), params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String responseString = new String(responseBody);
                        // A "no-data" reply throws into the catch below, which marks the sync as
                        // failed.
                        if (responseString.startsWith("no-data")) {
                            throw new Exception("failed " + responseString);
                        }

                        SleepDataList sd = new Gson().fromJson(responseString, SleepDataList.class);
                        // Whether the raw JSON text contains a turnOver key is recorded before
                        // intervals are calculated.
                        sd.setTurnOverPresent(responseString.contains("\"turnOver\""));
                        sd.calcAllIntervals();

                        syncResult[0] = true;
                        syncResult[1] = sd;
                    } catch (Exception ex) {
                        syncResult[0] = false;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[]
                        responseBody, Throwable error) {
                    syncResult[0] = false;
                }
            });

            if ((boolean) syncResult[0]) {
                SleepDataList sd = (SleepDataList) syncResult[1];
                List<SleepData> sleepDataList = sd.getSleepData();

                // Result ends after the last local sample: retry once from the earlier start
                if (level == 0 && sleepDataList.size() > 0 && (sleepDataList.get(sleepDataList.size() - 1).getEndDateTime() >
                        (activityDataList.get(activityDataList.size() - 1).getTimestamp() + 250000))) {
                    // Level 1 prevents any further retry. The retry starts from calStartMillis,
                    // one day earlier, so the six-day range check can now reject it with -2.
                    return uploadSleepData(context, calStartMillis, toDoubleTS, 1, allData);
                }


                // check if analyzed sleep is not rendundant
                if (sleepDataList.size() > 1) {
                    // Only the first record is checked, and only when more than one came back. It
                    // is removed from the response list when the stored day record for its day
                    // differs from it by under 20 total minutes.
                    SleepData fsd = sleepDataList.get(0);

                    Bundle d = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "e5627bef-e288-401a-bdcf-a5e12f43226d", null,
                            ContentProviderDB.queryBundle(new SelectQuery()
                                    .whereEquals("dayDate", AppUtils.startOfDayMillis(fsd.getSleepDayDataTime()))
                                    .setLimit(1)));
                    SleepDayData sdd = ContentProviderDB.extractData(d, SleepDayData.class);
                    if (sdd != null && Math.abs(sdd.getTotalMinutes(true) - fsd.getTotalMinutes(true)) < 20) {
                        sd.getSleepData().remove(fsd);
                    }
                }

                for (SleepData sleepData : sleepDataList) {
                    // Negative totals, reversed bounds, or a span longer than light + deep + awake
                    // minutes plus 10 reject the whole response with -2 before anything is saved.
                    // An 8-hour span (480 minutes) with totals of 460 fails, since 470 < 480.
                    if (sleepData.getTotalLight() < 0 || sleepData.getTotalDeep() < 0) {
                        AppUtils.logMessage(context, TAG, "Wrong sleep data 0");
                        return -2;  // Something wrong
                    }
                    if (sleepData.getStartDateTime() > sleepData.getEndDateTime()) {
                        AppUtils.logMessage(context, TAG, "Wrong sleep data -");
                        return -2;  // Something wrong
                    }
                    if ((sleepData.getEndDateTime() - sleepData.getStartDateTime()) > (sleepData.getTotalLight() + sleepData.getTotalDeep() + sleepData.getAwake()) * 60000 + 10 * 60000) {
                        AppUtils.logMessage(context, TAG, "Wrong sleep data +");
                        return -2;  // Something wrong
                    }
                    // lastTimestamp now holds the last real sample. An end less than 5 minutes
                    // past it is clipped back to it, and the total and light minutes lose the
                    // whole minutes of the overrun, so 4.5 minutes over subtracts 4. The last
                    // interval is clipped the same way, and larger overruns are left as they are.
                    if (sleepData.getEndDateTime() > lastTimestamp) {
                        if ((sleepData.getEndDateTime() - lastTimestamp) < 5 * 60000) {
                            int minutes5Diff = (int) ((sleepData.getEndDateTime() - lastTimestamp) / 60000);
                            sleepData.setEndDateTime(lastTimestamp);
                            sleepData.setTotalMinutes(sleepData.getTotalMinutes(true) - minutes5Diff);
                            sleepData.setTotalREM(sleepData.getTotalLight() - minutes5Diff);
                            SleepIntervalData tmpInterval = sleepData.getIntervalLast();
                            if (tmpInterval != null) {
                                if (tmpInterval.getEndDateTime() > lastTimestamp) {
                                    if ((tmpInterval.getEndDateTime() - lastTimestamp) < 5 * 60000) {
                                        tmpInterval.setEndDateTime(lastTimestamp);
                                    }
                                }
                            }
                        }
                    }
                }


                // Saving iterates sd.getSleepData(), the list the redundant first record was
                // removed from.
                for (SleepData sleepData : sd.getSleepData()) {
                    if (sleepData.getTotalMinutes(true) > 4) {
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                                "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                                ContentProviderDB.parcelableBundle(sleepData));
                        for (SleepIntervalData sleepIntervalData : sleepData.getIntervals()) {
                            boolean deleted = sleepIntervalData.calcIntervalsHeartAvgAndSave(context);
                            if (!deleted) {
                                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                                        "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                                        ContentProviderDB.parcelableBundle(sleepIntervalData));
                            }
                        }

                        SleepDayData sleepDayData = sleepData.getSleepDayData(context);
                        if (!sleepDayData.isJustCreated()) {
                            // An existing day record is recalculated with this sleep and the
                            // allData flag; a new one is saved as it is.
                            sleepDayData.reCalc(context, sleepData, allData);
                        }
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                                "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                                ContentProviderDB.parcelableBundle(sleepDayData));
                    }
                }

                // A successful save returns 1 when all three hours were seen today, otherwise 2.
                if (startHourFulfilled && endHourFulfilled && endHoursOver12) {
                    return 1;
                } else {
                    return 2;
                }

            } else {
                return -2;// Cant read sleep data
            }
        } catch (Exception ex) {
            // Any exception is printed and falls through to the -2 return.
            ex.printStackTrace();
        }
        return -2; // Something failed
    }


}
