// Stand-in for Play Core's task type (obfuscated name); not that library's code.
package O;

public abstract class g_2 {
  // Whether the task completed successfully.
  public abstract boolean b();
}
