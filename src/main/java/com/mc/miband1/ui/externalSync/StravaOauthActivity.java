/*
 * Runs the Strava authorization page in a WebView and turns the returned authorization code into
 * stored tokens. onCreate loads the authorize URL with a redirect to the app's server; when the
 * browser reaches the server's result page, the WebViewClient takes the code parameter out of its
 * URL with parseQueryParameter, hands it to startStravaSync and closes the screen. startStravaSync
 * clears stored Strava tokens and runs StravaSync.exchangeAuthCode on a new thread, with a toast
 * from its callback. The manual-login dialog sends typed text down the same startStravaSync path.
 */
package com.mc.miband1.ui.externalSync;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import app.tables12.StravaSync;

import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;

import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;


public class StravaOauthActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyStoredLocale(this);

        setContentView(R.layout.activity_strava_oauth);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.strava_oauth));

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        final WebView webView = (WebView) findViewById(R.id.webView);

        if(webView==null)
            return;

        // The user agent from StringTable is sent with every request this WebView makes.
        if(webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUserAgentString(StringTable.getUserAgent());
        }

        String data = "<html><body>Loading...</body></html>";
        webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");

        // Installed before loadUrl so the first redirect is already intercepted.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the server's result page is caught; its URL is then searched for a code=
                // parameter.
                if (url.contains("sync/strava/result.php?access_token=")) {
                    if (url.contains("access_token=")) {
                        // Example: for result.php?access_token=x&code=ab12&scope=read the split on
                        // "code=" leaves "ab12&scope=read", and cutting at the first & gives
                        // "ab12".
                        String code = StravaOauthActivity.this.parseQueryParameter(url, "code");

                        // An empty or "0" code shows a failure toast; either way the screen closes
                        // below, and the exchange started by startStravaSync keeps running on its
                        // own thread.
                        if (code.equals("") || code.equals("0")){
                            StravaOauthActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(StravaOauthActivity.this.getApplicationContext(), R.string.externalsync_authentication_failed, Toast.LENGTH_LONG).show();
                                }
                            });
                        }else {
                            startStravaSync(StravaOauthActivity.this, code);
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
        // client_id comes from StravaSync, activity:write is the only scope requested, and
        // approval_prompt=force asks for the consent screen every time.
        webView.loadUrl("https://www.strava.com/oauth/authorize?client_id="+StravaSync.getClientId()+"&response_type=code&redirect_uri="
                +StringTable.getBaseUrl()+"sync/strava/oauth.php&scope=activity:write&state=myState2&approval_prompt=force");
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

    /**
     * Returns the text after the first key=, trimmed, then cut at the first &. When the key is
     * missing the split gives one piece, parts[1] throws and the catch returns "".
     */
    public final String parseQueryParameter(String url, String key){
        try {
            String[] parts = url.split(key+"=");

            String code = parts[1].trim();

            if(code.contains("&")) {
                code = code.split("&")[0];
            }

            return code;
        }catch (Exception ex){
            return "";
        }
    }

    /**
     * Called on the main thread from the WebView client and the dialog callback, so the exchange
     * runs on a new thread. The success toast uses the application context, which stays valid
     * after this activity finishes.
     */
    public static void startStravaSync(final Activity activity, final String code){
        if(activity==null)
            return;

        // Earlier Strava tokens are cleared before the new code is exchanged, even if that code
        // later proves invalid.
        ExternalSyncPrefs.getInstance().clearStravaAccessToken(activity);
        ExternalSyncPrefs.getInstance().clearStravaTokens(activity);

        final Context appContext = activity.getApplicationContext();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, R.string.loading, Toast.LENGTH_SHORT).show();
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The exchange gets the activity, which may already be finishing by then because
                // callers call finish right after this method returns.
                StravaSync.exchangeAuthCode(activity, code, new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(appContext, R.string.externalsync_authentication_success, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is looked up again because onCreate kept it only in a local variable;
        // scripts are switched off as the screen is destroyed.
        final WebView webView = (WebView) findViewById(R.id.webView);

        if(webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setBuiltInZoomControls(false);
        }
    }

    public final void showManualLoginDialog(){
        // The field starts empty because the supplier reports no text available.
        AlertDialog alertDialog = DialogHelper.getInstance().showTextInputDialogFull(
                StravaOauthActivity.this,
                getString(R.string.strava_manual_login_hint),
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
                        // Typed text is treated as an authorization code, not a token, and goes
                        // through the same exchange as the web flow.
                        startStravaSync(StravaOauthActivity.this, text);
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

        // Setting the listener on the button itself replaces the dialog's handler, so the neutral
        // button opens the manual-login help page in the app's language instead of closing the
        // dialog.
        Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = StringTable.getBaseUrl()+"help/strava_manual_login.php?lang=" + AppUtils.getDefaultLanguage();

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });

    }
}
