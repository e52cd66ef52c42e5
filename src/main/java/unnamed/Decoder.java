/*
 * Contract for a named decoder that has a size and a limit and decodes from a Reader.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgg;

public interface Decoder {
    int getSize() throws zzgg;

    String getName();

    int getLimit();

    int decode(final Reader input) throws zzgg;
}
