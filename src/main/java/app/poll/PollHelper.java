/*
 * Polls a source at a fixed delay until it reports a finished result or a time budget runs out,
 * then returns the reported success.
 */
package app.poll;

public class PollHelper {

    public interface PollSource {
        Object fetch();// result must be a PollResult
    }

    public class PollResult {
        public boolean finished;
        public boolean success;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public static boolean pollUntil(PollSource source, int delayMillis, int maxSeconds){

        PollResult pollResult;
        // The budget shrinks by delayMillis on each attempt, so maxSeconds 3 with delayMillis 1000
        // allows three fetches. Running out of time and being interrupted both return false.
        long totalDelay = 1000 * maxSeconds;
        while(totalDelay > 0){
            try {
                pollResult = (PollResult) source.fetch();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed fetch counts as an unfinished attempt, because a new result has
                // finished set to false.
                pollResult = new PollHelper().new PollResult();
            }
            if(pollResult.finished){
                return pollResult.success;
            }
            totalDelay -= delayMillis;
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interruption.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
