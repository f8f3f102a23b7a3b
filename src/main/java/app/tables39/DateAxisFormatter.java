/*
 * Turns x-axis values into time labels. With a nonzero startTime each value counts interval
 * milliseconds from startTime; with startTime 0 the value is formatted as a duration. The span
 * between the start and end times chooses time-only, date-only or date-and-time labels, and
 * formatValue can round times down to whole blocks when enough of the axis is visible. The single
 * Date field is set by formatValue and then read by formatTime, formatDate and formatDateAndTime,
 * so those helpers show whatever time was set last.
 */
package app.tables39;

import android.content.Context;
import android.text.format.DateUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Date;

public class DateAxisFormatter implements IAxisValueFormatter, AdvancedAxisValueFormatter {

    public final long startTime;
    public final long interval;
    public final Date date;
    public DateFormat timeFormat;
    public WeakReference<Context> contextRef;
    public final boolean skipFirst;
    public final boolean skipLast;
    public final boolean alwaysSnap;
    public boolean showDate;
    public boolean showTimeOnly;
    public final int flags;

    public DateAxisFormatter(Context context, long startTime, long endTime, int interval) {
        this(context, startTime, endTime, interval, false, false, false);
    }

    public DateAxisFormatter(Context context, long startTime, long endTime, int interval, boolean unusedFlag, boolean skipFirst, boolean skipLast) {
        this(context, startTime, endTime, interval, unusedFlag, skipFirst, skipLast, false);
    }

    public DateAxisFormatter(Context context, long startTime, long endTime, int interval, boolean unusedFlag, boolean skipFirst, boolean skipLast, boolean alwaysSnap) {
        contextRef = new WeakReference<>(context);
        this.startTime = startTime;
        this.interval = (long) interval;
        this.date = new Date();
        this.skipFirst = skipFirst;
        this.skipLast = skipLast;
        this.alwaysSnap = alwaysSnap;
        showDate = false;
        showTimeOnly = false;
        long duration = endTime - startTime;
        // Spans under 88000000 ms get time-only labels, spans over 259000000 ms get date-only
        // labels, and spans in between show both.
        if (duration < 88000000) {
            showTimeOnly = true;
        } else if (duration > 259000000) {
            showDate = true;
        }
        // Numeric month and day, without the year.
        this.flags = DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
        try {
            timeFormat = AppUtils.getTimeFormat(context, DateFormat.SHORT);
        } catch (Exception e) {
            // Without a time format, the time part of each label becomes an empty string.
            timeFormat = null;
        }
    }

    public final String formatTime() {
        if (timeFormat == null) {
            return "";
        }
        return timeFormat.format(date);
    }

    public final String formatDateAndTime() {
        if (contextRef == null || contextRef.get() == null || timeFormat == null) {
            return "";
        }
        return (new StringBuilder()).append(DateUtils.formatDateTime(contextRef.get(), date.getTime(), flags)).append(" ").append(timeFormat.format(date)).toString();
    }

    public String formatDate() {
        if (contextRef == null || contextRef.get() == null) {
            return "";
        }
        return DateUtils.formatDateTime(contextRef.get(), date.getTime(), flags);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Index and length of -1 skip the snapping step entirely.
        return formatValue(value, axis, -1, -1, -1.f, false);
    }

    @Override
    public String formatValue(float value, AxisBase axis, int index, int length, float range, boolean ignoreEdgeSkip) {
        if (startTime == 0) {
            // Duration mode: the value itself, cut to an int, is formatted.
            return AppUtils.formatDurationLocalized(contextRef.get(), (int) value);
        }
        // The value is truncated before scaling; with interval 1000, value 90.7 maps to startTime
        // + 90000.
        long newTime = startTime + interval * (int) value;
        date.setTime(newTime);
        // Snapping needs a known label count and a visible range above 7200000 / interval units;
        // with interval 1000 that is 7200.
        if (!showDate && length > 0 && range > 7200000 / interval) {
            boolean snap = true;
            // An edge label keeps its exact time when skipFirst is set and index is 0, or skipLast
            // is set and index equals length; this holds unless ignoreEdgeSkip is set without
            // alwaysSnap.
            if ((!ignoreEdgeSkip || alwaysSnap) && (skipFirst && index == 0 || skipLast && index == length)) {
                snap = false;
            }
            if (snap) {
                boolean useHour = range > 14400000 / interval;
                // Rounds down to a multiple of 3600000 ms when the range exceeds 14400000 /
                // interval units, otherwise to a multiple of 1800000 ms; for example, 5400000
                // becomes 3600000 in the first case and stays 5400000 in the second.
                newTime = newTime - (newTime % (useHour ? 3600000 : 1800000));
                date.setTime(newTime);
            }
        }
        if (showDate) {
            return formatDate();
        } else if (showTimeOnly) {
            return formatTime();
        }
        return formatDateAndTime();
    }

    public int getLabelCount(Context context) {
        return computeLabelCount(context, false);
    }

    /**
     * Combined date-and-time labels on a Cartesian axis get one label fewer, and screens with
     * density up to 2 get one label fewer than denser ones.
     */
    public int computeLabelCount(Context context, boolean nonCartesian) {
        if (nonCartesian || showDate || showTimeOnly) {
            if (AppUtils.getDensity(context) <= 2)
                return 4;
            else
                return 5;
        } else {
            if (AppUtils.getDensity(context) <= 2)
                return 3;
            else
                return 4;
        }
    }

}
