/*
 * Formats axis values with the default locale's number format after dividing them by a scale.
 */
package app.tables39;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberAxisFormatter implements IAxisValueFormatter {

    public NumberFormat numberFormat;
    public final int scale;

    public NumberAxisFormatter(int maxFractionDigits) {
        scale = 1;
        numberFormat = NumberFormat.getInstance(Locale.getDefault());
        // Only a maximum is set, so trailing zeros are dropped.
        numberFormat.setMaximumFractionDigits(maxFractionDigits);
    }

    public NumberAxisFormatter(int minFractionDigits, int scale) {
        this.scale = scale;
        numberFormat = NumberFormat.getInstance(Locale.getDefault());
        // Minimum and maximum are both set, so every label shows exactly this many decimals; with
        // scale 1000 and 1 digit, 2500 shows as 2.5 in an English locale.
        numberFormat.setMaximumFractionDigits(minFractionDigits);
        numberFormat.setMinimumFractionDigits(minFractionDigits);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return numberFormat.format(value / scale);
    }

}
