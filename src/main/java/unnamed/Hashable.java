/*
 * Contract for objects that update a MessageDigest and must override equals and hashCode; UTF_8 is
 * a shared charset constant.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Hashable {
    Charset UTF_8 = Charset.forName("UTF-8");

    void updateDigest(@NonNull MessageDigest messageDigest);

    @Override
    boolean equals(Object obj);

    @Override
    int hashCode();
}
