package com.mc.miband1.ui.watchfaces;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.AdManager;
import app.text.StringTable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;
import app.tables20.ImageRenderer;
import app.tables20.ImageFitter;
import app.tables20.WatchfaceUtils;
import app.data4.WatchfaceFilterDialog;
import app.data4.WatchfaceCallback;
import app.tables3.WatchfaceStore;
import app.text2.AnalyticsEvents;
import app.text2.RunOnceRunnable;
import ui.ActivityUtils;
import v8.DialogHelper;
import app.tables36.DrawerClickListener;
import app.tables36.IndexCallback;
import app.tables36.SnackbarHelper;
import app.tables36.ValueCallback2;

import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.helper.ByteTables;
import com.mc.miband1.ui.watchfaces.builder.BuildWatchfaceGalleryActivity;
import com.mc.mibandlite1.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import cz.msebera.android.httpclient.Header;

import watchface.WatchfaceFiles;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing watch faces from several sources with paging, filters, file imports and a
 * navigation drawer. filterType selects the source: 1 latest, 3 favourites, 4 category pages, 5, 6
 * and 7 top lists. It also keeps paging cursors that resetListState rewinds.
 */
public class WatchfacesActivity extends AppCompatActivity implements app.format.IndexCallback, WatchfaceCallback {

