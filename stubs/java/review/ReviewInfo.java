// Stand-in for Play Core's review info; not that library's code.
package review;

public final class ReviewInfo {
  public final String packageName;

  public ReviewInfo(String packageName) {
    this.packageName = packageName;
  }
}
