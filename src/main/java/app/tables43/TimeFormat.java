/*
 * Formats second counts as hh:mm:ss, or as mm:ss with hours folded into minutes; negative input
 * gives an all-zero string.
 */
package app.tables43;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormat {

    public static String formatHms(long totalSeconds) {
        if (totalSeconds < 0) return "00:00:00";
        // Hours are not capped: 90061 gives 25:01:01.
        int hours = (int) (totalSeconds / 3600);
        long remainder = totalSeconds - hours * 3600;
        int minutes = (int) (remainder / 60);
        int seconds = (int) (remainder - minutes * 60);
        return String.format("%1$02d:%2$02d:%3$02d", hours, minutes, seconds);
    }

    public static String formatMinutesSeconds(long seconds) {
        // The GMT calendar's hour wraps at 24, so whole days are added back as hours below.
        if (seconds < 0) return "00:00";
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        TimeZone tz = TimeZone.getTimeZone("GMT");
        sdf.setTimeZone(tz);
        java.util.Calendar cal = sdf.getCalendar();
        cal.setTimeInMillis(seconds * 1000L);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        hour += (int) (seconds / 86400) * 24;
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        // Hours are folded into minutes, so 3725 seconds prints 62:05 and 90061 prints 1501:01.
        if (hour > 0) {
            minute += hour * 60;
        }
        return String.format("%1$02d:%2$02d", minute, second);
    }
}
