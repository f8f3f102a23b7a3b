/*
 * Computes a day's calorie breakdown as four ints: BMR, step calories, step calories with workout
 * steps removed, and workout calories. It also estimates calories from a step count and rolls
 * per-day figures into averages, totals and export rows. calcTodayCalories and calcDayCalories
 * both load the day's workouts from the content provider, prorate any workout that crosses a day
 * boundary, subtract its step-formula calories from the step figure and add its calories to the
 * workout figure. buildDailySummaries passes each StepsData day through calcDayCalories into an
 * EnergyRecord, which getAverageSummary, sumSummaries and exportCalories then consume. The class
 * keeps no instance fields, so its calls need no particular order.
 */
package app.text2;

import android.content.Context;
import android.os.Bundle;

import app.battery.EnergyRecord;
import app.battery.ProviderStore;
import app.query.SelectQuery;
import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.helper.ExportHelper;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CaloriesCalculator {

    /**
     * Shared instance handed out by getInstance. Because the class holds no state of its own,
     * every caller can use the same object.
     */
    public static CaloriesCalculator INSTANCE = new CaloriesCalculator();

    public static CaloriesCalculator getInstance(){
        return INSTANCE;
    }

    /**
     * Estimates today's calories, with the bmr share from midnight to the current time.
     * @param context
     * @return int[4] {bmr, steps, steps without workouts, workouts}
     */
    public int[] calcTodayCalories(Context context) {
        // Index 0 is the BMR share, 1 is step calories, 2 is step calories minus workout step
        // calories, and 3 is workout calories. Every slot stays 0 if the guard below returns
        // early.
        int[] result = new int[4];

        // When preferences are unavailable, the caller gets the all-zero array rather than an
        // exception from calcBmr.
        if (UserPreferences.getInstance(context) == null || context == null) return result;

        Calendar now = GregorianCalendar.getInstance();
        // Minutes elapsed since midnight. At 18:00 this is 18*60 + 0 = 1080.
        double scale = now.get(Calendar.HOUR_OF_DAY)*60 + now.get(Calendar.MINUTE);
        // Fraction of the day that has passed. For example, 1080 / 1440 = 0.75.
        scale = scale/(24*60);
        // Only the elapsed share of BMR counts for today. With a 1600 BMR at 18:00 this is 1600 *
        // 0.75 = 1200, and the int cast drops any fraction.
        result[0] = (int) (calcBmr(context)*scale);

        // Today's live step count comes from ProviderStore. The date stored in each StepsData does
        // not matter here.
        int steps = ProviderStore.getInstance().loadSteps(context, true, true);
        // Wrapping the count in a StepsData stamped with the current time lets calcCalories apply
        // the user's step-calorie formula.
        StepsData todayData = new StepsData(new Date().getTime(), steps, true);
        // Slots 1 and 2 start from the same step calories. Only slot 2 is reduced by the workout
        // loop, so slot 1 keeps the gross figure.
        result[1] = todayData.calcCalories(context);
        result[2] = todayData.calcCalories(context);

        //Load today workouts
        long startDay = AppUtils.startOfDayMillis(new Date().getTime());
        // The day bounds are derived from the same midnight value, so the query and the proration
        // below use identical limits.
        long endDay = AppUtils.endOfDayMillis(startDay);

        // Matches workouts whose start time, or whose end time, lies between the day bounds. A
        // workout that begins before the day and ends after it falls in neither group. Results
        // come back ordered by start time.
        SelectQuery query = new SelectQuery().openGroup()
                .whereGreaterThan("startDateTime", startDay)
                .and().whereLessThan("startDateTime", endDay)
                .closeGroup()
                .or().openGroup()
                .whereGreaterThan("endDateTime", startDay)
                .and().whereLessThan("endDateTime", endDay)
                .closeGroup()
                .orderByAsc("startDateTime");

        // The query is packed into a Bundle because the provider receives it as call extras, not
        // as selection arguments.
        Bundle extras = ContentProviderDB.queryBundle(query);
        // Calls the provider method identified by the fixed key with the query extras, retrying
        // through callWithRetry. The reply Bundle carries the workouts as parcelables.
        Bundle result_bundle = ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "4b68c00b-6f24-4ca3-8385-2818719d5b9f", null, extras);
        // Unpacks the reply into Workout objects. The loop below runs zero times when the day has
        // no workouts.
        List<Workout> workouts = ContentProviderDB.parcelableListFromBundle(result_bundle, Workout.class);

        //Substract workouts steps calories
        for(Workout workout : workouts){

            // Both figures start as the workout's full values and are scaled down only if the
            // workout spills outside today.
            int caloriesStepsFormula = workout.getCaloriesStepsFormula(context);
            int calories = workout.getCalories(context);
            // The outer test is true only when the workout crosses at least one day boundary.
            // Workouts fully inside the day keep their full values.
            if(workout.getStartDateTime() < startDay || workout.getEndDateTime() > endDay){
                // The workout starts today but ends after endDay, so only the part before endDay
                // counts.
                if(workout.getStartDateTime() >= startDay && workout.getEndDateTime() > endDay){
                    // Scales by the share of the workout's duration that falls before endDay.
                    // Example: a 2 h workout starting one hour before endDay keeps 1/2, so 300
                    // step-formula calories become 150.
                    caloriesStepsFormula = (int) Math.round(Math.round(endDay - workout.getStartDateTime()) * 1.0d / (workout.getEndDateTime() - workout.getStartDateTime()) * caloriesStepsFormula);
                    calories = (int) Math.round(Math.round(endDay - workout.getStartDateTime()) * 1.0d / (workout.getEndDateTime() - workout.getStartDateTime()) * calories);
                }else if(workout.getStartDateTime() < startDay && workout.getEndDateTime() <= endDay){
                    // Scales by the share of the duration after startDay. Example: a 4 h workout
                    // that started 2 h before midnight keeps 2/4, so 200 becomes 100.
                    caloriesStepsFormula = (int) Math.round(Math.round(workout.getEndDateTime() - startDay) * 1.0d / (workout.getEndDateTime() - workout.getStartDateTime()) * caloriesStepsFormula);
                    calories = (int) Math.round(Math.round(workout.getEndDateTime() - startDay) * 1.0d / (workout.getEndDateTime() - workout.getStartDateTime()) * calories);
                }
            }
            // Step calories already earned during a workout are removed from the step-only figure,
            // so they are not counted twice when workout calories are added to result[3]. This
            // value can go below zero here, so it is clamped after the loop.
            result[2] -= caloriesStepsFormula;
            // Workout calories are added whether whole or prorated. Slot 3 is not clamped in this
            // method.
            result[3] += calories;

        }

        // Only slot 2 can be pushed negative by the subtraction above. Slots 1 and 3 are returned
        // as computed.
        if(result[2] < 0) result[2] = 0;

        return result;
    }

    /**
     * Adds the step calories for the given count to a full day's BMR. The BMR is not scaled by the
     * time of day, so this matches estimateCaloriesWithBmr with withBmr set to true.
     */
    public int estimateCalories(Context context, int steps) {
        StepsData stepsData = new StepsData(System.currentTimeMillis(), steps, true);
        return stepsData.calcCalories(context) + calcBmr(context);
    }

    /**
     * With withBmr false, the result is the step calories alone, computed by the same StepsData
     * formula as above.
     */
    public int estimateCaloriesWithBmr(Context context, int steps, boolean withBmr) {
        StepsData stepsData = new StepsData(System.currentTimeMillis(), steps, true);
        return stepsData.calcCalories(context) + (withBmr ? calcBmr(context) : 0);
    }

    /**
     * Returns the user's calories unit label. A null context yields an empty string before
     * preferences are read.
     */
    public static String getCaloriesUnit(Context context){
        if(context == null)return "";
        // Index 0 means the default unit string. Any other index selects an entry of
        // calories_unit_array.
        int index = UserPreferences.getInstance(context).getCaloriesUnit();
        String result = context.getString(R.string.unit_cal);

        // Skips the array lookup for index 0, so the default resource string is returned
        // unchanged.
        if(index != 0){
            try{
                // An index past the end of the array throws here, and the catch below leaves
                // result as the default unit.
                result = context.getResources().getStringArray(R.array.calories_unit_array)[index];
            } catch (Exception e){
                // keeps the default unit
            }
        }

        return result;
    }

    // The user's setting selects the BMR formula
    public int calcBmr(Context context) {
        // Every formula reads the user's stored data. The int casts below truncate toward zero, so
        // 1648.75 becomes 1648.
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Values 1 to 4 pick a specific equation. Any other value, including 0, falls through to
        // the default branch.
        switch (userPreferences.getBmrFormula()) {
            case 1:
                // Case 1 with weight 70, height 175 and age 30 gives, for a male, 88.362 + 937.79
                // + 839.825 - 170.31 = 1695.667, which becomes 1695.
                if (userPreferences.isFemale()) {
                    return (int) (447.593d + (9.247d * userPreferences.getWeight(context)) + (3.098d * ((double) userPreferences.getHeight())) - (4.33d * ((double) userPreferences.getAge())));
                }
                return (int) ((88.362d + (13.397d * userPreferences.getWeight(context))) + (4.799d * ((double) userPreferences.getHeight())) - (5.677d * ((double) userPreferences.getAge())));
            case 2:
                // Case 2 differs by sex only in the constant, -161 or +5. With 70, 175 and 30: 700
                // + 1093.75 - 150 + 5 = 1648.75 for a male (1648), and 1482.75 for a female
                // (1482).
                if (userPreferences.isFemale()) {
                    return (int) (((10.0d * userPreferences.getWeight(context)) + (6.25d * ((double) userPreferences.getHeight()))) - (5.0d * ((double) userPreferences.getAge())) -161);
                }
                return (int) (((10.0d * userPreferences.getWeight(context)) + (6.25d * ((double) userPreferences.getHeight()))) - (5.0d * ((double) userPreferences.getAge())) +5);
            // Cases 3 and 4 ignore sex, height and age. They use lean mass computed by
            // WeightManager from the latest weight entry instead of getWeight(context).
            case 3:
                // With a lean mass of 55 this gives 370 + 21.6 * 55 = 1558.
                return (int) (370.0d + (21.6d * WeightManager.getInstance().computeLeanMass(userPreferences, userPreferences.getLatestWeight())));
            case 4:
                // With a lean mass of 55 this gives 500 + 22 * 55 = 1710.
                return (int) (500.0d + (22.0d * WeightManager.getInstance().computeLeanMass(userPreferences, userPreferences.getLatestWeight())));
            default:
                // Default female with 70, 175 and 30: 655 + 672 + 315 - 141 = 1501.
                if (userPreferences.isFemale()) {
                    return (int) (655.0d + (9.6d * userPreferences.getWeight(context)) + (1.8d * ((double) userPreferences.getHeight())) - (4.7d * ((double) userPreferences.getAge())));
                }
                // Default male with 70, 175 and 30: 66 + 959 + 875 - 204 = 1696.
                return (int) (66.0d + (13.7d * userPreferences.getWeight(context)) + (5.0d * ((double) userPreferences.getHeight())) - (6.8d * ((double) userPreferences.getAge())));
        }
    }

    public void exportCalories(Context context, List<EnergyRecord> records){
        // Does nothing when there is no context or no record list. An empty list still exports the
        // header row.
        if(context == null || records == null) return;

        // The rows are built before the try block, so failures while building them are not caught
        // here.
        List<Object[]> list = buildExportRows(context, records);

        try {
            ExportHelper exportHelper = new ExportHelper();
            // Exports the rows as the calories table, labelled StringTable.EXPORT_CALORIES.
            exportHelper.exportTable(context, list, false, StringTable.EXPORT_CALORIES);
        } catch (Exception e) {
            // Any exception during export is passed as its message to AppUtils.sendSupportEmail
            // instead of being rethrown.
            AppUtils.sendSupportEmail(context, e.getMessage());
        }
    }

    public String[] getEncodedLabels(){
        // Returns the five strings from enc0 to enc4 in that order. Each is rebuilt from its byte
        // table on every call.
        return new String[]{enc0(), enc1(), enc2(), enc3(), enc4()};
    }

    public final List<Object[]> buildExportRows(Context context, List<EnergyRecord> records) {
        // The first row is always the header, followed by one row per record in list order.
        List<Object[]> rows = new ArrayList<>();
        // The header has six columns, in the same order as the value rows: timestamp, formatted
        // date, BMR, step calories, workout calories and total.
        rows.add(new Object[]{
                context.getString(R.string.main_export_column_timestamp),
                context.getString(R.string.main_export_column_date),
                context.getString(R.string.calories_bmr),
                (context.getString(R.string.steps) + "_" + context.getString(R.string.home_calories)).toLowerCase(),
                context.getString(R.string.workouts) + "_" + context.getString(R.string.home_calories).toLowerCase(),
                context.getString(R.string.total)
        });

        // Dates use the medium style in the locale of the context's resource configuration, so the
        // column's text follows the app's language.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);

        for (EnergyRecord record : records) {
            // Each row keeps the raw millisecond timestamp beside its formatted date.
            Date date = new Date(record.getTimestamp());
            rows.add(new Object[]{
                    record.getTimestamp(),
                    dateFormat.format(date),
                    record.getEnergyFirst(),
                    record.getEnergySecond(),
                    record.getEnergyThird(),
                    record.getEnergyTotal()
            });
        }
        // A list of n records yields n + 1 rows.
        return rows;
    }

    /**
     * Averages only records whose total is positive, so empty days do not pull the mean down.
     */
    public EnergyRecord getAverageSummary(List<EnergyRecord> records){
        EnergyRecord result = new EnergyRecord();
        // Counts the included records, which is the divisor for every field.
        int count = 0;
        int energyFirst = 0, energySecond = 0, energyThird = 0, energyTotal = 0;

        for (EnergyRecord record : records) {
            // Records with a zero or negative total are skipped entirely, including their other
            // fields.
            if (record.getEnergyTotal() > 0) {
                count++;
                energyFirst = energyFirst + record.getEnergyFirst();
                energySecond = energySecond + record.getEnergySecond();
                energyThird = energyThird + record.getEnergyThird();
                energyTotal = energyTotal + record.getEnergyTotal();

            }
        }

        // When no record qualifies, the division is skipped and a fresh EnergyRecord is returned
        // without any values set.
        if (count > 0) {
            // Integer division truncates. Totals of 2000 and 2101 average to 2050.
            energyFirst = energyFirst / count;
            energySecond = energySecond / count;
            energyThird = energyThird / count;
            energyTotal = energyTotal / count;

            result.setEnergyFirst(energyFirst);
            result.setEnergySecond(energySecond);
            result.setEnergyThird(energyThird);
            result.setEnergyTotal(energyTotal);
        }

        return result;
    }

    /**
     * Sums each field over records whose total is positive. The same filter as getAverageSummary
     * applies, without the division.
     */
    public EnergyRecord sumSummaries(List<EnergyRecord> records){
        EnergyRecord result = new EnergyRecord();
        int energyFirst = 0, energySecond = 0, energyThird = 0, energyTotal = 0;

        for (EnergyRecord record : records) {
            if (record.getEnergyTotal() > 0) {
                energyFirst = energyFirst + record.getEnergyFirst();
                energySecond = energySecond + record.getEnergySecond();
                energyThird = energyThird + record.getEnergyThird();
                energyTotal = energyTotal + record.getEnergyTotal();
            }
        }

        // The fields are set even when nothing qualified, so an empty list gives zeros.
        result.setEnergyFirst(energyFirst);
        result.setEnergySecond(energySecond);
        result.setEnergyThird(energyThird);
        result.setEnergyTotal(energyTotal);

        return result;
    }

    /**
     * Builds one EnergyRecord per StepsData, in input order, keyed by that entry's day start time.
     */
    public List<EnergyRecord> buildDailySummaries(Context context, List<StepsData> stepsDataList) {
        List<EnergyRecord> energyRecords = new ArrayList<>();
        for (StepsData stepsData : stepsDataList) {
            long date = stepsData.getDateTimeZero();
            // For today's date this returns the live figures from calcTodayCalories, not figures
            // derived from the passed StepsData.
            int[] calories = this.calcDayCalories(context, date, stepsData);
            // The record takes BMR, net step calories (slot 2) and workout calories (slot 3).
            // Gross step calories in slot 1 are not stored.
            EnergyRecord record = new EnergyRecord(date, calories[0], calories[2], calories[3]);
            // Each record is passed through convertToKilojoules before it is added to the list.
            record.convertToKilojoules(context);
            energyRecords.add(record);
        }
        return energyRecords;
    }

    public int[] calcDayCalories(Context context, long day, StepsData stepsData){

        // Delegates only when day equals today's start-of-day millis exactly. Today's branch then
        // ignores stepsData and scales BMR by the elapsed time.
        if(day == AppUtils.startOfDayMillis(new Date().getTime())){
            return calcTodayCalories(context);
        }

        int[] result = new int[4];

        // Same early return as calcTodayCalories. All four values stay 0 when preferences are
        // missing.
        if(UserPreferences.getInstance(context) == null || context == null) return result;

        // Past days count a full day's BMR, unscaled.
        result[0] = calcBmr(context);
        // Step calories come from the supplied StepsData, not from a fresh step count.
        result[1] = stepsData.calcCalories(context);
        result[2] = stepsData.calcCalories(context);

        long startDay = day;
        // The end bound is derived from the given day, so day is expected to be a start-of-day
        // value like the one used above.
        long endDay = AppUtils.endOfDayMillis(startDay);

        // Same overlap query as calcTodayCalories, but for the given day's bounds.
        SelectQuery query = new SelectQuery().openGroup()
                .whereGreaterThan("startDateTime", startDay)
                .and().whereLessThan("startDateTime", endDay)
                .closeGroup()
                .or().openGroup()
                .whereGreaterThan("endDateTime", startDay)
                .and().whereLessThan("endDateTime", endDay)
                .closeGroup()
                .orderByAsc("startDateTime");

        Bundle extras = ContentProviderDB.queryBundle(query);
        // Loads that day's workouts through the same provider method and retry path.
        Bundle result_bundle = ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "4b68c00b-6f24-4ca3-8385-2818719d5b9f", null, extras);
        List<Workout> workouts = ContentProviderDB.parcelableListFromBundle(result_bundle, Workout.class);

        for(Workout workout : workouts){

            int caloriesStepsFormula = workout.getCaloriesStepsFormula(context);
            int calories = workout.getCalories(context);
            // Workouts that stay inside the day keep their full values. Those that cross one bound
            // are prorated below.
            if(workout.getStartDateTime() < startDay || workout.getEndDateTime() > endDay){
                if(workout.getStartDateTime() >= startDay && workout.getEndDateTime() > endDay){
                    // Keeps the share before endDay. A 3 h workout with 1 h left in the day keeps
                    // 1/3, so 90 becomes 30.
                    caloriesStepsFormula = (int) Math.round(Math.round(endDay - workout.getStartDateTime()) * 1.0d / (workout.getEndDateTime() - workout.getStartDateTime()) * caloriesStepsFormula);
                    calories = (int) Math.round(Math.round(endDay - workout.getStartDateTime()) * 1.0d / (workout.getEndDateTime() - workout.getStartDateTime()) * calories);
                }else if(workout.getStartDateTime() < startDay && workout.getEndDateTime() <= endDay){
                    // Keeps the share after startDay. A 2 h workout ending 30 min after midnight
                    // keeps 1/4, so 120 becomes 30.
                    caloriesStepsFormula = (int) Math.round(Math.round(workout.getEndDateTime() - startDay) * 1.0d / (workout.getEndDateTime() - workout.getStartDateTime()) * caloriesStepsFormula);
                    calories = (int) Math.round(Math.round(workout.getEndDateTime() - startDay) * 1.0d / (workout.getEndDateTime() - workout.getStartDateTime()) * calories);
                }
            }

            // Removes the workout's step-formula calories from the net step figure so they are not
            // counted again in slot 3.
            result[2] -= caloriesStepsFormula;
            result[3] += calories;

        }

        // All three derived slots are clamped at zero. BMR in slot 0 is left unchanged.
        if(result[1] < 0) result[1] = 0;
        if(result[2] < 0) result[2] = 0;
        if(result[3] < 0) result[3] = 0;

        return result;
    }

    /**
     * Builds a 37-byte string. The anonymous object's toString fills the array and decodes it with
     * the platform default charset.
     */
    private String enc0() {
        return new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[37];
                t = 626782544;
                // Each byte is the low eight bits of an int constant after an unsigned right
                // shift. Every entry follows this same pattern.
                buf[0] = (byte) (t >>> 2);
                t = -2090087159;
                buf[1] = (byte) (t >>> 5);
                t = -1367909993;
                buf[2] = (byte) (t >>> 2);
                t = -1605278715;
                buf[3] = (byte) (t >>> 5);
                t = 1408483999;
                buf[4] = (byte) (t >>> 22);
                t = 925625748;
                buf[5] = (byte) (t >>> 20);
                t = 453401162;
                buf[6] = (byte) (t >>> 6);
                t = 1285056437;
                buf[7] = (byte) (t >>> 8);
                t = 1103996710;
                buf[8] = (byte) (t >>> 10);
                t = 1449584223;
                buf[9] = (byte) (t >>> 12);
                t = 53196315;
                buf[10] = (byte) (t >>> 4);
                t = -293835721;
                buf[11] = (byte) (t >>> 8);
                t = -937177761;
                buf[12] = (byte) (t >>> 22);
                t = 151420005;
                buf[13] = (byte) (t >>> 21);
                t = 638961903;
                buf[14] = (byte) (t >>> 20);
                t = -1789449884;
                buf[15] = (byte) (t >>> 12);
                t = -1837684949;
                buf[16] = (byte) (t >>> 4);
                t = 443462937;
                buf[17] = (byte) (t >>> 22);
                t = 463948238;
                buf[18] = (byte) (t >>> 2);
                t = 1573605671;
                buf[19] = (byte) (t >>> 14);
                t = -415046114;
                buf[20] = (byte) (t >>> 16);
                t = -2109328599;
                buf[21] = (byte) (t >>> 3);
                t = 1944355697;
                buf[22] = (byte) (t >>> 3);
                t = 954307904;
                buf[23] = (byte) (t >>> 10);
                t = 1682624097;
                buf[24] = (byte) (t >>> 24);
                t = 1769502133;
                buf[25] = (byte) (t >>> 24);
                t = -839947152;
                buf[26] = (byte) (t >>> 5);
                t = 1733141186;
                buf[27] = (byte) (t >>> 20);
                t = -469559088;
                buf[28] = (byte) (t >>> 21);
                t = 611226157;
                buf[29] = (byte) (t >>> 3);
                t = 1267606790;
                buf[30] = (byte) (t >>> 19);
                t = 995008917;
                buf[31] = (byte) (t >>> 13);
                t = 1641111981;
                buf[32] = (byte) (t >>> 8);
                t = 2083423313;
                buf[33] = (byte) (t >>> 13);
                t = -554388308;
                buf[34] = (byte) (t >>> 7);
                t = 85713653;
                buf[35] = (byte) (t >>> 14);
                t = 1345277387;
                buf[36] = (byte) (t >>> 5);
                // The byte array is turned into text with new String(byte[]), so the result
                // depends on the default charset.
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Same construction as enc0, with a 36-byte table.
     */
    private String enc1() {
        return new Object() {
            int t;

            public String toString() {
                // The array length fixes the string's byte length. Every index from 0 to 35 is
                // assigned below.
                byte[] buf = new byte[36];
                t = 796284108;
                buf[0] = (byte) (t >>> 8);
                t = -2140654639;
                buf[1] = (byte) (t >>> 16);
                t = -518892341;
                buf[2] = (byte) (t >>> 1);
                t = -2011893903;
                buf[3] = (byte) (t >>> 22);
                t = 1875061040;
                buf[4] = (byte) (t >>> 7);
                t = -921535698;
                buf[5] = (byte) (t >>> 3);
                t = 1189906898;
                buf[6] = (byte) (t >>> 17);
                t = -770440376;
                buf[7] = (byte) (t >>> 3);
                t = 169671053;
                buf[8] = (byte) (t >>> 14);
                t = 1500236382;
                buf[9] = (byte) (t >>> 22);
                t = -1504988664;
                buf[10] = (byte) (t >>> 20);
                t = -559148947;
                buf[11] = (byte) (t >>> 7);
                t = 1648785816;
                buf[12] = (byte) (t >>> 19);
                t = 907453198;
                buf[13] = (byte) (t >>> 20);
                t = 1120347677;
                buf[14] = (byte) (t >>> 12);
                t = -589241061;
                buf[15] = (byte) (t >>> 9);
                t = 480930220;
                buf[16] = (byte) (t >>> 8);
                t = 950199947;
                buf[17] = (byte) (t >>> 9);
                t = -881194642;
                buf[18] = (byte) (t >>> 22);
                t = 437494900;
                buf[19] = (byte) (t >>> 19);
                t = -1504693049;
                buf[20] = (byte) (t >>> 20);
                t = 2141334993;
                buf[21] = (byte) (t >>> 5);
                t = 1271817657;
                buf[22] = (byte) (t >>> 8);
                t = 841428485;
                buf[23] = (byte) (t >>> 23);
                t = -2036869237;
                buf[24] = (byte) (t >>> 20);
                t = 147495135;
                buf[25] = (byte) (t >>> 6);
                t = -828701531;
                buf[26] = (byte) (t >>> 21);
                t = 17030239;
                buf[27] = (byte) (t >>> 19);
                t = -1865331522;
                buf[28] = (byte) (t >>> 14);
                t = 694186361;
                buf[29] = (byte) (t >>> 8);
                t = 490833464;
                buf[30] = (byte) (t >>> 22);
                t = 886592280;
                buf[31] = (byte) (t >>> 14);
                t = 902626770;
                buf[32] = (byte) (t >>> 2);
                t = 442806053;
                buf[33] = (byte) (t >>> 22);
                t = 1872595807;
                buf[34] = (byte) (t >>> 24);
                t = -493427272;
                buf[35] = (byte) (t >>> 2);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Same construction with a 28-byte table.
     */
    private String enc2() {
        return new Object() {
            int t;

            public String toString() {
                // Each buf entry takes the int held in t just before it, shifted and cast to byte.
                byte[] buf = new byte[28];
                t = -1432257416;
                buf[0] = (byte) (t >>> 19);
                t = -98243321;
                buf[1] = (byte) (t >>> 5);
                t = -63214422;
                buf[2] = (byte) (t >>> 5);
                t = -481025916;
                buf[3] = (byte) (t >>> 8);
                t = -496303942;
                buf[4] = (byte) (t >>> 19);
                t = -688806511;
                buf[5] = (byte) (t >>> 10);
                t = 461976367;
                buf[6] = (byte) (t >>> 7);
                t = -1403309276;
                buf[7] = (byte) (t >>> 7);
                t = -1227304993;
                buf[8] = (byte) (t >>> 17);
                t = -654153334;
                buf[9] = (byte) (t >>> 8);
                t = -1224437134;
                buf[10] = (byte) (t >>> 23);
                t = 448533634;
                buf[11] = (byte) (t >>> 2);
                t = 170715469;
                buf[12] = (byte) (t >>> 2);
                t = -896799837;
                buf[13] = (byte) (t >>> 3);
                t = 836771889;
                buf[14] = (byte) (t >>> 8);
                t = 949998271;
                buf[15] = (byte) (t >>> 6);
                t = 976773931;
                buf[16] = (byte) (t >>> 3);
                t = 771047089;
                buf[17] = (byte) (t >>> 21);
                t = -241395410;
                buf[18] = (byte) (t >>> 14);
                t = -939306572;
                buf[19] = (byte) (t >>> 22);
                t = 61010422;
                buf[20] = (byte) (t >>> 15);
                t = -1417029699;
                buf[21] = (byte) (t >>> 19);
                t = -157466162;
                buf[22] = (byte) (t >>> 14);
                t = 1673045382;
                buf[23] = (byte) (t >>> 2);
                t = 1752434414;
                buf[24] = (byte) (t >>> 16);
                t = 661466804;
                buf[25] = (byte) (t >>> 13);
                t = 1875435805;
                buf[26] = (byte) (t >>> 24);
                t = -1221732257;
                buf[27] = (byte) (t >>> 23);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Same construction with a 60-byte table, the longest of the five.
     */
    private String enc3() {
        return new Object() {
            int t;

            public String toString() {
                // All 60 slots are assigned in order before the array is decoded.
                byte[] buf = new byte[60];
                t = -1442434761;
                buf[0] = (byte) (t >>> 23);
                t = -313097455;
                buf[1] = (byte) (t >>> 12);
                t = 847524058;
                buf[2] = (byte) (t >>> 23);
                t = -465525731;
                buf[3] = (byte) (t >>> 5);
                t = -943038653;
                buf[4] = (byte) (t >>> 11);
                t = 1483770771;
                buf[5] = (byte) (t >>> 22);
                t = -1791253594;
                buf[6] = (byte) (t >>> 11);
                t = 1818346796;
                buf[7] = (byte) (t >>> 21);
                t = -1959516677;
                buf[8] = (byte) (t >>> 15);
                t = -277687380;
                buf[9] = (byte) (t >>> 12);
                t = 1121180315;
                buf[10] = (byte) (t >>> 1);
                t = -1046295435;
                buf[11] = (byte) (t >>> 5);
                t = 551931284;
                buf[12] = (byte) (t >>> 23);
                t = -1038759524;
                buf[13] = (byte) (t >>> 10);
                t = 104898288;
                buf[14] = (byte) (t >>> 20);
                t = -911002849;
                buf[15] = (byte) (t >>> 18);
                t = 1500582744;
                buf[16] = (byte) (t >>> 22);
                t = 673249493;
                buf[17] = (byte) (t >>> 16);
                t = -701379302;
                buf[18] = (byte) (t >>> 2);
                t = 1543123334;
                buf[19] = (byte) (t >>> 22);
                t = 407605284;
                buf[20] = (byte) (t >>> 11);
                t = 1628780286;
                buf[21] = (byte) (t >>> 7);
                t = -648023594;
                buf[22] = (byte) (t >>> 2);
                t = 1926796925;
                buf[23] = (byte) (t >>> 17);
                t = -228466967;
                buf[24] = (byte) (t >>> 16);
                t = -1748483599;
                buf[25] = (byte) (t >>> 9);
                t = -1622536940;
                buf[26] = (byte) (t >>> 14);
                t = 1621433958;
                buf[27] = (byte) (t >>> 17);
                t = 1492331694;
                buf[28] = (byte) (t >>> 5);
                t = 1195070269;
                buf[29] = (byte) (t >>> 20);
                t = -152186752;
                buf[30] = (byte) (t >>> 10);
                t = -1218989657;
                buf[31] = (byte) (t >>> 2);
                t = -1187324532;
                buf[32] = (byte) (t >>> 9);
                t = 1845441444;
                buf[33] = (byte) (t >>> 7);
                t = 1632403554;
                buf[34] = (byte) (t >>> 10);
                t = 1827623209;
                buf[35] = (byte) (t >>> 6);
                t = 717421617;
                buf[36] = (byte) (t >>> 17);
                t = -1432971234;
                buf[37] = (byte) (t >>> 12);
                t = -1234142688;
                buf[38] = (byte) (t >>> 23);
                t = 1315421328;
                buf[39] = (byte) (t >>> 7);
                t = 1275334750;
                buf[40] = (byte) (t >>> 7);
                t = 1473410133;
                buf[41] = (byte) (t >>> 4);
                t = 1712755575;
                buf[42] = (byte) (t >>> 3);
                t = -1556946364;
                buf[43] = (byte) (t >>> 15);
                t = 2073557481;
                buf[44] = (byte) (t >>> 19);
                t = -1035211545;
                buf[45] = (byte) (t >>> 5);
                t = 1022368247;
                buf[46] = (byte) (t >>> 23);
                t = -779606865;
                buf[47] = (byte) (t >>> 14);
                t = 493396412;
                buf[48] = (byte) (t >>> 13);
                t = -453067736;
                buf[49] = (byte) (t >>> 7);
                t = 1571228546;
                buf[50] = (byte) (t >>> 12);
                t = 455831277;
                buf[51] = (byte) (t >>> 19);
                t = 345562196;
                buf[52] = (byte) (t >>> 9);
                t = 2016267465;
                buf[53] = (byte) (t >>> 1);
                t = -556120367;
                buf[54] = (byte) (t >>> 14);
                t = -2061964914;
                buf[55] = (byte) (t >>> 9);
                t = 1967572802;
                buf[56] = (byte) (t >>> 24);
                t = -1912674943;
                buf[57] = (byte) (t >>> 9);
                t = 750884079;
                buf[58] = (byte) (t >>> 10);
                t = -492989801;
                buf[59] = (byte) (t >>> 20);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Same construction with a 28-byte table. This string is the last element returned by
     * getEncodedLabels.
     */
    private String enc4() {
        return new Object() {
            int t;

            public String toString() {
                // As in the other builders, t is reused for each constant, and only its shifted
                // low byte is kept.
                byte[] buf = new byte[28];
                t = -2137904614;
                buf[0] = (byte) (t >>> 7);
                t = -1270018970;
                buf[1] = (byte) (t >>> 13);
                t = -1775459276;
                buf[2] = (byte) (t >>> 13);
                t = 550478868;
                buf[3] = (byte) (t >>> 24);
                t = -1307510589;
                buf[4] = (byte) (t >>> 14);
                t = -443749468;
                buf[5] = (byte) (t >>> 9);
                t = 951809104;
                buf[6] = (byte) (t >>> 11);
                t = 1047458617;
                buf[7] = (byte) (t >>> 16);
                t = 1295814395;
                buf[8] = (byte) (t >>> 21);
                t = -1461935554;
                buf[9] = (byte) (t >>> 17);
                t = -1585063450;
                buf[10] = (byte) (t >>> 6);
                t = 1214405154;
                buf[11] = (byte) (t >>> 6);
                t = -1664923821;
                buf[12] = (byte) (t >>> 17);
                t = -1654580380;
                buf[13] = (byte) (t >>> 6);
                t = 552187275;
                buf[14] = (byte) (t >>> 24);
                t = 1032953104;
                buf[15] = (byte) (t >>> 14);
                t = -467767551;
                buf[16] = (byte) (t >>> 8);
                t = -1446354168;
                buf[17] = (byte) (t >>> 18);
                t = 2136698679;
                buf[18] = (byte) (t >>> 11);
                t = -1677200661;
                buf[19] = (byte) (t >>> 1);
                t = -2122524191;
                buf[20] = (byte) (t >>> 9);
                t = -578336925;
                buf[21] = (byte) (t >>> 18);
                t = -165540921;
                buf[22] = (byte) (t >>> 12);
                t = -903099758;
                buf[23] = (byte) (t >>> 22);
                t = -1458127121;
                buf[24] = (byte) (t >>> 23);
                t = -2050087714;
                buf[25] = (byte) (t >>> 4);
                t = -492450054;
                buf[26] = (byte) (t >>> 17);
                t = -391791492;
                buf[27] = (byte) (t >>> 18);
                return new String(buf);
            }
        }.toString();
    }

}
