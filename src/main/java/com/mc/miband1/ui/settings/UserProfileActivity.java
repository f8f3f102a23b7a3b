/*
 * Lets the user view and edit a body profile (gender, birthday, height, weight, neck, waist, hip,
 * a user id and an activity factor) stored in the UserPreferences singleton. onCreate fills the
 * fields from preferences, binds the pickers through DialogHelper, and wires a read button. That
 * button broadcasts a request, registers dataReceiver and waits up to four seconds on readLatch in
 * a worker thread. Received bytes pass from dataReceiver to applyReceivedData on the UI thread,
 * which fills the form, sets dataRead and counts the latch down. saveProfile validates the form,
 * writes it back and broadcasts the new weight; the save button, back key and home button all run
 * it.
 */
package com.mc.miband1.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.text2.CompanionAppHelper;
import app.util.AppUtils;
import app.tables36.ActionItem;
import v8.DialogHelper;
import app.tables36.IntGetter;
import app.tables36.OptionSelectedListener;
import app.tables36.IndexCallback;
import app.tables36.TripleCallback;
import locale.LocaleHelper;
import app.prefs.ActivityFactorOption;
import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class UserProfileActivity extends AppCompatActivity {

    /**
     * Set in onCreate from CompanionAppHelper. It decides whether the id row is shown, whether
     * saveProfile demands a valid id, and whether buildUserInfo is skipped when closing.
     */
    public boolean miFitInstalled;
    /**
     * Opens WebBrowserActivity with the help title, a mode value of 2 and a URL joined from two
     * StringTable parts, with the default language appended as the lang query parameter.
     */
    public View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(UserProfileActivity.this, WebBrowserActivity.class);
            intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
            intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
            intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth()+StringTable.decodePathD()+"?lang="+ AppUtils.getDefaultLanguage());
            startActivity(intent);
        }
    };
    /**
     * Joins two hint strings and adds a third only when getGender() is true, the same condition
     * that shows the hip row. The result appears in a cancelable dialog whose OK button only
     * dismisses it.
     */
    public View.OnClickListener bodyInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String text = getString(R.string.weight_measure_fat_hint1);
            text += "\n\n";
            text += getString(R.string.weight_measure_fat_hint2);
            if (UserPreferences.getInstance(getApplicationContext()).getGender()) {
                text += "\n\n";
                text += getString(R.string.weight_measure_fat_hint3);
            }
            new AlertDialog.Builder(UserProfileActivity.this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.notice_alert_title))
                    .setMessage(text)
                    .setCancelable(true)
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    };
    /**
     * Working copy of the activity factor. It is loaded from preferences in onCreate and changed
     * by the option picker, and only saveProfile persists it.
     */
    public int activityFactor;
    /**
     * True once applyReceivedData has handled a reply. Each read request resets it to false, and
     * the waiting thread checks it after the latch opens or times out.
     */
    public boolean dataRead;
    /**
     * A one-count latch created anew for each read request. applyReceivedData counts it down so
     * the waiting thread can wake before its four-second timeout.
     */
    public CountDownLatch readLatch;

    /**
     * These static helpers forward to instance fields and methods through an explicit activity
     * argument, so the anonymous listeners and threads below can use them; the setters return the
     * value they stored.
     */
    public static void saveProfileOf(UserProfileActivity activity, boolean closeActivity) {
        activity.saveProfile(closeActivity);
    }

    public static int getActivityFactor(UserProfileActivity activity) {
        return activity.activityFactor;
    }

    public static int setActivityFactor(UserProfileActivity activity, int factor) {
        activity.activityFactor = factor;
        return factor;
    }

    public static void handleReceivedData(UserProfileActivity activity, byte[] data) {
        activity.applyReceivedData(data);
    }

    public static void refreshHipVisibility(UserProfileActivity activity) {
        activity.updateHipVisibility();
    }

    public static boolean isDataRead(UserProfileActivity activity) {
        return activity.dataRead;
    }

    public static boolean setDataRead(UserProfileActivity activity, boolean read) {
        activity.dataRead = read;
        return read;
    }

    public static BroadcastReceiver getDataReceiver(UserProfileActivity activity) {
        return activity.dataReceiver;
    }

    public static CountDownLatch getReadLatch(UserProfileActivity activity) {
        return activity.readLatch;
    }

    public static CountDownLatch setReadLatch(UserProfileActivity activity, CountDownLatch latch) {
        activity.readLatch = latch;
        return latch;
    }

    /**
     * Decodes a profile record in one of two byte layouts, chosen by isVisible(). The direct
     * indexes need at least nine bytes in the first layout and eight in the second; a shorter
     * array throws ArrayIndexOutOfBoundsException, because the receiver only checks that the array
     * is non-empty.
     */
    public final void applyReceivedData(byte[] value) {
        int userBirthdayYear;
        byte userBirthdayMonth;
        int userHeight;
        int userWeight;
        long userMibandId;
        boolean userIsMale;
        if (UserPreferences.getInstance(getApplicationContext()).isVisible()) {
            userMibandId = AppUtils.readLongLE(value, 12);
            userIsMale = value[7] == 1;
            // The byte is treated as an age in years. With current year Y and value[3] equal to
            // 30, the stored birth year is Y - 30.
            userBirthdayYear = ((Calendar.getInstance().get(Calendar.YEAR)) - value[3]);
            userBirthdayMonth = value[5];
            // The & 0xFF mask reads the byte as unsigned, so 0xB4 gives 180 instead of -76.
            userHeight = value[8] & 0xFF;
            // Two little-endian bytes are divided by 200 with integer division. For example,
            // 0x50,0x46 is 0x4650 = 18000, which gives 90; any remainder is dropped.
            userWeight = AppUtils.readUnsignedLEBytes(value, 10, 2) / 200;
        } else {
            userMibandId = AppUtils.readLongLE(value, 0);
            userIsMale = value[4] == 1;
            userBirthdayYear = ((Calendar.getInstance().get(Calendar.YEAR)) - value[5]);
            // This layout carries no month, so 0 is stored.
            userBirthdayMonth = 0;
            userHeight = value[6] & 0xFF;
            userWeight = value[7] & 0xFF;
        }
        UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
        pref.setGender(userIsMale);
        pref.setBirthdayYear(userBirthdayYear);
        pref.setBirthdayMonth(userBirthdayMonth);
        // Gender and birthday exist only in preferences and are shown through pickers, so they are
        // rebound here to show the new values. Height, weight and id go straight into the edit
        // fields and are persisted only when saveProfile runs.
        setupPickers();

        ((EditText) findViewById(R.id.editTextHeight)).setText(String.valueOf(userHeight));
        ((Spinner) findViewById(R.id.spinnerHeightUnit)).setSelection(0, false);
        ((EditText) findViewById(R.id.editTextWeight)).setText(String.valueOf(userWeight));
        ((Spinner) findViewById(R.id.spinnerWeightUnit)).setSelection(0, false);
        ((EditText) findViewById(R.id.editTextXiaomiUID)).setText(String.valueOf(userMibandId));
        // Set before the countdown, so the waiting thread, once woken through the latch, sees
        // true.
        dataRead = true;
        // Null until the first read request creates a latch.
        if (readLatch != null) {
            readLatch.countDown();
        }
    }

    /**
     * Binds the gender and birthday rows to preferences. onCreate calls it, and applyReceivedData
     * calls it again after writing new values.
     */
    public final void setupPickers() {
        String[] genders = getResources().getStringArray(R.array.gender_array);
        // Array order is swapped, so index 1 shows genders[0]. The getter maps getGender() true to
        // 1 and the callback maps 1 back to true, so true always pairs with genders[0].
        String[] genderTypes = new String[]{genders[1], genders[0]};

        DialogHelper.getInstance().bindStringChoiceDefault(this, findViewById(R.id.relativeGender), new IntGetter() {
            @Override
            public int compute() {
                return UserPreferences.getInstance(getApplicationContext()).getGender() ? 1 : 0;
            }
        }, genderTypes, findViewById(R.id.textViewGenderValue), new IndexCallback() {
            @Override
            public void accept(int type) {
                UserPreferences.getInstance(getApplicationContext()).setGender(type == 1);
                // The hip row depends on gender, so it is refreshed as soon as the choice changes.
                refreshHipVisibility(UserProfileActivity.this);
            }
        });

        updateHipVisibility();

        // Three getters seed the date picker. The callback writes year, month and day back
        // together, narrowing month and day to byte.
        DialogHelper.getInstance().bindDatePicker(this, findViewById(R.id.relativeBirthday), findViewById(R.id.textViewBirthdayValue), new IntGetter() {
            @Override
            public int compute() {
                return UserPreferences.getInstance(getApplicationContext()).getBirthdayYear();
            }
        }, new IntGetter() {
            @Override
            public int compute() {
                return UserPreferences.getInstance(getApplicationContext()).getBirthdayMonth();
            }
        }, new IntGetter() {
            @Override
            public int compute() {
                return UserPreferences.getInstance(getApplicationContext()).getBirthdayDay();
            }
        }, new TripleCallback() {
            @Override
            public void accept(int type, int monthOfYear, int dayOfMonth) {
                UserPreferences.getInstance(getApplicationContext()).setBirthdayYear(type);
                UserPreferences.getInstance(getApplicationContext()).setBirthdayMonth((byte) monthOfYear);
                UserPreferences.getInstance(getApplicationContext()).setBirthdayDay((byte) dayOfMonth);
            }
        });
    }

    /**
     * Shows the hip row only when getGender() is true; it is called from setupPickers and after
     * each gender change.
     */
    public final void updateHipVisibility() {
        if (UserPreferences.getInstance(getApplicationContext()).getGender()) {
            findViewById(R.id.relativeHip).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.relativeHip).setVisibility(View.GONE);
        }
    }

    /**
     * Reads the form field by field. An unparseable or zero height or weight, or a rejected id,
     * ends the method with a toast before savePreferences. Unit setters called before that return
     * have already changed sharedPref in memory.
     */
    public final void saveProfile(boolean closeActivity) {
        UserPreferences sharedPref = UserPreferences.getInstance(getApplicationContext());

        EditText editTextHeight = (EditText) findViewById(R.id.editTextHeight);
        Spinner spinnerHeightUnit = (Spinner) findViewById(R.id.spinnerHeightUnit);

        int newHeight = 0;

        try {
            // Empty or non-numeric text throws and leaves 0, which the next check rejects.
            newHeight = Integer.parseInt(editTextHeight.getText().toString());
        } catch (Exception ex) {
        }
        if (newHeight == 0) {
            Toast.makeText(this, getString(R.string.userprofile_invalid_height), Toast.LENGTH_LONG).show();
            return;
        }
        sharedPref.setHeightUnit(spinnerHeightUnit.getSelectedItemPosition());

        EditText editTextWeight = (EditText) findViewById(R.id.editTextWeight);
        Spinner spinnerWeightUnit = (Spinner) findViewById(R.id.spinnerWeightUnit);

        int newWeight = 0;

        try {
            newWeight = Integer.parseInt(editTextWeight.getText().toString());
        } catch (Exception ex) {
        }
        if (newWeight == 0) {
            Toast.makeText(this, getString(R.string.userprofile_invalid_weight), Toast.LENGTH_LONG).show();
            return;
        }
        sharedPref.setWeightProfileUnit(spinnerWeightUnit.getSelectedItemPosition());

        EditText editTextNeck = (EditText) findViewById(R.id.editTextNeck);
        Spinner spinnerNeckUnit = (Spinner) findViewById(R.id.spinnerNeckUnit);

        // Neck, waist and hip are optional: a failed parse leaves 0, which is saved without a
        // warning.
        int newNeck = 0;

        try {
            newNeck = Integer.parseInt(editTextNeck.getText().toString());
        } catch (Exception ex) {
        }
        sharedPref.setNeckUnit(spinnerNeckUnit.getSelectedItemPosition());

        EditText editTextWaist = (EditText) findViewById(R.id.editTextWaist);
        Spinner spinnerWaistUnit = (Spinner) findViewById(R.id.spinnerWaistUnit);

        int newWaist = 0;

        try {
            newWaist = Integer.parseInt(editTextWaist.getText().toString());
        } catch (Exception ex) {
        }
        sharedPref.setWaistUnit(spinnerWaistUnit.getSelectedItemPosition());

        EditText editTextHip = (EditText) findViewById(R.id.editTextHip);
        Spinner spinnerHipUnit = (Spinner) findViewById(R.id.spinnerHipUnit);

        int newHip = 0;

        try {
            newHip = Integer.parseInt(editTextHip.getText().toString());
        } catch (Exception ex) {
        }
        sharedPref.setHipUnit(spinnerHipUnit.getSelectedItemPosition());

        EditText editTextXiaomiID = (EditText) findViewById(R.id.editTextXiaomiUID);

        long newXiaomiId = 0;

        try {
            newXiaomiId = Long.parseLong(editTextXiaomiID.getText().toString());
        } catch (Exception ex) {
        }

        // An id is only demanded when miFitInstalled is true and isVisible() is false. In that
        // case 0 (empty or unparseable text) and 1550050550 are rejected; in every other case the
        // stored id is reset.
        if (miFitInstalled && !sharedPref.isVisible()) {
            if (newXiaomiId == 0 || newXiaomiId == 1550050550) {
                Toast.makeText(this, getString(R.string.userprofile_invalid_xiaomiUID), Toast.LENGTH_LONG).show();
                return;
            }
            sharedPref.setMiBandUserID2(newXiaomiId);
        } else {
            sharedPref.resetMiBandUserId();
        }

        // Each measurement is stored with the unit index selected at save time.
        sharedPref.setHeightAndUnit(newHeight, spinnerHeightUnit.getSelectedItemPosition());
        sharedPref.setWeightProfile(newWeight, spinnerWeightUnit.getSelectedItemPosition());
        sharedPref.setNeckSize(newNeck, spinnerNeckUnit.getSelectedItemPosition());
        sharedPref.setWaist(newWaist, spinnerWaistUnit.getSelectedItemPosition());
        sharedPref.setHipWithUnit(newHip, spinnerHipUnit.getSelectedItemPosition());
        sharedPref.setActivityFactor(activityFactor);

        // Broadcasts the new weight as a double under weightLast.
        Intent localIntent = AppUtils.buildActionIntent("394e4c65-933e-4d60-abf9-71737d9f931f");
        localIntent.putExtra("weightLast", (double) newWeight);
        AppUtils.sendAppBroadcast(getApplicationContext(), localIntent);

        // The save button passes closeActivity false, so it always reaches buildUserInfo. Back and
        // home pass true and skip buildUserInfo when miFitInstalled.
        if (!miFitInstalled || !closeActivity)
            sharedPref.buildUserInfo(getApplicationContext(), true);
        // Persists the profile last, after every setter has run.
        sharedPref.savePreferences(getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though edit fields are
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Applied before setContentView, so the inflated layout uses the stored locale.
        LocaleHelper.applyStoredLocale(this);

        setContentView(R.layout.activity_userinfo);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // colors

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        int bgColor;

        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        // The toolbar color at alpha 30 of 255, a light tint for the scroll background.
        bgColor = Color.argb(30, Color.red(color), Color.green(color), Color.blue(color));
        findViewById(R.id.scrollViewMain).setBackgroundColor(bgColor);

        Bundle intentData = getIntent().getExtras();
        boolean showAllOptions = false;

        if (intentData != null) {
            showAllOptions = intentData.getBoolean("showAllOptions", false);
        }

        // These visibility changes are posted, so they run after onCreate and override the hip
        // visibility set by setupPickers below. With showAllOptions the neck, waist and hip rows
        // all end up visible; otherwise all three are hidden, whatever the gender.
        if (showAllOptions) {
            findViewById(R.id.scrollViewMain).post(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.relativeNeck).setVisibility(View.VISIBLE);
                    findViewById(R.id.relativeWaist).setVisibility(View.VISIBLE);
                    findViewById(R.id.relativeHip).setVisibility(View.VISIBLE);
                }
            });
        } else {
            findViewById(R.id.scrollViewMain).post(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.relativeNeck).setVisibility(View.GONE);
                    findViewById(R.id.relativeWaist).setVisibility(View.GONE);
                    findViewById(R.id.relativeHip).setVisibility(View.GONE);
                }
            });
        }

        final UserPreferences sharedPref = UserPreferences.getInstance(getApplicationContext());

        // Bails out before any field is filled if preferences could not be obtained.
        if (sharedPref == null) {
            Toast.makeText(this, "Unable load data correctly. Please close and reopen app..", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // An empty stored MAC only warns; the screen still loads.
        if (sharedPref.getMiBandMACUpper().equals("")) {
            Toast.makeText(this, "Mi Band not setup correctly. Please redo pairing on official Mi Fit app.", Toast.LENGTH_LONG).show();
        }

        miFitInstalled = CompanionAppHelper.isMiFitInstalled(getApplicationContext());

        ((EditText) findViewById(R.id.editTextHeight)).setText(String.valueOf(sharedPref.getHeight()));
        Spinner spinnerHeightUnit = (Spinner) findViewById(R.id.spinnerHeightUnit);
        // Any exception while restoring the stored unit index is ignored, leaving the spinner's
        // current selection.
        try {
            spinnerHeightUnit.setSelection(sharedPref.getHeightUnit());
        } catch (Exception ex) {
        }
        ((EditText) findViewById(R.id.editTextWeight)).setText(String.valueOf(sharedPref.getWeight3()));
        Spinner spinnerWeightUnit = (Spinner) findViewById(R.id.spinnerWeightUnit);
        try {
            spinnerWeightUnit.setSelection(sharedPref.getWeightProfileUnit());
        } catch (Exception ex) {
        }
        ((EditText) findViewById(R.id.editTextXiaomiUID)).setText(String.valueOf(sharedPref.getBandTime(getApplicationContext())));
        ((EditText) findViewById(R.id.editTextNeck)).setText(String.valueOf(sharedPref.getNeck2()));
        // The id field above shows the value of getBandTime, which saveProfile later parses as a
        // long.
        Spinner spinnerNeckUnit = (Spinner) findViewById(R.id.spinnerNeckUnit);
        try {
            spinnerNeckUnit.setSelection(sharedPref.getNeckUnit());
        } catch (Exception ex) {
        }
        ((EditText) findViewById(R.id.editTextWaist)).setText(String.valueOf(sharedPref.getWaist2()));
        Spinner spinnerWaistUnit = (Spinner) findViewById(R.id.spinnerWaistUnit);
        try {
            spinnerWaistUnit.setSelection(sharedPref.getWaistUnit());
        } catch (Exception ex) {
        }
        ((EditText) findViewById(R.id.editTextHip)).setText(String.valueOf(sharedPref.getHip()));
        Spinner spinnerHipUnit = (Spinner) findViewById(R.id.spinnerHipUnit);
        try {
            spinnerHipUnit.setSelection(sharedPref.getHipUnit());
        } catch (Exception ex) {
        }

        setupPickers();

        findViewById(R.id.buttonXiaomiIDHelp).setOnClickListener(helpClickListener);

        // The id row, and the hint without miFitInstalled, depend on whether the companion app is
        // present.
        if (miFitInstalled) {
            findViewById(R.id.relativeXiaomiUID).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.relativeXiaomiUID).setVisibility(View.GONE);
            findViewById(R.id.textViewUserProfileHint).setVisibility(View.GONE);
        }

        // Runs after the branch above, so the id row stays visible only when miFitInstalled,
        // showAllOptions is true and isVisible() is false.
        if (!showAllOptions || sharedPref.isVisible()) {
            findViewById(R.id.relativeReadDataMiBand).setVisibility(View.GONE);
            findViewById(R.id.relativeXiaomiUID).setVisibility(View.GONE);
            findViewById(R.id.relativeSaveDataMiBand).setVisibility(View.GONE);
        }

        // Read flow: reset the flag, send the request, register the receiver, then wait off the UI
        // thread and report the outcome.
        DialogHelper.getInstance().bindClickAction(findViewById(R.id.relativeReadDataMiBand), new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UserProfileActivity.this, getText(R.string.loading), Toast.LENGTH_SHORT).show();

                // Cleared first so a result from an earlier read is not reported as this one.
                setDataRead(UserProfileActivity.this, false);
                AppUtils.sendAction(getApplicationContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");

                try {
                    IntentFilter dataIntentFilter = new IntentFilter();
                    dataIntentFilter.addAction("cfc424c3-860a-43a2-99f4-a2e596cd8361");
                    // Registers with the StringTable.sourceToken permission, so only senders
                    // holding it are delivered. Any exception here is ignored, and the wait below
                    // then simply times out.
                    registerReceiver(getDataReceiver(UserProfileActivity.this), dataIntentFilter, StringTable.sourceToken, null);
                } catch (Exception ex) {
                }

                // Stored before the thread starts, so the thread awaits this request's latch.
                setReadLatch(UserProfileActivity.this, new CountDownLatch(1));

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Returns as soon as applyReceivedData counts down, or after four
                            // seconds; an interruption also falls through to the check.
                            getReadLatch(UserProfileActivity.this).await(4, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                        }

                        // Toasts and the package manager launch run on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDataRead(UserProfileActivity.this)) {
                                    Toast.makeText(UserProfileActivity.this, R.string.userprofile_data_read_ok,
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(UserProfileActivity.this, R.string.userprofile_data_read_failed,
                                            Toast.LENGTH_LONG).show();

                                    // On failure, starts the launch intent of the package named by
                                    // StringTable.fontFamilyName. FLAG_ACTIVITY_NEW_TASK is added,
                                    // and a missing intent or an exception is skipped.
                                    if (CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                                        try {
                                            Intent LaunchIntent = getPackageManager()
                                                    .getLaunchIntentForPackage(StringTable.fontFamilyName);
                                            if (LaunchIntent != null) {
                                                LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(LaunchIntent);
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
        });

        // Saves without closing, then sends a further action and shows toasts.
        findViewById(R.id.buttonSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // saveProfile returns nothing, so the steps below run whether or not it stored the
                // values.
                saveProfileOf(UserProfileActivity.this, false);

                if (CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                    Toast.makeText(UserProfileActivity.this, R.string.userprofile_data_save_alert_mifit, Toast.LENGTH_LONG).show();
                }

                AppUtils.sendAction(getApplicationContext(), "dd654927-c6ab-4439-a55f-13ce7e4c0534");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UserProfileActivity.this, R.string.userprofile_data_save_sent,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        findViewById(R.id.userInfoNeckInfo).setOnClickListener(bodyInfoClickListener);
        findViewById(R.id.userInfoWaistInfo).setOnClickListener(bodyInfoClickListener);
        findViewById(R.id.userInfoHipInfo).setOnClickListener(bodyInfoClickListener);

        // Loaded before the picker is bound, so the picker's getter reads the stored factor.
        activityFactor = sharedPref.getActivityFactor();

        // The picker reads and writes only the activityFactor field, storing the chosen item's
        // type; the preference changes only when saveProfile runs.
        DialogHelper.getInstance().bindOptionChoice(this,
                findViewById(R.id.relativeActivityFactor), new IntGetter() {
                    @Override
                    public int compute() {
                        return getActivityFactor(UserProfileActivity.this);
                    }
                }, ActivityFactorOption.getAllFactors(this), findViewById(R.id.textViewActivityFactorValue),
                new OptionSelectedListener() {
                    @Override
                    public void accept(ActionItem item) {
                        setActivityFactor(UserProfileActivity.this, item.getType());
                    }
                });
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException when no read registered the receiver;
        // the catch ignores it.
        super.onDestroy();

        try {
            unregisterReceiver(dataReceiver);
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves with closeActivity true, sets result code 10022 and finishes. finish runs
        // even when saveProfile rejected the input, so those values are dropped after the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveProfile(true);
            setResult(10022);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up button follows the same save, result and finish steps as the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                saveProfile(true);
                setResult(10022);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Accepts only intents that pass isNotFromSelf and carry the read reply action with a
     * non-empty value array. applyReceivedData touches views, so it runs through runOnUiThread.
     */
    public final BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            if ("cfc424c3-860a-43a2-99f4-a2e596cd8361".equals(intent.getAction())) {
                final byte[] value = intent.getByteArrayExtra("value");

                if (value != null && value.length > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleReceivedData(UserProfileActivity.this, value);
                        }
                    });
                }
            }
        }
    };
}
