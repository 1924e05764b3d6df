// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package p;

/** A transport backend. */
public interface h_2 {
}
