/*
 * Runnable step: invoke calls the subclass's execute and then returns the task itself.
 */
package app.activity;

public abstract class Task2 {
   public Task2(int i) {
   }

   public abstract void execute();

   public Object invoke() {
      this.execute();
      return this;
   }
}
