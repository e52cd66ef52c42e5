package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The view models' mutable LiveData for request results and flags. A value set is handed on once:
 * a screen that observes again, such as one coming back from the back stack, does not act again on
 * an answer it already took.
 */
class BooleanLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)
    private val wrappers = HashMap<Observer<in T>, Observer<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val once: Observer<in T> = Observer<T> { value -> if (pending.compareAndSet(true, false)) observer.onChanged(value) }
        wrappers[observer] = once
        super.observe(owner, once)
    }

    // Called with the caller's observer, or, when an owner is destroyed, with the wrapper itself.
    override fun removeObserver(observer: Observer<in T>) {
        val registered: Observer<in T> = wrappers.remove(observer) ?: observer.also { wrappers.values.remove(it) }
        super.removeObserver(registered)
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
