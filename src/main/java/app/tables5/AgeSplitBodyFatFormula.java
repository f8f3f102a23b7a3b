/*
 * Estimates a body-fat value from the BMI that Weight computes against the MetricsSource, the
 * count looked up at the weight's timestamp, and the source's isReady() flag. Whether that count
 * reaches 16 picks one of two linear coefficient sets. buildLabelString supplies the formula's
 * text label and takes no part in the calculation.
 */
package app.tables5;

import app.calc.Formula;
import app.model2.MetricsSource;
import com.mc.miband1.model2.Weight;

public class AgeSplitBodyFatFormula implements Formula {
    /**
     * Returns a label that a throwaway anonymous object rebuilds on every call, so nothing is
     * cached between calls.
     */
    public String buildLabelString() {
        // Label text is assembled byte by byte from shifted constants
        return new Object() {
            public int seed;

            @Override
            public String toString() {
                // Each entry keeps bits n to n+7 of its constant, where n is the shift amount,
                // because the cast to byte drops everything above the low eight bits.
                byte[] bs = new byte[17];
                seed = 457923111;
                bs[0] = (byte) (457923111 >>> 3);
                seed = 1822528849;
                bs[1] = (byte) (1822528849 >>> 21);
                seed = 921939035;
                bs[2] = (byte) (921939035 >>> 11);
                seed = -2040754610;
                bs[3] = (byte) (-2040754610 >>> 5);
                seed = 529845044;
                bs[4] = (byte) (529845044 >>> 9);
                seed = 1930783607;
                bs[5] = (byte) (1930783607 >>> 3);
                seed = 1714063738;
                bs[6] = (byte) (1714063738 >>> 20);
                seed = -1817498168;
                bs[7] = (byte) (-1817498168 >>> 11);
                seed = -958064755;
                bs[8] = (byte) (-958064755 >>> 17);
                seed = -1127263124;
                bs[9] = (byte) (-1127263124 >>> 17);
                seed = 551914178;
                bs[10] = (byte) (551914178 >>> 24);
                seed = 441893511;
                bs[11] = (byte) (441893511 >>> 4);
                seed = -823606503;
                bs[12] = (byte) (-823606503 >>> 4);
                seed = -1837970335;
                bs[13] = (byte) (-1837970335 >>> 17);
                seed = 343040110;
                bs[14] = (byte) (343040110 >>> 17);
                seed = 1502630400;
                bs[15] = (byte) (1502630400 >>> 19);
                seed = 2005221199;
                bs[16] = (byte) (2005221199 >>> 13);
                // The bytes are decoded with the platform default charset.
                return new String(bs);
            }
        }.toString();
    }

    @Override
    public float compute(MetricsSource metricsSource, Weight weight) {
        double result;
        // The flag is true exactly when isReady() returns false, and only then does each formula
        // subtract its extra 10.8 or 11.4.
        boolean isMale = !metricsSource.isReady();
        // A count of 16 or more takes this first set. For example, BMI 25, count 30 and isReady
        // false give 30 + 6.9 - 10.8 - 5.4 = 20.7.
        if(metricsSource.getCountAt(weight.getTimestamp()) >= 16) {
            result = 1.2f * weight.calcBMI(metricsSource) + 0.23f * metricsSource.getCountAt(weight.getTimestamp()) - 10.8f * (isMale ? 1 : 0) - 5.4f;
        } else {
            // For example, BMI 25, count 10 and isReady true give 32.35 + 2.0 - 0 - 8.0 = 26.35.
            result = 1.294f * weight.calcBMI(metricsSource) + 0.2f * metricsSource.getCountAt(weight.getTimestamp()) - 11.4f * (isMale ? 1 : 0) - 8.0f;
        }
        // Nothing clamps the value, so a small BMI and count can produce a negative result.
        return (float) result;
    }
}
