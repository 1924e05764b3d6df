// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package v;

/** A persisted event: row id a, context b, event c. */
public final class b {
  public final long a;
  public final o.j_2 b;
  public final o.i c;

  public b(long id, o.j_2 context, o.i event) {
    this.a = id;
    this.b = context;
    this.c = event;
  }
}
