/*
 * Passes the given RxStartDestination straight to the KeyHolder superclass constructor.
 */
package unnamed

import com.global.foodpanda.android.mvvm.data.models.RxStartDestination

class StartDestination (rxStartDestination: RxStartDestination) : KeyHolder<RxStartDestination>(rxStartDestination)
