/*
 * Turns stored activity records into a minute-by-minute byte stream, posts it with user settings
 * to a remote service, and stores the sleep sessions returned. syncSleep reads records from the
 * day before the start time, fills gaps between them, and notes whether today's records include
 * hours 0, 3 and 5. The post goes through SyncHttpClient, so the handler has filled the shared
 * response array by the time post returns. Returned sessions are checked, trimmed to the last
 * record and written with their intervals and day summaries through ContentProviderDB. When a
 * session runs past the data, one retry from an earlier start is allowed.
 */
package app.tables38;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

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

import app.database.DatabaseMigrator;
import app.util.AppUtils;
import app.query.SelectQuery;
import app.battery.SleepDataList;
import app.text.StringTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Uploads the activity data of a time range and stores the sleep data returned for it.
 * Returns: 1 = records at 0, 3 and 5 o'clock of today were seen, 2 = otherwise,
 * -1 = too little activity data, -2 = error
 */
public class SleepSyncer {

    public int sync(Context context, long startTime, long endTime) {
        // Starts with retry 0, which permits one recursive retry inside syncSleep.
        return syncSleep(context, startTime, endTime, 0);
    }

    public int syncSleep(Context context, long startTime, long endTime, int retry) {
        // With an end time set, a range over 518400000 ms (six days) or a start after the end is
        // rejected; an end of 0 or less means no upper bound on the query.
        if (endTime > 0 && ((endTime - startTime) > 518400000L || startTime > endTime)) {
            return -2;
        }

        try {
            Calendar currentDay = GregorianCalendar.getInstance();
            currentDay.setTimeInMillis(startTime);
            // Steps back one day before AppUtils.startOfDayMillis, so the query and the gap
            // filling begin on the day before the start time's day.
            currentDay.add(Calendar.DAY_OF_YEAR, -1);

            long queryStart = AppUtils.startOfDayMillis(currentDay.getTimeInMillis());

            SelectQuery selectQuery = new SelectQuery()
                    .whereGreaterThan("timestamp", queryStart);
            if (endTime > 0) {
                // endTime + 1 with a strict less-than keeps records stamped exactly at endTime.
                selectQuery = selectQuery.and().whereLessThan("timestamp", endTime + 1);
            }

            List<ActivityData> activityDataList = ContentProviderDB.queryAllPaged(
                    context, "eda1409b-f397-4155-8ee0-1d6ae9c1e388",
                    selectQuery.orderByAsc("timestamp"), ActivityData.class);
            activityDataList = DatabaseMigrator.filterActivityData(activityDataList, false);

            // Ten or fewer records after filtering are not sent; the caller gets -1.
            if (activityDataList.size() <= 10) {
                return -1;
            }

            ArrayList<Byte> hexValues = new ArrayList<Byte>();
            // Starting at queryStart means a late first record is preceded by filler minutes;
            // after the loop this holds the last record's timestamp, used to trim sessions below.
            long lastEndTime = queryStart;

            boolean readDateHasMidnight = false;
            boolean readDateHas3am = false;
            boolean readDateHas5am = false;
            Calendar readDate = GregorianCalendar.getInstance();
            Calendar now = GregorianCalendar.getInstance();

            for (int i = 0; i < activityDataList.size(); i++) {
                ActivityData activityData = activityDataList.get(i);

                // Fill every missing minute with an empty record
                while ((activityData.getTimestamp() - lastEndTime) > 60000L) {
                    // Each minute takes four bytes; a filler minute is 126, 0, 0, 0 and moves
                    // lastEndTime forward 60000 ms until the next record is within one minute.
                    hexValues.add(Byte.valueOf((byte) 126));
                    hexValues.add(Byte.valueOf((byte) 0));
                    hexValues.add(Byte.valueOf((byte) 0));
                    hexValues.add(Byte.valueOf((byte) 0));
                    lastEndTime += 60000L;

                    // More than 32000 bytes, about 8000 minutes, stops the sync with -2 before
                    // anything is sent.
                    if (hexValues.size() > 32000) {
                        return -2;
                    }
                }

                if ((activityData.getTimestamp() - lastEndTime) <= 60000L) {
                    // Values are cast to byte, so anything above 127 wraps to a negative number in
                    // the stream.
                    hexValues.add(Byte.valueOf((byte) activityData.getCategory()));
                    hexValues.add(Byte.valueOf((byte) activityData.getIntensity()));
                    hexValues.add(Byte.valueOf((byte) activityData.getSteps()));
                    hexValues.add(Byte.valueOf((byte) activityData.getHeartValue()));

                    lastEndTime = activityData.getTimestamp();

                    // readDate stops moving once all three hours are found; each flag needs a
                    // record on the current date with that hour of day.
                    if (!(readDateHasMidnight && readDateHas3am && readDateHas5am)) {
                        readDate.setTimeInMillis(activityData.getTimestamp());
                    }

                    if (!readDateHasMidnight && AppUtils.isSameDayCalendars(readDate, now)
                            && readDate.get(Calendar.HOUR_OF_DAY) == 0) {
                        readDateHasMidnight = true;
                    }

                    if (!readDateHas3am && AppUtils.isSameDayCalendars(readDate, now)
                            && readDate.get(Calendar.HOUR_OF_DAY) == 3) {
                        readDateHas3am = true;
                    }

                    if (!readDateHas5am && AppUtils.isSameDayCalendars(readDate, now)
                            && readDate.get(Calendar.HOUR_OF_DAY) == 5) {
                        readDateHas5am = true;
                    }
                }
            }

            // Filled by the response handler: index 0 says whether a usable result arrived, index
            // 1 holds the parsed SleepDataList; an array is used because the anonymous handler
            // cannot assign local variables.
            final Object[] response = new Object[]{false, null};

            // Arrays.toString gives text like [126, 0, 0, 0]; removing spaces and brackets leaves
            // 126,0,0,0.
            String data = Arrays.toString(hexValues.toArray());
            data = data.replace(" ", "");
            data = data.replace("[", "");
            data = data.replace("]", "");

            UserPreferences userPreferences = UserPreferences.getInstance(context);

            TimeZone tz = new GregorianCalendar().getTimeZone();
            Calendar calendar = GregorianCalendar.getInstance();
            // DST offset of the current moment, not of the data range; it travels next to the raw
            // zone offset in the payload.
            int offset = calendar.get(Calendar.DST_OFFSET);

            // Nine fields joined by underscores; the band name has its underscores turned into
            // hyphens so that field adds no separator, and the data field holds only digits,
            // commas and minus signs.
            String value = String.valueOf(userPreferences.isFlagEnabled() ? 1 : 0) + "_" +
                    String.valueOf(userPreferences.getCountB()) + "_" +
                    String.valueOf(tz.getRawOffset()) + "_" +
                    String.valueOf(queryStart) + "_" +
                    String.valueOf(data) + "_" +
                    String.valueOf(offset) + "_" +
                    String.valueOf(userPreferences.getMiBandName().replace("_", "-")) + "_" +
                    String.valueOf(AppUtils.getStringField(userPreferences, StringTable.decodeTableB())) + "_" +
                    String.valueOf(userPreferences.getBandSource());

            // The whole joined string is encrypted and encoded before it is sent as the single
            // form field d.
            value = CryptoHelper.encode(CryptoHelper.getCipher().encrypt(value));
            AsyncHttpClient client = new SyncHttpClient();

            // 240000 ms timeout; SyncHttpClient blocks the calling thread for the whole request.
            client.setTimeout(240000);

            RequestParams requestParams = new RequestParams();
            requestParams.put("d", value);

            client.post(StringTable.getTokenD(), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    response[0] = false;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String content = new String(responseBody);
                        // A body starting with no-data is handled like a parse failure: the catch
                        // leaves response[0] false and syncSleep returns -2.
                        if (content.startsWith("no-data")) {
                            throw new Exception("failed " + content);
                        }

                        SleepDataList sleepDataList = new Gson().fromJson(content, SleepDataList.class);
                        // Intervals are computed before the list is published, so later steps can
                        // read getIntervalLast and getIntervals.
                        sleepDataList.calcAllIntervals();

                        response[0] = true;
                        response[1] = sleepDataList;

                    } catch (Exception ex) {
                        response[0] = false;
                    }
                }
            });

            if ((boolean) response[0]) {
                SleepDataList sleepDataList = (SleepDataList) response[1];
                ArrayList<SleepData> sleepDataArrayList = sleepDataList.getSleepData();

                // Sleep ending after the last activity record: retry once from the query start
                if (retry == 0 && sleepDataArrayList.size() > 0) {
                    SleepData lastSleepData = sleepDataArrayList.get(sleepDataArrayList.size() - 1);
                    // 250000 ms of slack; the retry passes queryStart as the new start, so the
                    // next query begins one day earlier still, and retry 1 prevents a third call.
                    if (lastSleepData.getEndDateTime() > activityDataList.get(activityDataList.size() - 1).getTimestamp() + 250000) {
                        return syncSleep(context, queryStart, endTime, 1);
                    }
                }

                // With two or more sessions, the first is dropped when the stored day summary for
                // its day differs from it by under 20 total minutes, e.g. stored 420 against a new
                // 410.
                if (sleepDataArrayList.size() > 1) {
                    SleepData firstSleep = sleepDataArrayList.get(0);
                    Uri uri = ContentProviderDB.contentUri;
                    Bundle bundle = ContentProviderDB.callWithRetry(context, uri,
                            "e5627bef-e288-401a-bdcf-a5e12f43226d", null,
                            ContentProviderDB.queryBundle(
                                    new SelectQuery().whereEquals("dayDate",
                                            AppUtils.startOfDayMillis(firstSleep.getSleepDayDataTime()))
                                            .setLimit(1)));
                    SleepDayData sleepDayData = ContentProviderDB.extractData(bundle, SleepDayData.class);
                    // With no stored day summary the first session is kept.
                    if (sleepDayData != null) {
                        if (Math.abs(sleepDayData.getTotalMinutes(true) - firstSleep.getTotalMinutes(true)) < 20) {
                            sleepDataList.getSleepData().remove(firstSleep);
                        }
                    }
                }

                for (SleepData sleepData : sleepDataArrayList) {
                    // Any invalid session aborts the whole sync with -2 before anything is
                    // written.
                    if (sleepData.getTotalLight() < 0 || sleepData.getTotalDeep() < 0) {
                        return -2;
                    }

                    if (sleepData.getStartDateTime() > sleepData.getEndDateTime()) {
                        return -2;
                    }

                    // The span may exceed the light, deep and awake minutes by at most ten
                    // minutes; e.g. 100 + 50 + 10 minutes allows up to 170 minutes between start
                    // and end.
                    if ((sleepData.getEndDateTime() - sleepData.getStartDateTime()) >
                            (60000 * 10) +
                                    ((sleepData.getTotalLight() + sleepData.getTotalDeep() + sleepData.getAwake()) * 60000)) {
                        return -2;
                    }

                    // A session ending less than 300000 ms after the last record is cut back to
                    // it; e.g. 210000 ms over gives awakeDiff 3, which is taken off the total
                    // minutes.
                    if (sleepData.getEndDateTime() > lastEndTime &&
                            (sleepData.getEndDateTime() - lastEndTime) < 300000L) {
                        int awakeDiff = (int) ((sleepData.getEndDateTime() - lastEndTime) / 60000L);
                        sleepData.setEndDateTime(lastEndTime);
                        sleepData.setTotalMinutes(sleepData.getTotalMinutes(true) - awakeDiff);
                        sleepData.setTotalREM(sleepData.getTotalLight() - awakeDiff);

                        SleepIntervalData sleepIntervalData = sleepData.getIntervalLast();
                        // The last interval gets the same cut when it also ends less than 300000
                        // ms past the last record.
                        if (sleepIntervalData != null &&
                                sleepIntervalData.getEndDateTime() > lastEndTime &&
                                (sleepIntervalData.getEndDateTime() - lastEndTime) < 300000L) {
                            sleepIntervalData.setEndDateTime(lastEndTime);
                        }
                    }
                }

                for (SleepData sleepData : sleepDataList.getSleepData()) {
                    // Sessions of four minutes or less are skipped and not stored.
                    if (sleepData.getTotalMinutes(true) <= 4) continue;

                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                            ContentProviderDB.parcelableBundle(sleepData));

                    for (SleepIntervalData sleepIntervalData : sleepData.getIntervals()) {
                        // An interval is stored through the provider call only when
                        // calcIntervalsHeartAvgAndSave returns false.
                        if (!sleepIntervalData.calcIntervalsHeartAvgAndSave(context)) {
                            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                                    ContentProviderDB.parcelableBundle(sleepIntervalData));
                        }
                    }

                    SleepDayData sleepDayData = sleepData.getSleepDayData(context);
                    // An existing day summary is recalculated before it is stored again; a new one
                    // is stored as built.
                    if (!sleepDayData.isJustCreated()) {
                        sleepDayData.reCalc(context);
                    }
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                            ContentProviderDB.parcelableBundle(sleepDayData));
                }

                // The flags come from the activity loop above, not from the returned sessions.
                if (readDateHasMidnight && readDateHas3am && readDateHas5am) {
                    return 1;
                }
                return 2;
            }

        } catch (Exception e) {
            // Any exception, from the query, payload building, encryption or provider calls, ends
            // in -2.
            e.printStackTrace();
        }

        // Also reached when the handler left response[0] false after a failed or unusable
        // response.
        return -2;
    }
}
