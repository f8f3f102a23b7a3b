package com.mc.miband1.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import base.BaseActivity;
import app.battery.ProviderStore;
import app.billing.BillingFragment;
import app.buttonaction.ButtonActionHelper;
import app.buttonaction.ButtonHelpFragment;
import app.config.ActionListener;
import app.config.HomeFragment;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import app.format.AppListHelper;
import app.format.AppListView;
import app.format.IndexCallback;
import app.panel.PanelFragment;
import app.profile.ProfileSync;
import app.settings.SleepLightFragment;
import app.settings2.SmartAlarmsFragment;
import app.sleep.SleepFragment;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.SnackbarHelper;
import app.tables36.TextInputCallback;
import app.tables40.TabSwitcher;
import app.tables45.CallsFragment;
import app.tables45.FragmentCallback;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import app.tables8.BandHelper;
import app.tables8.BleScanner;
import app.text.AdManager;
import app.text.StringTable;
import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;
import app.text2.ScheduledAction;
import app.weight.WeightFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.license.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.emojipicker.EmojiPickerWebActivity;
import com.mc.miband1.ui.helper.LookupTables;
import com.mc.mibandlite1.R;
import app.util.ViewFinder;
import pro.ProCheck;
import store.PurchaseHelper;
import ui.gmaps.GMapsSettingsFragment;
import ui.tools.ToolsFragment;

import java.util.Iterator;

/**
 * Main screen host; implements the listener and callback interfaces of its fragments and helpers
 * so each of them can call back into this one activity.
 */
