/*
 * Hands each log line to the executor, so the write to the sink happens off the caller's path.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class AsyncLogger {
    public final Executor executor;
    public final RepoSource logSink;

    public AsyncLogger(Executor executor, RepoSource repoSource) {
        this.executor = executor;
        this.logSink = repoSource;
    }

    public final void log(String str) {
        // The order in which writes reach the sink depends on the executor that was passed in.
        executor.execute(() -> logSink.write(str));
    }
}
