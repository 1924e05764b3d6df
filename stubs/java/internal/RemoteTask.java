// Stand-in for Play Core's remote call runnable; not that library's code.
package internal;

import tasks.TaskSource;

public final class RemoteTask implements Runnable {
  // Fails the caller's source; the request completes its own (the same one in this app).
  private final TaskSource source;
  private final Runnable request;

  public RemoteTask(ServiceConnector connector, TaskSource source, TaskSource requestSource, Runnable request) {
    this.source = source;
    this.request = request;
  }

  @Override
  public void run() {
    try {
      request.run();
    } catch (RuntimeException e) {
      source.trySetException(e);
    }
  }
}
