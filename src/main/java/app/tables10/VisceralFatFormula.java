/*
 * Estimates visceral fat as a linear sum of metrics.getMaxValue() and the weight value minus an
 * offset, with the coefficient set chosen by metrics.isReady().
 */
package app.tables10;

import com.mc.miband1.model2.Weight;

import app.calc.Formula;
import app.model2.MetricsSource;

public class VisceralFatFormula implements Formula {

    @Override
    public float compute(MetricsSource metrics, Weight weight) {
        double result;
        if (!metrics.isReady()){
            // With max 170 and weight 70, this branch gives 33.1136 + 20.7750 − 14.0129 ≈ 39.88,
            // and the ready branch gives 58.5718 + 12.8666 − 35.2701 ≈ 36.17. The float
            // coefficients are widened, so the sum is computed in double.
            result = 0.194786f * metrics.getMaxValue() + 0.29678499698638916 * weight.getValue() - 14.012933731079102;
        } else {
            result = 0.34454f * metrics.getMaxValue() + 0.18380899727344513 * weight.getValue() - 35.27012252807617;
        }
        return (float)result;
    }

    public String buildLabel(){
        // The label comes from a 20-byte buffer filled from shifted int constants and is decoded
        // with the platform default charset.
        return new Object(){public int t;@Override public String toString(){byte[] buf = new byte[20];t = -1033299326;buf[0] = (byte) (t>>>13);t = -1685784749;buf[1] = (byte) (t>>>4);t = 919900881;buf[2] = (byte) (t>>>23);t = 1696208050;buf[3] = (byte) (t>>>24);t = -308223482;buf[4] = (byte) (t>>>4);t = 1137190524;buf[5] = (byte) (t>>>8);t = -46272959;buf[6] = (byte) (t>>>1);t = -1715295269;buf[7] = (byte) (t>>>7);t = -1171336809;buf[8] = (byte) (t>>>2);t = 790164227;buf[9] = (byte) (t>>>9);t = 348863637;buf[10] = (byte) (t>>>17);t = -1580634397;buf[11] = (byte) (t>>>18);t = 1768371528;buf[12] = (byte) (t>>>12);t = -427202496;buf[13] = (byte) (t>>>1);t = 1042618907;buf[14] = (byte) (t>>>13);t = -865919841;buf[15] = (byte) (t>>>17);t = 310496737;buf[16] = (byte) (t>>>11);t = -1355991211;buf[17] = (byte) (t>>>8);t = -1656158667;buf[18] = (byte) (t>>>5);t = -1936413156;buf[19] = (byte) (t>>>15);return new String(buf);}}.toString();
    }
}
