/*
 * A property-delegate contract that adds setValue to ReadOnlyDelegate's getValue.
 */
package unnamed

interface ReadWriteDelegate<T, V>: ReadOnlyDelegate<T, V> {

	override fun getValue(thisRef: T, property: kl1<*>): V

	fun setValue(thisRef: T, property: kl1<*>, value: V)
}
