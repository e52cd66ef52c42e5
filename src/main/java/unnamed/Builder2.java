/*
 * Collects a key, a value, a list of ints and an enabled flag, then hands them to a new
 * KeyedEntry; addIndex and setEnabled return the builder, so calls can be chained before build.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

final public class Builder2 {
    public final Integer key;
    public final Object value;
    public final List<Integer> indices = new ArrayList();
    public boolean enabled = false;
    public final KeyedEntry build() {
        // These checks throw before any entry is made; the key is boxed from an int, so in
        // practice only a null value can fail here.
        Preconditions.checkNotNull(this.key);
        Preconditions.checkNotNull(this.value);
        Integer entryKey = this.key;
        Object entryValue = this.value;
        List entryIndices = this.indices;
        boolean entryEnabled = this.enabled;
        return new KeyedEntry(entryKey, entryValue, entryIndices, entryEnabled, null);
    }

    public final Builder2 addIndex(int index) {
        this.indices.add(index);
        return this;
    }

    // The argument is not read; this always marks the builder as enabled.
    public final Builder2 setEnabled(boolean enabled) {
        this.enabled = true;
        return this;
    }

    public Builder2(int key, Object value) {
        this.key = key;
        this.value = value;
    }
}