public class MainActivity extends BaseActivity implements AppListView, IndexCallback, NotificationSettingsFragment.SettingsHost,
        WorkoutsFragment.WorkoutsListener, WorkoutFragment.WorkoutHost, CallsFragment.Listener2, RemindersFragment.RemindersListener,
        ToolsFragment.ToolsHost, SleepFragment.SleepListener, SleepLightFragment.SleepLightListener, PanelFragment.UiCallback,
        ButtonHelpFragment.ButtonHelpListener, HomeFragment.HomeListener, WeightFragment.WeightCallback,
        SmartAlarmsFragment.SmartAlarmsCallback, FragmentCallback, GMapsSettingsFragment.Listener2,
        BandbbsFragment.BandbbsListener, WatchfacesFragment.WatchfacesCallbacks, ButtonActionHelper.ButtonActionListener,
        BillingFragment.BillingCallback, ActionListener, TabSwitcher, ActivityLauncher {

    public static int REQUEST_CODE_B;
    public static boolean firstRunDone;
    public Handler handler;
    public long lastCheckTime;
    public ScheduledAction scheduledAction;
    public Runnable pendingRunnable;
    public long lastStartTime;
    public BandDataHolder billingListener;
    public boolean active;
    public boolean isLoading;
    public long lastDelayTime;
    public Handler handler2;
    public boolean isRefreshing;
    public Animation fabOpenAnim;
    public CustomViewPager viewPager;
    public AdManager helper;
    public Menu optionsMenu;
    public long lastUpdateTime;
    public int mode;
    public AlertDialog alertDialog2;
    public int innerPagerPosition;
    public int currentTabIndex;
    public boolean isSyncing;
    public SnackbarHelper adHost;
    public Handler uiHandler;
    public final String className = getClass().getSimpleName();
    public int currentPage = -1;
    public boolean alreadyNLSAsked = false;
    public boolean connected = false;
    public boolean isPaused = false;
    public boolean testHeartMode = false;
    public AlertDialog dialog = null;
    public int adContainerId = 0;

    // Entry of the profile action list; the adapter shows its label
    public static class ActionItem {
        public final int actionId;
        public final String label;

        public ActionItem(int id, String text) {
            actionId = id;
            label = text;
        }

        public int getActionId() {
            return actionId;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Sets the bottom-bar battery icon from the level returned by ProviderStore. A level of 0 or
     * below keeps the "batteryno" icon, so a non-positive value reads as unknown.
     */
    public final void updateBatteryIcon() {
        ImageView batteryView = (ImageView) findViewById(R.id.imageViewIconBottomBattery);
        if (batteryView != null) {
            int batteryStatus = ProviderStore.getInstance().getBatteryLevel(getApplicationContext());
            int icon = R.drawable.batteryno;
            // The bands do not overlap, and each upper bound is inclusive. For example, 15 gives
            // battery10, 16 gives battery25, 80 gives battery75 and 81 gives battery100.
            if (batteryStatus > 0 && batteryStatus <= 15)
                icon = R.drawable.battery10;
            else if (batteryStatus > 15 && batteryStatus <= 30)
                icon = R.drawable.battery25;
            else if (batteryStatus > 30 && batteryStatus <= 60)
                icon = R.drawable.battery50;
            else if (batteryStatus > 60 && batteryStatus <= 80)
                icon = R.drawable.battery75;
            else if (batteryStatus > 80)
                icon = R.drawable.battery100;

            batteryView.setImageResource(icon);
            // The icon is drawn in colour only while isRefreshing is true. Otherwise it is grayed,
            // so the same level looks different depending on that flag.
            if (isRefreshing) {
                AppListHelper.resetGrayscale(batteryView);
            } else {
                AppListHelper.setGrayscale(batteryView);
            }
        }
    }

    @Override
    public void onCountChanged(int count) { onHomeAction(count); }

    /**
     * Rebuilds the "my devices" list in the navigation drawer, with one inflated row per stored
     * profile. It clears the container first, so calling it again replaces the rows instead of
     * appending to them.
     */
    public final void updateMyDevices() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        ViewGroup container = (ViewGroup) findViewById(R.id.navigationMyDevicesContainer);
        container.removeAllViews();
        // If there are no profiles, no rows are added and the container is left empty.
        for (UserPreferences deviceProfile : userPreferences.getProfiles()) {
            View deviceView = LayoutInflater.from(this).inflate(R.layout.navigation_device, container, false);
            AppCompatImageView iconView = (AppCompatImageView) deviceView.findViewById(R.id.imageViewDeviceIcon);
            int iconRes = BandHelper.getDeviceIcon(deviceProfile);
            // A custom icon path is loaded with the model icon as placeholder and error image, so
            // a missing or unreadable file still shows the model icon.
            if (deviceProfile.hasCustomIcon()) {
                RequestOptions options = new RequestOptions().placeholder(iconRes).error(iconRes);
                Glide.with(this).load(deviceProfile.getCustomIconPath()).apply(options).into(iconView);
            } else {
                // Only the built-in model icon is tinted. The custom image branch sets no tint
                // list here, so it keeps its own colours.
                ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.drawableTintColor)));
                Glide.with(this).load(iconRes).into(iconView);
            }
            TextView nameView = (TextView) deviceView.findViewById(R.id.textViewDeviceName);
            nameView.setText(deviceProfile.getProfileName());
            // The active profile is marked only by the accent text colour. Inactive rows keep the
            // layout's default colour.
            if (ProfileSync.isActive(userPreferences, deviceProfile.getProfileId())) {
                nameView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            }
            // The row is tagged with its profile so that the click handler can read the profile
            // back. It does this through findTaggedView, so a click on a child of the row still
            // resolves to it.
            deviceView.setTag(deviceProfile);
            deviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    View taggedView = ProfileSync.findTaggedView(clickedView);
                    // A click is ignored unless a tagged view holding a UserPreferences is found.
                    if (taggedView != null && taggedView.getTag() instanceof UserPreferences) {
                        // The preferences are read again at click time rather than captured,
                        // because the active profile may have changed since the rows were built.
                        UserPreferences currentPreferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                        UserPreferences selectedProfile = (UserPreferences) taggedView.getTag();
                        boolean isActive = ProfileSync.isActive(currentPreferences, selectedProfile.getProfileId());
                        // This builds the action menu for the profile. Each item carries a numeric
                        // id, and the switch below dispatches on that id, not on the list
                        // position. This matters because the list length varies with the
                        // conditional items.
                        ArrayAdapter<ActionItem> adapter = new ArrayAdapter<>(MainActivity.this,
                                R.layout.select_dialog_item_compact);
                        // The "activate" item appears only for an inactive profile. "Without
                        // official app" appears only for an active one that needs the official app
                        // and supports running without it, so the two items never appear together.
                        if (!isActive) {
                            adapter.add(new ActionItem(1, MainActivity.this.getString(R.string.activate)));
                        } else if (selectedProfile.isOfficialAppNeeded() && selectedProfile.isWithoutOfficialAppSupported()) {
                            adapter.add(new ActionItem(10, MainActivity.this.getString(R.string.without_official_app)));
                        }
                        adapter.add(new ActionItem(5, MainActivity.this.getString(R.string.main_workout_rename)));
                        adapter.add(new ActionItem(9, MainActivity.this.getString(R.string.set_custom_icon)));
                        adapter.add(new ActionItem(3, MainActivity.this.getString(R.string.save_current_settings)));
                        adapter.add(new ActionItem(8, MainActivity.this.getString(R.string.drawer_pair_miband)));
                        adapter.add(new ActionItem(2, MainActivity.this.getString(R.string.duplicate)));
                        // "Erase" is offered only for an inactive profile. The delete branch also
                        // checks isCurrent, as a second guard.
                        if (!isActive) {
                            adapter.add(new ActionItem(4, MainActivity.this.getString(R.string.settings_erase_all_button)));
                        }
                        adapter.add(new ActionItem(6, MainActivity.this.getString(R.string.move_up)));
                        adapter.add(new ActionItem(7, MainActivity.this.getString(R.string.move_down)));
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,
                                R.style.MyAlertDialogStyle);
                        builder.setTitle(MainActivity.this.getString(R.string.main_choose_action));
                        builder.setNegativeButton(MainActivity.this.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {}
                        });
                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // If the adapter item can't be read, the stack trace is printed
                                // and the dialog does nothing.
                                int actionId;
                                try {
                                    actionId = adapter.getItem(which).getActionId();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    return;
                                }
                                UserPreferences preferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                                switch (actionId) {
                                    // Activation shows a waiting hint, switches the profile, and
                                    // then restarts or relaunches the activity.
                                    case 1:
                                        {
                                            Runnable activateRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    MainActivity.this.onMessage(MainActivity.this.getString(R.string.app_init_wait_hint));
                                                    ProfileSync.activate(MainActivity.this.getApplicationContext(),
                                                            UserPreferences.getInstance(MainActivity.this.getApplicationContext()),
                                                            selectedProfile);
                                                    MainActivity.this.restartOrLaunch();
                                                }
                                            };
                                            // Both branches run the same runnable at once, so the
                                            // scan and scanner state checked here never change the
                                            // outcome.
                                            if (!MainActivity.isScanning(MainActivity.this) && BleScanner.getInstance().isReady()) {
                                                activateRunnable.run();
                                                break;
                                            }
                                            activateRunnable.run();
                                            break;
                                        }
                                    case 2:
                                        {
                                            // Duplicating is refused with the pro-only message
                                            // when checkPro returns this code. The other gated
                                            // actions use checkProStatus instead.
                                            if (new ProCheck().checkPro(MainActivity.this) == ProCheck.CODES[118]) {
                                                MainActivity.this.onMessageWithCode(MainActivity.this.getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            DialogHelper dialogHelper = DialogHelper.getInstance();
                                            Activity activity = MainActivity.this;
                                            // The proposed name is the profile name, a space, and
                                            // the localized "copy" word.
                                            dialogHelper.showInputDialog(activity, activity.getString(R.string.duplicate),
                                                    MainActivity.this.getString(R.string.new_profile_hint),
                                                    selectedProfile.getProfileName() + " " + MainActivity.this.getString(R.string.copy),
                                                    new TextInputCallback() {
                                                @Override
                                                public void onText(String text) {
                                                    UserPreferences latestPreferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                                                    // A name that is already taken stops the duplicate
                                                    // with an error, and nothing is written.
                                                    if (!ProfileSync.isNameFree(latestPreferences, text)) {
                                                        MainActivity.this.onMessage(MainActivity.this.getString(R.string.profile_name_already_exists_error));
                                                        return;
                                                    }
                                                    MainActivity.this.onMessage(MainActivity.this.getString(R.string.loading));
                                                    // After a duplicate, the device is reconnected and
                                                    // the activity is reloaded so that the new profile
                                                    // appears.
                                                    ProfileSync.duplicate(MainActivity.this.getApplicationContext(), latestPreferences, selectedProfile, text);
                                                    MainActivity.reconnectDevice(MainActivity.this);
                                                    ProfileSync.reloadActivity(MainActivity.this);
                                                }
                                            });
                                            break;
                                        }
                                    case 3:
                                        {
                                            if (new ProCheck().checkProStatus(MainActivity.this, false) == ProCheck.CODES[118]) {
                                                MainActivity.this.onMessageWithCode(MainActivity.this.getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            // Saving the current settings into a profile always
                                            // asks "are you sure". This runnable holds that
                                            // confirmation, so it can run either straight away or
                                            // after the model warning below.
                                            Runnable saveRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    new AlertDialog.Builder(MainActivity.this,
                                                            R.style.MyAlertDialogStyle)
                                                            .setTitle(MainActivity.this.getString(R.string.confirm))
                                                            .setMessage(MainActivity.this.getString(R.string.are_you_sure))
                                                            .setPositiveButton(MainActivity.this.getString(android.R.string.yes),
                                                            new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface confirmDialog, int button) {
                                                            MainActivity.this.onMessage(MainActivity.this.getString(R.string.loading));
                                                            UserPreferences latestPreferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                                                            ProfileSync.saveCurrentSettings(MainActivity.this.getApplicationContext(), latestPreferences, selectedProfile);
                                                            MainActivity.reconnectDevice(MainActivity.this);
                                                            MainActivity.this.onMessage(MainActivity.this.getString(R.string.done));
                                                        }
                                                    }).setNegativeButton(MainActivity.this.getString(android.R.string.cancel),
                                                            new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int which) {}
                                                    }).show();
                                                }
                                            };
                                            // If the profile belongs to a different device model
                                            // than the current one, a warning is shown first.
                                            // Confirming that warning still leads to the normal
                                            // confirmation, so the user confirms twice.
                                            if (!selectedProfile.getDeviceModel().equals(preferences.getDeviceModel())) {
                                                new AlertDialog.Builder(MainActivity.this,
                                                        R.style.MyAlertDialogStyle)
                                                        .setTitle(MainActivity.this.getString(R.string.notice_alert_title))
                                                        .setMessage(MainActivity.this.getString(R.string.profile_different_band_overwrite_hint))
                                                        .setPositiveButton(MainActivity.this.getString(android.R.string.yes),
                                                        new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface confirmDialog, int button) {
                                                        saveRunnable.run();
                                                    }
                                                }).setNegativeButton(MainActivity.this.getString(android.R.string.cancel),
                                                        new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {}
                                                }).show();
                                                break;
                                            }
                                            saveRunnable.run();
                                            break;
                                        }
                                    case 4:
                                        {
                                            // The current profile can't be deleted. The user gets
                                            // an explanation and nothing is removed.
                                            if (ProfileSync.isCurrent(preferences, selectedProfile)) {
                                                new AlertDialog.Builder(MainActivity.this,
                                                        R.style.MyAlertDialogStyle)
                                                        .setTitle(MainActivity.this.getString(R.string.notice_alert_title))
                                                        .setMessage(MainActivity.this.getString(R.string.profile_current_delete_error))
                                                        .setPositiveButton(MainActivity.this.getString(android.R.string.ok),
                                                        new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {}
                                                }).show();
                                                return;
                                            }
                                            new AlertDialog.Builder(MainActivity.this,
                                                    R.style.MyAlertDialogStyle)
                                                    .setTitle(MainActivity.this.getString(R.string.confirm))
                                                    .setMessage(MainActivity.this.getString(R.string.are_you_sure))
                                                    .setPositiveButton(MainActivity.this.getString(android.R.string.yes),
                                                    new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface confirmDialog, int button) {
                                                    MainActivity.this.onMessage(MainActivity.this.getString(R.string.loading));
                                                    UserPreferences latestPreferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                                                    ProfileSync.delete(MainActivity.this.getApplicationContext(), latestPreferences, selectedProfile);
                                                    MainActivity.reconnectDevice(MainActivity.this);
                                                    MainActivity.this.onMessage(MainActivity.this.getString(R.string.done));
                                                }
                                            }).setNegativeButton(MainActivity.this.getString(android.R.string.cancel),
                                                    new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {}
                                            }).show();
                                            break;
                                        }
                                    case 5:
                                        {
                                            if (new ProCheck().checkProStatus(MainActivity.this, false) == ProCheck.CODES[118]) {
                                                MainActivity.this.onMessageWithCode(MainActivity.this.getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            DialogHelper dialogHelper = DialogHelper.getInstance();
                                            Activity activity = MainActivity.this;
                                            dialogHelper.showInputDialog(activity,
                                                    activity.getString(R.string.main_workout_rename),
                                                    MainActivity.this.getString(R.string.new_profile_hint),
                                                    selectedProfile.getProfileName(), new TextInputCallback() {
                                                @Override
                                                public void onText(String text) {
                                                    UserPreferences latestPreferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                                                    // Renaming checks that the name is free, as
                                                    // duplicating does. Unlike duplicating, it
                                                    // reconnects but does not reload the activity.
                                                    if (!ProfileSync.isNameFree(latestPreferences, text)) {
                                                        MainActivity.this.onMessage(MainActivity.this.getString(R.string.profile_name_already_exists_error));
                                                        return;
                                                    }
                                                    ProfileSync.rename(MainActivity.this.getApplicationContext(), latestPreferences, selectedProfile, text);
                                                    MainActivity.reconnectDevice(MainActivity.this);
                                                }
                                            });
                                            break;
                                        }
                                    case 6:
                                        if (new ProCheck().checkProStatus(MainActivity.this, false) == ProCheck.CODES[118]) {
                                            MainActivity.this.onMessageWithCode(MainActivity.this.getString(R.string.pro_only), 0);
                                            return;
                                        }
                                        // Moving a profile up or down is pro-gated and takes
                                        // effect with no confirmation. Both moves are followed by
                                        // a reconnect.
                                        ProfileSync.moveUp(MainActivity.this.getApplicationContext(), preferences, selectedProfile);
                                        MainActivity.reconnectDevice(MainActivity.this);
                                        break;
                                    case 7:
                                        if (new ProCheck().checkProStatus(MainActivity.this, false) == ProCheck.CODES[118]) {
                                            MainActivity.this.onMessageWithCode(MainActivity.this.getString(R.string.pro_only), 0);
                                            return;
                                        }
                                        ProfileSync.moveDown(MainActivity.this.getApplicationContext(), preferences, selectedProfile);
                                        MainActivity.reconnectDevice(MainActivity.this);
                                        break;
                                    // Pairing another band first deletes the selected profile and
                                    // then turns sync off, with confirmation. It does not
                                    // reconnect, unlike plain erase.
                                    case 8:
                                        {
                                            new AlertDialog.Builder(MainActivity.this,
                                                    R.style.MyAlertDialogStyle)
                                                    .setTitle(MainActivity.this.getString(R.string.confirm))
                                                    .setMessage(MainActivity.this.getString(R.string.are_you_sure))
                                                    .setPositiveButton(MainActivity.this.getString(android.R.string.yes),
                                                    new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface confirmDialog, int button) {
                                                    MainActivity.this.onMessage(MainActivity.this.getString(R.string.loading));
                                                    UserPreferences latestPreferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                                                    ProfileSync.delete(MainActivity.this.getApplicationContext(), latestPreferences, selectedProfile);
                                                    MainActivity.setSyncEnabled(MainActivity.this, false);
                                                }
                                            }).setNegativeButton(MainActivity.this.getString(android.R.string.cancel),
                                                    new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {}
                                            }).show();
                                            break;
                                        }
                                    case 9:
                                        {
                                            if (new ProCheck().checkProStatus(MainActivity.this, false) == ProCheck.CODES[118]) {
                                                MainActivity.this.onMessageWithCode(MainActivity.this.getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            Intent intent = new Intent(MainActivity.this, EmojiPickerWebActivity.class);
                                            // The profile id is passed under this extra key. The
                                            // request code 10117 must match the one checked
                                            // wherever the result is handled.
                                            intent.putExtra("4bcf0ea6-e0da-4998-bedb-dd248d108d67", selectedProfile.getProfileId());
                                            MainActivity.this.startActivityForResult(intent, 10117);
                                            break;
                                        }
                                    case 10:
                                        CompanionAppHelper.openWithoutOfficialApp(MainActivity.this, selectedProfile);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        builder.show();
                    }
                }
            });
            container.addView(deviceView);
        }
    }

    /**
     * Sets the visibility of ads and purchase entries according to pro status. It resets the
     * cached pro check first, so the status is evaluated fresh on each call.
     */
    public final void updateAdsVisibility() {
        ApplicationMC.resetProLastCheck();
        // When the status is pro, every ad surface is hidden. This covers the manager's own view,
        // the configured ad container, all views tagged as ad or promo under the root, and the buy
        // and trial drawer entries.
        if (LookupTables.getInstance().getProStatus(getApplicationContext()) == LookupTables.STATUS_VALUES[16]) {
            AdManager adManager = helper;
            if (adManager != null) {
                adManager.setVisibility(View.GONE);
            }
            // adContainerId is only used when it is above 0, so 0 means no container is set.
            if (adContainerId > 0) {
                DialogHelper.getInstance().setVisibility(findViewById(adContainerId), View.GONE);
            }
            ViewGroup rootView = (ViewGroup) findViewById(R.id.rootView);
            // Without a root view, the tag scans and the drawer hiding are skipped.
            // updateBottomBar is skipped too, while the ad manager and container have already been
            // hidden.
            if (rootView == null) {
                return;
            }
            // Ad-tagged views are looked up with two different finders. Both result sets are
            // hidden, so the coverage does not depend on which one finds a given view.
            Iterator<View> iterator = ViewFinder.findViewsByTag(this, rootView, StringTable.getAdViewTag()).iterator();
            while (iterator.hasNext()) {
                iterator.next().setVisibility(View.GONE);
            }
            Iterator<View> iterator1 = ViewFinder.findChildrenByTag(rootView, StringTable.getAdViewTag()).iterator();
            while (iterator1.hasNext()) {
                iterator1.next().setVisibility(View.GONE);
            }
            Iterator<View> iterator2 = ViewFinder.findChildrenByTag(rootView, StringTable.getPromoViewTag()).iterator();
            while (iterator2.hasNext()) {
                iterator2.next().setVisibility(View.GONE);
            }
            findViewById(R.id.navigationBuy).setVisibility(View.GONE);
            findViewById(R.id.navigationTrialTest).setVisibility(View.GONE);
            findViewById(R.id.navigationGroupBuy).setVisibility(View.GONE);
            findViewById(R.id.lineNavigationBuy).setVisibility(View.GONE);
            findViewById(R.id.containerAdsDisable).setVisibility(View.GONE);
            updateBottomBar();
        } else if (LookupTables.getInstance().shouldShowAds(getApplicationContext(), ContentProviderDB.ADS_FEATURE)) {
            // Banner shown: hide the web view and show the ad container
            Runnable showAdRunnable = new Runnable() {
                @Override
                public void run() {
                    // Both banner callbacks post to the main looper because they may be invoked
                    // off the UI thread, and they touch views.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (MainActivity.getWebView(MainActivity.this) != null) {
                                MainActivity.getWebView(MainActivity.this).setVisibility(View.GONE);
                            }
                            if (MainActivity.getNavigationHelper(MainActivity.this) != null) {
                                MainActivity.getNavigationHelper(MainActivity.this).setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            };
            // Banner not available: fall back to the regular content
            Runnable fallbackRunnable = new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.invokeRefreshContent(MainActivity.this);
                        }
                    });
                }
            };
            // If no ad manager is set, no banner is requested, but the "disable ads" click handler
            // is still installed.
            if (helper != null) {
                ViewGroup containerBottom = (ViewGroup) findViewById(R.id.containerBottom);
                // The analytics event is logged only when loadBanner reports that a request was
                // made.
                if (helper.loadBanner(this, containerBottom, showAdRunnable, fallbackRunnable)) {
                    AnalyticsEvents.log(getApplicationContext(), AnalyticsEvents.BANNER_REQUESTED);
                }
                helper.attach(this);
                // Attaching the helper clears any scheduled or pending action before the helper
                // state is updated.
                scheduledAction = null;
                pendingRunnable = null;
                updateHelperState(false, false);
            }
            findViewById(R.id.containerAdsDisable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping "disable ads" starts the purchase of the ads feature and refreshes
                    // at once. The refresh does not wait for the purchase to finish.
                    new PurchaseHelper().startPurchase(MainActivity.this.getApplicationContext(), ContentProviderDB.ADS_FEATURE);
                    MainActivity.onRefresh(MainActivity.this);
                }
            });
        } else {
            // If the user isn't pro and ads aren't due, the ad views are hidden. In this branch
            // the buy and trial drawer entries and the tagged views are left as they are.
            AdManager adManager = helper;
            if (adManager != null) {
                adManager.setVisibility(View.GONE);
            }
            if (adContainerId > 0) {
                DialogHelper.getInstance().setVisibility(findViewById(adContainerId), View.GONE);
            }
            findViewById(R.id.containerAdsDisable).setVisibility(View.GONE);
        }
    }
}
