/*
 * Holds one SharedState created when the class loads and returns that same instance on every call.
 */
package unnamed;

public final class DefaultInstanceHolder {
    public static final SharedState INSTANCE = new SharedState();

    public static SharedState getInstance() {
        return INSTANCE;
    }
}
