// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package y;

/** Priorities and their stored numbers. */
public final class a {
  public enum Priority { DEFAULT, VERY_LOW, HIGHEST }

  public static int a(Priority priority) {
    return priority.ordinal();
  }
}
