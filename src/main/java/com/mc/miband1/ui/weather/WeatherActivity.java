/*
 * Provides the weather settings screen, where each control reads and writes the shared
 * UserPreferences singleton and saves it straight away. onCreate binds the switches, choice rows
 * and click rows through DialogHelper, and the small update* methods redraw individual labels and
 * sections from the stored preferences. A manual refresh or a new location resets the sync
 * timestamps and starts an asynchronous WeatherManager update while the sync icon spins. The
 * result arrives as one of three broadcast actions, which the receiver registered in onResume
 * handles by stopping the spin and showing a toast. onDestroy asks WeatherManager to schedule
 * updates and unregisters the receiver.
 */
package com.mc.miband1.ui.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.help.HelpCenterActivity;
import com.mc.miband1.ui.locationPicker.LocationPickerMCActivity;
import com.mc.mibandlite1.R;

import app.config2.WeatherManager;

import app.util.AppUtils;

import locale.LocaleHelper;

import app.tables8.BandHelper;

import app.tables22.ByteTables2;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import app.text2.CompanionAppHelper;

import app.tables36.IntGetter;
import v8.DialogHelper;
import app.tables36.OptionSelectedListener;
import app.tables36.IndexCallback;
import app.tables36.ActionItem;

import app.config6.WeatherProviderItem;

