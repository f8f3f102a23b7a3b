/*
 * A Runnable that can also be handed a result of any type through onResult.
 */
package app.tables8;

public interface ValueRunnable extends Runnable {
   void onResult(Object val);
}
