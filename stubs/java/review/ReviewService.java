// Stand-in for Play Core's review service; not that library's code.
package review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import internal.PlayLogger;
import internal.ServiceConnector;

/**
 * Keeps the package name, plus a connection only when the Play Store package is installed.
 */
public final class ReviewService {
  public static final PlayLogger logger = new PlayLogger("ReviewService");
  public final String packageName;
  public final ServiceConnector connection;

  public ReviewService(Context context) {
    packageName = context.getPackageName();
    connection = hasPlayStore(context) ? new ServiceConnector("ReviewService") : null;
  }

  private static boolean hasPlayStore(Context context) {
    try {
      context.getPackageManager().getPackageInfo("com.android.vending", 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  // Shows nothing; logs that the flow ran.
  public void launchReviewFlow(Activity activity, ReviewInfo info) {
    logger.log("launchReviewFlow (%s)", info.packageName);
  }
}
