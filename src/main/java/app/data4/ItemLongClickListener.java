/*
 * Shows an action list when a watch face row is long-pressed. It resolves the row's current
 * position and face from the adapter, then offers "set default" and, only for faces in the user's
 * list, "remove". The choice goes to ItemActionClickListener. The holder is kept instead of a
 * fixed position so the lookup reflects any moves since binding.
 */
package app.data4;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.model2.WatchFace;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final WatchfaceAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public ItemLongClickListener(WatchfaceAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // Read at click time. NO_POSITION (-1) means the item is being removed or rebound, so
        // there is nothing to act on.
        int clickPosition = holder.getAdapterPosition();
        if (clickPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        // The list is reached through the adapter's static accessor, so the face read is the one
        // at this moment, not at bind time.
        final WatchFace watchface = WatchfaceAdapter.itemsOf(adapter).get(clickPosition);
        Context context = WatchfaceAdapter.contextRefOf(adapter).get();
        // The adapter holds its context weakly. If the context has been collected, the long press
        // is left unconsumed.
        if (context == null) {
            return false;
        }
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builderSingle.setTitle(context.getString(R.string.main_choose_action));

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.select_dialog_item_compact);
        arrayAdapter.add(context.getString(R.string.watchface_set_default));
        // The remove entry is always added second, which gives it index 1 in
        // ItemActionClickListener.
        if (userPreferences.containsWatchface(watchface)) {
            arrayAdapter.add(context.getString(R.string.watchface_remove_my_list));
        }

        builderSingle.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {  }
        });

        builderSingle.setAdapter(arrayAdapter, new ItemActionClickListener(this, context, watchface));
        builderSingle.show();
        // Returning true consumes the long press, so no regular click follows it.
        return true;
    }
}
