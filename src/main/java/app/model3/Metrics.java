/*
 * Keeps fifteen target values, fourteen floats and one int mode, that Gson serializes under
 * one-letter keys. Instances are built either from a workout record's target stats, which fills
 * every field, or empty and then filled through the setters. Each getter and setter reads or
 * writes exactly one field with no checks, so any value is kept as given, including negatives or
 * NaN.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import app.tables31.MetricStats;
import app.tables31.WorkoutRecord;

public class Metrics {
    @SerializedName("a")
    private float levelA;

    @SerializedName("b")
    private float levelB;

    /**
     * The JSON key for this field is n, not c; the key c belongs to valueC.
     */
    @SerializedName("n")
    private float levelC;

    @SerializedName("c")
    private float valueC;

    @SerializedName("d")
    private float valueD;

    @SerializedName("e")
    private float valueE;

    @SerializedName("f")
    private float valueF;

    @SerializedName("g")
    private float valueG;

    @SerializedName("h")
    private float valueH;

    /**
     * The only int field; getMode reads it and setMode writes it.
     */
    @SerializedName("i")
    private int modeI;

    @SerializedName("l")
    private float valueJ;

    @SerializedName("m")
    private float valueK;

    @SerializedName("o")
    private float valueM;

    @SerializedName("p")
    private float valueN;

    @SerializedName("q")
    private float valueO;

    public void setValueC(float value) {
        valueC = value;
    }

    public void setValueK(float value) {
        valueK = value;
    }

    public void setValueH(float value) {
        valueH = value;
    }

    public void setMode(int value) {
        modeI = value;
    }

    public float getValueG() {
        return valueG;
    }

    public float getLevelC() {
        return levelC;
    }

    public float getValueF() {
        return valueF;
    }

    public float getValueM() {
        return valueM;
    }

    public float getValueO() {
        return valueO;
    }

    public float getValueN() {
        return valueN;
    }

    public float getValueE() {
        return valueE;
    }

    public float getValueJ() {
        return valueJ;
    }

    public float getValueD() {
        return valueD;
    }

    public float getLevelB() {
        return levelB;
    }

    public float getLevelA() {
        return levelA;
    }

    public float getValueC() {
        return valueC;
    }

    public float getValueK() {
        return valueK;
    }

    public float getValueH() {
        return valueH;
    }

    public int getMode() {
        return modeI;
    }

    /**
     * True only when levelA is strictly above zero. Zero and negative values give false, and so
     * does NaN, since every comparison with NaN is false.
     */
    public boolean isLevelPositive() {
        return levelA > 0.0F;
    }

    public void setValueG(float value) {
        valueG = value;
    }

    public void setLevelC(float value) {
        levelC = value;
    }

    public void setValueF(float value) {
        valueF = value;
    }

    public void setValueO(float value) {
        valueO = value;
    }

    /**
     * Returns Object's default class-name-and-hash text, not the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    public void setValueN(float value) {
        valueN = value;
    }

    /** Sets the value stored under key "o". */
    public void setValueM(float value) {
        valueM = value;
    }

    public void setValueE(float value) {
        valueE = value;
    }

    public void setValueJ(float value) {
        valueJ = value;
    }

    public void setValueD(float value) {
        valueD = value;
    }

    public void setLevelB(float value) {
        levelB = value;
    }

    public void setLevelA(float value) {
        levelA = value;
    }

    /**
     * Copies values from the record's target stats. A null target throws NullPointerException.
     */
    public Metrics(WorkoutRecord record) {
        // Reads the target once and copies all fifteen values. Each is a primitive, so later
        // changes to the stats object do not reach this instance.
        MetricStats stats = record.getTarget();
        levelA = stats.getLevelA();
        levelB = stats.getLevelB();
        valueC = stats.getValueC();
        valueD = stats.getValueD();
        valueE = stats.getValueE();
        valueF = stats.getValueF();
        valueG = stats.getValueG();
        valueH = stats.getValueH();
        modeI = stats.getMode();
        valueJ = stats.getValueJ();
        valueK = stats.getValueK();
        levelC = stats.getLevelC();
        valueM = stats.getValueM();
        valueN = stats.getValueN();
        valueO = stats.getValueO();
    }

    /**
     * Leaves every field at 0 for Gson or the setters to fill.
     */
    public Metrics() {
    }
}
