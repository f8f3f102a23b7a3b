/*
 * Runs the band-pairing step of a multi-step setup flow: it finds a Bluetooth device, stores its
 * address and name in UserPreferences, and then tells the host to move on. onSelected is the entry
 * point. It wires the buttons, registers scanReceiver and connectReceiver, and then either asks
 * for Bluetooth to be enabled or requests location permission, which leads into showDeviceList.
 * showDeviceList offers bonded or last-ignored devices in a dialog; when there are none it calls
 * beginSearch, whose scan results come back through scanReceiver into handleDevice. A matching
 * device either finishes the step at once through resetState(true) or starts a poll that can lead
 * to a Bluetooth restart and a companion-app sync in runSync. Timers, dialogs, handlers and
 * receiver state are shared fields that resetState and stopSearch tear down.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.text.StringTable;

import app.pedometer.DateHelper;
import app.tables36.DeviceInfo;
import v8.DialogHelper;
import app.tables8.BandHelper;
import app.tables8.BleScanner;
import app.text2.AppConstants;
import app.text2.BluetoothHelper;
import app.text2.CompanionAppHelper;
import app.file.PrefsStore;
import app.util.AppUtils;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.SearchBleDeviceListActivity;
import com.mc.miband1.ui.welcome.WelcomeActivity;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.status.StatusMessage;
import app.status.StatusReporter;

/**
 * As a StatusReporter, checkReady reports "not ready" until finishSetup sets pairStep to 1.
 */
public class BluetoothPairingFragment extends Fragment implements StatusReporter {
    /**
     * Set in onAttach and cleared in onDetach. A getStatus() of 0 is the only host state in which
     * scan retries, the device list dialog and finishSetup's refresh go ahead.
     */
    public NavigationHost host;

    public static final String TAG = BluetoothPairingFragment.class.getSimpleName();
    /**
     * Main-looper handler created in onCreate. It holds the three scan-retry runnables posted by
     * beginSearch, and resetState and beginSearch clear it.
     */
    public Handler handler;
    /**
     * Runs the poll task that handleDevice starts. The task sets this field to null itself once
     * its 12-second window ends, and connectReceiver, resetState and stopSearch also cancel it.
     */
    public Timer pollTimer;
    /**
     * Created by runSync but scheduled only when AppConstants.isFlagOn(). stopSearch sets it to
     * null, and its task cancels itself on its next tick once it sees null.
     */
    public Timer syncTimer;
    /**
     * Created by runSync. Its task sends a status action every 30 seconds until stopped is true or
     * stopSearch sets this field to null.
     */
    public Timer statusTimer;
    public Timer timeoutTimer;
    public AlertDialog pairListDialog;
    public AlertDialog gpsDialog;
    /**
     * Start of the current poll window in handleDevice, in epoch milliseconds. The poll task
     * compares it with the current time to decide when 12 seconds have passed.
     */
    public long startTime = 0;
    /**
     * Tracks whether scanReceiver was registered, so that stopSearch unregisters it only when set.
     * onSelected clears it before registering so that registration always runs on selection.
     */
    public boolean receiverRegistered;
    /**
     * Passed to BluetoothHelper.isBandMatch on every device seen. The Ignore button adds all
     * listed devices to it, while the Pair button and a manual search result clear it before
     * handling their device.
     */
    public final ArrayList<DeviceInfo> deviceList = new ArrayList<>();
    /**
     * Recreated on each showDeviceList call and used only for that call's 18-second "device not
     * found" reveal.
     */
    public Handler delayHandler;
    /**
     * Set to true by connectReceiver and by resetState. statusTimer's task cancels itself once it
     * reads true.
     */
    public boolean stopped = false;
    /**
     * Names of rejected devices that have already been shown in a toast, so that each rejected
     * name is announced once; a null name counts as one entry.
     */
    public final ArrayList<String> ignoredDevices = new ArrayList<>();
    public BluetoothPairingFragment() {
    }

    /**
     * Registered in onSelected for the first action only, with StringTable.sourceToken as the
     * broadcast permission. A successful band connection through this path ends the step.
     */
    public final BroadcastReceiver connectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Intents rejected by AppUtils.isNotFromSelf are dropped before their action is read.
            if (AppUtils.isNotFromSelf(intent))
                return;
            String action = intent.getAction();

