/*
 * Joins the readable and observable value contracts and makes value writable.
 */
package unnamed

interface MutableValue<T> : Value<T>, Observable<T> {
    override var value: T
}
