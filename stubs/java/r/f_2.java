// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package r;

import java.util.List;

/** Dropped counts b (list of e_2) of log source a. */
public final class f_2 {
  public final String a;
  public final List<e_2> b;

  public f_2(String source, List<e_2> dropped) {
    this.a = source;
    this.b = dropped;
  }
}
