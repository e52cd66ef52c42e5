package unnamed

/**
 * Posted on the greenrobot EventBus when the prime screen is to reload the user state.
 */
class ReloadEvent
