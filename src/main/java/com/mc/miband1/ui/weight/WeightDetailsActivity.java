/*
 * Shows one weight measurement in detail: a toolbar with the value, mass unit and time, and one
 * section each for BMI, body water, body fat, muscle, bone and visceral fat. The weight comes from
 * the "weight" intent extra and is kept in a field that every bind method reads. Each bind method
 * computes its figure, writes it into a text view, and drives a SegmentedBarView. The bar's
 * segments come from a WeightRangeSource converted through toBarSegments, and the marker color
 * comes from the range holding the plotted value. Muscle, bone and visceral fat sections are
 * hidden when the weight lacks them, and the share action exports the main container as an image.
 */
package com.mc.miband1.ui.weight;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import v8.DialogHelper;

import helper.UiHelper;

import java.util.ArrayList;
import java.util.List;

import mobi.gspd.segmentedbarview.SegmentedBarView;

import app.tables13.BodyFatRanges;
import app.tables13.WeightRange;
import app.tables13.WeightRangeSource;
import app.tables13.WeightRangesByGender;
import app.tables13.WeightRangesCompact;
import app.tables13.WeightRangesExtended;
import app.tables13.WeightRangesShort;
import app.tables13.WeightRangesSimple;

import app.slider.Segment;

public class WeightDetailsActivity extends AppCompatActivity {

    /**
     * Set once in onCreate and not null afterwards, because of the fallback there; every bind
     * method reads it.
     */
    public Weight weight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and locale are applied before setContentView, so the layout inflated below is
        // built with them.
        setTheme(R.style.AppThemeNotify);
        UiHelper.applyStoredLocale(this);

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        Intent intent = getIntent();
        if(intent != null) {
            // The extra can still be absent from a non-null intent, and then weight stays null and
            // the fallback below applies.
            weight = intent.getParcelableExtra("weight");
        }
        if(weight == null) {
            // Without an intent or its weight extra, a new entry is built from the profile weight
            // so the screen still has something to show.
            weight = new Weight(userPreferences.getWeightInProfileUnit());
        }

        setContentView(R.layout.activity_weight_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title joins the formatted weight with the unit label from preferences, and the
        // subtitle holds the short date and time of the measurement.
        getSupportActionBar().setTitle(weight.getValueFormatted() + " " + UserPreferences.getInstance(this).getMassUnitLabel(this));
        getSupportActionBar().setSubtitle(weight.getDateTimeShort(this));

        int colorSkin = ContextCompat.getColor(this, R.color.toolbarTab);

        AppUtils.setStatusBarColor(getWindow(), colorSkin);

        toolbar.setBackgroundColor(colorSkin);

        // Each binder looks its views up with findViewById, so all of them must run after
        // setContentView. They do not depend on each other, so their order only matters to
        // readers.
        bindBmi();
        bindBodyWater();
        bindBodyFat();
        bindBodyMuscle();
        bindBodyBone();
        bindVisceralFat();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weightdetails, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation just closes the screen, and only the share item is handled here; any other
        // item goes to the superclass.
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_share:
                shareLogReport();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows a short notice first, then passes the containerMain view group to
     * AppUtils.shareViewImage, so that container must exist in the layout.
     */
    public final void shareLogReport() {
        Toast.makeText(this, getString(R.string.send_app_logreport_generating), Toast.LENGTH_SHORT).show();
        AppUtils.shareViewImage((ViewGroup)findViewById(R.id.containerMain), true, this);
    }

    public final void bindBmi() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // BMI is worked out by the weight itself from the user's preferences; the label shows it
        // with one decimal.
        double value = weight.calcBMI(userPreferences);
        TextView textView = findViewById(R.id.textViewBMI);
        textView.setText(UiHelper.formatOneDecimal(value));

        SegmentedBarView chart = findViewById(R.id.barBMI);
        WeightRangeSource segmentSource = new WeightRangesExtended(weight);
        // The same rounded float is used as the marker position and for the range lookup, so the
        // marker color matches where the marker is drawn.
        float barValue = (float) AppUtils.roundOneDecimal(value);
        chart.setValue(barValue);
        chart.setSegments(toBarSegments(segmentSource.getRanges(this)));
        chart.setValueSegmentText(textView.getText().toString());
        WeightRange range = segmentSource.getRangeFor(this, barValue);
        chart.setValueSignColor(range.getColor());
        // On screens that are not large and wide, the segment descriptions shrink to 8dp,
        // converted to pixels for this display.
        if(!UiHelper.isLargeWideScreen(this))
            chart.setDescriptionTextSize(AppUtils.dpToPx(this, 8.0f));
    }

    public final void bindBodyFat() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        double value = weight.getBodyFat(userPreferences);
        TextView textView = findViewById(R.id.textViewBodyFat);
        textView.setText(UiHelper.formatOneDecimal(value) + "%");

        SegmentedBarView chart = findViewById(R.id.barBodyFat);
        // Body fat ranges come from WeightRangesByGender built from this weight, unlike the BMI
        // bar, which uses WeightRangesExtended.
        WeightRangeSource segmentSource = new WeightRangesByGender(weight);

        float barValue = (float) AppUtils.roundOneDecimal(value);
        // Values above the source's upper limit are drawn just inside it, so the marker stays on
        // the bar and getRangeFor finds the last range. With a limit of 45 and a value of 52.3,
        // for example, the marker sits at 44.99. The text view was filled before this clamp, so
        // the label still shows 52.3%.
        if(barValue > segmentSource.getUpperLimit(getApplicationContext())) {
            barValue = segmentSource.getUpperLimit(getApplicationContext()) - 0.01f;
        }

