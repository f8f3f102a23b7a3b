/*
 * Drives the notification settings screen. It inflates the layout and rebuilds the app list on a
 * worker thread. It binds each switch, picker and button to a UserPreferences field that is saved
 * on every change, then hides rows the connected band cannot use. A local-broadcast receiver
 * reloads the list or opens an app rule, while a context receiver confirms a test notification or
 * jumps to and enables one option. The self-check posts a silent notification and waits up to one
 * second on a CountDownLatch that the receiver counts down, showing a warning row if nothing
 * arrived. The activity must implement SettingsHost; onCreateView registers the receivers,
 * onViewCreated binds the views and onDestroy unregisters.
 */
package app.tables45;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.appsettings.NotificationIconsBuilderActivity;
import com.mc.miband1.ui.appsettings.ZenModeHelpActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationBandActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationBar;
import com.mc.miband1.ui.incomingCallSettings.ByteConstants;
import com.mc.miband1.ui.settings.ReplaceTextActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.tables8.BandHelper;
import androidx.core.content.ContextCompat;
import app.format.AppListHelper;
import helper.ViewUtils;
import app.display.AppSettingsBaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.model2.NotificationRule;
import app.model2.SimpleNotification;
import v8.DialogHelper;
import app.tables36.ActivityLauncher;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import com.mc.miband1.helper.ByteTables;
import app.file.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The rootView and view fields come from the base class; onViewCreated and refreshAll use rootView
 * without a null check, while the helper methods return early on null because broadcasts and
 * worker threads can reach them after the view is gone.
 */
public class NotificationSettingsFragment extends BaseListFragment implements ViewCallback, ColorProvider {

    /**
     * Request codes for the activities this screen starts for a result; onActivityResult tells
     * them apart by these values, so each must stay distinct from the others and from 10001, which
     * is used as both a request code and a result code.
     */
    private static final int REQUEST_TEST_NOTIFICATION = 10048;
    private static final int REQUEST_VIBRATION_BAR = 10084;
    private static final int REQUEST_CUSTOM_EMOTICONS = 10107;

    /**
     * A new latch with a count of one is created for every test notification. notifReceiver counts
     * it down when the confirming action arrives, and the worker in sendTestNotification then
     * reads getCount: 0 means success, 1 means nothing arrived in time. It stays null until the
     * first test, which is why the receiver checks it before use.
     */
    public CountDownLatch testLatch;

    /**
     * Keeps registerNotifReceiver from registering notifReceiver twice, since both onCreateView
     * and sendTestNotification call it; onDestroy sets it back to false so a later registration
     * can happen.
     */
    public boolean receiverRegistered = false;

