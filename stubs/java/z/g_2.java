// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package z;

/** Subscription update parameters; none are used for in-app products. */
public final class g_2 {
}
