/*
 * Computes a body-fat value from four values read from the MetricsSource. A log10 term built from
 * the minimum value, the last value and getCountE lowers a base constant, and a log10 of the
 * maximum value adds to it. isReady() chooses the coefficient set and decides whether the last
 * value joins the first log argument. The combined denominator goes through 495 / CH - 450, and
 * any result outside 0..60 collapses to 0.
 */
package app.tables5;

import app.calc.Formula;
import app.model2.MetricsSource;
import com.mc.miband1.model2.Weight;

public class LogarithmicFatFormula implements Formula {
    /**
     * Returns a 17-byte label that is rebuilt on every call.
     */
    public String buildLabelString() {
        // Label text is assembled byte by byte from shifted constants
        return new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] bs = new byte[17];
                seed = 1921291369;
                // The shift and the byte cast together select one eight-bit slice of each
                // constant.
                bs[0] = (byte) (1921291369 >>> 9);
                seed = -1406758017;
                bs[1] = (byte) (-1406758017 >>> 21);
                seed = 1167639314;
                bs[2] = (byte) (1167639314 >>> 14);
                seed = 917776810;
                bs[3] = (byte) (917776810 >>> 20);
                seed = -1850808755;
                bs[4] = (byte) (-1850808755 >>> 9);
                seed = 1843421526;
                bs[5] = (byte) (1843421526 >>> 21);
                seed = 175028113;
                bs[6] = (byte) (175028113 >>> 16);
                seed = 1761804283;
                bs[7] = (byte) (1761804283 >>> 19);
                seed = 1105201367;
                bs[8] = (byte) (1105201367 >>> 24);
                seed = 1117781243;
                bs[9] = (byte) (1117781243 >>> 19);
                seed = 547895421;
                bs[10] = (byte) (547895421 >>> 24);
                seed = 1520738346;
                bs[11] = (byte) (1520738346 >>> 10);
                seed = 1712917357;
                bs[12] = (byte) (1712917357 >>> 15);
                seed = 621592720;
                bs[13] = (byte) (621592720 >>> 10);
                seed = -1670332034;
                bs[14] = (byte) (-1670332034 >>> 10);
                seed = -194650259;
                bs[15] = (byte) (-194650259 >>> 17);
                seed = 1019236681;
                bs[16] = (byte) (1019236681 >>> 3);
                return new String(bs);
            }
        }.toString();
    }

    @Override
    public float compute(MetricsSource mmd, Weight weight) {
        double baseConst, log10Factor, C, H;
        if (mmd.isReady()) {
            baseConst = 1.29579;
            log10Factor = 0.35004;
            C = 0.221;
            // Math.max floors the log argument at 1, so the log term is never negative and can
            // only lower baseConst.
            baseConst -= log10Factor * Math.log10(Math.max(1, mmd.getMinValue() + mmd.getLastValue() - mmd.getCountE()));
            H = Math.log10(mmd.getMaxValue());
        } else {
            baseConst = 1.03240;
            log10Factor = 0.19077;
            C = 0.15456;
            // This branch uses the same floor at 1, but leaves the last value out of the log
            // argument.
            baseConst -= log10Factor * Math.log10(Math.max(1, mmd.getMinValue() - mmd.getCountE()));
            H = Math.log10(mmd.getMaxValue());
        }

        double CH = baseConst + C * H;
        // For example, CH = 1.0 gives 495 - 450 = 45. A CH above 1.1 makes the result negative,
        // and a CH below about 0.9706 (495 / 510) pushes it above 60, so only a CH inside that
        // band survives the range check below.
        double result = 495.0 / CH - 450.0;

        // Results outside 0..60 are treated as invalid
        if(result < 0.0 || result > 60.0) result = 0.0;

        return (float) result;
    }
}
