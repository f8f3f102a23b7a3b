/*
 * Binds the home screen's steps streak card. A tap reports a count change of 1 to the listener.
 * 200 ms after binding, a new thread fetches two bundles from the content provider. The result is
 * posted through handler, which fills the current and last streak texts from the first bundle and
 * rebuilds the row of day views from the day list in the second, inflating one layout per day.
 * bindDayView draws each day's three progress arcs against the user's goals and labels the day
 * with its name.
 */
package app.steps;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hookedonplay.decoviewlib.DecoView;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.DataDay;
import com.mc.mibandlite1.R;

import app.config.ActionListener;
import app.config.HomeAdapter;
import app.util.AppUtils;

import com.hookedonplay.decoviewlib.charts.SeriesItem;

import androidx.core.content.ContextCompat;


import spans.SpanTextBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class StepsStreakViewHolder extends HomeAdapter.HomeViewHolder {

    public StepsStreakViewHolder(View itemView, WeakReference<Context> context, ActionListener listener) {
        super(itemView, context, listener);
    }


    @Override
    public void bindItem(){

      // Without a context nothing is bound, not even the click action.
      final Context appContext = this.getContext();
      if (appContext == null) {
        return;
      }

      UserPreferences.getInstance(appContext);


      final ViewGroup container = (ViewGroup) itemView.findViewById(R.id.containerDays);

      animateClick(itemView, new Runnable() {
        @Override
        public void run() {
          listener.onCountChanged(1);
        }
      });

      // The provider calls return their bundles synchronously, so they run on a new thread after a
      // 200 ms delay, and all view changes are posted back through handler.
      itemView.postDelayed(new Runnable() {
        @Override
        public void run() {
          new Thread(new Runnable() {
            @Override
            public void run() {
              // If the day bundle is null nothing is posted and the card keeps its current
              // content; a null last-streak bundle only skips the streak texts.
              final Bundle lastStreakBundle = ContentProviderDB.callWithRetry(appContext, ContentProviderDB.contentUri, "22201424-d03d-4a83-8e2e-7e0f5137c40c", null, null);
              final Bundle streakBundle = ContentProviderDB.callWithRetry(appContext, ContentProviderDB.contentUri, "7000b200-39a2-4daf-b8a9-ddf645c36b44", null, null);
              if (streakBundle != null) {

                // The class loader must be set before the parcelable DataDay list is read, or
                // unmarshalling cannot resolve the DataDay class.
                streakBundle.setClassLoader(DataDay.class.getClassLoader());

                handler.post(new Runnable() {
                  @Override
                  public void run() {
                  final TextView textViewHomeStepsStreak = (TextView) itemView.findViewById(R.id.textViewHomeStepsStreak);
                  final TextView textViewStepsStreakLast = (TextView) itemView.findViewById(R.id.textViewStepsStreakLast);

                  // The view is hidden first and shown again only when a positive last streak is
                  // found, so text from an earlier bind never lingers.
                  textViewStepsStreakLast.setVisibility(View.GONE);

                  // The context is read again at post time; if it is gone by then, nothing below
                  // runs.
                  final Context context = getContext();
                  ArrayList<DataDay> days = streakBundle.getParcelableArrayList("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                  if (days != null && context != null) {

                    // drop the last three days when the screen is not wide enough
                    if (days.size()>=6 && context instanceof Activity && !AppUtils.isLargeWideScreen((Activity)context)) {
                      // This applies only on an Activity with at least six days; e.g. 7 days
                      // become 4. The last three list entries are dropped, and after the reverse
                      // below those would have been the first three shown.
                      days.remove(days.size() - 1);
                      days.remove(days.size() - 1);
                      days.remove(days.size() - 1);
                    }

                    if (lastStreakBundle!=null)
                      {
                        // The same key also names the day list in the other bundle. getInt returns
                        // 0 when the key is absent, which skips the text.
                        int streak = lastStreakBundle.getInt("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                        if (streak>0){
                          String streakText;
                          try {
                            // On any exception the local resource is used instead; a failure in
                            // that fallback is not caught here.
                            streakText = String.format(context.getString(R.string.steps_goal_streak), String.valueOf(streak));
                          }
                          catch (Exception ignored){
                            streakText = String.format(context.getString(R.string.local_steps_goal_streak), String.valueOf(streak));
                          }
                          textViewHomeStepsStreak.setText(streakText);
                        }

                        streak = lastStreakBundle.getInt("6a3874b5-bfde-4e45-b248-844dc407264a");
                        if (streak>0) {
                                                  String streakText;
                          try {
                            // Tries the translated format first, then the local format, then the
                            // bare number.
                            streakText = String.format(context.getString(R.string.steps_goal_streak_last), String.valueOf(streak));
                          }
                          catch (Exception ignored){
                            try {
                              streakText = String.format(context.getString(R.string.local_steps_goal_streak_last), String.valueOf(streak));
                            }
                            catch (Exception ignored2){
                              streakText = String.valueOf(streak);
                            }
                          }
                          // Appends the stored timestamp as a time relative to now, in abbreviated
                          // form with a one-millisecond minimum resolution.
                          textViewStepsStreakLast.setText(streakText + " - " + DateUtils.getRelativeTimeSpanString(lastStreakBundle.getLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b"), System.currentTimeMillis(), 1L, DateUtils.FORMAT_ABBREV_RELATIVE));
                          textViewStepsStreakLast.setVisibility(View.VISIBLE);
                        }
                      }
                    // The rebuild holds the holder's own monitor, and the container is cleared
                    // first so day views never pile up across binds.
                    synchronized (StepsStreakViewHolder.this) {
                        container.removeAllViews();
                        // Reversing shows the list's last day first.
                        Collections.reverse(days);
                        for (DataDay day : days) {

                          // Inflating with attachToRoot false applies the container's layout
                          // params, and addView below attaches the view exactly once.
                          View view = LayoutInflater.from(context).inflate(R.layout.home_steps8_streak_day, container, false);

                          bindDayView(view, day);

                          container.addView(view);
                        }
                    }
                  }
                  }
                });
              }

            }
          }).start();
        }

      },200);
    }

    public final int minOf(int a, int b){
        return Math.min(a, b);
    }

    public final void bindDayView(View v, DataDay day) {

        final Context context = getContext();
        if (context == null) {
            return;
        }

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        DecoView dynamicArcView = (DecoView) v.findViewById(R.id.dynamicArcView);
        // Two full-range background tracks, one at the outer edge and one inset by 16, lie under
        // the outer and inner progress rings.
        SeriesItem arcBackLine = new SeriesItem.Builder(ContextCompat.getColor(context, R.color.backgroundCardMarkedColor))
                .setRange(0, 100, 100)
                .setLineWidth(12f)
                .build();
        dynamicArcView.addSeries(arcBackLine);

        SeriesItem arcBackInnerLine = new SeriesItem.Builder(ContextCompat.getColor(context, R.color.backgroundCardMarkedColor))
                .setRange(0, 100, 100)
                .setInset(new PointF(16f, 16f))
                .setLineWidth(12f)
                .build();
        dynamicArcView.addSeries(arcBackInnerLine);

        // Each value is capped at its goal with minOf; e.g. 12000 steps against a 10000 goal fills
        // the arc to 10000 and no further.
        SeriesItem seriesSteps = new SeriesItem.Builder(ContextCompat.getColor(context, R.color.steps_progr_lite))
                .setRange(0, userPreferences.getStepsGoal(), minOf(userPreferences.getStepsGoal(), day.getSteps()))
                .setLineWidth(12f)
                .build();

        // Active and intensive minutes both use the 16 inset, so they share the inner ring, while
        // steps use the outer one.
        SeriesItem seriesStepsActiv = new SeriesItem.Builder(ContextCompat.getColor(context, R.color.steps_active_progr))
                .setRange(0, userPreferences.getStepsActiveGoal(), minOf(userPreferences.getStepsActiveGoal(), day.getActiveMinutes()))
                .setLineWidth(12f)
                .setInset(new PointF(16f, 16f))
                .build();

        SeriesItem seriesStepsIntens = new SeriesItem.Builder(ContextCompat.getColor(context, R.color.steps_intensive_progr))
                .setRange(0, userPreferences.getStepsIntensiveGoal(), minOf(userPreferences.getStepsIntensiveGoal(), day.getIntensiveMinutes()))
                .setLineWidth(12f)
                .setInset(new PointF(16f, 16f))
                .build();
        dynamicArcView.addSeries(seriesSteps);
        dynamicArcView.addSeries(seriesStepsActiv);
        dynamicArcView.addSeries(seriesStepsIntens);

        final TextView textViewDay = (TextView) v.findViewById(R.id.textViewDay);
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder();
        // A bold check mark prefix marks days that reached the steps goal, including days that
        // exactly equal it.
        if (day.getSteps()>=userPreferences.getStepsGoal()){
          spanTextBuilder.append("\u2713 ", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.steps_active_progr)), new StyleSpan(Typeface.BOLD));
        }
        // Today's day name is bold; every other day uses plain text.
        if (AppUtils.isSameDay(day.getDateAsTimestamp(), System.currentTimeMillis())){
            spanTextBuilder.append(AppUtils.getDayNameFromMillis(day.getDateAsTimestamp()), new StyleSpan(Typeface.BOLD));
        }
        else {
          spanTextBuilder.append(AppUtils.getDayNameFromMillis(day.getDateAsTimestamp()));
        }
        textViewDay.setText(spanTextBuilder);

    }
}