    /**
     * Handles three actions. The first confirms the test notification and removes it. The other
     * two each open the more-options section, tint one row, turn its switch on, scroll to it and
     * report success through the host.
     */
    public final BroadcastReceiver notifReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that AppUtils.isNotFromSelf flags are dropped before the action is even
            // read.
            if (AppUtils.isNotFromSelf(intent))
                return;
            String action = intent.getAction();
            if ("5e645942-f5af-4d66-a9db-868fa7d7cd3f".equals(action)) {
                // The latch is counted down before any context check, so the waiting worker is
                // released even when the fragment has already lost its context; exceptions from
                // the latch are swallowed.
                if (testLatch != null) {
                    try {
                        testLatch.countDown();
                    } catch (Exception e) {
                        // Ignore
                    }
                }
                // Without a context the system NotificationManager cannot be fetched, so the early
                // cancel is skipped and the worker's own cancel after the wait removes the
                // notification instead.
                if(getContext() == null)
                    return;
                NotificationManager mNotificationManager = (NotificationManager) getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Removes the test notification, posted under the same id 29 by
                // sendTestNotification, as soon as the confirmation arrives instead of waiting for
                // the one-second timeout.
                mNotificationManager.cancel(29);
            } else if ("a051f929-355a-4f51-9c29-7aeff4f11a87".equals(action)) {
                // The broadcast can arrive after the view is destroyed; without this check the
                // findViewById calls below would fail on a null root.
                if(contentView == null)
                    return;
                // Passing 1 forces the section open and skips the toggle logic, so the target row
                // sits inside a visible container before scrolling.
                setMoreOptionsVisible(1);
                final View target = contentView.findViewById(R.id.relativeTransliterationText);
                // The heartBg tint marks which option was just switched on, so the user can find
                // it after the jump.
                target.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.heartBg));
                final CompoundButton checkBox = (CompoundButton) contentView.findViewById(R.id.switchTransliterationText);
                if(checkBox != null) {
                    checkBox.setChecked(true);
                    // The scroll is posted so it runs after the layout pass caused by opening the
                    // section; getTop read at that moment gives the row's laid-out offset rather
                    // than a stale value from before the container became visible.
                    final View scrollParent = ViewUtils.findScrollParent(target);
                    if(scrollParent != null) {
                        scrollParent.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollParent.scrollTo(0, target.getTop());
                            }
                        });
                    }
                    // The confirmation message is queued on the switch's message queue, behind the
                    // check and the scroll, and is shown only while a host is still attached.
                    checkBox.post(new Runnable() {
                        @Override
                        public void run() {
                            if(host != null)
                                host.showMessage(getString(R.string.enabled));
                        }
                    });
                }
            } else if ("8de3639c-13ef-4faa-b752-7087b6c88833".equals(action)) {
                if(contentView == null)
                    return;
                setMoreOptionsVisible(1);
                final View target = contentView.findViewById(R.id.relativeForceNotificationTextMode);
                target.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.heartBg));
                // Unlike the transliteration branch, this row is also forced visible, because
                // refreshAll hides it with its divider on bands without text notifications or
                // where isLegacyBand or isHidden is true.
                target.setVisibility(View.VISIBLE);
                final CompoundButton checkBox = (CompoundButton) contentView.findViewById(R.id.switchForceNotificationText);
                if(checkBox != null) {
                    checkBox.setChecked(true);
                    final View scrollParent = ViewUtils.findScrollParent(target);
                    if(scrollParent != null) {
                        scrollParent.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollParent.scrollTo(0, target.getTop());
                            }
                        });
                    }
                    checkBox.post(new Runnable() {
                        @Override
                        public void run() {
                            if(host != null)
                                host.showMessage(getString(R.string.enabled));
                        }
                    });
                }
            }
        }
    };

    /**
     * Registered through LocalBroadcastManager in onCreateView. Two actions lead to an app-list
     * reload through onAppEvent, and the third opens the per-app settings screen for a package
     * named in the intent.
     */
    public final BroadcastReceiver appReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(AppUtils.isNotFromSelf(intent))
                return;
            String action = intent.getAction();
            // The literal "10001" is both an action here and the event tag onAppEvent compares
            // against; the reset-app-list dialog in refreshAll broadcasts this same action so the
            // list is rebuilt after a reset.
            if("10001".equals(action)){
                onAppEvent("10001");
            } else if("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402".equals(action)){
                onAppEvent("10001");
            } else if("e6f9fcef-fd4f-4c3c-8956-5f93ea93dec9".equals(action)){
                // A missing or empty packageName is ignored. Otherwise a fresh SimpleNotification
                // for that package is stored with putTransientObject, and only the returned handle
                // travels in the intent, flagged isNew.
                String packageName = intent.getStringExtra("packageName");
                if(!TextUtils.isEmpty(packageName)) {
                    SimpleNotification senderApp = new SimpleNotification(packageName);

                    Intent newIntent = AppSettingsBaseActivity.createAppSettingsIntent(getContext(),
                            UserPreferences.getInstance(getContext()));
                    newIntent.putExtra("isNew", true);
                    newIntent.putExtra("app", UserPreferences.getInstance(getContext()).putTransientObject(senderApp));
                    // Uses request code 10001, the same code openAppFromResult starts the settings
                    // screen with.
                    startActivityForResult(newIntent, 10001);
                }
            }
        }
    };

    /**
     * Set in onAttach and cleared in onDetach. Receivers, dialogs and posted runnables can run
     * after detaching, so they check it for null before calling showMessage.
     */
    public SettingsHost host;
    /**
     * Wall-clock time of the last reload that reloadAppsList accepted, used to drop reload
     * requests that come within 500 ms of it.
     */
    public long lastRefreshTime;

    /**
     * The hosting activity must implement this interface; onAttach throws otherwise. Besides the
     * MessageSink calls, onItemClick uses isDone and cancel2 to decide whether to cancel.
     */
    public interface SettingsHost extends MessageSink {
        void cancel2();

        boolean isDone();
    }

    public NotificationSettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores unitText in the arguments bundle under a fixed key that onCreate reads back, so both
     * literals must stay identical. Keeping it in the arguments lets the value survive the
     * fragment being recreated by the framework.
     */
    public static NotificationSettingsFragment newInstance(int unitText) {
        NotificationSettingsFragment fragment = new NotificationSettingsFragment();
        Bundle args = new Bundle();
        args.putInt("e5a7d994-d61f-44e3-80a8-cc792fef14ca", unitText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static so other settings fragments can reuse it with their own result data. A missing "app"
     * parcelable ends the call. Each of the two special package names clears its own PrefsStore
     * flag and opens the stored special rule marked not new. Any other package opens as a new rule
     * with isNew set. Only the putTransientObject handle is put in the intent, and the screen is
     * started from the given fragment with request code 10001.
     */
    public static void openAppFromResult(BaseListFragment fragment, Intent data) {
        NotificationRule app = (NotificationRule) data.getParcelableExtra("app");
        if(app == null)
            return;
        UserPreferences mUserPreferences = UserPreferences.getInstance(fragment.getContext());
        Intent appIntent = AppSettingsBaseActivity.createAppSettingsIntent(fragment.getContext(), mUserPreferences);
        if(StringTable.SPECIAL_PACKAGE_MAIN.equals(app.getPackageName())) {
            PrefsStore.getInstance().putBoolean(fragment.getContext(), "2ce7f641-6071-46d7-9f80-becc7b16470e", false);
            NotificationRule specialApp = mUserPreferences.getMainSpecialApp(fragment.getContext());
            specialApp.setNew(false);
            appIntent.putExtra("app", UserPreferences.getInstance(fragment.getContext()).putTransientObject(specialApp));
        } else if(StringTable.SPECIAL_PACKAGE_ALT.equals(app.getPackageName())) {
            PrefsStore.getInstance().putBoolean(fragment.getContext(), "e8337c54-edb1-4faa-93e5-78c6639323f8", false);
            NotificationRule specialApp = mUserPreferences.getAltSpecialApp(fragment.getContext());
            specialApp.setNew(false);
            appIntent.putExtra("app", UserPreferences.getInstance(fragment.getContext()).putTransientObject(specialApp));
        } else {
            appIntent.putExtra("isNew", true);
            appIntent.putExtra("app", UserPreferences.getInstance(fragment.getContext()).putTransientObject(app));
        }
        fragment.startActivityForResult(appIntent, 10001);
    }

    /**
     * As openAppFromResult, for a screen that is not a list fragment: the settings screen is
     * started through the launcher with request code 10001.
     */
    public static void handleAppPickerResult(ActivityLauncher launcher, Intent data) {
        NotificationRule app = (NotificationRule) data.getParcelableExtra("app");
        if(app == null)
            return;
        Context context = launcher.getContext();
        UserPreferences mUserPreferences = UserPreferences.getInstance(context);
        Intent appIntent = AppSettingsBaseActivity.createAppSettingsIntent(context, mUserPreferences);
        if(StringTable.SPECIAL_PACKAGE_MAIN.equals(app.getPackageName())) {
            PrefsStore.getInstance().putBoolean(context, "2ce7f641-6071-46d7-9f80-becc7b16470e", false);
            NotificationRule specialApp = mUserPreferences.getMainSpecialApp(context);
            specialApp.setNew(false);
            appIntent.putExtra("app", mUserPreferences.putTransientObject(specialApp));
        } else if(StringTable.SPECIAL_PACKAGE_ALT.equals(app.getPackageName())) {
            PrefsStore.getInstance().putBoolean(context, "e8337c54-edb1-4faa-93e5-78c6639323f8", false);
            NotificationRule specialApp = mUserPreferences.getAltSpecialApp(context);
            specialApp.setNew(false);
            appIntent.putExtra("app", mUserPreferences.putTransientObject(specialApp));
        } else {
            appIntent.putExtra("isNew", true);
            appIntent.putExtra("app", mUserPreferences.putTransientObject(app));
        }
        launcher.startActivityForResult(appIntent, 10001);
    }

    /**
     * Starts UpdateFirmwareActivity with the URL as installFromURL. onActivityResult calls it with
     * the URL that the emoji-font browser hands back.
     */
    public final void openFirmwareUpdate(String url) {
        Intent updateWatchIntent = new Intent(getContext(), UpdateFirmwareActivity.class);
        updateWatchIntent.putExtra("installFromURL", url);
        startActivity(updateWatchIntent);
    }

    /**
     * Safe to call from any thread: it hops to the current activity's UI thread and reloads the
     * list only for the "10001" event. It does nothing when the fragment has no activity, for
     * example after detaching.
     */
    public void onAppEvent(final String event){
        final Activity context = getActivity();
        if(context == null)
            return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.equals("10001")) {
                    reloadAppsList();
                }
            }
        });
    }

    /**
     * Copies the default notification vibration pattern from UserPreferences into the bar. It runs
     * when CustomVibrationBandActivity returns OK and, for legacy bands, during refreshAll. A null
     * view is ignored.
     */
    public final void updateVibrationBar(View view){
        if(view == null)
            return;
        CustomVibrationBar barView = (CustomVibrationBar) view.findViewById(R.id.vibrationNotificationBar);
        barView.setVibratePattern(UserPreferences.getInstance(getContext()).getNotificationsDefaultVibration().getPattern());
    }

    /**
     * Branches are tested in order and only the first match runs. Returning from the
     * notification-listener settings always re-runs the self-check, whatever the result code. A
     * result code of 10001 from any child reloads the app list before the request-specific
     * branches are considered. The vibration and emoji branches need RESULT_OK, and the emoji
     * branch passes the returned URL to openFirmwareUpdate. The base class is always called last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TEST_NOTIFICATION) {
            sendTestNotification();
        } else if (resultCode == 10001) {
            onAppEvent("10001");
        } else if (requestCode == REQUEST_VIBRATION_BAR && resultCode == Activity.RESULT_OK) {
            updateVibrationBar(contentView);
        } else if(requestCode == REQUEST_CUSTOM_EMOTICONS && resultCode == Activity.RESULT_OK){
            String url = data.getStringExtra("71d054f2-538b-4213-9060-db73286304d0");
            openFirmwareUpdate(url);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Debounced rebuild of the app list. If lastRefreshTime is 10,000 ms, a call at 10,300 ms is
     * dropped (300 < 500) and a call at 10,600 ms proceeds. The timestamp is stored before the
     * worker starts, so bursts of broadcasts during a slow load still collapse into one rebuild.
     */
    public final void reloadAppsList(){
        if(contentView == null)
            return;

        if(System.currentTimeMillis() - lastRefreshTime < 500L)
            return;

        lastRefreshTime = System.currentTimeMillis();

        // The container is looked up on the calling thread before the worker starts, so the worker
        // itself never touches rootView.
        final ViewGroup container = (ViewGroup) contentView.findViewById(R.id.containerAppsList);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Activity and context are read inside the worker. A null context means the
                // fragment is no longer attached, and the reload is abandoned without touching the
                // views.
                final Activity lifecycleContext = getActivity();
                final Context context = getContext();
                if(context == null)
                    return;
                UserPreferences mUserPreferences = UserPreferences.getInstance(context);

                // Merges the stored notify list with the custom list through
                // AppListHelper.mergeAppLists off the UI thread; the result is then only read
                // inside the posted runnable.
                final List<NotificationRule> list =
                        AppListHelper.mergeAppLists(
                                mUserPreferences.getAppsToNotifyList(context),
                                mUserPreferences.getAppsCustomToNotify());

                final AppListHelper adapter = new AppListHelper();

                // View changes must happen on the UI thread, so they are posted to the container.
                // Existing children are removed first, so a reload replaces the list rather than
                // appending to it. Each rule adds a row followed by an 8dp separator, so three
                // rules produce six children.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeAllViews();

                        for(NotificationRule app : list){
                            // Row views are built with the activity when one is available, falling
                            // back to the plain context once the activity is gone.
                            View rowContainer = adapter.createRowView(
                                    lifecycleContext != null? lifecycleContext : context,
                                    app);

                            container.addView(rowContainer);
                            container.addView(View.inflate(context, R.layout.line_separator_8dp, null));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Self-check that posted notifications reach the app. It posts a silent notification with id
     * 29, then a worker waits up to one second for notifReceiver to count testLatch down. The
     * notification is cancelled after the wait either way. If the count is still 1 the warning
     * container is shown, and if it is 0 it is hidden. It does nothing without a context.
     */
    public final void sendTestNotification(){
        if(getContext() == null)
            return;
        // The receiver has to be registered before posting, or the confirming broadcast could
        // arrive when no one is listening and the check would report a failure.
        registerNotifReceiver();

        // The testNotify flag travels in this bundle, which is handed to the notification builder
        // along with the short app name and the running drawable on channel "TestApp".
        Bundle notifBundle = new Bundle();
        notifBundle.putBoolean("testNotify", true);

        Notification notification = new NotificationCompat.Builder(getContext(), "TestApp")
                .setContentTitle(getString(R.string.app_name_short))
                .setSmallIcon(R.drawable.running)
                .setContentText(getString(R.string.app_name_short))
                .setExtras(notifBundle).build();

        // A fresh latch is created before notify runs, so a confirmation that arrives immediately
        // counts down this test's latch and not an older one; the latch from a previous test is
        // simply replaced.
        testLatch = new CountDownLatch(1);

        NotificationManager mNotificationManager = (NotificationManager) getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if(mNotificationManager != null) {
            // From API 26 on, a notification needs a channel. This channel is created with default
            // importance but no sound, vibration, lights or badge, so the test stays quiet;
            // creating it again on repeat tests is allowed by the platform.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(notification.getChannelId(), "TestApp", NotificationManager.IMPORTANCE_DEFAULT);

                channel.setSound(null, null);
                channel.enableVibration(false);
                channel.enableLights(false);
                channel.setShowBadge(false);

                mNotificationManager.createNotificationChannel(channel);
            }
            // If the NotificationManager is null, nothing is posted; the worker below then sees
            // the latch still at 1 after the wait and shows the warning.
            mNotificationManager.notify(29, notification);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits at most one second. await returns early as soon as the receiver counts
                    // down, and an interrupt only ends the wait sooner.
                    testLatch.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // nothing
                }
                // The fragment may have been removed during the wait; these checks stop the worker
                // before it uses the context or posts to the activity.
                if(!isAdded())
                    return;

                if(getActivity() == null)
                    return;

                NotificationManager mNotificationManager = (NotificationManager) getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(29);

                // A count of 1 means no confirmation arrived within the second, so the warning is
                // shown; 0 means it arrived, so the warning is hidden. Both changes are posted to
                // the UI thread and skipped once rootView is null.
                if(testLatch.getCount() > 0){
                    if(getActivity() == null)
                        return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(contentView == null)
                                return;
                            contentView.findViewById(R.id.containerNotificationWarning).setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(contentView == null)
                                return;
                            contentView.findViewById(R.id.containerNotificationWarning).setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Registers notifReceiver for its three actions and requires senders to hold
     * StringTable.BROADCAST_PERMISSION. The flag is set only after registration succeeds; a
     * failure is swallowed and leaves it false, so the next call tries again.
     */
    public final void registerNotifReceiver(){
        if(getContext() == null)
            return;
        if(!receiverRegistered){
            IntentFilter iF = new IntentFilter();
            iF.addAction("5e645942-f5af-4d66-a9db-868fa7d7cd3f");
            iF.addAction("a051f929-355a-4f51-9c29-7aeff4f11a87");
            iF.addAction("8de3639c-13ef-4faa-b752-7087b6c88833");

            try {
                getContext().registerReceiver(notifReceiver, iF, StringTable.BROADCAST_PERMISSION, null);
                receiverRegistered = true;
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    /**
     * Opened from the warning button. The listener attached to R.string.settings opens the system
     * notification-listener settings with REQUEST_TEST_NOTIFICATION, so coming back re-runs the
     * self-check through onActivityResult. The listener attached to R.string.hide disables the
     * self-check, and the cancel listener does nothing.
     */
    public final void showSelfCheckDialog(){
        if(getContext() == null)
            return;
        new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                .setMessage(getString(R.string.help_notification_selfcheck_failed_message))
                .setTitle(getString(R.string.help_notification_selfcheck_failed_title))
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setCancelable(true)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        startActivityForResult(
                                new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
                                REQUEST_TEST_NOTIFICATION);
                    }
                })
                .setNeutralButton(getString(R.string.hide), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The preference is written before the rootView check, so it is saved even
                        // when the view no longer exists and only the hiding is skipped.
                        PrefsStore.getInstance().putBoolean(getContext(), "notificationSelfCheckDisable", true);
                        if (contentView == null)
                            return;
                        contentView.findViewById(R.id.containerNotificationWarning).setVisibility(View.GONE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // nothing
                    }
                })
                .show();
    }

    /**
     * A value of 1 always opens the section and jumps to it, -1 always closes it, and any other
     * value toggles it. With 0, a GONE container opens and, inside a ScrollView, scrolls smoothly
     * to it, while a visible one closes. The arrow image follows, down when open and left when
     * closed. Nothing happens without a root view or the container.
     */
    public final void setMoreOptionsVisible(int visible){
        if(contentView == null)
            return;
        if(contentView.findViewById(R.id.notifMoreOptionsContainer) == null)
            return;

        // Trace: for 1 the first test is already true; for -1 both tests fail and the else branch
        // closes; for 0 the section opens only if it is GONE at that moment.
        if(visible == 1 || (visible != -1 && contentView.findViewById(R.id.notifMoreOptionsContainer).getVisibility() == View.GONE)){
            contentView.findViewById(R.id.notifMoreOptionsContainer).setVisibility(View.VISIBLE);
            ((ImageView) contentView.findViewById(R.id.imageViewIconMoreArrow))
                    .setImageResource(R.drawable.drawer_down);
            final View moreOptions = contentView.findViewById(R.id.relativeMoreOptions);
            final View scrollTarget = ViewUtils.findScrollParent(moreOptions);
            //Scroll to more options container
            if(scrollTarget != null){
                // Posted so that moreOptions.getTop is read after the newly visible container has
                // been laid out.
                scrollTarget.post(new Runnable() {
                    @Override
                    public void run() {
                        // Forced opens from the receivers, and parents that are not ScrollViews,
                        // jump with scrollTo; a user's toggle inside a ScrollView animates with
                        // smoothScrollTo.
                        if(visible == 1 || !(scrollTarget instanceof ScrollView)){
                            scrollTarget.scrollTo(0, moreOptions.getTop());
                        } else {
                            ((ScrollView)scrollTarget).smoothScrollTo(0, moreOptions.getTop());
                        }
                    }
                });
            }
        } else {
            contentView.findViewById(R.id.notifMoreOptionsContainer).setVisibility(View.GONE);
            ((ImageView) contentView.findViewById(R.id.imageViewIconMoreArrow))
                    .setImageResource(R.drawable.drawer_left);
        }
    }

    /**
     * Any context that does not implement SettingsHost causes a RuntimeException whose message is
     * that context's toString, so a wrong host fails at attach time rather than at the first
     * callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SettingsHost) {
            host = (SettingsHost) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    /**
     * Reads unitText back from the key newInstance used; without arguments, unitText keeps
     * whatever value it already had.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            state = getArguments().getInt("e5a7d994-d61f-44e3-80a8-cc792fef14ca");
        }
    }

    /**
     * Inflates the layout without attaching it, starts with the self-check warning hidden, and
     * registers both receivers. appReceiver goes through the local broadcast manager, with errors
     * swallowed, and notifReceiver through registerNotifReceiver. Both are unregistered in
     * onDestroy. With no context, neither is registered.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_apps, container, false);

        view.findViewById(R.id.containerNotificationWarning).setVisibility(View.GONE);

        IntentFilter iF = new IntentFilter();
        iF.addAction("10001");
        iF.addAction("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");
        iF.addAction("e6f9fcef-fd4f-4c3c-8956-5f93ea93dec9");
        if(getContext() != null) {
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(appReceiver);
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(appReceiver, iF);
            } catch (Exception e) {
                // Ignore
            }
            registerNotifReceiver();
        }

        return view;
    }

    /**
     * Unregisters both receivers and swallows errors, such as a receiver that was never
     * registered. receiverRegistered is cleared before the context unregister is tried, so it
     * reads false afterwards even if that unregister fails.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(appReceiver);
        } catch (Exception e) {
            // Ignore
        }
        receiverRegistered = false;
        try {
            getContext().unregisterReceiver(notifReceiver);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Dropping host here lets late callbacks see null instead of calling into an activity the
     * fragment has left.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /**
     * Any item click asks the host to cancel, unless there is no host or the host reports isDone.
     */
    @Override
    public void onItemClick(View v) {
        if(host!= null && !host.isDone()) {
            host.cancel2();
        }
    }

    /**
     * Order matters. The app-list reload starts first on its own thread, then the warning button
     * and the more-options toggle are wired, the warning and the options container start hidden,
     * refreshAll binds every setting and hideUnwantedViews runs last. refreshAll is wrapped so
     * that a failure in one binding is logged and still lets hideUnwantedViews run and the view
     * return.
     */
    @Override
    public View prepareView(View view) {
        UserPreferences.getInstance(getContext());
        reloadAppsList();

        contentView.findViewById(R.id.buttonWarningNotificationFailed).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelfCheckDialog();
                    }
                });

        contentView.findViewById(R.id.containerNotificationWarning).setVisibility(View.GONE);

        //More options
        DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.notifMoreOptionsContainer), View.GONE);
        DialogHelper.getInstance().setClickListenerSafe(contentView.findViewById(R.id.relativeMoreOptions), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 0 so a tap toggles the section, unlike the receivers, which pass 1 to
                // force it open.
                setMoreOptionsVisible(0);
            }
        });

        try {
            refreshAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hideUnwantedViews();
        return view;
    }

    /**
     * Mirrors each sleeping-time switch, weekday and weekend, into the visibility of its
     * time-range container and of the matching additional-silent-time row with its divider. The
     * additional rows are therefore reachable only while their sleeping time is on. It runs after
     * each of those toggles and once during refreshAll.
     */
    public final void updateSleepingTimeVisibility(View contentView){
        if(contentView == null)
            return;

        CompoundButton switchSleepingTime = (CompoundButton) contentView.findViewById(R.id.switchSleepingTime);
        contentView.findViewById(R.id.relativeSleepingTimeContainer).setVisibility(switchSleepingTime.isChecked()?
                View.VISIBLE : View.GONE);
        CompoundButton switchSleepingTimeWeekend = (CompoundButton) contentView.findViewById(R.id.switchSleepingTimeWeekend);
        contentView.findViewById(R.id.relativeSleepingTimeWeekendContainer).setVisibility(switchSleepingTimeWeekend.isChecked()?
                View.VISIBLE : View.GONE);

        DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeAdditionalSilentTime),
                switchSleepingTime.isChecked()?
                View.VISIBLE : View.GONE);

        DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeAdditionalSilentTimeWeekend),
                switchSleepingTimeWeekend.isChecked()?
                        View.VISIBLE : View.GONE);
    }

    /**
     * Shows each additional-silent-time range container only while its own switch is checked; the
     * weekday and weekend pairs are handled independently.
     */
    public final void updateAdditionalSilentVisibility(View contentView){
        if(contentView == null)
            return;

        CompoundButton switchAdditionalSilentTime = (CompoundButton) contentView.findViewById(R.id.switchAdditionalSilentTime);
        contentView.findViewById(R.id.relativeAdditionalSilentTimeContainer).setVisibility(switchAdditionalSilentTime.isChecked()?
                View.VISIBLE : View.GONE);

        CompoundButton switchAdditionalSilentTimeWeekend = (CompoundButton) contentView.findViewById(R.id.switchAdditionalSilentTimeWeekend);
        contentView.findViewById(R.id.relativeAdditionalSilentTimeWeekendContainer).setVisibility(switchAdditionalSilentTimeWeekend.isChecked()?
                View.VISIBLE : View.GONE);
    }

    /**
     * The unlocked-screen checkbox is shown only while the ignore-on-screen-on switch is checked;
     * its own checked state is left as it is.
     */
    public final void updateIgnoreScreenOnVisibility(View contentView){
        if(contentView == null)
            return;

        CompoundButton switchIgnoreScreenOn = (CompoundButton) contentView.findViewById(R.id.switchIgnoreAllNotificationScreenOn);
        CompoundButton checkIgnoreScreenUnlocked = (CompoundButton) contentView.findViewById(R.id.checkIgnoreAllNotificationScreenUnlocked);
        checkIgnoreScreenUnlocked.setVisibility(switchIgnoreScreenOn.isChecked()? View.VISIBLE : View.GONE);
    }

    /**
     * The RTL options container follows the RTL switch. The Arabic font install button depends
     * only on isPeytoBandSource, not on the switch, so it can stay visible even while the
     * container is hidden.
     */
    public final void refreshRtlSection(View contentView) {
        if (contentView == null)
            return;

        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());

        CompoundButton switchRTLNotif = (CompoundButton) contentView.findViewById(R.id.switchRTLText);
        contentView.findViewById(R.id.containerRTL).setVisibility(switchRTLNotif.isChecked() ? View.VISIBLE : View.GONE);

        contentView.findViewById(R.id.buttonCustomFontArabicInstall).setVisibility(mUserPreferences.isPeytoBandSource() ? View.VISIBLE : View.GONE);
    }

    /**
     * When the customized notification mode is on, both clear rows (band and phone) are hidden
     * with their dividers; otherwise both are shown. It runs after the customized switch changes
     * and, on locked devices, at the end of refreshAll, where it can show rows that earlier rules
     * hid.
     */
    public final void refreshNotifClearVisibility(View contentView){
        if (contentView == null)
            return;

        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
        boolean isHidden = mUserPreferences.isModeNotificationCustomized();
        if(isHidden) {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeNotificationsClear), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeNotificationPhoneClear), View.GONE);
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeNotificationsClear), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeNotificationPhoneClear), View.VISIBLE);
        }
    }

    /**
     * Writes the stored delay, a space and the localized seconds word; a stored 3 becomes 3
     * followed by R.string.seconds.
     */
    public final void refreshMultipleDelayText(View contentView){
        if(contentView == null)
            return;

        TextView textViewTextMultipleDelayValue = (TextView) contentView.findViewById(R.id.textViewTextMultipleDelayValue);
        textViewTextMultipleDelayValue.setText(UserPreferences.getInstance(getContext()).getMiband2TextMultipleDelay() +
                " " + getString(R.string.seconds));
    }

    /**
     * Binds every control to UserPreferences, then applies band-capability rules. Each listener
     * fetches UserPreferences again, sets its field and calls savePreferences at once, so every
     * change is saved immediately. The visibility rules at the end run after all bindings and can
     * override them; their order matters, because later rules may show rows that earlier ones hid.
     */
    public final void refreshAll() {
        final UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
        // The help page address is the prefix from StringTable.decodeFourth followed by a path
        // decoded from Base64; the browser also receives a help title and the int 2 under fixed
        // extra keys.
        contentView.findViewById(R.id.relativeNotificationsHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String referralKey = StringTable.decodeFourth();
                String help = new String(Base64.decode("L2hlbHAvbm90aWZpY2F0aW9uc19oZWxwLnBocA==", 0));
                Intent notifHelp = new Intent(getContext(), WebBrowserActivity.class);
                notifHelp.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                notifHelp.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                notifHelp.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", referralKey + help);
                startActivity(notifHelp);
            }
        });

        contentView.findViewById(R.id.relativeCustomizeIcons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Icon customization is checked twice. If ByteConstants.computeValue differs from
                // valueTable[81], the host shows its requirement message and nothing opens.
                // Otherwise BandHelper.showLimitationWarning returning true also stops the launch.
                if(new ByteConstants().computeValue(getContext()) != ByteConstants.valueTable[81]){
                    host.showRequirement();
                    return;
                }
                if(BandHelper.showLimitationWarning(getContext()))
                    return;
                Intent intent = new Intent(getContext(), NotificationIconsBuilderActivity.class);
                startActivity(intent);
            }
        });

        // Confirms before resetting. After a yes, the notification settings are reset and saved,
        // then the "10001" action is broadcast locally so appReceiver rebuilds the list; cancel
        // does nothing.
        contentView.findViewById(R.id.relativeResetAppList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.app_list_reset_default_hint))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                UserPreferences mUser = UserPreferences.getInstance(getContext());
                                mUser.resetNotificationSettings(getContext());
                                mUser.savePreferences(getContext());
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(AppUtils.buildActionIntent("10001"));
                                if(host != null)
                                    host.showMessage(getString(R.string.done));
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });

        // The default vibration goes to the editor as a putTransientObject handle, and the
        // activity is started for REQUEST_VIBRATION_BAR so an OK result refreshes the bar through
        // updateVibrationBar.
        contentView.findViewById(R.id.relativeNotificationVibrationDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = AppUtils.buildIntentWithPackage(getContext(), CustomVibrationBandActivity.class);
                intent.putExtra("customVibration", UserPreferences.getInstance(getContext())
                        .putTransientObject(UserPreferences.getInstance(getContext()).
                                getNotificationsDefaultVibration()));
                startActivityForResult(intent, REQUEST_VIBRATION_BAR);
            }
        });

        // This switch is the inverse of the stored flag: checked means clearing on the band is not
        // disabled. Checking it stores false and may show BandHelper's limitation warning, while
        // unchecking stores true.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeNotificationsClear),
                contentView.findViewById(R.id.switchNotificationsClear),
                !mUserPreferences.isNotificationClearBandSingleDisabled(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setNotificationClearBandSingleDisabled(!isChecked);
                        mUserPreferences.savePreferences(getContext());

                        if(isChecked)
                            BandHelper.showLimitationWarning(getContext());
                    }
                });

        // Enabling phone clearing on a device where isHidden is false shows a not-supported notice
        // after saving; the value is stored either way.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeNotificationPhoneClear),
                contentView.findViewById(R.id.switchNotificationPhoneClear),
                mUserPreferences.isNotificationClearPhone(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setNotificationClearPhone(isChecked);
                        mUserPreferences.savePreferences(getContext());

                        if(isChecked && !mUserPreferences.isHidden())
                            DialogHelper.getInstance().showNotice(getActivity(), getString(R.string.band_feature_not_supported));
                    }
                });

        // Whether a failed notification is resent is saved directly from the switch, with no other
        // side effects.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeResendLastNotifFailed),
                contentView.findViewById(R.id.switchResendLastNotifFailed),
                mUserPreferences.isResendLastNotifFailed(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setResendLastNotifFailed(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        // The sleeping-time switch saves its flag and then re-evaluates the dependent containers.
        // The direct call after the binding sets their first visibility from the saved state.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeSleepingTime),
                contentView.findViewById(R.id.switchSleepingTime),
                mUserPreferences.isSleepingTime(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setSleepingTime(isChecked);
                        mUserPreferences.savePreferences(getContext());

                        updateSleepingTimeVisibility(contentView);
                    }
                });
        updateSleepingTimeVisibility(contentView);

        // The same pattern applies to the weekday additional silent time: save, then refresh which
        // range container is visible, with an initial refresh right after binding.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeAdditionalSilentTime),
                contentView.findViewById(R.id.switchAdditionalSilentTime),
                mUserPreferences.isAdditionalSilentTime(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setAdditionalSilentTime(isChecked);
                        mUserPreferences.savePreferences(getContext());

                        updateAdditionalSilentVisibility(contentView);
                    }
                });
        updateAdditionalSilentVisibility(contentView);

        // The pickers use 24-hour mode when the device does, and the fields are filled with the
        // locale's short time format, so the same stored time can read 22:30 or 10:30 PM depending
        // on the device.
        final boolean is24Hour = DateFormat.is24HourFormat(getContext());

        final java.text.DateFormat formatTime = AppUtils.getTimeFormat(getContext(),
                java.text.DateFormat.SHORT);

        ((EditText) contentView.findViewById(R.id.editTextSleepingTimeStart)).setText(
                formatTime.format(mUserPreferences.getSleepingTimeStart().getTime()));
        ((EditText) contentView.findViewById(R.id.editTextSleepingTimeEnd)).setText(
                formatTime.format(mUserPreferences.getSleepingTimeEnd().getTime()));
        ((EditText) contentView.findViewById(R.id.editTextSleepingTimeStartWeekend)).setText(
                formatTime.format(mUserPreferences.getSleepingTimeStartWeekend().getTime()));
        ((EditText) contentView.findViewById(R.id.editTextSleepingTimeEndWeekend)).setText(
                formatTime.format(mUserPreferences.getSleepingTimeEndWeekend().getTime()));

        ((EditText) contentView.findViewById(R.id.editTextAdditionalSilentTimeStart)).setText(
                formatTime.format(mUserPreferences.getAdditionalSilentTimeStart().getTime()));
        ((EditText) contentView.findViewById(R.id.editTextAdditionalSilentTimeEnd)).setText(
                formatTime.format(mUserPreferences.getAdditionalSilentTimeEnd().getTime()));
        ((EditText) contentView.findViewById(R.id.editTextAdditionalSilentTimeStartWeekend)).setText(
                formatTime.format(mUserPreferences.getAdditionalSilentTimeStartWeekend().getTime()));
        ((EditText) contentView.findViewById(R.id.editTextAdditionalSilentTimeEndWeekend)).setText(
                formatTime.format(mUserPreferences.getAdditionalSilentTimeEndWeekend().getTime()));

        // Every time field opens a TimePickerDialog seeded with the stored calendar's hour and
        // minute. On confirmation, a new calendar for today with the chosen hour and minute and
        // zero seconds is shown in the field and saved. Picking 22:30, for example, stores today
        // at 22:30:00.
        contentView.findViewById(R.id.editTextSleepingTimeStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar calendar = new GregorianCalendar();
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);
                        calendar.set(Calendar.SECOND, 0);

                        ((EditText) contentView.findViewById(R.id.editTextSleepingTimeStart))
                                .setText(formatTime.format(calendar.getTime()));

                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setSleepingTimeStart(calendar);
                        mUserPreferences.savePreferences(getContext());
                        // Weekday sleeping-time changes are checked by checkSleepingTimeWarning
                        // after saving; a warning may appear, but the saved value stays.
                        checkSleepingTimeWarning();
                    }
                }, mUserPreferences.getSleepingTimeStart().get(Calendar.HOUR_OF_DAY),
                        mUserPreferences.getSleepingTimeStart().get(Calendar.MINUTE), is24Hour);
                mTimePicker.show();
            }
        });

        contentView.findViewById(R.id.editTextSleepingTimeEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar calendar = new GregorianCalendar();
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);
                        calendar.set(Calendar.SECOND, 0);

                        ((EditText) contentView.findViewById(R.id.editTextSleepingTimeEnd))
                                .setText(formatTime.format(calendar.getTime()));

                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setSleepingTimeEnd(calendar);
                        mUserPreferences.savePreferences(getContext());
                        checkSleepingTimeWarning();
                    }
                }, mUserPreferences.getSleepingTimeEnd().get(Calendar.HOUR_OF_DAY),
                        mUserPreferences.getSleepingTimeEnd().get(Calendar.MINUTE), is24Hour);
                mTimePicker.show();
            }
        });

        // The weekend start field works the same way but saves to the weekend start and checks
        // with the weekend variant.
        contentView.findViewById(R.id.editTextSleepingTimeStartWeekend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), R.style.DialogDefaultTheme,
                        new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar calendar = new GregorianCalendar();
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);
                        calendar.set(Calendar.SECOND, 0);

                        ((EditText) contentView.findViewById(R.id.editTextSleepingTimeStartWeekend))
                                .setText(formatTime.format(calendar.getTime()));

                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setSleepingTimeStartWeekend(calendar);
                        mUserPreferences.savePreferences(getContext());

                        // Weekend changes are checked with checkSleepingTimeWeekendWarning instead
                        // of the weekday check.
                        checkSleepingTimeWeekendWarning();
                    }
                }, mUserPreferences.getSleepingTimeStartWeekend().get(Calendar.HOUR_OF_DAY),
                        mUserPreferences.getSleepingTimeStartWeekend().get(Calendar.MINUTE), is24Hour);
                mTimePicker.show();
            }
        });

        contentView.findViewById(R.id.editTextSleepingTimeEndWeekend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), R.style.DialogDefaultTheme,
                        new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar calendar = new GregorianCalendar();
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);
                        calendar.set(Calendar.SECOND, 0);

                        ((EditText) contentView.findViewById(R.id.editTextSleepingTimeEndWeekend))
                                .setText(formatTime.format(calendar.getTime()));

                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setSleepingTimeEndWeekend(calendar);
                        mUserPreferences.savePreferences(getContext());

                        checkSleepingTimeWeekendWarning();
                    }
                }, mUserPreferences.getSleepingTimeEndWeekend().get(Calendar.HOUR_OF_DAY),
                        mUserPreferences.getSleepingTimeEndWeekend().get(Calendar.MINUTE), is24Hour);
                mTimePicker.show();
            }
        });

        // setChecked runs before the listener is attached, so restoring the saved value does not
        // trigger a save; the same order is used for the other switches wired directly below.
        CompoundButton disableDisplay = (CompoundButton) contentView.findViewById(R.id.switchSleepingTimeDisableDisplay);
        disableDisplay.setChecked(mUserPreferences.isSleepingTimeDisableDisplay());
        disableDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                mUserPreferences.setSleepingTimeDisableDisplay(isChecked);
                mUserPreferences.savePreferences(getContext());
            }
        });

        // The additional-silent-time pickers follow the same pattern; the weekday start and end
        // save without any window check.
        contentView.findViewById(R.id.editTextAdditionalSilentTimeStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar calendar = new GregorianCalendar();
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);
                        calendar.set(Calendar.SECOND, 0);

                        ((EditText) contentView.findViewById(R.id.editTextAdditionalSilentTimeStart))
                                .setText(formatTime.format(calendar.getTime()));

                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setAdditionalSilentTimeStart(calendar);
                        mUserPreferences.savePreferences(getContext());
                    }
                }, mUserPreferences.getAdditionalSilentTimeStart().get(Calendar.HOUR_OF_DAY),
                        mUserPreferences.getAdditionalSilentTimeStart().get(Calendar.MINUTE), is24Hour);
                mTimePicker.show();
            }
        });

        contentView.findViewById(R.id.editTextAdditionalSilentTimeEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar calendar = new GregorianCalendar();
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);
                        calendar.set(Calendar.SECOND, 0);

                        ((EditText) contentView.findViewById(R.id.editTextAdditionalSilentTimeEnd))
                                .setText(formatTime.format(calendar.getTime()));

                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setAdditionalSilentTimeEnd(calendar);
                        mUserPreferences.savePreferences(getContext());
                    }
                }, mUserPreferences.getAdditionalSilentTimeEnd().get(Calendar.HOUR_OF_DAY),
                        mUserPreferences.getAdditionalSilentTimeEnd().get(Calendar.MINUTE), is24Hour);
                mTimePicker.show();
            }
        });

        contentView.findViewById(R.id.editTextAdditionalSilentTimeStartWeekend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), R.style.DialogDefaultTheme,
                        new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar calendar = new GregorianCalendar();
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);
                        calendar.set(Calendar.SECOND, 0);

                        ((EditText) contentView.findViewById(R.id.editTextAdditionalSilentTimeStartWeekend))
                                .setText(formatTime.format(calendar.getTime()));

                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setAdditionalSilentTimeStartWeekend(calendar);
                        mUserPreferences.savePreferences(getContext());
                    }
                }, mUserPreferences.getAdditionalSilentTimeStartWeekend().get(Calendar.HOUR_OF_DAY),
                        mUserPreferences.getAdditionalSilentTimeStartWeekend().get(Calendar.MINUTE), is24Hour);
                mTimePicker.show();
            }
        });

        contentView.findViewById(R.id.editTextAdditionalSilentTimeEndWeekend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), R.style.DialogDefaultTheme,
                        new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar calendar = new GregorianCalendar();
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);
                        calendar.set(Calendar.SECOND, 0);

                        ((EditText) contentView.findViewById(R.id.editTextAdditionalSilentTimeEndWeekend))
                                .setText(formatTime.format(calendar.getTime()));

                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setAdditionalSilentTimeEndWeekend(calendar);
                        mUserPreferences.savePreferences(getContext());

                        // This picker also runs checkSleepingTimeWeekendWarning after saving, so
                        // the sleeping-weekend window is checked again even though a silent-time
                        // value changed.
                        checkSleepingTimeWeekendWarning();
                    }
                }, mUserPreferences.getAdditionalSilentTimeEndWeekend().get(Calendar.HOUR_OF_DAY),
                        mUserPreferences.getAdditionalSilentTimeEndWeekend().get(Calendar.MINUTE), is24Hour);
                mTimePicker.show();
            }
        });

        // Whether Friday counts as a weekend night is saved directly from the checkbox; its
        // initial state is set before the listener is attached.
        CompoundButton checkboxWeekendFriday = (CompoundButton) contentView.findViewById(R.id.checkboxSleepingTimeWeekendFriday);
        checkboxWeekendFriday.setChecked(mUserPreferences.isSleepingTimeWeekendFriday());
        checkboxWeekendFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                mUserPreferences.setSleepingTimeWeekendFriday(isChecked);
                mUserPreferences.savePreferences(getContext());
            }
        });

        // The weekend sleeping-time switch drives the same visibility helper as the weekday one,
        // so toggling either re-evaluates all four dependent rows.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeSleepingTimeWeekend),
                contentView.findViewById(R.id.switchSleepingTimeWeekend),
                mUserPreferences.isSleepingTimeWeekend(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setSleepingTimeWeekend(isChecked);
                        mUserPreferences.savePreferences(getContext());

                        updateSleepingTimeVisibility(contentView);
                    }
                });
        updateSleepingTimeVisibility(contentView);

        // The weekend additional-silent switch refreshes the additional-silent containers,
        // following the weekday binding above.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeAdditionalSilentTimeWeekend),
                contentView.findViewById(R.id.switchAdditionalSilentTimeWeekend),
                mUserPreferences.isAdditionalSilentTimeWeekend(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setAdditionalSilentTimeWeekend(isChecked);
                        mUserPreferences.savePreferences(getContext());

                        updateAdditionalSilentVisibility(contentView);
                    }
                });
        updateAdditionalSilentVisibility(contentView);

        CompoundButton disableDisplayDayoff = (CompoundButton) contentView.findViewById(R.id.switchSleepingTimeDisableDisplayWeekend);
        disableDisplayDayoff.setChecked(mUserPreferences.isSleepingTimeDisableDisplayWeekend());
        disableDisplayDayoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                mUserPreferences.setSleepingTimeDisableDisplayWeekend(isChecked);
                mUserPreferences.savePreferences(getContext());
            }
        });

        // The zen mode on/off switch is stored separately from which zen mode is chosen in the
        // picker below.
        CompoundButton switchZeom = (CompoundButton) contentView.findViewById(R.id.switchZenMode);
        switchZeom.setChecked(mUserPreferences.isZenModeEnabled());
        switchZeom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                mUserPreferences.setZenModeEnabled(isChecked);
                mUserPreferences.savePreferences(getContext());
            }
        });

        // The picker entries are the string array with the "all" label inserted at index 1, which
        // moves the array's second and later entries up by one. The array needs at least one
        // entry, or add(1, ...) throws IndexOutOfBoundsException.
        final List<String> zenModes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.zenmode_array)));
        zenModes.add(1, getString(R.string.zenmode_all));

        DialogHelper.getInstance().bindStringChoiceFull(getContext(), contentView.findViewById(R.id.relativeZenMode), new IntGetter() {
            @Override
            public int compute() {
                UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());

                // Stored modes 1 to 4 select the same index; anything else, such as 0 or an
                // unexpected stored 7, falls back to index 0.
                switch (mUserPreferences.getZenMode()){
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    case 3:
                        return 3;
                    case 4:
                        return 4;
                    default:
                        return 0;
                }
            }
        }, zenModes.toArray(new String[0]), 0, contentView.findViewById(R.id.textViewZenModeValue), new IndexCallback() {
            @Override
            public void accept(int value) {
                UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                // mapZenMode turns the chosen index back into the stored mode, so the picker and
                // the stored value round-trip for 0 to 4.
                mUserPreferences.setZenMode(mapZenMode(value));
                mUserPreferences.savePreferences(getContext());
            }
        }, false,
                getString(R.string.help),
                new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getContext(), ZenModeHelpActivity.class));
                    }
                });

        // The three ignore switches for ring, vibrate and silence mode each save one flag and
        // nothing else.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeIgnoreRingMode),
                contentView.findViewById(R.id.switchIgnoreRingMode),
                mUserPreferences.isIgnoreRingMode(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setIgnoreRingMode(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeIgnoreVibrateMode),
                contentView.findViewById(R.id.switchIgnoreVibrateMode),
                mUserPreferences.isIgnoreVibrateMode(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setIgnoreVibrateMode(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeIgnoreSilenceMode),
                contentView.findViewById(R.id.switchIgnoreSilenceMode),
                mUserPreferences.isIgnoreSilenceMode(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setIgnoreSilenceMode(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        // This checkbox is bound with bindListChoiceNotify, which takes only the checkbox, its
        // first value and the listener, with no separate row view.
        DialogHelper.getInstance().bindListChoiceNotify(
                contentView.findViewById(R.id.checkBoxIgnoreNotifAndroidAuto),
                mUserPreferences.isIgnoreNotificationsAndroidAuto(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setIgnoreNotificationsAndroidAuto(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        // After saving, the screen-on switch refreshes whether the unlocked-screen checkbox is
        // visible; the direct call after the binding sets its first state.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeIgnoreAllNotificationScreenOn),
                contentView.findViewById(R.id.switchIgnoreAllNotificationScreenOn),
                mUserPreferences.isIgnoreNotificationsScreenOn(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setIgnoreNotificationsScreenOn(isChecked);
                        mUserPreferences.savePreferences(getContext());

                        updateIgnoreScreenOnVisibility(contentView);
                    }
                });
        updateIgnoreScreenOnVisibility(contentView);

        // The unlocked-screen checkbox gets its saved value before its listener is attached, so
        // restoring it does not save again.
        CompoundButton checkIgnoreScreenLocked = (CompoundButton) contentView.findViewById(R.id.checkIgnoreAllNotificationScreenUnlocked);
        checkIgnoreScreenLocked.setChecked(mUserPreferences.isIgnoreNotificationsScreenUnlocked());
        checkIgnoreScreenLocked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                mUserPreferences.setIgnoreNotificationsScreenUnlocked(isChecked);
                mUserPreferences.savePreferences(getContext());
            }
        });

        // The reminder switches for screen on and for continuing after unlock are plain saved
        // flags.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeRemindScreenOn),
                contentView.findViewById(R.id.switchRemindScreenOn),
                mUserPreferences.isRemindScreenOn(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setRemindScreenOn(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeContinueRemindAfterUnlock),
                contentView.findViewById(R.id.switchContinueRemindAfterUnlock),
                mUserPreferences.isContinueRemindAfterUnlock(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setContinueRemindAfterUnlock(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        // This is the row and switch that notifReceiver highlights and checks for its second
        // action, so these view ids are shared with that receiver.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeTransliterationText),
                contentView.findViewById(R.id.switchTransliterationText),
                mUserPreferences.isTransliterationNotificationText(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setTransliterationNotificationText(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        // Inverted like the band clear switch: checked means clean-up is not disabled, and the
        // stored flag gets the negated value.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeCleanUpText),
                contentView.findViewById(R.id.switchCleanUpText),
                !mUserPreferences.isCleanUpDisableNotificationText(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setCleanUpDisableNotificationText(!isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        // Bands for which BandHelper.hasNotificationFeatures is true lose the clean-up row and its
        // divider right after it is bound.
        if(BandHelper.hasNotificationFeatures(mUserPreferences)){
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeCleanUpText), View.GONE);
        }

        // On bands where isBandVersionThree is true, any change first shows an advisory dialog.
        // The new value is saved either way, and the RTL section is refreshed afterwards.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeRTLText),
                contentView.findViewById(R.id.switchRTLText),
                mUserPreferences.isRTLNotificationText(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        if(mUserPreferences.isBandVersionThree()){
                            new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                                    .setTitle(getString(R.string.notice_alert_title))
                                    .setMessage("You should set only native Mi Band 3 language to Arabic (on tools settings) and keep this feature disabled")
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    })
                                    .show();
                        }
                        mUserPreferences.setRTLNotificationText(isChecked);
                        mUserPreferences.savePreferences(getContext());

                        refreshRtlSection(contentView);
                    }
                });

        // The characters-per-line count is read through the IntGetter and saved by the
        // IndexCallback; the same value TextView and characters label are passed to bindIntPicker
        // in two argument positions.
        DialogHelper.getInstance().bindIntPicker(
                contentView.findViewById(R.id.textViewTextRTLNumberCharactersLineValue),
                getContext(),
                getString(R.string.characters),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getContext()).getRTLNotificationCharactersLine();
                    }
                },
                new IndexCallback() {
                    @Override
                    public void accept(int value) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setRTLNotificationCharactersLine(value);
                        mUserPreferences.savePreferences(getContext());
                    }
                },
                contentView.findViewById(R.id.textViewTextRTLNumberCharactersLineValue),
                getString(R.string.characters));

        // For these RTL checkboxes the same view is passed as both the row and the switch.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.checkBoxRTLRightAlign),
                contentView.findViewById(R.id.checkBoxRTLRightAlign),
                mUserPreferences.isRTLNotificationRightAlign(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setRTLNotificationRightAlign(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        // Inverted: checked means the text is treated as Arabic, so the stored not-Arabic flag
        // gets the negated value.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.checkBoxRTLArabic),
                contentView.findViewById(R.id.checkBoxRTLArabic),
                !mUserPreferences.isRTLNotificationNotArabic(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setRTLNotificationNotArabic(!isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.checkBoxRTLAlignOnly),
                contentView.findViewById(R.id.checkBoxRTLAlignOnly),
                mUserPreferences.isRTLNotificationAlignOnly(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setRTLNotificationAlignOnly(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        // refreshRtlSection reads the RTL switch's checked state, so it must run after that switch
        // has been bound above.
        refreshRtlSection(contentView);

        // Sends the Arabic font to the firmware updater as firmware type 2, using the URL from
        // StringTable.getArabicFontUrl.
        contentView.findViewById(R.id.buttonCustomFontArabicInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent updateWatchIntent = new Intent(getContext(), UpdateFirmwareActivity.class);
                updateWatchIntent.putExtra("firmwareType", 2);
                updateWatchIntent.putExtra("installFromURL", StringTable.getArabicFontUrl());
                startActivity(updateWatchIntent);
            }
        });

        contentView.findViewById(R.id.buttonRTLTutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent vWeb = new Intent(getContext(), WebBrowserActivity.class);
                vWeb.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                vWeb.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);

                // The tutorial address is the decodeFourth prefix, then a fixed path built at run
                // time from a byte buffer, then "=" and AppUtils.getDefaultLanguage().
                String mPage = "";
                mPage += StringTable.decodeFourth();
                mPage += new Object(){ public int t;public String toString() { byte[] buf = new byte[26];t = -1445932896;buf[0] = (byte) (t >>> 9);t = -1772145832;buf[1] = (byte) (t >>> 20);t = 1528086726;buf[2] = (byte) (t >>> 22);t = -772931427;buf[3] = (byte) (t >>> 13);t = 713711199;buf[4] = (byte) (t >>> 1);t = -1673030197;buf[5] = (byte) (t >>> 2);t = 2043743595;buf[6] = (byte) (t >>> 18);t = -1687911086;buf[7] = (byte) (t >>> 19);t = 314449597;buf[8] = (byte) (t >>> 17);t = 809109587;buf[9] = (byte) (t >>> 15);t = -2057475570;buf[10] = (byte) (t >>> 14);t = -2127703728;buf[11] = (byte) (t >>> 10);t = 1865150899;buf[12] = (byte) (t >>> 24);t = 730991298;buf[13] = (byte) (t >>> 19);t = 80883767;buf[14] = (byte) (t >>> 17);t = -373918967;buf[15] = (byte) (t >>> 3);t = 453697132;buf[16] = (byte) (t >>> 22);t = 75652303;buf[17] = (byte) (t >>> 9);t = 1145964226;buf[18] = (byte) (t >>> 13);t = 178995744;buf[19] = (byte) (t >>> 11);t = -1330087461;buf[20] = (byte) (t >>> 15);t = 519544825;buf[21] = (byte) (t >>> 7);t = -423298978;buf[22] = (byte) (t >>> 20);t = -1822344817;buf[23] = (byte) (t >>> 16);t = -2095340022;buf[24] = (byte) (t >>> 14);t = 108342513;buf[25] = (byte) (t >>> 20);return new String(buf); }}.toString();
                mPage += "=" + AppUtils.getDefaultLanguage();

                vWeb.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", mPage);
                startActivity(vWeb);
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.checkCustomFontRussian),
                contentView.findViewById(R.id.checkCustomFontRussian),
                mUserPreferences.isCustomFontRussianActive(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setCustomFontRussianMode(isChecked);
                        mUserPreferences.savePreferences(getContext());
                        // The install button appears when the checkbox is turned on only on bands
                        // where isBand2Series is true, and disappears when it is turned off on
                        // those bands.
                        if(mUserPreferences.isBand2Series())
                            contentView.findViewById(R.id.buttonCustomFontRussianInstall).setVisibility(isChecked? View.VISIBLE : View.GONE);
                    }
                });
        // The button starts hidden on every refresh whatever the saved state, so after reopening
        // the screen it shows only once the checkbox is toggled again.
        contentView.findViewById(R.id.buttonCustomFontRussianInstall).setVisibility(View.GONE);

        contentView.findViewById(R.id.imageViewCustomFontRussian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                Intent vWeb = new Intent(getContext(), WebBrowserActivity.class);
                vWeb.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                vWeb.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);

                // isVergeDevice chooses between two fixed help paths; both get the decodeFourth
                // prefix and end with "=" and the default language.
                if(mUserPreferences.isVergeDevice()){
                    vWeb.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() +
                            new Object(){ public int t;public String toString() { byte[] buf = new byte[52];t = 1638077799;buf[0] = (byte) (t >>> 18);t = -215269932;buf[1] = (byte) (t >>> 19);t = -232466031;buf[2] = (byte) (t >>> 9);t = -1473402430;buf[3] = (byte) (t >>> 2);t = -38904176;buf[4] = (byte) (t >>> 9);t = -866494952;buf[5] = (byte) (t >>> 4);t = -766656555;buf[6] = (byte) (t >>> 13);t = 990553928;buf[7] = (byte) (t >>> 19);t = -1116587590;buf[8] = (byte) (t >>> 23);t = 1389182238;buf[9] = (byte) (t >>> 17);t = -1815501135;buf[10] = (byte) (t >>> 10);t = -682697700;buf[11] = (byte) (t >>> 20);t = 1859456960;buf[12] = (byte) (t >>> 21);t = -886176461;buf[13] = (byte) (t >>> 19);t = -1230124500;buf[14] = (byte) (t >>> 10);t = -1930904211;buf[15] = (byte) (t >>> 21);t = 1985375348;buf[16] = (byte) (t >>> 20);t = 125884921;buf[17] = (byte) (t >>> 9);t = -170242432;buf[18] = (byte) (t >>> 14);t = 1345980807;buf[19] = (byte) (t >>> 15);t = 950323994;buf[20] = (byte) (t >>> 9);t = -1604424714;buf[21] = (byte) (t >>> 5);t = -1810071395;buf[22] = (byte) (t >>> 14);t = 391601482;buf[23] = (byte) (t >>> 6);t = -1461213461;buf[24] = (byte) (t >>> 17);t = -1768099262;buf[25] = (byte) (t >>> 14);t = 1935022692;buf[26] = (byte) (t >>> 6);t = -1117705494;buf[27] = (byte) (t >>> 16);t = -1977906796;buf[28] = (byte) (t >>> 14);t = -1503708083;buf[29] = (byte) (t >>> 16);t = -2134019988;buf[30] = (byte) (t >>> 17);t = -1224814611;buf[31] = (byte) (t >>> 20);t = 927130036;buf[32] = (byte) (t >>> 23);t = 79793814;buf[33] = (byte) (t >>> 5);t = 1576631808;buf[34] = (byte) (t >>> 10);t = 913782368;buf[35] = (byte) (t >>> 4);t = -750121119;buf[36] = (byte) (t >>> 19);t = -1190526123;buf[37] = (byte) (t >>> 23);t = -1511149026;buf[38] = (byte) (t >>> 13);t = -1713522653;buf[39] = (byte) (t >>> 18);t = 1438920868;buf[40] = (byte) (t >>> 7);t = -238390574;buf[41] = (byte) (t >>> 18);t = -226507370;buf[42] = (byte) (t >>> 2);t = -2063725688;buf[43] = (byte) (t >>> 6);t = -37507080;buf[44] = (byte) (t >>> 18);t = 1513972459;buf[45] = (byte) (t >>> 22);t = 2021507449;buf[46] = (byte) (t >>> 10);t = 669713144;buf[47] = (byte) (t >>> 21);t = -487166769;buf[48] = (byte) (t >>> 8);t = -2134732022;buf[49] = (byte) (t >>> 3);t = 665761591;buf[50] = (byte) (t >>> 7);t = -214099874;buf[51] = (byte) (t >>> 19);return new String(buf); }}.toString() +
                            "=" + AppUtils.getDefaultLanguage());
                } else {
                    vWeb.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() +
                            new Object(){ public int t;public String toString() { byte[] buf = new byte[43];t = -1074318252;buf[0] = (byte) (t >>> 7);t = -1398346386;buf[1] = (byte) (t >>> 21);t = -1151004373;buf[2] = (byte) (t >>> 19);t = 1882716437;buf[3] = (byte) (t >>> 24);t = 1320352352;buf[4] = (byte) (t >>> 12);t = -883726317;buf[5] = (byte) (t >>> 11);t = -1448728070;buf[6] = (byte) (t >>> 18);t = -2067081847;buf[7] = (byte) (t >>> 2);t = 1795568392;buf[8] = (byte) (t >>> 3);t = 1859984884;buf[9] = (byte) (t >>> 24);t = -1014608516;buf[10] = (byte) (t >>> 12);t = 102322516;buf[11] = (byte) (t >>> 15);t = 1722531006;buf[12] = (byte) (t >>> 1);t = -1187685521;buf[13] = (byte) (t >>> 23);t = -2060182164;buf[14] = (byte) (t >>> 6);t = 779298986;buf[15] = (byte) (t >>> 21);t = -1663640232;buf[16] = (byte) (t >>> 22);t = -1095586504;buf[17] = (byte) (t >>> 5);t = 1726570997;buf[18] = (byte) (t >>> 8);t = 1265654959;buf[19] = (byte) (t >>> 19);t = 1583299966;buf[20] = (byte) (t >>> 2);t = 1108743576;buf[21] = (byte) (t >>> 2);t = -119811656;buf[22] = (byte) (t >>> 14);t = -130593338;buf[23] = (byte) (t >>> 15);t = 1704770280;buf[24] = (byte) (t >>> 1);t = -711565527;buf[25] = (byte) (t >>> 8);t = 228165578;buf[26] = (byte) (t >>> 18);t = -1621517725;buf[27] = (byte) (t >>> 6);t = 141732806;buf[28] = (byte) (t >>> 16);t = 230152411;buf[29] = (byte) (t >>> 18);t = -411519117;buf[30] = (byte) (t >>> 20);t = 1712959505;buf[31] = (byte) (t >>> 20);t = 777851041;buf[32] = (byte) (t >>> 21);t = 1497666803;buf[33] = (byte) (t >>> 22);t = -28001937;buf[34] = (byte) (t >>> 10);t = -1203817234;buf[35] = (byte) (t >>> 23);t = 443392514;buf[36] = (byte) (t >>> 10);t = 1402506119;buf[37] = (byte) (t >>> 3);t = -367028879;buf[38] = (byte) (t >>> 15);t = -279942102;buf[39] = (byte) (t >>> 8);t = -113904957;buf[40] = (byte) (t >>> 1);t = -1217695485;buf[41] = (byte) (t >>> 11);t = -776739684;buf[42] = (byte) (t >>> 15);return new String(buf); }}.toString() +
                            "=" + AppUtils.getDefaultLanguage());
                }

                startActivity(vWeb);
            }
        });

        contentView.findViewById(R.id.buttonCustomFontRussianInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent updateWatchIntent = new Intent(getContext(), UpdateFirmwareActivity.class);
                updateWatchIntent.putExtra("firmwareType", 2);
                // The Russian font is sent as firmware type 2 from the URL returned by
                // StringTable.getTokenC, just like the Arabic font install.
                updateWatchIntent.putExtra("installFromURL", StringTable.getTokenC());
                startActivity(updateWatchIntent);
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.checkCustomFontEmoji),
                contentView.findViewById(R.id.checkCustomFontEmoji),
                mUserPreferences.isCustomFontEmojiMode(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setCustomFontEmojiMode(isChecked);
                        mUserPreferences.savePreferences(getContext());

                        // While the screen is open, the install button follows the checkbox. On
                        // bands with hasNotificationFeatures a notice is shown after saving,
                        // whichever way the box was set.
                        if(isChecked)
                            contentView.findViewById(R.id.buttonCustomFontEmoticonsInstall).setVisibility(View.VISIBLE);
                        else contentView.findViewById(R.id.buttonCustomFontEmoticonsInstall).setVisibility(View.GONE);

                        if(BandHelper.hasNotificationFeatures(mUserPreferences)) {
                            DialogHelper.getInstance().showNotice(getContext(), "You shouldn't enabled this option");
                        }
                    }
                });
        // Like the Russian font button, it starts hidden on each refresh regardless of the saved
        // emoji setting.
        contentView.findViewById(R.id.buttonCustomFontEmoticonsInstall).setVisibility(View.GONE);

        contentView.findViewById(R.id.imageViewCustomFontEmoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.settings_custom_font_emoji_hint))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });

        // Saves the checkbox state again, then opens the browser with downloads allowed. The
        // address is the emoji font URL followed by "?id=", the band source, "&v=" and the
        // firmware version string. It is started for REQUEST_CUSTOM_EMOTICONS, so an OK result
        // passes the returned URL to openFirmwareUpdate.
        contentView.findViewById(R.id.buttonCustomFontEmoticonsInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompoundButton checkCustomFontEmoji = (CompoundButton) contentView.findViewById(R.id.checkCustomFontEmoji);
                UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                mUserPreferences.setCustomFontEmojiMode(checkCustomFontEmoji.isChecked());
                mUserPreferences.savePreferences(getContext());

                Intent vWeb = new Intent(getContext(), WebBrowserActivity.class);
                vWeb.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.firmware_type_firmware));
                vWeb.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                vWeb.putExtra("allowDownloadFiles", true);
                String mPage = "";
                mPage += StringTable.getEmojiFontUrl();
                mPage += "?id=" + mUserPreferences.getBandSource() + "&v=" + mUserPreferences.getFirmwareOtherVersion().getFontVersion();

                vWeb.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", mPage);
                startActivityForResult(vWeb, REQUEST_CUSTOM_EMOTICONS);
            }
        });

        // The upper-case switch saves its flag; the replace-text row below opens
        // ReplaceTextActivity without expecting a result.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeUpperCaseText),
                contentView.findViewById(R.id.switchUpperCaseText),
                mUserPreferences.isNotificationTextUpperCase(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setNotificationTextUpperCase(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        contentView.findViewById(R.id.relativeReplaceText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rIntent = new Intent(getContext(), ReplaceTextActivity.class);
                startActivity(rIntent);
            }
        });

        // This is the row and switch that notifReceiver forces visible and checks for its third
        // action, so these ids are shared with that receiver.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeForceNotificationTextMode),
                contentView.findViewById(R.id.switchForceNotificationText),
                mUserPreferences.isForceNotificationTextMode(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setForceNotificationTextMode(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        // The keep-notification switch is saved here, but a later rule hides its row unless
        // isHidden is true.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeKeepNotificationWatch),
                contentView.findViewById(R.id.switchKeepNotificationWatch),
                mUserPreferences.isKeepNotificationWatch(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setKeepNotificationWatch(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        // Opens an integer input seeded with the current delay. The callback saves the value and
        // rewrites the label, and the direct call after the binding sets the label's first text.
        contentView.findViewById(R.id.relativeNotificationTextMultipleDelay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.getInstance().showIntInputDialog(getContext(), getString(R.string.setting_long_text_delay),
                        getString(R.string.seconds), UserPreferences.getInstance(getContext()).getMiband2TextMultipleDelay(),
                        new IndexCallback() {
                            @Override
                            public void accept(int value) {
                                UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                                mUserPreferences.setMiband2TextMultipleDelay(value);
                                mUserPreferences.savePreferences(getContext());

                                refreshMultipleDelayText(contentView);
                            }
                        });
            }
        });
        refreshMultipleDelayText(contentView);

        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeTurnScreenOnNotification),
                contentView.findViewById(R.id.switchTurnScreenOn),
                mUserPreferences.isTurnScreenOnNotification(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        // When ByteTables.getCachedValue equals tableOne[32], the preference is
                        // stored as false whatever the switch shows; otherwise the switch value is
                        // stored.
                        if(new ByteTables().getCachedValue(getContext()) != ByteTables.tableOne[32]){
                            mUserPreferences.setTurnScreenOnNotification(isChecked);
                        } else {
                            mUserPreferences.setTurnScreenOnNotification(false);
                        }
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeForceMode),
                contentView.findViewById(R.id.switchForceMode),
                mUserPreferences.isModeFirstNotificationTime(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setModeFirstNotificationTime(isChecked);
                        mUserPreferences.savePreferences(getContext());
                    }
                });

        // With text notifications, the force-mode hint is hidden. Workout-capable bands also lose
        // the force-mode row, and workout-capable or limited-display bands lose the weekday and
        // weekend disable-display controls. Without text notifications, those controls and all
        // text-processing rows with their separators are hidden.
        if(mUserPreferences.supportsTextNotifications()){
            contentView.findViewById(R.id.textViewForceModeHint).setVisibility(View.GONE);
            if(mUserPreferences.isWorkoutCapable()){
                DialogHelper.getInstance().setVisibilityWithLine(
                        contentView.findViewById(R.id.relativeForceMode), View.GONE);
            }
            if(mUserPreferences.isWorkoutCapable() || mUserPreferences.hasLimitedDisplayControl()){
                contentView.findViewById(R.id.lineSeparatorSleepingTime).setVisibility(View.GONE);
                contentView.findViewById(R.id.textViewSleepingTimeDisableDisplayHint).setVisibility(View.GONE);
                contentView.findViewById(R.id.switchSleepingTimeDisableDisplay).setVisibility(View.GONE);
                contentView.findViewById(R.id.lineSeparatorSleepingTimeWeekend).setVisibility(View.GONE);
                contentView.findViewById(R.id.textViewSleepingTimeDisableDisplayWeekendHint).setVisibility(View.GONE);
                contentView.findViewById(R.id.switchSleepingTimeDisableDisplayWeekend).setVisibility(View.GONE);
            }
        } else {
            contentView.findViewById(R.id.lineSeparatorSleepingTime).setVisibility(View.GONE);
            contentView.findViewById(R.id.textViewSleepingTimeDisableDisplayHint).setVisibility(View.GONE);
            contentView.findViewById(R.id.switchSleepingTimeDisableDisplay).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineSeparatorSleepingTimeWeekend).setVisibility(View.GONE);
            contentView.findViewById(R.id.textViewSleepingTimeDisableDisplayWeekendHint).setVisibility(View.GONE);
            contentView.findViewById(R.id.switchSleepingTimeDisableDisplayWeekend).setVisibility(View.GONE);
            contentView.findViewById(R.id.relativeTransliterationText).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineTransliterationText).setVisibility(View.GONE);
            contentView.findViewById(R.id.relativeRTLText).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineRTLText).setVisibility(View.GONE);
            contentView.findViewById(R.id.relativeCleanUpText).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineCleanUpText).setVisibility(View.GONE);
            contentView.findViewById(R.id.relativeModdedFirmware).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineModdedFirmware).setVisibility(View.GONE);
            contentView.findViewById(R.id.relativeUpperCaseText).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineUpperCaseText).setVisibility(View.GONE);
            contentView.findViewById(R.id.relativeReplaceText).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineReplaceText).setVisibility(View.GONE);
            contentView.findViewById(R.id.textViewForceModeWarning).setVisibility(View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeForceNotificationTextMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeForceMode), View.GONE);
        }

        // Emoji font controls are hidden when hasNotificationFeatures is true or when none of
        // isPeytoBandSource, isMiliBandSupported and isWorkoutCapable hold. For example, no
        // notification features with isPeytoBandSource true keeps them visible.
        boolean hideCustomFontEmojiMode = BandHelper.hasNotificationFeatures(mUserPreferences)
                || !(mUserPreferences.isPeytoBandSource() || mUserPreferences.isMiliBandSupported()
                || mUserPreferences.isWorkoutCapable());
        if(hideCustomFontEmojiMode){
            contentView.findViewById(R.id.containerCustomFontEmoji).setVisibility(View.GONE);
        }
        boolean hideRussianAlphabet = false;
        if(!mUserPreferences.isBand2Series()){
            contentView.findViewById(R.id.containerCustomFontRussian).setVisibility(View.GONE);
            hideRussianAlphabet = true;
        }
        // The modded-firmware rows go when both font blocks are hidden, or always on bands where
        // isBand3i is true.
        if((hideCustomFontEmojiMode && hideRussianAlphabet) || mUserPreferences.isBand3i()) {
            contentView.findViewById(R.id.relativeModdedFirmware).setVisibility(View.GONE);
            contentView.findViewById(R.id.relativeModdedFirmwareSettings).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineModdedFirmware).setVisibility(View.GONE);
        }

        // Bands where isLegacyBand or isHidden is true lose the forced text mode and
        // multiple-delay rows with their dividers.
        if(mUserPreferences.isLegacyBand() || mUserPreferences.isHidden()) {
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeForceNotificationTextMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeNotificationTextMultipleDelay), View.GONE);
        }
        // Legacy bands keep the default vibration row, except where isTonlesapBand is true, and
        // get their vibration bar filled.
        if(mUserPreferences.isLegacyBand()){
            if(mUserPreferences.isTonlesapBand()){
                DialogHelper.getInstance().setVisibilityWithLine(
                        contentView.findViewById(R.id.relativeNotificationVibrationDefault), View.GONE);
            }
            updateVibrationBar(contentView);
        } else {
            // Non-legacy bands lose the default vibration and band clear rows; the phone clear row
            // is shown only where isHidden is true.
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeNotificationVibrationDefault), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeNotificationsClear), View.GONE);

            if(mUserPreferences.isHidden()) {
                DialogHelper.getInstance().setVisibilityWithLine(
                        contentView.findViewById(R.id.relativeNotificationPhoneClear), View.VISIBLE);
            } else {
                DialogHelper.getInstance().setVisibilityWithLine(
                        contentView.findViewById(R.id.relativeNotificationPhoneClear), View.GONE);
            }
        }

        // The keep-notification row stays only where isHidden is true.
        if(!mUserPreferences.isHidden()){
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeKeepNotificationWatch), View.GONE);
        }

        // Without BandHelper.hasAlarmFeatures, the icon customization row is hidden.
        if(!BandHelper.hasAlarmFeatures(mUserPreferences)){
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeCustomizeIcons), View.GONE);
        }

        // Toggling the customized mode saves it and re-evaluates the two clear rows through
        // refreshNotifClearVisibility.
        DialogHelper.getInstance().bindBooleanSwitch(
                contentView.findViewById(R.id.relativeStratosNotificationAlternative),
                contentView.findViewById(R.id.switchStratosNotificationAlternative),
                mUserPreferences.isModeNotificationCustomized(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
                        mUserPreferences.setModeNotificationCustomized(isChecked);
                        mUserPreferences.savePreferences(getContext());

                        refreshNotifClearVisibility(contentView);
                    }
                });
        // Locked devices hide the vibration and modded-firmware rows and then run
        // refreshNotifClearVisibility. Because it runs last, a locked non-legacy device with the
        // customized mode off ends with both clear rows visible, even though they were hidden
        // above. Other devices hide the customized-mode row.
        if(mUserPreferences.isLocked()){
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeNotificationVibrationDefault), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeModdedFirmware), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeModdedFirmwareSettings), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeModdedFirmwareSettings), View.GONE);
            refreshNotifClearVisibility(contentView);
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(
                    contentView.findViewById(R.id.relativeStratosNotificationAlternative), View.GONE);
        }
    }

    /**
     * Runs after a weekday sleeping-time edit and only while sleeping time is enabled. A probe for
     * today at 03:00 goes to isInSleepWindow with true, and a warning dialog appears when it is
     * reported outside the window. Nothing is changed, so the edited value stays saved.
     */
    public final void checkSleepingTimeWarning(){
        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
        if(mUserPreferences.isSleepingTime()){
            //Check value
            Calendar c = GregorianCalendar.getInstance();
            // Only hour, minute and second are replaced, so the probe keeps today's date and the
            // current milliseconds.
            c.set(Calendar.HOUR_OF_DAY, 3);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            if(!mUserPreferences.isInSleepWindow(c.getTimeInMillis(), true)) {
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.settings_sleepingtime_wrong_warning))
                        .setPositiveButton(getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        //dismiss
                                    }
                                })
                        .show();
            }
        }
    }

    /**
     * Weekend counterpart of the check above: the same 03:00 probe goes to isInWeekendSleepWindow
     * with false, and the same warning text is shown when it is reported outside the window.
     */
    public final void checkSleepingTimeWeekendWarning(){
        UserPreferences mUserPreferences = UserPreferences.getInstance(getContext());
        if(mUserPreferences.isSleepingTimeWeekend()){
            //Check value
            Calendar c = GregorianCalendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 3);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            if(!mUserPreferences.isInWeekendSleepWindow(c.getTimeInMillis(), false)) {
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.settings_sleepingtime_wrong_warning))
                        .setPositiveButton(getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        //dismiss
                                    }
                                })
                        .show();
            }
        }
    }

    /**
     * Maps a picker index to the stored zen mode: 1 to 4 pass through unchanged, and any other
     * index, including 0 or a negative value, gives 0. It mirrors the IntGetter in refreshAll, so
     * index and stored mode match for 0 to 4.
     */
    public int mapZenMode(int zenModeIndex){
        int tZenMode = 0;
        switch (zenModeIndex){
            case 1:
                tZenMode = 1;
                break;
            case 2:
                tZenMode = 2;
                break;
            case 3:
                tZenMode = 3;
                break;
            case 4:
                tZenMode = 4;
                break;
        }
        return tZenMode;
    }

}
