/*
 * Estimates body fat from the reciprocal of BMI rather than from BMI itself, plus a small linear
 * term in the count MetricsSource returns for the weight's timestamp. isReady() selects between
 * two intercept and slope sets. The ready set has a higher intercept and a steeper reciprocal
 * slope, but it gives the count a smaller weight. The private helper performs one division per
 * compute call, and buildLabelString produces the label independently of the math.
 */
package app.tables5;

import app.calc.Formula;
import app.model2.MetricsSource;
import com.mc.miband1.model2.Weight;

public class InverseBmiFatFormula implements Formula {
    /**
     * The label is rebuilt on every call by a fresh anonymous object, giving a 31-byte string.
     */
    public String buildLabelString() {
        // Label text is assembled byte by byte from shifted constants
        return new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] bs = new byte[31];
                seed = -730141722;
                // Each byte takes eight bits of the constant, counted upward from the shift
                // position; the cast discards the higher bits.
                bs[0] = (byte) (-730141722 >>> 20);
                seed = -434957465;
                bs[1] = (byte) (-434957465 >>> 20);
                seed = -1980572910;
                bs[2] = (byte) (-1980572910 >>> 6);
                seed = -487953173;
                bs[3] = (byte) (-487953173 >>> 8);
                seed = 586253730;
                bs[4] = (byte) (586253730 >>> 10);
                seed = 1286708997;
                bs[5] = (byte) (1286708997 >>> 10);
                seed = 2083791444;
                bs[6] = (byte) (2083791444 >>> 15);
                seed = -2085827805;
                bs[7] = (byte) (-2085827805 >>> 9);
                seed = -256318342;
                bs[8] = (byte) (-256318342 >>> 9);
                seed = -1217662715;
                bs[9] = (byte) (-1217662715 >>> 3);
                seed = -547013068;
                bs[10] = (byte) (-547013068 >>> 16);
                seed = -828563418;
                bs[11] = (byte) (-828563418 >>> 14);
                seed = 405136833;
                bs[12] = (byte) (405136833 >>> 5);
                seed = -1190101211;
                bs[13] = (byte) (-1190101211 >>> 15);
                seed = 1029809362;
                bs[14] = (byte) (1029809362 >>> 16);
                seed = -1596420156;
                bs[15] = (byte) (-1596420156 >>> 17);
                seed = 1317144896;
                bs[16] = (byte) (1317144896 >>> 12);
                seed = -250152217;
                bs[17] = (byte) (-250152217 >>> 14);
                seed = -1936792048;
                bs[18] = (byte) (-1936792048 >>> 4);
                seed = 474925799;
                bs[19] = (byte) (474925799 >>> 1);
                seed = 1589982452;
                bs[20] = (byte) (1589982452 >>> 7);
                seed = 1279461952;
                bs[21] = (byte) (1279461952 >>> 11);
                seed = 163009348;
                bs[22] = (byte) (163009348 >>> 15);
                seed = 1584043472;
                bs[23] = (byte) (1584043472 >>> 4);
                seed = 1576280142;
                bs[24] = (byte) (1576280142 >>> 8);
                seed = 1688292097;
                bs[25] = (byte) (1688292097 >>> 18);
                seed = 1230168466;
                bs[26] = (byte) (1230168466 >>> 3);
                seed = 1712232514;
                bs[27] = (byte) (1712232514 >>> 21);
                seed = -1943836478;
                bs[28] = (byte) (-1943836478 >>> 2);
                seed = -1543949950;
                bs[29] = (byte) (-1543949950 >>> 3);
                seed = 761563760;
                bs[30] = (byte) (761563760 >>> 6);
                // The bytes are turned into text with the platform default charset.
                return new String(bs);
            }
        }.toString();
    }

    @Override
    public float compute(MetricsSource metricsSource, Weight weight) {
        double result;
        // The reciprocal's coefficient is negative in both branches, so a larger BMI shrinks the
        // reciprocal and raises the result.
        if(!metricsSource.isReady()) {
            // For example, BMI 25 (reciprocal 0.04) and count 40 give 51.9 - 29.6 + 1.16 = 23.46.
            result = 51.9f - 740.0 * getInverseBmi(weight, metricsSource) + 0.029f * metricsSource.getCountAt(weight.getTimestamp());
        } else {
            // The same inputs give 64.8 - 30.08 + 0.64 = 35.36 in this branch.
            result = 64.8f - 752.0 * getInverseBmi(weight, metricsSource) + 0.016f * metricsSource.getCountAt(weight.getTimestamp());
        }
        return (float) result;
    }

    /**
     * Returns 1/BMI as a double. The 1.0 literal forces floating-point division, so a BMI of zero
     * yields Infinity rather than throwing an exception, and compute then returns negative
     * infinity.
     */
    private double getInverseBmi(Weight weight, MetricsSource metricsSource) {
        return 1.0 / weight.calcBMI(metricsSource);
    }
}
