package app;

/**
 * Wraps the native callback id of one text input, held by its NativeEditText.
 */
public final class ViewHandle {
  public final long callbackId;

  public ViewHandle(long callbackId) {
    this.callbackId = callbackId;
  }
}
