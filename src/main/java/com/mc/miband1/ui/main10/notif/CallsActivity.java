/*
 * Hosts the calls fragment and turns a picked contact into a new per-contact call rule. The fab
 * and launch action 1 open the system contact picker. onActivityResult reads the chosen contact's
 * name and builds a ContactCall seeded from the incoming-call settings. It then opens the rule
 * editor for it as a new item, and sends a local broadcast when the editor returns. Actions 2 and
 * 3 open the settings screen for the incoming-call rule with mode 1 or 2.
 */
package com.mc.miband1.ui.main10.notif;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import app.display.AppSettingsBaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import app.util.AppUtils;
import app.tables45.CallsFragment;
import app.format.AppListHelper2;
import app.model2.ContactCall;
import app.model2.NotificationRule;
import app.health.chart.FragmentWrapperActivity;

public class CallsActivity extends FragmentWrapperActivity implements CallsFragment.Listener2 {

    @Override
    public void onAdReady(View view) {
        if (getIntent() != null) {
            int action = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);
            if (action == 1) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        launchContactPicker(CallsActivity.this);
                    }
                });
            } else if (action == 2) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        AppListHelper2.startSettingsActivity(CallsActivity.this, userPreferences.getAppCallIncoming(), 1);
                    }
                });
            } else if (action == 3) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        AppListHelper2.startSettingsActivity(CallsActivity.this, userPreferences.getAppCallIncoming(), 2);
                    }
                });
            }
            setIntent(null);
        }
    }

    @Override
    public void init() {
        title = getString(R.string.main_tab_calls);
        hideViewId = 0;
        moreOptionsViewId = 0;
        contentController = CallsFragment.newInstance(0);
        fabAction = new Runnable() {
            @Override
            public void run() {
                launchContactPicker(CallsActivity.this);
            }
        };
    }

    /**
     * Every caller passes this activity itself.
     */
    private void launchContactPicker(CallsActivity activity) {
        activity.openContactPicker();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Two request codes share the contact path: 10005 from openContactPicker, and 10061, which
        // makes the new rule start disabled. Nothing in this class starts 10061.
        if (requestCode == 10005 || requestCode == 10061) {
            if (resultCode == RESULT_OK) {
                Uri contactUri = data.getData();
                // The last path segment of the returned contact URI is kept as the rule's lookup
                // key.
                String lookupKey = contactUri.getLastPathSegment();
                String displayName = "";
                // If the query returns no row, the name stays empty; the cursor is always closed.
                try (Cursor cursor = getContentResolver()
                        .query(contactUri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException when the row has
                        // no DISPLAY_NAME column; a null cell leaves displayName null.
                        int nameIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
                        displayName = cursor.getString(nameIndex);
                    }
                }

                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                NotificationRule rule = new ContactCall(contactUri.toString(), lookupKey, displayName);
                // The band colour is always copied from the incoming-call rule. The call-text and
                // VoIP flags are copied only when isVisible() is true, and call text can only be
                // switched on here, never off.
                rule.setBandColour(userPreferences.getAppCallIncoming().getBandColour());
                if (userPreferences.isVisible()) {
                    if (userPreferences.getAppCallIncoming().isDisplayCallTextEnabled()) {
                        rule.setDisplayCallTextEnabled(true);
                    }
                    rule.setVoipCalls(userPreferences.getAppCallIncoming().isVoipCalls());
                }
                if (requestCode == 10061) {
                    rule.setDisabled(true);
                }
                // The rule goes to the editor as the key returned by putTransientObject, not as
                // the object itself, together with the isNew marker.
                Intent intent = AppSettingsBaseActivity.createAppSettingsIntent(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
                intent.putExtra("app", UserPreferences.getInstance(getApplicationContext()).putTransientObject(rule));
                intent.putExtra("isNew", true);
                // Request code 10094 sends the editor's return to the broadcast branch below,
                // whatever its result code.
                startActivityForResult(intent, 10094);
            }
        } else if (requestCode == 10094) {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(AppUtils.buildActionIntent("502219f4-d008-4a0b-99fd-f2c0cd9775e3"));
        }
    }

    public final void openContactPicker() {
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(pickContactIntent, 10005);
    }
}
