// Stand-in for Play Core's queued completion listener; not that library's code.
package tasks;

import java.util.concurrent.Executor;

public final class ListenerEntry {
  private final Executor executor;
  private final O.b listener;

  public ListenerEntry(Executor executor, O.b listener) {
    this.executor = executor;
    this.listener = listener;
  }

  public void onComplete(O.g_2 task) {
    executor.execute(() -> listener.a(task));
  }
}
