package H;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class a {
  /**
   * The text as UTF-8 in a direct buffer, position 0 and limit at its length.
   */
  public static ByteBuffer m(String text) {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
    buffer.put(bytes);
    ((Buffer) buffer).clear();
    return buffer;
  }

  /**
   * Logs an error under the tag, formatting the message only when errors are logged for it.
   */
  public static void e(String tag, String format, Object arg) {
    if (Log.isLoggable(tag, Log.ERROR)) {
      Log.e(tag, String.format(format, arg));
    }
  }
}
