/*
 * Runnable base whose run() calls execute() and discards any Throwable it throws.
 */
package app.text2;

public abstract class SafeRunnable implements Runnable {

    @Override
    public void run() {
        try{
            execute();
        }
        catch (Throwable ex){
        }
    }

    public abstract void execute();
}
