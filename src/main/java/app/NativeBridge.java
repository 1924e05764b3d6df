/*
 * Static bridge between Java and native engine code. Public methods are thin wrappers that forward
 * to private native methods, while the other private methods do platform work in Java: rendering
 * and measuring text into caller buffers, showing text entry and a country picker, opening
 * sockets, running ciphers, HMAC and random fills, and driving in-app review and purchase flows.
 * Data crosses as ByteBuffers, and results go back to native code through the callback IDs and
 * handles these methods receive. Many methods read MainActivity.instance and need it set; those
 * that build views or dialogs need the main thread.
 */
package app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.common.api.Status;

import internal.PlayLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class NativeBridge {

  /**
   * Passing null detaches the surface, as SurfaceCallback does when the surface is destroyed.
   */
  public static void setSurface(Surface surface) {
    NativeBridge.a2(surface);
  }

  public static void setActive(boolean active) {
    NativeBridge.a8(active);
  }

  private static native void a8(boolean active);


  public static void startRenderer(AssetManager assets, String internalPath, String externalPath, float dpiX, float dpiY, boolean isEmulator, String locale) {
    NativeBridge.a0(assets, internalPath, externalPath, dpiX, dpiY, isEmulator, locale);
  }

  private static native void a0(AssetManager assets, String internalPath, String externalPath, float dpiX, float dpiY, boolean isEmulator, String locale);

  public static void pauseEngine() {
    NativeBridge.a1();
  }

  private static native void a1();

  public static void startEngine() {
    NativeBridge.a4();
  }

  private static native void a4();

  /**
   * GamepadController.sendMotionEvent passes x and y already normalized to [-1, 1].
   */
  public static void sendTouch(int id, float x, float y, int buttonId) {
    NativeBridge.a6(id, x, y, buttonId);
  }

  /**
   * The mask is the union of both devices' button masks built in GamepadController.handleKeyEvent.
   */
  public static void sendKeyMask(int mask) {
    NativeBridge.a7(mask);
  }

  private static native void a6(int id, float x, float y, int buttonId);

  private static native void a7(int mask);

  public static boolean isButtonPressed(int controllerId, boolean gamePad) {
    return NativeBridge.a3(controllerId, gamePad);
  }

  private static native boolean a3(int controllerId, boolean gamePad);

  private static native void a2(Surface surface);

  private static native void a5(long callbackId);

  public static void runCallback(long callbackId) {
    NativeBridge.a5(callbackId);
  }

  /**
   * ConnectionTask passes a null buffer with the connection handle once a socket closes.
   */
  public static void setBufferData(ByteBuffer bufferData, int callbackId, long handle) {
    NativeBridge.a13(bufferData, callbackId, handle);
  }

  private static native void a13(ByteBuffer bufferData, int callbackId, long handle);

  public static void setBufferArray(long handle, ByteBuffer[] buffers) {
    NativeBridge.a14(handle, buffers);
  }

  private static native void a14(long handle, ByteBuffer[] buffers);

  public static void releaseBuffer(ByteBuffer value) {
    NativeBridge.a17(value);
  }

  private static native void a17(ByteBuffer value);

  public static void setNativeFlag(long handle, int value) {
    NativeBridge.a15(handle, value);
  }

  private static native void a15(long handle, int value);

  public static void setNativeValue(long handle, int value) {
    NativeBridge.a16(handle, value);
  }

  private static native void a16(long handle, int value);

  public static int readBufferInt(ByteBuffer buffer, int index, int length) {
    return NativeBridge.a9(buffer, index, length);
  }

  public static void fillBuffer(long handle, ByteBuffer value) {
    NativeBridge.a10(handle, value);
  }

  public static void deliverBuffer(long handle, ByteBuffer value) {
    NativeBridge.a11(handle, value);
  }

  private static native int a9(ByteBuffer buffer, int index, int length);

  private static native void a10(long handle, ByteBuffer value);

  private static native void a11(long handle, ByteBuffer value);

  /**
   * Moves the native callback onto the main handler so it runs on that thread, not the caller's.
   */
  private static void postCallback(long callbackId) {
    common.Helpers.mainHandler.post(() -> NativeBridge.runCallback(callbackId));
  }

  /**
   * Blocks until the main handler has run a no-op MainThreadTask(1), so everything posted to it
   * earlier has run too. The latch goes to LatchedRunnable; calling this on the main thread would
   * block forever, and a failed wait becomes an Error.
   */
  private static void runOnMainAndWait() {
    CountDownLatch latch = new CountDownLatch(1);
    common.Helpers.mainHandler.post(new LatchedRunnable(new MainThreadTask(1), latch));
    try {
      latch.await();
    } catch(Exception ex) {
      throw new Error();
    }
  }

  private static void layoutPlainText(ByteBuffer utf8Text, float textSize, boolean circular, ByteBuffer pixels, int width, int height, int id) {
    // Decodes the bytes from the buffer's position to its limit and consumes them.
    String text = StandardCharsets.UTF_8.decode(utf8Text).toString();
    // TextBadgeDrawable draws the text into the width by height pixel buffer through the shared
    // render helper.
    common.Helpers.renderToBuffer(pixels, width, height, id, new TextBadgeDrawable(textSize, circular, width, height, text));
  }

  private static void layoutStyledText(ByteBuffer utf8Text, boolean bold, int textSize, int drawWidth, ByteBuffer pixels, int width, int height, int id) {
    String text = StandardCharsets.UTF_8.decode(utf8Text).toString();
    common.Helpers.renderToBuffer(pixels, width, height, id, new TextDrawable(bold, textSize, drawWidth, text));
  }

  private static void layoutNoop(ByteBuffer utf8Text, boolean bold, ByteBuffer pixels, int width, int height, int id) {

  }

  private static void measureText(ByteBuffer utf8Text, boolean bold, int textSize, ByteBuffer out) {
    String text = StandardCharsets.UTF_8.decode(utf8Text).toString();

    Paint paint = new Paint();
    paint.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
    // The requested size is scaled to three quarters, so 32 becomes 24.
    paint.setTextSize(textSize * 0.75f);
    Paint.FontMetrics metrics = paint.getFontMetrics();

    Rect bounds = new Rect();
    paint.getTextBounds(text, 0, text.length(), bounds);

    // Writes 28 bytes in native byte order, four ints then three floats, so out needs at least 28
    // bytes remaining; the order change stays on the buffer afterwards.
    out.order(ByteOrder.nativeOrder());
    // The box gets one pixel of padding on every side and is flipped to y-up: bounds left 0, top
    // -10, right 20, bottom 3 give -1, -4, 22, 15.
    out.putInt(bounds.left - 1);
    out.putInt(-bounds.bottom - 1);
    out.putInt(bounds.width() + 2);
    out.putInt(bounds.height() + 2);
    out.putFloat(paint.measureText(text)); // advanceWidth
    // Ascent is stored as a positive height rounded up; descent is stored negated and rounded
    // down, so it is zero or negative.
    out.putFloat((float) Math.ceil(-metrics.ascent));
    out.putFloat((float) Math.floor(-metrics.descent));
  }

  private static void openStorePage() {
    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"));
    // Restricts the view intent to the store app's package rather than letting any app handle the
    // link.
    i.setPackage("com.android.vending");
    MainActivity.instance.startActivity(i);
  }

  private static void requestInAppReview() {
    long start = System.currentTimeMillis();
    Context context = MainActivity.instance;
    Context app = context.getApplicationContext();
    // Prefers the application context and falls back to the activity when it is null.
    Context reviewContext = app != null ? app : context;
    shared.ObjectHolder holder = new shared.ObjectHolder(new review.ReviewService(reviewContext));
    review.ReviewService service = (review.ReviewService) holder.service;
    PlayLogger logger = review.ReviewService.logger;
    logger.log("requestInAppReview (%s)", service.packageName);
    tasks.TaskImpl task;
    if (service.connection == null) {
      // No usable Play Store: fail the task right away with an error status
      Object[] noArgs = new Object[0];
      if (Log.isLoggable("PlayCore", Log.ERROR)) {
        Log.e("PlayCore",
            PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version", noArgs));
      }
      HashMap<Integer, String> messages = errors.ReviewErrors.messages;
      // The message reads "Review Error(-1): " followed by the stored text and a reference anchor,
      // or nothing after the colon when -1 has no entry.
      String message = String.format(Locale.getDefault(), "Review Error(%d): %s", -1,
          !messages.containsKey(-1) ? ""
          : messages.get(-1)
          + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
          + errors.ReviewErrors.anchors.get(-1) + ")");
      Status status = new Status(-1, message, null, null);
      shared.StatusException error = new shared.StatusException(status);
      task = new tasks.TaskImpl();
      // The task is failed before the callback is attached, so on this path the completion check
      // further down always finds it complete and flushes at once.
      synchronized (task.lock) {
        task.checkNotComplete();
        task.complete = true;
        task.exception = error;
      }
      task.listeners.flush(task);
    } else {
      tasks.TaskSource source = new tasks.TaskSource();
      internal.ServiceConnector connector = service.connection;
      review.ReviewRequest request = new review.ReviewRequest(service, source, source);
      // The request runs on the connector's handler; its outcome settles source.task.
      internal.RemoteTask remoteTask = new internal.RemoteTask(connector, source, source, request);
      connector.getHandler().post(remoteTask);
      task = source.task;
    }
    // PurchaseCallback gets the holder and the start time and runs on the main-thread executor
    // once the task settles.
    PurchaseCallback callback = new PurchaseCallback(holder, start);
    tasks.MainThreadExecutor executor = tasks.TaskExecutors.MAIN_THREAD;
    tasks.ListenerEntry entry = new tasks.ListenerEntry(executor, callback);
    dispatch.ListenerQueue queue = task.listeners;
    // The entry is queued under the queue lock, creating the deque on first use.
    synchronized (queue.lock) {
      if (queue.pending == null) {
        queue.pending = new ArrayDeque<>();
      }
      queue.pending.add(entry);
    }
    // When the task is already complete the queue is flushed here so the new entry is delivered;
    // otherwise the entry stays queued.
    synchronized (task.lock) {
      if (!task.complete) {
        return;
      }
    }
    task.listeners.flush(task);
  }

  /**
   * Shows the soft keyboard over an invisible single-line EditText that fills the content area,
   * starting with the native text and the cursor at its end. The ViewHandle carries callbackId for
   * the listeners, and beforeCursor and lengthBeforeCursor go to TextInputWatcher. View calls need
   * the main thread.
   */
  private static void showTextInput(int beforeCursor, int lengthBeforeCursor, ByteBuffer utf8Text, long callbackId) {
    String text = common.Helpers.readString(utf8Text);
    Activity ctx = MainActivity.instance;
    ViewHandle handle = new ViewHandle(callbackId);
    NativeEditText editor = new NativeEditText(ctx);
    editor.callback = handle;
    editor.setMaxLines(1);
    editor.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
    editor.setImeOptions(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
    editor.setAlpha(0.0f);
    editor.setText(text);
    editor.setSelection(text.length());
    editor.setOnTouchListener(new TouchDismissListener(editor));
    editor.setOnEditorActionListener(new EditorActionListener(editor));
    editor.addTextChangedListener(new TextInputWatcher(editor, beforeCursor, lengthBeforeCursor));
    // MATCH_PARENT sizing makes the transparent view cover the screen, so its touch listener sees
    // touches anywhere.
    ctx.addContentView(editor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    editor.requestFocus();
    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editor, 0);
  }

  /**
   * Lists every ISO country code as a flag emoji plus its name in the locale given by a string
   * resource, sorted by that name. The click listener gets the sorted code array, so a chosen row
   * index picks the matching code; cancelling goes to CancelListener with the same callbackId.
   */
  private static void showCountryPicker(long callbackId) {
    Locale loc = new Locale(MainActivity.instance.getResources().getString(R.string.capital_locale));
    String[] ccs = Locale.getISOCountries();
    HashMap<String, String> ccMap = new HashMap<String, String>();
    for (String cc : ccs) {
      Locale display = new Locale("", cc);
      ccMap.put(cc, display.getDisplayCountry(loc));
    }
    // Sorted by display name, not by code, and names is filled from ccs in that order, so the two
    // arrays line up.
    Arrays.sort(ccs, Comparator.comparing(ccMap::get));
    String[] names = new String[ccs.length];
    // Eight bytes hold the two 4-byte code points of one flag; the buffer is reused for every
    // country.
    ByteBuffer cStr = ByteBuffer.allocate(8);
    for (int i = 0; i < ccs.length; ++i) {
      String cc = ccs[i];
      // 127397 = 127462 - 'A'
      cStr.putInt(cc.codePointAt(0) + 127397);
      cStr.putInt(cc.codePointAt(1) + 127397);
      ((Buffer) cStr).clear();
      // The clear above resets the position for the next country. Bytes decode as big-endian
      // UTF-32, ByteBuffer's default order: "US" becomes U+1F1FA U+1F1F8, then a space and the
      // name.
      names[i] = new String(cStr.array(), Charset.forName("UTF-32")) + " " + ccMap.get(cc);
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance);
    builder.setItems(names, new ItemClickListener(callbackId, ccs));
    builder.setOnCancelListener(new CancelListener(callbackId));
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  public static void sendTextInput(long cb, ByteBuffer text) {
    NativeBridge.a12(cb, text);
  }

  private static native void a12(long cb, ByteBuffer text);

  /**
   * Cancelling uses the same native entry as sendTextInput, with null text.
   */
  private static void cancelTextInput(long cb) {
    NativeBridge.a12(cb, null);
  }

  /**
   * Reports only whether a default network exists, not whether it reaches the internet.
   */
  private static boolean hasActiveNetwork() {
    ConnectivityManager manager = (ConnectivityManager)MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
    return manager.getActiveNetwork() != null;
  }

  /**
   * The SocketConnection constructor already starts connecting on its own thread; the returned
   * object is what closeSocket and writeSocket later receive.
   */
  private static Object createSocket(ByteBuffer host, int port, int callbackId, long handle) {
    return new SocketConnection(host, port, callbackId, handle);
  }

  /**
   * Blocks until the connection's reader thread exits; see SocketConnection.close.
   */
  private static void closeSocket(Object sock) {
    ((SocketConnection)sock).close();
  }

  private static void writeSocket(Object sock, ByteBuffer data, int callbackId) {
    ((SocketConnection)sock).send(data, callbackId);
  }

  /**
   * new Handler() binds to the calling thread's looper, so the caller needs one; after 1000 ms
   * MainThreadTask(2) reactivates MainActivity if it still exists.
   */
  private static void scheduleActivityRefresh() {
    MainThreadTask runnable = new MainThreadTask(2);
    new Handler().postDelayed(runnable, 1000);
  }

  private static Object createCipher(ByteBuffer key, ByteBuffer iv, boolean decrypt) {
    return new CipherParams(key, iv, decrypt);
  }

  /**
   * Stores a NativeHandle for callbackId on the purchase manager, then starts the manager's
   * connection with a PurchaseTask carrying that handle and the buffers.
   */
  private static void startUpload(ByteBuffer[] files, long callbackId) {
    MainActivity context = MainActivity.instance;
    PurchaseManager manager = context.purchaseManager;
    manager.nativeHandle = new NativeHandle(callbackId);
    PurchaseTask task = new PurchaseTask(manager, manager.nativeHandle, callbackId, files);
    manager.startConnection(task);
  }

  /**
   * Ends the connection and returns the stored handle's nativePtr, or 0 when none is stored;
   * handle and product details are cleared, so a second call returns 0.
   */
  private static long takeSessionId() {
    MainActivity context = MainActivity.instance;
    PurchaseManager manager = context.purchaseManager;
    manager.endConnection();
    long session = 0L;
    if (manager.nativeHandle != null) {
      session = manager.nativeHandle.nativePtr;
    }
    manager.nativeHandle = null;
    manager.productDetails = null;
    return session;
  }

  private static void startSession(ByteBuffer sku, long callbackId) {
    MainActivity context = MainActivity.instance;
    PurchaseManager manager = context.purchaseManager;
    // While a request is pending, a new call completes the pending one with code 3 and starts
    // nothing; the new callbackId is not kept.
    if (manager.pendingRequest != null) {
      manager.completePending(3);
    } else {
      // The product key is the package name, a dot and the SKU: package a.b with SKU gold gives
      // a.b.gold.
      String key = context.getPackageName() + '.' + common.Helpers.readString(sku);
      manager.pendingRequest = new PendingRequest(callbackId, key);
      manager.startConnection(new SkuPurchaseCallback(manager, key));
    }
  }

  private static void cancelSession(long session) {
    MainActivity context = MainActivity.instance;
    PurchaseManager manager = context.purchaseManager;
    PurchaseCallback callback = new PurchaseCallback(manager, session);
    manager.startConnection(callback);
  }

  /**
   * Reinitializes the shared Cipher on every call with the stored mode, key and IV, then processes
   * data's remaining bytes into out, which needs room for the whole output. Any exception becomes
   * an Error.
   */
  private static void runCipher(Object cipherParams, ByteBuffer data, ByteBuffer out) {
    CipherParams params = (CipherParams)cipherParams;
    Cipher cipher = params.cipher;
    try {
      cipher.init(params.mode, params.key, params.iv);
      cipher.doFinal(data, out);
    } catch (Exception ex) {
      throw new Error();
    }
  }

  /**
   * Fills capacity bytes from the current position, so data must start at position 0.
   */
  private static void fillRandom(ByteBuffer data) {
    byte[] bytes = new byte[data.capacity()];
    SecureRandom rng = new SecureRandom();
    rng.nextBytes(bytes);
    data.put(bytes);
  }

  /**
   * Reads capacity bytes from key and message, so both must start at position 0, and writes the
   * 32-byte HMAC-SHA256 tag at out's position.
   */
  private static void computeHmac(ByteBuffer key, ByteBuffer message, ByteBuffer out) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      byte[] keyBytes = new byte[key.capacity()];
      key.get(keyBytes);
      SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "HmacSHA256");
      mac.init(secretKey);

      byte[] messageBytes = new byte[message.capacity()];
      message.get(messageBytes);
      out.put(mac.doFinal(messageBytes));
    } catch (Exception ex) {
      throw new Error();
    }
  }
}
