/*
 * Extends CallbackFuture for a JsEngine and keeps the EngineState it was built with. The first
 * start call registers two pairs of callbacks through subscribe.
 */
package unnamed;

public final class EngineSession extends CallbackFuture<JsEngine> {

    public final Object lock = new Object();
    public final EngineState engineState;
    public boolean started;

    public EngineSession(EngineState engineState) {
        this.engineState = engineState;
    }

    /**
     * Because started is checked and set under lock, repeated or concurrent calls register the
     * callbacks at most once.
     */
    public final void start() {
        synchronized (this.lock) {
            if (this.started) {
                return;
            }
            this.started = true;
            subscribe(new JsSessionEndConsumer(this), new ErrorCallback());
            subscribe(new EngineSuccessCallback(this), new EngineFailureCallback(this));
        }
    }
}
