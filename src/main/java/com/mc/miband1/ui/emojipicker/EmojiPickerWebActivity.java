/*
 * Shows a web page of emojis in a WebView and returns the user's pick to the calling activity.
 * onCreate reads the caller's initial value from the intent, turns on JavaScript and exposes an
 * EmojiBridge built on this activity to the page, and the bridge reports a choice through
 * onEmojiPicked. onEmojiPicked moves to the main thread, logs the choice and sets an OK result
 * carrying both the initial value and the emoji under the same extra keys onCreate reads. The
 * restore-default menu item sends the same result with an empty emoji, and finish tears the
 * WebView down on every exit.
 */
package com.mc.miband1.ui.emojipicker;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.text.StringTable;

import app.util.AppUtils;

import app.text2.AnalyticsEvents;

import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import app.emoji2.EmojiBridge;
import app.emoji2.EmojiPickListener;


public class EmojiPickerWebActivity extends AppCompatActivity implements EmojiPickListener {
    
    /**
     * Set in onCreate and reset to null in finish, so finish can run again, or before onCreate
     * reached this point, without touching a released view.
     */
    public WebView webView;
    /**
     * Echoed back unchanged in every OK result, both on a pick and on restore-default; null when
     * the caller sent no such extra.
     */
    public String initialValue;

    @Override
    public void onEmojiPicked(final String emoji) {
        // JavaScript interface calls arrive on a WebView background thread, so the result and
        // finish are posted to the main looper.
        final Handler handler = new Handler(getMainLooper());
        handler.post( new Runnable(){
            @Override
            public void run() {
                AnalyticsEvents.logEventWithValue(getApplicationContext(), AnalyticsEvents.getEmojiPickerCategory(), emoji);
                Intent returnIntent = new Intent();
                // Same key onCreate reads the initial value from; the chosen emoji goes under the
                // second key.
                returnIntent.putExtra("4bcf0ea6-e0da-4998-bedb-dd248d108d67", getInitialValue());
                returnIntent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", emoji);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }
    
    private String getInitialValue() {
        return initialValue;
    }

    @Override
    public void finish(){
        // webView is null when inflating the layout failed or finish already ran; otherwise the
        // cache is cleared and scripts are switched off before the view goes away.
        if(webView!=null) {
            webView.clearCache(true);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setBuiltInZoomControls(false);
        }
        webView = null;
        try {
            // Removing every child of the decor view detaches the WebView from the window; any
            // failure here is swallowed so super.finish still runs.
            ViewGroup view = (ViewGroup) getWindow().getDecorView();
            view.removeAllViews();
        }catch (Exception ex){
            // ignored
        }
        super.finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStoredLocale(this);
            // Inflating the layout throws when no WebView provider is available; the toast shows
            // the exception message and the screen closes before any field is set.
            try{
                setContentView(R.layout.activity_webbrowser);
            }catch (Exception ex){
                Toast.makeText(this, "Error; Webview not installed " + ex.getMessage(), Toast.LENGTH_LONG).show();
                finish();
                return;
            }

        if(getIntent()==null){
            finish();
            return;
        }

        initialValue = getIntent().getStringExtra("4bcf0ea6-e0da-4998-bedb-dd248d108d67");

        // Setup the toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.choose));

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        // The shared browser layout has a download button that this screen hides.
        findViewById(R.id.buttonDownloadAutomatically).setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the picker through the global object named Android; the bridge is
        // handed this activity, which implements EmojiPickListener.
        webView.addJavascriptInterface(new EmojiBridge(this), "Android");
        webView.getSettings().setBuiltInZoomControls(false);
        // The page path is stored Base64-encoded, decoded with flag 0 (Base64.DEFAULT) and
        // appended to the shared base URL.
        String encodedPath = "ZW1vamlwaWNrZXIucGhw";
        String link= StringTable.getBaseUrl() + new String( Base64.decode(encodedPath, 0));
        webView.loadUrl( link );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_emojipickerweb, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle actions on the action bar here.
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                finish();
                return true;
            // Restore default returns OK with an empty emoji, while the home button finishes
            // without setResult, so the caller sees RESULT_CANCELED there.
            case R.id.action_restore_default:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("4bcf0ea6-e0da-4998-bedb-dd248d108d67", initialValue);
                returnIntent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", "");
                setResult(RESULT_OK, returnIntent);
                finish();
                return true;
                default:break;
        }

        return super.onOptionsItemSelected(item);
    }

}
