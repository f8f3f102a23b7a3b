/*
 * Builds the home screen of feature cards and shortcuts and wires their handlers. newInstance
 * stores one flag in the arguments, onCreate turns it into forceLoad and scrollable, and
 * onCreateView picks the layout from scrollable. The host passes the inflated view to prepareView,
 * which runs setupCards to attach listeners and hide disabled entries. Every
 * DebouncedClickListener subclass is an inner class of this fragment, so all of them share
 * lastClickTime and overlayShown. ButtonCardClick's options overlay is closed again through
 * resetOverlay. onAttach requires the host to implement FragmentCallback, which several listeners
 * call.
 */
package ui.homelite;

import com.mc.miband1.helper.ByteTables;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.health.chart.NotificationsFragment;
import helper.UiHelper;
import app.model2.Reminder;
import app.reminder.ReminderBaseActivity;
import app.tables22.ByteTables2;
import app.tables20.WatchfaceUtils;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables45.BaseListFragment;
import app.tables45.FragmentCallback;
import app.tables45.ViewCallback;
import app.tables8.BandHelper;
import app.text.StringTable;
import app.text2.CompanionAppHelper;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.main10.tools.ButtonActivity;
import com.mc.miband1.ui.shop.ShopNotifyActivity;
import com.mc.mibandlite1.R;

import ui.tools.ToolsFragment;

public class HomeLiteFragment extends BaseListFragment implements ViewCallback, ActivityLauncher {
    /**
     * Argument key under which newInstance stores its flag; onCreate reads it back with a default
     * of false.
     */
    private static final String KEY_FORCE_LOAD = "4ed7993e-f3e9-4258-9d31-f5771b2f2ebd";
    /**
     * Host callback set in onAttach and cleared in onDetach, so it is null before attach and after
     * detach.
     */
    public FragmentCallback listener;
    /**
     * The flag read from the arguments; true makes forceLoad true and scrollable false.
     */
    public boolean fromArgs;
    /**
     * Chooses between the two home layouts in onCreateView; it stays false when the fragment has
     * no arguments.
     */
    public boolean scrollable;
    /**
     * True while ButtonCardClick's options overlay is shown; a debounced click then only closes
     * the overlay.
     */
    public boolean overlayShown;
    /**
     * elapsedRealtime in milliseconds of the last click that passed the debounce, shared by every
     * debounced listener of this fragment. It starts at 0, so the first click passes once the
     * device has been up for a second.
     */
    public long lastClickTime;

    public HomeLiteFragment() {
        // Required empty public constructor
    }

    /**
     * Example: newInstance(true) gives forceLoad true and the plain layout, while
     * newInstance(false) gives forceLoad false and the scrollable layout.
     */
    public static HomeLiteFragment newInstance(boolean plainMode) {
        HomeLiteFragment fragment = new HomeLiteFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FORCE_LOAD, plainMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Base click handler for cards and shortcuts. It is a non-static inner class, so subclasses in
     * other files call fragment.super() to bind to a fragment. The steps run in a fixed order:
     * debounce, overlay close, canProceed, then performAction.
     */
    public abstract class DebouncedClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Example: a click at 5000 ms stores 5000, one at 5600 ms is dropped because 600 is
            // under 1000, and one at 6100 ms passes. elapsedRealtime is not moved by wall-clock
            // changes.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            // The time is stored before the overlay and canProceed checks. A click that only
            // closes the overlay, or is refused, still starts a new one-second window.
            lastClickTime = SystemClock.elapsedRealtime();
            // While the overlay is open the click never reaches performAction; it is used up to
            // restore the screen.
            if (overlayShown) {
                resetOverlay();
                return;
            }
            if (!canProceed()) {
                return;
            }
            performAction(v);
        }

        public abstract void performAction(View view);

