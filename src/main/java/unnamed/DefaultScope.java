/*
 * Scope built on a fresh ScopeFactory.newInstance() result for each construction.
 */
package unnamed;

public final class DefaultScope extends BaseScope implements ScopeMarker {

    public DefaultScope(ScopeModule module) {
        super(ScopeFactory.newInstance());
    }
}
