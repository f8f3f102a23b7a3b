/*
 * A Gson request wrapper pairing a dataType name with an arbitrary request object.
 */
package wearable.model;

import com.google.gson.annotations.SerializedName;

public class RequestEnvelope {
  @SerializedName("dataType") public String dataType;
  @SerializedName("request") public Object request;
}
