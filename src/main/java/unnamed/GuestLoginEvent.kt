package unnamed

/**
 * Posted on the EventBus when a guest has logged in.
 */
class GuestLoginEvent
