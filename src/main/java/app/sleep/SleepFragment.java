/*
 * Shows the sleep tab: a stacked bar chart of recent nights, a detail panel with an interval chart
 * for one chosen night or an average panel for the whole range, and a long list of sleep settings
 * switches and actions. Data comes from ContentProviderDB calls made on background threads.
 * Results are handed back with runOnUiThread and drawn into contentView, which most UI steps check
 * for null first. The field sleepDayData holds the night in focus and is shared by the bar tap
 * handler, showSleepDetails, the notes round-trip and the broadcast refresh path. prepareView
 * wires every control through setupViews, reloads the focused night and then posts the first chart
 * refresh. Settings changes are written to UserPreferences and saved at once; several also
 * broadcast the refresh action so the charts are rebuilt.
 */
package app.sleep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.tables8.BandHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.tables45.ColorProvider;
import app.tables45.MessageSink;
import app.tables45.ViewCallback;
import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.LineValueRenderer;
import app.tables39.ListAxisFormatter;
import com.mc.miband1.receiver.StatusTables;
import androidx.core.content.ContextCompat;
import app.tables25.ConfigStore;
import app.data.WorkoutItem;
import app.tables36.ActionItem;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.OptionSelectedListener;
import app.file.PrefsStore;
import app.ui.UiUtils;
import app.datetime.DateRangeDialog;
import app.query.SelectQuery;
import app.text2.CompanionAppHelper;
import app.text2.GoogleFitSync;
import app.text2.RunOnceTask;
import app.text2.ViewClickHandler;
import app.config3.ConfigLoader;
import com.mc.miband1.helper.ByteTables;
import app.text.StringTable;
import app.util.AppUtils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.helper.SleepHelper;
import app.tables22.ByteTables2;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;
import com.mc.miband1.model2.Spo2Data;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.customVibration.VibrationTables;
import com.mc.miband1.ui.gmaps.PackedByteTables;
import com.mc.miband1.ui.components.EncodedByteTables;
import com.mc.miband1.ui.helper.AdapterLinearLayout;
import com.mc.miband1.ui.settings.SettingsByteTables;
import com.mc.miband1.ui.sleep.SleepNotesActivity;
import com.mc.miband1.ui.sleep.SleepReportActivity;
import com.mc.miband1.ui.sleep.sleepasandroid.SleepAsAndroidSettingsActivity;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

/**
 * Fulfils ViewCallback through prepareView and onItemClick. contentView, used throughout, is not
 * declared here and comes from the superclass chain; it is read fresh inside each posted runnable
 * because the view can be gone by the time the runnable runs.
 */
public class SleepFragment extends SleepColorProvider implements ViewCallback, ColorProvider {
    /**
     * Host activity, cast in onAttach and cleared in onDetach. Every call site checks it for null,
     * because dialogs, threads and broadcasts can call back after the fragment has detached.
     */
    public SleepListener
            listener;

    /**
     * Night currently in focus. It is set by a bar tap, by showSleepDetails and by
     * loadSelectedDay. drawBarChart reopens it when it is not showing the range average, and
     * openSleepNotes and showDateDialog read it.
     */
    public SleepDayData sleepDayData;

    /**
     * True once the stored tap counter exceeds 3. Despite the name, true hides the tap hint in
     * setupViews and stops further counting in the bar tap handler.
     */
    public boolean showChartHint;

    /**
     * Set false, and given a fresh one-count latch, by startSyncWait. syncDoneReceiver sets the
     * flag and counts the latch down when the completion broadcast arrives. SaveWaitRunnable
     * receives this fragment and so can read both.
     */
    public boolean syncFinished;
    public CountDownLatch syncLatch;

    /**
     * Stack colors for the bar chart, resolved once in onCreate. The four plain colors and the
     * four week colors go to setColors in the same slot order as the eight stacked values built in
     * drawBarChart.
     */
    public int lightSleepColor;
    public int remSleepColor;
    public int deepSleepColor;
    public int awakeSleepColor;
    public int remSleepWeekColor;
    public int deepSleepWeekColor;
    public int awakeSleepWeekColor;
    public int lightSleepWeekColor;
    public int cardBackgroundColor;
    public int whiteColor;

    public static int redColor = Color.parseColor("#F44336");

    static {
        Color.parseColor("#FF1744");
    }


    /**
     * Host contract. MessageSink supplies the showMessage and showProRequired calls made on the
     * listener here; setMode is called only by goToMainTab, with 3.
     */
    public interface SleepListener extends MessageSink {
        public void setMode(int mode);
    }

