/*
 * Holds a min, max, total and average for one timestamp, and folds a list of such values into one
 * summary. summarize skips entries whose average is 0 and tracks the min, the max and the sum of
 * the remaining averages, then update turns those into fields, falling back to zeros when nothing
 * was counted. Parcels carry the fields in the fixed order timestamp, average, min, max, total.
 */
package stats;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DailyStat implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, so it depends on the field order that
     * writeToParcel uses.
     */
    public static final Creator<DailyStat> CREATOR = new Creator<DailyStat>() {
        @Override
        public DailyStat createFromParcel(Parcel parcel) {
            return new DailyStat(parcel);
        }

        @Override
        public DailyStat[] newArray(int size) {
            return new DailyStat[size];
        }
    };
    public long timestamp;
    public double min;
    public double max;
    public double total;
    public double average;

    public DailyStat(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The reads must match the writeToParcel order exactly: timestamp, average, min, max, total.
     */
    public DailyStat(Parcel in) {
        this.timestamp = in.readLong();
        this.average = in.readDouble();
        this.min = in.readDouble();
        this.max = in.readDouble();
        this.total = in.readDouble();
    }

    /**
     * The summary's total is the sum of the entries' averages, not of their totals, and its
     * average is the mean of those averages. Example: averages 4, 0 and 6 give total 10, count 2
     * and average 5, and the zero entry is also left out of min and max.
     */
    public static DailyStat summarize(Context context, long timestamp, List<DailyStat> dailyStats) {
        DailyStat current = new DailyStat(timestamp);
        int count = 0;
        // The int bounds act as sentinels, and update resets them to 0 if no entry replaced them.
        double min = Integer.MAX_VALUE;
        double max = Integer.MIN_VALUE;
        // A double total keeps the fractional part of each added average.
        double total = 0d;
        for (DailyStat stat : dailyStats) {
            if (stat.getAverage() == 0d) {
                continue;
            }
            min = Math.min(min, stat.getMin());
            max = Math.max(max, stat.getMax());
            total += stat.getAverage();
            count++;
        }
        current.update(min, max, total, count);
        return current;
    }

    public static double getMaxTotal(List<DailyStat> dailyStats) {
        // Starting at 0 means an empty list, or one where every total is negative, yields 0.
        double maxTotal = 0d;
        for (DailyStat stat : dailyStats) {
            maxTotal = Math.max(maxTotal, stat.getTotal());
        }
        return maxTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String formatLabel(Context context) {
        // The label is the full weekday name in the default locale, a space, then the long date
        // (style 1) in the configuration locale.
        DateFormat shortDateFormat = new SimpleDateFormat("EEEE");
        DateFormat dateInstance = DateFormat.getDateInstance(1, context.getResources().getConfiguration().locale);
        Date energyDate = new Date(timestamp);
        return shortDateFormat.format(energyDate) + " " + dateInstance.format(energyDate);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getAverage() {
        return average;
    }

    public int getAverageRounded() {
        return (int) Math.round(average);
    }

    public double getMax() {
        return max;
    }

    public int getMaxRounded() {
        return (int) Math.round(max);
    }

    public double getMin() {
        return min;
    }

    public int getMinRounded() {
        return (int) Math.round(min);
    }

    public double getTotal() {
        return total;
    }

    public int getTotalRounded() {
        return (int) Math.round(total);
    }

    /**
     * True when min and max are both 0, which is also the state that update leaves after a zero
     * count.
     */
    public boolean isEmpty() {
        return min == 0d && max == 0d;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    /**
     * With count 0, all four fields become 0. Otherwise average is total / count; for example,
     * total 10 and count 4 give 2.5. After that, a min or max still equal to an int sentinel is
     * replaced with 0.
     */
    public void update(double min, double max, double total, int count) {
        if (count == 0) {
            this.min = 0d;
            this.max = 0d;
            this.total = 0d;
            this.average = 0d;
        } else {
            this.min = min;
            this.max = max;
            this.total = total;
            this.average = (1d * total) / count;
        }
        if (this.min == Integer.MAX_VALUE || this.min == Integer.MIN_VALUE) {
            this.min = 0d;
        }
        if (this.max == Integer.MAX_VALUE || this.max == Integer.MIN_VALUE) {
            this.max = 0d;
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeDouble(this.average);
        dest.writeDouble(this.min);
        dest.writeDouble(this.max);
        dest.writeDouble(this.total);
    }
}
