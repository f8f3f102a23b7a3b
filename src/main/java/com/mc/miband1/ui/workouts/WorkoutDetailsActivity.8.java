/*
 * Shows the detail page of one workout: it turns the workout's stored data into labeled summary
 * tiles, finds phone camera pictures taken during the workout, lets the user open them or place
 * them on the map, and applies results returned by the edit and add-exercise screens.
 * fillSummaryFields and setupPictureSection both read the inherited workout object and only change
 * views inside this activity's layout. Chart loading runs on a separate thread started from
 * fillSummaryFields, while everything else here runs on the calling thread. The picture buttons
 * share the selected picture through the static setPendingMedia and getPendingMedia pair, so the
 * gallery and map actions do nothing until a picture has been set there.
 */
package com.mc.miband1.ui.workouts;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.model2.WorkoutData;
import com.mc.miband1.ui.CustomViewPager;
import com.mc.mibandlite1.R;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import app.util.AppUtils;
import java.util.ArrayList;
import java.util.List;

import app.model3.SwimData;
import app.model3.StatRecord;
import app.model3.SampleRecord;
import app.model3.Metrics;
import app.model3.SwimItem;

import app.tables36.ValueCallback2;
import app.tables36.SnackbarHelper;
import app.tables36.ActivityLauncher;
import app.data.WorkoutBase;
import app.query.SelectQuery;
import app.file.BackupStorage;
import app.file.PrefsStore;

public class WorkoutDetailsActivity extends WorkoutBase implements ActivityLauncher {

    public boolean loaded = false;
    public boolean busy;
    /**
     * The map button posts its delayed map update on this pager.
     */
    public CustomViewPager viewPager;
    public SnackbarHelper detailsAdapter;
    public View chartView;
    public boolean gpsEnabled;

	/**
	 * One picture found in the media store: its content URI, its DATA path and its time in
	 * milliseconds, which setupPictureSection converts from seconds when the picture came from the
	 * DATE_ADDED query.
	 */
	public static class ExportFileInfo
	{
		public Uri uri;
		public String name;
		public long timestamp;

		public ExportFileInfo(Uri uri, String name, long timestamp)
		{
			this.uri = uri;
			this.name = name;
			this.timestamp = timestamp;
		}
	}

