/*
 * Abstract activity that hosts one content fragment in frame_container under a toolbar, and adds a
 * settings panel, a floating action button, banner and interstitial ads, alert dialogs and queued
 * snackbars around it. Subclasses fill the public fields in init(). onCreate calls init() before
 * it builds the toolbar, creates the ad manager, loads the banner and adds contentController to
 * the frame. When the fragment reports its root view through viewCallback, a chosen view is moved
 * into containerMoreOptions, and toggleMoreOptions then switches between that panel and the
 * fragment. Snackbar requests pass through handler to SnackbarTask and SnackbarShowTask, which
 * read and replace snackbarController.
 */
package app.health.chart;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;
import app.format.IndexCallback;
import registry.Registry;
import app.nav.NavItem;
import com.mc.miband1.helper.ByteTables;
import v8.DialogHelper;
import app.tables36.SnackbarHelper;
import app.tables36.ValueCallback2;
import app.tables45.BaseListFragment;
import app.tables45.MessageSink;
import app.text.AdManager;
import app.text.StringTable;
import app.text2.AnalyticsEvents;
import app.text2.RunOnceRunnable;
import app.tooltip.Tooltip;
import app.ui.UiUtils;

import com.google.android.material.snackbar.Snackbar;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

/**
 * Receives index changes through onIndexChanged and message, alert and ad requests through the
 * overridden callbacks below.
 */
public abstract class FragmentWrapperActivity extends AppCompatActivity implements IndexCallback, MessageSink {

    /**
     * Fragment placed in frame_container; init() must set it, because onCreate dereferences it
     * with no null check.
     */
    public BaseListFragment contentController;

    /**
     * Wall-clock millis of the last interstitial shown. showAdThen resets it to 0 whenever it gets
     * a continuation, so that call always passes the 20 s gap check.
     */
    public long lastAdTime;
    /**
     * Continuation from the last showAdThen call, handed to the ad manager. loadAd runs it itself
     * if loading throws, and initBanner clears it before its background preload.
     */
    public RunOnceRunnable pendingAction;
    /**
     * Fetch-finished callback from showAdThen, passed through to the ad manager with
     * pendingAction.
     */
    public Runnable pendingCallback;
    /**
     * Toolbar title set in onCreate and restored when the settings panel closes.
     */
    public String title;
    /**
     * Id of a view inside the fragment's root that is moved into the settings panel. 0 means there
     * is no panel, and the settings menu item stays hidden.
     */
    public int moreOptionsViewId;
    /**
     * Stays null if the AdManager constructor throws. Callers check for null, except loadAd, whose
     * catch block also covers that case.
     */
    public AdManager bannerManager;
    /**
     * FAB click action; the FAB is shown only while this is non-null and the fragment frame is
     * visible.
     */
    public Runnable fabAction = null;
    /**
     * When non-null and moreOptionsViewId is nonzero, onCreateOptionsMenu anchors a tooltip to the
     * settings item with this key.
     */
    public String tutorialKey = null;
    /**
     * Null until onCreateOptionsMenu runs, which is why toggleMoreOptions checks it before use.
     */
    public MenuItem settingsItem;
    /**
     * Help menu action; when null, the help item is hidden.
     */
    public Runnable helpAction = null;
    /**
     * Tooltip key for the help item; it is used only when helpAction is also set.
     */
    public String helpTutorialKey = null;
    /**
     * Optional view hidden by initBanner in its no-banner branch; only values greater than 0 are
     * looked up.
     */
    public int bottomViewId;
    /**
     * Wrapper around the current snackbar. SnackbarShowTask replaces it each time it builds a new
     * snackbar, and SnackbarTask checks it to decide whether to reuse or wait.
     */
    public SnackbarHelper snackbarController;

    /**
     * Main-looper handler created in onCreate. showSnackbar needs it, so snackbars cannot be
     * requested before onCreate.
     */
    public Handler handler;

    /**
     * 0 selects the default toolbar layout and dark-tinted icons. Any other value selects the
     * white-text toolbar and white icons, and is used as the status bar and toolbar color.
     */
    public int toolbarStyle;

    /**
     * Optional view in the fragment's root that is hidden once the root is ready; 0 means none.
     */
    public int hideViewId;

