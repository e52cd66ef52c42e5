/*
 * Describes a data request as a URI, a position, a length, a key, flag bits and a read-only copy
 * of request headers. Every constructor ends in the ten-argument one, which derives the absolute
 * position as offset plus position and passes three conditions on the values to xf7.d before
 * storing the fields. toString renders the method name, URI, position, length, key and flags in
 * one bracketed line.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataSpec {
    @Deprecated
    public final long absoluteStreamPosition;
    public final long length;
    public final long position;
    public final Uri uri;
    public final Map<String, String> httpRequestHeaders;
    public final int flags;
    @Nullable
    public final byte[] httpBody;
    @Nullable
    public final String key;
    public final int httpMethod;

    public static String getHttpMethodString(int httpMethod) {
        return "GET";
    }

    public final boolean isFlagSet(int flag) {
        // Every bit of flag must be set: with flags 5, flag 4 gives true, while flag 6 gives false
        // since 5 & 6 is 4.
        return (this.flags & flag) == flag;
    }

    @Deprecated
    public DataSpec(Uri uri, @Nullable byte[] body, long absolutePosition, long position, long length, @Nullable String key, int flags) {
        // Passes absolutePosition minus position as the offset, and the main constructor adds
        // position back, so absolutePosition 100 with position 40 becomes offset 60 and then 100
        // again.
        this(
                uri,
                absolutePosition - position,
                1,
                (byte[]) null,
                Collections.emptyMap(),
                position,
                length,
                key, flags,
                null);
    }

    public DataSpec(Uri uri, long offset, int method, byte[] body,
                    Map headers, long position, long length,
                    String key, int flags, Object extra, e17 marker) {
        this(
                uri,
                offset, 1,
                (byte[]) null, headers,
                position, length,
                key, flags,
                null);
    }

    public DataSpec(Uri uri, long offset, int method,
                    @Nullable byte[] body, Map<String, String> headers,
                    long position, long length, @Nullable String key, int flags,
                    @Nullable Object extra) {
        long absolutePosition = offset + position;
        // The conditions are an absolute position and position of at least 0, and a length that is
        // positive or exactly -1, so a length of 0 does not meet them.
        xf7.d(absolutePosition >= 0L);
        xf7.d(position >= 0L);
        xf7.d(length > 0L || length == -1L);
        this.uri = uri;
        this.httpMethod = 1;
        this.httpBody = null;
        // Headers are copied into a new HashMap and wrapped read-only, so later changes to the
        // caller's map do not show here and this map cannot be modified.
        this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap<>(headers));
        this.position = position;
        this.absoluteStreamPosition = absolutePosition;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }

    @Override
    public final String toString() {
        String httpMethodString = getHttpMethodString(this.httpMethod);
        String uriString = String.valueOf(this.uri);

        long position = this.position;
        long length = this.length;
        int flags = this.flags;
        // The capacity is only a starting estimate from the method and URI lengths; the builder
        // grows when key or numbers run longer.
        return new StringBuilder(
                (httpMethodString.length() + 70) +
                        (uriString.length() + 4))
                .append("DataSpec[")
                .append(httpMethodString)
                .append(" ")
                .append(uriString)
                .append(", ")
                .append(position)
                .append(", ")
                .append(length)
                .append(", ")
                .append(this.key)
                .append(", ")
                .append(flags)
                .append("]")
                .toString();
    }
}
