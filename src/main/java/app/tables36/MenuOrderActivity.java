/*
 * Screen for reordering a list of MenuOrderItem entries passed in the launching intent, with
 * per-row switches for the hidden state and optional remove buttons. onCreate reads the items from
 * the dataArray or dataList extra. setItems wraps each item in a Pair whose first value is its
 * load index, and setupList builds a fresh MenuOrderAdapter and drag item over that list. The
 * reset menu action reloads from the resetData extra, and back or up returns the current adapter
 * order through buildResultIntent as RESULT_OK. Subclasses may set itemClickListener to react to
 * row taps.
 */
package app.tables36;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;
import androidx.core.util.Pair;
import ui.ActivityUtils;

import com.mc.mibandlite1.R;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Represent menu order activity
 */
public abstract class MenuOrderActivity extends AppCompatActivity {
    
    public DragListView dragListView;
    public MenuOrderAdapter adapter;
    
    /**
     * Backing list for the adapter. Each Pair's first value is the id assigned by position at load
     * time and stays with its item after drags, so it is not the current position.
     */
    public ArrayList < Pair < Long, MenuOrderItem > > items;
    
    /**
     * Read when each row is bound, so rows bound before it is set get no tap handler until they
     * are bound again.
     */
    public ValueCallback2 < MenuOrderItem > itemClickListener = null;
    
    /**
     * Drag item implementation for menu item
     */
    public static class MenuDragItem extends DragItem {
        
        public MenuDragItem(final Context mContext, final int layoutId) {
            super(mContext, layoutId);
        }
        
        @Override
        public void onBindDragView(final View clickedView, final View dragView) {
            // Copies the label of the row being dragged into the floating copy and hides its
            // switch and remove button, so only the text moves during the drag.
            final CharSequence text = ((TextView) clickedView.findViewById(com.karumi.dexter.R.id.text)).getText();
            ((TextView) dragView.findViewById(com.karumi.dexter.R.id.text)).setText(text);
            dragView.findViewById(R.id.switchButton).setVisibility(View.GONE);
            dragView.findViewById(R.id.buttonRemove).setVisibility(View.GONE);
        }
    }
    
    /**
     * Setup list
     */
    public final void setupList() {
        // Show vertical layout
        dragListView.setLayoutManager(new LinearLayoutManager(this));
        
        // Display all items in list
        adapter = new MenuOrderAdapter(items, R.layout.item_menu_order, com.karumi.dexter.R.id.container, true);
        dragListView.setAdapter(adapter, true);
        // Restricts dragging to the vertical axis, matching the vertical layout manager.
        dragListView.setCanDragHorizontally(false);
        // The floating drag view is inflated from the same row layout and then filled by
        // MenuDragItem.onBindDragView.
        dragListView.setCustomDragItem(new MenuDragItem(this, R.layout.item_menu_order));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Apply language
        ActivityUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_menu_order);
        
        // Validate intent
        if (getIntent() == null) {
            // Without an intent there are no extras to read, so the screen closes before any
            // toolbar or list setup.
            finish();
            return;
        }
        
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the up arrow, whose android.R.id.home selection onOptionsItemSelected handles
        // like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        
        // Set toolbar color
        final int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(this.getWindow(), color);
        toolbar.setBackgroundColor(color);
        
