// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package o;

/** A send request; the scheduler does not keep it. */
public final class o_2 {
}
