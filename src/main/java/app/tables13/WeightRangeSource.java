/*
 * Contract a value table meets: its bands, its top bound, and the band for a given value.
 */
package app.tables13;

import android.content.Context;

import java.util.List;

public interface WeightRangeSource {

    float getUpperLimit(Context context);

    List<WeightRange> getRanges(Context context);
    WeightRange getRangeFor(Context context, float value);
}
