/*
 * Builds the help screen: onCreate wires up the search box, the action and social buttons and the
 * self-check, then fetches help content over HTTP and, on the main looper, fills the bug, tag,
 * support-queue and translator sections from it. Typing in the search box is debounced through
 * mainHandler into triggerSearch, which posts the query and hands the reply to
 * SearchResponseHandler; that class and its helpers reach back into this activity through the
 * static accessors at the end. The notification self-check posts a test notification and waits up
 * to two seconds on selfCheckLatch in a background thread. notificationReceiver counts that latch
 * down, and it is registered in onResume and unregistered in onPause, so a confirming broadcast
 * that arrives while the screen is paused does not reach it.
 */
package com.mc.miband1.ui.help;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.tables36.BiCallback;
import v8.DialogHelper;
import app.text.StringTable;
import app.check.NetUtils;
import app.text2.GoogleFitSync;
import app.text2.LogReportMailer;
import app.file.BackupStorage;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.mibandlite1.R;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import androidx.core.content.ContextCompat;

public class HelpCenterActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Query source for triggerSearch and contactSupport; tapping a tag copies the tag text in
     * here, and every change to it schedules a debounced search through the TextWatcher set up in
     * onCreate.
     */
    public EditText searchEditText;
    /**
     * Holds one row per search hit; SearchResultsRenderer clears it before adding rows, so only
     * the hits of the most recently rendered response remain.
     */
    public ViewGroup resultsContainer;
    /**
     * Filled with one clickable bullet row per tag from the help content; tapping a row runs a
     * forced search for that tag.
     */
    public ViewGroup tagsContainer;
    /**
     * Filled with one red, non-clickable row per bug string from the help content.
     */
    public ViewGroup bugsContainer;
    /**
     * Hidden in onCreate and shown once help content arrives with queue figures to display.
     */
    public ViewGroup contactSupportQueueContainer;

    /**
     * Main-looper handler used for the search-as-you-type debounce; afterTextChanged removes every
     * pending callback and message on it before posting the next one, so anything else posted to
     * this handler would be dropped as well.
     */
    public Handler mainHandler;
    /**
     * Wall-clock time in milliseconds of the last search sent; a non-forced triggerSearch within
     * 1000 ms of it returns without sending.
     */
    public long lastSearchTime;
    /**
     * Created fresh with a count of one for each self-check press; notificationReceiver counts it
     * down, and the waiting thread treats a count still above zero after two seconds as a failed
     * check.
     */
    public CountDownLatch selfCheckLatch;

    /**
     * Read from the "translateContributors" intent extra; while true, translator rows past the
     * eleventh stay visible and the page scrolls to the translate section once content loads,
     * after which the flag is set back to false.
     */
    public boolean translateContributors;
    /**
     * Holds one row per translation entry; rows past the eleventh start hidden unless
     * translateContributors is set.
     */
    public ViewGroup translateContributorsContainer;

    /**
     * Sets up the whole screen in one pass: views and listeners first, then the asynchronous
     * help-content request, then permission checks, the phone-lost and foreground-service checks,
     * and finally the handling of the search and self-check extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so whatever it changes on this activity is already in place
        // when the layout inflates.
        AppUtils.applyStoredLocale(this);
        // The extra defaults to false when missing, and the null check covers an activity started
        // without an intent.
        if (getIntent()!=null)
            translateContributors = getIntent().getBooleanExtra("translateContributors", false);
        // Keeps the keyboard from opening over the search box when the screen is opened to show
        // the translator list.
        if (translateContributors)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_help_center);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.help));
        // The same color is applied to the status bar and the toolbar so the two read as one
        // strip.
        int colorPrimaryDark = ContextCompat.getColor(this,R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorPrimaryDark);
        toolbar.setBackgroundColor(colorPrimaryDark);

        // Kept for the phone-lost and foreground-service checks near the end of onCreate.
        UserPreferences userPreferences = UserPreferences.getInstance(this);

        mainHandler = new Handler(Looper.getMainLooper());
        resultsContainer = findViewById(R.id.containerResults);
        // The recent-bugs title stays hidden until loaded content reports at least one bug.
        findViewById(R.id.textViewTitleRecentBugs).setVisibility(View.GONE);
        tagsContainer = findViewById(R.id.containerTags);
        bugsContainer = findViewById(R.id.containerBugs);
        contactSupportQueueContainer = findViewById(R.id.contactSupportQueueContainer);
        translateContributorsContainer = findViewById(R.id.containerTranslateContributors);
        searchEditText = findViewById(R.id.editTextSearch);

        // Both the queue section and the results section start hidden; help content and search
        // results make them visible.
        contactSupportQueueContainer.setVisibility(View.GONE);
        findViewById(R.id.containerParentResults).setVisibility(View.GONE);

        // The search icon forces a search, which bypasses the 1000 ms throttle in triggerSearch,
        // and scrolls to the results.
        findViewById(R.id.imageViewSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerSearch(true, true);
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // lets the default editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    triggerSearch(true, true);
                    return true;
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change cancels the pending search and schedules a new one 600 ms later, so
                // typing "pair" with 200 ms gaps sends one search 600 ms after the last key. That
                // search is not forced, so triggerSearch still skips it if another search went out
                // less than 1000 ms earlier.
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        triggerSearch(false, false);
                    }
                }, 600);
            }
        });

        // Hidden until loaded content has more than ten translations.
        findViewById(R.id.buttonTranslateContributorsShowMore).setVisibility(View.GONE);

        AsyncHttpClient client = new AsyncHttpClient();
        String requestUrl;
        if (ApplicationMC.isLiteMode())
            requestUrl = AppUtils.decode("");
        else
            requestUrl = AppUtils.decode("");

        // The failure callback does nothing, so after a failed request the bug, tag, queue and
        // translator sections keep their initial hidden or empty state.
        client.get(StringTable.buildAlphaSuffix() + requestUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // The response body is decoded with the platform default charset before Gson
                    // parses it.
                    String jsonString = new String(response);
                    Gson gson = new Gson();
                    final HelpContent content = gson.fromJson(jsonString, HelpContent.class);
                    // A null parse leaves the screen unchanged, and any exception from parsing or
                    // filtering is swallowed by the outer catch.
                    if (content != null) {
                        // Filtering through removeExcludedTags happens before the tag list is read
                        // in the posted runnable.
                        content.removeExcludedTags(getApplicationContext());

                        // This local handler is a separate instance from the mainHandler field, so
                        // the debounce's removeCallbacksAndMessages call cannot cancel this UI
                        // update.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
                            @Override
                            public void run() {

                                //Populate bugs
                                getBugsContainer(HelpCenterActivity.this).removeAllViews();
                                // The title shows when there is at least one bug and hides when
                                // the list is empty.
                                findViewById(R.id.textViewTitleRecentBugs).setVisibility(content.getBugs().size() > 0? View.VISIBLE : View.GONE);
                                // Bug rows reuse the tag item layout but are colored red and get
                                // no click listener.
                                for (final String tag : content.getBugs()) {

                                    View view = LayoutInflater.from(HelpCenterActivity.this).inflate(R.layout.help_center_tag_item, getBugsContainer(HelpCenterActivity.this), false);
                                    TextView textView = (TextView) view;
                                    textView.setText(tag);
                                    textView.setTextColor(ContextCompat.getColor(HelpCenterActivity.this,R.color.red));
                                    getBugsContainer(HelpCenterActivity.this).addView(view);
                                }

                                // Tags are cleared and rebuilt; each row is prefixed with a bullet
                                // character and searches for its tag when tapped.
                                getTagsContainer(HelpCenterActivity.this).removeAllViews();
                                //Populate tags
                                for (final String tag : content.getTags()) {

                                    View view = LayoutInflater.from(HelpCenterActivity.this).inflate(R.layout.help_center_tag_item, getTagsContainer(HelpCenterActivity.this), false);
                                    TextView textView = (TextView) view;
                                    textView.setText("\u2022 " + tag);
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // setText fires the TextWatcher, which schedules a
                                            // non-forced search 600 ms out. The forced search
                                            // posted below runs first and stamps lastSearchTime,
                                            // so when the debounced one fires about 600 ms later
                                            // it falls inside the 1000 ms window and is skipped.
                                            getSearchEditText(HelpCenterActivity.this).setText(tag);
                                            // Posting defers the forced search until setText and
                                            // its listeners have finished.
                                            getSearchEditText(HelpCenterActivity.this).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    triggerSearch(true, true);
                                                }
                                            });
                                        }
                                    });
                                    getTagsContainer(HelpCenterActivity.this).addView(view);
                                }

                                //Populate contact support queue
                                getContactSupportQueueContainer(HelpCenterActivity.this).setVisibility(View.VISIBLE);
                                ProgressBar progressBar = findViewById(R.id.progressBarContactSupportQueue);
                                // The bar's maximum is one above the queue maximum, so a counter
                                // equal to the maximum never fills it: with a maximum of 9 and a
                                // counter of 9 the bar shows 9 of 10.
                                progressBar.setMax(content.getCachedQueueMax() + 1);
                                progressBar.setProgress(content.getCachedQueueCounter());
                                // setProgressTintList needs API 21; older devices keep the default
                                // bar color.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    // The color thresholds divide by the queue maximum itself, not
                                    // the bar's maximum plus one. With a maximum of 10, a counter
                                    // of 6 gives 0.6 and red, 5 gives 0.5 and orange, and 3 gives
                                    // 0.3 and green.
                                    if (content.getCachedQueueCounter() * 1f / content.getCachedQueueMax() >= 0.6) {
                                        progressBar.setProgressTintList(ColorStateList.valueOf(Color.RED));
                                    } else if (content.getCachedQueueCounter() * 1f / content.getCachedQueueMax() >= 0.4) {
                                        progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#ff9800")));
                                    } else {
                                        progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#4caf50")));
                                    }
                                }
                                TextView textViewContactSupportQueue = findViewById(R.id.textViewContactSupportQueue);
                                try {
                                    // A hint value of 1 picks the bundled helpcenter_queue_hint1
                                    // string; any other value shows the hint text carried in the
                                    // content.
                                    String queueHint = content.getCachedQueueHint() == 1 ? getString(R.string.helpcenter_queue_hint1) : content.getQueueHintManual();
                                    // The title string is formatted with the counter as text, and
                                    // the hint goes on the next line.
                                    textViewContactSupportQueue.setText(String.format(getString(R.string.helpcenter_queue_title), String.valueOf(content.getCachedQueueCounter())) + "\n" + queueHint);
                                }
                                catch (Exception e)
                                {
                                    // If building the localized text throws, for example on a
                                    // format mismatch in a translation, a fixed English message
                                    // with the counter is shown instead.
                                    textViewContactSupportQueue.setText(String.format("%s other users asked for help!", String.valueOf(content.getCachedQueueCounter())) + "\n" + "We may not be able to reply you soon, please remember to check the common questions");
                                }

                                //Populate translate contributors
                                getTranslateContributorsContainer(HelpCenterActivity.this).removeAllViews();
                                // One inflater serves every row in the loop below.
                                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                int index = 0;
                                for (HelpContent.Translation translation : content.getTranslations())
                                {
                                    // Inflating with a null parent leaves the row's root layout
                                    // attributes unapplied; addView then gives it the container's
                                    // default layout parameters.
                                    View translationView = inflater.inflate(R.layout.list_row_translate_contrib, null);

                                    TextView textViewName = translationView.findViewById(R.id.textViewName);
                                    try
                                    {
                                        // The name is turned back into bytes as ISO-8859-1 and
                                        // decoded again with the default charset, which
                                        // reinterprets UTF-8 bytes that arrived as one character
                                        // per byte. If that throws, the name view keeps its layout
                                        // text.
                                        textViewName.setText((new String(translation.getName().getBytes("ISO-8859-1"))) + " (" + translation.getLanguage() + ")");
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                    TextView textViewCount = translationView.findViewById(R.id.textViewCount);
                                    textViewCount.setText(String.valueOf(translation.getCount()));

                                    // Indices 0 to 10 stay visible, so with 15 translations the
                                    // first 11 rows show and rows 11 to 14 start hidden, unless
                                    // the screen was opened to show translators.
                                    if (!translateContributors && index > 10)
                                        translationView.setVisibility(View.GONE);

                                    getTranslateContributorsContainer(HelpCenterActivity.this).addView(translationView);

                                    index++;
                                }

                                // The scroll is posted so it runs after layout has given the
                                // translate section its position; the flag is then cleared. In the
                                // other branch the show-more button appears when there are more
                                // than ten translations.
                                if (translateContributors)
                                {
                                    findViewById(com.karumi.dexter.R.id.scrollView).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            findViewById(com.karumi.dexter.R.id.scrollView).scrollTo(0, findViewById(R.id.containerTranslate).getTop());
                                        }
                                    });
                                    translateContributors = false;
                                }
                                else
                                {
                                    findViewById(R.id.buttonTranslateContributorsShowMore).setVisibility(content.getTranslations().size()  > 10 ? View.VISIBLE : View.GONE);
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
            }

        });

        // Reveals every translator row, including those hidden by the index check, and then hides
        // the button itself.
        findViewById(R.id.buttonTranslateContributorsShowMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int childCount = getTranslateContributorsContainer(HelpCenterActivity.this).getChildCount();
                for (int i =0; i < childCount; i++)
                {
                    getTranslateContributorsContainer(HelpCenterActivity.this).getChildAt(i).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.buttonTranslateContributorsShowMore).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.buttonContactSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactSupport();
            }
        });

        // Shows a notice whose action opens the what's-new screen through
        // MainActivity.openWhatsNew.
        findViewById(R.id.buttonKnownBugs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().showAlertWithAction(HelpCenterActivity.this, getString(R.string.notice_alert_title), getString(R.string.help_known_bugs_hint),
                        new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.openWhatsNew(HelpCenterActivity.this);
                            }
                        });
            }
        });

        findViewById(R.id.buttonAppSlow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferences.getInstance(getApplicationContext());
                // The dialog text joins three strings on separate lines; confirming the dialog
                // runs the changes below.
                String message = getString(R.string.help_app_slow_hint);
                message = message + "\n" + getString(R.string.settings_autobackup);
                message = message + "\n" + getString(R.string.button_voice_messages);

                DialogHelper.getInstance().showAlertWithAction(HelpCenterActivity.this, getString(R.string.notice_alert_title), message,
                        new Runnable() {
                            @Override
                            public void run() {

                                // The persisted-permission calls need API 19, and the two
                                // preference changes sit inside the same check, so on older
                                // devices confirming only shows the toast.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    final List<UriPermission> persistedUriPermissions = getContentResolver().getPersistedUriPermissions();
                                    for (UriPermission uriPermission : persistedUriPermissions) {
                                        // Both read and write flags are released for each
                                        // persisted grant the app holds.
                                        getContentResolver().releasePersistableUriPermission(uriPermission.getUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    }

                                    final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                    userPreferences.setButtonVoiceMessages2(false);
                                    userPreferences.setDisableAutoBackup(true);
                                    // Saved once after both setters so the two changes are stored
                                    // together.
                                    userPreferences.savePreferences(getApplicationContext());
                                }


                                Toast.makeText(HelpCenterActivity.this, getString(R.string.done), Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });

        // Titles tagged "titleNumbered" lose a leading number prefix when ")" appears at index 1
        // or 2: "1) Pairing" gives ") " there and becomes "Pairing", and "12) Pairing" gives "2)"
        // and becomes "Pairing" after trim. Each tagged title needs at least three characters for
        // substring(1, 3).
        List<View> titleNumberedViews = AppUtils.findViewsByTag((ViewGroup) findViewById(com.karumi.dexter.R.id.scrollView), "titleNumbered");
        for (View v : titleNumberedViews) {
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                String title = textView.getText().toString();
                if (title.substring(1, 3).contains(")"))
                    title = title.substring(3).trim();
                textView.setText(title);
            }
        }

        // Opens the pairing help screen and closes this one, so going back skips the help center.
        findViewById(R.id.buttonHelpPairing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpCenterActivity.this, HelpPairingActivity.class);
                HelpCenterActivity.this.startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.buttonHelpSocialTelegramChannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhatsNewActivity.openTelegramChannel(HelpCenterActivity.this);
            }
        });
        // Opens the link from StringTable.getLookupId in whatever app handles ACTION_VIEW for it.
        findViewById(R.id.buttonHelpSocialDiscord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = StringTable.getLookupId();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                HelpCenterActivity.this.startActivity(i);
            }
        });
        findViewById(R.id.buttonHelpSocialYoutubeChannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assembles the address from shifted integers
                String url = new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        // Each of the 56 bytes is the low eight bits of a constant after an
                        // unsigned right shift, and the finished array becomes the string through
                        // the platform default charset.
                        byte[] bytes = new byte[56];
                        seed = -1006265835;
                        bytes[0] = (byte) (-1006265835 >>> 6);
                        seed = -179315402;
                        bytes[1] = (byte) (-179315402 >>> 6);
                        seed = -1750013735;
                        bytes[2] = (byte) (-1750013735 >>> 9);
                        seed = 260971687;
                        bytes[3] = (byte) (260971687 >>> 13);
                        seed = 417127087;
                        bytes[4] = (byte) (417127087 >>> 14);
                        seed = 110684354;
                        bytes[5] = (byte) (110684354 >>> 10);
                        seed = -708238606;
                        bytes[6] = (byte) (-708238606 >>> 4);
                        seed = 509604440;
                        bytes[7] = (byte) (509604440 >>> 17);
                        seed = 965177973;
                        bytes[8] = (byte) (965177973 >>> 12);
                        seed = 1652389647;
                        bytes[9] = (byte) (1652389647 >>> 8);
                        seed = -2116172430;
                        bytes[10] = (byte) (-2116172430 >>> 14);
                        seed = -1255002468;
                        bytes[11] = (byte) (-1255002468 >>> 8);
                        seed = -1681256574;
                        bytes[12] = (byte) (-1681256574 >>> 19);
                        seed = 1937288241;
                        bytes[13] = (byte) (1937288241 >>> 19);
                        seed = 676558303;
                        bytes[14] = (byte) (676558303 >>> 8);
                        seed = 1547128627;
                        bytes[15] = (byte) (1547128627 >>> 12);
                        seed = -1219423417;
                        bytes[16] = (byte) (-1219423417 >>> 20);
                        seed = -578228945;
                        bytes[17] = (byte) (-578228945 >>> 18);
                        seed = -1051023158;
                        bytes[18] = (byte) (-1051023158 >>> 1);
                        seed = -1753397490;
                        bytes[19] = (byte) (-1753397490 >>> 23);
                        seed = -680404794;
                        bytes[20] = (byte) (-680404794 >>> 6);
                        seed = 1678632840;
                        bytes[21] = (byte) (1678632840 >>> 13);
                        seed = -65770070;
                        bytes[22] = (byte) (-65770070 >>> 5);
                        seed = 1445931222;
                        bytes[23] = (byte) (1445931222 >>> 16);
                        seed = -496773416;
                        bytes[24] = (byte) (-496773416 >>> 16);
                        seed = -1270971989;
                        bytes[25] = (byte) (-1270971989 >>> 23);
                        seed = -1050824489;
                        bytes[26] = (byte) (-1050824489 >>> 7);
                        seed = 2084271460;
                        bytes[27] = (byte) (2084271460 >>> 11);
                        seed = -191434968;
                        bytes[28] = (byte) (-191434968 >>> 12);
                        seed = 2106868605;
                        bytes[29] = (byte) (2106868605 >>> 18);
                        seed = -607818528;
                        bytes[30] = (byte) (-607818528 >>> 8);
                        seed = 684061255;
                        bytes[31] = (byte) (684061255 >>> 13);
                        seed = 248863798;
                        bytes[32] = (byte) (248863798 >>> 14);
                        seed = 1729054839;
                        bytes[33] = (byte) (1729054839 >>> 5);
                        seed = -1370597602;
                        bytes[34] = (byte) (-1370597602 >>> 21);
                        seed = -1808999359;
                        bytes[35] = (byte) (-1808999359 >>> 13);
                        seed = -2001941650;
                        bytes[36] = (byte) (-2001941650 >>> 3);
                        seed = 509219846;
                        bytes[37] = (byte) (509219846 >>> 17);
                        seed = 1311978942;
                        bytes[38] = (byte) (1311978942 >>> 12);
                        seed = -687118502;
                        bytes[39] = (byte) (-687118502 >>> 4);
                        seed = -1659273770;
                        bytes[40] = (byte) (-1659273770 >>> 2);
                        seed = 1075098058;
                        bytes[41] = (byte) (1075098058 >>> 7);
                        seed = -1265510269;
                        bytes[42] = (byte) (-1265510269 >>> 23);
                        seed = -1871690164;
                        bytes[43] = (byte) (-1871690164 >>> 5);
                        seed = 13551131;
                        bytes[44] = (byte) (13551131 >>> 5);
                        seed = -1716906921;
                        bytes[45] = (byte) (-1716906921 >>> 19);
                        seed = 1125623362;
                        bytes[46] = (byte) (1125623362 >>> 7);
                        seed = -206075771;
                        bytes[47] = (byte) (-206075771 >>> 5);
                        seed = 1322404556;
                        bytes[48] = (byte) (1322404556 >>> 24);
                        seed = -1320442842;
                        bytes[49] = (byte) (-1320442842 >>> 4);
                        seed = -828310299;
                        bytes[50] = (byte) (-828310299 >>> 17);
                        seed = 1596601960;
                        bytes[51] = (byte) (1596601960 >>> 11);
                        seed = -667113274;
                        bytes[52] = (byte) (-667113274 >>> 9);
                        seed = 490380517;
                        bytes[53] = (byte) (490380517 >>> 9);
                        seed = 1447449833;
                        bytes[54] = (byte) (1447449833 >>> 20);
                        seed = -1429293988;
                        bytes[55] = (byte) (-1429293988 >>> 17);
                        return new String(bytes);
                    }
                }.toString();
                // The assembled text is parsed as a URI and handed to any app that handles
                // ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                HelpCenterActivity.this.startActivity(i);
            }
        });
        findViewById(R.id.buttonHelpSocialBandbbs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link from StringTable.readTableThree; the menu's forum item picks the
                // same link in the same locale case.
                String url = StringTable.readTableThree();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                HelpCenterActivity.this.startActivity(i);
            }
        });

        // Under NetUtils.isChineseLocale the buttonHelpSocialYoutubeChannel button is hidden and
        // buttonHelpSocialBandbbs shown; otherwise the buttonHelpSocialBandbbs button is hidden.
        if (NetUtils.isChineseLocale()) {
            findViewById(R.id.buttonHelpSocialYoutubeChannel).setVisibility(View.GONE);
            findViewById(R.id.buttonHelpSocialBandbbs).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buttonHelpSocialBandbbs).setVisibility(View.GONE);
        }

        // The click listener is set only when AppUtils.isXiaomiMiui returns true; otherwise the
        // whole relativeHelpMIUI row is hidden.
        if (AppUtils.isXiaomiMiui()) {
            findViewById(R.id.buttonMIUIHelp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HelpCenterActivity.this, MIUIHelpActivity.class);
                    HelpCenterActivity.this.startActivity(intent);
                }
            });
        } else {
            findViewById(R.id.relativeHelpMIUI).setVisibility(View.GONE);
        }

        findViewById(R.id.buttonNoNotificationsSelfCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DND warning is shown before the test, because a band do-not-disturb setting
                // can also explain missing notifications.
                showDndWarning();

                // The "testNotify" extra marks this notification as the self-check test.
                Bundle testBundle = new Bundle();
                testBundle.putBoolean("testNotify", true);
                final Notification notification = new androidx.core.app.NotificationCompat.Builder(getApplicationContext(), "Test")
                        .setContentTitle(getString(R.string.app_name_short))
                        .setContentText(getString(R.string.test_notify_button))
                        .setSmallIcon(R.drawable.running)
                        .setExtras(testBundle)
                        .build();

                // A new latch per press; the waiting thread below reads the field when it starts
                // waiting, not this local moment.
                selfCheckLatch = new CountDownLatch(1);

                final NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (mNotificationManager != null) {
                    // From API 26 a notification needs an existing channel, so the "Test" channel
                    // named in the builder is created with high importance before posting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel androidChannel = new NotificationChannel(notification.getChannelId(), "Test", NotificationManager.IMPORTANCE_HIGH);
                        mNotificationManager.createNotificationChannel(androidChannel);
                    }

                    // Id 29 is the same id notificationReceiver cancels once the test is
                    // confirmed.
                    mNotificationManager.notify(29, notification);
                }

                // The wait runs off the main thread because await blocks for up to two seconds.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // await returns early when the receiver counts down and otherwise
                            // after two seconds; an interrupt leaves the count at one, which is
                            // then handled like a timeout.
                            selfCheckLatch.await(2, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                        }

                        // A count still above zero means no confirming broadcast came within the
                        // wait, so the failure dialog is shown on the UI thread.
                        if (selfCheckLatch.getCount() > 0) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new androidx.appcompat.app.AlertDialog.Builder(HelpCenterActivity.this, R.style.MyAlertDialogStyle)
                                            .setMessage(getString(R.string.help_notification_selfcheck_failed_message))
                                            .setTitle(getString(R.string.help_notification_selfcheck_failed_title))
                                            .setIconAttribute(android.R.attr.alertDialogIcon)
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // OK opens the system notification-listener settings
                                                    // through its action string.
                                                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                                                }
                                            })

                                            .show();
                                }
                            });
                        }
                    }
                }).start();

            }
        });

        // Opens the same notification-listener settings directly, without a test.
        findViewById(R.id.buttonNoNotificationsOpenSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });

        // Opens WebBrowserActivity with the same three extras as the other help pages: title, the
        // number 2 and a URL.
        findViewById(R.id.buttonPowerSavingTutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpCenterActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                // The manufacturer is lowercased with spaces turned into hyphens, so "Foo Bar"
                // becomes vendor=foo-bar, followed by the default language.
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + "help/powersavingVendor.php?vendor=" + Build.MANUFACTURER.toLowerCase().replaceAll(" ", "-") + "&lang=" + AppUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });

        // Html.fromHtml renders the markup in the contribute strings instead of showing the tags
        // as text.
        TextView textViewIconContribute = findViewById(R.id.textViewIconContribute);
        textViewIconContribute.setText(Html.fromHtml(getString(R.string.iconContribute)));

        TextView textViewMapContribute = findViewById(R.id.textViewMapContribute);
        textViewMapContribute.setText(Html.fromHtml(getString(R.string.mapContribute)));

        TextView textViewRTLContribute = findViewById(R.id.textViewRTLContribute);
        textViewRTLContribute.setText(Html.fromHtml(getString(R.string.rtlContribute)));

        // Runs on every creation of the screen, including when it is recreated.
        requestRequiredPermissions();

        // A positive value is reset to zero and saved before the action broadcast is sent, and the
        // toast confirms it.
        if (userPreferences.getPhoneLostMinutes()>0)
        {
            userPreferences.setPhoneLostMinutes(0);
            userPreferences.savePreferences(getApplicationContext());
            AppUtils.sendAction(getApplicationContext(), "d642459a-5576-4f76-8a4f-193cd113739e");
            Toast.makeText(HelpCenterActivity.this, "Disabled Phone lost alarm", Toast.LENGTH_LONG).show();
        }

        // On API 26 and later without foreground mode, a non-cancelable notice appears after 400
        // ms; OK opens SettingsActivity with "enableForegroundMode" and closes this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !userPreferences.isForegroundService())
        {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new androidx.appcompat.app.AlertDialog.Builder(HelpCenterActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setMessage(getString(R.string.help_solution1_3)).setCancelable(false)
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent intent = new Intent(HelpCenterActivity.this, SettingsActivity.class);
                                    intent.putExtra("enableForegroundMode", true);
                                    startActivity(intent);
                                    finish();
                                }
                            }).show();

                }
            }, 400);
        }

        // Either extra counts as an explicit request and suppresses the DND broadcast check at the
        // end.
        boolean searchTriggered = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getBoolean("notificationsSelfCheck"))
            {
                // After 400 ms the self-check button is clicked in code, so the same test runs as
                // when tapped.
                findViewById(R.id.buttonNoNotificationsSelfCheck).postDelayed(new Runnable(){ public void run(){findViewById(R.id.buttonNoNotificationsSelfCheck).performClick();}}, 400);
                searchTriggered = true;
            }
            if (extras.getString("search")!=null)
            {
                searchTriggered = true;
                // setText fires the TextWatcher, so this search is sent by the debounce 600 ms
                // later.
                searchEditText.setText(extras.getString("search"));
            }
        }
        // The callback ignores both its arguments and calls showDndWarning once the broadcast
        // round finishes or its 3000 ms timeout passes.
        if (!searchTriggered)
            AppUtils.sendActionBroadcastWithTimeout(HelpCenterActivity.this, "5d039bbc-af2a-455c-959d-0b72e3956f56", "f558adc4-8b03-4d24-bc68-14c312656082",
                    new BiCallback<Intent, Boolean>() {
                        @Override
                        public void accept(Intent contextArg, Boolean success) {
                            showDndWarning();
                        }}, 3000);
    }

    /**
     * The crash-log item shows only when the stack-trace file exists and was modified within two
     * days: 1000 * 60 * 60 * 24 * 2 is 172,800,000 ms, which still fits in an int.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help, menu);

        MenuItem menuItemCrashLog = menu.findItem(R.id.action_send_crash_log);
        File stacktraceLogFile = BackupStorage.getStacktraceLogFile(getApplicationContext());
        if (stacktraceLogFile!=null && stacktraceLogFile.exists() && System.currentTimeMillis() - stacktraceLogFile.lastModified() <= 1000 * 60 * 60 * 24 * 2)
            menuItemCrashLog.setVisible(true);
        else
            menuItemCrashLog.setVisible(false);


        return true;
    }

    /**
     * Each handled item returns true; the forum item also closes the screen after opening the
     * link, and unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_contact_support) {
            contactSupport();
            return true;
        }
        else if (id == R.id.action_open_forum) {
            // The forum link follows the same locale rule as the social buttons in onCreate.
            String url = null;
            if (NetUtils.isChineseLocale()) {
                url = StringTable.readTableThree();
            } else {
                url = StringTable.getLookupId();
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

            finish();
            return true;
        }
        else if (id == R.id.action_send_crash_log) {
            LogReportMailer.sendLogReport(this);
            return true;
        }
        if (id == R.id.action_whatsnew) {
            MainActivity.openWhatsNew(this);
            return true;
        }
        else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the DND warning when isAnyFeatureEnabled2 is true and the band DND mode is above zero;
     * its tutorial button opens openHelpPage. It is called from the self-check and from the
     * broadcast callback at the end of onCreate.
     */
    public void showDndWarning() {

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        if (userPreferences.isAnyFeatureEnabled2() && userPreferences.getBandSettingsDNDMode() > 0)
        {
            DialogHelper.getInstance().showMessageDialog(HelpCenterActivity.this, getString(R.string.notice_alert_title), getString(R.string.band_settings_dnd_mode_warning), null, false, getString(R.string.open_tutorial), new Runnable() {
                @Override
                public void run() {
                    HelpCenterActivity.openHelpPage(HelpCenterActivity.this);
                }
            });
        }
    }



    /**
     * Static so any Activity can open the help page in WebBrowserActivity with the same three
     * extras used by the other help links.
     */
    public static void openHelpPage(Activity activity) {
        // Assembles the page address from shifted integers
        String helpUrl = new Object() {
            public int seed;

            @Override
            public String toString() {
                // Each of the 50 bytes is the low eight bits of a constant after an unsigned right
                // shift, and the bytes become the string through the platform default charset.
                byte[] bytes = new byte[50];
                seed = 1760401488;
                bytes[0] = (byte) (1760401488 >>> 24);
                seed = -1259625321;
                bytes[1] = (byte) (-1259625321 >>> 11);
                seed = 1656811159;
                bytes[2] = (byte) (1656811159 >>> 5);
                seed = -969471571;
                bytes[3] = (byte) (-969471571 >>> 12);
                seed = 846573721;
                bytes[4] = (byte) (846573721 >>> 17);
                seed = 727610096;
                bytes[5] = (byte) (727610096 >>> 4);
                seed = -425112609;
                bytes[6] = (byte) (-425112609 >>> 6);
                seed = -354722046;
                bytes[7] = (byte) (-354722046 >>> 17);
                seed = 215121109;
                bytes[8] = (byte) (215121109 >>> 17);
                seed = -2054611250;
                bytes[9] = (byte) (-2054611250 >>> 18);
                seed = 856272449;
                bytes[10] = (byte) (856272449 >>> 19);
                seed = -1131694213;
                bytes[11] = (byte) (-1131694213 >>> 7);
                seed = -1531988409;
                bytes[12] = (byte) (-1531988409 >>> 4);
                seed = -1622290370;
                bytes[13] = (byte) (-1622290370 >>> 13);
                seed = 265517356;
                bytes[14] = (byte) (265517356 >>> 11);
                seed = -1509830480;
                bytes[15] = (byte) (-1509830480 >>> 10);
                seed = 698865352;
                bytes[16] = (byte) (698865352 >>> 18);
                seed = -645322048;
                bytes[17] = (byte) (-645322048 >>> 22);
                seed = 756965631;
                bytes[18] = (byte) (756965631 >>> 14);
                seed = -716891974;
                bytes[19] = (byte) (-716891974 >>> 2);
                seed = -1938399518;
                bytes[20] = (byte) (-1938399518 >>> 21);
                seed = -209836120;
                bytes[21] = (byte) (-209836120 >>> 19);
                seed = 1617768369;
                bytes[22] = (byte) (1617768369 >>> 16);
                seed = -678694615;
                bytes[23] = (byte) (-678694615 >>> 14);
                seed = -639080267;
                bytes[24] = (byte) (-639080267 >>> 8);
                seed = 1710791232;
                bytes[25] = (byte) (1710791232 >>> 24);
                seed = 2010642124;
                bytes[26] = (byte) (2010642124 >>> 4);
                seed = 1847386398;
                bytes[27] = (byte) (1847386398 >>> 21);
                seed = -963104955;
                bytes[28] = (byte) (-963104955 >>> 8);
                seed = 62396548;
                bytes[29] = (byte) (62396548 >>> 6);
                seed = -1115258515;
                bytes[30] = (byte) (-1115258515 >>> 18);
                seed = 460201522;
                bytes[31] = (byte) (460201522 >>> 16);
                seed = 687069482;
                bytes[32] = (byte) (687069482 >>> 6);
                seed = 1051721316;
                bytes[33] = (byte) (1051721316 >>> 15);
                seed = 661836178;
                bytes[34] = (byte) (661836178 >>> 2);
                seed = 1102615934;
                bytes[35] = (byte) (1102615934 >>> 18);
                seed = 1929586510;
                bytes[36] = (byte) (1929586510 >>> 11);
                seed = 557221573;
                bytes[37] = (byte) (557221573 >>> 15);
                seed = -726852643;
                bytes[38] = (byte) (-726852643 >>> 6);
                seed = -1582169903;
                bytes[39] = (byte) (-1582169903 >>> 15);
                seed = -1118901461;
                bytes[40] = (byte) (-1118901461 >>> 3);
                seed = -1948911744;
                bytes[41] = (byte) (-1948911744 >>> 12);
                seed = -793289918;
                bytes[42] = (byte) (-793289918 >>> 3);
                seed = -1292383954;
                bytes[43] = (byte) (-1292383954 >>> 23);
                seed = 1202041771;
                bytes[44] = (byte) (1202041771 >>> 10);
                seed = 940892962;
                bytes[45] = (byte) (940892962 >>> 23);
                seed = -773056707;
                bytes[46] = (byte) (-773056707 >>> 7);
                seed = 386677066;
                bytes[47] = (byte) (386677066 >>> 20);
                seed = 181489310;
                bytes[48] = (byte) (181489310 >>> 17);
                seed = 1474913505;
                bytes[49] = (byte) (1474913505 >>> 1);
                return new String(bytes);
            }
        }.toString();
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", activity.getString(R.string.help));
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", helpUrl);
        activity.startActivity(intent);
    }


    /**
     * Builds one permission list that depends on API level, band type and lite mode, and asks for
     * all of it through Dexter. The overlay and GoogleFitSync checks follow at once, without
     * waiting for the user's answer to the permission prompt.
     */
    public final void requestRequiredPermissions() {

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        Collection<String> permissionCollection = new ArrayList<>();

        permissionCollection.add(Manifest.permission.READ_PHONE_STATE);
        permissionCollection.add(Manifest.permission.CALL_PHONE);
        // ANSWER_PHONE_CALLS exists from API 26 and READ_CALL_LOG is added from API 28, so older
        // devices never request them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            permissionCollection.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            permissionCollection.add(Manifest.permission.READ_CALL_LOG);
        }
        permissionCollection.add(Manifest.permission.READ_CONTACTS);
        // ACTIVITY_RECOGNITION is requested only for isBandN1 on API 29 and later.
        if (userPreferences.isBandN1() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            permissionCollection.add(Manifest.permission.ACTIVITY_RECOGNITION);
        }
        permissionCollection.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionCollection.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        permissionCollection.add(android.Manifest.permission.ACCESS_NETWORK_STATE);

        // Body sensors from API 20 and background location from API 29 are requested only in the
        // full build.
        if (!ApplicationMC.isLiteMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            permissionCollection.add(Manifest.permission.BODY_SENSORS);
        }
        if (!ApplicationMC.isLiteMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionCollection.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        Dexter.withContext(this)
                .withPermissions(permissionCollection)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The listener reacts only to permanent denials, showing a notice whose OK
                        // does nothing; partial denials pass silently.
                        if (report.isAnyPermissionPermanentlyDenied())
                        {
                            new androidx.appcompat.app.AlertDialog.Builder(HelpCenterActivity.this, R.style.MyAlertDialogStyle)
                                    .setTitle(getString(R.string.notice_alert_title))
                                    .setMessage(R.string.help_notify_miui_permission_title)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        }
                    }
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing a custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(HelpCenterActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();


        // The false argument is passed through to AppUtils.checkOverlayPermission unchanged.
        AppUtils.checkOverlayPermission(this, false);

        // Only in the full build with sync enabled: missing GoogleFitSync permissions bring up a
        // notice whose action asks for them again.
        if (!ApplicationMC.isLiteMode() && userPreferences.isSyncEnabled()) {
            GoogleFitSync googleFitSync =  GoogleFitSync.getInstance();
            if (!googleFitSync.hasFitPermissions(HelpCenterActivity.this)) {
                AppUtils.showNoticeDialog(HelpCenterActivity.this, getString(R.string.gfit_redo_login), new Runnable() {
                    @Override
                    public void run() {
                        GoogleFitSync.getInstance().requestFitPermissions(HelpCenterActivity.this, null);
                    }
                });
            }
        }
    }


    /**
     * A blank search box shows a dialog asking the user to search first; any other text, even a
     * single space, goes on to the log-report mail.
     */
    public final void contactSupport() {
        if (searchEditText.getText().toString().isEmpty())
            new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.notice_alert_title))
                    .setMessage(getString(R.string.help_center_do_search))
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        else
            LogReportMailer.sendLogReportWithSubject(this, false, null);
    }

    /**
     * Non-forced calls within 1000 ms of the last search return early: with the last search at
     * t=0, a call at 500 ms is dropped and one at 1200 ms is sent. Each sent search shows a
     * loading toast and posts "query" with its own handler. The renderer that runs last replaces
     * the list, so a slow earlier reply can overwrite a newer one.
     */
    public final void triggerSearch(boolean force, boolean scrollToResults) {

        if (!force && System.currentTimeMillis() - lastSearchTime < 1000)
            return;

        lastSearchTime = System.currentTimeMillis();

        Toast toast = Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_SHORT);
        toast.show();

        String text = searchEditText.getText().toString();

        RequestParams params = new RequestParams();
        params.add("query", text);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(StringTable.buildAlphaSuffix() + "help2/search", params, new SearchResponseHandler(this, scrollToResults));
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, and the catch absorbs that.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            unregisterReceiver(notificationReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * The broadcast permission StringTable.prefGooglePlay limits delivery to senders holding it;
     * with a null scheduler, onReceive runs on the main thread and can show dialogs directly.
     */
    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("5e645942-f5af-4d66-a9db-868fa7d7cd3f");
        registerReceiver(notificationReceiver, filter, StringTable.prefGooglePlay, null);
    }

    /**
     * Returns true when the dialog was shown, on API 29 and later without the grant; returns false
     * when the permission is held or the API is older.
     */
    public static boolean checkBackgroundLocationPermission(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean permitted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            if (!permitted) {
                showBackgroundLocationPermissionDialog(activity);
                return true;
            }
        }
        return false;
    }

    /**
     * OK requests the permission, and a grant removes the internal status entry and saves. Ignore
     * asks for confirmation; yes removes the same entry, saves, and sets
     * ApplicationMC.backgroundLocationIgnored. A denial or cancel changes nothing.
     */
    public static void showBackgroundLocationPermissionDialog(final Activity activity) {
        new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                .setTitle(activity.getString(R.string.notice_alert_title))
                .setMessage(activity.getString(R.string.permission_background_location))
                .setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Dexter.withContext(activity).withPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                .withListener(new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted(PermissionGrantedResponse response) {
                                        UserPreferences userPreferences = UserPreferences.getInstance(activity);
                                        userPreferences.getInternalStatus().remove("e0346785-85b4-42d4-a7ad-9e7d33ba15fa");
                                        userPreferences.savePreferences(activity);
                                    }

                                    @Override
                                    public void onPermissionDenied(PermissionDeniedResponse response) {
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                        token.continuePermissionRequest();
                                    }}).check();
                    }
                })
                .setNeutralButton(activity.getString(R.string.ignore), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                                .setTitle(activity.getString(R.string.notice_alert_title))
                                .setMessage(activity.getString(R.string.are_you_sure))
                                .setPositiveButton(activity.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        UserPreferences userPreferences = UserPreferences.getInstance(activity);
                                        userPreferences.getInternalStatus().remove("e0346785-85b4-42d4-a7ad-9e7d33ba15fa");
                                        userPreferences.savePreferences(activity);
                                        ApplicationMC.backgroundLocationIgnored = true;
                                    }
                                }).setNegativeButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).show();
                    }
                }).show();
    }

    /**
     * Drops intents for which AppUtils.isNotFromSelf is true. On the self-check action it counts
     * the latch down first, so the waiting thread skips its failure dialog, then cancels the test
     * notification and shows the success dialog.
     */
    public final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent))
                return;

            if (intent.getAction().equals("5e645942-f5af-4d66-a9db-868fa7d7cd3f")) {
                if (selfCheckLatch!=null)
                {
                    try {
                        selfCheckLatch.countDown();
                    } catch (Exception e) {
                    }
                }

                NotificationManager mNotifyMgr =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Removes the test notification that the self-check posted under id 29.
                mNotifyMgr.cancel(29);

                new androidx.appcompat.app.AlertDialog.Builder(HelpCenterActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(getString(R.string.help_notification_selfcheck_ok_message))
                        .setTitle(getString(R.string.notice_alert_title))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })

                        .show();
            }
        }
    };

    /**
     * These static accessors let other classes in the package read and change this activity's
     * state through an instance passed in; SearchResultsRenderer uses getResultsContainer, and the
     * content callback in onCreate uses the container and search-box getters.
     */
    public static EditText getSearchEditText(HelpCenterActivity activity) {
        return activity.searchEditText;
    }

    public static Handler getMainHandler(HelpCenterActivity activity) {
        return activity.mainHandler;
    }

    public static ViewGroup getResultsContainer(HelpCenterActivity activity) {
        return activity.resultsContainer;
    }

    public static ViewGroup getBugsContainer(HelpCenterActivity activity) {
        return activity.bugsContainer;
    }

    public static ViewGroup getTagsContainer(HelpCenterActivity activity) {
        return activity.tagsContainer;
    }

    public static ViewGroup getContactSupportQueueContainer(HelpCenterActivity activity) {
        return activity.contactSupportQueueContainer;
    }
    public static ViewGroup getTranslateContributorsContainer(HelpCenterActivity activity) {
        return activity.translateContributorsContainer;
    }

    public static boolean getTranslateContributors(HelpCenterActivity activity) {
        return activity.translateContributors;
    }

    /**
     * Returns the value just assigned, as does setSelfCheckLatch.
     */
    public static boolean setTranslateContributors(HelpCenterActivity activity, boolean value) {
        return activity.translateContributors = value;
    }

    public static void startContactSupport(HelpCenterActivity activity) {
        activity.contactSupport();
    }

    public static void startSearch(HelpCenterActivity activity, boolean force, boolean scrollToResults) {
        activity.triggerSearch(force, scrollToResults);
    }

    public static CountDownLatch getSelfCheckLatch(HelpCenterActivity activity) {
        return activity.selfCheckLatch;
    }

    public static CountDownLatch setSelfCheckLatch(HelpCenterActivity activity,CountDownLatch latch) {

        return activity.selfCheckLatch = latch;
    }
}
