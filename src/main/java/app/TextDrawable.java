package app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class TextDrawable implements CanvasRenderer {
  public final boolean bold;
  public final int textSize;
  public final int drawWidth;
  public final String text;

  public TextDrawable(boolean bold, int textSize, int drawWidth, String text) {
    this.bold = bold;
    this.textSize = textSize;
    this.drawWidth = drawWidth;
    this.text = text;
  }

  @Override
  public final void draw(Canvas canvas) {
    // Same paint as NativeBridge.measureText, so the glyph box matches the one it reports.
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
    paint.setTextSize(textSize * 0.75f);
    Rect rect = new Rect();
    paint.getTextBounds(text, 0, text.length(), rect);
    // measureText pads the box by 1 px on each side, so the glyph box starts 1 px in from the
    // bitmap's top left corner.
    canvas.drawText(text, 1 - rect.left, 1 - rect.top, paint);
  }
}
