/*
 * Lets the user reorder navigation-notification fields and switch each one on or off, then hands
 * the chosen order back to the caller. onCreate reads a comma-separated list of field codes from
 * the "items" extra and puts those codes first. It then appends every other default field and
 * gives the whole list to a drag-and-drop FieldsAdapter. Dragging reorders the adapter's list, and
 * each switch writes straight into its FieldItem. Leaving through the handled key or toolbar item
 * calls returnResult, which puts the kept fields, in their current order, into the "result" extra.
 */
package com.mc.miband1.ui.gmaps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.util.Pair;

import androidx.core.content.ContextCompat;

import v8.DialogHelper;

import app.obnotix.NavNotification;

import ui.ActivityUtils;

import app.util.AppUtils;

import java.util.ArrayList;

public class GMapsFieldsChooserActivity extends AppCompatActivity {
    public FieldsAdapter adapter;
    public DragListView fieldsList;
    /**
     * Entries in display order. Each pairs a Long id, unique within the list and read by
     * getUniqueItemId, with its FieldItem.
     */
    public ArrayList<Pair<Long, FieldItem>> items;

    /**
     * Builds the floating view shown while a row is dragged. It copies the row's label and hides
     * the switch and the remove button, so only the text follows the finger.
     */
    public static class FieldDragItem extends DragItem {
        @Override
        public void onBindDragView(View view, View dragView) {
            CharSequence text = ((TextView) view.findViewById(R.id.text)).getText();
            ((TextView) dragView.findViewById(R.id.text)).setText(text);
            dragView.findViewById(R.id.switchButton).setVisibility(8);
            dragView.findViewById(R.id.buttonRemove).setVisibility(8);
        }

        public FieldDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_menu_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.choose));
        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);
        findViewById(R.id.fabButton).setVisibility(8);
        UserPreferences.getInstance(getApplicationContext());
        DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.textViewCustomFirmwareWarning), 8);
        this.fieldsList = (DragListView) findViewById(R.id.drag_list_view);
        this.fieldsList.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Both drag callbacks are empty. The new order lives only in the adapter's list, and
        // returnResult reads it from there.
        this.fieldsList.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
            }
        });
        this.items = new ArrayList<>();
        // Fields from the extra come first and enabled, the remaining ones are appended disabled
        String[] raw = getIntent().getStringExtra("items").split(",");
        // allFields starts as the full default list and is pruned in the loop, so a listed field
        // is not appended a second time as inactive.
        ArrayList<Integer> allFields = NavNotification.defaultFieldIds();
        long uidGen = 0;
        for (String token : raw) {
            int code = AppUtils.parseIntOrMin(token);
            // remove(Object) drops only the first matching entry. A code not among the defaults
            // leaves allFields unchanged but is still added if it is positive. A code listed twice
            // in the extra is added twice.
            allFields.remove(Integer.valueOf(code));
            if (code > 0) {
                this.items.add(new Pair<>(Long.valueOf(uidGen), new FieldItem(code, false)));
            }
            // uidGen advances even for skipped tokens, so ids stay unique but may have gaps. For
            // example, "3,x,5" with defaults [1,3,5,7], where x parses to a non-positive code,
            // gives 3 (id 0) and 5 (id 2) as active, then 1 (id 3) and 7 (id 4) as removed.
            uidGen++;
        }
        for (Integer code2 : allFields) {
            this.items.add(new Pair<>(Long.valueOf(uidGen), new FieldItem(code2.intValue(), true)));
            uidGen++;
        }
        setupList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key goes to the default handling. The handled key returns the result and
        // reports false.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        returnResult();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        returnResult();
        return true;
    }

    /**
     * Walks the adapter's list in its current dragged order and appends the id of each item not
     * marked removed, each followed by a comma, then strips the final comma. The order [5, 3, 1
     * removed] gives "5,3". If every item is removed, the result is an empty string.
     */
    public final void returnResult() {
        StringBuilder sb = new StringBuilder();
        for (Pair<Long, FieldItem> fieldEntry : this.adapter.getItemList()) {
            if (fieldEntry.second != null && !fieldEntry.second.isRemoved()) {
                sb.append(fieldEntry.second.getFieldId());
                sb.append(",");
            }
        }
        String result = sb.toString();
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(-1, intent);
        // Finishes right after setResult, so the caller receives the string as soon as this screen
        // closes.
        finish();
    }

    public final void setupList() {
        this.fieldsList.setLayoutManager(new LinearLayoutManager(this));
        // Passes R.id.container as the grab-handle id and true for drag-on-long-press, which
        // FieldViewHolder forwards to the library's ViewHolder.
        this.adapter = new FieldsAdapter(this.items, R.layout.item_menu_order, R.id.container, true);
        this.fieldsList.setAdapter(this.adapter, true);
        // Drag movement is limited to the vertical list axis.
        this.fieldsList.setCanDragHorizontally(false);
        this.fieldsList.setCustomDragItem(new FieldDragItem(this, R.layout.item_menu_order));
    }

    public class FieldsAdapter extends DragItemAdapter<Pair<Long, FieldItem>, FieldsAdapter.FieldViewHolder> {
        public boolean dragOnLongPress;
        public int grabHandleId;
        public int layoutId;

        public FieldsAdapter(ArrayList<Pair<Long, FieldItem>> list, int layoutId2, int grabHandleId2, boolean dragOnLongPress2) {
            this.layoutId = layoutId2;
            this.grabHandleId = grabHandleId2;
            this.dragOnLongPress = dragOnLongPress2;
            setItemList(list);
        }

        /**
         * Returns the Long stored as first for the row. Any failure, such as an out-of-range
         * position, falls back to 0.
         */
        @Override
        public long getUniqueItemId(int position) {
            try {
                return this.mItemList.get(position).first.longValue();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FieldViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(FieldViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // A null FieldItem leaves the row showing whatever it was last bound to.
            final FieldItem item = this.mItemList.get(position).second;
            if (item != null) {
                holder.titleView.setText(NavNotification.fieldLabel(GMapsFieldsChooserActivity.this, item.getFieldId()));
                holder.switchView.setOnCheckedChangeListener(null);
                holder.switchView.setChecked(!item.isRemoved());
                holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Toggling writes directly into the shared FieldItem, so returnResult sees
                        // the change with no other bookkeeping.
                        item.removed = !isChecked;
                    }
                });
                holder.itemView.setTag(this.mItemList.get(position));
            }
        }

        public class FieldViewHolder extends DragItemAdapter.ViewHolder {
            public CompoundButton switchView;
            public TextView titleView;

            public FieldViewHolder(View itemView) {
                super(itemView, FieldsAdapter.this.grabHandleId, FieldsAdapter.this.dragOnLongPress);
                this.titleView = (TextView) itemView.findViewById(R.id.text);
                this.switchView = (CompoundButton) itemView.findViewById(R.id.switchButton);
                // The remove button is hidden on every row, so the switch is the only way to
                // exclude a field.
                itemView.findViewById(R.id.buttonRemove).setVisibility(8);
            }

            @Override
            public boolean onItemLongClicked(View view) {
                return true;
            }

            @Override
            public void onItemClicked(View view) {
            }
        }
    }

    /**
     * removed set to true means returnResult leaves this field out. The switch listener changes it
     * in place.
     */
    public class FieldItem {
        public int fieldId;
        public boolean removed;

        public FieldItem(int fieldId, boolean removed) {
            this.fieldId = fieldId;
            this.removed = removed;
        }

        public int getFieldId() {
            return this.fieldId;
        }

        public boolean isRemoved() {
            return this.removed;
        }
    }
}
