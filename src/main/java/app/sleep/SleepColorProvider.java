/*
 * Supplies the sleep color as an int for list fragments, resolving the color resource through
 * whichever context the caller passes.
 */
package app.sleep;

import android.content.Context;

import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;
import app.tables45.BaseListFragment;
import app.tables45.IntProvider;

public abstract class SleepColorProvider extends BaseListFragment implements IntProvider
{
	@Override public int getCount2(Context context)
	{
		// Integer.MIN_VALUE marks "no color" when there is no context
		if (context == null)
			return Integer.MIN_VALUE;
		// Resolved on each call through that context's resources, so contexts with different
		// configurations can yield different values.
		return ContextCompat.getColor(context, R.color.sleep);
	}
}
