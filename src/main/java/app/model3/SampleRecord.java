/*
 * Holds one position sample, four floats and three longs, that Gson stores under keys a to g. It
 * is copied from a workout record's position sample, or set one field at a time through the
 * setters. Each getter and setter touches a single field without checks.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import app.tables31.PositionSample;
import app.tables31.WorkoutRecord;

public class SampleRecord {
    @SerializedName("a")
    public float widthA;

    @SerializedName("b")
    public float heightA;

    @SerializedName("c")
    public long timeA;

    @SerializedName("d")
    public float heightB;

    @SerializedName("e")
    public long timeB;

    @SerializedName("f")
    public float widthB;

    @SerializedName("g")
    public long timeC;

    public float getWidthA() {
        return widthA;
    }

    public float getHeightB() {
        return heightB;
    }

    public float getWidthB() {
        return widthB;
    }

    public float getHeightA() {
        return heightA;
    }

    public long getTimeA() {
        return timeA;
    }

    public long getTimeB() {
        return timeB;
    }

    public long getTimeC() {
        return timeC;
    }

    /**
     * True only when widthB is above zero; the record constructor fills widthB from the heading.
     * Zero, negative and NaN give false.
     */
    public boolean isWidthPositive() {
        return widthB > 0.0F;
    }

    public void setWidthA(float value) {
        widthA = value;
    }

    public void setHeightB(float value) {
        heightB = value;
    }

    public void setWidthB(float value) {
        widthB = value;
    }

    public void setHeightA(float value) {
        heightA = value;
    }

    public void setTimeA(long value) {
        timeA = value;
    }

    public void setTimeB(long value) {
        timeB = value;
    }

    public void setTimeC(long value) {
        timeC = value;
    }

    /**
     * Returns Object's default class-name-and-hash text, not the sample values.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Copies seven position values in one pass, assigned without casts. A null position throws
     * NullPointerException on the first read.
     */
    public SampleRecord(WorkoutRecord record) {
        PositionSample position = record.getPosition();
        widthA = position.getSpeed();
        heightA = position.getLatitude();
        timeA = position.getTimestamp();
        heightB = position.getAltitude();
        timeB = position.getSplitTime();
        widthB = position.getHeading();
        timeC = position.getMovingTime();
    }

    /**
     * Leaves every field at 0 for Gson or the setters to fill.
     */
    public SampleRecord() {
    }
}
