/*
 * Builds a notifications screen with four sections (apps, calls, reminders, alarms) whose rows,
 * hints and visibility come from UserPreferences and from one-shot flags kept in PrefsStore.
 * prepareView calls refreshSections, which either fills each section through its setup method or
 * hides that section's header and container. It then registers a local broadcast receiver that
 * rebuilds the apps or calls section on demand. Section buttons open settings activities under
 * per-section request codes, and onActivityResult reruns the matching setup method. onRefresh can
 * start a chained tooltip tour that reveals the sections one at a time and stores a flag when it
 * finishes.
 */
package app.health.chart;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.display.AppSettingsBaseActivity;
import app.format.AppListHelper;
import helper.ActivityHelper;
import app.model2.NotificationRule;
import app.model2.Reminder;
import app.reminder.ReminderBaseActivity;
import app.settings2.SmartAlarmsFragment;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables37.AlexaManager;
import app.tables45.BaseListFragment;
import app.tables45.CallsFragment;
import app.tables45.FragmentCallback;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import app.tables45.ViewCallback;
import app.text.StringTable;
import app.text2.TooltipHelper;
import app.file.PrefsStore;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.AddAppActivity;
import com.mc.miband1.ui.QuickNoteActivity;
import com.mc.miband1.ui.main10.notif.AlarmsActivity;
import com.mc.miband1.ui.main10.notif.AppsActivity;
import com.mc.miband1.ui.main10.notif.AssistantActivity;
import com.mc.miband1.ui.main10.notif.CallsActivity;
import com.mc.miband1.ui.main10.notif.GMapsActivity;
import com.mc.miband1.ui.main10.notif.RemindersActivity;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NotificationsFragment extends BaseListFragment implements ViewCallback, ActivityLauncher {
    /**
     * Assigned in onAttach from the host context, which has to implement FragmentCallback for
     * attachment to succeed.
     */
    public FragmentCallback callbacks;

    /**
     * Registered in prepareView and unregistered in onDestroyView. Each action rebuilds one
     * section of the inherited contentView, so it is meant to fire only while that view exists.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that AppUtils.isNotFromSelf flags are dropped before any view is touched.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }
            String action = intent.getAction();
            // Any exception from a rebuild is swallowed, so a failed refresh leaves the section as
            // it was instead of escaping the receiver.
            try {
                if ("10001".equals(action)) {
                    setupApps(contentView);
                } else if ("502219f4-d008-4a0b-99fd-f2c0cd9775e3".equals(action)) {
                    setupCalls(contentView);
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Returns true when the profile belongs to any of the listed groups or when either flag check
     * passes; setupApps hides the emoji hint when this is true. Example: a workout-capable profile
     * makes the first expression false; if every check in the OR chain is also false, custom-font
     * emoji mode is off and the flag is unset, the result is false and the hint stays visible.
     */
    public static boolean shouldShowHints(Context context) {
        UserPreferences profile = UserPreferences.getInstance(context);
        // Starts as true only when none of these three capabilities applies. Any single device
        // check in the next statement can still turn it true.
        boolean shouldShowHints = !profile.isPeytoBandSource() && !profile.isWorkoutCapable() && !profile.isMiliBandSupported();

        shouldShowHints = shouldShowHints || profile.isFirmwareAtLeast23() ||
                profile.isBand3i() ||
                profile.isTonlesapBand() ||
                profile.isComoBand() ||
                profile.isLocked() ||
                profile.isMiliVultureBand() ||
                profile.isMiAnetoOrAresDevice() ||
                profile.isVeniceBand() ||
                profile.isMiliBandFamily2();

        // This flag is the one written by the emoji hint's click handler. Once that hint is
        // tapped, this method returns true and setupApps keeps the hint hidden.
        if (profile.isCustomFontEmojiMode() || PrefsStore.getInstance().getBoolean2(context, "657f3009-be48-4b42-b7b6-028669d61b9f"))
            shouldShowHints = true;

        return shouldShowHints;
    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public NotificationsFragment() {

    }

    /**
     * Attaches an empty arguments bundle; no keys are put into it.
     */
    public static NotificationsFragment newInstance() {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the alarms section and wires its entries to AlarmsActivity under request code 10125,
     * whose result calls this method again. Returns early without a view, which happens when
     * onActivityResult passes a null getView().
     */
    public final void setupAlarms(final View view) {
        if (view == null) {
            return;
        }

        // replace() drops the child left by an earlier call, so reruns do not stack alarm lists.
        // commitAllowingStateLoss lets the transaction go through even when called after the host
        // has saved its state.
        SmartAlarmsFragment fragment = SmartAlarmsFragment.newInstance(1);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.alarms_fragment_container, fragment)
                .commitAllowingStateLoss();

        // Setup alarm clock app
        UserPreferences profile = UserPreferences.getInstance(getContext());
        // The clock-app hint is removed once the alarm-clock-app option is on. Otherwise it shows
        // the icon of a fixed clock package, and a tinted placeholder is used when loadAppIconInto
        // returns false.
        if (profile.isAlarmClockApp()) {
            view.findViewById(R.id.relativeHintClockApp).setVisibility(View.GONE);
        } else {
            if (!AppUtils.loadAppIconInto(getContext(),
                    (ImageView) view.findViewById(R.id.imageViewClockApp),
                    "com.google.android.deskclock")) {
                DialogHelper.getInstance().tintImage((ImageView) view.findViewById(R.id.imageViewClockApp),
                        getContext(), R.color.drawableTintColor);
            }
        }
        view.findViewById(R.id.relativeHintClockApp)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores this hint's flag before opening the alarms screen with value 1
                        // under the shared extra key. The other hint row passes 2, and the plain
                        // entries pass no extra.
                        PrefsStore.getInstance().putBoolean(getContext(), "c81918c2-dc92-4207-9d40-0a59faf8b373", true);

                        Intent myIntent = new Intent(getContext(), AlarmsActivity.class);
                        myIntent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 1);
                        startActivityForResult(myIntent, 10125);
                    }
                });

        view.findViewById(R.id.relativeHintObbeLia)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent myIntent = new Intent(getContext(), AlarmsActivity.class);
                        myIntent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
                        startActivityForResult(myIntent, 10125);
                    }
                });
        // Setup more option
        View.OnClickListener startAlarmActivity = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getContext(), AlarmsActivity.class);
                startActivityForResult(myIntent, 10125);
            }
        };

        // Both views must exist in the layout, since findViewById results are used here without a
        // null check.
        view.findViewById(R.id.buttonAlarmsMore).setOnClickListener(startAlarmActivity);
        view.findViewById(R.id.textViewAlarmsTitle).setOnClickListener(startAlarmActivity);
    }

    /**
     * Fills the apps section: up to two app rows, the assistant and maps rows, four dismissible
     * hints and visibility rules. Returns early when the context or view is null. That happens
     * when the receiver or onActivityResult calls it while the fragment has no context or view.
     */
    public final void setupApps(final View view) {
        final UserPreferences pref = UserPreferences.getInstance(getContext());

        Context context = getContext();
        if (context == null || view == null) {
            return;
        }

        // Candidate order is default packages first, then other enabled rules in map iteration
        // order. This list is mutated below through add and removeAll.
        List<String> packageNames = NotificationRule.getDefaultAppPackages();
        Set<String> customizedPackageNames = pref.getMAppsToNotify().keySet();

        List<String> defaultPackageNamesToRemove = new ArrayList<>();

        // Remove non-installed default package name
        for (String packageName: packageNames) {
            // A default package stays only if the user has a rule for it and the package is
            // enabled. Example: defaults [x, y], with rules only for y and z; x is marked for
            // removal here.
            if (!customizedPackageNames.contains(packageName) || !AppUtils.isPackageEnabled(context, packageName)) {
                defaultPackageNamesToRemove.add(packageName);
            }
        }

        // Remove disabled app
        for (NotificationRule rule: pref.getMAppsToNotify().values()) {
            if (rule.isDisabled()) {
                defaultPackageNamesToRemove.add(rule.getPackageName());
            } else {
                if (!packageNames.contains(rule.getPackageName())) {
                    packageNames.add(rule.getPackageName());
                }
            }
        }

        // removeAll deletes every occurrence of the marked names, so the example becomes [y, z].
        packageNames.removeAll(defaultPackageNamesToRemove);

        // Get top 2
        String[] topApps = new String[] {null, null};

        if (packageNames.size() > 0) {
            topApps[0] = packageNames.get(0);
        }
        if (packageNames.size() > 1) {
            topApps[1] = packageNames.get(1);
        }

        ViewGroup containerAppsList = view.findViewById(R.id.containerAppsList);

        // Cleared first so repeated calls from the receiver or onActivityResult do not add rows
        // twice.
        containerAppsList.removeAllViews();

        AppListHelper appListHelper = new AppListHelper();
        FragmentActivity activity = getActivity();

        for (String topApp : topApps) {
            if (topApp != null) {
                // The row takes the activity when available and falls back to getContext()
                // otherwise. Its data is looked up in the rules map by package name.
                containerAppsList.addView(appListHelper.createRowView(
                        activity != null ? activity : context,
                        pref.getMAppsToNotify().get(topApp)));
                // A separator follows each row, including the last one.
                containerAppsList.addView(View.inflate(context,
                        R.layout.line_separator_8dp,
                        null));
            }
        }

        // The picked app comes back through onActivityResult as request 10121, which then opens
        // that app's settings.
        view.findViewById(R.id.buttonAppsAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getContext(), AddAppActivity.class);
                startActivityForResult(myIntent, 10121);
            }
        });

        // Add smart app
        try {
            PackageManager packageManager;
            ApplicationInfo applicationInfo;

            ImageView appIconAlexa = view.findViewById(R.id.appIconAlexa);
            TextView appNameAlexa = view.findViewById(R.id.appNameAlexa);
            TextView appDetailsAlexa = view.findViewById(R.id.appDetailsAlexa);

            if (AlexaManager.isAlexaInstalled(getContext())) {
                packageManager = getContext().getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(StringTable.amazonAppPackage, 128);

                Drawable icon = packageManager.getApplicationIcon(applicationInfo);

                Glide.with(getContext())
                        .load(icon)
                        .into(appIconAlexa);

                CharSequence applicationName = packageManager.getApplicationLabel(applicationInfo);
                appNameAlexa.setText(applicationName);

                // The row reads disabled when the user is not logged in or speech forwarding is
                // turned off, and enabled only when both conditions pass.
                if (!AlexaManager.getInstance().isLoggedIn(getContext()) || pref.isAlexaForwardSpeechDisable()) {
                    appDetailsAlexa.setText(getString(R.string.disabled));
                } else {
                    appDetailsAlexa.setText(getString(R.string.enabled));
                }
            } else {
                Glide.with(getContext())
                        .load(R.drawable.ic_mic_black_24dp)
                        .into(appIconAlexa);

                appNameAlexa.setText(R.string.alexa);
            }
        } catch (Exception e) {
        }

        // Add smart app
        try {
            PackageManager packageManager;
            ApplicationInfo applicationInfo;

            ImageView appIconMaps = view.findViewById(R.id.appIconMaps);
            TextView appNameMaps = view.findViewById(R.id.appNameMaps);
            TextView appDetailsMaps = view.findViewById(R.id.appDetailsMaps);

            packageManager = getContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo("com.google.android.apps.maps", 128);

            Drawable icon = packageManager.getApplicationIcon(applicationInfo);

            Glide.with(getContext())
                    .load(icon)
                    .into(appIconMaps);

            CharSequence applicationName = packageManager.getApplicationLabel(applicationInfo);
            appNameMaps.setText(applicationName);

            // The detail text reflects only isGmapsEnable, not whether the row will end up
            // visible.
            if (!pref.isGmapsEnable()) {
                appDetailsMaps.setText(getString(R.string.disabled));
            } else {
                appDetailsMaps.setText(getString(R.string.enabled));
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.getInstance().setVisibilityWithLine(view.findViewById(R.id.relativeAppMaps),
                    View.GONE);
        }

        // The assistant and maps rows open their screens with startActivity, so returning from
        // them does not rerun this method.
        view.findViewById(R.id.relativeAppAlexa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AssistantActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.relativeAppMaps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GMapsActivity.class);
                startActivity(intent);
            }
        });

        // The tab-disable preferences hide these rows even after they were filled above.
        if (pref.isDisableTabAssistant()) {
            DialogHelper.getInstance().setVisibilityWithLine(view.findViewById(R.id.relativeAppAlexa),
                    View.GONE);
        }

        if (pref.isDisableTabMaps()) {
            DialogHelper.getInstance().setVisibilityWithLine(view.findViewById(R.id.relativeAppMaps),
                    View.GONE);
        }

        // Setup hint
        boolean isHideHint = shouldShowHints(getContext());

        view.findViewById(R.id.relativeHintEmoji)
                .setVisibility(isHideHint ? View.GONE : View.VISIBLE);

        // The RTL hint stays only when all three hold: pref.isVisible(), a right-to-left layout
        // direction, and its dismissal flag unset.
        if (!pref.isVisible() || getResources().getConfiguration().getLayoutDirection() != View.LAYOUT_DIRECTION_RTL
                || PrefsStore.getInstance().getBoolean2(getContext(), "6f3c7359-df4e-4291-a910-43c932fa910b")) {
            view.findViewById(R.id.relativeHintRTL).setVisibility(View.GONE);
        }

        // The missed-notification hint is hidden once resend-on-failure is on or the hint was
        // dismissed.
        if (pref.isResendLastNotifFailed() || PrefsStore.getInstance().getBoolean2(getContext(), "eb8e2365-4296-41eb-9e7f-92cc6095bcc0")) {
            view.findViewById(R.id.relativeHintMissedNotif).setVisibility(View.GONE);
        }

        // The ignore hint is hidden when sleeping time or the car-mode ignore option is on, or
        // after dismissal.
        if (pref.isSleepingTime() || pref.isIgnoreNotificationsAndroidAuto()
                || PrefsStore.getInstance().getBoolean2(getContext(), "b1b24f47-1905-4ea8-9459-4346e0af9711")) {
            view.findViewById(R.id.relativeHintIgnoreNotif).setVisibility(View.GONE);
        }

        // Each hint handler stores its own flag before opening AppsActivity under request 10122.
        // The setupApps call that follows in onActivityResult then hides that hint. The hints pass
        // the values 2 to 5 under the shared extra key.
        View.OnClickListener goToStandardAppSettings = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsStore.getInstance().putBoolean(getContext(), "657f3009-be48-4b42-b7b6-028669d61b9f", true);
                Intent intent = new Intent(getContext(), AppsActivity.class);
                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
                startActivityForResult(intent, 10122);
            }
        };

        view.findViewById(R.id.relativeHintEmoji)
                .setOnClickListener(goToStandardAppSettings);

        view.findViewById(R.id.relativeHintMissedNotif)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrefsStore.getInstance().putBoolean(getContext(), "eb8e2365-4296-41eb-9e7f-92cc6095bcc0", true);

                        Intent intent = new Intent(getContext(), AppsActivity.class);
                        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 3);
                        startActivityForResult(intent, 10122);
                    }
                });

        view.findViewById(R.id.relativeHintRTL)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrefsStore.getInstance().putBoolean(getContext(), "6f3c7359-df4e-4291-a910-43c932fa910b", true);
                        Intent intent = new Intent(getContext(), AppsActivity.class);
                        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 4);
                        startActivityForResult(intent, 10122);
                    }
                });

        view.findViewById(R.id.relativeHintIgnoreNotif)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrefsStore.getInstance().putBoolean(getContext(), "b1b24f47-1905-4ea8-9459-4346e0af9711", true);
                        Intent intent = new Intent(getContext(), AppsActivity.class);
                        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 5);
                        startActivityForResult(intent, 10122);
                    }
                });

        // The plain title and more entries open AppsActivity with no extra, under the same request
        // code.
        View.OnClickListener startAppActivity = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getContext(), AppsActivity.class);
                startActivityForResult(myIntent, 10122);
            }
        };

        view.findViewById(R.id.buttonAppsMore).setOnClickListener(startAppActivity);
        view.findViewById(R.id.textViewAppsTitle).setOnClickListener(startAppActivity);

        // These are the same rules refreshSections uses. The maps row needs its tab enabled, then
        // pref.isVisible() or the smart feature, then an enabled maps package. Example: tab
        // enabled, not visible, smart feature on, package disabled gives false, so the row is
        // hidden.
        boolean visibleAppButton = !pref.isDisableTabApp();
        boolean visibleMapsButton = !pref.isDisableTabMaps();

        if (visibleMapsButton) {
            visibleMapsButton = pref.isVisible() || pref.isSmartFeatureEnabled();
        }
        if (visibleMapsButton) {
            visibleMapsButton = AppUtils.isPackageEnabled(getContext(), "com.google.android.apps.maps");
        }

        boolean visibleAssistantButton = !pref.isDisableTabAssistant();
        if (visibleAssistantButton) {
            visibleAssistantButton = pref.isVisible();
        }

        // Turning off the app tab hides the app list, its hints and the more button. The assistant
        // and maps rows are left to their own flags.
        if (!visibleAppButton) {
            DialogHelper.getInstance().setVisibilityIfPresent(
                    view.findViewById(R.id.containerAppsList), View.GONE);
            DialogHelper.getInstance().setVisibilityIfPresent(
                    view.findViewById(R.id.containerAppsHints), View.GONE);
            DialogHelper.getInstance().setVisibilityIfPresent(
                    view.findViewById(R.id.buttonAppsMore), View.GONE);
        }

        if (!visibleMapsButton) {
            DialogHelper.getInstance().setVisibilityWithLine(
                    view.findViewById(R.id.relativeAppMaps), View.GONE);
        }

        if (!visibleAssistantButton) {
            DialogHelper.getInstance().setVisibilityWithLine(
                    view.findViewById(R.id.relativeAppAlexa), View.GONE);
        }
    }

    /**
     * Fills the calls section by swapping in a fresh CallsFragment and setting up the VoIP and
     * multi-SIM hints. Every entry opens CallsActivity under request 10123, which reruns this
     * method. Returns early on a null view.
     */
    public final void setupCalls(final View view) {
        if (view == null) {
            return;
        }

        CallsFragment fragment = CallsFragment.newInstance(1);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.calls_fragment_container, fragment)
                .commitAllowingStateLoss();

        view.findViewById(R.id.buttonCallsAdd)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent myIntent = new Intent(getContext(), CallsActivity.class);
                        myIntent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 1);
                        startActivityForResult(myIntent, 10123);
                    }
                });

        // Setup hints
        boolean isVoipCallEnabled = UserPreferences.getInstance(getContext()).getAppCallIncoming().isVoipCalls();
        // The VoIP hint is hidden when VoIP calls are already on or the hint was dismissed.
        isVoipCallEnabled = isVoipCallEnabled || PrefsStore.getInstance().getBoolean2(getContext(), "e7be7d26-df80-4b32-856b-5e50e92d419f");
        if (isVoipCallEnabled) {
            view.findViewById(R.id.relativeHintVoipCalls).setVisibility(View.GONE);
        }

        // Subscription counts need API 22 and READ_PHONE_STATE. Without either, or on any
        // exception (the active list can be null), the flag stays false.
        boolean hasMultipleSim = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SubscriptionManager subscriptionManager = (SubscriptionManager)
                        getContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // Either count above one is enough. Example: two active SIMs make
                    // getActiveSubscriptionInfoCount() return 2, so the hint can show.
                    hasMultipleSim = subscriptionManager.getActiveSubscriptionInfoCount() > 1 || subscriptionManager.getActiveSubscriptionInfoList().size() > 1;
                }
            } catch (Exception e) {
            }
        }

        // The multi-SIM hint is shown only with more than one active subscription and no dismissal
        // flag.
        if (!hasMultipleSim || PrefsStore.getInstance().getBoolean2(getContext(), "c856bf14-0cb9-475d-93e4-4985b72d329e")) {
            view.findViewById(R.id.relativeHintMultipleSim).setVisibility(View.GONE);
        }

        view.findViewById(R.id.relativeHintVoipCalls)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses the hint before opening the calls screen with value 2. The
                        // multi-SIM hint passes 3, and the add button passes 1.
                        PrefsStore.getInstance().putBoolean(getContext(), "e7be7d26-df80-4b32-856b-5e50e92d419f", true);
                        Intent intent = new Intent(getContext(), CallsActivity.class);
                        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
                        startActivityForResult(intent, 10123);
                    }
                });

        view.findViewById(R.id.relativeHintMultipleSim)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrefsStore.getInstance().putBoolean(getContext(), "c856bf14-0cb9-475d-93e4-4985b72d329e", true);
                        Intent intent = new Intent(getContext(), CallsActivity.class);
                        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 3);
                        startActivityForResult(intent, 10123);
                    }
                });

        // Setup more option
        View.OnClickListener startCallActivity = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getContext(), CallsActivity.class);
                startActivityForResult(myIntent, 10123);
            }
        };

        view.findViewById(R.id.buttonCallsMore).setOnClickListener(startCallActivity);
        view.findViewById(R.id.textViewCallsTitle).setOnClickListener(startCallActivity);
    }

    /**
     * Fills the reminders section by swapping in a fresh RemindersFragment and wiring the add
     * button, two hints and the more entries. The entries other than add and quick note use
     * request 10124, which reruns this method. Returns early on a null view.
     */
    public final void setupReminders(final View view) {
        if (view == null) {
            return;
        }

        RemindersFragment fragment = RemindersFragment.newInstance(1);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.reminders_fragment_container, fragment)
                .commit();

        // Setup add button
        view.findViewById(R.id.buttonRemindersAdd)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds a default Reminder and registers it with putTransientObject. The
                        // value that call returns is passed as the "reminder" extra, marked as new
                        // and not a shortcut.
                        Reminder reminder = Reminder.createDefault(getContext());
                        Intent intent = ReminderBaseActivity.newSettingsIntent(getContext(),
                                UserPreferences.getInstance(getContext()));

                        intent.putExtra("reminder", UserPreferences.getInstance(getContext()).putTransientObject(reminder));
                        intent.putExtra("isNew", true);
                        intent.putExtra("shortcut", false);
                        startActivityForResult(intent, 10015);
                    }
                });

        // Setup sync hint
        boolean isSynced = UserPreferences.getInstance(getContext()).isCalendarsAndroid();
        UserPreferences pref = UserPreferences.getInstance(getContext());
        // The phone-calendar hint is hidden when calendar sync is on or the hint was dismissed.
        if (isSynced || PrefsStore.getInstance().getBoolean2(getContext(), "3c864cab-9952-4fdc-a801-e9c5a784592f")) {
            view.findViewById(R.id.relativeHintPhoneCalendar).setVisibility(View.GONE);
        }

        // The quick-note hint is kept only when pref.isWorkoutCapable() or
        // pref.isBipCompatibleBand() is true. No dismissal flag exists for it.
        boolean shouldShowHints = pref.isWorkoutCapable() || pref.isBipCompatibleBand();

        // Setup hint
        if (!shouldShowHints) {
            view.findViewById(R.id.relativeHintQuickNote).setVisibility(View.GONE);
        }

        view.findViewById(R.id.relativeHintPhoneCalendar)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrefsStore.getInstance().putBoolean(getContext(), "3c864cab-9952-4fdc-a801-e9c5a784592f", true);
                        Intent intent = new Intent(getContext(), RemindersActivity.class);
                        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 1);
                        startActivityForResult(intent, 10124);
                    }
                });

        view.findViewById(R.id.relativeHintQuickNote)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opened without a request code, so returning from quick notes does not
                        // rebuild the section.
                        Intent intent = new Intent(getContext(), QuickNoteActivity.class);
                        startActivity(intent);
                    }
                });

        // Setup more option
        View.OnClickListener startCallActivity = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getContext(), RemindersActivity.class);
                startActivityForResult(myIntent, 10124);
            }
        };

        view.findViewById(R.id.buttonRemindersMore).setOnClickListener(startCallActivity);
        view.findViewById(R.id.textViewRemindersTitle).setOnClickListener(startCallActivity);
    }

    /**
     * Rebuilds every section from the current preferences, hiding the header and container of any
     * section that is switched off. Example: with the app, maps and assistant tabs all disabled,
     * the apps section is hidden and setupApps is not called.
     */
    public final void refreshSections() {
        UserPreferences pref = UserPreferences.getInstance(getContext());
        boolean visibleAppButton = !pref.isDisableTabApp();
        boolean visibleMapsButton = !pref.isDisableTabMaps();

        if (visibleMapsButton) {
            visibleMapsButton = pref.isVisible() || pref.isSmartFeatureEnabled();
        }
        if (visibleMapsButton) {
            visibleMapsButton = AppUtils.isPackageEnabled(getContext(), "com.google.android.apps.maps");
        }

        boolean visibleAssistantButton = !pref.isDisableTabAssistant();
        if (visibleAssistantButton) {
            visibleAssistantButton = pref.isVisible();
        }

        // The apps section is built when at least one of its three parts could be visible.
        // setupApps repeats the same checks to hide the individual parts.
        if (visibleMapsButton || visibleAppButton || visibleAssistantButton) {
            setupApps(contentView);
        } else {
            DialogHelper.getInstance().setVisibilityIfPresent(
                    contentView.findViewById(R.id.containerAppsHeader), View.GONE);
            DialogHelper.getInstance().setVisibilityIfPresent(
                    contentView.findViewById(R.id.containerApps), View.GONE);
        }

        if (pref.isDisableTabCall()) {
            DialogHelper.getInstance().setVisibilityIfPresent(
                    contentView.findViewById(R.id.containerCallsHeader), View.GONE);
            DialogHelper.getInstance().setVisibilityIfPresent(
                    contentView.findViewById(R.id.containerCalls), View.GONE);
        } else {
            setupCalls(contentView);
        }

        if (pref.isDisableTabReminders()) {
            DialogHelper.getInstance().setVisibilityIfPresent(
                    contentView.findViewById(R.id.containerRemindersHeader), View.GONE);
            DialogHelper.getInstance().setVisibilityIfPresent(
                    contentView.findViewById(R.id.containerReminders), View.GONE);
        } else {
            setupReminders(contentView);
        }

        // The alarms section is hidden when its tab is disabled and also whenever pref.isHidden()
        // is true.
        if (pref.isDisableTabAlarms() || pref.isHidden()) {
            DialogHelper.getInstance().setVisibilityIfPresent(
                    contentView.findViewById(R.id.containerAlarmsHeader), View.GONE);
            DialogHelper.getInstance().setVisibilityIfPresent(
                    contentView.findViewById(R.id.containerAlarms), View.GONE);
        } else {
            setupAlarms(contentView);
        }

        // Runs after every section has been either set up or hidden.
        hideUnwantedViews();
    }

    /**
     * Shows all four headers and hides all four bodies, then reveals the bodies one at a time in
     * the order calls, apps, alarms, reminders. Each reveal shows a tooltip, and that tooltip's
     * completion runnable starts the next step.
     */
    public final void animateIntro() {
        DialogHelper.getInstance().setVisibilityIfPresent(
                contentView.findViewById(R.id.containerRemindersHeader), View.VISIBLE);
        DialogHelper.getInstance().setVisibilityIfPresent(
                contentView.findViewById(R.id.containerAlarmsHeader), View.VISIBLE);
        DialogHelper.getInstance().setVisibilityIfPresent(
                contentView.findViewById(R.id.containerAppsHeader), View.VISIBLE);
        DialogHelper.getInstance().setVisibilityIfPresent(
                contentView.findViewById(R.id.containerCallsHeader), View.VISIBLE);

        DialogHelper.getInstance().setVisibilityIfPresent(
                contentView.findViewById(R.id.containerReminders), View.GONE);
        DialogHelper.getInstance().setVisibilityIfPresent(
                contentView.findViewById(R.id.containerAlarms), View.GONE);
        DialogHelper.getInstance().setVisibilityIfPresent(
                contentView.findViewById(R.id.containerApps), View.GONE);
        DialogHelper.getInstance().setVisibilityIfPresent(
                contentView.findViewById(R.id.containerCalls), View.GONE);

        // When the layout has no calls container, the method stops here and the bodies stay
        // hidden.
        if (contentView.findViewById(R.id.containerCalls) == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // Posting to the view queues the first step on the main thread behind work already queued,
        // instead of running it inline.
        contentView.findViewById(R.id.containerCalls).post(new Runnable() {
            @Override
            public void run() {
                // Every step checks the fragment state again because tooltips finish later. If the
                // fragment is detached, hidden or has no activity, the chain stops and the
                // remaining bodies stay gone. The completion flag is then not set, so onRefresh
                // can start the tour again.
                if (isDetached() || isHidden() || getActivity() == null) {
                    return;
                }

                DialogHelper.getInstance().setVisibilityIfPresent(
                        contentView.findViewById(R.id.containerCalls), View.VISIBLE);
                TooltipHelper.show(getActivity(), contentView.findViewById(R.id.textViewCallsTitle),
                        getString(R.string.main_tab_calls) + "\n" + getString(R.string.call_custom_contact),
                        3, new Runnable() {
                            @Override
                            public void run() {
                                if (isDetached() || isHidden() || getActivity() == null) {
                                    return;
                                }

                                DialogHelper.getInstance().setVisibilityIfPresent(
                                        contentView.findViewById(R.id.containerApps), View.VISIBLE);
                                TooltipHelper.show(getActivity(),
                                        contentView.findViewById(R.id.textViewAppsTitle),
                                        getString(R.string.main_tab_apps)
                                                + "\n" + getString(R.string.google_maps)
                                                + "\n" + getString(R.string.alexa),
                                        3, new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isDetached() || isHidden() || getActivity() == null) {
                                                    return;
                                                }

                                                DialogHelper.getInstance().setVisibilityIfPresent(
                                                        contentView.findViewById(R.id.containerAlarms), View.VISIBLE);
                                                TooltipHelper.show(getActivity(),
                                                        contentView.findViewById(R.id.textViewAlarmsTitle),
                                                        getString(R.string.main_tab_alarms)
                                                                + "\n" + getString(R.string.alarm_clock_app),
                                                        3, new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (isDetached() || isHidden() || getActivity() == null) {
                                                                    return;
                                                                }

                                                                DialogHelper.getInstance().setVisibilityIfPresent(
                                                                        contentView.findViewById(R.id.containerReminders), View.VISIBLE);
                                                                TooltipHelper.show(getActivity(),
                                                                        contentView.findViewById(R.id.textViewRemindersTitle),
                                                                        getString(R.string.main_tab_reminders)
                                                                                + "\n" + getString(R.string.reminders_calendar_sync_title),
                                                                        3, new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Reached only when all four steps finished. Setting
                                                                                // this flag makes onRefresh skip the tour from then
                                                                                // on.
                                                                                PrefsStore.getInstance().putBoolean(getContext(), "ccdde753-0074-4ee2-8fa9-1bf38740e25e", true);
                                                                            }
                                                                        });
                                                            }
                                                        });
                                            }
                                        });
                            }
                        });
            }
        });
    }

    /**
     * Dispatches on request code. Only 10121 checks the result code; the other codes rebuild their
     * section whatever the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Needs RESULT_OK and a data intent. After openAppFromResult, if an "app" rule is present,
        // its settings screen opens for it as a new entry under request 10001.
        if (requestCode == 10121) {
            if (resultCode == Activity.RESULT_OK &&
                    intent != null) {
                NotificationSettingsFragment.openAppFromResult(this, intent);

                NotificationRule rule = intent.getParcelableExtra("app");
                if (rule == null) {
                    return;
                }

                Intent myIntent = AppSettingsBaseActivity.createAppSettingsIntent(getContext(),
                        UserPreferences.getInstance(getContext()));
                myIntent.putExtra("isNew", true);
                myIntent.putExtra("app", UserPreferences.getInstance(getContext()).putTransientObject(rule));
                startActivityForResult(myIntent, 10001);
            }
        } else if (requestCode == 10122) {
            // getView() can be null here, and each setup method returns early in that case.
            setupApps(getView());
        } else if (requestCode == 10123) {
            setupCalls(getView());
        } else if (requestCode == 10124) {
            setupReminders(getView());
        } else if (requestCode == 10125) {
            setupAlarms(getView());
        }
    }

    @Override
    public void onItemClick(View view) {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentCallback) {
            callbacks = (FragmentCallback) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();

        // Runs in onCreate, before onCreateView inflates the layout.
        ActivityHelper.applyStoredLocale(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the container adds the view itself.
        View rootView = inflater.inflate(R.layout.main_fragment_notif10, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering when the view goes away stops broadcasts from rebuilding a view that is
        // being torn down. Failures are swallowed.
        if (getContext() != null) {
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
            } catch (Exception e) {
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills the sections first, then registers the receiver for both refresh actions.
     */
    @Override
    public View prepareView(View view) {
        refreshSections();

        IntentFilter filter = new IntentFilter();
        // These actions must match the strings compared in refreshReceiver's onReceive.
        filter.addAction("10001");
        filter.addAction("502219f4-d008-4a0b-99fd-f2c0cd9775e3");

        if (getContext() != null) {
            try {
                // Unregistering first means repeated prepareView calls leave a single registration
                // of refreshReceiver.
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, filter);
            } catch (Exception e) {
            }
        }

        return view;
    }

    /**
     * When the inherited refreshPending is set, waits 400 ms on the main looper and then plays the
     * intro tour unless its completion flag is already stored.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();

        if (refreshPending) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the delayed task runs, not when onRefresh is called,
                    // so a tour completed in between is not repeated.
                    if (!PrefsStore.getInstance().getBoolean2(getContext(), "ccdde753-0074-4ee2-8fa9-1bf38740e25e")) {
                        animateIntro();
                    }
                }
            }, 400L);
        }
    }
}
