package unnamed

/**
 * Posted on the EventBus when a guest account has been created.
 */
class AccountCreatedEvent
