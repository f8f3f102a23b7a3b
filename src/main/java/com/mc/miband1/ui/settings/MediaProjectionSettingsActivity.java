/*
 * Edits four settings (picture quality, upload frequency, the stock watchface flag and vibration
 * feedback) as a working copy kept in the activity's fields. onCreate loads each field from
 * UserPreferences and wires its row through DialogHelper, with a getter that reads the field and a
 * callback or listener that overwrites it. Nothing reaches UserPreferences until saveSettings
 * copies all four fields back and closes the screen. The up button always saves, while the back
 * key either saves directly or first asks, depending on isDisableSaveConfirmation. When the screen
 * is opened with the "maps" extra set, the frequency and vibration rows are hidden.
 */
package com.mc.miband1.ui.settings;

import androidx.appcompat.app.AppCompatActivity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import locale.LocaleHelper;

import app.tables8.BandHelper;

import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;

import app.text2.AnalyticsEvents;

import androidx.core.content.ContextCompat;

public class MediaProjectionSettingsActivity extends AppCompatActivity {
    /**
     * Index into the two-entry quality list built in onCreate: 0 for low, 1 for high.
     */
    public int quality;
    public int frequency;
    public boolean stock;
    public boolean vibrationFeedback;
    /**
     * Taken from the "maps" intent extra once in onCreate and used only to choose which rows stay
     * visible.
     */
    public boolean fromMaps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_media_projection_settings);
        AnalyticsEvents.logScreen(this, AnalyticsEvents.mediaProjectionScreen());

        if (getIntent() != null) {
            fromMaps = getIntent().getBooleanExtra("maps", false);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.settings));
        int toolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(this.getWindow(), toolbarColor);
        toolbar.setBackgroundColor(toolbarColor);

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        this.quality = userPreferences.getMediaProjectionQuality();
        // The stored quality is used as an index into this array, so low must stay at position 0
        // and high at position 1.
        String[] values = {getString(R.string.media_projection_low_quality), getString(R.string.media_projection_high_quality)};
        DialogHelper.getInstance().bindStringChoiceDefault(this, findViewById(R.id.relativePictureQuality), new IntGetter() {
            @Override
            public int compute() {
                return quality;
            }
        }, values, findViewById(R.id.textViewPictureQualityValue), new IndexCallback() {
            @Override
            public void accept(int index) {
                quality = index;
            }
        });

        this.frequency = userPreferences.getMediaProjectionFrequency();
        DialogHelper.getInstance().bindIntPickerWithSuffix(findViewById(R.id.relativeFrequency), this, getString(R.string.seconds), new IntGetter() {
            @Override
            public int compute() {
                return frequency;
            }
        }, new IndexCallback() {
            @Override
            public void accept(int seconds) {
                // Picks under 10 seconds are raised to 10 with a short toast. For example, a pick
                // of 5 stores 10, while a pick of 30 is kept as is.
                int temp = seconds;
                if (temp < 10) {
                    Toast.makeText(MediaProjectionSettingsActivity.this, "Too small", Toast.LENGTH_SHORT).show();
                    temp = 10;
                }
                frequency = temp;
            }
        }, findViewById(R.id.textViewPictureUploadFrequencyValue), getString(R.string.seconds), "30 " + getString(R.string.seconds));

        // Although it sits on this screen, the stock flag is read and written through the
        // watchface getters and setters, alongside the media projection values.
        this.stock = userPreferences.isWatchfaceStock();
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeStock), findViewById(R.id.switchStock), this.stock, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                MediaProjectionSettingsActivity.this.stock = checked;
            }
        });

        this.vibrationFeedback = userPreferences.isMediaProjectionVibrationFeedback();
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeVibrationFeedback), findViewById(R.id.switchVibrationFeedback),
                this.vibrationFeedback, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        MediaProjectionSettingsActivity.this.vibrationFeedback = checked;
                    }
                });

        // When opened from maps, only the quality and stock rows remain. Otherwise the vibration
        // row is forced visible, and the frequency row keeps its layout visibility.
        if (fromMaps) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeFrequency), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeVibrationFeedback), View.GONE);
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeVibrationFeedback), View.VISIBLE);
        }

        BandHelper.showWatchfaceWarning(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and never passed to super. With confirmation disabled the edits are
        // saved at once. Otherwise the dialog decides: yes saves and, through saveSettings, closes
        // the screen, and no closes it and drops every edit made since onCreate.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                saveSettings();
                finish();
            } else {
                new androidx.appcompat.app.AlertDialog.Builder(MediaProjectionSettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveSettings();
                            }
                        })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // The up button skips the confirmation dialog and always saves.
        if (id == android.R.id.home) {
            saveSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies every working field into the shared UserPreferences instance, persists it with
     * savePreferences, then closes. The dialog's yes button relies on this finish, since it does
     * not close the screen itself.
     */
    public final void saveSettings() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        userPreferences.setMediaProjectionQuality(this.quality);
        userPreferences.setMediaProjectionFrequency(this.frequency);
        userPreferences.setWatchfaceStock(this.stock);
        userPreferences.setMediaProjectionVibrationFeedback(this.vibrationFeedback);
        userPreferences.savePreferences(getApplicationContext());
        finish();
    }
}
