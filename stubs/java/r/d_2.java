// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package r;

/** Why events were dropped; a is the stored number. */
public enum d_2 {
  REASON_UNKNOWN(0), MESSAGE_TOO_OLD(1), CACHE_FULL(2), PAYLOAD_TOO_BIG(3), MAX_RETRIES_REACHED(4), INVALID_PAYLOD(5),
  SERVER_ERROR(6);

  public final int a;

  d_2(int number) {
    this.a = number;
  }
}
