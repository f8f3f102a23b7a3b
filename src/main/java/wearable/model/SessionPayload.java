/*
 * A Gson model for a session message. The JSON keys data, dataType and sessionId map to private
 * fields, which are reached only through getters and setters.
 */
package wearable.model;

import com.google.gson.annotations.SerializedName;

public class SessionPayload {
  @SerializedName("data")
  private String payload;

  @SerializedName("dataType")
  private String dataType;

  @SerializedName("sessionId")
  private String sessionId;

  /**
   * This no-argument constructor leaves every field null until a setter or Gson fills it.
   */
  public SessionPayload(){}

  public String getPayload(){
    return payload;
  }

  public String getDataType(){
    return dataType;
  }

  public String getSessionId(){
    return sessionId;
  }

  public void setPayload(String payload){
    this.payload = payload;
  }

  public void setDataType(String dataType){
    this.dataType = dataType;
  }

  public void setSessionId(String sessionId){
    this.sessionId = sessionId;
  }

  /**
   * Uses Object's default form, so no field values appear in the text.
   */
  @Override
  public String toString(){
    return super.toString();
  }
}
