// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package k;

/** Product details query parameters. */
public final class i {
  /** The queried products, k.j_2 each. */
  public com.google.android.gms.internal.play_billing.D_2 a;
}