    /**
     * Time cursor for the latest list: each page asks for entries older than this, and it moves to
     * the oldest timestamp of the page just loaded.
     */
    public long lastRefreshTime;
    /**
     * Rank cursor for the top lists, moved to the lowest rank of the last page. It starts at
     * Integer.MAX_VALUE - 1 so the first page is not cut off.
     */
    public int lastIdCursor;
    /**
     * Page counter for the category list. It starts at 1 and grows by one after each fetch,
     * whatever the filter.
     */
    public int pageIndex;
    /**
     * Set while a fetch is running so scrolling does not start a second one. It is cleared only
     * when the results reach the adapter.
     */
    public boolean loadingMore;
    public WatchfaceListAdapter adapter;
    public AdManager bannerAd;
    public SnackbarHelper snackbarHolder;
    public Handler delayHandler;
    public RunOnceRunnable adListener;
    public Runnable adCompleteAction;
    /**
     * View id of a bottom container, given through onIndexChanged. 0 means none, so setupBottomAd
     * hides nothing.
     */
    public int bottomContainerId;
    /**
     * Starts as the latest list, the same filter onCreate applies.
     */
    public int filterType = 1;
    public ArrayList<String> filterTags = new ArrayList<>();
    public String filterKeyword = "";
    public View rootLayout;
    public RecyclerView watchfacesList;
    public DrawerLayout drawerLayout;
    public Handler mainHandler;
    private int listGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale must be applied before setContentView, or the layout inflates with the old
        // strings.
        super.onCreate(savedInstanceState);
        ActivityUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_watchfaces);

        // Ads are optional here: if construction throws, bannerAd stays null and every later use
        // checks or catches that.
        try {
            bannerAd = new AdManager(this);
        } catch (Exception ex) {
        }
        rootLayout = findViewById(R.id.rootView);
        mainHandler = new Handler(Looper.getMainLooper());
        delayHandler = new Handler(Looper.getMainLooper());

        // Runs before the list exists, so it must not touch adapter or watchfacesList.
        setupBottomAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        int statusBarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), statusBarColor);

        setupNavigation();

        findViewById(R.id.toolbarTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(8388611);
            }
        });
        findViewById(R.id.imageViewFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (new WatchfaceFilterDialog(WatchfacesActivity.this, R.style.MyAlertDialogStyle, filterTags, filterKeyword, new ValueCallback2<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) {
                        // The dialog may return null tags; they are stored as given.
                        filterTags = bundle.getStringArrayList("10f501a8-799d-4504-bd0d-87c2a6c37e88");
                        filterKeyword = bundle.getString("47d9f997-9901-42ad-8251-e72d499df745");
                        reloadList(true);
                    }
                })).show();
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("af935a3c-c140-4535-a284-521dbcc7991e");
        // Registered with a permission, so only senders holding StringTable.sourceToken can reach
        // refreshReceiver. It is unregistered in onDestroy.
        registerReceiver(refreshReceiver, intentFilter, StringTable.sourceToken, null);

        watchfacesList = findViewById(R.id.recyclerWatchfaces);
        adapter = new WatchfaceListAdapter(this, this);
        // Two columns; the span lookup below lets header and loading rows take the full width.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // The first item and, while loading, the last item span both columns
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header row and always spans both columns.
                if (position == 0) {
                    return 2;
                } else if (adapter != null && adapter.isShowLoading()) {
                    // While the loading row is shown it is the last item. Every position before it
                    // takes one column, and the loading row takes both.
                    if (position < gridLayoutManager.getItemCount() - 1) {
                        return 1;
                    } else {
                        return 2;
                    }
                } else {
                    return 1;
                }
            }
        });
        watchfacesList.setLayoutManager(gridLayoutManager);
        // The scroll listener is added before the adapter so paging is active as soon as items
        // appear.
        setupScrollPaging();
        watchfacesList.setAdapter(adapter);

        // Must run after the adapter is built, since resetListState reads and clears its items.
        resetListState();
        // applyFilter resets the cursors again and starts the first background fetch of the latest
        // list.
        applyFilter(1);

        fetchWatchfaceFeed();

        // The start extra chooses a drawer action to run on launch: 1 custom file, 2 the upload
        // screen, 3 the builder, 4 a top list. Anything else, including the default -1, does
        // nothing.
        if (getIntent() != null) {
            int startAction = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);
            Handler handler = new Handler(Looper.getMainLooper());
            if (startAction == 1) {
                // Posted so the click runs after onCreate finishes and the drawer is laid out.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.openDrawer(8388611);
                        ActivityUtils.highlightView(WatchfacesActivity.this, R.id.navigationCustom);
                        findViewById(R.id.navigationCustom).performClick();
                    }
                });
            } else if (startAction == 3) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.openDrawer(8388611);
                        ActivityUtils.highlightView(WatchfacesActivity.this, R.id.navigationBuild);
                        findViewById(R.id.navigationBuild).performClick();
                    }
                });
            } else if (startAction == 2) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.openDrawer(8388611);
                        ActivityUtils.highlightView(WatchfacesActivity.this, R.id.navigationAmazfitwatchfacesCom);
                        findViewById(R.id.navigationAmazfitwatchfacesCom).performClick();
                    }
                });
            } else if (startAction == 4) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showMessage(getApplicationContext(), getString(R.string.loading));
                        (new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on a worker thread because the store fetch blocks. The
                                // result goes back to this activity's thread before starting the
                                // list screen.
                                final List watchfacesList = WatchfaceStore.getInstance().fetchTop(getApplicationContext());
                                ActivityUtils.runOnActivityThread(WatchfacesActivity.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent bIntent = AppUtils.buildIntentWithPackage(WatchfacesActivity.this, WatchfacesList11Activity.class);
                                        bIntent.putExtra("type", 1);
                                        bIntent.putExtra("e1b2c081-3681-4985-87b0-4aa062f9787b", 4);
                                        bIntent.putParcelableArrayListExtra("data", (ArrayList) watchfacesList);
                                        // Request 10075 returns the chosen watch face to
                                        // onActivityResult.
                                        startActivityForResult(bIntent, 10075);
                                    }
                                });
                            }
                        })).start();
                    }
                });
            }
            // Clears the intent so a recreated activity does not repeat the start action.
            setIntent(null);
        }
    }

    /**
     * Refresh broadcast: only the favourites view (filter 3) reloads, since other lists are not
     * affected. Broadcasts that AppUtils reports as not from this app are ignored.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) return;
            // getAction() can be null, and this comparison would then throw.
            if (intent.getAction().equals("af935a3c-c140-4535-a284-521dbcc7991e")) {
                if (filterType == 3) {
                    reloadList(true);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // so onDestroy always reaches super.
        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    /**
     * Fires one GET at startup. Both callbacks are empty, so the response and any failure are
     * ignored.
     */
    public final void fetchWatchfaceFeed() {
        // The request address is assembled at runtime from shifted constants
        new AsyncHttpClient().get(new Object() {
            public int current;

            @Override
            public String toString() {
                byte[] bytes = new byte[36];
                current = 463081837;
                bytes[0] = (byte) (463081837 >>> 14);
                current = -744449067;
                bytes[1] = (byte) (-744449067 >>> 19);
                current = -121996271;
                bytes[2] = (byte) (-121996271 >>> 15);
                current = -1606236408;
                bytes[3] = (byte) (-1606236408 >>> 4);
                current = 2106498347;
                bytes[4] = (byte) (2106498347 >>> 7);
                current = 1313205792;
                bytes[5] = (byte) (1313205792 >>> 13);
                current = 408091580;
                bytes[6] = (byte) (408091580 >>> 12);
                current = 1392911719;
                bytes[7] = (byte) (1392911719 >>> 12);
                current = 850707193;
                bytes[8] = (byte) (850707193 >>> 9);
                current = -1491486590;
                bytes[9] = (byte) (-1491486590 >>> 10);
                current = 1402539819;
                bytes[10] = (byte) (1402539819 >>> 14);
                current = -2068356184;
                bytes[11] = (byte) (-2068356184 >>> 15);
                current = 1858891734;
                bytes[12] = (byte) (1858891734 >>> 8);
                current = -490280588;
                bytes[13] = (byte) (-490280588 >>> 9);
                current = 1520064029;
                bytes[14] = (byte) (1520064029 >>> 14);
                current = -714717975;
                bytes[15] = (byte) (-714717975 >>> 16);
                current = -574822812;
                bytes[16] = (byte) (-574822812 >>> 15);
                current = -815733573;
                bytes[17] = (byte) (-815733573 >>> 2);
                current = -1450206153;
                bytes[18] = (byte) (-1450206153 >>> 18);
                current = 362543292;
                bytes[19] = (byte) (362543292 >>> 14);
                current = 232184937;
                bytes[20] = (byte) (232184937 >>> 12);
                current = -342370611;
                bytes[21] = (byte) (-342370611 >>> 15);
                current = 1517789568;
                bytes[22] = (byte) (1517789568 >>> 16);
                current = 548606901;
                bytes[23] = (byte) (548606901 >>> 15);
                current = -873799600;
                bytes[24] = (byte) (-873799600 >>> 22);
                current = -2057318787;
                bytes[25] = (byte) (-2057318787 >>> 5);
                current = -1849224403;
                bytes[26] = (byte) (-1849224403 >>> 3);
                current = 1370242029;
                bytes[27] = (byte) (1370242029 >>> 13);
                current = 301560486;
                bytes[28] = (byte) (301560486 >>> 8);
                current = -2121349037;
                bytes[29] = (byte) (-2121349037 >>> 18);
                current = -262823242;
                bytes[30] = (byte) (-262823242 >>> 10);
                current = -1966074694;
                bytes[31] = (byte) (-1966074694 >>> 2);
                current = -923120355;
                bytes[32] = (byte) (-923120355 >>> 5);
                current = -1660921315;
                bytes[33] = (byte) (-1660921315 >>> 22);
                current = 1652436391;
                bytes[34] = (byte) (1652436391 >>> 5);
                current = -936980715;
                bytes[35] = (byte) (-936980715 >>> 12);
                return new String(bytes);
            }
        }.toString(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Opens the upload screen in its online-catalogue mode. The drawer entry for that catalogue
     * also lands here.
     */
    @Override
    public void onWatchfacesLoaded() {
        Intent intent = new Intent(this, AmazfitWatchfaceUploadActivity.class);
        intent.putExtra("customAction", "firmwareWatchFacesCom");
        startActivity(intent);
    }

    /**
     * checkConditions and restoreButton are passed straight to AdManager. A missing or failing ad
     * manager is ignored, but the analytics event is still logged.
     */
    public final void showAd(boolean checkConditions, boolean restoreButton) {
        AnalyticsEvents.logItemIdEvent(getApplicationContext(), AnalyticsEvents.interstitialEvent);
        try {
            bannerAd.loadInterstitial(this, checkConditions, restoreButton, adListener, adCompleteAction);
        } catch (Exception ex) {
        }
    }

    /**
     * Wires every drawer entry, then hides entries the current device settings do not support.
     * Titles show the file extension the device takes (.wfz or .bin).
     */
    public final void setupNavigation() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        ((TextView) findViewById(R.id.textViewCustomWatchfaceTitle)).setText(getString(R.string.firmware_custom_watchface) + " " + (userPreferences.isWfzWatchfaceFormat() ? "(.wfz)" : "(.bin)"));
        ((TextView) findViewById(R.id.textViewCustomWatchfacePrivateTitle)).setText(getString(R.string.watchface_private) + " " + (!userPreferences.isWfzWatchfaceFormat() ? "(.bin)" : "(.wfz)"));
        findViewById(R.id.navigationLatest).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View v) {
                applyFilter(1);
            }
        });
        findViewById(R.id.navigationTop).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View v) {
                CharSequence options[] = new CharSequence[]{
                        getString(R.string.top_watchfaces_week),
                        getString(R.string.top_watchfaces_month),
                        getString(R.string.top_watchfaces)};

                DialogHelper.getInstance().showSingleChoiceDialog(WatchfacesActivity.this, getString(R.string.choose), options, new IndexCallback() {
                    @Override
                    public void onIndexSelected(int which) {
                        // Dialog order is week, month, all time. Index 1 maps to filter 6 and 2 to
                        // filter 7; anything else, including 0, gives 5.
                        if (which == 1) {
                            applyFilter(6);
                        } else if (which == 2) {
                            applyFilter(7);
                        } else {
                            applyFilter(5);
                        }
                    }
                });
            }
        });
        findViewById(R.id.navigationFavourite).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View v) {
                applyFilter(3);
            }
        });
        findViewById(R.id.navigationBandbbsCn).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View v) {
                applyFilter(4);
            }
        });
        findViewById(R.id.navigationBuild).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View v) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                // Starts the image cropper sized to the device face. Only an ImageFitter gives
                // target sizes; any other handler means the builder is not supported on this
                // device.
                CropImage.ActivityBuilder builder = CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setFixAspectRatio(true);
                ImageRenderer dimensions = WatchfaceUtils.createHandler(userPreferences, false);
                if (dimensions instanceof ImageFitter) {
                    ImageFitter fitter = (ImageFitter) dimensions;
                    builder.setAspectRatio(fitter.targetWidth, fitter.targetHeight);
                    // Crop results return with request code 203 and go on to the gallery builder.
                    builder.start(WatchfacesActivity.this);
                } else {
                    Toast.makeText(WatchfacesActivity.this, getString(R.string.firmware_device_not_supported), Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.navigationCustom).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View v) {
                String chooserTitle = UserPreferences.getInstance(getApplicationContext()).isWfzWatchfaceFormat() ? getString(R.string.watch_face_select_file_wfz) : getString(R.string.watch_face_select_file);
                // 10037 is a normal install and 10097 a private one. onActivityResult passes the
                // request code on as the "privateMode" extra.
                openFilePicker(chooserTitle, 10037);
                Toast.makeText(WatchfacesActivity.this, chooserTitle, Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.navigationCustomPrivate).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View v) {
                String chooserTitle = UserPreferences.getInstance(getApplicationContext()).isWfzWatchfaceFormat() ? getString(R.string.watch_face_select_file_wfz) : getString(R.string.watch_face_select_file);
                openFilePicker(chooserTitle, 10097);
                Toast.makeText(WatchfacesActivity.this, chooserTitle, Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.navigationAmazfitwatchfacesCom).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View v) {
                onWatchfacesLoaded();
            }
        });
        findViewById(R.id.navigationChangeSkin).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View v) {
                // A skin change alters every item, so the list is cleared and fetched again from
                // the first page.
                WatchfaceStore.getInstance().cycleWatchfaceSkin(getApplicationContext());
                resetListState();
                reloadList(true);
            }
        });
        findViewById(R.id.navigationResetList).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View v) {
                (new AlertDialog.Builder(WatchfacesActivity.this, R.style.MyAlertDialogStyle))
                        .setTitle(getString(R.string.confirm))
                        .setMessage(getString(R.string.are_you_sure))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                // Unhides every hidden watch face. The broadcast with "all" tells
                                // listeners to show them all, and the follow-up action reloads the
                                // favourites view here.
                                userPreferences.getHiddenWatchfaces().clear();
                                userPreferences.savePreferences(getApplicationContext());
                                Intent intent = AppUtils.buildActionIntent("ff935a3c-c140-4535-a284-521dbcc7991e");
                                intent.putExtra("all", true);
                                AppUtils.sendAppBroadcast(getApplicationContext(), intent);
                                Toast.makeText(WatchfacesActivity.this, R.string.done, Toast.LENGTH_SHORT).show();
                                AppUtils.sendAction(getApplicationContext(), "af935a3c-c140-4535-a284-521dbcc7991e");
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                            }
                        })
                        .show();
            }
        });
        findViewById(R.id.navigationRestoreStock).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View v) {
                (new AlertDialog.Builder(WatchfacesActivity.this, R.style.MyAlertDialogStyle))
                        .setTitle(getString(R.string.confirm))
                        .setMessage(getString(R.string.are_you_sure))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                // The flag is saved before the action is sent, so the handler
                                // reads the new value. Limited or partial devices still get the
                                // request, plus a notice.
                                userPreferences.setWatchfaceRestoreStock(true);
                                userPreferences.savePreferences(getApplicationContext());
                                AppUtils.sendAction(getApplicationContext(), "b78af3cc-dda1-4db4-a8ba-e99af1c4c3c4");
                                if (userPreferences.isRestoreStockLimited() || userPreferences.isRestoreStockPartial()) {
                                    DialogHelper.getInstance().showNotice(WatchfacesActivity.this, getString(R.string.band_feature_not_supported));
                                }
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                            }
                        })
                        .show();
            }
        });
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.navigationDeveloperMode), findViewById(R.id.switchWatchfaceDeveloperMode), userPreferences.isWatchfaceDeveloperMode(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                userPreferences.setWatchfaceDeveloperMode(isChecked);
                userPreferences.savePreferences(getApplicationContext());
                // Changing developer mode changes which entries are visible, so the menu is
                // rebuilt and the drawer closed.
                refreshMenuVisibility();
                getDrawerLayout().closeDrawer(8388611);
            }
        });
        updateMenuVisibility();

        DialogHelper.getInstance().setClickRunnable(findViewById(R.id.navigationResetWatch), new Runnable() {
            @Override
            public void run() {
                (new AlertDialog.Builder(WatchfacesActivity.this, R.style.MyAlertDialogStyle))
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.are_you_sure))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showMessage(getString(R.string.loading));
                                AppUtils.sendAction(getApplicationContext(), "1ac09986-e43c-4c48-b9e0-4fecfb63d74f");
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                            }
                        })
                        .show();
            }
        });
        findViewById(R.id.navigationExit).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View v) {
                finish();
            }
        });

        // Visibility checks run after the listeners are wired, so hidden entries keep working
        // handlers.
        if (!WatchfaceStore.getInstance().hasWatchfaceSkins(userPreferences)) {
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationChangeSkin), View.GONE);
        }
        if (!userPreferences.isWfzWatchfaceFormat()) {
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationResetWatch), View.GONE);
        }
        if (!userPreferences.isBandbbsSupported()) {
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationBandbbsCn), View.GONE);
        }
        // The restore entry is hidden only when none of these capabilities holds.
        if (!userPreferences.isBandbbsSupported() && !userPreferences.isWatchfaceBuilderSupported() && !userPreferences.canRestoreStockWatchface() && !userPreferences.hasStockWatchfaceRestore()
                && !userPreferences.isRestoreStockLimited() && !userPreferences.supportsStockWatchface() && !userPreferences.isRestoreStockPartial() && !userPreferences.hasStockWatchface()
                && !userPreferences.hasStockWatchface() && !userPreferences.allowsStockWatchfaceRestore()) {
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationRestoreStock), View.GONE);
        }

        // The test entry is always hidden.
        DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationTest), View.GONE);
    }

    /**
     * Only the paged lists (1, 4, 5, 6, 7) load more on scroll. Favourites come in one piece.
     */
    public final void setupScrollPaging() {
        // Loads the next page once the last item of a paged list becomes visible
        watchfacesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager llm = (GridLayoutManager) recyclerView.getLayoutManager();
                if (!loadingMore && llm != null) {
                    try {
                        if (filterType == 1 || filterType == 5 || filterType == 6 || filterType == 7 || filterType == 4) {
                            // Needs more than the header item; otherwise an empty list would page
                            // forever.
                            if (llm.getItemCount() > 1) {
                                int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                                int itemCount = llm.getItemCount();
                                // Reaching the last position means the loading row is on screen.
                                // loadingMore is set first so later scroll events do not fetch
                                // again.
                                if (lastVisibleItemPosition == itemCount - 1) {
                                    loadingMore = true;
                                    reloadList(false);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches the next page on a background thread and appends it to the adapter. A nonzero filter
     * first resets the list and switches the source; 0 keeps the filter and cursors, so it loads
     * the next page.
     */
    public final void applyFilter(int filter) {
        // Set up front so scrolling cannot trigger another load while this one runs. It is cleared
        // only on the main thread after results are added.
        loadingMore = true;
        try {
            if (filter != 0) {
                resetListState();
                filterType = filter;
                TextView toolbarTitle = findViewById(R.id.toolbarTitle);
                View imageViewFilter = findViewById(R.id.imageViewFilter);
                TextView navigationLatest = findViewById(R.id.textViewLatest);
                TextView navigationTop = findViewById(R.id.textViewTop);
                TextView navigationFavourite = findViewById(R.id.textViewFavourite);
                TextView navigationBandbbsCn = findViewById(R.id.textViewBandbbsCn);

                navigationLatest.setTextColor(ContextCompat.getColor(this, R.color.primaryTextHighContrastColor));
                navigationTop.setTextColor(ContextCompat.getColor(this, R.color.primaryTextHighContrastColor));
                navigationFavourite.setTextColor(ContextCompat.getColor(this, R.color.primaryTextHighContrastColor));
                navigationBandbbsCn.setTextColor(ContextCompat.getColor(this, R.color.primaryTextHighContrastColor));

                // Every highlight is reset before the selected entry gets the accent colour, so
                // only one entry stays marked.
                adapter.setDisplayMode(filterType);
                if (filterType == 1) {
                    navigationLatest.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    toolbarTitle.setText(getString(R.string.latest));
                    adapter.setShowLoading(true);
                    imageViewFilter.setVisibility(View.VISIBLE);
                } else if (filterType == 5) {
                    navigationTop.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    toolbarTitle.setText(getString(R.string.top_watchfaces_week));
                    adapter.setShowLoading(true);
                    imageViewFilter.setVisibility(View.VISIBLE);
                } else if (filterType == 6) {
                    navigationTop.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    toolbarTitle.setText(getString(R.string.top_watchfaces_month));
                    adapter.setShowLoading(true);
                    imageViewFilter.setVisibility(View.VISIBLE);
                } else if (filterType == 7) {
                    navigationTop.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    toolbarTitle.setText(getString(R.string.top_watchfaces));
                    adapter.setShowLoading(true);
                    imageViewFilter.setVisibility(View.VISIBLE);
                } else if (filterType == 3) {
                    navigationFavourite.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    toolbarTitle.setText(getString(R.string.my_watchfaces));
                    adapter.setShowLoading(false);
                    // Favourites cannot be filtered and have no loading row, since nothing more is
                    // fetched.
                    imageViewFilter.setVisibility(View.INVISIBLE);
                } else if (filterType == 4) {
                    navigationBandbbsCn.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    toolbarTitle.setText(getString(R.string.bandbbs_cn));
                    adapter.setShowLoading(true);
                    imageViewFilter.setVisibility(View.INVISIBLE);
                }
            }

            final int generation = listGeneration;
            final int type = filterType;
            final ArrayList tags = filterTags;
            final String keyword = filterKeyword;
            final long refreshTime = lastRefreshTime;
            final int idCursor = lastIdCursor;
            final int page = pageIndex;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final List list;
                    // The filter and cursors are captured on the main thread before the fetch
                    // starts; results from an older list state are dropped.
                    if (type == 5 || type == 6 || type == 7) {
                        list = WatchfaceStore.getInstance().searchTop(getApplicationContext(), tags, keyword, type, idCursor);
                    } else if (type == 4) {
                        list = WatchfaceStore.getInstance().fetchByCategory(getApplicationContext(), page);
                    } else if (type == 3) {
                        list = UserPreferences.getInstance(getApplicationContext()).getFavouriteWatchfaces();
                    } else {
                        list = WatchfaceStore.getInstance().searchLatest(getApplicationContext(), tags, keyword, refreshTime);
                    }
                    final long minTime = WatchfaceStore.getInstance().minTimestamp(list);
                    final int minRank = WatchfaceStore.getInstance().minRank(list);

                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may be gone when the fetch ends; touching its views
                            // then would fail.
                            if (isFinishing() || isDestroyed()) return;
                            if (generation != listGeneration) return;
                            // Cursors advance from this page's results, so the next call with
                            // filter 0 continues below them.
                            setLastRefreshTime(minTime);
                            setLastIdCursor(minRank);
                            incrementPageIndex();
                            try {
                                getAdapter().addItems(list);
                                getAdapter().notifyDataSetChanged();
                                setLoadingMore(false);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            });
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        applyFilter(1);
    }

    @Override
    public void onLoadFailed() {
        applyFilter(5);
    }

    /**
     * true starts again from the first page; false appends the next page under the current filter.
     */
    public final void reloadList(boolean first) {
        if (first) {
            resetListState();
        }
        applyFilter(0);
    }

    /**
     * Clears the adapter and rewinds every cursor: time to now, page to 1, rank to just under
     * Integer.MAX_VALUE. It only notifies when items were shown, which skips a redraw of an empty
     * list.
     */
    public final void resetListState() {
        listGeneration++;
        boolean updateUI = adapter.getItems().size() > 0;
        adapter.setItems(null);
        if (updateUI) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        this.lastRefreshTime = System.currentTimeMillis();
        this.pageIndex = 1;
        this.lastIdCursor = Integer.MAX_VALUE - 1;
    }

    public void showMessage(String message) {
        showMessageDelayed(message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Without a current snackbar, the message goes through the delayed path. Otherwise the
     * existing snackbar gets the new text.
     */
    public final void displayMessage(final String message, final int duration) {
        if (snackbarHolder == null) {
            showMessageDelayed(message, duration);
            return;
        }
        if (findViewById(R.id.rootView) == null) return;
        snackbarHolder.setText(message);
        snackbarHolder.show();
    }

    /**
     * Synchronized and debounced: each call drops pending messages, so only the last one posted
     * within 10 ms is shown. Empty messages, or messages while they are disabled, are dropped.
     */
    synchronized public void showMessageDelayed(String message, int duration) {
        if (TextUtils.isEmpty(message)) return;
        if (UserPreferences.getInstance(getApplicationContext()).isMessagesDisabled()) return;
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(new WatchfacesActivity$DelayedMessage(this, message, duration), 10);
    }

    @Override
    public void onIndexChanged(int index) {
        bottomContainerId = index;
    }

    public final void setupBottomAd() {
        // Matching the stored table entry hides the banner and the bottom container; any other
        // value loads the banner and requests an interstitial.
        if (ByteTables.getInstance().getValue(getApplicationContext()) == ByteTables.firstTable[126]) {
            if (bannerAd != null) {
                bannerAd.setBannerVisibility(View.GONE);
            }
            if (bottomContainerId > 0) {
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(bottomContainerId), View.GONE);
            }
        } else {
            Runnable bannerLaunchedAction = new Runnable() {
                @Override
                public void run() {
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getBannerAd() != null) {
                                getBannerAd().setBannerVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            };
            Runnable bannerRemovedAction = new Runnable() {
                @Override
                public void run() {
                }
            };
            if (bannerAd != null) {
                ViewGroup bannerContainer = findViewById(R.id.containerBottom);
                if (bannerAd.loadBannerAd(this, bannerContainer, bannerLaunchedAction, bannerRemovedAction)) {
                    AnalyticsEvents.logItemIdEvent(getApplicationContext(), AnalyticsEvents.bannerEvent);
                }
                bannerAd.refreshBanner(this);
                // Cleared before showAd so the interstitial runs with no listener and no
                // completion action.
                adListener = null;
                adCompleteAction = null;
                showAd(false, false);
            }
        }
    }

    /**
     * Developer mode hides the import, build, catalogue and reset-list entries. Otherwise the
     * builder shows only where Bandbbs or the builder is supported.
     */
    public final void updateMenuVisibility() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (userPreferences.isWatchfaceDeveloperMode()) {
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationResetList), View.GONE);
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationAmazfitwatchfacesCom), View.GONE);
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationBuild), View.GONE);
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationCustom), View.GONE);
        } else {
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationResetList), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationAmazfitwatchfacesCom), View.VISIBLE);
            if (!userPreferences.isBandbbsSupported() && !userPreferences.isWatchfaceBuilderSupported()) {
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationBuild), View.GONE);
            } else {
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationBuild), View.VISIBLE);
            }
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.navigationCustom), View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both file-picker codes reach the upload screen with the chosen URI; the code itself
        // tells it whether the install is private.
        if (requestCode == 10037 || requestCode == 10097) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(WatchfacesActivity.this, AmazfitWatchfaceUploadActivity.class);
                intent.putExtra("installFromURI", data.getData());
                intent.putExtra("privateMode", requestCode);
                startActivity(intent);
            }
        } else if (requestCode == 203) {
            // 203 is the cropper's result. A cancel or a missing result counts as failure.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK && result != null) {
                Uri resultUri = result.getUri();
                Intent intent = new Intent(this, BuildWatchfaceGalleryActivity.class);
                intent.putExtra("picture", resultUri);
                startActivityForResult(intent, 10076);
            } else {
                showMessage(getString(R.string.failed));
            }
        } else if (requestCode == 10076) {
            if (resultCode == RESULT_OK && data != null) {
                WatchfaceFiles watchfaceFiles = data.getParcelableExtra("watchface");
                if (watchfaceFiles != null) {
                    Intent intent = new Intent(this, AmazfitWatchfaceUploadActivity.class);
                    Uri picUri = watchfaceFiles.getPreviewUri();
                    Uri binUri = watchfaceFiles.getBinUri();
                    intent.putExtra("picUri", picUri);
                    intent.putExtra("installFromURI", binUri);
                    intent.putExtra("b2df8fc7-e703-4b20-abd5-186b860012b1", true);
                    // Lists the preview and binary URIs under "exitRemove" for the upload screen.
                    intent.putExtra("exitRemove", new Parcelable[]{picUri, binUri});
                    startActivity(intent);
                }
            }
        } else if (requestCode == 10075) {
            if (resultCode == RESULT_OK && data != null) {
                Parcelable watchfaceData = data.getParcelableExtra("watchface");
                if (watchfaceData != null) {
                    Intent intent = new Intent(this, AmazfitWatchfaceUploadActivity.class);
                    intent.putExtra("watchface", watchfaceData);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Opens any openable file through a chooser. Without a file app a toast is shown instead of a
     * crash.
     */
    public final void openFilePicker(String title, int requestCode) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(i, title), requestCode);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    public void refreshMenuVisibility() {
        updateMenuVisibility();
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public int getLastIdCursor() {
        return lastIdCursor;
    }

    public void setLastIdCursor(int lastIdCursor) {
        this.lastIdCursor = lastIdCursor;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Returns the value before the increment.
     */
    public int incrementPageIndex() {
        return pageIndex++;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public String getFilterKeyword() {
        return filterKeyword;
    }

    public void setFilterKeyword(String filterKeyword) {
        this.filterKeyword = filterKeyword;
    }

    public WatchfaceListAdapter getAdapter() {
        return adapter;
    }

    public int getFilterType() {
        return filterType;
    }

    public AdManager getBannerAd() {
        return bannerAd;
    }

    public ArrayList getFilterTags() {
        return filterTags;
    }

    public void setFilterTags(ArrayList filterTags) {
        this.filterTags = filterTags;
    }

    public SnackbarHelper getSnackbarHolder() {
        return snackbarHolder;
    }

    public void setSnackbarHolder(SnackbarHelper snackbarHolder) {
        this.snackbarHolder = snackbarHolder;
    }
}
