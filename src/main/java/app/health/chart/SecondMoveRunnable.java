/*
 * Runs once the collapse started by SecondMoveClickListener calls it. It stores a true flag in
 * PrefsStore under its own key, sets up the fragment's weight settings, and then shows the
 * moved_here tooltip at the listener's anchor with the listener's callback.
 */
package app.health.chart;

import com.mc.mibandlite1.R;

import app.file.PrefsStore;
import app.text2.TooltipHelper;

public class SecondMoveRunnable implements Runnable {

    public final SecondMoveClickListener sClickListener;

    public SecondMoveRunnable(SecondMoveClickListener secondMoveClickListener) {
        this.sClickListener = secondMoveClickListener;
    }

    @Override
    public void run() {
        PrefsStore.getInstance().putBoolean(sClickListener.fragment.getContext(), "a89bb48c-c292-4f04-b459-6d6136229a85", true);

        FitnessFragment.invokeSetupWeightSettings(sClickListener.fragment);

        TooltipHelper.show(sClickListener.fragment.getActivity(), sClickListener.anchor, sClickListener.fragment.getString(R.string.moved_here), 3, sClickListener.runnable);
    }

}
