// Stand-in for Play Core's task listener queue; not that library's code.
package dispatch;

import java.util.ArrayDeque;

public final class ListenerQueue {
  public final Object lock = new Object();
  public ArrayDeque<tasks.ListenerEntry> pending;

  // Takes each queued entry off under the lock, so each runs once even when two threads flush.
  public void flush(O.g_2 task) {
    while (true) {
      tasks.ListenerEntry entry;
      synchronized (lock) {
        entry = pending == null ? null : pending.poll();
      }
      if (entry == null) {
        return;
      }
      entry.onComplete(task);
    }
  }
}
