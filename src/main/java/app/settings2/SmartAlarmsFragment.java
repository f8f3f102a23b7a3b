/*
 * Drives the band alarm settings screen: eight smart-alarm rows, the wake-up alarm, the ObbeLia
 * nap switch and its length, a clock-app option and a collapsible block of extra options.
 * prepareView calls setupControls, which reads UserPreferences into the views and attaches
 * listeners. handleActionBroadcast is the shared refresh path; actionReceiver, onResume,
 * setupControls, onActivityResult and AlarmResultTask all use it to reapply stored state on the UI
 * thread. Turning a smart-alarm switch saves the flag, then sendSmartAlarmCommand registers
 * alarmReceiver, broadcasts the command and starts AlarmWaitTask; alarmReceiver sets
 * alarmCommandSucceeded and releases latch, and AlarmResultTask reports the outcome. The nap,
 * wake-up and smart-alarm switches are set from stored state with their listeners detached, and
 * the static enableSmartAlarms and disableSmartAlarms start and end the nap from any context.
 */
package app.settings2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.text.StringTable;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables45.BaseListFragment;
import app.tables45.MessageSink;
import app.model2.DeviceState;
import app.tables13.ByteTables3;
import com.mc.miband1.helper.ByteTables;
import lookup.LookupTable;
import app.tables8.BandHelper;
import app.text2.CompanionAppHelper;
import app.tables39.BroadcastSender;
import app.file.PrefsStore;
import helper.ViewUtils;
import app.util.AppUtils;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.alarms.AlarmRepeatActivity;
import com.mc.miband1.ui.alarms.SmartAlarmActivity;
import com.mc.miband1.ui.alarms.WakeUpActivity;
import com.mc.miband1.ui.components.EncodedByteTables;
import com.mc.miband1.ui.customVibration.CustomVibrationBandActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationBar;
import com.mc.miband1.ui.externalSync.SyncStateHelper;
import com.mc.miband1.EncodedTables;
import com.mc.miband1.ui.watchfaces.AppSignatureChecker;
import com.mc.mibandlite1.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The hosting activity has to implement SmartAlarmsCallback, because onAttach throws otherwise;
 * callback carries the messages and block notices this screen produces.
 */
public class SmartAlarmsFragment extends BaseListFragment {
    /**
     * Listens for the three refresh actions and hands each one to handleActionBroadcast, which
     * does the work on the UI thread. onCreate registers it both with LocalBroadcastManager and
     * with the context.
     */
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that AppUtils.isNotFromSelf flags are dropped before the action is looked
            // at.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            final String action = intent.getAction();

