/*
 * Holds one three-axis sample together with the time it was taken, built from an AccelSample or
 * from raw values. Both of those constructors stamp the current wall-clock time, while the Parcel
 * constructor keeps the time that was written. Besides a bounds check and two ways of comparing
 * samples, it can be written as a semicolon-separated string or passed through a Parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.AccelSample;

public class TimedPoint3D implements Parcelable {

    private long when;
    private double x;
    private double y;
    private double z;

    public TimedPoint3D(AccelSample as) {
        when = System.currentTimeMillis();
        x = as.getX();
        y = as.getY();
        z = as.getZ();
    }

    public TimedPoint3D(double x, double y, double z) {
        when = System.currentTimeMillis();
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean isWithinBounds(){
        // The bounds are strict on each axis: a value of exactly 1200 or -1200 on any axis makes
        // the sample fail.
        return x < 1200 && y < 1200 && z < 1200 && x > -1200 && y > -1200 && z > -1200;
    }

    public double dot(TimedPoint3D A){
        // Returns the square root of the dot product's absolute value, about the magnitude of two
        // like samples, which the caller sends as raw acceleration; the absolute value keeps
        // vectors in opposing directions from giving NaN.
        return Math.sqrt(Math.abs(x * A.x + y * A.y + z * A.z));
    }

    public double distanceManhattan(TimedPoint3D A){
        // Sums the absolute per-axis differences; for (0,0,0) and (1,-2,3) the result is 1 + 2 + 3
        // = 6.
        return Math.abs(x - A.x) + Math.abs(y - A.y) + Math.abs(z - A.z);
    }

    public long getWhen() {
        return when;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public String serialize(){
        // The field order here is when, x, y, z, which differs from the Parcel order; for when
        // 1000 and axes 1, 2, 3 it gives "1000;1.0;2.0;3.0".
        return when + ";" + x + ";" + y + ";" + z;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order x, y, z, when must match the reads in the Parcel constructor, or values
        // land in the wrong fields.
        parcel.writeDouble(x);
        parcel.writeDouble(y);
        parcel.writeDouble(z);
        parcel.writeLong(when);
    }

    public TimedPoint3D(Parcel in) {
        x = in.readDouble();
        y = in.readDouble();
        z = in.readDouble();
        when = in.readLong();
    }

    public static final Parcelable.Creator<TimedPoint3D> CREATOR = new Parcelable.Creator<TimedPoint3D>() {
        @Override
        public TimedPoint3D createFromParcel(Parcel in) {
            return new TimedPoint3D(in);
        }

        @Override
        public TimedPoint3D[] newArray(int size) {
            return new TimedPoint3D[size];
        }
    };
}
