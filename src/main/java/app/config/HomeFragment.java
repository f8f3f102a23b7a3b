/*
 * Builds the home screen of the app: a scrolling list of cards from HomeAdapter, topped by warning
 * banners for notification access, band do-not-disturb, a new OS version, backup folder access,
 * call permissions and an outdated companion app. The host activity must implement HomeListener,
 * which onAttach enforces; adapter callbacks pass through listenerForwarder, which handles the
 * tab-reorder action itself and relays everything else to the host while it is attached.
 * prepareView wires the banners and the list and registers actionReceiver for system and local
 * broadcasts; each matched action refreshes one or more adapter items, and onDestroyView
 * unregisters the receiver. Pull-to-refresh sends a sync broadcast, throttled to one per second,
 * and stops its spinner after three seconds.
 */
package app.config;

import android.Manifest;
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
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.help.HelpCenterActivity;
import com.mc.miband1.ui.settings.HomeReorderActivity;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import app.model2.MessageNotice;
import app.model2.SettingsMigrator;
import app.model2.TitledItem;
import app.model2.WatchFace;

import app.tables36.ValueCallback2;
import app.tables36.BiCallback;
import app.tables36.ActivityLauncher;

import app.tables45.LazyFragment;
import app.tables45.ViewCallback;
import app.tables45.ColorProvider;
import app.tables45.MessageSink;

import app.util.AppUtils;
import app.text.StringTable;
import app.file.BackupStorage;
import app.file.PrefsStore;
import app.ui.UiUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.document.DocumentHandle;

/**
 * Work is split across the lifecycle: onAttach stores the host listener, onCreate builds the
 * forwarder, onCreateView only inflates the layout, and prepareView does the wiring. State that
 * must survive view re-creation lives in fields, and the sleep and step caches are static so every
 * instance shares them.
 */
public class HomeFragment extends LazyFragment implements ViewCallback, ColorProvider, SwipeRefreshLayout.OnRefreshListener, ActivityLauncher {

    /**
     * Wall-clock milliseconds of the last full setupSwipeRefresh run; onResume runs it again once
     * more than 60 000 ms have passed since this stamp.
     */
    public long lastRefreshTime;
    /**
     * Last step count that triggered a refresh of item 6. It starts at 0, so the first positive
     * count of 6 or more refreshes that item.
     */
    public int lastValue;
    /**
     * SystemClock.elapsedRealtime value of the last accepted pull-to-refresh; a second pull within
     * 1000 ms of it is ignored.
     */
    public long lastSyncTime;

    /**
     * Host activity set in onAttach and cleared in onDetach; every use is null-checked, so calls
     * made while detached are dropped.
     */
    public HomeListener listener;
    /**
     * Handed to the adapter instead of listener itself. Each call reads listener when it runs, so
     * the adapter can keep this object across detach and reattach and still reach the current
     * host.
     */
    public HomeListener listenerForwarder;

    /**
     * Created in prepareView; the broadcast handlers and showHomeNotice use it after that.
     */
    public HomeAdapter adapter;

    /**
     * Wall-clock time of the last icon animation; maybeAnimateIcons skips any request made within
     * 6000 ms of it.
     */
    public long lastTipTime;

    public static int instanceCount = 0;

    /**
     * Static so all instances share them, and weak so the garbage collector may clear them; a
     * sleep-update broadcast sets lastSleepRef and previousSleepRef to null, so readers must
     * handle both null and a cleared reference.
     */
    public static WeakReference<SleepDayData> lastSleepRef = null;
    public static List<WatchFace> sleepItems;
    public static WeakReference<SleepDayData> previousSleepRef = null;
    public static WeakReference<List<StepsData>> stepsRef = null;

