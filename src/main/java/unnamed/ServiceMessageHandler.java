/*
 * Handler callback that, on message 1 carrying the ServiceManager token, refreshes the manager and
 * passes its state to the parent unless the manager is ready.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class ServiceMessageHandler implements Handler.Callback {
    public final ListenerHost parent;

    public ServiceMessageHandler(ListenerHost listenerHost) {
        this.parent = listenerHost;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (1 == message.what && ServiceManager.getToken().equals(message.obj)) {
            parent.manager.refresh();
            if (!ServiceManager.isReady(parent.manager)) {
                parent.update(ServiceManager.getState(parent.manager));
            }
        }
        // Returns true for every message, so the Handler never runs its own handleMessage.
        return true;
    }
}
