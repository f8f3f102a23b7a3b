/*
 * Works with weight records in several ways: it folds a day's readings into min, max, total and
 * count, and turns daily averages into progress hints toward a weight goal. It also computes lean
 * body mass and a calorie-based estimate, fills in running gains, and exports, deletes and updates
 * entries through the content provider. Queried Weight lists flow either into DailyStat objects
 * and then goal hints, or into a header-plus-rows table for export. A single shared instance comes
 * from getInstance, and the methods read UserPreferences for filters, goal, sex, height and
 * formula. Deletes and updates announce completion with the same action.
 */
package app.text2;

import android.content.Context;
import android.os.Bundle;

import com.mc.miband1.helper.ExportHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import app.battery.BodyComposition;
import app.query.SelectQuery;
import app.summary.SmileIndicator;
import app.text.StringTable;
import app.util.AppUtils;
import stats.DailyStat;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeightManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static WeightManager instance = null;

    public static WeightManager getInstance()
    {
        if(instance == null)
        {
            instance = new WeightManager();
        }
        return instance;
    }

    /**
     * Skips zero readings, and when the range filter is on, readings outside the preferred range.
     * The remaining values feed min, max, total and count into DailyStat.update. Example with no
     * filter: 70.0, 0 and 71.0 give min 70, max 71, total 141, count 2.
     */
    public DailyStat computeDayStats(Context context, long stat_c, ArrayList<Weight> weights)
    {
        DailyStat ds = new DailyStat(stat_c);

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        double min = Double.MAX_VALUE;
        double max = Double.MIN_VALUE;
        double total = 0d;
        int count = 0;

        for(Weight w : weights) {
            if(w.getValue() == 0d) continue;
            if(userPreferences.isWeightRangeFilterActive() && !userPreferences.isWeightInRange(w.getValue())) continue;
            min = Math.min(min,w.getValue());
            max = Math.max(max, w.getValue());
            total+=w.getValue();
            count++;
        }

        ds.update(min,max,total,count);

        return ds;
    }


    public List<SmileIndicator> buildGoalHints(Context context, ArrayList<DailyStat> mucizeState) {
        List<SmileIndicator> indicatorList = new ArrayList<>();
        List<DailyStat> toRemoveList = new ArrayList<>();
        // Days whose average is 0 are removed from the caller's list itself, so the list passed in
        // is shortened.
        for(DailyStat ds : mucizeState)
        {
            if(ds.getAverage() == 0) toRemoveList.add(ds);
        }
        mucizeState.removeAll(toRemoveList);
        // Needs at least two remaining days and a positive goal; otherwise an empty list is
        // returned.
        if(context != null && mucizeState.size() > 1) {
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            if(userPreferences.getWeightGoal() > 0)
            {
                float startWeight = (float) (mucizeState.get(0).getAverage());
                float currentWeight = (float) (mucizeState.get(mucizeState.size()-1).getAverage());
                float weightDiff = currentWeight - startWeight;
                float weightToGoalDiff = currentWeight - (float) userPreferences.getWeightGoal();

                String leftWeightToHintToUserStr = null;

                // weightDiff is measured across this span from the first to the last remaining
                // day.
                int dayCount = AppUtils.daysBetweenDates(mucizeState.get(0).getTimestamp(),mucizeState.get(mucizeState.size()-1).getTimestamp());

                if(weightDiff != 0f)
                {
                    // Extrapolates the observed rate as days = dayCount × distance to goal /
                    // change so far, plus 1. Example: dayCount 10, change −2, current 80, goal 76
                    // gives round(10×4/2)+1 = 21 days and max(1, round(3.0)) = 3 weeks. The
                    // enclosing check keeps weightDiff from being a zero divisor.
                    int dayToReach = Math.round((dayCount * Math.abs(weightToGoalDiff)) / Math.abs(weightDiff)) + 1;
                    int weekToReach = Math.max(1,Math.round((float)dayToReach / 7f));

                    // In gain mode the first indicator is positive when weight went up, and the
                    // goal counts as reached at or above the target.
                    if(userPreferences.isWeightGoalGain()) {
                        try {
                            leftWeightToHintToUserStr = String.format(context.getString(R.string.weight_goal_hint1_more), AppUtils.formatDeltaWithUnit(weightDiff,userPreferences.getMassUnitLabel(context)));
                        } catch (Exception e) {
                            // If formatting with the main resource throws, the local resource is
                            // formatted with the same argument.
                            leftWeightToHintToUserStr = String.format(context.getString(R.string.local_weight_goal_hint1_more), AppUtils.formatDeltaWithUnit(weightDiff,userPreferences.getMassUnitLabel(context)));
                        }
                        // The int cast truncates toward zero, e.g. 1.8 becomes 1 and −1.8 becomes
                        // −1.
                        indicatorList.add(new SmileIndicator(weightDiff>0, (int)weightDiff, leftWeightToHintToUserStr));
                        if(currentWeight >= userPreferences.getWeightGoal())
                        {
                            indicatorList.add(new SmileIndicator(true,(int)weightToGoalDiff, context.getString(R.string.weight_goal_hint3)));
                        }
                        else
                        {
                            // The timing hint appears only when the goal is still ahead in the
                            // gain direction and the estimate is at most 30 weeks.
                            if(weightToGoalDiff < 0 && dayToReach > 0 && weekToReach <= 30) {
                                try {
                                    leftWeightToHintToUserStr = String.format(context.getString(R.string.weight_goal_hint2_more), formatGoalDuration(context, dayToReach, weekToReach));
                                } catch (Exception e) {
                                    leftWeightToHintToUserStr = String.format(context.getString(R.string.local_weight_goal_hint2_more), formatGoalDuration(context, dayToReach, weekToReach));
                                }
                                indicatorList.add(new SmileIndicator(true,(int)weightToGoalDiff, leftWeightToHintToUserStr));
                            }
                        }
                    }
                    else
                    {
                        // Loss mode mirrors gain mode: progress counts as positive when weight
                        // fell, and the goal is reached at or below the target.
                        try {
                            leftWeightToHintToUserStr = String.format(context.getString(R.string.weight_goal_hint1_more), AppUtils.formatDeltaWithUnit(weightDiff,userPreferences.getMassUnitLabel(context)));
                        } catch (Exception e) {
                            leftWeightToHintToUserStr = String.format(context.getString(R.string.local_weight_goal_hint1_more), AppUtils.formatDeltaWithUnit(weightDiff,userPreferences.getMassUnitLabel(context)));
                        }
                        indicatorList.add(new SmileIndicator(weightDiff<0, (int)weightDiff, leftWeightToHintToUserStr));
                        if(currentWeight <= userPreferences.getWeightGoal())
                        {
                            indicatorList.add(new SmileIndicator(true,(int)weightToGoalDiff, context.getString(R.string.weight_goal_hint3)));
                        }
                        else
                        {
                            // For loss, a positive weightToGoalDiff means the current weight is
                            // still above the goal.
                            if(weightToGoalDiff > 0 && dayToReach > 0 && weekToReach <= 30) {
                                try {
                                    leftWeightToHintToUserStr = String.format(context.getString(R.string.weight_goal_hint2_more), formatGoalDuration(context, dayToReach, weekToReach));
                                } catch (Exception e) {
                                    leftWeightToHintToUserStr = String.format(context.getString(R.string.local_weight_goal_hint2_more), formatGoalDuration(context, dayToReach, weekToReach));
                                }
                                indicatorList.add(new SmileIndicator(true,(int)weightToGoalDiff, leftWeightToHintToUserStr));
                            }
                        }
                    }
                }


            }
        }

        return indicatorList;

    }

    /**
     * Estimates above 21 days are shown in weeks: 21 gives "21 " plus the days label, and 22 gives
     * weekToReach plus the weeks label.
     */
    public final String formatGoalDuration(Context context, int dayToReach, int weekToReach)
    {
        String result = "";
        if(dayToReach > 21)
        {
            result = weekToReach + " " + context.getString(R.string.weeks);
        }
        else
        {
            result = dayToReach + " " + context.getString(R.string.days);
        }
        return result;
    }

    public double toPercent(double value, double total)
    {
        // With a total of 0 this follows double division and yields infinity or NaN.
        return value / total * 100d;
    }


    /**
     * Each gain is the difference from the previous entry in list order, and the first entry
     * always gets 0. Example: 70, 71.5, 71 gives 0, 1.5, −0.5. A null or empty list is left alone.
     */
    public void updateGains(List<Weight> values) {
        if (values != null && values.size() != 0) {
            double lastWeight = values.get(0).getValue();
            for (Weight weight : values) {
                weight.setGain(weight.getValue() - lastWeight);
                lastWeight = weight.getValue();
            }
        }
    }

    // Lean body mass: 1 = James formula, 2 = Hume formula, otherwise Boer formula
    public double computeLeanMass(UserPreferences userPreferences, double weight)
    {
        // Returns 1 when there are no preferences. The Boer branch for a male with weight 80 and
        // height 180 gives 32.56 + 48.06 − 19.2 = 61.42.
        if(userPreferences == null) return 1d;
        int weightEquation = userPreferences.getLeanBodyMassFormula();
        if(weightEquation == 1) {
            if (userPreferences.isFemale()) {
                return weight * 1.07d - 148d * Math.pow(weight / (double) userPreferences.getHeight(), 2);
            } else {
                return weight * 1.10d - 128d * Math.pow(weight / (double) userPreferences.getHeight(), 2);
            }
        }
        else if(weightEquation == 2)
        {
            if(userPreferences.isFemale())
            {
                return weight * 0.29569d + (double) userPreferences.getHeight() * 0.41813d - 43.2933d;
            }
            else
            {
                return weight * 0.32810d + (double) userPreferences.getHeight() * 0.33929d - 29.5336;
            }
        }
        else
        {
            if(userPreferences.isFemale())
            {
                return weight * 0.252d + (double) userPreferences.getHeight() * 0.473d - 48.3d;
            }
            else
            {
                return weight * 0.407d + (double) userPreferences.getHeight() * 0.267d - 19.2d;
            }
        }
    }

    /**
     * Unit 1 multiplies by the kilogram-to-pound factor, e.g. 10 becomes 22.0462. Any other unit
     * returns the value unchanged.
     */
    public double convertWeightUnit(double weightVal, int weightUnit)
    {
        if(weightUnit == 1)
        {
            return weightVal * 2.20462;
        }
        return weightVal;
    }

    // Divides the calories by a per-unit cost derived from weight and stride; optionally rounds down to hundreds
    public int estimateMetric(int age, double weight, double avgCalorie, boolean round)
    {
        // The age factor sets a distance rate, and weight turns that rate into a calorie cost per
        // unit. The result scales 5000 × avgCalorie / 7 by that cost.
        double ageMultiplier = 0.415d * age;
        double meterPerHours = 160934.4d / ageMultiplier;
        double caloriePerMeters = weight * 2.2d * 0.57d / meterPerHours;
        double result = 5000d * avgCalorie / 7d / caloriePerMeters;
        int count = (int)(Math.round(result));
        // With round set, count − count % 100 drops to the lower hundred for positive counts, e.g.
        // 12345 becomes 12300.
        int roundedResult = (round ? (count - count%100) : count);
        return roundedResult;
    }


    public void exportWeightRange(Context activity, long start, long end) {
        // Passes StringTable.exportAction as the action argument and does not skip the promo.
        exportWeightsToFile(activity, start, end, false, StringTable.exportAction);
    }

    public void exportWeightsToFile(Context activity, long start, long end, boolean skipPromo, String memeAny) {

        // Both timestamp bounds are exclusive, and the rows come back in ascending time order.
        SelectQuery selectQuery = new SelectQuery()
                .whereGreaterThan("timestamp",start)
                .and().whereLessThan("timestamp",end)
                .orderByAsc("timestamp");

        List<Weight> weightList = ContentProviderDB.queryAllPaged(activity, "614524bf-5ea9-4ac9-8a8f-7f650aac334e", selectQuery, Weight.class);

        List<Object[]> exportTable = buildExportRows(activity, weightList);

        try {
            // A failure while exporting is not thrown; its message is handed to
            // AppUtils.sendSupportEmail.
            new ExportHelper().exportTable(activity, exportTable, skipPromo, memeAny);
        } catch (Exception e) {
            AppUtils.sendSupportEmail(activity, e.getMessage());
        }
    }

    public final List<Object[]> buildExportRows(Context context, List<Weight> weights) {
        List<Object[]> data = new ArrayList<>();
        // The header row holds 12 localized titles. Each weight then adds one row with the values
        // in the same column order.
        data.add(new Object[]{
                context.getString(R.string.main_weight_export_column_value),
                context.getString(R.string.main_export_column_timestamp),
                context.getString(R.string.main_export_column_date),
                context.getString(R.string.main_export_column_time),
                context.getString(R.string.impedance),
                context.getString(R.string.bmi),
                context.getString(R.string.body_water),
                context.getString(R.string.body_muscle),
                context.getString(R.string.body_fat),
                context.getString(R.string.body_mass),
                context.getString(R.string.visceral_fat),
                context.getString(R.string.calories_bmr)
        });

        // Dates use the MEDIUM style of the configuration locale; times come from
        // AppUtils.getTimeFormat.
        Locale dtl = context.getResources().getConfiguration().locale;
        java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, dtl);
        java.text.DateFormat timeFormat = AppUtils.getTimeFormat(context, 3);

        UserPreferences preferences = UserPreferences.getInstance(context);

        for (Weight w : weights) {
            BodyComposition weightInfo = w.getWeightInfo();

            Date date = new Date(w.getTimestamp());
            String dateChecked = dateFormat.format(date);
            String time = timeFormat.format(date);
            int impedance = weightInfo.getImpedance();
            float bmi = weightInfo.getBmi();
            // Body water and fat are computed with the preferences, while the other figures come
            // straight from BodyComposition.
            double water = w.getBodyWater(preferences);
            double muscle = w.getBodyMuscle();
            double fat = w.getBodyFat(preferences);
            float mass = weightInfo.getBodyMass();
            int visc = weightInfo.getVisceralFat();
            int bmr = weightInfo.getBmr();

            data.add(new Object[]{
                    w.getValue(),
                    w.getTimestamp(),
                    dateChecked,
                    time,
                    impedance,
                    bmi,
                    water,
                    muscle,
                    fat,
                    mass,
                    visc,
                    bmr
            });
        }

        return data;
    }

    /**
     * Returns {max, average, min}. Null and zero entries are left out of max, min and total, but
     * the average divides by the full list size, so 70, 0, 80 gives average 50. An empty list
     * gives average 0, and min is reported as 0 when nothing counted.
     */
    public double[] computeStats(List<Weight> weights) {
        double max = 0;
        double min = Integer.MAX_VALUE;
        double total = 0;

        for (Weight weight : weights) {
            if (weight != null && weight.getValue() != 0) {
                max = Math.max(weight.getValue(), max);
                min = Math.min(weight.getValue(), min);
                total += weight.getValue();
            }
        }

        double average = 0;

        if (weights.size() > 0) {
            average = total / weights.size();
        }

        return new double[]{max, average, min == Integer.MAX_VALUE ? 0 : min};
    }

    public boolean deleteWeight(Weight weightReceived, Context activity) {
        // The entry goes to the provider as a parcelable bundle. Only when the reply reports
        // success is the refresh action sent and true returned.
        Bundle deleteParcelableBundle = ContentProviderDB.parcelableBundle(weightReceived);
        Bundle deleteReply = ContentProviderDB.callWithRetry(activity, ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, deleteParcelableBundle);

        if(ContentProviderDB.getResult(deleteReply)) {
            AppUtils.sendAction(activity, "48dcaaae-48bb-462f-89ae-830741a42389");
            return true;
        }
        return false;
    }

    public void deleteWeightRange(long start, long end, Context activity) {
        // Works on a new thread, so the caller returns at once. The bounds are exclusive, and the
        // action is sent after the call whatever its result.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        SelectQuery selectQuery = new SelectQuery()
                                .whereGreaterThan("timestamp",start)
                                .and().whereLessThan("timestamp",end);
                        Bundle deleteRangeBundle = ContentProviderDB.queryBundle(selectQuery);
                        ContentProviderDB.callWithRetry(activity, ContentProviderDB.contentUri, "75686fcf-9359-4ecf-b4f6-8844ab81b218", null, deleteRangeBundle);
                        AppUtils.sendAction(activity, "48dcaaae-48bb-462f-89ae-830741a42389");
                    }
                }
        ).start();
    }

    public boolean updateWeightValue(Weight weightEntry, double newValue, Context activity) {
        if(weightEntry == null) return false;

        // The new value is set on the caller's object before the store call. Any non-null entry
        // returns true without checking the reply.
        weightEntry.setValue(newValue);
        Bundle updateParcelableBundle = ContentProviderDB.parcelableBundle(weightEntry);
        ContentProviderDB.callWithRetry(activity, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, updateParcelableBundle);
        AppUtils.sendAction(activity, "48dcaaae-48bb-462f-89ae-830741a42389");

        return true;
    }

}
