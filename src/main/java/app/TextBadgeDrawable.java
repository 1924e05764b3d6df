/*
 * Draws a text string centred in a width-by-height area, optionally on a white circle. Text is
 * drawn at three quarters of textSize. When circular is set, the canvas is clipped to the ellipse
 * that fills the area, painted white, and the text is drawn in black; otherwise it uses the
 * paint's default colour.
 */
package app;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public final class TextBadgeDrawable implements CanvasRenderer {

    public final float textSize;
    public final boolean circular;
    public final float width;
    public final float height;
    public final String text;

    public TextBadgeDrawable(float textSize, boolean circular, float width, float height, String text) {
        this.textSize = textSize;
        this.circular = circular;
        this.width = width;
        this.height = height;
        this.text = text;
    }

    @Override
    public final void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize * 0.75f);
        if(circular) {
            Path path = new Path();
            // The clip stays on the canvas after draw returns unless the caller saves and restores
            // the canvas around the call.
            path.addOval(0.0f, 0.0f, width, height, Path.Direction.CW);
            canvas.clipPath(path);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRect(0.0f, 0.0f, width, height, paint);
            // The text is drawn in black on the white circle.
            paint.setColor(Color.BLACK);
        }
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // The text bounds are measured from the baseline origin, so subtracting their centre from
        // the area's centre centres the glyphs; width 100 with a bounds centre x of 20 starts the
        // text at x 30.
        canvas.drawText(text, (width / 2.0f) - rect.centerX(), (height / 2.0f) - rect.centerY(), paint);
    }
}
