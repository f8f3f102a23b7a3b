/*
 * Shows release notes by fetching a JSON changelog and listing it with ChangelogAdapter. onCreate
 * sets up the toolbar and then posts a task to the main looper. That task shows a progress dialog
 * and starts an async GET. Both callbacks first check that the activity is still alive, then
 * dismiss the dialog and either fill the list or show a failure toast. onDestroy dismisses any
 * dialog still open.
 */
package com.mc.miband1.ui.oldVersions;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.changelog.ChangelogAdapter;
import app.changelog.VersionInfo;
import app.text.StringTable;
import app.text2.AnalyticsEvents;
import app.text2.StringConstants;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mc.mibandlite1.R;

import cz.msebera.android.httpclient.Header;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OldVersionsActivity extends AppCompatActivity {
    /**
     * Holds the posted task's dialog so that onDestroy can close it if the activity dies before
     * the request returns.
     */
    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_versions);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.release_notes));

        AnalyticsEvents.logScreenView(this, "OldVersions");

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.applyStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        final ListView lview = findViewById(R.id.listViewOldVersions);
        // Without the list view there is nothing to fill, so no dialog or request is started.
        if (lview == null) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());

        // Posting defers the dialog and the request until after onCreate returns. By then the
        // activity may already be finishing, which the first check handles.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                final ProgressDialog progressDialog = new ProgressDialog(OldVersionsActivity.this);
                loadingDialog = progressDialog;
                progressDialog.setIndeterminate(true);
                progressDialog.setTitle(getString(R.string.notice_alert_title));
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.show();

                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams requestParams = new RequestParams();
                // Sends 1 or 0 for whether any target app is installed, and the effective version
                // code as "code".
                requestParams.put("lp", AppUtils.isAnyTargetAppInstalled(getApplicationContext()) ? 1 : 0);
                requestParams.put("code", AppUtils.getEffectiveVersionCode(getApplicationContext()));
                // The URL is two helper strings followed by "/changelog". The callbacks run on the
                // main thread, so they may touch the dialog and the list.
                client.get(StringTable.buildAlphaSuffix() + StringConstants.shortText() + "/changelog", requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // A response arriving after the activity is finishing or destroyed is
                        // dropped; onDestroy has already dismissed the dialog.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Decodes the bytes with the platform default charset.
                            String response = new String(responseBody);
                            // Expects a JSON array. Malformed JSON, or a body that parses to null,
                            // throws inside the try and ends in the failure toast.
                            VersionInfo[] r = new Gson().fromJson(response, VersionInfo[].class);

                            // Copies the array into an ArrayList, because the list from
                            // Arrays.asList cannot grow or shrink.
                            List<VersionInfo> list = new ArrayList<VersionInfo>(Arrays.asList(r));

                            ChangelogAdapter adapter = new ChangelogAdapter(OldVersionsActivity.this, R.layout.list_row_old_version, list);

                            lview.setAdapter(adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(OldVersionsActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }

                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(OldVersionsActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onDestroy() {
        // Covers leaving the screen while the request is still pending, since both callbacks
        // return early once the activity is finishing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen; any other item goes to the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
