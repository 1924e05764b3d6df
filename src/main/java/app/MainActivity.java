/*
 * Loads the native engine library on creation, publishes itself as the static instance other
 * classes reach, and shows a SurfaceView whose holder reports to a SurfaceCallback. Resume starts
 * the engine through setActive(true), while pause runs ActivityTask kind 0. Key events go to the
 * GamepadController first and reach the default handling only when it declines them. Touches are
 * forwarded pointer by pointer with the view's size.
 */
package app;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;

import java.util.Locale;

/**
 * The start: loads the engine, shows the surface it draws on and hands it input.
 */
public class MainActivity extends Activity {
  public static MainActivity instance;

  public Handler handler;
  public PurchaseManager purchaseManager;
  public Surface surface;
  public GamepadController gamepad;
  public SurfaceView view;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Loaded before the first NativeBridge call below, which needs the native methods bound.
    System.loadLibrary("engine");
    // Set before anything else runs, because PurchaseManager, SetupListener and DispatchRunnable
    // reach the activity only through this static field.
    instance = this;
    this.handler = new Handler(Looper.getMainLooper());
    this.view = new SurfaceView(this);
    this.view.getHolder().addCallback(new SurfaceCallback(this));
    setContentView(this.view);
    this.gamepad = new GamepadController();
    this.purchaseManager = new PurchaseManager();
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Flags an emulator by its build fingerprint or hardware name, and the renderer gets the flag
    // as is.
    boolean isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
        || Build.HARDWARE.contains("ranchu");
    NativeBridge.startRenderer(getAssets(), getFilesDir().getAbsolutePath(), getExternalFilesDir(null).getAbsolutePath(),
        metrics.xdpi, metrics.ydpi, isEmulator, Locale.getDefault().toString());
  }

  @Override
  protected void onResume() {
    super.onResume();
    setActive(true);
  }

  @Override
  protected void onPause() {
    super.onPause();
    new ActivityTask(0, this).run();
  }

  public final void setActive(boolean active) {
    if (active) {
      NativeBridge.startEngine();
    } else {
      NativeBridge.pauseEngine();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return this.gamepad.handleKeyEvent(keyCode, event, true) || super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return this.gamepad.handleKeyEvent(keyCode, event, false) || super.onKeyUp(keyCode, event);
  }

  /**
   * Sends the pointer that the event concerns, or every pointer on a move, with the action as
   * MotionEvent.ACTION_DOWN, ACTION_UP or ACTION_MOVE.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    float width = this.view.getWidth();
    float height = this.view.getHeight();
    if (action == MotionEvent.ACTION_MOVE) {
      // A move has no single pointer of its own, so the position of every pointer is sent.
      for (int i = 0; i < event.getPointerCount(); ++i) {
        GamepadController.sendMotionEvent(event, i, width, height, MotionEvent.ACTION_MOVE);
      }
      return true;
    }
    // First-finger and extra-finger downs both become ACTION_DOWN. Every other action, such as
    // ACTION_POINTER_UP or ACTION_CANCEL, is sent as ACTION_UP for the pointer at the action
    // index.
    boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
    GamepadController.sendMotionEvent(event, event.getActionIndex(), width, height,
        down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP);
    return true;
  }
}
