// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package r;

import java.util.ArrayList;
import java.util.List;

/** Builder of client metrics: window b, per-source drops c, global d, namespace e. */
public final class a {
  public h_2 b;
  public List<f_2> c = new ArrayList<>();
  public c_2 d;
  public String e;
}
