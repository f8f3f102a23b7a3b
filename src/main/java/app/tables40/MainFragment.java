/*
 * Shows a swipeable set of tabs whose pages are chosen from the user's preferences and built on
 * demand. setupPager finds the pager and tab bar in the view, tears down any earlier
 * MainPagerAdapter and its page fragments, installs a new adapter and a page listener, and can
 * select a page afterwards. The adapter maps each tab type code to a fragment and caches it
 * weakly. On each primary-item change it tracks the current and previous pages, loads lazy pages
 * and toggles list refresh flags. Page selection is reported to the FragmentCallback host captured
 * in onAttach, and is skipped while none is attached.
 */
package app.tables40;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.R;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.CustomViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.buttonaction.ButtonHelpFragment;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import app.tables45.BaseListFragment;
import app.tables45.ColorProvider;
import app.tables45.FragmentCallback;
import app.tables45.LazyFragment;
import app.tables45.ViewCallback;
import app.tables8.BandHelper;
import ui.tools.ToolsFragment;
import androidx.viewpager.widget.ViewPager;

public class MainFragment extends BaseMainFragment {

    /**
     * Tab type codes stored in the adapter's tab list; getItem() maps each to a fragment. TAB_MIBANDMODS
     * is never added by the adapter constructor.
     */
    private static final int TAB_BUTTON = 51;
    private static final int TAB_MIBANDMODS = 52;
    private static final int TAB_WATCHFACES = 53;
    private static final int TAB_TOOLS = 54;

    /**
     * Set in setupPager; kept apart from the inherited pager field.
     */
    public CustomViewPager viewPager;
    /**
     * Host context cast in onAttach and cleared in onDetach; read through getCallbacks(), not the
     * inherited callbacks field.
     */
    public FragmentCallback callbacks2;

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment MainFragment.
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * Null until setupPager has installed a MainPagerAdapter; after that, the page last made
     * primary, or null if that reference was never set or was collected.
     */
    public Fragment getCurrentFragment(){
        if(viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter){
            return ((MainPagerAdapter) viewPager.getAdapter()).getCurrentFragment();
        }
        return null;
    }

    public class MainPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Tab type codes in display order; pager position i shows tabTypes.get(i).
         */
        public final List<Integer> tabTypes;
        /**
         * currentFragment is the last primary page and previousFragment the one before it;
         * setPrimaryItem shifts them together.
         */
        public WeakReference<Fragment> currentFragment;
        public WeakReference<Fragment> previousFragment;
        public final WeakReference<Fragment>[] fragmentCache;

        public MainPagerAdapter(FragmentManager fm, UserPreferences userPreferences) {
            super(fm);

            tabTypes = new ArrayList<>();

            // Example: with the button checks passing, extended features and watchfaces enabled,
            // and tools enabled, tabTypes is [51, 53, 54] and getCount() is 3; if all three checks
            // fail the list is empty and the pager has no pages.
            if(!userPreferences.isDisableTabButtonForce() && !userPreferences.isLocked() && !userPreferences.isMiBandVersion3()) {
                tabTypes.add(TAB_BUTTON);
            }
            if (BandHelper.hasExtendedFeatures(userPreferences) && !userPreferences.isDisableTabWatchfaces()) {
                tabTypes.add(TAB_WATCHFACES);
            }

            if (!userPreferences.isDisableTabTools()) {
                tabTypes.add(TAB_TOOLS);
            }

            // Weak references let the fragment manager own page fragments; a collected entry is
            // rebuilt on the next getItem() call.
            fragmentCache = new WeakReference[tabTypes.size()];
        }

        /**
         * Clears both weak references and the tab list, so getCount() then returns 0;
         * fragmentCache keeps its length and entries.
         */
        public void clearFragments(){
            if(currentFragment != null)
                currentFragment.clear();
            if(previousFragment != null)
                previousFragment.clear();
            if(tabTypes != null)
                tabTypes.clear();
        }

        public Fragment getCurrentFragment() {
            if(currentFragment == null)
                return null;
            return currentFragment.get();
        }

        /**
         * Returns the position of the first tab type that LazyFragment.isMatchingClass accepts for
         * pageClass, or 0 when none matches, so an unknown class lands on the first tab.
         */
        public int indexOfPageClass(Class pageClass) {

            int index = 0;
            for (int i = 0; i < tabTypes.size(); i++) {
                if (LazyFragment.isMatchingClass(pageClass, tabTypes.get(i))) {
                    index = i;
                    break;
                }
            }

            return index;

        }

