/*
 * Handles a tap on a sleep row, as attached by SleepDataAdapter. It opens a dialog listing five
 * actions for the tapped SleepData and sends the chosen index to ActionMenuClickListener, which
 * reads this object's adapter and sleepData fields.
 */
package app.sleep;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.model2.SleepData;
import com.mc.mibandlite1.R;

/**
 * Click listener for a single sleep item in the ListView
 *
 * Shows a popup with the actions available for an item
 */
public class SleepItemClickListener implements View.OnClickListener {
    public final SleepData sleepData;
    public final SleepDataAdapter adapter;

    public SleepItemClickListener(SleepDataAdapter a, SleepData sd) {
        this.adapter = a;
        this.sleepData = sd;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.getContext(), R.style.MyAlertDialogStyle);
        alertDialog.setTitle(adapter.getContext().getString(R.string.main_choose_action));

        // The order of the add calls defines indices 0 to 4 as checked in
        // ActionMenuClickListener.onClick, so both must change together.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                adapter.getContext(),
                R.layout.select_dialog_item_compact);
        arrayAdapter.add(adapter.getContext().getString(R.string.main_edit_value));
        arrayAdapter.add(adapter.getContext().getString(R.string.main_heart_monitor_remove));
        arrayAdapter.add(adapter.getContext().getString(R.string.main_data_recalculate));
        arrayAdapter.add(adapter.getContext().getString(R.string.main_sleep_reload_heart_details));
        arrayAdapter.add(adapter.getContext().getString(R.string.share));

        // The cancel button needs no work because the dialog closes itself when a button is
        // pressed.
        alertDialog.setNegativeButton(adapter.getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing, just close
            }
        });

        // Each tap creates a new ActionMenuClickListener tied to this row's item.
        alertDialog.setAdapter(arrayAdapter, new ActionMenuClickListener(this));
        alertDialog.show();
    }
}
