/*
 * EditText carrying the ViewHandle that showTextInput sets for its listeners.
 */
package app;

import android.content.Context;
import android.widget.EditText;

public final class NativeEditText extends EditText {

  public ViewHandle callback;

  public NativeEditText(Context context) {
    super(context);
  }
}
