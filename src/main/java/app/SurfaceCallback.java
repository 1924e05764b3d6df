/*
 * Hands the window surface to native code when it is created and detaches it when destroyed,
 * keeping MainActivity.surface in step; size changes and redraw requests are ignored.
 */
package app;

import android.view.SurfaceHolder;

public final class SurfaceCallback implements SurfaceHolder.Callback2 {
  public final MainActivity activity;

  public SurfaceCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    this.activity.surface = holder.getSurface();
    NativeBridge.setSurface(this.activity.surface);
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
    // Native code is detached before the activity's field is cleared.
    NativeBridge.setSurface(null);
    this.activity.surface = null;
  }

  @Override
  public final void surfaceRedrawNeeded(SurfaceHolder holder) {
  }
}
