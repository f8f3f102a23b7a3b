/*
 * A pause step in a command list: run blocks the calling thread for up to duration milliseconds,
 * and cancel from another thread releases it early.
 */
package app.tables11;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DelayCommand implements ActionItem {

    public long duration;
    /**
     * Transient so Java serialization skips it; run creates a new one on each call.
     */
    public transient CountDownLatch latch;

    public DelayCommand(long duration) {
        this.duration = duration;
    }

    @Override
    public void run() {
        latch = new CountDownLatch(1);
        try {
            latch.await(duration, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // we've been interrupted, so skip
        }
    }

    @Override
    public void cancel() {
        if (latch != null && latch.getCount() > 0) {
            try {
                latch.countDown();
            } catch (Exception e) {
                // something went wrong, nothing to do
            }
        }
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        if (duration < 0) {
            // Negative values are clamped, so -5 becomes 0.
            duration = 0;
        }
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "WaitAction - duration = " + duration;
    }
}
