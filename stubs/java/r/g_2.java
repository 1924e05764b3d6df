// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package r;

/** Storage metrics: size a and limit b, in bytes. */
public final class g_2 {
  public final long a;
  public final long b;

  public g_2(long size, long limit) {
    this.a = size;
    this.b = limit;
  }
}
