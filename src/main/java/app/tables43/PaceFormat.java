/*
 * Turns raw workout numbers into display strings: distances with magnitude-dependent decimals,
 * yard counts, speeds and minute-second paces. Zero or negative input shows as "--" or a zero
 * pace. Imperial conversion uses UnitConverter's mile factor, and decimal output goes through
 * NumberFormatter.
 */
package app.tables43;

import java.math.BigDecimal;

public class PaceFormat {

    public static String formatCountOrDash(int value) {
        if (value <= 0) return "--";
        return String.valueOf(value);
    }

    public static String formatDistanceKm(double km, boolean imperial, int[] roundingArgs) {
        if (km <= 0) return "--";
        // The input is divided by 1000 before the scale is chosen. For example, 12345 becomes
        // 12.345 and gets two decimals; with the empty rounding array that callers pass, it rounds
        // down to 12.34.
        double value = km / 1000.0;
        if (imperial) {
            value = UnitConverter.kmToMiles(value);
        }
        int scale;
        if (value < 100.0) scale = 2;
        else if (value < 1000.0) scale = 1;
        else scale = 0;
        return NumberFormatter.formatDecimal(value, scale, roundingArgs);
    }

    public static String formatYards(int meters) {
        if (meters <= 0) return "--";
        // Yards are truncated, not rounded: 100 becomes 109.36 and is printed as 109.
        double yards = meters / 0.9144;
        return String.valueOf((int) yards);
    }

    public static String formatPaceFromSeconds(float seconds) {
        return formatPace((long) (seconds * 1000.0f));
    }

    public static String formatPaceWithUnit(float speedKmh, boolean imperial) {
        float kmPerHour = speedKmh * 1000.0f;
        if (imperial) {
            kmPerHour /= 0.621371f;
        }
        return formatPace((long) kmPerHour);
    }

    public static String formatSpeed(float speedKmh, boolean imperial) {
        double speed = speedKmh;
        speed *= 1000.0;
        if (speed <= 0.0) return "--";
        // Imperial output is divided by 0.621371. For example, speedKmh 0.01 gives 10, then 360,
        // printed half-up as 360.00.
        double hoursPerKm = 3600.0 / speed;
        if (imperial) {
            hoursPerKm = hoursPerKm / UnitConverter.kmToMiles(1.0);
        }
        return NumberFormatter.formatDecimal(hoursPerKm, 2, new int[]{BigDecimal.ROUND_HALF_UP});
    }

    public static String formatPace(long secondsPerKm) {
        if (secondsPerKm <= 0) return "00\u202a'00\"";
        // The two terms together equal secondsPerKm / 60, so minutes are not capped at 59. For
        // example, 754 gives 12 minutes and 34 seconds, printed as 12'34" with U+202A, the
        // left-to-right embedding mark, before the apostrophe.
        long totalMinutes = (secondsPerKm / 3600) * 60 + (secondsPerKm % 3600) / 60;
        long remainingSeconds = secondsPerKm % 60;
        StringBuilder sb = new StringBuilder();
        if (totalMinutes <= 0) {
            sb.append("00\u202a'");
        } else if (totalMinutes < 10) {
            sb.append('0').append(totalMinutes).append('\u202a').append('\'');
        } else {
            sb.append(totalMinutes).append('\u202a').append('\'');
        }
        if (remainingSeconds <= 0) {
            sb.append("00\"");
        } else if (remainingSeconds < 10) {
            sb.append('0').append(remainingSeconds).append('"');
        } else {
            sb.append(remainingSeconds).append('"');
        }
        return sb.toString();
    }
}
