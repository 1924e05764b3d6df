// Stand-in for Play Core's task executors; not that library's code.
package tasks;

public final class TaskExecutors {
  public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();
}