            // Each of these actions selects one branch of handleActionBroadcast: '10007' refreshes
            // the wake-up switch and texts, the second redraws the smart-alarm list, and the third
            // resets the nap switch.
            if (action.equals("10007") || action.equals("48d27c2f-e3df-4f54-9386-1cef69bb0d9f") || action.equals("282c7d6c-bde4-4811-b849-81f41c14cff2")) {

                handleActionBroadcast(action);

            }
        }
    };

    /**
     * Set in onAttach and cleared in onDetach, so work that can finish after the fragment is
     * detached has to check it for null.
     */
    public SmartAlarmsCallback callback;

    /**
     * Every sendSmartAlarmCommand replaces this with a fresh one-count latch. alarmReceiver counts
     * it down on the main thread, while AlarmWaitTask awaits it on its own thread.
     */
    public CountDownLatch latch;
    /**
     * Reset to false before each command and set to true only by alarmReceiver; AlarmResultTask
     * reads it after the wait to pick the success or failure message.
     */
    public boolean alarmCommandSucceeded;
    /**
     * onCreate registers actionReceiver only while this is false, and onDestroy sets it back to
     * false.
     */
    public boolean receiverRegistered;
    /** The mode passed to newInstance; 1 makes prepareView show only smart alarms 1 and 2. */
    public int unitText;

    /**
     * contentView comes from BaseListFragment and can be null, which is why several update methods
     * check it before use.
     */
    private View getLayoutRoot() {
        return contentView;
    }

    /**
     * Turning wake-up off goes straight to WakeUpActivity.setWakeUpEnabled; turning it on can be
     * refused by the check below.
     */
    public final CompoundButton.OnCheckedChangeListener wakeUpListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                WakeUpActivity.setWakeUpEnabled(getContext(), false);
            } else {
                // When resolveValue's result equals packedTable1[6], the host is told through
                // onBlocked and setWakeUpEnabled is not called.
                if(new EncodedByteTables().resolveValue(getContext()) == EncodedByteTables.packedTable1[6]){
                    if(callback != null)
                        callback.onBlocked();
                    return;
                }
                WakeUpActivity.setWakeUpEnabled(getContext(), true);
            }
        }
    };

    /**
     * Drives the ObbeLia nap from its switch: unchecking calls disableSmartAlarms, and checking
     * calls enableSmartAlarms unless the ByteTables check below refuses it.
     */
    public final CompoundButton.OnCheckedChangeListener obbeLiaListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked){
                disableSmartAlarms(getContext());
            } else {
                // A match between getIdentifier's value and tableZ[61] sends onBlocked to the
                // host, and neither the phone-lost time nor the nap is touched.
                if(new ByteTables().getIdentifier(getContext()) == ByteTables.tableZ[61]){

                    if(callback != null)
                        callback.onBlocked();
                    return;
                }
                if (UserPreferences.getInstance(getContext()).getPhoneLostMinutes() > 0) {
                    UserPreferences.getInstance(getContext()).setPhoneLostMinutes(0);
                    handleActionBroadcast("7f0d3495-4a8f-4fc7-b6ca-08f7bafe6a59");
                }
                enableSmartAlarms(getContext());
            }
        }
    };

    /**
     * Receives the confirmation for the last smart-alarm command. sendSmartAlarmCommand registers
     * it for each command, and it unregisters itself once the confirmation arrives.
     */
    public final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            if (intent.getAction().equals("54bfa0e7-a4da-43b8-941e-ab86f27b6c84")) {
                // The flag is written before countDown. CountDownLatch makes actions taken before
                // countDown visible to a thread returning from await, so a wait ended by this
                // countDown sees true.
                alarmCommandSucceeded = true;
                if (latch != null) {
                    latch.countDown();
                }
                // The catch covers getContext returning null after detach and a receiver that is
                // no longer registered, for which unregisterReceiver throws.
                try {
                    getContext().unregisterReceiver(SmartAlarmsFragment.this.alarmReceiver);
                } catch (Exception ex) {
                    // Ignore
                }
            }
        }
    };

    /**
     * The mode goes into the fragment's arguments, which Android keeps across fragment recreation;
     * onCreate reads it back under the same key into unitText.
     */
    public static SmartAlarmsFragment newInstance(int unitText) {
        SmartAlarmsFragment fragment = new SmartAlarmsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("e5a7d994-d61f-44e3-80a8-cc792fef14ca", unitText);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns with nothing changed when ByteTables3's getValue equals packedTable128[38].
     * Otherwise it sets the nap flag, clears any phone-lost time, switches to mode 3 under the
     * silence rule below, stores the start time and saves. The two actions are sent only after the
     * save.
     */
    public static void enableSmartAlarms(Context context) {
        if (new ByteTables3().getValue(context) == ByteTables3.packedTable128[38]){
            return;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        userPreferences.setObbeLia(true);
        if (userPreferences.getPhoneLostMinutes() > 0) {
            userPreferences.setPhoneLostMinutes(0);
        }
        // Mode 3 is applied only while the silence option is on; the silence switch in
        // setupControls stores the inverse of its checked state in ObbeLiaSilenceModeDisable.
        if (!userPreferences.isObbeLiaSilenceModeDisable()) {
            userPreferences.setMode(3);
        }
        // Records when the nap started, in epoch milliseconds, so its end can be computed from
        // getObbeLiaMinutes.
        userPreferences.setLastObbeLiaStart(new Date().getTime());
        userPreferences.savePreferences(context);
        AppUtils.sendAction(context, "6ac89796-deec-4c45-8cce-0bdbc55e86fe");
        AppUtils.sendAction(context, "3e03d29c-f701-4738-8665-2883d16b58d4");
    }

    /**
     * Ends the nap, returning with nothing changed when EncodedTables' getCode equals
     * encodedDataZ[10]. Otherwise it clears the nap flag, restores mode 0 under the same silence
     * rule and saves. It then sends the first action that enableSmartAlarms also sends, followed
     * by its own second action.
     */
    public static void disableSmartAlarms(Context context) {
        if (new com.mc.miband1.EncodedTables().getCode(context) == EncodedTables.encodedDataZ[10]){
            return;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        userPreferences.setObbeLia(false);
        // The silence option is read again at stop time, so changing it during a nap decides
        // whether mode 0 is restored.
        if (!userPreferences.isObbeLiaSilenceModeDisable()) {
            userPreferences.setMode(0);
        }
        userPreferences.savePreferences(context);
        AppUtils.sendAction(context, "6ac89796-deec-4c45-8cce-0bdbc55e86fe");
        AppUtils.sendAction(context, "e60efbbd-90c9-4595-b941-7f022f66a8d3");
    }

    /**
     * Reads UserPreferences into the screen's controls and wires their listeners. It dereferences
     * getLayoutRoot without a null check, so the layout must exist when this runs.
     */
    public final void setupControls() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        // The extra-options block starts collapsed; clicking its header calls
        // toggleMoreOptions(0), which flips the current state.
        DialogHelper.getInstance().setVisibilityIfPresent(getLayoutRoot().findViewById(R.id.alarmsMoreOptionsContainer), View.GONE);
        DialogHelper.getInstance().setClickListenerSafe(getLayoutRoot().findViewById(R.id.relativeMoreOptions), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMoreOptions(0);
            }
        });
        // The getter supplies the stored early-bird level as the current index into
        // early_bird_manual_level_array. The callback stores the chosen index, saves, and
        // refreshes the level label.
        DialogHelper.getInstance().bindStringChoiceDefault(getContext(), getLayoutRoot().findViewById(R.id.relativeSmartAlarmMode), new IntGetter() {
            @Override
            public int compute() {
                return UserPreferences.getInstance(getContext()).getEarlyBirdLevel();
            }
        }, getResources().getStringArray(R.array.early_bird_manual_level_array), getLayoutRoot().findViewById(R.id.textViewSmartAlarmModeValue), new IndexCallback() {
            @Override
            public void onSelected(int choice) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setEarlyBirdLevel(choice);
                userPreferences.savePreferences(getContext());
                updateObbeLiaModeText();
            }
        });
        // Fills the level label now, since the callback above only runs after a new choice.
        updateObbeLiaModeText();

        // Opens the wake-up editor with request code 10006; onActivityResult refreshes the time
        // and repeat text for that code.
        getLayoutRoot().findViewById(R.id.relativeWakeUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.switchWakeUp) {
                    return;
                }
                startActivityForResult(new Intent(getContext(), WakeUpActivity.class), 10006);
            }
        });

        // Runs the '10007' branch of handleActionBroadcast to set the wake-up switch with its
        // listener detached and to fill its texts.
        handleActionBroadcast("10007");

        updateWakeUpTime();

        // The warning text stays only when CompanionAppHelper reports the companion app as
        // installed.
        if (!CompanionAppHelper.isMiFitInstalled(getContext())) {
            getLayoutRoot().findViewById(R.id.textViewToolsSmartAlarmMiFitWarning).setVisibility(View.GONE);
        }

        // Power nap
        CompoundButton switchObbeLia = (CompoundButton) getLayoutRoot().findViewById(R.id.switchObbeLia);
        if (switchObbeLia != null) {
            // The listener is removed while the initial state is set, so setChecked does not fire
            // obbeLiaListener and start or stop a nap.
            switchObbeLia.setOnCheckedChangeListener(null);
            // The switch shows off, whatever the stored flag, when LookupTable's lookup equals
            // values[51]; otherwise it mirrors isObbeLia.
            switchObbeLia.setChecked(new LookupTable().lookup(getContext()) == LookupTable.values[51]?false:userPreferences.isObbeLia());
            switchObbeLia.setOnCheckedChangeListener(obbeLiaListener);
        }

        // Entry i stands for 10 + 5 * i minutes, from 10 at index 0 to 45 at index 7; the getter
        // and callback below convert between the two.
        String[] obbeLiaMinutesList = new String[]{
                "10 " + getString(R.string.minutes),
                "15 " + getString(R.string.minutes),
                "20 " + getString(R.string.minutes),
                "25 " + getString(R.string.minutes),
                "30 " + getString(R.string.minutes),
                "35 " + getString(R.string.minutes),
                "40 " + getString(R.string.minutes),
                "45 " + getString(R.string.minutes)};

        // Maps the stored minutes to a list index, for example 35 to 5. Any value not in the list,
        // such as 12 or 0, shows as index 2, the 20-minute entry.
        DialogHelper.getInstance().bindStringChoiceDefault(getContext(), getLayoutRoot().findViewById(R.id.relativeObbeLia), new IntGetter() {
            @Override
            public int compute() {
                if (UserPreferences.getInstance(getContext()).getObbeLiaMinutes() == 10) {
                    return 0;
                }
                if (UserPreferences.getInstance(getContext()).getObbeLiaMinutes() == 15) {
                    return 1;
                }
                if (UserPreferences.getInstance(getContext()).getObbeLiaMinutes() == 20) {
                    return 2;
                }
                if (UserPreferences.getInstance(getContext()).getObbeLiaMinutes() == 25) {
                    return 3;
                }
                if (UserPreferences.getInstance(getContext()).getObbeLiaMinutes() == 30) {
                    return 4;
                }
                if (UserPreferences.getInstance(getContext()).getObbeLiaMinutes() == 35) {
                    return 5;
                }
                if (UserPreferences.getInstance(getContext()).getObbeLiaMinutes() == 40) {
                    return 6;
                }
                if (UserPreferences.getInstance(getContext()).getObbeLiaMinutes() == 45) {
                    return 7;
                }
                return 2;
            }
        }, obbeLiaMinutesList, getLayoutRoot().findViewById(R.id.textViewObbeLiaMinutes), new IndexCallback() {
            @Override
            public void onSelected(int choice) {
                // Starts at 20, so an index outside 0 to 7 stores 20 minutes; for example, choice
                // 3 stores 25. The value is saved at once.
                int minutes = 20;
                if (choice == 0) {
                    minutes = 10;
                } else if (choice == 1) {
                    minutes = 15;
                } else if (choice == 2) {
                    minutes = 20;
                } else if (choice == 3) {
                    minutes = 25;
                } else if (choice == 4) {
                    minutes = 30;
                } else if (choice == 5) {
                    minutes = 35;
                } else if (choice == 6) {
                    minutes = 40;
                } else if (choice == 7) {
                    minutes = 45;
                }

                UserPreferences.getInstance(getContext()).setObbeLiaMinutes(minutes);
                UserPreferences.getInstance(getContext()).savePreferences(getContext());

            }
        });

        // Turning the option on while the clock package is not enabled only shows an install
        // dialog and returns, so nothing is stored. Otherwise the change is stored unless the
        // BroadcastSender check blocks it.
        DialogHelper.getInstance().bindBooleanSwitch(getLayoutRoot().findViewById(R.id.relativeClockApp), getLayoutRoot().findViewById(R.id.switchClockApp), userPreferences.isAlarmClockApp(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !AppUtils.isPackageEnabled(getContext(), "com.google.android.deskclock")) {
                    new android.app.AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                            .setMessage(R.string.alarm_clock_gapp_install)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        // Opens the store listing through its market URI. When no
                                        // app handles that URI, startActivity throws
                                        // ActivityNotFoundException and the web address is opened
                                        // instead.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.deskclock")));
                                    }
                                    catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.deskclock")));
                                    }
                                }
                            })
                            .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                    return;
                }
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                // This check applies to turning the option both on and off. When getCachedValue
                // equals sendRules[15], the host gets onBlocked and the stored value stays as it
                // was.
                if(new BroadcastSender().getCachedValue(getContext()) == BroadcastSender.sendRules[15]){
                    if(callback != null)
                        callback.onBlocked();
                } else {
                    userPreferences.setAlarmClockApp(isChecked);
                    userPreferences.savePreferences(getContext());
                }
            }
        });

        if (!userPreferences.isClockAppHintEnabled()) {
            getLayoutRoot().findViewById(R.id.textViewClockAppHint).setVisibility(View.GONE);
        }

        // When loadAppIconInto returns false, the clock image is tinted with drawableTintColor
        // instead.
        if (!AppUtils.loadAppIconInto
                (getContext(),
                        (ImageView) getLayoutRoot().findViewById(R.id.imageViewClockApp), "com.google.android.deskclock")) {
            DialogHelper.getInstance().tintImage((ImageView) getLayoutRoot().findViewById(R.id.imageViewClockApp), getContext(), R.color.drawableTintColor);
        }

        // Rows 1 and 2 always open the editor; the number passed becomes the 'alarm' extra, and
        // the request code is 10029.
        getLayoutRoot().findViewById(R.id.relativeSmartAlarm1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSmartAlarmEditor(1);
            }
        });
        getLayoutRoot().findViewById(R.id.relativeSmartAlarm2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSmartAlarmEditor(2);
            }
        });
        // With isVisible false, rows 3 to 8 and their separators are hidden and get no click
        // handlers. Their texts and switches are still filled whenever handleActionBroadcast runs
        // updateSmartAlarmTexts, as onResume does.
        if (!userPreferences.isVisible()) {
            getLayoutRoot().findViewById(R.id.relativeSmartAlarm3).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.separatorSmartAlarm3).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.relativeSmartAlarm4).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.separatorSmartAlarm4).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.relativeSmartAlarm5).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.separatorSmartAlarm5).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.relativeSmartAlarm6).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.separatorSmartAlarm6).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.relativeSmartAlarm7).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.separatorSmartAlarm7).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.relativeSmartAlarm8).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.separatorSmartAlarm8).setVisibility(View.GONE);
        } else {
            getLayoutRoot().findViewById(R.id.relativeSmartAlarm3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSmartAlarmEditor(3);
                }
            });

            getLayoutRoot().findViewById(R.id.relativeSmartAlarm4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSmartAlarmEditor(4);
                }
            });

            getLayoutRoot().findViewById(R.id.relativeSmartAlarm5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSmartAlarmEditor(5);
                }
            });

            getLayoutRoot().findViewById(R.id.relativeSmartAlarm6).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSmartAlarmEditor(6);
                }
            });

            getLayoutRoot().findViewById(R.id.relativeSmartAlarm7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSmartAlarmEditor(7);
                }
            });

            getLayoutRoot().findViewById(R.id.relativeSmartAlarm8).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSmartAlarmEditor(8);
                }
            });

            updateSmartAlarmTexts();
        }

        // Asks for confirmation before sending the hide action and showing a loading message
        // through callback.
        getLayoutRoot().findViewById(R.id.relativeHideAlarms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new android.app.AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.are_you_sure))
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                AppUtils.sendAction(getContext(), "108f5841-e828-4f66-b0b2-9f0d55603de4");
                                callback.showMessage(getString(R.string.loading));
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), null)
                        .show();
            }
        });

        // Confirms first, adding a hint line to the message when the companion app is installed.
        // It then sends the reset action and, one second later, clears the stored pairing, sends a
        // second action and restarts the app.
        getLayoutRoot().findViewById(R.id.relativeFactoryReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String body = getString(R.string.factory_reset_band_confirm) + "\n\n" + getString(R.string.factory_reset_band_reopen_app);
                if (CompanionAppHelper.isMiFitInstalled(getContext())) {
                    body += "\n" + getString(R.string.factory_reset_band_mifit_hint);
                }
                new android.app.AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.delete_confirm))
                        .setMessage(body)
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                AppUtils.sendAction(getContext(), "068093fa-0464-4260-b540-6aab5802e92c");
                                final Toast toast = Toast.makeText(getContext(), getString(R.string.loading), Toast.LENGTH_SHORT);
                                toast.show();
                                // The delayed Runnable is posted to the main looper, so the
                                // clean-up runs on the UI thread one second after the reset action
                                // was sent.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                                        // These reads of the current name and MAC have to come
                                        // before the calls below that set them to empty strings.
                                        PrefsStore.getInstance().putString(getContext(), "pairDeviceIgnoreLast_Name", userPreferences.getMiBandName());
                                        PrefsStore.getInstance().putString(getContext(), "pairDeviceIgnoreLast_MAC", userPreferences.getMiBandMACUpper());
                                        PrefsStore.getInstance().putBoolean(getContext(), "firmwareFontAlert", false);
                                        // Only a test user with isVisible false gets
                                        // toggleMiBandUserId; every other case sets the second
                                        // user ID to 0.
                                        if (userPreferences.isVisible()) {
                                            userPreferences.setMiBandUserID2(0);
                                        } else {
                                            if (userPreferences.isTestUser()) {
                                                userPreferences.toggleMiBandUserId();
                                            } else {
                                                userPreferences.setMiBandUserID2(0);
                                            }
                                        }
                                        // Empties the stored MAC and name and resets the version
                                        // and user info, so the restarted app begins without them.
                                        userPreferences.updateMiBandMacAndName("", "", true);
                                        userPreferences.setMiBandName("", true);
                                        userPreferences.setMiBandVersion(0);
                                        userPreferences.setUserInfo(null);
                                        userPreferences.savePreferences(getContext());
                                        AppUtils.sendAction(getContext(), "2ca92a35-8a87-44df-9557-079a0860d60d");
                                        toast.cancel();
                                        // The restart intent is started only after preferences are
                                        // saved and the clean-up action is sent.
                                        startActivity(ApplicationMC.getRestartIntent(getContext()));
                                    }
                                }, 1000);
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), null)
                        .show();
            }
        });

        // Stores the disable-all flag and re-runs updateSmartAlarmVisibility, which hides the
        // eight rows and the related option rows when the flag is set.
        DialogHelper.getInstance().bindBooleanSwitch(getLayoutRoot().findViewById(R.id.relativeDisableAllSmartAlarms), getLayoutRoot().findViewById(R.id.switchDisableAllSmartAlarms), userPreferences.isAllSmartAlarmsDisabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setSmartAlarmsDisableAll(isChecked);
                userPreferences.savePreferences(getContext());
                updateSmartAlarmVisibility();
            }
        });
        // Applies the stored disable-all state once at setup, since the listener only runs on a
        // change.
        updateSmartAlarmVisibility();

        // The switch is checked when ObbeLiaSilenceModeDisable is false, and a change stores the
        // inverse. Checked therefore means enableSmartAlarms and disableSmartAlarms change the
        // mode.
        DialogHelper.getInstance().bindBooleanSwitch(getLayoutRoot().findViewById(R.id.relativeObbeLiaSilence), getLayoutRoot().findViewById(R.id.switchObbeLiaSilence), !userPreferences.isObbeLiaSilenceModeDisable(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setObbeLiaSilenceModeDisable(!isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        // Hands the current default vibration to the editor through putTransientObject under
        // 'customVibration', with request code 10084. The result branch for that code saves
        // preferences without reading the returned Intent.
        getLayoutRoot().findViewById(R.id.relativeVibrationDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = AppUtils.buildIntentWithPackage(getContext(), CustomVibrationBandActivity.class);
                intent.putExtra("customVibration", UserPreferences.getInstance(getContext()).putTransientObject(UserPreferences.getInstance(getContext()).getAlarmDefaultVibration()));
                startActivityForResult(intent, 10084);
            }
        });

        // Tapping the warning checks the disable-all switch, and setChecked fires whatever change
        // listener is set on it.
        getLayoutRoot().findViewById(R.id.relativeMiFitWarning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getLayoutRoot() == null) {
                    return;
                }
                ((CompoundButton) getLayoutRoot().findViewById(R.id.switchDisableAllSmartAlarms)).setChecked(true);
            }
        });

        // When vibration is unsupported, the vibration row and its line are hidden; otherwise the
        // bar is drawn.
        if (userPreferences.isVibrationSupported()) {
            updateVibrationBar();
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeVibrationDefault), View.GONE);
        }

        // When ApplicationMC.isRestricted returns true, the disable-all row and its line are
        // hidden, leaving the stored flag as it is.
        if (ApplicationMC.isRestricted()) {
            DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeDisableAllSmartAlarms), View.GONE);
        }
    }

    /**
     * Redraws all eight alarm rows from UserPreferences: title, time, switch and repeat text.
     * Repeat text is parsed as HTML, with FROM_HTML_MODE_LEGACY on API 24 and later and the
     * one-argument fromHtml below that. With no context or no view it returns without doing
     * anything.
     */
    public void updateSmartAlarmTexts() {

        Context context = getContext();
        if (context == null || getLayoutRoot() == null) {
            return;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm1)).setText(userPreferences.getSmartAlarm1().getDisplayTitle(context));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm2)).setText(userPreferences.getSmartAlarm2().getDisplayTitle(context));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm3)).setText(userPreferences.getSmartAlarm3().getDisplayTitle(context));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm4)).setText(userPreferences.getSmartAlarm4().getDisplayTitle(context));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm5)).setText(userPreferences.getSmartAlarm5().getDisplayTitle(context));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm6)).setText(userPreferences.getSmartAlarm6().getDisplayTitle(context));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm7)).setText(userPreferences.getSmartAlarm7().getDisplayTitle(context));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm8)).setText(userPreferences.getSmartAlarm8().getDisplayTitle(context));

        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm1Time)).setText(userPreferences.getSmartAlarm1().getDisplayTime(context, Locale.getDefault()));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm2Time)).setText(userPreferences.getSmartAlarm2().getDisplayTime(context, Locale.getDefault()));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm3Time)).setText(userPreferences.getSmartAlarm3().getDisplayTime(context, Locale.getDefault()));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm4Time)).setText(userPreferences.getSmartAlarm4().getDisplayTime(context, Locale.getDefault()));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm5Time)).setText(userPreferences.getSmartAlarm5().getDisplayTime(context, Locale.getDefault()));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm6Time)).setText(userPreferences.getSmartAlarm6().getDisplayTime(context, Locale.getDefault()));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm7Time)).setText(userPreferences.getSmartAlarm7().getDisplayTime(context, Locale.getDefault()));
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm8Time)).setText(userPreferences.getSmartAlarm8().getDisplayTime(context, Locale.getDefault()));

        // Each switch is set with its listener detached, so restoring the stored state sends no
        // command. The new listener saves the flag first and then calls sendSmartAlarmCommand.
        CompoundButton switchSmartAlarm1 = (CompoundButton) getLayoutRoot().findViewById(R.id.switchSmartAlarm1);
        switchSmartAlarm1.setOnCheckedChangeListener(null);
        switchSmartAlarm1.setChecked(userPreferences.getSmartAlarm1().isEnabled());
        switchSmartAlarm1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.getSmartAlarm1().setEnabled(isChecked);
                userPreferences.savePreferences(getContext());

                // The index passed for switches 1 to 8 is 0, 1, 3, 4, 5, 6, 7 and 8. On failure,
                // AlarmResultTask uses the same index with getAlarmByType to disable the alarm.
                sendSmartAlarmCommand(isChecked, 0);
            }
        });

        CompoundButton switchSmartAlarm2 = (CompoundButton) getLayoutRoot().findViewById(R.id.switchSmartAlarm2);
        switchSmartAlarm2.setOnCheckedChangeListener(null);
        switchSmartAlarm2.setChecked(userPreferences.getSmartAlarm2().isEnabled());
        switchSmartAlarm2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.getSmartAlarm2().setEnabled(isChecked);
                userPreferences.savePreferences(getContext());

                sendSmartAlarmCommand(isChecked, 1);
            }
        });

        CompoundButton switchSmartAlarm3 = (CompoundButton) getLayoutRoot().findViewById(R.id.switchSmartAlarm3);
        switchSmartAlarm3.setOnCheckedChangeListener(null);
        switchSmartAlarm3.setChecked(userPreferences.getSmartAlarm3().isEnabled());
        switchSmartAlarm3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.getSmartAlarm3().setEnabled(isChecked);
                userPreferences.savePreferences(getContext());

                sendSmartAlarmCommand(isChecked, 3);
            }
        });

        CompoundButton switchSmartAlarm4 = (CompoundButton) getLayoutRoot().findViewById(R.id.switchSmartAlarm4);
        switchSmartAlarm4.setOnCheckedChangeListener(null);
        switchSmartAlarm4.setChecked(userPreferences.getSmartAlarm4().isEnabled());
        switchSmartAlarm4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.getSmartAlarm4().setEnabled(isChecked);
                userPreferences.savePreferences(getContext());

                sendSmartAlarmCommand(isChecked, 4);
            }
        });

        CompoundButton switchSmartAlarm5 = (CompoundButton) getLayoutRoot().findViewById(R.id.switchSmartAlarm5);
        switchSmartAlarm5.setOnCheckedChangeListener(null);
        switchSmartAlarm5.setChecked(userPreferences.getSmartAlarm5().isEnabled());
        switchSmartAlarm5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.getSmartAlarm5().setEnabled(isChecked);
                userPreferences.savePreferences(getContext());

                sendSmartAlarmCommand(isChecked, 5);
            }
        });

        CompoundButton switchSmartAlarm6 = (CompoundButton) getLayoutRoot().findViewById(R.id.switchSmartAlarm6);
        switchSmartAlarm6.setOnCheckedChangeListener(null);
        switchSmartAlarm6.setChecked(userPreferences.getSmartAlarm6().isEnabled());
        switchSmartAlarm6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.getSmartAlarm6().setEnabled(isChecked);
                userPreferences.savePreferences(getContext());

                sendSmartAlarmCommand(isChecked, 6);
            }
        });

        CompoundButton switchSmartAlarm7 = (CompoundButton) getLayoutRoot().findViewById(R.id.switchSmartAlarm7);
        switchSmartAlarm7.setOnCheckedChangeListener(null);
        switchSmartAlarm7.setChecked(userPreferences.getSmartAlarm7().isEnabled());
        switchSmartAlarm7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.getSmartAlarm7().setEnabled(isChecked);
                userPreferences.savePreferences(getContext());

                sendSmartAlarmCommand(isChecked, 7);
            }
        });

        CompoundButton switchSmartAlarm8 = (CompoundButton) getLayoutRoot().findViewById(R.id.switchSmartAlarm8);
        switchSmartAlarm8.setOnCheckedChangeListener(null);
        switchSmartAlarm8.setChecked(userPreferences.getSmartAlarm8().isEnabled());
        switchSmartAlarm8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.getSmartAlarm8().setEnabled(isChecked);
                userPreferences.savePreferences(getContext());

                sendSmartAlarmCommand(isChecked, 8);
            }
        });

        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm1Repeat)).setText(
                Build.VERSION.SDK_INT >= 24? Html.fromHtml(userPreferences.getSmartAlarm1().getRepeatText(getContext()), Html.FROM_HTML_MODE_LEGACY)
                        : Html.fromHtml(userPreferences.getSmartAlarm1().getRepeatText(getContext())), TextView.BufferType.SPANNABLE);
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm2Repeat)).setText(
                Build.VERSION.SDK_INT >= 24? Html.fromHtml(userPreferences.getSmartAlarm2().getRepeatText(getContext()), Html.FROM_HTML_MODE_LEGACY)
                        : Html.fromHtml(userPreferences.getSmartAlarm2().getRepeatText(getContext())), TextView.BufferType.SPANNABLE);
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm3Repeat)).setText(
                Build.VERSION.SDK_INT >= 24? Html.fromHtml(userPreferences.getSmartAlarm3().getRepeatText(getContext()), Html.FROM_HTML_MODE_LEGACY)
                        : Html.fromHtml(userPreferences.getSmartAlarm3().getRepeatText(getContext())), TextView.BufferType.SPANNABLE);
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm4Repeat)).setText(
                Build.VERSION.SDK_INT >= 24? Html.fromHtml(userPreferences.getSmartAlarm4().getRepeatText(getContext()), Html.FROM_HTML_MODE_LEGACY)
                        : Html.fromHtml(userPreferences.getSmartAlarm4().getRepeatText(getContext())), TextView.BufferType.SPANNABLE);
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm5Repeat)).setText(
                Build.VERSION.SDK_INT >= 24? Html.fromHtml(userPreferences.getSmartAlarm5().getRepeatText(getContext()), Html.FROM_HTML_MODE_LEGACY)
                        : Html.fromHtml(userPreferences.getSmartAlarm5().getRepeatText(getContext())), TextView.BufferType.SPANNABLE);
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm6Repeat)).setText(
                Build.VERSION.SDK_INT >= 24? Html.fromHtml(userPreferences.getSmartAlarm6().getRepeatText(getContext()), Html.FROM_HTML_MODE_LEGACY)
                        : Html.fromHtml(userPreferences.getSmartAlarm6().getRepeatText(getContext())), TextView.BufferType.SPANNABLE);
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm7Repeat)).setText(
                Build.VERSION.SDK_INT >= 24? Html.fromHtml(userPreferences.getSmartAlarm7().getRepeatText(getContext()), Html.FROM_HTML_MODE_LEGACY)
                        : Html.fromHtml(userPreferences.getSmartAlarm7().getRepeatText(getContext())), TextView.BufferType.SPANNABLE);
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarm8Repeat)).setText(
                Build.VERSION.SDK_INT >= 24? Html.fromHtml(userPreferences.getSmartAlarm8().getRepeatText(getContext()), Html.FROM_HTML_MODE_LEGACY)
                        : Html.fromHtml(userPreferences.getSmartAlarm8().getRepeatText(getContext())), TextView.BufferType.SPANNABLE);

    }

    /**
     * Redraws the pattern bar from the stored default vibration. It is called at setup when
     * vibration is supported and after the vibration editor returns with RESULT_OK.
     */
    public final void updateVibrationBar() {
        if (getLayoutRoot() == null) {
            return;
        }
        CustomVibrationBar vibrationBar = (CustomVibrationBar) getLayoutRoot().findViewById(R.id.vibrationBar);
        vibrationBar.setVibratePattern(UserPreferences.getInstance(getContext()).getAlarmDefaultVibration().getPattern());
    }

    /**
     * Fills the wake-up time using the short time format from AppUtils, and the repeat summary
     * from the repeat flag and the seven weekday flags. It does not check getLayoutRoot, so
     * callers need the view to exist.
     */
    public final void updateWakeUpTime() {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        DateFormat timeFormat = AppUtils.getTimeFormat(getContext(), DateFormat.SHORT);
        ((TextView) getLayoutRoot().findViewById(R.id.textViewWakeUpTime)).setText(String.valueOf(timeFormat.format(userPreferences.getWakeUpTime().getTimeInMillis())));

        ((TextView) getLayoutRoot().findViewById(R.id.textViewWakeUpRepeat)).setText(
                Build.VERSION.SDK_INT >= 24?
                        Html.fromHtml(AlarmRepeatActivity.buildRepeatSummary(
                                getContext(),
                                userPreferences.isWakeUpRepeat(),
                                userPreferences.isWakeUpRepeatMonday(),
                                userPreferences.isWakeUpRepeatTuesday(),
                                userPreferences.isWakeUpRepeatWednesday(),
                                userPreferences.isWakeUpRepeatThursday(),
                                userPreferences.isWakeUpRepeatFriday(),
                                userPreferences.isWakeUpRepeatSaturday(),
                                userPreferences.isWakeUpRepeatSunday()), Html.FROM_HTML_MODE_LEGACY)
                        : Html.fromHtml(AlarmRepeatActivity.buildRepeatSummary(
                        getContext(),
                        userPreferences.isWakeUpRepeat(),
                        userPreferences.isWakeUpRepeatMonday(),
                        userPreferences.isWakeUpRepeatTuesday(),
                        userPreferences.isWakeUpRepeatWednesday(),
                        userPreferences.isWakeUpRepeatThursday(),
                        userPreferences.isWakeUpRepeatFriday(),
                        userPreferences.isWakeUpRepeatSaturday(),
                        userPreferences.isWakeUpRepeatSunday())), TextView.BufferType.SPANNABLE);
    }

    /**
     * The flag and latch are reset and alarmReceiver is registered before the command is
     * broadcast, so a receiver and a latch are ready when a confirmation arrives.
     * StringTable.sourceToken is the permission a sender must hold. If registration throws, the
     * error is swallowed, and the command ends as a failure after AlarmWaitTask's timeout unless
     * alarmReceiver is still registered from an earlier command.
     */
    public final void sendSmartAlarmCommand(boolean isChecked, int index) {
        alarmCommandSucceeded = false;
        latch = new CountDownLatch(1);
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("54bfa0e7-a4da-43b8-941e-ab86f27b6c84");
            getContext().registerReceiver(alarmReceiver, intentFilter, StringTable.sourceToken, null);
        } catch (Exception ex) {
            // Ignore
        }

        // When an alarm is switched off and getAlarmByType returns a state for this index whose
        // isWorn is true, an extra action is sent before the command.
        if (!isChecked) {
            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
            if (userPreferences != null) {
                DeviceState deviceState = userPreferences.getAlarmByType(index);
                if (deviceState != null && deviceState.isWorn()) {
                    AppUtils.sendAction(getContext(), "9f961ec4-c534-406e-9fc4-32c0314ecd96");
                }
            }
        }

        // The command goes out as an app broadcast carrying the index under 'alarmNumber'.
        Intent send = AppUtils.buildActionIntent("b889f1fc-d637-4d7b-b1c9-e719d0a51e04");
        send.putExtra("alarmNumber", index);
        AppUtils.sendAppBroadcast(getContext(), send);

        // The wait runs on a new thread because awaiting the latch can block for up to four
        // seconds, which would stall the UI thread.
        new Thread(new AlarmWaitTask(this, isChecked, index)).start();
    }

    /**
     * Opens the alarm editor for row number 1 to 8 under the 'alarm' extra, with request code
     * 10029.
     */
    public final void openSmartAlarmEditor(int number) {
        Intent smartAlarmIntent = new Intent(getContext(), SmartAlarmActivity.class);
        smartAlarmIntent.putExtra("alarm", number);
        startActivityForResult(smartAlarmIntent, 10029);
    }

    /**
     * inner picks the action: 1 opens the block, -1 closes it, and any other value such as 0 flips
     * it, opening when the container is GONE and closing otherwise. Nothing happens when the view
     * or container is missing.
     */
    public final void toggleMoreOptions(int inner) {
        if (getLayoutRoot() != null && getLayoutRoot().findViewById(R.id.alarmsMoreOptionsContainer) != null) {
            if (inner == 1 || (inner != -1 && getLayoutRoot().findViewById(R.id.alarmsMoreOptionsContainer).getVisibility() == View.GONE)) {
                getLayoutRoot().findViewById(R.id.alarmsMoreOptionsContainer).setVisibility(View.VISIBLE);
                ((ImageView) getLayoutRoot().findViewById(R.id.imageViewIconMoreArrow)).setImageResource(R.drawable.drawer_down);
                final View relativeMoreOptions = getLayoutRoot().findViewById(R.id.relativeMoreOptions);
                // After opening, the nearest scroll parent is scrolled to the header's top. The
                // scroll is posted so it runs after the current UI work, giving the newly shown
                // block a chance to be laid out. A ScrollView scrolls smoothly; any other parent
                // jumps.
                View scrollable = ViewUtils.findScrollParent(relativeMoreOptions);
                if (scrollable != null) {
                    scrollable.post(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollable instanceof ScrollView) {
                                ((ScrollView) scrollable).smoothScrollTo(0, relativeMoreOptions.getTop());
                            } else {
                                scrollable.scrollTo(0, relativeMoreOptions.getTop());
                            }
                        }
                    });
                }
            } else {
                getLayoutRoot().findViewById(R.id.alarmsMoreOptionsContainer).setVisibility(View.GONE);
                ((ImageView) getLayoutRoot().findViewById(R.id.imageViewIconMoreArrow)).setImageResource(R.drawable.drawer_left);
            }
        }
    }

    /**
     * Shows the name of the stored early-bird level. A level outside the array, such as -1 or one
     * equal to its length, throws inside the try and leaves the label empty.
     */
    public final void updateObbeLiaModeText() {
        if (getLayoutRoot() == null) {
            return;
        }
        String earlyBirdLevelName = "";
        try {
            earlyBirdLevelName = getResources().getStringArray(R.array.early_bird_manual_level_array)[UserPreferences.getInstance(getContext()).getEarlyBirdLevel()];
        } catch (Exception ex) {
            // Ignore
        }
        ((TextView) getLayoutRoot().findViewById(R.id.textViewSmartAlarmModeValue)).setText(earlyBirdLevelName);
    }

    /**
     * Sets row visibility in layers, with each later step overriding the earlier ones. Disable-all
     * hides the eight rows and the option rows; the companion warning appears only when that app
     * is installed and disable-all is off. Then the hide-alarms and factory-reset rows are chosen,
     * and simple UI mode trims last. Example: with disable-all off, isPeytoBandSource true and
     * simple UI on, hide alarms is shown while factory reset and rows 5 to 8 are hidden.
     */
    public final void updateSmartAlarmVisibility() {
        if (getLayoutRoot() == null) {
            return;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        boolean disableAll = userPreferences.isAllSmartAlarmsDisabled();
        DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeSmartAlarm1), disableAll? View.GONE : View.VISIBLE);
        DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeSmartAlarm2), disableAll? View.GONE : View.VISIBLE);
        DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeSmartAlarm3), disableAll? View.GONE : View.VISIBLE);
        DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeSmartAlarm4), disableAll? View.GONE : View.VISIBLE);
        DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeSmartAlarm5), disableAll? View.GONE : View.VISIBLE);
        DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeSmartAlarm6), disableAll? View.GONE : View.VISIBLE);
        DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeSmartAlarm7), disableAll? View.GONE : View.VISIBLE);
        DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeSmartAlarm8), disableAll? View.GONE : View.VISIBLE);
        DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeSmartAlarmWarning), disableAll? View.GONE : View.VISIBLE);
        DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeHideAlarms), disableAll? View.GONE : View.VISIBLE);
        DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeFactoryReset), disableAll? View.GONE : View.VISIBLE);

        if (CompanionAppHelper.isMiFitInstalled(getContext())) {
            if (disableAll) {
                DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeMiFitWarning), View.GONE);
            } else {
                DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeMiFitWarning), View.VISIBLE);
            }
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeMiFitWarning), View.GONE);
        }

        // These direct calls decide the final state of the hide-alarms and factory-reset rows and
        // their lines. Both are hidden with disable-all; only hide alarms shows when
        // isPeytoBandSource is true; otherwise only factory reset shows.
        if (disableAll) {
            getLayoutRoot().findViewById(R.id.relativeHideAlarms).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.lineHideAlarms).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.relativeFactoryReset).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.lineFactoryReset).setVisibility(View.GONE);
        } else if (userPreferences.isPeytoBandSource()) {
            getLayoutRoot().findViewById(R.id.relativeHideAlarms).setVisibility(View.VISIBLE);
            getLayoutRoot().findViewById(R.id.lineHideAlarms).setVisibility(View.VISIBLE);
            getLayoutRoot().findViewById(R.id.relativeFactoryReset).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.lineFactoryReset).setVisibility(View.GONE);
        } else {
            getLayoutRoot().findViewById(R.id.relativeHideAlarms).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.lineHideAlarms).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.relativeFactoryReset).setVisibility(View.VISIBLE);
            getLayoutRoot().findViewById(R.id.lineFactoryReset).setVisibility(View.VISIBLE);
        }

        // Runs last, so in simple UI mode rows 5 to 8 and factory reset stay hidden even when the
        // steps above showed them.
        if (userPreferences.isSimpleUIMode()) {
            getLayoutRoot().findViewById(R.id.relativeSmartAlarm5).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.separatorSmartAlarm5).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.relativeSmartAlarm6).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.separatorSmartAlarm6).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.relativeSmartAlarm7).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.separatorSmartAlarm7).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.relativeSmartAlarm8).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.separatorSmartAlarm8).setVisibility(View.GONE);

            getLayoutRoot().findViewById(R.id.relativeFactoryReset).setVisibility(View.GONE);
            getLayoutRoot().findViewById(R.id.lineFactoryReset).setVisibility(View.GONE);
        }

    }

    /**
     * Returns at once when the fragment has no activity; otherwise it runs the branch for the
     * action on the UI thread. The layout is checked again inside the Runnable, since the view can
     * be null there. Actions without a branch do nothing.
     */
    public void handleActionBroadcast(final String action) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getLayoutRoot() == null) {
                    return;
                }
                if (action.equals("10007")) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    CompoundButton switchWakeUp = (CompoundButton) getLayoutRoot().findViewById(R.id.switchWakeUp);
                    switchWakeUp.setOnCheckedChangeListener(null);
                    // The switch shows off when SyncStateHelper's getCode equals codeTable[126].
                    // Otherwise it is on when wake-up is enabled or its notification is showing,
                    // for example on with wake-up disabled but the notification still shown.
                    if(new SyncStateHelper().getCode(getContext()) == SyncStateHelper.codeTable[126]){
                        switchWakeUp.setChecked(false);
                    } else {
                        switchWakeUp.setChecked(userPreferences.isWakeUpEnabled() || WakeUpActivity.isWakeUpNotificationShown(getContext()));
                    }
                    switchWakeUp.setOnCheckedChangeListener(wakeUpListener);

                    updateWakeUpTime();
                } else if (action.equals("48d27c2f-e3df-4f54-9386-1cef69bb0d9f")) {
                    updateSmartAlarmTexts();
                } else if (action.equals("282c7d6c-bde4-4811-b849-81f41c14cff2")) {
                    // Power nap
                    CompoundButton switchObbeLia = (CompoundButton) getLayoutRoot().findViewById(R.id.switchObbeLia);
                    if (switchObbeLia != null) {
                        switchObbeLia.setOnCheckedChangeListener(null);
                        // Same reset as in setupControls, but here the forced-off case depends on
                        // AppSignatureChecker's refreshValue equalling stateCodes[124].
                        switchObbeLia.setChecked(new AppSignatureChecker().refreshValue(getContext()) == AppSignatureChecker.stateCodes[124]?false:UserPreferences.getInstance(getContext()).isObbeLia());
                        switchObbeLia.setOnCheckedChangeListener(obbeLiaListener);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 10029) {
            sendSmartAlarmCommand(true, 90);
            handleActionBroadcast("48d27c2f-e3df-4f54-9386-1cef69bb0d9f");
        } else if (requestCode == 10084 && resultCode == Activity.RESULT_OK) {
            UserPreferences.getInstance(getContext()).savePreferences(getContext());
            Intent send = new Intent("1abd2224-65f9-4c5d-a6df-d72acc4b493c");
            send.putExtra("alarmVibrationOnly", true);
            AppUtils.sendAppBroadcast(getContext(), send);
            updateVibrationBar();
        } else if (requestCode == 10006) {
            // Wake up settings changed
            updateWakeUpTime();
        }
    }

    /**
     * Throws a RuntimeException carrying the context's string when the host does not implement
     * SmartAlarmsCallback, so a wrong host fails at attach time rather than on first use.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SmartAlarmsCallback) {
            callback = (SmartAlarmsCallback) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    /**
     * Reads the mode from the arguments, leaving unitText at 0 when there are none. It then
     * registers actionReceiver with LocalBroadcastManager and with the context, the latter with
     * StringTable.sourceToken as the permission a sender must hold. Both registrations share one
     * try, so if the first throws, the second is skipped.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt yields 0 when the key is missing from the arguments.
            unitText = getArguments().getInt("e5a7d994-d61f-44e3-80a8-cc792fef14ca");
        }
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("10007");
            intentFilter.addAction("48d27c2f-e3df-4f54-9386-1cef69bb0d9f");
            intentFilter.addAction("282c7d6c-bde4-4811-b849-81f41c14cff2");

            try {
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(actionReceiver, intentFilter);
                getContext().registerReceiver(actionReceiver, intentFilter, StringTable.sourceToken, null);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to container
        // itself; attaching here too would add it twice.
        return inflater.inflate(R.layout.main_fragment_alarms, container, false);
    }

    /**
     * actionReceiver is removed from both managers. alarmReceiver is removed in its own try, since
     * it may already have unregistered itself after a confirmation, and unregisterReceiver throws
     * when a receiver is not registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(actionReceiver);
            getContext().unregisterReceiver(actionReceiver);
        } catch (Exception ignored) {

        }

        try {
            getContext().unregisterReceiver(alarmReceiver);
        } catch (Exception ignored) {

        }
        receiverRegistered = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing callback lets AlarmResultTask and the listeners that check it skip messages
        // once the fragment is detached.
        callback = null;
    }

    /**
     * Refreshes the wake-up, smart-alarm and nap sections, so changes made while the fragment was
     * paused appear when it returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        handleActionBroadcast("10007");
        handleActionBroadcast("48d27c2f-e3df-4f54-9386-1cef69bb0d9f");
        handleActionBroadcast("282c7d6c-bde4-4811-b849-81f41c14cff2");
    }

    /**
     * Binds the controls first and then calls hideUnwantedViews. Mode 1's trimming runs afterwards
     * and starts with ViewUtils.hideChildViews on containerMain, so it overrides visibility set
     * before it. Any other mode shows BandHelper's limitation warning instead.
     */
    @Override
    public View prepareView(View fragmentView) {
        setupControls();
        hideUnwantedViews();

        if (unitText == 1) {
            ViewUtils.hideChildViews(getLayoutRoot().findViewById(R.id.containerMain));
            DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeSmartAlarm1), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(getLayoutRoot().findViewById(R.id.relativeSmartAlarm2), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityIfPresent(getLayoutRoot().findViewById(R.id.lineSmartAlarm2), View.GONE);
        } else {
            BandHelper.showLimitationWarning(getContext());
        }

        return fragmentView;
    }

    /**
     * Declares no methods of its own; the showMessage and onBlocked calls made on callback come
     * from MessageSink and its supertypes.
     */
    public interface SmartAlarmsCallback extends MessageSink {
    }
}
