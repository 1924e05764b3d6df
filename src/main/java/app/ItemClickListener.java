package app;

import android.content.DialogInterface;

/**
 * Tells native code the two-letter code of the tapped country row.
 */
public final class ItemClickListener implements DialogInterface.OnClickListener {
  public final long callbackId;
  public final String[] codes;

  public ItemClickListener(long callbackId, String[] codes) {
    this.callbackId = callbackId;
    this.codes = codes;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    NativeBridge.sendTextInput(this.callbackId, common.Helpers.toBuffer(this.codes[which]));
  }
}
