package com.mc.miband1.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import base.BaseActivity;
import app.tables45.FragmentCallback;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.help.HelpCenterActivity;
import com.mc.miband1.ui.help.HelpSearchActivity;
import com.mc.miband1.widget.SwitchModeWidget;
import com.mc.mibandlite1.R;
import app.util.AppUtils;
import device.DeviceManager;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;
import app.text2.RunOnceRunnable;
import app.format.AppListView;
import app.format.IndexCallback;
import format.ThemeUtils;
import app.file.PrefsStore;
import resources.ResourceHelper;
import spans.SpanTextBuilder;
import app.text.StringTable;
import java.util.Arrays;

/**
 * Main screen of the Lite app. It handles list, fragment, index and launcher callbacks, theme
 * switching, the license purchase dialog and test commands sent to the band.
 */
public class MainActivityLite extends BaseActivity implements AppListView, FragmentCallback, IndexCallback, ActivityLauncher {
    public final String className = getClass().getSimpleName();

    public boolean forceRefresh = false;

    public boolean resumed = false;
    public View rootView;
    public WebView webView = null;
    public DeviceManager deviceManager;
    public RunOnceRunnable dataProvider;

    public Handler handler;
    /**
     * Only retrySync increments this, and nothing in this class resets it, so after two retries
     * every later call goes straight to the write.
     */
    public int retryCount = 0;

    public int secondaryRetryCount;
    public boolean busy;
    public boolean pendingAction;
    public long lastActiveTime;
    public boolean exitPending;
    public AlertDialog alertDialog;

    public long lastSyncTime;
    public boolean dialogShown;

    /**
     * Holds the last index passed to onIndexChanged and starts at 0.
     */
    public int mode = 0;


