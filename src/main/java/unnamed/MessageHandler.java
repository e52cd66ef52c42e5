/*
 * Handler bound to the given Looper that forwards every message it handles to one MessageCallback
 * on that looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MessageHandler extends Handler {
    public final MessageCallback callback;

    @Override
    public final void handleMessage(Message message) {
        this.callback.onMessage(message);
    }

    public MessageHandler(MessageCallback callback, Looper looper) {
        super(looper);
        this.callback = callback;
    }
}
