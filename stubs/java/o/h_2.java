// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package o;

import java.util.Map;

/** Builder of o.i; b() builds it. */
public final class h_2 {
  public String a;
  public Integer b;
  public l_2 c;
  public long d;
  public long e;
  public Map<String, String> f;

  public i b() {
    return new i(a, b, c, d, e, f);
  }
}
