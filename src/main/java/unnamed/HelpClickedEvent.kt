package unnamed

/**
 * Posted on the greenrobot EventBus when the help icon was tapped.
 */
class HelpClickedEvent
