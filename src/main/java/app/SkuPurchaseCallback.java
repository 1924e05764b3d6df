/*
 * Starts a purchase of one SKU once the billing client is ready. onReady queries "inapp" purchases
 * with a new callback that carries the same SKU. c hands the result and purchases to a kind 1
 * PurchaseFlowTask on the UI thread. With no billing client, the pending request completes with 3
 * at once.
 */
package app;

import Q.e_2;

import java.util.List;

public final class SkuPurchaseCallback implements ReadyCallback, k.h_2 {

    public final PurchaseManager owner;
    public final String sku;

    public SkuPurchaseCallback(
            PurchaseManager owner, String sku) {
        this.owner = owner;
        this.sku = sku;
    }

    @Override
    public void onReady() {
        PurchaseManager manager = this.owner;
        k.b billingClient = manager.billingClient;
        if(billingClient == null) {
            manager.completePending(3);
            return;
        }

        e_2 query = new e_2();
        query.a = "inapp";
        e_2 params = new e_2(query);
        SkuPurchaseCallback cb = new SkuPurchaseCallback(manager, this.sku);
        billingClient.f(params, cb);
    }

    @Override
    public void c(k.e_2 billingResult, List purchases) {
        PurchaseManager manager = this.owner;
        manager.getClass();
        PurchaseFlowTask runnable = new PurchaseFlowTask(manager, billingResult, purchases, this.sku);
        MainActivity.instance.runOnUiThread(runnable);
    }
}
