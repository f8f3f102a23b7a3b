/*
 * Shows a searchable list of installed apps and returns the chosen one to the caller as a
 * notification rule. onCreate reads a launch mode from the "extra" intent value and wires a
 * debounced search box to loadAppsInBackground. That method builds the list on a worker thread
 * through loadInstalledApps and hands the result to the adapter on the main thread. A tap on a row
 * goes through the adapter's listener to createAppSetting, and the rule plus the launch mode
 * become the activity result before it finishes.
 */
package com.mc.miband1.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tables36.ValueCallback2;

import com.bumptech.glide.Glide;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.updateFirmware.FirmwareByteTables;
import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import locale.LocaleHelper;
import app.model2.NotificationRule;
import app.model2.SimpleNotification;
import app.file.PrefsStore;
import app.text.StringTable;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;

public class AddAppActivity extends AppCompatActivity {

    /**
     * One list row: the package to notify for, the label shown to the user, and a flag that asks
     * the row to also show the package name.
     */
    public static class AppInfo {

        public String packageName;
        public String label;
        /**
         * Set by loadInstalledApps when two entries share a label; onBindViewHolder then shows the
         * package name in the details line so the user can tell them apart.
         */
        public boolean highlighted;

        public AppInfo(String packageName, String label) {
            this.packageName = packageName;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public String getPackageName() {
            return packageName;
        }

        // Entries are considered equal when they share the same label
        @Override
        public boolean equals(Object o) {
            if (o instanceof AppInfo) {
                return this.label.equals(((AppInfo) o).label);
            }
            // Any other type falls back to Object identity, so an AppInfo never equals a
            // non-AppInfo.
            return super.equals(o);
        }
    }

    /**
     * Keeps its own copy of the rows, binds each through AppViewHolder and forwards a tapped row's
     * AppInfo to the listener.
     */
    public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final ValueCallback2<AppInfo> listener;
        /**
         * A separate list from the activity's apps; setItems and clearItems change only this copy,
         * and callers must call notifyDataSetChanged afterwards, as the activity does.
         */
        public final List<AppInfo> items = new ArrayList<>();
        public final LayoutInflater inflater;

        public class AppViewHolder extends RecyclerView.ViewHolder {

            public final View rootView;
            public final ImageView iconView;
            public final TextView nameView;
            public final TextView detailsView;

            public AppViewHolder(View view) {
                super(view);
                rootView = view.findViewById(R.id.view);
                iconView = view.findViewById(R.id.appIcon);
                nameView = view.findViewById(R.id.appName);
                detailsView = view.findViewById(R.id.appDetails);
            }
        }

        public AppListAdapter(Context context, List<AppInfo> newItems, final ValueCallback2<AppInfo> listener) {
            inflater = LayoutInflater.from(context);
            items.addAll(newItems);
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int pos) {
            // The id is just the position, so it changes whenever the list is replaced.
            return pos;
        }

        /**
         * Empties only this copy; the activity's apps keep the previous result until the next load
         * finishes.
         */
        public void clearItems() {
            items.clear();
        }

        public void setItems(List<AppInfo> newItems) {
            items.clear();
            items.addAll(newItems);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int pos) {
            AppViewHolder holder = (AppViewHolder) viewHolder;
            final AppInfo appInfo = items.get(pos);
            if (appInfo == null) {
                return;
            }
            // These two package names are the special entries added by loadInstalledApps, so
            // bundled drawables are shown instead of asking PackageManager for an icon.
            if (appInfo.getPackageName().equals(StringTable.shapeName)) {
                Glide.with(AddAppActivity.this).load(R.drawable.icon_sms_native).into(holder.iconView);
                holder.nameView.setText(appInfo.getLabel());
                holder.detailsView.setVisibility(View.GONE);
            } else if (appInfo.getPackageName().equals(StringTable.genericAppPackage)) {
                Glide.with(AddAppActivity.this).load(R.drawable.icon_app_generic).into(holder.iconView);
                holder.nameView.setText(appInfo.getLabel());
                holder.detailsView.setVisibility(View.GONE);
            } else {
                // A package removed after the list was built makes getApplicationInfo throw. The
                // row then shows the label with the generic icon and no details.
                try {
                    PackageManager pm = getPackageManager();
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(appInfo.getPackageName(), PackageManager.GET_META_DATA);
                    Glide.with(AddAppActivity.this).load(pm.getApplicationIcon(applicationInfo)).into(holder.iconView);
                    holder.nameView.setText(appInfo.getLabel());
                    if (appInfo.highlighted) {
                        holder.detailsView.setText(appInfo.getPackageName());
                        holder.detailsView.setVisibility(View.VISIBLE);
                    } else {
                        holder.detailsView.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    Glide.with(AddAppActivity.this).load(R.drawable.icon_app_generic).into(holder.iconView);
                    holder.nameView.setText(appInfo.getLabel());
                    holder.detailsView.setVisibility(View.GONE);
                }
            }
            // The position is read when the row is clicked rather than captured from pos, so the
            // item tapped is right even after rows have shifted. A bad position, such as -1 while
            // the row is being removed, makes items.get throw; the exception is swallowed and the
            // click is ignored.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        if (listener != null) {
                            listener.accept(items.get(adapterPosition));
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View v = inflater.inflate(R.layout.list_addapp_row_layout, viewGroup, false);
            return new AppViewHolder(v);
        }
    }

