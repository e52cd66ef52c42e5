/*
 * Holds an integer code and a byte payload, both set once at construction.
 */
package unnamed;

public final class EncodedPayload {
    public final int code;
    public final byte[] payload;

    public EncodedPayload(boolean encrypted, int code, byte[] payload) {
        this.code = code;
        this.payload = payload;
    }
}
