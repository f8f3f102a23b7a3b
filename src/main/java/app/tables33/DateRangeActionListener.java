/*
 * Opens a range filter dialog for a fixed date span and wires up its three buttons. OK goes to a
 * confirm listener that is given the dialog so it can read the entered limits afterwards. The
 * neutral button goes to a listener that syncs the span without limits, and cancel does nothing.
 * The context and dates are public finals so both child listeners can read them back through this
 * instance.
 */
package app.tables33;

import android.content.Context;
import android.content.DialogInterface;

import com.mc.mibandlite1.R;

import java.util.Date;

public class DateRangeActionListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final Date startDate;
    public final Date endDate;

    public DateRangeActionListener(Context context, Date startDate, Date endDate) {
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void onClick(DialogInterface dialog, int which) {
        RangeFilterDialog inputDialog = new RangeFilterDialog(context, R.style.AppThemeNotify);
        inputDialog.setPositiveButton(this.context.getString(android.R.string.ok),
                new DateRangeConfirmListener(this, inputDialog));
        inputDialog.setNeutralButton(this.context.getString(R.string.all), new DateRangeAllListener(this));
        inputDialog.setNegativeButton(this.context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //Do nothing...
                    }
                });
        inputDialog.show();
    }
}
