/*
 * Fills weight history rows: each row shows the value, a progress ring against the weight goal,
 * date and time, the gain coloured by goal direction, and body composition figures. Only the first
 * visibleCount entries are exposed to the list, growing in steps of 20 through showMore. Tapping a
 * row opens the WeightItemClickListener action chooser, while tapping body figures opens the
 * details screen and long-pressing body water or fat lets the user edit that figure and store it
 * through the content provider.
 */
package app.weight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.miband1.ui.helper.CircleProgressView;
import com.mc.miband1.ui.weight.WeightDetailsActivity;
import com.mc.mibandlite1.R;

import app.battery.BodyComposition;
import v8.DialogHelper;
import app.tables36.ValueChangeCallback;
import app.util.AppUtils;

import androidx.core.content.ContextCompat;

import spans.SpanTextBuilder;


import java.util.List;

public class WeightListAdapter extends ArrayAdapter<Weight> {

    /**
     * Layout inflated for a new row when the list passes no view to reuse.
     */
    public final int itemLayoutRes;
    /**
     * Same list given to the superclass; setItems refills it in place rather than replacing it.
     */
    public final List<Weight> items;

    /**
     * Starts at 1, so only the first entry is listed until showMore or setVisibleCount raises it.
     */
    public int visibleCount = 1;

    /**
     * Both goal settings are read once from preferences at construction; later goal changes reach
     * the rows only through a new adapter.
     */
    public final double goalValue;
    /**
     * When true, the ring colours above and below the goal swap, and so do the green and red gain
     * colours.
     */
    public final boolean reverseGain;

    public WeightListAdapter(Context context, int layoutResId, List<Weight> items) {
        super(context, layoutResId, items);

        this.items = items;
        this.itemLayoutRes = layoutResId;
        this.visibleCount = 1;

        this.goalValue = UserPreferences.getInstance(getContext()).getWeightGoal();
        this.reverseGain = UserPreferences.getInstance(getContext()).isWeightGoalGain();
    }


