package app.tables13;

import android.content.Context;

import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Three bands from 0 to 25, going from good to very bad as the value rises.
 */
public class WeightRangesCompact extends WeightRanges {

    public WeightRangesCompact(Weight weight) {
        super(weight);
    }

    @Override
    public List<WeightRange> getRanges(Context context) {
        List<WeightRange> ranges = new ArrayList<>();
        // A negative value falls back to this good band despite being off the scale; 25 or more
        // falls to the last band.
        ranges.add(new WeightRange(0, 10,
                context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_green)));
        ranges.add(new WeightRange(10, 15,
                context.getString(R.string.weight_result_bad), ContextCompat.getColor(context, R.color.weight_result_orange)));
        ranges.add(new WeightRange(15, 25,
                context.getString(R.string.weight_result_verybad), ContextCompat.getColor(context, R.color.weight_result_red)));
        return ranges;
    }
}
