/*
 * Delivers fetched product details to native code, keyed by startTimeMs, but only while its
 * listener is still the manager's active one. A nonzero result code, or any requested id missing
 * from the details list, reports null. Otherwise the details are stored in manager.productDetails
 * in request order, and one buffer per id, built from each detail's a().a, is reported. Each path
 * that reports also clears nativeHandle.
 */
package app;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;

import k.e_2;

public final class SkuDetailsFetcher implements Runnable {
    public final PurchaseManager owner;
    public final NativeHandle skuFetchListener;
    public final e_2 result;
    public final long startTimeMs;
    public final ArrayList skuIds;
    public final ArrayList skuDetailsList;

    public SkuDetailsFetcher(PurchaseManager owner, NativeHandle skuFetchListener, e_2 result, long startTimeMs, ArrayList skuIds, ArrayList skuDetailsList) {
        this.owner = owner;
        this.skuFetchListener = skuFetchListener;
        this.result = result;
        this.startTimeMs = startTimeMs;
        this.skuIds = skuIds;
        this.skuDetailsList = skuDetailsList;
    }

    @Override
    public final void run() {
        PurchaseManager manager = this.owner;
        // A fetch whose handle has been replaced or cleared exits silently, so stale results
        // neither report nor change the manager's state.
        if(manager.nativeHandle != this.skuFetchListener) {
            return;
        }

        long startTimeMs = this.startTimeMs;
        if(this.result.a != 0) {
            manager.nativeHandle = null;
            NativeBridge.setBufferArray(startTimeMs, null);
            return;
        }

        ArrayList ids = this.skuIds;
        k.g_2[] details = new k.g_2[ids.size()];
        ByteBuffer[] skuBuffers = new ByteBuffer[ids.size()];
        int size = ids.size();
        // i and index advance together, so details and buffers follow the order of skuIds; for
        // example, ids [x, y] put x's details at slot 0 and y's at slot 1.
        int i = 0;
        int index = 0;
        while(index < size) {
            String skuId = (String)ids.get(index);
            index++;
            Optional match = this.skuDetailsList.stream().filter(new SkuMatcher(2, skuId)).findFirst();
            // One missing id aborts the whole batch, and productDetails keeps its previous value.
            if(!match.isPresent()) {
                manager.nativeHandle = null;
                NativeBridge.setBufferArray(startTimeMs, null);
                return;
            }

            details[i] = (k.g_2)match.get();
            k.f_2 offer = ((k.g_2)match.get()).a();
            // A detail whose a() is null throws NullPointerException here instead of producing a
            // buffer.
            Objects.requireNonNull(offer);
            skuBuffers[i] = common.Helpers.toBuffer(offer.a);
            i++;
        }

        manager.nativeHandle = null;
        manager.productDetails = details;
        NativeBridge.setBufferArray(startTimeMs, skuBuffers);
    }
}