    /**
     * Indexes the whole list, not bounded by visibleCount, so indices past getCount still resolve.
     */
    @Override
    public Weight getItem(int index) {
        return items.get(index);
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    /**
     * Compares position by position with equals, so the same entries in another order count as
     * different; a size mismatch returns false before any comparison.
     */
    public boolean hasSameItems(List<Weight> other) {
        if (other.size() != items.size())
            return false;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).equals(other.get(i)))
                return false;
        }
        return true;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    // Shows 20 more rows and tells whether some rows are still hidden
    public boolean showMore() {
        // From the initial 1 with 30 entries, visibleCount becomes 21 and 30 > 21 returns true; a
        // second call gives 41 and false.
        visibleCount += 20;
        notifyDataSetChanged();
        return items.size() > visibleCount;
    }

    /**
     * Replaces the contents in place and notifies, keeping visibleCount as it was.
     */
    public void setItems(List<Weight> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // E.g. visibleCount 21 with 5 entries reports 5; with no entries it reports 0.
        return Math.min(visibleCount, items.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may carry a previous entry's state, so views below are set for each
        // entry, including the visibility of the muscle and bone containers.
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(itemLayoutRes, parent, false);
        }

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        // Any exception while filling the row is printed and the row is returned as far as it was
        // filled.
        try {
            final Weight weight = items.get(position);

            CircleProgressView circle = row.findViewById(R.id.weightProgress);
            // A goal of 0 or less leaves the ring empty.
            if (goalValue > 0) {
                if (weight.getValue() < goalValue) {
                    if (reverseGain)
                        circle.applyCircleColor(ContextCompat.getColor(getContext(), R.color.weightMore), false);
                    else
                        circle.applyCircleColor(ContextCompat.getColor(getContext(), R.color.weightLess), false);
                    // Below the goal the ring shows the share of the goal: 60 against a goal of 80
                    // gives 75.
                    circle.setProgress((int) (weight.getValue() / goalValue * 100));
                } else {
                    // E.g. 88 against a goal of 80 gives 20 + 10 = 30.
                    if (reverseGain)
                        circle.applyCircleColor(ContextCompat.getColor(getContext(), R.color.weightLess), false);
                    else
                        circle.applyCircleColor(ContextCompat.getColor(getContext(), R.color.weightMore), false);
                    // At or above the goal the ring shows the excess over the goal, offset by 20
                    circle.setProgress(20 + (int) ((weight.getValue() - goalValue) / goalValue * 100));
                }
            } else {
                circle.setProgress(0);
            }

            TextView valueView = row.findViewById(R.id.value);
            valueView.setText(String.valueOf(weight.getValueFormatted()));

            TextView textViewDateTime = row.findViewById(R.id.textViewDateTime);
            // Bold short date followed by the time at 70% size.
            textViewDateTime.setText(new SpanTextBuilder(weight.getDateShort(getContext(), true), new StyleSpan(Typeface.BOLD)).append(" ").append(weight.getTimeShort(getContext()), new RelativeSizeSpan(0.7f)));

            TextView gainView = row.findViewById(R.id.textViewGain);
            // A zero gain is black; otherwise green marks a loss, or a gain when reverseGain is
            // set, and red the opposite.
            if (weight.getGain() == 0) {
                gainView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            } else {
                if (reverseGain) {
                    if (weight.getGain() > 0) {
                        gainView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                    } else {
                        gainView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                    }
                } else {
                    if (weight.getGain() < 0) {
                        gainView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                    } else {
                        gainView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                    }
                }
            }

            String gain = AppUtils.formatDeltaWithUnit(weight.getGain(), "");
            // When the formatted text is just "-" it is shown without the mass unit; otherwise the
            // unit label is appended at 70% size.
            if (gain.equals("-")) {
                gainView.setText(gain);
            } else {
                gainView.setText(
                        new SpanTextBuilder(gain)
                                .append(UserPreferences.getInstance(getContext()).getMassUnitLabel(getContext()), new RelativeSizeSpan(0.7f))
                );
            }

            // Opens the details screen for this weight; the values, water and fat containers share
            // it, while the row itself later gets a different listener.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WeightDetailsActivity.class);
                    intent.putExtra("weight", weight);

                    getContext().startActivity(intent);
                }
            };
            row.findViewById(R.id.containerBodyValues).setOnClickListener(listener);

            TextView textViewBMI = row.findViewById(R.id.textViewBMI);
            // BMI and the body percentages are computed from the weight with the current user
            // preferences.
            textViewBMI.setText(AppUtils.formatOneDecimal(weight.calcBMI(userPreferences)));

            TextView textViewBodyMass = row.findViewById(R.id.textViewBodyMass);
            textViewBodyMass.setText(AppUtils.formatOneDecimal(weight.calcBodyMass(userPreferences)) + "%");

            TextView textViewBodyWater = row.findViewById(R.id.textViewBodyWater);
            textViewBodyWater.setText(AppUtils.formatOneDecimal(weight.getBodyWater(userPreferences)) + "%");

            TextView textViewBodyFat = row.findViewById(R.id.textViewBodyFat);
            textViewBodyFat.setText(AppUtils.formatOneDecimal(weight.getBodyFat(userPreferences)) + "%");

            row.findViewById(R.id.containerBodyWater).setOnClickListener(listener);
            // Long press edits body water: the prompt is prefilled rounded to one decimal, and the
            // accepted value is written into the weight's body composition, saved on the weight,
            // sent through the content provider with retries, and followed by an app action.
            row.findViewById(R.id.containerBodyWater).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                    DialogHelper.getInstance().showFloatInputDialog(
                            getContext(),
                            getContext().getString(R.string.body_water),
                            (float) AppUtils.roundOneDecimal(weight.getBodyWater(userPreferences)),
                            new ValueChangeCallback() {
                                @Override
                                public void accept(float value) {
                                    BodyComposition bodyComposition = weight.getWeightInfo();
                                    bodyComposition.setBodyWater(value);
                                    weight.saveWeightInfo(bodyComposition);
                                    // The fixed key strings select the content provider call and
                                    // the action; the body fat handler below uses the same pair.
                                    ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(weight));
                                    AppUtils.sendAction(getContext(), "48dcaaae-48bb-462f-89ae-830741a42389");
                                }
                            }
                    );
                    return true;
                }
            });

            row.findViewById(R.id.containerBodyFat).setOnClickListener(listener);
            // Same edit flow as body water, applied to body fat.
            row.findViewById(R.id.containerBodyFat).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                    DialogHelper.getInstance().showFloatInputDialog(
                            getContext(),
                            getContext().getString(R.string.body_fat),
                            (float) AppUtils.roundOneDecimal(weight.getBodyFat(userPreferences)),
                            new ValueChangeCallback() {
                                @Override
                                public void accept(float value) {
                                    BodyComposition bodyComposition = weight.getWeightInfo();
                                    bodyComposition.setBodyFat(value);
                                    weight.saveWeightInfo(bodyComposition);
                                    ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(weight));
                                    AppUtils.sendAction(getContext(), "48dcaaae-48bb-462f-89ae-830741a42389");
                                }
                            }
                    );
                    return true;
                }
            });

            // Muscle and bone rows appear only when the weight has that figure, converted by
            // convertToPounds with getCountD and labelled with the mass unit.
            if (weight.hasBodyMuscle()) {
                row.findViewById(R.id.containerBodyMuscle).setVisibility(View.VISIBLE);
                TextView textViewBodyMuscle = row.findViewById(R.id.textViewBodyMuscle);
                textViewBodyMuscle.setText(
                        AppUtils.formatOneDecimal(
                                AppUtils.convertToPounds(weight.getBodyMuscle(), userPreferences.getCountD())
                        ) + userPreferences.getMassUnitLabel(getContext()));
            } else {
                row.findViewById(R.id.containerBodyMuscle).setVisibility(View.GONE);
            }

            if (weight.hasBodyBone()) {
                row.findViewById(R.id.containerBodyBone).setVisibility(View.VISIBLE);
                TextView textViewBodyBone = row.findViewById(R.id.textViewBodyBone);
                textViewBodyBone.setText(
                        AppUtils.formatOneDecimal(
                                AppUtils.convertToPounds(weight.getBodyBone(), userPreferences.getCountD())
                        ) + userPreferences.getMassUnitLabel(getContext()));
            } else {
                row.findViewById(R.id.containerBodyBone).setVisibility(View.GONE);
            }

            // Reassigns listener so the row opens the action chooser; the containers above keep
            // the details listener set earlier.
            listener = new WeightItemClickListener(this, weight);
            row.setOnClickListener(listener);

            // A final copy is needed because listener was reassigned and the anonymous class can
            // only capture an effectively final variable.
            final View.OnClickListener listenerFinal = listener;
            // Long press behaves like a tap, and returning true marks the press as handled so no
            // click follows.
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listenerFinal.onClick(v);
                    return true;
                }
            });

            return row;
        } catch (Exception e) {
            e.printStackTrace();
            return row;
        }
    }
}
