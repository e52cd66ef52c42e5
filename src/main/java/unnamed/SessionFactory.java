/*
 * Assembles an sq6 from twelve collaborators, each fetched fresh from an injected nr9 provider
 * every time zzb runs. The constructor's parameter order differs from the field order. zzb passes
 * the values to sq6 in the constructor's order. Callers must wire each argument to a provider of
 * the matching concrete type, because several providers are cast before use.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class SessionFactory<T> implements ComponentFactory {
    public final nr9<fn7> fnProvider;
    public final nr9<gs7> gsProvider;
    public final nr9<xs6> xsProvider;
    public final nr9<kn8> knProvider;
    public final nr9<ni8> niProvider;
    public final nr9<lo7> loProvider;
    public final nr9<hw7<T>> hwProvider;
    public final nr9<xi8> xiProvider;
    public final nr9<zn7> znProvider;
    public final nr9<oi6> oiProvider;
    public final nr9<vz6> vzProvider;
    public final nr9<Executor> executorProvider;

    public SessionFactory(nr9<fn7> fnProvider, nr9<xi8> xiProvider, nr9<kn8> knProvider, nr9<oi6> oiProvider, nr9<hw7<T>> hwProvider, nr9<vz6> vzProvider, nr9<ni8> niProvider, nr9<lo7> loProvider, nr9<xs6> xsProvider, nr9<Executor> executorProvider, nr9<zn7> znProvider, nr9<gs7> gsProvider) {
        this.fnProvider = fnProvider;
        this.xiProvider = xiProvider;
        this.knProvider = knProvider;
        this.oiProvider = oiProvider;
        this.hwProvider = hwProvider;
        this.vzProvider = vzProvider;
        this.niProvider = niProvider;
        this.loProvider = loProvider;
        this.xsProvider = xsProvider;
        this.executorProvider = executorProvider;
        this.znProvider = znProvider;
        this.gsProvider = gsProvider;
    }

    @Override // unnamed.ComponentFactory
    public final Object zzb() {
        // fnProvider, xiProvider, oiProvider, hwProvider, loProvider, xsProvider and znProvider
        // are cast to gn7, mt6, pi6, iw7, mo7, ys6 and ao7. Any other nr9 implementation in those
        // slots fails here with ClassCastException.
        fn7 fn = ((gn7) this.fnProvider).zzb();
        // Unlike the other providers, this one is read through a() rather than zzb().
        xi8 xi = ((mt6) this.xiProvider).a();
        kn8 kn = this.knProvider.zzb();
        oi6 oi = ((pi6) this.oiProvider).zzb();
        hw7 hw = ((iw7) this.hwProvider).zzb();
        vz6 vz = this.vzProvider.zzb();
        ni8 ni = this.niProvider.zzb();
        lo7 lo = ((mo7) this.loProvider).zzb();
        xs6 xs = ((ys6) this.xsProvider).zzb();
        // The executor is taken from a shared static instance, not from the executor provider.
        s49 executor = j46.a;
        er9.b(executor);
        zn7 zn = ((ao7) this.znProvider).zzb();
        gs7 gs = this.gsProvider.zzb();
        // The arguments follow the constructor's parameter order: fn, xi, kn, oi, hw, vz, ni, lo,
        // xs, executor, zn, gs.
        return new sq6<>(fn, xi, kn, oi, hw, vz, ni, lo, xs, executor, zn, gs);
    }
}
