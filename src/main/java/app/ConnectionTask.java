/*
 * Runs follow-up work for one socket connection on the main handler. Mode 0 closes the connection
 * and, only if a socket was still open, tells native code by passing a null buffer with the
 * connection's handle, so repeated close tasks report once. Any other mode sends the writes that
 * were queued before the connection was up.
 */
package app;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ConnectionTask implements Runnable {
  public final int mode;
  public final SocketConnection connection;
  public final int callbackId;

  public ConnectionTask(SocketConnection connection, int callbackId, int mode) {
    this.mode = mode;
    this.connection = connection;
    this.callbackId = callbackId;
  }

  @Override
  public void run() {
    switch (this.mode) {
      default:
        ArrayList writes = this.connection.pendingWrites;
        if (writes != null) {
          // Clearing the list first makes send write directly instead of queueing back into the
          // list being iterated.
          this.connection.pendingWrites = null;
          for (int i = 0; i < writes.size(); ++i) {
            this.connection.send((ByteBuffer)writes.get(i), this.callbackId);
          }

        }

        break;
      case 0:
        boolean wasOpen = this.connection.socket != null;
        this.connection.close();
        if (wasOpen) {
          NativeBridge.setBufferData(null, this.callbackId, this.connection.handle);
        }

        break;
    }
  }
}
