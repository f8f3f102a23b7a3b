/*
 * Holds two ints that Gson fills from the JSON keys "d" and "t"; with no setters, the values come
 * only from deserialization or stay 0.
 */
package app.battery;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * IntPair
 *
 * <p>Simple data class representing a pair of integers (firstValue and secondValue). Used with
 * Gson serialization.
 */
public class IntPair implements Serializable {
    @SerializedName("d")
    private int firstValue;

    @SerializedName("t")
    private int secondValue;

    public int getFirstValue() {
        return firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }
}
