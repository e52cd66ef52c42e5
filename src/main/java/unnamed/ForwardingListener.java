/*
 * Turns a single toggle callback into ToggleTarget's static onEnabled or onDisabled call for the
 * owner it was built with.
 */
package unnamed;

public final class ForwardingListener implements ToggleListener {
    public final ToggleTarget owner;

    public ForwardingListener(ToggleTarget owner) {
        this.owner = owner;
    }

    @Override
    public final void onToggled(boolean enabled) {
        if (enabled) {
            ToggleTarget.onEnabled(owner);
            return;
        }
        ToggleTarget.onDisabled(owner);
    }
}
