package engine;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Part of the engine stand-in (stubs/engine/engine.c), not the game's engine: keeps every native
 * call of app.NativeBridge in order, as {name, arguments...}. A ByteBuffer argument is kept as a
 * copy of its bytes up to its limit, a ByteBuffer[] as a byte[][].
 */
public final class EngineCalls {
  public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());

  /** Called by engine.c for each native call. */
  static void record(String name, Object[] args) {
    Object[] call = new Object[args.length + 1];
    call[0] = name;
    for (int i = 0; i < args.length; ++i) {
      call[i + 1] = copy(args[i]);
    }
    calls.add(call);
  }

  private static Object copy(Object arg) {
    if (arg instanceof ByteBuffer) {
      ByteBuffer buffer = ((ByteBuffer) arg).duplicate();
      byte[] bytes = new byte[buffer.limit()];
      buffer.position(0);
      buffer.get(bytes);
      return bytes;
    }
    if (arg instanceof ByteBuffer[]) {
      ByteBuffer[] buffers = (ByteBuffer[]) arg;
      byte[][] copies = new byte[buffers.length][];
      for (int i = 0; i < buffers.length; ++i) {
        copies[i] = (byte[]) copy(buffers[i]);
      }
      return copies;
    }
    return arg;
  }

  /** The arguments of each call with that name, in order. */
  public static List<Object[]> named(String name) {
    List<Object[]> found = new ArrayList<>();
    synchronized (calls) {
      for (Object[] call : calls) {
        if (call[0].equals(name)) {
          found.add(Arrays.copyOfRange(call, 1, call.length));
        }
      }
    }
    return found;
  }

  /** The arguments of the latest call with that name, or null. */
  public static Object[] last(String name) {
    List<Object[]> found = named(name);
    return found.isEmpty() ? null : found.get(found.size() - 1);
  }

  public static void clear() {
    calls.clear();
  }

  /** One line a call, arrays and byte buffers written out, bytes as UTF-8 text. */
  public static String describe() {
    StringBuilder text = new StringBuilder();
    synchronized (calls) {
      for (Object[] call : calls) {
        text.append(call[0]).append('(');
        for (int i = 1; i < call.length; ++i) {
          text.append(i > 1 ? ", " : "").append(show(call[i]));
        }
        text.append(")\n");
      }
    }
    return text.toString();
  }

  private static String show(Object arg) {
    if (arg instanceof byte[]) {
      return '"' + new String((byte[]) arg, java.nio.charset.StandardCharsets.UTF_8) + '"';
    }
    if (arg instanceof byte[][]) {
      StringBuilder text = new StringBuilder("[");
      for (byte[] bytes : (byte[][]) arg) {
        text.append(text.length() > 1 ? ", " : "").append(show(bytes));
      }
      return text.append(']').toString();
    }
    return String.valueOf(arg);
  }
}
