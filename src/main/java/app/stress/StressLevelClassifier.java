/*
 * Maps a stress value to level 0 to 3 at thresholds 40, 60 and 80; values of 1000 or more fall
 * back to 0.
 */
package app.stress;

public abstract class StressLevelClassifier {

    public int classify(int stressValue) {
        if (stressValue < 40) {
            return 0;
        } else if (stressValue < 60) {
            return 1;
        } else if (stressValue < 80) {
            return 2;
        } else if (stressValue < 1000) {
            return 3;
        }
        return 0;
    }
}