    /**
     * Ready listener for contentController. It first shows the frame and hides the panel, then
     * posts the view work to the root view so it runs in a later UI-thread pass.
     */
    public ValueCallback2<View> viewCallback = new ValueCallback2<View>() {
        @Override
        public void accept(final View rootView) {
            findViewById(R.id.frame_container).setVisibility(View.VISIBLE);
            findViewById(R.id.containerMoreOptions).setVisibility(View.GONE);
            rootView.post(new Runnable() {
                              @Override
                              public void run() {
                                  if (hideViewId > 0) {
                                      rootView.findViewById(hideViewId).setVisibility(View.GONE);
                                  }
                                  if (moreOptionsViewId > 0) {
                                      // Move the options view from the content into the more options container.
                                      final View contentView = rootView.findViewById(moreOptionsViewId);
                                      // The background is cleared before AppUtils styles the view
                                      // for its place in the panel.
                                      contentView.setBackgroundResource(0);
                                      AppUtils.styleMoreOptionsView(contentView);
                                      contentView.setVisibility(View.VISIBLE);
                                      ((ViewGroup) contentView.getParent()).removeView(contentView);
                                      ((ViewGroup) findViewById(R.id.containerMoreOptions)).addView(contentView);
                                  }
                                  // An optional NavItem extra in the launch intent asks for that
                                  // item to be focused once the views are in place.
                                  if (getIntent() != null) {
                                      NavItem targetNavItem = getIntent().getParcelableExtra("99fdc503-93dd-480e-9b3a-cde48108e6bc");
                                      if (targetNavItem != null) {
                                          targetNavItem.focusOnItem(FragmentWrapperActivity.this, null);
                                      }
                                  }
                                  // The subclass hook runs last, after the hidden and moved views
                                  // are settled.
                                  onAdReady(rootView);
                              }
                          }
            );
        }
    };

    /**
     * Logs an analytics event, then asks the ad manager to load an interstitial. showAd and
     * forceLoad are passed through, with pendingAction and pendingCallback as the continuations. A
     * null bannerManager raises an exception here, which the catch handles like a load failure.
     */
    private void loadAd(boolean showAd, boolean forceLoad) {
        AnalyticsEvents.logItemIdEvent(getApplicationContext(), AnalyticsEvents.encodedTextG);
        try {
            bannerManager.loadInterstitial(FragmentWrapperActivity.this, showAd, forceLoad, pendingAction, pendingCallback);
        } catch (Exception e) {
            // Loading failures are ignored, but the pending action still runs.
            if (pendingAction != null) {
                pendingAction.run();
            }
        }
    }

