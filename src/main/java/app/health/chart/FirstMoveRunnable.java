/*
 * Runs once the collapse started by FirstMoveClickListener calls it. It stores a true flag in
 * PrefsStore, sets up the fragment's sleep settings, and then shows the moved_here tooltip at the
 * listener's anchor with the listener's callback.
 */
package app.health.chart;

import com.mc.mibandlite1.R;

import app.file.PrefsStore;
import app.text2.TooltipHelper;

public class FirstMoveRunnable implements Runnable {

    public final FirstMoveClickListener fClickListener;

    public FirstMoveRunnable(FirstMoveClickListener firstMoveClickListener) {
        this.fClickListener = firstMoveClickListener;
    }

    @Override
    public void run() {
        PrefsStore.getInstance().putBoolean(fClickListener.fragment.getContext(), "c31591c7-189c-482c-bfb5-9f15eb9914c0", true);

        FitnessFragment.invokeSetupSleepSettings(fClickListener.fragment);

        TooltipHelper.show(fClickListener.fragment.getActivity(), fClickListener.anchor, fClickListener.fragment.getString(R.string.moved_here), 3, fClickListener.runnable);
    }

}
