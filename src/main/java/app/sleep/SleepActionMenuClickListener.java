/*
 * Opens a chooser dialog for the fragment's current sleep day. It lists seven actions whose
 * positions SleepActionListener maps to behaviour, plus a cancel button that only closes the
 * dialog. Nothing opens until the fragment has both a sleep day and a context.
 */
package app.sleep;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.mc.mibandlite1.R;

public class SleepActionMenuClickListener implements View.OnClickListener {

    public final SleepFragment fragment;

    public SleepActionMenuClickListener(SleepFragment sleepFragment) {
        this.fragment = sleepFragment;
    }

    public void onClick(View view) {
        if (this.fragment.sleepDayData != null && this.fragment.getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext(), R.style.MyAlertDialogStyle);
            builder.setTitle(this.fragment.getString(R.string.main_choose_action));
            // The item order here sets the indices handled in SleepActionListener. Add new items
            // at the end, or update both classes together.
            ArrayAdapter arrayAdapter = new ArrayAdapter(this.fragment.getContext(), R.layout.select_dialog_item_compact);
            arrayAdapter.add(this.fragment.getContext().getString(R.string.sleep_notes));
            arrayAdapter.add(this.fragment.getContext().getString(R.string.sleep_adjust_start_end));
            arrayAdapter.add(this.fragment.getContext().getString(R.string.main_edit_value));
            arrayAdapter.add(this.fragment.getContext().getString(R.string.main_heart_monitor_remove));
            arrayAdapter.add(this.fragment.getContext().getString(R.string.main_data_recalculate));
            arrayAdapter.add(this.fragment.getContext().getString(R.string.main_sleep_reload_heart_details));
            arrayAdapter.add(this.fragment.getContext().getString(R.string.share));
            // An empty handler is enough, because a dialog button dismisses the dialog on its own.
            builder.setNegativeButton(this.fragment.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
            builder.setAdapter(arrayAdapter, new SleepActionListener(this));
            builder.show();
        }
    }
}
