/*
 * Builds the main tab screen as a view pager whose pages, chosen from user preferences, are child
 * fragments made on first request and cached by weak reference. prepareView calls setUpViewPager,
 * which discards any earlier adapter and its fragments and installs a fresh MainPagerAdapter. It
 * also adds a page listener that preloads the next page, logs each selection and reports it to the
 * host's FragmentCallback, then binds tabLayout. Whenever the primary page changes, the adapter
 * recolors the tab indicator and the selected tab text with the page's own color, or with the
 * default colors read in onAttach.
 */
package app.tables40;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.R;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.CustomViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.sleep.SleepColorProvider;
import app.sleep.SleepFragment;
import app.settings.SleepLightFragment;
import app.tables28.StepsFragment;
import app.tables33.HeartMonitorFragment;
import app.tables45.BaseListFragment;
import app.tables45.CaloriesFragment;
import app.tables45.ColorProvider;
import app.tables45.FragmentCallback;
import app.tables45.IntProvider;
import app.tables45.LazyFragment;
import app.tables45.PageChangeListener;
import app.tables45.ViewCallback;
import app.text2.AnalyticsEvents;
import app.weight.WeightFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

public class MainTabsFragment extends BaseMainFragment {
    /**
     * Default indicator color and unselected tab text color, read from resources in onAttach and
     * used by setPrimaryItem.
     */
    public int indicatorColor, toolbarTextColor;
    /**
     * Set in setUpViewPager and null until then, which setPrimaryItem checks before recoloring.
     */
    public TabLayout tabLayout;

    public MainTabsFragment() {
    }

    public static MainTabsFragment newInstance() {
        MainTabsFragment fragment = new MainTabsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the page the adapter last recorded as primary. Returns null before setup, before any
     * page became primary, or once that weakly held fragment was collected.
     */
    public Fragment getCurrentFragment() {
        if(pager != null && pager.getAdapter() instanceof MainPagerAdapter) {
            MainPagerAdapter pagerAdapter = (MainPagerAdapter) pager.getAdapter();
            return pagerAdapter.getCurrentFragment();
        }
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Colors are read from the attaching context's resources on each attach.
        indicatorColor = ContextCompat.getColor(context, com.mc.mibandlite1.R.color.tabIndicatorSelected);
        toolbarTextColor = ContextCompat.getColor(context, com.mc.mibandlite1.R.color.toolbarText);

        // The host must implement FragmentCallback; any other context fails at once with a
        // RuntimeException holding its description.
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.mc.mibandlite1.R.layout.fragment_main, container, false);
    }

    @Override
    public View prepareView(View rootView) {
        setUpViewPager(rootView, null);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the page listener's null check stops forwarding selections to a detached
        // host.
        callbacks = null;
    }

    @Override
    public void switchTo(Class<? extends Fragment> childFragmentClass, boolean smoothScroll) {
        if(pager != null && pager.getAdapter() instanceof MainPagerAdapter) {
            MainPagerAdapter pagerAdapter = (MainPagerAdapter) pager.getAdapter();
            pagerAdapter.selectTab(pager, childFragmentClass, smoothScroll);
        }
    }

