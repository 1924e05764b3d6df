// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package l;

/** A payload encoding, by name a. */
public final class b {
  public final String a;

  public b(String name) {
    this.a = name;
  }
}
