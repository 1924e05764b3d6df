/*
 * Small main-thread actions picked by mode: 0 quits the current thread's looper after messages
 * already due, 1 does nothing and serves as the marker in NativeBridge.runOnMainAndWait, 2
 * reactivates MainActivity if an instance exists.
 */
package app;

import android.os.Looper;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import java.util.Objects;

public final class MainThreadTask implements Runnable {
  public final int mode;

  public MainThreadTask(int mode) {
    this.mode = mode;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      default:
        int value = AlarmManagerSchedulerBroadcastReceiver.a_2;
        return;
      case 0:
        Looper looper = Looper.myLooper();
        Objects.requireNonNull(looper);
        looper.quitSafely();
        return;
      case 1:
        break;
      case 2:
        MainActivity activity = MainActivity.instance;
        if (activity != null) {
          activity.setActive(true);
        }
        return;
    }
  }
}
