/*
 * Generic class over key and value types that has no members and holds no data.
 */
package unnamed;

public final class KeyValueMap<K, V> {
}
