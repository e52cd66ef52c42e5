/*
 * Shares one Espresso counting resource, and decrement does nothing when it is already idle, so an
 * extra decrement leaves the count at zero.
 */
package unnamed

import androidx.test.espresso.idling.CountingIdlingResource

object IdlingCounter {

    val idlingResource = CountingIdlingResource("GLOBAL")

    fun decrement() {
        if (!idlingResource.isIdleNow)
            idlingResource.decrement()
    }

    fun increment() {
        idlingResource.increment()
    }
}
