/*
 * Confirm handler that shows a loading message and starts a SleepSaveTask on a new thread, using
 * the stored context, heart value and date range. Unlike SleepReloadListener, it needs no
 * fragment.
 */
package app.sleep;

import android.content.Context;
import android.content.DialogInterface;

import app.util.AppUtils;

import com.mc.mibandlite1.R;

import java.util.Date;

public class SleepSaveConfirmListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final int heartValue;
    public final Date startDate;
    public final Date endDate;

    public SleepSaveConfirmListener(Context context, int heartValue, Date startDate, Date endDate) {
        this.context = context;
        this.heartValue = heartValue;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        AppUtils.showMessage(context, context.getString(R.string.loading));
        new Thread(new SleepSaveTask(this)).start();
    }
}
