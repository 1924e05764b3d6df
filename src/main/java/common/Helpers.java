package common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.CanvasRenderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class Helpers {
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Decodes the buffer from its position to its limit as UTF-8 and leaves the position at the
   * limit.
   */
  public static String readString(ByteBuffer buffer) {
    return StandardCharsets.UTF_8.decode(buffer).toString();
  }

  /**
   * The text as UTF-8 in a direct buffer, position 0 and limit at its length.
   */
  public static ByteBuffer toBuffer(String text) {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
    buffer.put(bytes);
    ((Buffer) buffer).clear();
    return buffer;
  }

  /**
   * Logs an error under the tag, formatting the message only when errors are logged for it.
   */
  public static void logError(String tag, String format, Object arg) {
    if (Log.isLoggable(tag, Log.ERROR)) {
      Log.e(tag, String.format(format, arg));
    }
  }

  /**
   * Draws the renderer into a width x height ARGB_8888 bitmap and copies its pixels into the buffer
   * from its position on.
   */
  public static void renderToBuffer(ByteBuffer buffer, int width, int height, int id, CanvasRenderer renderer) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    renderer.draw(new Canvas(bitmap));
    bitmap.copyPixelsToBuffer(buffer);
    bitmap.recycle();
  }
}
