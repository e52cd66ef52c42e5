package unnamed

/**
 * Posted on the greenrobot EventBus when the order help dialog is to show.
 */
class ShowHelpEvent
