/*
 * Supplies fixed fallback values for the MetricsSource interface. It reports itself not ready and
 * not enabled, returns 0 for most counts and averages and 175 as the maximum, and derives only
 * getCountB and getCountAt from the stored birthdayYear.
 */
package app.model2;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DefaultUserProfile implements MetricsSource {

    /**
     * Public and set to a built-in default; callers may overwrite it before reading the derived
     * counts.
     */
    public int birthdayYear = 1990;

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public int getLastValue() {
        return 0;
    }

    @Override
    public int getTotal() {
        return 0;
    }

    @Override
    public int getMinValue() {
        return 0;
    }

    @Override
    public int getMaxValue() {
        return 175;
    }

    @Override
    public double getAverage() {
        return 0;
    }

    @Override
    public int getCountA() {
        return 0;
    }

    @Override
    public int getCountC() {
        return 0;
    }

    @Override
    public int getCountD() {
        return 0;
    }

    @Override
    public int getCountB() {
        // The current calendar year minus birthdayYear, e.g. 40 when the current year is 40 past
        // birthdayYear.
        return GregorianCalendar.getInstance().get(Calendar.YEAR) - birthdayYear;
    }

    @Override
    public int getCountE() {
        return 0;
    }

    @Override
    public int getCountF() {
        return 0;
    }

    @Override
    public int getCountAt(long time) {
        // Same computation as getCountB, based on the current calendar year.
        return GregorianCalendar.getInstance().get(Calendar.YEAR) - birthdayYear;
    }
}
