/*
 * Opens the action menu for a long-pressed watchface row. It looks up the row's current position,
 * builds the list of actions in the order WatchfaceActionDialogListener expects (set default
 * first, then remove or save), and hands itself, the context, the position and the preferences to
 * that listener. WatchfaceActionDialogListener, DeleteConfirmListener and NotifyItemRunnable later
 * read the adapter, holder and watchface fields.
 */
package com.mc.miband1.ui.watchfaces;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.WatchFace;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class WatchfaceLongClickListener implements View.OnLongClickListener {

    public final WatchfaceListAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final WatchFace watchface;

    public WatchfaceLongClickListener(WatchfaceListAdapter adapter, RecyclerView.ViewHolder holder, WatchFace watchface) {
        this.adapter = adapter;
        this.holder = holder;
        this.watchface = watchface;
    }

    @Override
    public boolean onLongClick(View view) {
        // The current adapter position, which counts the header row.
        final int position = holder.getAdapterPosition();

        WatchFace wf = null;
        try {
            // If the position has no matching item, for example -1 for a detached row, the long
            // press returns false and is not consumed.
            wf = adapter.getItems().get(position - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        Context context = adapter.contextRef.get();
        if (context == null) return false;

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        AlertDialog.Builder actionBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle(context.getString(R.string.main_choose_action));

        ArrayAdapter<String> actionsAdapter = new ArrayAdapter<>(context, R.layout.select_dialog_item_compact);
        actionsAdapter.add(context.getString(R.string.watchface_set_default));
        // Saved faces offer removal. An unsaved type 3 face gets no second entry, so its menu
        // holds only set default.
        if (userPreferences.containsWatchface(watchface)) {
            actionsAdapter.add(context.getString(R.string.watchface_remove_my_list));
        } else if (watchface.getType() != 3) {
            actionsAdapter.add(context.getString(R.string.watchface_save_my_list));
        }
        actionBuilder.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // The position passed on is the one captured above, which still counts the header.
        actionBuilder.setAdapter(actionsAdapter, new WatchfaceActionDialogListener(this, context, position, userPreferences));
        actionBuilder.show();
        return true;
    }

}
