/*
 * Receives a step count plus elapsed-time and distance callbacks, and keeps no state from any of
 * them.
 */
package app.tables31;

public class ProgressListener {


    public ProgressListener(int stepCount) {

    }

    public void onElapsedTime(long elapsedTime) {

    }

    public void onDistance(long distance) {

    }
}
