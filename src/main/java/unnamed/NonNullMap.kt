/*
 * Extends MutableMap with MutableMapExt and a getOrThrow lookup returning V.
 */
package unnamed

interface NonNullMap<K, V> : MutableMap<K, V>, MutableMapExt {

	fun getOrThrow(key: K): V
}
