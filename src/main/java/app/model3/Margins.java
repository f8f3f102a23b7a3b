/*
 * Holds four int offsets that Gson writes under keys a to d. StatRecord.setTargetJson serializes
 * it, and since only setters exist, the values leave through JSON.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class Margins {
    @SerializedName("a")
    private int left;

    @SerializedName("b")
    private int top;

    @SerializedName("c")
    private int right;

    @SerializedName("d")
    private int bottom;

    public void setTop(int value) {
        top = value;
    }

    public void setRight(int value) {
        right = value;
    }

    public void setBottom(int value) {
        bottom = value;
    }

    public void setLeft(int value) {
        left = value;
    }
}
