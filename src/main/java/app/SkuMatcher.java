/*
 * A predicate with modes: mode 0 tests whether a Purchase's a() collection contains the SKU, and
 * every other mode tests whether a k.g_2's c field equals the SKU exactly.
 */
package app;

import com.android.billingclient.api.Purchase;

import java.util.function.Predicate;

public final class SkuMatcher implements Predicate {
    public final String sku;
    public final int mode;

    public SkuMatcher(int mode, String sku) {
        this.mode = mode;
        this.sku = sku;
    }

    @Override
    public final boolean test(Object item) {
        switch(this.mode) {
            case 0:
                return ((Purchase)item).a().contains(this.sku);
            case 1:
            case 2:
            default:
                return ((k.g_2)item).c.equals(this.sku);
        }
    }
}
