package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Keeps its own backing value and lets subclasses veto or react to writes through the two hooks.
 */
internal abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {
    private var value = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        // On a veto the stored value is kept and afterChange is not called.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        // Runs after the store, so reading the property inside afterChange already returns the new
        // value.
        afterChange(property, oldValue, value)
    }

    /**
     * The callback which is called before the change of the property is actually performed.
     *
     * @param property a metadata for a property whose value is changing.
     * @param oldValue a current value of the property.
     * @param newValue a proposed new value of the property.
     * @return 'true' if the value of the property should be set to [newValue],
     * 'false' if the operation should be vetoed.
     */
    protected open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean =
        true

    /**
     * The callback which is called after the [property] is changed.
     *
     * @param property a metadata for a property whose value is changing.
     * @param oldValue a current value of the property.
     * @param newValue a proposed new value of the property.
     */
    protected open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {
    }
}
