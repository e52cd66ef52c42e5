/*
 * A value key pairing a byte array with a version, an offset and a length, whose equals and
 * hashCode compare the same four fields.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class BinaryKey {
    public final byte[] data;
    public final int version;
    public final int offset;
    public final int length;

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && BinaryKey.class == obj.getClass()) {
            BinaryKey key = (BinaryKey)obj;
            if (this.version != key.version) {
                return false;
            } else if (this.offset != key.offset) {
                return false;
            } else if (this.length != key.length) {
                return false;
            } else if (!Arrays.equals(this.data, key.data)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public BinaryKey(int version, byte[] data, int offset, int length) {
        this.version = version;
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with multiplier 31: version 1, array hash h, offset 0 and length 4
        // give ((31 + h) × 31) × 31 + 4, wrapping on int overflow.
        return ((this.version * 31 + Arrays.hashCode(this.data)) * 31 + this.offset) * 31 + this.length;
    }
}