        chart.setValue(barValue);
        chart.setSegments(toBarSegments(segmentSource.getRanges(this)));
        chart.setValueSegmentText(textView.getText().toString());
        WeightRange range = segmentSource.getRangeFor(this, barValue);
        chart.setValueSignColor(range.getColor());
    }

    public final void bindBodyMuscle() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // Without muscle data, the whole section and its divider line are hidden instead of
        // showing an empty bar.
        if(weight.hasBodyMuscle()) {
            double value = weight.getBodyMuscle();
            // The bar shows muscle as a share of total weight, rounded to one decimal: 30 of 60
            // gives 50.0%.
            float percentValue = (float) AppUtils.roundOneDecimal((value / weight.getValue()) * 100.D);
            TextView textView = findViewById(R.id.textViewBodyMuscle);
            // The label shows muscle mass, passed through convertToPounds with getCountD() and
            // followed by the unit label. The bar text set below shows the percentage instead.
            textView.setText(UiHelper.formatOneDecimal(UiHelper.convertToPounds(value, userPreferences.getCountD())) + userPreferences.getMassUnitLabel(getApplicationContext()));

            SegmentedBarView chart = findViewById(R.id.barBodyMuscle);
            WeightRangeSource segmentSource = new BodyFatRanges(weight);
            chart.setValue(percentValue);
            chart.setSegments(toBarSegments(segmentSource.getRanges(this)));
            chart.setValueSegmentText(UiHelper.formatOneDecimal(percentValue) + "%");
            WeightRange range = segmentSource.getRangeFor(this, percentValue);
            chart.setValueSignColor(range.getColor());
        }
        else {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.containerBodyMuscle), View.GONE);
        }
    }

    public final void bindBodyWater() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        double value = weight.getBodyWater(userPreferences);
        TextView textView = findViewById(R.id.textViewBodyWater);
        textView.setText(UiHelper.formatOneDecimal(value) + "%");

        SegmentedBarView chart = findViewById(R.id.barBodyWater);
        // Water uses WeightRangesSimple and, unlike body fat, is not clamped to an upper limit.
        WeightRangeSource segmentSource = new WeightRangesSimple(weight);

        float barValue = (float) AppUtils.roundOneDecimal(value);

        chart.setValue(barValue);
        chart.setSegments(toBarSegments(segmentSource.getRanges(this)));
        chart.setValueSegmentText(textView.getText().toString());
        WeightRange range = segmentSource.getRangeFor(this, barValue);
        chart.setValueSignColor(range.getColor());
    }

    public final void bindVisceralFat() {
        UserPreferences.getInstance(getApplicationContext());

        if(weight.hasVisceralFat()) {
            // Visceral fat is an integer rating, so it is shown with no decimals and plotted as it
            // is, without rounding.
            int value = weight.getWeightInfo().getVisceralFat();
            TextView textView = findViewById(R.id.textViewVisceralFat);
            textView.setText(String.valueOf(value));

            SegmentedBarView chart = findViewById(R.id.barVisceralFat);
            WeightRangeSource segmentSource = new WeightRangesCompact(weight);

            float barValue = value;

            chart.setValue(barValue);
            chart.setSegments(toBarSegments(segmentSource.getRanges(this)));
            chart.setValueSegmentText(textView.getText().toString());
            WeightRange range = segmentSource.getRangeFor(this, barValue);
            chart.setValueSignColor(range.getColor());
        }
        else {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.containerVisceralFat), View.GONE);
        }
    }

    public final void bindBodyBone() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // Bone mass is optional in the same way as muscle; when it is missing, the section is
        // hidden.
        if(weight.hasBodyBone()) {
            double value = weight.getBodyBone();
            TextView textView = findViewById(R.id.textViewBodyBone);
            textView.setText(UiHelper.formatOneDecimal(UiHelper.convertToPounds(value, userPreferences.getCountD())) + userPreferences.getMassUnitLabel(getApplicationContext()));

            SegmentedBarView chart = findViewById(R.id.barBodyBone);
            WeightRangeSource segmentSource = new WeightRangesShort(weight);

            // The marker is capped at 10.0, so 11.3 is drawn at 10.0 while the label keeps the
            // full converted value. The cap uses the unconverted value.
            float barValue = (float) AppUtils.roundOneDecimal(value);
            if(barValue > 10.0f) {
                barValue = 10.0f;
            }

            chart.setValue(barValue);
            chart.setSegments(toBarSegments(segmentSource.getRanges(this)));
            chart.setValueSegmentText(textView.getText().toString());
            WeightRange range = segmentSource.getRangeFor(this, barValue);
            chart.setValueSignColor(range.getColor());
        }
        else {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.containerBodyBone), View.GONE);
        }
    }

    /**
     * Keeps the order of the source list, one Segment per range; an empty list gives an empty
     * list.
     */
    public final ArrayList<Segment> toBarSegments(List<WeightRange> segments) {
        ArrayList<Segment> piechartSegments = new ArrayList<>();

        for (WeightRange weightRange : segments)
        {
            piechartSegments.add(toBarSegment(weightRange));
        }
        return piechartSegments;
    }

    public final Segment toBarSegment(WeightRange segment) {
        // Copies bounds, label, description and color field by field; no values are changed.
        return new Segment(segment.getMin(), segment.getMax(), segment.getLabel(), segment.getDescription(), segment.getColor());
    }
}
