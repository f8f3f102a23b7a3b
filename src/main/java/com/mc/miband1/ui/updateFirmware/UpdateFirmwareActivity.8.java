package com.mc.miband1.ui.updateFirmware;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;

import app.tables8.BandHelper;
import base.BaseActivity;
import app.battery.ProviderStore;
import app.tables36.BiCallback;
import v8.DialogHelper;
import app.text.StringTable;
import app.util.AppUtils;
import app.data2.FileType;
import app.tables33.HeartMonitorFragment;
import app.model2.FirmwareByLanguage;
import app.file.PrefsStore;
import compat.ColorUtils;
import app.ui.UiUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class UpdateFirmwareActivity extends BaseActivity {

    public RadioGroup radioGroup;
    public AppCompatRadioButton firmwareRadio;
    public AppCompatRadioButton resourcesRadio;
    public AppCompatRadioButton baseRadio;
    public AppCompatRadioButton fontRadio;
    public AppCompatRadioButton radioFontAsiatics;
    public AppCompatRadioButton gpsRadio;
    public long startTime;
    public boolean updateInProgress;
    public boolean allowInvalid;

    public boolean isDownloading = false;
    public boolean alternativeMode = false;

    public FileType deviceInfo;
    public boolean cancelled = false;
    public File firmwareFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allowInvalid = false;
        deviceInfo = FileType.INVALID;
        UiUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_updatefirmware);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.firmware_update));

        int col = ColorUtils.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), col);
        toolbar.setBackgroundColor(col);

        UserPreferences userPreferences = UserPreferences.getOrLoadInstance(getApplicationContext(), true);
        if (userPreferences == null) {
            Toast.makeText(this, "Reload app correctly", Toast.LENGTH_LONG).show();
            return;
        }

        AppUtils.sendActionBroadcastWithTimeout(this, StringTable.ALIVE_REQUEST, StringTable.ALIVE_RESPONSE, new BiCallback<Intent, Boolean>() {
            @Override
            public void accept(Intent callback, Boolean timeout) {
                if (!timeout) {
                    // Band services not alive, restart
                    Intent intent = new Intent(getApplicationContext(), BaseService.class);
                    intent.putExtra("exitAppMode", 2);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UserPreferences.getInstance(getApplicationContext()).isForegroundService()) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                    Toast.makeText(UpdateFirmwareActivity.this, R.string.app_init_wait_hint, Toast.LENGTH_LONG).show();
                }
            }
        }, 500);

        // Battery low warning
        int batteryLevel = ProviderStore.getInstance().getBatteryLevel(getApplicationContext());
        if (batteryLevel > 0 && batteryLevel < 30)
            findViewById(R.id.containerBatteryLowWarning).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.containerBatteryLowWarning).setVisibility(View.GONE);

        // Update broadcast
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("97fdc00c-c7f1-42c0-91e8-17ac6d402ac1");
        intentFilter.addAction("2c1cdc19-8e2f-46c2-9d53-05832e1c0240");
        intentFilter.addAction("4e6f2413-e4bb-4340-8cb3-644164e5edae");
        intentFilter.addAction("f5f18b5b-0a86-4a07-b7f9-6ed2f233f221");
        intentFilter.addAction("35aaa635-3166-4d9d-a48c-d37f954b432f");
        intentFilter.addAction("d288b5ef-4b71-4432-9c49-ec641bf0c788");
        intentFilter.addAction("0bbb983e-5879-44b7-8138-52ed698d4eba");
        intentFilter.addAction("440d7eaf-9aa2-426f-84cf-be56656c6b03");
        intentFilter.addAction("2bc128ac-7a29-4a68-aad1-f9684058b77f");
        intentFilter.addAction("73d9e88a-e5aa-4463-8b9d-8976cccd6b11");
        intentFilter.addAction("933f19c8-ad1e-4aee-b26a-c5df5c0b50ba");
        registerReceiver(updateReceiver, intentFilter, StringTable.RECEIVER_PERMISSION, null);

        AppUtils.sendAction(getApplicationContext(), "86e57da5-cbf5-4122-b9ea-00f8d8cbf368");


        showCurrentVersions();

        View externalSourcesContainer = findViewById(R.id.containerExternalSources);
        DialogHelper.getInstance().setVisibleOrGone(externalSourcesContainer,
                !PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "40793f6f-efc9-4dba-a04b-1fafbfe4aff6", false));
        View.OnClickListener externalSourcesListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "40793f6f-efc9-4dba-a04b-1fafbfe4aff6", true);
                findViewById(R.id.containerExternalSources).setVisibility(View.GONE);
            }
        };
        externalSourcesContainer.setOnClickListener(externalSourcesListener);
        findViewById(R.id.imageViewExternalSourcesDismiss).setOnClickListener(externalSourcesListener);

        radioGroup =  findViewById(R.id.radioGroupFirmwareType);
        firmwareRadio = findViewById(R.id.radioFirmware);
        resourcesRadio = findViewById(R.id.radioResources);
        baseRadio = findViewById(R.id.radioResourcesBase);
        fontRadio = findViewById(R.id.radioFont);
        radioFontAsiatics = findViewById(R.id.radioFontAsiatics);
        gpsRadio = findViewById(R.id.radioGPS);

        firmwareRadio.setText("1/2 - " + getString(R.string.firmware_type_firmware));
        resourcesRadio.setText("2/2 - " + getString(R.string.firmware_type_resources));

        findViewById(R.id.containerUpdating).setVisibility(View.GONE);

        findViewById(R.id.buttonDeviceInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UpdateFirmwareActivity.this, DeviceInfoActivity.class));
            }
        });

        findViewById(R.id.buttonChooseFirmwareFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateFirmwareActivity.initPeekFileChooser(UpdateFirmwareActivity.this, getString(R.string.firmware_select_file));
                Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_file_warning), Toast.LENGTH_LONG).show();
                findViewById(R.id.textViewFirmwareWatchFaceWarning).setVisibility(View.VISIBLE);
            }
        });
        View.OnClickListener bipUpdateAgps = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateFirmwareActivity.initUpdateAgpsFile(UpdateFirmwareActivity.this);
            }
        };
        findViewById(R.id.buttonBipGetFirmwareAgpsFile).setOnClickListener(bipUpdateAgps);
        findViewById(R.id.buttonGetFirmwareAgpsFile).setOnClickListener(bipUpdateAgps);
        if (!userPreferences.supportsAgps()) {
            findViewById(R.id.buttonBipGetFirmwareAgpsFile).setVisibility(View.GONE);
            findViewById(R.id.buttonGetFirmwareAgpsFile).setVisibility(View.GONE);
        }

        setupFirmwareOptions();

        // VIEW action required
        findViewById(R.id.textViewFirmwareTextUpdateNeed).setVisibility(View.GONE);
        findViewById(R.id.containerUpdate).setVisibility(View.GONE);

        // VIEW selected file version
        findViewById(R.id.textViewNewVersion).setVisibility(View.GONE);

        Button but = findViewById(R.id.buttonStartUpdate);
        try {
            Drawable icon = getResources().getDrawable(R.drawable.ic_file_upload_black_24dp);
            androidx.core.graphics.drawable.DrawableCompat.setTint(icon, ColorUtils.getColor(this, R.color.drawableTintColor));
            icon.setBounds(0, 0, 60, 60);
            but.setCompoundDrawables(icon, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        but.setEnabled(false);

        but.setOnClickListener(new FirmwareUpdateClickListener(this, but));

        // Help
        findViewById(R.id.buttonChooseFirmwareFileHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateFirmwareActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getWebsiteUrl() + "help/miband2_get_firmware.php?lang=" + AppUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });
        findViewById(R.id.buttonFirmwareEN).setVisibility(View.GONE);
        findViewById(R.id.buttonFirmwareIT).setVisibility(View.GONE);
        findViewById(R.id.buttonFirmwareCZ).setVisibility(View.GONE);
        findViewById(R.id.buttonFirmwareSK).setVisibility(View.GONE);
        findViewById(R.id.buttonFirmwareES).setVisibility(View.GONE);
        Button mifitModdedButton = findViewById(R.id.buttonFirmwareMiFitModded);
        String mifitModdedText = "";
        try {
            String[] translationSplit = getString(R.string.firmware_mifit_modded).split(" ");
            if (translationSplit.length > 0) {
                for (int i = 0; i < translationSplit.length - 1; i++)
                    mifitModdedText += translationSplit[i] + " ";
                mifitModdedText = mifitModdedText.trim() + "\n" + translationSplit[translationSplit.length - 1];
            } else {
                mifitModdedText = getString(R.string.firmware_mifit_modded);
            }
        } catch (Exception ignored) {
        }
        mifitModdedButton.setText(mifitModdedText);
        mifitModdedButton.setOnClickListener(selectFileClickListener);

        userPreferences.refreshDeviceType();
        if (userPreferences.isAmazfitBipFamily()) {
            // Bip watch model
            findViewById(R.id.containerFirmwareAmazfitBip).setVisibility(View.VISIBLE);
            findViewById(R.id.containerFirmwareDetails).setVisibility(View.GONE);
            findViewById(R.id.textViewFirmwareFileAmazfitBipHint).setVisibility(View.VISIBLE);

            String langsPath = userPreferences.isAmazfitCor() ? "firmware/cor/last" : userPreferences.isAmazfitCor2() ? "firmware/cor2/last" : "firmware/bip/last";
            // Amazfit Bip/Cor only resource
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(StringTable.getServerUrl() + langsPath, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String json = new String(responseBody);
                        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        final FirmwareByLanguage firmwareByLanguage = new Gson().fromJson(json, FirmwareByLanguage.class);
                        if (firmwareByLanguage == null)
                            return;

                        final Button englishButton = findViewById(R.id.buttonFirmwareEN);
                        final Button italianButton = findViewById(R.id.buttonFirmwareIT);
                        final Button czechButton = findViewById(R.id.buttonFirmwareCZ);
                        final Button slovakButton = findViewById(R.id.buttonFirmwareSK);
                        final Button spanishButton = findViewById(R.id.buttonFirmwareES);
                        final Button emojiButton = findViewById(R.id.buttonFirmwareEmojiLatin);
                        final Button emojiAsiaticButton = findViewById(R.id.buttonFirmwareEmojiAsiatic);

                        englishButton.setText("English\n" + firmwareByLanguage.getEnglish().getVersion());
                        italianButton.setText("Italiano\n" + firmwareByLanguage.getItalian().getVersion());
                        czechButton.setText("Czech\n" + firmwareByLanguage.getCzech().getVersion());
                        slovakButton.setText("Slovak\n" + firmwareByLanguage.getSlovak().getVersion());
                        spanishButton.setText("Español\n" + firmwareByLanguage.getSpanish().getVersion());
                        emojiButton.setText(UiUtils.wrapText(getString(R.string.emoji_font_latin) + " (v" + firmwareByLanguage.getEmojiLatin(userPreferences).getVersion() + ")", 2));
                        emojiAsiaticButton.setText(UiUtils.wrapText(getString(R.string.emoji_font_asiatic) + " (v" + firmwareByLanguage.getEmojiAsiatic().getVersion() + ")", 2));

                        englishButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (firmwareByLanguage.getEnglish().isDirectDownload()) {
                                    UpdateFirmwareActivity.forwardStatus(UpdateFirmwareActivity.this, firmwareByLanguage.getEnglish().getUrl(), true, true);
                                } else {
                                    UpdateFirmwareActivity.forwardMessagePair(UpdateFirmwareActivity.this, firmwareByLanguage.getEnglish().getName(), firmwareByLanguage.getEnglish().getUrl());
                                    Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_select_mifit_file_hint), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        italianButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (firmwareByLanguage.getItalian().getFiles().length > 0) {
                                    UpdateFirmwareActivity.forwardPacket(UpdateFirmwareActivity.this, firmwareByLanguage.getItalian());
                                } else {
                                    UpdateFirmwareActivity.forwardMessagePair(UpdateFirmwareActivity.this, firmwareByLanguage.getItalian().getName(), firmwareByLanguage.getItalian().getUrl());
                                    Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_select_mifit_file_hint), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        czechButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (firmwareByLanguage.getCzech().getFiles().length > 0) {
                                    UpdateFirmwareActivity.forwardPacket(UpdateFirmwareActivity.this, firmwareByLanguage.getCzech());
                                } else {
                                    UpdateFirmwareActivity.forwardMessagePair(UpdateFirmwareActivity.this, firmwareByLanguage.getCzech().getName(), firmwareByLanguage.getCzech().getUrl());
                                    Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_select_mifit_file_hint), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        slovakButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (firmwareByLanguage.getSlovak().getFiles().length > 0) {
                                    UpdateFirmwareActivity.forwardPacket(UpdateFirmwareActivity.this, firmwareByLanguage.getSlovak());
                                } else {
                                    UpdateFirmwareActivity.forwardMessagePair(UpdateFirmwareActivity.this, firmwareByLanguage.getSlovak().getName(), firmwareByLanguage.getSlovak().getUrl());
                                    Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_select_mifit_file_hint), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        spanishButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (firmwareByLanguage.getSpanish().getFiles().length > 0) {
                                    UpdateFirmwareActivity.forwardPacket(UpdateFirmwareActivity.this, firmwareByLanguage.getSpanish());
                                } else {
                                    UpdateFirmwareActivity.forwardMessagePair(UpdateFirmwareActivity.this, firmwareByLanguage.getSpanish().getName(), firmwareByLanguage.getSpanish().getUrl());
                                    Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_select_mifit_file_hint), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        emojiButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                UpdateFirmwareActivity.forwardStatusWithAction(UpdateFirmwareActivity.this, firmwareByLanguage.getEmojiLatin(userPreferences).getUrl(), true, false, new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        });
                        emojiAsiaticButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UpdateFirmwareActivity.forwardStatusWithAction(UpdateFirmwareActivity.this, firmwareByLanguage.getEmojiAsiatic().getUrl(), true, false, new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        });

                        if (firmwareByLanguage.getEnglish().getUrl().isEmpty()) {
                            englishButton.setVisibility(View.GONE);
                        } else {
                            englishButton.setVisibility(View.VISIBLE);
                        }
                        if (firmwareByLanguage.getItalian().getUrl().isEmpty()) {
                            italianButton.setVisibility(View.GONE);
                        } else {
                            italianButton.setVisibility(View.VISIBLE);
                        }
                        if (firmwareByLanguage.getCzech().getUrl().isEmpty()) {
                            czechButton.setVisibility(View.GONE);
                        } else {
                            czechButton.setVisibility(View.VISIBLE);
                        }
                        if (firmwareByLanguage.getSlovak().getUrl().isEmpty()) {
                            slovakButton.setVisibility(View.GONE);
                        } else {
                            slovakButton.setVisibility(View.VISIBLE);
                        }
                        if (firmwareByLanguage.getSpanish().getUrl().isEmpty()) {
                            spanishButton.setVisibility(View.GONE);
                        } else {
                            spanishButton.setVisibility(View.VISIBLE);
                        }
                        if (firmwareByLanguage.getEmojiLatin(userPreferences).getUrl().isEmpty()) {
                            emojiButton.setVisibility(View.GONE);
                        } else {
                            emojiButton.setVisibility(View.VISIBLE);
                        }
                        if (firmwareByLanguage.getEmojiAsiatic().getUrl().isEmpty()) {
                            emojiAsiaticButton.setVisibility(View.GONE);
                        } else {
                            emojiAsiaticButton.setVisibility(View.VISIBLE);
                        }

                        boolean useNewEmojis = userPreferences.isAmazfitBip() && AppUtils.compareVersions(userPreferences.getFirmwareVersion(), "1.1.5.36") >= 0;
                        if (useNewEmojis)
                            emojiAsiaticButton.setVisibility(View.GONE);

                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } else {
            // Other model
            findViewById(R.id.containerFirmwareAmazfitBip).setVisibility(View.GONE);
            findViewById(R.id.containerFirmwareDetails).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewFirmwareFileAmazfitBipHint).setVisibility(View.GONE);
        }

        findViewById(R.id.textViewFirmwareWatchFaceWarning).setVisibility(View.GONE);


        // Download last file
        findViewById(R.id.buttonGetFirmwareFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                if (userPreferences.hasBuiltInGps() || userPreferences.hasGpsChip() || userPreferences.hasGpsModule() || userPreferences.hasGpsReceiver() ||  userPreferences.hasGpsSupport()) {
                    UpdateFirmwareActivity.downloadLatestGps(UpdateFirmwareActivity.this);
                } else {
                    UpdateFirmwareActivity.downloadLatest(UpdateFirmwareActivity.this);
                }
            }
        });

        // Download last file
        Button downloadLastButton = findViewById(R.id.buttonFirmwareLatest);
        downloadLastButton.setText(getString(R.string.firmware_latest).replace(" ", "\n"));
        downloadLastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateFirmwareActivity.downloadLatest(UpdateFirmwareActivity.this);
            }
        });

        // Custom file
        Button customButton = findViewById(R.id.buttonFirmwareCustom);
        customButton.setText(getString(R.string.file_custom) + "\n(.fw .res .ft\n.gps .bin .zip)");
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.textViewFirmwareWatchFaceWarning).setVisibility(View.VISIBLE);
                UpdateFirmwareActivity.initPeekFileChooser(UpdateFirmwareActivity.this, getString(R.string.firmware_select_file));
            }
        });

        // Help
        findViewById(R.id.buttonChooseFirmwareUpdateHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateFirmwareActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getWebsiteUrl() + "help/miband2_firmware_update_help.php?lang=" + AppUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });

        if (getIntent() != null) {

            // Firmware file passed as intent data
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    selectFirmware(uri, true);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.settings_import_error_title), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            // Download from the URL passed in the intent

            final String finalURL = getIntent().getStringExtra("installFromURL");
            if (finalURL != null && !finalURL.isEmpty()) {

                cancelled = getIntent().getBooleanExtra("ignoreLoadResourcesFirst", false);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        String radios = getIntent().getStringExtra("radiosHide");
                        if (!TextUtils.isEmpty(radios)) {
                            for (int i = 0; i < radios.length(); i++) {
                                if (radios.charAt(i) == '0') {
                                    UpdateFirmwareActivity.getRadioFirst(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                                } else if (radios.charAt(i) == '1') {
                                    UpdateFirmwareActivity.getRadioSecond(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                                } else if (radios.charAt(i) == '2') {
                                    UpdateFirmwareActivity.getRadioFourth(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                                } else if (radios.charAt(i) == '3') {
                                    UpdateFirmwareActivity.getRadioAlt1(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                                } else if (radios.charAt(i) == '4') {
                                    UpdateFirmwareActivity.getRadioAlt2(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                                } else if (radios.charAt(i) == '5') {
                                    UpdateFirmwareActivity.getRadioThird(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                                }
                            }
                        }

                        switch (getIntent().getIntExtra("firmwareType", 0)) {
                            case 0:
                                UpdateFirmwareActivity.getRadioFirst(UpdateFirmwareActivity.this).setChecked(true);
                                break;
                            case 1:
                                UpdateFirmwareActivity.getRadioSecond(UpdateFirmwareActivity.this).setChecked(true);
                                break;
                            case 2:
                                UpdateFirmwareActivity.getRadioFourth(UpdateFirmwareActivity.this).setChecked(true);
                                break;
                            case 3:
                                UpdateFirmwareActivity.getRadioAlt1(UpdateFirmwareActivity.this).setChecked(true);
                                break;
                            case 4:
                                UpdateFirmwareActivity.getRadioAlt2(UpdateFirmwareActivity.this).setChecked(true);
                                break;
                            case 5:
                                UpdateFirmwareActivity.getRadioThird(UpdateFirmwareActivity.this).setChecked(true);
                                break;
                        }


                        UpdateFirmwareActivity.forwardStatus(UpdateFirmwareActivity.this, finalURL, true, false);
                    }
                });
            }

            // Install from the URI passed in the intent
            final Parcelable parcelableExtra = getIntent().getParcelableExtra("installFromURI");
            if (parcelableExtra instanceof Uri) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UpdateFirmwareActivity.forwardUri(UpdateFirmwareActivity.this, (Uri) parcelableExtra, true);
                    }
                });
            }

            String customAction = getIntent().getStringExtra("customAction");
            if (customAction != null) {
                if (customAction.equals("firmwareLastWatchFace")) {
                    firmwareRadio.post(new Runnable() {
                        @Override
                        public void run() {
                            // Select last watchface
                            try {
                                UpdateFirmwareActivity.setFirmwareUri(UpdateFirmwareActivity.this, Uri.parse(PrefsStore.getInstance().getString(getApplicationContext(), "lastWatchFaceUri")));
                                UpdateFirmwareActivity.setSelectedUri(UpdateFirmwareActivity.this, Uri.parse(PrefsStore.getInstance().getString(getApplicationContext(), "lastWatchFaceUri")));
                                UpdateFirmwareActivity.setWaitingConfirm(UpdateFirmwareActivity.this, false);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UpdateFirmwareActivity.forwardWriteFlag(UpdateFirmwareActivity.this, false);
                                    }
                                }).start();
                            } catch (Exception e) {
                                Toast.makeText(UpdateFirmwareActivity.this, "Invalid firmware", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else if (customAction.equals("firmwareStock")) {
                    firmwareRadio.post(new Runnable() {
                        @Override
                        public void run() {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            if (notificationManager != null) {
                                notificationManager.cancel(10159);
                            }

                            UpdateFirmwareActivity.installStockFirmware(UpdateFirmwareActivity.this);
                        }
                    });
                }
            }
        }

        firmwareRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UpdateFirmwareActivity.onFirmwareTypeChanged(UpdateFirmwareActivity.this);
                }
            }
        });

        resourcesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UpdateFirmwareActivity.onFirmwareTypeChanged(UpdateFirmwareActivity.this);
                }
            }
        });

        baseRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UpdateFirmwareActivity.onFirmwareTypeChanged(UpdateFirmwareActivity.this);
                }
            }
        });

        fontRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UpdateFirmwareActivity.onFirmwareTypeChanged(UpdateFirmwareActivity.this);
                }
            }
        });

        radioFontAsiatics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UpdateFirmwareActivity.onFirmwareTypeChanged(UpdateFirmwareActivity.this);
                }
            }
        });

        gpsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UpdateFirmwareActivity.onFirmwareTypeChanged(UpdateFirmwareActivity.this);
                }
            }
        });

        CheckBox alternativeMethod = findViewById(R.id.checkboxAlternativeMethod);
        alternativeMethod.setChecked(PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "firmwareUpdateAlternative1", false));
        alternativeMethod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareUpdateAlternative1", isChecked);
            }
        });
        CheckBox alternativeMethod2 = findViewById(R.id.checkboxAlternativeMethod2);
        alternativeMethod2.setChecked(PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "firmwareUpdateAlternative2", false));
        alternativeMethod2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareUpdateAlternative2", isChecked);
            }
        });
        if (!alternativeMethod.isChecked() && !alternativeMethod2.isChecked()) {
            findViewById(R.id.containerUpdateAlternativeMethod).setVisibility(View.GONE);
        }
        findViewById(R.id.imageViewIconHelpAlternativeMethod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new androidx.appcompat.app.AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(R.string.update_firmware_alternative_method_hint)
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });

        AppUtils.sendAction(getApplicationContext(), "e42ec2c6-8c99-4249-b99e-42b20ca22dbb");


        firmwareRadio.post(new Runnable() {
            @Override
            public void run() {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                UpdateFirmwareActivity.setUpdating(UpdateFirmwareActivity.this, userPreferences.isFirmwareUpdatePending() && userPreferences.getFirmwareUpdateMode() != 1);
                if (UpdateFirmwareActivity.isUpdating(UpdateFirmwareActivity.this))
                    HeartMonitorFragment.disableHeartMonitor(getApplicationContext());

                if (userPreferences.requiresBandModel() && userPreferences.getBandModel().isUnknown()) {
                    AppUtils.sendAction(getApplicationContext(), "3fdab696-6097-4f8a-86d8-9ed09baf0730");
                    new androidx.appcompat.app.AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setMessage(getString(R.string.firmware_band_model_missing))
                            .setCancelable(false)
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                }
            }
        });

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ignored) {
        }

        if (userPreferences.isFirmwareMissing()) {
            showFirmwareMissingDialog();
        }

        BandHelper.showLimitationWarning(UpdateFirmwareActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update_firmware, menu);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        MenuItem newFw = menu.findItem(R.id.action_firmware_new_notification);
        newFw.setChecked(userPreferences.isNewFirmwareNotification());
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(updateReceiver);
        } catch (Exception ignored) {
        }
        AppUtils.sendAction(getApplicationContext(), "86e57da5-cbf5-4122-b9ea-00f8d8cbf368");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_alternative_method: {
                CheckBox checkBox = findViewById(R.id.checkboxAlternativeMethod);
                checkBox.setChecked(true);
                findViewById(R.id.containerUpdateAlternativeMethod).setVisibility(View.VISIBLE);
                Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.update_firmware_alternative_method_menu_hint), Toast.LENGTH_LONG).show();
                return true;
            }
            case R.id.action_alternative_method2: {
                CheckBox checkBox = findViewById(R.id.checkboxAlternativeMethod2);
                checkBox.setChecked(true);
                findViewById(R.id.containerUpdateAlternativeMethod).setVisibility(View.VISIBLE);
                Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.update_firmware_alternative_method_menu_hint), Toast.LENGTH_LONG).show();
                return true;
            }
            case R.id.action_firmware_new_notification: {
                item.setChecked(!item.isChecked());
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                userPreferences.setNewFirmwareNotification(item.isChecked());
                userPreferences.savePreferences(getApplicationContext());
                return true;
            }
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                if (updateInProgress) {
                    Toast.makeText(UpdateFirmwareActivity.this, R.string.firmware_cant_exit, Toast.LENGTH_LONG).show();
                    return false;
                } else {

                    finish();
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }
}
