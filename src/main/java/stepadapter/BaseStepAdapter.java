package stepadapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.status.StatusReporter;
import pager.BasePagerAdapter;

/**
 * Pager adapter of a step wizard whose pages are built by createStep; each step must be a
 * Fragment.
 */
public abstract class BaseStepAdapter extends BasePagerAdapter {

    public BaseStepAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    /** Builds the step shown at the given position. */
    public abstract StatusReporter createStep(int position);

    @Override
    public StatusReporter getFragment(int position) {
        return createStep(position);
    }
}
