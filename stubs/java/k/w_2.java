// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package k;

import java.util.function.Consumer;

/** Checks each k.c_2 of a purchase flow. */
public final class w_2 implements Consumer {
  @Override
  public void accept(Object params) {
    if (((c_2) params).a == null) {
      throw new IllegalArgumentException("ProductDetails is required.");
    }
  }
}
