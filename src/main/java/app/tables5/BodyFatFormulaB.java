/*
 * Estimates body fat as a linear mix of BMI and the count that MetricsSource reports at the
 * weight's timestamp, with a constant offset chosen by isReady(). When isReady() is false, the
 * result equals the count-16-or-more branch of AgeSplitBodyFatFormula, since 10.8 + 5.4 = 16.2.
 * When it is true, the result matches that branch with the flag term at zero, and here this holds
 * for every count. buildLabelString returns display text and does not affect compute.
 */
package app.tables5;

import app.calc.Formula;
import app.model2.MetricsSource;
import com.mc.miband1.model2.Weight;

public class BodyFatFormulaB implements Formula {
    /**
     * Builds a 24-byte label on each call; the anonymous object exists only to produce it.
     */
    public String buildLabelString() {
        // Label text is assembled byte by byte from shifted constants
        return new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] bs = new byte[24];
                seed = -45857944;
                // Casting to byte keeps the low eight bits of the shifted constant, so the shift
                // amount decides which eight bits become the character.
                bs[0] = (byte) (-45857944 >>> 16);
                seed = 405983966;
                bs[1] = (byte) (405983966 >>> 15);
                seed = 1855810207;
                bs[2] = (byte) (1855810207 >>> 14);
                seed = -593146949;
                bs[3] = (byte) (-593146949 >>> 22);
                seed = 496489128;
                bs[4] = (byte) (496489128 >>> 18);
                seed = 1164832206;
                bs[5] = (byte) (1164832206 >>> 5);
                seed = -2053968819;
                bs[6] = (byte) (-2053968819 >>> 5);
                seed = -967776580;
                bs[7] = (byte) (-967776580 >>> 20);
                seed = -28103791;
                bs[8] = (byte) (-28103791 >>> 3);
                seed = -1034296901;
                bs[9] = (byte) (-1034296901 >>> 14);
                seed = 957620381;
                bs[10] = (byte) (957620381 >>> 8);
                seed = 611054998;
                bs[11] = (byte) (611054998 >>> 2);
                seed = -306570933;
                bs[12] = (byte) (-306570933 >>> 15);
                seed = 723256505;
                bs[13] = (byte) (723256505 >>> 2);
                seed = 303061191;
                bs[14] = (byte) (303061191 >>> 15);
                seed = -1725557376;
                bs[15] = (byte) (-1725557376 >>> 12);
                seed = 1971615154;
                bs[16] = (byte) (1971615154 >>> 2);
                seed = -182959868;
                bs[17] = (byte) (-182959868 >>> 3);
                seed = 1433053346;
                bs[18] = (byte) (1433053346 >>> 2);
                seed = -446274828;
                bs[19] = (byte) (-446274828 >>> 9);
                seed = 1491347079;
                bs[20] = (byte) (1491347079 >>> 18);
                seed = 1374801604;
                bs[21] = (byte) (1374801604 >>> 11);
                seed = -1298598104;
                bs[22] = (byte) (-1298598104 >>> 15);
                seed = -1443867725;
                bs[23] = (byte) (-1443867725 >>> 9);
                // The bytes become text through the platform default charset.
                return new String(bs);
            }
        }.toString();
    }

    @Override
    public float compute(MetricsSource metricsSource, Weight weight) {
        double result;
        // Only the constant differs between the two branches, so for equal BMI and count the
        // results are always 10.8 apart.
        if(!metricsSource.isReady()) {
            // For example, BMI 22 and count 40 give 26.4 + 9.2 - 16.2 = 19.4, while the other
            // branch gives 30.2.
            result = 1.2f * weight.calcBMI(metricsSource) + 0.23f * metricsSource.getCountAt(weight.getTimestamp()) - 16.2f;
        } else {
            result = 1.2f * weight.calcBMI(metricsSource) + 0.23f * metricsSource.getCountAt(weight.getTimestamp()) - 5.4f;
        }
        // The value is returned unbounded; nothing clamps small or negative results.
        return (float) result;
    }
}
