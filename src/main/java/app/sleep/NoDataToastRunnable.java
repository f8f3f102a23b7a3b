/*
 * Posted to the main looper by CheckDataRunnable when heart recalculation returned zero, and shows
 * a short no-data toast using the adapter's context.
 */
package app.sleep;

import android.widget.Toast;

import com.mc.mibandlite1.R;

public class NoDataToastRunnable implements Runnable {
    public final CheckDataRunnable checkData;

    public NoDataToastRunnable(CheckDataRunnable d) {
        this.checkData = d;
    }

    @Override
    public void run() {
        Toast.makeText(checkData.actionMenu.itemClick.adapter.getContext(), checkData.actionMenu.itemClick.adapter.getContext().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
    }
}
