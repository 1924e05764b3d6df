// Stand-in for Play Core's task completion listener (obfuscated name); not that library's code.
package O;

public interface b {
  void a(g_2 task);
}