        /**
         * Moves the pager passed in, not the fragment's own field.
         */
        public void selectPage(CustomViewPager viewPager, Class pageClass, boolean animate) {

            viewPager.setCurrentItem(indexOfPageClass(pageClass), animate);

        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles are chosen by the fragment's class, so naming a tab calls getItem and may
            // create and cache its page; any other class gets an empty title.
            Fragment fragment = getItem(position);
            if (fragment instanceof ButtonHelpFragment) {
                return getString(com.mc.mibandlite1.R.string.main_tab_button);
            } else if (fragment instanceof ToolsFragment) {
                return getString(com.mc.mibandlite1.R.string.main_tab_tools);
            } else if (fragment instanceof BandbbsFragment) {
                return getString(com.mc.mibandlite1.R.string.main_tab_miband_mods);
            } else if (fragment instanceof WatchfacesFragment) {
                return getString(com.mc.mibandlite1.R.string.main_tab_watchfaces);
            } else {
                return "";
            }

        }

        @Override
        public Parcelable saveState() {

            Parcelable state = super.saveState();
            if (state instanceof Bundle) {
                Bundle bundle = (Bundle) state;
                // Keeps the base adapter's bundle but overwrites its "states" entry with null, so
                // the pages' saved fragment states are not carried in the returned state.
                bundle.putParcelableArray("states", null);
            }
            return state;

        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracking runs only when the primary object differs from the current page, so
            // repeated calls for the same page do nothing but the base call.
            if (getCurrentFragment() != object) {
                if (object instanceof Fragment) {
                    final Fragment fragment = (Fragment) object;
                    if (previousFragment != null) {
                        // The old previous reference is cleared before the shift, so at most two
                        // pages are tracked at once.
                        previousFragment.clear();
                    }

                    previousFragment = currentFragment;
                    currentFragment = new WeakReference<>(fragment);

                    // Lazy pages load their content once they become the primary item
                    if (fragment instanceof LazyFragment) {
                        ((LazyFragment) fragment).ensureLoaded();
                        // The new page is marked for refresh, and below, the page that was primary
                        // before is unmarked, so only the visible list keeps a pending refresh.
                        if (fragment instanceof BaseListFragment) {
                            ((BaseListFragment) fragment).setRefreshPending(true);
                        }
                    }

                    if (previousFragment != null) {
                        if (previousFragment.get() instanceof BaseListFragment) {
                            ((BaseListFragment) previousFragment.get()).setRefreshPending(false);
                        }
                    }

                    // Hand the page its view only when the fragment is attached to an activity
                    if (fragment.getActivity() != null) {
                        if (fragment instanceof ViewCallback) {
                            if (fragment.getView() != null) {
                                // The runnable reads currentFragment when it runs; if another page
                                // became primary in between, that page gets onItemClick, and only
                                // if it is both a ViewCallback and a ColorProvider.
                                fragment.getView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (currentFragment != null) {
                                            Fragment current = currentFragment.get();
                                            if (current instanceof ViewCallback &&
                                                    current instanceof ColorProvider) {
                                                ((ViewCallback) current).onItemClick(current.getView());
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
            // The base call runs in every case, whether or not tracking changed.
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {

            // A cached fragment that is still alive is returned as is, so getPageTitle, the page
            // listener and the pager share one instance per position.
            if (fragmentCache[position] != null && fragmentCache[position].get() != null) {
                return fragmentCache[position].get();
            }

            BaseListFragment fragment = null;
            UserPreferences.getInstance(getContext());

            // A code with no case leaves fragment null, and that null is cached and returned.
            switch (tabTypes.get(position)) {

                case TAB_BUTTON:
                    fragment = ButtonHelpFragment.newInstance(0);
                    break;

                case TAB_WATCHFACES:
                    fragment = WatchfacesFragment.newInstance(0);
                    break;

                case TAB_MIBANDMODS:
                    fragment = BandbbsFragment.newInstance();
                    break;

                case TAB_TOOLS:
                    fragment = ToolsFragment.newInstance(0);
                    break;

            }

            // The reference is stored even when fragment is null, so a later call finds an empty
            // entry and builds the page again.
            fragmentCache[position] = new WeakReference<>(fragment);
            return fragment;

        }

    }

    public final void setupPager(View view, Class pageClass) {

        // A null view falls back to the fragment's own view; with neither, nothing is set up.
        if (view == null) {
            view = getView();
        }

        if (view == null) {
            return;
        }

        viewPager = (CustomViewPager) view.findViewById(R.id.container);

        // Teardown of an earlier adapter: it is detached from the pager first, then each cached
        // page is removed from the child fragment manager, so the new adapter starts with fresh
        // fragments. Any exception here is caught and setup goes on.
        if(viewPager.getAdapter() instanceof MainPagerAdapter) {
            MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
            if (adapter != null) {
                try {
                    viewPager.setAdapter(null);
                    for (WeakReference<Fragment> ref : adapter.fragmentCache) {
                        if (ref.get() != null) {
                            getChildFragmentManager().beginTransaction().remove(ref.get()).commit();
                        }
                    }
                    adapter.tabTypes.clear();
                    adapter.clearFragments();
                }catch (Exception ex){
                }
            }
        }

        // The new adapter reads preferences now, so the tabs reflect changes made since the last
        // setup.
        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(), UserPreferences.getInstance(getContext()));
        viewPager.setAdapter(adapter);
        setPageChangeListener(viewPager, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(viewPager.getAdapter() instanceof MainPagerAdapter){
                    MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
                    if(adapter != null){
                        // While a swipe moves toward the next page, that page is preloaded.
                        // Example: dragging from page 0 with offset 0.4 gives nextPosition 1,
                        // which is loaded if lazy; on the last page nextPosition equals getCount()
                        // and nothing happens.
                        if(positionOffset > 0) {
                            int nextPosition = position + 1;
                            if(nextPosition >= adapter.getCount()) {
                            }else{
                                Fragment next = adapter.getItem(nextPosition);
                                if(next instanceof LazyFragment){
                                    ((LazyFragment) next).ensureLoaded();
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                if(viewPager.getAdapter() instanceof MainPagerAdapter){
                    MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
                    // getItem returns the cached instance while it lives, so the host gets the
                    // page the pager shows; while detached getCallbacks() is null and nothing is
                    // reported.
                    Fragment selected = adapter.getItem(position);
                    if(selected != null && getCallbacks() != null) {
                        getCallbacks().onFragmentAttached(selected);
                    }
                }
            }
        });

        // Paging gets the inverse of the disable-UI-effects preference.
        viewPager.setPagingEnabled(!UserPreferences.getInstance(getContext()).isDisableUIEffects());

        TabLayout tabLayout = (TabLayout) view.findViewById(com.mc.mibandlite1.R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Hide the tab bar if tabs are not needed to be displayed
        tabLayout.post(new Runnable() {
            @Override
            public void run() {

                // Runs later from the tab bar's queue; a detached fragment is left alone.
                if(isDetached())
                    return;

                if(viewPager != null) {
                    // With at most one child view in the pager the tab bar is hidden; nothing here
                    // shows it again.
                    if (viewPager.getChildCount() <= 1) {
                        tabLayout.setVisibility(View.GONE);
                    }
                }

            }
        });

        if (pageClass != null) {
            // Selection is posted to the pager's queue, so it runs after this setup returns and
            // the new adapter is in place; an exception from it is caught and ignored.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if(viewPager.getAdapter() instanceof MainPagerAdapter) {
                        MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
                        try {
                            adapter.selectPage(viewPager, pageClass, true);
                        } catch (Exception ex) {
                        }
                    }
                }
            });
        }

    }

    private FragmentCallback getCallbacks(){
        return callbacks2;
    }

    @Override
    public void switchTo(Class<? extends Fragment> pageClass, boolean animated) {
        // Does nothing until setupPager has installed a MainPagerAdapter.
        if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
            ((MainPagerAdapter) viewPager.getAdapter()).selectPage(viewPager, pageClass, animated);
        }
    }

    @Override
    public View prepareView(View view) {
        // Builds the pager with no page preselected, so the first tab shows.
        setupPager(view, null);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement FragmentCallback; otherwise attaching throws a
        // RuntimeException carrying the context's string.
        if (context instanceof FragmentCallback) {
            callbacks2 = (FragmentCallback) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks2 = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container, as fragment views require.
        return inflater.inflate(com.mc.mibandlite1.R.layout.fragment_main, container, false);
    }

}
