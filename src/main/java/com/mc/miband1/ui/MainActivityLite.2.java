package com.mc.miband1.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import base.BaseActivity;
import app.tables8.BleScanner;
import app.tables45.FragmentCallback;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.externalSync.StravaOauthActivity;
import com.mc.miband1.ui.tasker.ConfigValidator;
import com.mc.miband1.ui.timer.EncodedTables;
import com.mc.miband1.ui.workouts.WorkoutTables;
import com.mc.mibandlite1.R;
import app.util.AppUtils;
import app.format.AppListView;
import app.format.IndexCallback;
import format.ThemeUtils;
import app.tables36.ActivityLauncher;
import app.tables36.SnackbarHelper;
import app.tables36.ValueCallback2;
import java.util.List;
import records.AppRecord;
import app.tables12.ExternalSyncPrefs;
import app.text2.RunOnceRunnable;
import app.text.AdManager;
import app.text.StringTable;

public class MainActivityLite extends BaseActivity implements AppListView, FragmentCallback, IndexCallback, ActivityLauncher {

    public final String className = getClass().getSimpleName();

    public int retryCount2;
    public boolean batteryIconHidden;
    public Menu optionsMenu;
    public boolean forceRefresh = false;
    public boolean initialized = false;
    public boolean dialogShown = false;

    public boolean connected;
    public long lastConnectTime = 0;
    public boolean exitPending;
    public RunOnceRunnable dataProvider;

    public int pendingCount = 0;
    public long lastNotifyTime = 0;
    public boolean dirtyFlag;
    public Handler handler;

    public SnackbarHelper bandManager;

    public AdManager bandHelper;

    public boolean isPaused2;
    public DrawerLayout drawerLayout;

    public ValueCallback2<List<AppRecord>> dataCallback = null;
    public boolean busy = false;

    public AlertDialog alertDialog;

    public static String resolveVariantValue(Context context, boolean flag) {
        if (new EncodedTables().lookup(context, flag) == EncodedTables.codes[120]) {
            return StringTable.MATCHED_VALUE;
        }
        return StringTable.DEFAULT_VALUE;
    }

    public final void updateRepairNavigation() {
        UserPreferences prefs = UserPreferences.getInstance(this);

        updateBatteryIcon();

        if (prefs.isBandN1()) {
            findViewById(R.id.navigationRepairBand).setVisibility(View.GONE);
        } else if (BleScanner.getInstance().isBluetoothEnabled()) {
            findViewById(R.id.navigationRepairBand).setVisibility(!batteryIconHidden ? View.VISIBLE : View.GONE);
        } else {
            findViewById(R.id.navigationRepairBand).setVisibility(View.GONE);
        }
    }

