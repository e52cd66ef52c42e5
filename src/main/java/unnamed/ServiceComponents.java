/*
 * Abstract component set exposing a cache, a repository, a store and a registry through abstract
 * getters.
 */
package unnamed;

public abstract class ServiceComponents extends ComponentSet {

    public abstract Cache getCache();

    public abstract Repository getRepository();

    public abstract Store getStore();

    public abstract Registry getRegistry();
}
