/*
 * Calls a private static NativeBridge method by name, taking the first declared match, and
 * rethrows the method's own exception instead of the reflection wrapper.
 */
package app;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Plays the engine's part: calls NativeBridge's private static methods by name. */
final class Bridge {
  static Object call(String name, Object... args) throws Throwable {
    for (Method method : NativeBridge.class.getDeclaredMethods()) {
      if (method.getName().equals(name)) {
        method.setAccessible(true);
        try {
          return method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
    }
    throw new NoSuchMethodException(name);
  }
}