    public static void openHelpPage(Activity activity) {
        String path = new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] bs = new byte[26];
                seed = -837027422;
                bs[0] = (byte) (-837027422 >>> 2);
                seed = -352953555;
                bs[1] = (byte) (-352953555 >>> 12);
                seed = 2010841284;
                bs[2] = (byte) (2010841284 >>> 14);
                seed = -584760607;
                bs[3] = (byte) (-584760607 >>> 1);
                seed = 1391564588;
                bs[4] = (byte) (1391564588 >>> 20);
                seed = 440626659;
                bs[5] = (byte) (440626659 >>> 11);
                seed = 1263264518;
                bs[6] = (byte) (1263264518 >>> 19);
                seed = 1167698220;
                bs[7] = (byte) (1167698220 >>> 18);
                seed = 1777580466;
                bs[8] = (byte) (1777580466 >>> 24);
                seed = -1813559550;
                bs[9] = (byte) (-1813559550 >>> 12);
                seed = -874266899;
                bs[10] = (byte) (-874266899 >>> 21);
                seed = -40041746;
                bs[11] = (byte) (-40041746 >>> 18);
                seed = 2079204759;
                bs[12] = (byte) (2079204759 >>> 2);
                seed = -897866263;
                bs[13] = (byte) (-897866263 >>> 11);
                seed = 913040519;
                bs[14] = (byte) (913040519 >>> 13);
                seed = 1516482771;
                bs[15] = (byte) (1516482771 >>> 7);
                seed = -1780648025;
                bs[16] = (byte) (-1780648025 >>> 14);
                seed = -1027151574;
                bs[17] = (byte) (-1027151574 >>> 9);
                seed = 1714111034;
                bs[18] = (byte) (1714111034 >>> 11);
                seed = 900631159;
                bs[19] = (byte) (900631159 >>> 23);
                seed = -428135044;
                bs[20] = (byte) (-428135044 >>> 11);
                seed = -1636789493;
                bs[21] = (byte) (-1636789493 >>> 22);
                seed = 344699708;
                bs[22] = (byte) (344699708 >>> 14);
                seed = 1563969899;
                bs[23] = (byte) (1563969899 >>> 15);
                seed = -1664013836;
                bs[24] = (byte) (-1664013836 >>> 17);
                seed = -1331953656;
                bs[25] = (byte) (-1331953656 >>> 14);
                return new String(bs);
            }
        }.toString();
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", activity.getString(R.string.help));
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getBaseUrl() + path + "?lang=" + AppUtils.getDefaultLanguage());
        activity.startActivity(intent);
    }

    public static void showNoticeDialog(final Activity activity, Intent notificationIntent) {

        if (activity == null || notificationIntent == null || activity.isDestroyed()) {
            return;
        }

        final int buttonType = notificationIntent.getIntExtra("buttonMode", -1);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                .j(notificationIntent.getStringExtra("message"))
                .v(activity.getString(R.string.notice_alert_title))
                .d(false)
                .r(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

        if (buttonType == 1) {
            alert.m(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", activity.getString(R.string.help));
                    intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                    intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getBaseUrl() + "help/repair.php?lang=" + AppUtils.getDefaultLanguage());
                    activity.startActivity(intent);
                }
            });
        } else if (buttonType == 4) {
            alert.m(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", activity.getString(R.string.help));
                    intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                    intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getBaseUrl() + "help/repair.php?lang=" + AppUtils.getDefaultLanguage());
                    activity.startActivity(intent);
                    openHelpPage(activity);
                }
            });
        } else if (buttonType == 5) {
            alert.m(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (activity instanceof MainActivityLite) {
                        ((MainActivityLite) activity).checkLocationPermission();
                    }
                }
            });
        } else if (buttonType == 3) {
            alert.m(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", activity.getString(R.string.help));
                    intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                    intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getTutorialUrl());
                    activity.startActivity(intent);
                }
            });
        } else if (buttonType == 2) {
            alert.m(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ExternalSyncPrefs.getInstance().clearStravaAccessToken(activity);
                    ExternalSyncPrefs.getInstance().clearStravaTokens(activity);

                    Intent intent = new Intent(activity, StravaOauthActivity.class);
                    activity.startActivity(intent);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, R.string.externalsync_login_account, Toast.LENGTH_LONG).show();
                        }
                    });

                }
            });
        } else if (buttonType == 6) {
            alert.r(activity.getString(R.string.login), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ExternalSyncPrefs.getInstance().clearStravaAccessToken(activity);
                    ExternalSyncPrefs.getInstance().clearStravaTokens(activity);

                    Intent intent = new Intent(activity, StravaOauthActivity.class);
                    activity.startActivity(intent);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, R.string.externalsync_login_account, Toast.LENGTH_LONG).show();
                        }
                    });

                }
            });
        } else if (buttonType == 7) {
            alert.r(activity.getString(R.string.reconnect), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.sendAction(activity, "f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                }
            });
        }

        if (!activity.isDestroyed() && !activity.isFinishing()) {
            alert.x();
        }
    }

    public final void openLoginPage() {
        Intent notificationIntent = AppUtils.buildActionIntent("9628d5bd-77e6-4554-bdc8-b20df6ea2694");
        notificationIntent.putExtra("v2", true);
        AppUtils.sendAppBroadcast(getApplicationContext(), notificationIntent);
    }

    public static void openWhatsNew(Context context) {
        String address = AppUtils.getWhatsNewUrl("");
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", context.getString(R.string.whatsnew));
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        intent.putExtra("4e5fb559-70fe-418d-b439-6cc2bc30679d", 1);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", address);
        context.startActivity(intent);
    }

    // Drops background callbacks and empties child views, recursively.
    public final void releaseViewTree(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseViewTree(((ViewGroup) view).getChildAt(i));
            }
            if (!(view instanceof AdapterView<?>)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    public WebView webView = null;

    // Creates the bottom web banner on first call, afterwards only toggles its visibility.
    public final void loadWebView() {
        if (bandHelper != null) {
            bandHelper.setBannerVisibility(View.GONE);
        }

        if (webView == null) {
            boolean darkTheme = ThemeUtils.isNightMode(this);
            try {
                WebView view = new WebView(this);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 60.0f)));
                view.setVisibility(View.INVISIBLE);
                ((ViewGroup) findViewById(R.id.containerBottom)).addView(view);

                view.loadDataWithBaseURL("", "<html><body style=\"background-color:" + (darkTheme ? "#000" : "#FFF") + ";\"></body></html>", "text/html", "UTF-8", "");

                WebSettings webSettings = view.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setSupportZoom(true);

                view.setVerticalScrollBarEnabled(false);
                view.setHorizontalScrollBarEnabled(false);
                view.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_APP_BROWSER);
                        List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                        if (pkgAppsList.size() > 0) {
                            ResolveInfo info = pkgAppsList.get(0);

                            try {
                                Uri uri = Uri.parse(url);
                                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                                launchBrowser.setClassName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                                startActivity(launchBrowser);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        return false;
                    }
                });

                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;

                String path = new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[13];
                        seed = -688591798;
                        bs[0] = (byte) (-688591798 >>> 5);
                        seed = -1113892789;
                        bs[1] = (byte) (-1113892789 >>> 6);
                        seed = 250572497;
                        bs[2] = (byte) (250572497 >>> 8);
                        seed = 959979839;
                        bs[3] = (byte) (959979839 >>> 7);
                        seed = -2141784571;
                        bs[4] = (byte) (-2141784571 >>> 12);
                        seed = -109336878;
                        bs[5] = (byte) (-109336878 >>> 11);
                        seed = -253219830;
                        bs[6] = (byte) (-253219830 >>> 17);
                        seed = -1444749499;
                        bs[7] = (byte) (-1444749499 >>> 9);
                        seed = -614738306;
                        bs[8] = (byte) (-614738306 >>> 22);
                        seed = -1852548004;
                        bs[9] = (byte) (-1852548004 >>> 9);
                        seed = 708737473;
                        bs[10] = (byte) (708737473 >>> 2);
                        seed = 756031077;
                        bs[11] = (byte) (756031077 >>> 21);
                        seed = -1604346874;
                        bs[12] = (byte) (-1604346874 >>> 6);
                        return new String(bs);
                    }
                }.toString();
                view.loadUrl(StringTable.getBaseUrl() + path + "?w=" + width + "&t=" + (darkTheme ? 1 : 0));
                webView = view;

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (new ConfigValidator().queryValue(getApplicationContext()) == ConfigValidator.primaryTable[30]) {
                            if (webView != null) {
                                webView.setVisibility(View.GONE);
                            }
                        } else {
                            if (webView != null) {
                                webView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 1000);

            } catch (Exception e) {
            }

        } else {
            WorkoutTables purchaseHelper = new WorkoutTables();
            if (purchaseHelper.getValue(getApplicationContext()) == WorkoutTables.valueTable[59]) {
                webView.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }
}
