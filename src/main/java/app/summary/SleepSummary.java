/*
 * Holds one night's sleep figures. Gson maps them through short JSON keys, and Android Parcels
 * carry them between components. Static helpers build summaries from stored days or activity
 * samples, gather the nonzero scores of a list into a DailyStat, and split a DailyStat's rounded
 * minimum and maximum into five chart segments split at 30, 50 and 100. The Parcel write and read
 * methods must keep the same field order.
 */
package app.summary;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mc.miband1.model2.DataDay;

import app.tables8.ActivitySample;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stats.DailyStat;

public class SleepSummary implements Parcelable {

    public static final Parcelable.Creator<SleepSummary> CREATOR
            = new Parcelable.Creator<SleepSummary>() {
        public SleepSummary createFromParcel(Parcel in) {
            return new SleepSummary(in);
        }

        public SleepSummary[] newArray(int size) {
            return new SleepSummary[size];
        }
    };

    /**
     * Gson reads and writes these fields under the short names "a" to "h" and "aa". Renaming a
     * Java field leaves stored JSON readable, but changing an annotation value breaks JSON that
     * already exists.
     */
    @SerializedName("a")
    public long timestamp;
    @SerializedName("b")
    public int score;
    @SerializedName("c")
    public int lightSleep;
    @SerializedName("d")
    public int deepSleep;
    @SerializedName("e")
    public int remSleep;
    @SerializedName("f")
    public int awakeTime;
    @SerializedName("g")
    public int wakeCount;
    @SerializedName("h")
    public int restlessTime;
    @SerializedName("aa")
    public int steps;

    public SleepSummary() {
    }

    /**
     * Returns null only for a null day. Otherwise it returns the summary stored on the day, or a
     * new one with all fields 0 when none is stored.
     */
    public static Parcelable fromDay(DataDay day) {
        if (day == null) {
            return null;
        }
        SleepSummary ss = day.getMore().getInfo();
        if (ss == null) {
            ss = new SleepSummary();
        }
        return ss;
    }

    /**
     * Copies sample values into fields whose names differ from the getters, for example
     * temperature into score and heart rate into wakeCount. Math.round rounds halves up, so 72.5
     * becomes 73. The duration cast to int drops any fraction.
     */
    public static SleepSummary fromSample(ActivitySample sleepActivitySample) {
        SleepSummary ss = new SleepSummary();
        ss.setTimestamp(sleepActivitySample.getTimestamp());
        ss.setSteps((int) sleepActivitySample.getDuration());
        ss.setScore(Math.round(sleepActivitySample.getTemperature()));
        ss.setLightSleep(Math.round(sleepActivitySample.getCalories()));
        ss.setDeepSleep(Math.round(sleepActivitySample.getSpeed()));
        ss.setRemSleep(Math.round(sleepActivitySample.getDistance()));
        ss.setAwakeTime(Math.round(sleepActivitySample.getSleep()));
        ss.setWakeCount(Math.round(sleepActivitySample.getHeartRate()));
        ss.setRestlessTime(Math.round(sleepActivitySample.getSteps()));
        return ss;
    }

    /**
     * Zero scores count as "no data" and are skipped. For scores 0, 60 and 80 this gives min 60,
     * max 80, sum 140 and count 2. If every score is zero, count is 0 and min stays at
     * Double.MAX_VALUE.
     */
    public static DailyStat buildStats(Context context, long timestamp, ArrayList<SleepSummary> values) {
        DailyStat dailyStat = new DailyStat(timestamp);
        double min = Double.MAX_VALUE;
        double max = Double.MIN_VALUE;
        double sum = 0;
        int count = 0;
        for (SleepSummary value : values) {
            if (value.getScore() == 0) continue;
            min = Math.min(min, value.getScore());
            max = Math.max(max, value.getScore());
            sum += value.getScore();
            count++;
        }
        dailyStat.update(min, max, sum, count);
        return dailyStat;
    }

    public int getScore() {
        return score;
    }

    /**
     * Uses the same zero-score test that buildStats uses to skip a summary.
     */
    public boolean isEmpty() {
        return score == 0;
    }

