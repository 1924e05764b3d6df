// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package o;

/** An encoded payload: encoding a, bytes b. */
public final class l_2 {
  public final l.b a;
  public final byte[] b;

  public l_2(l.b encoding, byte[] bytes) {
    this.a = encoding;
    this.b = bytes;
  }
}
