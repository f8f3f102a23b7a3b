package com.mc.miband1.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.Set;

import app.util.AppUtils;
import app.util.Providers;
import v8.DialogHelper;
import helper.ActivityHelper;
import app.text.StringTable;
import app.file.PrefsStore;
import app.component.Component;
import app.text2.AppConstants;
import app.text2.CompanionAppHelper;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import androidx.core.content.ContextCompat;

/**
 * Embedded WebBrowser
 */
public class WebBrowserActivity extends androidx.appcompat.app.AppCompatActivity implements DownloadListener {
    public static final String
            capturedUrlKey = AppUtils.decodeBase64String(""),
            domainMarker = AppUtils.decodeBase64Segment("");
    /** Result extra holding the page URL the downloaded file was picked from: the captured URL's key. */
    public static final String EXTRA_SOURCE_URL = capturedUrlKey;
    public static Component<String>
            authCallbackPrefix = Providers.asSupplier(() -> initAuthCallbackPrefix()),
            finishMarker = Providers.asSupplier(() -> initFinishMarker());
    public int mode;
    public WebView webView;
    public String autoDownloadUrl;
    public boolean allowDownloadFiles;
    public Component<String>
            titleMarker = Providers.asSupplier(() -> initTitleMarker()),
            secondMarker = Providers.asSupplier(() -> initSecondMarker()),
            extensionMarkerA = Providers.asSupplier(() -> initExtensionMarkerA()),
            extensionMarkerB = Providers.asSupplier(() -> initExtensionMarkerB()),
            pageMarkerA = Providers.asSupplier(() -> initPageMarkerA()),
            pageMarkerB = Providers.asSupplier(() -> initPageMarkerB()),
            pageMarkerC = Providers.asSupplier(() -> initPageMarkerC());
    public final String
            internalUrlMarker = AppUtils.decodeBase64String(""),
            playStoreHost = AppUtils.decodeBase64String("");
    public final String siteMarker;
    public final String resultPageMarkerA;
    public final String resultPageMarkerB;
    public final String resultSuffix;
    public final String externalLinkMarker;
    public boolean openBlankExternal;
    public boolean downloadFlag;
    public String selectedUrl;

