/*
 * Estimates body fat from the reciprocal of BMI plus a linear term in the count MetricsSource
 * gives at the weight's timestamp. The ready branch is the base expression. The other branch adds
 * extra terms to it, which reduce algebraically to 48.1 - 809/BMI + 0.129 × count. getInverseBmi
 * supplies the reciprocal, and buildLabelString yields a 35-byte label unrelated to the
 * calculation.
 */
package app.tables5;

import app.calc.Formula;
import app.model2.MetricsSource;
import com.mc.miband1.model2.Weight;

public class ReciprocalBmiFatFormula implements Formula {
    /**
     * A new anonymous object assembles the label on each call.
     */
    public String buildLabelString() {
        // Label text is assembled byte by byte from shifted constants
        return new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] bs = new byte[35];
                seed = -1996862721;
                // Each byte holds the eight bits of the constant that start at the shift position;
                // the cast drops the rest.
                bs[0] = (byte) (-1996862721 >>> 21);
                seed = -1284647403;
                bs[1] = (byte) (-1284647403 >>> 4);
                seed = -249448896;
                bs[2] = (byte) (-249448896 >>> 7);
                seed = -1246577040;
                bs[3] = (byte) (-1246577040 >>> 18);
                seed = 1403558594;
                bs[4] = (byte) (1403558594 >>> 1);
                seed = 1719612583;
                bs[5] = (byte) (1719612583 >>> 20);
                seed = 438477884;
                bs[6] = (byte) (438477884 >>> 22);
                seed = 1696246121;
                bs[7] = (byte) (1696246121 >>> 24);
                seed = 479391029;
                bs[8] = (byte) (479391029 >>> 22);
                seed = 67811342;
                bs[9] = (byte) (67811342 >>> 21);
                seed = -1292946116;
                bs[10] = (byte) (-1292946116 >>> 23);
                seed = -2035382589;
                bs[11] = (byte) (-2035382589 >>> 13);
                seed = 1165588061;
                bs[12] = (byte) (1165588061 >>> 1);
                seed = 8501849;
                bs[13] = (byte) (8501849 >>> 18);
                seed = -2020059301;
                bs[14] = (byte) (-2020059301 >>> 14);
                seed = -1919454375;
                bs[15] = (byte) (-1919454375 >>> 21);
                seed = 119550155;
                bs[16] = (byte) (119550155 >>> 16);
                seed = 915060315;
                bs[17] = (byte) (915060315 >>> 9);
                seed = 435016099;
                bs[18] = (byte) (435016099 >>> 13);
                seed = 1486614935;
                bs[19] = (byte) (1486614935 >>> 14);
                seed = 1280498593;
                bs[20] = (byte) (1280498593 >>> 6);
                seed = -1665885764;
                bs[21] = (byte) (-1665885764 >>> 18);
                seed = 476849175;
                bs[22] = (byte) (476849175 >>> 13);
                seed = 232819148;
                bs[23] = (byte) (232819148 >>> 2);
                seed = -516514394;
                bs[24] = (byte) (-516514394 >>> 12);
                seed = 1483511672;
                bs[25] = (byte) (1483511672 >>> 22);
                seed = -1437117581;
                bs[26] = (byte) (-1437117581 >>> 3);
                seed = -2087618647;
                bs[27] = (byte) (-2087618647 >>> 10);
                seed = -1922036160;
                bs[28] = (byte) (-1922036160 >>> 1);
                seed = 757641822;
                bs[29] = (byte) (757641822 >>> 16);
                seed = -1986843322;
                bs[30] = (byte) (-1986843322 >>> 12);
                seed = -645524805;
                bs[31] = (byte) (-645524805 >>> 19);
                seed = -441517694;
                bs[32] = (byte) (-441517694 >>> 3);
                seed = 1156093970;
                bs[33] = (byte) (1156093970 >>> 7);
                seed = 689229639;
                bs[34] = (byte) (689229639 >>> 24);
                // The platform default charset turns the bytes into text.
                return new String(bs);
            }
        }.toString();
    }

    @Override
    public float compute(MetricsSource metricsSource, Weight weight) {
        double result;
        // Both the helper and getCountAt run twice in this branch, so calcBMI and the count lookup
        // are each evaluated twice per call.
        if(!metricsSource.isReady()) {
            // Combining terms: 64.5 - 16.4 = 48.1, -848 + 39 = -809, and 0.079 + 0.05 = 0.129. For
            // example, BMI 25 and count 40 give 48.1 - 32.36 + 5.16 = 20.9.
            result = 64.5 - getInverseBmi(weight, metricsSource) * 848.0 + 0.079f * metricsSource.getCountAt(weight.getTimestamp()) - 16.4f + 0.05f * metricsSource.getCountAt(weight.getTimestamp()) + getInverseBmi(weight, metricsSource) * 39.0;
        } else {
            // The same inputs give 64.5 - 33.92 + 3.16 = 33.74 in this branch.
            result = 64.5 - getInverseBmi(weight, metricsSource) * 848.0 + 0.079f * metricsSource.getCountAt(weight.getTimestamp());
        }
        // Unlike LogarithmicFatFormula, this method applies no range check before returning.
        return (float) result;
    }

    /**
     * The 1.0 literal forces double division, so a zero BMI gives Infinity. In the non-ready
     * branch, the two infinite terms have opposite signs and combine to NaN.
     */
    private double getInverseBmi(Weight weight, MetricsSource metricsSource) {
        return 1.0 / weight.calcBMI(metricsSource);
    }
}
