/*
 * Runs on the UI thread after a purchase query returns. It ends the billing connection, then
 * reports a status keyed by startTimeMs to native code. A nonzero result code reports 3. Otherwise
 * each purchase not in state 4 whose acknowledged flag is true or absent goes to
 * PurchaseManager.consumeOwnedItems, and 1 is reported.
 */
package app;

import com.android.billingclient.api.Purchase;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

import k.e_2;

public final class PurchaseAcknowledger implements Runnable {
    public final PurchaseManager owner;
    public final e_2 result;
    public final long startTimeMs;
    public final AbstractCollection purchases;

    public PurchaseAcknowledger(PurchaseManager owner, e_2 result, long startTimeMs, List purchases) {
        this.owner = owner;
        this.result = result;
        this.startTimeMs = startTimeMs;
        this.purchases = (AbstractCollection)purchases;
    }

    @Override
    public final void run() {
        PurchaseManager manager = this.owner;
        // The connection is ended before either outcome is reported, so both paths release it.
        manager.endConnection();
        if(this.result.a != 0) {
            NativeBridge.setNativeValue(this.startTimeMs, 3);
            return;
        }

        Iterator iterator = ((List)this.purchases).iterator();
        while(iterator.hasNext()) {
            Purchase purchase = (Purchase)iterator.next();
            // A missing purchaseState defaults to 1, so that purchase is not skipped by the
            // state-4 test.
            int purchaseState = purchase.c.optInt("purchaseState", 1);
            if(purchaseState == 4) {
                continue;
            }

            // A missing "acknowledged" key counts as true, so only purchases explicitly marked
            // false are left untouched.
            if(!purchase.c.optBoolean("acknowledged", true)) {
                continue;
            }

            PurchaseManager.consumeOwnedItems(purchase);
        }

        NativeBridge.setNativeValue(this.startTimeMs, 1);
    }
}