    public WebBrowserActivity() {
        AppUtils.decodeBase64Segment("");
        this.siteMarker = new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[21];
                a = -1331405620;
                bs[0] = (byte) (-1331405620 >>> 23);
                a = 531805876;
                bs[1] = (byte) (531805876 >>> 7);
                a = 734401290;
                bs[2] = (byte) (734401290 >>> 3);
                a = -408575853;
                bs[3] = (byte) (-408575853 >>> 20);
                a = 1142319130;
                bs[4] = (byte) (1142319130 >>> 12);
                a = -925716175;
                bs[5] = (byte) (-925716175 >>> 17);
                a = 771418293;
                bs[6] = (byte) (771418293 >>> 9);
                a = -608459676;
                bs[7] = (byte) (-608459676 >>> 19);
                a = 706415963;
                bs[8] = (byte) (706415963 >>> 11);
                a = 547298600;
                bs[9] = (byte) (547298600 >>> 6);
                a = -1718686892;
                bs[10] = (byte) (-1718686892 >>> 18);
                a = -2111001323;
                bs[11] = (byte) (-2111001323 >>> 5);
                a = 92196308;
                bs[12] = (byte) (92196308 >>> 9);
                a = 590870036;
                bs[13] = (byte) (590870036 >>> 4);
                a = -1402794606;
                bs[14] = (byte) (-1402794606 >>> 21);
                a = -1582516209;
                bs[15] = (byte) (-1582516209 >>> 13);
                a = -397267333;
                bs[16] = (byte) (-397267333 >>> 5);
                a = -1291075993;
                bs[17] = (byte) (-1291075993 >>> 14);
                a = 1931681122;
                bs[18] = (byte) (1931681122 >>> 11);
                a = -331942294;
                bs[19] = (byte) (-331942294 >>> 12);
                a = 1184422428;
                bs[20] = (byte) (1184422428 >>> 9);
                return new String(bs);
            }
        }.toString();
        resultPageMarkerA = AppUtils.decodeBase64Segment("");
        resultPageMarkerB = AppUtils.decodeBase64Segment("");
        resultSuffix = AppUtils.decodeBase64Segment("");
        externalLinkMarker = StringTable.getWebsiteUrl() + AppUtils.decodeBase64Segment("");
        openBlankExternal = false;
        downloadFlag = false;
        selectedUrl = "";
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("71d054f2-538b-4213-9060-db73286304d0", url);
        returnIntent.putExtra("64224429-3776-410b-b24f-4be4d3caf174", downloadFlag);
        returnIntent.putExtra("d56ea95d-8f66-407f-bfb6-92db4e1d8c72", false);
        if (!TextUtils.isEmpty(selectedUrl)) {
            returnIntent.putExtra("01f76f31-8269-43c6-90dc-31862e70e169", selectedUrl);
        }
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public final String resolveBaseUrl(String currentUrl) {
        return new String(Base64.decode("", Base64.DEFAULT));
    }

    private Component initTitleMarker() {
        return titleMarker = Providers.constant(new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[6];
                a = 800107349;
                bs[0] = (byte) (800107349 >>> 24);
                a = 412791734;
                bs[1] = (byte) (412791734 >>> 3);
                a = -405979722;
                bs[2] = (byte) (-405979722 >>> 13);
                a = 849596915;
                bs[3] = (byte) (849596915 >>> 23);
                a = 1196259272;
                bs[4] = (byte) (1196259272 >>> 8);
                a = 2120612276;
                bs[5] = (byte) (2120612276 >>> 13);
                return new String(bs);
            }
        }.toString());
    }

    private Component initSecondMarker() {
        return secondMarker = Providers.constant(new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[6];
                a = -214657026;
                bs[0] = (byte) (-214657026 >>> 7);
                a = 943245528;
                bs[1] = (byte) (943245528 >>> 9);
                a = 1727778632;
                bs[2] = (byte) (1727778632 >>> 20);
                a = -1525635490;
                bs[3] = (byte) (-1525635490 >>> 1);
                a = -431991370;
                bs[4] = (byte) (-431991370 >>> 20);
                a = -1304681255;
                bs[5] = (byte) (-1304681255 >>> 1);
                return new String(bs);
            }
        }.toString());
    }

    private Component initExtensionMarkerA() {
        return extensionMarkerA = Providers.constant(new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[3];
                a = -1327577612;
                bs[0] = (byte) (-1327577612 >>> 9);
                a = 948128575;
                bs[1] = (byte) (948128575 >>> 11);
                a = -707110179;
                bs[2] = (byte) (-707110179 >>> 1);
                return new String(bs);
            }
        }.toString());
    }

    private Component initExtensionMarkerB() {
        return extensionMarkerB = Providers.constant(new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[3];
                a = 635323874;
                bs[0] = (byte) (635323874 >>> 18);
                a = -1315286865;
                bs[1] = (byte) (-1315286865 >>> 18);
                a = -448454165;
                bs[2] = (byte) (-448454165 >>> 2);
                return new String(bs);
            }
        }.toString());
    }

    private Component initPageMarkerA() {
        return pageMarkerA = Providers.constant(new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[6];
                a = 580369288;
                bs[0] = (byte) (580369288 >>> 15);
                a = 1265002475;
                bs[1] = (byte) (1265002475 >>> 12);
                a = 1870765196;
                bs[2] = (byte) (1870765196 >>> 6);
                a = 1833119659;
                bs[3] = (byte) (1833119659 >>> 11);
                a = -1367484685;
                bs[4] = (byte) (-1367484685 >>> 21);
                a = -1017797932;
                bs[5] = (byte) (-1017797932 >>> 10);
                return new String(bs);
            }
        }.toString());
    }

    private Component initPageMarkerB() {
        return pageMarkerB = Providers.constant(new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[8];
                a = 574399969;
                bs[0] = (byte) (574399969 >>> 5);
                a = 211145861;
                bs[1] = (byte) (211145861 >>> 10);
                a = -838102798;
                bs[2] = (byte) (-838102798 >>> 21);
                a = -2140897253;
                bs[3] = (byte) (-2140897253 >>> 16);
                a = 1643165299;
                bs[4] = (byte) (1643165299 >>> 24);
                a = -372125442;
                bs[5] = (byte) (-372125442 >>> 18);
                a = 807028310;
                bs[6] = (byte) (807028310 >>> 4);
                a = -600422089;
                bs[7] = (byte) (-600422089 >>> 12);
                return new String(bs);
            }
        }.toString());
    }

    private Component initPageMarkerC() {
        return pageMarkerC = Providers.constant(new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[4];
                a = 1686207749;
                bs[0] = (byte) (1686207749 >>> 11);
                a = 980635937;
                bs[1] = (byte) (980635937 >>> 23);
                a = -1759052043;
                bs[2] = (byte) (-1759052043 >>> 12);
                a = 1648367369;
                bs[3] = (byte) (1648367369 >>> 4);
                return new String(bs);
            }
        }.toString());
    }

    public static Component initAuthCallbackPrefix() {
        return authCallbackPrefix = Providers.constant(new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[27];
                a = 1745918375;
                bs[0] = (byte) (1745918375 >>> 24);
                a = 1427090862;
                bs[1] = (byte) (1427090862 >>> 5);
                a = 773894180;
                bs[2] = (byte) (773894180 >>> 24);
                a = 1642328899;
                bs[3] = (byte) (1642328899 >>> 18);
                a = -1018533038;
                bs[4] = (byte) (-1018533038 >>> 19);
                a = -1508429755;
                bs[5] = (byte) (-1508429755 >>> 20);
                a = -913491076;
                bs[6] = (byte) (-913491076 >>> 3);
                a = -613166082;
                bs[7] = (byte) (-613166082 >>> 22);
                a = 221120276;
                bs[8] = (byte) (221120276 >>> 21);
                a = -2015665440;
                bs[9] = (byte) (-2015665440 >>> 4);
                a = 1370258460;
                bs[10] = (byte) (1370258460 >>> 13);
                a = -982533410;
                bs[11] = (byte) (-982533410 >>> 16);
                a = 1837856420;
                bs[12] = (byte) (1837856420 >>> 24);
                a = -358515939;
                bs[13] = (byte) (-358515939 >>> 11);
                a = -449593941;
                bs[14] = (byte) (-449593941 >>> 11);
                a = -1631310805;
                bs[15] = (byte) (-1631310805 >>> 5);
                a = -637802264;
                bs[16] = (byte) (-637802264 >>> 1);
                a = -376347793;
                bs[17] = (byte) (-376347793 >>> 8);
                a = -452257583;
                bs[18] = (byte) (-452257583 >>> 1);
                a = 1486318498;
                bs[19] = (byte) (1486318498 >>> 15);
                a = 420069348;
                bs[20] = (byte) (420069348 >>> 22);
                a = 429172477;
                bs[21] = (byte) (429172477 >>> 4);
                a = 531344194;
                bs[22] = (byte) (531344194 >>> 23);
                a = -1730789516;
                bs[23] = (byte) (-1730789516 >>> 22);
                a = 1871427556;
                bs[24] = (byte) (1871427556 >>> 7);
                a = 248039074;
                bs[25] = (byte) (248039074 >>> 17);
                a = 1698075596;
                bs[26] = (byte) (1698075596 >>> 24);
                return new String(bs);
            }
        }.toString());
    }

    public static Component initFinishMarker() {
        return finishMarker = Providers.constant(new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[33];
                a = 247305671;
                bs[0] = (byte) (247305671 >>> 21);
                a = 1843002766;
                bs[1] = (byte) (1843002766 >>> 21);
                a = 1626177585;
                bs[2] = (byte) (1626177585 >>> 13);
                a = -1930200698;
                bs[3] = (byte) (-1930200698 >>> 11);
                a = -1964587274;
                bs[4] = (byte) (-1964587274 >>> 9);
                a = 130774718;
                bs[5] = (byte) (130774718 >>> 4);
                a = -45945926;
                bs[6] = (byte) (-45945926 >>> 12);
                a = 881695518;
                bs[7] = (byte) (881695518 >>> 10);
                a = 66992442;
                bs[8] = (byte) (66992442 >>> 7);
                a = 353612531;
                bs[9] = (byte) (353612531 >>> 7);
                a = 1730983292;
                bs[10] = (byte) (1730983292 >>> 13);
                a = 230337195;
                bs[11] = (byte) (230337195 >>> 21);
                a = -481572025;
                bs[12] = (byte) (-481572025 >>> 11);
                a = -2093916622;
                bs[13] = (byte) (-2093916622 >>> 15);
                a = -869919019;
                bs[14] = (byte) (-869919019 >>> 21);
                a = 1849025084;
                bs[15] = (byte) (1849025084 >>> 24);
                a = 789521990;
                bs[16] = (byte) (789521990 >>> 4);
                a = -1601807019;
                bs[17] = (byte) (-1601807019 >>> 9);
                a = 1304525592;
                bs[18] = (byte) (1304525592 >>> 3);
                a = -488660426;
                bs[19] = (byte) (-488660426 >>> 17);
                a = -591995947;
                bs[20] = (byte) (-591995947 >>> 9);
                a = -1829678759;
                bs[21] = (byte) (-1829678759 >>> 20);
                a = 1726258764;
                bs[22] = (byte) (1726258764 >>> 17);
                a = 1498847182;
                bs[23] = (byte) (1498847182 >>> 22);
                a = -147522685;
                bs[24] = (byte) (-147522685 >>> 20);
                a = 1324000591;
                bs[25] = (byte) (1324000591 >>> 17);
                a = 213834027;
                bs[26] = (byte) (213834027 >>> 9);
                a = -1629306136;
                bs[27] = (byte) (-1629306136 >>> 1);
                a = 536131669;
                bs[28] = (byte) (536131669 >>> 10);
                a = -2068188976;
                bs[29] = (byte) (-2068188976 >>> 1);
                a = 218723365;
                bs[30] = (byte) (218723365 >>> 8);
                a = 53907425;
                bs[31] = (byte) (53907425 >>> 15);
                a = 1356341700;
                bs[32] = (byte) (1356341700 >>> 17);
                return new String(bs);
            }
        }.toString());
    }

    /** The component of the auth callback prefix marker. */
    public static Component createDefaultComponent() {
        return initAuthCallbackPrefix();
    }

    /** The component of the finish marker. */
    public static Component createFallbackComponent() {
        return initFinishMarker();
    }

    /** The component of the title marker of the given activity. */
    public static Component createTitleComponent(WebBrowserActivity self) {
        return self.initTitleMarker();
    }

    /** The component of the second marker of the given activity. */
    public static Component createCacheComponent(WebBrowserActivity self) {
        return self.initSecondMarker();
    }

    /** The component of the first extension marker of the given activity. */
    public static Component createCookieComponent(WebBrowserActivity self) {
        return self.initExtensionMarkerA();
    }

    /** The component of the second extension marker of the given activity. */
    public static Component createHistoryComponent(WebBrowserActivity self) {
        return self.initExtensionMarkerB();
    }

    /** The component of the first page marker of the given activity. */
    public static Component createProgressComponent(WebBrowserActivity self) {
        return self.initPageMarkerA();
    }

    /** The component of the second page marker of the given activity. */
    public static Component createSettingsComponent(WebBrowserActivity self) {
        return self.initPageMarkerB();
    }

    /** The component of the third page marker of the given activity. */
    public static Component createUrlComponent(WebBrowserActivity self) {
        return self.initPageMarkerC();
    }

    public static String getAutoDownloadUrl(WebBrowserActivity self) {
        return self.autoDownloadUrl;
    }

    public static int getMode(WebBrowserActivity self) {
        return self.mode;
    }

    public static String getPlayStoreHost(WebBrowserActivity self) {
        return self.playStoreHost;
    }

    public static String getSelectedUrl(WebBrowserActivity self) {
        return self.selectedUrl;
    }

    public static String setSelectedUrl(WebBrowserActivity self, String value) {
        return self.selectedUrl = value;
    }

    public static String resolveSelectedUrl(WebBrowserActivity self, String currentUrl) {
        return self.resolveBaseUrl(currentUrl);
    }

    public static boolean isAllowDownloadFiles(WebBrowserActivity self) {
        return self.allowDownloadFiles;
    }

    public static WebView getWebView(WebBrowserActivity self) {
        return self.webView;
    }

    public static String getExternalLinkMarker(WebBrowserActivity self) {
        return self.externalLinkMarker;
    }

    public static String getSiteMarker(WebBrowserActivity self) {
        return self.siteMarker;
    }

    public static String getResultPageMarkerA(WebBrowserActivity self) {
        return self.resultPageMarkerA;
    }

    public static String getResultPageMarkerB(WebBrowserActivity self) {
        return self.resultPageMarkerB;
    }

    public static String getResultSuffix(WebBrowserActivity self) {
        return self.resultSuffix;
    }

    public static boolean isOpenBlankExternal(WebBrowserActivity self) {
        return self.openBlankExternal;
    }

    public static String getInternalUrlMarker(WebBrowserActivity self) {
        return self.internalUrlMarker;
    }

    @Override
    public void finish() {
        // Release the WebView before closing
        if (webView != null) {
            webView.clearCache(true);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.destroy();
        }

        webView = null;

        try {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        } catch (Exception e) {
        }

        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        allowDownloadFiles = false;

        String.format("", ContextCompat.getColor(getApplicationContext(), R.color.appBlue) & 0x00ffffff);
        autoDownloadUrl = "";

        Bundle extras = getIntent().getExtras();
        int loadPageMode;
        int orientationMode;
        String title;
        String html;
        String autoUrl;
        if (extras != null) {
            loadPageMode = extras.getInt("09315f07-cb59-401d-a8be-da8e482d1a1b", 1);
            mode = extras.getInt("4e5fb559-70fe-418d-b439-6cc2bc30679d", 0);
            orientationMode = extras.getInt("", 1);
            title = extras.getString("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef") != null ? extras.getString("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef") : "";
            html = extras.getString("html") != null ? extras.getString("html") : "";
            if (extras.getString("color") != null) {
                extras.getString("color");
            }
            autoUrl = extras.getString("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a") != null ? extras.getString("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a") : "";

            if (extras.getString("downloadAutomatically") != null)
                autoDownloadUrl = extras.getString("downloadAutomatically");

            if (autoDownloadUrl == null)
                autoDownloadUrl = "";

            allowDownloadFiles = extras.getBoolean("allowDownloadFiles", false);
            openBlankExternal = extras.getBoolean("openBlankExternal", false);

            downloadFlag = extras.getBoolean("64224429-3776-410b-b24f-4be4d3caf174", false);
        } else {
            title = "";
            html = "";
            autoUrl = "";
            loadPageMode = 1;
            orientationMode = 1;
        }

        if (orientationMode == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        ActivityHelper.applyStoredLocale(this);

        try {
            setContentView(R.layout.activity_webbrowser);
        } catch (Exception e) {
            Toast.makeText(this, "Error; Webview not installed " + e.getMessage(), Toast.LENGTH_LONG).show();
            if (!TextUtils.isEmpty(autoUrl)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(autoUrl));
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Browser not found", Toast.LENGTH_LONG).show();
                }
            }
            finish();
            return;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        int toolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), toolbarColor);
        toolbar.setBackgroundColor(toolbarColor);

        if (autoDownloadUrl.isEmpty()) {
            findViewById(R.id.buttonDownloadAutomatically).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tabsDivisorMain).setVisibility(View.GONE);
        }
        findViewById(R.id.buttonDownloadAutomatically).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("71d054f2-538b-4213-9060-db73286304d0", getAutoDownloadUrl(WebBrowserActivity.this));
                returnIntent.putExtra("d56ea95d-8f66-407f-bfb6-92db4e1d8c72", true);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        if (webView.getSettings().getUserAgentString() != null)
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString().replace("", ""));

        // Load
        if (loadPageMode == 2 && autoUrl != null) {
            String markerText = domainMarker;
            if (autoUrl.contains(markerText))
                getSupportActionBar().setTitle(markerText);
            webView.loadUrl(autoUrl);
        } else {
            webView.loadData(html, "text/html", "UTF-8");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);

                if (Build.VERSION.SDK_INT >= 19) {
                    // HTML is loaded
                    if (getMode(WebBrowserActivity.this) == 1) {
                        if (getWebView(WebBrowserActivity.this) != null) {
                            getWebView(WebBrowserActivity.this).evaluateJavascript("", null);
                        }

                        boolean allowAffiliated = PrefsStore.getInstance()
                                .getInt2(getApplicationContext(), "") == 1;

                        if (allowAffiliated) {
                            String versionString = getString(R.string.app_name_full);
                            String wearadsVersion = getExternalLinkMarker(WebBrowserActivity.this);
                            if (AppConstants.isFlagOn()) {
                                wearadsVersion += AppUtils.decodeBase64Segment("");
                            } else if (AppConstants.isFlagOff()) {
                                wearadsVersion += AppUtils.decodeBase64Segment("");
                            }
                            String jsCode = ""
                                    + versionString
                                    + ""
                                    + wearadsVersion
                                    + "";

                            if (getWebView(WebBrowserActivity.this) != null) {
                                getWebView(WebBrowserActivity.this).evaluateJavascript(jsCode, null);
                            }
                        }
                    } else if (getMode(WebBrowserActivity.this) == 2
                            && url.contains(finishMarker.get())
                            && getWebView(WebBrowserActivity.this) != null) {
                        getWebView(WebBrowserActivity.this).evaluateJavascript("", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if (value == null || value.toLowerCase().contains("fail"))
                                    return;

                                if (value.startsWith("\"")) {
                                    value = value.substring(1);
                                }
                                if (value.endsWith("\"")) {
                                    value = value.substring(0, value.length() - 1);
                                }

                                String mac = UserPreferences.getInstance(getApplicationContext())
                                        .getMiBandMACUpper();
                                value = CompanionAppHelper.findMappedValue(mac, value);

                                if (!TextUtils.isEmpty(value)) {
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", value);
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                } else {
                                    DialogHelper.getInstance().showNotice(WebBrowserActivity.this, getString(R.string.device_not_found));
                                }
                            }
                        });
                    }

                    if (url.contains(getSiteMarker(WebBrowserActivity.this))
                            && getWebView(WebBrowserActivity.this) != null) {
                        getWebView(WebBrowserActivity.this).evaluateJavascript("", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });

                        if (url.contains(pageMarkerA.get()) || url.contains(pageMarkerB.get()) || url.contains(pageMarkerC.get())) {
                            getWebView(WebBrowserActivity.this).evaluateJavascript("", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    }

                    if (url.contains(getSiteMarker(WebBrowserActivity.this)) && url.contains(titleMarker.get())) {
                        if (getWebView(WebBrowserActivity.this) != null) {
                            getWebView(WebBrowserActivity.this).evaluateJavascript("", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(final String value) {
                                    // Decode the returned data and save it to a file in background
                                    if (!TextUtils.isEmpty(value)) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    byte[] data = Base64.decode(value.substring(22), Base64.DEFAULT);
                                                    AppUtils.writeCacheFile(getApplicationContext(), "", data);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }
                                }
                            });

                            // Check watchfaces
                            UserPreferences up = UserPreferences.getInstance(getApplicationContext());
                            String jsCode1 = "";
                            String jsCode2 = "";
                            String jsCodeIntermediate = "";
                            if (up.isTonlesapBand()) {
                                jsCodeIntermediate = "";
                                jsCode1 = "bips";
                                jsCode2 = "";
                            } else if (!up.isPeytoBandSource() && !up.isMiliPeytoDevice()) {
                                if (up.isMiliNessBand()) {
                                    jsCode2 = "";
                                    jsCodeIntermediate = "";
                                    jsCode1 = "";
                                } else if (up.isMiliNewtonBand()) {
                                    jsCode1 = "";
                                    jsCodeIntermediate = "";
                                    jsCode2 = "";
                                } else if (!up.isMiliBandFamily()) {
                                    if (up.isMiliHawkBand()) {
                                        jsCode1 = "";
                                        jsCodeIntermediate = "";
                                    } else if (up.isMiliFalconBand()) {
                                        jsCode1 = "";
                                    } else if (up.isGtr2NonEBand()) {
                                        jsCode1 = "";
                                        jsCode2 = "";
                                    } else {
                                        jsCode1 = "";
                                        jsCode2 = "";
                                        jsCodeIntermediate = "";
                                    }
                                } else {
                                    jsCodeIntermediate = "";
                                    jsCode1 = "";
                                    jsCode2 = "";
                                }
                            } else {
                                jsCodeIntermediate = "bips";
                                jsCode2 = "";
                            }

                            boolean hasCheck = !TextUtils.isEmpty(jsCode1);
                            if (hasCheck) {
                                String jsCode = ""
                                        + jsCode1
                                        + ""
                                        + jsCodeIntermediate
                                        + ""
                                        + jsCode2 + "";
                                final String checkedJsCode2 = jsCode2;
                                getWebView(WebBrowserActivity.this).evaluateJavascript(jsCode, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(final String value) {
                                        if (TextUtils.isEmpty(value)) {
                                            return;
                                        }

                                        String[] v = value.replace("\"", "").split("_");

                                        int version1, version2, version3;
                                        try {
                                            version1 = Integer.parseInt(v[0]);
                                            version2 = Integer.parseInt(v[1]);
                                            version3 = Integer.parseInt(v[2]);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                        if (((version2 > 0) || (!TextUtils.isEmpty(checkedJsCode2) && version3 > 0))
                                                && (version1 <= 0)) {
                                            // Not compatible

                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DialogHelper.getInstance().showAlert(WebBrowserActivity.this, getString(R.string.notice_alert_title), getString(R.string.watchface_not_compatible_warning));
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    } else if (url.contains(getResultPageMarkerA(WebBrowserActivity.this)) && url.contains(getResultPageMarkerB(WebBrowserActivity.this))) {
                        // Wait 500 milliseconds before reading the result from the page
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (getWebView(WebBrowserActivity.this) != null) {
                                    getWebView(WebBrowserActivity.this).evaluateJavascript("", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            value = value.replace("\"", "").trim();

                                            if (!TextUtils.isEmpty(value)) {
                                                Intent returnIntent = new Intent();
                                                returnIntent.putExtra("71d054f2-538b-4213-9060-db73286304d0", value);
                                                returnIntent.putExtra("64224429-3776-410b-b24f-4be4d3caf174", value.endsWith(getResultSuffix(WebBrowserActivity.this)));
                                                returnIntent.putExtra("d56ea95d-8f66-407f-bfb6-92db4e1d8c72", false);
                                                setResult(RESULT_OK, returnIntent);
                                                finish();
                                            }
                                        }
                                    });
                                }
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (isOpenBlankExternal(WebBrowserActivity.this)) {
                    if (url.contains(getInternalUrlMarker(WebBrowserActivity.this)) || url.contains(domainMarker)) {
                        view.loadUrl(url);// Navigate by itself
                        return false;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    return true; // Navigate to an external browser
                }

                if (getMode(WebBrowserActivity.this) == 1) {
                    if (url.contains(getExternalLinkMarker(WebBrowserActivity.this))) {
                        // Navigates to an external browser
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);

                        return true;
                    }
                } else if (getMode(WebBrowserActivity.this) == 2) {
                    if (url.contains(authCallbackPrefix.get())) {
                        Uri uri = Uri.parse(url);
                        Set<String> args = uri.getQueryParameterNames();
                        for (String arg : args) {
                            if (arg.equals("code")) {
                                url = CompanionAppHelper.buildTrackingUrl(uri.getQueryParameter(arg));
                                view.loadUrl(url);// Navigate by itself
                                return true;
                            }
                        }
                    }
                }

                if (url.contains("tg:resolve?")) {
                    // Open on telegram
                    Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse(getWebView(WebBrowserActivity.this).getUrl()));
                    try {
                        startActivity(telegram);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                // Open on play store
                if (url.contains("//" + getPlayStoreHost(WebBrowserActivity.this))) {

                    String markerKey = null;
                    String link1 = AppUtils.decodeBase64String("");
                    String link2 = AppUtils.decodeBase64String("");
                    String link3 = AppUtils.decodeBase64String("");
                    String link4 = AppUtils.decodeBase64String("");

                    if (url.contains(link1)) {
                        markerKey = link1;
                    } else if (url.contains(link2)) {
                        markerKey = link2;
                    } else if (url.contains(link3)) {
                        markerKey = link3;
                    } else if (url.contains(link4)) {
                        markerKey = link4;
                    }

                    if (markerKey != null) {
                        // Open the matched app page in the store
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + markerKey));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + markerKey));
                            startActivity(intent);
                        }
                    }

                    return true;
                }

                if (url.contains(getSiteMarker(WebBrowserActivity.this))
                        && url.contains(titleMarker.get())) {
                    WebBrowserActivity.setSelectedUrl(WebBrowserActivity.this, url);
                } else if (url.contains(getSiteMarker(WebBrowserActivity.this))
                        && url.contains(secondMarker.get())
                        && (url.contains("." + extensionMarkerA.get()) || url.contains("." + extensionMarkerB.get()))) {
                    if (TextUtils.isEmpty(getSelectedUrl(WebBrowserActivity.this))) {
                        WebBrowserActivity.setSelectedUrl(WebBrowserActivity.this, resolveSelectedUrl(WebBrowserActivity.this, url));
                    }
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("71d054f2-538b-4213-9060-db73286304d0", url);
                    returnIntent.putExtra("d56ea95d-8f66-407f-bfb6-92db4e1d8c72", false);
                    returnIntent.putExtra("01f76f31-8269-43c6-90dc-31862e70e169", getSelectedUrl(WebBrowserActivity.this));
                    returnIntent.putExtra(capturedUrlKey, getSelectedUrl(WebBrowserActivity.this));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    return true;
                }

                if (!isAllowDownloadFiles(WebBrowserActivity.this) && getAutoDownloadUrl(WebBrowserActivity.this).isEmpty()) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                view.setDownloadListener(WebBrowserActivity.this);
                view.loadUrl(url);

                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_webbrowser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_open_external_browser:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl()));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Browser not found", Toast.LENGTH_LONG).show();
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
