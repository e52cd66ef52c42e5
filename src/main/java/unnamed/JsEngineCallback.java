/*
 * Handles an engine event under the holder's lock. It does nothing when the state is -1 or 1.
 * Otherwise it sets the engine status to 0, registers the /log and /result routes on the bridge,
 * binds the bridge to the engine state and stores that state in the holder.
 */
package unnamed;

import java.util.Map;

public final class
JsEngineCallback implements EventListener {
    public final JsEngineHolder engineHolder;
    public final EngineState engineState;
    public final JsBridge messageRouter;

    @Override
    public final void onEvent(Object engine, Map properties) {
        MessageRouter rawEngine = (MessageRouter) engine;
        synchronized (JsEngineHolder.getLock(engineHolder)) {
            // The state check and the updates below run under one lock, so events that arrive at
            // the same time are handled one after another.
            if (engineState.getState() == -1 || engineState.getState() == 1) {
                return;
            }

            JsEngineHolder.setEngineStatus(engineHolder, 0);
            MessageRouter bridgeInstance = messageRouter;
            bridgeInstance.registerRoute("/log", RouteHandlers.logHandler);
            bridgeInstance.registerRoute("/result", RouteHandlers.resultHandler);

            // The routes are registered first, so the router already has both handlers when it is
            // bound.
            engineState.bind(messageRouter);
            JsEngineHolder.setEngineState(engineHolder, engineState);

            Logger2.info("Successfully loaded JS Engine.");
        }
    }

    public JsEngineCallback(JsEngineHolder jsEngineHolder, EngineState engineState, JsBridge jsBridge) {
        this.engineHolder = jsEngineHolder;
        this.engineState = engineState;
        this.messageRouter = jsBridge;
    }
}
