/*
 * Maps BMI to body fat along a straight line whose slope and intercept depend only on isReady().
 * Unlike the other formulas here, it never reads the timestamp count. buildLabelString supplies
 * the display text.
 */
package app.tables5;

import app.calc.Formula;
import app.model2.MetricsSource;
import com.mc.miband1.model2.Weight;

public class LinearBmiFatFormula implements Formula {
    /**
     * Produces an 18-byte label that is recomputed from constants on every call.
     */
    public String buildLabelString() {
        // Label text is assembled byte by byte from shifted constants
        return new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] bs = new byte[18];
                seed = -1203422413;
                // The byte cast keeps the eight bits that sit just above the shift amount.
                bs[0] = (byte) (-1203422413 >>> 16);
                seed = 201337638;
                bs[1] = (byte) (201337638 >>> 3);
                seed = -40661907;
                bs[2] = (byte) (-40661907 >>> 18);
                seed = 760164572;
                bs[3] = (byte) (760164572 >>> 13);
                seed = 543340503;
                bs[4] = (byte) (543340503 >>> 24);
                seed = 1747895893;
                bs[5] = (byte) (1747895893 >>> 4);
                seed = -2068602241;
                bs[6] = (byte) (-2068602241 >>> 11);
                seed = -1607277978;
                bs[7] = (byte) (-1607277978 >>> 12);
                seed = 838987621;
                bs[8] = (byte) (838987621 >>> 20);
                seed = 1447871402;
                bs[9] = (byte) (1447871402 >>> 9);
                seed = -35974284;
                bs[10] = (byte) (-35974284 >>> 14);
                seed = -231821051;
                bs[11] = (byte) (-231821051 >>> 3);
                seed = -228306624;
                bs[12] = (byte) (-228306624 >>> 3);
                seed = 1529957608;
                bs[13] = (byte) (1529957608 >>> 16);
                seed = -640700245;
                bs[14] = (byte) (-640700245 >>> 19);
                seed = 1800812455;
                bs[15] = (byte) (1800812455 >>> 8);
                seed = -843405763;
                bs[16] = (byte) (-843405763 >>> 22);
                seed = 1534324901;
                bs[17] = (byte) (1534324901 >>> 2);
                // The bytes are converted using the platform default charset.
                return new String(bs);
            }
        }.toString();
    }

    @Override
    public float compute(MetricsSource metricsSource, Weight weight) {
        double result;
        // For example, BMI 25 gives 32.025 - 10.13 = 21.895 in this branch and 37.0 - 7.0 = 30.0
        // in the ready branch.
        if(!metricsSource.isReady()) {
            result = 1.281f * weight.calcBMI(metricsSource) - 10.13f;
        } else {
            // The gap between the branches is 0.199 × BMI + 3.13, so for any positive BMI this
            // branch gives the larger value.
            result = 1.48f * weight.calcBMI(metricsSource) - 7.0f;
        }
        // Nothing clamps the value: a BMI under about 7.9 (10.13 / 1.281) makes the first branch
        // negative.
        return (float) result;
    }
}
