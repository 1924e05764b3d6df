/*
 * Runs on the UI thread to finish one of two billing steps, chosen by kind. Kind 0 holds one
 * purchase and a Callback. It consumes the purchase when the result code is 0 and reports true or
 * false to the callback. Kind 1 holds the owned purchases and a SKU. It acknowledges an owned
 * purchase of that SKU, or else launches a purchase flow for the stored product details that
 * match; each failure path there calls completePending(3).
 */
package app;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import k.e_2;

public final class PurchaseFlowTask implements Runnable {
    /**
     * kind picks the branch in run, 0 or anything else; arg1 and arg2 hold different types per
     * constructor, so the casts in run depend on which constructor built the task.
     */
    public final int kind;
    public final PurchaseManager owner;
    public final e_2 result;
    public final Object arg1;
    public final Object arg2;

    public PurchaseFlowTask(PurchaseManager owner, e_2 result, List purchases, String sku) {
        this.kind = 1;
        this.owner = owner;
        this.result = result;
        this.arg1 = (AbstractCollection)purchases;
        this.arg2 = sku;
    }

    public PurchaseFlowTask(PurchaseManager owner, e_2 result, Purchase purchase, Callback callback) {
        this.kind = 0;
        this.owner = owner;
        this.result = result;
        this.arg1 = purchase;
        this.arg2 = callback;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                this.owner.getClass();
                // Any code other than 0 skips the consume step, but the callback is still
                // notified, with false.
                boolean succeeded = this.result.a == 0;
                if(succeeded) {
                    PurchaseManager.consumeOwnedItems((Purchase)this.arg1);
                }

                ((Callback)this.arg2).onSetupFinished(succeeded);
                return;
            }
            default: {
                PurchaseManager manager = this.owner;
                manager.getClass();
                if(this.result.a != 0) {
                    manager.completePending(3);
                    return;
                }

                String sku = (String)this.arg2;
                // Owned purchases are checked first. If any purchase's product list contains the
                // SKU, it is acknowledged instead of bought again, and PurchaseListenerAdapter
                // turns the outcome into completePending.
                Optional ownedPurchase = ((AbstractCollection)this.arg1).stream().filter(new SkuMatcher(0, sku)).findFirst();
                if(ownedPurchase.isPresent()) {
                    manager.acknowledgePurchase((Purchase)ownedPurchase.get(), new PurchaseListenerAdapter(manager));
                    return;
                }

                // Product details come from manager.productDetails, which SkuDetailsFetcher fills.
                // A SKU that was not among the fetched ids finds no match and reports 3.
                Optional detailsMatch = Arrays.stream(manager.productDetails).filter(new SkuMatcher(1, sku)).findFirst();
                if(!detailsMatch.isPresent()) {
                    manager.completePending(3);
                    return;
                }

                A.b paramsBuilder = new A.b(11, false);
                k.g_2 details = (k.g_2)detailsMatch.get();
                paramsBuilder.c = details;
                // The offer token is copied only when details.a() and its b field are both
                // non-null; otherwise d is left unset here.
                if(details.a() != null) {
                    details.a().getClass();
                    String offerToken = details.a().b;
                    if(offerToken != null) {
                        paramsBuilder.d = offerToken;
                    }
                }

                k.g_2 productDetails = (k.g_2)paramsBuilder.c;
                if(productDetails == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }

                // When details.h is non-null, the params cannot be built without an offer token,
                // so such a product lacking one throws instead of launching a flow.
                if(productDetails.h != null && (String)paramsBuilder.d == null) {
                    throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                }

                List singleParams = Collections.singletonList(new k.c_2(paramsBuilder));
                ArrayList paramsList = new ArrayList<>(singleParams);
                boolean empty = paramsList.isEmpty();
                if(empty) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }

                paramsList.forEach(new k.w_2());
                k.d_2 flowParams = new k.d_2();
                // flowParams.a is true only when the first entry's product JSON has a non-empty
                // packageName.
                flowParams.a = !empty && !((k.c_2)paramsList.get(0)).a.b.optString("packageName").isEmpty();

                int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                boolean noExternalTransaction = TextUtils.isEmpty(null);
                if(hasOldPurchase != 0 && !noExternalTransaction) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }

                flowParams.b = new z.g_2();
                flowParams.d = new ArrayList<>();
                flowParams.c = com.google.android.gms.internal.play_billing.D_2.k(paramsList);
                // Only a nonzero code from launching the flow is reported here, as 3; a successful
                // launch reports nothing from this task.
                if(manager.billingClient.d(MainActivity.instance, flowParams).a != 0) {
                    manager.completePending(3);
                }

                return;
            }
        }
    }
}
