package com.mc.miband1.ui.settings;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.text.StringTable;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;
import app.util.AppUtils;
import java.util.ArrayList;

import app.model2.TitledItem;
import app.tables36.IntGetter;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import analytics.AnalyticsHelper;
import app.config.HomeAdapter;

public class SettingsActivity extends AppCompatActivity implements ActivityLauncher {

    public boolean autoSyncDayEnabled = false;

    public final void setupHomeSettings() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        String[] sampleHomeValues = new String[4];
        try {
            sampleHomeValues[0] = getResources().getStringArray(R.array.sleep_parser_level)[0];
        } catch (Exception ex) {
            sampleHomeValues[0] = "Default";
        }
        sampleHomeValues[1] = getString(R.string.settings_home_theme) + " 1";
        sampleHomeValues[2] = getString(R.string.settings_home_theme) + " 2";
        sampleHomeValues[3] = getString(R.string.settings_home_theme) + " 3";

        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeHomeTheme), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getHomeThemeIndex(SettingsActivity.this);
                    }
                },
                sampleHomeValues,
                findViewById(R.id.textViewHomeThemeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        AnalyticsHelper.setAnalyticsEvent(getApplicationContext(),
                                AnalyticsHelper.homeThemeEvent(),
                                String.valueOf(SettingsActivity.getHomeThemeIndex(SettingsActivity.this)));
                        SettingsActivity.setHomeThemeIndex(SettingsActivity.this, index);
                        SettingsActivity.reloadSettings(SettingsActivity.this, true);
                    }
                });

        findViewById(R.id.relativeHomeReorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<TitledItem> allItems = HomeAdapter.buildTabs(SettingsActivity.this);
                Intent intent = new Intent(SettingsActivity.this, HomeReorderActivity.class);
                intent.putExtra("title", getString(R.string.home_reorder));
                intent.putExtra("dataList", allItems);
                startActivityForResult(intent, 10108);
            }
        });

        final String[] items2 = new String[]{
                getString(R.string.notification_heart_mode_measure),
                getString(R.string.notification_heart_mode_toggle_monitor),
                getString(R.string.notification_heart_mode_toggle_continuous_monitor)};
        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeHomeHeartMode), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getHomeHeartModeIndex(SettingsActivity.this);
                    }
                },
                items2,
                findViewById(R.id.textViewHomeHeartModeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        SettingsActivity.setHomeHeartModeIndex(SettingsActivity.this, index);
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeEnableHomeStepsReset),
                findViewById(R.id.switchEnableHomeStepsReset),
                userPreferences.isHomeStepsResetEnabled());

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeDisableHomeMotivational),
                findViewById(R.id.switchDisableHomeMotivational),
                !userPreferences.isHomeMotivationalEnabled());

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeHomeLastWeekAvg),
                findViewById(R.id.switchHomeLastWeekAvg),
                userPreferences.isHomeLastWeekAvg());

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeHomeCaloriesTotal),
                findViewById(R.id.switchHomeCaloriesTotal),
                !userPreferences.isHomeCaloriesTotalHidden());
    }

    public int miFitAutostart;
    public int appColorThemeIndex;

    public final void updateAutoBackupDetails() {
        boolean isAutoBackupEnabled = ((CompoundButton) findViewById(R.id.switchAutoBackup)).isChecked();

        if (!isAutoBackupEnabled) {
            findViewById(R.id.containerAutoBackupDetails).setVisibility(View.GONE);
        } else {
            findViewById(R.id.containerAutoBackupDetails).setVisibility(View.VISIBLE);

            TextView textViewImportAutoLastDateTime = (TextView) findViewById(R.id.textViewImportAutoLastDateTime);

            Bundle dataBundle = ContentProviderDB.callWithRetry(getApplicationContext(), ContentProviderDB.contentUri,
                    "2cba72d1-de54-4b6c-b89c-5e8b9296ed05", null, null);
            long lastSyncTimestamp = 0;
            if (dataBundle != null) {
                lastSyncTimestamp = dataBundle.getLong("data");
            }

            if (lastSyncTimestamp == 0) {
                textViewImportAutoLastDateTime.setText(getString(R.string.setting_import_backup_auto_last_data) + " " + getString(R.string.setting_import_backup_auto_none));
            } else {
                textViewImportAutoLastDateTime.setText(getString(R.string.setting_import_backup_auto_last_data) + " " + AppUtils.formatTimestampDate(lastSyncTimestamp));
            }
        }
    }

    public final void updateGDriveBackupStatus() {
        TextView textViewImportGDriveLastDateTime = (TextView) findViewById(R.id.textViewImportGDriveLastDateTime);
        Bundle dataBundle = ContentProviderDB.callWithRetry(getApplicationContext(), ContentProviderDB.contentUri, "89ab1787-2361-498a-90ed-73fdb2daac28", null, null);
        long lastSyncTimestamp = 0;
        if (dataBundle != null) {
            lastSyncTimestamp = dataBundle.getLong("data");
        }
        if (lastSyncTimestamp == 0) {
            textViewImportGDriveLastDateTime.setText(getString(R.string.setting_import_backup_auto_last_data) + " " + getString(R.string.setting_import_backup_auto_none));
        } else {
            textViewImportGDriveLastDateTime.setText(getString(R.string.setting_import_backup_auto_last_data) + " " + AppUtils.formatTimestampDate(lastSyncTimestamp));
        }

        CompoundButton backupGDriveSwitch = (CompoundButton) findViewById(R.id.switchBackupGDrive);
        findViewById(R.id.containerBackupGDriveLastSyncDate).setVisibility(backupGDriveSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }

    public final void setupNotificationSettings() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeNotificationTheme), new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getNotificationTheme();
                    }
                },
                getResources().getStringArray(R.array.notification_theme_array),
                findViewById(R.id.textViewNotificationThemeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        UserPreferences.getInstance(getApplicationContext()).setNotificationTheme(index);
                    }
                });

        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeNotificationBackground), new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getNotificationBackground();
                    }
                },
                getResources().getStringArray(R.array.notification_background_array),
                findViewById(R.id.textViewNotificationBackgroundValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        UserPreferences.getInstance(getApplicationContext()).setNotificationBackground(index);
                        SettingsActivity.onNotificationBackgroundChanged(SettingsActivity.this);
                    }
                });

        updateNotificationBackgroundVisibility();

        CompoundButton checkBoxNotificationBackgroundCustomROM = (CompoundButton) findViewById(R.id.checkBoxNotificationBackgroundCustomROM);
        checkBoxNotificationBackgroundCustomROM.setChecked(userPreferences.isNotificationBackgroundCustomROM());
        checkBoxNotificationBackgroundCustomROM.setVisibility(View.GONE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && AppUtils.isXiaomiMiui()) {
            checkBoxNotificationBackgroundCustomROM.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.notificationBackgroundColor).setOnClickListener(notificationColorClickListener);
        updateNotificationBackgroundPreview();

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationSmallMode),
                findViewById(R.id.switchNotificationSmallMode),
                userPreferences.isNotificationSmallMode());

        SeekBar seekBarNotificationPaddingStart = findViewById(R.id.seekBarNotificationPaddingStart);
        seekBarNotificationPaddingStart.setProgress(userPreferences.getNotificationPaddingStart());
        seekBarNotificationPaddingStart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Toast.makeText(SettingsActivity.this, String.valueOf(seekBar.getProgress()), Toast.LENGTH_SHORT).show();
            }
        });

        SeekBar seekBarNotificationPaddingTop = findViewById(R.id.seekBarNotificationPaddingTop);
        seekBarNotificationPaddingTop.setProgress(userPreferences.getNotificationPaddingTop());
        seekBarNotificationPaddingTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Toast.makeText(SettingsActivity.this, String.valueOf(seekBar.getProgress()), Toast.LENGTH_SHORT).show();
            }
        });

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationRTL),
                findViewById(R.id.switchNotificationRTL),
                userPreferences.isNotificationRTL());

        if (userPreferences.isWeatherSupported())
            DialogHelper.getInstance().bindBooleanSwitchSimple(
                    findViewById(R.id.relativeNotificationHideWeather),
                    findViewById(R.id.switchNotificationHideWeather),
                    userPreferences.isNotificationHideWeather());
        else
            findViewById(R.id.relativeNotificationHideWeather).setVisibility(View.GONE);

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationHideBattery),
                findViewById(R.id.switchNotificationHideBattery),
                userPreferences.isNotificationHideBattery());

        findViewById(R.id.relativeTilesHint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent webIntent = new Intent(SettingsActivity.this, WebBrowserActivity.class);
                webIntent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                webIntent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                webIntent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + AppUtils.decodeBase64String(""));
                startActivity(webIntent);
            }
        });

        if (Build.VERSION.SDK_INT < 24)
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeTilesHint), View.GONE);

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationHideMode),
                findViewById(R.id.switchNotificationHideMode),
                userPreferences.isNotificationHideMode());

        DialogHelper.getInstance().bindBooleanSwitch(
                findViewById(R.id.relativeNotificationHideHeart),
                findViewById(R.id.switchNotificationHideHeart),
                userPreferences.isNotificationHideHeart(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        SettingsActivity.onNotificationHideHeartChanged(SettingsActivity.this);
                    }
                });
        updateNotificationHeartModeVisibility();

        String[] items = new String[]{
                getString(R.string.settings_miband2_display_steps),
                getString(R.string.settings_miband2_display_distance)
        };
        miFitAutostart = userPreferences.getNotificationStepsMode();
        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeNotificationStepsMode), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getStepsModeIndex(SettingsActivity.this);
                    }
                },
                items,
                findViewById(R.id.textViewNotificationStepsModeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        SettingsActivity.setStepsModeIndex(SettingsActivity.this, index);
                    }
                });

        final String[] items2 = new String[]{
                getString(R.string.notification_heart_mode_measure),
                getString(R.string.notification_heart_mode_toggle_monitor),
                getString(R.string.notification_heart_mode_toggle_continuous_monitor)};
        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeNotificationHeartMode), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getHeartModeIndex(SettingsActivity.this);
                    }
                },
                items2,
                findViewById(R.id.textViewNotificationHeartModeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        SettingsActivity.setHeartModeIndex(SettingsActivity.this, index);
                    }
                });

        if (!userPreferences.hasHeartMonitor()) {
            findViewById(R.id.relativeNotificationHideHeart).setVisibility(View.GONE);
            findViewById(R.id.relativeNotificationHeartMode).setVisibility(View.GONE);
            findViewById(R.id.relativeHomeHeartMode).setVisibility(View.GONE);
        }

        if (!userPreferences.isButtonSupported()) {
            findViewById(R.id.relativeNotificationHideButton).setVisibility(View.GONE);
            findViewById(R.id.relativeNotificationHideBTReconnect).setVisibility(View.GONE);
        }

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationHideButton),
                findViewById(R.id.switchNotificationHideButton),
                userPreferences.isNotificationHideButton());

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationHideBTReconnect),
                findViewById(R.id.switchNotificationHideBTReconnection),
                !userPreferences.isNotificationBTReconnectionShown());

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationBtnProfiles),
                findViewById(R.id.switchNotificationBtnProfiles),
                userPreferences.isNotificationButtonProfiles());

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationShowAlways),
                findViewById(R.id.switchNotificationShowAlways),
                userPreferences.isNotificationShowAlways());

        DialogHelper.getInstance().bindBooleanSwitch(
                findViewById(R.id.relativeStandardNotification),
                findViewById(R.id.switchStandardNotification),
                userPreferences.isStandardNotification(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        SettingsActivity.onStandardNotificationChanged(SettingsActivity.this);
                    }
                });

        updateNotificationViews();
    }

    public final void updateNotificationBackgroundPreview() {
        ImageView preview = (ImageView) findViewById(R.id.notificationBackgroundColor);
        //Change background color for imageview including transparency
        preview.setBackgroundColor(Color.TRANSPARENT);
        float[] hsv = new float[]{0, 0, 1};
        Paint paint = new Paint();
        Color.colorToHSV(UserPreferences.getInstance(getApplicationContext()).getNotificationBackgroundColor(), hsv);
        paint.setColor(Color.HSVToColor(hsv));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Bitmap bitmap = Bitmap.createBitmap(AppUtils.dpToPx(SettingsActivity.this, 50), AppUtils.dpToPx(SettingsActivity.this, 50), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(AppUtils.dpToPx(SettingsActivity.this, 25), AppUtils.dpToPx(SettingsActivity.this, 25), AppUtils.dpToPx(SettingsActivity.this, 23), paint);

        paint = new Paint();
        paint.setColor(ContextCompat.getColor(SettingsActivity.this, R.color.primaryTextHighContrastColor));
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(AppUtils.dpToPx(SettingsActivity.this, 25), AppUtils.dpToPx(SettingsActivity.this, 25), AppUtils.dpToPx(SettingsActivity.this, 23), paint);

        preview.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public final void updateColorLedPreview() {
        ImageView preview = (ImageView) findViewById(R.id.colorLEDPreview);
        //Change background color for imageview including transparency
        preview.setBackgroundColor(Color.TRANSPARENT);
        float[] hsv = new float[]{0, 0, 1};
        Paint paint = new Paint();
        Color.colorToHSV(UserPreferences.getInstance(getApplicationContext()).getLedColor(), hsv);
        paint.setColor(Color.HSVToColor(hsv));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Bitmap bitmap = Bitmap.createBitmap(AppUtils.dpToPx(SettingsActivity.this, 50), AppUtils.dpToPx(SettingsActivity.this, 50), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(AppUtils.dpToPx(SettingsActivity.this, 25), AppUtils.dpToPx(SettingsActivity.this, 25), AppUtils.dpToPx(SettingsActivity.this, 25), paint);
        preview.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }
}
