/*
 * Runs on the connection's reader thread: connects, completes the TLS handshake, checks the
 * certificate against the host name, then reads until the stream ends. Results go back as tasks
 * posted to the main handler: a mode-1 ConnectionTask to send queued writes, a DataReceivedTask
 * for each chunk read, and a mode-0 ConnectionTask on end of stream or any I/O failure.
 */
package app;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

public final class SocketConnectTask implements Runnable {
  public final SocketConnection connection;
  public final String host;
  public final int port;
  public final int callbackId;

  public SocketConnectTask(SocketConnection connection, String host, int port, int callbackId) {
    this.connection = connection;
    this.host = host;
    this.port = port;
    this.callbackId = callbackId;
  }

  @Override
  public final void run() {
    String addressHost = this.host;
    int callbackId = this.callbackId;
    SocketConnection conn = this.connection;
    try {
      byte[] buffer = new byte[32768];
      conn.socket.connect(new InetSocketAddress(addressHost, this.port));
      SSLSocket sslSocket = (SSLSocket) conn.socket;
      sslSocket.startHandshake();
      // An SSLSocket does not check the host name during the handshake, so the default HTTPS
      // verifier does it here; a mismatch throws and takes the close path below.
      if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(addressHost, sslSocket.getSession())) {
        throw new SSLPeerUnverifiedException(addressHost);
      }
      common.Helpers.mainHandler.post(new ConnectionTask(conn, callbackId, 1));
      while (true) {
        InputStream stream = conn.socket.getInputStream();
        int len = stream.read(buffer);
        // read returns -1 at end of stream; that and 0 both end the loop with a close task.
        if (len < 1) {
          ConnectionTask closeTask = new ConnectionTask(conn, callbackId, 0);
          common.Helpers.mainHandler.post(closeTask);
          return;
        }
        // Each chunk is copied into a fresh direct buffer of exactly len bytes, because the 32 KB
        // read buffer is reused on the next read.
        ByteBuffer packet = ByteBuffer.allocateDirect(len);
        packet.put(buffer, 0, len);
        ((Buffer) packet).clear();
        DataReceivedTask runnable = new DataReceivedTask(conn, packet, callbackId);
        common.Helpers.mainHandler.post(runnable);
      }
    } catch (IOException ex) {
      // Covers connect, handshake, verification and read failures, including the read failure
      // caused when close shuts the socket.
      ConnectionTask closeTask = new ConnectionTask(conn, callbackId, 0);
      common.Helpers.mainHandler.post(closeTask);
    }
  }
}
