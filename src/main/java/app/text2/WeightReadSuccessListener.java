/*
 * Imports weight readings returned by a Google Fit read. Each data point is converted to the
 * chosen unit and skipped if a stored weight already lies near its timestamp; otherwise it is
 * inserted through ContentProviderDB. Afterwards it can save an import checkpoint, broadcasts an
 * action, and unless silent queues a finished toast.
 */
package app.text2;

import android.content.Context;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.Weight;

import java.util.concurrent.TimeUnit;

import app.query.SelectQuery;
import app.util.AppUtils;
import app.battery.SyncPreferences;

public class WeightReadSuccessListener implements OnSuccessListener<DataReadResponse> {

    /**
     * A unit of 1 converts each reading from kilograms to pounds. Any other value keeps kilograms.
     */
    public final int unit;
    public final long start;
    public final boolean saveTime;
    public final boolean silent;
    public final Context context;

    public WeightReadSuccessListener(GoogleFitSync googleFitSync, final Context context,
                                     int unit, final long start, boolean saveTime, boolean silent) {
        this.context = context;
        this.unit = unit;
        this.start = start;
        this.saveTime = saveTime;
        this.silent = silent;
    }

    @Override
    public void onSuccess(DataReadResponse response) {
        // The running maximum starts from the saved checkpoint, so it never drops below the
        // previous import time.
        long lastTimeGoogleImportWeight = SyncPreferences.getLastGoogleImportWeight(context);
        // Only the first data set is read. An empty response skips the loop but still updates the
        // checkpoint and broadcasts.
        if (response.getDataSets().size() > 0) {
            DataSet dataSet = response.getDataSets().get(0);

            for (DataPoint point : dataSet.getDataPoints()) {
                long time = point.getTimestamp(TimeUnit.MILLISECONDS);
                float value = point.getValue(Field.FIELD_WEIGHT).asFloat();
                if (unit == 1) {
                    value = (float) Weight.kgToPound(value);
                }

                // This tracks the newest timestamp seen, whether or not the point is inserted
                // below.
                lastTimeGoogleImportWeight = Math.max(lastTimeGoogleImportWeight, time);

                // Skip points that already have a stored weight within 61 seconds
                Weight weight = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context,
                        ContentProviderDB.contentUri, "2d487623-8970-4a28-8ffe-3f06bc603865", null,
                        ContentProviderDB.queryBundle(new SelectQuery()
                                .whereGreaterThan("timestamp", time - 61 * 1000)
                                .and()
                                .whereLessThan("timestamp", time + 61 * 1000)
                                .setLimit(1))), Weight.class);

                // Both bounds of the query are strict. A point at time t is skipped only when a
                // weight lies strictly between t-61000 and t+61000, so one exactly 61 seconds away
                // does not block insertion.
                if (weight == null) {
                    weight = new Weight(time, value);
                    // New rows are marked as already synced with Google Fit at the current time,
                    // since they came from there.
                    weight.setSyncedGFit(System.currentTimeMillis());
                    ContentProviderDB.callWithRetry(context,
                            ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                            ContentProviderDB.parcelableBundle(weight));
                }
            }
        }

        // The saved checkpoint is never later than start. For example, start 5000 with a newest
        // point at 8000 saves 5000, and start 9000 with a maximum of 7000 saves 7000.
        long syncTime = Math.min(start, lastTimeGoogleImportWeight);

        if (saveTime) {
            SyncPreferences.setLastGoogleImportWeight(context, syncTime);
        }

        // The action is sent after every read, even when nothing was inserted or saveTime is
        // false.
        AppUtils.sendAction(context, "48dcaaae-48bb-462f-89ae-830741a42389");

        // In a silent run, the import finishes without any toast.
        if (!silent) {
            AppUtils.runOnMainThread(context, new WeightSyncFinishedToast(this));
        }
    }
}
