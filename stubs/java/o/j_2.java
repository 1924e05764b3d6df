// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package o;

/** A transport context: backend name a, extras b, priority c. */
public final class j_2 {
  public final String a;
  public final byte[] b;
  public final y.a.Priority c;

  public j_2(String backendName, byte[] extras, y.a.Priority priority) {
    this.a = backendName;
    this.b = extras;
    this.c = priority;
  }
}
