package unnamed

/**
 * Posted on the EventBus when a restaurant deeplink is to open.
 */
class RxRestaurantDeeplinkEvent
