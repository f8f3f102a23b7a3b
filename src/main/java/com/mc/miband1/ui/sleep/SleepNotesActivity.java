/*
 * Lets the user annotate one night's sleep record passed in through the intent: a mood chosen from
 * a spinner, free-text notes, and six yes/no factors such as alcohol or caffeine. onCreate reads
 * the SleepDayData extra and its SleepInfo, then wires every control to change that shared
 * SleepInfo in place. Nothing is saved while editing. finish writes the info back into the record
 * and sends it through ContentProviderDB, so both system back and the toolbar home button keep the
 * edits. MoodIconAdapter supplies the rows of the mood spinner.
 */
package com.mc.miband1.ui.sleep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.SleepDayData;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import app.sleep.MoodItem;

import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;

import app.text2.AnalyticsEvents;
import app.text2.TooltipHelper;

import app.file.PrefsStore;

import androidx.core.widget.ImageViewCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class SleepNotesActivity extends AppCompatActivity {
    /**
     * Record received as the "data" intent extra; it stays null when the extra is missing, which
     * makes finish skip the save.
     */
    public SleepDayData sleepData;
    /**
     * Info object taken from sleepData in onCreate; every control edits it directly and finish
     * attaches it back to sleepData.
     */
    public SleepDayData.SleepInfo sleepInfo;

    @Override
    public void finish() {
        // Guards the early finish calls in onCreate, which run before sleepData is set or when it
        // is null, so no empty record is written.
        if(sleepData != null) {
            sleepData.setInfo(sleepInfo);
            // prepareSave runs after setInfo so it sees the edited info before the record is
            // bundled and passed to callWithRetry.
            sleepData.prepareSave();
            ContentProviderDB.callWithRetry(getApplicationContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sleepData));
        }
        // The result is RESULT_OK with an empty intent in every case, including when nothing was
        // saved.
        setResult(Activity.RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_sleep_notes);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.sleep_notes));

        int navigationTabColor = ContextCompat.getColor(SleepNotesActivity.this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), navigationTabColor);
        toolbar.setBackgroundColor(navigationTabColor);

        AnalyticsEvents.logEvent(getApplicationContext(), SleepNotesActivity.class.getSimpleName());

        if(getIntent() == null) {
            finish();
            return;
        }

        // A missing intent or a missing extra closes the screen at once; the view setup below
        // assumes sleepInfo is non-null.
        sleepData = getIntent().getParcelableExtra("data");

        if(sleepData == null) {
            finish();
            return;
        }

        sleepInfo = sleepData.getInfo();

        final Spinner moodSpinner = findViewById(R.id.moodIcon);

        if(moodSpinner != null) {

            MoodIconAdapter moodIconAdapter = new MoodIconAdapter(this, R.layout.list_row_workout_type, MoodItem.loadMoods(this));
            moodSpinner.setAdapter(moodIconAdapter);
            // The stored mood value is used directly as the spinner position; any exception leaves
            // the spinner on its default row.
            try {
                moodSpinner.setSelection(sleepInfo.getMood());
            } catch (Exception ignored) {
            }

            // Attach the listener after layout so the initial selection does not fire it
            moodSpinner.post(new Runnable() {
                public void run() {
                    // Each selection copies the selected item's mood id (0 if none can be read)
                    // into sleepInfo and refreshes the large mood icon.
                    moodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            sleepInfo.setMood(getSelectedMood());
                            loadMoodImage();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    // Draws the icon for the mood already stored, once, because the listener has
                    // not fired for the initial selection.
                    loadMoodImage();
                }
            });
        }

        // Binds the notes row to a text input: the supplier provides the current notes and the
        // callback stores the entered text in sleepInfo, which is persisted only when finish runs.
        DialogHelper.getInstance().bindTextInputClickDefault(findViewById(R.id.relativeNotes), SleepNotesActivity.this, getString(R.string.notes), new TextSupplier() {
            @Override
            public String getString() {
                return sleepInfo.getNotes();
            }

            @Override
            public boolean isAvailable() {
                return false;
            }
        }, new TextCallback() {
            @Override
            public void accept(String text) {
                sleepInfo.setNotes(text);
            }
        }, findViewById(R.id.textViewNotesValue));

        // Each factor container below follows the same pattern: a click flips the flag in
        // sleepInfo and re-tints its icon, and the call after it tints the icon to match the
        // stored value when the screen opens.
        findViewById(R.id.containerAlcohol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sleepInfo.setAlcohol(!sleepInfo.isAlcohol());
                setIconTint(R.id.imageViewAlcohol, sleepInfo.isAlcohol());
            }
        });
        setIconTint(R.id.imageViewAlcohol, sleepInfo.isAlcohol());

        findViewById(R.id.containerCaffeine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sleepInfo.setCaffeine(!sleepInfo.isCaffeine());
                setIconTint(R.id.imageViewCaffeine, sleepInfo.isCaffeine());
            }
        });
        setIconTint(R.id.imageViewCaffeine, sleepInfo.isCaffeine());

        findViewById(R.id.containerSmoking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sleepInfo.setSmoking(!sleepInfo.isSmoking());
                setIconTint(R.id.imageViewSmoking, sleepInfo.isSmoking());
            }
        });
        setIconTint(R.id.imageViewSmoking, sleepInfo.isSmoking());

        findViewById(R.id.containerAteLate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sleepInfo.setAteLate(!sleepInfo.isAteLate());
                setIconTint(R.id.imageViewAteLate, sleepInfo.isAteLate());
            }
        });
        setIconTint(R.id.imageViewAteLate, sleepInfo.isAteLate());

        findViewById(R.id.containerWorkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sleepInfo.setWorkout(!sleepInfo.isWorkout());
                setIconTint(R.id.imageViewWorkout, sleepInfo.isWorkout());
            }
        });
        setIconTint(R.id.imageViewWorkout, sleepInfo.isWorkout());

        findViewById(R.id.containerBlockedNose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sleepInfo.setBlockedNose(!sleepInfo.isBlockedNose());
                setIconTint(R.id.imageViewBlockedNose, sleepInfo.isBlockedNose());
            }
        });
        setIconTint(R.id.imageViewBlockedNose, sleepInfo.isBlockedNose());

        // Show the hint only once
        if(!PrefsStore.getInstance().getBoolean2(this, "c72803ce-f435-446c-981d-3918f438682a")) {
            // The flag is written right after showing, so the tooltip appears on the first opening
            // only.
            TooltipHelper.show(this, findViewById(R.id.imageViewAlcohol), getString(R.string.choose), 3, null);
            PrefsStore.getInstance().putBoolean(this, "c72803ce-f435-446c-981d-3918f438682a", true);
        }
    }

    /**
     * Red marks a set factor and the low-contrast tint an unset one; a view id not present in the
     * layout is ignored.
     */
    public final void setIconTint(int viewId, boolean enabled) {
        ImageView imageView = findViewById(viewId);
        if(imageView != null) {
            if(enabled) {
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.red)));
            } else {
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.drawableTintColorLowContrast)));
            }
        }
    }

    /**
     * Loads the icon for the mood id currently stored in sleepInfo, not the spinner selection, so
     * it must run after sleepInfo has been updated.
     */
    public final void loadMoodImage() {
        int moodId = sleepInfo.getMood();
        ImageView moodImageView = findViewById(R.id.imageViewMood);
        Glide.with(this).load(MoodItem.getMoodIcon(moodId)).into(moodImageView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Routing the home button through finish makes it save the edits the same way as back.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the mood id of the spinner's selected MoodItem; a missing spinner, a null item or any
     * exception yields 0.
     */
    public final int getSelectedMood() {
        final Spinner moodSpinner = findViewById(R.id.moodIcon);
        if(moodSpinner != null) {
            try {
                MoodItem moodItem = (MoodItem) moodSpinner.getSelectedItem();
                if(moodItem != null) {
                    return moodItem.getMoodId();
                }
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * Spinner adapter that renders each MoodItem with its name and icon, using the same row layout
     * for the closed view and the dropdown.
     */
    public static class MoodIconAdapter extends ArrayAdapter<MoodItem> {
        public final List<MoodItem> items;
        public final int layoutResId;

        public MoodIconAdapter(Context context, int resource, List<MoodItem> objects) {
            super(context, resource, objects);
            items = objects;
            layoutResId = resource;
        }

        /**
         * Reuses convertView when given and inflates the row layout otherwise; a failure while
         * filling the row is printed and the partly filled view is still returned so the spinner
         * keeps working. Icon loading has its own catch, so a failed image still leaves the name
         * shown.
         */
        public View getRowView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            try {
                MoodItem listItem = items.get(position);

                TextView textViewName = convertView.findViewById(R.id.workoutTypeRowMain);
                textViewName.setText(String.valueOf(listItem.getMoodName()));
                ImageView icon = convertView.findViewById(R.id.imageViewIcon);
                try {
                    Glide.with(getContext()).load(MoodItem.getMoodIcon(listItem.getMoodId())).into(icon);
                } catch (Exception ignored) {
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        @Override
        public MoodItem getItem(int position) {
            // Positions past the end fall back to the first item, e.g. with 5 moods position 7
            // returns item 0; this relies on the list not being empty.
            if(position < items.size()) {
                return items.get(position);
            } else {
                return items.get(0);
            }
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getRowView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getRowView(position, convertView, parent);
        }

    }
}
