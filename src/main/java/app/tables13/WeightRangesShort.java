/*
 * Supplies a fixed three-band table from 0 to 10 with orange insufficient, green normal and blue
 * good bands. Higher values rank better, and the upper limit is 10.
 */
package app.tables13;

import android.content.Context;

import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class WeightRangesShort extends WeightRanges {

    public WeightRangesShort(Weight weight) {
        super(weight);
    }

    @Override
    public List<WeightRange> getRanges(Context context) {
        List<WeightRange> ranges = new ArrayList<>();
        // A value of 10 or more is not in any band and falls to the last, good band.
        ranges.add(new WeightRange(0, 2,
                context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
        // A value of 5 skips this band, since max is exclusive, and gets good from the next band;
        // 4.9 stays normal.
        ranges.add(new WeightRange(2, 5,
                context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
        ranges.add(new WeightRange(5, 10,
                context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
        return ranges;
    }
}
