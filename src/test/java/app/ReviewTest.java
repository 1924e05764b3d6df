/*
 * Checks the store-page intent and the in-app review flow, whose progress shows only in PlayCore
 * log lines that log() gathers as "priority message". Without the Play Store the request fails at
 * once; with it, the task completes on the connector's own thread, a callback runs on the main
 * looper, and the review launch follows after a delay.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
  MainActivity activity;
  ShadowLooper main = shadowOf(Looper.getMainLooper());

  @Before
  public void start() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  static String log() {
    StringBuilder s = new StringBuilder();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) {
      s.append(item.type).append(' ').append(item.msg).append('\n');
    }
    return s.toString();
  }

  @Test
  public void storePage() throws Throwable {
    Bridge.call("openStorePage");
    Intent i = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=com.example.game", i.getDataString());
    assertEquals("com.android.vending", i.getPackage());
  }

  @Test
  public void reviewWithoutPlayStore() throws Throwable {
    Bridge.call("requestInAppReview");
    // Priority 6 is Android's ERROR level; the 4 in the last test is INFO.
    assertTrue(log(), log().contains("6 ReviewService : Play Store app is either not installed"));
    // The callback is queued on the main thread; the failed task makes it post nothing.
    assertFalse(main.isIdle());
    main.idle();
    assertEquals(Duration.ZERO, main.getNextScheduledTaskTime());
    assertFalse(log().contains("launchReviewFlow"));
  }

  @Test
  public void reviewWithPlayStore() throws Throwable {
    PackageInfo store = new PackageInfo();
    store.packageName = "com.android.vending";
    // Installing a package under the Play Store's name is the only thing that sets this case apart
    // from reviewWithoutPlayStore.
    shadowOf(activity.getPackageManager()).installPackage(store);
    long t0 = System.currentTimeMillis();
    Bridge.call("requestInAppReview");
    for (Looper l : ShadowLooper.getAllLoopers()) {
      if (l != Looper.getMainLooper()) {
        shadowOf(l).idle(); // the connector's thread completes the task
      }
    }
    // Running a single task leaves the delayed launch that the callback posts still queued, so its
    // due time can be read.
    main.runOneTask(); // the queued PurchaseCallback
    // start/now are the real clock (not Robolectric's) in app classes; postDelayed uses the looper's.
    long waited = System.currentTimeMillis() - t0;
    long delay = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    // The app's delay is measured on the real clock, so the looper's remaining delay must lie
    // between 500 - waited and 500 ms; with 120 ms waited, anything from 380 to 500 passes.
    assertTrue(delay + "/" + waited, delay <= 500 && delay >= 500 - waited);
    assertFalse(log().contains("launchReviewFlow"));
    main.idleFor(Duration.ofMillis(delay));
    assertTrue(log(), log().contains("4 ReviewService : launchReviewFlow (com.example.game)"));
  }
}
