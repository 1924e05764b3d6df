// Stand-in for Play Core's service connector; not that library's code.
package internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public final class ServiceConnector {
  private final String name;
  private Handler handler;

  public ServiceConnector(String name) {
    this.name = name;
  }

  // A handler on the connector's own thread, started on first use.
  public synchronized Handler getHandler() {
    if (handler == null) {
      HandlerThread thread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
      thread.start();
      handler = new Handler(thread.getLooper());
    }
    return handler;
  }
}
