/*
 * One callback object serves three interfaces, and each uses the start time it carries. onReady
 * queries "inapp" purchases through the manager's billing client, with a new callback as the
 * listener. c then forwards that result to a PurchaseAcknowledger on the UI thread. a posts a
 * DispatchRunnable no sooner than 500 ms after the start time.
 */
package app;

import Q.e_2;

import android.os.Handler;

import java.util.List;

public final class PurchaseCallback implements ReadyCallback, k.h_2, O.b {
    /**
     * onReady and c cast owner to PurchaseManager, and a casts it to shared.ObjectHolder, so it
     * must suit whichever path is invoked.
     */
    public final Object owner;
    public final long startTimeMs;

    public PurchaseCallback(Object owner, long startTimeMs) {
        this.owner = owner;
        this.startTimeMs = startTimeMs;
    }

    @Override
    public void a(O.g_2 task) {
        // When task.b() returns false, nothing is posted.
        if (!task.b()) {
            return;
        }
        // A task started 200 ms ago waits 300 ms; one started 800 ms ago clamps to 0 and posts at
        // once.
        long now = System.currentTimeMillis();
        // A Handler built without a looper binds to the calling thread's looper, so a must run on
        // a thread that has one.
        Handler handler = new Handler();
        DispatchRunnable runnable = new DispatchRunnable(0, (shared.ObjectHolder) this.owner, task);
        // Dispatch no earlier than 500 ms after the start time.
        handler.postDelayed(runnable, Math.max(500L - (now - this.startTimeMs), 0L));
    }

    @Override
    public void onReady() {
        PurchaseManager manager = (PurchaseManager)this.owner;
        k.b billingClient = manager.billingClient;
        // With no billing client, failure code 3 is reported at once and no query is made.
        if(billingClient == null) {
            NativeBridge.setNativeValue(this.startTimeMs, 3);
            return;
        }

        e_2 query = new e_2();
        query.a = "inapp";
        e_2 params = new e_2(query);
        PurchaseCallback cb = new PurchaseCallback(manager, this.startTimeMs);
        billingClient.f(params, cb);
    }

    @Override
    public void c(k.e_2 billingResult, List purchases) {
        PurchaseManager manager = (PurchaseManager)this.owner;
        manager.getClass();
        PurchaseAcknowledger runnable = new PurchaseAcknowledger(manager, billingResult, this.startTimeMs, purchases);
        MainActivity.instance.runOnUiThread(runnable);
    }
}