public class WeatherActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker launched from the city row to the case handled in
     * onActivityResult; only these two places use it.
     */
    private static final int PICK_LOCATION = 10047;

    /**
     * These static helpers forward to the instance methods so that the anonymous listeners and the
     * receiver can call them with WeatherActivity.this.
     */
    public static void refreshEnabledState(WeatherActivity activity) {
        activity.updateContainerVisibility();
    }

    public static void refreshLicenseWarning(WeatherActivity activity) {
        activity.updateLicenseWarning();
    }

    public static void startRefresh(WeatherActivity activity) {
        activity.startWeatherSync();
    }

    public static void refreshLastSyncLabel(WeatherActivity activity) {
        activity.updateLastSyncLabel();
    }

    /**
     * A stored last-sync value of 0 means no sync has completed, so the "not available" text is
     * shown; otherwise the stored time is formatted in short date-time form.
     */
    public final void updateLastSyncLabel() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        TextView textViewWeatherLastSync = findViewById(R.id.textViewWeatherLastSync);
        if (userPreferences.getWeatherLastSync() == 0) {
            textViewWeatherLastSync.setText(getString(R.string.last_sync_not_available));
        } else
            textViewWeatherLastSync.setText(getString(R.string.last_sync) + " " + AppUtils.formatDateTimeShort(userPreferences.getWeatherLastSync(), this));
    }

    /**
     * Starts a manual refresh: spins the sync icon, clears the stored timestamps, then requests an
     * asynchronous update.
     */
    public final void startWeatherSync() {
        // The animation rotates around the icon's centre, and each 400 ms turn runs once plus 80
        // repeats, so the spin lasts at most 81 × 400 = 32,400 ms unless the receiver clears it
        // first.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(400);
        rotate.setRepeatCount(80);
        rotate.setInterpolator(new LinearInterpolator());
        ImageView imageView = ((ImageView) findViewById(R.id.imageViewIconLastSync));
        // The icon may be absent from the layout, so the animation is started only when the view
        // exists.
        if (imageView != null)
            imageView.startAnimation(rotate);
        Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_SHORT).show();
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The last sync and both next-refresh times are zeroed, and the zeros are persisted before
        // the update request is issued.
        userPreferences.setWeatherLastSync(0);
        userPreferences.setWeatherNextAutoRefresh(0);
        userPreferences.setWeatherNextAutoRefreshCurrent(0);
        userPreferences.savePreferences(getApplicationContext());
        WeatherManager.getInstance().updateWeatherAsync(getApplicationContext());
    }

    /**
     * The whole settings container is hidden while the disable flag is set, which leaves only the
     * enable row usable.
     */
    public final void updateContainerVisibility() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        findViewById(com.karumi.dexter.R.id.container).setVisibility(userPreferences.isWeatherDisable() ? View.GONE : View.VISIBLE);
    }

    public final void updateLicenseWarning() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The licence warning is shown only when the provider index is 3 and resolveDefault
        // returns something other than table entry 43; any other provider always hides it.
        boolean show = userPreferences.getWeatherProvider() == 3
                && new ByteTables2().resolveDefault(this) != ByteTables2.table[43];
        findViewById(R.id.textViewWeatherLicenseWarning).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles the three sync result actions registered in onResume. Every branch stops the icon
     * spin; only the success branch also redraws the last-sync label.
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents that AppUtils.isNotFromSelf flags are dropped before the action is read.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            String action = intent.getAction();
            // Success case: the label is refreshed because the update has written a new last-sync
            // time.
            if (action.equals("1a49176a-7315-4ddb-8e0a-20c4faa6ebb9")) {
                Toast.makeText(WeatherActivity.this, getString(R.string.done), Toast.LENGTH_LONG).show();
                ImageView imageView = ((ImageView) findViewById(R.id.imageViewIconLastSync));
                if (imageView != null)
                    imageView.clearAnimation();
                refreshLastSyncLabel(WeatherActivity.this);
            } else if (action.equals("d6ff1901-69d0-471d-ab45-d710f44ed1ae")) {
                Toast.makeText(WeatherActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                ImageView imageView = ((ImageView) findViewById(R.id.imageViewIconLastSync));
                if (imageView != null)
                    imageView.clearAnimation();
            } else if (action.equals("b4b8fc99-44b7-41f8-b1f4-132543b514fe")) {
                Toast.makeText(WeatherActivity.this, getString(R.string.wait_too_many), Toast.LENGTH_LONG).show();
                ImageView imageView = ((ImageView) findViewById(R.id.imageViewIconLastSync));
                if (imageView != null)
                    imageView.clearAnimation();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICK_LOCATION:
                // A cancelled picker leaves every stored location value unchanged.
                if (resultCode == RESULT_OK) {
                    // Missing coordinates fall back to 0.0, so a result without them stores the
                    // point 0,0.
                    double lat = data.getDoubleExtra("latitude", 0);
                    double lng = data.getDoubleExtra("longitude", 0);
                    String address = data.getStringExtra("location_address");
                    String zipcode = data.getStringExtra("zipcode");
                    Bundle bundle = data.getBundleExtra("transition_bundle");
                    Address addr = data.getParcelableExtra("address");

                    // When the result carries an Address, its locality becomes the stored name;
                    // otherwise the plain address string is used.
                    String addrLong = addr != null ? addr.getLocality() : address;

                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                    userPreferences.setWeatherLat(lat);
                    userPreferences.setWeatherLong(lng);
                    userPreferences.setWeatherLocation(addrLong);
                    // Zeroing the last sync before the refresh keeps the old time from being shown
                    // for the new location.
                    userPreferences.setWeatherLastSync(0);
                    userPreferences.savePreferences(getApplicationContext());

                    // The hint is redrawn before the refresh so the new place name shows at once.
                    updateCityHint();

                    startWeatherSync();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored locale is applied before the layout is inflated, so the getString calls below
        // resolve in that locale.
        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_weather);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.settings_weather));

        int colorPrimary = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorPrimary);
        myToolbar.setBackgroundColor(colorPrimary);

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        View rl = findViewById(R.id.relativeMiFitWarning);
        // The warning row is shown only when CompanionAppHelper reports the companion app as
        // installed.
        rl.setVisibility(CompanionAppHelper.isMiFitInstalled(getApplicationContext()) ? View.VISIBLE : View.GONE);

        updateCityHint();
        updateLastSyncLabel();

        // The preference stores a disable flag, so the switch starts checked when weather is not
        // disabled, and its listener stores the inverse of the checked state.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeEnable), findViewById(R.id.switchEnable), !userPreferences.isWeatherDisable(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setWeatherDisable(!enabled);
                        userPreferences.savePreferences(getApplicationContext());
                        // Hides or shows the settings container straight after the flag is saved.
                        refreshEnabledState(WeatherActivity.this);
                    }
                });

        // Sets the container's initial visibility to match the stored flag.
        updateContainerVisibility();

        DialogHelper.getInstance().setClickRunnable(findViewById(R.id.relativeCity), new Runnable() {
            @Override
            public void run() {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                // The picker opens at the currently stored coordinates, and its result returns to
                // onActivityResult under PICK_LOCATION.
                Intent locationPickerIntent = new LocationPickerMCActivity.Builder()
                        .withLocation(userPreferences.getWeatherLat(), userPreferences.getWeatherLong())
                        .withMapOptions()
                        .withSearchOptions()
                        .build(getApplicationContext());
                startActivityForResult(locationPickerIntent, PICK_LOCATION);
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeLocationAuto), findViewById(R.id.switchLocationAuto), userPreferences.isWeatherLocationAuto(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setWeatherLocationAuto(checked);
                        userPreferences.savePreferences(getApplicationContext());
                        // The background-location check runs only when the switch is turned on and
                        // the device runs Android 10 (API 29) or newer; turning it off only saves
                        // the flag.
                        if (checked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            HelpCenterActivity.checkBackgroundLocationPermission(WeatherActivity.this);
                        }
                    }
                });

        // Translation is stored as a disable flag, so checked means translated; the
        // improve-translation button is shown only while translation is on.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeTranslate), findViewById(R.id.switchTranslate), !userPreferences.isWeatherTranslateDisable(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setWeatherTranslateDisable(!enabled);
                        userPreferences.savePreferences(getApplicationContext());
                        findViewById(R.id.buttonImproveTranslation).setVisibility(enabled ? View.VISIBLE : View.GONE);
                    }
                });

        findViewById(R.id.buttonImproveTranslation).setVisibility(!userPreferences.isWeatherTranslateDisable() ? View.VISIBLE : View.GONE);
        findViewById(R.id.buttonImproveTranslation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.vendor.example/link/translateWeather.php"));
                startActivity(i);
            }
        });

        // The temperature unit is stored as an index into these three labels: 0 is the default
        // entry, 1 Celsius and 2 Fahrenheit.
        final String[] tempScaleArray = new String[] {
                getString(R.string.caller_name_field_default),
                getString(R.string.temp_unit_c),
                getString(R.string.temp_unit_f)};
        DialogHelper.getInstance().bindStringChoiceDefault(this, findViewById(R.id.relativeTemperatureUnit), new IntGetter() {
            @Override
            public int compute() {
                return UserPreferences.getInstance(getApplicationContext()).getTemperatureUnit();
            }
        }, tempScaleArray, findViewById(R.id.textViewTemperatureUnitValue), new IndexCallback() {
            @Override
            public void accept(int unit) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                userPreferences.setTemperatureUnit(unit);
                userPreferences.savePreferences(getApplicationContext());
            }
        });

        // The getter supplies the stored provider as the current choice, and the selected item's
        // type becomes the new provider.
        DialogHelper.getInstance().bindListChoiceDefault(this, findViewById(R.id.relativeProvider), new IntGetter() {
            @Override
            public int compute() {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                return userPreferences.getWeatherProvider();
            }
        }, WeatherProviderItem.getProviders(this), findViewById(R.id.textViewProviderValue), new OptionSelectedListener() {
            @Override
            public void accept(ActionItem actionItem) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                // Type 0 also prompts for a provider key; the field is prefilled with the key
                // already stored.
                if (actionItem.getType() == 0) {
                    final EditText edittext = DialogHelper.newEditTextField(WeatherActivity.this, userPreferences.getWeatherOpenWeatherKey());

                    // Assembles the string at runtime from shifted integer constants
                    final String uriText = new Object() {
                        public int t;
                        @Override
                        public String toString() {
                            // The 45-byte buffer is filled from the low 8 bits of each shifted
                            // constant, and new String decodes it with the platform default
                            // charset.
                            byte[] buf = new byte[45];
                            t=1843016522;buf[0]=(byte)(t>>>14);t=-1592143146;buf[1]=(byte)(t>>>10);t=-786729937;buf[2]=(byte)(t>>>8);t=14729608;buf[3]=(byte)(t>>>17);t=1057548027;buf[4]=(byte)(t>>>9);t=144530828;buf[5]=(byte)(t>>>15);t=1271842376;buf[6]=(byte)(t>>>22);t=1989671604;buf[7]=(byte)(t>>>15);t=-489874847;buf[8]=(byte)(t>>>13);t=932391278;buf[9]=(byte)(t>>>23);t=-1081756374;buf[10]=(byte)(t>>>10);t=-1135975096;buf[11]=(byte)(t>>>8);t=-2050066371;buf[12]=(byte)(t>>>21);t=-38288969;buf[13]=(byte)(t>>>15);t=-668215072;buf[14]=(byte)(t>>>1);t=855225875;buf[15]=(byte)(t>>>23);t=729088240;buf[16]=(byte)(t>>>19);t=1488287717;buf[17]=(byte)(t>>>8);t=32287279;buf[18]=(byte)(t>>>13);t=1643468901;buf[19]=(byte)(t>>>24);t=-1658408704;buf[20]=(byte)(t>>>22);t=-504985027;buf[21]=(byte)(t>>>12);t=1698804094;buf[22]=(byte)(t>>>24);t=-953999213;buf[23]=(byte)(t>>>20);t=119235479;buf[24]=(byte)(t>>>14);t=887387330;buf[25]=(byte)(t>>>1);t=1970306543;buf[26]=(byte)(t>>>16);t=1292989814;buf[27]=(byte)(t>>>11);t=1891037956;buf[28]=(byte)(t>>>12);t=-1550526646;buf[29]=(byte)(t>>>19);t=-2140628166;buf[30]=(byte)(t>>>3);t=140481516;buf[31]=(byte)(t>>>17);t=1376692535;buf[32]=(byte)(t>>>13);t=153562008;buf[33]=(byte)(t>>>3);t=1864040854;buf[34]=(byte)(t>>>2);t=2073430870;buf[35]=(byte)(t>>>19);t=94171209;buf[36]=(byte)(t>>>14);t=1144190276;buf[37]=(byte)(t>>>12);t=1262074529;buf[38]=(byte)(t>>>15);t=1412025043;buf[39]=(byte)(t>>>1);t=1508283122;buf[40]=(byte)(t>>>22);t=-623265754;buf[41]=(byte)(t>>>10);t=1060986786;buf[42]=(byte)(t>>>8);t=-2089571811;buf[43]=(byte)(t>>>11);t=-692883439;buf[44]=(byte)(t>>>8);
                            return new String(buf);
                        }
                    }.toString();

                    // The chain below attaches the key field and two click listeners to a dialog
                    // built with AlertDialog.Builder: the first listener stores the typed text as the key, and
                    // the second opens uriText in a viewing activity.
                    new androidx.appcompat.app.AlertDialog.Builder(WeatherActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setMessage(R.string.openweatherdata_insert_key)
                            .setView(DialogHelper.wrapInPaddedColumn(WeatherActivity.this, edittext))
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    userPreferences.setWeatherOpenWeatherKey(edittext.getText().toString());
                                    userPreferences.savePreferences(getApplicationContext());
                                }
                            })
                            .setNegativeButton(getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(uriText));
                                    startActivity(i);
                                }
                            })
                            .show();
                }

                // The provider is saved as soon as it is selected, without waiting for the dialog,
                // so it changes even if no key is entered.
                userPreferences.setWeatherProvider(actionItem.getType());
                userPreferences.savePreferences(getApplicationContext());

                // The licence warning depends on the provider, so it is redrawn after every
                // change.
                refreshLicenseWarning(WeatherActivity.this);
            }
        });

        // Sets the warning's initial state, because the listener above runs only on a later
        // selection.
        updateLicenseWarning();

        TextView textView = findViewById(R.id.textViewWeatherSunRiseSetLicense);
        String httpLink = "https://sunrise-sunset.org";
        textView.setText(getString(R.string.sun_rise_and_sun_set_data_provided_by) + " " + httpLink);
        // Both attribution lines are shown only when hasSmartAlarm returns true.
        textView.setVisibility(userPreferences.hasSmartAlarm() ? View.VISIBLE : View.GONE);

        textView = findViewById(R.id.textViewWeatherAqiLicense);
        httpLink = "https://waqi.info";
        textView.setText(getString(R.string.aqi_data_provided_by) + " " + httpLink);
        textView.setVisibility(userPreferences.hasSmartAlarm() ? View.VISIBLE : View.GONE);

        // The labels are 1, 2, 3, 6 and 12 hours, and they match the stored interval values 60,
        // 120, 180, 360 and 720 in the getter and setter below.
        final String[] fetchArray = new String[]{getString(R.string.interval_1_hours),
                getString(R.string.interval_2_hours), getString(R.string.interval_3_hours),
                getString(R.string.interval_6_hours), getString(R.string.interval_12_hours)};
        DialogHelper.getInstance().bindStringChoiceDefault(this, findViewById(R.id.relativeRefreshInterval), new IntGetter() {
            @Override
            public int compute() {
                // Maps the stored interval to a label index; any value not in the table falls back
                // to index 3. For example, 180 gives index 2 ("3 hours"), while 90 gives 3 ("6
                // hours").
                int currentIndex = 3;
                int interval = UserPreferences.getInstance(getApplicationContext()).getWeatherUpdateInterval();
                if (interval == 60)
                    currentIndex = 0;
                else if (interval == 120)
                    currentIndex = 1;
                else if (interval == 180)
                    currentIndex = 2;
                else if (interval == 360)
                    currentIndex = 3;
                else if (interval == 720)
                    currentIndex = 4;
                else
                    currentIndex = 3;
                return currentIndex;
            }
        }, fetchArray, findViewById(R.id.textViewRefreshIntervalValue), new IndexCallback() {
            @Override
            public void accept(int index) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                // Turns the chosen index back into a stored value; an index outside 0 to 4 stores
                // 360, which matches the getter's fallback.
                if (index == 0)
                    userPreferences.setWeatherUpdateInterval(60);
                else if (index == 1)
                    userPreferences.setWeatherUpdateInterval(120);
                else if (index == 2)
                    userPreferences.setWeatherUpdateInterval(180);
                else if (index == 3)
                    userPreferences.setWeatherUpdateInterval(360);
                else if (index == 4)
                    userPreferences.setWeatherUpdateInterval(720);
                else
                    userPreferences.setWeatherUpdateInterval(360);

                userPreferences.savePreferences(getApplicationContext());
            }
        });

        // Tapping the last-sync row starts the same manual refresh as startWeatherSync.
        DialogHelper.getInstance().setClickRunnable(findViewById(R.id.relativeLastSync), new Runnable() {
            @Override
            public void run() {
                startRefresh(WeatherActivity.this);
            }
        });

        View textViewFirmwareIssue = findViewById(R.id.textViewFirmwareIssue);
        // The firmware note is shown only when isWorkoutCapable returns true.
        textViewFirmwareIssue.setVisibility(userPreferences.isWorkoutCapable() ? View.VISIBLE : View.GONE);

        BandHelper.showLimitationWarning(WeatherActivity.this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Update scheduling is requested when the screen closes, after any interval or provider
        // change made here has already been saved.
        WeatherManager.getInstance().scheduleUpdates(this);
        // unregisterReceiver throws if the receiver is not registered, for example when
        // registration in onResume failed, and that exception is ignored here.
        try {
            unregisterReceiver(syncReceiver);
        } catch (Exception e) {
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, closes the screen; any other item goes
            // to the base class.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The filter lists the same three action strings that the receiver compares against, so
        // the two must stay in step.
        IntentFilter syncIntentFilter = new IntentFilter();
        syncIntentFilter.addAction("1a49176a-7315-4ddb-8e0a-20c4faa6ebb9");
        syncIntentFilter.addAction("d6ff1901-69d0-471d-ab45-d710f44ed1ae");
        syncIntentFilter.addAction("b4b8fc99-44b7-41f8-b1f4-132543b514fe");
        try {
            // Only broadcasters holding the permission named by StringTable.sourceToken can reach
            // the receiver, and any registration failure is ignored.
            registerReceiver(syncReceiver, syncIntentFilter, StringTable.sourceToken, null);
        } catch (Exception e) {
        }
    }

    public final void updateCityHint() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        TextView textViewCity = findViewById(R.id.textViewCityHint);
        // An empty stored location shows the generic city hint instead of a blank label.
        if (userPreferences.getWeatherLocation().isEmpty())
            textViewCity.setText(getString(R.string.settings_weather_city_hint));
        else
            textViewCity.setText(userPreferences.getWeatherLocation());
    }
}
