/*
 * Searches the offline help texts and jumps to the screen that a hit belongs to. onCreate makes
 * sure the bundled help database is current, opens it, and loads every searchable string on a
 * background thread through loadEntries. Typing, the keyboard search key or a voice result then
 * runs performSearch, which matches keywords against the loaded texts and inflates one clickable
 * row per hit. Clicking a row calls openSearchResult, which resolves the row's view id and hands a
 * NavItem to the right screen. The loader thread, performSearch and onDestroy all lock on the
 * activity, so the database is not closed while entries are being read.
 */
package com.mc.miband1.ui.help;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.MainActivityLite;
import com.mc.miband1.ui.MainActivityLiteNight;
import com.mc.miband1.ui.MainActivityNight;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.nav.HelpSearchDatabase;
import app.nav.NavItem;

import app.text.StringTable;

import locale.LocaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HelpSearchActivity extends AppCompatActivity {

    /**
     * Query field read by performSearch; its raw text is also passed as the "search" extra when
     * the no-result area is tapped.
     */
    public EditText searchInput;
    public ViewGroup resultsContainer;
    public SQLiteDatabase database;
    /**
     * Null until loadEntries has run; performSearch fills it itself if it is still null.
     */
    public ArrayList<SearchResult> searchEntries;
    /**
     * Main-looper handler used only to delay searches while the user types; its pending callbacks
     * are cleared in onDestroy.
     */
    public Handler handler;
    /**
     * NavItem per instruction id from NavItem.createItems; a hit whose id has no entry here is
     * left out of the results.
     */
    public SparseArray<NavItem> instructionsById;

    /**
     * One searchable help string: its resource name from the strings table, its localized text and
     * its instruction id. The title stays null until performSearch copies it from the matching
     * NavItem.
     */
    public class SearchResult {
        public final String stringName;
        public final int instructionId;
        public String title;
        public String text;

        public SearchResult(String stringName, String text, int instructionId) {
            this.stringName = stringName;
            this.text = text;
            this.instructionId = instructionId;
        }

        public String getStringName() {
            return stringName;
        }

        public int getInstructionId() {
            return instructionId;
        }

        public String getTitle() {
            return title;
        }

        public String getText2() {
            return text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Equality uses only instruction id and string name, ignoring text and title;
         * performSearch relies on it through contains() to drop duplicate rows.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SearchResult)) return false;

            SearchResult that = (SearchResult) o;

            if (getInstructionId() != that.getInstructionId()) return false;
            return getStringName().equals(that.getStringName());
        }
    }

    /**
     * Works on a copy of the instruction's NavItem. If the strings table has a row for this string
     * name, the first row's viewId becomes the copy's view id name; with no row, the copy keeps
     * the view id it was built with.
     */
    public final void openSearchResult(final SearchResult searchResult){
        NavItem currentNavItem = instructionsById.get(searchResult.getInstructionId());
        Cursor cursor = null;
        NavItem newNavItem = new NavItem(currentNavItem);
        cursor = database.rawQuery("SELECT viewId FROM strings WHERE stringName = ?", new String[]{searchResult.getStringName()});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("viewId");
                newNavItem.setViewIdName(cursor.getString(columnIndex));
            }
            cursor.close();
        }
        // A NavItem with no activity class makes the click do nothing.
        if (!TextUtils.isEmpty(newNavItem.getActivityClass())){
            // Main screens get the item back as a result, other screens are opened directly
            if (MainActivity.class.getCanonicalName().equals(newNavItem.getActivityClass())
                    || MainActivityNight.class.getCanonicalName().equals(newNavItem.getActivityClass())
                    || MainActivityLite.class.getCanonicalName().equals(newNavItem.getActivityClass())
                    || MainActivityLiteNight.class.getCanonicalName().equals(newNavItem.getActivityClass())){
                Intent returnIntent = new Intent();
                returnIntent.putExtra("99fdc503-93dd-480e-9b3a-cde48108e6bc", newNavItem);
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                try {
                    // The target class is resolved by name; if it cannot be found or started, a
                    // "failed" toast is shown and this screen stays open.
                    Intent intent = new Intent(HelpSearchActivity.this, Class.forName(newNavItem.getActivityClass()));
                    intent.putExtra("99fdc503-93dd-480e-9b3a-cde48108e6bc", newNavItem);
                    startActivity(intent);
                    finish();
                }catch (Exception ex){
                    ex.printStackTrace();
                    Toast.makeText(HelpSearchActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Reads every row of the strings table and turns each row into a SearchResult holding the
     * localized text of the string resource with that name. Rows whose instruction id is in
     * NavItem.getEnabledIds() are skipped.
     */
    public final void loadEntries(){
        Cursor cursor = null;

        ArrayList<SearchResult> entries = new ArrayList<>();

        List<Integer> temp = NavItem.getEnabledIds();

        cursor = database.rawQuery("SELECT stringName, instructionId FROM strings", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int stringNameColumn = cursor.getColumnIndex("stringName");
                int instructionIdColumn = cursor.getColumnIndex("instructionId");
                do {
                    String stringName = cursor.getString(stringNameColumn);
                    int instructionId = cursor.getInt(instructionIdColumn);
                    // Entries whose instruction id is in the list are skipped
                    if (!temp.contains(instructionId)) {
                        // getIdentifier gives 0 when this package has no string of that name. The
                        // text then stays "", and such an entry can never match, because
                        // performSearch only searches when the first keyword is not empty.
                        int identifier = getResources().getIdentifier(stringName,
                                "string", this.getPackageName());
                        String text = "";
                        if (identifier > 0) {
                            text = getResources().getString(identifier);
                        }
                        entries.add(new SearchResult(stringName,
                                text,
                                instructionId));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Handed over whole, so a search running meanwhile never walks a list being filled.
        searchEntries = entries;
    }

    /**
     * Lowercases and trims the query, splits it on single spaces and keeps each entry whose
     * lowercased text contains every keyword. For example, "Heart  rate" gives ["heart", "",
     * "rate"], and since the empty middle keyword matches any text, the result is the same as for
     * "heart rate". The lock makes a search wait until a running background load is done.
     */
    public final synchronized void performSearch(){
        String searchString = searchInput.getText().toString().trim().toLowerCase();

        String[] keywords = searchString.split(" ");

        // An empty or all-space query returns early, so the rows from the last search stay on
        // screen.
        if (keywords.length == 0 || TextUtils.isEmpty(keywords[0]))
            return;

        ArrayList<SearchResult> finalSearchResults = new ArrayList<>();

        // Reached when the background load has not run yet; entries are then loaded here on the
        // calling thread.
        if (searchEntries == null) {
            loadEntries();
        }

        for (SearchResult result : searchEntries) {
            String text = result.getText2().toLowerCase();
            boolean match = true;

            // Every keyword has to appear in the text
            for (String keyword : keywords) {
                match = (match && text.contains(keyword));
            }

            if (match) {
                // The title is taken from the NavItem on each search; hits with no NavItem are
                // dropped.
                NavItem navItem = instructionsById.get(result.getInstructionId());
                if (navItem != null) {
                    result.setTitle(navItem.getTitle());
                    // Identical string name and instruction id means a duplicate row, which is
                    // skipped.
                    if (finalSearchResults.contains(result))
                        continue;

                    finalSearchResults.add(result);
                }
            }
        }

        resultsContainer.removeAllViews();

        // With no hits, only the no-result area is shown; tapping it opens HelpCenterActivity with
        // the typed query.
        if (finalSearchResults.size() == 0){
            findViewById(R.id.containerNoResult).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.containerNoResult).setVisibility(View.GONE);
            for(final SearchResult result: finalSearchResults) {
                View view = LayoutInflater.from(this).inflate(R.layout.help_search_item, resultsContainer, false);
                ((TextView)view.findViewById(R.id.textViewTitle)).setText(result.getTitle());
                ((TextView)view.findViewById(R.id.textViewText)).setText(result.getText2());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openSearchResult(result);
                    }
                });
                // The continue-read button is hidden in every result row.
                view.findViewById(R.id.buttonContinueRead).setVisibility(View.GONE);
                resultsContainer.addView(view);
            }
        }


    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10089 is the request code used when voice input is started in onCreate.
        if (requestCode == 10089) {
            if (resultCode == RESULT_OK && intent != null) {
                ArrayList<String> result = intent
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (result != null && !result.isEmpty()) {
                    // Only the first recognized alternative is used. setText fires the
                    // TextWatcher, so the search runs 600 ms later like typed input.
                    String recognizedText = result.get(0);
                    searchInput.setText(recognizedText);
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_help_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.fixit_step2_search));

        int colorPage = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(HelpSearchActivity.this.getWindow(), colorPage);
        toolbar.setBackgroundColor(colorPage);

        instructionsById = NavItem.createItems(HelpSearchActivity.this);

        // The database is refreshed through copyDatabase before the helper opens it, whenever
        // isDatabaseCurrent reports it is out of date.
        if (!HelpSearchDatabase.isDatabaseCurrent(getApplicationContext()))
            HelpSearchDatabase.copyDatabase(getApplicationContext());

        HelpSearchDatabase dbHelper = new HelpSearchDatabase(getApplicationContext());
        database = dbHelper.getReadableDatabase();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs under the same lock as performSearch and onDestroy. The isOpen check skips
                // loading if onDestroy has already closed the database.
                synchronized (HelpSearchActivity.this) {
                    if (database.isOpen())
                        loadEntries();
                }
            }
        }).start();

        resultsContainer = (ViewGroup) findViewById(R.id.containerResults);

        findViewById(R.id.containerNoResult).setVisibility(View.GONE);

        findViewById(R.id.containerNoResult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HelpSearchActivity.this, HelpCenterActivity.class);
                intent.putExtra("search", searchInput.getText().toString());
                startActivity(intent);
                finish();
            }
        });

        // Must exist before the TextWatcher below can fire, since afterTextChanged posts to it.
        handler = new Handler(Looper.getMainLooper());

        searchInput = (EditText) findViewById(R.id.editTextSearch);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key searches at once, without waiting for the typing delay.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }

                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Search only once typing has paused
                handler.removeCallbacksAndMessages(null);
                // Every edit cancels the pending search and schedules a new one. For example,
                // typing "h" and then "r" within 600 ms runs a single search for "hr".
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        performSearch();
                    }
                }, 600);
            }
        });

        findViewById(R.id.imageViewVoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

                    // The language tag is only passed from API 21 on; older devices use the
                    // recognizer's default language.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
                    }

                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.help_search_hint));
                    startActivityForResult(intent, 10089);
                } catch (Exception e) {
                    Toast.makeText(HelpSearchActivity.this, "Not available", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_helpsearch, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any delayed search so none runs against a destroyed screen. The database is then
        // closed under the same lock that the loader and performSearch use.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        synchronized (this) {
            if (database != null)
                database.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_help){
            // Unlike the no-result area, this opens HelpCenterActivity without the current query.
            Intent intent = new Intent(HelpSearchActivity.this, HelpCenterActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else if (id == R.id.action_open_forum){
            // Opens the string from StringTable.getLookupId() with ACTION_VIEW, then closes the
            // search screen.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringTable.getLookupId())));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