        /**
         * The default allows every click; CardClickListener overrides it.
         */
        public boolean canProceed() {
            return true;
        }
    }

    /**
     * Adds the isBandN1 gate used by the main cards; shortcut listeners extend
     * DebouncedClickListener directly and skip it.
     */
    public abstract class CardClickListener extends DebouncedClickListener {
        @Override
        public boolean canProceed() {
            // For isBandN1 the card opens ShopNotifyActivity instead, and returning false stops
            // performAction.
            if (UserPreferences.getInstance(getContext()).isBandN1()) {
                Intent intent = new Intent(getContext(), ShopNotifyActivity.class);
                startActivity(intent);
                return false;
            }
            return true;
        }
    }

    /**
     * Undoes ButtonCardClick's overlay: full alpha, no click listeners on the two main containers
     * and the options row hidden. It then scrolls back to the button card with a 60 dp offset. It
     * works on contentView rather than on a passed view.
     */
    public final void resetOverlay() {
        overlayShown = false;
        contentView.findViewById(R.id.containerMain1).setAlpha(1.0f);
        contentView.findViewById(R.id.containerMain1).setOnClickListener(null);
        contentView.findViewById(R.id.containerMain2).setAlpha(1.0f);
        contentView.findViewById(R.id.containerMain2).setOnClickListener(null);
        contentView.findViewById(R.id.buttonContainerOptions).setVisibility(View.GONE);
        UiHelper.scrollToViewWithOffset(getContext(), contentView.findViewById(R.id.cardViewButton), AppUtils.dpToPx(getContext(), 60f));
    }

    public final void setupCards(View view) {
        Context context = getContext();
        // Returns without changes when detached, with no context, or when given no view.
        if (context == null || view == null) {
            return;
        }
        UserPreferences pref = UserPreferences.getInstance(context);
        ImageView imageViewGMapsIcon = view.findViewById(R.id.imageViewGMapsIcon);
        // getApplicationInfo throws when the package is not installed; the Throwable catch then
        // leaves the ImageView as the layout set it.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ait = pm.getApplicationInfo("com.google.android.apps.maps", PackageManager.GET_META_DATA);
            Glide.with(this).load(pm.getApplicationIcon(ait)).into(imageViewGMapsIcon);
        } catch (Throwable ignored) {
        }
        ImageView imageViewAlexaIcon = view.findViewById(R.id.imageViewAlexaIcon);
        // Same fallback for the package named in StringTable.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ait = pm.getApplicationInfo(StringTable.amazonAppPackage, PackageManager.GET_META_DATA);
            Glide.with(this).load(pm.getApplicationIcon(ait)).into(imageViewAlexaIcon);
        } catch (Throwable ignored) {
        }
        // Each card gets its listener first and is then hidden when its preference disables it.
        view.findViewById(R.id.cardViewApps).setOnClickListener(new AppsCardClick(this));
        if (pref.isDisableTabApp()) {
            view.findViewById(R.id.cardViewApps).setVisibility(View.GONE);
        }
        view.findViewById(R.id.cardViewCalls).setOnClickListener(new CallsCardClick(this));
        if (pref.isDisableTabCall()) {
            view.findViewById(R.id.cardViewCalls).setVisibility(View.GONE);
        }
        view.findViewById(R.id.cardViewAlarms).setOnClickListener(new AlarmsCardClick(this));
        if (pref.isDisableTabAlarms()) {
            view.findViewById(R.id.cardViewAlarms).setVisibility(View.GONE);
        }
        // Long-press on the reminders card, with no debounce or overlay check. It always returns
        // true, so the press is consumed whichever branch runs.
        View.OnLongClickListener reminderLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // When fetchStatus equals entry 17 of ByteTables.lookupBytesThree, the host's
                // onCancel runs and no reminder is opened.
                if (new ByteTables().fetchStatus(getContext()) == ByteTables.lookupBytesThree[17]) {
                    listener.onCancel();
                    return true;
                }
                if (getContext() != null && !UserPreferences.getInstance(getContext()).isBandN1()) {
                    // A default reminder is handed over through putTransientObject, and the extras
                    // mark it as new and not from a shortcut. The result comes back as 10015.
                    Reminder reminder = Reminder.createDefault(getContext());
                    Intent intent = ReminderBaseActivity.newSettingsIntent(getContext(), UserPreferences.getInstance(getContext()));
                    intent.putExtra("reminder", UserPreferences.getInstance(getContext()).putTransientObject(reminder));
                    intent.putExtra("isNew", true);
                    intent.putExtra("shortcut", false);
                    startActivityForResult(intent, 10015);
                }
                return true;
            }
        };
        view.findViewById(R.id.cardViewReminders).setOnClickListener(new RemindersCardClick(this));
        view.findViewById(R.id.cardViewReminders).setOnLongClickListener(reminderLongClickListener);
        if (pref.isDisableTabReminders()) {
            view.findViewById(R.id.cardViewReminders).setVisibility(View.GONE);
        }
        view.findViewById(R.id.cardViewMaps).setOnClickListener(new GMapsCardClick(this));
        if (pref.isDisableTabMaps()) {
            view.findViewById(R.id.cardViewMaps).setVisibility(View.GONE);
        }
        view.findViewById(R.id.cardViewAssistant).setOnClickListener(new AssistantCardClick(this));
        if (pref.isDisableTabAssistant()) {
            view.findViewById(R.id.cardViewAssistant).setVisibility(View.GONE);
        }
        view.findViewById(R.id.cardViewWatchfaces).setOnClickListener(new WatchfacesCardClick(this));
        if (pref.isDisableTabWatchfaces()) {
            view.findViewById(R.id.cardViewWatchfaces).setVisibility(View.GONE);
        }
        // rootView and context are passed so ButtonCardClick can dim and scroll this same view.
        view.findViewById(R.id.cardViewButton).setOnClickListener(new ButtonCardClick(this, view, context));
        // This long-press skips the overlay and debounce and opens ButtonActivity directly. For
        // isBandN1 it only consumes the press.
        view.findViewById(R.id.cardViewButton).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserPreferences.getInstance(getContext()).isBandN1()) {
                    return true;
                }
                Intent intent = new Intent(getContext(), ButtonActivity.class);
                startActivity(intent);
                return true;
            }
        });
        if (pref.isDisableTabButtonForce()) {
            view.findViewById(R.id.cardViewButton).setVisibility(View.GONE);
        }
        // The options row starts hidden; only ButtonCardClick shows it.
        view.findViewById(R.id.buttonContainerOptions).setVisibility(View.GONE);
        // The music option is not debounced. If showLimitationWarning returns true it stops and
        // the overlay stays open; otherwise ButtonActivity opens with 1002 and the overlay is
        // closed.
        view.findViewById(R.id.containerButtonMusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BandHelper.showLimitationWarning(getContext())) {
                    return;
                }
                Intent intent = new Intent(getContext(), ButtonActivity.class);
                intent.putExtra("af031748-78ae-4cbc-b84d-2c77a97bfef7", 1002);
                startActivity(intent);
                resetOverlay();
            }
        });
        // Same flow as the music option, passing 1003.
        view.findViewById(R.id.containerButtonQuickReply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BandHelper.showLimitationWarning(getContext())) {
                    return;
                }
                Intent intent = new Intent(getContext(), ButtonActivity.class);
                intent.putExtra("af031748-78ae-4cbc-b84d-2c77a97bfef7", 1003);
                startActivity(intent);
                resetOverlay();
            }
        });
        // The actions and settings options skip the limitation check and pass 1004 and 1005.
        view.findViewById(R.id.containerButtonActions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ButtonActivity.class);
                intent.putExtra("af031748-78ae-4cbc-b84d-2c77a97bfef7", 1004);
                startActivity(intent);
                resetOverlay();
            }
        });
        view.findViewById(R.id.containerButtonSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ButtonActivity.class);
                intent.putExtra("af031748-78ae-4cbc-b84d-2c77a97bfef7", 1005);
                startActivity(intent);
                resetOverlay();
            }
        });
        view.findViewById(R.id.cardViewTools).setOnClickListener(new ToolsCardClick(this));
        if (pref.isDisableTabTools()) {
            view.findViewById(R.id.cardViewTools).setVisibility(View.GONE);
        }
        Button button = view.findViewById(R.id.buttonUpgradePRO);
        // Example: in the lite app with queryStatus not equal to longTable[46], the button is
        // shown. It reads menu_check_pro_file when the string field named by decodeTableB is
        // non-empty, otherwise buy_app; in any other build it is hidden.
        if (!ApplicationMC.isLiteApp() || new ByteTables2().queryStatus(context) == ByteTables2.longTable[46]) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(AppUtils.getStringField(pref, StringTable.decodeTableB()))) {
                button.setText(R.string.menu_check_pro_file);
            } else {
                button.setText(R.string.buy_app);
            }
        }
        // The click only notifies the host through onDataChanged, and does nothing while detached.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        });
        // Each shortcut gets its own key string, a condition from preferences or installed apps,
        // and a debounced listener with no isBandN1 gate.
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutPhoneCalendarSync), "3c864cab-9952-4fdc-a801-e9c5a784592f", pref.isCalendarsAndroid(), new RemindersShortcutClick(this));
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutClockApp), "c81918c2-dc92-4207-9d40-0a59faf8b373", pref.isAlarmClockApp(), new AlarmsShortcutClick(this));
        AppCompatImageView appCompatImageView = view.findViewById(R.id.imageViewClockApp);
        // If the clock app's icon cannot be loaded, the alarm drawable is shown instead, tinted
        // with drawableTintColor.
        if (!AppUtils.loadAppIconInto(getContext(), appCompatImageView, "com.google.android.deskclock")) {
            Glide.with(context).load(R.drawable.alarm).into(appCompatImageView);
            DialogHelper.getInstance().tintImage(appCompatImageView, context, R.color.drawableTintColor);
        }
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutCustomizeIcons), "a891aacc-30e6-490f-bd73-709a21a168ee", !BandHelper.hasAlarmFeatures(pref), new CustomizeIconsShortcutClick(this, context));
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutEmoji), "657f3009-be48-4b42-b7b6-028669d61b9f", NotificationsFragment.shouldShowHints(getContext()), new EmojiShortcutClick(this));
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutMissedNotifications), "eb8e2365-4296-41eb-9e7f-92cc6095bcc0", pref.isResendLastNotifFailed(), new MissedNotificationsShortcutClick(this));
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutIgnoreNotifications), "b1b24f47-1905-4ea8-9459-4346e0af9711", pref.isSleepingTime() || pref.isIgnoreNotificationsAndroidAuto(), new IgnoreNotificationsShortcutClick(this));
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutQuickReply), "49be1456-b017-45e1-b33f-9e07aae7dd17", !pref.isSomeModeActive() || pref.isButtonMusicQuickReply(), new QuickReplyShortcutClick(this));
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutVoipCalls), "e7be7d26-df80-4b32-856b-5e50e92d419f", !pref.getAppCallIncoming().isDisabled(), new VoipCallsShortcutClick(this));
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutNotifyFriend), "268520a1-6c3a-40aa-b76e-cbfbe70f466a", pref.isDisableNotifyFriend(), new NotifyFriendShortcutClick(this));
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutScreenMirroring), "83836b9c-e9a1-46b0-8d84-02f1df96bcf0", !pref.isAnyFeatureActive(), new ScreenMirroringShortcutClick(this));
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutBuildWatchface), "5a03ca2c-75e9-4c10-9b48-d65cba50d3c0", !pref.isKongmingFamilyBand() && !pref.isMiliCincoFamily(), new BuildWatchfaceShortcutClick(this));
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutCustomWatchface), "8ef9ed3e-3ff3-4125-85ea-a005a838d3cc", !WatchfaceUtils.isSupportedDevice(pref), new CustomWatchfaceShortcutClick(this));
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutPhoneBatteryHigh), "1b66a980-4a34-45d6-baa6-16f79d80bc33", pref.getPhoneBatteryHigh(getContext()).isDisabled(), new PhoneBatteryShortcutClick(this));
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutTasker), "b4e51d7b-7a1e-423b-819c-221521183767", !ToolsFragment.isTaskerInstalled(getContext()), new TaskerShortcutClick(this));
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutNotifyLite), "b4fe681d-20eb-4314-9a95-8fb05bf4dd81", ApplicationMC.isLiteApp() || !CompanionAppHelper.isMiFitInstalled(getContext()) || pref.isIgnoreSyncMiBandData() || pref.isDisableTabHome() || pref.isDisableTabWorkouts(), new NotifyLiteShortcutClick(this));
        // The first half of the condition holds below API level 26.
        DialogHelper.getInstance().bindDismissibleView(getContext(), view.findViewById(R.id.shortcutNotifyNotificationBar), "3f42508b-ff13-498d-8627-1cc99bc49bd7", Build.VERSION.SDK_INT < 26 || !pref.isForegroundService(), new NotifyBarShortcutClick(this));
        // The count is taken only after every shortcut has been bound; when no child of the
        // shortcut container is visible, its outer container is hidden.
        if (UiHelper.countVisibleChildren(view.findViewById(R.id.containerShortcuts)) == 0) {
            view.findViewById(R.id.containerShortcutsOuter).setVisibility(View.GONE);
        }
        // isBandN1 hides all shortcuts and the second main container regardless of the steps
        // above.
        if (pref.isBandN1()) {
            view.findViewById(R.id.containerShortcutsOuter).setVisibility(View.GONE);
            view.findViewById(R.id.containerMain2).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        // Request codes 10015 and 10122 to 10125 from launches in this package all end in the
        // superclass handler.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on a host that does not implement FragmentCallback, because listeners call it
        // without a type check.
        if (context instanceof FragmentCallback) {
            listener = (FragmentCallback) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are the defaults for a fragment created without arguments: forceLoad off and the
        // plain layout.
        forceLoad = false;
        scrollable = false;
        if (getArguments() != null) {
            fromArgs = getArguments().getBoolean(KEY_FORCE_LOAD, false);
            forceLoad = fromArgs;
            scrollable = !fromArgs;
        }
        // Runs before onCreateView inflates the layout.
        UiHelper.applyStoredLocale(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // scrollable is set only in onCreate, which runs before this.
        int resource = scrollable ? R.layout.main_fragment_homelite_scrollable : R.layout.main_fragment_homelite;
        return inflater.inflate(resource, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once cleared, the upgrade button's null check skips the callback.
        listener = null;
    }

    @Override
    public void onItemClick(View view) {

    }

    @Override
    public View prepareView(View rootBandView) {
        View rootView = rootBandView;
        // The button is hidden first, but setupCards sets its visibility again, so its final state
        // comes from there. If setupCards returns early, it stays hidden.
        rootView.findViewById(R.id.buttonUpgradePRO).setVisibility(View.GONE);
        setupCards(rootView);
        return rootView;
    }
}
