package app;

import java.nio.ByteBuffer;

/**
 * Hands one packet read from the connection to native code on the main thread.
 */
public final class DataReceivedTask implements Runnable {
  public final SocketConnection connection;
  public final ByteBuffer packet;
  public final int callbackId;

  public DataReceivedTask(SocketConnection connection, ByteBuffer packet, int callbackId) {
    this.connection = connection;
    this.packet = packet;
    this.callbackId = callbackId;
  }

  @Override
  public final void run() {
    NativeBridge.setBufferData(this.packet, this.callbackId, this.connection.handle);
  }
}
