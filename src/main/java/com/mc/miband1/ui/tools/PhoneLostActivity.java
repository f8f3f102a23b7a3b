/*
 * Lets the user pick a delay from a spinner and, on leaving the screen, asks whether to switch on
 * the phone-lost feature. The back key and the toolbar home button both lead to the same
 * confirmation dialog. Choosing yes saves the chosen minutes and the spinner position in
 * UserPreferences, broadcasts the minutes to the rest of the app and posts an ongoing
 * notification. Choosing no finishes with a cancelled result. The two static notification helpers
 * share notification id 18, so one can remove what the other posted.
 */
package com.mc.miband1.ui.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import app.tables8.BandHelper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import command.CommandDispatcher;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import locale.LocaleUtils;

public class PhoneLostActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        LocaleUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_phonelost);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.antiloss_feature));

        // Apply toolbar color
        int _toolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), _toolbarColor);
        toolbar.setBackgroundColor(_toolbarColor);

        // Must run after setContentView, because it looks up the spinner in the inflated layout.
        restoreMinuteSelection();

        BandHelper.showLimitationWarning(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app, menu);
        // The shared app menu is reused here with its test entry hidden.
        menu.findItem(R.id.action_app_test).setVisible(false);
        return true;
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                showEnableConfirmDialog();
                // Returning false without calling super keeps the back key from closing the
                // screen; the activity ends only from a button in the dialog.
                return false;
        }

        return super.onKeyDown(keycode, e);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                showEnableConfirmDialog();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Yes saves and enables the feature, then finishes with RESULT_OK; no finishes with
     * RESULT_CANCELED without saving anything.
     */
    public final void showEnableConfirmDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        saveAndEnablePhoneLost();
                        // RESULT_OK is set even when saveAndEnablePhoneLost returned early without
                        // saving.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.alert_enable_phoneloss))
                .setPositiveButton(getString(android.R.string.yes), dialogClickListener)
                .setNegativeButton(getString(android.R.string.no), dialogClickListener)
                .show();
    }

    public final void saveAndEnablePhoneLost() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        int _idcode = new CommandDispatcher().getIdentifier(this);
        // When the identifier matches this table entry, the method returns before touching
        // preferences, so no broadcast or notification follows.
        if (_idcode == CommandDispatcher.encodedBlob4[125]) return;

        int selectedItem = ((Spinner) findViewById(R.id.spinnerPhoneLostMinutes)).getSelectedItemPosition();

        // Spinner positions 0 to 3 map to 1, 2, 5 and 10 minutes; for example, position 2 stores
        // 5. Any other position leaves the previously stored minutes in place.
        switch (selectedItem) {
            case 0:
                userPreferences.setPhoneLostMinutes(1);
                break;
            case 1:
                userPreferences.setPhoneLostMinutes(2);
                break;
            case 2:
                userPreferences.setPhoneLostMinutes(5);
                break;
            case 3:
                userPreferences.setPhoneLostMinutes(10);
                break;
        }

        // Save locally
        userPreferences.setPhoneLostMinutesLastSaved(selectedItem);
        // The raw spinner position, not the minute count, is stored so restoreMinuteSelection can
        // select it again. An exception from saving is swallowed, and the broadcast below still
        // goes out with the in-memory value.
        try {
            userPreferences.savePreferences(getApplicationContext());
        } catch (Exception e) {
        }

        Intent restartIntent = AppUtils.buildActionIntent("d0914ad4-be9e-4112-9911-2ef3a975368e");
        // Read back from preferences, so it carries the value just set or, for an unmapped
        // position, the earlier one.
        restartIntent.putExtra("minutes", userPreferences.getPhoneLostMinutes());
        AppUtils.sendAppBroadcast(getApplicationContext(), restartIntent);

        showPhoneLostNotification(PhoneLostActivity.this);
    }

    /**
     * Posts the ongoing phone-lost notification whose action, and swiping it away when UI effects
     * are on, fire the remove broadcast.
     */
    public static void showPhoneLostNotification(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        Intent notificationIntent = AppUtils.buildActionIntent("d642459a-5576-4f76-8a4f-193cd113739e");
        // Built on the application context with request code 0 and no flags.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, notificationIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), "PhoneLost");
        builder.setContentTitle(context.getString(R.string.phoneloss_running));
        builder.setSmallIcon(R.drawable.phone_lost_notif);
        builder.setAutoCancel(false);
        builder.addAction(R.drawable.delete, context.getString(R.string.wakeup_remove), pendingIntent);
        if (userPreferences != null && !userPreferences.isDisableUIEffects())
            builder.setDeleteIntent(pendingIntent);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // From API 26 a notification needs an existing channel, so the channel named by the
            // builder's id is created with high importance before notify. Repeat calls with the
            // same id do not create a second channel.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel(notification.getChannelId(), "Phone lost", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(18, notification);
        }
    }

    public static void cancelPhoneLostNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id 18 as showPhoneLostNotification, so it removes that notification.
        notificationManager.cancel(18);
    }

    /**
     * Selects the spinner position stored by saveAndEnablePhoneLost, not a minute count.
     */
    public final void restoreMinuteSelection() {
        ((Spinner) findViewById(R.id.spinnerPhoneLostMinutes)).setSelection(UserPreferences.getInstance(getApplicationContext()).getPhoneLostMinutesLastSaved());
    }

}
