/*
 * Checked exception carrying only a message, so any method that throws it must declare it.
 */
package app.activity;

public class IncompleteSequenceException extends Exception {
   public IncompleteSequenceException(String message) {
      super(message);
   }
}
