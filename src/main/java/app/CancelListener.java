package app;

import android.content.DialogInterface;

/**
 * A cancelled country picker tells native code that nothing was picked, with a null text.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
  public final long callbackId;

  public CancelListener(long callbackId) {
    this.callbackId = callbackId;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    NativeBridge.sendTextInput(this.callbackId, null);
  }
}
