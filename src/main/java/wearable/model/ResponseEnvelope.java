/*
 * A Gson response wrapper pairing a dataType name with a result object. Both fields are exposed
 * for reading and writing.
 */
package wearable.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseEnvelope {
  @SerializedName("dataType") @Expose public String dataType;
  @SerializedName("result") @Expose public Object result;
}
