/*
 * Click handler attached to each editable row of StepsListAdapter. It opens a menu of five actions
 * for that row's StepsData and hands the choice to ActionMenuListener, which reads the adapter and
 * data from this object.
 */
package app.tables28;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.model2.StepsData;
import com.mc.mibandlite1.R;

public class StepItemClickListener implements View.OnClickListener
{
    public final StepsListAdapter adapter;
    /**
     * This is the row's entry, fixed for the listener because getView creates a new listener on
     * each bind.
     */
    public final StepsData data;

    public StepItemClickListener(StepsListAdapter adapter, StepsData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.getContext(), R.style.MyAlertDialogStyle);
        builder.setTitle(adapter.getContext().getString(R.string.main_choose_action));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(adapter.getContext(), R.layout.select_dialog_item_compact);


        // The order of these adds sets indexes 0 to 4, which ActionMenuListener.onClick switches
        // on; reordering them changes which action runs.
        arrayAdapter.add(adapter.getContext().getString(R.string.main_edit_value));
        arrayAdapter.add(adapter.getContext().getString(R.string.main_heart_monitor_remove));
        arrayAdapter.add(adapter.getContext().getString(R.string.main_data_remove_range));
        arrayAdapter.add(adapter.getContext().getString(R.string.main_data_recalculate));
        arrayAdapter.add(adapter.getContext().getString(R.string.share));


        // The handler is empty, and the button still closes the menu.
        builder.setNegativeButton(adapter.getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setAdapter(arrayAdapter, new ActionMenuListener(this));

        builder.show();

    }
}
