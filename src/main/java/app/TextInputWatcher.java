/*
 * Sends the editor's whole text to native code under the editor's callback id once each edit is
 * applied; only afterTextChanged acts.
 */
package app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Sends the editor's whole text to native code after every change.
 */
public final class TextInputWatcher implements TextWatcher {
  public final NativeEditText editor;
  public final int beforeCursor;
  public final int lengthBeforeCursor;

  public TextInputWatcher(NativeEditText editor, int beforeCursor, int lengthBeforeCursor) {
    this.editor = editor;
    this.beforeCursor = beforeCursor;
    this.lengthBeforeCursor = lengthBeforeCursor;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
    // The full text goes each time, not the change; an emptied field sends a zero-length buffer,
    // never the null that marks the end of input.
    NativeBridge.sendTextInput(this.editor.callback.callbackId, common.Helpers.toBuffer(s.toString()));
  }
}
