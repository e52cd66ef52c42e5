package unnamed

/**
 * The restaurant screen's basket bar, as its menu fragments drive it.
 */
interface MainScreenCallbacks {
    fun hideBasket()

    fun animateBasketAdded()
}
