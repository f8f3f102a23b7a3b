/*
 * Turns the stored minute-by-minute activity records around a time range into a packed binary
 * stream and posts it, encrypted, to a remote service. It then checks the sleep sessions that come
 * back, trims them to the data actually sent, and writes the sessions, their intervals and their
 * day totals back through the content provider. The return code reports the outcome: -2 on any
 * error or rejected result, -1 when there are too few records, 1 when today's midnight, 3am and
 * 5am hours were all covered, and 2 otherwise.
 */
package app.tables38;

import android.content.Context;
import android.util.Base64;

import app.text.StringTable;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.mc.miband1.CryptoHelper;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;

import app.battery.SleepDataList;
import app.database.DatabaseMigrator;
import app.query.SelectQuery;
import app.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class SleepUploader implements SyncTask {

    /**
     * Tag passed to every log message this class writes.
     */
    public static final String TAG = "n";

    /**
     * Entry point for the sync task; it always starts at retry level 0, which permits one widened
     * retry.
     */
    @Override
    public int sync(Context context, long fromDate, long toDate, boolean manual) {
        return syncSleepData(context, fromDate, toDate, 0, manual);
    }

    /**
     * Gap filler of 8 bytes (marker byte 0x7e plus seven zeros), the same length as one activity
     * record, so each minute takes 8 bytes either way.
     */
    public final void writeGapRecord(ByteArrayOutputStream bos) {
        bos.write(0x7e);
        for (int i = 0; i < 7; i++)
            bos.write(0);
    }

    /**
     * Returns 8 only when there are more than 10 records and at least one has extended data;
     * otherwise it returns 4. The value is sent to the server as a field of the request.
     */
    public final int getRecordSize(List<ActivityData> activitiesData) {
        if (activitiesData.size() > 10) {
            boolean anyExtended = false;
            for (ActivityData act : activitiesData) {
                if (act.hasExtendedData()) {
                    anyExtended = true;
                }
            }
            if (anyExtended) {
                return 8;
            } else {
                return 4;
            }

        } else {
            return 4;
        }
    }

    public int syncSleepData(final Context context, long timestampFrom, long timestampTo, int retry, final boolean manual) {
        // Rejects a reversed range, or a span over six days (518,400,000 ms), whenever an end is
        // given. A timestampTo of 0 or less means open-ended and skips both checks.
        if ((timestampTo > 0 && timestampFrom > timestampTo) || (timestampTo > 0 && timestampTo - timestampFrom > 1000 * 60 * 60 * 24 * 6)) {
            return -2;
        }

        try {

            // Starts the query at the start of the day before timestampFrom, so a sleep that began
            // the previous evening is included.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTimeInMillis(timestampFrom);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            long prevDayTimestampFrom = AppUtils.startOfDayMillis(calendar.getTimeInMillis());

            SelectQuery select = new SelectQuery().whereGreaterThan("timestamp", prevDayTimestampFrom);

            if (timestampTo > 0) {
                // Adding 1 makes the strictly-less-than filter include records stamped exactly at
                // timestampTo.
                select = select.and().whereLessThan("timestamp", timestampTo + 1);
            }

            List<ActivityData> activitiesData = DatabaseMigrator.filterActivityData(ContentProviderDB.queryAllPaged(context, "eda1409b-f397-4155-8ee0-1d6ae9c1e388", select.orderByAsc("timestamp"), ActivityData.class), false);

            // With 10 or fewer records nothing is uploaded and the method falls through to return
            // -1.
            if (activitiesData.size() > 10) {
                long firstTimestamp = prevDayTimestampFrom;

                Calendar cDate = GregorianCalendar.getInstance();
                // cDate holds the current time, so the three hour flags only count records that
                // fall on today's date.
                Calendar cData = GregorianCalendar.getInstance();

                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                boolean midnight = false;
                boolean start3am = false;
                boolean start5am = false;

                int recordSize = getRecordSize(activitiesData);

                for (ActivityData activityData : activitiesData) {

                    // Fills each missing minute with a gap record. Example: the last timestamp is
                    // T and the next record is at T+180000; gaps are written at differences 180000
                    // and 120000, and the loop stops at 60000, so two gap records are written.
                    while (activityData.getTimestamp() - firstTimestamp > 60000) {
                        writeGapRecord(bos);
                        firstTimestamp += 60000;
                        // The limit of 512*135 = 69,120 bytes equals 8,640 eight-byte minutes,
                        // which is six days of data.
                        if (bos.toByteArray().length > 512 * 135)
                            return -2;
                    }

                    if (activityData.getTimestamp() - firstTimestamp > 60000) {
                        return -2;
                    }

                    bos.write((byte) activityData.getCategory());
                    bos.write((byte) activityData.getIntensity());
                    bos.write((byte) activityData.getSteps());
                    bos.write((byte) activityData.getHeartValue());
                    bos.write((byte) activityData.getRetain());
                    bos.write((byte) activityData.getSleepProbPosture());
                    bos.write((byte) activityData.getSleepProbDeep());
                    bos.write((byte) activityData.getSleepProbRem());

                    // After the loop, firstTimestamp holds the last record's timestamp. The
                    // trimming step below relies on that value.
                    firstTimestamp = activityData.getTimestamp();

                    // Once all three flags are set, the calendar is no longer updated.
                    if (!midnight || !start3am || !start5am)
                        cData.setTimeInMillis(activityData.getTimestamp());

                    if (!midnight && AppUtils.isSameDayCalendars(cData, cDate) && cData.get(Calendar.HOUR_OF_DAY) == 0) {
                        midnight = true;
                    }

                    if (!start3am && AppUtils.isSameDayCalendars(cData, cDate) && cData.get(Calendar.HOUR_OF_DAY) == 3) {
                        start3am = true;
                    }

                    if (!start5am && AppUtils.isSameDayCalendars(cData, cDate) && cData.get(Calendar.HOUR_OF_DAY) == 5) {
                        start5am = true;
                    }
                }

                // The handler is an anonymous class, so it reports through this final array.
                // SyncHttpClient runs post() synchronously, so the array is filled by the time
                // post() returns.
                final Object[] res = new Object[]{false, null};
                String sleepDataStr = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);

                UserPreferences userPreferences = UserPreferences.getInstance(context);

                GregorianCalendar mCal = new GregorianCalendar();
                mCal.setTimeInMillis(prevDayTimestampFrom);
                TimeZone mTimeZone = mCal.getTimeZone();
                int mGMTOffset = mCal.get(Calendar.DST_OFFSET); // daylight saving offset in milliseconds

                // Fields are joined with underscores, so underscores in the label are replaced by
                // hyphens to keep the field count fixed. The Base64 payload goes last.
                String sStats = (userPreferences.isStatsFlag() ? "1" : "0") + "_" +
                        String.valueOf(userPreferences.getStatsValue()) + "_" +
                        String.valueOf(mTimeZone.getRawOffset()) + "_" +
                        String.valueOf(prevDayTimestampFrom) + "_" +
                        String.valueOf(mGMTOffset) + "_" +
                        recordSize + "_" +
                        userPreferences.getStatsLabel().replace("_", "-") + "_" +
                        AppUtils.getStringField(userPreferences, StringTable.decodeTableB()) + "_" + sleepDataStr;

                // The whole string is encrypted first, and the encrypted result is then encoded
                // for sending.
                sStats = CryptoHelper.encode(CryptoHelper.getInstance().encrypt(sStats));

                AsyncHttpClient httpClient = new SyncHttpClient();
                // The timeout is 240,000 ms, or four minutes.
                httpClient.setTimeout(240000);
                RequestParams requestParams = new RequestParams();
                requestParams.put("d", sStats);

                String sUrl = StringTable.makeBody();

                httpClient.post(sUrl, requestParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {

                            String sResponse = new String(response);

                            // A reply that starts with "no-data" is turned into an exception, so
                            // it ends up in the same failure path as bad JSON.
                            if (sResponse.startsWith("no-data"))
                                throw new Exception("failed " + sResponse);

                            // Parses the JSON into sleep sessions and then derives their
                            // intervals. Any exception here leaves res[0] false.
                            SleepDataList sleepDataList = new Gson().fromJson(sResponse, SleepDataList.class);
                            sleepDataList.setTurnOverPresent(true);
                            sleepDataList.calcAllIntervals();

                            res[0] = true;
                            res[1] = sleepDataList;

                        } catch (Exception e) {
                            res[0] = false;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        res[0] = false;
                    }
                });

                if ((Boolean) res[0]) {

                    SleepDataList sleepDataList = (SleepDataList) res[1];

                    ArrayList<SleepData> sleepDataArrayList = sleepDataList.getSleepData();

                    // Sleep ends past the uploaded data: retry once starting from the previous day
                    if (retry == 0 && sleepDataArrayList.size() > 0 && sleepDataArrayList.get(sleepDataArrayList.size() - 1).getEndDateTime() > activitiesData.get(activitiesData.size() - 1).getTimestamp() + 250000L) {
                        // The retry starts a day earlier but keeps the same timestampTo, so the
                        // wider span can fail the six-day check and return -2. Passing retry 1
                        // stops any further recursion. The threshold is 250,000 ms, or 250
                        // seconds, past the last record.
                        return syncSleepData(context, prevDayTimestampFrom, timestampTo, 1, manual);
                    }

                    // Drop the first sleep when the stored day already has a similar total
                    if (sleepDataArrayList.size() > 1) {
                        SleepData firstSleepDataSample = sleepDataArrayList.get(0);

                        SelectQuery dayQuery = new SelectQuery()
                                .whereEquals("dayDate", AppUtils.startOfDayMillis(firstSleepDataSample.getSleepDayDataTime())).setLimit(1);
                        SleepDayData sleepDayDataInDatabase = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "e5627bef-e288-401a-bdcf-a5e12f43226d", null, ContentProviderDB.queryBundle(dayQuery)), SleepDayData.class);

                        if (sleepDayDataInDatabase != null) {
                            // Sessions whose totals differ by less than 20 minutes count as
                            // already stored.
                            if (Math.abs(sleepDayDataInDatabase.getTotalMinutes(true) - firstSleepDataSample.getTotalMinutes(true)) < 20) {
                                sleepDataList.getSleepData().remove(firstSleepDataSample);
                            }
                        }
                    }

                    // Every session is checked before any write happens, so one bad session
                    // returns -2 and nothing from this reply is saved.
                    for (SleepData sleepData : sleepDataArrayList) {
                        if (sleepData.getTotalLight() < 0 || sleepData.getTotalDeep() < 0) {
                            AppUtils.logMessage(context, TAG, "Wrong sleep data 0");
                            return -2;
                        }

                        if (sleepData.getStartDateTime() > sleepData.getEndDateTime()) {
                            AppUtils.logMessage(context, TAG, "Wrong sleep data -");
                            return -2;
                        }

                        // The span may exceed the summed stage minutes by at most 10 minutes.
                        // Example: light 200, deep 100, awake 10 and REM 50 add up to 360 minutes,
                        // so a span of up to 370 minutes passes.
                        if (sleepData.getEndDateTime() - sleepData.getStartDateTime() > (sleepData.getTotalLight() + sleepData.getTotalDeep() + sleepData.getAwake() + sleepData.getTotalREMMinutes()) * 60 * 1000 + 10 * 60 * 1000) {
                            AppUtils.logMessage(context, TAG, "Wrong sleep data +");
                            return -2;
                        }

                        // A session ending less than five minutes past the last uploaded minute is
                        // clipped to that minute. diff is counted in whole minutes, so an
                        // overshoot of 3.5 minutes gives 3.
                        if (sleepData.getEndDateTime() > firstTimestamp && sleepData.getEndDateTime() - firstTimestamp < 1000 * 60 * 5) {
                            int diff = (int) ((sleepData.getEndDateTime() - firstTimestamp) / (1000 * 60));
                            sleepData.setEndDateTime(firstTimestamp);
                            sleepData.setTotalMinutes(sleepData.getTotalMinutes(true) - diff);
                            sleepData.setTotalREM(sleepData.getTotalLight() - diff);

                            SleepIntervalData lastSleepIntervalData = sleepData.getIntervalLast();
                            // The last interval is clipped under the same five-minute rule, so it
                            // does not end after its session.
                            if (lastSleepIntervalData != null && lastSleepIntervalData.getEndDateTime() > firstTimestamp && lastSleepIntervalData.getEndDateTime() - firstTimestamp < 1000 * 60 * 5) {
                                lastSleepIntervalData.setEndDateTime(firstTimestamp);
                            }
                        }
                    }

                    for (SleepData sleepData : sleepDataList.getSleepData()) {
                        // Sessions of 4 minutes or less are not stored.
                        if (sleepData.getTotalMinutes(true) <= 4) {
                            continue;
                        }

                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sleepData));

                        SleepHelper.getInstance().deleteSleepRange(context, sleepData.getStartDateTime(), sleepData.getEndDateTime());

                        for (SleepIntervalData sleepIntervalData : sleepData.getIntervals()) {
                            // An interval is saved here only when calcIntervalsHeartAvgAndSave
                            // returns false.
                            if (!sleepIntervalData.calcIntervalsHeartAvgAndSave(context)) {
                                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sleepIntervalData));
                            }
                        }

                        SleepDayData sleepDayData = sleepData.getSleepDayData(context);
                        // A day record that already existed is recalculated with this session
                        // before the save below. A newly created one is saved as it is.
                        if (!sleepDayData.isJustCreated()) {
                            sleepDayData.reCalc(context, sleepData, manual);
                        }
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sleepDayData));
                    }

                } else {
                    return -2;
                }

                // A result of 1 means today's midnight, 3am and 5am hours were all present in the
                // data.
                if (midnight && start3am && start5am) {
                    return 1;
                } else {
                    return 2;
                }
            }


            return -1;
        } catch (Exception e) {
            // Any exception, including those from the database calls and the HTTP request, is
            // mapped to -2.
            e.printStackTrace();
            return -2;
        }
    }
}
