// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package o;

import java.util.Map;

/** An event: transport name a, code b, payload c, event time d, uptime e, metadata f. */
public final class i {
  public final String a;
  public final Integer b;
  public final l_2 c;
  public final long d;
  public final long e;
  public final Map<String, String> f;

  public i(String transportName, Integer code, l_2 payload, long eventMs, long uptimeMs, Map<String, String> metadata) {
    this.a = transportName;
    this.b = code;
    this.c = payload;
    this.d = eventMs;
    this.e = uptimeMs;
    this.f = metadata;
  }
}