    /**
     * Rebuilds the pager from current preferences, so calling it again applies changed tab
     * settings. A null view falls back to getView(), and with neither the call returns without
     * effect. A non-null initialChildFragmentClass is selected after setup.
     */
    public final void setUpViewPager(View view, Class initialChildFragmentClass) {
        if(view == null)
            view = getView();
        if(view == null)
            return;
        pager = (CustomViewPager) view.findViewById(R.id.container);

        // The old adapter's fragments live in the child fragment manager, so the adapter is
        // detached, each live page is removed and its references are cleared. Any failure here is
        // ignored so the rebuild still goes ahead.
        if(pager.getAdapter() instanceof MainPagerAdapter) {
            MainPagerAdapter pagerAdapter = (MainPagerAdapter) pager.getAdapter();
            try {
                pager.setAdapter(null);
                for (WeakReference<Fragment> fragmentRef : pagerAdapter.fragmentRefs) {
                    // Tabs never shown have no reference yet
                    if (fragmentRef != null && fragmentRef.get() != null)
                        getChildFragmentManager().beginTransaction().remove(fragmentRef.get()).commit();
                }

                pagerAdapter.clearRefs();
            } catch (Exception e) {
            }
        }

        // The tab set is read from preferences here, so tabs enabled or disabled since the last
        // setup take effect.
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(
                getChildFragmentManager(),
                UserPreferences.getInstance(getContext()));
        pager.setAdapter(pagerAdapter);
        setPageChangeListener(pager, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(pager != null && pager.getAdapter() instanceof MainPagerAdapter) {
                    MainPagerAdapter pagerAdapter = (MainPagerAdapter) pager.getAdapter();
                    if (positionOffset > 0F) {
                        if (position + 1 < pagerAdapter.getCount()) {
                            Fragment fragment = pagerAdapter.getItem(position + 1);
                            if (fragment instanceof LazyFragment) {
                                ((LazyFragment) fragment).ensureLoaded();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if(pager != null && pager.getAdapter() instanceof MainPagerAdapter) {
                    MainPagerAdapter pagerAdapter = (MainPagerAdapter) pager.getAdapter();
                    AnalyticsEvents.logItemIdEvent(getContext(), AnalyticsEvents.encodedTextE+position);

                    Fragment fragment = pagerAdapter.getItem(position);
                    if (fragment != null && callbacks != null) {
                        callbacks.onFragmentAttached(fragment);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Swipe paging follows the inverse of the disable-UI-effects preference.
        pager.setPagingEnabled(!UserPreferences.getInstance(getContext()).isDisableUIEffects());

        tabLayout = (TabLayout) view.findViewById(com.mc.mibandlite1.R.id.tabs);
        // Tab labels come from the adapter's getPageTitle, and setPrimaryItem later recolors this
        // same layout.
        tabLayout.setupWithViewPager(pager);

        if(initialChildFragmentClass != null) {
            // Posted to the pager's queue so the selection runs after this setup call returns; any
            // exception it throws is swallowed.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    if(pager != null && pager.getAdapter() instanceof MainPagerAdapter) {
                        MainPagerAdapter pagerAdapter = (MainPagerAdapter) pager.getAdapter();
                        try {
                            pagerAdapter.selectTab(pager, initialChildFragmentClass, true);
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    }

    /**
     * The page list is fixed at construction: tabTypes holds type ids in display order, and
     * fragmentRefs caches at most one weakly held fragment per index. currentFragmentRef and
     * previousFragmentRef track the last two primary pages for refresh hand-off and tab
     * recoloring.
     */
    public class MainPagerAdapter extends FragmentStatePagerAdapter implements app.tables45.PageChangeListener {
        public final List<Integer> tabTypes = new ArrayList<>();
        public final WeakReference<Fragment>[] fragmentRefs;
        public WeakReference<Fragment> previousFragmentRef, currentFragmentRef;

        public MainPagerAdapter(FragmentManager fm, UserPreferences userPreferences) {
            super(fm);

            // Tab type ids, resolved to fragments in getItem(int)
            if(!userPreferences.isDisableTabSteps()) {
                tabTypes.add(21);
            }
            if(!userPreferences.isDisableTabSleep()) {
                // Sync mode 1 puts SleepLightFragment (type 23) in the sleep slot, and any other
                // mode puts SleepFragment (type 22), so the sleep tab keeps the same position
                // either way.
                if(userPreferences.getSleepSyncMode() == 1) {
                    tabTypes.add(23);
                } else {
                    tabTypes.add(22);
                }
            }
            if(!userPreferences.isDisableTabHeart()) {
                tabTypes.add(24);
            }
            if(!userPreferences.isDisableTabCalories()) {
                tabTypes.add(25);
            }
            if(!userPreferences.isDisableTabWeight()) {
                tabTypes.add(26);
            }

            // Sized once from the enabled tabs. For example, with only steps and weight enabled,
            // tabTypes is [21, 26] and there are two slots. clearRefs later empties tabTypes but
            // leaves this array's length unchanged.
            fragmentRefs = new WeakReference[tabTypes.size()];
        }

        /**
         * Clears both tracking references and the tab list, so getCount drops to 0; the entries in
         * fragmentRefs are left as they are.
         */
        public void clearRefs() {
            if(currentFragmentRef != null) {
                currentFragmentRef.clear();
            }
            if(previousFragmentRef != null) {
                previousFragmentRef.clear();
            }
            if(tabTypes != null) {
                tabTypes.clear();
            }
        }

        public Fragment getCurrentFragment() {
            if(currentFragmentRef == null)
                return null;
            return currentFragmentRef.get();
        }

        /**
         * Linear scan returning the first tab whose type LazyFragment.isMatchingClass accepts;
         * with no match, or no tabs, the result is 0. Example: tabTypes [21, 24, 26] and a class
         * matching 24 gives 1.
         */
        public int findTabIndex(Class childFragmentClass) {
            for(int i = 0;i < tabTypes.size();i++) {
                if(LazyFragment.isMatchingClass(childFragmentClass, tabTypes.get(i))) {
                    return i;
                }
            }
            return 0;
        }

        public void selectTab(CustomViewPager pager, Class<? extends Fragment> childFragmentClass, boolean smoothScroll) {
            pager.setCurrentItem(findTabIndex(childFragmentClass), smoothScroll);
        }

        @Override
        public void onPageSelected(CustomViewPager pager, int index, boolean smoothScroll) {
            pager.setCurrentItem(index, smoothScroll);
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Fragment fragment = getItem(position);

            if(fragment instanceof StepsFragment) {
                return getString(com.mc.mibandlite1.R.string.main_tab_steps);
            } else if(fragment instanceof SleepColorProvider) {
                return getString(com.mc.mibandlite1.R.string.main_tab_sleep);
            } else if(fragment instanceof HeartMonitorFragment) {
                return getString(com.mc.mibandlite1.R.string.main_tab_heart_monitor);
            } else if(fragment instanceof WeightFragment) {
                return getString(com.mc.mibandlite1.R.string.main_tab_weight);
            } else if(fragment instanceof CaloriesFragment) {
                return getString(com.mc.mibandlite1.R.string.home_calories);
            }
            return "";
        }

        @Override
        public Parcelable saveState() {
            Parcelable state = super.saveState();

            if(state instanceof Bundle) {
                Bundle bundle = (Bundle) state;
                bundle.putParcelableArray("states", null);
                return bundle;
            }

            return state;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if(getCurrentFragment() != object && object instanceof Fragment) {
                Fragment fragment = (Fragment) object;

                // Shifts the tracking pair: the old previous reference is cleared, current becomes
                // previous, and the new page becomes current.
                if(previousFragmentRef != null)
                    previousFragmentRef.clear();
                previousFragmentRef = currentFragmentRef;
                currentFragmentRef = new WeakReference<Fragment>((Fragment) object);

                // The newly primary page loads its data. A list page is marked for refresh, and
                // the list page it replaced is unmarked.
                if(object instanceof LazyFragment) {
                    ((LazyFragment)object).ensureLoaded();
                    if(object instanceof BaseListFragment) {
                        ((BaseListFragment)object).setRefreshPending(true);
                    }
                }

                if(previousFragmentRef != null && previousFragmentRef.get() instanceof BaseListFragment) {
                    ((BaseListFragment)previousFragmentRef.get()).setRefreshPending(false);
                }

                // A page may supply its own color through IntProvider.getCount2.
                // Integer.MIN_VALUE, whether returned by the page or set for a page without
                // IntProvider, means the default is used. This local hides the field of the same
                // name, so the default is read through getIndicatorColor.
                int indicatorColor;
                if(fragment instanceof IntProvider) {
                    indicatorColor = ((IntProvider)fragment).getCount2(getContext());
                } else {
                    indicatorColor = Integer.MIN_VALUE;
                }
                if(indicatorColor == Integer.MIN_VALUE) {
                    indicatorColor = getIndicatorColor(MainTabsFragment.this);
                }
                // The indicator and the selected tab's text take the chosen color, while the other
                // tabs use the toolbar text color.
                if(getTabLayout(MainTabsFragment.this) != null) {
                    getTabLayout(MainTabsFragment.this).setSelectedTabIndicatorColor(indicatorColor);
                    getTabLayout(MainTabsFragment.this).setTabTextColors(getToolbarTextColor(MainTabsFragment.this), indicatorColor);
                }

                if(fragment.getActivity() != null && fragment instanceof ViewCallback && fragment.getView() != null) {
                    // The runnable re-reads currentFragmentRef when it runs, so if the selection
                    // moved on in the meantime it acts on the newer page. It fires only when that
                    // page is both a ViewCallback and a ColorProvider.
                    fragment.getView().post(new Runnable() {
                        @Override
                        public void run() {
                            if(currentFragmentRef != null) {
                                Fragment fragment = currentFragmentRef.get();
                                if(fragment instanceof ViewCallback && fragment instanceof ColorProvider) {
                                    ((ViewCallback) fragment).onItemClick(fragment.getView());
                                }
                            }
                        }
                    });
                }
            }

            // selectedIndex is updated on every call, whether or not the page changed.
            selectedIndex = position;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            if(fragmentRefs[position] != null && fragmentRefs[position].get() != null)
                return fragmentRefs[position].get();
            Fragment fragment = null;
            switch (tabTypes.get(position)) {
                case 21: {
                    fragment = StepsFragment.newInstance();
                }
                break;
                case 22: {
                    fragment = SleepFragment.newInstance();
                }
                break;
                case 23: {
                    fragment = SleepLightFragment.newInstance();
                }
                break;
                case 24: {
                    fragment = HeartMonitorFragment.newInstance();
                }
                break;
                case 25: {
                    fragment = CaloriesFragment.newInstance();
                }
                break;
                case 26: {
                    fragment = WeightFragment.newInstance();
                }
                break;
            }

            // Only a weak reference is kept, so a page the fragment manager has dropped can be
            // collected and is rebuilt on the next request.
            fragmentRefs[position] = new WeakReference<>(fragment);
            return fragment;
        }
    }

    /**
     * These static accessors let the inner adapter read outer fields, including indicatorColor,
     * which the adapter's local variable of that name hides.
     */
    public static TabLayout getTabLayout(MainTabsFragment fragment) {
        return fragment.tabLayout;
    }

    public static int getIndicatorColor(MainTabsFragment fragment) {
        return fragment.indicatorColor;
    }

    public static int getToolbarTextColor(MainTabsFragment fragment) {
        return fragment.toolbarTextColor;
    }
}
