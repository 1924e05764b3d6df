// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package k;

/** A one-time purchase offer. */
public final class f_2 {
  /** Formatted price. */
  public final String a;
  /** Offer token. */
  public final String b;

  public f_2(String a, String b) {
    this.a = a;
    this.b = b;
  }
}
