package app;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final shared.ObjectHolder owner;
    public final O.g_2 task;

    public DispatchRunnable(int kind, shared.ObjectHolder owner, O.g_2 task) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        // Kind 0 launches the review flow with the review info the task completed with.
        if (this.kind == 0) {
            review.ReviewInfo info = (review.ReviewInfo) ((tasks.TaskImpl) this.task).result;
            ((review.ReviewService) this.owner.service).launchReviewFlow(MainActivity.instance, info);
        }
    }
}
