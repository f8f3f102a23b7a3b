/*
 * Holds one timestamped energy sample split into three parts plus their total. It can format its
 * timestamp as Android date labels and convert its parts in place from kilocalories to kilojoules.
 * The total is built from the parts only by the four-argument constructor and by the conversion.
 */
package app.battery;

import android.content.Context;
import android.text.format.DateUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

public class EnergyRecord {

    public long timestamp;
    public int energyFirst;
    public int energySecond;
    public int energyThird;
    /**
     * Equals the sum of the three parts after the four-argument constructor and after
     * convertToKilojoules. setEnergyTotal and the single-part setters never recompute it.
     */
    public int energyTotal;

    public EnergyRecord() {
    }

    public void convertToKilojoules(Context context) {
        // Converts only when the calories-unit preference equals 1. Each part is rounded
        // separately and the total is rebuilt from the rounded parts, so 100 kcal becomes 418 kJ
        // (418.4 rounded). Nothing marks a record as converted, so a second call multiplies the
        // values again.
        if (UserPreferences.getInstance(context).getCaloriesUnit() == 1) {
            // kcal to kJ
            energyFirst = (int) Math.round(energyFirst * 4.184);
            energySecond = (int) Math.round(energySecond * 4.184);
            energyThird = (int) Math.round(energyThird * 4.184);
            energyTotal = energyFirst + energySecond + energyThird;
        }
    }

    public int getEnergyFirst() {
        return energyFirst;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDateText(Context context) {
        // Shows the numeric month and day without the year, in the device's locale format.
        return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    public String getDayLabel(Context context, boolean withText) {
        // When withText is true and the timestamp falls on the current calendar day, returns the
        // localized current-day string. Otherwise returns the weekday and date without the year.
        if (withText && AppUtils.isSameDay(timestamp, System.currentTimeMillis()))
            return context.getString(R.string.current_day);
        else
            return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    public int getEnergySecond() {
        return energySecond;
    }

    public int getEnergyTotal() {
        return energyTotal;
    }

    public int getEnergyThird() {
        return energyThird;
    }

    public void setEnergyFirst(int energyFirst) {
        this.energyFirst = energyFirst;
    }

    public void setEnergySecond(int energySecond) {
        // Negative values are clamped to zero, as in the constructor, but the total is left
        // unchanged.
        this.energySecond = Math.max(0, energySecond);
    }

    public void setEnergyTotal(int energyTotal) {
        this.energyTotal = energyTotal;
    }

    public void setEnergyThird(int energyThird) {
        this.energyThird = energyThird;
    }

    public EnergyRecord(long timestamp, int energyFirst, int energySecond, int energyThird) {
        this.timestamp = timestamp;
        this.energyFirst = energyFirst;
        this.energySecond = Math.max(0, energySecond);
        this.energyThird = energyThird;
        // The total uses the clamped second part, so arguments (t, 5, -3, 2) give parts 5, 0, 2
        // and a total of 7.
        this.energyTotal = this.energyFirst + this.energySecond + energyThird;
    }
}
