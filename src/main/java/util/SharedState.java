/*
 * Holds a volatile shared singleton reference and one untyped, mutable state slot.
 */
package util;

public final class SharedState extends support.Base {
    public static volatile SharedState instance = null;

    public Object state;
}
