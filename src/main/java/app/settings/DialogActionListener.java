/*
 * Handles a choice in a row's action dialog. Position 0 shows a loading toast and starts a
 * DataLoadTask thread over the row's sleep day range; position 1 shares the row view through the
 * adapter's activity. The positions follow the order in which ItemClickListener adds the items.
 */
package app.settings;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

public class DialogActionListener implements DialogInterface.OnClickListener {
    final ItemClickListener listener;

    public DialogActionListener(ItemClickListener listener) {

        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Toast.makeText(listener.owner.getContext(), listener.owner.getContext().getString(R.string.loading), Toast.LENGTH_SHORT).show();

            final long start = listener.sleepDay.getStartDateTime();
            final long end = listener.sleepDay.getEndDateTime();
            // The handler is bound to the main looper so the worker thread can post its toast back
            // to the UI thread.
            final Handler handler = new Handler(listener.owner.getContext().getMainLooper());

            Thread thread = new Thread(new DataLoadTask(this, start, end, handler));

            thread.start();
            dialog.dismiss();
        } else if (which == 1) {
            // The adapter holds the activity weakly; if it has been cleared there is nothing to
            // share with, so this returns before the toast.
            if (SleepChartAdapter.getActivityRef(listener.owner).get() == null) return;
            Toast.makeText(listener.owner.getContext(), listener.owner.getContext().getString(R.string.send_app_logreport_generating), Toast.LENGTH_SHORT).show();
            AppUtils.shareView((ViewGroup) listener.rowView, SleepChartAdapter.getActivityRef(listener.owner).get());
            dialog.dismiss();
        }
    }
}
