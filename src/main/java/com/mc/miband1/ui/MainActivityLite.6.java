package com.mc.miband1.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.emojipicker.EmojiPickerWebActivity;
import com.mc.mibandlite1.R;

import app.device.DeviceManager;
import app.format.AppListView;
import app.format.IndexCallback;
import app.profile.ProfileSync;
import app.tables8.BandHelper;
import app.tables8.BleScanner;
import app.tables25.ByteTables;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables45.FragmentCallback;
import app.text2.CompanionAppHelper;
import app.widget.ImageTintHelper;
import compat.ColorUtils;

public class MainActivityLite extends base.BaseActivity 
        implements
        AppListView, FragmentCallback, IndexCallback, ActivityLauncher {

    /**
     * Taken from the runtime class, so a subclass gets its own simple name.
     */
    public final String className = getClass().getSimpleName();

    public boolean isPaused;
    public long startTime;
    public long lastActiveTime;
    public long lastNotifyTime;
    public boolean initialized;
    public boolean refreshPending;
    public int currentIndex;

    public AlertDialog activeDialog;
    public AlertDialog alertDialog3 = null;
    public Handler handler;
    public WebView webView = null;

    /**
     * Request code that marks results coming back from the emoji picker activity.
     */
    public static final int REQUEST_CODE_EMOJI_PICKER = 10117;

    /**
     * One entry of the per-profile action menu. The actionId selects the branch in the click
     * handler, and the label is what the list shows.
     */
    public static class ActionItem {
        public final int actionId;
        public final String label;

        public ActionItem(int actionId, String label) {
            this.actionId = actionId;
            this.label = label;
        }

        public int getActionId() {
            return actionId;
        }

        /**
         * ArrayAdapter displays items through toString, so this must return the label.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    public DeviceManager deviceManager;
    public boolean forceRefresh = false;
    public boolean resumed = false;
    public View rootView;
    public Menu optionsMenu;

    /**
     * Rebuilds the drawer's device list with one row per stored profile. The active profile's name
     * is shown in the accent colour.
     */
    public final void populateDeviceList() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        ViewGroup containerDevices = findViewById(R.id.navigationMyDevicesContainer);
        // Cleared first so that repeated calls replace the rows instead of appending duplicates.
        containerDevices.removeAllViews();
        for (final UserPreferences userPreferencesProfile : userPreferences.getProfiles()) {
            // Inflated without attaching so the row takes the container's layout params, and is
            // added exactly once below.
            View deviceView = LayoutInflater.from(MainActivityLite.this).inflate(R.layout.navigation_device, containerDevices, false);
            AppCompatImageView imageViewDevice = deviceView.findViewById(R.id.imageViewDeviceIcon);
            int resId = BandHelper.getDeviceIconRes(userPreferencesProfile);
            // A custom icon URL is loaded with the built-in device icon as both placeholder and
            // error image, so a failed load still shows a device icon.
            if (userPreferencesProfile.isProfileIconUrlSet()){
                RequestOptions options = new RequestOptions()
                        .placeholder(resId)
                        .error(resId);
                Glide.with(this).load(userPreferencesProfile.getProfileIconUrl()).apply(options).into(imageViewDevice);
            } else {
                Glide.with(this).load(resId).into(imageViewDevice);

                // The tint is applied only to the built-in icon, so a custom picture keeps its own
                // colours.
                ImageTintHelper.setImageTintList(imageViewDevice, ColorStateList.valueOf(ColorUtils.getColor(this, R.color.drawableTintColor)));
            }
            TextView textViewDevice = deviceView.findViewById(R.id.textViewDeviceName);
            textViewDevice.setText( userPreferencesProfile.getDisplayName() );
            if (ProfileSync.matchesProfile(userPreferences, userPreferencesProfile.getText())) textViewDevice.setTextColor( ColorUtils.getColor(this, R.color.colorAccent) );
            // The click handler reads the profile back from this tag.
            deviceView.setTag(userPreferencesProfile);
            deviceView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The profile is read back from the tag of the view that findProfileView
                    // returns, not from the loop variable. The click is ignored unless that tag is
                    // a UserPreferences.
                    View viewDevice = ProfileSync.findProfileView(v);
                    if (viewDevice!=null && viewDevice.getTag() instanceof UserPreferences) {
                        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        final UserPreferences userPreferencesProfile = (UserPreferences) viewDevice.getTag();
                        // Whether this profile is the active one is decided at click time against
                        // fresh preferences, so the menu matches the active profile when clicked,
                        // not when the drawer was built.
                        boolean isCurrent = ProfileSync.matchesProfile(userPreferences, userPreferencesProfile.getText());
                        final ArrayAdapter<ActionItem> adapter =
                                new ArrayAdapter<ActionItem>(MainActivityLite.this,
                                        R.layout.select_dialog_item_compact);
                        // Activate is offered only for a profile that is not active.
                        if (!isCurrent){
                            adapter.add(new ActionItem(1, getString(R.string.activate)));
                        }
                        else{
                            // The without-official-app item appears only for the active profile,
                            // and only when its auth key is empty and at least one feature is
                            // enabled.
                            if (userPreferencesProfile.isMiBandAuthKeyEmpty() && userPreferencesProfile.isAnyFeatureEnabled())
                                adapter.add(new ActionItem(10, getString(R.string.without_official_app)));
                        }
                        adapter.add(new ActionItem(5, getString(R.string.main_workout_rename)));
                        adapter.add(new ActionItem(9, getString(R.string.set_custom_icon)));
                        adapter.add(new ActionItem(3, getString(R.string.save_current_settings)));
                        adapter.add(new ActionItem(8, getString(R.string.drawer_pair_miband)));
                        adapter.add(new ActionItem(2, getString(R.string.duplicate)));
                        // Erase is offered only for a non-active profile.
                        if (!isCurrent){
                            adapter.add(new ActionItem(4, getString(R.string.settings_erase_all_button)));
                        }
                        adapter.add(new ActionItem(6, getString(R.string.move_up)));
                        adapter.add(new ActionItem(7, getString(R.string.move_down)));

                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(MainActivityLite.this,
                                        R.style.MyAlertDialogStyle);
                        builder.setTitle(getString(R.string.main_choose_action));
                        // Cancel only dismisses the menu.
                        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {}
                        });

                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Items are dispatched by their actionId, not by list position,
                                // because positions shift with isCurrent. For a non-current
                                // profile position 0 is Activate (id 1); for the current profile
                                // without the official-app item, position 0 is Rename (id 5).
                                int actionId = 0;
                                try {
                                    // An out-of-range or missing item throws here, and the click
                                    // is then dropped without running any action.
                                    actionId = adapter.getItem(which).getActionId();
                                }
                                catch (Exception e){ e.printStackTrace(); return; }
                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                switch (actionId){
                                    case 1:
                                        {
                                            Runnable runnableActivate = new Runnable() {
                                                @Override
                                                public void run() {
                                                    //Activate
                                                    showMessage(getString(R.string.app_init_wait_hint));
                                                    // Activation shows the wait hint first, then applies
                                                    // this profile onto the current preferences, then
                                                    // opens the main screen.
                                                    ProfileSync.applyPreferences(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()), userPreferencesProfile);
                                                    launchMainScreen();
                                                }
                                            };
                                            if (!isConnected(MainActivityLite.this)) {
                                                if (BleScanner.getInstance().isBluetoothEnabled()) {
                                                    runnableActivate.run();
                                                } else {
                                                    runnableActivate.run();
                                                }
                                            } else {
                                                runnableActivate.run();
                                            }
                                        }
                                        break;
                                    case 2:
                                        {
                                            // Duplicate, save, rename, move up, move down and
                                            // custom icon all start with this identifier check. On
                                            // a match they show the pro-only message and return
                                            // before any dialog opens. Activate, erase, pairing
                                            // and the official-app item skip it.
                                            int result = new ByteTables().fetchIdentifier(MainActivityLite.this, false);
                                            if (result==ByteTables.encodedBlock128[118]) {
                                                showMessageDelayed(getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            // The proposed name is the display name, a space, then
                                            // the copy string.
                                            DialogHelper.getInstance().showTextInputDialogSimple(MainActivityLite.this, getString(R.string.duplicate), getString(R.string.new_profile_hint), userPreferencesProfile.getDisplayName() + " " + getString(R.string.copy), new TextCallback() {
                                                @Override
                                                public void accept(String text) {
                                                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                    // A name for which isUnlisted is false is rejected
                                                    // with the name-exists message and no profile is
                                                    // added. The check runs inside the callback against
                                                    // preferences read at that moment.
                                                    if (!ProfileSync.isUnlisted(userPreferences, text)) {
                                                        showMessage(getString(R.string.profile_name_already_exists_error));
                                                    } else {
                                                        showMessage(getString(R.string.loading));
                                                        ProfileSync.addNamedProfile(getApplicationContext(), userPreferences, userPreferencesProfile, text);
                                                        // The drawer is rebuilt after each change so that
                                                        // names, order and the highlighted profile match the
                                                        // stored list.
                                                        updateDrawer(MainActivityLite.this);
                                                        ProfileSync.showProfileNotice(MainActivityLite.this);
                                                    }
                                                }
                                            });
                                        }
                                        break;
                                    case 3:
                                        {
                                            int result = new ByteTables().fetchIdentifier(MainActivityLite.this, false);
                                            if (result==ByteTables.encodedBlock128[118]) {
                                                showMessageDelayed(getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            // The confirmation is wrapped in a Runnable so that
                                            // both the different-band path and the same-band path
                                            // end in the same dialog.
                                            Runnable runnableConfirm = new Runnable() {
                                                @Override
                                                public void run() {
                                                    //Confirm
                                                    new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                                            .setTitle(getString(R.string.confirm))
                                                            .setMessage(getString(R.string.are_you_sure))
                                                            .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    showMessage(getString(R.string.loading));
                                                                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                                    // Runs only after the are-you-sure dialog is
                                                                    // accepted. Cancel leaves the profile as it was.
                                                                    ProfileSync.replaceProfile(getApplicationContext(), userPreferences, userPreferencesProfile);
                                                                    updateDrawer(MainActivityLite.this);
                                                                    showMessage(getString(R.string.done));
                                                                }
                                                            })
                                                            .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            })
                                                            .show();
                                                }
                                            };
                                            // Saved profile belongs to another band: ask before overwriting
                                            if (!userPreferencesProfile.getMiBandMACUpper().equals(userPreferences.getMiBandMACUpper())) {
                                                // When the MACs differ the user confirms twice,
                                                // first this band notice and then the are-you-sure
                                                // dialog. When they match, only the second dialog is
                                                // shown.
                                                new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                                        .setTitle(getString(R.string.notice_alert_title))
                                                        .setMessage(getString(R.string.profile_different_band_overwrite_hint))
                                                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                runnableConfirm.run();
                                                            }
                                                        })
                                                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();
                                            } else {
                                                runnableConfirm.run();
                                            }
                                        }
                                        break;
                                    case 4:
                                        {
                                            //erase profile
                                            if (ProfileSync.matchesProfileItem(userPreferences, userPreferencesProfile)){
                                                new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                                        .setTitle(getString(R.string.notice_alert_title))
                                                        .setMessage(getString(R.string.profile_current_delete_error))
                                                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();
                                                return;
                                            }
                                            new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                                    .setTitle(getString(R.string.confirm))
                                                    .setMessage(getString(R.string.are_you_sure))
                                                    .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            showMessage(getString(R.string.loading));
                                                            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                            ProfileSync.removeProfile(getApplicationContext(), userPreferences, userPreferencesProfile);
                                                            updateDrawer(MainActivityLite.this);
                                                            showMessage(getString(R.string.done));
                                                        }
                                                    })
                                                    .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .show();
                                        }
                                        break;
                                    case 5:
                                        {
                                            int result = new ByteTables().fetchIdentifier(MainActivityLite.this, false);
                                            if (result==ByteTables.encodedBlock128[118]) {
                                                showMessageDelayed(getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            DialogHelper.getInstance().showTextInputDialogSimple(MainActivityLite.this, getString(R.string.main_workout_rename), getString(R.string.new_profile_hint), userPreferencesProfile.getDisplayName(), new TextCallback() {
                                                @Override
                                                public void accept(String text) {
                                                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                    if (!ProfileSync.isUnlisted(userPreferences, text)) {
                                                        showMessage(getString(R.string.profile_name_already_exists_error));
                                                    } else {
                                                        ProfileSync.renameProfile(getApplicationContext(), userPreferences, userPreferencesProfile, text);
                                                        updateDrawer(MainActivityLite.this);
                                                    }
                                                }
                                            });
                                        }
                                        break;
                                    case 6:
                                        {
                                            int result = new ByteTables().fetchIdentifier(MainActivityLite.this, false);
                                            if (result == ByteTables.encodedBlock128[118]) {
                                                showMessageDelayed(getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            //move up
                                            ProfileSync.moveProfileUp(getApplicationContext(), userPreferences, userPreferencesProfile);
                                            updateDrawer(MainActivityLite.this);
                                        }
                                        break;
                                    case 7:
                                        {
                                            int result = new ByteTables().fetchIdentifier(MainActivityLite.this, false);
                                            if (result == ByteTables.encodedBlock128[118]) {
                                                showMessageDelayed(getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            //move down
                                            ProfileSync.moveProfileDown(getApplicationContext(), userPreferences, userPreferencesProfile);
                                            updateDrawer(MainActivityLite.this);
                                        }
                                        break;
                                    case 8:
                                        {
                                            new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                                    .setTitle(getString(R.string.confirm))
                                                    .setMessage(getString(R.string.are_you_sure))
                                                    .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            showMessage(getString(R.string.loading));
                                                            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                            // After confirmation this profile is removed and
                                                            // applyConnecting runs. The drawer is not rebuilt
                                                            // here, unlike after erase.
                                                            ProfileSync.removeProfile(getApplicationContext(), userPreferences, userPreferencesProfile);
                                                            applyConnecting(MainActivityLite.this, false);
                                                        }
                                                    })
                                                    .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .show();
                                        }
                                        break;
                                    case 9:
                                        {
                                            int result = new ByteTables().fetchIdentifier(MainActivityLite.this, false);
                                            if (result == ByteTables.encodedBlock128[118]) {
                                                showMessageDelayed(getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            Intent emojiPicker = new Intent(MainActivityLite.this, EmojiPickerWebActivity.class);
                                            // The picker receives the profile's getText value
                                            // under this extra key. Its result comes back tagged
                                            // with REQUEST_CODE_EMOJI_PICKER.
                                            emojiPicker.putExtra("4bcf0ea6-e0da-4998-bedb-dd248d108d67", userPreferencesProfile.getText());
                                            startActivityForResult(emojiPicker, REQUEST_CODE_EMOJI_PICKER);
                                        }
                                        break;
                                    case 10:
                                        {
                                            CompanionAppHelper.openAuthKey(MainActivityLite.this, userPreferencesProfile);
                                        }
                                        break;
                                }
                            }
                        });
                        builder.show();
                    }
                }
            });
            containerDevices.addView(deviceView);
        }
    }

    /**
     * Shows the last sync time in the drawer. It does nothing if the view is absent or the
     * activity is destroyed.
     */
    public final void updateLastSyncText(long newLastSyncMillis) {
        TextView textViewLastSync = findViewById(R.id.textViewLastSync);
        if (textViewLastSync == null || isDestroyed()) return;

        // A negative value keeps the last stored sync time
        if (newLastSyncMillis >= 0) lastNotifyTime = newLastSyncMillis;
        // The container is made visible on every successful call, including the not-available
        // case.
        findViewById(R.id.containerLastSync).setVisibility(View.VISIBLE);
        // A stored value of 0 shows the not-available text. For example, calling with -1 before
        // any sync shows not-available, and calling with 0 resets the display to not-available.
        textViewLastSync.setText(lastNotifyTime == 0
                ? getString(R.string.last_sync_not_available)
                : getString(R.string.last_sync) + " " + formatTimestamp(lastNotifyTime));
    }

    public Runnable pendingRunnable;
    public int pendingRequestCode;
    public boolean dialogShown;

}
