/*
 * Drives MainActivity through Robolectric and checks the arguments recorded in EngineCalls under
 * each engine entry's short name. Each test starts from a cleared record and a freshly set up
 * activity. Main-looper posts run only when a test idles the shadow looper, so a test can look at
 * the state both before and after queued work.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import engine.EngineCalls;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  ActivityController<MainActivity> controller;
  MainActivity activity;

  @Before
  public void create() {
    EngineCalls.clear();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
  }

  @Test
  public void start() {
    // Prints the recorded calls as a debugging aid; nothing is asserted on the output.
    System.out.print(EngineCalls.describe());
    assertSame(activity, MainActivity.instance);
    // a0 holds the startRenderer arguments in order: assets, files dir, external files dir, xdpi,
    // ydpi and the emulator flag.
    Object[] renderer = EngineCalls.last("a0");
    assertSame(activity.getAssets(), renderer[0]);
    assertEquals(activity.getFilesDir().getAbsolutePath(), renderer[1]);
    assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), renderer[2]);
    assertEquals(activity.getResources().getDisplayMetrics().xdpi, renderer[3]);
    // The test expects the emulator flag to be false under Robolectric's build values.
    assertEquals(false, renderer[5]);
    // Setup's resume records a4, while a1 appears only once the activity pauses.
    assertNotNull(EngineCalls.last("a4"));
    assertNull(EngineCalls.last("a1"));
    controller.pause();
    assertNotNull(EngineCalls.last("a1"));
    // Pausing also leaves the activity's handler null.
    assertNull(activity.handler);
  }

  @Test
  public void surfaceGoesToEngine() {
    Surface surface = new Surface(new SurfaceTexture(false));
    // The holder returns a real Surface, so the same object can be checked both on the engine side
    // and in activity.surface.
    ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
      @Override
      public Surface getSurface() {
        return surface;
      }
    };
    // Takes the first holder callback, the one onCreate registered.
    SurfaceHolder.Callback callback = shadowOf(activity.view).getFakeSurfaceHolder().getCallbacks().iterator().next();
    callback.surfaceCreated(holder);
    assertSame(surface, EngineCalls.last("a2")[0]);
    assertSame(surface, activity.surface);
    callback.surfaceDestroyed(holder);
    // Destroying the surface passes null to the same engine entry and clears the activity's field.
    assertNull(EngineCalls.last("a2")[0]);
    assertNull(activity.surface);
  }

  @Test
  public void keysOfTrackedDevicesReachEngine() {
    // Only keys from tracked device ids reach the engine; device 9 below is not tracked.
    activity.gamepad.primaryDeviceId = 5;
    long now = SystemClock.uptimeMillis();
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_B,
        new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B, 0, 0, 5, 0)));
    // B reports like A (bit 4) beside its own bit 12.
    assertEquals(4096 | 16, EngineCalls.last("a7")[0]);
    assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BUTTON_B,
        new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B, 0, 0, 5, 0)));
    // Releasing B clears both of its bits.
    assertEquals(0, EngineCalls.last("a7")[0]);
    // An untracked device gets the default handling.
    assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP,
        new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0, 0, 9, 0)));
    // Still two, because the untracked key sent nothing.
    assertEquals(2, EngineCalls.named("a7").size());
    // Up or down alone adds bit 7 and keeps every held button, on the pad and on the keyboard.
    activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A,
        new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 5, 0));
    activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP,
        new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0, 0, 5, 0));
    // 16 for the held A, 8 for up and 128 together give 152.
    assertEquals(16 | 8 | 128, EngineCalls.last("a7")[0]);
    activity.gamepad.secondaryDeviceId = 6;
    activity.onKeyDown(KeyEvent.KEYCODE_Z, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Z, 0, 0, 6, 0));
    activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN,
        new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 0, 0, 6, 0));
    // Z and down on secondary device 6 add 32 and 4 to the held 152, giving 188.
    assertEquals(16 | 8 | 128 | 32 | 4, EngineCalls.last("a7")[0]);

    EngineCalls.clear();
    // Attaching input device 3 is expected to send false through a8.
    activity.gamepad.deviceListener.onInputDeviceAdded(3);
    assertEquals(false, EngineCalls.last("a8")[0]);
  }

  @Test
  public void touchReachesEngine() {
    float width = activity.view.getWidth();
    float height = activity.view.getHeight();
    long now = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 4, height / 4, 0));
    // A touch at a quarter of the width and height is expected as pointer 0 at (-0.5, 0.5) with
    // ACTION_DOWN, so the two axes come out with opposite signs.
    assertArrayEquals(new Object[] {0, -0.5f, 0.5f, MotionEvent.ACTION_DOWN}, EngineCalls.last("a6"));
  }

  @Test
  public void refreshReactivatesAfterASecond() throws Throwable {
    controller.pause();
    EngineCalls.clear();
    // The refresh must not reactivate at 999 ms and must do so at exactly 1000 ms.
    Bridge.call("scheduleActivityRefresh");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
    assertNull(EngineCalls.last("a4"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    assertNotNull(EngineCalls.last("a4"));

    HandlerThread thread = new HandlerThread("quit");
    thread.start();
    // MainThreadTask kind 0 runs on another thread's looper; the thread ending within 5 s shows
    // that the task quit the looper it ran on.
    new android.os.Handler(thread.getLooper()).post(new MainThreadTask(0));
    thread.join(5000);
    assertFalse(thread.isAlive());
  }

  @Test
  public void callbacksRunOnMainThread() throws Throwable {
    // postCallback only posts, so a5 appears after the main looper idles.
    Bridge.call("postCallback", 7L);
    assertNull(EngineCalls.last("a5"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(7L, EngineCalls.last("a5")[0]);

    Thread waiter = new Thread(() -> {
      try {
        // Blocks until the main looper runs the posted work, so the thread is expected to still be
        // alive after 200 ms with nothing idling the looper.
        Bridge.call("runOnMainAndWait");
      } catch (Throwable e) {
        throw new AssertionError(e);
      }
    });
    waiter.start();
    waiter.join(200);
    assertTrue(waiter.isAlive());
    // Idles the main looper until the waiter returns, because Robolectric's main looper runs posts
    // only when idled.
    while (waiter.isAlive()) {
      shadowOf(Looper.getMainLooper()).idle();
      waiter.join(10);
    }
  }
}
