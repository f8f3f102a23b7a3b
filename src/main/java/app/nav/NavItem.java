/*
 * Describes navigation destinations and drives the UI to them. createItems builds a table keyed by
 * menu id; each entry names an activity and may carry a target, a fragment class, More options
 * button and container ids, and a view name. After the destination screen is reached, focusOnItem
 * or openItem selects the pager page or tab, opens the More options panel when the target view is
 * hidden, highlights the view named by viewIdName and scrolls to it. Items can be parceled and
 * copied.
 */
package app.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.data.WorkoutsFragment;

import app.health.chart.FragmentWrapperActivity;

import v8.DialogHelper;

import app.tables40.BaseMainFragment;
import app.tables40.TabSwitcher;

import com.mc.miband1.ui.CustomViewPager;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.appsettings.AppSettingsPaceActivity;
import com.mc.miband1.ui.appsettings.AppSettingsV2Activity;
import com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsPaceActivity;
import com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsV2Activity;
import com.mc.miband1.ui.main10.health.CaloriesActivity;
import com.mc.miband1.ui.main10.health.HeartActivity;
import com.mc.miband1.ui.main10.health.SleepActivity;
import com.mc.miband1.ui.main10.health.StepsActivity;
import com.mc.miband1.ui.main10.health.WeightActivity;
import com.mc.miband1.ui.main10.notif.AlarmsActivity;
import com.mc.miband1.ui.main10.notif.AppsActivity;
import com.mc.miband1.ui.main10.notif.AssistantActivity;
import com.mc.miband1.ui.main10.notif.GMapsActivity;
import com.mc.miband1.ui.main10.tools.ButtonActivity;
import com.mc.miband1.ui.main10.tools.ToolsActivity;
import com.mc.miband1.ui.main10.tools.WatchfacesWrapperActivity;
import com.mc.miband1.ui.settings.BandSettingsActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import helper.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NavItem implements Parcelable {

    /**
     * Key of the item in the map returned by createItems.
     */
    public int menuId;
    public String title;
    /**
     * Canonical name of the activity that hosts the item, read through getActivityClass.
     */
    public String activityClass;
    /**
     * Either a decimal pager index, which focusOnItem parses ("-1" selects nothing), or a fully
     * qualified class name, which openItem hands to the TabSwitcher.
     */
    public String target;
    /**
     * Class name that openItem switches to inside the current BaseMainFragment when it is not
     * empty.
     */
    public String fragmentClass;
    /**
     * View id of the control that opens the More options panel; 0 means the item has none.
     */
    public int moreOptionsButtonId;
    /**
     * View id of the More options container, whose GONE state decides whether the button gets
     * clicked; 0 means none.
     */
    public int moreOptionsContainerId;
    /**
     * Not set by the constructors or the parcel; only the copy constructor carries it over.
     */
    public int order;
    /**
     * Resource entry name of the view to highlight, resolved at run time with getIdentifier; null
     * leaves nothing to highlight.
     */
    public String viewIdName;

    /**
     * For items without a More options panel: both panel ids become 0.
     */
    public NavItem(int menuId, String title, String activityClass, String target, String fragmentClass) {
        this(menuId, title, activityClass, target, fragmentClass, 0, 0);
    }

    public NavItem(int menuId, String title, String activityClass, String target, String fragmentClass, int moreOptionsButtonId, int moreOptionsContainerId) {
        this.menuId = menuId;
        this.title = title;
        this.activityClass = activityClass;
        this.target = target;
        this.fragmentClass = fragmentClass;
        this.moreOptionsButtonId = moreOptionsButtonId;
        this.moreOptionsContainerId = moreOptionsContainerId;
    }

    /**
     * Builds a new map on each call, with every key equal to the item's menuId. Ids 100 to 104 all
     * open SettingsActivity and differ only by target "0" to "4", which focusOnItem turns into the
     * pager page.
     */
    public static SparseArray<NavItem> createItems(Context context) {

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        SparseArray<NavItem> items = new SparseArray<>();

        items.put(100, new NavItem(100, context.getString(R.string.settings), SettingsActivity.class.getCanonicalName(), "0", "-1"));
        items.put(101, new NavItem(101, context.getString(R.string.settings), SettingsActivity.class.getCanonicalName(), "1", "-1"));
        items.put(102, new NavItem(102, context.getString(R.string.settings), SettingsActivity.class.getCanonicalName(), "2", "-1"));
        items.put(103, new NavItem(103, context.getString(R.string.settings), SettingsActivity.class.getCanonicalName(), "3", "-1"));
        items.put(104, new NavItem(104, context.getString(R.string.settings), SettingsActivity.class.getCanonicalName(), "4", "-1"));
        // Health screens carry their More options button and container ids, so the focus methods
        // can expand the panel holding the target view.
        items.put(200, new NavItem(200, context.getString(R.string.main_tab_steps), StepsActivity.class.getCanonicalName(), "-1", "-1", R.id.relativeStepsMoreOptions, R.id.stepsMoreOptionsContainer));
        items.put(201, new NavItem(201, context.getString(R.string.main_tab_sleep), SleepActivity.class.getCanonicalName(), "-1", "-1", R.id.relativeSleepMoreOptions, R.id.sleepMoreOptionsContainer));
        items.put(202, new NavItem(202, context.getString(R.string.main_tab_heart_monitor), HeartActivity.class.getCanonicalName(), "-1", "-1", R.id.relativeHeartMoreOptions, R.id.heartMoreOptionsContainer));
        items.put(203, new NavItem(203, context.getString(R.string.settings_miband2_display_calories), CaloriesActivity.class.getCanonicalName(), "-1", "-1", R.id.relativeCaloriesMoreOptions, R.id.caloriesMoreOptionsContainer));
        items.put(204, new NavItem(204, context.getString(R.string.main_tab_weight), WeightActivity.class.getCanonicalName(), "-1", "-1", R.id.relativeWeightMoreOptions, R.id.weightMoreOptionsContainer));
        // The only entry whose target is a class name: openItem passes WorkoutsFragment to the
        // TabSwitcher, and the empty fragmentClass skips the inner fragment switch.
        items.put(210, new NavItem(210, context.getString(R.string.main_tab_workouts), MainActivity.class.getCanonicalName(), WorkoutsFragment.class.getCanonicalName(), ""));
        items.put(220, new NavItem(220, context.getString(R.string.main_notif_more_options_title), AppsActivity.class.getCanonicalName(), "-1", "-1"));
        items.put(221, new NavItem(221, context.getString(R.string.google_maps), GMapsActivity.class.getCanonicalName(), "-1", "-1"));
        items.put(222, new NavItem(222, context.getString(R.string.alexa), AssistantActivity.class.getCanonicalName(), "-1", "-1"));
        items.put(224, new NavItem(224, context.getString(R.string.main_tab_alarms), AlarmsActivity.class.getCanonicalName(), "-1", "-1"));
        items.put(240, new NavItem(240, context.getString(R.string.main_tab_button), ButtonActivity.class.getCanonicalName(), "-1", "-1", R.id.relativeMoreOptions, R.id.containerButtonSettings));
        items.put(241, new NavItem(241, context.getString(R.string.main_tab_watchfaces), WatchfacesWrapperActivity.class.getCanonicalName(), "-1", "-1"));
        items.put(242, new NavItem(242, context.getString(R.string.main_tab_tools), ToolsActivity.class.getCanonicalName(), "-1", "-1"));
        items.put(243, new NavItem(243, context.getString(R.string.band_settings), BandSettingsActivity.class.getCanonicalName(), "-1", "-1"));
        // Ids 311 and 301 exist only when isVisible is true, and the two preference flags choose
        // between the Pace and V2 activities, so the same id can map to different screens.
        if(userPreferences.isVisible()) {
            if(userPreferences.isSmartFeatureEnabled()) {
                items.put(311, new NavItem(311, context.getString(R.string.app_incoming_call), AppIncomingCallSettingsPaceActivity.class.getCanonicalName(), "-1", "-1"));
            } else {
                items.put(311, new NavItem(311, context.getString(R.string.app_incoming_call), AppIncomingCallSettingsV2Activity.class.getCanonicalName(), "-1", "-1"));
            }
            if(userPreferences.isSelected()) {
                items.put(301, new NavItem(301, context.getString(R.string.main_tab_apps), AppSettingsPaceActivity.class.getCanonicalName(), "-1", "-1"));
            } else {
                items.put(301, new NavItem(301, context.getString(R.string.main_tab_apps), AppSettingsV2Activity.class.getCanonicalName(), "-1", "-1"));
            }
        }

        return items;

    }

    /**
     * Returns ids 200 to 204, 210 and 243 in health-only mode and an empty list otherwise.
     */
    public static List<Integer> getEnabledIds() {

        List<Integer> result = new ArrayList<>();
        if(ApplicationMC.isHealthOnly()) {
            result.add(200);
            result.add(201);
            result.add(202);
            result.add(203);
            result.add(204);
            result.add(210);
            result.add(243);
        }
        return result;
    }

    /**
     * Works on a screen that is already open: an integer target selects the pager page, then the
     * view named by viewIdName is revealed, highlighted and scrolled to. If it stays hidden, a
     * not-supported message is shown instead.
     */
    public void focusOnItem(final Activity activity, final CustomViewPager customViewPager) {

        if(activity == null) {
            return;
        }

        // A negative index such as the "-1" used by most items selects no page; posting runs
        // setCurrentItem after work already queued on the pager.
        if(customViewPager != null && AppUtils.isInteger(target)) {
            final int index = Integer.parseInt(target);
            if(index >= 0) {
                customViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        customViewPager.setCurrentItem(index);
                    }
                });
            }
        }

        // getIdentifier returns 0 when the package has no id of that name, which ends the method
        // here, as does a null viewIdName.
        int resId = viewIdName == null ? 0 : activity.getResources().getIdentifier(viewIdName, "id", activity.getPackageName());
        if(resId <= 0) {
            return;
        }

        final View view = activity.findViewById(resId);
        if(view == null) {
            return;
        }

        // Deferred so the visibility check and panel opening run after work already queued for the
        // view.
        view.post(new Runnable() {
            @Override
            public void run() {

                //Let's open the "More options" views to show the target element
                if(!view.isShown()) {
                    // ButtonActivity is sent to the else branch, where its own button is clicked;
                    // for example item 240 clicks relativeMoreOptions only when
                    // containerButtonSettings is GONE.
                    if(activity instanceof FragmentWrapperActivity && !(activity instanceof ButtonActivity)) {
                        //Open the More options panel when the item or the activity has one
                        if(moreOptionsButtonId > 0 || ((FragmentWrapperActivity) activity).getMoreOptionsViewId() > 0) {
                            ((FragmentWrapperActivity) activity).toggleMoreOptions();
                        }
                    } else {
                        // Clicking only while the container is GONE keeps an already open panel
                        // from being closed by the click.
                        if(moreOptionsButtonId > 0 && moreOptionsContainerId > 0 && activity.findViewById(moreOptionsContainerId) != null && activity.findViewById(moreOptionsContainerId).getVisibility() == View.GONE) {
                            activity.findViewById(moreOptionsButtonId).performClick();
                        }
                    }
                }

                // Checked again after the panel step; a view that is still not shown gets the
                // message instead of the highlight.
                if(!view.isShown()) {
                    //Target still hidden: tell the user the feature is not supported
                    DialogHelper.getInstance().showMessage(activity, activity.getString(R.string.band_feature_not_supported));
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(activity, R.color.weight_result_yellow));
                    //Let's scroll to the target view
                    View mainScrollLayout = ViewUtils.findScrollParent(view);
                    if(mainScrollLayout != null) {
                        mainScrollLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mainScrollLayout.scrollTo(0, view.getTop());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Unlike focusOnItem, treats target as a class name for the TabSwitcher and needs all three
     * arguments non-null, returning silently otherwise. It then highlights the named view without
     * a visibility check and shows no message when the view is missing.
     */
    public void openItem(final Activity activity, final CustomViewPager customViewPager, TabSwitcher tabSwitcher) {

        if(activity == null || customViewPager == null || tabSwitcher == null) {
            return;
        }

        if(!TextUtils.isEmpty(target)) {
            //Switch to the target class
            Class clazz;
            try {
                // A target that is not a class name, such as "-1", makes Class.forName throw; the
                // exception is logged and the fragment step skipped, but the highlighting below
                // still runs.
                clazz = Class.forName(target);
                tabSwitcher.switchTo(clazz, true);

                if(!TextUtils.isEmpty(fragmentClass)) {
                    //Item has also a fragment to open
                    customViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if(customViewPager.getAdapter() instanceof MainActivity.MainPagerAdapter) {
                                Fragment currentFrag = ((MainActivity.MainPagerAdapter) customViewPager.getAdapter()).getCurrentFragment();
                                if(currentFrag instanceof BaseMainFragment) {
                                    try {
                                        Class fragmentClazz = Class.forName(fragmentClass);
                                        ((BaseMainFragment) currentFrag).switchTo(fragmentClazz, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same lookup as in focusOnItem: a null viewIdName or an unknown name ends the method
        // before any panel is touched.
        int resId = viewIdName == null ? 0 : activity.getResources().getIdentifier(viewIdName, "id", activity.getPackageName());

        if(resId <= 0) {
            return;
        }

        customViewPager.post(new Runnable() {
            @Override
            public void run() {
                //Let's open the "More options" views to show the target element
                if(activity instanceof FragmentWrapperActivity) {
                    //Open the More options panel when the item has one
                    if(moreOptionsButtonId > 0) {
                        ((FragmentWrapperActivity) activity).toggleMoreOptions();
                    }
                } else {
                    if(moreOptionsButtonId > 0 && moreOptionsContainerId > 0 && activity.findViewById(moreOptionsContainerId) != null && activity.findViewById(moreOptionsContainerId).getVisibility() == View.GONE) {
                        activity.findViewById(moreOptionsButtonId).performClick();
                    }
                }

                // A view that is not found is skipped without any message to the user.
                final View view = activity.findViewById(resId);
                if(view != null) {
                    view.setBackgroundColor(ContextCompat.getColor(activity, R.color.weight_result_yellow));
                    //Let's scroll to the target view
                    View mainScrollLayout = ViewUtils.findScrollParent(view);
                    if(mainScrollLayout != null) {
                        mainScrollLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mainScrollLayout.scrollTo(0, view.getTop());
                            }
                        });
                    }
                }
            }
        });
    }

    public String getActivityClass() {
        return activityClass;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Must be called before focusOnItem or openItem for anything to be highlighted, since no
     * constructor except the Parcel and copy ones sets it.
     */
    public void setViewIdName(String viewIdName) {
        this.viewIdName = viewIdName;
    }

    /**
     * Rebuilds items through the Parcel constructor, so both must agree on the field order.
     */
    public static final Parcelable.Creator<NavItem> CREATOR = new Parcelable.Creator<NavItem>() {
        @Override
        public NavItem createFromParcel(Parcel parcel) {
            return new NavItem(parcel);
        }

        @Override
        public NavItem[] newArray(int size) {
            return new NavItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must match the reads in NavItem(Parcel); order is not written, so an
        // unparceled item comes back with order 0.
        parcel.writeInt(menuId);
        parcel.writeString(title);
        parcel.writeString(activityClass);
        parcel.writeString(target);
        parcel.writeString(fragmentClass);
        parcel.writeInt(moreOptionsButtonId);
        parcel.writeInt(moreOptionsContainerId);
        parcel.writeString(viewIdName);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch would shift every
     * later value.
     */
    public NavItem(Parcel parcel) {
        menuId = parcel.readInt();
        title = parcel.readString();
        activityClass = parcel.readString();
        target = parcel.readString();
        fragmentClass = parcel.readString();
        moreOptionsButtonId = parcel.readInt();
        moreOptionsContainerId = parcel.readInt();
        viewIdName = parcel.readString();
    }

    /**
     * Copies all nine fields, including order, which the parcel round trip drops.
     */
    public NavItem(NavItem navItem) {
        menuId = navItem.menuId;
        title = navItem.title;
        activityClass = navItem.activityClass;
        target = navItem.target;
        fragmentClass = navItem.fragmentClass;
        moreOptionsButtonId = navItem.moreOptionsButtonId;
        moreOptionsContainerId = navItem.moreOptionsContainerId;
        order = navItem.order;
        viewIdName = navItem.viewIdName;
    }
}