    /**
     * Callback contract the host activity must implement. It extends MessageSink, so the forwarder
     * in onCreate must also relay every MessageSink method.
     */
    public interface HomeListener extends MessageSink {
        void onHomeAction(int action);
        void onDataChanged2(int id, Object data);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; callers
     * use newInstance.
     */
    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.main_fragment_home, container, false);
        return view;
    }

    /**
     * Sets an empty arguments bundle so getArguments returns a bundle instead of null.
     */
    public static HomeFragment newInstance() {
        HomeFragment f = new HomeFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Applies the stored locale before any view is inflated, so strings resolved later use it.
        UiUtils.applyStoredLocale(getContext());
        // Anonymous relay between the adapter and the host. It intercepts action 21 and passes
        // every other call on only when listener is non-null.
        listenerForwarder = new HomeListener() {
            @Override
            public void onHomeAction(int id) {
                // Action 21 opens the reorder screen from this fragment, so the result returns to
                // onActivityResult under request code 10108 and is never seen by the host
                // directly.
                if (id == 21) {
                    // The current tab list goes out under the "dataList" extra, and the reorder
                    // screen sends the edited list back under that same key.
                    ArrayList<TitledItem> items = HomeAdapter.buildTabs(getContext());
                    Intent intent = new Intent(getContext(), HomeReorderActivity.class);
                    intent.putExtra("title", getString(R.string.home_reorder));
                    intent.putExtra("dataList", items);
                    startActivityForResult(intent, 10108);
                } else {
                    // Every action other than 21 goes to the host, or is dropped when the fragment
                    // is detached.
                    if (listener != null) {
                        listener.onHomeAction(id);
                    }
                }
            }

            @Override
            public void onDataChanged2(int id, Object data) {
                if (listener != null) {
                    listener.onDataChanged2(id, data);
                }
            }

            @Override
            public void onMessageWithCode(String message, int code) {
                if (listener != null) {
                    listener.onMessageWithCode(message, code);
                }
            }

            @Override
            public void runOnUiThread2(Runnable runnable) {
                if (listener != null) {
                    listener.runOnUiThread2(runnable);
                }
            }

            @Override
            public void showToast(String message, int duration) {
                if (listener != null) {
                    listener.showToast(message, duration);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onMessage(String message) {
                if (listener != null) {
                    listener.onMessage(message);
                }
            }

            @Override
            public void setViewPagerEnabled(boolean mode) {
                if (listener != null) {
                    listener.setViewPagerEnabled(mode);
                }
            }

            @Override
            public void checkProAndRun(Runnable action, boolean showMessage, Runnable onCancel) {
                if (listener != null) {
                    listener.checkProAndRun(action, showMessage, onCancel);
                }
            }
        };
    }

    @Override
    public View prepareView(View parent) {
        // The whole setup runs inside one try; any exception prints its stack trace and returns
        // null in place of the view.
        try {
        // Runs before the context check because setupSwipeRefresh does its own null checks on the
        // view, preferences and context.
        setupSwipeRefresh(parent);
        Context context = getContext();
        // With no context the view comes back without receivers, banners or adapter, and adapter
        // stays null.
        if (context == null) {
            return parent;
        }
            // Each action added here has a matching branch in actionReceiver; an action added to
            // one place but not the other is either never delivered or never handled.
            final IntentFilter filter = new IntentFilter();
            filter.addAction("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");
            filter.addAction(StringTable.getStepsUpdateAction());
            filter.addAction("998806ff-c8ea-45cb-8e07-57f899f77cbe");
            filter.addAction("60bbfa90-a632-4424-b241-c968d4e8e9ec");
            filter.addAction(StringTable.getSleepUpdateAction());
            filter.addAction("9ecba177-f4c6-4065-9dc5-41e280dc5ee5");
            filter.addAction("48dcaaae-48bb-462f-89ae-830741a42389");
            filter.addAction("6df58f55-d07e-413c-bdf8-7189896169b1");
            filter.addAction("4f2c731a-353d-4ff9-bbe0-115bb473122c");
            // Numeric actions are registered as their decimal strings, and actionReceiver compares
            // them the same way through String.valueOf.
            filter.addAction(String.valueOf(10019));
            filter.addAction("ddf16f32-4f3d-4b06-aa79-baf5e5ff1311");
            filter.addAction("2f7cabe4-cab4-4b20-b4da-ee36ca08ec44");
            filter.addAction(String.valueOf(10015));
            filter.addAction(String.valueOf(10127));
            filter.addAction("f91e131a-c676-4548-b5e0-8c0fa07752b2");
            filter.addAction("ac25eabe-86d6-41d8-838d-252f41657e2c");
            filter.addAction("cb9e12d7-d7c1-44ee-b98a-73d9a210db3c");

            // The same receiver is registered twice: once for system broadcasts from senders
            // holding ACTIONS_PERMISSION, and once with LocalBroadcastManager for broadcasts
            // inside the process. onDestroyView removes both registrations.
            context.registerReceiver(actionReceiver, filter, StringTable.ACTIONS_PERMISSION, null);
            LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, filter);

        // Passing the activity lets showNotificationHelp start the notification-listener settings
        // with startActivityForResult and request code 10048.
        parent.findViewById(R.id.buttonWarningNotificationFailed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotificationHelp(getActivity());
            }
        });

        parent.findViewById(R.id.buttonWarningNotificationDisable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the opt-out that the delayed self-check below reads, so the check stops
                // running on later view setups.
                PrefsStore.getInstance().putBoolean(getContext(), "notificationSelfCheckDisable", true);
                if (getView() == null) {
                    return;
                }
                getView().findViewById(R.id.containerNotificationWarning).setVisibility(View.GONE);
            }
        });
            parent.findViewById(R.id.buttonWarningBandDND).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the action, opens the help page, and then hides the DND banner.
                    AppUtils.sendAction(getContext(), "5d039bbc-af2a-455c-959d-0b72e3956f56");
                    HelpCenterActivity.openHelpPage(getActivity());
                    if (getView() == null) {
                        return;
                    }
                    getView().findViewById(R.id.containerBandDNDWarning).setVisibility(View.GONE);
                }
            });
        parent.findViewById(R.id.buttonWarningBandDNDCheckDisable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the opt-out that prepareView reads with a default of false when it
                // decides whether to show the DND banner.
                PrefsStore.getInstance().putBoolean(getContext(), "bandDNDCheckDisable", true);
                if (getView() == null) {
                    return;
                }
                getView().findViewById(R.id.containerBandDNDWarning).setVisibility(View.GONE);
            }
        });

        // All banners start hidden; the checks below make visible only those whose conditions
        // hold.
        parent.findViewById(R.id.containerNotificationWarning).setVisibility(View.GONE);
        parent.findViewById(R.id.containerAmazfitAppOldWarning).setVisibility(View.GONE);
            parent.findViewById(R.id.containerStorageGrantPermission).setVisibility(View.GONE);
        parent.findViewById(R.id.containerCallGrantPermission).setVisibility(View.GONE);
            parent.findViewById(R.id.containerNewAndroidVersion).setVisibility(View.GONE);

            // Runs the notification self-check only when more than 60 000 ms have passed since
            // MainActivity.lastExitTime. checkNotificationStatus sets that time to now, so a view
            // prepared again within a minute of a check skips it.
            if (System.currentTimeMillis() - MainActivity.lastExitTime > 1 * 60 * 1000) {
                // Waits 6000 ms, then gives up if the fragment is detached or hidden; any
                // exception from the check is swallowed.
                parent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDetached() || isHidden()) {
                            return;
                        }
                        try {
                            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                            if (!PrefsStore.getInstance().getBoolean2(getContext(), "notificationSelfCheckDisable")
                                    && userPreferences != null && !userPreferences.isDisableAskNotificationAccess()) {
                                checkNotificationStatus();
                            }
                        } catch (Exception e)  {
                        }
                    }
                }, 6000L);
            }

            UserPreferences userPreferences = UserPreferences.getInstance(context);
            if (userPreferences != null) {
        // checkAndroidUpgrade returning true shows the new-OS banner, which stays visible until
        // its button records the current version.
        boolean result = userPreferences.checkAndroidUpgrade(context);
        if (result) {
            parent.findViewById(R.id.containerNewAndroidVersion).setVisibility(View.VISIBLE);
        }
                // The DND banner needs an enabled feature and no stored opt-out, and it becomes
                // visible only when getBandSettingsDNDMode returns 1.
                if (userPreferences.isAnyFeatureEnabled2() && !PrefsStore.getInstance().getBooleanWithDefault(getContext(), "bandDNDCheckDisable", false)) {
                    parent.findViewById(R.id.containerBandDNDWarning).setVisibility(userPreferences.getBandSettingsDNDMode() == 1 ? View.VISIBLE : View.GONE);
                } else {
                    parent.findViewById(R.id.containerBandDNDWarning).setVisibility(View.GONE);
                }
    }

            // Records the current OS version and saves it so the banner does not return, hides the
            // banner, and then opens a help page in WebBrowserActivity.
            parent.findViewById(R.id.buttonNewAndroidVersion).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPreferences tmpUserPreferences = UserPreferences.getInstance(getContext());
                    tmpUserPreferences.updateLastAndroidVersion();
                    tmpUserPreferences.savePreferences(getContext());
                    if (getView() != null) {
                        getView().findViewById(R.id.containerNewAndroidVersion).setVisibility(View.GONE);
                    }
                    // Builds a 65-byte string: each element is the low eight bits of a constant
                    // after an unsigned right shift, and new String decodes the bytes with the
                    // platform default charset. The result is passed as the third extra of the
                    // browser intent.
                    String extraValue = new Object() {
                        @Override
                        public String toString() {
                            int t;
                            byte[] buf = new byte[65];
                            t = 439346708;
                            buf[0] = (byte) (t >>> 22);
                            t = -1280839426;
                            buf[1] = (byte) (t >>> 19);
                            t = 584195372;
                            buf[2] = (byte) (t >>> 6);
                            t = 1895724099;
                            buf[3] = (byte) (t >>> 24);
                            t = -2029804530;
                            buf[4] = (byte) (t >>> 12);
                            t = -349078630;
                            buf[5] = (byte) (t >>> 11);
                            t = -873165040;
                            buf[6] = (byte) (t >>> 22);
                            t = 1721347488;
                            buf[7] = (byte) (t >>> 14);
                            t = 373859039;
                            buf[8] = (byte) (t >>> 1);
                            t = 1410352938;
                            buf[9] = (byte) (t >>> 4);
                            t = -260687204;
                            buf[10] = (byte) (t >>> 7);
                            t = 1370808397;
                            buf[11] = (byte) (t >>> 18);
                            t = 370606441;
                            buf[12] = (byte) (t >>> 15);
                            t = 2070937280;
                            buf[13] = (byte) (t >>> 19);
                            t = 1031709094;
                            buf[14] = (byte) (t >>> 2);
                            t = -1027570130;
                            buf[15] = (byte) (t >>> 4);
                            t = -515920855;
                            buf[16] = (byte) (t >>> 5);
                            t = -1378593071;
                            buf[17] = (byte) (t >>> 21);
                            t = 392449907;
                            buf[18] = (byte) (t >>> 16);
                            t = -502748452;
                            buf[19] = (byte) (t >>> 1);
                            t = 948323551;
                            buf[20] = (byte) (t >>> 1);
                            t = 673759699;
                            buf[21] = (byte) (t >>> 2);
                            t = 345661223;
                            buf[22] = (byte) (t >>> 14);
                            t = -214769743;
                            buf[23] = (byte) (t >>> 19);
                            t = 1313809126;
                            buf[24] = (byte) (t >>> 13);
                            t = 346221266;
                            buf[25] = (byte) (t >>> 12);
                            t = 676695577;
                            buf[26] = (byte) (t >>> 10);
                            t = -151344881;
                            buf[27] = (byte) (t >>> 20);
                            t = 1948937657;
                            buf[28] = (byte) (t >>> 5);
                            t = -246690910;
                            buf[29] = (byte) (t >>> 14);
                            t = -1366698423;
                            buf[30] = (byte) (t >>> 4);
                            t = -307786710;
                            buf[31] = (byte) (t >>> 18);
                            t = 1875327931;
                            buf[32] = (byte) (t >>> 12);
                            t = -1626662705;
                            buf[33] = (byte) (t >>> 6);
                            t = -1453427208;
                            buf[34] = (byte) (t >>> 8);
                            t = -521689431;
                            buf[35] = (byte) (t >>> 17);
                            t = 1121994544;
                            buf[36] = (byte) (t >>> 4);
                            t = -586337694;
                            buf[37] = (byte) (t >>> 13);
                            t = 1390401647;
                            buf[38] = (byte) (t >>> 17);
                            t = -526674151;
                            buf[39] = (byte) (t >>> 14);
                            t = -1078790751;
                            buf[40] = (byte) (t >>> 12);
                            t = -1871598711;
                            buf[41] = (byte) (t >>> 11);
                            t = -2010721224;
                            buf[42] = (byte) (t >>> 13);
                            t = 1828598122;
                            buf[43] = (byte) (t >>> 8);
                            t = -1637883716;
                            buf[44] = (byte) (t >>> 17);
                            t = 741290775;
                            buf[45] = (byte) (t >>> 21);
                            t = 232528067;
                            buf[46] = (byte) (t >>> 21);
                            t = -1378766224;
                            buf[47] = (byte) (t >>> 7);
                            t = -342265230;
                            buf[48] = (byte) (t >>> 8);
                            t = -845750783;
                            buf[49] = (byte) (t >>> 9);
                            t = 733695555;
                            buf[50] = (byte) (t >>> 11);
                            t = 843709795;
                            buf[51] = (byte) (t >>> 23);
                            t = 2073470472;
                            buf[52] = (byte) (t >>> 15);
                            t = 1762188322;
                            buf[53] = (byte) (t >>> 6);
                            t = 1880646479;
                            buf[54] = (byte) (t >>> 3);
                            t = -905620689;
                            buf[55] = (byte) (t >>> 3);
                            t = -329625530;
                            buf[56] = (byte) (t >>> 17);
                            t = 530816248;
                            buf[57] = (byte) (t >>> 7);
                            t = 1785910721;
                            buf[58] = (byte) (t >>> 12);
                            t = -1018475291;
                            buf[59] = (byte) (t >>> 19);
                            t = -85582341;
                            buf[60] = (byte) (t >>> 17);
                            t = -1664701148;
                            buf[61] = (byte) (t >>> 22);
                            t = -1654817158;
                            buf[62] = (byte) (t >>> 22);
                            t = 1400661336;
                            buf[63] = (byte) (t >>> 8);
                            t = 1751565215;
                            buf[64] = (byte) (t >>> 3);
                            return new String(buf);
                        }
                    }.toString();
                    // The extras are keyed by fixed strings: the localized help title, the integer
                    // 2, and the string built above.
                    Intent intent = new Intent(getContext(), WebBrowserActivity.class);
                    intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getContext().getString(R.string.help));
                    intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                    intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", extraValue);
                    getContext().startActivity(intent);
                }
            });

            // May show the storage banner again; it was hidden above and updateStorageStatus only
            // ever makes it visible.
            updateStorageStatus(parent);

            // The old-app banner needs the smart feature enabled, no stored dismissal, and an app
            // version code from ApplicationMC below 31400.
            boolean homeDisableAmazfitAppOld = PrefsStore.getInstance().getBoolean2(context, "homeDisableAmazfitAppOld");
        if (userPreferences != null && userPreferences.isSmartFeatureEnabled() && !homeDisableAmazfitAppOld
                    && ApplicationMC.getAmazfitAppVersionCode(context) < 31400) {
                parent.findViewById(R.id.containerAmazfitAppOldWarning).setVisibility(View.VISIBLE);
            }

            // Shared by the button and the whole banner. It asks BackupStorage for folder access
            // with request code 10131, and the result comes back through storageCallback. The
            // Runnable handed over shows the banner again and rechecks storage when it runs, and
            // it returns early if the view is gone.
            View.OnClickListener storagePermissionListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        BackupStorage.requestFolderAccess(10131, HomeFragment.this, storageCallback,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        View parent = getView();
                                        if (parent == null) {
                                            return;
                                        }
                                        parent.findViewById(R.id.containerStorageGrantPermission).setVisibility(View.VISIBLE);
                                        updateStorageStatus(parent);
                                    }
                                });
                    }
                }
            };

            parent.findViewById(R.id.buttonStorageGrantPermission).setOnClickListener(storagePermissionListener);
            parent.findViewById(R.id.containerStorageGrantPermission).setOnClickListener(storagePermissionListener);
        // Before Lollipop the banner shows a different warning text, because storageCallback and
        // updateStorageStatus only act on Lollipop and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ((TextView) parent.findViewById(R.id.textViewStorageGrantPermission)).setText(getString(R.string.storage_permission_warning));
            }
        // Asks for confirmation, then stores the flag that updateStorageStatus reads as its hide
        // switch, so the banner stays hidden on later setups.
        parent.findViewById(R.id.imageViewStorageGrantPermissionDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
                alert.setTitle(getString(R.string.confirm));
                alert.setMessage(getString(R.string.are_you_sure));
                alert.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PrefsStore.getInstance().putBoolean(getContext(), "1b61f41f-47c2-4282-b7e6-e56cd5c4cf3c", true);
                        View parent = getView();
                        if (parent == null) {
                            return;
                        }
                        parent.findViewById(R.id.containerStorageGrantPermission).setVisibility(View.GONE);
                        updateStorageStatus(parent);
                    }
                });
                alert.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alert.show();
            }
        });

        // The permission list depends on the API level: ANSWER_PHONE_CALLS is added from Oreo (26)
        // and READ_CALL_LOG from Pie (28). The other three are always requested.
        View.OnClickListener callPermissionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                        Collection<String> permissions = new ArrayList<String>();
                        permissions.add(Manifest.permission.READ_PHONE_STATE);
                        permissions.add(Manifest.permission.CALL_PHONE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            permissions.add(Manifest.permission.ANSWER_PHONE_CALLS);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            permissions.add(Manifest.permission.READ_CALL_LOG);
                        }
                        permissions.add(Manifest.permission.READ_CONTACTS);
                        // Dexter asks for the whole set at once and reports the combined outcome
                        // to onPermissionsChecked.
                        Dexter.withContext(getContext())
                            .withPermissions(permissions)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                View parent = getView();
                                if (parent == null) {
                                    return;
                                }
                                    // A permanent denial only shows an explanation dialog and
                                    // leaves the banner up. Granting everything hides the banner.
                                    // A partial grant with no permanent denial changes nothing.
                                    if (report.isAnyPermissionPermanentlyDenied() && getContext() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
                                            builder.setTitle(getString(R.string.notice_alert_title));
                                            builder.setMessage(R.string.calls_permission_warning);
                                            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                }
                                            });
                                            builder.show();
                                    } else if (report.areAllPermissionsGranted()) {
                                        parent.findViewById(R.id.containerCallGrantPermission).setVisibility(View.GONE);
                                    }
                                // Runs in all three outcomes, so the storage banner is rechecked
                                // after every permission result.
                                updateStorageStatus(parent);
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) { token.continuePermissionRequest();
                                }
                            }).check();
                }
            }
        };

        parent.findViewById(R.id.buttonCallGrantPermission).setOnClickListener(callPermissionListener);
        parent.findViewById(R.id.containerCallGrantPermission).setOnClickListener(callPermissionListener);

        // Asks for confirmation, then stores the dismissal flag and hides the call banner.
        View.OnClickListener disableCallPermissionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
                alert.setTitle(getString(R.string.confirm));
                alert.setMessage(getString(R.string.are_you_sure));
                alert.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PrefsStore.getInstance().putBoolean(getContext(), "homeDismissCallPermission", true);
                        View parent = getView();
                        if (parent == null) {
                            return;
                        }
                        parent.findViewById(R.id.containerCallGrantPermission).setVisibility(View.GONE);
                        updateStorageStatus(parent);
                    }
                });
                alert.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alert.show();
            }
        };

        // Only the dismiss icon gets this listener; the button and the banner itself use
        // callPermissionListener.
        parent.findViewById(R.id.imageViewCallGrantPermissionDismiss).setOnClickListener(disableCallPermissionListener);

        // Asks for confirmation, then stores the flag that the old-app check in prepareView reads,
        // so the banner stays hidden on later setups.
        parent.findViewById(R.id.imageViewWarningAmazfitAppOldDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
                alert.setTitle(getString(R.string.confirm));
                alert.setMessage(getString(R.string.are_you_sure));
                alert.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PrefsStore.getInstance().putBoolean(getContext(), "homeDisableAmazfitAppOld", true);
                        View parent = getView();
                        if (parent == null) {
                            return;
                        }
                        parent.findViewById(R.id.containerAmazfitAppOldWarning).setVisibility(View.GONE);
                    }
                });
                alert.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alert.show();
            }
        });

            parent.findViewById(R.id.buttonWarningAmazfitAppOld).setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                    // Tries the store app's market URI first. startActivity throws
                    // ActivityNotFoundException when nothing handles that URI, and the catch then
                    // opens the same listing as a web URL.
                    Uri uri = Uri.parse("market://details?id=" + StringTable.PACKAGE_NAME);

                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (Exception ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + StringTable.PACKAGE_NAME)));
            }
            }
        });

        // Receives listenerForwarder, so the adapter's action 21 reaches the reorder screen from
        // this fragment and its other calls reach the host.
        adapter = new HomeAdapter(getActivity(), listenerForwarder);
            RecyclerView recyclerView = (RecyclerView) parent.findViewById(R.id.recyclerHome);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Posted so it runs after the first layout pass. It looks the view up again with getView
        // because the view may be destroyed by then, and scrolls the list to the top with zero
        // offset.
        parent.post(new Runnable() {
            @Override
            public void run() {
                View view = getView();
                if (view == null) {
                    return;
                }
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerHome);
                if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                    if (linearLayoutManager != null) {
                        linearLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }
            }
        });
            return parent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user is back from the notification-listener settings, so the listener status is
        // checked again right away.
        if (requestCode == 10048) {
            checkNotificationStatus();
        } else if (requestCode == 10108) {
            if (resultCode == Activity.RESULT_OK) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                ArrayList<TitledItem> items = data.getParcelableArrayListExtra("dataList");
                HomeAdapter.saveVisibility(getContext(), userPreferences, items);
                userPreferences.savePreferences(getContext());
                if (listener != null) {
                    listener.onHomeAction(22);
                }
            }
        } else if (requestCode == 10131) {
            if (resultCode == Activity.RESULT_OK) {
                storageCallback.accept(data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the folder-picker result. It hides the storage banner first. On Lollipop and later
     * with a returned URI, it passes the URI to DocumentHandle, takes persistable read and write
     * access, and stores the URI. Then it runs the one-time file copy and rechecks the banner.
     */
    public ValueCallback2<Intent> storageCallback = new ValueCallback2<Intent>() {
        @Override
        public void accept(Intent intent) {
            View parent = getView();
            if (parent == null) {
                return;
            }
            parent.findViewById(R.id.containerStorageGrantPermission).setVisibility(View.GONE);

            // A null intent or a null URI skips the grant steps; the banner has already been
            // hidden either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && intent != null) {
                Uri uri = intent.getData();

                Context context = getContext();
                if (uri == null || context == null) {
                    return;
                }
                DocumentHandle.handleUri(context, uri);

                context.grantUriPermission(getContext().getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // A persistable grant keeps access to the picked folder after the app restarts,
                // where a plain grant lasts only for the current process.
                context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                BackupStorage.saveFolderUri(context, uri);


            }

                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                // The flag is set and saved before the copy starts, so the copy runs at most once
                // even when this callback fires again.
                if (!userPreferences.isVersion931Fixed() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    userPreferences.setVersion931Fixed(true);
                    userPreferences.savePreferences(getContext());
                    SettingsMigrator.copyBandResourceFiles(getContext());
                }

                // With isVersion931Fixed now set on Lollipop and later, this recheck does not show
                // the storage banner again.
                updateStorageStatus(parent);
        }
    };

    /**
     * Removes both registrations made in prepareView. Unregistering a receiver that was never
     * registered, as when prepareView returned early, throws, and the catch absorbs that.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            getContext().unregisterReceiver(actionReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(actionReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Static, so it also works without a fragment. With an Activity context the settings screen
     * starts for result under request code 10048; with any other context it just starts.
     */
    public static void showNotificationHelp(Context context) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        alert.setMessage(context.getString(R.string.help_notification_selfcheck_failed_message));
        alert.setTitle(context.getString(R.string.help_notification_selfcheck_failed_title));
        alert.setIconAttribute(android.R.attr.alertDialogIcon);
        alert.setCancelable(true);
        alert.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (context instanceof Activity) {
                    ((Activity)context).startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 10048);
                } else {
                    context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                }
            }
        });
        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * Does nothing without context and activity or once detached. It stamps
     * MainActivity.lastExitTime, which throttles the delayed check in prepareView, then sends a
     * broadcast and waits for a reply or a timeout.
     */
    public void checkNotificationStatus() {
        if (getContext() == null || getActivity() == null || isDetached()) {
            return;
        }
            MainActivity.lastExitTime = System.currentTimeMillis();
            AppUtils.sendActionBroadcastWithTimeout(getContext(), "adef7e89-3ced-4877-913c-60ca78202524", "66098c72-321b-46ac-9223-0261aacdaa51", new BiCallback<Intent, Boolean>() {
                @Override
                public void accept(final Intent result, Boolean success) {

                    // When success is false the intent is never read, because the && stops first,
                    // so a timeout reports not running and shows the banner.
                    final boolean isRunning = success && result.getBooleanExtra("result", false);
                    // The reply may arrive on another thread, so the visibility change is posted
                    // to the activity's thread and checks that the view still exists.
                    UiUtils.runOnActivityThread(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                getView().findViewById(R.id.containerNotificationWarning).setVisibility(isRunning ? View.GONE : View.VISIBLE);
                            }
                        }
                    });
                }
            }, 0);
    }

    // Forwards a notice to the home list unless it was dismissed for the current key suffix
    public void showHomeNotice(int id, String message) {
        // The dismissal flag key is a fixed prefix plus "_" plus this suffix; a suffix of 3, for
        // example, gives a key ending in "_3".
        int suffix = AppUtils.getKeySuffix(getContext());
        if (!PrefsStore.getInstance().getBoolean2(getContext(), "ba425897-d50b-479e-8863-b0508ab02cb9_" + suffix)) {
            // Reads the field once, so the null check and the addItem call use the same adapter.
            HomeAdapter currentAdapter = adapter;
            if (currentAdapter != null) {
                currentAdapter.addItem(id, message);
            }
        }
    }

    /**
     * Maps each incoming action to refreshes of adapter items by index. Intents that
     * AppUtils.isNotFromSelf flags and intents without an action are ignored.
     */
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            String action = intent.getAction();

            if (action == null) {
                return;
            }
            if (action.equals("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402")) {
                // Reinstalls the refresh listener, redraws the user messages, and refreshes every
                // item.
                setupSwipeRefresh(getView());

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (action.equals(StringTable.getStepsUpdateAction())) {
                // Item 0 is refreshed on every steps update; item 6 only when the count has grown
                // enough since its last refresh.
                adapter.notifyItem(0);

                int value = intent.getIntExtra("value", 0);
                if (value > 0) {
                    // With lastValue 100, a value of 105 refreshes item 6 no; a value of 106
                    // refreshes it and sets lastValue to 106. A value of 0 or less never refreshes
                    // item 6.
                    if (value - lastValue >= 6 * 1) {
                        adapter.notifyItem(6);
                        lastValue = value;
                    }
                }
            } else if (action.equals("2f7cabe4-cab4-4b20-b4da-ee36ca08ec44")) {
                adapter.notifyItem(0);
            } else if (action.equals(StringTable.getSleepUpdateAction())) {
                // The shared sleep references are set to null before item 1 is refreshed.
                lastSleepRef = null;
                previousSleepRef = null;
                adapter.notifyItem(1);
            } else if (action.equals("9ecba177-f4c6-4065-9dc5-41e280dc5ee5")) {
                // Passes the intent along, and the adapter refreshes item 1 after a delay.
                adapter.refreshItemDelayed(1, intent);
            } else if (action.equals("48dcaaae-48bb-462f-89ae-830741a42389")) {
                adapter.notifyItem(4);
            } else if ("998806ff-c8ea-45cb-8e07-57f899f77cbe".equals(action)) {
                adapter.notifyItem(0);
                adapter.notifyItem(6);
            } else if ("60bbfa90-a632-4424-b241-c968d4e8e9ec".equals(action)) {
                adapter.notifyItem(0);
                adapter.notifyItem(22);
                adapter.notifyItem(6);
            } else if ("f91e131a-c676-4548-b5e0-8c0fa07752b2".equals(action)) {
                adapter.notifyItem(0);
            } else if ("ac25eabe-86d6-41d8-838d-252f41657e2c".equals(action)) {
                adapter.notifyItem(0);
                adapter.notifyItem(19);
            } else if ("cb9e12d7-d7c1-44ee-b98a-73d9a210db3c".equals(action)) {
                adapter.notifyItem(20);
            } else if ("6df58f55-d07e-413c-bdf8-7189896169b1".equals(action) || "4f2c731a-353d-4ff9-bbe0-115bb473122c".equals(action)) {
                adapter.notifyItem(2);
            } else if ("ddf16f32-4f3d-4b06-aa79-baf5e5ff1311".equals(action)) {
                    // Rebuilds the user message rows from the current preferences.
                    showUserMessages(getView());
            } else if (action.equals(String.valueOf(10019))) {
                // Compares against the same decimal string that prepareView registered.
                adapter.notifyItem(3);
            } else if (action.equals(String.valueOf(10127))) {
                adapter.notifyItem(8);
            } else if (action.equals(String.valueOf(10015))) {
                adapter.notifyItem(7);
            }
        }
    };

    /**
     * Does its work only when the view, the preferences and the context all exist: it installs
     * this fragment as the refresh listener, draws the user messages, and stamps lastRefreshTime.
     * When it skips, the stamp keeps its old value, so onResume tries again.
     */
    public final void setupSwipeRefresh(View rootView) {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (rootView != null && userPreferences != null && getContext() != null) {

            ((SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefresh)).setOnRefreshListener(this);

        showUserMessages(rootView);

        lastRefreshTime = new Date().getTime();
        }
    }

    /**
     * Returns null while the fragment has no view; callers must check.
     */
    public final SwipeRefreshLayout getSwipeRefresh() {
        View view = getView();
        if (view == null) {
            return null;
        }
        return (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
    }

    /**
     * Removes all existing rows, then inflates one row per stored message. A dismiss click removes
     * that message from the preferences, saves them, and redraws from getView.
     */
    public final void showUserMessages(View parent) {
        if (parent == null) {
            return;
        }

            ViewGroup containerMessages = (ViewGroup) parent.findViewById(R.id.containerMessagesUser);
        if (containerMessages == null) {
            return;
        }
        containerMessages.removeAllViews();
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (userPreferences != null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (final MessageNotice message : userPreferences.getMessagesUser()) {
                // Inflating with a null root leaves out the row layout's own layout_ parameters;
                // the container then applies its defaults when the row is added.
                View item = inflater.inflate(R.layout.row_message_user, null);
            ((TextView)item.findViewById(R.id.textViewMessageText)).setText(message.getMessage());
                item.findViewById(R.id.imageViewMessageDismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.removeObserver(message);
                        userPreferences.savePreferences(getContext());
                        showUserMessages(getView());
                    }
                });
            containerMessages.addView(item);
            }
        }
    }

    /**
     * Plays three rotation animations one after another on the same view, each started from the
     * previous one's onAnimationEnd. Each step first checks that the fragment still has a context,
     * is neither detached nor being removed, and has an activity, so the chain stops once the
     * fragment goes away.
     */
    public final void animateRotation(final View item) {
        Context context = getContext();
        if (context == null || item == null  || isDetached() || isRemoving()) {
            return;
        }

        final Animation rotationAnim = AnimationUtils.loadAnimation(context, R.anim.small_rotate_0_40);
        rotationAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final Context context = getContext();
                if (context == null || isDetached() || isRemoving() || getActivity() == null) {
                    return;
                }
                final Animation rotationAnim = AnimationUtils.loadAnimation(context, R.anim.small_rotate_40_n40);
                rotationAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        final Context context = getContext();
                        if (context == null || isDetached() || isRemoving() || getActivity() == null) {
                            return;
                        }
                        final Animation rotationAnim = AnimationUtils.loadAnimation(context, R.anim.small_rotate_n40_0);
                        rotationAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        item.startAnimation(rotationAnim);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                item.startAnimation(rotationAnim);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        // An exception from starting the first animation is swallowed, and the chain simply does
        // not run.
        try {
            item.startAnimation(rotationAnim);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onItemClick(View parent) {
        // When the caller gives no view, the fragment's own view is used, which may still be null.
        parent = parent == null ? getView() : parent;
        maybeAnimateIcons(parent);
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = getContext();
        if (getView() == null || context == null) {
            return;
        }

        View parent = getView();

        // Sets up swipe refresh and the message list again once more than 60 000 ms have passed
        // since the last full setup.
        if (new Date().getTime() - lastRefreshTime > 60 * 1000) {
            setupSwipeRefresh(parent);
        }

        // Sends this action on every resume that has a view and a context.
        AppUtils.sendAction(getContext(), "e7c99855-45e3-4293-ab1c-fe02b1ea4b44");

            maybeAnimateIcons(parent);
        }

    /**
     * Throttled to one run per 6000 ms; the stamp is updated before the UI-effects check, so even
     * a skipped animation resets the timer.
     */
    public final void maybeAnimateIcons(final View rootView) {
        if (new Date().getTime() - lastTipTime < 6 * 1000L) {
            return;
        }
        lastTipTime = new Date().getTime();

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (userPreferences != null && !userPreferences.isDisableUIEffects()) {
            // Waits 100 ms, then picks a random icon: 1 + Math.random() * 4 truncates to 1 through
            // 4, since Math.random() is below 1; for example 0.6 gives 3.4, which selects the
            // heart icon.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int animComponent = (int) (1 + Math.random() * 4);
                    View parent = rootView;

                    if (parent == null) {
                        return;
                    }

                    View target = null;

                    if (animComponent == 2) {
                        target = parent.findViewById(R.id.imageViewSleepIco);
                    } else if (animComponent == 3) {
                        target = parent.findViewById(R.id.buttonHomeHeartIcon);
                    } else if (animComponent == 4) {
                        target = parent.findViewById(R.id.imageViewWorkoutLast);
                    } else {
                        // Case 1 targets the steps progress view and falls back to the sleep icon
                        // when that view is missing from the layout.
                        target = parent.findViewById(R.id.stepsProgress);
                        if (target == null) {
                            target = rootView.findViewById(R.id.imageViewSleepIco);
                        }
                    }

                    // animateRotation returns at once when the target is null.
                    animateRotation(target);
                }
            }, 100L);
        }
    }

    /**
     * Only ever makes the banner visible, never hides it, so callers hide it first when it must
     * go. It shows on Lollipop and later when the banner is not dismissed, the one-time copy has
     * not run, and no folder URI is stored.
     */
    public final void updateStorageStatus(View parent) {
        final Context context = getContext();
        if (context != null) {
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            boolean hideStorageWarning = PrefsStore.getInstance().getBooleanWithDefault(context, "1b61f41f-47c2-4282-b7e6-e56cd5c4cf3c", false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && !hideStorageWarning && !userPreferences.isVersion931Fixed()
                    && !BackupStorage.hasStoredFolderUri(context)) {

                parent.findViewById(R.id.containerStorageGrantPermission).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDetach() {
        // Clears the host so the forwarder and the other listener calls stop reaching the
        // activity.
        super.onDetach();
        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement HomeListener; any other context throws a RuntimeException whose
        // message is the context's toString.
        if (context instanceof HomeListener) {
            listener = (HomeListener) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onRefresh() {
        // Uses elapsedRealtime, which wall-clock changes do not affect, to ignore pulls that
        // arrive within 1000 ms of the last accepted one.
        if (SystemClock.elapsedRealtime() - lastSyncTime < 1000) {
            return;
        }
        lastSyncTime = SystemClock.elapsedRealtime();

        Intent intent = AppUtils.getFirstOrEmpty("ef7bbed1-9618-49d4-9355-fb8132b5551a");
        // Asks for a forced full sync with no message.
        intent.putExtra("setModeOnly", false);
        intent.putExtra("force", true);
        intent.putExtra("noMessage", true);
        AppUtils.sendAppBroadcast(getContext(), intent);
        if (listener != null) {
            listener.showToast(getString(R.string.sync_started), Toast.LENGTH_SHORT);
        }
        // After 3000 ms on the main thread, the spinner is stopped if the fragment is still added
        // and still refreshing. The spinner does not wait for the sync to finish.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SwipeRefreshLayout swipeRefresh = getSwipeRefresh();
                                                            if (isAdded() && swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }, 3000L);
    }

}
