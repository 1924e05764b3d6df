// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package Q;

/** Query parameters: a product id or a product type. */
public final class e_2 {
  public String a;

  public e_2() {
  }

  public e_2(e_2 other) {
    a = other.a;
  }
}
