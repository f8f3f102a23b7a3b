/*
 * Wraps a Runnable so repeated run calls execute it once; setDone(true) skips it, and
 * setDone(false) allows another run.
 */
package app.text2;

public class RunOnceRunnable implements Runnable {
    public boolean done;
    public Runnable runnable;
    public RunOnceRunnable(Runnable runnable){
        this.runnable = runnable;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public void run() {
        if(!done) {
            runnable.run();
            // done is set only after a normal return, so if the wrapped task throws, the next call
            // runs it again.
            done = true;
        }

    }
}
