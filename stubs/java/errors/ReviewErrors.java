// Stand-in for Play Core's review error tables; not that library's code.
package errors;

import java.util.HashMap;

public final class ReviewErrors {
  public static final HashMap<Integer, String> messages = new HashMap<>();
  public static final HashMap<Integer, String> anchors = new HashMap<>();

  static {
    messages.put(-1, "The Play Store app is either not installed or not the official version.");
    anchors.put(-1, "PLAY_STORE_NOT_FOUND");
  }
}
