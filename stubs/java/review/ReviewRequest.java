// Stand-in for Play Core's review info request; not that library's code.
package review;

import tasks.TaskSource;

public final class ReviewRequest implements Runnable {
  private final ReviewService service;
  private final TaskSource result;

  // The first source is the caller's; the answer goes to the second (the same one in this app).
  public ReviewRequest(ReviewService service, TaskSource source, TaskSource result) {
    this.service = service;
    this.result = result;
  }

  @Override
  public void run() {
    result.setResult(new ReviewInfo(service.packageName));
  }
}
