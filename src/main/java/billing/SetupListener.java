/*
 * Moves both billing connection outcomes onto the UI thread: a finished setup runs a TaskRunnable
 * with the result and the ready callback, and a disconnection runs ActivityTask kind 1 over the
 * manager.
 */
package billing;

import app.ActivityTask;
import app.MainActivity;
import app.ReadyCallback;
import app.TaskRunnable;

/**
 * The billing client's connection listener. Both outcomes are handled on the UI thread.
 */
public final class SetupListener {
  public final Object manager;
  public final ReadyCallback callback;

  public SetupListener(Object manager, ReadyCallback callback) {
    this.manager = manager;
    this.callback = callback;
  }

  public void onBillingSetupFinished(k.e_2 result) {
    MainActivity.instance.runOnUiThread(new TaskRunnable(this, result, this.callback));
  }

  public void onBillingServiceDisconnected() {
    MainActivity.instance.runOnUiThread(new ActivityTask(1, new shared.ObjectHolder(this.manager)));
  }
}