        // Hide button
        findViewById(R.id.fabButton).setVisibility(View.GONE);
        dragListView = (DragListView) findViewById(R.id.drag_list_view);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
            }
            
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
            }
        });
        
        // Create item list
        items = new ArrayList < Pair < Long, MenuOrderItem > >();
        
        // dataArray wins when both extras are present. If neither is present, items stays empty,
        // setItems and setupList never run, and adapter remains null.
        if (getIntent().getParcelableArrayExtra("dataArray") != null) {
            final Parcelable[] dataArray = getIntent().getParcelableArrayExtra("dataArray");
            // Copies into a MenuOrderItem array; Arrays.copyOf throws ArrayStoreException if any
            // parcelable in the extra is of another type.
            setItems(Arrays.copyOf(dataArray, dataArray.length, MenuOrderItem[].class));
        } else if (getIntent().getParcelableArrayListExtra("dataList") != null) {
            setItems(AppUtils.toTypedArray(getIntent().getParcelableArrayListExtra("dataList"), MenuOrderItem.class));
        }
        
        TextView notice = (TextView) findViewById(R.id.textViewCustomFirmwareWarning);
        String text = getIntent().getStringExtra("footerText");
        // An absent or empty footerText extra hides the notice instead of showing an empty view.
        if (TextUtils.isEmpty(text)) {
            notice.setVisibility(View.GONE);
        } else {
            notice.setText(text);
        }
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key returns the current order through returnResult and is not passed on
                // to super.
                returnResult();
                return false;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reset:
                // Reset asks for confirmation first; only the positive button reloads the list.
                showResetDialog();
                return true;
            
            case android.R.id.home:
                returnResult();
                return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Represent list of settings management adapter
     */
    public class MenuOrderAdapter extends DragItemAdapter < Pair < Long, MenuOrderItem >, MenuOrderAdapter.ItemViewHolder > {
        
        public int itemLayout;
        
        public int dragHandleId;
        
        public boolean dragOnLongPress;
        
        /**
         * Called from setupList with the row layout, the container view id as drag handle and
         * dragOnLongPress set to true.
         */
        public MenuOrderAdapter(ArrayList < Pair < Long, MenuOrderItem > > list, int layoutId, int handleId, boolean dragOnLongPress) {
            itemLayout = layoutId;
            dragHandleId = handleId;
            this.dragOnLongPress = dragOnLongPress;
            setItemList(list);
        }
        
        @Override
        public long getUniqueItemId(int position) {
            try {
                // Returns the load-time id from the pair rather than the position. For items
                // loaded as A, B, C with ids 0, 1, 2, dragging C to the top makes positions 0 to 2
                // report 2, 0, 1. Any failure, such as a position outside the list, yields 0.
                return mItemList.get(position).first;
            } catch (Exception ex) {
                return 0;
            }
        }
        
        public class ItemViewHolder extends DragItemAdapter.ViewHolder {
            
            public View container;
            public TextView textView;
            public CompoundButton switchButton;
            public View removeButton;
            
            public ItemViewHolder(final View itemView) {
                super(itemView, dragHandleId, dragOnLongPress);
                this.container = itemView.findViewById(com.karumi.dexter.R.id.container);
                this.textView = (TextView) itemView.findViewById(com.karumi.dexter.R.id.text);
                this.switchButton = (CompoundButton) itemView.findViewById(R.id.switchButton);
                this.removeButton = itemView.findViewById(R.id.buttonRemove);
            }
            
            @Override
            public boolean onItemLongClicked(View view) {
                // Returning true reports the long click as handled.
                return true;
            }
            
            @Override
            public void onItemClicked(View view) {
            }
        }
        
        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            // Lets DragItemAdapter bind its own per-row state before the views here are filled.
            super.onBindViewHolder(holder, position);
            final MenuOrderItem item = mItemList.get(position).second;
            
            if (item != null) {
                // Check if click is attached
                if (itemClickListener != null) {
                    // The listener sits on the row container. A clicked view tagged btn is
                    // ignored, so it does not trigger an item tap.
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Check if event is raised by button
                            if (v != null && v.getTag() != null && v.getTag().toString().equals("btn")) {
                                return;
                            }
                            
                            itemClickListener.accept(item);
                        }
                    });
                }
                
                holder.textView.setText(item.getName());
                
                if (item.isToggleable()) {
                    holder.switchButton.setVisibility(View.VISIBLE);
                    // Detaches the previous listener before setChecked. A recycled holder still
                    // carries the listener of the item it showed before, and setChecked would
                    // otherwise flip that other item's hidden flag.
                    holder.switchButton.setOnCheckedChangeListener(null);
                    // A switch that is on means visible: checked is the inverse of isHidden, and
                    // the listener below writes the inverse back.
                    holder.switchButton.setChecked(!item.isHidden());
                    holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            item.setHidden(!isChecked);
                        }
                    });
                    
                    holder.itemView.setTag(mItemList.get(position));
                } else {
                    holder.switchButton.setVisibility(View.GONE);
                }
                
                if (item.isRemovable()) {
                    holder.removeButton.setVisibility(View.VISIBLE);
                    // Captures the pair at bind time rather than the position, because positions
                    // change when rows are dragged or removed.
                    final Pair < Long, MenuOrderItem > entry = mItemList.get(position);
                    holder.removeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the entry bound to this row, wherever it has moved since.
                            mItemList.remove(entry);
                            // A full refresh, because every row after the removed one shifts
                            // position. The removed item is no longer in the adapter list that
                            // buildResultIntent reads.
                            dragListView.getAdapter().notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.removeButton.setVisibility(View.GONE);
                }
            }
        }
        
        @Override
        public MenuOrderAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot set to false because the RecyclerView attaches rows
            // itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            return new ItemViewHolder(view);
        }
    }
    
    /**
     * Build result intent with the current item order
     */
    public Intent buildResultIntent() {
        // Collects items in the adapter's current order and skips pairs whose item is null. With
        // no adapter, which happens when the intent had no data extra, both result extras are
        // empty.
        ArrayList < MenuOrderItem > onlyItems = new ArrayList < MenuOrderItem >();
        
        if (adapter != null) {
            for (Pair item : adapter.getItemList()) {
                if (item.second != null) {
                    onlyItems.add((MenuOrderItem) item.second);
                }
            }
        }
        
        // Build intent
        final Intent intent = new Intent();
        // The same items go out under both keys, dataArray as a typed Parcelable array and
        // dataList as a list, mirroring the two input keys so callers can read either.
        intent.putExtra("dataArray", (Parcelable[]) AppUtils.toTypedArray(onlyItems, MenuOrderItem.class));
        intent.putParcelableArrayListExtra("dataList", onlyItems);
        return intent;
    }
    
    /**
     * Return back to parent activity
     */
    public void returnResult() {
        // Send back to previous activity
        setResult(Activity.RESULT_OK, buildResultIntent());
        // setResult runs first so the result is attached before the activity finishes.
        finish();
    }
    
    /**
     * Get item list
     */
    public List < Pair < Long, MenuOrderItem > > getItemList() {
        // Requires setItems to have run, since adapter is only created in setupList.
        return adapter.getItemList();
    }
    
    /**
     * Set items
     */
    public void setItems(MenuOrderItem[] defaultItems) {
        items.clear();
        // Ids restart at 0 on each call: three items get ids 0, 1 and 2, in the order of the given
        // array.
        long index = 0;
        for (MenuOrderItem item : defaultItems) {
            items.add(new Pair < Long, MenuOrderItem >(index, item));
            index++;
        }
        // Builds a new adapter every time, so a reset replaces the drag order, switch states and
        // removals made so far.
        setupList();
    }
    
    /**
     * Show reset dialog
     */
    public final void showResetDialog() {
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title))
                                                           .setMessage(getString(R.string.are_you_sure))
                                                           .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                                               @Override
                                                               public void onClick(DialogInterface dialog, int which) {
                                                                   // Read when the user confirms; without a resetData
                                                                   // extra the list stays as it is.
                                                                   final Parcelable[] resetData = getIntent().getParcelableArrayExtra("resetData");
                                                                   if (resetData != null) {
                                                                       setItems(Arrays.copyOf(resetData, resetData.length, MenuOrderItem[].class));
                                                                   }
                                                               }
                                                           })
                                                           .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                                               
                                                               // The negative button only closes the dialog.
                                                               @Override
                                                               public void onClick(DialogInterface dialog, int which) {
                                                               }
                                                           })
                                                           .show();
    }
}
