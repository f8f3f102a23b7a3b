/*
 * Lets the user reorder band menu entries and switch them on or off in a drag-and-drop list. The
 * "mode" extra picks one of four lists: main menu, shortcuts, workouts or more-button actions.
 * populateItems chooses a MenuOptionProvider from the band type and mode, then lists the entries
 * of the incoming order first, shown, followed by every other id the provider offers, hidden. Each
 * row's switch flips the hidden flag on its MenuEntry, and dragging reorders the adapter's list.
 * On back or up, saveAndFinish reads that list back: workout mode writes its order straight to
 * UserPreferences, while the other modes return the visible ids in the result's "menu" extra.
 * Reset clears the stored order for the mode and rebuilds the list.
 */
package com.mc.miband1.ui.settings;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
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

import app.util.AppUtils;

import locale.LocaleHelper;

import androidx.core.content.ContextCompat;

import androidx.core.util.Pair;

import app.menu.BaseMenuLayout;
import app.menu.BasicMenuLayout;
import app.menu.ClassicMenuLayout;
import app.menu.DefaultMenuLayout;
import app.menu.ExtendedMenuLayout;
import app.menu.ExtendedMenuOptions;
import app.menu.FitnessActivity;
import app.menu.FitnessLabels;
import app.menu.FullMenuOptions;
import app.menu.ItemIdSource;
import app.menu.MenuOptionProvider;
import menu.MiliYorkShortcutLayout;
import menu.TonlesapMenuLayout;
import app.menu.SimpleMenuLayout;
import app.menu.StatusMenuOptions;

import java.util.ArrayList;
import java.util.List;

public class MenuOrderActivity extends AppCompatActivity {

    public DragListView dragListView;
    /**
     * Rows as (stable id, entry) pairs. The Long is a running index assigned in populateItems, and
     * it is what the adapter reports as each row's unique id.
     */
    public ArrayList<Pair<Long, MenuEntry>> items;
    public MenuItemAdapter adapter;

    /**
     * Read from the intent in onCreate. It also decides the title, the provider populateItems
     * uses, the save format and which stored order reset clears.
     */
    public int mode = 0; //0: main, 1: shortcut, 2: workout, 3: more button actions

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_menu_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int toolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(this.getWindow(), toolbarColor);
        toolbar.setBackgroundColor(toolbarColor);

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The stored display order is only a starting value. Whenever an intent is present, its
        // "menu" extra replaces it, and a missing extra leaves null, which closes the screen at
        // once.
        int[] input = userPreferences.getBandMenuDisplayOrder();
        if (getIntent() != null) {
            input = getIntent().getIntArrayExtra("menu");
            mode = getIntent().getIntExtra("mode", 0);
        }
        if (input == null) {
            finish();
            return;
        }

