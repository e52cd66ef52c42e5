package unnamed

/**
 * Posted on the EventBus when the country configuration has been updated.
 */
class ConfigurationUpdatedEvent
