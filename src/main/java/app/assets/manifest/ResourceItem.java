/*
 * Describes one manifest entry as public fields filled by Gson from single-letter JSON keys: an id
 * plus bank, width, height, pitch, transparency, mode, left, orientation and scale.
 */
package app.assets.manifest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResourceItem implements Serializable {
    @SerializedName("id")
    public int itemId;

    @SerializedName("b")
    public int bank;

    @SerializedName("w")
    public int width;

    @SerializedName("h")
    public int height;

    @SerializedName("p")
    public int pitch;

    @SerializedName("t")
    public boolean transparent;

    @SerializedName("m")
    public int mode;

    @SerializedName("l")
    public int left;

    @SerializedName("o")
    public int orientation;

    @SerializedName("s")
    public int scale;


    /**
     * Defers to Object, so the text shows the class name and hash, not the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
