/*
 * runOnce calls execute until one call returns normally, then never again.
 */
package app.text2;

public abstract class RunOnceTask {
    public boolean done = false;

    public abstract void execute();

    public void runOnce() {
        if (!this.done) {
            execute();
            this.done = true;
        }
    }
}