    /**
     * Builds four lists of labeled values from the workout's data (pace, cadence, stride and
     * speed; swim; riding; skiing) and renders each list into its own flexbox container. The swim,
     * riding and skiing lists stay empty unless their data reports a distance, a positive width or
     * a positive level, in which case their whole section is hidden.
     */
    public final void fillSummaryFields()
    {
        WorkoutData wd = workout.getWorkoutData(this);
        StatRecord statRecord = wd.getInfo();
        List<FormattedValue> fieldsPace = new ArrayList<>();
        {
            // The average pace is formatted from its value as is, while the min and max pace below
            // are multiplied by 1000 before formatting; for example a min pace of 0.3 is formatted
            // as the duration 300.
            fieldsPace.add(new FormattedValue(statRecord.getStrengthB(), AppUtils.formatDurationLocalized(this, (int) statRecord.getStrengthB()), format.AppUtils.capitalize(getString(R.string.workout_current_avg_pace))));
            fieldsPace.add(new FormattedValue(statRecord.getWeightA(), AppUtils.formatDurationLocalized(this, (int) (statRecord.getWeightA() * 1000f)), getString(R.string.workout_min_pace)));
            fieldsPace.add(new FormattedValue(statRecord.getWeightB(), AppUtils.formatDurationLocalized(this, (int) (statRecord.getWeightB() * 1000f)), getString(R.string.workout_max_pace)));

            // Cadence values pass through roundCadence before being wrapped, so the tiles show the
            // rounded numbers.
            fieldsPace.add(new FormattedValue(roundCadence(statRecord.getWeightD()), format.AppUtils.capitalize(getString(R.string.workout_current_avg_cadence))));
            fieldsPace.add(new FormattedValue(roundCadence(statRecord.getStrengthC()), getString(R.string.workout_min_cadence)));
            fieldsPace.add(new FormattedValue(roundCadence(statRecord.getSlopeC()), getString(R.string.workout_max_cadence)));

            fieldsPace.add(new FormattedValue(statRecord.getAlpha(), getString(R.string.workout_avg_stride)));
            fieldsPace.add(new FormattedValue(statRecord.getWeightF(), getString(R.string.workout_min_stride)));
            fieldsPace.add(new FormattedValue(statRecord.getWeightE(), getString(R.string.workout_max_stride)));
            fieldsPace.add(new FormattedValue(statRecord.getWeightC(), getString(R.string.workout_total_stride)));

            // Speeds are divided by 277.78 and added only when the result is positive, so a zero
            // or negative speed produces no tile; for example 555.56 becomes 2.0.
            if (statRecord.getScale()/277.78f > 0) fieldsPace.add(new FormattedValue(statRecord.getScale()/277.78f, getString(R.string.speed_min)));
            if (statRecord.getSlopeA()/277.78f > 0) fieldsPace.add(new FormattedValue(statRecord.getSlopeA()/277.78f, format.AppUtils.capitalize(getString(R.string.workout_current_avg_speed))));
            if (statRecord.getRatioB()/277.78f > 0) fieldsPace.add(new FormattedValue(statRecord.getRatioB()/277.78f, getString(R.string.speed_max)));
        }


        List<FormattedValue> fieldsSwim = new ArrayList<>();
        SwimData swimData = wd.getSwimInfo();
        // Swim tiles are built only when the swim data reports a distance; otherwise the list
        // stays empty and the swim section ends up hidden.
        if (swimData.hasDistance()) {
            fieldsSwim.add(new FormattedValue(swimData.getStyleName(this), "Style"));
            fieldsSwim.add(new FormattedValue(swimData.getStrokes(), "Strokes"));
            fieldsSwim.add(new FormattedValue(swimData.getDistance(), "Distance per stroke"));
            fieldsSwim.add(new FormattedValue(swimData.getHeartRate(), "Trips"));
            // The three stroke-rate tiles multiply their source values by 60, so 0.5 is shown as
            // 30.
            fieldsSwim.add(new FormattedValue(swimData.getDuration() * 60f, "Avg stroke rate"));
            fieldsSwim.add(new FormattedValue(swimData.getPoolLength() * 60f, "Min stroke rate"));
            fieldsSwim.add(new FormattedValue(swimData.getCalories() * 60f, "Max stroke rate"));
            fieldsSwim.add(new FormattedValue(swimData.getAverageSpeed(), "Realtime stroke rate"));
            fieldsSwim.add(new FormattedValue(swimData.getLaps(), "Avg SWOLF"));
            fieldsSwim.add(new FormattedValue(swimData.getMaxHeartRate(), "Min SWOLF"));
            fieldsSwim.add(new FormattedValue(swimData.getIntervals(), "Max SWOLF"));
            fieldsSwim.add(new FormattedValue(swimData.getStrokeRate(), "Realtime SWOLF"));
            fieldsSwim.add(new FormattedValue(swimData.getPace(), "Realtime DPS"));
        }

        {
            // The swim speed chart is hidden up front, and the chart work is handed to
            // LoadWorkoutChartsRunnable on a new thread that receives the same WorkoutData, so
            // this method returns without waiting for it.
            findViewById(R.id.swimSpeed_chart).setVisibility(View.GONE);
            new Thread(new LoadWorkoutChartsRunnable(this, wd)).start();
        }

        List<FormattedValue> fieldsRiding = new ArrayList<>();
        SampleRecord sampleRecord = wd.getRidingInfo();
        if (sampleRecord.isWidthPositive()) {
            fieldsRiding.add(new FormattedValue(sampleRecord.getTimeA(), "Time ascend"));
            fieldsRiding.add(new FormattedValue(sampleRecord.getTimeB(), "Time descend"));
            fieldsRiding.add(new FormattedValue(sampleRecord.getTimeC(), "Time flat"));
            fieldsRiding.add(new FormattedValue(sampleRecord.getWidthA(), "Distance 3D ascend"));
            fieldsRiding.add(new FormattedValue(sampleRecord.getHeightB(), "Distance 3D descend"));
            fieldsRiding.add(new FormattedValue(sampleRecord.getWidthB(), "Distance 3D flat"));
            fieldsRiding.add(new FormattedValue(sampleRecord.getHeightA(), "Speed 3D"));
        }

        List<FormattedValue> fieldsSkiing = new ArrayList<>();
        Metrics metrics = wd.getSkiingInfo();
        if (metrics.isLevelPositive()) {
            fieldsSkiing.add(new FormattedValue(metrics.getValueG(), "Avg slope"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueO(), "Min slope"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueF(), "Max slope"));
            // Skiing speeds use the same division by 277.78 as the pace speeds but skip the
            // positive check; whether each tile appears is decided later by hasValue.
            fieldsSkiing.add(new FormattedValue(metrics.getLevelC()/277.78f, "Avg speed"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueN()/277.78f, "Min speed"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueM()/277.78f, "Max speed"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueE(), "Total trips descend"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueJ(), "Total trips distance"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueD(), "Trips descend"));
            fieldsSkiing.add(new FormattedValue(metrics.getLevelB(), "Avg trip speed"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueK(), "Trip min speed"));
            fieldsSkiing.add(new FormattedValue(metrics.getLevelA(), "Trip max speed"));
            fieldsSkiing.add(new FormattedValue(metrics.getMode(), "Trips"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueH(), "Trip slope"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueC(), "Trip distance"));
        }


        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // A missing inflater stops before any section is rendered, so the previous tiles and
        // container visibility stay as they were, while the chart thread started above still runs.
        if (inflater == null) {
            return;
        }

        {
            View container = findViewById(R.id.swim_container);
            ViewGroup fieldsContainer = (FlexboxLayout) findViewById(R.id.swim_info_container);
            // Clearing first makes repeated calls replace the tiles instead of appending
            // duplicates.
            fieldsContainer.removeAllViews();
            for (FormattedValue field : fieldsSwim) {
                // Fields whose hasValue is false get no tile, and the container is shown only if
                // at least one tile was added.
                if (!field.hasValue()) continue;
                View view = inflater.inflate(R.layout.workout_summary_field, null);
                TextView textViewTitle = view.findViewById(R.id.textViewTitle);
                TextView textViewValue = view.findViewById(R.id.textViewValue);
                textViewTitle.setText(field.getTitle());
                textViewValue.setText(field.getValue());
                fieldsContainer.addView(view);
            }
            container.setVisibility(fieldsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        {
            View container = findViewById(R.id.riding_container);
            ViewGroup fieldsContainer = (FlexboxLayout) findViewById(R.id.riding_info_container);
            // Same render loop as the swim section, applied to the riding list.
            fieldsContainer.removeAllViews();
            for (FormattedValue field : fieldsRiding) {
                if (!field.hasValue()) continue;
                View view = inflater.inflate(R.layout.workout_summary_field, null);
                TextView textViewTitle = view.findViewById(R.id.textViewTitle);
                TextView textViewValue = view.findViewById(R.id.textViewValue);
                textViewTitle.setText(field.getTitle());
                textViewValue.setText(field.getValue());
                fieldsContainer.addView(view);
            }
            container.setVisibility(fieldsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        {
            View container = findViewById(R.id.skiing_container);
            ViewGroup fieldsContainer = (FlexboxLayout) findViewById(R.id.skiing_info_container);
            // Same render loop again, applied to the skiing list.
            fieldsContainer.removeAllViews();
            for (FormattedValue field : fieldsSkiing) {
                if (!field.hasValue()) continue;
                View view = inflater.inflate(R.layout.workout_summary_field, null);
                TextView textViewTitle = view.findViewById(R.id.textViewTitle);
                TextView textViewValue = view.findViewById(R.id.textViewValue);
                textViewTitle.setText(field.getTitle());
                textViewValue.setText(field.getValue());
                fieldsContainer.addView(view);
            }
            container.setVisibility(fieldsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        {
            View container = findViewById(R.id.advancedinfo_container);
            // The advanced info container receives the pace, cadence, stride and speed list built
            // first.
            ViewGroup fieldsContainer = (FlexboxLayout) findViewById(R.id.advancedinfo_info_container);
            fieldsContainer.removeAllViews();
            for (FormattedValue field : fieldsPace) {
                if (!field.hasValue()) continue;
                View view = inflater.inflate(R.layout.workout_summary_field, null);
                TextView textViewTitle = view.findViewById(R.id.textViewTitle);
                TextView textViewValue = view.findViewById(R.id.textViewValue);
                textViewTitle.setText(field.getTitle());
                textViewValue.setText(field.getValue());
                fieldsContainer.addView(view);
            }
            container.setVisibility(fieldsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Wires the permission buttons, looks up camera pictures whose media-store time falls strictly
     * between the workout's start and end, shows them in a slider and wires the gallery and map
     * buttons to the picture last selected. Nothing is looked up while the read-storage permission
     * is missing and the skip preference is unset.
     */
    public final void setupPictureSection() {

        findViewById(R.id.buttonPicturePermission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the permission request, the callback refreshes the views through
                // invokeUpdateViews so the new permission state is picked up.
                BackupStorage.requestReadStoragePermission(WorkoutDetailsActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        WorkoutDetailsActivity.invokeUpdateViews(WorkoutDetailsActivity.this);
                    }
                });
            }
        });
        findViewById(R.id.buttonPicturePermissionIgnore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing true under this preference key makes the check below pass on later calls
                // even without the permission, so from then on the prompt and its buttons are
                // hidden.
                PrefsStore.getInstance().putBoolean(WorkoutDetailsActivity.this.getApplicationContext(), "01931839-530f-4d7e-a03c-43142ba62ff2", true);
                WorkoutDetailsActivity.invokeUpdateViews(WorkoutDetailsActivity.this);
            }
        });


        // The gallery and map buttons stay hidden until the user taps a picture in the slider.
        findViewById(R.id.containerPicturesButtons).setVisibility(View.GONE);
        // Pictures are looked up once the permission is granted or the user chose to skip the request
        if (!PrefsStore.getInstance().getBoolean2(getApplicationContext(), "01931839-530f-4d7e-a03c-43142ba62ff2") && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
            // checkSelfPermission returns 0 when granted, so this return is reached only when the
            // permission is denied and the skip preference was never set; the prompt views then
            // stay visible.
            return;
        }


        findViewById(R.id.buttonPicturePermission).setVisibility(View.GONE);
        findViewById(R.id.buttonPicturePermissionIgnore).setVisibility(View.GONE);
        findViewById(R.id.textViewPicturePermission).setVisibility(View.GONE);


        long dateStart = workout.getStartDateTime();
        long dateEnd = workout.getEndDateTime();

        // Pictures collected here feed the slider adapter in the order the query returns them,
        // ascending by time.
        List<ExportFileInfo> exportFileInfos = new ArrayList<>();

        // Camera pictures taken during the workout: first by date added, then by date taken
        String[] projectionNew = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED };
        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN };
        try {
            // DATE_ADDED is stored in seconds, so the workout bounds are divided by 1000 and cast
            // to int; a start of 90,500 ms becomes 90. Both bounds are exclusive.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionNew, MediaStore.Images.Media.DATE_ADDED + " > ? and " + MediaStore.Images.Media.DATE_ADDED + " < ?", new String[]{new StringBuilder("" + (int) (dateStart / 1000)).toString(), "" + (int) (dateEnd / 1000)}, MediaStore.Images.Media.DATE_ADDED);
            int rowCount = cursor.getCount();
            for (int i = 0; i < rowCount; i++) {
                cursor.moveToPosition(i);
                String dataString = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Only paths containing "camera" or "notify", in any case, are kept; other images
                // in the time range are skipped.
                if (dataString.toLowerCase().contains("camera") || dataString.toLowerCase().contains("notify")) {
                    final Uri uri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                    final int imageColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    final int dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
                    // DATE_ADDED is multiplied back by 1000 so every ExportFileInfo timestamp is
                    // in milliseconds, matching the DATE_TAKEN branch below.
                    exportFileInfos.add(new ExportFileInfo(uri, cursor.getString(imageColumnIndex), cursor.getLong(dateIndex) * 1000L));
                }
            }
            cursor.close();
        } catch (Exception ex) {
            // Any failure while querying or reading the cursor is printed, and the list keeps
            // whatever was added before it.
            ex.printStackTrace();
        }


        // The DATE_TAKEN query, already in milliseconds, runs only when the DATE_ADDED query found
        // nothing, so results from the two queries are never mixed.
        if (exportFileInfos.size() == 0)
            try {
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATE_TAKEN + " > ? and " + MediaStore.Images.Media.DATE_TAKEN + " < ?", new String[]{new StringBuilder("" + dateStart).toString(), "" + dateEnd}, MediaStore.Images.Media.DATE_TAKEN);
                int rowCount = cursor.getCount();
                for (int i = 0; i < rowCount; i++) {
                    cursor.moveToPosition(i);
                    String dataString = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (dataString.toLowerCase().contains("camera") || dataString.toLowerCase().contains("notify")) {
                        final Uri uri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                        final int imageColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        final int dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                        exportFileInfos.add(new ExportFileInfo(uri, cursor.getString(imageColumnIndex), cursor.getLong(dateIndex)));
                    }
                }
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        int size = exportFileInfos.size();

        // The whole pictures section is hidden when no picture matched.
        findViewById(R.id.pictures_container).setVisibility(size > 0 ? View.VISIBLE : View.GONE);

        if (size > 0) {
            SliderView sliderView = findViewById(R.id.picturesSlider);
            // Tapping a picture stops automatic cycling, makes that picture the pending media and
            // reveals the gallery and map buttons.
            final ValueCallback2<ExportFileInfo> valueCallback = new ValueCallback2<ExportFileInfo>() {
                @Override
                public void accept(ExportFileInfo exportFileInfo) {
                    SliderView slider = WorkoutDetailsActivity.this.findViewById(R.id.picturesSlider);
                    slider.setAutoCycle(false);
                    slider.l();

                    WorkoutDetailsActivity.setPendingMedia(WorkoutDetailsActivity.this, exportFileInfo);
                    WorkoutDetailsActivity.this.findViewById(R.id.containerPicturesButtons).setVisibility(View.VISIBLE);
                }
            };
            // The adapter keeps the list so the page listener below can look pictures up by
            // position through getPicture.
            PictureSliderAdapter adapter = new PictureSliderAdapter(exportFileInfos, valueCallback);

            sliderView.setSliderAdapter(adapter);

            sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
            sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            // Each page change also replaces the pending media with the picture at that position,
            // so once the buttons are visible they act on the picture currently shown.
            sliderView.setCurrentPageListener(new SliderView.c_2() {
                @Override
                public void a(int position) {
                    SliderView slider = WorkoutDetailsActivity.this.findViewById(R.id.picturesSlider);
                    WorkoutDetailsActivity.setPendingMedia(WorkoutDetailsActivity.this, ((PictureSliderAdapter) slider.getSliderAdapter()).getPicture(position));
                }
            });
            sliderView.l();
        }

        findViewById(R.id.buttonPictureGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a pending picture the tap does nothing.
                if (WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this) == null)
                    return;
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                // Failures such as no app being able to view the image are caught and reported
                // with a toast instead of propagating.
                try {
                    intent.setDataAndType(WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).uri, "image/*");
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(WorkoutDetailsActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.buttonPictureMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this) == null)
                    return;
                try {
                    GPSData gps = null;
                    // getLatLong fills index 0 with latitude and index 1 with longitude.
                    float[] latlng = new float[2];
                    boolean success = false;
                    // Reading EXIF from an InputStream needs API 24 (N), so older devices always
                    // fall back to the stored GPS points.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            ExifInterface exifInterface = new ExifInterface(getContentResolver().openInputStream(WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).uri));
                            success = exifInterface.getLatLong(latlng);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // When EXIF has a location, a GPSData is built from it with the picture's
                    // timestamp; otherwise the nearest stored point is used.
                    if (success) {
                        gps = new GPSData();
                        gps.setTimestamp(WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).timestamp);
                        gps.setLatitude(latlng[0]);
                        gps.setLongitude(latlng[1]);
                    } else {
                        // Nearest recorded GPS point after and before the picture time
                        GPSData gpsT1 = ContentProviderDB.queryOne(getApplicationContext(), "094b01cf-9d21-4d93-8a11-e4637417fc5a", new SelectQuery().whereGreaterThan("timestamp", WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).timestamp + 1000).orderByAsc("timestamp").setLimit(1), GPSData.class);
                        // Both queries shift the picture time by 1000 ms: gpsT1 is the first
                        // stored point after that time, and gpsT2 is the last stored point before
                        // it.
                        GPSData gpsT2 = ContentProviderDB.queryOne(getApplicationContext(), "094b01cf-9d21-4d93-8a11-e4637417fc5a", new SelectQuery().whereLessThan("timestamp", WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).timestamp + 1000).orderByDesc("timestamp").setLimit(1), GPSData.class);
                        // If only one point exists it is used; if both exist, the one closer to
                        // the unshifted picture time wins, and ties go to gpsT2. For example, a
                        // picture at 10,000 with gpsT1 at 12,500 and gpsT2 at 9,000 gives
                        // distances 2,500 and 1,000, so gpsT2 is used.
                        if (gpsT1 == null && gpsT2 == null) {
                            Toast.makeText(WorkoutDetailsActivity.this, getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                        } else if (gpsT1 != null && gpsT2 == null) {
                            gps = gpsT1;
                        } else if (gpsT1 == null && gpsT2 != null) {
                            gps = gpsT2;
                        } else if (gpsT1.getTimestamp() - WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).timestamp < WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).timestamp - gpsT2.getTimestamp()) {
                            gps = gpsT1;
                        } else {
                            gps = gpsT2;
                        }
                    }
                    // With no EXIF location and no stored point, the tap ends here after the
                    // toast.
                    if (gps == null)
                        return;

                    viewPager.N(1, false);

                    // gps is copied to a final local so the delayed Runnable can capture it.
                    final GPSData gpsFinal = gps;

                    // The map update runs 1000 ms later and only if settings reports the map
                    // ready; otherwise the chosen location is dropped.
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (WorkoutDetailsActivity.this.settings.isMapReady())
                                WorkoutDetailsActivity.this.settings.showPictureLocation(WorkoutDetailsActivity.this, gpsFinal, WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).timestamp);
                        }
                    }, 1000);
                } catch (Exception ex) {
                    // Any other failure, including a failed database query, is printed and the tap
                    // ends without feedback.
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies the results of the two sub-screens with request codes 10067 and 10080; other codes
     * and results other than RESULT_OK only reach the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10067) {
            if (resultCode == Activity.RESULT_OK) {
                // The current start is saved as the original start before any extra can overwrite
                // it.
                workout.setStartDateTimeOriginal(workout.getStartDateTime());
                String title = data.getStringExtra("title");
                // An empty or missing title keeps the old one; otherwise the workout title changes
                // and, when k0() returns non-null, x() receives the new title.
                if (!TextUtils.isEmpty(title)) {
                    workout.setTitle(title);
                    if (this.k0() != null)
                        this.k0().x(workout.getTitle());
                }
                // Every extra falls back to the workout's current value, so a field the edit
                // screen does not return stays unchanged.
                workout.setType(data.getIntExtra("type", workout.getType()));
                workout.setStartDateTime(this.getApplicationContext(), data.getLongExtra("dateStart", workout.getStartDateTime()), true);
                workout.setEndDateTime(data.getLongExtra("dateEnd", workout.getEndDateTime()));
                workout.setPause(data.getIntExtra("pause", workout.getPause()));
                workout.setActiveTime(data.getIntExtra("activeTime", workout.getActiveTimeOnly()));
                workout.setSteps(data.getIntExtra("steps", workout.getStepsOnly()), true);
                workout.setDistanceForce(data.getIntExtra("distance", workout.getDistance()));
                workout.setCalories(data.getIntExtra("calories", workout.getCalories(this)));
                // The updated workout is written through callWithRetry as a parcelable bundle, and
                // only then are the icon and summary refreshed and action "10019" sent.
                ContentProviderDB.callWithRetry(this.getApplicationContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(workout));

                loadWorkoutIcon();
                bindWorkoutSummary(this, findViewById(R.id.workoutDetailsRoot), workout, true);
                AppUtils.sendAction(getApplicationContext(), "10019");
            }
        } else if (requestCode == 10080) {
            if (resultCode == Activity.RESULT_OK) {
                // The exercise arrives as a key into UserPreferences' transient objects; a null
                // lookup adds nothing.
                SwimItem swimItem = (SwimItem) UserPreferences.getInstance(getApplicationContext()).getTransientObj(data.getStringExtra("exercise"));
                if (swimItem != null) {
                    // The exercise is appended to the user info of the workout data and then
                    // saved; the exercise rows are rebuilt whether or not anything was added.
                    workout.getWorkoutData(getApplicationContext()).getUserInfo().addExercise(swimItem);
                    workout.saveWorkoutData(getApplicationContext());
                }
                populateExerciseRows(this, workout, (ViewGroup) findViewById(R.id.workoutExercises), findViewById(R.id.exercises_container));
            }
        }
    }

}
