// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package r;

import java.util.List;

/** Client metrics: window a, per-source drops b, global c, namespace d. */
public final class b {
  public final h_2 a;
  public final List<f_2> b;
  public final c_2 c;
  public final String d;

  public b(h_2 window, List<f_2> sources, c_2 global, String namespace) {
    this.a = window;
    this.b = sources;
    this.c = global;
    this.d = namespace;
  }
}
