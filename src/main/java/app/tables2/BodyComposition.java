/*
 * Serializable Gson model of body metrics. WeightHelper.uploadWeight parses the server's JSON
 * reply into it and hands it to Weight.update. It is a separate type from
 * app.battery.BodyComposition.
 */
package app.tables2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BodyComposition implements Serializable {

    @SerializedName("bmi")
    public double bmi;
    @SerializedName("waterPercentage")
    public double waterPercentage;
    @SerializedName("boneMassKg")
    public double boneMassKg;
    @SerializedName("muscleKg")
    public double muscleKg;
    @SerializedName("fatPercentage")
    public double fatPercentage;
    @SerializedName("bmr")
    public int bmr;
    @SerializedName("visceralFat")
    public int visceralFat;
}
