/*
 * Posted work with two cases: type 0 clears all callbacks from the activity's handler, drops the
 * handler and marks the activity inactive; any other type drops the purchase manager's billing
 * client and completes its pending request with code 3.
 */
package app;

public final class ActivityTask implements Runnable {
  public final int type;
  public final Object arg0;

  public ActivityTask(int type, Object arg0) {
    this.type = type;
    this.arg0 = arg0;
  }

  @Override
  public final void run() {
    Object obj = this.arg0;

    switch (this.type) {
      default:
        PurchaseManager manager = (PurchaseManager)((shared.ObjectHolder)obj).manager;
        manager.billingClient = null;
        manager.completePending(3);
        return;
      case 0:
        MainActivity activity = (MainActivity)obj;
        if (activity.handler != null) {
          activity.handler.removeCallbacksAndMessages(null);
          activity.handler = null;
        }
        activity.setActive(false);
        return;
    }
  }
}
