/*
 * Declares three int-returning reads, two of which may throw zzaos.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaos;
import com.google.android.gms.internal.ads.zzapg;

public interface ByteReader {

  int readNext() throws zzaos;

  int getSize();

  int readFrom(zzapg rawStream) throws zzaos;
}
