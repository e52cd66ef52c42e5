package unnamed

/**
 * Posted on the EventBus when a slider's content has changed.
 */
class SliderUpdatedEvent
