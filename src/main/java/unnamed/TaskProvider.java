/*
 * Supplies TaskResult futures by submitting TaskFactory.INSTANCE to the given scheduler on each
 * zzb call.
 */
package unnamed;

public final class TaskProvider implements x78<TaskResult> {
    public final Executor2 taskScheduler;

    public TaskProvider(Executor2 taskScheduler) {
        this.taskScheduler = taskScheduler;
    }

    @Override
    public final r49<TaskResult> zzb() {
        return this.taskScheduler.submit(TaskFactory.INSTANCE);
    }
}
