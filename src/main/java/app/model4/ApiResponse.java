/*
 * Gson model for the top-level reply, holding a status string and a data object.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public ResultContainer data;

    public ResultContainer getData() {
        return data;
    }
}
