/*
 * Builds and drives a screen of tool rows: each switch or button reads UserPreferences, writes
 * changes back with savePreferences, and often sends an app action or opens another activity.
 * prepareView runs setupViews, then hideUnwantedViews, then narrows the layout when state is 1,
 * and setupViews applies visibility blocks in an order where later ones override earlier ones.
 * mainReceiver is registered once in onResume and removed in onDestroy, and it keeps the
 * phone-lost and timer switches in step with preferences through onBroadcastAction. Toggling the
 * idle alert starts a request/reply round in which waitForIdleAlertResult, IdleAlertWaiter and
 * IdleAlertResultTask share broadcastReceived and idleLatch. Messages and limitation warnings go
 * through the attached ToolsHost.
 */
package ui.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.codes.CodeTables;
import app.file.PrefsStore;
import app.model2.TimerReminder;
import app.tables20.WatchfaceUtils;
import v8.DialogHelper;
import app.tables36.IntGetter;
import app.tables36.IndexCallback;
import app.tables39.BroadcastSender;
import app.tables41.ReflectiveLoader;
import com.mc.miband1.EncodedTables;
import app.tables45.BaseListFragment;
import app.tables45.MessageSink;
import app.tables8.BandHelper;
import app.text.StringTable;
import app.text2.AnalyticsEvents;
import app.tables22.ByteTables2;
import com.mc.miband1.helper.ByteTables;
import app.util.AppUtils;
import helper.ViewUtils;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.customNotification.BatteryNotificationActivity;
import com.mc.miband1.ui.heartmonitor.HeartMonitorTables2;
import com.mc.miband1.ui.helper.LookupTables;
import com.mc.miband1.ui.sensors.SensorsActivity;
import com.mc.miband1.ui.settings.BandSettingsActivity;
import com.mc.miband1.ui.settings.MediaProjectionSettingsActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.miband1.ui.timepickermc.TimePickerTables;
import com.mc.miband1.ui.timer.TimerSettingsActivity;
import com.mc.miband1.ui.timer.TimerSettingsV1_5_8Activity;
import com.mc.miband1.ui.timer.TimerSettingsV2Activity;
import com.mc.miband1.ui.tools.IdleAlertActivity;
import com.mc.miband1.ui.tools.PhoneLostActivity;
import com.mc.miband1.ui.tools.StopWatchActivity;
import com.mc.miband1.ui.tools.TaskerSettingsActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.mibandlite1.R;

import java.util.concurrent.CountDownLatch;

/**
 * Uses the inherited contentView, state and hideUnwantedViews, and requires its context to
 * implement ToolsHost.
 */
