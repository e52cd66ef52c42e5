/*
 * Returns DeviceInfoSource's value passed through StringEncoder.encode, computed anew on each
 * call.
 */
package unnamed;

public final class HashedIdProvider implements Provider2 {
    public static String getHashedId() {
        return StringEncoder.encode(DeviceInfoSource.getValue());
    }
}
