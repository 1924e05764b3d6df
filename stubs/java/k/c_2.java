// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package k;

/** Parameters of one product in a purchase flow. */
public final class c_2 {
  public final g_2 a;
  /** Offer token. */
  public final String b;

  public c_2(A.b builder) {
    a = (g_2) builder.c;
    b = (String) builder.d;
  }
}
