// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package m;

import java.util.HashMap;
import java.util.Map;

/** A backend that adds its metadata entries to every event. */
public final class d_2 implements p.h_2 {
  private final Map<String, String> added;

  public d_2(Map<String, String> added) {
    this.added = added;
  }

  public o.i a(o.i event) {
    Map<String, String> metadata = new HashMap<>(event.f);
    metadata.putAll(added);
    return new o.i(event.a, event.b, event.c, event.d, event.e, metadata);
  }
}
