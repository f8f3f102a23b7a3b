/*
 * Estimates lean mass from the weight value alone as (0.907·w − 1.976) × 0.72, computed in double
 * and narrowed to float.
 */
package app.tables10;

import com.mc.miband1.model2.Weight;

import app.calc.Formula;
import app.model2.MetricsSource;

public class LeanMassFormula implements Formula {
    @Override
    public float compute(MetricsSource metrics, Weight weight) {
        // metrics is never read, so its ready state does not change the result. Weight 70 gives
        // (63.49 − 1.976) × 0.72 ≈ 44.29.
        return (float) ((0.9070000052452087 * weight.getValue() - 1.9759999513626099) * 0.7200000286102295);
    }

    public String buildLabel(){
        // Assembles the label from a 30-byte buffer whose bytes come from shifted int constants
        // and decodes it with the platform default charset. The string is rebuilt on every call,
        // with nothing cached.
        return new Object(){public int t;@Override public String toString(){byte[] buf = new byte[30];t = 337065035;buf[0] = (byte) (t>>>4);t = -1934027588;buf[1] = (byte) (t>>>21);t = -340378136;buf[2] = (byte) (t>>>15);t = -135022224;buf[3] = (byte) (t>>>11);t = 1630290755;buf[4] = (byte) (t>>>24);t = -283793637;buf[5] = (byte) (t>>>10);t = -189652713;buf[6] = (byte) (t>>>15);t = -441284794;buf[7] = (byte) (t>>>15);t = 315831974;buf[8] = (byte) (t>>>20);t = 567961645;buf[9] = (byte) (t>>>23);t = 481986255;buf[10] = (byte) (t>>>22);t = 424175010;buf[11] = (byte) (t>>>22);t = 1005678223;buf[12] = (byte) (t>>>8);t = 533539888;buf[13] = (byte) (t>>>13);t = -1482270263;buf[14] = (byte) (t>>>12);t = -1186635134;buf[15] = (byte) (t>>>23);t = 1629536073;buf[16] = (byte) (t>>>16);t = 1699513606;buf[17] = (byte) (t>>>24);t = 1641116934;buf[18] = (byte) (t>>>18);t = -378120244;buf[19] = (byte) (t>>>19);t = 1444967335;buf[20] = (byte) (t>>>16);t = 991449780;buf[21] = (byte) (t>>>14);t = -1972582328;buf[22] = (byte) (t>>>16);t = -14966264;buf[23] = (byte) (t>>>4);t = 1800752721;buf[24] = (byte) (t>>>1);t = 479781862;buf[25] = (byte) (t>>>15);t = -1394135914;buf[26] = (byte) (t>>>13);t = 462789538;buf[27] = (byte) (t>>>7);t = -501042788;buf[28] = (byte) (t>>>3);t = -1646976358;buf[29] = (byte) (t>>>4);return new String(buf);}}.toString();
    }
}
