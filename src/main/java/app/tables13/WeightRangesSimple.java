/*
 * Supplies a fixed three-band table from 0 to 100 that does not depend on the profile:
 * insufficient below 55, normal from 55 up to 65, and good from 65, coloured orange, green and
 * blue.
 */
package app.tables13;

import android.content.Context;

import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class WeightRangesSimple extends WeightRanges {

    public WeightRangesSimple(Weight weight) {
        super(weight);
    }

    @Override
    public List<WeightRange> getRanges(Context context) {
        List<WeightRange> ranges = new ArrayList<>();
        // A negative value falls back to this insufficient band; 100 or more falls to the last band.
        ranges.add(new WeightRange(0, 55,
                context.getString(R.string.weight_result_insufficient), ContextCompat.getColor(context, R.color.weight_result_orange)));
        // A value of 60 matches 55 <= 60 < 65 and yields normal, while 65 already yields good.
        ranges.add(new WeightRange(55, 65,
                context.getString(R.string.weight_result_normal), ContextCompat.getColor(context, R.color.weight_result_green)));
        ranges.add(new WeightRange(65, 100,
                context.getString(R.string.weight_result_good), ContextCompat.getColor(context, R.color.weight_result_blue)));
        return ranges;
    }
}
