/*
 * Handles a choice from the row menu, where the index follows the order in which
 * ItemMenuClickListener added the items. Index 0 opens a numeric edit dialog, 1 asks HeartHelper
 * to update the reading and notify, and 2 opens the date range dialog.
 */
package app.tables33;

import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.mc.mibandlite1.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import app.text2.HeartHelper;

import v8.DialogHelper;

public class ItemActionListener implements DialogInterface.OnClickListener {
    public final ItemMenuClickListener menuListener;

    public ItemActionListener(ItemMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Bounds of the local calendar day holding the reading, from 00:00:01 to 23:59:59; the
        // millisecond field keeps the reading's own value.
        Calendar startCalendar = GregorianCalendar.getInstance();
        startCalendar.setTimeInMillis(menuListener.data.getTimestamp());
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 1);
        Date startDate = new Date();
        startDate.setTime(startCalendar.getTimeInMillis());

        Calendar endCalendar = GregorianCalendar.getInstance();
        endCalendar.setTimeInMillis(menuListener.data.getTimestamp());
        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.set(Calendar.MINUTE, 59);
        endCalendar.set(Calendar.SECOND, 59);
        Date endDate = new Date();
        endDate.setTime(endCalendar.getTimeInMillis());

        if (which == 0) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder
                    (menuListener.adapter.getContext(), R.style.MyAlertDialogStyle);
            builder.setTitle(menuListener.adapter.getContext().getString(R.string.main_edit_value));
            // Prefilled with the current intensity. The number input type limits the keyboard to
            // digits, and IntensityEditListener falls back to the old value if parsing fails.
            final EditText input = DialogHelper.newEditTextField
                    (menuListener.adapter.getContext(), String.valueOf(menuListener.data.getIntensity()));
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            builder.setView(DialogHelper.wrapInPaddedColumn(menuListener.adapter.getContext(), input));
            builder.setPositiveButton(menuListener.adapter.getContext().getString(android.R.string.ok),
                    new IntensityEditListener(this, input));
            builder.setNegativeButton(menuListener.adapter.getContext().getString(android.R.string.cancel),
                    new CancelClickListener(this));
            builder.show();
            // The menu is dismissed once the edit dialog is shown, so only the edit dialog stays
            // open.
            dialog.dismiss();
        }

        // Index 1 is the remove entry, the second label added to the menu.
        if (which == 1) {
            HeartHelper.getInstance().updateHeartDataAndNotify(menuListener.data, menuListener.adapter.getContext());
            dialog.dismiss();
        } else if (which == 2) {
            HeartMonitorFragment.showDateRangeDialog(menuListener.adapter.getContext());
        }
    }
}
