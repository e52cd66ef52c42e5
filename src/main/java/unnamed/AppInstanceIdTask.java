/*
 * Asks the owner's service for the app instance id and passes it the caller's callback; if the
 * task fails, that same callback receives onFailure(null).
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

public final class AppInstanceIdTask extends ClientTask {
    public final AppInstanceIdCallback callback;
    public final AppInstanceIdIntentService owner;

    public AppInstanceIdTask(AppInstanceIdIntentService owner, AppInstanceIdCallback callback) {
        super(owner, true);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void execute() throws RemoteException {
        // checkNotNull throws NullPointerException when the owner has no service.
        Preconditions.checkNotNull(AppInstanceIdIntentService.getService(this.owner)).getAppInstanceId(this.callback);
    }

    @Override
    public final void fail() {
        this.callback.onFailure(null);
    }
}
