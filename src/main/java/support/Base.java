package support;

/**
 * The superclass of util.SharedState.
 */
public class Base {
}
