/*
 * Runs after the collapse animation. It stores a boolean flag under a fixed key, sets up the
 * fragment's heart settings, then shows the "moved here" tooltip over the listener's view and
 * passes the listener's callback on.
 */
package app.health.chart;

import com.mc.mibandlite1.R;

import app.text2.TooltipHelper;
import app.file.PrefsStore;

public class MovedHereRunnable implements Runnable {
    public final MoveClickListener loader;

    public MovedHereRunnable(MoveClickListener loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        PrefsStore.getInstance().putBoolean(loader.host.getContext(), "b7534ca0-55c1-4594-b937-6252aed74f7f", true);
        FitnessFragment.invokeSetupHeartSettings(this.loader.host);
        TooltipHelper.show(loader.host.getActivity(), loader.view, this.loader.host.getString(R.string.moved_here), 3, loader.runnable);
    }
}
