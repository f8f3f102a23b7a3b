package app.spo2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Spo2Data;
import com.mc.miband1.ui.stress.StressSettingsActivity;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.List;

import app.config.ActionListener;
import app.config.HomeAdapter;
import app.query.SelectQuery;
import app.spo2.edit.Spo2EditDialog;
import app.util.AppUtils;

/**
 * Home card for SpO2: today's maximum, average and minimum readings, a button to add a manual
 * reading and one to open the monitoring settings.
 */
public class Spo2ViewHolder extends HomeAdapter.HomeViewHolder {

    public Spo2ViewHolder(View itemView, WeakReference<Context> context, ActionListener listener) {
        super(itemView, context, listener);
    }

    /** Binds the click actions and loads today's readings off the main thread. */
    @Override
    public void bindItem() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Tapping the card opens the SpO2 statistics (home action 26).
        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                listener.onCountChanged(26);
            }
        });

        View addView = itemView.findViewById(R.id.imageViewSpo2Add);
        if (addView != null) {
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context ctx = getContext();
                    if (ctx == null) {
                        return;
                    }
                    new Spo2EditDialog(ctx, new Spo2EditDialog.Listener2() {
                        @Override
                        public void onResult(long timestamp, int value) {
                            // Saved through the same provider call as the SpO2 chart screen.
                            Spo2Data item = Spo2Data.makeSpo2Manual(timestamp, value);
                            ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(item));
                            loadInBackground();
                        }
                    }).show();
                }
            });
        }

        View settingsView = itemView.findViewById(R.id.imageViewSpo2Settings);
        if (settingsView != null) {
            if (userPreferences != null && !userPreferences.isCapabilityAvailable(null)) {
                settingsView.setVisibility(View.GONE);
            }
            settingsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context ctx = getContext();
                    if (ctx != null) {
                        ctx.startActivity(new Intent(ctx, StressSettingsActivity.class));
                    }
                }
            });
        }

        // A short delay lets the list lay out before the provider is queried.
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInBackground();
            }
        }, 200);
    }

    /** Runs refreshSummary on a worker thread, since the provider calls may block. */
    public void loadInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshSummary();
            }
        }).start();
    }

    /** Reads today's readings and shows their maximum, average and minimum on the card. */
    public void refreshSummary() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        long now = System.currentTimeMillis();
        List<Spo2Data> samples = ContentProviderDB.queryAllPaged(
                context,
                "769f2a05-9ccb-4983-bd11-30ea9a219fab",
                new SelectQuery()
                        .whereGreaterThan("timestamp", AppUtils.startOfDayMillis(now))
                        .and()
                        .whereLessThan("timestamp", AppUtils.endOfDayMillis(now))
                        .and()
                        .whereGreaterThan("value", 1)
                        .orderByAsc("timestamp"),
                Spo2Data.class);

        final boolean empty = samples == null || samples.isEmpty();
        // Index 0 is the maximum, 1 the average and 2 the minimum.
        long[] stats = Spo2Data.getStats(samples);
        final String maxText = empty ? "-" : String.valueOf((int) stats[0]);
        final String avgText = empty ? "-" : String.valueOf((int) stats[1]);
        final String minText = empty ? "-" : String.valueOf((int) stats[2]);

        handler.post(new Runnable() {
            @Override
            public void run() {
                setText(R.id.textViewSpo2Max, maxText);
                setText(R.id.textViewSpo2Avg, avgText);
                setText(R.id.textViewSpo2Min, minText);
            }
        });
    }

    /** Sets the text of a TextView of the card when the layout has it. */
    public void setText(int viewId, String text) {
        View view = itemView.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
