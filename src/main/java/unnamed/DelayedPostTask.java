package unnamed;

/**
 * A scheduled task that runs the pending call after a 10-second delay.
 */
final public class DelayedPostTask implements ScheduledTask {

    public final PendingCall params; // Holds the call target and its arguments.

    /**
     * The buf argument is never stored or read.
     */
    public DelayedPostTask(PendingCall params, byte[] buf) {
        this.params = params; // Save the task parameters.
    }

    /**
     * Posts the pending call to the handler, to run after a delay.
     */
    @Override
    final public void execute() {
        // Fields are read when execute runs, not when the posted call runs. Each execute posts a
        // separate call.
        PendingCall pendingCall = this.params;
        CallTarget target = pendingCall.target;
        CallArgument argument = pendingCall.argument;
        CallListener listener = pendingCall.listener;
        // Post to the handler with a 10-second delay.
        SharedHandlers.handler.postDelayed(
            // Runnable that passes the captured values to the call target.
            () -> target.perform(argument, listener),
            10000L // Delay duration in milliseconds (10 seconds).
        );
    }
}