    /**
     * Chooses between two paths by comparing a stored value with a fixed table entry. On a match,
     * it hides the banner and the optional bottom view. Otherwise it loads the banner into
     * containerBottom, refreshes it, and preloads an interstitial with no continuation.
     */
    private void initBanner(){
        Runnable bannerInitFinished = new Runnable() {
            @Override
            public void run() {
                // Posting to the main looper makes the visibility change run on the UI thread,
                // whichever thread calls bannerInitFinished.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getBannerManager(FragmentWrapperActivity.this) != null) {
                            getBannerManager(FragmentWrapperActivity.this).setBannerVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        // A failed banner load needs no handling, so the banner keeps its current visibility.
        Runnable bannerInitFailed = new Runnable() {
            @Override
            public void run() {

            }
        };
        if (ByteTables.getInstance().getValue(getApplicationContext()) == ByteTables.firstTable[126]) {
            if (bannerManager != null) {
                bannerManager.setBannerVisibility(View.GONE);
            }
            if (bottomViewId > 0) {
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(bottomViewId), View.GONE);
            }
        } else {
            if (bannerManager != null) {
                ViewGroup bottomContainer = (ViewGroup) findViewById(R.id.containerBottom);
                if (bannerManager.loadBannerAd(this, bottomContainer, bannerInitFinished, bannerInitFailed)) {
                    // The event is logged only when loadBannerAd reports true.
                    AnalyticsEvents.logItemIdEvent(getApplicationContext(), AnalyticsEvents.encodedTextH);
                }
                bannerManager.refreshBanner(this);
                // The pending fields are cleared so this background preload carries no
                // continuation left from an earlier showAdThen call; showAd false means nothing is
                // shown yet.
                pendingAction = null;
                pendingCallback = null;
                loadAd(false, false);
            }
        }
    }

    /**
     * Static accessors used by the posted runnables and by SnackbarTask and SnackbarShowTask.
     */
    public static MenuItem getSettingsMenuItem(FragmentWrapperActivity input) {
        return input.settingsItem;
    }

    public static AdManager getBannerManager(FragmentWrapperActivity input) {
        return input.bannerManager;
    }

    public int getMoreOptionsViewId() {
        return moreOptionsViewId;
    }

    /**
     * True while the settings panel is shown in place of the fragment; back and up use it to close
     * the panel first.
     */
    public final boolean isFrameHidden(){
        return findViewById(R.id.frame_container).getVisibility() == View.GONE;
    }

    /**
     * Flips between the fragment and the settings panel, using the frame's visibility as the
     * current state. The fragment is hidden or shown in the same transaction, and the toolbar
     * title switches between title and the settings string. Requires contentController to be added
     * already.
     */
    public void toggleMoreOptions() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        View frameContainer = findViewById(R.id.frame_container);
        View containerMoreOptions = findViewById(R.id.containerMoreOptions);
        if (isFrameHidden()) {
            frameContainer.setVisibility(View.VISIBLE);
            containerMoreOptions.setVisibility(View.GONE);
            getSupportActionBar().setTitle(title);
            fragmentTransaction.show(contentController);
            if (settingsItem != null) {
                // On return to the fragment, the settings item is visible only when a panel view
                // exists.
                if (moreOptionsViewId == 0) {
                    settingsItem.setVisible(false);
                } else {
                    settingsItem.setVisible(true);
                }
            }
        } else {
            frameContainer.setVisibility(View.GONE);
            containerMoreOptions.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(getString(R.string.settings));
            fragmentTransaction.hide(contentController);
            if (settingsItem != null) {
                settingsItem.setVisible(false);
            }
        }
        fragmentTransaction.commit();
        // The FAB depends on the frame's visibility, so it is updated after every switch.
        updateFabVisibility();
    }

