/*
 * Line data that keeps the raw heart samples and their startTime, so the samples in the visible x
 * range can be cut out and downsampled again.
 */
package app.tables39;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mc.miband1.model2.HeartMonitorData;

import app.tables33.HeartMonitorFragment;

import java.util.ArrayList;
import java.util.List;

public class HeartLineData extends LineData {

    public final long startTime;
    public final List<HeartMonitorData> heartData;

    public HeartLineData(List<ILineDataSet> dataSets, long startTime, List<HeartMonitorData> heartData) {
        super(dataSets);
        this.startTime = startTime;
        this.heartData = heartData;
    }

    public List<HeartMonitorData> getDataInRange(float minXScale, float maxXScale, int mode) {
        List<HeartMonitorData> heartDataRange = new ArrayList<>();
        // x values are multiplied by 1000 and added to startTime; with minXScale 60 the lower
        // bound is startTime + 60000.
        long minX = (long) (startTime + minXScale * 1000.f);
        long maxX = (long) (startTime + maxXScale * 1000.f);
        for (HeartMonitorData data : heartData) {
            if (data.getTimestamp() >= minX && data.getTimestamp() <= maxX)
                heartDataRange.add(data);
        }
        // The samples just before and just after the range are added when they exist, so a line
        // can continue past each visible edge; indexOf finds the first equal sample.
        if (heartDataRange.size() > 0) {
            int i = heartData.indexOf(heartDataRange.get(0));
            if (i > 0)
                heartDataRange.add(0, heartData.get(i - 1));
            i = heartData.indexOf(heartDataRange.get(heartDataRange.size() - 1));
            if (i < heartData.size() - 1)
                heartDataRange.add(heartData.get(i + 1));
        }
        try {
            HeartMonitorFragment.downsampleHeartData(heartDataRange, mode);
        } catch (Exception e) {
            heartDataRange = new ArrayList<>();
        }
        return heartDataRange;
    }
}
