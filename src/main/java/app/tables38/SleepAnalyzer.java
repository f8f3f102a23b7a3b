/*
 * Turns stored activity samples into typed sleep intervals, sleep sessions and per-day sleep
 * summaries, writing each result through ContentProviderDB. analyzeSleep drives one pass:
 * prepareActivities loads and thins the samples, classifyActivities gets a class for each sample
 * from a remote service, smooths it and cuts it into intervals with addInterval, and analyzeSleep
 * then groups the intervals into sessions with addSleepData, joins sessions split by short night
 * gaps and recalculates every day it touched. The steps hand work to each other through instance
 * fields (intervals, currentIntervals, sleepDataList, minIntervalMillis, parserAllDay,
 * invalidDays, lastInterval), so they only work in this order on the same instance.
 */
package app.tables38;

import android.content.Context;

import app.query.SelectQuery;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public class SleepAnalyzer {

    /**
     * Shared instance returned by getInstance; since a pass keeps its state in fields, two passes
     * running at once on it would overwrite each other's lists.
     */
    public static SleepAnalyzer instance = new SleepAnalyzer();

    public final String tag = SleepAnalyzer.class.getSimpleName();

    /**
     * Intervals in time order, rebuilt from scratch by classifyActivities on every pass and then
     * read by analyzeSleep.
     */
    public ArrayList<SleepIntervalData> intervals;

    /**
     * Intervals of the session being gathered; addSleepData writes each of them, so it must be
     * non-null whenever addSleepData runs.
     */
    public ArrayList<SleepIntervalData> currentIntervals;
    /**
     * Sessions accepted during the pass, in time order; the join step in analyzeSleep walks this
     * list.
     */
    public LinkedList<SleepData> sleepDataList;
    /**
     * Shortest interval in milliseconds that addInterval keeps; classifyActivities sets it from
     * the sleep parse level before building intervals.
     */
    public int minIntervalMillis;
    /**
     * When true, addSleepData skips its afternoon-nap rejection.
     */
    public boolean parserAllDay;
    /**
     * Day keys whose stored day data is user-modified; addSleepData rejects any session falling on
     * one of them.
     */
    public ArrayList<Long> invalidDays;

    /**
     * Last interval that addInterval kept, the target for merging; reset to null before each
     * build.
     */
    public SleepIntervalData lastInterval;

    public static SleepAnalyzer getInstance() {
        return instance;
    }

    /**
     * Maps a class to an interval type: 3 gives 7, 2 gives 5 and any other value gives 4;
     * analyzeSleep counts 7 as deep, 5 as light and 4 as rem minutes.
     */
    public static int toSleepType(short category){
        if(category == 3)
            return 7;
        else if(category == 2)
            return 5;
        else
            return 4;
    }

    /**
     * Sums intensity over the first count items, or the last count when reversed, with count
     * clamped to the list size; for 10 items and count 3 reversed, low is 7 and indices 9, 8 and 7
     * are summed, while count 15 sums all 10.
     */
    public static int sumIntensity(LinkedList<ActivityData> backlog, int count, boolean reversed){
        int sum = 0;
        if(reversed){
            int low = backlog.size() - Math.min(count,backlog.size());
            for(int i=backlog.size()-1; i >= low; i--){
                sum += backlog.get(i).getIntensity();
            }
        }else{
            int high = Math.min(count,backlog.size());
            for(int i=0; i < high; i++){
                sum += backlog.get(i).getIntensity();
            }
        }
        return sum;
    }

    /**
     * Uses the same windows as sumIntensity; the compound += into an int truncates after every
     * term, so with mean 2.5 and intensities 4 and 1 each term is 2.25 and the result is 4, not
     * 4.5.
     */
    public static int sumSquaredDeviation(LinkedList<ActivityData> backlog, int count, double mean, boolean reversed){
        int sum = 0;
        if(reversed){
            int low = backlog.size() - Math.min(count,backlog.size());
            for(int i=backlog.size()-1; i >= low; i--){
                sum += Math.pow(backlog.get(i).getIntensity() - mean , 2);
            }
        }else{
            int high = Math.min(count,backlog.size());
            for(int i=0; i < high; i++){
                sum += Math.pow(backlog.get(i).getIntensity() - mean , 2);
            }
        }
        return sum;
    }

    /**
     * Keeps a segment as a typed interval, or extends lastInterval when it has the same type and
     * starts no more than 61 s after lastInterval ends.
     */
    public final boolean addInterval(long startTS, long endTS, short category) {
        long length = endTS-startTS;

        // Rejects segments shorter than minIntervalMillis or of 4.5 hours (16,200,000 ms) and
        // longer.
        if(length < minIntervalMillis || length >= 16200000){
            return false;
        }

        SleepIntervalData candidate = new SleepIntervalData(startTS, endTS, toSleepType(category));
        if (lastInterval != null && lastInterval.getType() == candidate.getType()
                && candidate.getStartDateTime() - lastInterval.getEndDateTime() <= 61000){
            lastInterval.mergeInterval(candidate);
        }else{
            intervals.add(candidate);
            lastInterval = candidate;
        }

        // Returns true for a merge as well as an add; classifyActivities only moves its segment
        // start forward when this is true.
        return true;
    }

    /**
     * Builds one session from its span and the minutes per type, filters it, optionally splits it
     * in two, and writes the session or sessions together with the intervals in currentIntervals;
     * returns true only when something was stored.
     */
    public final boolean addSleepData(Context context, long sleepStartTS, long sleepEndTS, int lightScore, int remScore, int deepScore) {

        Calendar startCal = GregorianCalendar.getInstance();
        startCal.setTimeInMillis(sleepStartTS);

        Calendar endCal = GregorianCalendar.getInstance();
        endCal.setTimeInMillis(sleepEndTS);

        // Unless parserAllDay is set, a short same-day afternoon session is dropped: 14:00 to
        // 15:30 is rejected because it starts after hour 12, ends later but before hour 20, and
        // lasts under 7,201,000 ms.
        if(!parserAllDay
                && startCal.get(Calendar.HOUR_OF_DAY) > 12
                && endCal.get(Calendar.HOUR_OF_DAY) > startCal.get(Calendar.HOUR_OF_DAY)
                && endCal.get(Calendar.HOUR_OF_DAY) < 20
                && (sleepEndTS - sleepStartTS) < 3600000*2+1000){
            return false;
        }

        // Drops sessions ending more than 240,000 ms (4 minutes) after the current time.
        if((new Date().getTime() + 240000) < sleepEndTS){
            return false;
        }

        if(lightScore + remScore == 0){
            return false;
        }

        // Integer division truncates to whole minutes, so a span of 7,259,000 ms gives 120.
        int totalMinutes = (int)((sleepEndTS - sleepStartTS)/60000);
        int estimatedAwake = totalMinutes - lightScore - deepScore;

        SleepData sleepData = new SleepData(sleepStartTS, sleepEndTS, estimatedAwake, lightScore, deepScore);

        // The session's day key is compared with the days analyzeSleep marked as user-modified.
        if(invalidDays != null && invalidDays.contains(sleepData.getSleepDayDataTime())){
            return false;
        }

        // Needs a span over 1,201,000 ms (just over 20 minutes) and more than 20 scored minutes.
        if(!sleepData.isInvalid() && sleepEndTS - sleepStartTS > 600000*2+1000 && lightScore + remScore + deepScore > 20){

            // Iterates a copy of currentIntervals and sends each interval with the same call key
            // used below for sessions.
            for(SleepIntervalData si: new ArrayList<>(currentIntervals)){
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                            ContentProviderDB.parcelableBundle(si));
            }
            // Splits sessions that run across hour 20: 19:00 to 22:00 matches the first arm, 15:00
            // to 02:00 the second because the end hour is below the start hour, and 23:00 to 07:00
            // matches neither because it starts at hour 20 or later.
            if((endCal.get(Calendar.HOUR_OF_DAY) > 20 && startCal.get(Calendar.HOUR_OF_DAY) < 20)
                    || ((endCal.get(Calendar.HOUR_OF_DAY) < startCal.get(Calendar.HOUR_OF_DAY)) && startCal.get(Calendar.HOUR_OF_DAY) < 20)) {
                // The remainder is moved to start 20 s after the split part ends, and the split
                // part's totals are subtracted from it.
                SleepData splitData = sleepData.split21(context);
                sleepData.setStartDateTime(splitData.getEndDateTime() + 20000);
                // Subtract the split part from the remaining sleep
                sleepData.setTotalNREM(sleepData.getTotalDeep() - splitData.getTotalDeep());
                sleepData.setTotalREM(sleepData.getTotalLight() - splitData.getTotalLight());
                sleepData.setTotalMinutes(sleepData.getTotalMinutes(true) - splitData.getTotalMinutes(true));
                sleepData.setAwake(sleepData.getAwake() - splitData.getAwake());

                // The split part is added before the remainder, so sleepDataList stays in time
                // order for the join step.
                if (sleepDataList != null) {
                    sleepDataList.add(splitData);
                }

                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                        "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                        ContentProviderDB.parcelableBundle(splitData));
            }

            if(sleepDataList != null) {
                sleepDataList.add(sleepData);
            }

            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                    ContentProviderDB.parcelableBundle(sleepData));

            return true;

        }
        return false;
    }

    /**
     * Returns -1 when there are too few samples or no intervals, -2 when remote classification
     * fails, and otherwise the 1 or 2 from classifyActivities.
     */
    public int analyzeSleep(final Context context, long timeFrom, long timeTo) {

        int readiness = prepareActivities(context, timeFrom, timeTo);

        // Codes 1 and 2 both go on to build sessions; code 2 is only passed back to the caller.
        if(readiness == -1 || readiness == -2){
            return readiness;
        }

        // Rebuilt on every pass, before any addSleepData call reads it.
        invalidDays = new ArrayList<>();
        ArrayList<Long> addedDays = new ArrayList<>();
        if (intervals.size() > 0) {
            long dateTime;
            long lastDayTime = 0;

            // A day is handled when its key differs from the previous interval's, so runs of
            // intervals on the same day trigger removeDayRecords once.
            for (SleepIntervalData interval : intervals) {
                dateTime = interval.getSleepDayDataTime();
                if (dateTime != lastDayTime) {
                    // removeDayRecords returns false when the stored day is user-modified, and
                    // nothing is removed for it.
                    if(!removeDayRecords(context, interval, dateTime)){
                        invalidDays.add(dateTime);
                    }else{
                        addedDays.add(dateTime);
                    }
                    lastDayTime = dateTime;
                }
            }

            long sleepStartTS = intervals.get(0).getStartDateTime();
            long lastStop = 0;

            int lightScore = 0;
            int remScore = 0;
            int deepScore = 0;

            // Save intervals under sleep data
            currentIntervals = new ArrayList<>();
            sleepDataList = new LinkedList<>();

            for(SleepIntervalData interval: intervals){

                // Starts a new session when the gap exceeds 301,000 ms: an interval starting at
                // 01:06:00 after one ending at 01:00:00 opens a new session, while one starting at
                // 01:04:00 stays in the current one.
                if(lastStop > 0 && interval.getStartDateTime() - lastStop > 60000*5+1000){
                    // Create a sleep data
                    addSleepData(context, sleepStartTS, lastStop, lightScore, remScore, deepScore);
                    currentIntervals = new ArrayList<>();
                    lightScore = 0;
                    remScore = 0;
                    deepScore = 0;

                    sleepStartTS = interval.getStartDateTime();
                }

                lastStop = interval.getEndDateTime();

                // Type values come from toSleepType; any other type adds no minutes but the
                // interval is still stored with the session.
                if(interval.getType() == 5){
                    lightScore += interval.getDurationMinutes();
                }else if(interval.getType() == 4){
                    remScore += interval.getDurationMinutes();
                }else if(interval.getType() == 7){
                    deepScore += interval.getDurationMinutes();
                }

                currentIntervals.add(interval);

            }

            // Flushes the last session, which the gap test never closes.
            addSleepData(context, sleepStartTS, lastStop, lightScore, remScore, deepScore);

            // Try to join sleep data broken by short wake ups.
            Calendar startCal = new GregorianCalendar();
            Calendar endCal = new GregorianCalendar();

            SleepData current;
            SleepData next;
            SleepIntervalData gapInterval;
            // next receives the merged data, so a chain of close sessions keeps joining into the
            // later element on the next iteration.
            for(int i=0;i<sleepDataList.size();i++){
                current = sleepDataList.get(i);
                if(i<sleepDataList.size()-1){
                    next = sleepDataList.get(i + 1);
                    // Only gaps shorter than 5,400,000 ms (1.5 hours) are candidates for joining.
                    if((next.getStartDateTime() - current.getEndDateTime()) < 3600000+1800000){
                        startCal.setTimeInMillis(current.getEndDateTime());
                        endCal.setTimeInMillis(next.getStartDateTime());
                        // The gap must lie at night: 02:10 to 03:00 joins through the first arm,
                        // 22:30 to 23:40 through the second, 23:30 to 00:40 through the third, and
                        // 12:00 to 13:00 does not join; the gap itself is stored as a type 4
                        // interval.
                        if((startCal.get(Calendar.HOUR_OF_DAY) <= 8
                                && endCal.get(Calendar.HOUR_OF_DAY) <= 8)
                                || (startCal.get(Calendar.HOUR_OF_DAY) >= 21
                                && endCal.get(Calendar.HOUR_OF_DAY) >= startCal.get(Calendar.HOUR_OF_DAY))
                                || (startCal.get(Calendar.HOUR_OF_DAY) >= 21
                                && endCal.get(Calendar.HOUR_OF_DAY) <= 8)) {

                            // Join them
                            gapInterval = new SleepIntervalData(current.getEndDateTime(), next.getStartDateTime(), 4);

                            // Save interval
                            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                                    ContentProviderDB.parcelableBundle(gapInterval));

                            // Remove both sleep data
                            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                                    "452f6be9-e0cb-496d-8960-cb50aeca060a", null,
                                    ContentProviderDB.parcelableBundle(current));
                            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                                    "452f6be9-e0cb-496d-8960-cb50aeca060a", null,
                                    ContentProviderDB.parcelableBundle(next));
                            // Update new sleep data object for next iteration
                            next.mergeSleepData(current);
                            // Save updated sleep data
                            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                                    ContentProviderDB.parcelableBundle(next));

                            // The merged session's day is added so its summary is recalculated
                            // even when no interval started a new day there.
                            long sleepDataDayTime = next.getSleepDayDataTime();
                            if (!addedDays.contains(sleepDataDayTime)) {
                                addedDays.add(sleepDataDayTime);
                            }
                        }

                    }
                }
            }

            // Recalculate sleep day data
            for(long dayTime: addedDays) {
                // Loads the stored summary for the day, or starts a new one when none exists, and
                // recalculates it.
                SleepDayData dayData = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                        "e5627bef-e288-401a-bdcf-a5e12f43226d", null,
                        ContentProviderDB.queryBundle(new SelectQuery().whereEquals("dayDate", dayTime))), SleepDayData.class);
                if(dayData == null){
                    dayData = new SleepDayData(dayTime);
                }
                dayData.reCalc(context);
                // If there is no activity at all delete this day
                if(dayData.getTotalMinutes(true) == 0){
                    // A day whose recalculated total is zero is passed with the same call key the
                    // join step uses for the two separate sessions.
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "452f6be9-e0cb-496d-8960-cb50aeca060a", null,
                            ContentProviderDB.parcelableBundle(dayData));

                }
            }
        }else{
            // No intervals at all gives -1 even if classification returned 1 or 2.
            readiness = -1;
        }

        return readiness;

    }

    /**
     * Loads samples in ascending timestamp order, drops those too close together and passes the
     * rest to classifyActivities.
     */
    public final int prepareActivities(Context context, long timeFrom, long timeTo){

        // Both bounds are inclusive through the -1 and +1; a timeTo of zero or less leaves the
        // range open-ended.
        List<ActivityData> data = ContentProviderDB.queryAllPaged(context, "eda1409b-f397-4155-8ee0-1d6ae9c1e388",
                (timeTo > 0)?(new SelectQuery().whereGreaterThan("timestamp", timeFrom - 1).and().whereLessThan("timestamp", timeTo + 1).orderByAsc("timestamp")):new SelectQuery().whereGreaterThan("timestamp", timeFrom - 1).orderByAsc("timestamp"),
                ActivityData.class);

        List<ActivityData> filtered = new ArrayList<>();
        Calendar tempCal = GregorianCalendar.getInstance();

        long lastTS = 0;
        for (ActivityData item : data) {
            // Keeps samples at least 50 s apart: after a kept sample at 0 s, one at 30 s is
            // dropped and one at 55 s is kept.
            if (item.getTimestamp() - lastTS < 60000 - 10000) {
                continue;
            }
            tempCal.setTimeInMillis(item.getTimestamp());
            filtered.add(item);
            lastTS = item.getTimestamp();
        }

        return classifyActivities(context, filtered);

    }

    /**
     * Gets a class per sample from a remote service, smooths the classes, sets minIntervalMillis
     * and parserAllDay from preferences and cuts class changes into intervals; returns -1 for 10
     * samples or fewer, -2 when the request fails, 2 when today's data lacks samples in hour 0, 3
     * or 5, and 1 otherwise.
     */
    public int classifyActivities(final Context context, final List<ActivityData> filtered){

        int dataSize = filtered.size();
        // Also guarantees that the smoothing windows and filtered.get(0) below have data.
        if(dataSize <= 10) {
            return -1;
        }

        // Used when preferences are missing; every version other than 1 takes the second branch.
        int sleepParserVersion = 8;

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if(userPreferences != null){
            sleepParserVersion = userPreferences.getSleepParserVersion();
        }

        List<ActivityData> toRemove = new ArrayList<>();

        // Element 0 holds the success flag; an array lets the anonymous handler write it.
        final Object []response = new Object[]{ Boolean.FALSE,  null};

        // The two branches build the same payload and differ only in the endpoint they post to.
        if(sleepParserVersion == 1){

            try {
                List<Byte> bytes = new ArrayList<>();
                for (ActivityData item : filtered) {
                    // Each sample becomes four bytes; the casts keep the low 8 bits, so a value of
                    // 200 is sent as -56.
                    bytes.add((byte) item.getCategory());
                    bytes.add((byte) item.getIntensity());
                    bytes.add((byte) item.getSteps());
                    bytes.add((byte) item.getHeartValue());
                }

                // Turns the list into a comma-separated string such as 1,40,0,72.
                String arr = Arrays.toString(bytes.toArray()).replace(" ", "").replace("[", "").replace("]", "");

                // Payload fields, joined by underscores: the enabled flag as 1 or 0, getCountB,
                // the raw time-zone offset, the current time in milliseconds and the sample bytes.
                String str = String.valueOf((userPreferences.isEnabledFlag() ? 1 : 0)) + "_" + String.valueOf(userPreferences.getCountB()) + "_" + String.valueOf(new GregorianCalendar().getTimeZone().getRawOffset()) + "_" + String.valueOf(System.currentTimeMillis()) + "_" + String.valueOf(arr);
                String url = CryptoHelper.encode(CryptoHelper.getInstance().encrypt(str));

                // SyncHttpClient runs the request on the calling thread and calls the handler
                // before post returns, so response[0] is already set when it is read; the call can
                // block for the 40 s timeout.
                AsyncHttpClient client = new SyncHttpClient();
                client.setTimeout(40000);
                // Http Request Params Object
                RequestParams params = new RequestParams();
                params.put("d", url);
                client.post(StringTable.decodeFifthBlock(), params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String res = new String(responseBody);
                            Integer[] result = new Gson().fromJson(res, Integer[].class);
                            // Result value k goes to sample k + 1; a result longer than the
                            // samples allow throws inside the try and counts as failure.
                            int i = 1;
                            for(Integer val: result){
                                filtered.get(i).setCalcType(val);
                                i++;
                            }
                            response[0] = Boolean.TRUE;
                        }catch(Exception e){
                            response[0] = Boolean.FALSE;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        response[0] = Boolean.FALSE;
                    }

                });

                // Any failure, including a parse error inside the handler, ends the method with
                // -2.
                boolean successfulRequest = ((Boolean) response[0]);

                if(!successfulRequest){
                    return -2;
                }
            }catch (Exception e){
                e.printStackTrace();
                return -2;
            }


        }else{

            try {
                List<Byte> bytes = new ArrayList<>();
                for (ActivityData item : filtered) {
                    bytes.add((byte) item.getCategory());
                    bytes.add((byte) item.getIntensity());
                    bytes.add((byte) item.getSteps());
                    bytes.add((byte) item.getHeartValue());
                }

                String arr = Arrays.toString(bytes.toArray()).replace(" ", "").replace("[", "").replace("]", "");

                String str = String.valueOf((userPreferences.isEnabledFlag() ? 1 : 0)) + "_" + String.valueOf(userPreferences.getCountB()) + "_" + String.valueOf(new GregorianCalendar().getTimeZone().getRawOffset()) + "_" + String.valueOf(System.currentTimeMillis()) + "_" + String.valueOf(arr);
                String url = CryptoHelper.encode(CryptoHelper.getInstance().encrypt(str));

                AsyncHttpClient client = new SyncHttpClient();
                client.setTimeout(40000);
                // Http Request Params Object
                RequestParams params = new RequestParams();
                params.put("d", url);
                client.post(StringTable.decodeLabel(), params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String res = new String(responseBody);
                            Integer[] result = new Gson().fromJson(res, Integer[].class);
                            int i = 1;
                            for(Integer val: result){
                                filtered.get(i).setCalcType(val);
                                i++;
                            }
                            response[0] = Boolean.TRUE;
                        }catch(Exception e){
                            response[0] = Boolean.FALSE;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        response[0] = Boolean.FALSE;
                    }

                });

                boolean successfulRequest = ((Boolean) response[0]);

                if(!successfulRequest){
                    return -2;
                }
            }catch (Exception e){
                e.printStackTrace();
                return -2;
            }

        }

        // Smoothening
        ActivityData item;
        int lightRemBefore;
        int lightRemAfter;
        int typeBefore;
        int typeAfter;
        // Smoothing edits classes in place in ascending order, so a changed item already counts in
        // the before window of the next; the first and last five samples are never changed.
        for(int i=5;i<dataSize-5;i++){
            item = filtered.get(i);
            lightRemBefore = filtered.get(i - 1).getCalcType01() + filtered.get(i - 2).getCalcType01() + filtered.get(i - 3).getCalcType01() + filtered.get(i - 4).getCalcType01() + filtered.get(i - 5).getCalcType01();
            lightRemAfter = filtered.get(i + 1).getCalcType01() + filtered.get(i + 2).getCalcType01() + filtered.get(i + 3).getCalcType01() + filtered.get(i + 4).getCalcType01() + filtered.get(i + 5).getCalcType01();
            // A class-0 sample whose before and after window sums both exceed 2 is raised to the
            // average of the two windows.
            if(item.getCalcType() == 0){
                if(lightRemBefore > 2 && lightRemAfter > 2){
                    typeBefore = filtered.get(i - 1).getCalcType() + filtered.get(i - 2).getCalcType() + filtered.get(i - 3).getCalcType() + filtered.get(i - 4).getCalcType() + filtered.get(i - 5).getCalcType();
                    typeAfter = filtered.get(i + 1).getCalcType() + filtered.get(i + 2).getCalcType() + filtered.get(i + 3).getCalcType() + filtered.get(i + 4).getCalcType() + filtered.get(i + 5).getCalcType();
                    // floor((mean before + mean after) / 2). For example, sums of 10 before and 10
                    // after give floor((2 + 2) / 2) = 2.
                    item.setCalcType((short)Math.floor((typeBefore / 5d + typeAfter / 5d) / 2d));
                }
            }else if(lightRemBefore < 2 && lightRemAfter < 2){
                typeBefore = filtered.get(i - 1).getCalcType() + filtered.get(i - 2).getCalcType() + filtered.get(i - 3).getCalcType() + filtered.get(i - 4).getCalcType() + filtered.get(i - 5).getCalcType();
                typeAfter = filtered.get(i + 1).getCalcType() + filtered.get(i + 2).getCalcType() + filtered.get(i + 3).getCalcType() + filtered.get(i + 4).getCalcType() + filtered.get(i + 5).getCalcType();
                item.setCalcType((short)Math.floor(typeBefore / 5d + typeAfter / 5d / 2d));
            }
        }

        // Used when preferences are missing.
        minIntervalMillis = 121000;
        parserAllDay = false;

        if(userPreferences != null){

            parserAllDay = userPreferences.isSleepParseAllDay();

            int sleepParseLevel;

            sleepParseLevel = userPreferences.getSleepParseLevel();

            // Levels 1 to 5 give 31 s, 61 s, 121 s, 181 s and 241 s; any other level gives 121 s.
            switch (sleepParseLevel){
                case 1:
                    minIntervalMillis =  60000/2+1000;
                    break;
                case 2:
                    minIntervalMillis = 60000*1+1000;
                    break;
                case 3:
                    minIntervalMillis = (60000*2)+1000;
                    break;
                case 4:
                    minIntervalMillis = 60000*3+1000;
                    break;
                case 5:
                    minIntervalMillis = 60000*4+1000;
                    break;
                default:
                    minIntervalMillis = (60000*2)+1000;
                    break;
            }

        }

        filtered.removeAll(toRemove);

        int dataSizeFiltered = filtered.size();

        Calendar tempCal = GregorianCalendar.getInstance();
        Calendar nowCal = GregorianCalendar.getInstance();

        intervals = new ArrayList<>();
        lastInterval = null;

        // The first sample gives the starting class and start time, so a list that opens in sleep
        // starts its first segment there.
        short prevCat = filtered.get(0).getCalcType();

        long prevTS = filtered.get(0).getTimestamp();

        boolean dayStartFound = false;
        boolean day03Found = false;
        boolean day05Found = false;

        for(int i=1;i<dataSizeFiltered;i++){

            item = filtered.get(i);

            // tempCal is only refreshed until all three hour marks are found; after that the
            // checks below are skipped.
            if(day03Found == false
                    || day05Found == false
                    || dayStartFound == false){
                tempCal.setTimeInMillis(item.getTimestamp());
            }
            // The marks are samples that fall on today's date in hour 0, 3 and 5.
            if(!dayStartFound && AppUtils.isSameDayCalendars(tempCal, nowCal) && tempCal.get(Calendar.HOUR_OF_DAY) == 0){
                dayStartFound = true;
            }
            if(!day03Found && AppUtils.isSameDayCalendars(tempCal, nowCal) && tempCal.get(Calendar.HOUR_OF_DAY) == 3){
                day03Found = true;
            }
            if(!day05Found && AppUtils.isSameDayCalendars(tempCal, nowCal) && tempCal.get(Calendar.HOUR_OF_DAY) == 5){
                day05Found = true;
            }

            if (prevCat != item.getCalcType()) {

                // A change from class 0 into sleep opens a segment at this sample.
                if(prevCat == 0 && item.getCalcType() > 0){
                    prevTS = item.getTimestamp();
                }else if(prevCat > 0 && item.getCalcType() == 0){
                    // When a segment ending in wake is too short, prevTS stays put, but the next
                    // change into sleep resets it, so the segment is dropped.
                    if(addInterval(prevTS, item.getTimestamp(), prevCat)){
                        prevTS = item.getTimestamp();
                    }

                }else if(prevCat > 0 && item.getCalcType() > 0){
                    // When a segment between two sleep classes is too short, prevTS stays put and
                    // its time joins the next segment: a 90 s light part before a deep part
                    // becomes part of the deep interval.
                    if(addInterval(prevTS, item.getTimestamp(), prevCat)){
                        prevTS = item.getTimestamp();
                    }
                }

                prevCat = item.getCalcType();
            }

        }

        // Closes a trailing sleep segment when it runs over 121,000 ms; addInterval still applies
        // minIntervalMillis.
        if(prevCat > 0 && filtered.get(filtered.size()-1).getTimestamp() -  prevTS > 121000){ // Ignore if last category is not sleep
            addInterval(prevTS, filtered.get(filtered.size() - 1).getTimestamp(), prevCat);
        }

        // Intervals stay built when this returns 2; analyzeSleep treats 2 like 1.
        if(!day03Found
                || !day05Found
                || !dayStartFound){
            return 2;
        }

        return 1;
    }

    /**
     * Returns false and leaves records alone when the stored day is user-modified; otherwise sends
     * two calls over the day's range and returns true.
     */
    public final boolean removeDayRecords(Context context, SleepIntervalData sleepIntervalData, long dateTime){
        // First detect if this day is modified data
        SleepDayData dayData = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                "e5627bef-e288-401a-bdcf-a5e12f43226d", null,
                ContentProviderDB.queryBundle(new SelectQuery().whereEquals("dayDate", dateTime))), SleepDayData.class);

        if(dayData != null && dayData.isUserModified()){
            return false;
        }

        // Remove current interval records
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                "c835baaa-8c4a-4530-806e-9a21c19ef9ff", null,
                ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", sleepIntervalData.getStartDateTime() - 600000).and()
                        .whereLessThan("endDateTime", AppUtils.endOfEveningMillis(dateTime))));
        // Like the call above, selects records that start after 600,000 ms (10 minutes) before the
        // interval's start and end before AppUtils.endOfEveningMillis for the day.
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                "427e32dd-0036-45eb-bc65-98223db81567", null,
                ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", sleepIntervalData.getStartDateTime() - 600000).and()
                        .whereLessThan("endDateTime", AppUtils.endOfEveningMillis(dateTime))));

        return true;
    }
}
