package app.tables13;

import android.content.Context;

import com.mc.miband1.model2.Weight;

import java.util.List;

/**
 * Bands must be listed in ascending order and be non-empty, because the upper limit reads the last
 * entry and the fallback reads the first.
 */
public abstract class WeightRanges implements WeightRangeSource {

    /**
     * The weight argument is accepted but never kept.
     */
    public WeightRanges(final Weight weight) {
    }

    @Override
    public float getUpperLimit(Context context) {
        List<WeightRange> ranges = getRanges(context);
        // Throws IndexOutOfBoundsException if getRanges returns an empty list.
        return ranges.get(ranges.size() - 1).getMax();
    }

    @Override
    public WeightRange getRangeFor(Context context, float value) {
        return findRange(getRanges(context), value);
    }

    // Falls back to the first range when no range contains the value, unless the value is at or
    // above the last max, which gets the last range
    public WeightRange findRange(List<WeightRange> ranges, float value) {
        for (WeightRange range : ranges) {
            // Min is inclusive and max exclusive, so with bands 18-25 and 25-28, a value of 25
            // falls in the 25-28 band.
            if (range.getMin() <= value && range.getMax() > value) return range;
        }
        if (value >= ranges.get(ranges.size() - 1).getMax()) return ranges.get(ranges.size() - 1);
        // Also catches negatives and NaN, which get the lowest band.
        return ranges.get(0);
    }

}
