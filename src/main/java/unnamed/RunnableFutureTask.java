/*
 * A future that runs a TaskDelegate built from a Callable or a CallableTask and clears that
 * delegate after running or in i(). The field is volatile, and each method reads it once into a
 * local, so a concurrent clear cannot cause a null dereference between the check and the use.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RunnableFuture;

public final class RunnableFutureTask<V> extends t39<V> implements RunnableFuture<V> {
    public volatile TaskDelegate<?> delegate;

    @Override
    public final String h() {
        TaskDelegate<?> currentDelegate = this.delegate;
        if (currentDelegate != null) {
            String description = currentDelegate.toString();
            // Capacity 7 covers "task=[" and "]": a delegate printing abc gives task=[abc].
            return (new StringBuilder(7 + String.valueOf(description).length())).append("task=[").append(description).append("]").toString();
        } else {
            return super.h();
        }
    }

    @Override
    public final void i() {
        // The delegate is interrupted only when y() is true, and it is cleared either way.
        if (this.y()) {
            TaskDelegate<?> delegate = this.delegate;
            if (delegate != null) {
                delegate.interrupt();
            }
        }

        this.delegate = null;
    }

    public RunnableFutureTask(Callable<V> callable) {
        this.delegate = new CallableAdapter(this, callable);
    }

    public RunnableFutureTask(CallableTask<V> task) {
        this.delegate = new FutureRunnable(this, task);
    }

    /**
     * Wraps the Runnable so the future completes with the given result.
     */
    public static <V> RunnableFutureTask<V> create(Runnable runnable, V result) {
        return new RunnableFutureTask<>(Executors.callable(runnable, result));
    }

    @Override
    public final void run() {
        TaskDelegate<?> task = this.delegate;
        if (task != null) {
            task.run();
        }

        this.delegate = null;
    }
}
