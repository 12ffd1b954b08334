/*
 * A Runnable that hands a key, a value and a callback to its owner's executor, passing the owner
 * as the last argument of submit. The executor field is read when run executes, not when the task
 * is built.
 */
package unnamed;

public class ForwardingTask implements Runnable {
   public final TaskCallback callback;
   public final String key;
   public final TaskOwner owner;
   public final String value;

   public ForwardingTask(TaskOwner owner, String key, String value, TaskCallback callback) {
      this.owner = owner;
      this.key = key;
      this.value = value;
      this.callback = callback;
   }

   @Override
   public void run() {
      TaskOwner owner = this.owner;
      owner.executor.submit(this.key, this.value, this.callback, owner);
   }
}
