/*
 * Estimates a water rate from metrics.getMaxValue() alone, squared and scaled. isReady() only
 * picks the coefficient, and the weight is never read.
 */
package app.tables10;

import com.mc.miband1.model2.Weight;

import app.calc.Formula;
import app.model2.MetricsSource;

public class WaterRateFormula implements Formula {

    @Override
    public float compute(MetricsSource metrics, Weight weight) {
        float multiplier;
        int temp;
        if (!metrics.isReady()){
            multiplier = metrics.getMaxValue() * 0.204f;
            // Both branches set temp the same way, so the result is max² × coefficient × 0.72 /
            // 100 in float. Max 170 gives about 42.45 when not ready and 37.45 when ready.
            temp = metrics.getMaxValue();
        } else {
            multiplier = metrics.getMaxValue() * 0.18f;
            temp = metrics.getMaxValue();
        }

        return temp * multiplier * 0.72f / 100f;
    }

    public String buildLabel(){
        // The label comes from a 13-byte buffer of bytes taken from shifted int constants, decoded
        // with the platform default charset.
        return new Object(){public int t;@Override public String toString(){byte[] buf = new byte[13];t = 950935934;buf[0] = (byte) (t>>>7);t = 1640801559;buf[1] = (byte) (t>>>13);t = -550753017;buf[2] = (byte) (t>>>5);t = 1515527083;buf[3] = (byte) (t>>>6);t = 901243223;buf[4] = (byte) (t>>>23);t = -750612278;buf[5] = (byte) (t>>>1);t = 639669926;buf[6] = (byte) (t>>>16);t = 844168703;buf[7] = (byte) (t>>>17);t = 2014392602;buf[8] = (byte) (t>>>8);t = 1316214750;buf[9] = (byte) (t>>>17);t = -2043217351;buf[10] = (byte) (t>>>16);t = 1369107246;buf[11] = (byte) (t>>>19);t = 637433939;buf[12] = (byte) (t>>>1);return new String(buf);}}.toString();
    }
}
