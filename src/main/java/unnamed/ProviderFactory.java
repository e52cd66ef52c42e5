/*
 * Produces a new sq7 on each zzb call, wrapping a pq7 that is fetched from the injected provider
 * at that moment.
 */
package unnamed;

public final class ProviderFactory implements ComponentFactory<sq7> {
    public final nr9<pq7> pqProvider;

    public ProviderFactory(nr9<pq7> pqProvider) {
        this.pqProvider = pqProvider;
    }

    @Override // unnamed.ComponentFactory
    public final sq7 zzb() {
        pq7 pq = this.pqProvider.zzb();
        return new sq7(pq);
    }
}
