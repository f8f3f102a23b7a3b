/*
 * Builds the sample-list rows on the container's thread: one row per reading with its short
 * date-time, value and text, the change from the row above, and a tap handler that offers
 * deletion. RowClickListener and DeleteConfirmListener later read context and screen back from
 * this object.
 */
package app.tables24;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.miband1.model2.Spo2Data;
import com.mc.mibandlite1.R;

import java.util.List;

import androidx.core.content.ContextCompat;
import app.util.AppUtils;

public class RowsRunnable implements Runnable {
    public final Spo2Screen screen;
    public final ViewGroup container;
    /**
     * Raw List holding Spo2Data; each element is cast when read.
     */
    public final List list;
    public final Context context;

    public RowsRunnable(Spo2Screen screen, ViewGroup container, List list, Context context) {
        this.screen = screen;
        this.container = container;
        this.list = list;
        this.context = context;
    }

    @Override
    public void run() {
        // Cleared first so a repeated post replaces the rows.
        container.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            final Spo2Data d = (Spo2Data) list.get(i);
            View row = View.inflate(context, R.layout.list_row_week_info, null);
            // Date
            ((TextView) row.findViewById(R.id.textViewDate)).setText(d.getDateTimeShort(context));

            ((TextView) row.findViewById(R.id.textViewValue)).setText(d.getValue() + "% - " +
                    d.getText(context));

            TextView gain = ((TextView) row.findViewById(R.id.textViewGain));
            gain.setText("");

            if (i > 0) {
                // Compared with the row above, which in showSamplesList's reversed list is the
                // next later reading: 95 below 97 gives (95 - 97) / 95 ≈ -0.021, shown red.
                double delta = (1.0d * (d.getValue() - ((Spo2Data) list.get(i - 1)).getValue()) / d.getValue());
                gain.setText(AppUtils.formatDeltaWithUnit(100d * delta, "%"));
                if (delta < 0) {
                    gain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                } else {
                    gain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                }
            }

            ImageView imageView = (ImageView) row.findViewById(R.id.imageViewInfo1);
            // Icon and info text are hidden for single readings.
            imageView.setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.textViewInfo1)).setVisibility(View.GONE);

            // Each row gets its own listener bound to its reading.
            row.setOnClickListener(new RowClickListener(this, d));

            container.addView(row);
        }
    }
}
