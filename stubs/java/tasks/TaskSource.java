// Stand-in for Play Core's task completion source; not that library's code.
package tasks;

public final class TaskSource {
  public final TaskImpl task = new TaskImpl();

  public void setResult(Object result) {
    synchronized (task.lock) {
      task.checkNotComplete();
      task.complete = true;
      task.result = result;
    }
    task.listeners.flush(task);
  }

  // Fails the task unless it already completed; says whether it did.
  public boolean trySetException(Exception e) {
    synchronized (task.lock) {
      if (task.complete) {
        return false;
      }
      task.complete = true;
      task.exception = e;
    }
    task.listeners.flush(task);
    return true;
  }
}
