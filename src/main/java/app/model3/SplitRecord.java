/*
 * Holds one split's figures as public int and float fields with accessors, and decodes a
 * coordinate string into two values through DoublePairParser. Setters that store a field copy
 * their argument unchanged, except setDurationSeconds, which converts minutes to seconds.
 */
package app.model3;

import android.text.TextUtils;
import app.tables31.DoublePairParser;

public class SplitRecord {

  public int startSecond;
  public int endSecond;
  public int durationSeconds;
  public float pace;
  public float speed;
  public int cadence;
  public int calories;
  public int elevation;
  public int steps;
  public int laps;
  public int splitNumber;
  public int strokeRate;

  public int getCadence() {

    return cadence;
  }

  public int getCalories() {

    return calories;
  }

  public int getDurationSeconds() {

    return durationSeconds;
  }

  public int getElevation() {

    return elevation;
  }

  public int getEndSecond() {

    return endSecond;
  }


  public int getLaps() {

    return laps;
  }


  public float getPace() {

    return pace;
  }

  public float getSpeed() {

    return speed;
  }

  public int getSplitNumber() {

    return splitNumber;
  }

  public int getStrokeRate() {

    return strokeRate;
  }

  public int getStartSecond() {

    return startSecond;
  }

  public int getSteps() {

    return steps;
  }

  /**
   * Returns at once for null or empty input, as tested by TextUtils.isEmpty. Otherwise the first
   * two decoded values go to setFirstCoordinate and setSecondCoordinate. Any exception, including
   * one from a decoded array shorter than two, is printed and not rethrown.
   */
  public void parseCoordinates(String coordinates) {
    double[] doublePair;
    if (TextUtils.isEmpty(coordinates)) {
      return;
    }

    try {
      doublePair = DoublePairParser.decode(coordinates);

      setFirstCoordinate(doublePair[0]);
      setSecondCoordinate(doublePair[1]);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void recordPause(int second) {
    return;
  }


  public void recordResume(int second) {
    return;
  }

  public void setCadence(int cadence) {

    this.cadence = cadence;
  }

  public void setCalories(int calories) {

    this.calories = calories;
  }

  /**
   * Takes minutes, not seconds, and rounds to the nearest whole second with Math.round: 1.5 gives
   * 90, and 0.99 gives 59.4 and so 59.
   */
  public void setDurationSeconds(float minutes) {

    this.durationSeconds = Math.round(minutes * 60);
  }

  public void setElevation(int elevation) {

    this.elevation = elevation;
  }

  public void setEndSecond(int second) {

    this.endSecond = second;
  }

  public void setFirstCoordinate(double coordinate) {
    return;
  }

  public void setLaps(int laps) {

    this.laps = laps;
  }

  public void setPace(float pace) {

    this.pace = pace;
  }

  public void setSecondCoordinate(double coordinate) {
    return;
  }

  public void setSpeed(float speed) {

    this.speed = speed;
  }

  public void setSplitNumber(int splitNumber) {

    this.splitNumber = splitNumber;
  }

  public void setStartSecond(int second) {

    this.startSecond = second;
  }

  public void setStrideLength(int mm) {
    return;
  }

  public void setSteps(int steps) {

    this.steps = steps;
  }

  @Override
  public String toString() {

    return super.toString();
  }

}
