/*
 * Settings screen for sleep tracking that inflates its layout, binds switches and fields to
 * UserPreferences, and lists one sleep window per day for the last dayCount days. List data is
 * built on a worker thread and handed to the UI thread, where a new SleepChartAdapter is installed
 * and the list is sized to fit its rows. Toggling the sleep heart switch saves preferences and
 * sends a save action. A SaveWaiter thread then waits until saveReceiver counts down saveLatch or
 * four seconds pass, and reports the outcome with SaveResultToast. updateReceiver is registered in
 * onResume and removed in onPause, and it reloads the list when an update broadcast arrives.
 */
package app.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.file.PrefsStore;
import app.sleep.SleepColorProvider;
import v8.DialogHelper;
import app.tables45.MessageSink;
import app.tables45.ViewCallback;
import app.text.StringTable;
import helper.UiHelper;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.ui.timer.TimerByteTables;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The hosting context must implement SleepLightListener, because onAttach throws otherwise.
 */
public class SleepLightFragment extends SleepColorProvider implements ViewCallback {
    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
     */
    public SleepLightListener listener;
    /**
     * Number of days listed. It starts at 7 and grows by 15 per load-more click, giving 7, 22, 37
     * and so on.
     */
    public int dayCount = 7;
    /**
     * Replaced by startSaveTask with a count of one for each save. saveReceiver counts it down,
     * and SaveWaiter waits on it.
     */
    public CountDownLatch saveLatch;
    /**
     * Reset to false before each save and set to true only by saveReceiver. SaveResultToast reads
     * it to pick its message.
     */
    public boolean saveSucceeded;
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents for which AppUtils.isNotFromSelf is true are dropped before the action is
            // checked.
            if (AppUtils.isNotFromSelf(intent)) return;

