package unnamed

/**
 * Posted on the greenrobot EventBus when the user form is to reload the user data.
 */
class RestartEvent