    /**
     * Result of the latest finished load; it is only written in the main-thread runnable posted by
     * loadAppsInBackground.
     */
    public final ArrayList<AppInfo> apps = new ArrayList<>();
    /**
     * Read from the "extra" intent value. 0 adds the two special entries, 11 puts an extra entry
     * resolved through StringTable at the top, and the value is passed back to the caller with the
     * result.
     */
    public int launchMode = 0;
    public AppListAdapter adapter;
    public EditText searchInput;

    /**
     * Builds the rule for the tapped app. If the user preferences already hold a rule for this
     * package, a SimpleNotification is created instead of a plain NotificationRule. Smart-home
     * packages are limited to clearable notifications. Notification text display is turned on
     * whenever the value from checkVersion differs from FirmwareByteTables.primaryTable[98].
     */
    public final NotificationRule createAppSetting(AppInfo appInfo) {
        NotificationRule noti;
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (userPreferences.getAppToNotify(appInfo.getPackageName()) == null) {
            noti = new NotificationRule(appInfo.getPackageName(), appInfo.getLabel());
        } else {
            noti = new SimpleNotification(appInfo.getPackageName(), appInfo.getLabel());
        }
        noti.loadAppInfo(getApplicationContext());

        if (isXiaomiSmartHome(noti)) {
            noti.setOnlyClearable(true);
        }

        FirmwareByteTables tables = new FirmwareByteTables();
        int major = tables.checkVersion(getApplicationContext());
        if (major != FirmwareByteTables.primaryTable[98]) {
            noti.setDisplayNotificationText(true);
        }
        return noti;
    }

    /**
     * A case-insensitive substring match, so longer names that contain the literal, such as the
     * literal followed by ".plugin", also match.
     */
    public final boolean isXiaomiSmartHome(NotificationRule noti) {
        String inPackageName = noti.getPackageName();
        if (inPackageName.toLowerCase().contains("com.xiaomi.smarthome")) {
            return true;
        }
        return false;
    }


    /**
     * Scans every installed app and keeps those whose label contains the search text, ignoring
     * case; an empty search keeps all of them. Entries with equal labels are flagged, the special
     * entries are appended in mode 0, and the list is sorted by label.
     */
    public ArrayList<AppInfo> loadInstalledApps() {
        ArrayList<AppInfo> searchApps = new ArrayList<>();
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> applications = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        String search = searchInput.getText().toString().toLowerCase();
        for (ApplicationInfo applicationInfo : applications) {
            // An app whose label lookup throws is left out instead of ending the scan.
            try {
                String appName = pm.getApplicationLabel(applicationInfo).toString();
                if (TextUtils.isEmpty(search) || appName.toLowerCase().contains(search)) {
                    AppInfo newApp = new AppInfo(applicationInfo.packageName, appName);
                    // Apps sharing a label are flagged so their package name is shown
                    int idx = searchApps.indexOf(newApp);
                    // indexOf always finds the first entry with that label, yet every duplicate
                    // ends up flagged. Take A1, A2 and A3 with one label: A2 flags A1 and itself,
                    // then A3 flags A1 again and itself.
                    if (idx >= 0) {
                        searchApps.get(idx).highlighted = true;
                        newApp.highlighted = true;
                    }
                    searchApps.add(newApp);
                }
            } catch (Exception ex) {
            }
        }

        // The special entries appear only in mode 0, and each one is switched on by its own stored
        // boolean preference. The R.string.app_sms_native entry is added whatever the search text
        // is, but the generic entry only appears when the search is empty.
        if (launchMode == 0) {
            if (PrefsStore.getInstance().getBoolean2(getApplicationContext(), "2ce7f641-6071-46d7-9f80-becc7b16470e")) {
                searchApps.add(new AppInfo(StringTable.shapeName, getString(R.string.app_sms_native)));
            }
            if (TextUtils.isEmpty(search) && PrefsStore.getInstance().getBoolean2(getApplicationContext(), "e8337c54-edb1-4faa-93e5-78c6639323f8")) {
                searchApps.add(new AppInfo(StringTable.genericAppPackage, getString(R.string.app_generic)));
            }
        }

        // Collections.sort is stable, so apps with equal labels keep the order PackageManager
        // returned.
        Collections.sort(searchApps, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                String name1 = ((AppInfo) obj1).getLabel();
                String name2 = ((AppInfo) obj2).getLabel();
                return name1.compareToIgnoreCase(name2);
            }
        });

