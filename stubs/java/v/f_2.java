// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package v;

/** A function run by the store. */
public interface f_2 {
  Object apply(Object input);
}
