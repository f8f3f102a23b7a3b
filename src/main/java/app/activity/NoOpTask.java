/*
 * A task whose execute does nothing; the constructor ignores its string argument.
 */
package app.activity;

public final class NoOpTask extends Task2 {
    public NoOpTask(String str) {
        super(0);
    }

    @Override
    public final void execute() {
    }
}
