/*
 * Runnable tied to a BaseTask2. Off the main thread it resets the task's pending value to 0 and
 * executes the task if it was running.
 */
package unnamed;

import android.os.Looper;

public final class DeferredCheckRunnable implements Runnable {
    public final BaseTask2 owner;

    @Override
    public final void run() {
        // On the main thread it only removes itself from the queue of the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BaseTask2.getMainHandler(this.owner).getQueue().remove(this);
            return;
        }
        boolean running = this.owner.isRunning();
        BaseTask2.setPending(this.owner, 0L);
        if (running) {
            this.owner.execute();
        }
    }

    public DeferredCheckRunnable(BaseTask2 task2) {
        this.owner = task2;
    }
}