            // This branch stores the user info bytes, closes the list dialog, stops polling and
            // calls resetState(true), which finishes the step.
            if ("cfc424c3-860a-43a2-99f4-a2e596cd8361".equals(action)) {
                byte[] data = intent.getByteArrayExtra("value");
                // A null or empty "value" extra skips only the profile update; the dialog, timer
                // and reset steps below still run.
                if (data != null && data.length > 0) {
                    UserPreferences.getInstance(getContext()).setUserInfo(data);
                    UserPreferences.getInstance(getContext()).buildUserInfo(getContext(), false);
                    UserPreferences.getInstance(getContext()).calculateHeartZones(true);
                }

                if (pairListDialog != null && pairListDialog.isShowing())
                    pairListDialog.dismiss();

                stopped = true;
                // When the "uid" extra is missing, the fixed default shown here is stored as the
                // user ID.
                long userId = intent.getLongExtra("uid", 1550050550L);
                UserPreferences.getInstance(getContext()).setMiBandUserID2(userId);
                if (pollTimer != null) {
                    pollTimer.cancel();
                    pollTimer.purge();
                }
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer.purge();
                }
                // resetState(true) unregisters both receivers, so this receiver removes itself
                // from inside its own onReceive; the exception from a second unregister is caught
                // there.
                resetState(true);
            } else if ("64467215-8b3b-4d11-b0ed-6d8e26555ce1".equals(action)) {
                // Answers the second action by sending the same action that statusTimer's task
                // sends every 30 seconds.
                AppUtils.sendAction(getContext(), "f2fdb19c-3f9b-493e-9d3d-7596cb134017");
            }
        }
    };

    /**
     * One receiver instance is registered twice in onSelected: once for the platform discovery and
     * adapter-state actions, and once for the custom scan action guarded by
     * StringTable.sourceToken.
     */
    public final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Both device branches funnel into pairWithDevice, which passes the device's
                // address and name to handleDevice.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                pairWithDevice(device);
            } else if ("ad5622d5-3262-4327-84ec-1fc4a9ecfba0".equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                pairWithDevice(device);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing state extra reads as -1 and is ignored like any other non-ON state.
                // Only the transition to STATE_ON reopens the device list.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state != BluetoothAdapter.STATE_ON)
                    return;
                showDeviceList(getView());
            }
        }
    };

    /**
     * Tears down scanning, the list dialog, both handlers, both receivers and the poll timer, and
     * clears the remembered "last ignored" device. With finishSetup true it then completes the
     * step. Without a context it returns before doing anything, leaving all state in place.
     */
    public final void resetState(boolean finishSetup) {
        if (getContext() == null)
            return;
        BleScanner.getInstance().stopScan();

        if (pairListDialog != null && pairListDialog.isShowing()) {
            pairListDialog.dismiss();
        }

        receiverRegistered = false;
        // handler is created in onCreate, so this call relies on onCreate having run first.
        handler.removeCallbacksAndMessages(null);
        if (delayHandler != null)
            delayHandler.removeCallbacksAndMessages(null);

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it makes repeated resets harmless.
        try {
            getContext().unregisterReceiver(scanReceiver);
        } catch (Exception ex) {
        }
        try {
            getContext().unregisterReceiver(connectReceiver);
        } catch (Exception ex) {
        }

        stopped = true;

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
        }
        // Empty values make showDeviceList skip adding the "last ignored" entry, because it checks
        // the address with TextUtils.isEmpty.
        PrefsStore.getInstance().putString(getContext(), "pairDeviceIgnoreLast_Name", "");
        PrefsStore.getInstance().putString(getContext(), "pairDeviceIgnoreLast_MAC", "");

        if (finishSetup)
            finishSetup();
    }

    /**
     * 0 until finishSetup sets it to 1; checkReady returns null only at 1.
     */
    public int pairStep;

    /**
     * With Bluetooth on, this scans now and again at 14, 28 and 42 seconds. When pairLast is false
     * and a band MAC is already stored, it skips scanning and finishes the step instead. With
     * Bluetooth off it asks for Bluetooth to be enabled under request code 10027.
     */
    public final void beginSearch(boolean pairLast) {
        if (BleScanner.getInstance().isBluetoothEnabled()) {
            // onSelected stores an empty MAC, which has length 0 and so counts as no device. A
            // full address such as AA:BB:CC:DD:EE:FF has 17 characters and passes the
            // greater-than-8 test.
            boolean hasPairedDevice = UserPreferences.getInstance(getContext()).getMiBandMACUpper().length() > 8;
            if(!pairLast && hasPairedDevice){
                resetState(true);
                return;
            }
            BleScanner.getInstance().startScan2();
            // Clearing pending runnables first keeps repeated calls from stacking extra scan
            // retries.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each retry re-checks attachment and host status at run time, since the
                    // fragment or host state may have changed during the delay.
                    if (isDetached() || host == null || host.getStatus() != 0) return;
                    BleScanner.getInstance().startScan2();
                }
            }, 14000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDetached() || host == null || host.getStatus() != 0) return;
                    BleScanner.getInstance().startScan2();
                }
            }, 14000 * 2);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDetached() || host == null || host.getStatus() != 0) return;
                    BleScanner.getInstance().startScan2();
                }
            }, 14000 * 3);

            Toast.makeText(getContext(), getString(R.string.searching), Toast.LENGTH_SHORT).show();
        } else {
            // The result arrives in onActivityResult, which requests location permission and
            // reopens the device list once Bluetooth is on.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 10027);
        }
    }

    /**
     * After the detach, view and Bluetooth checks, this schedules an 18-second reveal of the
     * manual and retry controls. It then builds candidates from BluetoothHelper.findBands plus the
     * remembered last-ignored device. When there is at least one candidate it shows a
     * single-choice dialog; otherwise it may prompt to enable GPS and then starts
     * beginSearch(false).
     */
    public final void showDeviceList(final View v) {
        if (isDetached() || getContext() == null)
            return;
        if (v == null)
            return;

        if (!BleScanner.getInstance().isBluetoothEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 10027);
            return;
        }

        // Cancelling the previous countdown leaves only one 18-second reveal pending.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        delayHandler = new Handler(Looper.getMainLooper());
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // getView is read again when the runnable runs, because the view passed in may no
                // longer be attached after 18 seconds.
                View v = getView();
                if(v == null || isDetached())
                {
                    return;
                }
                v.findViewById(R.id.buttonAssociateManual).setVisibility(View.VISIBLE);
                v.findViewById(R.id.buttonRetry).setVisibility(View.VISIBLE);

                v.findViewById(R.id.textViewDeviceNotFoundAlert).setVisibility(View.VISIBLE);
                // The extra warning text is revealed only when AppConstants.isFlagOn() returns
                // true.
                if(AppConstants.isFlagOn())
                    v.findViewById(R.id.textViewDeviceNotFoundWarning).setVisibility(View.VISIBLE);
            }
        };
        delayHandler.postDelayed(action, 18000);
        String lastDeviceName = PrefsStore.getInstance().getString3(getContext(), "pairDeviceIgnoreLast_Name");
        String lastDeviceAddress = PrefsStore.getInstance().getString3(getContext(), "pairDeviceIgnoreLast_MAC");
        final ArrayList<DeviceInfo> pairedDevices = new ArrayList<>();
        for (BluetoothDevice device : BluetoothHelper.findBands(getContext())) {
            DeviceInfo info = new DeviceInfo(device);
            // Duplicates are detected with contains, which uses DeviceInfo.equals, so entries
            // judged equal by it appear once.
            if (!pairedDevices.contains(info)) {
                pairedDevices.add(info);
            }
        }
        if (!TextUtils.isEmpty(lastDeviceAddress)) {
            DeviceInfo lastInfo = new DeviceInfo(lastDeviceName, lastDeviceAddress);
            if (!pairedDevices.contains(lastInfo)) {
                pairedDevices.add(lastInfo);
            }
        }

        if (pairedDevices.size() >= 1) {
            CharSequence[] array = new CharSequence[pairedDevices.size()];
            int counter = 0;
            for (DeviceInfo item : pairedDevices) {
                // Each row shows the name on the first line and the address on the second. The
                // spans start at name length plus one, just past the newline, so only the address
                // is italic and drawn at 0.65 size. For example, name "Band" plus a 17-character
                // address gives spans over characters 5 to 22.
                SpannableString result = new SpannableString(item.getName() + "\n" + item.getAddress());
                result.setSpan(new StyleSpan(Typeface.ITALIC), item.getName().length() + 1,
                        result.length(), 0);
                result.setSpan(new RelativeSizeSpan(0.65f), item.getName().length() + 1,
                        result.length(), 0);
                array[counter] = result;
                counter++;
            }
            // A dialog that is already on screen is kept, though the new 18-second countdown above
            // still runs.
            if (pairListDialog != null && pairListDialog.isShowing()) {
                return;
            }
            if (host.getStatus() != 0) {
                return;
            }
            // Item 0 is preselected, so pressing Pair without touching the list picks the first
            // candidate through getCheckedItemPosition.
            pairListDialog = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.paired_devices_list)).setSingleChoiceItems(array,
                            0, null).setPositiveButton(R.string.tools_pair,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int position = ((AlertDialog) dialog).getListView()
                                            .getCheckedItemPosition();
                                    DeviceInfo info = pairedDevices.get(position);
                                    deviceList.clear();
                                    handleDevice(info.getAddress(), info.getName());
                                }
                            }).setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ignore adds every listed device to deviceList, then calls
                            // beginSearch(true), which scans even when a MAC is already stored.
                            deviceList.addAll(pairedDevices);//ignore
                            beginSearch(true);
                        }
                    }).show();
        } else {
            // GPS is treated as off when isProviderEnabled throws. beginSearch(false) runs whether
            // or not the GPS prompt was shown or answered. Choosing OK opens location settings,
            // and returning from them starts a search again through request code 10073.
            try {
                LocationManager locManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                boolean gpsEnabled = false;
                try {
                    gpsEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception e) {
                }
                if (!gpsEnabled) {
                    AlertDialog.Builder gpsPrompt = new AlertDialog.Builder(getContext());
                    gpsPrompt.setMessage(getString(R.string.please_enable_gps));
                    gpsPrompt.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent gpsOptionsIntent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(gpsOptionsIntent, 10073);
                        }
                    });
                    gpsPrompt.setNegativeButton(getString(android.R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    gpsDialog = gpsPrompt.create();
                    gpsDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            beginSearch(false);
        }
    }

    @Override
    public void showError(StatusMessage statusMessage) {
        Toast.makeText(getContext(), statusMessage.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public StatusMessage checkReady() {
        if (pairStep != 1) {
            if (!BleScanner.getInstance().isBluetoothEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 10027);
            }
            return new StatusMessage(getString(R.string.searching_miband));
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10064) {
            String name = "";
            String address = "";
            if (data != null) {
                name = data.getStringExtra("deviceName");
                address = data.getStringExtra("deviceAddress");
            }
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(address)) {
                deviceList.clear();
                handleDevice(address, name);
            }
        } else if (requestCode == 10073) {
            beginSearch(false);
        } else if (requestCode == 10027 && BleScanner.getInstance().isBluetoothEnabled()) {
            // Both calls can lead to showDeviceList. The isShowing checks in showDeviceList and in
            // the permission listener keep a second list dialog from opening.
            requestLocationPermission(getView(), false, false);
            showDeviceList(getView());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof NavigationHost) {
            host = (NavigationHost) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + NavigationHost.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Created here, so every method that uses handler relies on onCreate having run.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The pulse animation starts only when a context is available at inflation time.
        View v = inflater.inflate(R.layout.fragment_welcome_step1, container, false);
        Context context = getContext();
        if (context != null) {
            ImageView searchImage = v.findViewById(R.id.imageViewSearching);
            searchImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pulse));
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops timers, dialogs and receivers when the fragment is destroyed, but does not finish
        // the step.
        stopSearch();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing host makes beginSearch's retries and finishSetup skip their host calls once
        // detached.
        host = null;
    }

    @Override
    public void onSelected() {
        View v = getView();
        if (v == null) {
            return;
        }
        UserPreferences.getInstance(getContext()).updateMiBandMacAndName("", "", true);
        receiverRegistered = false;
        Button undoButton = v.findViewById(R.id.buttonUndo);
        // Undo is shown only when ApplicationMC.profileBackup is not null. It tears the step down
        // without finishing it and dismisses the host.
        undoButton.setVisibility(ApplicationMC.profileBackup != null ? View.VISIBLE : View.GONE);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState(false);
                stopSearch();
                host.dismiss();
            }
        });
        // The hint texts and the manual button stay hidden until showDeviceList's 18-second reveal
        // or a permission failure shows them.
        v.findViewById(R.id.textViewLocationPermission).setVisibility(View.GONE);
        v.findViewById(R.id.textViewDeviceNotFoundAlert).setVisibility(View.GONE);
        v.findViewById(R.id.textViewDeviceNotFoundWarning).setVisibility(View.GONE);
        final Button buttonAssociateManual = v.findViewById(R.id.buttonAssociateManual);
        buttonAssociateManual.setVisibility(View.GONE);
        buttonAssociateManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
                alert.setTitle(getString(R.string.associate_manual));
                final EditText editText = new EditText(new ContextThemeWrapper(getContext(), R.style.MyAlertDialogEditTextStyle), null, R.style.MyAlertDialogEditTextStyle);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                String mac = UserPreferences.getInstance(getContext()).getMiBandMACUpper();
                // The field is prefilled with the stored MAC, or with a fixed prefix when none is
                // stored; onSelected has just cleared the stored value.
                editText.setText(mac.equals("") ? "88:0F:10" : mac);
                alert.setView(editText);
                alert.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String macAddress = editText.getText().toString().trim().toUpperCase();
                        // find() accepts the six-pair pattern anywhere in the text. Only the
                        // matched part is stored, in upper case.
                        Pattern macPattern = Pattern.compile("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}");
                        Matcher matcher = macPattern.matcher(macAddress);
                        // For example, "mac aa:bb:cc:dd:ee:ff" becomes "MAC AA:BB:CC:DD:EE:FF",
                        // and "AA:BB:CC:DD:EE:FF" is stored. A successful match then finishes the
                        // step through resetState(true) without any scan.
                        if (matcher.find()) {
                            UserPreferences.getInstance(getContext()).updateMiBandMacAndName(matcher.group(), "", true);
                            Toast.makeText(getContext(), getString(R.string.set_MAC_address_ok), Toast.LENGTH_SHORT).show();
                            resetState(true);
                        } else {
                            Toast.makeText(getContext(), getString(R.string.set_MAC_address_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                alert.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alert.show();
            }
        });

        v.findViewById(R.id.buttonPhoneOnly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                // Without a phone pedometer, a warning is shown whose action switches to phone
                // mode. On Android Q and later, ACTIVITY_RECOGNITION is requested first, and phone
                // mode follows whether the permission is granted, denied or the request fails.
                if (!DateHelper.isPedometerAvailable(context)) {
                    DialogHelper.getInstance().showAlertWithAction(context, getString(R.string.notice_alert_title), getString(R.string.phone_pedometer_missing_warning), new Runnable() {
                        @Override
                        public void run() {
                            showNotification();
                        }
                    });
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Dexter.withContext(getContext())
                            .withPermissions(
                                    Manifest.permission.ACTIVITY_RECOGNITION
                            ).withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (isDetached() || getContext() == null) {
                                        return;
                                    }
                                    showNotification();
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    // Continuing the request lets the system permission dialog
                                    // appear without a custom rationale.
                                    token.continuePermissionRequest();
                                }
                            }).withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError error) {
                                    Toast.makeText(getContext(), error.toString(), Toast.LENGTH_LONG).show();
                                    showNotification();
                                }
                            })
                            .onSameThread()
                            .check();
                } else {
                    showNotification();
                }
            }
        });

        Button buttonRetry = v.findViewById(R.id.buttonRetry);
        buttonRetry.setVisibility(View.GONE);
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // silent is true, so the permission result never opens the device list here. The
                // manual search activity returns its choice under request code 10064.
                requestLocationPermission(getView(), false, true);
                if (CompanionAppHelper.isMiFitInstalled(getContext()))
                    CompanionAppHelper.bindCompanionService(getActivity());

                startActivityForResult(new Intent(getContext(), SearchBleDeviceListActivity.class), 10064);
            }
        });

        // The same receiver is registered twice: once without a permission for the platform
        // actions, and once for the custom scan action with a sender permission. Failures are
        // swallowed, so receiverRegistered becomes true even if registration failed.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            IntentFilter scanFilter = new IntentFilter();
            scanFilter.addAction("ad5622d5-3262-4327-84ec-1fc4a9ecfba0");
            try {
                getContext().registerReceiver(scanReceiver, filter);
            } catch (Exception ex) {
            }
            try {
                // Passing StringTable.sourceToken as the broadcast permission delivers only
                // broadcasts whose sender holds that permission.
                getContext().registerReceiver(scanReceiver, scanFilter, StringTable.sourceToken, null);
            } catch (Exception ex) {
            }
            receiverRegistered = true;
        }
        // connectReceiver is registered on every selection without a guard flag; resetState and
        // stopSearch unregister it inside try blocks.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cfc424c3-860a-43a2-99f4-a2e596cd8361");
        try {
            getContext().registerReceiver(connectReceiver, filter, StringTable.sourceToken, null);
        } catch (Exception ex) {
        }
        // With Bluetooth off, the flow continues through the 10027 result. With it on, a
        // non-silent permission request opens the device list once all permissions are granted.
        if (!BleScanner.getInstance().isBluetoothEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 10027);
        } else {
            requestLocationPermission(v, false, false);
        }
    }

    /**
     * Sets pairStep to 1 so checkReady passes. If a host is still attached, this stops the search
     * and refreshes the host when its status is 0.
     */
    public void finishSetup() {
        pairStep = 1;
        if (host != null) {
            stopSearch();
            if (host.getStatus() == 0) {
                host.refresh();
            }
        }
    }

    public final void pairWithDevice(BluetoothDevice device) {
        // getName may return null, and handleDevice receives that null unchanged.
        String name = device.getName();
        String address = device.getAddress();
        handleDevice(address, name);
    }

    /**
     * Returns early without a context. When BluetoothHelper.isBandMatch accepts the device, the
     * address and name are stored first. The step then finishes at once, unless the companion app
     * is installed and isVisible() is false, in which case a poll starts. A rejected device only
     * produces a toast.
     */
    public final void handleDevice(String address, String name) {
        if (getContext() == null)
            return;
        if (BluetoothHelper.isBandMatch(address, name, deviceList, WelcomeActivity.pendingMessages)) {
            UserPreferences.getInstance(getContext()).updateMiBandMacAndName(address, name, true);
            boolean hasMiFit = CompanionAppHelper.isMiFitInstalled(getContext());
            if (!hasMiFit) {
                resetState(true);
            } else if (!(UserPreferences.getInstance(getContext()).isVisible())) {
                // The task starts after 100 ms and repeats every 4000 ms, broadcasting a tries
                // count while fewer than 12 seconds have passed. Ticks at 0.1, 4.1 and 8.1 seconds
                // send tries 0, 1 and 2. The tick at 12.1 seconds exceeds 12000 ms, runs runSync,
                // and then ends the timer.
                pollTimer = new Timer();
                startTime = new Date().getTime();
                TimerTask timerTask = new TimerTask() {
                    int tries = 0;

                    @Override
                    public void run() {
                        if (pollTimer == null) {
                            this.cancel();
                        } else if (System.currentTimeMillis() - startTime > 12000) {
                            try {
                                // runSync blocks this timer thread for about 6.2 seconds in
                                // sleeps. Its exceptions are swallowed so that the field reset
                                // below still happens.
                                runSync();
                            } catch (Exception e) {
                            }
                            startTime = System.currentTimeMillis();
                            pollTimer = null;
                            this.cancel();
                        } else {
                            Intent action = AppUtils.buildActionIntent("88ccb088-2f8f-4f5c-9d48-48badc4b492d");
                            action.putExtra("tries", tries);
                            AppUtils.sendAppBroadcast(getContext(), action);
                            tries++;
                        }
                    }
                };
                pollTimer.scheduleAtFixedRate(timerTask, 100, 4000);
            } else {
                resetState(true);
            }
        } else {
            // A rejected name is toasted only the first time it is seen, so repeated scan hits
            // stay quiet.
            if (!ignoredDevices.contains(name)) {
                ignoredDevices.add(name);
                Toast.makeText(getContext(), StringTable.bleDeviceInvalid + "\n" + name, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs on the poll timer's thread, not the main thread, so its sleeps do not block the UI. It
     * turns Bluetooth off, waits 3 seconds, turns it on, and waits 3 seconds more. It then shows a
     * toast, launches the companion app and starts the sync and status timers.
     */
    public final void runSync() {
        BleScanner.getInstance().disableBluetooth();
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        BleScanner.getInstance().enableBluetooth();
        try {
            Thread.sleep(3000);
            // The check is made after the Bluetooth restart but before the toast. A fragment
            // detached or removed during the sleeps skips the toast and the later steps.
            if (isDetached() || getContext() == null)
                return;
            // The toast is posted to the main looper because this method runs on a timer thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (getContext() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), "Doing Mi Fit sync. Please wait...", Toast.LENGTH_LONG).show();
                }
            });
            Thread.sleep(200);
        } catch (InterruptedException e) {
        }
        // The launch and the timers below still run when an InterruptedException cuts the sleeps
        // short.
        CompanionAppHelper.launchCompanionApp(getActivity(), true);
        syncTimer = new Timer();
        if (AppConstants.isFlagOn()) {
            // The first send is at 20 seconds, then one every 4 seconds, until needsProfileSetup()
            // returns false or syncTimer is set to null. A null pref keeps the task sending.
            syncTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    UserPreferences pref = UserPreferences.getInstance(getContext());
                    if (syncTimer == null || (pref != null && !pref.needsProfileSetup())) {
                        this.cancel();
                        return;
                    }
                    AppUtils.sendAction(getContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");
                }
            }, 20000, 4000);
        }
        statusTimer = new Timer();
        // The first check is at 30 seconds, then one every 30 seconds; once stopped is true, the
        // task cancels itself instead of sending.
        statusTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (statusTimer == null) {
                    this.cancel();
                    return;
                }
                if (!stopped)
                    AppUtils.sendAction(getContext(), "f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                else
                    this.cancel();
            }
        }, 30000, 30000);
    }

    /**
     * Dismisses both dialogs, and cancels and clears syncTimer and statusTimer; their tasks also
     * stop themselves when they see null. pollTimer is cancelled but not cleared. The timers are
     * handled before the context check, so they stop even after detachment; receivers are
     * unregistered only while a context exists.
     */
    public final void stopSearch() {
        if (gpsDialog != null && gpsDialog.isShowing()) {
            try {
                gpsDialog.dismiss();
                gpsDialog = null;
            } catch (Exception e) {
            }
        }
        if (pairListDialog != null && pairListDialog.isShowing()) {
            try {
                pairListDialog.dismiss();
                pairListDialog = null;
            } catch (Exception e) {
            }
        }
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer.purge();
        }
        syncTimer = null;

        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer.purge();
        }
        statusTimer = null;

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
        }

        Context context = getContext();
        if (context == null)
            return;
        // scanReceiver is unregistered only when the flag says it was registered, while
        // connectReceiver is always attempted.
        if (receiverRegistered) {
            try {
                context.unregisterReceiver(scanReceiver);
            } catch (Exception ignored) {
            }
        }
        receiverRegistered = false;
        try {
            context.unregisterReceiver(connectReceiver);
        } catch (Exception ignored) {
        }
    }

    public final void showNotification() {
        // Switches to phone-only mode: the phone is set as the device, preferences are saved, the
        // step is torn down without being finished, a mode broadcast is sent, and the host moves
        // back one index.
        Context context = getContext();
        if (context == null) {
            return;
        }
        UserPreferences pref = UserPreferences.getInstance(context);
        BandHelper.setPhoneAsDevice(pref, context);
        pref.savePreferences(context);
        resetState(false);
        stopSearch();
        Intent action = AppUtils.buildActionIntent("21159446-1bc4-4334-9708-a5c89eb34f2c");
        action.putExtra("c9e80b76-95cd-41f5-94ef-694cb810649c", true);
        AppUtils.sendAppBroadcast(context, action);
        host.setIndex(host.getIndex() - 1);
    }

    /**
     * Result handler for requestLocationPermission. It holds the fragment explicitly rather than
     * as an inner class, and it shares its handler with LocationPermissionErrorListener.
     */
    private static class PermissionsCheckListener implements MultiplePermissionsListener {
        private final BluetoothPairingFragment fragment;
        private final Handler handler;
        private final boolean silent;
        private final View view;

        PermissionsCheckListener(BluetoothPairingFragment fragment, Handler handler, boolean silent, View view) {
            this.fragment = fragment;
            this.handler = handler;
            this.silent = silent;
            this.view = view;
        }

        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            // Clearing the shared handler drops any DelayedPermissionHint already posted by the
            // error listener for the same request.
            handler.removeCallbacksAndMessages(null);
            if (fragment.isDetached() || fragment.getContext() == null) {
                return;
            }
            // Bluetooth enabling is requested again here, because permission results can arrive
            // after the user turned Bluetooth off.
            if (!BleScanner.getInstance().isBluetoothEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                fragment.startActivityForResult(enableBtIntent, 10027);
            }
            if (report.areAllPermissionsGranted()) {
                // When all permissions are granted, the list is shown unless the request was
                // silent or a list dialog is already showing. Any denial reveals the location hint
                // and a notice whose OK button calls RetryClickListener.
                if (!silent && (fragment.pairListDialog == null || !fragment.pairListDialog.isShowing())) {
                    fragment.showDeviceList(view);
                }
            } else {
                View textView = view.findViewById(R.id.textViewLocationPermission);
                textView.setVisibility(View.VISIBLE);
                AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getContext(), R.style.MyAlertDialogStyle);
                dialog.setTitle(fragment.getString(R.string.notice_alert_title));
                dialog.setMessage(R.string.gps_permission_warning);
                dialog.setPositiveButton(android.R.string.ok, new BluetoothPairingFragment.PermissionsCheckListener.RetryClickListener(this));
                dialog.show();
            }
        }

        /**
         * Retries showDeviceList on OK with the same silent and isShowing rules as the granted
         * path.
         */
        private static class RetryClickListener implements DialogInterface.OnClickListener {
            private final PermissionsCheckListener owner;

            RetryClickListener(PermissionsCheckListener owner) {
                this.owner = owner;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                BluetoothPairingFragment fragment = owner.fragment;
                if (!owner.silent && (fragment.pairListDialog == null || !fragment.pairListDialog.isShowing())) {
                    fragment.showDeviceList(owner.view);
                }
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            // Continuing the request lets the system show its permission prompt.
            token.continuePermissionRequest();
        }
    }

    /**
     * On a Dexter error, a hint is posted to run after 10 seconds on the shared handler. If a
     * permission result arrives first, PermissionsCheckListener clears the handler and the hint
     * never runs.
     */
    private static class LocationPermissionErrorListener implements PermissionRequestErrorListener {
        private final BluetoothPairingFragment fragment;
        private final Handler handler;
        private final View view;
        private final boolean showList;
        private final boolean silent;

        LocationPermissionErrorListener(BluetoothPairingFragment fragment, Handler handler, View view, boolean showList, boolean silent) {
            this.fragment = fragment;
            this.handler = handler;
            this.view = view;
            this.showList = showList;
            this.silent = silent;
        }

        @Override
        public void onError(DexterError error) {
            handler.postDelayed(new BluetoothPairingFragment.LocationPermissionErrorListener.DelayedPermissionHint(this), 10000);
        }

        private static class DelayedPermissionHint implements Runnable {
            private final LocationPermissionErrorListener owner;

            DelayedPermissionHint(LocationPermissionErrorListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                // The hint text is shown unless the fragment is detached. The list then opens only
                // if no list dialog is showing and both showList and silent are false.
                BluetoothPairingFragment fragment = owner.fragment;
                if (!fragment.isDetached()) {
                    View textView = owner.view.findViewById(R.id.textViewLocationPermission);
                    textView.setVisibility(View.VISIBLE);
                }
                if (fragment.pairListDialog == null || !fragment.pairListDialog.isShowing()) {
                    if (!owner.showList && !owner.silent) {
                        fragment.showDeviceList(owner.view);
                    }
                }
            }
        }
    }

    /**
     * Returns without a context or view. It requests coarse and fine location through Dexter,
     * using a fresh main-looper handler shared by both listeners, so that a result can cancel a
     * pending error hint. onSameThread delivers the callbacks on the calling thread.
     */
    public final void requestLocationPermission(View v, boolean showList, boolean silent) {
        Context context = getContext();
        if (context == null || v == null) {
            return;
        }
        Collection<String> list = new ArrayList<>();
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        int currentapiVersion = Build.VERSION.SDK_INT;
        Handler handler = new Handler(Looper.getMainLooper());
        Dexter.withContext(context).withPermissions(list).withListener(new PermissionsCheckListener(this, handler, silent, v)).withErrorListener(new LocationPermissionErrorListener(this, handler, v, showList, silent)).onSameThread().check();
    }

}
