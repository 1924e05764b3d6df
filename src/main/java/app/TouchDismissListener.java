package app;

import android.view.MotionEvent;
import android.view.View;

/**
 * The invisible editor covers the whole content, so any touch is a tap away from the keyboard and
 * ends text input.
 */
public final class TouchDismissListener implements View.OnTouchListener {
  public final NativeEditText editor;

  public TouchDismissListener(NativeEditText editor) {
    this.editor = editor;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      EditorActionListener.endInput(this.editor);
    }
    // The touch is used up, so it does not also reach the game.
    return true;
  }
}