    public void launchMainScreen() {
        showMessage(getString(R.string.loading));

        // A stored theme value of 2 selects MainActivityLiteNight as the restart target. Any other
        // value selects MainActivityLite.
        boolean newThemeFlag = ThemeUtils.loadThemeSetting(this) == 2;
        final boolean useNight = newThemeFlag;

        boolean replaced = ThemeUtils.setLauncherActivityEnabled(MainActivityLite.this, newThemeFlag);

        // When the launcher component was switched, this instance finishes at once. The matching
        // class is started one second later by a main-looper handler, so the restart does not
        // depend on this activity still existing.
        if (replaced) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Class targetClass = useNight ? MainActivityLiteNight.class : MainActivityLite.class;
                    Intent startMain = AppUtils.buildIntentWithPackage(MainActivityLite.this, targetClass);
                    startMain.setAction(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(startMain);
                }
            }, 1000);

            MainActivityLite.this.finish();
        } else {
            // The night theme is applied before the delayed recreate, so the recreated activity
            // picks it up. The status bar colour is set again after recreate.
            ThemeUtils.applyNightTheme(this);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivityLite.this.recreate();
                    AppUtils.setStatusBarColor(MainActivityLite.this.getWindow(), ResourceHelper.getColorCompat(MainActivityLite.this, R.color.toolbarTab));
                    AppUtils.sendAction(getApplicationContext(), "da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4");
                }
            }, 100);
        }
    }

    /**
     * Writes the label to the device once it is present and not in state -1, or once two retries
     * are used up. Otherwise it reinitialises the band manager and counts one retry. Nothing here
     * reschedules the call, so a caller must call it again.
     */
    public final void retrySync() {
        try {
            // Up to two retries while the device manager is missing or not ready
            if (retryCount >= 2 || (deviceManager != null && deviceManager.getState() != -1)) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final String text = StringTable.readSeventhLabel();
                        MainActivityLite.setBusy(MainActivityLite.this, true);
                        // The license flag and busy state are set before the write and stay set
                        // even when the write throws.
                        ApplicationMC.licenseRequested = true;
                        try {
                            deviceManager.writeText(text);
                            AnalyticsEvents.logEvent(getApplicationContext(), AnalyticsEvents.successEvent());
                        } catch (Exception e) {
                            // Any write failure, including a missing device manager, is passed to
                            // handleException and logged as the failure event.
                            handleException(MainActivityLite.this, e);
                            AnalyticsEvents.logEvent(getApplicationContext(), AnalyticsEvents.failureEvent());
                        }
                    }
                }, 1);
            } else {
                initBandManager();
                showMessage(getString(R.string.retry_after_few_seconds));
                retryCount++;
            }
        } catch (Exception e) {
            // Failures in the state check or in initBandManager end up here rather than in
            // handleException.
            showPurchaseError(e);
        }
    }

    public void showPurchaseDialog(int timeoutCount) {
        try {
            UserPreferences.getInstance(getApplicationContext());

            View view = View.inflate(this, R.layout.content_purchase_lite, null);

            // Formatting is best effort. Any error leaves the remaining rows as plain text and the
            // dialog is still shown.
            try {
                for (View row : AppUtils.findViewsByTag(view, "textBuyFeature")) {
                    if (row instanceof TextView) {
                        TextView tv = (TextView) row;
                        String text = tv.getText().toString();
                        String[] firstSplit = text.split(" - ");
                        // A row is split only if its first " - " falls within the first 30% of the
                        // text. For "GPS - track your runs" (21 chars), the index is 3, which is
                        // within 6.3. The result is a bold "GPS", a line break, then "track your
                        // runs". Any later " - " pieces are joined back together.
                        if (firstSplit.length >= 2 && text.indexOf(" - ") <= text.length() * 0.3f) {
                            String prefix = firstSplit[0];
                            String suffix = TextUtils.join(" - ", Arrays.copyOfRange(firstSplit, 1, firstSplit.length));
                            tv.setText(new SpanTextBuilder().bold(prefix, new StyleSpan(Typeface.BOLD)).append("\n").append(suffix));
                        }
                    }
                }
            } catch (Exception e) {
            }

            // The dialog is shown before the icon and button listeners are set. The listeners go
            // on the inflated view, so they still work.
            final AlertDialog dialog = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.buy_license))
                    .setView(view)
                    .setCancelable(true)
                    .show();

            // The tinted icon is used only on Lollipop and later. If tinting fails, the dialog is
            // left without an icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable icon = ResourceHelper.getDrawable(this, R.drawable.ic_shopping_cart_black_24dp);
                if (icon != null) {
                    try {
                        DrawableCompat.setTint(icon,
                                ResourceHelper.getColorCompat(this, R.color.drawableTintColor));
                        dialog.setIcon(icon);
                    } catch (Exception e) {
                    }
                }
            }

            view.findViewById(R.id.buttonContinue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();

                    showMessage(getString(R.string.loading));

                    startPurchase(MainActivityLite.this);
                }
            });

            view.findViewById(R.id.buttonRecover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();

                    restorePurchase(MainActivityLite.this);
                }
            });
        } catch (Exception ex) {
            // Any failure while building the dialog falls back to retrySync.
            ex.printStackTrace();
            retrySync();
        }
    }


    public final void openHelpCenter() {
        Intent intent = new Intent(this.getApplicationContext(), HelpCenterActivity.class);
        this.startActivity(intent);
    }


    public final void openHelpSearch() {
        Intent intent = new Intent(this.getApplicationContext(), HelpSearchActivity.class);
        // The result comes back under request code 10090.
        this.startActivityForResult(intent, 10090);
    }


    /**
     * Shows the sync message right away, launches the companion app after 1 s, and sends the same
     * action at 8 s and again at 28 s. The handler uses the main looper, so callers on any thread
     * are fine.
     */
    public final void startMiFitSync() {
        final Handler handler = new Handler(Looper.getMainLooper());
        runOnUiThread(new Runnable() {
            public void run() {
                showMessageDelayed(getString(R.string.main_mifit_sync), 0);
            }
        });
        handler.postDelayed(new Runnable() {
            public void run() {
                CompanionAppHelper.launchCompanionApp(MainActivityLite.this, true);
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            public void run() {
                AppUtils.sendAction(getApplicationContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");
            }
        }, 8000);

        handler.postDelayed(new Runnable() {
            public void run() {
                AppUtils.sendAction(getApplicationContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");
            }
        }, 28000);
    }


    public final void resetAndLaunch() {
        ThemeUtils.toggleTheme(this);
        launchMainScreen();
    }

    @Override
    public void onIndexChanged(int index) {
        mode = index;
    }

    public final void updateSwitchModeWidget() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The mode is cycled and the view updated before saving. The stored preferences hold the
        // new mode before either broadcast is sent.
        userPreferences.cycleMode();
        updateSwitchModeView(true);
        userPreferences.savePreferences(getApplicationContext());
        AppUtils.sendAction(getApplicationContext(), "44bab626-d864-4f39-982f-c458fcd3a854");
        Intent updateIntent = AppUtils.buildIntentWithPackage(this, SwitchModeWidget.class);
        updateIntent.setAction(StringTable.decodeBlockC());
        AppUtils.sendAppBroadcast(this, updateIntent);
    }

    @Override
    public void onDataChanged() {

        // A non-empty value in this preference field sends the user to openLsActivity instead of
        // the refresh.
        if (!TextUtils.isEmpty(AppUtils.getStringField(UserPreferences.getInstance(getApplicationContext()), StringTable.decodeTableB()))) {
            openLsActivity();
        } else {

            refreshIfDue();
        }
    }

    public final void showTestDisplayDialog() {
        final EditText input = DialogHelper.newEditTextField(this, "");
        String savedText = PrefsStore.getInstance()
                .getString(getApplicationContext(), "testDisplayText");
        // The field is prefilled with the last text sent, or with the default text when none is
        // saved or it is empty.
        input.setText(TextUtils.isEmpty(savedText)
                ? getString(R.string.test_band_display) : savedText);

        String message = getString(R.string.display_text_firmware_warning) + "\n\n"
                + getString(R.string.test_display_text_hint);

        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.test_display_text))
                .setMessage(message)
                .setView(DialogHelper.wrapInPaddedColumn(this, input))
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent =
                                AppUtils.buildActionIntent("b510b092-10fd-424c-828c-7d2dfebed3d6");
                        intent.putExtra("text", input.getText().toString());
                        AppUtils.sendAppBroadcast(
                                MainActivityLite.this.getApplicationContext(), intent);
                        // The text is saved after the broadcast. An empty entry is saved too, so
                        // the default text shows the next time.
                        PrefsStore.getInstance()
                                .putString(MainActivityLite.this.getApplicationContext(),
                                        "testDisplayText", input.getText().toString());
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * The channel values are sent as given, with no range check.
     */
    public final void sendColor(int red, int green, int blue) {
        Intent updateIntent = AppUtils.buildActionIntent("9628d5bd-77e6-4554-bdc8-b20df6ea2694");
        updateIntent.putExtra("red", red);
        updateIntent.putExtra("green", green);
        updateIntent.putExtra("blue", blue);
        AppUtils.sendAppBroadcast(getApplicationContext(), updateIntent);
    }

    public final void sendFlagCommand() {
        // This uses the same action as sendColor. Receivers can tell the two apart only by the
        // extras.
        Intent updateIntent = AppUtils.buildActionIntent("9628d5bd-77e6-4554-bdc8-b20df6ea2694");
        updateIntent.putExtra("v1", true);
        AppUtils.sendAppBroadcast(getApplicationContext(), updateIntent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {

    }

}
