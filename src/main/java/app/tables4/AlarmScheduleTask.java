/*
 * Background wait for an alarm change confirmation. run blocks on the holder's latch, then posts
 * an AlarmScheduleResult to the holder's handler.
 */
package app.tables4;

import java.util.concurrent.TimeUnit;

public class AlarmScheduleTask implements Runnable {
    public final AlarmViewHolder holder;
    public final boolean isChecked;
    public final int position;

    public AlarmScheduleTask(AlarmViewHolder holder, boolean isChecked, int position) {
        this.holder = holder;
        this.isChecked = isChecked;
        this.position = position;
    }


    @Override
    public void run() {
        // Wait up to 4 seconds for the confirmation broadcast.
        try {
            holder.saveLatch.await(4, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Ignore
        }

        // Posted whether the latch was released, timed out or interrupted; the result reads the
        // holder's succeeded flag to tell success from the other cases.
        AlarmViewHolder.handlerOf(holder).post(new AlarmScheduleResult(this));
    }
}
