package app;

/**
 * Implemented by code that runs once the billing connection is set up, or failed to be.
 */
public interface ReadyCallback {
  void onReady();
}
