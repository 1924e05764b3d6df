package app;

import com.android.billingclient.api.Purchase;

import billing.SetupListener;

/**
 * Holds the billing connection and the state of the engine's price and purchase requests.
 */
public final class PurchaseManager {
  public k.b billingClient;
  public NativeHandle nativeHandle;
  // Empty until prices are fetched, so buying an unknown product fails with status 3.
  public k.g_2[] productDetails = new k.g_2[0];
  public PendingRequest pendingRequest;

  /**
   * Connects a new client. Setup ends on the UI thread in a kind-1 TaskRunnable, which calls
   * onReady.
   */
  public final void startConnection(ReadyCallback callback) {
    this.billingClient = new k.b(MainActivity.instance, new PurchaseListenerAdapter(this));
    this.billingClient.startConnection(new SetupListener(this, callback));
  }

  public final void endConnection() {
    if (this.billingClient != null) {
      this.billingClient.endConnection();
      this.billingClient = null;
    }
  }

  /**
   * Reports the status for the pending request's callback id and clears the request.
   */
  public final void completePending(int status) {
    PendingRequest request = this.pendingRequest;
    if (request != null) {
      this.pendingRequest = null;
      NativeBridge.setNativeValue(request.callbackId, status);
    }
  }

  /**
   * The outcome comes back through StoreTask.onBillingResult.
   */
  public final void acknowledgePurchase(Purchase purchase, Callback callback) {
    this.billingClient.acknowledgePurchase(purchase.c.optString("purchaseToken"), new StoreTask(this, purchase, callback, 0));
  }

  /**
   * Hands each product of the purchase to native code.
   */
  public static void consumeOwnedItems(Purchase purchase) {
    for (String productId : purchase.a()) {
      NativeBridge.releaseBuffer(common.Helpers.toBuffer(productId));
    }
  }
}
