/*
 * Estimates a body fat rate as a linear sum of metrics.getMaxValue() and the weight value.
 * metrics.isReady() chooses between two coefficient sets, and buildLabel supplies the label text
 * separately.
 */
package app.tables10;

import com.mc.miband1.model2.Weight;

import app.calc.Formula;
import app.model2.MetricsSource;

public class BodyFatRateFormula implements Formula {
    @Override
    public float compute(MetricsSource metrics, Weight weight) {
        // The f-suffixed constants are floats widened to double, so the sum runs in double and is
        // narrowed to float only on return.
        double result;
        if (!metrics.isReady()){
            // Not ready, with max value 170 and weight 70: -28.3497 + 41.3197 + 25.6374 ≈ 38.61.
            // The ready branch gives -26.6224 + 44.6272 + 16.3064 ≈ 34.31.
            result = -28.3497f + 0.243057f * metrics.getMaxValue() + 0.3662480115890503 * weight.getValue();
        } else {
            result = -26.6224f + 0.262513f * metrics.getMaxValue() + 0.23294800519943237 * weight.getValue();
        }
        return (float)result;
    }

    public String buildLabel(){
        // Builds the label from a 33-byte buffer, taking each byte from a shifted int constant,
        // and decodes it with the platform default charset.
        return new Object(){public int t;@Override public String toString(){byte[] buf = new byte[33];t = 694766735;buf[0] = (byte) (t>>>8);t = 425423160;buf[1] = (byte) (t>>>22);t = 1709406270;buf[2] = (byte) (t>>>24);t = -447771872;buf[3] = (byte) (t>>>6);t = 98038019;buf[4] = (byte) (t>>>3);t = -1189041666;buf[5] = (byte) (t>>>7);t = 460926403;buf[6] = (byte) (t>>>19);t = 592864696;buf[7] = (byte) (t>>>2);t = -2128183359;buf[8] = (byte) (t>>>12);t = 94341082;buf[9] = (byte) (t>>>21);t = 1818958977;buf[10] = (byte) (t>>>2);t = 390692429;buf[11] = (byte) (t>>>13);t = -712680859;buf[12] = (byte) (t>>>6);t = -488989787;buf[13] = (byte) (t>>>17);t = -1832700065;buf[14] = (byte) (t>>>20);t = 1847631665;buf[15] = (byte) (t>>>16);t = 599569613;buf[16] = (byte) (t>>>4);t = 919653145;buf[17] = (byte) (t>>>9);t = -967221309;buf[18] = (byte) (t>>>20);t = -1203502212;buf[19] = (byte) (t>>>13);t = -803038858;buf[20] = (byte) (t>>>6);t = -727028832;buf[21] = (byte) (t>>>3);t = 158721990;buf[22] = (byte) (t>>>19);t = 552777391;buf[23] = (byte) (t>>>24);t = -294722018;buf[24] = (byte) (t>>>4);t = 1826257766;buf[25] = (byte) (t>>>24);t = -1829429031;buf[26] = (byte) (t>>>8);t = -2055878097;buf[27] = (byte) (t>>>6);t = -1092085496;buf[28] = (byte) (t>>>7);t = -221673558;buf[29] = (byte) (t>>>11);t = -1100916366;buf[30] = (byte) (t>>>17);t = 228115208;buf[31] = (byte) (t>>>15);t = -890236261;buf[32] = (byte) (t>>>4);return new String(buf);}}.toString();
    }
}
