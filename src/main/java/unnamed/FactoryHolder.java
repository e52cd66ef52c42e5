/*
 * Holds one process-wide fm5, starting as an oo5 default; the volatile field makes any replacement
 * visible to other threads.
 */
package unnamed;

public final class FactoryHolder {
    public static final fm5 DEFAULT_FACTORY = new oo5(null);
    public static volatile fm5 factory = DEFAULT_FACTORY;

    public static fm5 getFactory() {
        return factory;
    }
}
