// Stand-in for Play Core's main-thread executor; not that library's code.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
  @Override
  public void execute(Runnable r) {
    new Handler(Looper.getMainLooper()).post(r);
  }
}
