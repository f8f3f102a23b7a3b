/*
 * Opens an action dialog when a sleep row is tapped. Each listener holds the adapter, the row's
 * day and its view, and DialogActionListener reads them through these package-visible fields. The
 * dialog lists reload-heart-details first and share second, and that order fixes the positions it
 * reports.
 */
package app.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import com.mc.miband1.model2.SleepDayData;
import com.mc.mibandlite1.R;

public class ItemClickListener implements View.OnClickListener {
    final SleepChartAdapter owner;
    final SleepDayData sleepDay;
    final View rowView;

    public ItemClickListener(SleepChartAdapter owner, SleepDayData sleepDay, View rowView) {
        this.owner = owner;
        this.sleepDay = sleepDay;
        this.rowView = rowView;
    }

    @Override
    public void onClick(View view) {
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(owner.getContext(), R.style.MyAlertDialogStyle);
        builder.setTitle(owner.getContext().getString(R.string.main_choose_action));
        final ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<>(
                owner.getContext(), R.layout.select_dialog_item_compact);

        arrayAdapter.add(owner.getContext().getString(R.string.main_sleep_reload_heart_details));
        arrayAdapter.add(owner.getContext().getString(R.string.share));

        // The cancel handler is empty because AlertDialog buttons dismiss the dialog on their own.
        builder.setNegativeButton(owner.getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // setAdapter passes each item's position as which, so the order of the two add calls above
        // must match the checks in DialogActionListener.
        builder.setAdapter(arrayAdapter, new DialogActionListener(this));
        builder.show();
    }
}
