// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package w;

/** A guard that runs critical sections. */
public interface c_2 {
}
