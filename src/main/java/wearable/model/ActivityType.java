/*
 * Three activity kinds, each holding a display label obtained from EncodedStrings when the enum
 * class loads.
 */
package wearable.model;

import app.text2.EncodedStrings;

public enum ActivityType {
  SPORT(1, EncodedStrings.sportLabel()), HEALTH(2, EncodedStrings.healthLabel()), FIRST_BEAT(4, EncodedStrings.firstBeatLabel());

  public String label;

  private ActivityType(int code, String label) {
    this.label = label;
  }

  public String getLabel(){
    return label;
  }
}
