/*
 * Holds a source and a sink typed over the same service and listener types, both fixed at
 * construction.
 */
package unnamed;

public final class ServicePair<U extends Service<A>, A extends ServiceListener> {
    public final ServiceSource<U, A> first;
    public final ServiceSink<U, A> second;

    public ServicePair(ServiceSource<U, A> first, ServiceSink<U, A> second) {
        this.first = first;
        this.second = second;
    }
}
