/*
 * Builds a settings screen with six rows, each pairing an integer setting edited through
 * DialogHelper.bindIntSetting with a color swatch edited through ColorPickerDialog. Every edit is
 * written to UserPreferences and saved straight away, so the activity keeps no state of its own
 * and the preferences object is the only shared state. After a color is chosen, updateCircleColors
 * re-reads all six zone colors from preferences and repaints the CircleView swatches. onCreate
 * also calls it once at the end, so the swatches match the stored colors before any edit.
 */
package com.mc.miband1.ui.heartmonitor;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.app.tables27.ColorPickerDialog;
import app.app.tables27.ColorSelectedListener;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.helper.CircleView;
import com.mc.mibandlite1.R;
import androidx.core.content.ContextCompat;

/**
 * Relies on AppCompatActivity for setSupportActionBar and getSupportActionBar, which onCreate calls right after the layout is set.
 */
public class HeartZonesSettingsActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView and before every getString below, so the layout, the row
        // titles and the bpm unit are all loaded after the stored locale step has run.
        app.util.AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_heart_zones_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.heart_zones));

        // One color is resolved once and used for both the status bar and the toolbar background,
        // so the two always match.
        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        app.util.AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        // Wires the whole first row: the clickable row view, the dialog title, a getter for the
        // value handed to the row, a callback for the chosen value, the text view that shows it,
        // and the bpm unit. The getter and the callback fetch UserPreferences on each call rather
        // than keeping a reference captured here.
        DialogHelper.getInstance().bindIntSetting(
                findViewById(R.id.relativeHeartZone1),
                this,
                getString(R.string.heart_zone1_title),
                new IntGetter() {
                    @Override
                    public int compute() {
                        // The value handed to the zone 1 row comes only from getKind, so what this
                        // row is given depends on this getter alone and not on setHeartZone1
                        // below.
                        return UserPreferences.getInstance(getApplicationContext()).getKind();
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int result) {
                        // Set then save is the pattern every row and every color listener follows;
                        // the save call passes the application context, not the activity.
                        UserPreferences.getInstance(getApplicationContext()).setHeartZone1(result);
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    }
                },
                findViewById(R.id.textViewHeartZone1Value), getString(R.string.heart_bpm));

        // The picker opens seeded with this zone's current stored color, so the dialog starts from
        // the same color the swatch shows.
        findViewById(R.id.buttonHeartZone1Color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog.showColorPicker(HeartZonesSettingsActivity.this,
                        UserPreferences.getInstance(getApplicationContext()).getHeartZone1Color(HeartZonesSettingsActivity.this),
                        new ColorSelectedListener() {
                            @Override
                            public void onColorSelected(int validatedColor) {
                                // The order set, save, repaint matters: updateCircleColors reads
                                // the colors back from preferences, so calling it before
                                // setHeartZone1Color would leave the swatch showing the old color.
                                UserPreferences.getInstance(getApplicationContext()).setHeartZone1Color(validatedColor);
                                UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                                HeartZonesSettingsActivity.this.updateCircleColors();
                            }
                        });
            }
        });

        // Same wiring as zone 1, but the getter is getChannelCount and the setter is
        // setHeartZone2. Each row has its own getter and setter, so changing one row's wiring
        // leaves the others untouched.
        DialogHelper.getInstance().bindIntSetting(
                findViewById(R.id.relativeHeartZone2),
                this,
                getString(R.string.heart_zone2_title),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getChannelCount();
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int result) {
                        UserPreferences.getInstance(getApplicationContext()).setHeartZone2(result);
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    }
                },
                findViewById(R.id.textViewHeartZone2Value), getString(R.string.heart_bpm));

        // Zone 2 color button: same flow as zone 1, but it reads and writes the zone 2 color.
        findViewById(R.id.buttonHeartZone2Color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog.showColorPicker(HeartZonesSettingsActivity.this,
                        UserPreferences.getInstance(getApplicationContext()).getHeartZone2Color(HeartZonesSettingsActivity.this),
                        new ColorSelectedListener() {
                            @Override
                            public void onColorSelected(int validatedColor) {
                                UserPreferences.getInstance(getApplicationContext()).setHeartZone2Color(validatedColor);
                                UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                                // Repaints all six swatches, not only zone 2, because
                                // updateCircleColors takes no zone argument.
                                HeartZonesSettingsActivity.this.updateCircleColors();
                            }
                        });
            }
        });

        // Zone 3 row: the getter is getWeight and the setter is setHeartZone3, with the same
        // set-then-save callback.
        DialogHelper.getInstance().bindIntSetting(
                findViewById(R.id.relativeHeartZone3),
                this,
                getString(R.string.heart_zone3_title),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getWeight();
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int result) {
                        UserPreferences.getInstance(getApplicationContext()).setHeartZone3(result);
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    }
                },
                findViewById(R.id.textViewHeartZone3Value), getString(R.string.heart_bpm));

        // Zone 3 color button, seeded from and saving to the zone 3 color.
        findViewById(R.id.buttonHeartZone3Color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog.showColorPicker(HeartZonesSettingsActivity.this,
                        UserPreferences.getInstance(getApplicationContext()).getHeartZone3Color(HeartZonesSettingsActivity.this),
                        new ColorSelectedListener() {
                            @Override
                            public void onColorSelected(int validatedColor) {
                                UserPreferences.getInstance(getApplicationContext()).setHeartZone3Color(validatedColor);
                                UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                                HeartZonesSettingsActivity.this.updateCircleColors();
                            }
                        });
            }
        });


        // Zone 4 row: the getter is getVisibleCount and the setter is setHeartZone4.
        DialogHelper.getInstance().bindIntSetting(
                findViewById(R.id.relativeHeartZone4),
                this,
                getString(R.string.heart_zone4_title),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getVisibleCount();
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int result) {
                        UserPreferences.getInstance(getApplicationContext()).setHeartZone4(result);
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    }
                },
                findViewById(R.id.textViewHeartZone4Value), getString(R.string.heart_bpm));

        // Zone 4 color button: same seed, set, save and repaint flow.
        findViewById(R.id.buttonHeartZone4Color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog.showColorPicker(HeartZonesSettingsActivity.this,
                        UserPreferences.getInstance(getApplicationContext()).getHeartZone4Color(HeartZonesSettingsActivity.this),
                        new ColorSelectedListener() {
                            @Override
                            public void onColorSelected(int validatedColor) {
                                UserPreferences.getInstance(getApplicationContext()).setHeartZone4Color(validatedColor);
                                UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                                HeartZonesSettingsActivity.this.updateCircleColors();
                            }
                        });
            }
        });


        // Zone 5 row: the getter is getWidth and the setter is setHeartZone5.
        DialogHelper.getInstance().bindIntSetting(
                findViewById(R.id.relativeHeartZone5),
                this,
                getString(R.string.heart_zone5_title),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getWidth();
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int result) {
                        UserPreferences.getInstance(getApplicationContext()).setHeartZone5(result);
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    }
                },
                findViewById(R.id.textViewHeartZone5Value), getString(R.string.heart_bpm));

        // Zone 5 color button, using the zone 5 color getter and setter.
        findViewById(R.id.buttonHeartZone5Color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog.showColorPicker(HeartZonesSettingsActivity.this,
                        UserPreferences.getInstance(getApplicationContext()).getHeartZone5Color(HeartZonesSettingsActivity.this),
                        new ColorSelectedListener() {
                            @Override
                            public void onColorSelected(int validatedColor) {
                                UserPreferences.getInstance(getApplicationContext()).setHeartZone5Color(validatedColor);
                                UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                                HeartZonesSettingsActivity.this.updateCircleColors();
                            }
                        });
            }
        });


        // Zone 6 row: the getter is getTargetCount and the setter is setHeartZone6.
        DialogHelper.getInstance().bindIntSetting(
                findViewById(R.id.relativeHeartZone6),
                this,
                getString(R.string.heart_zone6_title),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getTargetCount();
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int result) {
                        UserPreferences.getInstance(getApplicationContext()).setHeartZone6(result);
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    }
                },
                findViewById(R.id.textViewHeartZone6Value), getString(R.string.heart_bpm));

        // Zone 6 color button, the last of the six identical color flows.
        findViewById(R.id.buttonHeartZone6Color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog.showColorPicker(HeartZonesSettingsActivity.this,
                        UserPreferences.getInstance(getApplicationContext()).getHeartZone6Color(HeartZonesSettingsActivity.this),
                        new ColorSelectedListener() {
                            @Override
                            public void onColorSelected(int validatedColor) {
                                UserPreferences.getInstance(getApplicationContext()).setHeartZone6Color(validatedColor);
                                UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                                HeartZonesSettingsActivity.this.updateCircleColors();
                            }
                        });
            }
        });

        // Initial paint, so the swatches show the stored colors before the user picks anything;
        // without it they would keep whatever color the layout gives them.
        updateCircleColors();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen. Values need no saving here because every
        // edit was already saved when it was made.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        // Any other menu item is left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks each CircleView up by id on every call, so it only works after setContentView has
     * inflated the layout. It is public final and is called both from onCreate and from each color
     * listener through HeartZonesSettingsActivity.this.
     */
    public final void updateCircleColors() {
        // A single preferences lookup serves all six color reads below.
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        CircleView circleView1 = findViewById(R.id.circleViewZone1);
        circleView1.setCircleColor(userPreferences.getHeartZone1Color(this));

        CircleView circleView2 = findViewById(R.id.circleViewZone2);
        circleView2.setCircleColor(userPreferences.getHeartZone2Color(this));

        CircleView circleView3 = findViewById(R.id.circleViewZone3);
        circleView3.setCircleColor(userPreferences.getHeartZone3Color(this));

        CircleView circleView4 = findViewById(R.id.circleViewZone4);
        circleView4.setCircleColor(userPreferences.getHeartZone4Color(this));

        CircleView circleView5 = findViewById(R.id.circleViewZone5);
        circleView5.setCircleColor(userPreferences.getHeartZone5Color(this));

        CircleView circleView6 = findViewById(R.id.circleViewZone6);
        circleView6.setCircleColor(userPreferences.getHeartZone6Color(this));
    }
}
