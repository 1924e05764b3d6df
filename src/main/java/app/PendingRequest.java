package app;

/**
 * A purchase that waits for its outcome: the engine's callback id and the product id.
 */
public final class PendingRequest {
  public final long callbackId;
  public final String key;

  public PendingRequest(long callbackId, String key) {
    this.callbackId = callbackId;
    this.key = key;
  }
}
