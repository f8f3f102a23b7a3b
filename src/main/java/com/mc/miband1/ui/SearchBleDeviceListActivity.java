/*
 * Screen that lists nearby and already-known Bluetooth devices and returns the one the user picks
 * to the caller as RESULT_OK with deviceName and deviceAddress extras. onCreate builds the list,
 * loads connected and bonded devices on a worker thread, and registers a receiver for discovery
 * and adapter-state broadcasts. It also requests location permission and starts scanning through
 * BleScanner. Devices reported by broadcasts are highlighted and put at the top; devices loaded at
 * start are appended without highlight. The adapter is backed by the devices list, so additions
 * happen on the main thread and are followed by notifyDataSetChanged.
 */
package com.mc.miband1.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;
import app.tables8.BleScanner;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchBleDeviceListActivity extends AppCompatActivity {
    /**
     * Backing list of the adapter; addDeviceToList keeps at most one entry per address.
     */
    public final List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Read from the launching intent; value 1 makes likely scale devices show a green row.
     * Defaults to 0.
     */
    public int mode = 0;
    public DeviceListAdapter adapter;
    /**
     * GPS prompt dialog, kept so onPause can dismiss it.
     */
    public AlertDialog dialog;

    /**
     * Registered in onCreate and unregistered in onDestroy. Registered without a handler, it runs
     * on the main thread, so it can change the list directly.
     */
    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    String deviceName = device.getName();

                    // Devices with no name are skipped, so unnamed advertisers never reach the
                    // list through this broadcast.
                    if (deviceName != null) {
                        addDeviceToList(device, true);
                    }
                }
            } else if ("ad5622d5-3262-4327-84ec-1fc4a9ecfba0".equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if (device != null) {
                    String deviceName = device.getName();

                    if (deviceName != null) {
                        addDeviceToList(device, true);
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // -1 is the fallback when the extra is missing, and it matches no adapter state.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (bluetoothState == BluetoothAdapter.STATE_ON) {
                    // When the adapter turns on, scanning starts after a 500 ms delay on the main
                    // looper.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleScanner.getInstance().startScan2();
                        }
                    }, 500);
                }
            }
        }
    };

    /**
     * Appends each device without highlight, in list order; addresses already listed are skipped.
     */
    public final void addDevicesToList(final List<BluetoothDevice> devices) {
        for(BluetoothDevice d : devices) {
            addDeviceToList(d, false);
        }
    }

    /**
     * Returns true only when the device was new to the list. The highlight is recorded before the
     * duplicate check. An already-listed device found again by a scan therefore becomes
     * highlighted and the list redraws, while a non-highlighted duplicate changes nothing.
     * Example: bonded device A is loaded at start, then a scan reports A; A keeps its position,
     * gets the blue icon, and the call returns false. New highlighted devices go to index 0,
     * others to the end.
     */
    public final boolean addDeviceToList(BluetoothDevice device, boolean highlight) {
        if(device == null)
            return false;

        if(highlight) {
            adapter.addHighlightedAddress(device.getAddress());
        }

        for(BluetoothDevice d : devices) {
            if(device.getAddress().equals(d.getAddress())) {
                if(highlight)
                    adapter.notifyDataSetChanged();
                return false;
            }
        }
        if(highlight) {
            devices.add(0, device);
        } else {
            devices.add(device);
        }
        adapter.notifyDataSetChanged();

        return true;
    }

    /**
     * Requests coarse location through Dexter. Scanning starts in every outcome: at once on grant
     * or ordinary denial, or after OK on a warning dialog when the permission is permanently
     * denied or Dexter reports an error.
     */
    public final void requestLocationPermission() {

        Dexter.withContext(this)
                .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                                  @Override
                                  public void onPermissionsChecked(MultiplePermissionsReport report) {
                                      if (report.isAnyPermissionPermanentlyDenied()) {
                                          new AlertDialog.Builder(SearchBleDeviceListActivity.this, R.style.MyAlertDialogStyle)
                                                  .setTitle(getString(R.string.notice_alert_title))
                                                  .setMessage(R.string.gps_permission_warning)
                                                  .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface dialog, int which) {
                                                          BleScanner.getInstance().startScan2();
                                                      }
                                                  }).show();
                                      } else {
                                          BleScanner.getInstance().startScan2();
                                      }
                                  }

                                  @Override
                                  public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                      // Continues the request without showing any rationale first.
                                      token.continuePermissionRequest();
                                  }
                              }

                ).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                new AlertDialog.Builder(SearchBleDeviceListActivity.this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(R.string.gps_permission_warning)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BleScanner.getInstance().startScan2();
                            }
                        }).show();
            }
        }).onSameThread().check();
    }

    /**
     * Called from onCreate's worker thread. It collects GATT client, GATT server and bonded
     * devices only when the manager and scanner exist and Bluetooth is enabled. An exception stops
     * collection but keeps what was already gathered. The result is posted to the main thread, so
     * the adapter is only touched there.
     */
    public final void loadConnectedDevices() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        final BleScanner scanner = BleScanner.getInstance();
        if (bluetoothManager != null && scanner != null && scanner.isBluetoothEnabled()) {
            // The same device can come back from several sources; addDeviceToList drops the
            // repeats by address.
            final List<BluetoothDevice> found = new ArrayList<>();
            try {
                found.addAll(bluetoothManager.getConnectedDevices(BluetoothProfile.GATT));
                found.addAll(bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER));
                found.addAll(scanner.getBondedDevices2());
            } catch (Exception e) {
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    addDevicesToList(found);
                }
            });

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and stored locale are applied before setContentView so the inflated layout uses
        // them.
        setTheme(R.style.AppThemeNotify);
        AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_ble_found_devices);

        Toolbar toolbarActionBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbarActionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.ble_search_title));

        int colorId = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorId);

        toolbarActionBar.setBackgroundColor(colorId);


        ListView listView = findViewById(R.id.listViewDevices);
        // The adapter wraps the activity's own devices list, so additions to it show after
        // notifyDataSetChanged.
        adapter = new DeviceListAdapter(this, R.layout.list_row_ble_device, devices);
        listView.setAdapter(adapter);


        if(getIntent() != null) {
            // A missing extra leaves mode at 0, with no scale highlight.
            this.mode = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", 0);
        }

        // The connected-device lookup runs on a plain thread; its results come back through a
        // main-looper post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadConnectedDevices();
            }
        }).start();

        // Listens for discovery results, adapter on/off changes and a custom found-device action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("ad5622d5-3262-4327-84ec-1fc4a9ecfba0");
        try {
            registerReceiver(bluetoothReceiver, filter);
        }catch (Exception ex) {

        }


        // The permission callback starts a scan on its own, separately from the posted block
        // below.
        requestLocationPermission();

        final Handler handler = new Handler(Looper.getMainLooper());
        // Posted so it runs after onCreate returns. If Bluetooth is off, the system enable request
        // is shown and scanning waits for the STATE_ON broadcast. Otherwise any running scan is
        // stopped before scanning restarts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!BleScanner.getInstance().isBluetoothEnabled()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(intent);
                } else {
                    BleScanner.getInstance().stopScan();
                    BleScanner.getInstance().startScan2();
                }

                boolean gpsEnabled = false;

                try {
                    LocationManager manager = (LocationManager) SearchBleDeviceListActivity.this.getSystemService(Context.LOCATION_SERVICE);
                    try {
                        gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception ex) {
                    }
                    // When GPS is off or its state can't be read, a prompt is scheduled 10 seconds
                    // later and shown only if the activity is still alive then.
                    if (!gpsEnabled) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (!isFinishing() && !isDestroyed()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchBleDeviceListActivity.this, R.style.MyAlertDialogStyle)
                                            .setTitle(getString(R.string.notice_alert_title))
                                            .setMessage(getString(R.string.please_enable_gps))
                                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // OK opens the system location settings; Cancel only
                                                    // closes the dialog.
                                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                    startActivity(intent);
                                                }
                                            })
                                            .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });

                                    try {
                                        // Stored in the field so onPause can close it.
                                        dialog = builder.create();
                                        dialog.show();
                                    } catch (Exception ex) {

                                    }
                                }
                            }
                        }, 10000);
                    }
                }catch (Exception ex) {

                }
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_blesearchlist, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops scanning and unregisters the receiver when the screen is destroyed.
        BleScanner.getInstance().stopScan();
        unregisterReceiver(bluetoothReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case R.id.action_ble_search_refresh:
                // Refresh stops the scan, shows a hint, and starts scanning again one second
                // later.
                BleScanner.getInstance().stopScan();
                Toast.makeText(SearchBleDeviceListActivity.this, getString(R.string.connect_hint2), Toast.LENGTH_LONG).show();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleScanner.getInstance().startScan2();
                    }
                }, 1000);
                return true;
            case android.R.id.home:
                // Up navigation closes the screen without setting a result.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the GPS prompt on pause keeps it from staying up while the screen is not in
        // front.
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    /**
     * Row adapter over the shared devices list. It keeps a separate list of lowercased highlighted
     * addresses whose icons are tinted blue. A tap on a row or its Select button finishes the
     * activity with that row's device.
     */
    public class DeviceListAdapter extends ArrayAdapter<BluetoothDevice> {
        public final int layoutResId;
        public final List<BluetoothDevice> devices;
        public final List<String> highlightedAddresses;

        public DeviceListAdapter(Context context, int resource, List<BluetoothDevice> objects) {
            super(context, resource, objects);
            this.layoutResId = resource;
            this.devices = objects;
            this.highlightedAddresses = new ArrayList<String>();
        }

        public void addHighlightedAddress(final String address) {
            // Lowercased so the lookup in getView matches whatever the address case; an address
            // already present is not added again.
            String adrLower = address.toLowerCase();
            if(!highlightedAddresses.contains(adrLower)) {
                highlightedAddresses.add(adrLower);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;

            // Recycled rows are reused; only missing rows are inflated.
            if (convertView != null) {
                view = convertView;
            } else {
                view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
            }

            try {
                BluetoothDevice device = devices.get(position);
                String deviceName = device.getName();
                ImageView imageViewIcon = view.findViewById(R.id.imageViewIcon);
                // Highlighted devices get an app-blue icon tint; all others get the low-contrast
                // tint.
                if(highlightedAddresses.contains(device.getAddress().toLowerCase())) {
                    ImageViewCompat.setImageTintList(imageViewIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.appBlue)));
                } else {
                    ImageViewCompat.setImageTintList(imageViewIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.drawableTintColorLowContrast)));
                }

                ((TextView) view.findViewById(R.id.textViewDeviceName))
                        .setText(deviceName);
                ((TextView) view.findViewById(R.id.textViewDeviceMAC))
                        .setText(device.getAddress());

                View container = view.findViewById(R.id.container);
                // The background is reset on every bind because a recycled row may still carry the
                // green of a previous device.
                container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
                // Mode 1: highlight devices that look like a scale
                if(mode == 1 && deviceName != null) {
                    // The match ignores case; for example, names such as "MIBFS" or "Body Scale"
                    // both turn the row green.
                    if(deviceName.toLowerCase().contains("mibfs") ||
                            deviceName.toLowerCase().contains("mibf") ||
                            deviceName.toLowerCase().contains("scale")) {
                        container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.greenLight));
                    }
                }
                // The listener captures this row's device, and a reused view gets a fresh listener
                // on each bind.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("deviceName", device.getName());
                        returnIntent.putExtra("deviceAddress", device.getAddress());
                        // The caller receives the device's name and address as extras, read when
                        // the row is clicked.
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                };
                view.setOnClickListener(onClickListener);
                view.findViewById(R.id.buttonSelect).setOnClickListener(onClickListener);

            }catch (Exception ex) {
                // Any error while binding is printed, and the row is returned as it stands.
                ex.printStackTrace();
            }
            return view;
        }
    }
}
