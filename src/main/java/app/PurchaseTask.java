/*
 * Runs a two-stage product details query against the billing client. On readiness, a task holding
 * raw request buffers builds package-qualified product ids and queries them, passing a second task
 * that carries the id list. That task's postResult sends the response and purchases to a
 * SkuDetailsFetcher on the UI thread.
 */
package app;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;

import k.e_2;

public final class PurchaseTask implements ReadyCallback {
    private final PurchaseManager owner;
    private final NativeHandle session;
    private final long requestId;
    // Holds the requested ByteBuffer[] before the product query and the product id list after it.
    private final Object payload;

    public PurchaseTask(PurchaseManager owner, NativeHandle session, long requestId, Object payload) {
       this.owner = owner;
       this.session = session;
       this.requestId = requestId;
       this.payload = payload;
    }

    public void postResult(e_2 response, ArrayList purchases) {
        PurchaseManager manager = this.owner;
        // Throws NullPointerException here if the owner is null, before anything is posted.
        manager.getClass();
        // The payload cast assumes this is the second-stage task built in onReady, whose payload
        // is the product id list.
        MainActivity.instance.runOnUiThread(new SkuDetailsFetcher(manager, this.session, response, this.requestId, (ArrayList) this.payload, purchases));
    }

    @Override
    public void onReady() {
        NativeHandle currentHandle = this.owner.nativeHandle;
        NativeHandle taskHandle = this.session;
        // Drops the task when the owner has moved to another handle, so a stale request never
        // touches the client.
        if (currentHandle != taskHandle) {
            return;
        }
        k.b billingClient = this.owner.billingClient;
        long id = this.requestId;
        // Without a client the session is cleared and the native side receives a null buffer array
        // for this id.
        if (billingClient == null) {
            this.owner.nativeHandle = null;
            NativeBridge.setBufferArray(id, null);
            return;
        }

        String packageName = MainActivity.instance.getPackageName();
        ArrayList productIds = new ArrayList();
        ArrayList productParamsList = new ArrayList();
        ByteBuffer[] buffers = (ByteBuffer[]) this.payload;
        int i = 0;
        for (int index = 0; index < buffers.length; index += 1) {
            // For example, package com.example and buffer text gem give the id com.example.gem.
            String productId = packageName + '.' + common.Helpers.readString(buffers[index]);
            productIds.add(productId);
            Q.e_2 product = new Q.e_2();
            product.a = productId;
            if (productId == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            productParamsList.add(new k.j_2(product));
        }

        k.i params = new k.i();
        // An empty buffer array leaves this list empty and throws here.
        if (productParamsList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        // Every queried product is an in-app product.
        final HashSet productIdsSet = new HashSet();
        int size = productParamsList.size();
        while (i < size) {
            i++;
            productIdsSet.add("inapp");
        }
        if (productIdsSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }

        com.google.android.gms.internal.play_billing.D_2 paramsList = com.google.android.gms.internal.play_billing.D_2.k(productParamsList);
        params.a = paramsList;
        if (paramsList == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }

        k.i detailsParams = new k.i();
        detailsParams.a = params.a;
        // Query results come back to a new task for the same handle and id, whose payload is the
        // id list.
        this.owner.billingClient.e(detailsParams, new PurchaseTask(this.owner, taskHandle, id, productIds));
    }
}
