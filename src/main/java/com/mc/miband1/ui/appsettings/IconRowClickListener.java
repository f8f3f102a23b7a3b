/*
 * Opens the action menu for a tapped notification icon row and passes the choice to an
 * IconMenuClickListener bound to that row's entry and position. One instance is attached per bind.
 * The menu listener and the bitmap callbacks read its adapter field to redraw the row.
 */
package com.mc.miband1.ui.appsettings;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.model2.IconEntry;

public class IconRowClickListener implements View.OnClickListener {
    final NotificationIconsBuilderActivity.IconAdapter iconAdapter;
    private final RecyclerView.ViewHolder holder;

    public IconRowClickListener(NotificationIconsBuilderActivity.IconAdapter iconAdapter, RecyclerView.ViewHolder holder) {
        this.iconAdapter = iconAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // The position is read at tap time rather than bind time, so it matches the adapter's
            // current list.
            int position = holder.getAdapterPosition();
            // If the holder is no longer bound, the position is -1 and get throws; the empty catch
            // below turns that into an ignored tap.
            final IconEntry iconItem = iconAdapter.items.get(position);
            Context context = iconAdapter.contextRef.get();
            // The adapter holds its context weakly; once the context is gone there is nothing to
            // show a dialog on.
            if (context == null) {
                return;
            }

            UserPreferences mUserPreferences = UserPreferences.getInstance(context);

            androidx.appcompat.app.AlertDialog.Builder builderSingle = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
            builderSingle.setTitle(context.getString(R.string.main_choose_action));
            // The order of these five items fixes the which values handled in
            // IconMenuClickListener.onClick: 0 is rename, through 4, which restores the default.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.select_dialog_item_compact);
            arrayAdapter.add(context.getString(R.string.change_name));
            arrayAdapter.add(context.getString(R.string.customicon_app_icon));
            arrayAdapter.add(context.getString(R.string.customicon_search_icon));
            arrayAdapter.add(context.getString(R.string.customicon_gallery));
            arrayAdapter.add(context.getString(R.string.restore_default_icon));

            // Cancel has no action of its own; the dialog closes when a button is pressed.
            builderSingle.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builderSingle.setAdapter(arrayAdapter, new IconMenuClickListener(this, context, iconItem, position));
            builderSingle.show();
        } catch (Exception e) {
        }
    }
}
