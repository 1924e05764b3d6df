/*
 * Routes billing outcomes back to the manager. onPurchasesUpdated hands the result and purchases
 * to a TaskRunnable on the UI thread, and onSetupFinished maps success to completePending(1) and
 * failure to completePending(3).
 */
package app;

import java.util.List;

import k.e_2;

public final class PurchaseListenerAdapter implements Callback {
    public final PurchaseManager owner;

    public PurchaseListenerAdapter(PurchaseManager owner) {
        this.owner = owner;
    }

    public void onPurchasesUpdated(e_2 result, List purchases) {
        PurchaseManager manager = this.owner;
        manager.getClass();
        TaskRunnable runnable = new TaskRunnable(manager, result, purchases);
        MainActivity.instance.runOnUiThread(runnable);
    }

    @Override
    public void onSetupFinished(boolean success) {
        PurchaseManager manager = this.owner;
        manager.getClass();
        int status = 3;
        if(success) {
            status = 1;
        }
        manager.completePending(status);
    }
}
