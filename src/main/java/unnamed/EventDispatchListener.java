/*
 * Reacts to an event by checking the params with EventManager.shouldDispatch and, if it passes,
 * running a DispatchRunnable built with this listener on the manager's executor.
 */
package unnamed;

import java.util.Map;

public final class EventDispatchListener implements EventListener<Object> {
    public final EventManager manager;

    public EventDispatchListener(EventManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(Object ctx, Map<String, String> params) {
        if (!EventManager.shouldDispatch(manager, params)) {
            return;
        }
        EventManager.getExecutor(manager).execute(new DispatchRunnable(this));
    }
}
