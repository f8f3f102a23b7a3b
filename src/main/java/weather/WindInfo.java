/*
 * Gson model of wind speed and direction in degrees, both 0 when absent from the JSON.
 */
package weather;

import com.google.gson.annotations.SerializedName;

public class WindInfo {

    @SerializedName("speed")
    public float speed;
    @SerializedName("deg")
    public int degrees;

    public int getDegrees() {
        return degrees;
    }

    public float getSpeed() {
        return speed;
    }
}
