/*
 * Owns one TLS client socket and the thread that connects and reads from it. The constructor
 * creates an unconnected socket and starts a SocketConnectTask; until that task's mode-1
 * ConnectionTask runs, send copies packets into pendingWrites, and once that task nulls the list,
 * send writes straight to the socket. close shuts the socket, waits for the reader thread and
 * clears the fields, so a later close does nothing.
 */
package app;

import java.io.IOException;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.net.ssl.SSLSocketFactory;

public final class SocketConnection {
  /**
   * Handle passed to native code along with the null buffer when the connection closes.
   */
  public final long handle;
  public Socket socket;
  public Thread readerThread;
  public final byte[] sendBuffer;
  public ArrayList pendingWrites;

  public SocketConnection(ByteBuffer host, int port, int callbackId, long handle) {
    String addressHost = common.Helpers.readString(host);
    this.handle = handle;
    this.sendBuffer = new byte[32768];
    this.pendingWrites = new ArrayList();

    try {
      this.socket = SSLSocketFactory.getDefault().createSocket();
      this.socket.setTcpNoDelay(true);
    } catch (Exception ex) {
      throw new Error();
    }

    this.readerThread = new Thread(new SocketConnectTask(this, addressHost, port, callbackId));
    this.readerThread.start();
  }

  /**
   * A packet must sit at position 0 with its data filling its capacity, and be at most the 32768
   * bytes of sendBuffer.
   */
  public final void send(ByteBuffer packet, int callbackId) {
    if (pendingWrites != null) {
      // Not connected yet: keep a copy until the connection is up
      ByteBuffer save = ByteBuffer.allocateDirect(packet.capacity());
      save.put(packet);
      ((Buffer) save).clear();
      pendingWrites.add(save);
    } else {
      packet.get(sendBuffer, 0, packet.capacity());
      try {
        socket.getOutputStream().write(sendBuffer, 0, packet.capacity());
        socket.getOutputStream().flush();
      } catch (IOException ex) {
        // A mode-0 ConnectionTask closes the connection and notifies native code from the main
        // handler rather than here.
        ConnectionTask closeTask = new ConnectionTask(this, callbackId, 0);
        common.Helpers.mainHandler.post(closeTask);
      }
    }
  }

  public final void close() {
    Socket current = this.socket;
    if (current != null) {
      try {
        // Closing the socket makes a read blocked on the reader thread fail, so the join below can
        // return.
        current.close();
      } catch (IOException ignored) {
      }

      try {
        this.readerThread.join();
      } catch (Exception ex) {
        throw new Error();
      }

      // With socket null, later close calls and mode-0 ConnectionTasks skip their work, which is
      // how ConnectionTask notifies native code only once.
      this.socket = null;
      this.readerThread = null;
      this.pendingWrites = null;
    }
  }
}
