// Stand-in for Play Core's task implementation; not that library's code.
package tasks;

/**
 * Task state guarded by lock; b() means completed without exception.
 */
public final class TaskImpl extends O.g_2 {
  public final Object lock = new Object();
  public final dispatch.ListenerQueue listeners = new dispatch.ListenerQueue();
  public boolean complete;
  public Exception exception;
  public Object result;

  public void checkNotComplete() {
    if (complete) {
      throw new IllegalStateException("Task is already complete");
    }
  }

  @Override
  public boolean b() {
    synchronized (lock) {
      return complete && exception == null;
    }
  }
}
