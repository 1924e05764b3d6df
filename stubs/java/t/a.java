// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package t;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/** The event scheduler: work scheduler a, backend registry c, event store d, its guard e. */
public final class a {
  public static final Logger f = Logger.getLogger("DefaultScheduler");
  public final Jobs a = new Jobs();
  public final Backends c;
  public final v.h_2 d;
  public final w.c_2 e;

  public a(Map<String, p.h_2> backends, v.h_2 store) {
    this.c = new Backends(backends);
    this.d = store;
    this.e = store;
  }

  /** Work scheduler: keeps each request {context, attempt, force} in order. */
  public static final class Jobs {
    public final List<Object[]> requests = new ArrayList<>();

    public void a(o.j_2 context, int attempt, boolean force) {
      requests.add(new Object[]{context, attempt, force});
    }
  }

  /** Backends by name; null for an unregistered name. */
  public static final class Backends {
    private final Map<String, p.h_2> byName;

    Backends(Map<String, p.h_2> byName) {
      this.byName = new HashMap<>(byName);
    }

    public p.h_2 a(String name) {
      return byName.get(name);
    }
  }
}