    /**
     * FAB is shown only when the frame is visible and fabAction is set; the frame check comes
     * first.
     */
    public final void updateFabVisibility(){
        final View fabMain = findViewById(R.id.fabMain);
        if(findViewById(R.id.frame_container).getVisibility() == View.GONE){
            fabMain.setVisibility(View.GONE);
        } else if(fabAction == null){
            fabMain.setVisibility(View.GONE);
        } else {
            fabMain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a one-button alert; the OK button only dismisses it.
     */
    @Override
    public void showAlert(String message){
        // A finishing or destroyed activity has no usable window for a new dialog, so the request
        // is dropped.
        if(isFinishing() || isDestroyed()){
            return;
        }
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title)).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void onCancel(){
        // Shows a fixed message from StringTable as a short snackbar.
        showSnackbar(StringTable.proOnly, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onAdDismissed(){
    }

    @Override
    public void showMessage(String message){
        showSnackbar(message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showSnackbar(String message, int duration) {
        // Empty or null messages are ignored, and a user preference can turn every snackbar off.
        if(TextUtils.isEmpty(message)){
            return;
        }
        if(UserPreferences.getInstance(getApplicationContext()).isDisableSnackbar()){
            return;
        }
        // Removes every pending message on this handler, so requests made within 10 ms of each
        // other collapse to the last one. For example, three calls in a row show only the third
        // message.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new SnackbarTask(this, message, duration), 10);
    }

    /**
     * Reuses the live snackbar by changing its text and showing it again. With no controller, it
     * falls back to showSnackbar, which queues a fresh SnackbarTask.
     */
    private void displaySnackbar(String message, int duration) {
        if(snackbarController == null){
            showSnackbar(message, duration);
            return;
        }
        if(findViewById(R.id.rootView) == null){
            return;
        }
        snackbarController.setText(message);
        snackbarController.show();
    }

    public static SnackbarHelper getSnackbarController(FragmentWrapperActivity input) {
        return input.snackbarController;
    }

    /**
     * Returns the controller it stores, which lets callers chain the call.
     */
    public static SnackbarHelper setSnackbarController(FragmentWrapperActivity input, SnackbarHelper snackbarController) {
        input.snackbarController = snackbarController;
        return snackbarController;
    }

    public static void showSnackbarFor(FragmentWrapperActivity input, String message, int duration) {
        input.displaySnackbar(message, duration);
    }

    /**
     * If no interstitial is ready, or there is no manager, it loads one that the manager shows
     * with pendingAction. Otherwise it shows the ready ad unless the last one was under 20 s ago.
     * In that case it runs the continuation at once and stops.
     */
    @Override
    public void showAdThen(Runnable runOnAdFinished, boolean insistReady, Runnable realAdFetchingFinished) {
        if (runOnAdFinished != null) {
            lastAdTime = 0;
        }
        pendingAction = new RunOnceRunnable(runOnAdFinished);
        pendingCallback = realAdFetchingFinished;
        if (bannerManager == null || !bannerManager.isInterstitialReady()) {
            loadAd(true, insistReady);
        } else {
            // Example: with no continuation and the last ad 5000 ms ago, delta 5000 < 20000, so
            // nothing is shown. With a continuation, lastAdTime was set to 0, so delta is the
            // current time and the ad is shown.
            long delta = System.currentTimeMillis() - lastAdTime;
            // At most one interstitial ad every 20 s.
            if (delta < DateUtils.MINUTE_IN_MILLIS / 3) {
                if (runOnAdFinished != null) {
                    runOnAdFinished.run();
                }
                return;
            }
            bannerManager.showInterstitial(this);
            lastAdTime = System.currentTimeMillis();
        }
    }

    @Override
    public void showAd(Runnable runOnAdFinished) {
        // Shows an ad without forcing a load and with no fetch-finished callback.
        this.showAdThen(runOnAdFinished, false, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so whatever AppUtils changes is in place when the layout
        // inflates.
        AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_fragment_wrapper);

        // Must come before the toolbar setup, which reads toolbarStyle, title and later
        // contentController, all of which init() sets.
        init();

        ViewGroup containerRoot = (ViewGroup)findViewById(R.id.containerRootView);
        // Index 0 places the toolbar before the container's existing children.
        containerRoot.addView(toolbarStyle != 0 ? LayoutInflater.from(FragmentWrapperActivity.this).inflate(R.layout.toolbar_whitetext_material, containerRoot, false) : LayoutInflater.from(FragmentWrapperActivity.this).inflate(R.layout.toolbar_material, containerRoot, false), 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        // Default color. A nonzero toolbarStyle replaces it and is applied as a color int to both
        // the status bar and the toolbar.
        int statusBarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        if(toolbarStyle != 0){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(AppUtils.isDarkTheme(this)) {
                    // In dark theme, only the light navigation bar flag is cleared and the other
                    // flags are kept.
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(-2147483632);
                }
            }
            statusBarColor = toolbarStyle;
        }
        UiUtils.setStatusBarColor(getWindow(), statusBarColor);
        toolbar.setBackgroundColor(statusBarColor);

        handler = new Handler(Looper.getMainLooper());

        try {
            // Any failure leaves bannerManager null, and the ad paths check for that.
            bannerManager = new AdManager(FragmentWrapperActivity.this);
        } catch (Exception e) {
            // Without an ad manager no ads are shown.
        }

        Registry.getInstance(this).register(FragmentWrapperActivity.this);

        initBanner();

        // viewCallback receives the fragment's root view when it is ready, which drives the panel
        // move and onAdReady.
        contentController.setOnReadyListener(viewCallback);
        contentController.bindRootView(findViewById(R.id.rootView), true);

        findViewById(R.id.fabMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabAction != null) {
                    fabAction.run();
                }
            }
        });

        // Sets the initial FAB state from the fabAction that init() chose.
        updateFabVisibility();

        try {
            // Replace any previous fragment in the container.
            Fragment previous = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            // Any fragment already in the container is removed, so the frame holds only
            // contentController. executePendingTransactions applies this at once rather than
            // later; any failure is printed and onCreate carries on.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if(previous != null) {
                ft.remove(previous);
            }
            ft.add(R.id.frame_container, contentController).commit();
            getSupportFragmentManager().executePendingTransactions();
        } catch (Throwable e){
            e.printStackTrace();
        }

        if(getIntent() != null) {
            getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Settings icons use raw resource ids; the white one goes with the white-text toolbar.
        getMenuInflater().inflate(R.menu.menu_fragment_wrap, menu);
        settingsItem = menu.findItem(R.id.action_settings);
        if(toolbarStyle != 0){
            settingsItem.setIcon(2131231318);
        } else {
            settingsItem.setIcon(2131231317);
            Drawable drawable = settingsItem.getIcon();
            if (drawable != null) {
                // mutate gives this item its own drawable state, so the tint does not spread to
                // other users of the same icon.
                drawable.mutate();
                drawable.setColorFilter(ContextCompat.getColor(this, R.color.drawableTintColorLowContrast), PorterDuff.Mode.SRC_ATOP);
            }
        }
        // With no panel view, the settings item is hidden and no tutorial is shown.
        if(moreOptionsViewId == 0){
            settingsItem.setVisible(false);
        } else if(tutorialKey != null){
            // Display the tutorial.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    final View v = findViewById(getSettingsMenuItem(FragmentWrapperActivity.this).getItemId());
                    if(v == null){
                        return;
                    }
                    String tooltipText;
                    // One specific tutorial key adds a second hint line to the tooltip text.
                    if("1b11b65e-822c-4a5c-9b24-38933637ac75".equals(tutorialKey)) {
                        tooltipText = getString(R.string.drawer_more) + "\n" + getString(R.string.main_steps_more_options_hint);
                    } else {
                        tooltipText = getString(R.string.drawer_more);
                    }
                    // The tooltip ignores clicks and is hidden after 4000 ms if it is still
                    // showing.
                    final Tooltip tooltip = new Tooltip.Builder(FragmentWrapperActivity.this).anchorView(v).text(tooltipText).closeOnClick(false).defaultStyle().onceKey(tutorialKey).build();
                    tooltip.show();
                    tooltip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tooltip.isShown()) {
                                tooltip.hide();
                            }
                        }
                    }, 4000);
                }
            });
        }
        final MenuItem helpItem = menu.findItem(R.id.action_help);
        if(toolbarStyle != 0){
            helpItem.setIcon(R.drawable.ic_help_white_24dp);
        } else {
            helpItem.setIcon(R.drawable.ic_help_black_24dp);
            Drawable drawable = helpItem.getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(ContextCompat.getColor(this, R.color.drawableTintColorLowContrast), PorterDuff.Mode.SRC_ATOP);
            }
        }
        // The help item appears only when a subclass has given it an action.
        if(helpAction == null){
            helpItem.setVisible(false);
        } else {
            helpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    helpAction.run();
                    return true;
                }
            });
            if(helpTutorialKey != null) {
                // Display the tutorial.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Same pattern as the settings tooltip, with a fixed hint string and
                        // helpTutorialKey as its key.
                        final View v = findViewById(helpItem.getItemId());
                        if(v == null){
                            return;
                        }
                        String tooltipText = getString(R.string.button_heartmode_tutorial);
                        final Tooltip tooltip = new Tooltip.Builder(FragmentWrapperActivity.this).anchorView(v).text(tooltipText).closeOnClick(false).defaultStyle().onceKey(helpTutorialKey).build();
                        tooltip.show();
                        tooltip.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tooltip.isShown()) {
                                    tooltip.hide();
                                }
                            }
                        }, 4000);
                    }
                });
            }
        }
        // Returning true makes the menu display.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the more options panel instead of the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && isFrameHidden()) {
            toggleMoreOptions();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up closes the settings panel if it is open, and otherwise finishes the activity.
        if (id == android.R.id.home) {
            if(isFrameHidden()) {
                toggleMoreOptions();
            } else {
                finish();
            }
            return true;
        }

        // The settings item toggles the panel; it is visible only while the fragment is shown.
        if (id == R.id.action_settings) {
            toggleMoreOptions();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onIndexChanged(int index) {
        // Stored as the id of the bottom view that initBanner may hide.
        bottomViewId = index;
    }

    // Called once the content root view has been set up.
    public void onAdReady(View view) {
    }

    // Called from onCreate before the views are set up.
    public abstract void init();

}
