/*
 * Runs once the collapse started by ThirdMoveClickListener calls it. It stores a true flag in
 * PrefsStore under its own key, sets up the fragment's steps settings, and then shows the
 * moved_here tooltip at the listener's anchor with the listener's callback.
 */
package app.health.chart;

import com.mc.mibandlite1.R;

import app.file.PrefsStore;
import app.text2.TooltipHelper;

public class ThirdMoveRunnable implements Runnable {

    public final ThirdMoveClickListener tClickListener;

    public ThirdMoveRunnable(ThirdMoveClickListener thirdMoveClickListener) {
        this.tClickListener = thirdMoveClickListener;
    }

    @Override
    public void run() {
        PrefsStore.getInstance().putBoolean(tClickListener.fragment.getContext(), "80983dea-8899-41c5-bb88-d76ac5d061f3", true);

        FitnessFragment.invokeSetupStepsSettings(tClickListener.fragment);

        TooltipHelper.show(tClickListener.fragment.getActivity(), tClickListener.anchor, tClickListener.fragment.getString(R.string.moved_here), 3, tClickListener.runnable);
    }

}
