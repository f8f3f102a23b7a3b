/*
 * Opens an action chooser when a weight row is tapped, offering details, value edit, removal and
 * range removal for the one Weight it was built with. The chosen index goes to a
 * WeightItemDialogListener, which reaches this object's adapter and weight to act on the choice.
 */
package app.weight;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

public class WeightItemClickListener implements View.OnClickListener {

    public final WeightListAdapter listAdapter;
    public final Weight weight;

    public WeightItemClickListener(WeightListAdapter wrapper, Weight weight) {
        this.listAdapter = wrapper;
        this.weight = weight;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(listAdapter.getContext(), R.style.MyAlertDialogStyle);
        builderSingle.setTitle((listAdapter.getContext().getString(R.string.main_choose_action)));

        // The order of these four entries fixes the indices 0 to 3 that WeightItemDialogListener
        // switches on, so reordering them changes which action runs.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(listAdapter.getContext(), R.layout.select_dialog_item_compact);
        arrayAdapter.add(listAdapter.getContext().getString(R.string.main_open_details));
        arrayAdapter.add(listAdapter.getContext().getString(R.string.main_edit_value));
        arrayAdapter.add(listAdapter.getContext().getString(R.string.main_heart_monitor_remove));
        arrayAdapter.add(listAdapter.getContext().getString(R.string.main_data_remove_range));

        // The empty handler leaves closing to the dialog's own button handling.
        builderSingle.setNegativeButton(listAdapter.getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builderSingle.setAdapter(arrayAdapter, new WeightItemDialogListener(this));
        builderSingle.show();
    }
}
