/*
 * Lists value kinds, each paired with a zero-like default held in zzk; ENUM and MESSAGE carry
 * null.
 */
package unnamed;

public enum to9 {
    INT(0),
    LONG(0L),
    FLOAT(Float.valueOf(0.0f)),
    DOUBLE(Double.valueOf(0.0d)),
    BOOLEAN(Boolean.FALSE),
    STRING(""),
    BYTE_STRING(sj9.p),
    ENUM(null),
    MESSAGE(null);

    private final Object zzk;

    to9(Object obj) {
        this.zzk = obj;
    }
}
