package common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import app.CanvasRenderer;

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
