// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package A;

/** Builder of a product's purchase flow parameters (k.c_2). */
public final class b {
  /** The product details (k.g_2). */
  public Object c;
  /** The offer token. */
  public Object d;

  public b(int kind, boolean flag) {
  }
}
