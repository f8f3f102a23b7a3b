/*
 * Queued scale command whose execute runs through runAndReport, which always returns true.
 */
package app.tables16;

public abstract class ScaleTask {
    public boolean runAndReport() {
        execute();
        return true;
    }
    public void execute() {
    }
}