public class ToolsFragment extends BaseListFragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    public ToolsHost host;

    /**
     * Keeps onResume from registering mainReceiver again on every resume; onDestroy resets it.
     */
    public boolean receiversRegistered;

    /**
     * A fresh latch with count 1 is made for each idle-alert round before the request is sent;
     * idleAlertReceiver counts it down and IdleAlertWaiter awaits it.
     */
    public CountDownLatch idleLatch;

    /**
     * Cleared at the start of every idle-alert round and set true only by idleAlertReceiver;
     * IdleAlertResultTask reads it to choose between the success and failure paths.
     */
    public boolean broadcastReceived;

    public final BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that fail AppUtils.isNotFromSelf are dropped before any action is
            // examined.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            String action = intent.getAction();
            if (action.equals("7f0d3495-4a8f-4fc7-b6ca-08f7bafe6a59")) {
                // A missing extra yields -1 and is ignored. Zero is stored, and onBroadcastAction
                // then turns the phone-lost switch off because the minute count is zero.
                int minutes = intent.getIntExtra("minutes", -1);
                if (minutes >= 0 && getContext() != null) {
                    UserPreferences.getInstance(getContext()).setPhoneLostMinutes(minutes);
                }
            }

            // Runs after the minutes are stored, so the refreshed switch reflects the new value.
            if (action.equals("7f0d3495-4a8f-4fc7-b6ca-08f7bafe6a59") || action.equals("17d98c7f-afaf-422d-95f0-4e25a839980b")) {
                onBroadcastAction(action);
            }

            // The two remaining actions only produce a message through the host.
            if ("e3313cc4-6d6c-48c5-b6e1-a9feb20ee101".equals(action)) {
                if (host != null) {
                    host.showMessage(getString(R.string.pair_bt_device_ok), -1);
                }
            } else if ("ac306bc3-5e73-4300-b90e-2098a7f3ff60".equals(action)) {
                if (host != null) {
                    host.showMessage(getString(R.string.pair_bt_device_error), -1);
                }
            }
        }
    };

    /**
     * Registered only for the length of one idle-alert round by waitForIdleAlertResult.
     */
    public final BroadcastReceiver idleAlertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            if (intent.getAction().equals("b2746b70-4539-4296-8906-9d566c1bc1a3")) {
                // The flag is set before countDown. When IdleAlertWaiter returns from await it
                // therefore already sees true, because countDown and await order the write ahead
                // of the read across threads.
                broadcastReceived = true;
                if (idleLatch != null) {
                    idleLatch.countDown();
                }

                // Unregisters itself after the first matching reply so later replies cannot touch
                // a finished round. The exception is swallowed, for instance when the receiver is
                // no longer registered.
                try {
                    getContext().unregisterReceiver(idleAlertReceiver);
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * These static accessors give IdleAlertWaiter, IdleAlertResultTask and the anonymous listeners
     * access to fields. The four root getters below all return the same contentView.
     */
    public static ToolsHost getHost(ToolsFragment fragment) {
        return fragment.host;
    }

    public static View getTaskerRoot(ToolsFragment fragment) {
        return fragment.contentView;
    }

    public static View getTaskerRootView(ToolsFragment fragment) {
        return fragment.contentView;
    }

    public static CountDownLatch getIdleLatch(ToolsFragment fragment) {
        return fragment.idleLatch;
    }

    public static boolean isBroadcastReceived(ToolsFragment fragment) {
        return fragment.broadcastReceived;
    }

    public static View getBatteryLowRoot(ToolsFragment fragment) {
        return fragment.contentView;
    }

    public static View getBatteryHighRoot(ToolsFragment fragment) {
        return fragment.contentView;
    }

    /**
     * State goes into the argument bundle, which the framework keeps when it re-creates the
     * fragment; onCreate reads it back.
     */
    public static ToolsFragment newInstance(int state) {
        ToolsFragment fragment = new ToolsFragment();
        Bundle args = new Bundle();
        args.putInt("e5a7d994-d61f-44e3-80a8-cc792fef14ca", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt gives 0 when the key is absent, so a fragment built without newInstance's key
            // behaves as state 0.
            state = getArguments().getInt("e5a7d994-d61f-44e3-80a8-cc792fef14ca");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.main_fragment_tools, container, false);
    }

    /**
     * Wires every row from the current preferences. Visibility blocks run top to bottom, and a
     * later block wins: isBipCompatibleBand or isWorkoutCapable can re-show the menu-settings row
     * hidden in the not-isVisible branch, isSmartFeatureEnabled hides it again, and the final
     * isMenuSettingsHidden check decides last.
     */
    public final void setupViews() {
        UserPreferences pref = UserPreferences.getInstance(getContext());

        // Any failure here, such as a missing view or a wrong type, is ignored so the rest of
        // setup still runs.
        try {
            AppCompatImageView appCompatImageView = (AppCompatImageView) contentView.findViewById(R.id.imageViewScreenMirror);
            appCompatImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_screen_mirroring));
        } catch (Exception ex) {

        }

        // A nonzero phone-lost minute count means the switch starts on, and in that case the row
        // is also tinted with heartBg.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativePhoneLost),
                contentView.findViewById(R.id.switchPhoneLost), pref.getPhoneLostMinutes() != 0, phoneLostListener);
        if (pref.getPhoneLostMinutes() != 0) {
            contentView.findViewById(R.id.relativePhoneLost).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.heartBg));
        }

        contentView.findViewById(R.id.buttonPhoneLostHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK opens BandSettingsActivity; cancel only closes the dialog.
                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(R.string.tools_phone_lost_hint)
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getContext(), BandSettingsActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), null).show();
            }
        });

        // Starts on only when HeartMonitorTables2.checkState differs from statusCodesJ[127] and
        // the stored timer is not disabled.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeTimer),
                contentView.findViewById(R.id.switchTimer), HeartMonitorTables2.getInstance().checkState(getContext()) != HeartMonitorTables2.statusCodesJ[127] && !UserPreferences.getInstance(getContext()).getTimer().isDisabled(), timerListener);
        // Called after binding so the config button's visibility matches the switch's starting
        // state.
        refreshTimerButton(contentView);
        Button timerConfig = (Button) contentView.findViewById(R.id.buttonTimer);
        timerConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimerSettings(false);
            }
        });

        contentView.findViewById(R.id.buttonPhoneBatteryLowSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logClick(getContext(), R.id.buttonPhoneBatteryLowSettings);

                UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                Intent intent = new Intent(getContext(), BatteryNotificationActivity.class);
                // The low screen gets 1–50 and the high screen 51–100, so together they cover
                // 1–100 without overlap.
                intent.putExtra("levelMin", 1);
                intent.putExtra("levelMax", 50);
                // The preference object is handed to putTransientObject, and its return value is
                // what travels as the extra.
                intent.putExtra("customNotification", userPreferences.putTransientObject(userPreferences.getPhoneBatteryLow(getContext())));
                startActivity(intent);

                AppUtils.sendAction(getContext(), "178f2106-1ffa-11e9-ab14-d663bd873d93");
            }
        });

        contentView.findViewById(R.id.buttonPhoneBatteryHighSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logClick(getContext(), R.id.buttonPhoneBatteryHighSettings);

                UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                Intent intent = new Intent(getContext(), BatteryNotificationActivity.class);
                intent.putExtra("levelMin", 51);
                intent.putExtra("levelMax", 100);
                intent.putExtra("customNotification", userPreferences.putTransientObject(userPreferences.getPhoneBatteryHigh(getContext())));
                startActivity(intent);

                AppUtils.sendAction(getContext(), "178f2106-1ffa-11e9-ab14-d663bd873d93");
            }
        });

        DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeStopWatch), new Runnable() {
            @Override
            public void run() {
                AnalyticsEvents.logClick(getContext(), R.id.relativeStopWatch);

                // When resolveStatus matches tableI[72], only the limitation warning is shown and
                // the stopwatch does not open.
                if (new EncodedTables().resolveStatus(getContext()) == EncodedTables.tableI[72]) {
                    if (host != null) {
                        host.showLimitationWarning();
                    }
                    return;
                }

                Intent intent = new Intent(getContext(), StopWatchActivity.class);
                startActivity(intent);
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativePhoneBatteryLow),
                contentView.findViewById(R.id.switchPhoneBatteryLow), !pref.getPhoneBatteryLow(getContext()).isDisabled(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            AnalyticsEvents.logClick(getContext(), R.id.relativePhoneBatteryLow);
                        }

                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        if (userPreferences != null) {
                            // Disabled is stored as the inverse of the switch. It is saved before
                            // the limitation check, so a warning does not undo the change.
                            userPreferences.getPhoneBatteryLow(getContext()).setDisabled(!isChecked);
                            userPreferences.savePreferences(getContext());
                        }
                        // getBatteryLowRoot returns contentView, so the settings button is shown
                        // or hidden to follow the switch.
                        refreshBatteryLowButton(getBatteryLowRoot(ToolsFragment.this));
                        if (new ByteTables().resolveState(getContext()) == ByteTables.dataTableE[0]) {
                            if (host != null) {
                                host.showLimitationWarning();
                            }
                        }
                    }
                });
        // Sets the settings button's starting visibility from the switch just bound.
        refreshBatteryLowButton(contentView);

        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativePhoneBatteryHigh),
                contentView.findViewById(R.id.switchPhoneBatteryHigh), !pref.getPhoneBatteryHigh(getContext()).isDisabled(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            AnalyticsEvents.logClick(getContext(), R.id.relativePhoneBatteryHigh);
                        }

                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        if (userPreferences != null) {
                            userPreferences.getPhoneBatteryHigh(getContext()).setDisabled(!isChecked);
                            userPreferences.savePreferences(getContext());
                        }
                        refreshBatteryHighButton(getBatteryHighRoot(ToolsFragment.this));
                        // As with the low-battery switch, the warning only follows the saved
                        // change and does not reverse it.
                        if (new ByteTables2().resolveValue(getContext()) == ByteTables2.firstTable[32]) {
                            if (host != null) {
                                host.showLimitationWarning();
                            }
                        }
                    }
                });
        refreshBatteryHighButton(contentView);

        // When isVisible is false these rows are hidden, and none of the listeners in the else
        // branch are attached.
        if (!pref.isVisible()) {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeMiBand2MenuSettings), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeMiBand2Discoverable), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeIdleAlert), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeShowerModeSettings), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeFirmwareUpdate), View.GONE);
            contentView.findViewById(R.id.buttonPhoneLostHelp).setVisibility(View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeStopWatch), View.GONE);
        } else {
            // The phone-lost help button is also hidden for isBandModel34 or isLocked bands, while
            // its row stays.
            if (pref.isBandModel34() || pref.isLocked()) {
                contentView.findViewById(R.id.buttonPhoneLostHelp).setVisibility(View.GONE);
            }
            DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeMiBand2MenuSettings), new Runnable() {
                @Override
                public void run() {
                    AnalyticsEvents.logClick(getContext(), R.id.relativeMiBand2MenuSettings);
                    Intent intent = new Intent(getContext(), BandSettingsActivity.class);
                    intent.putExtra("fromTools", true);
                    startActivity(intent);
                }
            });
            // The same check is repeated at the end of setupViews because blocks in between can
            // re-show this row.
            if (ApplicationMC.isMenuSettingsHidden()) {
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeMiBand2MenuSettings), View.GONE);
            }

            DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativePairBtDevice), new Runnable() {
                @Override
                public void run() {
                    AnalyticsEvents.logClick(getContext(), R.id.relativePairBtDevice);
                    // A true return from showLimitationWarning stops here; otherwise the pair
                    // request action is sent.
                    if (BandHelper.showLimitationWarning(getContext())){
                        return;
                    }

                    AppUtils.sendAction(getContext(), "538ac622-143d-400d-8c45-96f9c75e84c7");
                }
            });
            contentView.findViewById(R.id.buttonPairBTHelp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsEvents.logClick(getContext(), R.id.buttonPairBTHelp);

                    // Below API level 21 only a not-supported message is shown and no page opens.
                    if (Build.VERSION.SDK_INT < 21) {
                        if (host != null) {
                            host.showMessage(getString(R.string.tools_smart_unlock_unsopported), 0);
                        }
                        return;
                    }
                    Intent intent = new Intent(getContext(), WebBrowserActivity.class);
                    intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                    intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                    // The page address is StringTable.decodeFourth() followed by a help path and
                    // the default language from AppUtils.
                    intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + "help/miband_smartlock.php?lang=" + AppUtils.getDefaultLanguage());
                    startActivity(intent);
                }
            });

            contentView.findViewById(R.id.relativeSensors).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), SensorsActivity.class));
                }
            });

            DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeMiBand2Discoverable),
                    contentView.findViewById(R.id.switchMiBandDiscoverable), pref.isBandDiscoverable(), new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                AnalyticsEvents.logClick(getContext(), R.id.relativeMiBand2Discoverable);
                                // The warning's return value is ignored; the new value is saved
                                // and its action sent regardless.
                                BandHelper.showLimitationWarning(getContext());
                            }
                            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                            userPreferences.setBandDiscoverable(isChecked);
                            userPreferences.savePreferences(getContext());

                            AppUtils.sendAction(getContext(), "0475675a-b207-4a89-9ebb-fe4a9660955a");
                        }
                    });

            DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeMiBandHeartSharing),
                    contentView.findViewById(R.id.switchMiBandHeartSharing), pref.isBandHeartSharing(), new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                AnalyticsEvents.logClick(getContext(), R.id.relativeMiBandHeartSharing);
                                BandHelper.showLimitationWarning(getContext());
                            }
                            UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                            // The notice dialog is informational only: its OK handler is empty,
                            // and the setting below is saved whatever the user does.
                            if (userPreferences.isMiliCincoFamily() && isChecked) {
                                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                                        .setTitle(getContext().getString(R.string.notice_alert_title))
                                        .setMessage(R.string.welcome_band_found_warning)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).show();
                            }

                            userPreferences.setBandHeartSharing(isChecked);
                            userPreferences.savePreferences(getContext());

                            AppUtils.sendAction(getContext(), "b5825b3e-7fd0-4c2a-89b3-38dc583024b5");
                        }
                    });

            final Button idleAlertSettings = (Button) contentView.findViewById(R.id.buttonIdleAlertSettings);
            DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeIdleAlert),
                    contentView.findViewById(R.id.switchIdleAlert), pref.isIdleAlert(), new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                AnalyticsEvents.logClick(getContext(), R.id.relativeIdleAlert);
                                // The settings button is visible only while the alert is on.
                                idleAlertSettings.setVisibility(View.VISIBLE);
                            } else {
                                idleAlertSettings.setVisibility(View.GONE);
                            }
                            // Called for both on and off, and its result does not stop the change.
                            BandHelper.showLimitationWarning(getContext());
                            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                            if (userPreferences != null) {
                                // When no alert times are set yet, defaults are filled in before
                                // enabling so the enabled alert has times to use.
                                if (isChecked && userPreferences.isIdleAlertTimeUnset()) {
                                    userPreferences.setDefaultIdleAlerts();
                                }
                                userPreferences.setIdleAlert(isChecked);
                                userPreferences.savePreferences(getContext());
                                // Starts the idle-alert request/reply round. If no reply arrives
                                // within four seconds, IdleAlertResultTask turns the flag just
                                // saved back off.
                                setIdleAlertEnabled(isChecked);
                            }
                        }
                    });
            // Starting visibility of the settings button follows the switch state just bound from
            // isIdleAlert.
            if (((CompoundButton) contentView.findViewById(R.id.switchIdleAlert)).isChecked()) {
                idleAlertSettings.setVisibility(View.VISIBLE);
            } else {
                idleAlertSettings.setVisibility(View.GONE);
            }
            idleAlertSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsEvents.logClick(getContext(), R.id.buttonIdleAlertSettings);
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    // Defaults are saved before the activity opens, so it starts from a full set
                    // of times.
                    if (userPreferences != null && userPreferences.isIdleAlertTimeUnset()) {
                        userPreferences.setDefaultIdleAlerts();
                        userPreferences.savePreferences(getContext());
                    }

                    Intent intent = new Intent(getContext(), IdleAlertActivity.class);
                    startActivityForResult(intent, 10035);
                }
            });

            // While the limitation is active, the row only shows the warning and no picker is
            // bound.
            if (BandHelper.isLimitationActive(getContext())) {
                contentView.findViewById(R.id.relativeShowerModeSettings).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BandHelper.showLimitationWarning(getContext());
                    }
                });
            } else {
                DialogHelper.getInstance().setIntPicker(contentView.findViewById(R.id.relativeShowerModeSettings),
                        getContext(), getString(R.string.minutes), new IntGetter() {
                            @Override
                            public int compute() {
                                // The stored value is in seconds and the picker works in minutes:
                                // 300 shows as 5, and integer division turns 90 into 1.
                                return UserPreferences.getInstance(getContext()).getBandLockerTime() / 60;
                            }
                        }, new IndexCallback() {
                            @Override
                            public void onDone(final int value) {
                                // Chosen minutes are converted back to seconds: picking 7 stores
                                // 420.
                                UserPreferences.getInstance(getContext()).setBandLockerTime(value * 60);
                                UserPreferences.getInstance(getContext()).savePreferences(getContext());
                            }
                        }, contentView.findViewById(R.id.textViewShowerModeDurationValue), getString(R.string.minutes));
            }

            DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeFirmwareUpdate), new Runnable() {
                @Override
                public void run() {
                    AnalyticsEvents.logClick(getContext(), R.id.relativeFirmwareUpdate);
                    Intent intentUpdate = new Intent(getContext(), UpdateFirmwareActivity.class);
                    startActivity(intentUpdate);
                }
            });
        }

        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeHelpTaskerIntegration),
                contentView.findViewById(R.id.switchTasker), pref.isTaskerEnable(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The warning does not block anything; the preference is still saved and
                        // the buttons refreshed.
                        if (new LookupTables().getCachedValue(getContext()) == LookupTables.table128[110]) {
                            host.showLimitationWarning();
                        }
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setTaskerEnable(isChecked);
                        userPreferences.savePreferences(getContext());
                        refreshTaskerSection();
                    }
                });
        contentView.findViewById(R.id.relativeHelpTaskerIntegration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the row opens help when the switch is already on. When it is off,
                // setChecked(true) turns it on, which runs any checked-change listener the switch
                // carries.
                CompoundButton switchButton = (CompoundButton) getTaskerRoot(ToolsFragment.this).findViewById(R.id.switchTasker);
                if (switchButton.isChecked()) {
                    getTaskerRootView(ToolsFragment.this).findViewById(R.id.buttonTaskerHelp).performClick();
                } else {
                    switchButton.setChecked(true);
                }
            }
        });
        // Update layout state according to actual tasker state
        updateTaskerButtons();
        contentView.findViewById(R.id.buttonTaskerHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logClick(getContext(), R.id.relativeHelpTaskerIntegration);

                Intent intent = new Intent(getContext(), WebBrowserActivity.class);
                // Same extras layout as the pairing help: a title, the value 2, and an address
                // built from StringTable.decodeFourth() with a language parameter.
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help_solution_tasker_integration_title));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + "help/tasker_send_intent.php?lang=" + AppUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });
        contentView.findViewById(R.id.buttonTaskerSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), TaskerSettingsActivity.class));
            }
        });

        // Simple UI mode only hides these rows here. The heart-sharing block further down sets its
        // row visible again when its version condition holds.
        if (pref.isSimpleUIMode()) {
            contentView.findViewById(R.id.relativePhoneBatteryLow).setVisibility(View.GONE);
            contentView.findViewById(R.id.relativePhoneBatteryHigh).setVisibility(View.GONE);
            contentView.findViewById(R.id.relativeMiBand2Discoverable).setVisibility(View.GONE);
            contentView.findViewById(R.id.relativeMiBandHeartSharing).setVisibility(View.GONE);
            contentView.findViewById(R.id.relativeFirmwareUpdate).setVisibility(View.GONE);
            contentView.findViewById(R.id.relativePairBtDevice).setVisibility(View.GONE);
            contentView.findViewById(R.id.relativePhoneLost).setVisibility(View.GONE);
        }

        // isArcDevice hides the firmware row with no check of isVisible, since the row is in the
        // layout either way.
        if (pref.isArcDevice()) {
            contentView.findViewById(R.id.relativeFirmwareUpdate).setVisibility(View.GONE);
        }

        contentView.findViewById(R.id.buttonMediaProjectionStartStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start/Stop Screen Mirroring
                if (new BroadcastSender().getCachedValue(getContext()) == BroadcastSender.tableFour[28]) {
                    if (host != null) {
                        host.showLimitationWarning();
                    }
                    return;
                }

                // The flag is stored only when showWatchfaceWarning returns true, so a false
                // return leaves the warning to be tried again on the next click.
                if (PrefsStore.getInstance().getBoolean2(getContext(), "70e1f368-85cb-4471-afbe-dc27b9488ebe") == false) {
                    if (BandHelper.showWatchfaceWarning(getContext())) {
                        PrefsStore.getInstance().putBoolean(getContext(), "70e1f368-85cb-4471-afbe-dc27b9488ebe", true);
                    }
                }

                // Without the foreground service, this click only opens SettingsActivity with
                // enableForegroundMode and starts nothing; a later click is needed.
                if (pref.isForegroundService() == false) {
                    Intent intent = new Intent(getContext(), SettingsActivity.class);
                    intent.putExtra("enableForegroundMode", true);
                    startActivity(intent);
                    return;
                }
                // The start/stop action is sent only from the callback given to
                // WatchfaceUtils.downloadThenRun.
                WatchfaceUtils.downloadThenRun(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.sendAction(getContext(), "6c88820d-54e9-4aaa-abfc-ee2c38a5da99");
                    }
                });
            }
        });
        contentView.findViewById(R.id.buttonMediaProjectionSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen opens from the same download-then-run path, with maps set to
                // false.
                WatchfaceUtils.downloadThenRun(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getContext(), MediaProjectionSettingsActivity.class);
                        intent.putExtra("maps", false);
                        startActivity(intent);
                    }
                });
            }
        });

        // These two blocks can re-show the menu-settings row and its line after the not-isVisible
        // branch hid them.
        if (pref.isBipCompatibleBand()) {
            contentView.findViewById(R.id.relativeMiBand2MenuSettings).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.lineMiBand2MenuSettings).setVisibility(View.VISIBLE);
        }

        if (pref.isWorkoutCapable()) {
            contentView.findViewById(R.id.relativeMiBand2MenuSettings).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.lineMiBand2MenuSettings).setVisibility(View.VISIBLE);
        }

        // The media projection row is hidden when no feature is active; prepareView shows it again
        // in state 1 if isAnyFeatureActive becomes true.
        if (pref.isAnyFeatureActive() == false) {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeMediaProjection), View.GONE);
        }

        // isSmartFeatureEnabled hides the rows listed here together with their separator lines,
        // after the earlier blocks have set them.
        if (pref.isSmartFeatureEnabled()) {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeSensors), View.GONE);

            contentView.findViewById(R.id.relativeMiBand2MenuSettings).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineMiBand2MenuSettings).setVisibility(View.GONE);

            contentView.findViewById(R.id.relativeMiBand2Discoverable).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineMiBand2Discoverable).setVisibility(View.GONE);

            contentView.findViewById(R.id.relativeMiBandHeartSharing).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineMiBandHeartSharing).setVisibility(View.GONE);

            contentView.findViewById(R.id.relativeIdleAlert).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineIdleAlert).setVisibility(View.GONE);

            contentView.findViewById(R.id.relativeFirmwareUpdate).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineFirmwareUpdate).setVisibility(View.GONE);

            contentView.findViewById(R.id.relativePairBtDevice).setVisibility(View.GONE);
            contentView.findViewById(R.id.linePairBtDevice).setVisibility(View.GONE);

            contentView.findViewById(R.id.buttonPhoneLostHelp).setVisibility(View.GONE);

            contentView.findViewById(R.id.relativeStopWatch).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineStopWatch).setVisibility(View.GONE);

            contentView.findViewById(R.id.relativeTimer).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineTimer).setVisibility(View.GONE);

            contentView.findViewById(R.id.relativePhoneLost).setVisibility(View.GONE);
        }

        if ((pref.isBand3Generic() && AppUtils.compareVersions(pref.getName(), "2.2.0.0") >= 0) || (pref.isBand3Device() && AppUtils.compareVersions(pref.getName(), "1.6.0.0") >= 0) || pref.isHeartRateCapable()) {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeMiBandHeartSharing), View.VISIBLE);
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeMiBandHeartSharing), View.GONE);
        }

        // When checkState matches bufferThree[103], every view under scrollViewToolsMain carrying
        // the StringTable.getScrollViewsTag() tag is hidden.
        if (HeartMonitorTables2.getInstance().checkState(getContext()) == HeartMonitorTables2.bufferThree[103]) {
            for (View v : AppUtils.findViewsByTag(((ViewGroup) contentView.findViewById(R.id.scrollViewToolsMain)), StringTable.getScrollViewsTag())) {
                v.setVisibility(View.GONE);
            }
        }

        // Repeated last so it overrides the earlier blocks that set this row visible.
        if (ApplicationMC.isMenuSettingsHidden()) {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeMiBand2MenuSettings), View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mainReceiver is registered with both the in-process LocalBroadcastManager and the
        // context, and only once per lifetime thanks to receiversRegistered.
        if(!receiversRegistered && getContext() != null) {
            IntentFilter mainIntentFilter = new IntentFilter();
            mainIntentFilter.addAction("7f0d3495-4a8f-4fc7-b6ca-08f7bafe6a59");
            mainIntentFilter.addAction("17d98c7f-afaf-422d-95f0-4e25a839980b");
            mainIntentFilter.addAction("e3313cc4-6d6c-48c5-b6e1-a9feb20ee101");
            mainIntentFilter.addAction("ac306bc3-5e73-4300-b90e-2098a7f3ff60");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mainReceiver,
                    mainIntentFilter);
            // For the context registration, the StringTable.sourceToken permission argument limits
            // which senders are delivered.
            getContext().registerReceiver(mainReceiver, mainIntentFilter, StringTable.sourceToken, null);
            receiversRegistered = true;
        }
        // Both switches are refreshed from preferences on every resume, even when no broadcast
        // arrived, so changes made while paused show up.
        onBroadcastAction("7f0d3495-4a8f-4fc7-b6ca-08f7bafe6a59");
        onBroadcastAction("17d98c7f-afaf-422d-95f0-4e25a839980b");
    }

    @Override
    public View prepareView(View rootView) {
        // setupViews must run first. In state 1 the block below then hides every child of
        // containerMain and shows only a chosen subset.
        setupViews();
        hideUnwantedViews();

        if (state == 1) {
            ViewUtils.hideChildViews(contentView.findViewById(R.id.containerMain));
            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
            if (userPreferences.isVisible()) {
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeMiBand2MenuSettings), View.VISIBLE);
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeFirmwareUpdate), View.VISIBLE);
            }

            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativePhoneBatteryHigh), View.VISIBLE);
            // With the integration row shown, its separator line is hidden; otherwise the
            // battery-high row's separator line is hidden.
            if (isTaskerInstalled(getContext())) {
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeHelpTaskerIntegration), View.VISIBLE);
                DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.lineHelpTaskerIntegration), View.GONE);
            } else {
                DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.linePhoneBatteryHigh), View.GONE);
            }

            if (userPreferences.isAnyFeatureActive()) {
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeMediaProjection), View.VISIBLE);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations of mainReceiver are removed, and errors such as a receiver that was
        // never registered are ignored.
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mainReceiver);
            getContext().unregisterReceiver(mainReceiver);
        } catch (Exception e) {

        }
        try {
            // Removes an idleAlertReceiver left from a round that got no reply.
            getContext().unregisterReceiver(idleAlertReceiver);
        } catch (Exception e) {

        }
        // Resetting the flag lets a later onResume register mainReceiver again.
        receiversRegistered = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 10031 or 10032 runs timerListener whatever the request code was.
        if (resultCode == 10031 || resultCode == 10032) {
            if (getView() == null) {
                return;
            }

            CompoundButton switchPhoneLostButton = (CompoundButton) getView().findViewById(R.id.switchTimer);
            if (switchPhoneLostButton != null) {
                // The listener is called directly with true, so applyTimerState enables the timer
                // and the next-time toast shows, while the switch's own checked state is not
                // changed here.
                timerListener.onCheckedChanged(switchPhoneLostButton, true);
            }
        } else if (requestCode == 10011) {
            if (getView() == null) {
                return;
            }

            CompoundButton switchPhoneLostButton = (CompoundButton) getView().findViewById(R.id.switchPhoneLost);
            // For the phone-lost request, result code 0 (RESULT_CANCELED) turns the switch off
            // with its listener detached. This keeps phoneLostListener from sending the disable
            // action; the listener is put back afterwards.
            if (switchPhoneLostButton != null && resultCode == 0) {
                switchPhoneLostButton.setOnCheckedChangeListener(null);
                switchPhoneLostButton.setChecked(false);
                switchPhoneLostButton.setOnCheckedChangeListener(phoneLostListener);
            }
        }
    }

    /**
     * Order matters: the flag is cleared and a new latch made before the receiver is registered
     * and the request sent. A quick reply then counts down this round's latch, and a true left
     * over from an earlier round cannot be read as success. A registration failure is ignored.
     */
    public final void waitForIdleAlertResult(final boolean enabled) {
        // Request the idle alert result and wait for it on a worker thread
        broadcastReceived = false;

        idleLatch = new CountDownLatch(1);

        try {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("b2746b70-4539-4296-8906-9d566c1bc1a3");
            getContext().registerReceiver(idleAlertReceiver, mIntentFilter, StringTable.sourceToken, null);
        } catch (Exception ex) {
        }

        AppUtils.sendAction(getContext(), "b780d33a-0fc3-401f-bfff-95943cfe9f66");

        // The wait runs on its own thread so the UI thread is not blocked; IdleAlertWaiter posts
        // the result back.
        new Thread(new IdleAlertWaiter(this, enabled)).start();
    }

    /**
     * Picks the timer screen by preference, first isVisible, then isEnabled3, then
     * TimerSettingsV1_5_8Activity. The timer goes through putTransientObject, and the method is
     * static so it can be built from a bare Context, with fromTimerService sent as shortcut.
     */
    public static Intent createTimerIntent(Context context, boolean enableTimerSwitch, boolean fromTimerService){
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        Intent intent;
        if (userPreferences.isVisible()) {
            intent = new Intent(context, TimerSettingsV2Activity.class);
        } else if (userPreferences.isEnabled3()) {
            intent = new Intent(context, TimerSettingsActivity.class);
        } else {
            intent = new Intent(context, TimerSettingsV1_5_8Activity.class);
        }
        intent.putExtra("timer", userPreferences.putTransientObject(userPreferences.getTimer()));
        intent.putExtra("forceEnable", enableTimerSwitch);
        intent.putExtra("shortcut", fromTimerService);

        return intent;
    }

    public void openTimerSettings(boolean enableTimerSwitch){
        // Uses request code 10030; onActivityResult reacts to result codes 10031 and 10032.
        startActivityForResult(createTimerIntent(getContext(), enableTimerSwitch, false), 10030);
    }

    public static void applyTimerState(Context context, boolean enabled) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (enabled) {
            // Enabling returns here without touching preferences when resolveCode matches
            // dataBlock128[12]; disabling always proceeds.
            if (new CodeTables().resolveCode(context, false) == CodeTables.dataBlock128[12]) {
                return;
            }
        }

        TimerReminder reminder = userPreferences.getTimer();
        if (enabled) {
            reminder.startTimer();

            // Saved before the broadcast, so whatever receives it reads the started timer; both
            // paths address timerID 0 only.
            userPreferences.savePreferences(context);

            Intent intent = AppUtils.buildActionIntent("2666bb07-d535-4500-b528-700ffb0eab36");
            intent.putExtra("timerID", 0);
            AppUtils.sendAppBroadcast(context, intent);
        } else {
            reminder.setDisabled(true);
            // Along with disabling, nextTime is zeroed.
            reminder.setNextTime(0L);
            userPreferences.savePreferences(context);

            Intent intent = AppUtils.buildActionIntent("0941dae2-4232-43e2-892f-98c94124cf8e");
            intent.putExtra("timerID", 0);
            AppUtils.sendAppBroadcast(context, intent);
        }
    }

    public CompoundButton.OnCheckedChangeListener timerListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Callbacks can arrive when the view is gone, and nothing is done then.
            if (getView() == null) {
                return;
            }
            AnalyticsEvents.logClick(getContext(), R.id.relativeTimer);

            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
            // applyTimerState runs before the limitation check. The state is therefore already
            // applied when the warning shows, and that path returns before refreshTimerButton.
            applyTimerState(getContext(), isChecked);
            if (isChecked) {
                if (new ReflectiveLoader().checkStatusCode(getContext()) == ReflectiveLoader.statusCodes[66]) {
                    if (host != null) {
                        host.showLimitationWarning();
                    }
                    return;
                }
                // Show toast message with next timer info only if timer is enabled

                TimerReminder reminder = userPreferences.getTimer();

                if (host != null) {
                    // The toast text is timer_next_timer_toast with double quotes stripped and
                    // trimmed, then a space and the next time formatted by
                    // AppUtils.formatDateWithFormat.
                    host.showMessage(getString(R.string.timer_next_timer_toast).replace("\"", "").trim() + " " + AppUtils.formatDateWithFormat(getContext(), reminder.getNextTime(), 2), Toast.LENGTH_SHORT);
                }
            }

            refreshTimerButton(getView());
        }
    };

    public CompoundButton.OnCheckedChangeListener phoneLostListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (getView() == null) {
                return;
            }
            AnalyticsEvents.logClick(getContext(), R.id.relativePhoneLost);

            // Turning off only sends an action. Turning on may show the TimePickerTables warning,
            // and then, unless BandHelper.showLimitationWarning returns true, opens
            // PhoneLostActivity for request 10011, whose cancel result switches it back off.
            if (!isChecked) {
                AppUtils.sendAction(getContext(), "d642459a-5576-4f76-8a4f-193cd113739e");
            } else {
                if (new TimePickerTables().refresh(getContext()) == TimePickerTables.statusCodes[98]) {
                    if (host != null) {
                        host.showLimitationWarning();
                    }
                }
                if (BandHelper.showLimitationWarning(getContext())){
                    return;
                }
                Intent intent = new Intent(getContext(), PhoneLostActivity.class);
                startActivityForResult(intent, 10011);
            }
        }
    };

    public void onBroadcastAction(final String action) {
        // Work is posted to the UI thread, and getView is checked again inside because the view
        // can go away before the runnable runs.
        if (getView() == null || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                if (action.equals("7f0d3495-4a8f-4fc7-b6ca-08f7bafe6a59")) {
                    CompoundButton switchPhoneLostButton = (CompoundButton) getView().findViewById(R.id.switchPhoneLost);
                    // The listener is detached while the switch is set from code, so
                    // phoneLostListener neither sends the disable action nor opens
                    // PhoneLostActivity.
                    switchPhoneLostButton.setOnCheckedChangeListener(null);
                    // When checkState matches statusCodesJ[74], the switch is forced off without
                    // touching the notification. Otherwise it follows the stored minutes, and the
                    // phone-lost notification is shown or cancelled to match.
                    if (HeartMonitorTables2.getInstance().checkState(getContext()) == HeartMonitorTables2.statusCodesJ[74]) {
                        switchPhoneLostButton.setChecked(false);
                    } else {
                        switchPhoneLostButton.setChecked(UserPreferences.getInstance(getContext()).getPhoneLostMinutes() != 0);
                        if (UserPreferences.getInstance(getContext()).getPhoneLostMinutes() != 0) {
                            PhoneLostActivity.showPhoneLostNotification(getContext());
                        } else {
                            PhoneLostActivity.cancelPhoneLostNotification(getContext());
                        }
                    }
                    switchPhoneLostButton.setOnCheckedChangeListener(phoneLostListener);
                } else if (action.equals("17d98c7f-afaf-422d-95f0-4e25a839980b")) {
                    // Rebinds the timer switch: off when checkState matches statusCodesJ[68] or
                    // the timer is disabled, otherwise on.
                    DialogHelper.getInstance().bindBooleanSwitch(getView().findViewById(R.id.relativeTimer),
                            getView().findViewById(R.id.switchTimer), HeartMonitorTables2.getInstance().checkState(getContext()) == HeartMonitorTables2.statusCodesJ[68] || UserPreferences.getInstance(getContext()).getTimer().isDisabled() ? false : true, timerListener);
                    refreshTimerButton(getView());
                }
            }
        });
    }

    /**
     * The settings button shows only while its switch exists and is checked; a missing switch
     * hides it and a null root is ignored.
     */
    public final void refreshBatteryLowButton(View contentView) {
        if (contentView == null) return;
        CompoundButton compoundButton = (CompoundButton) contentView.findViewById(R.id.switchPhoneBatteryLow);
        if (compoundButton != null && compoundButton.isChecked()) {
            contentView.findViewById(R.id.buttonPhoneBatteryLowSettings).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.buttonPhoneBatteryLowSettings).setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the high-battery switch and its settings button.
     */
    public final void refreshBatteryHighButton(View contentView) {
        if (contentView == null) return;
        CompoundButton compoundButton = (CompoundButton) contentView.findViewById(R.id.switchPhoneBatteryHigh);
        if (compoundButton != null && compoundButton.isChecked()) {
            contentView.findViewById(R.id.buttonPhoneBatteryHighSettings).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.buttonPhoneBatteryHighSettings).setVisibility(View.GONE);
        }
    }

    private void setIdleAlertEnabled(boolean enabled) {
        waitForIdleAlertResult(enabled);
    }

    /**
     * Same rule for the timer switch and its config button.
     */
    public final void refreshTimerButton(View contentView) {
        if (contentView == null) return;
        CompoundButton compoundButton = (CompoundButton) contentView.findViewById(R.id.switchTimer);
        if (compoundButton != null && compoundButton.isChecked()) {
            contentView.findViewById(R.id.buttonTimer).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.buttonTimer).setVisibility(View.GONE);
        }
    }

    private void refreshTaskerSection() {
        updateTaskerButtons();
    }

    /**
     * A null context counts as not installed. Otherwise the result is true when
     * AppUtils.isAnyPackageEnabled accepts any of the listed package names.
     */
    public static boolean isTaskerInstalled(Context context) {
        if (context == null) return false;
        return AppUtils.isAnyPackageEnabled(context, "net.dinglisch.android.taskerm", "com.llamalab.automate", "com.a0soft.gphone.aprofile", "com.joaomgcd.taskersettings", "net.dinglisch.android.appfactory", "AutomateItPro.mainPackage");
    }

    public final void updateTaskerButtons() {
        boolean enabled = UserPreferences.getInstance(ToolsFragment.this.getContext()).isTaskerEnable();

        // Show buttons only if Tasker integration is enabled and state is not 1
        enabled = enabled && state != 1;

        DialogHelper.getInstance().setChildVisibilityById(contentView, R.id.buttonTaskerHelp, (enabled ? View.VISIBLE : View.GONE));
        DialogHelper.getInstance().setChildVisibilityById(contentView, R.id.buttonTaskerSettings, (enabled ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement ToolsHost makes attach fail with a RuntimeException
        // carrying its toString.
        if (context instanceof ToolsHost) {
            host = (ToolsHost) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks checking host skip their messages after detach.
        host = null;
    }

    /**
     * Declares nothing itself; the showMessage and showLimitationWarning calls made on host come
     * from MessageSink.
     */
    public interface ToolsHost extends MessageSink {
    }
}
