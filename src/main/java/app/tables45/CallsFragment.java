/*
 * Shows the incoming and missed call rules as rows separated by dividers, adding the sorted call
 * rules when state is 0. Refreshes come from local broadcasts registered between onResume and
 * onPause, from an accepted activity result and from prepareView. All of them end in
 * refreshCallsList, which skips rebuilds less than 400 ms apart unless refresh(true) resets the
 * timestamp. The host activity must implement Listener2, or attaching fails.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import app.util.AppUtils;
import app.format.AppListHelper2;
import app.model2.NotificationRule;

import java.util.ArrayList;
import java.util.List;

public class CallsFragment extends BaseListFragment {

    public Listener2 host;
    /**
     * Time of the last rebuild, used to drop refreshes within 400 ms; a value of 0 lets the next
     * call through.
     */
    public long lastRefreshTime;

    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that AppUtils reports as not from this app are ignored, and both listened
            // actions trigger the same refresh.
            if(AppUtils.isNotFromSelf(intent))
                return;

            String action = intent.getAction();

            if("502219f4-d008-4a0b-99fd-f2c0cd9775e3".equals(action)) {
                refreshOnUiThread("502219f4-d008-4a0b-99fd-f2c0cd9775e3");
            } else if("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402".equals(action)) {
                refreshOnUiThread("502219f4-d008-4a0b-99fd-f2c0cd9775e3");
            }
        }
    };

    public static void refreshFragment(CallsFragment fragment) {
        fragment.refreshCallsList();
    }

    /**
     * The state stored here is read back into the inherited state field in onCreate.
     */
    public static CallsFragment newInstance(int state) {
        CallsFragment activityAppsFragment = new CallsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("e5a7d994-d61f-44e3-80a8-cc792fef14ca", state);
        activityAppsFragment.setArguments(bundle);
        return activityAppsFragment;
    }

    public final void refreshCallsList() {
        // Returns quietly until both a view and a context exist, so early broadcasts do nothing.
        if(contentView == null)
            return;

        Activity activity = getActivity();
        Context context = getContext();

        if(context == null)
            return;

        // A call within 400 ms of the last rebuild is dropped: after a rebuild at time t, a call
        // at t+300 ms returns here.
        if(System.currentTimeMillis() - lastRefreshTime < 400)
            return;
        lastRefreshTime = System.currentTimeMillis();

        UserPreferences userPreferencesx = UserPreferences.getInstance(getContext());
        List<NotificationRule> list = new ArrayList<>();
        list.add(userPreferencesx.getAppCallIncoming());
        list.add(userPreferencesx.getAppCallMissed());

        if(state == 0) {
            list.addAll(userPreferencesx.getSortedCalls());
        }

        AppListHelper2 helper = new AppListHelper2();

        ViewGroup container = contentView.findViewById(R.id.containerCallsList);
        container.removeAllViews();

        int index = 0;

        int finalIndex = list.size();
        for(NotificationRule score: list) {
            // The activity is preferred as the row's context, with the fragment's context as
            // fallback.
            View appView = helper.createRowView(activity != null ? activity : context, score);
            container.addView(appView);
            // In state 0 every row, the last one included, gets a separator; otherwise the last is
            // skipped, so two rows get one separator. index only advances when a separator is
            // added, which is enough because the skip happens only on the last row.
            if(state != 0 && index >= finalIndex - 1) continue;
            View separatorView = View.inflate(context, R.layout.line_separator_8dp, null);
            container.addView(separatorView);

            index++;
        }
    }

    public final void refresh(boolean removeReplaced) {
        // Resetting the timestamp lets this rebuild bypass the 400 ms throttle.
        if(removeReplaced)
            lastRefreshTime = 0;
        refreshCallsList();
    }

    public void refreshOnUiThread(final String what) {
        Activity activity = getActivity();
        // Does nothing when detached from an activity, and only the one refresh action string
        // rebuilds the list.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(what.equals("502219f4-d008-4a0b-99fd-f2c0cd9775e3")) {
                        refreshFragment(CallsFragment.this);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch( requestCode) {
            case 10092:
            {
                // -1 is Activity.RESULT_OK; on success the list is rebuilt and another action is
                // broadcast.
                if(resultCode == -1) {
                    refreshOnUiThread("502219f4-d008-4a0b-99fd-f2c0cd9775e3");
                    AppUtils.sendAction(getContext(), "2cf7aa6a-3c3b-4107-b27b-b5ac77f4f4b7");
                }
            }
            break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the host activity has implemented the callback interface
        // If not, it throws an exception

        if (context instanceof Listener2) {
            host = (Listener2) context;
        } else {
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

        View rootView = inflater.inflate(R.layout.main_fragment_calls, container, false);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Errors from unregistering, such as when the receiver is not registered, are
            // swallowed.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filterRefresh = new IntentFilter();
        filterRefresh.addAction("502219f4-d008-4a0b-99fd-f2c0cd9775e3");
        filterRefresh.addAction("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");
        try {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, filterRefresh);
        } catch (Exception ex) {
        }
        // Rebuilds on every resume, subject to the 400 ms throttle.
        refreshOnUiThread("502219f4-d008-4a0b-99fd-f2c0cd9775e3");
    }

    @Override
    public View prepareView(View rootView) {
        // Forces a rebuild past the throttle before hiding views, so freshly built rows are
        // included in the search.
        refresh(true);

        hideUnwantedViews();

        return rootView;
    }

    public interface Listener2 extends MessageSink {
    }
}
