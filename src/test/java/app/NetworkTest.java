/*
 * Calls NativeBridge's networking and crypto entry points through Bridge and checks them against a
 * real TLS peer and known-answer vectors. buf gives a direct buffer at position 0 holding the
 * bytes. written returns what has been put into a buffer so far and resets it for reuse. await
 * pumps the main looper because socket results reach the engine through main-thread posts.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import engine.EngineCalls;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HexFormat;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
  static ByteBuffer buf(byte[] bytes) {
    ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
    // clear() moves the position back to 0 and the limit to the capacity, so the callee sees every
    // byte.
    return buffer.put(bytes).clear();
  }

  static byte[] hex(String text) {
    return HexFormat.of().parseHex(text);
  }

  static byte[] written(ByteBuffer buffer) {
    // flip() turns what was written into the readable range, and clear() afterwards lets the
    // buffer be written again, as aesCbc does with out.
    byte[] bytes = new byte[buffer.flip().remaining()];
    buffer.get(bytes).clear();
    return bytes;
  }

  /** Runs main-thread posts until the condition holds, for at most 10 s. */
  static void await(BooleanSupplier condition) throws InterruptedException {
    // Each round idles the main looper so that posted callbacks get to run, and the last check
    // fails the test on a timeout.
    for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  @Test
  public void tlsSocket() throws Throwable {
    Robolectric.buildActivity(MainActivity.class).setup();
    // Setup records engine calls, so clearing leaves only the socket's.
    EngineCalls.clear();
    // A key pair for localhost; the default SSLContext (which SSLSocketFactory.getDefault() uses)
    // trusts it for this test only.
    File store = new File(Files.createTempDirectory("tls").toFile(), "k.p12");
    char[] pass = "secret".toCharArray();
    // keytool from the running JDK writes a PKCS12 key pair for localhost, which serves as the
    // server's key and as the only trusted certificate.
    assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
        "-keystore", store.getPath(), "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=localhost",
        "-ext", "SAN=dns:localhost").start().waitFor());
    KeyStore keys = KeyStore.getInstance("PKCS12");
    keys.load(new FileInputStream(store), pass);
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keys, pass);
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(keys);
    SSLContext old = SSLContext.getDefault(), context = SSLContext.getInstance("TLS");
    context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
    // Put back in finally so that other tests see the previous default.
    SSLContext.setDefault(context);
    try (ServerSocket server = context.getServerSocketFactory()
        .createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      // createSocket takes the host bytes, the port, id 7 and handle 99, and both numbers come
      // back with every a13 call.
      SocketConnection sock = (SocketConnection) Bridge.call("createSocket",
          buf("localhost".getBytes()), server.getLocalPort(), 7, 99L);
      // Written before the server accepts; the await below waits until pendingWrites is null again
      // after the handshake.
      Bridge.call("writeSocket", sock, buf("ab".getBytes()), 7);
      server.setSoTimeout(10000);
      SSLSocket peer = (SSLSocket) server.accept();
      peer.setSoTimeout(10000);
      peer.startHandshake();
      await(() -> sock.pendingWrites == null);
      Bridge.call("writeSocket", sock, buf("cd".getBytes()), 7);
      // Both writes arrive in order as one stream.
      assertEquals("abcd", new String(peer.getInputStream().readNBytes(4)));

      peer.getOutputStream().write("xyz".getBytes());
      peer.getOutputStream().flush();
      await(() -> EngineCalls.named("a13").size() == 1);
      // Received bytes arrive through a13 as packet, callback id 7 and connection handle 99, the
      // order DataReceivedTask passes them.
      assertArrayEquals(new Object[] {"xyz".getBytes(), 7, 99L}, EngineCalls.last("a13"));

      peer.close();
      await(() -> EngineCalls.named("a13").size() == 2);
      // The peer closing the connection is reported once, as null data.
      assertArrayEquals(new Object[] {null, 7, 99L}, EngineCalls.last("a13"));
      Bridge.call("closeSocket", sock);
      shadowOf(Looper.getMainLooper()).idle();
      // closeSocket after the remote close sends nothing more.
      assertEquals(2, EngineCalls.named("a13").size());
    } finally {
      SSLContext.setDefault(old);
    }
  }

  @Test
  public void activeNetwork() throws Throwable {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Robolectric reports an active network by default, and setting the shadow's network info to
    // null turns the result false.
    assertEquals(true, Bridge.call("hasActiveNetwork"));
    ConnectivityManager manager =
        (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(manager).setActiveNetworkInfo(null);
    assertEquals(false, Bridge.call("hasActiveNetwork"));
  }

  @Test
  public void aesCbc() throws Throwable {
    // NIST SP 800-38A F.2.1, first block. CipherParams reads flag true as decrypt.
    byte[] key = hex("2b7e151628aed2a6abf7158809cf4f3c");
    byte[] iv = hex("000102030405060708090a0b0c0d0e0f");
    byte[] plain = hex("6bc1bee22e409f96e93d7e117393172a");
    ByteBuffer out = ByteBuffer.allocateDirect(16);
    // The third argument false selects encryption; out holds exactly one 16-byte block, and the
    // expected output is one block.
    Bridge.call("runCipher", Bridge.call("createCipher", buf(key), buf(iv), false), buf(plain), out);
    byte[] cipherText = written(out);
    assertArrayEquals(hex("7649abac8119b246cee98e9b12e9197d"), cipherText);
    // Decrypting with the same key and IV must restore the plaintext, and out is reused because
    // written reset it.
    Bridge.call("runCipher", Bridge.call("createCipher", buf(key), buf(iv), true), buf(cipherText), out);
    assertArrayEquals(plain, written(out));
  }

  @Test
  public void randomAndHmac() throws Throwable {
    ByteBuffer random = ByteBuffer.allocateDirect(64);
    Bridge.call("fillRandom", random);
    // A position of 64 shows that the whole buffer was filled.
    assertEquals(64, random.position());
    assertFalse(java.util.Arrays.equals(new byte[64], written(random)));

    // RFC 4231 test case 2.
    ByteBuffer mac = ByteBuffer.allocateDirect(32);
    // computeHmac takes the key, the message and a 32-byte output, the size of the expected tag.
    Bridge.call("computeHmac", buf("Jefe".getBytes()), buf("what do ya want for nothing?".getBytes()), mac);
    assertArrayEquals(hex("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843"), written(mac));
  }
}
