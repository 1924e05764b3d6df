/*
 * Single-method interface for code that paints onto a supplied Android Canvas.
 */
package app;

import android.graphics.Canvas;

public interface CanvasRenderer {
  void draw(Canvas canvas);
}
