/*
 * Holds scale readings as public Gson-mapped fields, where zero means not measured. The body-fat
 * and body-water getters fill a missing value on first call from a formula chosen through
 * FormulaFactory and cache it in the field, so later calls and serialisation see the estimate.
 * copyFrom overwrites the core metrics from another body-composition record.
 */
package app.battery;

import com.google.gson.annotations.SerializedName;
import com.mc.miband1.model2.Weight;

import java.io.Serializable;

import app.model2.MetricsSource;
import app.calc.FormulaFactory;

/**
 * BodyComposition
 *
 * <p>Model class for body composition measurements: BMI, BMR, body fat, muscle, water, bone mass,
 * impedance and visceral fat, plus scale model, note and body circumferences. Serialized with
 * Gson.
 */
public class BodyComposition implements Serializable {
    @SerializedName("bmi")
    public float bmi;

    @SerializedName("bmr")
    public int bmr;

    @SerializedName("bodyFat")
    public float bodyFat;

    @SerializedName("bodyMuscle")
    public float bodyMuscle;

    @SerializedName("bodyWater")
    public float bodyWater;

    @SerializedName("bodyMass")
    public float bodyMass;

    @SerializedName("impedance")
    public int impedance;

    @SerializedName("visceralFat")
    public int visceralFat;

    @SerializedName("scaleModel")
    public int scaleModel;

    @SerializedName("note")
    public String note;

    @SerializedName("neck")
    public float neck;

    @SerializedName("waist")
    public float waist;

    @SerializedName("hip")
    public float hip;

    @SerializedName("bodyAge")
    public int bodyAge;

    public float getBmi() {
        return bmi;
    }

    public int getBmr() {
        return bmr;
    }

    public float getBodyFat(MetricsSource metricsSource, Weight weight) {
        // Zero counts as unset, so a real reading of 0 is recalculated on every call.
        if (bodyFat == 0) {
            bodyFat =
                    FormulaFactory.createFormula(metricsSource.getCountC())
                            .compute(metricsSource, weight);
        }
        return bodyFat;
    }

    public float getBodyMuscle() {
        return bodyMuscle;
    }

    public float getBodyWater(MetricsSource metricsSource, Weight weight) {
        if (bodyWater == 0) {
            // The formula type here comes from metricsSource.getTotal(), not from
            // getCountC (the fat formula) as it does for fat. The result is then scaled by the weight,
            // so 35 with a weight of 70 gives 50. In float arithmetic a zero weight gives Infinity
            // or NaN rather than an exception.
            bodyWater =
                    FormulaFactory.createFormula(metricsSource.getTotal())
                            .compute(metricsSource, weight);
            // Convert the calculated water amount into a percentage of the weight
            bodyWater = (float) (bodyWater / weight.getValue() * 100);
        }
        return bodyWater;
    }

    public float getBodyMass() {
        return bodyMass;
    }

    public int getImpedance() {
        return impedance;
    }

    public int getVisceralFat() {
        return visceralFat;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    /**
     * BMI counts as present only when it is strictly positive.
     */
    public boolean hasBmi() {
        return this.bmi > 0;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public void setBodyFat(float bodyFat) {
        this.bodyFat = bodyFat;
    }

    public void setBodyMuscle(float bodyMuscle) {
        this.bodyMuscle = bodyMuscle;
    }

    public void setBodyWater(float bodyWater) {
        this.bodyWater = bodyWater;
    }

    public void setBodyMass(float bodyMass) {
        this.bodyMass = bodyMass;
    }

    public void setImpedance(int impedance) {
        this.impedance = impedance;
    }

    public void setVisceralFat(int visceralFat) {
        this.visceralFat = visceralFat;
    }

    /** Stores the body (metabolic) age in years reported by the scale. */
    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    /**
     * Copies fat, muscle, bone mass, water, BMI, visceral fat and BMR, narrowing the fractional
     * values to float; bone mass goes into bodyMass. Impedance, scale model, note and the
     * circumferences keep their current values.
     */
    public void copyFrom(app.tables2.BodyComposition bodyCompositionNew) {
        bodyFat = (float) bodyCompositionNew.fatPercentage;
        bodyMuscle = (float) bodyCompositionNew.muscleKg;
        bodyMass = (float) bodyCompositionNew.boneMassKg;
        bodyWater = (float) bodyCompositionNew.waterPercentage;
        bmi = (float) bodyCompositionNew.bmi;
        visceralFat = bodyCompositionNew.visceralFat;
        bmr = bodyCompositionNew.bmr;
    }
}
