// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package k;

/** A billing result. */
public final class e_2 {
  /** Response code: 0 ok, 1 user cancelled, -1 service disconnected, 8 item not owned. */
  public final int a;

  public e_2(int a) {
    this.a = a;
  }
}
