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
    // The default mode flushes queued writes. Mode 0 closes the connection.
    switch (this.mode) {
      default:
        ArrayList writes = this.connection.pendingWrites;
        if (writes != null) {
          // Clearing the queue first makes send() write directly instead of requeueing the same
          // buffers.
          this.connection.pendingWrites = null;
          int i = 0;
          int l = writes.size();
          for (; i < l; ++i) {
            Object element = writes.get(i);
            ByteBuffer message = (ByteBuffer)element;
            int callbackId = this.callbackId;
            this.connection.send(message, callbackId);
          }

        }

        break;
      case 0:
        SocketConnection connection = this.connection;
        // Only a connection that was still open notifies native code, so repeated close tasks
        // report once.
        int ok = connection.socket != null ? 1 : 0;
        connection.close();
        if (ok != 0) {
          long ptr = this.connection.handle;
          int callbackId = this.callbackId;
          NativeBridge.setBufferData((ByteBuffer)null, callbackId, ptr);
        }

        break;
    }
  }
}