        return searchApps;
    }

    /**
     * Counts loads. Each background load remembers its number and posts its result only if no
     * newer load has started since, so a slow earlier search cannot overwrite a newer one.
     */
    private int loadGeneration = 0;

    public final void loadAppsInBackground() {
        // Incremented and later compared on the main thread only, so no locking is needed.
        final int generation = ++loadGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AppInfo> result = new ArrayList<>();
                // Added before the sorted list, so this entry stays at the top. It is only added
                // if the package is enabled.
                if (launchMode == 11) {
                    String currentNotificationPackageName = StringTable.decodeString23();
                    if (AppUtils.isPackageEnabled(getApplicationContext(), currentNotificationPackageName)) {
                        String appName = AppUtils.getAppLabel(getApplicationContext(), currentNotificationPackageName);
                        result.add(new AppInfo(currentNotificationPackageName, appName));
                    }
                }
                result.addAll(loadInstalledApps());
                // Stops when the activity is going away, so views that are being torn down are not
                // touched.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != loadGeneration) {
                            return;
                        }
                        findViewById(R.id.textViewLoading).setVisibility(View.GONE);
                        apps.clear();
                        apps.addAll(result);
                        // setItems copies apps into the adapter, so later changes to apps do not
                        // reach the rows until the next setItems.
                        adapter.setItems(apps);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_add_app);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_select_app));
        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        if (getIntent() != null) {
            // Stays 0 when the extra is absent.
            launchMode = getIntent().getIntExtra("extra", 0);
        }

        // Used only for the search debounce, so removeCallbacksAndMessages(null) cancels nothing
        // but pending reloads.
        final Handler handler = new Handler(Looper.getMainLooper());
        searchInput = findViewById(R.id.editTextSearch);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: reload the list only after typing pauses
                handler.removeCallbacksAndMessages(null);
                // Typing "ma" and then "map" within 500 ms cancels the first reload and leaves a
                // single load for "map".
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The old rows are cleared and the loading text is shown at once, before
                        // the load runs.
                        adapter.clearItems();
                        adapter.notifyDataSetChanged();
                        findViewById(R.id.textViewLoading).setVisibility(View.VISIBLE);
                        loadAppsInBackground();
                    }
                }, 500);
            }
        });

        // A tap builds the rule and returns it under "app" as a Parcelable, with the launch mode
        // under "extra", then closes the screen.
        adapter = new AppListAdapter(this, apps, new ValueCallback2<AppInfo>() {
            @Override
            public void accept(AppInfo appInfo) {
                Toast.makeText(AddAppActivity.this, getString(R.string.loading), Toast.LENGTH_SHORT).show();
                Intent i = new Intent();
                NotificationRule noti = createAppSetting(appInfo);
                i.putExtra("app", (Parcelable) noti);
                i.putExtra("extra", launchMode);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        Drawable myDrawable = ContextCompat.getDrawable(this, R.drawable.home_recycler_divider);
        // The divider is only added when the drawable resolves; it is inset by 4 dp on the left
        // and right.
        if (myDrawable != null) {
            int padding = AppUtils.dpToPx(this, 4.0f);
            InsetDrawable insetDrawable = new InsetDrawable(myDrawable, padding, 0, padding, 0);
            dividerItemDecoration.setDrawable(insetDrawable);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }

        // The first load runs with an empty search, so every app is listed.
        loadAppsInBackground();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up finishes without calling setResult, so the caller gets RESULT_CANCELED and no app.
        if (itemId == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
