package app;

/**
 * The native pointer of the engine's current price request.
 */
public final class NativeHandle {
  public final long nativePtr;

  public NativeHandle(long nativePtr) {
    this.nativePtr = nativePtr;
  }
}
