// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package w;

/** A critical section, run by the guard. */
public interface b {
  Object a();
}
