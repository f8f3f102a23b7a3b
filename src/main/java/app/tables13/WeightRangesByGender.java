/*
 * Builds one of two fixed five-band tables, picked by the profile's isFemale flag. The shared
 * findRange lookup uses it to classify a value as very good, good, normal, bad or very bad, each
 * with a matching colour. The bands ascend contiguously from 0, so the upper limit taken from the
 * last band's max is 42 for women and 35 for men.
 */
package app.tables13;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class WeightRangesByGender extends WeightRanges {

    public WeightRangesByGender(Weight weight) {
        super(weight);
    }

    /**
     * Uses the four-argument WeightRange constructor, so every band's label stays null and only
     * the description and colour are set.
     */
    @Override
    public List<WeightRange> getRanges(Context context) {
        List<WeightRange> ranges = new ArrayList<>();
        // Female example: 25 matches 23 <= 25 < 27 and is normal, green. The same 25 for a man
        // falls in 24-27 and is bad, orange.
        if (UserPreferences.getInstance(context).isFemale()) {
            // Min is inclusive, so exactly 14 goes to the good band, not very good.
            ranges.add(new WeightRange(0, 14,
                    context.getString(R.string.weight_result_verygood), ContextCompat.getColor(context, R.color.weight_result_blue)));
            ranges.add(new WeightRange(14, 23,
                    context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_bluelight)));
            ranges.add(new WeightRange(23, 27,
                    context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
            ranges.add(new WeightRange(27, 33,
                    context.getString(R.string.weight_result_bad), ContextCompat.getColor(context, R.color.weight_result_orange)));
            // A female value of 42 or more falls to this very-bad last band.
            ranges.add(new WeightRange(33, 42,
                    context.getString(R.string.weight_result_verybad), ContextCompat.getColor(context, R.color.weight_result_red)));
        } else {
            ranges.add(new WeightRange(0, 15,
                    context.getString(R.string.weight_result_verygood), ContextCompat.getColor(context, R.color.weight_result_blue)));
            ranges.add(new WeightRange(15, 20,
                    context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_bluelight)));
            ranges.add(new WeightRange(20, 24,
                    context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
            ranges.add(new WeightRange(24, 27,
                    context.getString(R.string.weight_result_bad), ContextCompat.getColor(context, R.color.weight_result_orange)));
            // A male value of 35 or more falls to this very-bad last band.
            ranges.add(new WeightRange(27, 35,
                    context.getString(R.string.weight_result_verybad), ContextCompat.getColor(context, R.color.weight_result_red)));
        }
        return ranges;
    }
}
