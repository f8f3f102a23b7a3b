/*
 * Edits a vibration pattern held as an alternating list of millisecond durations, where even
 * positions vibrate and odd positions pause. onCreate looks up the VibrationPattern by the key
 * passed in the intent and copies its pattern into vibratePattern. Every edit path changes that
 * list and then calls refreshUi, which redraws the preview bar, the rows and the add button. Those
 * paths are the add dialog, the menu randomizers and presets, and the row dialogs in
 * RowClickListener and its button listeners. Nothing reaches the model until saveAndExit copies
 * the list back and returns RESULT_OK.
 */
package com.mc.miband1.ui.customVibration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;
import com.mc.mibandlite1.R;

import app.text2.AnalyticsEvents;
import app.tables8.BandHelper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.tables36.ActionItem;
import v8.DialogHelper;
import app.tables36.IntGetter;
import app.tables36.IndexCallback;
import app.tables36.OptionSelectedListener;
import app.tables36.TextOption;
import ui.ActivityUtils;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CustomVibrationBandActivity extends AppCompatActivity {

    /**
     * These row icon tints are the same values CustomVibrationBar uses, so a row's icon matches
     * its bar segment.
     */
    public int vibrateColor = Color.parseColor("#0088ff");
    public int pauseColor = Color.parseColor("#ff5900");
    /**
     * Working copy of the durations in milliseconds; index parity decides each entry's role.
     * Removing any entry but the last swaps the roles of everything after it. The row listeners
     * edit this list directly.
     */
    public List<Integer> vibratePattern;
    /**
     * The model being edited; it receives vibratePattern only in saveAndExit.
     */
    public VibrationPattern vibrationModel;
    public CustomVibrationBar vibrationBar;
    public Button addButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyStoredLocale(this);

        setContentView(R.layout.activity_custom_vibration_mi_band4);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        AnalyticsEvents.sendScreenEvent(this, AnalyticsEvents.getScreenName());

        // Without an intent there is no key to look up the pattern, so the screen closes before
        // touching any views.
        if (getIntent() == null) {
            finish();
            return;
        }
        // The extra is a key, not the pattern itself. The object is looked up in the
        // UserPreferences transient store and later edited in place.
        vibrationModel = (VibrationPattern) UserPreferences.getInstance(getApplicationContext()).getTransientObj(getIntent().getStringExtra("customVibration"));

        // This return matters, because everything below dereferences vibrationModel or
        // vibratePattern.
        if (vibrationModel == null) {
            finish();
            return;
        }

        vibratePattern = AppUtils.toIntList(vibrationModel.getPattern());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.custom_vibration_title));

        int statusBarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), statusBarColor);
        toolbar.setBackgroundColor(statusBarColor);

        // addButton and vibrationBar must be assigned before refreshUi, which sets the button text
        // and pushes the pattern to the bar.
        addButton = findViewById(R.id.buttonAdd);
        vibrationBar = (CustomVibrationBar) findViewById(R.id.previewBar);
        refreshUi();
        findViewById(R.id.buttonAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title;
                // An even count means the next appended entry lands on an even index, a vibration;
                // an odd count means a pause. Example: [300, 200] has size 2, so the dialog asks
                // for a vibration.
                if (vibratePattern.size() % 2 == 0) {
                    title = getString(R.string.add_new_vibration);
                } else {
                    title = getString(R.string.add_new_pause);
                }
                DialogHelper.getInstance().showIntInputDialog(CustomVibrationBandActivity.this, title,
                        getString(R.string.msec), 0, new IndexCallback() {
                            @Override
                            public void onValue(int value) {
                                try {
                                    addPatternValue(value);
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        });
            }
        });

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The editor still opens on these devices; the notice only informs.
        if (userPreferences.isVergeDevice() || userPreferences.isLocked()) {
            // Posting to the bar's queue shows the notice after onCreate has finished building the
            // screen.
            vibrationBar.post(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.getInstance().showNotice(CustomVibrationBandActivity.this, getString(R.string.band_feature_not_supported));
                }
            });
        }

        BandHelper.showLimitationWarning(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customvibration_mb4, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super. With confirmation disabled it saves at once; otherwise
        // a dialog offers yes to save and exit, or no to finish and drop the edits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                saveAndExit();
            } else {
                AlertDialog.Builder alt_bld = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                alt_bld.setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                saveAndExit();
                            }
                        }).setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).show();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow saves without asking, unlike the back key.
            case android.R.id.home:
                saveAndExit();
                return true;
            case R.id.action_random_short:
                randomizeShort();
                return true;
            case R.id.action_random_long:
                randomizeLong();
                return true;
            case R.id.action_disable:
                disableVibration();
                return true;
            case R.id.action_preset_picker:
                pickPreset();
                return true;
            case R.id.action_restore_default_vibration:
                restoreDefaultVibration();
                return true;
            case R.id.action_app_test:
                testVibration();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void addPatternValue(int value) {
        // Accepts 0 to 6000 ms inclusive; any other value is dropped silently, with no redraw.
        // OkClickListener applies the same bounds when a row is edited.
        if (value < 0 || value > 6000) {
            return;
        }
        vibratePattern.add(value);
        refreshUi();
    }

    public final void saveAndExit() {
        // Writes the edited list into the same model instance fetched in onCreate, so anyone
        // holding that instance sees the change after RESULT_OK.
        vibrationModel.setVibrationPattern(AppUtils.toIntArrayFromList(vibratePattern));
        setResult(Activity.RESULT_OK);
        finish();
    }

    public final void randomizeLong() {
        // Asks for confirmation only when there is something to overwrite; an empty pattern is
        // replaced at once.
        if (vibratePattern.size() > 0) {
            DialogHelper.getInstance().showAlertWithAction(this, getString(R.string.notice_alert_title), getString(R.string.custom_vibration_generate_random),
                    new Runnable() {
                        @Override
                        public void run() {
                            generateRandomLong();
                        }
                    });
        } else {
            generateRandomLong();
        }
    }

    public void generateRandomLong() {
        vibratePattern.clear();

        Random random = new Random();
        // count is the number of entries and totalMillis their sum. The loop checks only after each
        // addition, so the total can pass 8000: at most 7990 + 1200, plus one more step of up to
        // 1200 if the count is odd, which gives up to 10390 ms.
        int count = 0;
        int totalMillis = 0;
        // keep going until the total is reached and the pattern ends with a pause
        while (totalMillis < 8000 || count % 2 == 1) {
            // nextInt(1200) gives 0..1199, so this is 10..1209 before rounding. The next line
            // rounds down to a multiple of 10, giving 10..1200. Example: a draw of 537 gives 547,
            // then 540.
            int vibrateTime =  10 + random.nextInt(1200) * 1;
            vibrateTime -= vibrateTime % 10;

            vibratePattern.add(vibrateTime);
            totalMillis += vibrateTime;
            count++;
        }
        refreshUi();
    }

    public final void randomizeShort() {
        if (vibratePattern.size() > 0) {
            DialogHelper.getInstance().showAlertWithAction(this, getString(R.string.notice_alert_title), getString(R.string.custom_vibration_generate_random),
                    new Runnable() {
                        @Override
                        public void run() {
                            generateRandomShort();
                        }
                    });
        } else {
            generateRandomShort();
        }
    }

    public void generateRandomShort() {
        vibratePattern.clear();

        Random random = new Random();
        int count = 0;
        int totalMillis = 0;
        // Same scheme as generateRandomLong, with a 2000 ms target and steps of 10..800 ms. The
        // even-count condition again makes the last entry a pause.
        while (totalMillis < 2000 || count % 2 == 1) {
            // Example: a draw of 795 gives 805, which rounds down to 800, the largest possible
            // step.
            int vibrateTime = 10 + random.nextInt(800) * 1;
            vibrateTime -= vibrateTime % 10;

            vibratePattern.add(vibrateTime);
            totalMillis += vibrateTime;
            count++;
        }
        refreshUi();
    }

    public void disableVibration() {
        // Leaves a single 10 ms vibration with no pause after it, so the add button then offers a
        // pause.
        vibratePattern.clear();
        vibratePattern.add(10);
        refreshUi();
    }

    public void testVibration() {
        // Works on a copy, so the padding zero never enters the edited pattern. Example: [300,
        // 200, 300] is sent as [300, 200, 300, 0].
        List<Integer> list = new ArrayList<>(vibratePattern);
        // pad to complete vibrate/pause pairs
        if (list.size() % 2 != 0) {
            list.add(0);
        }
        // The broadcast carries the pattern type under "type" and the padded durations as an int
        // array under "data".
        Intent intent = AppUtils.buildActionIntent("e2cadd4c-959a-4a1b-914c-2a69aeb1bda7");
        intent.putExtra("type", vibrationModel.getType());
        intent.putExtra("data", AppUtils.toIntArrayFromList(list));
        AppUtils.sendAppBroadcast(this, intent);
    }

    public final void updateBar() {
        vibrationBar.setVibratePattern(vibratePattern);
    }

    public final void rebuildRows() {
        ViewGroup container = findViewById(R.id.containerInfo);
        // Rows are rebuilt from scratch on every refresh, which keeps each row's captured index in
        // step with the list after edits and removals.
        container.removeAllViews();

        int i = 0;
        for (int vp : vibratePattern) {
            View view = LayoutInflater.from(this).inflate(R.layout.custom_vibration2_row, container, false);

            ImageView imageViewIcon = view.findViewById(R.id.imageViewIcon);
            TextView textViewTitle = view.findViewById(R.id.textViewTitle);
            TextView textViewValue = view.findViewById(R.id.textViewValue);

            String title;
            textViewValue.setText(String.valueOf(vp) + " " + getString(R.string.msec));
            // An even index is a vibration and an odd index a pause, matching how the bar colors
            // its segments.
            if (i % 2 == 0) {
                title = getString(R.string.vibrate_for_title);

                // The icon image loads only when allowed, but the tint below is applied either
                // way.
                if (ActivityUtils.canLoadImages(this)) {
                    Glide.with(this).load(R.drawable.app_vibrationmode).into(imageViewIcon);
                }
                imageViewIcon.setColorFilter(vibrateColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                title = getString(R.string.pause_for_title);

                if (ActivityUtils.canLoadImages(this)) {
                    Glide.with(this).load(R.drawable.time_duration).into(imageViewIcon);
                }
                imageViewIcon.setColorFilter(pauseColor, PorterDuff.Mode.SRC_ATOP);
            }

            textViewTitle.setText(title);

            // The listener keeps index i and the title, so the edit dialog changes exactly this
            // entry.
            view.setOnClickListener(new RowClickListener(this, i, title));

            container.addView(view);
            i++;
        }
    }

    /**
     * Single refresh point called after every change to vibratePattern, bringing the bar, the rows
     * and the add button up to date together.
     */
    public final void refreshUi() {
        updateBar();
        rebuildRows();
        // Same parity rule as the add dialog title: an even size means the next entry is a
        // vibration.
        if (vibratePattern.size() % 2 == 0) {
            addButton.setText(getString(R.string.add_new_vibration));
        } else {
            addButton.setText(getString(R.string.add_new_pause));
        }
    }

    public final void pickPreset() {
        List<ActionItem> items = new ArrayList<>();
        // Each preset's array index becomes its TextOption type, which accept later passes to
        // VibrationPattern.getPatternString.
        String[] patternStrings = getResources().getStringArray(R.array.vibration_patterns_array);
        int i = 0;
        for (String patternString : patternStrings) {
            items.add(new TextOption(patternString,
                    i));
            i++;
        }
        DialogHelper.getInstance().showListChoiceDialog(this,
                new IntGetter() {
                    @Override
                    public int compute() {
                        return 0;
                    }
                },
                getString(R.string.wakeup_vibration_pattern),
                items,
                new OptionSelectedListener() {
                    @Override
                    public void accept(ActionItem item) {
                        // The preset comes back as comma-separated milliseconds; for example,
                        // "200,100,200" becomes [200, 100, 200].
                        String[] patternText = VibrationPattern.getPatternString(item.getType()).split(",");
                        // A preset with one value or none leaves the current pattern untouched.
                        if (patternText.length <= 1) {
                            return;
                        }
                        vibratePattern.clear();

                        for (String t : patternText) {
                            vibratePattern.add(Integer.parseInt(t));
                        }
                        refreshUi();
                    }
                });
    }


    public final void restoreDefaultVibration() {
        DialogHelper.getInstance().showAlertWithAction(this, getString(R.string.notice_alert_title), getString(R.string.vibration_restore_default_hint),
                new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first means saveAndExit stores an empty pattern; the broadcast
                        // with the type goes out before the screen closes.
                        vibratePattern.clear();
                        Intent intent = AppUtils.buildActionIntent("3875218e-c02d-4475-9863-7bb567063ec7");
                        intent.putExtra("type", vibrationModel.getType());
                        AppUtils.sendAppBroadcast(CustomVibrationBandActivity.this, intent);
                        saveAndExit();
                    }
                });
    }
}
