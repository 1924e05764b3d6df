// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package r;

/** Global metrics: storage a. */
public final class c_2 {
  public final g_2 a;

  public c_2(g_2 storage) {
    this.a = storage;
  }
}
