/*
 * Edits one WebhookSettings object (event name, URL, HTTP method, body content type, headers and
 * body) and lets the user send it as a test. The object comes from the UserPreferences transient
 * store under the id passed in the intent, or is created fresh when none is found. Each
 * DialogHelper binding reads the object through a supplier or getter and writes back through a
 * callback, so the request field is the single shared state that every row changes in place.
 * Headers are held as two parallel lists, one of keys and one of values, and populateHeaders
 * redraws them from scratch after each add or delete. Leaving by back or the up arrow saves
 * preferences before finishing.
 */
package com.mc.miband1.ui.button;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.buttonaction.AddKeyValueDialog;

import com.mc.miband1.helper.ButtonActionHelper;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import app.tables36.BiCallback;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;

import locale.LocaleHelper;

import app.model2.WebhookSettings;

import app.util.AppUtils;

public class ButtonHttpRequestActivity extends AppCompatActivity {

    /**
     * Every callback below reads and writes this one instance, and only onCreate assigns it.
     */
    public WebhookSettings request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_httprequest);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.button_action_http_request));

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        // When the extra is absent or nothing is stored under it, getTransientObj yields null and
        // the screen edits a new blank WebhookSettings instead. A non-null object must be a
        // WebhookSettings, or the cast throws ClassCastException.
        Object transientObj = UserPreferences.getInstance(getApplicationContext()).getTransientObj(getIntent().getStringExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544"));
        if (transientObj == null)
            request = new WebhookSettings();
        else
            request = (WebhookSettings) transientObj;

        DialogHelper.getInstance().bindTextInputClickWithSuffix(findViewById(R.id.relativeEventName), this, getString(R.string.event_name), 
                new TextSupplier() { @Override public String getString() { return request.getEventName(); } @Override public boolean isAvailable() { return false; } }, 
                new TextCallback() { @Override public void accept(String value) { request.setEventName(value); } },
                findViewById(R.id.textViewEventNameValue), "");


        DialogHelper.getInstance().bindTextInputClickWithSuffix(findViewById(R.id.relativeUrl), this, getString(R.string.button_http_request_url), 
                new TextSupplier() { @Override public String getString() { return request.getHttpRequestUrl(); } @Override public boolean isAvailable() { return false; } }, 
                new TextCallback() { @Override public void accept(String value) { String s = value.trim(); request.setHttpRequestUrl(s); } },
                findViewById(R.id.textViewUrlValue), "");

        // The method is stored as an index into this array (0 = GET … 4 = PATCH), so reordering
        // the array would change the meaning of values already saved.
        final String[] methodstr = new String[]{"GET", "POST", "PUT", "DELETE", "PATCH"};
        DialogHelper.getInstance().bindStringChoiceDefault(this, findViewById(R.id.relativeMethod), new IntGetter() {
            @Override
            public int compute() {
                return request.getHttpRequestMethod();
            }
        }, methodstr, findViewById(R.id.textViewMethodValue), new IndexCallback() {
            @Override
            public void accept(int index) {
                request.setHttpRequestMethod(index);
            }
        });


        // The content type is also stored as an index, for example 1 for application/json, so this
        // order must stay fixed as well.
        final String[] contenttypestr = new String[]{"multipart/form-data", "application/json", "application/plain"};
        DialogHelper.getInstance().bindStringChoiceDefault(this, findViewById(R.id.relativeBodyContentType), new IntGetter() {
            @Override
            public int compute() {
                return request.getHttpRequestBodyContentType();
            }
        }, contenttypestr, findViewById(R.id.textViewBodyContentTypeValue), new IndexCallback() {
            @Override
            public void accept(int index) {
                request.setHttpRequestBodyContentType(index);
            }
        });

        DialogHelper.getInstance().setClickListenerSafe(findViewById(R.id.relativeHeaders), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback appends the new pair and then redraws the list, so a new header
                // appears at once without leaving the screen.
                AddKeyValueDialog addKeyValueDialog = new AddKeyValueDialog(ButtonHttpRequestActivity.this, R.style.MyAlertDialogStyle, ButtonHttpRequestActivity.this.getString(R.string.button_http_request_headers), new BiCallback<String, String>() {
                    @Override
                    public void accept(String key, String value) {
                        request.addHeader(key, value);
                        populateHeaders();
                    }
                });

                addKeyValueDialog.show();

            }
        });

        // This first draw shows any headers the loaded request already carries.
        populateHeaders();

        DialogHelper.getInstance().bindTextInputClickFull(findViewById(R.id.relativeBodyContent), this, getString(R.string.button_http_request_body),
                new TextSupplier() {
                    @Override
                    public String getString() {
                        return request.getHttpRequestBody();
                    }

                    @Override
                    public boolean isAvailable() {
                        return false;
                    }
                },
                new TextCallback() {
                    @Override
                    public void accept(String value) {
                        // The body is trimmed like the URL, so leading and trailing whitespace or
                        // newlines are never stored.
                        String trimmed = value.trim();
                        request.setHttpRequestBody(trimmed);
                    }
                }, findViewById(R.id.textViewBodyContentValue), "", null, null, true, 0);

        findViewById(R.id.relativeTest).setOnClickListener(v -> {
            // The test sends the in-memory request as it stands, including edits that have not yet
            // been saved to preferences.
            ButtonActionHelper.getInstance().executeHttpRequest(ButtonHttpRequestActivity.this, ButtonHttpRequestActivity.this.request, true);
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves and returns true, which consumes the event so the default back handling does
        // not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndExit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                saveAndExit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This saves the whole UserPreferences instance and then closes. It is the only save call on
     * this screen, so leaving any other way writes nothing here.
     */
    public final void saveAndExit() {
        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
        finish();
    }

    /**
     * The container is cleared first, so repeated calls never duplicate rows. The loop runs over
     * the size of the key list and reads the value list at the same index, so the two lists must
     * stay the same length; a shorter value list would throw IndexOutOfBoundsException.
     */
    public final void populateHeaders() {
        ViewGroup containerHeaders = findViewById(R.id.containerHeaders);
        containerHeaders.removeAllViews();

        LayoutInflater vi = (LayoutInflater) ButtonHttpRequestActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int headerCount = request.getHttpHeadersKey().size();
        for (int i = 0; i < headerCount; i++) {

            String key = request.getHttpHeadersKey().get(i);
            String value = request.getHttpHeadersValue().get(i);

            // The captured index stays valid because every add or delete calls populateHeaders
            // again, which rebuilds all rows with fresh indices. For example, deleting row 0 of
            // three turns the old row 1 into the new row 0.
            final int position = i;
            // Inflating with a null parent means layout params from the XML root are not applied,
            // and addView supplies the container's defaults.
            TextView textView = (TextView) vi.inflate(R.layout.textview_value, null);
            textView.setText(key + ": " + value);
            textView.setClickable(true);
            textView.setFocusable(true);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ButtonHttpRequestActivity.this, R.style.MyAlertDialogStyle);
                    builder.setTitle(getString(R.string.confirm));
                    builder.setMessage(getString(R.string.delete_confirm));
                    builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Keys and values are removed at the same index so that each key stays
                            // paired with its value.
                            request.getHttpHeadersKey().remove(position);
                            request.getHttpHeadersValue().remove(position);
                            populateHeaders();
                        }
                    });
                    // Cancel does nothing beyond closing the dialog, so the header is kept.
                    builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            });

            containerHeaders.addView(textView);
        }
    }
}
