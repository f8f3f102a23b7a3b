/*
 * Presents and saves the navigation-notification settings for a band, covering the feature switch,
 * the map picture and its mode, keep-screen-on, remind distance, title and text fields, icons and
 * help pages. prepareView wires each row of the already-inflated contentView to a UserPreferences
 * getter and setter, mostly through DialogHelper bindings. Every change is written and saved at
 * once, then the rows that depend on it are shown or hidden again. Field choosers report back
 * through onActivityResult with request codes 10068 and 10069, while the watchface picker reports
 * through the activityLauncher callback. onAttach requires the host context to implement
 * Listener2.
 */
package ui.gmaps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.appsettings.AppSettingsV2Activity;
import com.mc.miband1.ui.gmaps.GMapsFieldsChooserActivity;
import com.mc.miband1.ui.gmaps.GMapsIconActivity;
import com.mc.miband1.ui.settings.MediaProjectionSettingsActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.miband1.ui.watchfaces.AmazfitWatchfaceUploadActivity;
import com.mc.miband1.ui.watchfaces.WatchfacesList11Activity;
import com.mc.mibandlite1.R;

import app.tables8.BandHelper;
import app.tables8.BleScanner;
import app.battery.ProviderStore;
import app.config.HomeFragment;
import app.tables20.WatchfaceUtils;
import app.format.AppListHelper;
import app.tables45.BaseListFragment;
import app.tables45.MessageSink;
import app.model2.SetupStatus;
import app.model2.WatchFace;
import app.obnotix.NavNotification;
import app.tables3.WatchfaceStore;
import app.text.StringTable;
import app.util.AppUtils;
import app.tables36.BiCallback;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.ResultLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Works on the inherited contentView and expects prepareView to run once it is inflated; each
 * handler fetches UserPreferences through getInstance(getContext()) at the moment it runs instead
 * of keeping a field.
 */
public class GMapsSettingsFragment extends BaseListFragment {
    /**
     * Set in onAttach to the host context; onAttach throws before this can stay null, and onDetach
     * does not clear it.
     */
    public Listener2 listener;

    /**
     * Built while the fragment is being constructed, before any lifecycle callback runs; only
     * openWatchfacePicker launches through it, passing a callback for each launch.
     */
    public final ResultLauncher<Intent, ActivityResult> activityLauncher =
            ResultLauncher.createIntentLauncher(this);

    /**
     * Adds nothing to MessageSink; onAttach uses it only as the type the host must implement.
     */
    public interface Listener2 extends MessageSink {
    }

    public GMapsSettingsFragment() {
    }

