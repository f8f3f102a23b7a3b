/*
 * Builds the interface section of a settings screen, binding each row and switch to a value from
 * the shared UserPreferences singleton and reacting to changes. setupUiSettings does all of the
 * wiring in one pass. It reads the stored state once to set the initial checks, choice labels and
 * highlights, then attaches listeners and dialogs that write changes back through static helpers
 * and mark the settings as changed. The smaller update methods each read a switch's current
 * checked state and show, hide or recolour the views that depend on it. They can be called again
 * after a toggle to bring the screen back in line.
 */
package com.mc.miband1.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.mc.miband1.model.UserPreferences;
import base.BaseActivity;
import compat.ColorHelper;
import helpers.ContextProvider;
import helpers.IntCallback;
import app.tables36.IntGetter;
import helpers.ResultCallback;
import helpers.UIHelper;
import props.PropertyStore;
import shortcuts.ShortcutStore;

/**
 * Activity holding the per-screen state used by the binding code; it also serves as a
 * ContextProvider, which the shortcut-restore handler relies on through getContext.
 */
public class SettingsActivity extends BaseActivity implements ContextProvider {
    public boolean dialogShown;
    public int selectedPosition;
    /**
     * Snapshot of the weekend-day setting taken from preferences while setupUiSettings runs.
     */
    public String weekendDays;
    public AlertDialog alertDialog;
    public int themeIndex;
    public int colorThemeIndex;
    public int launcherThemeIndex;
    public int pendingValue;
    /**
     * Computed from the runtime class, so a subclass would report its own simple name instead of
     * this class's.
     */
    public final String tag = getClass().getSimpleName();
    public boolean settingsChanged = false;
    public boolean restartPending = false;

