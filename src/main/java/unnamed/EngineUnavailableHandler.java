/*
 * On failure, completes completionSource with a zzbvw error saying no JavaScript engine could be
 * obtained. It then calls start on the engine session, which registers that session's callbacks.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbvw;

public final class EngineUnavailableHandler implements FailureHandler {

    public final SettableOutcome completionSource;

    public final EngineSession engine;

    public EngineUnavailableHandler(EngineLoader loader, SettableOutcome completionSource, EngineSession engine) {
        this.completionSource = completionSource;
        this.engine = engine;
    }

    @Override
    public final void onFailure() {
        this.completionSource.setException(new zzbvw("Unable to obtain a JavascriptEngine."));
        this.engine.start();
    }
}
