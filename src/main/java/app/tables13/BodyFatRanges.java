/*
 * Builds a three-band percentage table for the shared lookup in WeightRanges to classify a value
 * against, choosing the thresholds by the profile's sex and age bracket. getRanges reads
 * UserPreferences on every call and returns a fresh list, and getUpperLimit and getRangeFor both
 * call it, so nothing is cached and a profile change shows on the next call. Each bracket yields
 * contiguous ascending bands from 0 to 100, coloured orange, green and blue, with insufficient,
 * normal and good descriptions and labels that repeat the bounds as text. Both thresholds fall
 * with age, and the male ones sit above the female ones in every bracket.
 */
package app.tables13;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Only getRanges is overridden here. Band matching and the upper limit come from WeightRanges,
 * which relies on the list being ascending and gap-free, and every branch here builds it that way.
 */
public class BodyFatRanges extends WeightRanges {

    public BodyFatRanges(final Weight weight) {
        super(weight);
    }

    /**
     * Exactly one of sixteen branches runs, and each adds three bands, so the result always has
     * three entries and a last max of 100. The bands are half-open, because findRange matches min
     * <= value < max. So a boundary value such as 36 for a female aged 10 lands in the higher
     * band, 36-43.
     */
    @Override
    public List<WeightRange> getRanges(Context context) {
        // Read on every call rather than stored, so the bands follow the current profile.
        UserPreferences myProfile = UserPreferences.getInstance(context);

        List<WeightRange> ranges = new ArrayList<>();
        // Any profile that is not female takes the else branch, with its higher thresholds.
        if (myProfile.isFemale()) {
            // The age tests rely on else-if order. Each one states only an upper bound because
            // earlier tests already took younger ages, so 16 fails <= 14 and stops at <= 19.
            // Reordering them would send younger users into older brackets.
            if (myProfile.getAge() <= 14) {
                // For a girl of 12 with a value of 30, the test 0 <= 30 < 36 matches here and
                // gives the insufficient description and orange.
                ranges.add(new WeightRange(0, 36, "<36%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                // Label text is written by hand next to the numeric bounds. Changing a threshold
                // means editing the numbers and the label strings of both bands that share it.
                ranges.add(new WeightRange(36, 43, "36-43%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                // The upper value of 100 is the upper limit returned for this table; a value of
                // exactly 100 falls to the last band.
                ranges.add(new WeightRange(43, 100, ">43%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else if (myProfile.getAge() <= 19) {
                ranges.add(new WeightRange(0, 35, "<35%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(35, 41, "35-41%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(41, 100, ">41%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else if (myProfile.getAge() <= 29) {
                // A woman of 25 fails the <= 14 and <= 19 tests and stops at <= 29. A value of 36
                // fails 0 <= 36 < 34, then matches 34 <= 36 < 39 and returns normal, green.
                ranges.add(new WeightRange(0, 34, "<34%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(34, 39, "34-39%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(39, 100, ">39%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else if (myProfile.getAge() <= 39) {
                ranges.add(new WeightRange(0, 33, "<33%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(33, 38, "33-38%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(38, 100, ">38%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else if (myProfile.getAge() <= 49) {
                ranges.add(new WeightRange(0, 31, "<31%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(31, 36, "31-36%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(36, 100, ">36%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else if (myProfile.getAge() <= 59) {
                ranges.add(new WeightRange(0, 29, "<29%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(29, 34, "29-34%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(34, 100, ">34%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else if (myProfile.getAge() <= 69) {
                ranges.add(new WeightRange(0, 28, "<28%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(28, 33, "28-33%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(33, 100, ">33%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else {
                // Catches every age above 69, with no upper bound.
                ranges.add(new WeightRange(0, 27, "<27%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(27, 32, "27-32%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(32, 100, ">32%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            }
        } else {
            // The male side mirrors the female one bracket for bracket, with the same descriptions
            // and colours but a wider normal band: 13 points at 14 and under, against 7.
            if (myProfile.getAge() <= 14) {
                ranges.add(new WeightRange(0, 44, "<44%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(44, 57, "44-57%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(57, 100, ">57%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else if (myProfile.getAge() <= 19) {
                // A man of 18 with a value of 50 fails the female test and the <= 14 test, then
                // stops here, and 43 <= 50 < 56 gives normal, green.
                ranges.add(new WeightRange(0, 43, "<43%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(43, 56, "43-56%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(56, 100, ">56%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else if (myProfile.getAge() <= 29) {
                ranges.add(new WeightRange(0, 42, "<42%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(42, 54, "42-54%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(54, 100, ">54%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else if (myProfile.getAge() <= 39) {
                ranges.add(new WeightRange(0, 41, "<41%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(41, 52, "41-52%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(52, 100, ">52%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else if (myProfile.getAge() <= 49) {
                ranges.add(new WeightRange(0, 40, "<40%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(40, 50, "40-50%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                // Boundaries 40 and 50 are shared between bands, so 40 is normal and 50 is already
                // good.
                ranges.add(new WeightRange(50, 100, ">50%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else if (myProfile.getAge() <= 59) {
                ranges.add(new WeightRange(0, 39, "<39%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(39, 48, "39-48%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(48, 100, ">48%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else if (myProfile.getAge() <= 69) {
                ranges.add(new WeightRange(0, 38, "<38%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(38, 47, "38-47%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(47, 100, ">47%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            } else {
                // Men over 69 land here. For example, 40 falls in 37-46, and 46 itself starts the
                // top band.
                ranges.add(new WeightRange(0, 37, "<37%",
                        context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
                ranges.add(new WeightRange(37, 46, "37-46%",
                        context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
                ranges.add(new WeightRange(46, 100, ">46%",
                        context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
            }
        }
        // Each call returns a new list, so a caller that changes it does not alter later results.
        return ranges;
    }
}
