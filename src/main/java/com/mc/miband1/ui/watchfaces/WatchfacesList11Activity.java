/*
 * Shows a three-column grid of the watchfaces passed in the starting Intent and returns the one
 * the user taps to the caller as the activity result. The type extra chooses which store list the
 * refresh menu reloads, and type 3 hides refresh. A mode extra equal to 4 shows a customize hint,
 * and the mode extra is echoed back in the result. A reload runs on a background thread and
 * replaces the list on the UI thread.
 */
package com.mc.miband1.ui.watchfaces;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data4.WatchfaceAdapter;
import com.mc.mibandlite1.R;
import app.tables3.WatchfaceStore;
import app.util.AppUtils;
import app.tables36.BiCallback;
import v8.DialogHelper;
import app.model2.WatchFace;
import locale.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

public class WatchfacesList11Activity extends AppCompatActivity {

    /**
     * Defaults to 1. Type 2 reloads from fetchWatchfaceData; any other type reloads from fetchTop.
     */
    public int type = 1;
    public WatchfaceAdapter adapter;
    /**
     * True when the mode extra equals 4.
     */
    public boolean customizeMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_watchfaces_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.main_tab_watchfaces));
        AppUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.toolbarTab));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbarTab));

        RecyclerView recyclerMain = findViewById(R.id.recyclerMain);

        // With no intent, or with an empty or missing data list, there is nothing to show, so the
        // activity closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }

        ArrayList<WatchFace> loadedWatchfaces = getIntent().getParcelableArrayListExtra("data");

        type = getIntent().getIntExtra("type", 1);
        if (loadedWatchfaces == null || loadedWatchfaces.size() == 0) {
            finish();
            return;
        }
        customizeMode = getIntent().getIntExtra("e1b2c081-3681-4985-87b0-4aa062f9787b", -1) == 4;
        if (customizeMode) {
            // Posted to the RecyclerView's queue so the notice is shown after onCreate has
            // finished setting up the views.
            recyclerMain.post(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.getInstance().showNotice(WatchfacesList11Activity.this, getString(R.string.watchface_customize_list_hint));
                }
            });
        }

        recyclerMain.setLayoutManager(new GridLayoutManager(this, 3));
        // A null watchface gives result code 0 (RESULT_CANCELED) with no watchface extra. Any
        // other face gives RESULT_OK with the face as a Parcelable. The mode extra, -1 if it is
        // absent, is copied back into the result.
        adapter = new WatchfaceAdapter(this, loadedWatchfaces, R.layout.watchface_list_item, false, false, new BiCallback<Integer, WatchFace>() {
            @Override
            public void accept(Integer itemCount, WatchFace watchFace) {
                Intent result = new Intent();
                int resultCode = 0;
                if (watchFace != null) {
                    result.putExtra("watchface", (Parcelable) watchFace);
                    resultCode = RESULT_OK;
                }
                if (getIntent() != null) {
                    result.putExtra("e1b2c081-3681-4985-87b0-4aa062f9787b", getIntent().getIntExtra("e1b2c081-3681-4985-87b0-4aa062f9787b", -1));
                }
                setResult(resultCode, result);
                finish();
            }
        });
        recyclerMain.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_watchfaces_list, menu);
        // type is set in onCreate, which runs before the options menu is created.
        menu.findItem(R.id.action_refresh).setVisible(type != 3);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_refresh: {
                reloadWatchfaces();
                return true;
            }
            case android.R.id.home: {
                // Up navigation closes the activity with RESULT_CANCELED and no watchface.
                setResult(RESULT_CANCELED);
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public final void reloadWatchfaces() {
        Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_SHORT).show();
        // The store fetch runs on a new thread, and the adapter is updated only through
        // runOnUiThread, because views must be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WatchFace> loadedWatchfaces;
                if (type == 2) {
                    loadedWatchfaces = WatchfaceStore.getInstance().fetchWatchfaceData(getApplicationContext());
                } else {
                    loadedWatchfaces = WatchfaceStore.getInstance().fetchTop(getApplicationContext());
                }
                // The fetched list is dropped if the activity closed while the fetch was running.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                final List<WatchFace> finalItems = loadedWatchfaces;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result leaves the current grid as it is instead of clearing it.
                        if (finalItems.size() > 0) {
                            try {
                                adapter.setItems(finalItems);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

}
