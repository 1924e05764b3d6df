// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package v;

/** Store config: size limit a in bytes, largest inline payload e. */
public final class a {
  public static final a f = new a(10L * 1024 * 1024, 80 * 1024);
  public final long a;
  public final int e;

  public a(long maxSizeBytes, int maxBlobBytes) {
    this.a = maxSizeBytes;
    this.e = maxBlobBytes;
  }
}
