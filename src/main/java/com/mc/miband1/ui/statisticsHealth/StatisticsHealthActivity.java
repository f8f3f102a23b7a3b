/*
 * Shows one health statistic (steps, sleep, heart rate, weight, calories, workouts, stress,
 * activity score or SpO2) across tabbed day, week, month and year pages. The "type" intent extra
 * picks both the toolbar title and the ChartPageBase controller, and the controller in turn
 * decides whether the day and year tabs exist. Page fragments call back through StatsListener to
 * switch tabs and pass a day value, which is delivered to the newly shown fragment after a short
 * delay. The controller receives menu setup, menu clicks and activity results, and an interstitial
 * ad may be shown at start, limited by a shared timestamp.
 */
package com.mc.miband1.ui.statisticsHealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.text.AdManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.ui.CustomViewPager;
import com.mc.miband1.ui.sleep.SleepReflectionHelper;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.tables24.ChartPageBase;
import app.tables24.HeartRateChartPage;
import app.tables24.NoOpChartHandler;
import app.tables24.PeriodChartAdapter;
import app.tables24.SleepChartSection;
import app.tables24.Spo2Screen;
import app.tables24.StatsDataLoader;
import app.tables24.StepsChartPage;
import app.tables24.StressPage;
import app.tables24.WeightHistoryPage;
import app.tables24.WorkoutStatsPeriod;

import app.stats.ChartCallback;
import app.stats.MonthNavigator;
import app.stats.Refreshable;
import app.stats.StatsListener;
import app.stats.WeekStatsFragment;
import app.stats.YearStatsFragment;

import helper.ActivityHelper;

import app.tables45.LazyFragment;
import app.tables45.PageChangeListener;

import androidx.core.content.ContextCompat;

