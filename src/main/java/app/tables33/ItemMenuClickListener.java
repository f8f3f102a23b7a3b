/*
 * Row click handler that opens a chooser listing edit, remove and remove-range actions for one
 * reading. It passes the picked index to ItemActionListener together with this instance, through
 * which the adapter's context and the reading are reached.
 */
package app.tables33;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import com.mc.miband1.model2.HeartMonitorData;
import com.mc.mibandlite1.R;

public class ItemMenuClickListener implements View.OnClickListener {
    public final HeartMonitorAdapter adapter;
    public final HeartMonitorData data;

    public ItemMenuClickListener(HeartMonitorAdapter adapter, HeartMonitorData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(adapter.getContext(), R.style.MyAlertDialogStyle);
        builder.setTitle(adapter.getContext().getString(R.string.main_choose_action));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(adapter.getContext(),
                R.layout.select_dialog_item_compact);

        // The add order fixes the indices 0, 1 and 2 that ItemActionListener switches on, so
        // reorder both together.
        arrayAdapter.add(adapter.getContext().getString(R.string.main_edit_value));
        arrayAdapter.add(adapter.getContext().getString(R.string.main_heart_monitor_remove));
        arrayAdapter.add(adapter.getContext().getString(R.string.main_data_remove_range));
        // Cancel only closes the chooser.
        builder.setNegativeButton(adapter.getContext().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //Do nothing...
                    }
                });
        builder.setAdapter(arrayAdapter, new ItemActionListener(this));
        builder.show();
    }
}