            String action = intent.getAction();
            if (StringTable.decodeFifthBlock2().equals(action)) {
                refreshOnAction(StringTable.decodeFifthBlock2());
            } else if ("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402".equals(action)) {
                // The second action is mapped to the update action name, because refreshOnAction
                // reloads only for that name.
                refreshOnAction(StringTable.decodeFifthBlock2());
            }
        }
    };

    /**
     * Handles the save confirmation registered in startSaveTask. It records success, releases
     * SaveWaiter before its timeout and unregisters itself, so it acts once per save.
     */
    public final BroadcastReceiver saveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) return;

            String action = intent.getAction();
            if (action.equals("d6999b97-2236-4d34-bf11-63940f60d177")) {
                saveSucceeded = true;
                // saveLatch is null until startSaveTask first runs.
                if (saveLatch != null) saveLatch.countDown();
                try {
                    // onPause may already have removed this receiver, and unregistering it again
                    // throws, so the failure is swallowed.
                    getContext().unregisterReceiver(saveReceiver);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Factory that attaches an empty argument bundle.
     */
    public static SleepLightFragment newInstance() {
        SleepLightFragment fragment = new SleepLightFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hands UiHelper.confirmAndRun a task that stores sleep sync mode 2, saves preferences and
     * reports mode 2 to the listener.
     */
    public final void switchToSleepModeAction() {
        UiHelper.confirmAndRun(getContext(), new Runnable() {
            @Override
            public void run() {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setSleepSyncMode(2);
                userPreferences.savePreferences(getContext());
                notifyModeChanged(2);
            }
        });
    }

    /**
     * Builds dayCount placeholder entries, newest first, with zeros for every other value. Each
     * entry spans 20:00 of the previous day to 12:00 of its own day. For example, run on the 10th
     * with dayCount 7, it yields the 9th 20:00 to the 10th 12:00 first and the 3rd 20:00 to the
     * 4th 12:00 last.
     */
    public List<SleepDayData> buildSleepData() {
        List<SleepDayData> sampleData = new ArrayList<>();

        Calendar calFrom = GregorianCalendar.getInstance();
        calFrom.set(Calendar.HOUR_OF_DAY, 20);
        calFrom.set(Calendar.MINUTE, 0);
        calFrom.set(Calendar.SECOND, 0);
        calFrom.set(Calendar.MILLISECOND, 0);
        // Moving the start back one day makes each window cross midnight. From here calFrom and
        // calTo step back one day together.
        calFrom.add(Calendar.DAY_OF_YEAR, -1);

        Calendar calTo = GregorianCalendar.getInstance();
        calTo.set(Calendar.HOUR_OF_DAY, 12);
        calTo.set(Calendar.MINUTE, 0);
        calTo.set(Calendar.SECOND, 0);
        calTo.set(Calendar.MILLISECOND, 0);

        for(int i = 0; i < dayCount; i++){
            sampleData.add(new SleepDayData(calFrom.getTimeInMillis(), calTo.getTimeInMillis(), 0,0,0,0));
            calFrom.add(Calendar.DAY_OF_YEAR, -1);
            calTo.add(Calendar.DAY_OF_YEAR, -1);
        }

        return sampleData;
    }

    /**
     * Binds the controls in contentView to UserPreferences. It does nothing when no root view is
     * bound yet, so it must run after bindRootView.
     */
    public final void setupViews(){
        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        if (contentView == null) return;
        final EditText editTextSleepHeartRangeStart;
        final EditText editTextSleepHeartRangeEnd;

        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeSleepHeart), contentView.findViewById(R.id.switchSleepHeart),
                userPreferences.isEnabled3(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // When needsFirmwareCheck is false, a toast is shown and the option is set
                        // off in memory only, with no save and no device round trip.
                        if (!userPreferences.needsFirmwareCheck()) {
                            Toast.makeText(getContext(),
                                    R.string.miband_1s_2_only,
                                    Toast.LENGTH_LONG).show();
                            UserPreferences.getInstance(getContext()).setSleepHeart(false);
                            return;
                        }
                        UserPreferences.getInstance(getContext()).setSleepHeart(isChecked);
                        UserPreferences.getInstance(getContext()).savePreferences(getContext());
                        // Only this path starts the save round trip that ends in SaveResultToast.
                        startSaveTask(isChecked);
                    }
                });

        // Once dismissed, the suggestion banner stays hidden, because the flag is stored in
        // PrefsStore and defaults to false.
        if (PrefsStore.getInstance().getBooleanWithDefault(getContext(), "hideSleepChangeModeSuggestion", false)) {
            contentView.findViewById(R.id.containerSleepChangeModeSuggestion).setVisibility(View.GONE);
        }

        contentView.findViewById(R.id.imageViewSuggestionSleepModeDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsStore.getInstance().putBoolean(getContext(), "hideSleepChangeModeSuggestion", true);
                contentView.findViewById(R.id.containerSleepChangeModeSuggestion).setVisibility(View.GONE);
            }
        });

        contentView.findViewById(R.id.buttonSuggestionChangeSleepMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToSleepModeAction();
            }
        });

        // The row and the suggestion button both go through the same confirmation flow.
        DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeSleepChangeMode), new Runnable() {
            @Override
            public void run() {
                switchToSleepModeAction();
            }
        });

        contentView.findViewById(R.id.buttonSleepLightLoadMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click adds 15 days and rebuilds the whole list instead of appending rows.
                dayCount += 15;
                reloadSleepData();
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeSleepHeartRange), contentView.findViewById(R.id.switchSleepHeartRange),
                userPreferences.isSleepHeartRangeFilter(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        TimerByteTables tables = new TimerByteTables();
                        // When the resolved timestamp equals the first primaryTable entry, the
                        // listener's onCancel runs and the filter is set off in memory. That path
                        // skips saving, reloading and updateFilterVisibility.
                        if (tables.resolveTimestamp(getContext()) == TimerByteTables.primaryTable[0]) {
                            if (listener != null) {
                                listener.onCancel();
                            }
                            UserPreferences.getInstance(getContext()).setSleepHeartRangeFilter(false);
                            return;
                        }
                        // Without firmware support, the filter is forced off in memory and a toast
                        // is shown. Otherwise the choice is saved and the list is reloaded.
                        if (!userPreferences.needsFirmwareCheck()) {
                            Toast.makeText(getContext(),
                                    R.string.miband_1s_2_only,
                                    Toast.LENGTH_LONG).show();
                            UserPreferences.getInstance(getContext()).setSleepHeartRangeFilter(false);
                        } else {
                            UserPreferences.getInstance(getContext()).setSleepHeartRangeFilter(isChecked);
                            UserPreferences.getInstance(getContext()).savePreferences(getContext());
                            reloadSleepData();
                        }
                        // Shows or hides the range fields according to the switch's current
                        // checked state.
                        updateFilterVisibility(contentView);
                    }
                });

        // Sets the range fields' initial visibility from the switch as it stands now.
        updateFilterVisibility(contentView);

        editTextSleepHeartRangeStart = contentView.findViewById(R.id.editTextSleepHeartRangeStart);
        editTextSleepHeartRangeStart.setText(String.valueOf(userPreferences.getSleepHeartRangeFilterStart()));

        // The start bound is saved only when the field loses focus. Text that does not parse as an
        // integer, such as an empty field, saves 0.
        editTextSleepHeartRangeStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(editTextSleepHeartRangeStart.getText().toString());
                    } catch (Exception e) {
                    }
                    UserPreferences.getInstance(getContext()).setSleepHeartRangeFilterStart(value);
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                }
            }
        });

        editTextSleepHeartRangeEnd = contentView.findViewById(R.id.editTextSleepHeartRangeEnd);
        editTextSleepHeartRangeEnd.setText(String.valueOf(userPreferences.getSleepHeartRangeFilterEnd()));
        // The end bound follows the same rule: it is saved on focus loss, and 0 is saved for
        // unparsable text.
        editTextSleepHeartRangeEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(editTextSleepHeartRangeEnd.getText().toString());
                    } catch (Exception e) {
                    }
                    UserPreferences.getInstance(getContext()).setSleepHeartRangeFilterEnd(value);
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                }
            }
        });


        // Both hint texts are removed when isVisible returns true.
        if (userPreferences.isVisible()) {
            contentView.findViewById(R.id.textViewMainSleepLightHint1).setVisibility(View.GONE);
            contentView.findViewById(R.id.textViewMainSleepLightHint2).setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the fragment is detached.
     */
    public void notifyModeChanged(int mode) {
        if (listener != null) {
            listener.onModeChanged(mode);
        }
    }

    /**
     * Builds list data on a new thread and installs it on the UI thread. getActivity is checked
     * before and after building because the fragment can detach in between. getView is checked on
     * the UI thread because the view can be destroyed by then.
     */
    public void reloadSleepData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    final List<SleepDayData> sampleData = buildSleepData();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) return;

                                // A fresh adapter is made on each reload, so the old rows are
                                // replaced, not merged.
                                SleepChartAdapter sleepAdapter = new SleepChartAdapter(
                                        getContext(), R.layout.main_fragment_sleep_light_row, sampleData, getActivity(), listener);
                                ListView listViewSleep = getView().findViewById(R.id.listViewSleep);
                                listViewSleep.setAdapter(sleepAdapter);
                                sleepAdapter.notifyDataSetChanged();
                                resizeList(getContext(), listViewSleep);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Fixes the list height to its full content so that every row is laid out instead of scrolling
     * inside the list.
     */
    public final void resizeList(Context context, ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        // 200 dp per row, at least one row high
        int totalHeight = listAdapter.getCount() * 200;
        if (totalHeight == 0) {
            totalHeight = 200;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Divider height is already in pixels, so only the row total goes through dpToPx. For
        // example, 7 rows with 2 px dividers give dpToPx(1400) + 12.
        params.height = AppUtils.dpToPx(context, totalHeight)
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Resets the flag, replaces the latch and registers saveReceiver before the save action is
     * sent, so a fast reply is still caught and SaveWaiter waits on the new latch. The
     * registration only receives broadcasts from senders holding the permission named by
     * StringTable.sourceToken. Registration errors are ignored, and the save is still sent.
     */
    public final void startSaveTask(boolean enabled) {
        saveSucceeded = false;
        saveLatch = new CountDownLatch(1);
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("d6999b97-2236-4d34-bf11-63940f60d177");
            getContext().registerReceiver(saveReceiver, filter, StringTable.sourceToken, null);
        } catch (Exception e) {
        }
        AppUtils.sendAction(getContext(), "0a0a2b5f-cfb3-4f5b-8e99-9d5f986d00ac");
        // SaveWaiter gets its own thread because it blocks for up to four seconds.
        Thread saveWaiter = new Thread(new SaveWaiter(this, enabled));
        saveWaiter.start();
    }

    /**
     * A null item leaves everything as it is. A missing or unchecked switch hides the range
     * container.
     */
    public final void updateFilterVisibility(View item) {
        if (item == null) return;
        CompoundButton sleepHeartRangeFilter = item.findViewById(R.id.switchSleepHeartRange);
        if (sleepHeartRangeFilter != null && sleepHeartRangeFilter.isChecked()) {
            item.findViewById(R.id.containerSleepHeartRangeFilter).setVisibility(View.VISIBLE);
        } else {
            item.findViewById(R.id.containerSleepHeartRangeFilter).setVisibility(View.GONE);
        }
    }

    /**
     * Moves to the UI thread and reloads only when the action equals the update action name; any
     * other action does nothing. It is skipped when there is no activity.
     */
    public void refreshOnAction(final String action) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (action.equals(StringTable.decodeFifthBlock2())) {
                        reloadSleepData();
                    }
                }
            });
        }
    }

    /**
     * A click reported through ViewCallback triggers the same reload as an update broadcast.
     */
    @Override
    public void onItemClick(View view) {
        refreshOnAction(StringTable.decodeFifthBlock2());
    }

    /**
     * Throws unless the host implements SleepLightListener, so listener is set from attach until
     * detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SleepLightListener) {
            listener = (SleepLightListener) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are fetched, but the result is not used.
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_sleep_light, container, false);

        // The inflated view is bound first, as performLoad does, so setupViews and
        // hideUnwantedViews find it in contentView.
        bindRootView(view, false);
        setupViews();
        hideUnwantedViews();

        // The first reload is posted to run after this method returns. reloadSleepData needs
        // getView, which is not set until then.
        view.post(new Runnable() {
            @Override
            public void run() {
                refreshOnAction(StringTable.decodeFifthBlock2());
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        // Clearing listener turns later callbacks such as notifyModeChanged into no-ops.
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // updateReceiver was registered both with LocalBroadcastManager and with the context, so
        // both registrations are removed here.
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
            getContext().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
        }

        try {
            // Removing saveReceiver during a pending save leaves SaveWaiter to wait out its four
            // seconds.
            getContext().unregisterReceiver(saveReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // Registers updateReceiver for both actions on two channels: local in-app broadcasts, and
        // context broadcasts limited to senders holding the StringTable.sourceToken permission.
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringTable.decodeFifthBlock2());
        filter.addAction("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, filter);
        getContext().registerReceiver(updateReceiver, filter, StringTable.sourceToken, null);
    }

    /**
     * Host callbacks. onModeChanged receives 2 from switchToSleepModeAction, and onCancel, which
     * the range switch calls, comes from MessageSink.
     */
    public interface SleepLightListener extends MessageSink {
        void onModeChanged(int mode);
    }
}