    /**
     * Returns one summary per day in the same order, using an empty summary where a day has none.
     * The result therefore always has the same size as the input list.
     */
    public static ArrayList<SleepSummary> fromDays(List<DataDay> days) {
        ArrayList<SleepSummary> r = new ArrayList<>();
        for (DataDay day : days) {
            SleepSummary activitySummary = day.getMore().getInfo();
            if (activitySummary == null) {
                activitySummary = new SleepSummary();
            }
            r.add(activitySummary);
        }
        return r;
    }

    /**
     * The weekday name comes from SimpleDateFormat with the default locale, while the long date
     * uses the locale from the Context configuration. The label is the two joined by a space.
     */
    public String getDateLabel(Context c) {
        Format dayFormat = new SimpleDateFormat("EEEE");
        DateFormat dateFormat
                = DateFormat.getDateInstance(DateFormat.LONG, c.getResources().getConfiguration().locale);


        return dayFormat.format(new Date(timestamp)) + " " + dateFormat.format(new Date(this.timestamp));
    }

    /**
     * Slot 0 is the minimum, and the later slots are filled by the bands around 30, 50 and 100.
     * The maximum's branch then overwrites slots that were set from the minimum. For min 20 and
     * max 70, the minimum sets r[1] to 10, then the maximum sets r[4] to 0 and r[3] to 20. The
     * result is {20, 10, 20, 20, 0}, whose total is 70. A maximum of 0 or less clears slots 1 to
     * 4.
     */
    public static float[] toChartValues(DailyStat dailyStat) {
        int minDistance = dailyStat.getMinRounded();
        int maxDistance = dailyStat.getMaxRounded();
        float[] r = new float[]{0, 30, 20, 50, 50};
        r[0] = minDistance;
        if (minDistance < 30) {

            r[1] = Math.max(30 - minDistance, 0);
        } else if (minDistance >= 30 && minDistance < 50) {
            r[1] = 0;
            r[2] = Math.max(50 - minDistance, 0);
        } else if (minDistance >= 50 && minDistance < 100) {
            r[1] = 0;
            r[2] = 0;
            r[3] = Math.max(100 - minDistance, 0);
        } else if (minDistance >= 100) {
            r[1] = 0;
            r[2] = 0;
            r[3] = 0;
            r[4] = Math.max(100 - minDistance, 0);
        }
        if (maxDistance >= 100) {
            r[4] = Math.max(0, maxDistance - 100);
        } else if (maxDistance >= 50) {
            r[4] = 0;
            r[3] = Math.max(0, maxDistance - 50);
        } else if (maxDistance >= 30) {
            r[4] = 0;
            r[3] = 0;
            r[2] = Math.max(0, maxDistance - 30);
        } else if (maxDistance > 0) {
            r[4] = 0;
            r[3] = 0;
            r[2] = 0;
            r[1] = Math.max(0, maxDistance - minDistance);
        } else {
            r[4] = 0;
            r[3] = 0;
            r[2] = 0;
            r[1] = 0;
        }
        return r;
    }

    /**
     * Puts the value into exactly one of four slots, by the ranges below 30, 30 to 49, 50 to 99
     * and 100 or more. The other slots stay 0, so 75 gives {0, 0, 75, 0}. Negative values land in
     * slot 0.
     */
    public static float[] toBuckets(int value) {
        float[] result = new float[4];
        if (value < 30) {
            result[0] = value;
        } else if (value < 50) {
            result[1] = value;
        } else if (value < 100) {
            result[2] = value;
        } else {
            result[3] = value;
        }
        return result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(timestamp);
        out.writeInt(steps);
        out.writeInt(score);
        out.writeInt(lightSleep);
        out.writeInt(deepSleep);
        out.writeInt(remSleep);
        out.writeInt(awakeTime);
        out.writeInt(wakeCount);
        out.writeInt(restlessTime);
    }

    public SleepSummary(Parcel in) {
        timestamp = in.readLong();
        steps = in.readInt();
        score = in.readInt();
        lightSleep = in.readInt();
        deepSleep = in.readInt();
        remSleep = in.readInt();
        awakeTime = in.readInt();
        wakeCount = in.readInt();
        restlessTime = in.readInt();
    }


    public void setScore(int score) {
        this.score = score;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public void setRemSleep(int remSleep) {
        this.remSleep = remSleep;
    }

    public void setAwakeTime(int awakeTime) {
        this.awakeTime = awakeTime;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    public void setRestlessTime(int restlessTime) {
        this.restlessTime = restlessTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }
}
