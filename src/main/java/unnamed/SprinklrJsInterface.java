package unnamed;

import android.webkit.JavascriptInterface;

/**
 * What the live-chat page calls on the app (as "AndroidInterface"): each call is posted on the
 * EventBus as the chat event it stands for.
 */
public interface SprinklrJsInterface {

    @JavascriptInterface
    default void Close(String ignored) {
        EventBus.post(new SprinklrController(SprinklrController.SprinklrEvent.CLOSE));
    }

    @JavascriptInterface
    default void OnLoadError(String ignored) {
        EventBus.post(new SprinklrController(SprinklrController.SprinklrEvent.ON_LOAD_ERROR));
    }

    @JavascriptInterface
    default void OnUnreadCountChange(String count) {
        EventBus.post(new SprinklrController(SprinklrController.SprinklrEvent.ON_UNREAD_COUNT_CHANGE));
    }

    @JavascriptInterface
    default void OnExternalEventReceived(String event) {
        EventBus.post(new SprinklrController(SprinklrController.SprinklrEvent.ON_EXTERNAL_EVENT_RECEIVED));
    }
}