    /**
     * Handles the three actions registered in onAttach. A broadcast that AppUtils.isNotFromSelf
     * rejects is dropped before its action is read. The receiver is registered both locally and
     * system-wide, so the same broadcast can arrive through either path.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            String action = intent.getAction();
            // The refresh action reloads the focused night from the provider first. The chart
            // rebuild that follows then reopens fresh data for that night instead of the stale
            // object.
            if (StringTable.getRefreshAction().equals(action)) {
                loadSelectedDay();

                reloadIfVisible(StringTable.getRefreshAction());
            } else if ("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402".equals(action)) {
                reloadIfVisible(StringTable.getRefreshAction());
            } else if ("05cdc106-cdab-48ba-874f-de1739462bbf".equals(action)) {
                // Copies an externally changed heart state onto the switch. The listener is
                // removed while setChecked runs. Otherwise heartToggleListener would fire, save
                // the flag again and start another sync wait.
                final boolean enabled = intent.getBooleanExtra("enabled", false);
                if (contentView == null) {
                    return;
                }
                CompoundButton switchSleepHeart = (CompoundButton) contentView.findViewById(R.id.switchSleepHeart);
                if (switchSleepHeart != null) {
                    switchSleepHeart.setOnCheckedChangeListener(null);
                    switchSleepHeart.setChecked(enabled);
                    switchSleepHeart.setOnCheckedChangeListener(heartToggleListener);
                }
            }
        }
    };

    /**
     * Registered only by startSyncWait. It removes itself after the first completion broadcast, so
     * each sync wait is released at most once. onDetach also unregisters it, which covers the case
     * where the completion broadcast never came.
     */
    public final BroadcastReceiver syncDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            if (intent.getAction().equals("d6999b97-2236-4d34-bf11-63940f60d177")) {
                syncFinished = true;
                if (syncLatch != null) {
                    syncLatch.countDown();
                }
                try {
                    // A second unregister throws IllegalArgumentException and a detached fragment
                    // yields a null context. The empty catch absorbs both.
                    getContext().unregisterReceiver(this);
                } catch (Exception e) {

                }
            }

        }
    };

    /**
     * Creates the fragment with an empty argument bundle; onCreate reads no keys from it.
     */
    public static SleepFragment newInstance() {
        SleepFragment sleepFragment = new SleepFragment();
        Bundle args = new Bundle();
        sleepFragment.setArguments(args);
        return sleepFragment;
    }

    @Override
    public void onItemClick(View view) {
    }

    public View.OnClickListener editClickListener = new SleepActionMenuClickListener(this);

    /**
     * One instance is shared by the heart switch binding, the REM check dialog and
     * refreshReceiver, which detaches and reattaches it around programmatic updates. When the
     * device reports heart support, the new state is saved and a sync wait starts with skipAction
     * equal to that state. Without support a toast appears and the flag is reset to false in
     * memory only, without saving.
     */
    public CompoundButton.OnCheckedChangeListener heartToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
            if (userPreferences != null && userPreferences.isHeartSupported()) {
                UserPreferences.getInstance(getContext()).setSleepHeartEnabled(isChecked);

                UserPreferences.getInstance(getContext()).savePreferences(getContext());

                startSyncWait(isChecked);
            } else {
                Toast.makeText(getContext(), R.string.miband_1s_2_only, Toast.LENGTH_LONG).show();

                UserPreferences.getInstance(getContext()).setSleepHeartEnabled(false);
            }
        }
    };

    /**
     * getContext is non-null here because onCreate follows onAttach in the fragment lifecycle, so
     * the colors can be resolved once and reused on every chart redraw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        final Context context = getContext();

        getArguments();

        lightSleepColor = ContextCompat.getColor(context, R.color.light_sleep);
        deepSleepColor = ContextCompat.getColor(context, R.color.deep_sleep);
        remSleepColor = ContextCompat.getColor(context, R.color.rem_sleep);
        awakeSleepColor = ContextCompat.getColor(context, R.color.awake_sleep);
        ContextCompat.getColor(context, R.color.walking_sleep);
        lightSleepWeekColor = ContextCompat.getColor(context, R.color.light_sleep_week);
        deepSleepWeekColor = ContextCompat.getColor(context, R.color.deep_sleep_week);
        remSleepWeekColor = ContextCompat.getColor(context, R.color.rem_sleep_week);
        awakeSleepWeekColor = ContextCompat.getColor(context, R.color.awake_sleep_week);
        ContextCompat.getColor(context, R.color.walking_sleep_week);
        cardBackgroundColor = ContextCompat.getColor(context, R.color.backgroundCardColor);
        whiteColor = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.main_fragment_sleep, container, false);
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement SleepListener. The
     * refresh receiver is registered with LocalBroadcastManager and also as a context receiver
     * restricted by the StringTable.sourceToken permission. Registration errors are swallowed, and
     * if the local registration throws, the second one is skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SleepListener) {
            listener = (SleepListener)context;
        } else {
            throw new RuntimeException(context.toString());
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringTable.getRefreshAction());
        intentFilter.addAction("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");
        intentFilter.addAction("05cdc106-cdab-48ba-874f-de1739462bbf");

        try {
            LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, intentFilter);
            context.registerReceiver(refreshReceiver, intentFilter, StringTable.sourceToken, null);
        } catch (Exception ex) {
        }

    }

    /**
     * Clears the host reference first, so late callbacks see a null listener. syncDoneReceiver is
     * unregistered in its own try because it is registered only while a sync wait exists, and
     * unregisterReceiver throws for a receiver that is not registered.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
            getContext().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
        }

        try {
            getContext().unregisterReceiver(syncDoneReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Wires every control of the sleep page; prepareView calls it before any data is loaded.
     * Nothing is done unless the view, the context and the preferences all exist. Most switches go
     * through DialogHelper.bindBooleanSwitch with the stored value and a listener that writes the
     * new value back and saves at once.
     */
    public final void setupViews() {
        final Context context = getContext();
        final UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (contentView != null && context != null && userPreferences != null) {

            // Statistics
            contentView.findViewById(R.id.imageViewSleepStatistics).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), StatisticsHealthActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            });

            // Hint
            contentView.findViewById(R.id.textViewSleepChartHint).setVisibility(showChartHint ? View.GONE : View.VISIBLE);

            // Bar chart
            setupBarChart(context, (CombinedChart) contentView.findViewById(R.id.sleepChartCombined));

            // Chart intervals
            setupIntervalChart(context, (LineChart) contentView.findViewById(R.id.sleepDetailsChart));

            // Day values
            contentView.findViewById(R.id.containerSleepDetails).setVisibility(View.GONE);

            TextView textViewSleptFor = (TextView) contentView.findViewById(R.id.textViewSleptFor);
            if (textViewSleptFor != null) {
                // Only the first character is upper-cased, so a localized "slept for" becomes
                // "Slept for" and the rest keeps its case.
                String sleptFor = context.getString(R.string.sleep_graph_hint_sleptfor);
                textViewSleptFor.setText(sleptFor.substring(0, 1).toUpperCase() + sleptFor.substring(1));
            }

            // Missing data warning
            contentView.findViewById(R.id.containerSleepMissingDataWarning).setVisibility(View.GONE);
            // Dismissing stores the current time. refreshCharts shows the warning again only after
            // six days have passed since this stamp.
            contentView.findViewById(R.id.imageViewWarningDataSyncMissingDismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                    userPreferences.setSleepMissingDataWarningTime(new Date().getTime());

                    userPreferences.savePreferences(getContext());

                    contentView.findViewById(R.id.containerSleepMissingDataWarning).setVisibility(View.GONE);
                }
            });
            // When CompanionAppHelper reports the companion app missing, the host shows a pairing
            // message and an action broadcast is sent. Otherwise a non-cancelable notice explains
            // a quick solution. Both paths then stamp the dismiss time and hide the warning, like
            // the dismiss icon.
            contentView.findViewById(R.id.buttonWarningDataSyncMissing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CompanionAppHelper.isMiFitInstalled(getContext())) {
                        if (listener != null) {
                            listener.showMessage(getString(R.string.drawer_pair_miband));
                        }

                        AppUtils.sendAction(getContext(), "1872046a-f570-474d-bc92-7eb92a692330");
                    } else {
                        new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                                .setTitle(getString(R.string.notice_alert_title))
                                .setMessage(getString(R.string.user_info_missing_quicksolution))
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }

                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                    userPreferences.setSleepMissingDataWarningTime(new Date().getTime());

                    userPreferences.savePreferences(getContext());

                    contentView.findViewById(R.id.containerSleepMissingDataWarning).setVisibility(View.GONE);
                }
            });

            // Time intervals
            final ViewClickHandler intervalHandler = new ViewClickHandler() {

                // Common path for an interval choice. It shows an optional loading toast and
                // restyles through handleClick. A real button is then mapped to a stored code and
                // saved: 1w gives 0, 2w gives 1, 1m gives 3. A null button skips the save. With
                // stopThread false, a thread calls refreshCharts(true), which ends by showing the
                // range average instead of a single night.
                public void selectInterval(View intervalButton, boolean skipToast, boolean stopThread) {
                    if (!skipToast) {
                        Toast.makeText(getContext(), getString(R.string.loading), Toast.LENGTH_SHORT).show();
                    }

                    // This return comes after the toast but before any view is touched, so a
                    // detached fragment only shows the toast.
                    if (contentView == null) {
                        return;
                    }

                    handleClick(intervalButton);
                    if (intervalButton != null) {
                        if (intervalButton.getId() == R.id.sleep_chart_interval_1w) {
                            UserPreferences.getInstance(getContext()).setSleepChartInterval(0);
                        } else if (intervalButton.getId() == R.id.sleep_chart_interval_2w) {
                            UserPreferences.getInstance(getContext()).setSleepChartInterval(1);
                        } else if (intervalButton.getId() == R.id.sleep_chart_interval_1m) {
                            UserPreferences.getInstance(getContext()).setSleepChartInterval(3);
                        }

                        UserPreferences.getInstance(getContext()).savePreferences(getContext());
                    }

                    if (!stopThread) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                refreshCharts(true);
                            }
                        }).start();
                    }
                }

                @Override
                public void handleClick(View intervalButton) {

                    if (contentView == null) {
                        return;
                    }

                    contentView.findViewById(R.id.sleep_chart_interval_1w).setBackgroundResource(0);
                    contentView.findViewById(R.id.sleep_chart_interval_2w).setBackgroundResource(0);
                    contentView.findViewById(R.id.sleep_chart_interval_1m).setBackgroundResource(0);

                    if (intervalButton != null) {
                        intervalButton.setBackgroundResource(R.drawable.sleep_graph_time_interval_back);
                    }

                    // setTextAppearance(int) exists only from API 23; older devices need the
                    // deprecated overload that also takes a Context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ((TextView) contentView.findViewById(R.id.sleep_chart_interval_1w)).setTextAppearance(
                                R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                        ((TextView) contentView.findViewById(R.id.sleep_chart_interval_2w)).setTextAppearance(
                                R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                        ((TextView) contentView.findViewById(R.id.sleep_chart_interval_1m)).setTextAppearance(
                                R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                        if (intervalButton != null) {
                            ((TextView)intervalButton).setTextAppearance(
                                    R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextHighlighted);
                        }
                    } else {
                        ((TextView) contentView.findViewById(R.id.sleep_chart_interval_1w)).setTextAppearance(getContext(),
                                R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                        ((TextView) contentView.findViewById(R.id.sleep_chart_interval_2w)).setTextAppearance(getContext(),
                                R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                        ((TextView) contentView.findViewById(R.id.sleep_chart_interval_1m)).setTextAppearance(getContext(),
                                R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                        if (intervalButton != null) {
                            ((TextView)intervalButton).setTextAppearance(getContext(),
                                    R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextHighlighted);
                        }
                    }
                }

                @Override
                public void onClick(View view) {
                    selectInterval(view, false, false);
                }
            };

            // More options
            if (userPreferences.isSimpleSleepMode()) {
                DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.relativeSleepMoreOptions), View.GONE);
            }
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.sleepMoreOptionsContainer), View.GONE);

            // Toggles the options container and its arrow icon. On expand, the scroll is posted so
            // it runs after the newly visible container has been laid out. A ScrollView parent
            // scrolls smoothly; any other scroll parent jumps straight to the row's top.
            final View.OnClickListener sleepMoreOptionsListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentView.findViewById(R.id.sleepMoreOptionsContainer).getVisibility() == View.GONE) {
                        contentView.findViewById(R.id.sleepMoreOptionsContainer).setVisibility(View.VISIBLE);

                        ((ImageView) contentView.findViewById(R.id.imageViewIconSleepMoreArrow)).setImageResource(R.drawable.drawer_down);

                        View parent = (View) contentView.findViewById(R.id.relativeSleepMoreOptions).getParent();
                        final View scrollParent = UiUtils.findScrollParent(parent);
                        if (scrollParent != null) {
                            scrollParent.post(new Runnable() {
                                public void run() {
                                    if (scrollParent instanceof ScrollView) {
                                        ((ScrollView) scrollParent).smoothScrollTo(0, parent.getTop());
                                    } else {
                                        scrollParent.scrollTo(0, parent.getTop());
                                    }
                                }
                            });
                        }
                    } else {
                        contentView.findViewById(R.id.sleepMoreOptionsContainer).setVisibility(View.GONE);

                        ((ImageView) contentView.findViewById(R.id.imageViewIconSleepMoreArrow)).setImageResource(R.drawable.drawer_left);
                    }
                }
            };

            DialogHelper.getInstance().setClickListenerSafe(contentView.findViewById(R.id.relativeSleepMoreOptions), sleepMoreOptionsListener);

            DateFormat.is24HourFormat(context);

            // Sleep as android
            final CompoundButton.OnCheckedChangeListener sasCheckListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    userPreferences.setSleepAsAndroidDisabled(!isChecked);

                    userPreferences.savePreferences(getContext());

                    updateSasSettingsVisibility(contentView);
                }
            };

            // The switch shows the inverse of the stored "disabled" flag, and the listener stores
            // !isChecked to match.
            DialogHelper.getInstance().bindBooleanSwitch(
                    contentView.findViewById(R.id.relativeSleepAsAndroid),
                    contentView.findViewById(R.id.switchSleepAsAndroidEnable),
                    !userPreferences.isSleepAsAndroidDisabled(),
                    sasCheckListener);

            // Runs after the binding, so the settings button matches the switch state that the
            // binding set from preferences.
            updateSasSettingsVisibility(contentView);

            // For devices that are not V2 the row is hidden, but its binding above has already
            // run.
            if (!userPreferences.isV2Device()) {
                contentView.findViewById(R.id.relativeSleepAsAndroid).setVisibility(View.GONE);
            }

            contentView.findViewById(R.id.buttonSasSettings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SleepAsAndroidSettingsActivity.class);
                    startActivity(intent);
                }
            });

            // Sleep notification
            final CompoundButton.OnCheckedChangeListener sleepNotificationListener = new CompoundButton.OnCheckedChangeListener() {
                // When the stage loaded by ByteTables2 equals the compared table entry, the host
                // shows its pro-required notice and nothing is saved. In every other case the new
                // state is stored and saved.
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                    if (new ByteTables2().loadStage(getContext()) == ByteTables2.tableBytes128[110]) {
                        if (listener != null) {
                            listener.showProRequired();
                        }
                        return;
                    }

                    userPreferences.setSleepNotificationEnabled(isChecked);

                    userPreferences.savePreferences(getContext());
                }
            };

            DialogHelper.getInstance().bindBooleanSwitch(
                    contentView.findViewById(R.id.relativeSleepNotification),
                    contentView.findViewById(R.id.switchSleepNotification),
                    userPreferences.isSleepNotificationEnabled(),
                    sleepNotificationListener);

            DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeSleepReport), new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), SleepReportActivity.class);
                    startActivity(intent);
                }
            });

            // Heart
            final CompoundButton.OnCheckedChangeListener heartDetailsAvgModeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    userPreferences.setSleepHeartAvgMode(isChecked);

                    userPreferences.savePreferences(getContext());

                    AppUtils.sendAction(getContext(),StringTable.getRefreshAction());
                }
            };

            DialogHelper.getInstance().bindBooleanSwitch(
                    contentView.findViewById(R.id.relativeSleepHeartDetails),
                    contentView.findViewById(R.id.switchSleepHeartDetailsAvgMode),
                    userPreferences.isSleepHeartAvgMode(),
                    heartDetailsAvgModeListener);

            // Bound with the shared heartToggleListener field, so refreshReceiver can detach and
            // reattach this same instance.
            DialogHelper.getInstance().bindBooleanSwitch(
                    contentView.findViewById(R.id.relativeSleepHeart),
                    contentView.findViewById(R.id.switchSleepHeart),
                    userPreferences.isSleepHeartEnabled(),
                    heartToggleListener);

            if (!userPreferences.isSleepRemWarningVisible()) {
                contentView.findViewById(R.id.textViewSleepMonitorHeartREMWarning).setVisibility(View.GONE);
            }

            // Export data
            contentView.findViewById(R.id.relativeSleepExportData).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Choice items for the export menu. The first constructor argument is the type the
            // selection handler branches on: 0 runs exportSleeps, 1 runs exportIntervals and 2
            // runs exportActivities.
            List<ActionItem> exportSleepActions = new ArrayList<>();
            exportSleepActions.add(new WorkoutItem(0, context.getString(R.string.main_export_data_title), context.getString(R.string.main_sleep_export_hint)));
            exportSleepActions.add(new WorkoutItem(1, context.getString(R.string.main_export_detailed_data_title), context.getString(R.string.main_sleep_export_detailed_hint)));
            exportSleepActions.add(new WorkoutItem(2, context.getString(R.string.main_export_raw_data_title), context.getString(R.string.main_sleep_export_raw_hint)));

            // The getter always reports 0, and no value view is passed, so the row keeps no
            // visible current choice.
            DialogHelper.getInstance().bindActionChoice(
                    getContext(),
                    contentView.findViewById(R.id.relativeSleepExportData),
                    new IntGetter() {
                        @Override
                        public int compute() {
                            return 0;
                        }
                    },
                    exportSleepActions,
                    null,
                    new OptionSelectedListener() {
                        @Override
                        public void accept(ActionItem option) {
                            // The default range is today from 00:00:01 to 23:59:59 local time.
                            // Milliseconds are not reset, so both ends keep the millisecond part
                            // of the moment the menu was used.
                            Calendar calendar = GregorianCalendar.getInstance();
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 1);

                            final Date startDate = new Date();
                            startDate.setTime(calendar.getTimeInMillis());

                            calendar.set(Calendar.HOUR_OF_DAY, 23);
                            calendar.set(Calendar.MINUTE, 59);
                            calendar.set(Calendar.SECOND, 59);

                            final Date endDate = new Date();
                            endDate.setTime(calendar.getTimeInMillis());

                            if (option.getType() == 0) {

                                // The same Date objects given to the dialog are read by the
                                // confirm listener when it fires, so the export uses whatever
                                // values they hold at that moment.
                                DateRangeDialog cdd = new DateRangeDialog(getContext(), R.style.AppThemeNotify, startDate, endDate);

                                cdd.setConfirmListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        SleepHelper.getInstance().exportSleeps(getActivity(), startDate.getTime(), endDate.getTime());
                                    }
                                });

                                cdd.show();
                            } else if (option.getType() == 1) {
                                // Detailed export is gated. When ConfigStore's status equals the
                                // compared table entry, the host shows the pro-required notice and
                                // no dialog opens.
                                if (new ConfigStore().getStatus(getContext()) == ConfigStore.tableA[49]) {
                                    if (listener != null) {
                                        listener.showProRequired();
                                    }
                                    return;
                                }

                                DateRangeDialog cdd = new DateRangeDialog(getContext(), R.style.AppThemeNotify, startDate, endDate);

                                cdd.setConfirmListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        SleepHelper.getInstance().exportIntervals(getActivity(), startDate.getTime(), endDate.getTime());
                                    }
                                });

                                cdd.show();
                            } else if (option.getType() == 2) {
                                // Raw export is gated the same way, through StatusTables and its
                                // own table entry.
                                if (new StatusTables().queryStatus(getContext()) == StatusTables.firstTable[99]) {
                                    if (listener != null) {
                                        listener.showProRequired();
                                    }
                                    return;
                                }

                                DateRangeDialog cdd = new DateRangeDialog(getContext(), R.style.AppThemeNotify, startDate, endDate);

                                cdd.setConfirmListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        SleepHelper.getInstance().exportActivities(getActivity(), startDate.getTime(), endDate.getTime());
                                    }
                                });

                                cdd.show();
                            }
                        }
                    });

            // Sync with GFit
            DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeSleepSyncGFit), new Runnable() {
                @Override
                public void run() {
                    if (new VibrationTables().getValue(getContext()) == VibrationTables.primaryPattern[42]) {
                        if (new ByteTables().fetchStatus(getContext()) == ByteTables.encodedTable01[15]) {
                            if (listener != null) {
                                listener.showProRequired();
                            }
                            return;
                        }
                    }

                    Calendar calendar = GregorianCalendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 1);

                    final Date startDate = new Date();
                    startDate.setTime(calendar.getTimeInMillis());

                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);

                    final Date endDate = new Date();
                    endDate.setTime(calendar.getTimeInMillis());

                    // Uses the same default range, today from 00:00:01 to 23:59:59, as the export
                    // dialogs.
                    DateRangeDialog cdd = new DateRangeDialog(getContext(), R.style.AppThemeNotify, startDate, endDate);

                    cdd.setConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
                            // The sync call is wrapped in a RunOnceTask. It is handed to
                            // requestFitPermissions when permissions are missing, or executed
                            // directly when they are already granted.
                            RunOnceTask runOnceTask = new RunOnceTask() {
                                @Override
                                public void execute() {
                                    googleFitSync.syncSleep(getContext(), startDate.getTime(), endDate.getTime(), false, false);
                                }
                            };

                            if (!googleFitSync.hasFitPermissions(getActivity())) {
                                googleFitSync.requestFitPermissions(getActivity(), runOnceTask);

                            } else {
                                runOnceTask.execute();
                            }
                        }
                    });

                    cdd.show();
                }
            });

            // Sync with GFit - auto
            final CompoundButton.OnCheckedChangeListener autoGFitListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (new EncodedByteTables().getTime(getContext()) == EncodedByteTables.encodedBlock1[60]) {
                        if (new ConfigLoader().resolveLevel(getContext()) == ConfigLoader.thresholdE[38]) {
                            Toast.makeText(getContext(), getString(R.string.pro_only), Toast.LENGTH_LONG).show();
                            UserPreferences.getInstance(getContext()).setSleepSyncGFitAuto(false);
                            return;
                        }
                    }
                    GoogleFitSync.getInstance().requestFitPermissions(getActivity(), null);

                    if (isChecked) {
                        UserPreferences.getInstance(getContext()).setSleepSyncGFitAuto(true);

                        Intent intentService = AppUtils.buildActionIntent("b860f6bf-5ef4-4d93-9479-1461dc2e41ff");
                        intentService.putExtra("type", "e5fcd349-8410-49ab-a1ac-e44dbb589ea3");

                        AppUtils.sendAppBroadcast(getContext(), intentService);
                    } else {
                        UserPreferences.getInstance(getContext()).setSleepSyncGFitAuto(false);
                    }

                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                }
            };

            DialogHelper.getInstance().bindBooleanSwitch(
                    contentView.findViewById(R.id.relativeSleepSyncGFitAuto),
                    contentView.findViewById(R.id.switchSleepSyncGFitAuto),
                    userPreferences.isSleepSyncGFitAuto(),
                    autoGFitListener);

            // Reads the last automatic sync time off the UI thread, because the provider call may
            // retry, then sets the label on the UI thread. A missing bundle leaves syncTime at 0,
            // which hides the label.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Context context = getContext();
                    if (context == null) {
                        return;
                    }

                    long syncTime = 0;

                    Bundle bundle = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "ca175bf3-bd48-4c6b-84fc-a9d7d5c13e4a", null, null);
                    if (bundle != null) {
                        syncTime = bundle.getLong("data");
                    }
                    if (getActivity() != null) {
                        final long finalSyncTime = syncTime;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // By the time this runs the fragment may be detached or being
                                // removed. Stopping here keeps getResources and getString from
                                // running on a fragment without a host.
                                if (isDetached() || isRemoving()) {
                                    return;
                                }
                                TextView textViewSleepSyncGFitAutoLastSync = (TextView) contentView.findViewById(R.id.textViewSleepSyncGFitAutoLastSync);
                                try {
                                    // Both formatters use MEDIUM style and the configuration
                                    // locale, so the label reads as the localized prefix, then the
                                    // date, then the time.
                                    if (userPreferences.isSleepSyncGFitAuto() && finalSyncTime > 0) {
                                        java.text.DateFormat df = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, getResources().getConfiguration().locale);
                                        java.text.DateFormat tf = java.text.DateFormat.getTimeInstance(java.text.DateFormat.MEDIUM, getResources().getConfiguration().locale);
                                        textViewSleepSyncGFitAutoLastSync.setText(String.valueOf(getString(R.string.sync_gfit_auto_lastsync) + " " + df.format(finalSyncTime) + " " + tf.format(finalSyncTime)));
                                    } else {
                                        textViewSleepSyncGFitAutoLastSync.setVisibility(View.GONE);
                                    }

                                } catch (Exception ex) {
                                }
                            }
                        });
                    }

                }
            }).start();

            // Recalculate
            DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeSleepRecalcData), new Runnable() {
                @Override
                public void run() {
                    showRecalcDialog(getContext());
                }
            });

            // Interval
            final ImageView imageButton = (ImageView) contentView.findViewById(R.id.sleepChartMoreIntervalsButton);
            // One menu item is added per R.array.sleep_filter entry, with item ids 0, 1, 2 and so
            // on in array order. Those ids are stored directly as the chart interval code, which
            // getRecentSleepDays maps to a day count, so the array order must follow codes 0 to 7.
            // The inflated menu adds share and heart toggle items, matched by their resource ids.
            final PopupMenu popup = new PopupMenu(context, imageButton);

            String[] filterValues = getResources().getStringArray(R.array.sleep_filter);
            popup.inflate(R.menu.menu_popup_sleep);
            int i = 0;
            for (String filterValue : filterValues) {
                popup.getMenu().add(0, i++, 0, filterValue);
            }

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.show();
                }
            });

            // Heart toggles are shown only with heart support. The average item is checked when
            // the average line is not hidden; the minimum item is checked when the minimum line is
            // visible.
            popup.getMenu().findItem(R.id.menu_sleep_toggle_heart_avg).setVisible(userPreferences.isHeartSupported());
            popup.getMenu().findItem(R.id.menu_sleep_toggle_heart_avg).setChecked(!userPreferences.isSleepHeartAvgHidden());

            popup.getMenu().findItem(R.id.menu_sleep_toggle_heart_min).setVisible(userPreferences.isHeartSupported());
            popup.getMenu().findItem(R.id.menu_sleep_toggle_heart_min).setChecked(userPreferences.isSleepHeartMinVisible());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_sleep_share) {

                        Toast.makeText(getContext(), getContext().getString(R.string.send_app_logreport_generating), Toast.LENGTH_SHORT).show();

                        AppUtils.shareView((ViewGroup) contentView.findViewById(R.id.sleepChartContainer), getActivity());
                    } else if (item.getItemId() == R.id.menu_sleep_toggle_heart_avg) {
                        // toggleSleepHeartAvgHidden's result is inverted for the check mark, while
                        // the minimum toggle's result is used as is, matching how the items were
                        // first checked above.
                        item.setChecked(!UserPreferences.getInstance(getContext()).toggleSleepHeartAvgHidden());

                        UserPreferences.getInstance(getContext()).savePreferences(getContext());

                        refreshCharts(true);
                    } else if (item.getItemId() == R.id.menu_sleep_toggle_heart_min) {
                        item.setChecked(UserPreferences.getInstance(getContext()).toggleSleepHeartMinVisible());

                        UserPreferences.getInstance(getContext()).savePreferences(getContext());

                        refreshCharts(true);
                    } else {
                        // Any other item id is an interval code from the filter array.
                        // selectIntervalButton highlights the matching button, or none for codes
                        // without one. Its click path starts a refresh of its own besides the
                        // explicit refresh below.
                        int itemId = item.getItemId();
                        UserPreferences.getInstance(getContext()).setSleepChartInterval(itemId);

                        UserPreferences.getInstance(getContext()).savePreferences(getContext());

                        selectIntervalButton(contentView, intervalHandler, itemId, false);

                        refreshCharts(true);
                    }

                    return true;
                }
            });
            // Restores the saved interval through handleClick only, with no toast and no refresh.
            // The first refresh is posted by prepareView after setup finishes.
            selectIntervalButton(contentView, intervalHandler, UserPreferences.getInstance(getContext()).getSleepChartInterval(), true);
            ((TextView)contentView.findViewById(R.id.sleep_chart_interval_1w)).setText(
                    UiUtils.chooseUnitLabel(getString(R.string.graph_interval_1w),
                            getString(R.string.graph_interval_1w_local)));
            ((TextView)contentView.findViewById(R.id.sleep_chart_interval_2w)).setText(
                    UiUtils.chooseUnitLabel(getString(R.string.graph_interval_2weeks),
                            getString(R.string.graph_interval_2weeks_local)));
            ((TextView)contentView.findViewById(R.id.sleep_chart_interval_1m)).setText(
                    UiUtils.chooseUnitLabel(getString(R.string.graph_interval_1month),
                            getString(R.string.graph_interval_1month_local)));

            contentView.findViewById(R.id.sleep_chart_interval_1w).setOnClickListener(intervalHandler);
            contentView.findViewById(R.id.sleep_chart_interval_2w).setOnClickListener(intervalHandler);
            contentView.findViewById(R.id.sleep_chart_interval_1m).setOnClickListener(intervalHandler);

            // Delete data
            DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeSleepDeleteData), new Runnable() {
                @Override
                public void run() {
                    Date startDate = new Date();
                    Date endDate = new Date();

                    DateRangeDialog cdd = new DateRangeDialog(getContext(), R.style.AppThemeNotify, startDate, endDate);

                    cdd.setConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            SleepHelper.getInstance().deleteSleepRange(getContext(), startDate.getTime(), endDate.getTime());

                            reloadIfVisible(StringTable.getRefreshAction());

                            AppUtils.showMessage(context, context.getString(R.string.done));
                        }
                    });

                    cdd.show();
                }
            });

            // Change mode
            if (!userPreferences.isHeartSupported()) {
                contentView.findViewById(R.id.relativeSleepChangeMode).setVisibility(View.GONE);
            }

            DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeSleepChangeMode), new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setMessage(getString(R.string.are_you_sure))
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                                    userPreferences.setSleepMode(1);

                                    userPreferences.savePreferences(getContext());

                                    goToMainTab();
                                }
                            })
                            .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            });

            // Mi Fit notification hint
            contentView.findViewById(R.id.textViewSleepNotifyMiFitHint).setVisibility(View.GONE);

            // Missing sleep data (v2)
            if (!userPreferences.isV2Device()) {
                contentView.findViewById(R.id.relativeSleepMissingDataV2).setVisibility(View.GONE);
            }

            // Opens the in-app browser on the built path appended to StringTable.getBaseUrl, with
            // a lang query taken from the default language. The other extras carry the help title
            // and the value 2.
            DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeSleepMissingDataV2), new Runnable() {
                @Override
                public void run() {
                    // Builds the string from shifted constants
                    String helpPath = new Object() {
                        public int value;

                        @Override
                        public String toString() {
                            // Each byte is the low eight bits of an unsigned right shift of a
                            // constant. new String then decodes the bytes with the platform
                            // default charset.
                            byte[] bs = new byte[29];
                            this.value = 756330682;
                            bs[0] = (byte) (756330682 >>> 21);
                            this.value = -986785412;
                            bs[1] = (byte) (-986785412 >>> 6);
                            this.value = -1951837991;
                            bs[2] = (byte) (-1951837991 >>> 1);
                            this.value = -172467516;
                            bs[3] = (byte) (-172467516 >>> 15);
                            this.value = -2129633701;
                            bs[4] = (byte) (-2129633701 >>> 9);
                            this.value = 1648811552;
                            bs[5] = (byte) (1648811552 >>> 12);
                            this.value = 1916168526;
                            bs[6] = (byte) (1916168526 >>> 8);
                            this.value = -1971070788;
                            bs[7] = (byte) (-1971070788 >>> 6);
                            this.value = 472958067;
                            bs[8] = (byte) (472958067 >>> 15);
                            this.value = 191736251;
                            bs[9] = (byte) (191736251 >>> 2);
                            this.value = 1693378819;
                            bs[10] = (byte) (1693378819 >>> 24);
                            this.value = 684321208;
                            bs[11] = (byte) (684321208 >>> 18);
                            this.value = 1404030634;
                            bs[12] = (byte) (1404030634 >>> 15);
                            this.value = 1424443305;
                            bs[13] = (byte) (1424443305 >>> 17);
                            this.value = 301542833;
                            bs[14] = (byte) (301542833 >>> 2);
                            this.value = -1206688350;
                            bs[15] = (byte) (-1206688350 >>> 8);
                            this.value = -1449866756;
                            bs[16] = (byte) (-1449866756 >>> 18);
                            this.value = 2044474434;
                            bs[17] = (byte) (2044474434 >>> 14);
                            this.value = 830355520;
                            bs[18] = (byte) (830355520 >>> 18);
                            this.value = -1759306469;
                            bs[19] = (byte) (-1759306469 >>> 20);
                            this.value = 737819432;
                            bs[20] = (byte) (737819432 >>> 3);
                            this.value = 31436388;
                            bs[21] = (byte) (31436388 >>> 5);
                            this.value = -562977308;
                            bs[22] = (byte) (-562977308 >>> 2);
                            this.value = 770557043;
                            bs[23] = (byte) (770557043 >>> 13);
                            this.value = 1120298370;
                            bs[24] = (byte) (1120298370 >>> 17);
                            this.value = 106768043;
                            bs[25] = (byte) (106768043 >>> 17);
                            this.value = 1676629440;
                            bs[26] = (byte) (1676629440 >>> 2);
                            this.value = 1736472194;
                            bs[27] = (byte) (1736472194 >>> 4);
                            this.value = 998381777;
                            bs[28] = (byte) (998381777 >>> 19);
                            return new String(bs);
                        }
                    }.toString();
                    Intent intent = new Intent(getContext(), WebBrowserActivity.class);
                    intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                    intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);

                    intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getBaseUrl() + helpPath + "?lang=" + AppUtils.getDefaultLanguage());
                    startActivity(intent);
                }
            });

            // Heart rate range
            final CompoundButton.OnCheckedChangeListener heartRateRangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (new SettingsByteTables().getStatus2(getContext()) == SettingsByteTables.packedTable128[50]) {
                        Toast.makeText(getContext(), getString(R.string.pro_only), Toast.LENGTH_SHORT).show();
                        UserPreferences.getInstance(getContext()).setSleepHeartRangeEnabled(false);
                        return;
                    }
                    if (userPreferences.isHeartSupported()) {
                        UserPreferences.getInstance(getContext()).setSleepHeartRangeEnabled(isChecked);

                        UserPreferences.getInstance(getContext()).savePreferences(getContext());

                        refreshCharts(false);
                    } else {
                        if (listener != null) {
                            listener.showMessage(getString(R.string.miband_1s_2_only));
                        }

                        UserPreferences.getInstance(getContext()).setSleepHeartRangeEnabled(false);
                    }

                    updateHeartRangeFilterVisibility(contentView);
                }
            };

            DialogHelper.getInstance().bindBooleanSwitch(
                    contentView.findViewById(R.id.relativeSleepHeartRange),
                    contentView.findViewById(R.id.switchSleepHeartRange),
                    userPreferences.isSleepHeartRangeEnabled(),
                    heartRateRangeListener);

            updateHeartRangeFilterVisibility(contentView);


            // Committed only when focus leaves the field. Text that does not parse as an int,
            // including an empty field, is stored as 0: for example "55" stores 55 and "5a" stores
            // 0.
            EditText editTextSleepHeartRangeStart = (EditText) contentView.findViewById(R.id.editTextSleepHeartRangeStart);
            editTextSleepHeartRangeStart.setText(String.valueOf(userPreferences.getSleepHeartRangeStart()));
            editTextSleepHeartRangeStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        int value = 0;
                        try {
                            value = Integer.parseInt(editTextSleepHeartRangeStart.getText().toString());
                        } catch (Exception ex) {

                        }
                        UserPreferences.getInstance(getContext()).setSleepHeartRangeStart(value);
                        UserPreferences.getInstance(getContext()).savePreferences(getContext());
                    }
                }
            });

            // Same commit rule as the start field: saved on focus loss, and stored as 0 when it
            // does not parse.
            EditText editTextSleepHeartRangeEnd = (EditText) contentView.findViewById(R.id.editTextSleepHeartRangeEnd);
            editTextSleepHeartRangeEnd.setText(String.valueOf(userPreferences.getSleepHeartRangeEnd()));
            editTextSleepHeartRangeEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        int value = 0;
                        try {
                            value = Integer.parseInt(editTextSleepHeartRangeEnd.getText().toString());
                        } catch (Exception ex) {

                        }
                        UserPreferences.getInstance(getContext()).setSleepHeartRangeEnd(value);
                        UserPreferences.getInstance(getContext()).savePreferences(getContext());
                    }
                }
            });

            // Parser version
            View parserVersionsFooter = null;
            // When no inflater is available, the chooser receives a null footer.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                parserVersionsFooter = inflater.inflate(R.layout.sleep_version_footer, null);
            }

            // The current value comes from preferences through the getter, and the options come
            // from SleepVersionItem.buildVersionItems. The chosen value is shown in the value text
            // view passed here.
            DialogHelper.getInstance().bindListChoiceFull(context, contentView.findViewById(R.id.relativeSleepParserVersion),
                    new IntGetter() {
                        @Override
                        public int compute() {
                            return UserPreferences.getInstance(getContext()).getSleepParserVersion();
                        }
                    },
                    context.getString(R.string.choose), SleepVersionItem.buildVersionItems(getContext()),
                    contentView.findViewById(R.id.textViewSleepParserVersionValue), new OptionSelectedListener() {
                        @Override
                        public void accept(ActionItem actionItem) {
                            // Dependent switches are reset programmatically. setChecked fires any
                            // attached change listener when the state really changes, so the
                            // walking and all-day preferences are written back through their own
                            // listeners. Walking detection needs version 3, and all-day parsing
                            // needs 2 or 3. The all-day case also highlights its row and shows a
                            // disabled toast.
                            int value = actionItem.getType();

                            UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                            userPreferences.setSleepParserVersion(value);

                            userPreferences.savePreferences(getContext());

                            if (value != 3) {
                                ((CompoundButton) contentView.findViewById(R.id.switchSleepWalkingDetection)).setChecked(false);
                            }
                            if (value != 2 && value != 3) {
                                ((CompoundButton) contentView.findViewById(R.id.switchSleepParseAllDay)).setChecked(false);
                                UiUtils.highlightView(getActivity(), R.id.relativeSleepAllDay);
                                Toast.makeText(getContext(), getString(R.string.disabled), Toast.LENGTH_LONG).show();
                            }

                            initPreferences(contentView);
                        }
                    },
                    parserVersionsFooter);

            initPreferences(contentView);

            // Check REM supported
            contentView.findViewById(R.id.buttonSleepCheckREMSupported).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Result codes: 1 means OK, -1 means failed, 2 means not working; anything
                    // else shows the "ignored" text. If the provider returns no bundle, the
                    // result stays 0.
                    Bundle remBundle = ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "86e80a4e-061f-44d3-bef6-8d3a8501692b", null, null);
                    int result = remBundle != null ? remBundle.getInt("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", 0) : 0;
                    String msg = getString(R.string.ignored);

                    if (result == 1) {
                        msg = getString(R.string.sleep_rem_check_ok);
                    } else if (result == -1) {
                        msg = getString(R.string.sleep_rem_check_failed);
                    } else if (result == 2) {
                        msg = getString(R.string.sleep_rem_check_notworking);
                    }
                    // Parser versions other than 0 and 8 append a warning line. For example,
                    // version 3 with result 1 shows the OK text followed by the default-version
                    // warning.
                    int parserIndex = UserPreferences.getInstance(getContext()).getSleepParserVersion();
                    if (parserIndex != 0 && parserIndex != 8) {
                        msg = msg + "\n" + getString(R.string.sleep_rem_default_version_warn);
                    }

                    // The dialog action enables the heart switch only if it is off. Checking it
                    // runs heartToggleListener, which saves the flag and starts a sync wait.
                    DialogHelper.getInstance().showAlertWithAction(getContext(), getString(R.string.notice_alert_title), msg, new Runnable() {
                        @Override
                        public void run() {
                            if (!UserPreferences.getInstance(getContext()).isSleepHeartEnabled()) {
                                UiUtils.highlightView(getActivity(), R.id.relativeSleepHeart);
                                ((CompoundButton) contentView.findViewById(R.id.switchSleepHeart)).setChecked(true);
                                Toast.makeText(getContext(), getString(R.string.enabled), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });

            // Parser level
            DialogHelper.getInstance().bindStringChoiceDefault(context, contentView.findViewById(R.id.relativeSleepParserLevel),
                    new IntGetter() {
                        @Override
                        public int compute() {
                            return UserPreferences.getInstance(getContext()).getSleepParserLevel();
                        }
                    },
                    getResources().getStringArray(R.array.sleep_parser_level),
                    contentView.findViewById(R.id.textViewSleepParserLevelValue),
                    new IndexCallback() {
                        @Override
                        public void onIndexSelected(int index) {
                            int value = index;

                            UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                            userPreferences.setSleepParserLevel(value);

                            userPreferences.savePreferences(getContext());
                        }
                    });

            // Both help icons open the same help page through openSleepHelp.
            contentView.findViewById(R.id.imageViewHelpSleepAnalysisVersion).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSleepHelp();
                }
            });

            contentView.findViewById(R.id.imageViewHelpSleepAnalysisLevel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSleepHelp();
                }
            });

            // All day sleep
            DialogHelper.getInstance().bindBooleanSwitch(
                    contentView.findViewById(R.id.relativeSleepAllDay),
                    contentView.findViewById(R.id.switchSleepParseAllDay),
                    userPreferences.isSleepParseAllDay(),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                            userPreferences.setSleepParseAllDay(isChecked);

                            userPreferences.savePreferences(getContext());

                            if (isChecked && userPreferences.getSleepParserVersion() != 2 && userPreferences.getSleepParserVersion() != 3) {
                                showVersionRequired(3, "4.8");
                            }
                        }
                    });

            // Walking sleep
            DialogHelper.getInstance().bindBooleanSwitch(
                    contentView.findViewById(R.id.relativeSleepWalkingDetection),
                    contentView.findViewById(R.id.switchSleepWalkingDetection),
                    userPreferences.isSleepWalkingDetection(),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                            userPreferences.setSleepWalkingDetection(isChecked);

                            userPreferences.savePreferences(getContext());

                            if (isChecked && userPreferences.getSleepParserVersion() != 3) {
                                showVersionRequired(3, "4.8");
                            }
                        }
                    });

            // Awake
            final CompoundButton.OnCheckedChangeListener sleepIncludeAwakeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    userPreferences.setSleepIncludeAwakeMinutes(isChecked);

                    userPreferences.savePreferences(getContext());

                    AppUtils.sendAction(getContext(),StringTable.getRefreshAction());
                }
            };

            DialogHelper.getInstance().bindBooleanSwitch(
                    contentView.findViewById(R.id.relativeSleepIncludeAwakeMinutes),
                    contentView.findViewById(R.id.switchSleepIncludeAwakeMinutes),
                    userPreferences.isSleepIncludeAwakeMinutes(),
                    sleepIncludeAwakeListener);

            // Hide quality...
            final CompoundButton.OnCheckedChangeListener hideSleepQualityListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    userPreferences.setHideSleepQuality(isChecked);

                    userPreferences.savePreferences(getContext());

                    AppUtils.sendAction(getContext(),StringTable.getRefreshAction());
                }
            };

            DialogHelper.getInstance().bindBooleanSwitch(
                    contentView.findViewById(R.id.relativeHideSleepQuality),
                    contentView.findViewById(R.id.switchHideSleepQuality),
                    userPreferences.isHideSleepQuality(),
                    hideSleepQualityListener);

            // Shares an image of the detail panel. An activity is required, and the generating
            // message goes through the host.
            contentView.findViewById(R.id.sleepShareButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {

                        if (listener != null) {
                            listener.showMessage(getString(R.string.send_app_logreport_generating));
                        }

                        AppUtils.shareViewImage((ViewGroup) contentView.findViewById(R.id.sleepDetailsRoot), true, getActivity());
                    }
                }
            });

            // The same editClickListener is attached to the header and the legend each time
            // showSleepDetails runs.
            contentView.findViewById(R.id.sleepEditButton).setOnClickListener(editClickListener);

            // A locked parser hides every parser-related row together with its divider line. This
            // runs after the bindings, so it overrides any visibility set above.
            if (userPreferences.isSleepParserLocked()) {
                contentView.findViewById(R.id.relativeSleepAsAndroid).setVisibility(View.GONE);
                contentView.findViewById(R.id.lineSleepAsAndroid).setVisibility(View.GONE);
                contentView.findViewById(R.id.relativeSleepHeart).setVisibility(View.GONE);
                contentView.findViewById(R.id.lineSleepHeart).setVisibility(View.GONE);
                contentView.findViewById(R.id.relativeSleepParserVersion).setVisibility(View.GONE);
                contentView.findViewById(R.id.lineSleepParserVersion).setVisibility(View.GONE);
                contentView.findViewById(R.id.relativeSleepParserLevel).setVisibility(View.GONE);
                contentView.findViewById(R.id.lineSleepParserLevel).setVisibility(View.GONE);
                contentView.findViewById(R.id.relativeSleepAllDay).setVisibility(View.GONE);
                contentView.findViewById(R.id.lineSleepAllDay).setVisibility(View.GONE);
                contentView.findViewById(R.id.relativeSleepWalkingDetection).setVisibility(View.GONE);
                contentView.findViewById(R.id.lineSleepWalkingDetection).setVisibility(View.GONE);
                contentView.findViewById(R.id.relativeSleepMissingDataV2).setVisibility(View.GONE);
                contentView.findViewById(R.id.lineSleepMissingDataV2).setVisibility(View.GONE);
                contentView.findViewById(R.id.relativeSleepChangeMode).setVisibility(View.GONE);
                contentView.findViewById(R.id.textViewSleepDifferentDataWarning).setVisibility(View.GONE);
            }
            // The notification row is shown only for V2 devices, even though its binding above has
            // already run.
            if (!userPreferences.isV2Device()) {
                contentView.findViewById(R.id.relativeSleepNotification).setVisibility(View.GONE);
            }

            // Minimal settings mode hides these rows last, so it wins over every earlier
            // visibility choice in this method.
            if (userPreferences.isSleepSettingsMinimal()) {
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeSleepAsAndroid), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeSleepNotification), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeSleepHeartDetails), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeSleepHeart), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeSleepParserLevel), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeSleepRecalcData), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeSleepHeartRange), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.containerSleepHeartRangeFilter), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeSleepAllDay), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeSleepWalkingDetection), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeSleepMissingDataV2), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeSleepChangeMode), View.GONE);
            }
        }
    }

    /**
     * Shows the settings button only while the enable switch is checked. The switch shows the
     * inverse of the stored disabled flag, so the button appears when the feature is not disabled.
     */
    public final void updateSasSettingsVisibility(View rootView) {
        View view = rootView.findViewById(R.id.buttonSasSettings);
        if (((CompoundButton) rootView.findViewById(R.id.switchSleepAsAndroidEnable)).isChecked()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * A null root returns at once. A missing switch counts as unchecked, so the filter fields are
     * then hidden.
     */
    public final void updateHeartRangeFilterVisibility(View rootV) {
        if (rootV == null) {
            return;
        }

        View viewFilter = rootV.findViewById(R.id.switchSleepHeartRange);

        if (viewFilter != null && ((CompoundButton) viewFilter).isChecked()) {
            rootV.findViewById(R.id.containerSleepHeartRangeFilter).setVisibility(View.VISIBLE);
        } else {
            rootV.findViewById(R.id.containerSleepHeartRangeFilter).setVisibility(View.GONE);
        }
    }
    public final void initPreferences(View rootV) {
        UserPreferences.getInstance(getContext());
    }

    /**
     * Maps a stored interval code to its button: 0 gives 1w, 1 gives 2w, 3 gives 1m. Other codes
     * give null, which clears every highlight. With skipToast true, only handleClick restyles.
     * With false, onClick also shows the toast, saves the code when a button exists and refreshes
     * the charts.
     */
    public final void selectIntervalButton(final View rootV, ViewClickHandler intervalHandler, final int selectedButton, boolean skipToast) {
        View view = null;

        if (selectedButton == 0) {
            view = rootV.findViewById(R.id.sleep_chart_interval_1w);
        } else if (selectedButton == 1) {
            view = rootV.findViewById(R.id.sleep_chart_interval_2w);
        } else if (selectedButton == 3) {
            view = rootV.findViewById(R.id.sleep_chart_interval_1m);
        }

        if (skipToast) {
            intervalHandler.handleClick(view);
        } else {
            intervalHandler.onClick(view);
        }
    }

    /**
     * Configures the per-night line chart; drawIntervalChart supplies the data later. A tap shows
     * a two-line info text whose content depends on the payload type attached to the entry.
     */
    public final void setupIntervalChart(final Context context, final LineChart chart) {

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                final Context context = getContext();
                if (context == null) {
                    return;
                }

                // Sleep interval entries show the start and end times, then the duration and a
                // readable type description.
                if (contentView != null && e.getData() instanceof SleepIntervalData) {
                    final SleepIntervalData intervalData = (SleepIntervalData) e.getData();

                    TextView textViewSleepDetailsInfoTime = (TextView) contentView.findViewById(R.id.sleepDetailsInfo);
                    if (textViewSleepDetailsInfoTime != null) {
                        textViewSleepDetailsInfoTime.setText(intervalData.getStartTimeShort(context) + " - " + intervalData.getEndTimeShort(context) + "\n" +
                                UiUtils.formatDurationText(context, intervalData.getDurationMinutes()) + " " +
                                intervalData.getTypeDescriptionReadable(context));
                        textViewSleepDetailsInfoTime.setVisibility(View.VISIBLE);
                    }

                } else if (contentView != null && e.getData() instanceof HeartMonitorData) {
                    chart.getAxisRight().setEnabled(true);
                    chart.post(new Runnable() {
                        @Override
                        public void run() {
                            chart.fitScreen();
                        }
                    });
                    final HeartMonitorData heartData = (HeartMonitorData) e.getData();

                    TextView textViewSleepDetailsInfoTime = (TextView) contentView.findViewById(R.id.sleepDetailsInfo);
                    if (textViewSleepDetailsInfoTime != null) {
                        textViewSleepDetailsInfoTime.setText(heartData.getTimeShort(context) + "\n" +
                                heartData.getIntensity() + " " +
                                getString(R.string.heart_bpm));
                        textViewSleepDetailsInfoTime.setVisibility(View.VISIBLE);
                    }
                } else if (contentView != null && e.getData() instanceof Spo2Data) {
                    chart.post(new Runnable() {
                        @Override
                        public void run() {
                            chart.fitScreen();
                        }
                    });
                    final Spo2Data spo2Data = (Spo2Data) e.getData();

                    TextView textViewSleepDetailsInfoTime = (TextView) contentView.findViewById(R.id.sleepDetailsInfo);
                    if (textViewSleepDetailsInfoTime != null) {
                        textViewSleepDetailsInfoTime.setText(spo2Data.getTimeShort(context) + "\n" +
                                getString(R.string.spo2) + " " +
                                spo2Data.getValue() + "%");
                        textViewSleepDetailsInfoTime.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        chart.setRenderer(new LineValueRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));

        chart.getDescription().setEnabled(false);

        chart.setNoDataText(context.getString(R.string.no_data_found));

        chart.setTouchEnabled(true);

        chart.setDragDecelerationFrictionCoef(0.9f);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // Pinch zoom and double-tap zoom are off here; the bar chart, by contrast, allows pinch
        // zoom.
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.setExtraBottomOffset(4f);

        chart.setExtraLeftOffset(8f);
        chart.setExtraRightOffset(8f);

        chart.getLegend().setEnabled(false);


        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // The left axis stays hidden. The right axis stays hidden until a heart entry is selected,
        // and both start at 1.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(1f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(1f);
        rightAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
    }

    /**
     * Re-reads the focused night from the provider by exact dayDate and replaces the field with
     * the fresh object. Nothing happens when no night is focused or the fragment has no context.
     * The call runs on the caller's thread, which is the UI thread from prepareView, the receiver
     * and onActivityResult.
     */
    public final void loadSelectedDay() {
        if (sleepDayData == null || getContext() == null) {
            return;
        }

        long selectedTimestamp = sleepDayData.getDayDate();

        sleepDayData = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "e5627bef-e288-401a-bdcf-a5e12f43226d",
                null, ContentProviderDB.queryBundle(new SelectQuery().whereEquals("dayDate", selectedTimestamp))), SleepDayData.class);

    }

    /**
     * Loads the recent nights on a new thread, then, on the UI thread, redraws the bar chart and
     * may show the missing-data warning. With skipAction true, drawBarChart shows the range
     * average; with false it reopens the focused night. drawBarChart receives a copy of the list,
     * and the original is used for the gap check.
     */
    public void refreshCharts(final boolean skipAction) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SleepDayData> list = getRecentSleepDays();

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final View rootV = contentView;
                            final Context context = getContext();
                            if (rootV == null || context == null) {
                                return;
                            }
                            CombinedChart barChart = (CombinedChart) rootV.findViewById(R.id.sleepChartCombined);
                            if (barChart == null) {
                                return;
                            }
                            drawBarChart(barChart, new ArrayList<>(list), skipAction);

                            if (SleepHelper.getInstance().hasRecentGap(list)) {
                                long now = new Date().getTime();

                                UserPreferences userPreferences = UserPreferences.getInstance(context);
                                if (userPreferences != null) {
                                    // The warning appears only when hasRecentGap reports a gap,
                                    // the warning is not hidden for good, and at least 6 × 24 × 60
                                    // × 60000 = 518,400,000 ms have passed since the dismiss
                                    // stamp. A stamp of 0 lets it show at once.
                                    if (!userPreferences.isSleepMissingDataWarningHidden() && now - userPreferences.getSleepMissingDataWarningTime() >= 6L * 24L * 60L * 60000L) {
                                        rootV.findViewById(R.id.containerSleepMissingDataWarning).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Builds one entry per day for the chosen interval, oldest first. Codes 0 to 7 map to 7, 14,
     * 21, 30, 60, 90, 180 or 365 days. Any other code, or a failure while reading preferences,
     * leaves limit at 0 and returns an empty list.
     */
    public List<SleepDayData> getRecentSleepDays() {
        List<SleepDayData> result = new ArrayList<>();

        int limit = 0;

        Calendar calendarSleepDate = null;

        try {
            int value = UserPreferences.getInstance(getContext()).getSleepChartInterval();
            if (value == 0) {
                limit = 7;
            } else if (value == 1) {
                limit = 14;
            } else if (value == 2) {
                limit = 21;
            } else if (value == 3) {
                limit = 30;
            } else if (value == 4) {
                limit = 60;
            } else if (value == 5) {
                limit = 90;
            } else if (value == 6) {
                limit = 180;
            } else if (value == 7) {
                limit = 365;
            }
        } catch (Exception ex) {
        }

        // Two anchors are kept per day. One is midnight plus 1 ms in GMT, for the range match. The
        // other is local midnight plus 1 ms, for the exact match and for placeholder entries. The
        // GMT anchor starts from the current GMT date, which can differ from the local date near
        // midnight.
        calendarSleepDate = GregorianCalendar.getInstance();
        calendarSleepDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendarSleepDate.set(Calendar.HOUR_OF_DAY, 00);
        calendarSleepDate.set(Calendar.MINUTE, 0);
        calendarSleepDate.set(Calendar.SECOND, 0);
        calendarSleepDate.set(Calendar.MILLISECOND, 1);

        Calendar calendarDay = GregorianCalendar.getInstance();
        calendarDay.set(Calendar.HOUR_OF_DAY, 00);
        calendarDay.set(Calendar.MINUTE, 0);
        calendarDay.set(Calendar.SECOND, 0);
        calendarDay.set(Calendar.MILLISECOND, 1);

        final Context context = getContext();
        if (context == null) {
            return result;
        }

        // Each day costs one provider call. The query accepts a dayDate strictly within 43,199,998
        // ms either side of the GMT anchor, or exactly equal to the local anchor. For an anchor at
        // 00:00:00.001 that is 12:00:00.004 of the previous day through 11:59:59.998. A day
        // without a row gets a zero-minute SleepDayData stamped with the local anchor. Any
        // exception returns an empty list.
        try {
            for (int i = 0; i < limit; i++) {
                SleepDayData sleepItem = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "e5627bef-e288-401a-bdcf-a5e12f43226d", null,
                        ContentProviderDB.queryBundle(new SelectQuery().openGroup().whereGreaterThan("dayDate", (calendarSleepDate.getTime().getTime()) - 43199998).and().whereLessThan("dayDate", (calendarSleepDate.getTime().getTime()) + 43199998).closeGroup().or().openGroup().whereEquals("dayDate", calendarDay.getTime().getTime()).closeGroup())), SleepDayData.class);

                if (sleepItem != null) {
                    result.add(sleepItem);
                } else {
                    result.add(new SleepDayData(calendarDay.getTime().getTime(), calendarDay.getTime().getTime(), 0, 0, 0, 0));
                }

                calendarSleepDate.add(Calendar.DATE, -1);
                calendarDay.add(Calendar.DATE, -1);
            }
        } catch (Exception ex) {
            result = new ArrayList<>();

            return result;
        }

        // The loop walks backwards from today, so reversing puts the oldest day first, matching
        // bar x positions 0 to limit − 1.
        Collections.reverse(result);
        return result;
    }

    /**
     * Configures the summary bar chart; drawBarChart supplies new data on every refresh.
     */
    public final void setupBarChart(Context context, CombinedChart barChart) {
        // Stuff that happens when selecting a bar
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                // Each bar entry carries its SleepDayData as payload. The tapped night becomes the
                // focused one, and an entry without a payload ends handling.
                sleepDayData = (SleepDayData) e.getData();
                if (sleepDayData == null) {
                    return;
                }

                // While the tap hint is visible, each tap increments the stored counter. Once the
                // counter exceeds 3, the next prepareView hides the hint.
                if (!showChartHint) {
                    PrefsStore.getInstance().incrementInt(getContext(), "chartTapBarHint");
                }

                UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                if (listener != null) {
                    listener.showMessage(sleepDayData.getDateShort(getContext()) + " "
                            + getContext().getString(R.string.sleep_graph_hint_sleptfor) + " "
                            + UiUtils.formatDurationText(getContext(), sleepDayData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes())), Toast.LENGTH_SHORT);
                }

                showSleepDetails(sleepDayData);

                // Unless reduced animations is set, scrolls so the detail panel's top sits 10 px
                // below the visible edge. The scroll is posted so it runs after showSleepDetails
                // has made the panel visible.
                if (!userPreferences.isReduceAnimations() && contentView != null) {
                    final ScrollView nestedScrollView = (ScrollView) contentView.findViewById(R.id.scrollViewSleepMonitorMain);
                    final View scrollDest = contentView.findViewById(R.id.containerSleepDetails);
                    if (nestedScrollView != null) {
                        nestedScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                nestedScrollView.smoothScrollTo(0, scrollDest.getTop() - 10);
                            }
                        });
                    }
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        barChart.getDescription().setEnabled(false);

        barChart.setNoDataText(context.getString(R.string.no_data_found));

        barChart.setTouchEnabled(true);

        barChart.setDragDecelerationFrictionCoef(0.9f);

        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        barChart.setDrawGridBackground(false);
        barChart.setHighlightPerDragEnabled(true);

        barChart.setPinchZoom(true);

        barChart.getLegend().setEnabled(false);


        XAxis x = barChart.getXAxis();
        x.setTextSize(12f);
        x.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        x.setDrawGridLines(false);
        x.setDrawAxisLine(true);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis y = barChart.getAxisLeft();
        y.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        y.setDrawGridLines(false);
        y.setAxisMinimum(0f);
        // Zero is blank, so the axis origin has no label. Other values are truncated to whole
        // minutes and shown as minutes or hours.
        y.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                if (v == 0) {
                    return "";
                }
                return UiUtils.formatMinutesOrHours(getContext(), (int) v);
            }
        });

        YAxis r = barChart.getAxisRight();
        r.setEnabled(false);
        r.setAxisMinimum(0f);

        barChart.setExtraBottomOffset(4f);

        // Bars are drawn first, so any line data added to the combined data lies on top of them.
        barChart.setDrawOrder(new CombinedChart.DrawOrder[] {
                CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.LINE
        });
    }

    /**
     * Builds one eight-slot stacked entry per day, sets the combined data, and then finishes the
     * axes, the animation and the detail or average panel. refreshCharts calls it on the UI
     * thread, so the runOnUiThread at the end runs its block immediately.
     */
    public void drawBarChart(CombinedChart barChart, List<SleepDayData> input, boolean skipAction) {

        final List<String> labels = new ArrayList<>();
        List<BarEntry> entries = new ArrayList<BarEntry>();
        SleepDayData entry = null;
        int groupId = 0;
        Calendar calendar = GregorianCalendar.getInstance();

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        for (int i = 0; i < input.size(); i++) {
            entry = input.get(i);

            calendar.setTimeInMillis(entry.getDayDate());

            // Normal days fill slots 0–3 with deep, REM, awake and light minutes. Highlighted days
            // put the same values in slots 4–7 so they take the week colors. For example, a
            // highlighted day with 90 deep, 60 REM, 15 awake and 200 light minutes becomes
            // {0,0,0,0,90,60,15,200}.
            if (userPreferences.isSleepChartDayHighlight() && AppUtils.isDayEnabled(calendar)) {
                entries.add(new BarEntry(groupId++, new float[]{0, 0, 0, 0, entry.getTotalDeep(), entry.getTotalREM(), entry.getAwake(), entry.getTotalLight()}, entry));
            } else {
                entries.add(new BarEntry(groupId++, new float[]{entry.getTotalDeep(), entry.getTotalREM(), entry.getAwake(), entry.getTotalLight(), 0, 0, 0, 0}, entry));
            }
            // Ranges of seven days or fewer get short weekday labels; longer ranges get formatted
            // dates.
            if (input.size() <= 7) {
                labels.add(UiUtils.formatWeekdayShort(getContext(), entry.getDayDate(), true));
            } else {
                labels.add(UiUtils.formatDateTimeDefault(getContext(), entry.getDayDate()));
            }
        }

        ListAxisFormatter formatter = new ListAxisFormatter(labels);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setValueFormatter(formatter);

        BarDataSet set = new BarDataSet(entries, getString(R.string.main_tab_sleep));
        set.setColors(deepSleepColor, remSleepColor, awakeSleepColor, lightSleepColor, deepSleepWeekColor, remSleepWeekColor, awakeSleepWeekColor, lightSleepWeekColor);
        // Value text shrinks as the range grows: 12 for up to 7 bars, 7 for 8 to 15 bars, and 5
        // for more than 15 bars.
        if (labels.size() <= 7) {
            set.setValueTextSize(12f);
        } else if (labels.size() <= 15) {
            set.setValueTextSize(7f);
        } else {
            set.setValueTextSize(5f);
        }
        set.setValueTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextHighContrastColor));

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set);

        final BarData barData = new BarData(dataSets);

        CombinedData data = new CombinedData();

        final CombinedData combinedData = data;
        combinedData.setData(barData);

        barChart.setData(combinedData);

        // Per-segment labels, with zero segments left blank. On eight-slot entries, the light slot
        // (3 or 7) carries the night total: the positive sum, minus the awake slots when awake
        // minutes are excluded. With the example above that is 365 − 15 = 350. When the heart
        // average is hidden, the other segments show their own minutes; otherwise they stay blank.
        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {

                if (v == 0) {
                    return "";
                }

                if (entry instanceof BarEntry) {

                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                    BarEntry barEntry = (BarEntry) entry;

                    if (barEntry.getYVals().length >= 8) {
                        float total = barEntry.getYVals()[2] + barEntry.getYVals()[6];

                        if (userPreferences.isSleepHeartAvgHidden()) {
                            if (v == barEntry.getYVals()[3] || v == barEntry.getYVals()[7]) {
                                return UiUtils.formatMinutes(getContext(), (int) (barEntry.getPositiveSum() - (!userPreferences.isSleepIncludeAwakeMinutes() ? total : 0)));
                            }
                        } else {
                            if (v == barEntry.getYVals()[3] || v == barEntry.getYVals()[7]) {
                                return UiUtils.formatMinutes(getContext(), (int) (barEntry.getPositiveSum() - (!userPreferences.isSleepIncludeAwakeMinutes() ? total : 0)));
                            } else {
                                return "";
                            }
                        }
                    }
                }

                return UiUtils.formatMinutes(getContext(), (int) v);
            }
        });

        // Heart data is loaded on its own thread only when the average line is shown or the
        // minimum line is visible. The loader receives the labels and the combined data.
        if (!userPreferences.isSleepHeartAvgHidden() || userPreferences.isSleepHeartMinVisible()) {
            new Thread(new HeartRateChartLoader(this, input, labels, barChart, combinedData)).start();
        }

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The x range is padded on each side by two thirds of the bar width. With 7
                    // bars and the library's default width of 0.85, it runs from about −0.567 to
                    // 6.433.
                    barChart.getXAxis().setAxisMinimum(-combinedData.getBarData().getBarWidth() / 1.5f);
                    barChart.getXAxis().setAxisMaximum(labels.size() - combinedData.getBarData().getBarWidth() / 1.5f);
                    
                    barChart.notifyDataSetChanged();

                    if (!UserPreferences.getInstance(getContext()).isReduceAnimations()) {
                        barChart.animateY(1000);
                    } else {
                        barChart.invalidate();
                    }

                    // With skipAction true the range average is shown. Otherwise the focused night
                    // is redrawn, or, when none is focused, the newest night, which is the last
                    // entry.
                    if (skipAction) {
                        showAverage(input);
                    } else if (sleepDayData != null) {

                        showSleepDetails(sleepDayData);

                    } else if (input.size() > 0) {

                        showSleepDetails(input.get(input.size()-1));

                    }
                }
            });
        }
    }

    /**
     * Fills the average panel from SleepHelper.computeAverages. This code reads the result as:
     * index 0 total, 1 deep, 2 light and 3 awake minutes, then 4 start and 5 end as seconds of the
     * day. An empty list returns before any view changes.
     */
    public final void showAverage(List<SleepDayData> input) {
        final Context context = getContext();
        final View rootV = contentView;

        if (rootV == null || context == null) {
            return;
        }

        if (input.size() < 1) {
            return;
        }
        
        rootV.findViewById(R.id.containerSleepDetails).setVisibility(View.GONE);
        rootV.findViewById(R.id.containerSleepAverage).setVisibility(View.VISIBLE);

        int[] values = SleepHelper.getInstance().computeAverages(input);

        ((TextView) rootV.findViewById(R.id.textViewSleepAverage)).setText(
                getString(R.string.sleep_average) + " " + input.get(0).getDateShort(context) + " - " +
                        input.get(input.size()-1).getDateShort(context));

        // The seconds of the day are split into hour, minute and second, and rounded up to the
        // next minute when the seconds exceed 30. For example, 84155 gives 23 h 22 min 35 s and
        // shows 23:23, while 84150 stays 23:22. Any failure leaves the field empty.
        try {
            java.text.DateFormat dt = AppUtils.getTimeFormat(context, java.text.DateFormat.SHORT);
            Calendar c = GregorianCalendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, values[4] / 3600);
            c.set(Calendar.MINUTE, (values[4] - c.get(Calendar.HOUR_OF_DAY) * 3600) / 60);
            c.set(Calendar.SECOND, values[4] - c.get(Calendar.HOUR_OF_DAY) * 3600 - c.get(Calendar.MINUTE) * 60);
            if (c.get(Calendar.SECOND) > 30) {
                c.set(Calendar.SECOND, 0);
                c.add(Calendar.MINUTE, 1);
            }
            ((TextView) rootV.findViewById(R.id.textViewDateTimeStart)).setText(dt.format(c.getTime()));
        } catch (Exception e) {
            ((TextView) rootV.findViewById(R.id.textViewDateTimeStart)).setText("");
        }

        // Same conversion and rounding for the average end time in slot 5.
        try {
            java.text.DateFormat dt = AppUtils.getTimeFormat(context, java.text.DateFormat.SHORT);
            Calendar c = GregorianCalendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, values[5] / 3600);
            c.set(Calendar.MINUTE, (values[5] - c.get(Calendar.HOUR_OF_DAY) * 3600) / 60);
            c.set(Calendar.SECOND, values[5] - c.get(Calendar.HOUR_OF_DAY) * 3600 - c.get(Calendar.MINUTE) * 60);
            if (c.get(Calendar.SECOND) > 30) {
                c.set(Calendar.SECOND, 0);
                c.add(Calendar.MINUTE, 1);
            }
            ((TextView) rootV.findViewById(R.id.textViewDateTimeEnd)).setText(dt.format(c.getTime()));
        } catch (Exception e) {
            ((TextView) rootV.findViewById(R.id.textViewDateTimeEnd)).setText("");
        }

        // When the packed status equals the compared table entry, the four durations are replaced
        // by the pro-only text. The average start and end times above are still shown.
        if (PackedByteTables.getInstance().getStatus(context) == PackedByteTables.packedBytesB[16]) {
            ((TextView) rootV.findViewById(R.id.textViewDeepMinutes)).setText(getString(R.string.pro_only));
            ((TextView) rootV.findViewById(R.id.textViewLightMinutes)).setText(getString(R.string.pro_only));
            ((TextView) rootV.findViewById(R.id.textViewTotalMinutes)).setText(getString(R.string.pro_only));
            ((TextView) rootV.findViewById(R.id.textViewSleepAwake)).setText(getString(R.string.pro_only));
        } else {
            ((TextView) rootV.findViewById(R.id.textViewDeepMinutes)).setText(String.valueOf(UiUtils.formatDurationText(context, values[1])));

            ((TextView) rootV.findViewById(R.id.textViewLightMinutes)).setText(String.valueOf(UiUtils.formatDurationText(context, values[2])));

            ((TextView) rootV.findViewById(R.id.textViewTotalMinutes)).setText(String.valueOf(UiUtils.formatDurationText(context, values[0])));

            // The awake title and value appear only when the average awake value is positive.
            if (values[3] > 0) {
                rootV.findViewById(R.id.textViewSleepAwakeTitle).setVisibility(View.VISIBLE);
                rootV.findViewById(R.id.textViewSleepAwake).setVisibility(View.VISIBLE);
                ((TextView) rootV.findViewById(R.id.textViewSleepAwake)).setText(String.valueOf(UiUtils.formatDurationText(context, values[3])));
            } else {
                rootV.findViewById(R.id.textViewSleepAwakeTitle).setVisibility(View.GONE);
                rootV.findViewById(R.id.textViewSleepAwake).setVisibility(View.GONE);
            }
        }
    }

    public void goToMainTab() {
        if (this.listener != null) {
            this.listener.setMode(3);
        }
    }

    /**
     * Makes the given night the focused one, fills the detail panel and hides the average panel.
     * Views are set on the calling thread, so callers stay on the UI thread. The interval chart
     * and the step count are then computed on a new thread.
     */
    public void showSleepDetails(final SleepDayData sleepDayData) {
        final View rootV = contentView;
        final Context context = getContext();

        if (rootV == null || context == null) {
            return;
        }

        this.sleepDayData = sleepDayData;

        rootV.findViewById(R.id.containerSleepDetails).setVisibility(View.VISIBLE);
        rootV.findViewById(R.id.containerSleepAverage).setVisibility(View.GONE);

        final UserPreferences userPreferences = UserPreferences.getInstance(context);

        ImageView imageViewSleepQuality = (ImageView) rootV.findViewById(R.id.imageViewSleepQuality);
        TextView textViewSleepQualityText = (TextView) rootV.findViewById(R.id.textViewSleepQualityText);

        textViewSleepQualityText.setText(this.sleepDayData.getSleepQualityText(context));

        // A user mood wins over the computed quality icon. The computed icon needs quality not
        // hidden and a positive total; otherwise the quality box is hidden.
        if (this.sleepDayData.getInfo().getMood() > 0) {
            rootV.findViewById(R.id.containerSleepQuality).setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(context).load(MoodItem.getMoodIcon(this.sleepDayData.getInfo().getMood())).into(imageViewSleepQuality);
        } else if (!userPreferences.isHideSleepQuality() && this.sleepDayData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()) > 0) {
            rootV.findViewById(R.id.containerSleepQuality).setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(context).load(this.sleepDayData.getSleepQualityDrawableId(userPreferences.isSleepIncludeAwakeMinutes())).into(imageViewSleepQuality);
        } else {
            rootV.findViewById(R.id.containerSleepQuality).setVisibility(View.GONE);
        }

        if (this.sleepDayData.getInfo().hasAnyFlag()) {
            DialogHelper.getInstance().setVisibilityIfPresent(rootV.findViewById(R.id.containerSleepBehavior), View.VISIBLE);
            SleepHelper.getInstance().bindSleepIcons(rootV.findViewById(R.id.containerSleepBehavior), this.sleepDayData.getInfo());
        } else {
            DialogHelper.getInstance().setVisibilityIfPresent(rootV.findViewById(R.id.containerSleepBehavior), View.GONE);
        }

        // Notes, when present, replace the quality text set above.
        if (!TextUtils.isEmpty(this.sleepDayData.getInfo().getNotes())) {
            textViewSleepQualityText.setText(this.sleepDayData.getInfo().getNotes());
        }

        DialogHelper.getInstance().setVisibilityIfPresent(rootV.findViewById(R.id.containerSleepHeart), userPreferences.isHeartSupported() ? View.VISIBLE : View.GONE);
        // The SpO2 container is hidden here; only its titles are prepared.
        DialogHelper.getInstance().setVisibilityIfPresent(rootV.findViewById(R.id.containerSleepSpo2), View.GONE);

        setSpo2Titles(rootV, context);

        // The tap info from an earlier selection is cleared, because the interval chart is about
        // to be redrawn.
        TextView textViewSleepDetailsInfoTime = (TextView) rootV.findViewById(R.id.sleepDetailsInfo);
        if (textViewSleepDetailsInfoTime != null) {
            textViewSleepDetailsInfoTime.setText("");
            textViewSleepDetailsInfoTime.setVisibility(View.GONE);
        }

        ((TextView) rootV.findViewById(R.id.textViewSleepDetailDay)).setText(String.valueOf(sleepDayData.getDayDateTitle(context, true)));

        // If the built duration text is longer than 9 characters, the colon form from AppUtils is
        // shown instead. The deep and light fields below follow the same rule.
        TextView textViewSleepTotal = (TextView) rootV.findViewById(R.id.textViewSleepTotal);
        SpannableStringBuilder text = UiUtils.buildDurationText(context, sleepDayData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()), true);
        textViewSleepTotal.setText(text.toString().length() > 9 ? SpannableStringBuilder.valueOf(AppUtils.formatMinutesColon(context, sleepDayData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()))) : text);

        TextView textViewDeepSleep = (TextView) rootV.findViewById(R.id.textViewDeepSleep);
        text = UiUtils.buildDurationText(context, sleepDayData.getTotalDeep(), true);
        textViewDeepSleep.setText(text.toString().length() > 9 ? SpannableStringBuilder.valueOf(AppUtils.formatMinutesColon(context, sleepDayData.getTotalDeep())) : text);

        TextView textViewLightSleep = (TextView) rootV.findViewById(R.id.textViewLightSleep);
        text = UiUtils.buildDurationText(context, sleepDayData.getTotalLight(), true);
        textViewLightSleep.setText(text.toString().length() > 9 ? SpannableStringBuilder.valueOf(AppUtils.formatMinutesColon(context, sleepDayData.getTotalLight())) : text);

        if (!sleepDayData.getInfo().isTurnOverPresent()) {
            rootV.findViewById(R.id.containerTurnover).setVisibility(View.GONE);
        } else {
            rootV.findViewById(R.id.containerTurnover).setVisibility(View.VISIBLE);
            TextView textViewTurnover = (TextView) rootV.findViewById(R.id.textViewTurnover);
            if (textViewTurnover != null) {
                textViewTurnover.setText(String.valueOf(sleepDayData.getInfo().getTurnOver()));
            }
        }

        // These legend rows follow the day totals for now; drawIntervalChart later sets them again
        // from the interval types it finds.
        if (sleepDayData.getTotalREM() == 0) {
            rootV.findViewById(R.id.containerRemSleepLegend).setVisibility(View.GONE);
        } else {
            rootV.findViewById(R.id.containerRemSleepLegend).setVisibility(View.VISIBLE);
            TextView textViewRemSleep = (TextView) rootV.findViewById(R.id.textViewRemSleep);
            if (textViewRemSleep != null) {
                textViewRemSleep.setText(UiUtils.buildDurationText(context, sleepDayData.getTotalREM(), true));
            }
        }

        if (sleepDayData.getAwake() == 0) {
            rootV.findViewById(R.id.containerAwakeSleepLegend).setVisibility(View.GONE);
        } else {
            rootV.findViewById(R.id.containerAwakeSleepLegend).setVisibility(View.VISIBLE);
            TextView textViewAwake = (TextView) rootV.findViewById(R.id.textViewAwake);
            if (textViewAwake != null) {
                textViewAwake.setText(UiUtils.buildDurationText(context, sleepDayData.getAwake(), true));
            }
        }

        // The steps legend starts hidden; showStepsLegend reveals it only for a positive count.
        rootV.findViewById(R.id.containerStepsSleepLegend).setVisibility(View.GONE);

        ((TextView) rootV.findViewById(R.id.textViewDeepSleepLegend)).setText(sleepDayData.getDeepPerc(userPreferences.isSleepIncludeAwakeMinutes()) + "% " + getString(R.string.sleep_type_deep));
        ((TextView) rootV.findViewById(R.id.textViewRemSleepLegend)).setText(sleepDayData.getRemPerc(userPreferences.isSleepIncludeAwakeMinutes()) + "% " + getString(R.string.sleep_type_rem));
        ((TextView) rootV.findViewById(R.id.textViewLightSleepLegend)).setText(sleepDayData.getLightPerc(userPreferences.isSleepIncludeAwakeMinutes()) + "% " + getString(R.string.sleep_type_light));

        TextView textViewAwake = (TextView) rootV.findViewById(R.id.textViewAwakeSleepLegend);
        if (sleepDayData.getAwakePerc() > 0) {
            textViewAwake.setText(sleepDayData.getAwakePerc() + "% " + getString(R.string.sleep_type_awake));
        }

        SleepDataAdapter adapter = new SleepDataAdapter(context, R.layout.list_row_sleep_detail, sleepDayData, sleepDayData.getSleepData(context), getActivity());

        ((AdapterLinearLayout) rootV.findViewById(R.id.linearSleepDetails)).setAdapter(adapter);

        // The full detail list starts collapsed behind a show-details button, and tapping the
        // button swaps the two.
        rootV.findViewById(R.id.containerSleepDetailsAll).setVisibility(View.GONE);
        rootV.findViewById(R.id.buttonSleepShowDetails).setVisibility(View.VISIBLE);
        rootV.findViewById(R.id.buttonSleepShowDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootV.findViewById(R.id.buttonSleepShowDetails).setVisibility(View.GONE);
                rootV.findViewById(R.id.containerSleepDetailsAll).setVisibility(View.VISIBLE);
            }
        });

        // A night with zero minutes hides the header and expands the list by clicking the button
        // programmatically.
        if (this.sleepDayData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()) == 0) {
            rootV.findViewById(R.id.containerSleepHeaderInfo).setVisibility(View.GONE);
            rootV.findViewById(R.id.buttonSleepShowDetails).performClick();
        } else {
            rootV.findViewById(R.id.containerSleepHeaderInfo).setVisibility(View.VISIBLE);
        }

        rootV.findViewById(R.id.containerSleepQuality).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSleepNotes();
            }
        });

        rootV.findViewById(R.id.containerSleepHeaderInfo).setOnClickListener(editClickListener);
        rootV.findViewById(R.id.relativeLegend).setOnClickListener(editClickListener);

        // Simple mode hides the heart and SpO2 boxes, overriding the visibility set above.
        if (UserPreferences.getInstance(context).isSimpleSleepMode()) {
            DialogHelper.getInstance().setVisibilityIfPresent(rootV.findViewById(R.id.containerSleepHeart), View.GONE);
            DialogHelper.getInstance().setVisibilityIfPresent(rootV.findViewById(R.id.containerSleepSpo2), View.GONE);
        }

        final LineChart detailsChart = (LineChart) rootV.findViewById(R.id.sleepDetailsChart);
        // Interval lookup and step counting run on a new thread; drawIntervalChart and
        // showStepsLegend post their view work back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Context context = getContext();
                if (context == null) {
                    return;
                }
                List<SleepIntervalData> list = sleepDayData.getSleepDataIntervals(context);

                drawIntervalChart(detailsChart, sleepDayData, list);

                int steps = sleepDayData.calculateSteps(context);

                showStepsLegend(steps);
            }
        }).start();
    }

    /**
     * The block is posted to the activity thread. A count of 0 or less leaves the legend hidden,
     * as showSleepDetails left it.
     */
    public final void showStepsLegend(final int steps) {
        UiUtils.runOnActivityThread(getActivity(), new Runnable() {
            @Override
            public void run() {
                if (steps > 0) {
                    contentView.findViewById(R.id.containerStepsSleepLegend).setVisibility(View.VISIBLE);
                    ((TextView) contentView.findViewById(R.id.textViewSleepStepsSleep)).setText(String.valueOf(steps));
                }
            }
        });
    }

    /**
     * Builds one four-point rectangle data set per interval, on the calling background thread. x
     * is seconds from the first interval's start, and the height encodes the type. The chart
     * update and legend visibility are posted to the UI thread. Heart data is then loaded on
     * another thread into the same LineData.
     */
    public final void drawIntervalChart(final LineChart detailsChart, final SleepDayData sleepDayData, final List<SleepIntervalData> list) {

        final Context context = getContext();
        if (context == null) {
            return;
        }

        final LineData lineData = new LineData();

        lineData.setDrawValues(false);

        List<Entry> values = null;
        List<Entry> valuesCurrent = null;

        long startTime = 0;
        long endTime = 0;

        // An empty list keeps the start and end at 0 and produces no data sets.
        if (list.size() > 0) {
            startTime = list.get(0).getStartDateTime();
            endTime = list.get(list.size() - 1).getEndDateTime();
        }

        boolean containerRemSleepLegendVisible = false;
        boolean containerAwakeSleepLegendVisible = false;
        boolean containerWalkingSleepLegendVisible = false;

        long lastEndTime = 0;

        for (final SleepIntervalData interval : list) {
            // An interval that starts before the previous one ended is skipped, so overlaps are
            // never drawn twice. lastEndTime also advances for types that draw nothing.
            if (interval.getStartDateTime() < lastEndTime) {
                continue;
            }
            values = new ArrayList<>();

            // With a first start at 23:00, an interval from 23:30 to 00:10 spans x from 1800 to
            // 4200. The int cast keeps second counts exact for spans of up to about 68 years.
            int startPos = (int) ((interval.getStartDateTime() - startTime) / 1000);
            int endPos = (int) ((interval.getEndDateTime() - startTime) / 1000);

            // Heights by type: 5 is drawn at 120; 8 at 160, and it shows the REM legend; 4, 7 and
            // 11 at 200, with 7 showing the awake legend and 11 the walking legend. Any other type
            // adds no data set.
            if (interval.getType() == 5) {
                values.add(new Entry(startPos, 0, interval));
                values.add(new Entry(startPos, 120, interval));

                values.add(new Entry(endPos, 120, interval));
                values.add(new Entry(endPos, 0, interval));

                valuesCurrent = values;
                lineData.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, valuesCurrent, interval));
            } else if (interval.getType() == 8) {
                values.add(new Entry(startPos, 0, interval));
                values.add(new Entry(startPos, 160, interval));

                values.add(new Entry(endPos, 160, interval));
                values.add(new Entry(endPos, 0, interval));

                valuesCurrent = values;
                lineData.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, valuesCurrent, interval));

                containerRemSleepLegendVisible = true;
                } else if (interval.getType() == 4) {
                values.add(new Entry(startPos, 0, interval));
                values.add(new Entry(startPos, 200, interval));

                values.add(new Entry(endPos, 200, interval));
                values.add(new Entry(endPos, 0, interval));

                valuesCurrent = values;
                lineData.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, valuesCurrent, interval));
                } else if (interval.getType() == 7) {
                values.add(new Entry(startPos, 0, interval));
                values.add(new Entry(startPos, 200, interval));

                values.add(new Entry(endPos, 200, interval));
                values.add(new Entry(endPos, 0, interval));

                valuesCurrent = values;
                lineData.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, valuesCurrent, interval));

                containerAwakeSleepLegendVisible = true;
            } else if (interval.getType() == 11) {
                values.add(new Entry(startPos, 0, interval));
                values.add(new Entry(startPos, 200, interval));

                values.add(new Entry(endPos, 200, interval));
                values.add(new Entry(endPos, 0, interval));

                valuesCurrent = values;
                lineData.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, valuesCurrent, interval));

                containerWalkingSleepLegendVisible = true;
            }

            lastEndTime = interval.getEndDateTime();
        }

        final long finalStartTime = startTime;
        final long finalEndTime = endTime;

        if (getActivity() != null) {
            final boolean finalContainerRemSleepLegendVisible = containerRemSleepLegendVisible;
            final boolean finalContainerAwakeSleepLegendVisible = containerAwakeSleepLegendVisible;
            final boolean finalContainerWalkingSleepLegendVisible = containerWalkingSleepLegendVisible;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The formatter receives the same start time the x positions were measured
                    // from, and the label count it reports is forced onto the axis.
                    DateAxisFormatter formatter = new DateAxisFormatter(context, finalStartTime, finalEndTime, 1000, true, true, true, true);
                    XAxis xAxis = detailsChart.getXAxis();
                    xAxis.setLabelCount(formatter.getLabelCount(context), true);
                    xAxis.setValueFormatter(formatter);
                    detailsChart.setXAxisRenderer(new FormattedXAxisRenderer(detailsChart.getViewPortHandler(), xAxis, detailsChart.getTransformer(YAxis.AxisDependency.LEFT)));

                    // Any earlier highlight refers to the old data, so it is cleared before the
                    // new data is set.
                    detailsChart.highlightValues(null);

                    // An Error thrown while setting the data is printed, not rethrown, so
                    // invalidate and the visibility updates below still run.
                    try {
                        detailsChart.setData(lineData);
                        detailsChart.notifyDataSetChanged();
                    } catch (Error ex) {
                        ex.printStackTrace();
                    }

                    detailsChart.invalidate();


                    // With no intervals, the chart, its info row and the legend are hidden;
                    // otherwise all three are shown.
                    if (list == null || list.size() < 1) {
                        DialogHelper.getInstance().setVisibilityIfPresent(detailsChart, View.GONE);

                        if (contentView != null) {
                            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerSleepDetailsInfo), View.GONE);
                            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.relativeLegend), View.GONE);
                        }
                    } else {
                        DialogHelper.getInstance().setVisibilityIfPresent(detailsChart, View.VISIBLE);

                        if (contentView != null) {
                            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerSleepDetailsInfo), View.VISIBLE);
                            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.relativeLegend), View.VISIBLE);
                        }
                    }

                    // Legend flags from the loop override the total-based choices made earlier in
                    // showSleepDetails.
                    if (contentView != null) {
                        if (finalContainerRemSleepLegendVisible) {
                            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerRemSleepLegend), View.VISIBLE);
                        } else {
                            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerRemSleepLegend), View.GONE);
                        }
                        if (finalContainerAwakeSleepLegendVisible) {
                            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerAwakeSleepLegend), View.VISIBLE);
                        } else {
                            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerAwakeSleepLegend), View.GONE);
                        }
                        if (finalContainerWalkingSleepLegendVisible) {
                            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerWalkingSleepLegend), View.VISIBLE);
                        } else {
                            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerWalkingSleepLegend), View.GONE);
                        }
                    }
                }
            });
        }

        // Started right after the UI work is posted. The loader receives the same LineData, the
        // same time range and the chart.
        new Thread(new SleepHeartChartLoader(this, context, sleepDayData, list, startTime, endTime, detailsChart, lineData)).start();
    }

    /**
     * Runs on the UI thread and acts only while the view and the context exist. Only the refresh
     * action triggers refreshCharts(false), which redraws the focused night rather than the
     * average.
     */
    public void reloadIfVisible(final String action) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final View rootV = contentView;
                    final Context context = getContext();
                    if (rootV == null || context == null) {
                        return;
                    }
                    if (action.equals(StringTable.getRefreshAction())) {
                        refreshCharts(false);
                    }
                }
            });
        }
    }

    /**
     * Request code 10112 is matched in onActivityResult, which reloads the night and the charts
     * when the notes screen returns, whatever the result code.
     */
    public final void openSleepNotes() {
        Intent intent = new Intent(getContext(), SleepNotesActivity.class);
        intent.putExtra("data", this.sleepDayData);
        startActivityForResult(intent, 10112);
    }

    /**
     * Opens the in-app browser on a built help address with a new=1 query. Unlike the missing-data
     * help, no base URL is put in front of it.
     */
    public final void openSleepHelp() {
        // Builds the string from shifted constants
        String helpPage = new Object() {
            public int value;

            @Override
            public String toString() {
                // As in the missing-data help, each byte is the low eight bits of an unsigned
                // right shift, decoded with the default charset.
                byte[] bs = new byte[50];
                value = 856490712;
                bs[0] = (byte) (856490712 >>> 13);
                value = 753458095;
                bs[1] = (byte) (753458095 >>> 17);
                value = -1169008644;
                bs[2] = (byte) (-1169008644 >>> 23);
                value = -1461630064;
                bs[3] = (byte) (-1461630064 >>> 17);
                value = 659472605;
                bs[4] = (byte) (659472605 >>> 21);
                value = -784834742;
                bs[5] = (byte) (-784834742 >>> 9);
                value = -799963653;
                bs[6] = (byte) (-799963653 >>> 5);
                value = 550336862;
                bs[7] = (byte) (550336862 >>> 17);
                value = 609578817;
                bs[8] = (byte) (609578817 >>> 8);
                value = -112775884;
                bs[9] = (byte) (-112775884 >>> 12);
                value = 1963064330;
                bs[10] = (byte) (1963064330 >>> 24);
                value = 206420795;
                bs[11] = (byte) (206420795 >>> 13);
                value = -1604035481;
                bs[12] = (byte) (-1604035481 >>> 9);
                value = 1532838228;
                bs[13] = (byte) (1532838228 >>> 22);
                value = 431264479;
                bs[14] = (byte) (431264479 >>> 15);
                value = 711336304;
                bs[15] = (byte) (711336304 >>> 12);
                value = -490451914;
                bs[16] = (byte) (-490451914 >>> 5);
                value = 1756215415;
                bs[17] = (byte) (1756215415 >>> 10);
                value = 1446808722;
                bs[18] = (byte) (1446808722 >>> 5);
                value = 1847193451;
                bs[19] = (byte) (1847193451 >>> 24);
                value = 1432411994;
                bs[20] = (byte) (1432411994 >>> 9);
                value = 974289613;
                bs[21] = (byte) (974289613 >>> 23);
                value = 375821696;
                bs[22] = (byte) (375821696 >>> 12);
                value = 1405512767;
                bs[23] = (byte) (1405512767 >>> 12);
                value = -34652606;
                bs[24] = (byte) (-34652606 >>> 13);
                value = -820544918;
                bs[25] = (byte) (-820544918 >>> 15);
                value = -1074769721;
                bs[26] = (byte) (-1074769721 >>> 1);
                value = 2100806433;
                bs[27] = (byte) (2100806433 >>> 15);
                value = -2142393568;
                bs[28] = (byte) (-2142393568 >>> 13);
                value = 635636678;
                bs[29] = (byte) (635636678 >>> 21);
                value = -930837351;
                bs[30] = (byte) (-930837351 >>> 5);
                value = 332886738;
                bs[31] = (byte) (332886738 >>> 1);
                value = 1254479676;
                bs[32] = (byte) (1254479676 >>> 4);
                value = 1127628350;
                bs[33] = (byte) (1127628350 >>> 12);
                value = -1907657359;
                bs[34] = (byte) (-1907657359 >>> 8);
                value = -164539490;
                bs[35] = (byte) (-164539490 >>> 3);
                value = 1905846113;
                bs[36] = (byte) (1905846113 >>> 9);
                value = -28928880;
                bs[37] = (byte) (-28928880 >>> 12);
                value = -1472865311;
                bs[38] = (byte) (-1472865311 >>> 6);
                value = 1859181785;
                bs[39] = (byte) (1859181785 >>> 9);
                value = -145129985;
                bs[40] = (byte) (-145129985 >>> 11);
                value = 2081209699;
                bs[41] = (byte) (2081209699 >>> 14);
                value = 1996982674;
                bs[42] = (byte) (1996982674 >>> 3);
                value = 839823459;
                bs[43] = (byte) (839823459 >>> 24);
                value = -946350073;
                bs[44] = (byte) (-946350073 >>> 15);
                value = 961259325;
                bs[45] = (byte) (961259325 >>> 4);
                value = 1815603282;
                bs[46] = (byte) (1815603282 >>> 24);
                value = 1510577574;
                bs[47] = (byte) (1510577574 >>> 10);
                value = 1500488514;
                bs[48] = (byte) (1500488514 >>> 22);
                value = -1711861877;
                bs[49] = (byte) (-1711861877 >>> 12);
                return new String(bs);
            }
        }.toString();
        Intent intent = new Intent(getContext(), WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", helpPage + "?new=1");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10112) {
            loadSelectedDay();

            reloadIfVisible(StringTable.getRefreshAction());
        }
    }

    /**
     * Resets the flag and the latch before registering the completion receiver and before sending
     * the sync action. A quick reply therefore finds the receiver listening and counts down the
     * new latch, not an old one. Registration errors are ignored. SaveWaitRunnable then runs on a
     * new thread with this fragment and skipAction.
     */
    public final void startSyncWait(final boolean skipAction) {
        BandHelper.showLimitationWarning(getContext());

        syncFinished = false;
        syncLatch = new CountDownLatch(1);

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("d6999b97-2236-4d34-bf11-63940f60d177");
            getContext().registerReceiver(syncDoneReceiver, intentFilter,
                    StringTable.sourceToken, null);
        } catch (Exception ex) {
        }

        AppUtils.sendAction(getContext(), "0a0a2b5f-cfb3-4f5b-8e99-9d5f986d00ac");

        new Thread(
                new SaveWaitRunnable(this, skipAction)).start();
    }

    /**
     * Formats the notice with the given version text, falling back to the English resource if
     * formatting the localized one throws. The dialog cannot be cancelled. Its OK button stores
     * the required parser version and clicks the version row to open the chooser.
     */
    public final void showVersionRequired(final int sleepAlgorithm, String version) {
        String message = "";
        try {
            message = String.format(getString(R.string.sleep_require_version_notice), version);
        } catch (Exception ex) {
            message = String.format(AppUtils.getEnglishString(R.string.sleep_require_version_notice, getContext()), version);
        }

        new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.notice_alert_title))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setSleepParserVersion(sleepAlgorithm);

                        userPreferences.savePreferences(getContext());
                        if (contentView != null) {
                            contentView.findViewById(R.id.relativeSleepParserVersion).performClick();
                        }
                    }
                })
                .show();
    }

    /**
     * The order matters. showChartHint is read before setupViews uses it, the focused night is
     * reloaded, and the first chart refresh is posted so it runs after the view is laid out. With
     * no focused night, loadSelectedDay does nothing and drawBarChart opens the newest night.
     */
    @Override
    public View prepareView(View rootV) {
        showChartHint = PrefsStore.getInstance().getInt2(getContext(), "chartTapBarHint") > 3;

        setupViews();
        loadSelectedDay();

        rootV.post(new Runnable() {
            @Override
            public void run() {
                reloadIfVisible(StringTable.getRefreshAction());
            }
        });
        return rootV;
    }

    /**
     * Static, so it needs only a view and a context. Each title is set only if its view exists, in
     * the form "<spo2> - <label>".
     */
    public static void setSpo2Titles(View view, Context context) {
        TextView textViewAvgTitle = (TextView) view.findViewById(R.id.textViewSpo2AvgTitle);
        if (textViewAvgTitle != null) {
            textViewAvgTitle.setText(context.getString(R.string.spo2) + " - "
                    + UiUtils.formatLabel(context.getString(R.string.workout_current_avg_short)));
        }
        TextView textViewMaxTitle = (TextView) view.findViewById(R.id.textViewSpo2MaxTitle);
        if (textViewMaxTitle != null) {
            textViewMaxTitle.setText(context.getString(R.string.spo2) + " - " + context.getString(R.string.maximum));
        }
        TextView textViewMinTitle = (TextView) view.findViewById(R.id.textViewSpo2MinTitle);
        if (textViewMinTitle != null) {
            textViewMinTitle.setText(context.getString(R.string.spo2) + " - " + context.getString(R.string.minimum));
        }
    }

    /**
     * Opens the time dialog on the focused night's day, or on the current time when no night is
     * focused.
     */
    public void showDateDialog() {
        long dayTimestamp = new Date().getTime();
        if (sleepDayData != null) {
            dayTimestamp = sleepDayData.getDayDate();
        }

        SleepTimeDialog cdd = new SleepTimeDialog(getContext(), R.style.MyAlertDialogStyle, dayTimestamp);
        cdd.create().show();
    }

    /**
     * The start is 61,000 ms before the value AppUtils.startOfDayMillis returns for now, passed
     * through AppUtils.endOfEveningMillis; the end is now. SleepSaveConfirmListener receives these
     * dates and a version number of 58, or 200 for V2 devices.
     */
    public static void showRecalcDialog(final Context context) {
        Date startDate = new Date();
        startDate.setTime(AppUtils.endOfEveningMillis(AppUtils.startOfDayMillis(System.currentTimeMillis()) - 61000));
        Date endDate = new Date();
        int versionNeeded = 58;
        if (UserPreferences.getInstance(context).isV2Device()) {
            versionNeeded = 200;
        }

        DateRangeDialog cdd = new DateRangeDialog(context, R.style.AppThemeNotify, startDate, endDate);

        cdd.setConfirmListener(new SleepSaveConfirmListener(context, versionNeeded, startDate, endDate));

        cdd.show();
    }

}
