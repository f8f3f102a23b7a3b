/*
 * Gives a fixed six-band table that does not depend on the profile, running from 0 to 38. It has
 * red at both ends, yellow on either side of the green normal band from 18 to 25, then orange and
 * red above; findRange in WeightRanges maps a value to its band.
 */
package app.tables13;

import android.content.Context;

import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class WeightRangesExtended extends WeightRanges {

    public WeightRangesExtended(Weight weight) {
        super(weight);
    }

    @Override
    public List<WeightRange> getRanges(Context context) {
        List<WeightRange> ranges = new ArrayList<>();
        ranges.add(new WeightRange(0, 14,
                context.getString(R.string.weight_result_verybad), ContextCompat.getColor(context, R.color.weight_result_red)));
        // Insufficient and monitor share yellow, so colour alone does not tell which side of
        // normal a value is on; the description does. For example, 26 gives monitor and 17 gives
        // insufficient.
        ranges.add(new WeightRange(14, 18,
                context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_yellow)));
        ranges.add(new WeightRange(18, 25,
                context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
        ranges.add(new WeightRange(25, 28,
                context.getString(R.string.weight_result_monitor), ContextCompat.getColor(context, R.color.weight_result_yellow)));
        ranges.add(new WeightRange(28, 32,
                context.getString(R.string.weight_result_bad), ContextCompat.getColor(context, R.color.weight_result_orange)));
        // Its max of 38 becomes the upper limit; values of 38 or more fall to this last band.
        ranges.add(new WeightRange(32, 38,
                context.getString(R.string.weight_result_verybad), ContextCompat.getColor(context, R.color.weight_result_red)));
        return ranges;
    }

}
