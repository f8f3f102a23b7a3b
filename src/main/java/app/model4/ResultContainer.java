/*
 * Gson model that wraps the result item list under the data object.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

public class ResultContainer {

    @SerializedName("result")
    public ItemList result;

    public ItemList getResult() {
        return result;
    }
}
