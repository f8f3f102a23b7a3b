/*
 * Gson-mapped heart-rate sample whose rate arrives Base64-encoded in heartRateData; getHeartRate
 * decodes it again on each call through decodeIntValue.
 */
package band.health.model;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

public class HeartRateSample {
    /**
     * Decodes Base64 and parses the text as a decimal int; for example, the encoded text "72"
     * returns 72. Non-numeric text returns its first character's code. Empty input, bad Base64 or
     * empty decoded text returns 0.
     */
    public static int decodeIntValue(String input) {
        int result = 0;
        if (!TextUtils.isEmpty(input)) {
            try {
                String decoded = new String(Base64.decode(input, 0));
                try {
                    result = Integer.valueOf(decoded);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = decoded.charAt(0);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("deviceSource")
    private int deviceSource;
    @SerializedName("generatedTime")
    private long generatedTime;
    @SerializedName("heartRateData")
    private String heartRateData;
    @SerializedName("timeZone")
    private int timeZone;

    public long getGeneratedTime() {
        return generatedTime;
    }

    public int getHeartRate() {
        return decodeIntValue(heartRateData);
    }
}
