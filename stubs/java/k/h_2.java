// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package k;

import java.util.List;

/** Listener for a purchases query. */
public interface h_2 {
  void c(e_2 result, List purchases);
}
