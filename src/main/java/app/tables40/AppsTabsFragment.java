/*
 * Builds a tab screen as a view pager whose pages are picked from user preferences when the
 * adapter is created, each page a child fragment made on first request and held only by a weak
 * reference. prepareView calls setUpViewPager, which first discards any earlier adapter and its
 * fragments. It then installs a fresh AppsPagerAdapter, adds a page listener that preloads the
 * next page and reports selections to the host's FragmentCallback, and binds the TabLayout.
 * switchTo and getCurrentFragment work through the adapter installed on pager, so before setup
 * they do nothing or return null.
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
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.CustomViewPager;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.alexa.AlexaFragment;
import app.settings2.SmartAlarmsFragment;
import app.tables45.BaseListFragment;
import app.tables45.CallsFragment;
import app.tables45.FragmentCallback;
import app.tables45.NotificationSettingsFragment;
import app.tables45.LazyFragment;
import app.tables45.PageChangeListener;
import app.tables45.RemindersFragment;
import app.tables45.ViewCallback;
import app.tables45.ColorProvider;
import app.util.AppUtils;
import ui.gmaps.GMapsSettingsFragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

public class AppsTabsFragment extends BaseMainFragment {

    public AppsTabsFragment() {
    }

    /**
     * Attaches an empty argument bundle, so no options are passed to the fragment.
     */
    public static AppsTabsFragment newInstance() {
        AppsTabsFragment fragment = new AppsTabsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the page the adapter last recorded in setPrimaryItem. Returns null before setup,
     * before any page became primary, or once that weakly held fragment was collected.
     */
    public Fragment getCurrentFragment() {
        if(pager != null && pager.getAdapter() instanceof AppsPagerAdapter) {
            AppsPagerAdapter pagerAdapter = (AppsPagerAdapter) pager.getAdapter();
            return pagerAdapter.getCurrentFragment2();
        }
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host receives page-selection events; attaching to any other context fails at once
        // with a RuntimeException carrying the context's description.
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
        return inflater.inflate(R.layout.fragment_main, container, false);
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
        if(pager != null && pager.getAdapter() instanceof AppsPagerAdapter) {
            AppsPagerAdapter pagerAdapter = (AppsPagerAdapter) pager.getAdapter();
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
        pager = (CustomViewPager) view.findViewById(com.karumi.dexter.R.id.container);

        // The old adapter's fragments live in the child fragment manager, so the adapter is
        // detached and each live page is removed before a new adapter is installed. Any failure
        // during this cleanup is ignored so the rebuild still goes ahead.
        if(pager.getAdapter() instanceof AppsPagerAdapter) {
            AppsPagerAdapter pagerAdapter = (AppsPagerAdapter) pager.getAdapter();
            if(pagerAdapter != null) {
                try {
                    pager.setAdapter(null);
                    for (WeakReference<Fragment> fragmentRef : pagerAdapter.fragmentRefs) {
                        // Tabs never shown have no reference yet
                        if (fragmentRef != null && fragmentRef.get() != null)
                            getChildFragmentManager().beginTransaction().remove(fragmentRef.get()).commit();
                    }

                    // Empties the old adapter's tab list and its current/previous references, so
                    // anything still holding that adapter finds no live pages.
                    pagerAdapter.clearRefs();
                } catch (Exception e) {
                }
            }
        }

        // The tab set is read from preferences here, so tabs enabled or disabled since the last
        // setup take effect.
        AppsPagerAdapter pagerAdapter = new AppsPagerAdapter(
                getChildFragmentManager(),
                UserPreferences.getInstance(getContext()));
        pager.setAdapter(pagerAdapter);
        setPageChangeListener(pager, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(pager.getAdapter() instanceof AppsPagerAdapter) {
                    AppsPagerAdapter pagerAdapter = (AppsPagerAdapter) pager.getAdapter();
                    if (pagerAdapter != null && positionOffset > 0F) {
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
                if(pager.getAdapter() instanceof AppsPagerAdapter) {
                    AppsPagerAdapter pagerAdapter = (AppsPagerAdapter) pager.getAdapter();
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

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(pager);

        if(initialChildFragmentClass != null) {
            // Posted to the pager's queue so the selection runs after this setup call returns; any
            // exception it throws is swallowed.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    if(pager.getAdapter() instanceof AppsPagerAdapter) {
                        AppsPagerAdapter pagerAdapter = (AppsPagerAdapter) pager.getAdapter();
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
     * previousFragmentRef track the last two primary pages, so setPrimaryItem can pass refresh
     * state from one to the other.
     */
    public class AppsPagerAdapter extends FragmentStatePagerAdapter implements PageChangeListener {
        public final List<Integer> tabTypes = new ArrayList<>();
        public final WeakReference<Fragment>[] fragmentRefs;
        public WeakReference<Fragment> previousFragmentRef, currentFragmentRef;

        public AppsPagerAdapter(FragmentManager fm, UserPreferences userPreferences) {
            super(fm);

            // Tab type ids, resolved to fragments in getItem(int)
            if(!userPreferences.isDisableTabApp()) {
                tabTypes.add(41);
            }
            // Needs the tab enabled, either visibility or the smart feature on, and the maps
            // package enabled on the device; failing any of the three drops the tab.
            if(!userPreferences.isDisableTabMaps() && (userPreferences.isVisible() || userPreferences.isSmartFeatureEnabled()) &&
                    app.util.AppUtils.isPackageEnabled(getContext(), "com.google.android.apps.maps")) {
                tabTypes.add(45);
            }
            if(!userPreferences.isDisableTabAssistant() && userPreferences.isVisible()) {
                tabTypes.add(46);
            }
            if(!userPreferences.isDisableTabCall()) {
                tabTypes.add(42);
            }
            if(!userPreferences.isDisableTabReminders()) {
                tabTypes.add(43);
            }
            // The alarms tab appears only while the smart feature is off.
            if(!userPreferences.isSmartFeatureEnabled() && !userPreferences.isDisableTabAlarms()) {
                tabTypes.add(44);
            }

            // Sized once from the enabled tabs. For example, with only apps and calls enabled,
            // tabTypes is [41, 42] and there are two slots. clearRefs later empties tabTypes but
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

        public Fragment getCurrentFragment2() {
            if(currentFragmentRef == null)
                return null;
            return currentFragmentRef.get();
        }

        /**
         * Linear scan returning the first tab whose type LazyFragment.isMatchingClass accepts;
         * with no match, or no tabs, the result is 0. Example: tabTypes [41, 42, 43] and a class
         * matching 42 gives 1.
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

            if(fragment instanceof NotificationSettingsFragment) {
                return getString(R.string.main_tab_apps);
            } else if(fragment instanceof GMapsSettingsFragment) {
                // Uses the installed app's own label for the maps package checked in the
                // constructor.
                return AppUtils.getAppLabel(getContext(), "com.google.android.apps.maps");
            } else if(fragment instanceof AlexaFragment) {
                return getString(R.string.alexa);
            } else if(fragment instanceof CallsFragment) {
                return getString(R.string.main_tab_calls);
            } else if(fragment instanceof RemindersFragment) {
                return getString(R.string.main_tab_reminders);
            } else if(fragment instanceof SmartAlarmsFragment) {
                return getString(R.string.main_tab_alarms);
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
            if(getCurrentFragment2() != object && object instanceof Fragment) {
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
                case 41: {
                    fragment = NotificationSettingsFragment.newInstance(0);
                }
                break;
                case 42: {
                    fragment = CallsFragment.newInstance(0);
                }
                break;
                case 43: {
                    fragment = RemindersFragment.newInstance(0);
                }
                break;
                case 44: {
                    fragment = SmartAlarmsFragment.newInstance(0);
                }
                break;
                case 45: {
                    fragment = GMapsSettingsFragment.newInstance();
                }
                break;
                case 46: {
                    fragment = AlexaFragment.newInstance();
                }
                break;
            }

            // Only a weak reference is kept, so a page the fragment manager has dropped can be
            // collected and is rebuilt on the next request.
            fragmentRefs[position] = new WeakReference<>(fragment);
            return fragment;
        }
    }
}
