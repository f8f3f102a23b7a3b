/*
 * Lets the user customise, for each navigation maneuver, the label, icon key, custom icon image
 * and vibration used in navigation notifications. onCreate builds one AppSetting per maneuver
 * except BLANK, using the stored customised setting when there is one and a fresh default
 * otherwise, and shows them in IconAdapter. Row clicks edit the AppSetting in place, either
 * through dialogs or by launching the icon picker or the vibration editor. selectedIcon remembers
 * which row the launched activity's result belongs to. onDestroy writes every customised setting
 * back into the stored map and saves preferences, and a reset menu action clears that map.
 */
package com.mc.miband1.ui.gmaps;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.appsettings.IconUPickerActivity;
import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.ValueCallback2;

import app.display.NotificationIcon;

import app.obnotix.AppSetting;
import app.obnotix.Maneuver;

import ui.ActivityUtils;

import app.ui.vibration.CustomVibrationBaseActivity;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GMapsIconActivity extends AppCompatActivity {
    /**
     * Set just before each startActivityForResult. onActivityResult applies the returned data to
     * whichever setting it points at.
     */
    public AppSetting selectedIcon;
    public IconAdapter iconAdapter;
    public RecyclerView recyclerView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is the request code used when launching IconUPickerActivity. Its "icon" extra
        // becomes the setting's key, and the list is redrawn to show it.
        if (requestCode == 10063 && resultCode == -1 && data != null) {
            this.selectedIcon.setKey(data.getStringExtra("icon"));
            this.iconAdapter.notifyDataSetChanged();
        }
        // This is the request code used by startVibrationPicker. On success the setting's custom
        // settings, fetched with true, are enabled, and the list is redrawn to refresh the
        // vibration label.
        if (requestCode == 10152 && resultCode == -1) {
            this.selectedIcon.getCustomSettings(true).setEnabled(true);
            this.iconAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.selectedIcon != null && this.iconAdapter != null) {
            outState.putInt("selectedIcon", this.iconAdapter.items.indexOf(this.selectedIcon));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_gmaps_icon);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.choose));
        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);
        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        List<AppSetting> items = new ArrayList<>();
        for (Maneuver maneuver : Maneuver.values()) {
            if (maneuver != Maneuver.BLANK) {
                // Stored entries are looked up by maneuver code. A stored entry that no longer
                // reports itself as customised is replaced by a fresh default.
                AppSetting setting = prefs.getGmapsCustomIcons().get(maneuver.getCode());
                if (setting == null || !setting.isCustomized(this)) {
                    items.add(new AppSetting(this, maneuver));
                } else {
                    items.add(setting);
                }
            }
        }
        if (savedInstanceState != null) {
            int selected = savedInstanceState.getInt("selectedIcon", -1);
            if (selected >= 0 && selected < items.size()) {
                this.selectedIcon = items.get(selected);
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView = recyclerView;
        this.iconAdapter = new IconAdapter(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.iconAdapter);
    }

    public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {
        public List<AppSetting> items;

        public IconAdapter(List<AppSetting> myDataset) {
            this.items = myDataset;
        }

        public class IconViewHolder extends RecyclerView.ViewHolder {
            public View customIconContainer;
            public CompoundButton customIconCheck;
            public ImageView customIconImage;
            public View root;
            public ImageView iconImage;
            public View titleContainer;
            public TextView titleValue;
            public View iconContainer;
            public TextView iconValue;
            public TextView iconTitle;
            public View vibrationContainer;
            public TextView vibrationValue;

            public IconViewHolder(View v) {
                super(v);
                this.root = v;
                this.customIconContainer = v.findViewById(R.id.containerIconCustom);
                this.customIconCheck = (CompoundButton) v.findViewById(R.id.checkBoxIconCustom);
                this.customIconImage = (ImageView) v.findViewById(R.id.imageViewIconCustom);
                this.iconImage = (ImageView) v.findViewById(R.id.imageViewIcon);
                this.titleContainer = v.findViewById(R.id.containerTitle);
                this.titleValue = (TextView) v.findViewById(R.id.textViewTitleValue);
                this.iconContainer = v.findViewById(R.id.containerIcon);
                this.iconValue = (TextView) v.findViewById(R.id.textViewIconValue);
                this.iconTitle = (TextView) v.findViewById(R.id.textViewIconTitle);
                this.vibrationContainer = v.findViewById(R.id.containerVibration);
                this.vibrationValue = (TextView) v.findViewById(R.id.textViewVibrationValue);
            }
        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gmaps_icon_row, parent, false);
            return new IconViewHolder(v);
        }

        @Override
        public void onBindViewHolder(IconViewHolder holder, int position) {
            final AppSetting data = this.items.get(position);
            final UserPreferences prefs = UserPreferences.getInstance(GMapsIconActivity.this.getApplicationContext());
            // Only these device types show the custom-icon section. They label the text field as a
            // title; other devices get the icon blurb label.
            if (prefs.isBand2Series() || prefs.isArcDevice()) {
                holder.customIconContainer.setVisibility(0);
                holder.iconTitle.setText(GMapsIconActivity.this.getString(R.string.title));
            } else {
                holder.customIconContainer.setVisibility(8);
                holder.iconTitle.setText(GMapsIconActivity.this.getString(R.string.tasker_blurb_icon));
            }
            holder.iconImage.setImageDrawable(ContextCompat.getDrawable(GMapsIconActivity.this, data.getSortOrder()));
            holder.titleValue.setText(data.getLabel());
            holder.iconValue.setText(data.getKey());
            holder.titleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Title editing works only while show-picture mode is off. In that mode this
                    // listener is also replaced further down in the bind.
                    if (!prefs.isGmapsShowPicture()) {
                        Activity activity = GMapsIconActivity.this;
                        DialogHelper.getInstance().showTextInputDialogSimple(activity, activity.getString(R.string.app_settings_display_custom_title), "", data.getLabel(), new TextCallback() {
                            @Override
                            public void accept(String value) {
                                data.setLabel(value);
                                // The refresh is posted rather than called directly. A listener
                                // can fire while RecyclerView is binding or laying out, and
                                // RecyclerView throws if notified during that pass.
                                GMapsIconActivity.this.recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        IconAdapter.this.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                    }
                }
            });
            holder.iconContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remembers the row before launching the picker so its result can be applied
                    // to it.
                    GMapsIconActivity.this.selectedIcon = data;
                    GMapsIconActivity.this.startActivityForResult(new Intent(GMapsIconActivity.this, IconUPickerActivity.class), 10063);
                }
            });
            holder.vibrationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IconAdapter.this.startVibrationPicker(data);
                }
            });
            // Shows the enabled label when the setting has custom vibration settings, and a
            // different label otherwise.
            holder.vibrationValue.setText(data.hasCustomSettings() ? GMapsIconActivity.this.getString(R.string.enabled) : GMapsIconActivity.this.getString(R.string.setting_import_backup_auto_none));
            holder.customIconCheck.setOnCheckedChangeListener(null);
            holder.customIconCheck.setChecked(data.isPinned());
            // Toggling the pin writes straight into the setting. The posted refresh then re-binds
            // the row, which shows or hides the custom image.
            holder.customIconCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.setPinned(isChecked);
                    GMapsIconActivity.this.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            IconAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });
            // The custom icon image is chosen by the setting's priority value. The picker below
            // writes a new value back through setPriority.
            final NotificationIcon icon = new NotificationIcon(data.getPriority());
            // Glide refuses to start a load for a destroyed activity, so image work runs only
            // while ActivityUtils reports the activity alive.
            if (ActivityUtils.isActivityAlive(GMapsIconActivity.this)) {
                Glide.with(GMapsIconActivity.this).load(icon.loadBitmap(GMapsIconActivity.this)).into(holder.customIconImage);
                // A recycled view keeps its previous filter, so the tint is cleared when a bitmap
                // exists and applied only when none does.
                if (icon.hasBitmap(GMapsIconActivity.this)) {
                    holder.customIconImage.clearColorFilter();
                } else {
                    holder.customIconImage.setColorFilter(ContextCompat.getColor(GMapsIconActivity.this, R.color.drawableTintColor));
                }
            }
            holder.customIconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog trialWarning = NotificationIcon.showIconPicker(GMapsIconActivity.this, new ValueCallback2<Integer>() {
                        @Override
                        public void accept(Integer value) {
                            data.setPriority(value);
                            GMapsIconActivity.this.recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    IconAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    // Adds a cancel button that only dismisses the dialog. A chosen value arrives
                    // through the callback passed to showIconPicker.
                    trialWarning.setButton(-2, GMapsIconActivity.this.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    trialWarning.show();
                }
            });
            holder.customIconImage.setVisibility(data.isPinned() ? 0 : 8);
            // In show-picture mode the icon and custom-icon sections are hidden, and both the
            // title and the whole row open the vibration editor instead.
            if (prefs.isGmapsShowPicture()) {
                holder.customIconContainer.setVisibility(8);
                holder.iconContainer.setVisibility(8);
                holder.titleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IconAdapter.this.startVibrationPicker(data);
                    }
                });
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IconAdapter.this.startVibrationPicker(data);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * The editor receives the setting's custom settings, fetched with true, through
         * putTransientObject. The extra holds whatever that call returns. The result comes back
         * under the vibration request code handled in onActivityResult.
         */
        public final void startVibrationPicker(AppSetting data) {
            GMapsIconActivity.this.selectedIcon = data;
            UserPreferences prefs = UserPreferences.getInstance(GMapsIconActivity.this.getApplicationContext());
            Intent intent = CustomVibrationBaseActivity.createEditorIntent(GMapsIconActivity.this.getApplicationContext(), UserPreferences.getInstance(GMapsIconActivity.this.getApplicationContext()));
            intent.putExtra("customVibration", prefs.putTransientObject(GMapsIconActivity.this.selectedIcon.getCustomSettings(true)));
            GMapsIconActivity.this.startActivityForResult(intent, 10152);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions. The list is never added to or removed from after onCreate.
            return position;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 16908332) {
            finish();
            return true;
        } else if (id != R.id.action_reset) {
            return super.onOptionsItemSelected(item);
        } else {
            // Reset asks for confirmation first. On confirm it clears the stored custom-icon map,
            // saves preferences and finishes.
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title)).setMessage(getString(R.string.are_you_sure)).setPositiveButton(getString(17039379), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserPreferences prefs = UserPreferences.getInstance(GMapsIconActivity.this.getApplicationContext());
                    prefs.getGmapsCustomIcons().clear();
                    prefs.savePreferences(GMapsIconActivity.this.getApplicationContext());
                    GMapsIconActivity.this.iconAdapter.items.clear();
                    GMapsIconActivity.this.iconAdapter.notifyDataSetChanged();
                    GMapsIconActivity.this.finish();
                }
            }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        prefs.getGmapsCustomIcons().clear();
        // The stored map was cleared first, so settings that are no longer customised drop out.
        // Each customised one is re-added under its getType() key.
        for (AppSetting icon : this.iconAdapter.items) {
            if (icon.isCustomized(this)) {
                prefs.getGmapsCustomIcons().put(icon.getType(), icon);
            }
        }
        prefs.savePreferences(getApplicationContext());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies action_reset, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_gmaps, menu);
        return true;
    }
}
