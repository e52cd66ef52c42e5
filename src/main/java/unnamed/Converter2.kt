/*
 * Joins a Converter from T to V with a Channel of V, whose builder is also a two-argument
 * callback.
 */
package unnamed

interface Converter2<T, V> : Converter<T, V>, Channel<V> {
  fun builder():  Conversion<T, V>

  interface Conversion<T, V> : Channel.Builder<V>, ((T, V) -> Unit)
}
