package shared;

/**
 * Holds one value, read as the billing manager or as the review service.
 */
public final class ObjectHolder {
  public final Object manager;
  public final Object service;

  public ObjectHolder(Object value) {
    this.manager = value;
    this.service = value;
  }
}
