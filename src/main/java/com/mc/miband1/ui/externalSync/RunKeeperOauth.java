/*
 * Runs the RunKeeper sign-in page in a WebView and stores the access token it produces. onCreate
 * shows a placeholder page, installs a WebViewClient and then loads the authorize URL whose
 * redirect points at the app's server. When the server's result page is about to load, the client
 * takes the token out of its URL with getAccessToken, either saves it through ExternalSyncPrefs or
 * shows a failure toast, and closes the screen. The options menu also offers a manual-login dialog
 * that saves typed text as the token, and onDestroy switches JavaScript off.
 */
package com.mc.miband1.ui.externalSync;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.text.StringTable;

import app.util.AppUtils;

import app.tables12.ExternalSyncPrefs;

import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;

import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;


public class RunKeeperOauth extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyStoredLocale(this);

        setContentView(R.layout.activity_strava_oauth);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.runkeeper_oauth));

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        final WebView webView = (WebView) findViewById(R.id.webView);

        // Without the WebView the screen stays open showing only the toolbar.
        if(webView==null)
            return;

        if(webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUserAgentString(StringTable.getUserAgent());
        }

        // A local placeholder page is shown until the authorize page replaces it.
        String data = "<html><body>Loading...</body></html>";
        webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");

        // The client is installed before loadUrl so the very first redirect is already
        // intercepted.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the server's result page is caught here; every other URL, including the
                // sign-in pages, goes to the default client and loads normally.
                if (url.contains("sync/runkeeper/result.php?access_token=")) {
                    if (url.contains("access_token=")) {
                        // Example: for .../result.php?access_token= abc123 the token is "abc123",
                        // the trimmed text after access_token=.
                        String accessToken = RunKeeperOauth.this.getAccessToken(url);

                        // An empty or "0" token counts as failure; nothing is saved, but the
                        // screen still closes below.
                        if (accessToken.equals("") || accessToken.equals("0")){
                            RunKeeperOauth.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RunKeeperOauth.this.getApplicationContext(), R.string.externalsync_authentication_failed, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else {
                            ExternalSyncPrefs.getInstance().saveRunKeeperAccessToken(getApplicationContext(), accessToken);
                            RunKeeperOauth.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RunKeeperOauth.this.getApplicationContext(), R.string.externalsync_authentication_success, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        finish();
                    }
                    // Returning true keeps the WebView from loading the result page itself.
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        // Interception above only works if the redirect from this URI ends at
        // sync/runkeeper/result.php with the token in the query.
        webView.loadUrl("https://runkeeper.com/apps/authorize?client_id=YOUR_RUNKEEPER_CLIENT_ID&response_type=code&redirect_uri="+StringTable.getBaseUrl()+"sync/runkeeper/oauth.php");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_extapp_oauth, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_manual_login:
                showManualLoginDialog();
                return true;
            default:break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is looked up again because onCreate kept it only in a local variable.
        final WebView webView = (WebView) findViewById(R.id.webView);

        if(webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setBuiltInZoomControls(false);
        }
    }

    /**
     * Splits the URL on access_token= and returns the trimmed second piece. A URL without that
     * text splits into one piece, so parts[1] throws and the catch returns "", which the caller
     * treats as failure. Example: "x?access_token= t1 " gives "t1".
     */
    public final String getAccessToken(String url){
        try {
            String[] parts = url.split("access_token=");

            String code = parts[1].trim();

            return code;
        }catch (Exception ex){
            return "";
        }
    }

    public final void showManualLoginDialog(){
        // The supplier reports no text available, so the field starts empty; the callback saves
        // the typed text as the RunKeeper token and closes the screen.
        AlertDialog alertDialog = DialogHelper.getInstance().showTextInputDialogFull(
                RunKeeperOauth.this,
                getString(R.string.runkeeper_manual_login_hint),
                new TextSupplier() {
                    @Override
                    public String getString() {
                        return "";
                    }

                    @Override
                    public boolean isAvailable() {
                        return false;
                    }
                },
                new TextCallback() {
                    @Override
                    public void accept(String text) {
                        ExternalSyncPrefs.getInstance().saveRunKeeperAccessToken(getApplicationContext(), text);
                        finish();
                    }
                }, null, "", getString(R.string.open_tutorial),
                new Runnable() {
                    @Override
                    public void run() {
                    }
                });

        // A null dialog means nothing was shown, so there is no button to wire.
        if(alertDialog == null)
            return;

        // Setting the listener on the button itself, after the dialog is shown, replaces the
        // dialog's handler, so the neutral button opens the help page in the app's language
        // without closing the dialog.
        Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = StringTable.getBaseUrl()+"help/runkeeper_manual_login.php?lang=" + AppUtils.getDefaultLanguage();

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });

    }
}
