// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package k;

/** One product of a product details query. */
public final class j_2 {
  /** Product id. */
  public final String a;

  public j_2(Q.e_2 product) {
    a = product.a;
  }
}
