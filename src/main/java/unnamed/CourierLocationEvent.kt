package unnamed

import com.global.foodpanda.android.data.models.Coordinates

/**
 * Carries the courier's current position.
 */
class CourierLocationEvent(@JvmField val location: Coordinates?)
