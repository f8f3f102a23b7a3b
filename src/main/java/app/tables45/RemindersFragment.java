/*
 * Shows the user's reminders as a column of rows and rebuilds them from the sorted reminder list
 * each time the screen is shown or a local broadcast reports a change. It also keeps the
 * phone-calendar switch in step with the preferences. The receiver is registered in onResume and
 * removed in onPause, so broadcasts only rebuild the list while the screen is in front. Every
 * rebuild runs on the UI thread, and a rebuild does nothing once the fragment has no activity or
 * no view.
 */
package app.tables45;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import app.util.AppUtils;
import app.model2.Reminder;
import app.reminder.ReminderRowFactory;
import v8.DialogHelper;

import java.util.List;

/**
 * Lists the reminders, one row each from ReminderRowFactory; rebuilt when a reminder is saved
 * (action "10015") or the lists are refreshed.
 */
public class RemindersFragment extends BaseListFragment {

    /**
     * The activity this fragment is attached to; set in onAttach and null after onDetach.
     */
    public RemindersListener host;

    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(AppUtils.isNotFromSelf(intent))
                return;

            String action = intent.getAction();
            // Any other action that reaches this receiver is ignored.
            if("10015".equals(action) || "82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402".equals(action)) {
                refreshOnUiThread();
            }
        }
    };

    /**
     * The state goes through the arguments bundle so it survives re-creation; onCreate reads it
     * back under the same key.
     */
    public static RemindersFragment newInstance(int state) {
        RemindersFragment fragment = new RemindersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("e5a7d994-d61f-44e3-80a8-cc792fef14ca", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void refreshRemindersList() {
        if(contentView == null)
            return;

        Activity activity = getActivity();
        Context context = getContext();
        if(context == null)
            return;

        // The reminders come from the shared preferences object already sorted, so their order
        // here is the display order.
        List<Reminder> list = UserPreferences.getInstance(context).getSortedReminders();

        ReminderRowFactory factory = new ReminderRowFactory();
        ViewGroup container = contentView.findViewById(R.id.containerRemindersList);
        // The old rows are removed first, so repeated refreshes replace the list rather than add
        // to it.
        container.removeAllViews();

        int index = 0;
        for(Reminder reminder : list) {
            // The activity is preferred as the context for each row, with the plain context as the
            // fallback.
            container.addView(factory.createRowView(activity != null ? activity : context, reminder));
            // No separator after the last row.
            if(++index < list.size()) {
                // e.g. three reminders give row, separator, row, separator, row: five views.
                container.addView(View.inflate(context, R.layout.line_separator_8dp, null));
            }
        }
    }

    /**
     * Receivers may run off the UI thread, so the rebuild is posted to it; nothing happens once
     * detached.
     */
    public void refreshOnUiThread() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshRemindersList();
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RemindersListener) {
            host = (RemindersListener) context;
        } else {
            // The fragment can only live in an activity that implements RemindersListener;
            // otherwise attaching fails, with the context's text as the message.
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            state = getArguments().getInt("e5a7d994-d61f-44e3-80a8-cc792fef14ca");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager adds it.
        return inflater.inflate(R.layout.main_fragment_reminders, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any error while unregistering is ignored, so pausing never fails because of it.
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filterRefresh = new IntentFilter();
        filterRefresh.addAction("10015");
        filterRefresh.addAction("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");
        try {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, filterRefresh);
        } catch (Exception ex) {
        }
        // Refreshing on resume shows changes that were broadcast while the receiver was off.
        refreshOnUiThread();
    }

    @Override
    public View prepareView(View rootView) {
        refreshRemindersList();
        // Phone calendar sync is saved directly from the switch.
        DialogHelper.getInstance().bindBooleanSwitch(
                rootView.findViewById(R.id.relativeRemindersCalendarAndroid),
                rootView.findViewById(R.id.switchRemindersCalendarAndroid),
                UserPreferences.getInstance(getContext()).isCalendarsAndroid(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The preferences are fetched and saved on each toggle, so the choice
                        // persists at once.
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setCalendarsAndroid(isChecked);
                        userPreferences.savePreferences(getContext());
                    }
                });
        hideUnwantedViews();
        return rootView;
    }

    public interface RemindersListener extends MessageSink {
    }
}
