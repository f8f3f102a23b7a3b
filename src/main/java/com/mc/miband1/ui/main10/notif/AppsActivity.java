/*
 * Hosts the notification-settings fragment and answers its host callbacks. onAdReady maps launch
 * actions 2 to 8 onto opening more options and highlighting one or two setting rows. The fab opens
 * AddAppActivity, and its result is handed back to the fragment in onActivityResult. cancel2 shows
 * a dialog asking for notification-listener access, and isDone reports whether that access is on.
 * The alertDialog and accessRequested fields are shared between cancel2 and its button handlers.
 */
package com.mc.miband1.ui.main10.notif;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.AddAppActivity;
import com.mc.mibandlite1.R;
import app.util.AppUtils;
import app.tables45.NotificationSettingsFragment;
import app.tables36.ActivityLauncher;
import app.health.chart.FragmentWrapperActivity;

public class AppsActivity extends FragmentWrapperActivity implements NotificationSettingsFragment.SettingsHost, ActivityLauncher {

    /**
     * Holds the last access dialog built by cancel2, so the next call can dismiss it before
     * building another.
     */
    public androidx.appcompat.app.AlertDialog alertDialog;
    /**
     * Set to true whichever button the user presses in the access dialog or its confirmation
     * dialog.
     */
    public boolean accessRequested;

    @Override
    public void onAdReady(View view) {
        if (getIntent() != null) {
            int action = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);
            // Branches are not in numeric order: 5 and 6 come after 8. Action 1, or any unknown
            // value, only clears the intent.
            if (action == 2) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleMoreOptions();
                        AppUtils.highlightView(AppsActivity.this, R.id.relativeModdedFirmware);
                    }
                });
            } else if (action == 3) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleMoreOptions();
                        AppUtils.highlightView(AppsActivity.this, R.id.relativeResendLastNotifFailed);
                    }
                });
            } else if (action == 4) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleMoreOptions();
                        AppUtils.highlightView(AppsActivity.this, R.id.relativeRTLText);
                    }
                });
            } else if (action == 7) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleMoreOptions();
                        AppUtils.highlightView(AppsActivity.this, R.id.relativeTransliterationText);
                        // Action 7 highlights its two rows with two separate calls, while action 5
                        // passes its pair to highlightViews.
                        AppUtils.highlightView(AppsActivity.this, R.id.relativeCleanUpText);
                    }
                });
            } else if (action == 8) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleMoreOptions();
                        AppUtils.highlightView(AppsActivity.this, R.id.relativeCustomizeIcons);
                    }
                });
            } else if (action == 5) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleMoreOptions();
                        AppUtils.highlightViews(AppsActivity.this, R.id.relativeSleepingTime, R.id.relativeIgnoreAllNotificationScreenOn);
                    }
                });
            } else if (action == 6) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleMoreOptions();
                        AppUtils.highlightView(AppsActivity.this, R.id.relativeStratosNotificationAlternative);
                    }
                });
            }
            setIntent(null);
        }
    }

    @Override
    public void init() {
        title = getString(R.string.main_tab_apps);
        hideViewId = R.id.relativeMoreOptions;
        moreOptionsViewId = R.id.notifMoreOptionsContainer;
        tutorialKey = "f3501c58-fc09-4d86-ae1d-b08a3be86d9a";
        contentController = NotificationSettingsFragment.newInstance(0);
        fabAction = new Runnable() {
            @Override
            public void run() {
                Intent intent2 = new Intent(AppsActivity.this, AddAppActivity.class);
                // Request code 10121 routes the picker's answer to the matching branch in
                // onActivityResult.
                startActivityForResult(intent2, 10121);
            }
        };
    }

    @Override
    public void cancel2() {
        // A finishing activity gets no new dialog, since its window is going away.
        if (isFinishing()) {
            return;
        }

        // Any access dialog still showing is dismissed first, so repeated calls leave at most one
        // on screen.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // After the user confirms turning the prompt off, this saved flag makes every later call
        // stop here.
        if (userPreferences.isDisableAskNotificationAccess()) {
            return;
        }
        alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setMessage(getString(R.string.please_enable_notification_access))
                .setTitle(getString(R.string.notification_access)).setIconAttribute(android.R.attr.alertDialogIcon)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        accessRequested = true;
                        // Opens the system notification-listener settings page.
                        startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 10048);

                    }
                }).setNeutralButton(R.string.disable_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The neutral button opens a second dialog that is not stored in
                        // alertDialog. Only its positive button saves the flag that stops future
                        // prompts.
                        new androidx.appcompat.app.AlertDialog.Builder(AppsActivity.this, R.style.MyAlertDialogStyle)
                                .setMessage(getString(R.string.confirm_disable_notification_access)).setTitle(getString(R.string.confirm))
                                .setIconAttribute(android.R.attr.alertDialogIcon).setCancelable(true).setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        accessRequested = true;
                                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                        userPreferences.setDisableAskNotificationAccess(true);
                                        userPreferences.savePreferences(getApplicationContext());
                                    }
                                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        accessRequested = true;
                                    }
                                }).show();
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        accessRequested = true;
                    }
                }).create();

        // show() can throw, for example a WindowManager BadTokenException when the window token is
        // no longer valid; the failure is only printed.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isDone() {
        return AppUtils.isNotificationListenerEnabled(getApplicationContext());
    }

    @Override
    public Context getContext() {
        return AppsActivity.this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker result is forwarded only with RESULT_OK and non-null data, so cancelling the
        // picker does nothing.
        if (requestCode == 10121) {
            if (resultCode == RESULT_OK && data != null) {
                NotificationSettingsFragment.handleAppPickerResult(this, data);
            }
        } else if (requestCode == 10001) {
            // For 10001 the local broadcast is sent whatever the result code, with an action built
            // from the same number.
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(AppUtils.buildActionIntent("10001"));
        }
    }
}