        if (mode == 1) {
            getSupportActionBar().setTitle(getResources().getString(R.string.settings_band_shortcut_settings));
        } else if (mode == 2) {
            getSupportActionBar().setTitle(getResources().getString(R.string.settings_band_workout_menu));
        } else if (mode == 3) {
            getSupportActionBar().setTitle(getResources().getString(R.string.more_button_actions));
        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.menu_items));
        }
        findViewById(R.id.fabButton).setVisibility(View.GONE);
        dragListView = (DragListView) findViewById(R.id.drag_list_view);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Both drag callbacks are empty. The new order lives in the adapter's item list, which
        // saveAndFinish reads.
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
            }
        });

        populateItems(input);

        TextView textViewCustomFirmwareWarning = findViewById(R.id.textViewCustomFirmwareWarning);
        textViewCustomFirmwareWarning.setText("* " + getString(R.string.settings_firmware_modded_hint));
        // The firmware hint stays only in mode 0 when isPeytoBandSource is true and both
        // isTonlesapBand and isComoBand are false. Every other case hides it.
        if (mode != 0 || !userPreferences.isPeytoBandSource() || userPreferences.isTonlesapBand() || userPreferences.isComoBand()) {
            textViewCustomFirmwareWarning.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            saveAndFinish();
            return true;
        } else if (id == R.id.action_reset) {
            showResetDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always saves and closes without asking. Returning false after saveAndFinish keeps
        // the key from reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_menuorder, menu);
        // Reset is hidden for the workout list, so showResetDialog is not reached from this menu
        // in mode 2.
        if (mode == 2) {
            MenuItem item = menu.findItem(R.id.action_reset);
            item.setVisible(false);
        }
        return true;
    }

    /**
     * The result is built from adapter.getItemList(), so the on-screen order after any drags is
     * what gets saved.
     */
    public final void saveAndFinish() {
        ArrayList<Integer> output = new ArrayList<>();

        List<Pair<Long, MenuEntry>> products = adapter.getItemList();
        // Workout mode keeps every entry, hidden ones included, as a FitnessActivity with
        // visibility 1 or 0, and writes the encoded list straight to UserPreferences. For example,
        // entry A shown and entry B hidden give [(A,1),(B,0)]. In this mode the returned "menu"
        // extra is an empty array, because output stays empty.
        if (MenuOrderActivity.this.mode == 2) {
            //Workout menu
            List<FitnessActivity> foundItems = new ArrayList<>();
            for (Pair<Long, MenuEntry> current : products) {
                if (current.second != null) {
                    MenuEntry cp = current.second;
                    int visible = !cp.isHidden() ? 1 : 0;
                    foundItems.add(new FitnessActivity(cp.getId(), visible));
                }
            }
            UserPreferences.getInstance(getApplicationContext()).setBandMenuWorkoutOrder(FitnessActivity.encodeList(foundItems));
        } else {
            // Other modes drop hidden entries: rows 5 shown, 2 hidden and 7 shown return [5, 7].
            // Nothing is written to UserPreferences on this path.
            for (Pair<Long, MenuEntry> current : products) {
                if (current.second != null && !current.second.isHidden()) {
                    output.add(current.second.getId());
                }
            }
        }

        Intent returnIntent = new Intent();

        returnIntent.putExtra("menu", AppUtils.toIntArrayFromList(output));

        setResult(RESULT_OK, returnIntent);

        finish();
    }

    /**
     * Rebuilds items from an ordered id array. It is called from onCreate with the incoming order
     * and from reset with the freshly stored one.
     */
    public final void populateItems(int[] order) {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The provider starts from the band's general layout. Mode 2 always switches to
        // FitnessLabels. Otherwise the first band check that matches picks a layout, with mode 1
        // taking one provider and every other mode another.
        MenuOptionProvider menuOptionProvider = BaseMenuLayout.getMenuLayout(userPreferences);
        if (mode == 2) {
            menuOptionProvider = new FitnessLabels();
        } else if (userPreferences.isMiliYorkBand()) {
            if (mode == 1) {
                menuOptionProvider = new MiliYorkShortcutLayout();
            } else {
                menuOptionProvider = new ClassicMenuLayout();
            }
        } else if (userPreferences.isKongmingFamilyBand()) {
            if (mode == 1) {
                menuOptionProvider = new DefaultMenuLayout();
            } else {
                menuOptionProvider = new SimpleMenuLayout();
            }
        } else if (userPreferences.isPanguBand6()) {
            if (mode == 1) {
                menuOptionProvider = new BasicMenuLayout();
            } else {
                menuOptionProvider = new ExtendedMenuLayout();
            }
        } else if (userPreferences.isTonlesapBand()) {
            if (mode == 1) {
                menuOptionProvider = new StatusMenuOptions();
            } else {
                menuOptionProvider = new TonlesapMenuLayout();
            }
        } else if (userPreferences.isComoBand()) {
            if (mode == 1) {
                menuOptionProvider = new ExtendedMenuOptions();
            } else {
                menuOptionProvider = new FullMenuOptions();
            }
        }

        // Fallback so the label, summary and id calls below always have a provider when no earlier
        // branch supplied one.
        if (menuOptionProvider == null) menuOptionProvider = new SimpleMenuLayout();

        items = new ArrayList<>();

        long id = 0;
        ArrayList<Integer> allItemIds;
        // More-button actions use getItemIds2 only when the provider implements ItemIdSource.
        // Otherwise mode 3 lists the same ids as the main menu.
        if (mode == 3 && menuOptionProvider instanceof ItemIdSource) {
            //More menu
            allItemIds = ((ItemIdSource) menuOptionProvider).getItemIds2(userPreferences);
        } else {
            allItemIds = menuOptionProvider.getItemIds(userPreferences);
        }
        for (int i = 0; i < order.length; i++) {
            int display = order[i];
            // The Integer cast makes this remove by value, not by index; without it, an id of 3
            // would delete the fourth element instead. Ids in the order that the provider does not
            // list are still shown. A duplicate id appears twice, and its second remove does
            // nothing.
            allItemIds.remove((Integer) display);
            items.add(new Pair<Long, MenuEntry>(id, new MenuEntry(display, menuOptionProvider.getLabel(this, display), menuOptionProvider.getSummary(this, display), false)));
            id++;
        }
        // For example, order [3, 1] with provider ids [1, 2, 3, 4] gives rows 3 and 1 shown, then
        // 2 and 4 hidden, with stable ids 0 to 3.
        for (Integer all : allItemIds) {
            items.add(new Pair<Long, MenuEntry>(id, new MenuEntry(all, menuOptionProvider.getLabel(this, all), menuOptionProvider.getSummary(this, all), true)));
            id++;
        }
        setupDragList();
    }

    /**
     * A fresh adapter is made on every call, so after a reset the list shows the rebuilt items
     * instead of the earlier dragged list. Rows start dragging on long press (the true passed to
     * the adapter) and cannot move sideways.
     */
    public final void setupDragList() {
        dragListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MenuItemAdapter(items, R.layout.item_menu_order, com.karumi.dexter.R.id.container, true);
        dragListView.setAdapter(adapter, true);
        dragListView.setCanDragHorizontally(false);
        dragListView.setCustomDragItem(new CustomDragItem(this, R.layout.item_menu_order));
    }

    public static class MenuItemAdapter extends DragItemAdapter<Pair<Long, MenuEntry>, MenuItemAdapter.MenuItemViewHolder> {

        public int layoutId;
        public int grabHandleId;
        public boolean dragOnLongPress;

        public MenuItemAdapter(ArrayList<Pair<Long, MenuEntry>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
            this.layoutId = layoutId;
            this.grabHandleId = grabHandleId;
            this.dragOnLongPress = dragOnLongPress;
            setItemList(list);
        }

        @Override
        public long getUniqueItemId(int position) {
            try {
                return mItemList.get(position).first;
            } catch (Exception ex) {
                return 0;
            }
        }

        @Override
        public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new MenuItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MenuItemViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            final MenuEntry item = mItemList.get(position).second;
            if (item != null) {
                holder.titleView.setText(item.getTitle());
                // The listener is cleared before setChecked so that a recycled holder's previous
                // listener does not flip the hidden flag of the entry it showed before.
                holder.switchView.setOnCheckedChangeListener(null);
                holder.switchView.setChecked(!item.isHidden());
                holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writes straight into the shared MenuEntry, so a toggle survives
                        // scrolling and is seen by saveAndFinish.
                        item.hidden = !isChecked;
                    }
                });

                holder.itemView.setTag(mItemList.get(position));
            }
        }

        public class MenuItemViewHolder extends DragItemAdapter.ViewHolder {
            public TextView titleView;
            public CompoundButton switchView;

            public MenuItemViewHolder(final View itemView) {
                super(itemView, grabHandleId, dragOnLongPress);
                titleView = (TextView) itemView.findViewById(com.karumi.dexter.R.id.text);
                switchView = (CompoundButton) itemView.findViewById(R.id.switchButton);
                // The row layout's remove button is never shown here. Entries are hidden with the
                // switch rather than deleted.
                itemView.findViewById(R.id.buttonRemove).setVisibility(View.GONE);
            }

            @Override
            public void onItemClicked(View view) {
            }

            @Override
            public boolean onItemLongClicked(View view) {
                return true;
            }
        }
    }

    public static class CustomDragItem extends DragItem {
        public CustomDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * The floating copy shown while dragging carries only the title; its switch and remove
         * button are hidden.
         */
        @Override
        public void onBindDragView(View clickedView, View dragView) {
            CharSequence text = ((TextView) clickedView.findViewById(com.karumi.dexter.R.id.text)).getText();
            ((TextView) dragView.findViewById(com.karumi.dexter.R.id.text)).setText(text);
            dragView.findViewById(R.id.switchButton).setVisibility(View.GONE);
            dragView.findViewById(R.id.buttonRemove).setVisibility(View.GONE);
        }
    }

    /**
     * One menu row: the provider id, its label and a mutable hidden flag that the row switch sets
     * and saveAndFinish reads.
     */
    public static class MenuEntry {
        public final int id;
        public final String title;
        public boolean hidden;

        public MenuEntry(int id, String title, String summary, boolean hidden) {
            this.id = id;
            this.title = title;
            this.hidden = hidden;
        }

        public int getId() {
            return this.id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isHidden() {
            return hidden;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * A confirmed reset stores an empty order for the current mode (more-button order in mode 3,
     * shortcut order in mode 1, display order otherwise). It then rebuilds the list from what that
     * preference returns. Unlike ordinary edits, this writes UserPreferences at once. Cancel does
     * nothing.
     */
    public final void showResetDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(MenuOrderActivity.this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.notice_alert_title))
                .setMessage(getString(R.string.settings_home_reset_order))
                .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        if (mode == 3) {
                            userPreferences.setBandMenuMoreOrder(new int[0]);
                            populateItems(userPreferences.getBandMenuMoreOrder());
                        } else if (mode == 1) {
                            userPreferences.setBandMenuShortcutOrder(new int[0]);
                            populateItems(userPreferences.getBandMenuShortcutOrder());
                        } else {
                            userPreferences.setBandMenuDisplayOrder(new int[0]);
                            populateItems(userPreferences.getBandMenuDisplayOrder());
                        }
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
}
