/*
 * Immutable holder for an optional EventData result that may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ResultHolder2 {
    @Nullable
    public final EventData data;

    public ResultHolder2(@Nullable EventData data) {
        this.data = data;
    }

    @Nullable
    public final EventData getData() {
        return this.data;
    }
}
