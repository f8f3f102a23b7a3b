/*
 * Settings screen that decides how leaving it saves preferences, listens for a set of broadcasts
 * while in the foreground, and keeps dependent views in step with the current switches and fields.
 * The back key either saves and closes at once or asks first, depending on the save-confirmation
 * switch. The receiver is registered in onResume and removed in onPause, so it only runs while the
 * screen is visible. The update helpers are called to toggle notification and widget-theme rows
 * and to render the weekend day names from textValueG.
 */
package com.mc.miband1.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import base.BaseActivity;
import com.mc.mibandlite1.R;
import app.tables36.ActivityLauncher;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import app.text.StringTable;

public class SettingsActivity extends BaseActivity implements ActivityLauncher {

    // Digits of the weekend days, each a Calendar.DAY_OF_WEEK value
    public String textValueG;
    public int hue;
    public int themeColor;
    public int accentColor;
    public int backupVersion;
    public int widgetBgThemeColor;
    public boolean exitRequested = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The switch is read on every back press, so toggling it takes effect immediately;
            // when checked, preferences are reloaded and the screen closes without a prompt.
            Boolean automatic = ((CompoundButton) findViewById(R.id.switchDisableSaveConfirmation)).isChecked();

            if (automatic){
                reloadPreferences();
                finish();
            }else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                dialog.v(getString(R.string.alert_save_settings))
                        .r(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // This listener does not call finish() itself, unlike the "no"
                                // branch.
                                reloadPreferencesFromActivity(SettingsActivity.this);
                            }
                        })
                        .m(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing "no" closes the screen without reloading preferences.
                                finish();
                            }
                        })

                        .x();
            }
            // Returning false without calling super skips the default back handling, so the screen
            // closes only through the finish() calls above.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button reloads preferences and reports the item as handled, but does
                // not call finish() here.
                reloadPreferences();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // so onPause cannot fail on that.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("43024f21-c119-417b-a920-a914b27a19a4");
        filter.addAction("aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
        filter.addAction("f6ed2b25-f450-482a-9ee5-ad3e124ed26e\n");
        filter.addAction("bdaab7e0-0b2b-401c-a798-606f93e5ebf6");
        filter.addAction("3d836646-14ce-4ce9-8e09-686f29b997f7");
        filter.addAction("b66965d0-1f8a-4447-93b4-2678b1b49a6d");
        // Only broadcasts from senders holding the StringTable.sourceToken permission are
        // delivered; onPause undoes this registration.
        registerReceiver(broadcastReceiver, filter, StringTable.sourceToken, null);
    }

    /**
     * A checked standard-notification switch hides the five custom notification rows; unchecked
     * shows them all again.
     */
    public final void updateNotificationViews(){

        Boolean checked = ((CompoundButton) findViewById(R.id.switchStandardNotification)).isChecked();

        if (checked){

            findViewById(R.id.relativeNotificationTheme).setVisibility(View.GONE);
            findViewById(R.id.relativeNotificationBackground).setVisibility(View.GONE);
            findViewById(R.id.relativeNotificationSmallMode).setVisibility(View.GONE);
            findViewById(R.id.relativeNotificationPaddingStart).setVisibility(View.GONE);
            findViewById(R.id.relativeNotificationPaddingTop).setVisibility(View.GONE);
        }else{
            findViewById(R.id.relativeNotificationTheme).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeNotificationBackground).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeNotificationSmallMode).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeNotificationPaddingStart).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeNotificationPaddingTop).setVisibility(View.VISIBLE);
        }
    }

    public final void updateWeekendDaysText(){

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Calendar calendar = GregorianCalendar.getInstance();
        String days = "";

        // Each character is parsed as one digit, so "17" gives Sunday then Saturday, each followed
        // by a space; an empty string yields empty text, and a non-digit throws
        // NumberFormatException.
        for (int i = 0 ; i < textValueG.length() ; ++i){
            char c = textValueG.charAt(i);
            calendar.set(Calendar.DAY_OF_WEEK, Integer.parseInt(String.valueOf(c)));
            String dayName = sdf.format(calendar.getTime());
            days += dayName + " ";
        }

        TextView textViewWeekendDaysValue = findViewById(R.id.textViewWeekendDaysValue);
        textViewWeekendDaysValue.setText(days);
    }

    public final void updateWidgetThemeViews(){

        // The custom container is shown only when themeColor is 3, but both colour swatches are
        // painted either way.
        findViewById(R.id.containerWidgetThemeCustom).setVisibility(themeColor == 3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.viewWidgetThemeCustomBackgroundColor).setBackgroundColor(backupVersion);
        findViewById(R.id.viewWidgetThemeCustomTextColor).setBackgroundColor(accentColor);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
