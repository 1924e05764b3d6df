// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package r;

/** A time window from a to b, in ms. */
public final class h_2 {
  public final long a;
  public final long b;

  public h_2(long start, long end) {
    this.a = start;
    this.b = end;
  }
}
