// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package k;

import java.util.ArrayList;

/** Purchase flow parameters. */
public final class d_2 {
  public boolean a;
  public z.g_2 b;
  /** The products, k.c_2 each. */
  public com.google.android.gms.internal.play_billing.D_2 c;
  public ArrayList d;
}
