/*
 * A Runnable that passes a stored response's result to a callback when run, so delivery can be
 * scheduled as a task.
 */
package unnamed;

public final class ResultDeliveryTask implements Runnable {
    public final ResultCallback callback;
    
    public final Response response;
    
    public ResultDeliveryTask(ResultCallback resultCallback, Response response) {
        callback = resultCallback;
        this.response = response;
    }
    
    @Override
    public final void run() {
        // response.result is read when the task runs, not when it is built.
        callback.deliver(response.result);
    }
}
