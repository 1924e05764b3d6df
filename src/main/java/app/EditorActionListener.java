package app;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The Done action ends text input.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
  public final NativeEditText editor;

  public EditorActionListener(NativeEditText editor) {
    this.editor = editor;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId != EditorInfo.IME_ACTION_DONE) {
      return false;
    }
    endInput(this.editor);
    return true;
  }

  /**
   * Hides the keyboard, takes the editor off the screen and tells native code that input ended
   * with a null text. The text itself already reached native code through TextInputWatcher.
   */
  static void endInput(NativeEditText editor) {
    // The window token is gone once the editor is removed, so the keyboard is hidden first.
    InputMethodManager imm = (InputMethodManager) editor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
    ((ViewGroup) editor.getParent()).removeView(editor);
    NativeBridge.sendTextInput(editor.callback.callbackId, null);
  }
}