import app.text2.AnalyticsEvents;
import app.text2.RunOnceRunnable;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class StatisticsHealthActivity extends AppCompatActivity implements StatsListener, Refreshable {

    /**
     * Created in onCreate from statsType before the view pager is built, because the adapter
     * constructor queries it; every menu and activity-result callback assumes it is non-null.
     */
    public ChartPageBase statsController;

    /**
     * Maps tab positions to page codes: 91 day, 92 week, 93 month, 94 year. It also remembers
     * which fragment the pager made primary, so callbacks can reach the visible page.
     */
    public class StatisticsPagerAdapter extends FragmentStatePagerAdapter implements PageChangeListener {

        /**
         * Weak references, so the adapter never keeps a fragment alive after the fragment manager
         * drops it; both may be null until the first setPrimaryItem.
         */
        public WeakReference<Fragment> currentFragment;
        public WeakReference<Fragment> previousFragment;
        /**
         * Built once in the constructor; the position in this list is the tab index, so the same
         * page code can sit at different indices depending on the controller.
         */
        public final List<Integer> pageTypes = new ArrayList<>();

        public StatisticsPagerAdapter(FragmentManager fm, StatsDataLoader controller) {
            super(fm);
            // Day and year tabs are optional. Example: hasData false and isCached true gives [92,
            // 93, 94], so the week tab is index 0 and the year tab is index 2.
            if (controller.hasData()) pageTypes.add(91);
            pageTypes.add(92);
            pageTypes.add(93);
            if (controller.isCached()) pageTypes.add(94);
        }

        public Fragment getCurrentFragment() {
            return currentFragment == null ? null : currentFragment.get();
        }

        /**
         * Returns the first position whose page code LazyFragment.isMatchingClass links to the
         * class, or 0 when none matches, so asking for an absent page moves to the first tab.
         */
        public int indexOfFragment(Class fragmentType) {
            int resultIndex = 0;
            for (int i = 0; i < pageTypes.size(); i++) {
                if (LazyFragment.isMatchingClass(fragmentType, pageTypes.get(i))) {
                    resultIndex = i;
                    break;
                }
            }

            return resultIndex;
        }

        public void showFragment(CustomViewPager pager, Class<? extends Fragment> fragmentType, boolean smoothScroll) {
            pager.setCurrentItem(indexOfFragment(fragmentType), smoothScroll);
        }

        @Override
        public void onPageSelected(CustomViewPager viewPager, int position, boolean smoothScroll) {
            viewPager.setCurrentItem(position, smoothScroll);
        }

        @Override
        public int getCount() {
            return pageTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each call builds a fresh fragment through getItem only to test its type; a page code
            // not in the switch gives null and therefore the empty title.
            Fragment fragment = getItem(position);

            if (fragment instanceof ChartCallback) {
                return getString(R.string.stats_tab_day);
            }

            if (fragment instanceof WeekStatsFragment) {
                return getString(R.string.stats_tab_week);
            }

            if (fragment instanceof MonthNavigator) {
                return getString(R.string.stats_tab_month);
            }

            if (fragment instanceof YearStatsFragment) {
                return getString(R.string.stats_tab_year);
            }

            return "";
        }

        @Override
        public Parcelable saveState() {
            // Nulls the "states" entry that FragmentStatePagerAdapter keeps in its bundle, so
            // saved fragment states are dropped and restored pages are rebuilt from getItem
            // instead of their old state.
            Parcelable parcelable = super.saveState();

            if (parcelable instanceof Bundle) {
                Bundle bundle = (Bundle) parcelable;
                bundle.putParcelableArray("states", null);
                parcelable = bundle;
            }

            return parcelable;
        }

        @Override
        public Fragment getItem(int position) {
            switch (pageTypes.get(position)) {
                case 91: {
                    // Zero is the default when the intent carried no "initialDay", so the day page
                    // then opens on the current time.
                    long startOfDay = initialDay;
                    if (startOfDay == 0)
                        startOfDay = System.currentTimeMillis();
                    // Sleep days start at a different time than calendar days
                    if (getStatsType(StatisticsHealthActivity.this) == 1)
                        startOfDay = AppUtils.startOfDayMillis(startOfDay);
                    return ChartCallback.newInstance(getStatsType(StatisticsHealthActivity.this), startOfDay);
                }
                case 92:
                    // Unlike the day page, week, month and year pages always start from today's
                    // calendar values and ignore initialDay.
                    return WeekStatsFragment.newInstance(
                            getStatsType(StatisticsHealthActivity.this),
                            GregorianCalendar.getInstance().get(GregorianCalendar.WEEK_OF_YEAR)
                    );
                case 93:
                    // Calendar.MONTH is zero-based, so January is passed as 0.
                    return  MonthNavigator.newInstance(
                            getStatsType(StatisticsHealthActivity.this),
                            GregorianCalendar.getInstance().get(GregorianCalendar.MONTH)
                    );
                case 94:
                    return YearStatsFragment.newInstance(
                            getStatsType(StatisticsHealthActivity.this),
                            GregorianCalendar.getInstance().get(GregorianCalendar.YEAR)
                    );
            }

            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Runs on every pager layout pass; the block below acts only when a different fragment
            // becomes primary, so ensureLoaded is called once per switch rather than on each pass.
            Fragment fragment = getCurrentFragment();

            if (fragment != object) {

                if (object instanceof Fragment) {
                    Fragment newFragment = (Fragment) object;

                    // Only the latest two fragments are tracked: the oldest reference is cleared
                    // before the current one moves into previousFragment.
                    if (previousFragment != null)
                        previousFragment.clear();
                    previousFragment = currentFragment;
                    currentFragment = new WeakReference<>(newFragment);

                    if (object instanceof LazyFragment) {
                        ((LazyFragment) object).ensureLoaded();
                    }
                }
            }
            // Recorded on every call, even when the fragment has not changed.
            currentPage = position;
            super.setPrimaryItem(container, position, object);
        }
    }

    public CustomViewPager viewPager;
    /**
     * Start day in milliseconds from the intent; 0 means none was given.
     */
    public long initialDay;
    /**
     * Codes 1 to 8 select a specific statistic; any other value, including the default 0, falls
     * back to steps.
     */
    public int statsType = 0;
    public int currentPage;

    public AdManager interstitialAd;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are always forwarded, so the controller can handle requests it started itself.
        statsController.onActivityResultFromRef(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.applyStoredLocale(this);

        // Set contentView
        setContentView(R.layout.activity_statistics_health);

        // The extras must be read before createController and setupViewPager, since both depend on
        // statsType and initialDay.
        if (getIntent() != null) {
            statsType = getIntent().getIntExtra("type", 0);
            initialDay = getIntent().getLongExtra("initialDay", 0);
        }

        statsController = createController(this, this, statsType);

        // Set Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title;
        switch (statsType) {
            case 1:
                title = getString(R.string.main_tab_sleep);
                break;
            case 2:
                title = getString(R.string.main_tab_heart_monitor);
                break;
            case 3:
                title = getString(R.string.main_tab_weight);
                break;
            case 4:
                title = getString(R.string.home_calories);
                break;
            case 5:
                title = getString(R.string.main_tab_workouts);
                break;
            case 6:
                title = getString(R.string.settings_miband_stress);
                break;
            case 7:
                title = getString(R.string.main_tab_activity_score);
                break;
            case 8:
                title = getString(R.string.spo2);
                break;
            default:
                title = getString(R.string.main_tab_steps);
        }
        getSupportActionBar().setTitle(title);

        int colorToolbar = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorToolbar);
        toolbar.setBackgroundColor(colorToolbar);

        // Set the viewpager
        setupViewPager();

        // Called only after the pager exists, so the controller can rely on the activity's views
        // being set up.
        statsController.onContextReady(this);

        // Any exception while creating or showing the ad is swallowed, so ad failures never stop
        // the screen from opening.
        try {
            interstitialAd = new AdManager(this);
            // The interstitial is attempted at start only when this check against the content
            // provider URI returns true.
            if (new SleepReflectionHelper().isPrepared(this, ContentProviderDB.contentUri)) {
                showInterstitialThen(null);
            }
        } catch (Exception e) {
        }
    }

    public final void export() {
        try {
            // Share the view of the current page
            if (viewPager != null && viewPager.getAdapter() instanceof StatisticsPagerAdapter) {
                StatisticsPagerAdapter adapter = (StatisticsPagerAdapter) viewPager.getAdapter();
                // If no fragment has become primary yet, or it has no view, this throws and the
                // catch below shows the "Error" toast; the first child of the page's root view is
                // what gets shared.
                ViewGroup container = (ViewGroup) adapter.getCurrentFragment().getView();
                AppUtils.shareView(container.getChildAt(0), this);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Error e) {
            Toast.makeText(this, "Memory not available, this phone cannot export all data", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public final void setupViewPager() {
        // Set up the ViewPager with the sections adapter.
        viewPager = (CustomViewPager) findViewById(com.karumi.dexter.R.id.container);
        final StatisticsPagerAdapter adapter = new StatisticsPagerAdapter(getSupportFragmentManager(), statsController);
        // Turns paging off on the custom pager; tabs and the StatsListener callbacks move between
        // pages through setCurrentItem.
        viewPager.setPagingEnabled(false);
        // A limit of 10 is above the four pages the adapter can ever hold, so once created every
        // page stays attached while the user switches tabs.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (viewPager != null && viewPager.getAdapter() instanceof StatisticsPagerAdapter) {
                    StatisticsPagerAdapter adapter = (StatisticsPagerAdapter) viewPager.getAdapter();

                    // A positive offset means the scroll is heading toward position + 1; the
                    // bounds check keeps the last tab from asking for a page that does not exist.
                    if (positionOffset > 0) {
                        int adjacent = position + 1;
                        if (adjacent < adapter.getCount()) {
                            Fragment fragment = adapter.getItem(adjacent);
                            if (fragment instanceof LazyFragment) {
                                LazyFragment lazyFragment = (LazyFragment) fragment;
                                lazyFragment.ensureLoaded();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                if (viewPager != null && viewPager.getAdapter() instanceof StatisticsPagerAdapter) {
                    StatisticsPagerAdapter adapter = (StatisticsPagerAdapter) viewPager.getAdapter();
                    // Logs one analytics event per selected tab, with the tab index appended to
                    // the prefix, for example prefix + "2" for the third tab.
                    AnalyticsEvents.logItemIdEvent(
                            StatisticsHealthActivity.this,
                            AnalyticsEvents.getTabEventPrefix() + position
                    );
                }
            }
        });

        // Give the TabLayout the ViewPager
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tab labels come from getPageTitle, so a tab missing from pageTypes is also missing
        // from the tab strip.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_stats_health, menu);
        // The controller may change the menu inflated just above.
        statsController.configureMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings: {
                // The settings item is handed to the controller rather than opening anything from
                // here.
                statsController.onActivityBound(this);
                return true;
            }
            case R.id.action_share: {
                export();
                return true;
            }
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refresh() {
    }

    /**
     * Each statsType maps to one controller; for example 6 gives StressPage and 8 gives
     * Spo2Screen, the only two that receive the Refreshable, while 0 or an unknown code gives
     * StepsChartPage.
     */
    public static ChartPageBase createController(
            Context context, 
            Refreshable refreshable, 
            int statsType
    ) {
        if (statsType == 2) {
            return new HeartRateChartPage();
        } else if (statsType == 1) {
            return new SleepChartSection(context);
        } else if(statsType == 3) {
            return new WeightHistoryPage();
        } else if(statsType == 4) {
            return new NoOpChartHandler();
        } else if(statsType == 5) {
            return new WorkoutStatsPeriod();
        } else if (statsType == 6) {
            return new StressPage(refreshable);
        } else if (statsType == 8) {
            return new Spo2Screen(refreshable);
        } else if (statsType == 7) {
            return new PeriodChartAdapter();
        } else {
            return new StepsChartPage();
        }
    }

    @Override
    public void onDaySelected(long day) {
        if (viewPager != null && viewPager.getAdapter() instanceof StatisticsPagerAdapter) {
            final StatisticsPagerAdapter adapter = (StatisticsPagerAdapter) viewPager.getAdapter();
            // Switches without animation, then waits 200 ms so setPrimaryItem has time to record
            // the month fragment as current before the day is passed on.
            adapter.showFragment(viewPager, MonthNavigator.class, false);
            viewPager.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // If the month page is not the current fragment after the wait, the day is
                    // silently dropped.
                    if (adapter.getCurrentFragment() instanceof MonthNavigator)
                        ((MonthNavigator) adapter.getCurrentFragment()).setDay(day);
                }
            }, 200);
        }
    }

    @Override
    public void onDayPrevious(final long day) {
        if (viewPager != null && viewPager.getAdapter() instanceof StatisticsPagerAdapter) {
            final StatisticsPagerAdapter adapter = (StatisticsPagerAdapter) viewPager.getAdapter();
            // Goes to the week tab and passes the day through setWeekTime once that page has
            // become primary.
            adapter.showFragment(viewPager, WeekStatsFragment.class, false);
            viewPager.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (adapter.getCurrentFragment() instanceof WeekStatsFragment)
                        ((WeekStatsFragment) adapter.getCurrentFragment()).setWeekTime(day);
                }
            }, 200);
        }
    }

    @Override
    public void onDayNext(final long day) {
        if (viewPager != null && viewPager.getAdapter() instanceof StatisticsPagerAdapter) {
            final StatisticsPagerAdapter adapter = (StatisticsPagerAdapter) viewPager.getAdapter();
            // Goes to the day tab; when the controller has no data that tab is absent,
            // indexOfFragment falls back to index 0, and the instanceof check then stops the day
            // from being applied.
            adapter.showFragment(viewPager, ChartCallback.class, false);
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter.getCurrentFragment() instanceof ChartCallback) {
                        ((ChartCallback) adapter.getCurrentFragment()).setDay(day);
                    }
                }
            }, 200);
        }
    }

    /**
     * Static accessors reach the activity's fields from other code; getStatsType is what the
     * adapter's getItem uses.
     */
    public static CustomViewPager getViewPager(StatisticsHealthActivity statisticsHealthActivity) {
        return statisticsHealthActivity.viewPager;
    }

    public static long getInitialDay(StatisticsHealthActivity statisticsHealthActivity) {
        return statisticsHealthActivity.initialDay;
    }

    public static int getStatsType(StatisticsHealthActivity statisticsHealthActivity) {
        return statisticsHealthActivity.statsType;
    }

    /**
     * Returns the value it stores, so the call can be used inline.
     */
    public static int setCurrentPage(StatisticsHealthActivity statisticsHealthActivity, int currentPage) {
        statisticsHealthActivity.currentPage = currentPage;
        return currentPage;
    }
    public void showInterstitialThen(final Runnable afterAction) {
        // ApplicationMC.lastInterstitialTime is shared by the whole app, so the limit applies
        // across screens. Example: last ad at t and this call at t + 20000 ms gives 20000 < 30000,
        // so no ad is shown.
        long sinceLastAd = System.currentTimeMillis() - ApplicationMC.lastInterstitialTime;
        if (sinceLastAd < 30000L) {     // at most one interstitial every 30 seconds
            if (afterAction != null) afterAction.run();
            return;
        }
        // Without an ad manager the method returns and afterAction is not run.
        if (interstitialAd == null) return;
        if (interstitialAd.isInterstitialReady()) {
            interstitialAd.showInterstitial(StatisticsHealthActivity.this);
            ApplicationMC.lastInterstitialTime = System.currentTimeMillis();
        } else {
            // When no ad is ready, one is loaded instead, and the once-only callback sets the
            // shared timestamp, which starts a new 30-second window.
            interstitialAd.loadInterstitial(StatisticsHealthActivity.this, true, false, new RunOnceRunnable(new Runnable() {
                @Override
                public void run() {
                    ApplicationMC.lastInterstitialTime = System.currentTimeMillis();
                }
            }), null);
        }
    }
}
