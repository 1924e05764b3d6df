// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package r;

/** A dropped count a for reason b. */
public final class e_2 {
  public final long a;
  public final d_2 b;

  public e_2(long count, d_2 reason) {
    this.a = count;
    this.b = reason;
  }
}