    /**
     * Attaches an empty arguments Bundle; onCreate reads getArguments but uses nothing from it, so
     * no keys are expected.
     */
    public static GMapsSettingsFragment newInstance() {
        GMapsSettingsFragment fragment = new GMapsSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Launches the picker and acts only on RESULT_OK with a non-null Intent: it reads the
     * "watchface" parcelable, adds it to the preferences, saves, then starts
     * downloadStoredWatchface. A cancel or any other result code changes nothing. An exception
     * thrown while launching is printed and swallowed, so a failed launch leaves the preferences
     * untouched.
     */
    public final void openWatchfacePicker(Intent intent) {
        try {
            activityLauncher.launch(intent, result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data == null) return;
                    WatchFace watchFace = data.getParcelableExtra("watchface");
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    // The watchface is added and saved before the download begins.
                    userPreferences.addWatchface(watchFace);
                    userPreferences.savePreferences(getContext());

                    AmazfitWatchfaceUploadActivity.downloadStoredWatchface(getContext(), watchFace, new Runnable() {
                        @Override
                        public void run() {
                            // The completion callback can run after the user has left this screen,
                            // and getString would throw on a fragment that is no longer attached,
                            // so the toast is skipped in that case.
                            if (!isDetached() && getContext() != null) {
                                Toast.makeText(getContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly when there is no context or the fragment is detached or being removed. OK
     * opens the picker with the saved watchfaces, or with a list fetched off the main thread when
     * none are saved. A neutral button is added only for two band families.
     */
    public void showDefaultWatchfaceDialog(){
        final Context context = getContext();
        if (context == null || isDetached() || isRemoving()) {
            return;
        }
        // Read here only for the family checks that decide whether the neutral button is added.
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                .setTitle(getString(com.mc.mibandlite1.R.string.notice_alert_title))
                .setMessage(getString(com.mc.mibandlite1.R.string.choose_default_watchface))
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog can outlive the fragment's active state, so detach
                                // and remove are checked again when OK is pressed.
                                if (!isDetached() && !isRemoving()) {
                                    UserPreferences userPreferences = UserPreferences.getInstance(context);
                                    // With, say, three saved watchfaces the picker opens right
                                    // away with those three; with zero, a loading toast is shown
                                    // and the list comes from WatchfaceStore.fetchTop instead.
                                    if (userPreferences.getWatchfaces().size() > 0) {
                                        Intent intent = AppUtils.buildIntentWithPackage(context, WatchfacesList11Activity.class);
                                        // The picker receives the same two extras in both
                                        // branches: "type" set to 1 and the watchface list under
                                        // "data".
                                        intent.putExtra("type", 1);
                                        intent.putParcelableArrayListExtra("data", userPreferences.getWatchfaces());
                                        openWatchfacePicker(intent);
                                    } else {
                                        Toast.makeText(context, getString(R.string.loading), Toast.LENGTH_SHORT).show();
                                        (new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                final List<WatchFace> watchfaces = WatchfaceStore.getInstance().fetchTop(context);
                                                Handler mainHandler = new Handler(context.getMainLooper());
                                                Runnable myRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Only isDetached is checked when the posted
                                                        // runnable runs, not isRemoving.
                                                        if (!isDetached()) {
                                                            Intent intent = AppUtils.buildIntentWithPackage(context, WatchfacesList11Activity.class);
                                                            intent.putExtra("type", 1);
                                                            // The cast needs fetchTop to return an ArrayList at
                                                            // runtime; any other List implementation would throw
                                                            // ClassCastException here.
                                                            intent.putParcelableArrayListExtra("data", (ArrayList<WatchFace>) watchfaces);
                                                            openWatchfacePicker(intent);
                                                        }
                                                    }
                                                };
                                                mainHandler.post(myRunnable);
                                            }
                                        })).start();
                                    }
                                }
                            }
                        });

        // Only these two families get the stock option, which sets and saves the stock-watchface
        // flag without opening any picker.
        if (userPreferences.isMiliCincoFamily() || userPreferences.isKongmingFamilyBand()) {
            builder.setNeutralButton(getString(com.mc.mibandlite1.R.string.stock), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserPreferences userPreferences1 = UserPreferences.getInstance(context);
                    userPreferences1.setWatchfaceStock(true);
                    userPreferences1.savePreferences(context);
                }
            });
        }

        builder.show();
    }

    /**
     * When keep-screen-on is set, the remind-mode row and its divider are hidden, and the
     * unsupported notice shows only on Band2-series bands. When it is not set, the row returns and
     * the notice is always hidden. Called once during prepareView and again each time the keep-on
     * switch changes.
     */
    public final void updateRemindModeVisibility(View rootView) {
        UserPreferences userPreferences1 = UserPreferences.getInstance(getContext());
        if (userPreferences1.isGmapsKeepScreenOn()) {
            rootView.findViewById(com.mc.mibandlite1.R.id.relativeRemindMode).setVisibility(View.GONE);
            rootView.findViewById(com.mc.mibandlite1.R.id.lineRemindMode).setVisibility(View.GONE);
            if(userPreferences1.isBand2Series()) {
                rootView.findViewById(R.id.textViewKeepScreenOnBandUnsupported).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.textViewKeepScreenOnBandUnsupported).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(com.mc.mibandlite1.R.id.relativeRemindMode).setVisibility(View.VISIBLE);
            rootView.findViewById(com.mc.mibandlite1.R.id.lineRemindMode).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.textViewKeepScreenOnBandUnsupported).setVisibility(View.GONE);
        }
    }
    
    /**
     * Fills the remind-mode value from the localized format. If that format throws, for example
     * because its placeholder does not match, an English fallback is used: a distance of 200 gives
     * "Remind every 200 meters or when next direction change".
     */
    @SuppressLint("StringFormatInvalid")
    public final void updateRemindDistanceText(View rootView) {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        TextView textViewRemindModeValue = rootView.findViewById(com.mc.mibandlite1.R.id.textViewRemindModeValue);
        try {
            textViewRemindModeValue.setText(String.format(getString(com.mc.mibandlite1.R.string.maps_remind_distance), String.valueOf(userPreferences.getGmapsRemindDistance())));
        } catch (Exception e) {
            e.printStackTrace();
            textViewRemindModeValue.setText(String.format("Remind every %s meters or when next direction change", String.valueOf(userPreferences.getGmapsRemindDistance())));
        }
    }

    /**
     * formatFieldLabels turns the stored text-field string into the label shown under the text
     * row; updateTitleValue does the same with the title fields.
     */
    public final void updateTextValue(View rootView) {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        TextView textViewValue = rootView.findViewById(com.mc.mibandlite1.R.id.textViewTextValue);
        CharSequence label = NavNotification.formatFieldLabels(getContext(), userPreferences.getGmapsTextFields());
        textViewValue.setText(label);
    }

    public final void updateTitleValue(View rootView) {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        TextView textViewValue = rootView.findViewById(com.mc.mibandlite1.R.id.textViewTitleValue);
        CharSequence label = NavNotification.formatFieldLabels(getContext(), userPreferences.getGmapsTitleFields());
        textViewValue.setText(label);
    }

    /**
     * Request codes 10068 (title) and 10069 (text) match the ones passed to startActivityForResult
     * in prepareView. The "result" string is stored as it comes and the matching label is
     * refreshed. Other codes and results that are not OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10068
                && resultCode == Activity.RESULT_OK) {
            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
            userPreferences.setGmapsTitleFields(data.getStringExtra("result"));
            userPreferences.savePreferences(getContext());
            // Redraws the title label on contentView so it shows the fields just saved.
            updateTitleValue(contentView);
        } else if (requestCode == 10069
                && resultCode == Activity.RESULT_OK) {
            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
            userPreferences.setGmapsTextFields(data.getStringExtra("result"));
            userPreferences.savePreferences(getContext());
            updateTextValue(contentView);
        }
    }

    /**
     * Fails fast with a RuntimeException that names the host when the host lacks Listener2, so the
     * fragment never runs attached to a host without it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener2) {
            listener = (Listener2) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + Listener2.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle returned is not used.
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gmaps, container, false);

        // These three views start hidden. The enable-switch refresh runnable,
        // updateRemindModeVisibility and the notification broadcast callback in prepareView later
        // decide whether each one appears.
        view.findViewById(R.id.containerMapsSettings).setVisibility(View.GONE);
        view.findViewById(R.id.textViewKeepScreenOnBandUnsupported).setVisibility(View.GONE);
        view.findViewById(R.id.containerNotificationWarning).setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Looks up every view through contentView, not the fragmentView parameter, and returns the
     * parameter unchanged. The order matters: bindings run first, then the hidden-mode and
     * API-level hiding, and hideUnwantedViews runs last.
     */
    @Override
    public View prepareView(View fragmentView) {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        final ImageView imageViewGMapsIcon = contentView.findViewById(R.id.imageViewGMapsIcon);
        try {
            // getApplicationInfo throws NameNotFoundException when the maps package is not
            // installed; the catch below then leaves the layout's own icon in place.
            final PackageManager pm = getContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo("com.google.android.apps.maps", PackageManager.GET_META_DATA);
            Drawable gmapsIcon = pm.getApplicationIcon(appInfo);
            Glide.with(getContext())
                    .load(gmapsIcon)
                    .into(imageViewGMapsIcon);
        } catch (Throwable t) {
            // Google Maps icon not available: keep the layout's icon
        }

        // The low-battery warning shows only when pictures are supported and the level is strictly
        // between 0 and 30. For example, 25 shows it, while 30 or 0 hides it.
        int batteryLevel = ProviderStore.getInstance().getLevel(getContext());
        if(userPreferences.isGmapsPictureSupported() && batteryLevel > 0 && batteryLevel < 30) {
            contentView.findViewById(com.mc.mibandlite1.R.id.containerBatteryLowWarning).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(com.mc.mibandlite1.R.id.containerBatteryLowWarning).setVisibility(View.GONE);
        }


        // The listener saves the enabled flag. The runnable reads the saved flag rather than the
        // switch, then shows the settings container with a colour icon when enabled, or hides the
        // container and greys the icon when disabled.
        DialogHelper.getInstance().bindBooleanSwitchFull(contentView.findViewById(com.mc.mibandlite1.R.id.relativeEnable),
                contentView.findViewById(com.mc.mibandlite1.R.id.switchEnable),
                userPreferences.isGmapsEnable(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean value) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setGmapsEnable(value);
                        userPreferences.savePreferences(getContext());
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                        ImageView imageViewGMapsIcon = contentView.findViewById(R.id.imageViewGMapsIcon);
                        if (userPreferences.isGmapsEnable()) {
                            contentView.findViewById(com.mc.mibandlite1.R.id.containerMapsSettings).setVisibility(View.VISIBLE);
                            AppListHelper.resetGrayscale(imageViewGMapsIcon);
                        } else {
                            contentView.findViewById(com.mc.mibandlite1.R.id.containerMapsSettings).setVisibility(View.GONE);
                            AppListHelper.setGrayscale(imageViewGMapsIcon);
                        }
                    }
                });

        // Turning the picture on sets off a chain of steps: a default-watchface dialog when setup
        // is needed, a watchface warning, a slow-transfer warning when Bluetooth LE is
        // unsupported, a watchface download, a slowness notice for most bands, and
        // SettingsActivity when the foreground service is off. Turning it off only saves the flag.
        DialogHelper.getInstance().bindBooleanSwitchFull(contentView.findViewById(com.mc.mibandlite1.R.id.relativeShowMap),
                contentView.findViewById(com.mc.mibandlite1.R.id.switchShowMap),
                userPreferences.isGmapsShowPicture(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean value) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setGmapsShowPicture(value);
                        userPreferences.savePreferences(getContext());

                        // The flag is saved before any dialog appears, so dismissing a dialog does
                        // not turn the setting back off.
                        if (value) {
                            if (SetupStatus.isSetupNeeded(getContext())) {
                                showDefaultWatchfaceDialog();
                            }

                            BandHelper.showWatchfaceWarning(getContext());

                            if (!BleScanner.getInstance().isLeSupported(getContext())) {
                                AppSettingsV2Activity.showSlowTransferWarning(getContext());
                            }

                            // The completion runnable is empty, so nothing here waits for the
                            // download to finish.
                            WatchfaceUtils.downloadThenRun(getContext(), new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                            // A band outside all three families, such as one that is neither a
                            // MiliCinco nor a Kongming model nor a Pangu Band 6, gets the slowness
                            // notice; its only button just dismisses it.
                            if(!(userPreferences.isMiliCincoFamily() || userPreferences.isKongmingFamilyBand() || userPreferences.isPanguBand6())) {
                                new AlertDialog.Builder(getContext(), com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                                        .setTitle(getString(com.mc.mibandlite1.R.string.notice_alert_title))
                                        .setMessage(getString(com.mc.mibandlite1.R.string.band_picture_slow_warning))
                                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        })
                                        .show();
                            }

                            // SettingsActivity is opened with enableForegroundMode=true every time
                            // the picture is enabled while the foreground-service preference is
                            // off.
                            if(!userPreferences.isForegroundService()) {
                                Intent intent = new Intent(getContext(), SettingsActivity.class);
                                intent.putExtra("enableForegroundMode", true);
                                startActivity(intent);
                            }
                        }
                    }
                },
                new Runnable() {
                    // Shows or hides rows from the saved picture flag. With the picture on, the
                    // media-projection button, vibrations row and vibration-before text appear,
                    // and keep-on, title, text, icons, vibration-after text and translate help are
                    // hidden. Remind mode shows when the picture is off or the picture mode is 0,
                    // so picture on with mode 1 hides it.
                    @Override
                    public void run() {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                        contentView.
                                findViewById(com.mc.mibandlite1.R.id.buttonMediaProjectionSettings).
                                setVisibility(userPreferences.isGmapsShowPicture() ? View.VISIBLE : View.GONE);

                        DialogHelper.getInstance().setVisibilityWithLine(contentView.
                                        findViewById(R.id.relativeDisplayKeepOn),
                                userPreferences.isGmapsShowPicture() ? View.GONE : View.VISIBLE);

                        DialogHelper.getInstance().setVisibilityWithLine(contentView.
                                        findViewById(R.id.relativeRemindMode),
                                !userPreferences.isGmapsShowPicture() || userPreferences.getGmapsPictureMode() == 0 ? View.VISIBLE : View.GONE);

                        DialogHelper.getInstance().setVisibilityWithLine(contentView.
                                        findViewById(R.id.relativeTitle),
                                userPreferences.isGmapsShowPicture() ? View.GONE : View.VISIBLE);

                        DialogHelper.getInstance().setVisibilityWithLine(contentView.
                                        findViewById(R.id.relativeText),
                                userPreferences.isGmapsShowPicture() ? View.GONE : View.VISIBLE);

                        DialogHelper.getInstance().setVisibilityWithLine(contentView.
                                        findViewById(R.id.relativeIcons),
                                userPreferences.isGmapsShowPicture() ? View.GONE : View.VISIBLE);

                        DialogHelper.getInstance().setVisibilityWithLine(contentView.
                                        findViewById(R.id.relativeVibrations),
                                userPreferences.isGmapsShowPicture() ? View.VISIBLE : View.GONE);

                        DialogHelper.getInstance().setVisibilityIfPresent(contentView.
                                        findViewById(R.id.textViewVibrationBefore),
                                userPreferences.isGmapsShowPicture() ? View.VISIBLE : View.GONE);

                        DialogHelper.getInstance().setVisibilityIfPresent(contentView.
                                        findViewById(R.id.textViewVibrationAfter),
                                userPreferences.isGmapsShowPicture() ? View.GONE : View.VISIBLE);

                        DialogHelper.getInstance().setVisibilityWithLine(contentView.
                                        findViewById(R.id.relativeHelpTranslate),
                                !userPreferences.isGmapsShowPicture() ? View.VISIBLE : View.GONE);

                    }
                });
        // Runs only when the picture setting is already on as the screen opens. The check is
        // posted to the switch's message queue, so it runs on a later UI-thread pass after
        // prepareView returns. The dialog then needs both isSetupNeeded and needsRefresh to hold.
        if (userPreferences.isGmapsShowPicture()) {
            contentView.findViewById(com.mc.mibandlite1.R.id.switchShowMap).post(new Runnable() {
                @Override
                public void run() {
                    if (SetupStatus.isSetupNeeded(getContext())) {
                        if(needsRefresh()) {
                            showDefaultWatchfaceDialog();
                        }
                    }
                }
            });
        }

        // Index 0 is the simple mode and 1 is the full mode. A selection is saved, then the remind
        // row is recomputed with the same rule as the show-map runnable; the two expressions must
        // stay identical.
        DialogHelper.getInstance().bindStringChoiceDefault(getContext(), contentView.findViewById(com.mc.mibandlite1.R.id.relativeShowMap),
                new IntGetter() {
                    @Override
                    public int compute() {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                        return userPreferences.getGmapsPictureMode();
                    }
                }, new String[]{
                        getString(R.string.maps_pic_mode_simple),
                        getString(R.string.maps_pic_mode_full)},
                contentView.findViewById(R.id.textViewPictureModeValue),
                new IndexCallback() {
                    @Override
                    public void onSelected(int newIndex) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setGmapsPictureMode(newIndex);
                        userPreferences.savePreferences(getContext());

                        DialogHelper.getInstance().setVisibilityWithLine(contentView.
                                        findViewById(R.id.relativeRemindMode),
                                !userPreferences.isGmapsShowPicture() || userPreferences.getGmapsPictureMode() == 0 ? View.VISIBLE : View.GONE);
                    }
                });

        // Picks the help page from the saved picture mode at click time: mode 0 opens one link
        // with a fixed suffix appended, and any other mode opens a second link. Both open through
        // ACTION_VIEW in whichever app handles the URI.
        contentView.findViewById(com.mc.mibandlite1.R.id.showMapHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                Intent webIntent;
                if(userPreferences.getGmapsPictureMode() == 0) {
                    // The link text is assembled from bytes on every click; new String(byte[])
                    // decodes them with the platform default charset.
                    final String link = new Object() {
                        @Override
                        public String toString() {
                            byte[] buffer = new byte[23];
                            buffer[0] = (byte) (1369492733  >>> 18);
                            buffer[1] = (byte) (-2031116056 >>> 1);
                            buffer[2] = (byte) (977463525   >>> 9);
                            buffer[3] = (byte) (544906303   >>> 6);
                            buffer[4] = (byte) (2089235133  >>> 12);
                            buffer[5] = (byte) (-2012783329 >>> 13);
                            buffer[6] = (byte) (-1426626184 >>> 3);
                            buffer[7] = (byte) (597626975   >>> 1);
                            buffer[8] = (byte) (811104544   >>> 8);
                            buffer[9] = (byte) (1046034335  >>> 7);
                            buffer[10] = (byte) (1974064249  >>> 24);
                            buffer[11] = (byte) (545017299   >>> 2);
                            buffer[12] = (byte) (742047427   >>> 15);
                            buffer[13] = (byte) (158587820   >>> 19);
                            buffer[14] = (byte) (-1541830632 >>> 10);
                            buffer[15] = (byte) (-682837991  >>> 13);
                            buffer[16] = (byte) (1913379350  >>> 14);
                            buffer[17] = (byte) (1806785807  >>> 6);
                            buffer[18] = (byte) (1357996277  >>> 22);
                            buffer[19] = (byte) (615829977   >>> 2);
                            buffer[20] = (byte) (222747295   >>> 1);
                            buffer[21] = (byte) (393595139   >>> 10);
                            buffer[22] = (byte) (1741274734  >>> 10);
                            return new String(buffer);
                        }
                    }.toString() + "_-UfI";
                    webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                } else {
                    final String link = new Object() {
                        @Override
                        public String toString() {
                            byte[] buffer = new byte[28];
                            buffer[0] = (byte) (1535649421  >>> 4);
                            buffer[1] = (byte) (854136649   >>> 4);
                            buffer[2] = (byte) (-1409047907 >>> 11);
                            buffer[3] = (byte) (772882196   >>> 21);
                            buffer[4] = (byte) (-1807271658 >>> 12);
                            buffer[5] = (byte) (-2024190415 >>> 21);
                            buffer[6] = (byte) (1270975021  >>> 22);
                            buffer[7] = (byte) (-973133206  >>> 21);
                            buffer[8] = (byte) (1705303616  >>> 6);
                            buffer[9] = (byte) (510605228   >>> 7);
                            buffer[10] = (byte) (1171631615  >>> 18);
                            buffer[11] = (byte) (496444137  >>> 1);
                            buffer[12] = (byte) (-1308764409  >>> 10);
                            buffer[13] = (byte) (1415887453   >>> 1);
                            buffer[14] = (byte) (-619316529   >>> 19);
                            buffer[15] = (byte) (-1063888459  >>> 12);
                            buffer[16] = (byte) (1153303239  >>> 18);
                            buffer[17] = (byte) (1715858758  >>> 24);
                            buffer[18] = (byte) (678628542   >>> 17);
                            buffer[19] = (byte) (1703983745  >>> 18);
                            buffer[20] = (byte) (-856205593   >>> 1);
                            buffer[21] = (byte) (-1325194655  >>> 12);
                            buffer[22] = (byte) (1648727167  >>> 4);
                            buffer[23] = (byte) (676967633   >>> 7);
                            buffer[24] = (byte) (-1491594655  >>> 21);
                            buffer[25] = (byte) (1320927917   >>> 1);
                            buffer[26] = (byte) (-1533018005  >>> 23);
                            buffer[27] = (byte) (1153512858  >>> 18);
                            return new String(buffer);
                        }
                    }.toString();
                    webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                }
                startActivity(webIntent);
            }
        });

        // Opens the media projection settings with the "maps" extra set to true.
        contentView.findViewById(com.mc.mibandlite1.R.id.buttonMediaProjectionSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MediaProjectionSettingsActivity.class);
                intent.putExtra("maps", true);
                startActivity(intent);
            }
        });

        // Only saves the flag; no other row depends on it, so no refresh runnable is passed.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeIgnoreOtherNotif),
                contentView.findViewById(R.id.switchIgnoreOtherAppNotif),
                userPreferences.isGmapsDisableOtherNotifications(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean value) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setGmapsDisableOtherNotifications(value);
                        userPreferences.savePreferences(getContext());
                    }
                });

        // Saves keep-screen-on, then recomputes remind-mode visibility, because that row is hidden
        // whenever keep-on is set.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeDisplayKeepOn),
                contentView.findViewById(R.id.switchDisplayKeepDisplayOn),
                userPreferences.isGmapsKeepScreenOn(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean value) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setGmapsKeepScreenOn(value);
                        userPreferences.savePreferences(getContext());

                        updateRemindModeVisibility(contentView);
                    }
                });

        // Brings remind-mode visibility in line with the saved state when the screen opens, before
        // any toggle.
        updateRemindModeVisibility(contentView);

        // The value the picker hands back as newIndex is stored directly as the remind distance,
        // and the label is then redrawn from the saved value.
        DialogHelper.getInstance().bindIntPicker(contentView.findViewById(R.id.relativeRemindMode),
                getContext(),
                getString(com.mc.mibandlite1.R.string.remind_every),
                new IntGetter() {
                    @Override
                    public int compute() {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        return userPreferences.getGmapsRemindDistance();
                    }
                },
                new IndexCallback() {
                    @Override
                    public void onSelected(int newIndex) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setGmapsRemindDistance(newIndex);
                        userPreferences.savePreferences(getContext());

                        updateRemindDistanceText(contentView);
                    }
                },
                null,
                "");
        // Fills the remind label once on open; after that the picker callback keeps it current.
        updateRemindDistanceText(contentView);

        // The fragment's own startActivityForResult is used so the chooser's reply reaches this
        // onActivityResult; the current title fields go out under "items" and come back under
        // "result" with code 10068.
        DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeTitle),
                new Runnable() {
                    @Override
                    public void run() {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                        Intent intent = new Intent(getContext(), GMapsFieldsChooserActivity.class);
                        intent.putExtra("items", userPreferences.getGmapsTitleFields());
                        GMapsSettingsFragment.this.startActivityForResult(intent, 10068);
                    }
                });
        updateTitleValue(contentView);

        // Same round trip as the title row, but for text fields with request code 10069.
        DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeText),
                new Runnable() {
                    @Override
                    public void run() {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                        Intent intent = new Intent(getContext(), GMapsFieldsChooserActivity.class);
                        intent.putExtra("items", userPreferences.getGmapsTextFields());
                        GMapsSettingsFragment.this.startActivityForResult(intent, 10069);
                    }
                });
        updateTextValue(contentView);

        contentView.findViewById(com.mc.mibandlite1.R.id.relativeIcons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GMapsIconActivity.class);
                startActivity(intent);
            }
        });

        // Opens the same GMapsIconActivity as the icons row, with no extras.
        contentView.findViewById(com.mc.mibandlite1.R.id.relativeVibrations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GMapsIconActivity.class);
                startActivity(intent);
            }
        });

        // Opens the translation page in an external viewer through ACTION_VIEW.
        contentView.findViewById(R.id.relativeHelpTranslate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.appvendor.example/link/translateMaps.php"));
                startActivity(intent);
            }
        });

        // Opens the in-app browser with three extras keyed by fixed identifier strings: the
        // localized help title, the integer 2, and a URL made of StringTable.decodeFourth()
        // followed by a path assembled from bytes.
        contentView.findViewById(R.id.relativeHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String url = new Object() {
                    @Override
                    public String toString() {
                        byte[] buffer = new byte[26];
                        buffer[0] = (byte) (-1724612952 >>> 15);
                        buffer[1] = (byte) (-787035361 >>> 9);
                        buffer[2] = (byte) (-1716434994 >>> 18);
                        buffer[3] = (byte) (256707460 >>> 3);
                        buffer[4] = (byte) (-613404877 >>> 8);
                        buffer[5] = (byte) (-896420081 >>> 10);
                        buffer[6] = (byte) (1712761665 >>> 20);
                        buffer[7] = (byte) (1815634597 >>> 15);
                        buffer[8] = (byte) (486093255 >>> 22);
                        buffer[9] = (byte) (452726233 >>> 19);
                        buffer[10] = (byte) (-2089749475 >>> 19);
                        buffer[11] = (byte) (-235979329 >>> 2);
                        buffer[12] = (byte) (-416689268 >>> 10);
                        buffer[13] = (byte) (1778282547 >>> 24);
                        buffer[14] = (byte) (-1221798932 >>> 13);
                        buffer[15] = (byte) (1770069044 >>> 24);
                        buffer[16] = (byte) (1876790925 >>> 10);
                        buffer[17] = (byte) (-1943394219 >>> 21);
                        buffer[18] = (byte) (-817783526 >>> 6);
                        buffer[19] = (byte) (1446589572 >>> 7);
                        buffer[20] = (byte) (-2004742661 >>> 5);
                        buffer[21] = (byte) (871419356 >>> 5);
                        buffer[22] = (byte) (787310267 >>> 24);
                        buffer[23] = (byte) (-1931422462 >>> 17);
                        buffer[24] = (byte) (2017150955 >>> 11);
                        buffer[25] = (byte) (1909253898 >>> 4);
                        return new String(buffer);
                    }
                }.toString();
                Intent intent = new Intent(getContext(), WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(com.mc.mibandlite1.R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + url);
                startActivity(intent);
            }
        });

        // In hidden mode the icons and vibrations rows are hidden, whatever the show-map runnable
        // decided for them.
        if (userPreferences.isHidden()) {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeIcons), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeVibrations), View.GONE);
        }

        // The show-map row is hidden when pictures are unsupported or the device is below API 21.
        // API 21 is the first level with the platform MediaProjection API that the media
        // projection settings button relates to.
        if(!userPreferences.isGmapsPictureSupported() || Build.VERSION.SDK_INT < 21) {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeShowMap), View.GONE);
        }

        // Hides the warning as soon as it is tapped, then shows the notification help for the host
        // activity.
        contentView.findViewById(com.mc.mibandlite1.R.id.buttonWarningNotificationFailed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                contentView.findViewById(com.mc.mibandlite1.R.id.containerNotificationWarning).setVisibility(View.GONE);
                HomeFragment.showNotificationHelp(GMapsSettingsFragment.this.getActivity());
            }
        });
        // Sends a broadcast and waits up to 1000 ms for the reply. A reply whose "result" is true
        // hides the notification warning. No reply within the timeout, or a reply with result
        // false or missing, shows it. The view change is posted to the activity's UI thread
        // because the callback's thread is not fixed.
        AppUtils.sendActionBroadcastWithTimeout(getContext(), "adef7e89-3ced-4877-913c-60ca78202524", "66098c72-321b-46ac-9223-0261aacdaa51",
                new BiCallback<Intent, Boolean>() {
                    @Override
                    public void accept(Intent intent, Boolean okay) {
                        boolean found = false;
                        if (okay) {
                            found = intent.getBooleanExtra("result", false);
                        }
                        // Copied to a final local so the inner Runnable can capture it.
                        final boolean finalFound = found;
                        Activity activity = GMapsSettingsFragment.this.getActivity();
                        app.util.AppUtils.runOnActivityThread(activity, new Runnable() {
                            @Override
                            public void run() {
                                contentView.
                                        findViewById(com.mc.mibandlite1.R.id.containerNotificationWarning).
                                        setVisibility(finalFound ? View.GONE : View.VISIBLE);
                            }
                        });

                    }
                }, 1000);

        // Runs after every synchronous visibility change above, so what it hides stays hidden at
        // the end of prepareView.
        hideUnwantedViews();

        // Returns the view it was given, not contentView.
        return fragmentView;
    }
}
