/*
 * Estimates a muscle rate as a linear sum of metric values and the weight value, with the
 * coefficients and terms chosen by metrics.isReady().
 */
package app.tables10;

import com.mc.miband1.model2.Weight;

import app.calc.Formula;
import app.model2.MetricsSource;

public class MuscleRateFormula implements Formula {
    @Override
    public float compute(MetricsSource metrics, Weight weight) {
        double result;
        if (!metrics.isReady()) {
            // Only this branch reads getCountB. Count 30, max 170 and weight 70 give 2.447 −
            // 2.7468 + 18.258 + 23.534 ≈ 41.49, while the ready branch gives −2.097 + 18.173 +
            // 17.262 ≈ 33.34.
            result = 2.447 - 0.09156 * metrics.getCountB() + 0.1074 * metrics.getMaxValue() + 0.3362 * weight.getValue();
        } else {
            result = -2.097 + 0.1069 * metrics.getMaxValue() + 0.2466 * weight.getValue();
        }

        return (float)result;
    }

    public String buildLabel(){
        // The label comes from a 15-byte buffer filled from shifted int constants and is decoded
        // with the platform default charset.
        return new Object(){public int t;@Override public String toString(){byte[] buf = new byte[15];t = 1260800248;buf[0] = (byte) (t>>>19);t = 725174928;buf[1] = (byte) (t>>>15);t = 774036760;buf[2] = (byte) (t>>>24);t = 531059265;buf[3] = (byte) (t>>>1);t = -1991232184;buf[4] = (byte) (t>>>16);t = -1013709363;buf[5] = (byte) (t>>>5);t = -1710844833;buf[6] = (byte) (t>>>4);t = -1183425253;buf[7] = (byte) (t>>>19);t = -485483968;buf[8] = (byte) (t>>>1);t = -486181714;buf[9] = (byte) (t>>>1);t = 1626169827;buf[10] = (byte) (t>>>8);t = 984839219;buf[11] = (byte) (t>>>8);t = -171066077;buf[12] = (byte) (t>>>18);t = 1542486793;buf[13] = (byte) (t>>>22);t = 1849499156;buf[14] = (byte) (t>>>24);return new String(buf);}}.toString();
    }
}
