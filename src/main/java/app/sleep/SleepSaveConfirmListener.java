package app.sleep;

import android.content.Context;
import android.content.DialogInterface;

import app.util.AppUtils;

import com.mc.mibandlite1.R;

import java.util.Date;

/**
 * Confirm handler that recalculates sleep for a fixed time range. The range and heart value are
 * captured at construction, so later edits to the dialog do not change them.
 */
public class SleepSaveConfirmListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final int heartValue;
    public final Date startDate;
    public final Date endDate;

    public SleepSaveConfirmListener(Context context, int i, Date date, Date date2) {
        this.context = context;
        this.heartValue = i;
        this.startDate = date;
        this.endDate = date2;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Context ctx = this.context;
        // The loading message is shown before the work starts. The recalculation itself runs off
        // the UI thread in SleepSaveTask.
        AppUtils.showMessage(ctx, ctx.getString(R.string.loading));
        new Thread(new SleepSaveTask(this)).start();
    }
}
