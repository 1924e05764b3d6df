/*
 * Runs the wrapped task and only then counts its latch down, so a thread waiting on the latch
 * resumes after the task has finished.
 */
package app;

import java.util.concurrent.CountDownLatch;

/**
 * Runs the runnable, then counts the latch down.
 */
public final class LatchedRunnable implements Runnable {
  public final Runnable runnable;
  public final CountDownLatch latch;

  public LatchedRunnable(Runnable runnable, CountDownLatch latch) {
    this.runnable = runnable;
    this.latch = latch;
  }

  @Override
  public final void run() {
    this.runnable.run();
    this.latch.countDown();
  }
}