    /**
     * Must run after the layout holding all these view ids is set, because every findViewById
     * result is used without a null check; each row is bound once, in order, and its listeners
     * later write back into preferences.
     */
    public final void setupUiSettings() {
        // This instance only supplies the initial states here; callbacks that run later fetch the
        // singleton again through getInstance.
        UserPreferences instance = UserPreferences.getInstance(getApplicationContext());
        // The switch starts from the stored simple-UI flag, and the listener only reacts when the
        // user turns it on.
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeSimpleUIMode),
                findViewById(com.mc.mibandlite1.R.id.switchSimpleUIMode), instance.isSimpleUIMode(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Turning the switch off shows nothing, and no change flag is set in either
                // direction.
                if (isChecked) {
                    // Notice dialog whose two buttons only close it; the switch keeps whatever
                    // state the user gave it.
                    new AlertDialog.Builder(SettingsActivity.this,
                            com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                            .setMessage(SettingsActivity.this.getString(com.mc.mibandlite1.R.string.simple_ui_mode_hint))
                            .setTitle(SettingsActivity.this.getString(com.mc.mibandlite1.R.string.notice_alert_title))
                            .setPositiveButton(SettingsActivity.this.getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }).setNegativeButton(SettingsActivity.this.getString(android.R.string.cancel),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }).show();
                }
            }
        });
        // The highlight is applied only from the stored value at setup time, so toggling the
        // switch afterwards does not repaint this row.
        if (instance.isSimpleUIMode()) {
            findViewById(com.mc.mibandlite1.R.id.relativeSimpleUIMode)
                    .setBackgroundColor(ColorHelper.getColor(this, com.mc.mibandlite1.R.color.heartBg));
        }
        // The array position is the theme index the getter returns and the callback receives, so
        // the order of entries must match what getAppTheme and setAppTheme expect.
        String[] uiLayoutOptions = new String[3];
        // Only the first entry comes from resources; if that lookup throws, the later assignments
        // are skipped and those entries stay null.
        try {
            uiLayoutOptions[0] = getString(com.mc.mibandlite1.R.string.caller_name_field_default);
            uiLayoutOptions[1] = "V9 (Tab)";
            uiLayoutOptions[2] = "V11 (old Workouts - Apps - Tools tabs)";
        } catch (Exception e) {}
        // The current choice comes from getAppTheme through the getter, its label is shown in the
        // value text view, and a new pick arrives in onValue.
        UIHelper.getInstance().bindChoice(this, findViewById(com.mc.mibandlite1.R.id.relativeAppTheme), new IntGetter() {
            @Override
            public int get() {
                return SettingsActivity.getAppTheme(SettingsActivity.this);
            }
        }, uiLayoutOptions, findViewById(com.mc.mibandlite1.R.id.textViewAppThemeValue), new IntCallback() {
            @Override
            public void onValue(int value) {
                // The index is stored first, then the change flag is raised, then the stored value
                // is mirrored into PropertyStore.
                SettingsActivity.setAppTheme(SettingsActivity.this, value);
                SettingsActivity.setChanged(SettingsActivity.this, true);
                // The mirrored value is read back through getAppTheme rather than taken from the
                // argument, and it is written as a decimal string, so index 2 becomes "2".
                PropertyStore.set(SettingsActivity.this.getApplicationContext(), PropertyStore.appThemeKey(),
                        String.valueOf(SettingsActivity.getAppTheme(SettingsActivity.this)));
            }
        });
        // Index order here is first widget theme, second widget theme, then auto at 2.
        String[] appColorThemes = new String[3];
        try {
            // Each entry is looked up separately, so the array must hold at least two items for
            // both reads to succeed.
            appColorThemes[0] = getResources().getStringArray(com.mc.mibandlite1.R.array.widget_themes_array)[0];
            appColorThemes[1] = getResources().getStringArray(com.mc.mibandlite1.R.array.widget_themes_array)[1];
        } catch (Exception e) {
            appColorThemes[0] = "Light";
            appColorThemes[1] = "Dark";
        }
        // Set outside the try, so the auto label is present at index 2 whether or not the fallback
        // was used.
        appColorThemes[2] = getString(com.mc.mibandlite1.R.string.app_theme_auto);
        UIHelper.getInstance().bindChoice(this, findViewById(com.mc.mibandlite1.R.id.relativeAppColorTheme), new IntGetter() {
            @Override
            public int get() {
                return SettingsActivity.getAppColorTheme(SettingsActivity.this);
            }
        }, appColorThemes, findViewById(com.mc.mibandlite1.R.id.textViewAppColorThemeValue), new IntCallback() {
            @Override
            public void onValue(int value) {
                // The stored color theme is updated and the change flag is raised, but nothing is
                // written to PropertyStore as the app theme callback does.
                SettingsActivity.setAppColorTheme(SettingsActivity.this, value);
                SettingsActivity.setChanged(SettingsActivity.this, true);
            }
        });
        // This row puts auto first, so the same widget-theme labels sit one index higher than in
        // the app color theme row. For example, index 0 means auto here but the first widget theme
        // above.
        String[] launcherColorThemes = new String[3];
        launcherColorThemes[0] = getString(com.mc.mibandlite1.R.string.app_theme_auto);
        try {
            launcherColorThemes[1] = getResources().getStringArray(com.mc.mibandlite1.R.array.widget_themes_array)[0];
            launcherColorThemes[2] = getResources().getStringArray(com.mc.mibandlite1.R.array.widget_themes_array)[1];
        } catch (Exception e) {
            launcherColorThemes[1] = "Light";
            launcherColorThemes[2] = "Dark";
        }
        UIHelper.getInstance().bindChoice(this, findViewById(com.mc.mibandlite1.R.id.relativeLauncherColorTheme), new IntGetter() {
            @Override
            public int get() {
                return SettingsActivity.getLauncherColorTheme(SettingsActivity.this);
            }
        }, launcherColorThemes, findViewById(com.mc.mibandlite1.R.id.textViewLauncherColorThemeValue), new IntCallback() {
            @Override
            public void onValue(int value) {
                // Only the launcher theme is stored; no change flag is raised for this row.
                SettingsActivity.setLauncherColorTheme(SettingsActivity.this, value);
            }
        });
        // Notify-lite switch; on enable it asks for confirmation with a single button that only
        // dismisses.
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeNotifyLite),
                findViewById(com.mc.mibandlite1.R.id.switchNotifyLite), instance.isNotifyLiteMode(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    new AlertDialog.Builder(SettingsActivity.this,
                            com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                            .setTitle(SettingsActivity.this.getString(com.mc.mibandlite1.R.string.are_you_sure))
                            .setMessage(SettingsActivity.this.getString(com.mc.mibandlite1.R.string.hint_notify_lite_mode_hint))
                            .setPositiveButton(SettingsActivity.this.getString(android.R.string.yes),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }).show();
                }
                // Outside the if, so the change flag is raised both when the switch is turned on
                // and when it is turned off.
                SettingsActivity.setChanged(SettingsActivity.this, true);
            }
        });
        // Highlight taken from the stored flag at setup only, as with the simple-UI row.
        if (instance.isNotifyLiteMode()) {
            findViewById(com.mc.mibandlite1.R.id.relativeNotifyLite)
                    .setBackgroundColor(ColorHelper.getColor(this, com.mc.mibandlite1.R.color.heartBg));
        }
        // The stored state is set before a listener is attached, so this initial setChecked does
        // not trigger refreshAutoRefreshWidget.
        CompoundButton button = (CompoundButton) findViewById(com.mc.mibandlite1.R.id.switchAutoRefreshWidget);
        button.setChecked(instance.isAutoRefreshWidget());
        // Every later toggle goes through refreshAutoRefreshWidget, in either direction.
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                SettingsActivity.refreshAutoRefreshWidget(SettingsActivity.this);
            }
        });
        // Tapping the row opens a number dialog for the refresh period, prefilled with the period
        // currently stored.
        findViewById(com.mc.mibandlite1.R.id.relativeAutoUpdateWidget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper helper = UIHelper.getInstance();
                Activity activity = SettingsActivity.this;
                helper.showNumberDialog(activity, activity.getString(com.mc.mibandlite1.R.string.setting_auto_refresh_widget),
                        SettingsActivity.this.getString(com.mc.mibandlite1.R.string.setting_auto_refresh_widget_period),
                        UserPreferences.getInstance(SettingsActivity.this.getApplicationContext()).getAutoRefreshWidgetPeriod(), new IntCallback() {
                    @Override
                    public void onValue(int value) {
                        // The new period is saved before the switch is turned on. Because the
                        // switch only fires its listener when its state changes,
                        // refreshAutoRefreshWidget runs from here only if the switch was off.
                        UserPreferences.getInstance(SettingsActivity.this.getApplicationContext()).setAutoRefreshWidgetPeriod(value);
                        ((CompoundButton) SettingsActivity.this.findViewById(com.mc.mibandlite1.R.id.switchAutoRefreshWidget))
                                .setChecked(true);
                    }
                });
            }
        });
        // Called after the switch's checked state has been set above, so the period text starts
        // out matching it.
        updateAutoRefreshWidgetValue();
        // Plain switch with no listener of its own; what it changes is left to
        // UIHelper.bindSwitch.
        UIHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeHighlightWeekendDays),
                findViewById(com.mc.mibandlite1.R.id.switchHighlightWeekendDays), instance.isHighlightWeekendDays());
        // Read once for the field; the click handler below asks getWeekendDays for the current
        // value instead of using this snapshot.
        weekendDays = instance.getWeekendDays();
        ((TextView) findViewById(com.mc.mibandlite1.R.id.textViewWeekendDaysValue))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper helper = UIHelper.getInstance();
                SettingsActivity activity = SettingsActivity.this;
                // The dialog opens with the current weekend days and returns the user's selection
                // as a string.
                helper.showWeekDaysDialog(activity, SettingsActivity.getWeekendDays(activity), new ResultCallback<String>() {
                    @Override
                    public void onResult(String days) {
                        // The selection is stored first and the display refreshed after, so the
                        // refresh sees the new value.
                        SettingsActivity.setWeekendDays(SettingsActivity.this, days);
                        SettingsActivity.refreshWeekendDays(SettingsActivity.this);
                    }
                });
            }
        });
        // Fills the weekend-days text once at setup; later changes go through refreshWeekendDays.
        showWeekendDaysValue();
        // The home tab switch has no extra handler, unlike most of the tab switches that follow.
        UIHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabHome),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabHome), instance.isDisableTabHome());
        // Each tab switch with a listener calls onDisableTabChecked only when it is turned on;
        // turning a tab back on, by switching this off, triggers nothing extra.
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabSteps),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabSteps), instance.isDisableTabSteps(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // The button is passed on so onDisableTabChecked knows which switch fired.
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabSleep),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabSleep), instance.isDisableTabSleep(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabHeart),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabHeart), instance.isDisableTabHeart(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabWorkouts),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabWorkouts), instance.isDisableTabWorkouts(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabCalories),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabCalories), instance.isDisableTabCalories(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabWeight),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabWeight), instance.isDisableTabWeight(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        // The activity-score tab is bound without a listener, so checking it never reaches
        // onDisableTabChecked.
        UIHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabActivityScore),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabActivityScore), instance.isDisableTabActivityScore());
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabStress),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabStress), instance.isDisableTabStress(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabSpo2),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabSpo2), instance.isDisableTabSpo2(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        // The app, maps, assistant and call tab switches, and the tools switch further down, are
        // plain bindings with no listener.
        UIHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabApp),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabApp), instance.isDisableTabApp());
        UIHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabMaps),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabMaps), instance.isDisableTabMaps());
        UIHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabAssistant),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabAssistant), instance.isDisableTabAssistant());
        UIHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabCall),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabCall), instance.isDisableTabCall());
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabReminders),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabReminders), instance.isDisableTabReminders(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabButton),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabButton), instance.isDisableTabButton(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabWatchfaces),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabWatchfaces), instance.isDisableTabWatchfaces(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        UIHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabTools),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabTools), instance.isDisableTabTools());
        UIHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabAlarms),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabAlarms), instance.isDisableTabAlarms(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        // The shop, bottom-bar, version-badge and snackbar rows are plain bindings without
        // listeners.
        UIHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableShop),
                findViewById(com.mc.mibandlite1.R.id.switchDisableShop), instance.isDisableShop());
        UIHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableUIBottomBar),
                findViewById(com.mc.mibandlite1.R.id.switchDisableUIBottomBar), instance.isDisableUIBottomBar());
        // The switch shows the inverse of the stored flag, so it is on when the badge is not
        // disabled. For example, isDisableAppVersionBadge true gives an unchecked switch.
        UIHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeBetaAppVersionBadge),
                findViewById(com.mc.mibandlite1.R.id.switchAppVersionBadge), !instance.isDisableAppVersionBadge());
        UIHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableSnackbar),
                findViewById(com.mc.mibandlite1.R.id.switchDisableSnackbar), instance.isDisableSnackbar());
        // A single tap restores the fixed list of thirteen shortcut ids in order, then confirms
        // with a toast.
        findViewById(com.mc.mibandlite1.R.id.relativeRestoreShortcutsLite)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restore each of the built-in shortcuts by its id
                ShortcutStore.getInstance().restore(SettingsActivity.this.getContext(), "657f3009-be48-4b42-b7b6-028669d61b9f");
                ShortcutStore.getInstance().restore(SettingsActivity.this.getContext(), "eb8e2365-4296-41eb-9e7f-92cc6095bcc0");
                ShortcutStore.getInstance().restore(SettingsActivity.this.getContext(), "6f3c7359-df4e-4291-a910-43c932fa910b");
                ShortcutStore.getInstance().restore(SettingsActivity.this.getContext(), "b1b24f47-1905-4ea8-9459-4346e0af9711");
                ShortcutStore.getInstance().restore(SettingsActivity.this.getContext(), "3c864cab-9952-4fdc-a801-e9c5a784592f");
                ShortcutStore.getInstance().restore(SettingsActivity.this.getContext(), "c81918c2-dc92-4207-9d40-0a59faf8b373");
                ShortcutStore.getInstance().restore(SettingsActivity.this.getContext(), "e7be7d26-df80-4b32-856b-5e50e92d419f");
                ShortcutStore.getInstance().restore(SettingsActivity.this.getContext(), "c856bf14-0cb9-475d-93e4-4985b72d329e");
                ShortcutStore.getInstance().restore(SettingsActivity.this.getContext(), "268520a1-6c3a-40aa-b76e-cbfbe70f466a");
                ShortcutStore.getInstance().restore(SettingsActivity.this.getContext(), "83836b9c-e9a1-46b0-8d84-02f1df96bcf0");
                ShortcutStore.getInstance().restore(SettingsActivity.this.getContext(), "629451e0-8274-4fad-a829-b290b4abaada");
                ShortcutStore.getInstance().restore(SettingsActivity.this.getContext(), "b4fe681d-20eb-4314-9a95-8fb05bf4dd81");
                ShortcutStore.getInstance().restore(SettingsActivity.this.getContext(), "a891aacc-30e6-490f-bd73-709a21a168ee");
                // Shown only after every restore call has returned.
                Toast.makeText(SettingsActivity.this.getContext(), com.mc.mibandlite1.R.string.done, Toast.LENGTH_SHORT).show();
                // Raises the change flag so the restored shortcuts count as a settings change.
                SettingsActivity.setChanged(SettingsActivity.this, true);
            }
        });
    }

    /**
     * Shows a short toast with the "disable also home" text; the button argument is not read.
     */
    public final void showDisableAlsoHomeHint(CompoundButton button) {
        Toast.makeText(this, getString(com.mc.mibandlite1.R.string.settings_disable_also_home), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the day-sync container only while its switch is checked; GONE also removes the space
     * it would take in the layout.
     */
    public final void updateAutoSyncDayVisibility() {
        CompoundButton button = (CompoundButton) findViewById(com.mc.mibandlite1.R.id.switchAutoSyncDataMiBandDay);
        findViewById(com.mc.mibandlite1.R.id.containerAutoSyncDataMiBandDay).setVisibility(button.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Same rule as the day variant, keyed to the morning switch and container.
     */
    public final void updateAutoSyncMorningVisibility() {
        CompoundButton button = (CompoundButton) findViewById(com.mc.mibandlite1.R.id.switchAutoSyncDataMiBandMorning);
        findViewById(com.mc.mibandlite1.R.id.containerAutoSyncDataMiBandMorning)
                .setVisibility(button.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the refresh period with its unit only while the auto-refresh switch is checked. For
     * example, a stored period of 30 shows "30 " followed by the unit string.
     */
    public final void updateAutoRefreshWidgetValue() {
        if (((CompoundButton) findViewById(com.mc.mibandlite1.R.id.switchAutoRefreshWidget)).isChecked()) {
            // The text view is made visible before its text is set, since an earlier call may have
            // hidden it.
            findViewById(com.mc.mibandlite1.R.id.textViewAutoRefreshWidgetValue).setVisibility(View.VISIBLE);
            ((TextView) findViewById(com.mc.mibandlite1.R.id.textViewAutoRefreshWidgetValue))
                    .setText(UserPreferences.getInstance(getApplicationContext()).getAutoRefreshWidgetPeriod() + " "
                    + getString(com.mc.mibandlite1.R.string.setting_auto_refresh_widget_period));
        } else {
            // When the switch is off, the view is hidden and its old text is left as it was.
            findViewById(com.mc.mibandlite1.R.id.textViewAutoRefreshWidgetValue).setVisibility(View.GONE);
        }
    }

    /**
     * Flags the foreground-service row with a visible warning and highlight colour, or clears
     * both, depending on the switch and the API level.
     */
    public final void updateForegroundServiceWarning() {
        CompoundButton button = (CompoundButton) findViewById(com.mc.mibandlite1.R.id.switchForegroundService);
        View view = findViewById(com.mc.mibandlite1.R.id.relativeForegroundService);
        View warningView = findViewById(com.mc.mibandlite1.R.id.textViewForegroundWarning);
        // From Android O on, running without the foreground service is flagged
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !button.isChecked()) {
            // Both the warning and the highlight depend only on the switch being off on API 26 or
            // higher; on lower API levels the else branch always runs.
            warningView.setVisibility(View.VISIBLE);
            view.setBackgroundColor(ColorHelper.getColor(this, com.mc.mibandlite1.R.color.heartBg));
        } else {
            // The else branch hides the warning and resets the background explicitly, so a repeat
            // call after the switch is turned on clears an earlier highlight.
            warningView.setVisibility(View.GONE);
            view.setBackgroundColor(ColorHelper.getColor(this, com.mc.mibandlite1.R.color.background));
        }
    }
}
