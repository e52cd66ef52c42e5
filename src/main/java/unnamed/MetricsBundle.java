/*
 * Holds numeric metrics keyed by integer index. copyTo merges them into another MetricsBundle,
 * toString renames the keys for debugging, and getMetrics gives a read-only view.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.google.android.gms.common.internal.ShowFirstParty;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@ShowFirstParty
public final class MetricsBundle extends MetricsBase {
    public Map<Integer, Double> metrics = new HashMap(4);

    @SuppressLint({"UseSparseArrays"})
    public MetricsBundle() {
    }

    /**
     * The target must be a MetricsBundle or the cast throws; where both have the same index, this
     * bundle's value overwrites the target's.
     */
    @Override
    public final void copyTo(MetricsBase target) {
        ((MetricsBundle)target).metrics.putAll(this.metrics);
    }

    @Override
    public final String toString() {
        HashMap named = new HashMap();
        Iterator iterator = this.metrics.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            String key = String.valueOf(entry.getKey());
            // Capacity is the key length plus 6 for the "metric" prefix, so key 3 becomes
            // "metric3".
            StringBuilder builder = new StringBuilder(key.length() + 6);
            builder.append("metric");
            builder.append(key);
            named.put(builder.toString(), entry.getValue());
        }

        return MetricsBase.toDebugString(named);
    }

    public final Map<Integer, Double> getMetrics() {
        // A read-only view over the live map, so later puts show through it.
        return Collections.unmodifiableMap(this.metrics);
    }
}
