/*
 * Extends xn6 and serves each override by delegating to the hi9 passed in or to the p0a taken once
 * from its I() at construction. Most methods forward their arguments unchanged and return the
 * result as is; k rebuilds a returned attribute list as a map, and P and y pass along
 * app.c().elapsedRealtime() with the name.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzll;

import java.util.List;
import java.util.Map;

public final class MeasurementBridge extends xn6 {
    public final p0a manager;
    public final hi9 app;

    public MeasurementBridge(@NonNull hi9 appMeasurement) {
        super(null);
        // Preconditions.checkNotNull throws on a null argument, so manager is only read from a
        // non-null app.
        Preconditions.checkNotNull(appMeasurement);
        this.app = appMeasurement;
        this.manager = appMeasurement.I();
    }

    @Override
    public final long zzb() {
        return this.app.N().s0();
    }

    @Override
    public final String a() {
        return this.manager.a0();
    }

    @Override
    public final List c(String origin, String name) {
        return this.manager.c0(origin, name);
    }

    @Override
    public final void P(String name) {
        this.app.y().k(name, this.app.c().elapsedRealtime());
    }

    @Override
    public final void f(String origin, String name, Bundle params, long timestamp) {
        // The fixed booleans true and false are passed to manager.t along with the caller's
        // timestamp.
        this.manager.t(origin, name, params, true, false, timestamp);
    }

    @Override
    public final void y(String name) {
        this.app.y().l(name, this.app.c().elapsedRealtime());
    }

    @Override
    public final String zzh() {
        return this.manager.Y();
    }

    @Override
    public final String zzi() {
        return this.manager.Z();
    }

    @Override
    public final String b() {
        // Returns the same manager.Y() value as zzh.
        return this.manager.Y();
    }

    @Override
    public final Map e(String origin, String name, boolean includeAll) {
        return this.manager.e0(origin, name, includeAll);
    }

    @Override
    public final Map k(boolean includeAll) {
        List<zzll> attributes = this.manager.d0(includeAll);
        // Sized to the list and keyed by each attribute's p field; entries whose value is null are
        // left out, so the map can hold fewer entries than the list.
        ArrayMap arrayMap = new ArrayMap(attributes.size());
        for (zzll attribute : attributes) {
            Object value = attribute.a();
            if (value != null) {
                arrayMap.put(attribute.p, value);
            }
        }
        return arrayMap;
    }

    @Override
    public final void h(String origin, String name, Bundle params) {
        this.manager.s(origin, name, params);
    }

    @Override
    public final void d(hv9 listener) {
        this.manager.y(listener);
    }

    @Override
    public final void i(String origin, String name, Bundle params) {
        this.manager.o(origin, name, params);
    }

    @Override
    public final void j(dv9 handler) {
        this.manager.J(handler);
    }

    @Override
    public final int zza(String name) {
        // The name goes to manager.T, and the result is the constant 25 whatever the name.
        this.manager.T(name);
        return 25;
    }

    @Override
    public final void g(Bundle bundle) {
        this.manager.E(bundle);
    }
}
