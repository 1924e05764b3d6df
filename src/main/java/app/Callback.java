/*
 * Declares a callback reporting whether setup finished successfully or not.
 */
package app;

public interface Callback {
    public abstract void onSetupFinished(boolean success);
}
